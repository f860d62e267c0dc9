// Stand-in for CameraX's ProcessCameraProvider (see androidx/camera/core/Camera.kt): the provider is
// ready at once; binding marks the use cases bound to one plain camera until unbindAll.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {
    private val bound = ArrayList<UseCase>()

    fun unbindAll() {
        bound.forEach { (it as? ImageCapture)?.bound = false }
        bound.clear()
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?): Camera {
        useCases.filterNotNull().forEach {
            (it as? ImageCapture)?.bound = true
            bound.add(it)
        }
        return PlainCamera
    }

    /** The provider, ready: listeners run at once on their executor. */
    class Ready internal constructor(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get() = provider
    }

    private object PlainCamera : Camera {
        override val cameraInfo = object : CameraInfo {}
        override val cameraControl = object : CameraControl {
            override fun startFocusAndMetering(action: FocusMeteringAction) {}
        }
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context) = Ready(instance)
    }
}
