package com.cymezo.baselib.base

import com.blankj.utilcode.util.LogUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V> {

    @JvmField
    var view: V? = null

    fun getView(): V? = view

    private var compositeDisposable: CompositeDisposable? = null

    /**
     * The container is created on first add, so a presenter that never subscribes allocates none.
     */
    fun addDisposable(disposable: Disposable) {
        if (this.compositeDisposable == null) {
            this.compositeDisposable = CompositeDisposable()
        }
        this.compositeDisposable!!.add(disposable)
    }

    /**
     * Set or attach the view to this presenter
     */
    open fun attachView(view: V) {
        this.view = view
    }

    /**
     * Will be called if the view has been destroyed.
     * Typically this method will be invoked from  `Fragment.onDestroyView()` or `Activity.onDestroy()`
     */
    open fun detachView() {
        this.view = null
        disposeAll()
    }

    /**
     * Dispose all rx subscriptions
     */
    open fun disposeAll() {
        LogUtils.d("unDispose")
        // Does nothing when no disposable was ever added, since the container is still null.
        compositeDisposable?.clear()
    }

}
