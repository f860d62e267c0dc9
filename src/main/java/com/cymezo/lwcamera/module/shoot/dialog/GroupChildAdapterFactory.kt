/*
 * Factory object that returns a new SpecInfoGroupAdapter, aliased SpecsGroupChildAdapter, on every
 * call, so callers never share one adapter.
 */
package com.cymezo.lwcamera.module.shoot.dialog

import com.cymezo.lwcamera.specs.SpecInfoGroupAdapter as SpecsGroupChildAdapter

object GroupChildAdapterFactory : () -> SpecsGroupChildAdapter{
    override fun invoke(): SpecsGroupChildAdapter {
        return SpecsGroupChildAdapter()
    }

}
