// Stand-in for CameraX (androidx.camera): the served CameraX has no camera implementation that can run
// here (camera-camera2 gets no frames under Robolectric), so this is a plain camera device: use cases
// bind at once, focus does nothing, and a capture is a plain grey JPEG (see ImageCapture.kt).
package androidx.camera.core

import android.view.Display

abstract class UseCase

interface CameraInfo

interface CameraControl {
    fun startFocusAndMetering(action: FocusMeteringAction)
}

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

class CameraInfoUnavailableException(message: String) : Exception(message)

class CameraSelector private constructor(val lensFacing: Int) {
    class Builder {
        private var lensFacing = LENS_FACING_BACK
        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }
        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}

class MeteringPoint(val x: Float, val y: Float)

abstract class MeteringPointFactory {
    abstract fun createPoint(x: Float, y: Float): MeteringPoint
}

/** Points in view coordinates become 0..1 fractions of the view. */
class DisplayOrientedMeteringPointFactory(display: Display, cameraInfo: CameraInfo, private val width: Float,
                                          private val height: Float) : MeteringPointFactory() {
    override fun createPoint(x: Float, y: Float) = MeteringPoint(x / width, y / height)
}

class FocusMeteringAction private constructor(val point: MeteringPoint) {
    class Builder(private val point: MeteringPoint) {
        fun build() = FocusMeteringAction(point)
    }
}

class Preview private constructor() : UseCase() {
    /** There are no frames to show on the surface. */
    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {}

    interface SurfaceProvider

    class Builder {
        fun setTargetAspectRatio(aspectRatio: Int) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = Preview()
    }
}

interface ImageProxy : AutoCloseable

class ImageAnalysis private constructor() : UseCase() {
    interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun setTargetAspectRatio(aspectRatio: Int) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageAnalysis()
    }
}
