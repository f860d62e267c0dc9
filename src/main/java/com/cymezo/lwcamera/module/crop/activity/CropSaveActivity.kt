package com.cymezo.lwcamera.module.crop.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.crop.view.CropView
import com.cymezo.lwcamera.model.bean.apiV2.CropBean
import com.cymezo.lwcamera.model.bean.apiV2.CustomSpecInfo
import com.cymezo.lwcamera.module.crop.mvp.presenter.CropSavePresenter
import com.cymezo.lwcamera.module.order.activity.PayActivity
import kotlinx.android.synthetic.main.activity_crop_save.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Previews a cropped photo, shows its spec's pixel size and file size limits, and on save scales
 * the photo to that spec and passes the bytes to the presenter, whose result or error comes back
 * through the CropView callbacks.
 */
class CropSaveActivity : BaseCkActivity<CropView, CropSavePresenter>(), CropView {

    /**
     * Path of the cropped image file; it is read from the intent, shown in the preview, decoded on
     * save and deleted in onDestroy.
     */
    var mCropPath = ""
    /**
     * Holds a default instance until initArguments replaces it with the intent extra; it supplies
     * the target pixel size and the file size bounds.
     */
    private var mCropInfo: CustomSpecInfo = CustomSpecInfo()

    companion object {
        // The extra keys "cropPath" and "cropInfo" must match the ones read in initArguments.
        fun start(context: Context, cropPath: String, cropInfo: CustomSpecInfo) {
            val intent = Intent(context, CropSaveActivity::class.java)
            intent.putExtra("cropPath", cropPath)
            intent.putExtra("cropInfo", cropInfo)
            context.startActivity(intent)
        }
    }

    private fun initArguments() {
        // If the extra is absent, mCropPath keeps its empty default.
        intent.getStringExtra("cropPath")?.let { mCropPath = it }
        mCropInfo = intent.getSerializableExtra("cropInfo") as CustomSpecInfo

    }

    override fun getContentViewLayoutID() = R.layout.activity_crop_save

    override fun isNeedTitleBar() = false

    override fun createPresenter() = CropSavePresenter()

    override fun initData() {
    }

    override fun initEvent() {
        btn_back.onClick {
            finish()
        }

        reChooseBtn.onClick {
            // Any open CropPhotoActivity is closed before a new one starts and this screen
            // finishes, so only one fresh crop screen is left.
            ActivityUtils.finishActivity(CropPhotoActivity::class.java, false)
            startActivity<CropPhotoActivity>()
            finish()
        }

        saveBtn.onClick {
            save()
        }
    }

    private fun save() {
        // Both onError and showCropResult dismiss this dialog.
        showProductionDialog("证件照制作中")

        val bitmap = BitmapFactory.decodeFile(mCropPath)
        // The bitmap is stretched to exactly pxWidth by pxHeight, and the aspect ratio is not
        // kept. A missing or unreadable crop file sends null bytes, which the presenter rejects.
        val bitmapToSend = bitmap?.let { Bitmap.createScaledBitmap(it, mCropInfo.pxWidth, mCropInfo.pxHeight, true) }

        mvpPresenter?.getUploadAddress(ImageUtils.bitmap2Bytes(bitmapToSend), mCropInfo)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // This must run first, because the preview and the label below read mCropPath and
        // mCropInfo.
        initArguments()

        Glide.with(this).load(mCropPath)
                .error(R.mipmap.order_default_img)
                .placeholder(R.mipmap.order_default_img)
                .into(cropPreviewImg)

        val specSize = "${mCropInfo.pxWidth} x ${mCropInfo.pxHeight}px"
        val minSize = mCropInfo.fileMin
        val maxSize = mCropInfo.fileMax

        // The bounds are divided by 1024 and labelled KB; for example, fileMin 10240 and fileMax
        // 40960 give "10~40 KB".
        val fileSize = when {
            minSize == null && maxSize == null -> "无要求"
            // The first branch already ruled out both bounds being null, so maxSize is non-null
            // here.
            minSize == null -> "${maxSize!! / 1024} KB以下"
            maxSize == null -> "${minSize / 1024} KB以上"
            else -> "${minSize / 1024}~${maxSize / 1024} KB"
        }

        specInfoTv.text = "像素大小：$specSize | 文件大小：$fileSize"
    }


    override fun onError(message: String) {
        dismissPopup()
        ToastUtils.showShort(message)
    }

    override fun showCropResult(bean: CropBean?) {
        dismissPopup()

        // Fee and order id from the presenter's result are passed on to PayActivity.
        PayActivity.start(this, bean?.result!!.fee!!, bean.result!!.order_id!!, PayActivity.payType)
    }

    override fun onDestroy() {
        //Delete cropPath file
        FileUtils.delete(mCropPath)

        super.onDestroy()
    }
}
