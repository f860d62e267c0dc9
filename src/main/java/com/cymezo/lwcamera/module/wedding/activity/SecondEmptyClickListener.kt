/*
 * A second click listener with an empty body; clicks on its view have no effect.
 */
package com.cymezo.lwcamera.module.wedding.activity

import android.view.View

internal object SecondEmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
