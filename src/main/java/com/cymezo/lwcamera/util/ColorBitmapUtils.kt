/*
 * Paints a top-to-bottom gradient over the whole bitmap in place and returns that same bitmap.
 * fillColor and tint do exactly the same thing.
 */
package com.cymezo.lwcamera.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.cymezo.lwcamera.model.bean.apiV2.SpecColorBean

/** Background swatches: the bitmap painted top to bottom from start_color to enc_color (0xRRGGBB). */
object ColorBitmapUtils {
    fun colorize(bitmap: Bitmap, bean: SpecColorBean): Bitmap {
        // A null start_color falls back to white. A null enc_color falls back to start_color, so a
        // single colour gives a flat fill.
        val start = toColor(bean.start_color ?: 0xFFFFFF)
        val end = toColor(bean.enc_color ?: bean.start_color ?: 0xFFFFFF)
        val paint = Paint().apply {
            shader = LinearGradient(0f, 0f, 0f, bitmap.height.toFloat(), start, end, Shader.TileMode.CLAMP)
        }
        Canvas(bitmap).drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        return bitmap
    }

    fun fillColor(bitmap: Bitmap, bean: SpecColorBean) = colorize(bitmap, bean)
    fun tint(bitmap: Bitmap, bean: SpecColorBean) = colorize(bitmap, bean)

    /**
     * Forces full alpha: 0x438EDB becomes 0xFF438EDB.
     */
    fun toColor(rgb: Int) = rgb or 0xFF000000.toInt()
}
