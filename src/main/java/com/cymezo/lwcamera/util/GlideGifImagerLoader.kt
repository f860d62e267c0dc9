/*
 * Loads animated GIFs by URL into image views for the customer-service chat, using Glide.
 */
package com.cymezo.lwcamera.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qiyukf.unicorn.api.UnicornGifImageLoader

/** GIFs of the customer-service chat, loaded with Glide. */
class GlideGifImagerLoader(context: Context) : UnicornGifImageLoader {
    /**
     * Loads are tied to the application's context rather than to whatever screen created this
     * loader.
     */
    private val appContext = context.applicationContext

    override fun loadGifImage(url: String, imageView: ImageView, imgName: String) {
        Glide.with(appContext).asGif().load(url).into(imageView)
    }
}
