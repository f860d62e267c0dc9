/*
 * Runnable that paints a RoundedImageView. It makes an ARGB_8888 bitmap the size of the view,
 * colorizes it from the bean through ColorBitmapUtils, and sets the result as the view's image.
 */
package com.cymezo.lwcamera.module.order.adapter

import android.graphics.Bitmap
import com.cymezo.lwcamera.model.bean.apiV2.SpecColorBean
import com.cymezo.lwcamera.util.ColorBitmapUtils
import com.makeramen.roundedimageview.RoundedImageView

internal class ColorBitmapTask(val view: RoundedImageView, val bean: SpecColorBean) : Runnable {
    override fun run() {
        // Bitmap.createBitmap throws if the width or height is zero, so this has to run after the
        // view has been laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        val colorBitmap = ColorBitmapUtils.colorize(bitmap, bean)

        view.setImageBitmap(colorBitmap)
    }
}
