// Stand-in for CameraX's ImageCapture (see Camera.kt): once bound, takePicture writes a plain grey JPEG
// of the target resolution (480x640 if none) to the output file on the given executor and reports
// it saved; unbound, it reports an error, as CameraX does.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Size
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor

class ImageCapture private constructor(private val resolution: Size) : UseCase() {
    internal var bound = false

    /** A plain camera has no flash. */
    fun setFlashMode(flashMode: Int) {}

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) = executor.execute {
        if (!bound) {
            callback.onError(ImageCaptureException("Not bound to a valid camera"))
            return@execute
        }
        try {
            val photo = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888)
            photo.eraseColor(Color.GRAY)
            options.file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            photo.recycle()
            callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
        } catch (e: IOException) {
            callback.onError(ImageCaptureException("Saving the photo failed", e))
        }
    }

    class Builder {
        private var resolution = Size(480, 640)
        fun setCaptureMode(captureMode: Int) = this
        fun setTargetRotation(rotation: Int) = this
        fun setTargetResolution(resolution: Size) = apply { this.resolution = resolution }
        fun setFlashMode(flashMode: Int) = this
        fun build() = ImageCapture(resolution)
    }

    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun setMetadata(metadata: Metadata) = this
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_OFF = 2
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
    }
}

class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)
