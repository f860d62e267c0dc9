/*
 * Two inputs must be present before cropping: a spec, looked up by the number typed into specIdEt
 * through the presenter, which calls back showSearchSpecId, and a photo picked from the album,
 * which comes back through onActivityResult. crop() cuts a centred rectangle with the spec's
 * aspect ratio, saves it as a JPEG in the app photo directory, and passes the file path and a
 * CustomSpecInfo on to CropSaveActivity. Presenter errors are shown as toasts.
 */
package com.cymezo.lwcamera.module.crop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.crop.view.SpecIdView
import com.cymezo.lwcamera.http.albumRequestCode
import com.cymezo.lwcamera.model.bean.apiV2.CustomSpecInfo
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecInfoBean
import com.cymezo.lwcamera.module.crop.mvp.presenter.CropPhotoPresenter
import com.cymezo.lwcamera.util.GlideImageLoader
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_crop_photo.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/** Picks a photo and crops it to the pixel size of a spec found by its id, then goes on to CropSaveActivity. */
class CropPhotoActivity : BaseCkActivity<SpecIdView, CropPhotoPresenter>(), SpecIdView {

    /**
     * Null until a lookup succeeds; each later lookup replaces it.
     */
    private var mSpec: SpecInfoBean.PhotoParams? = null
    /**
     * Path of the first photo picked; null until a pick returns.
     */
    private var mPhotoPath: String? = null

    override fun getContentViewLayoutID() = R.layout.activity_crop_photo

    override fun createPresenter() = CropPhotoPresenter()

    override fun initView() {
        setTitleText("裁剪照片")
    }

    override fun initEvent() {
        specBtn.onClick {
            // Blank or non-numeric input gives a toast and sends no request.
            val specId = specIdEt.text.toString().trim().toIntOrNull()
            if (specId == null) ToastUtils.showShort("请输入规格编号") else mvpPresenter?.getSpecDetail(specId)
        }
        albumBtn.onClick {
            EasyPhotos.createAlbum(this@CropPhotoActivity, false, GlideImageLoader.getInstance())
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(albumRequestCode)
        }
        cropBtn.onClick { crop() }
    }

    override fun initData() {
    }

    override fun showSearchSpecId(searchSpecIdBean: SearchSpecIdBean) {
        mSpec = searchSpecIdBean.result?.photo_params
        // For px_size ["295","413"], the label ends with "：295 x 413px".
        specTv.text = "${mSpec?.spec_name}：${mSpec?.px_size?.joinToString(" x ")}px"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results from other requests and cancelled picks.
        if (requestCode != albumRequestCode || resultCode != Activity.RESULT_OK) return
        // Only the first picked photo is used; with none, the path becomes null and crop() will
        // ask for a photo.
        mPhotoPath = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")?.firstOrNull()?.path
        Glide.with(this).load(mPhotoPath).into(cropImg)
    }

    /** Cuts the largest centred part of the photo with the spec's aspect ratio. */
    private fun crop() {
        // Each missing input returns early with its own toast, so a spec is checked before a
        // photo.
        val spec = mSpec ?: return ToastUtils.showShort("请先查询规格")
        val path = mPhotoPath ?: return ToastUtils.showShort(getString(R.string.camera_activity_null_data_photo))
        val width = spec.px_size!![0].toInt()
        val height = spec.px_size!![1].toInt()
        val photo = BitmapFactory.decodeFile(path)
        // The smaller ratio makes the scaled spec fit inside the photo. For example, with a
        // 1000x1000 photo and a 300x400 spec, scale = min(3.33, 2.5) = 2.5, so the crop is
        // 750x1000.
        val scale = min(photo.width / width.toFloat(), photo.height / height.toFloat())
        val cropWidth = (width * scale).toInt()
        val cropHeight = (height * scale).toInt()
        // The offsets centre the crop; in the example, x = (1000-750)/2 = 125 and y = 0. The crop
        // keeps the photo's resolution and is not resized to the spec's pixels.
        val cropped = Bitmap.createBitmap(photo, (photo.width - cropWidth) / 2, (photo.height - cropHeight) / 2, cropWidth, cropHeight)
        // The timestamp gives each crop its own file, so earlier crops are not overwritten.
        val file = File(AppConfig.getPhotoDir(), "crop_${System.currentTimeMillis()}.jpg")
        ImageUtils.save(cropped, file, Bitmap.CompressFormat.JPEG)
        CropSaveActivity.start(this, file.path, CustomSpecInfo().also {
            it.pxWidth = width
            it.pxHeight = height
            // Becomes null when the spec lacks a file_size entry or the entry is not an integer.
            it.fileMin = spec.file_size?.getOrNull(0)?.toIntOrNull()
            it.fileMax = spec.file_size?.getOrNull(1)?.toIntOrNull()
        })
    }

    override fun onError(message: String) {
        ToastUtils.showShort(message)
    }
}
