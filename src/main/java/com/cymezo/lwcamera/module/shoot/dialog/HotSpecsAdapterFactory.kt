package com.cymezo.lwcamera.module.shoot.dialog

import com.cymezo.lwcamera.module.shoot.adapter.SpecsHotAdapter

/**
 * Each call returns a new adapter, never a shared one.
 */
object HotSpecsAdapterFactory : () -> SpecsHotAdapter {
    override fun invoke(): SpecsHotAdapter {
        return SpecsHotAdapter()
    }
}
