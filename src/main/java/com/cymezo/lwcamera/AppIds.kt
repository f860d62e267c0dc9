package com.cymezo.lwcamera

import com.cymezo.ChangkuanPhoto.R

/** View ids the screens look up by name. */
object AppIds {
    object Id {
        const val shootBtn = R.id.shootBtn
        const val refreshBtn = R.id.refreshBtn
        const val okBtn = R.id.okBtn
        const val previewView = R.id.previewView
        const val statusView = R.id.statusView
        const val recyclerView = R.id.recyclerView
    }
}
