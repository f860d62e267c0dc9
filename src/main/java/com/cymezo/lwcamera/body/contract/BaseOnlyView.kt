/*
 * Marker contract that adds nothing to BaseView, for screens that need only its base callbacks.
 */
package com.cymezo.lwcamera.body.contract

import com.cymezo.baselib.base.BaseView

interface BaseOnlyView : BaseView
