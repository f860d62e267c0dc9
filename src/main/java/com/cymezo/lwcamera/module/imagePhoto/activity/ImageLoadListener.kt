/*
 * Glide bitmap listener that shows a short network-error toast when a load fails and otherwise
 * leaves delivery to Glide.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import android.graphics.Bitmap
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener : RequestListener<Bitmap>{
    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        ToastUtils.showShort("加载失败，请检查网络连接！")
        // True marks the failure as handled, so Glide skips the target's own error callback.
        return true
    }

    override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // False lets Glide set the bitmap on the target as usual.
        return false
    }

}
