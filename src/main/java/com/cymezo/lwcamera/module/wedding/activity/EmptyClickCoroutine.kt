/*
 * Suspend body for a click handler that does no work. Invoking it with a scope, view and
 * continuation builds a fresh instance holding those arguments, runs its single state and returns
 * Unit at once. The file-level suppression lets it extend the coroutine library's internal
 * SuspendLambda and DebugMetadata.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cymezo.lwcamera.module.wedding.activity

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope

/**
 * 点击事件的空协程体
 * [CoroutineScope] 协程作用域
 * [View] 被点击的[View]
 * [Continuation] 协程
 */
@DebugMetadata(
    f = "EditWeddingActivity.kt",
    l = [],
    i = [],
    s = [],
    n = [],
    m = "invokeSuspend",
    c = "com.cymezo.lwcamera.module.wedding.activity.EditWeddingActivity\$initEvent\$5"
)
internal class EmptyClickCoroutine(completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), Function3<CoroutineScope, View?, Continuation<Unit>, Any?> {

    private var scope: CoroutineScope? = null

    private var view: View? = null
    /**
     * State index of the suspend machine. It stays 0 because the body never suspends, so any other
     * value means resume came before invoke.
     */
    private var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // Rethrows a failure passed in as the result; with the success(Unit) sent by
                // invoke it returns normally.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Puts the arguments on a new instance rather than this one, so repeated invocations don't
     * share scope or view state.
     */
    fun create(scope: CoroutineScope, view: View?, completion: Continuation<Unit>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val kCont = EmptyClickCoroutine(completion as Continuation<Any?>)
        kCont.scope = scope
        kCont.view = view
        return kCont
    }

    /**
     * 创建并执行协程体
     * [CoroutineScope] 协程作用域
     * [View] 被点击的[View]
     * [Continuation] 协程
     */
    @Suppress("RedundantNullableReturnType")
    override fun invoke(scope: CoroutineScope, view: View?, completion: Continuation<Unit>): Any? {
        return (create(scope, view, completion) as EmptyClickCoroutine).invokeSuspend(Result.success(Unit))
    }

}
