/*
 * Wraps CameraX for one screen. startPreview stores the lifecycle owner and PreviewView, creates a
 * single-thread executor, binds preview, capture and analysis use cases, and installs
 * tap-to-focus. Binding finishes asynchronously on the main thread once ProcessCameraProvider is
 * ready, so camera and imageCapture stay null until then, and takePhoto and tap focus do nothing
 * meanwhile. switchCamera and the stored flash mode feed back into that same binding, and each
 * rebind unbinds everything first. A capture is written to a millisecond-named JPEG in the app
 * photo directory and reported to the caller's SaveCallback through PhotoCaptureCallback.
 */
package com.cymezo.lwcamera.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.Display
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.cymezo.lwcamera.config.AppConfig
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Holds a PreviewView and lifecycle owner, hence the lint suppression; startPreview() must run before any
 * other method, since those fields are lateinit.
 */
@SuppressLint("StaticFieldLeak")
class CameraManager {

    /**
     * Log tag, also read by PhotoCaptureCallback through its manager reference.
     */
    val tag = "CameraManager"
    val extension = ".jpg"

    val timestampPattern = "yyyyMMddHHmmss"

    private val ratio4to3 = 4.0 / 3.0
    private val ratio16to9 = 16.0 / 9.0

    private lateinit var cameraExecutor: ExecutorService
    /**
     * Null until the provider listener in startCamera binds successfully; tap focus goes through
     * it.
     */
    private var camera: Camera? = null
    private lateinit var viewFinder: PreviewView
    private lateinit var context: LifecycleOwner

    /**
     * Read only when startCamera builds the selector, so assigning it directly takes effect at the
     * next bind.
     */
    var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Kept across rebinds: startCamera builds each new ImageCapture with it, and toggleFlash only
     * cycles it between AUTO and OFF.
     */
    var flashMode = ImageCapture.FLASH_MODE_AUTO
        private set

    // region CameraX
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalysis: ImageAnalysis? = null
    private lateinit var cameraSelector: CameraSelector
    // endregion

    private var saveCallback: SaveCallback? = null
    private var frameCallback: FrameCallback? = null

    /**
     * Determine the closest aspect ratio for Preview window and CameraX
     */
    private fun computeAspectRatio(width: Int, height: Int): Int {

        // Long side over short side, so the ratio is at least 1 in either orientation; e.g. 1080 x
        // 2340 gives about 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, so the result is 1.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // Ties go to 4:3; the returned 0 and 1 are CameraX's AspectRatio.RATIO_4_3 and RATIO_16_9
        // values.
        if (abs(previewRatio - ratio4to3) <= abs(previewRatio - ratio16to9)) {
            return 0
        }

        return 1
    }

    /** Analyzer that only releases every frame it receives */
    private val closingAnalyzer = object : ImageAnalysis.Analyzer {
        // Closing the proxy releases its buffer so the analysis stream can deliver the next frame.
        @SuppressLint("UnsafeExperimentalUsageError", "RestrictedApi")
        override fun analyze(image: ImageProxy) {
            image.close()
        }
    }

    /** Binds the preview, capture and analysis use cases to the lifecycle owner */
    @SuppressLint("RestrictedApi")
    private fun startCamera() {
        // Get screen metrics used to setup(设置) camera for full screen resolution
        val metrics = DisplayMetrics().also { viewFinder.display.getRealMetrics(it) }
        Log.d(tag, "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        val screenAspectRatio = computeAspectRatio(metrics.widthPixels, metrics.heightPixels)
        Log.d(tag, "Preview aspect ratio: $screenAspectRatio")

        // Rotation is read now, before the async listener runs, and applied to all three use
        // cases.
        val rotation = viewFinder.display.rotation

        // Bind the CameraProvider to the LifeCycleOwner
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // The cast requires the lifecycle owner to also be a Context, such as an Activity; the
        // same cast supplies the main executor below.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context as Context)
        // Runs on the main thread after the provider future completes, so get() returns without
        // waiting.
        cameraProviderFuture.addListener(Runnable {
            // CameraProvider
            val cameraProvider = cameraProviderFuture.get()

            // Preview
            preview = Preview.Builder()
                    .setTargetAspectRatio(screenAspectRatio)
                    .setTargetRotation(rotation)
                    .build()

            // ImageCapture
            imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetRotation(rotation)
                    .setTargetResolution(Size(1440, 2560))
                    .setFlashMode(flashMode)
                    .build()

            // ImageAnalysis
            imageAnalysis = ImageAnalysis.Builder()
                    .setTargetAspectRatio(screenAspectRatio)
                    .setTargetRotation(rotation)
                    .build()

            // Must unbind the use-cases before rebinding them
            cameraProvider.unbindAll()

            // A failure, such as no camera for the requested lens, is only logged; unbindAll has
            // already run, so nothing stays bound and camera keeps its old value.
            try {
                // A variable number of use-cases can be passed here -
                // camera provides access to CameraControl & CameraInfo
                camera = cameraProvider.bindToLifecycle(context, cameraSelector, preview, imageCapture, imageAnalysis)

                // Attach the viewfinder's surface provider to preview use case
                preview?.setSurfaceProvider(viewFinder.surfaceProvider)

            } catch (exc: Exception) {
                Log.e(tag, "Use case binding failed", exc)
            }

        }, ContextCompat.getMainExecutor(context as Context))
    }

    fun setFrameCallback(frameCallback: FrameCallback?) {
        this.frameCallback = frameCallback
    }

    /**
     * Flips between front and back, then rebinds through startCamera, which recreates all three
     * use cases.
     */
    fun switchCamera() {
        lensFacing =
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT

        startCamera()
    }

    /**
     * Any mode other than OFF becomes OFF; the live ImageCapture is updated when bound, otherwise
     * only the field changes.
     */
    fun toggleFlash() {
        val ic = imageCapture
        if (flashMode == ImageCapture.FLASH_MODE_OFF) {
            flashMode = ImageCapture.FLASH_MODE_AUTO
            ic?.setFlashMode(ImageCapture.FLASH_MODE_AUTO)
        } else {
            flashMode = ImageCapture.FLASH_MODE_OFF
            ic?.setFlashMode(ImageCapture.FLASH_MODE_OFF)
        }

    }

    /**
     * The save result is delivered on cameraExecutor, so SaveCallback runs on that worker thread,
     * not the main thread.
     */
    fun takePhoto(callback: SaveCallback?) {
        // Returns silently before binding has produced an ImageCapture, and the callback is not
        // invoked then.
        val ic = imageCapture ?: return
        val photoFile = File(
                AppConfig.getPhotoDir(),
                System.currentTimeMillis().toString() + extension)
        // Creates the file and any missing parent directories before CameraX writes into it.
        FileUtils.createOrExistsFile(photoFile)
        LogUtils.d(photoFile.path)

        // Setup image capture metadata
        val metadata = ImageCapture.Metadata().apply {
            // Mirror image when using the front camera
            isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        }

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()

        // Setup image capture listener which is triggered after photo has been taken
        ic.takePicture(outputOptions, cameraExecutor, PhotoCaptureCallback(photoFile, this, callback))
    }

    fun shutdown() {
        // Not reversible; startPreview() creates a fresh executor.
        cameraExecutor.shutdown()
    }

    /**
     * Fields are assigned first because startCamera and setupTouchFocus read viewFinder and
     * context.
     */
    fun startPreview(context: LifecycleOwner, viewFinder: PreviewView) {
        this.context = context
        this.viewFinder = viewFinder
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Set up the camera and its use cases
        startCamera()

        setupTouchFocus()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchFocus() {
        viewFinder.setOnTouchListener(View.OnTouchListener { _, event: MotionEvent? ->

            try {

                // Camera display = 屏幕显示
                val display: Display = viewFinder.display
                // Before binding completes camera is null; the thrown exception falls into the
                // generic catch, so early taps are ignored.
                val cameraInfo = camera?.cameraInfo ?: throw NullPointerException()
                // Maps touch coordinates in the PreviewView's current width and height into sensor
                // metering points, using display rotation and camera info.
                val pointFactory: MeteringPointFactory =
                        DisplayOrientedMeteringPointFactory(display, cameraInfo, viewFinder.width.toFloat(), viewFinder.height.toFloat())

                val meteringPoint = pointFactory.createPoint(event!!.x, event!!.y)

                LogUtils.d("x:" + event!!.x + ",y:" + event!!.y)

                val focusAction = FocusMeteringAction.Builder(meteringPoint).build()

                //触发对焦操作
                camera?.cameraControl?.startFocusAndMetering(focusAction)

            } catch (e: CameraInfoUnavailableException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returning false leaves the event unconsumed, so other touch handling on the view
            // still runs.
            false
        })
    }

    interface SaveCallback {

        fun onSaved(source: Uri)

        fun onError()
    }

    interface FrameCallback {
        fun onFrame(bitmap: Bitmap)
    }

    /**
     * Forwards CameraX's save result to the optional SaveCallback; onError passes on no details,
     * the exception is only logged.
     */
    private class PhotoCaptureCallback(
            private val file: File,
            private val manager: CameraManager,
            private val callback: SaveCallback?
    ) : ImageCapture.OnImageSavedCallback {

        override fun onError(exc: ImageCaptureException) {
            Log.e(manager.tag, "Photo capture failed: ${exc.message}", exc)
            callback?.onError()
        }

        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            // savedUri can be null for file outputs, so the target file's Uri is used instead.
            val savedUri = output.savedUri ?: Uri.fromFile(file)
            callback?.onSaved(savedUri)
            Log.d(manager.tag, "Photo capture succeeded: $savedUri")
        }
    }

}
