// Stand-in for Luban (top.zibin.luban, image compression; not served). It compresses for real: an
// image bigger than ignoreBy KB that the filter accepts is decoded at a power-of-two sample size that
// keeps its long side under 2560 px and saved as a JPEG (quality 60) in the target folder; others
// pass through unchanged. Work runs off the main thread; results come back on it.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface CompressionPredicate {
    fun apply(path: String?): Boolean
}

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban private constructor() {
    companion object {
        @JvmStatic
        fun with(context: Context) = Builder(context)
    }

    class Builder(private val context: Context) {
        private var path: String? = null
        private var ignoreKb = 100
        private var targetDir: String? = null
        private var filter: CompressionPredicate? = null
        private var listener: OnCompressListener? = null

        fun load(path: String) = apply { this.path = path }
        fun ignoreBy(kb: Int) = apply { ignoreKb = kb }
        fun setTargetDir(dir: String) = apply { targetDir = dir }
        fun filter(predicate: CompressionPredicate) = apply { filter = predicate }
        fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

        fun launch() {
            val main = Handler(Looper.getMainLooper())
            listener?.onStart()
            Thread {
                val result = runCatching { compress(File(path ?: throw IOException("no image to compress"))) }
                main.post { result.fold({ listener?.onSuccess(it) }, { listener?.onError(it) }) }
            }.start()
        }

        private fun compress(source: File): File {
            if (!source.isFile) throw FileNotFoundException(source.path)
            if (filter?.apply(source.path) == false || source.length() <= ignoreKb * 1024L) return source
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(source.path, bounds)
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2560) sample *= 2
            val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: throw IOException("not an image: ${source.path}")
            val dir = File(targetDir ?: context.cacheDir.path).apply { mkdirs() }
            val out = File.createTempFile("luban", ".jpg", dir)
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
            bitmap.recycle()
            return out
        }
    }
}
