/*
 * Defines the view contract that screens implement: a single onError callback that takes a
 * message.
 */
package com.cymezo.baselib.base

interface BaseView {

    fun onError(message: String)

}
