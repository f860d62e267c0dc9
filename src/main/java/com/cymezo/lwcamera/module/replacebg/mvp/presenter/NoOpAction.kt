/*
 * A () -> Unit callback that does nothing, for call sites that need an action but have none.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

object NoOpAction :()->Unit {
    override fun invoke() {}
}
