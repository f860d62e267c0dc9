package com.cymezo.baselib.base

import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Presenter with a Main-thread coroutine scope; its requests are cancelled when the view detaches.
 */
open class BaseKotlinPresenter<V> : BasePresenter<V>(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * Runs [call] off the main thread; [success] gets a non-null body, [error] any failure (a null
     * body included), [netError] runs instead of the call when there is no network. All on Main.
     */
    fun <T> launchRequest(
        call: suspend () -> T?,
        success: (T) -> Unit,
        error: (Throwable) -> Unit,
        netError: () -> Unit
    ): Job = launch {
        if (!NetworkUtils.isConnected()) return@launch netError()
        val result = try {
            withContext(Dispatchers.IO) { call() } ?: throw IllegalStateException("empty body")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return@launch error(e)
        }
        success(result)
    }

    fun <T> request(call: suspend () -> T?, success: (T) -> Unit, error: (Throwable) -> Unit, empty: () -> Unit) = launchRequest(call, success, error, empty)

    fun <T> launch(request: suspend () -> T?, success: (T) -> Unit, cancel: (Throwable) -> Unit, networkUnavailable: () -> Unit) = launchRequest(request, success, cancel, networkUnavailable)

    fun <T> executeRequest(call: suspend () -> T?, success: (T) -> Unit, error: (Throwable) -> Unit, netError: () -> Unit) = launchRequest(call, success, error, netError)

    fun <T> startKCoroutine(call: suspend () -> T?, success: (T) -> Unit, error: (Throwable) -> Unit, netError: () -> Unit) = launchRequest(call, success, error, netError)

    override fun disposeAll() {
        super.disposeAll()
        coroutineContext.cancelChildren()
    }
}
