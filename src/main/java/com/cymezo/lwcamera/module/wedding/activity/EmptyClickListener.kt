/*
 * Click listener whose handler ignores every click and the clicked view.
 */
package com.cymezo.lwcamera.module.wedding.activity

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
