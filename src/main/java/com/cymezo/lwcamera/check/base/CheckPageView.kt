/*
 * Marker view type for the check page, adding nothing to BaseView.
 */
package com.cymezo.lwcamera.check.base

import com.cymezo.baselib.base.BaseView

interface CheckPageView : BaseView {
}
