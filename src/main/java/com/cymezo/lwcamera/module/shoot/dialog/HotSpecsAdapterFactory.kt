/*
 * Factory object that returns a new SpecInfoAdapter, aliased SpecsHotAdapter, on every call.
 */
package com.cymezo.lwcamera.module.shoot.dialog

import com.cymezo.lwcamera.specs.SpecInfoAdapter as SpecsHotAdapter

object HotSpecsAdapterFactory : () -> SpecsHotAdapter {
    override fun invoke(): SpecsHotAdapter {
        return SpecsHotAdapter()
    }
}
