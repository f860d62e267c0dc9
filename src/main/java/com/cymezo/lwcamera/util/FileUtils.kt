/*
 * Helpers for writing picture files into an IDPhoto folder under the public Pictures directory and
 * registering them with the media scanner, for JPEG and Base64 encoding of bitmaps, and for
 * opening the app's settings page. saveBody and both ImageSaver.saveImage overloads all lead to
 * saveToGallery, which returns false on a write error instead of throwing.
 */
package com.cymezo.lwcamera.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.util.Base64
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

/** Saving downloads and photos into the gallery folder, and bitmap encodings. */
object FileUtils {
    /** Writes the body into the gallery folder; false when there is no body or writing fails. */
    fun saveBody(body: ResponseBody?, fileName: String, context: Context): Boolean =
        body?.use { saveToGallery(it.byteStream(), fileName, context) } ?: false

    private fun saveToGallery(input: InputStream, fileName: String, context: Context): Boolean = try {
        // The result of mkdirs is ignored. If the folder can't be made, the write below throws and
        // the method returns false.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IDPhoto")
        val file = File(dir.apply { mkdirs() }, fileName)
        // Closes only the output stream; the caller's use block closes the input.
        file.outputStream().use { input.copyTo(it) }
        // The scan runs with no callback, so true means the file was written, not that it is
        // already indexed.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        true
    } catch (e: Exception) {
        false
    }

    /** JPEG bytes of the bitmap; recycle 1 frees the bitmap afterwards. */
    fun bitmapToBytes(bitmap: Bitmap, recycle: Int, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Recycled only after compress has finished writing the bytes.
        if (recycle == 1) bitmap.recycle()
        return out.toByteArray()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
     */
    fun openAppSettings(context: Context) = context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )

    object ImageSaver {
        // Quality 100 and no recycle, so the bitmap stays usable. NO_WRAP keeps the string on one
        // line.
        fun bitmapToString(bitmap: Bitmap): String = Base64.encodeToString(bitmapToBytes(bitmap, 0, 100), Base64.NO_WRAP)

        fun saveImage(context: Context, file: File) = file.inputStream().use { saveToGallery(it, file.name, context) }

        fun saveImage(body: ResponseBody?, fileName: String, context: Context) = saveBody(body, fileName, context)
    }
}
