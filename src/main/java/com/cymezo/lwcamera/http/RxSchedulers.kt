/*
 * Holds shared executors and RxJava helpers that subscribe an Observable on a given executor and
 * deliver its results on the Android main thread, plus app-wide constant values.
 */
package com.cymezo.lwcamera.http

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

const val searchSwitchKey = "search_switch"

const val constant200 = 200

const val constant996 = 996

const val constant965 = 965

const val constant8848 = 8848

const val constant2222 = 2222

const val albumRequestCode = 3333

/**
 * The single-thread executor runs tasks one at a time in submission order. The cached pool creates
 * threads as needed and reuses idle ones.
 */
private val singleThreadExecutor: Executor = Executors.newSingleThreadExecutor()
private val cachedThreadPool: Executor = Executors.newCachedThreadPool()

fun getCachedThreadPool(): Executor {
    return cachedThreadPool
}

fun getSingleThreadExecutor(): Executor {
    return singleThreadExecutor
}

// Subscribes on the given executor and delivers results on the main thread
fun <T> Observable<T>.schedule(executor: Executor): Observable<T> {
    return this.subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread())
}


/**
 * With no error consumer, an error reaches RxJavaPlugins, which by default rethrows it as
 * OnErrorNotImplementedException.
 */
fun <T> Observable<T>.subscribeOnNextConsumer(executor: Executor, consumer: Consumer<T>): Disposable =
    schedule(executor).subscribe(consumer)

fun <T> Observable<T>.subscribeOnNextConsumerAndErrorConsumer(
    executor: Executor,
    next: Consumer<T>,
    error: Consumer<Throwable>
): Disposable {
    return schedule(executor).subscribe(next, error)
}
