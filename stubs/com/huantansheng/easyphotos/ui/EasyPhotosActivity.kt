// Stand-in for EasyPhotos' album screen: lists the pictures (newest first) in the shared DCIM and
// Pictures folders; a tap returns that picture, Back returns nothing.
package com.huantansheng.easyphotos.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

class EasyPhotosActivity : Activity() {
    companion object {
        internal var imageEngine: ImageEngine? = null
        private val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pictures are found by walking the files in the public DCIM and Pictures folders and
        // matching file extensions, so images stored elsewhere are never listed, unlike
        // EasyPhotos, which queries the media store.
        val photos = listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES)
            .flatMap { Environment.getExternalStoragePublicDirectory(it).walk().filter { f -> f.isFile && f.extension.lowercase() in IMAGE_TYPES }.toList() }
            .sortedByDescending { it.lastModified() }
        if (photos.isEmpty()) {
            setContentView(TextView(this).apply { gravity = Gravity.CENTER; text = "没有图片" })
            return
        }
        val size = (72 * resources.displayMetrics.density).toInt()
        val list = ListView(this)
        list.adapter = object : ArrayAdapter<File>(this, 0, photos) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = convertView as? LinearLayout ?: LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(size, size))
                    addView(TextView(context).apply { setPadding(size / 4, 0, 0, 0) })
                }
                val file = photos[position]
                imageEngine?.loadPhoto(context, Uri.fromFile(file), row.getChildAt(0) as ImageView)
                (row.getChildAt(1) as TextView).text = file.name
                return row
            }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(photos[position].path))))
            finish()
        }
        setContentView(list)
    }
}
