/*
 * View type for the check module, adding nothing to BaseView.
 */
package com.cymezo.lwcamera.check.view

import com.cymezo.baselib.base.BaseView

interface CheckBaseView : BaseView {
}
