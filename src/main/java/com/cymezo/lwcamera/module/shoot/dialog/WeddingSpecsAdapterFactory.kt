/*
 * Factory object that returns a new WeddingSpecAdapter, aliased SpecsWeddingAdapter, on every
 * call.
 */
package com.cymezo.lwcamera.module.shoot.dialog

import com.cymezo.lwcamera.specs.WeddingSpecAdapter as SpecsWeddingAdapter

object WeddingSpecsAdapterFactory : () -> SpecsWeddingAdapter {
    override fun invoke(): SpecsWeddingAdapter {
        return SpecsWeddingAdapter()
    }
}
