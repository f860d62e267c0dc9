/*
 * Collects a feedback text, a contact and optional photos, and hands them to FeedbackPresenter for
 * sending. upPhotoList holds the picked bitmaps, with the addPhoto placeholder kept last, and
 * UpPhotoAdapter displays that list. A pick runs from album() through onActivityResult and Luban
 * compression (zipImage) to addPicture, which inserts the decoded result just before the
 * placeholder. Two text watchers only restyle the send button, and send() repeats the checks
 * before calling sendFeedBack. initData asks for a QR code, and showResources stores its url in
 * mUrl for the contact dialog.
 */
package com.cymezo.lwcamera.module.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.cymezo.lwcamera.http.albumRequestCode
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.model.bean.apiV2.ResourceRespond
import com.cymezo.lwcamera.module.home.adapter.UpPhotoAdapter
import com.cymezo.lwcamera.module.home.dialog.ContactDialog
import com.cymezo.lwcamera.module.home.mvp.presenter.FeedbackPresenter
import com.cymezo.lwcamera.module.home.mvp.view.ResourceView
import com.cymezo.lwcamera.util.FileUtils
import com.cymezo.lwcamera.util.GlideImageLoader
import kotlinx.android.synthetic.main.activity_feedbacks.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class FeedbackActivity : BaseCkActivity<ResourceView, FeedbackPresenter>(), ResourceView {

    companion object {

        /**
         * Launches the screen with an image path under the "imagePath" key, which initArguments
         * reads back into the photo list.
         */
        fun start(context: Context, imagePath: String) {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra("imagePath", imagePath)
            context.startActivity(intent)
        }
    }

    private var mImagePath: String? = null
    private var photoAdapter: UpPhotoAdapter? = null
    /**
     * Real photos come first and the addPhoto placeholder comes last; send() and addPicture both
     * depend on that order.
     */
    private var upPhotoList: ArrayList<Bitmap> = ArrayList()

    /**
     * Passed to ContactDialog when jionWechatBtn is clicked.
     */
    var mUrl: String? = null

    /**
     * Decoded once, so the same bitmap instance is re-added each time the list is reset.
     */
    private val addPhoto: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.mipmap.up_photo)
    }

    override fun createPresenter(): FeedbackPresenter = FeedbackPresenter()

    override fun initView() {
        // Runs before the placeholder is added, so a passed image ends up ahead of it, giving
        // [image, addPhoto].
        initArguments()
        val titleText = resources.getString(R.string.feedback_title)
        setTitleText(titleText)
        upPhotoList.add(addPhoto)
        photoAdapter = UpPhotoAdapter().apply {
            setData(upPhotoList)
        }
        feedback_upPhotot_recyclerview.adapter = photoAdapter
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_feedbacks

    override fun initEvent() {
        //内容监听
        feedback_content_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val contactInfor = feedback_contact_infor_et.text.toString()

                // Active styling needs at least 10 characters of content plus a non-empty contact,
                // so 9 characters shows the disabled background; a click still reaches send(),
                // which checks again.
                if (s.isNotEmpty() && s.length >= 10 && contactInfor.isNotEmpty()) {
                    feedback_send_button.background = ContextCompat.getDrawable(this@FeedbackActivity, R.drawable.bg_corner_button)
                } else {
                    feedback_send_button.background = ContextCompat.getDrawable(this@FeedbackActivity, R.drawable.bg_corner_button_disable)
                }
            }

        })
        //联系方式监听
        feedback_contact_infor_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val content = feedback_content_et.text.toString()
                // Same rule as the content watcher, evaluated from this field, so editing either
                // field refreshes the button.
                if (s.isNotEmpty() && content.isNotEmpty() && content.length >= 10) {
                    feedback_send_button.background = ContextCompat.getDrawable(this@FeedbackActivity, R.drawable.bg_corner_button)
                } else {
                    feedback_send_button.background = ContextCompat.getDrawable(this@FeedbackActivity, R.drawable.bg_corner_button_disable)
                }
            }
        })

        photoAdapter!!.setOnPhotoListener(object : UpPhotoAdapter.OnPhotoListener {
            override fun onDelete(position: Int) {
                // Removes by adapter position and then redraws the whole list.
                upPhotoList.removeAt(position)
                photoAdapter!!.notifyDataSetChanged()
            }

            override fun onAddClick() {
                album()
            }

        })
        jionWechatBtn.setOnClickListener {

            // mUrl stays null until showResources delivers the result of getQRCode.
            val contactDialog = ContactDialog.newInstance(mUrl)
            contactDialog.show(supportFragmentManager, "contactDialog")
        }

        //发送
        feedback_send_button.onClick {
            send()
        }
    }


    override fun initData() {
        // The answer arrives later through showResources.
        mvpPresenter?.getQRCode()
    }

    override fun onError(message: String) {

        dismissPopup()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Returns the form to its start state: both fields are empty and the list holds only the
     * placeholder.
     */
    override fun clearData() {
        dismissPopup()
        feedback_content_et.setText("")
        feedback_contact_infor_et.setText("")
        upPhotoList.run {
            clear()
            add(addPhoto)
        }

        photoAdapter!!.notifyDataSetChanged()
    }

    private fun initArguments() {
        mImagePath = intent.getStringExtra("imagePath")
        if (!mImagePath.isNullOrEmpty()) {
            upPhotoList.add(ImageUtils.getBitmap(mImagePath))
        }
    }

    /**
     * 发送反馈
     */
    private fun send() {
        val content = feedback_content_et.text.toString()
        val phoneNumber = feedback_contact_infor_et.text.toString()

        // Content of exactly 10 characters passes both length checks.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写反馈内容，需大于10个字。")
            return
        }

        if (content.length < 10) {
            ToastUtils.showShort("请填写反馈内容，需大于10个字。")
            return
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请填写联系方式哦。")
            return
        }

        // The dialog is closed again by dismissPopup in onError or clearData.
        showProductionDialog("反馈提交中...")

        //只有用户添加了照片才给后台传照片列表
        val feedBackPaths = ArrayList<String>()
        // A size above 1 means at least one real photo. The copy drops its last entry, the
        // placeholder, so upPhotoList itself is untouched. For example, [p1, p2, addPhoto] sends
        // two strings.
        if (upPhotoList.size > 1) {
            val photos = ArrayList<Bitmap>()
            photos.addAll(upPhotoList)
            photos.removeAt(photos.size - 1)
            photos.forEach {
                feedBackPaths.add(FileUtils.ImageSaver.bitmapToString(it))
            }

        }

        mvpPresenter?.sendFeedBack(content, phoneNumber, feedBackPaths)
    }

    private fun album() {
        // The request code albumRequestCode has to match the check in onActivityResult.
        EasyPhotos.createAlbum(this, false, GlideImageLoader.getInstance())
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(albumRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled album returns early, so the list stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        data?.let {
            if (requestCode == albumRequestCode) {
                val resultPhotos: ArrayList<Photo> = it.getParcelableArrayListExtra("keyOfEasyPhotosResult")

                //防止用户选择的时候什么都不选
                if (resultPhotos.size == 0) {

                    ToastUtils.showShort(getString(R.string.camera_activity_null_data_photo))
                    return
                }

                LogUtils.e("resultPaths[0]: " + resultPhotos[0])
                // Only the first selected photo is compressed and added.
                zipImage(resultPhotos[0].path)
            }


        }
    }

    /**
     * 压缩图片
     */
    private fun zipImage(imagePath: String) {


        // Files under 5 KB are left uncompressed. NotGifFilter keeps GIF and empty paths out of
        // compression, and compressed output is written to AppConfig.getCompressDir().
        Luban.with(this)
                .load(imagePath)
                .ignoreBy(5)
                //缓存压缩图片路径
                .setTargetDir(AppConfig.getCompressDir())
                .filter(NotGifFilter)
                .setCompressListener(object : OnCompressListener {
                    override fun onError(e: Throwable) {
                        LogUtils.d("压缩图片异常")
                        ToastUtils.showShort("压缩出错，请重试~！")
                    }

                    override fun onStart() {
                        LogUtils.d("开始压缩图片")
                    }

                    override fun onSuccess(mFile: File) {
                        addPicture(mFile)
                    }
                }).launch()
    }

    /**
     * 压缩图片完成之后，显示照片
     */
    private fun addPicture(mFile: File) {
        LogUtils.d("压缩图片完成")
        val file = File(mFile.absolutePath)
        // Integer KB used only for the log line; for example, 1500 bytes logs as 1.
        val size = (file.length() / 1024).toInt()
        val bitmap = BitmapFactory.decodeFile(mFile.absolutePath)

        LogUtils.d("压缩后图片大小 和像素 ：：：" + size + ":::::" +
                bitmap.width + "PX::::::" + bitmap.height + "PX")

        // The compressed file is saved through FileUtils in addition to being shown.
        FileUtils.ImageSaver.saveImage(this, mFile)

        // With 1 to 4 entries, the placeholder is swapped for the new bitmap and then re-appended.
        // At size 5 (four photos plus the placeholder), the list is reset to the placeholder alone
        // and the new bitmap is dropped.
        if (1 > upPhotoList.size || 4 < upPhotoList.size) {
            upPhotoList.clear()
            upPhotoList.add(addPhoto)
        } else {
            LogUtils.d("upPhotoList.size=${upPhotoList.size}")
            upPhotoList.run {
                removeAt(upPhotoList.size - 1)
                add(bitmap)
                add(addPhoto)
            }
            LogUtils.d("upPhotoList.size=${upPhotoList.size}")
        }

        photoAdapter!!.notifyDataSetChanged()
    }

    override fun showResources(it: ResourceRespond) {
        // Later dialog opens get this url instead of null.
        mUrl = it.url
    }

}
