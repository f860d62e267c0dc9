/*
 * Adapts Glide to the UnicornImageLoader interface, so that the Unicorn library's image requests
 * are served asynchronously as bitmaps. loadImage picks a target size and gives the same
 * ImageLoaderListener to both GlideLoadListener and BitmapTarget. Glide asks the request listener
 * first. Because that listener returns true for a non-null bitmap and for any failure, the
 * target's callback only runs when the listener declines the result, so the caller is told once
 * per outcome.
 */
package com.cymezo.lwcamera.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

class GlideUnicornImageLoader : UnicornImageLoader {

    /**
     * Holds the application context rather than the context passed in, so a loader kept by the
     * library does not pin an Activity.
     */
    private val appContext: Context

    constructor(context: Context) {
        appContext = context.applicationContext
    }

    override fun loadImageSync(uri: String, width: Int, height: Int): Bitmap? {
        return null
    }

    override fun loadImage(uri: String, width: Int, height: Int, listener: ImageLoaderListener) {
        val targetWidth: Int
        val targetHeight: Int
        // Both sides must be positive: for example, 300x0 falls back to the original size instead
        // of requesting a zero-height bitmap.
        if (width > 0 && height > 0) {
            targetWidth = width
            targetHeight = height
        } else {
            // Without a usable size the image is loaded at its original dimensions
            targetWidth = Target.SIZE_ORIGINAL
            targetHeight = Target.SIZE_ORIGINAL
        }
        Glide.with(appContext)
            .asBitmap()
            .load(uri)
            .listener(GlideLoadListener(listener))
            .into(BitmapTarget(listener, targetWidth, targetHeight))
    }

    class GlideLoadListener(private val listener: ImageLoaderListener) : RequestListener<Bitmap> {

        override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            if (resource != null) {
                listener.onLoadComplete(resource)
                // Returning true marks the result as handled, so Glide skips
                // BitmapTarget.onResourceReady and onLoadComplete is not called twice.
                return true
            }
            // Returning false lets Glide pass the result on to the target.
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            // The exception can be null and is forwarded unchanged; returning true stops Glide
            // from also reporting the failure to the target.
            listener.onLoadFailed(e)
            return true
        }
    }

    class BitmapTarget(private val listener: ImageLoaderListener, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            listener.onLoadComplete(resource)
        }
    }
}
