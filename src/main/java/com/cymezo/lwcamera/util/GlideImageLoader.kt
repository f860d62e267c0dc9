/*
 * Lets the album picker draw photos by handing each uri straight to Glide.
 */
package com.cymezo.lwcamera.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/** The album picker's image engine, on Glide. */
object GlideImageLoader : ImageEngine {
    /**
     * Returns the single object, for callers that use a getInstance accessor.
     */
    fun getInstance() = this

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }
}
