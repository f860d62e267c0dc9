// Stand-in for EasyPhotos (com.huantansheng.easyphotos, album picker; not served): createAlbum(...)
// .start(requestCode) opens EasyPhotosActivity for a result; the picked picture comes back as
// ArrayList<Photo> under RESULT_PHOTOS ("keyOfEasyPhotosResult").
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.ui.EasyPhotosActivity

object EasyPhotos {
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    @JvmStatic
    fun createAlbum(activity: FragmentActivity, isShowCamera: Boolean, imageEngine: ImageEngine) = AlbumBuilder(activity, imageEngine)
}

class AlbumBuilder internal constructor(private val activity: Activity, private val imageEngine: ImageEngine) {
    /** This album has no puzzle menu. */
    fun setPuzzleMenu(show: Boolean) = this

    /** This album has no clean menu. */
    fun setCleanMenu(show: Boolean) = this

    fun start(requestCode: Int) {
        EasyPhotosActivity.imageEngine = imageEngine
        activity.startActivityForResult(Intent(activity, EasyPhotosActivity::class.java), requestCode)
    }
}
