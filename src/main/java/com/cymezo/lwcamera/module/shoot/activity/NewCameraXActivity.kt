/*
 * Drives the ID-photo flow. A spec must be chosen before a photo can be taken or picked, and the
 * chosen spec's id travels with the photo to the presenter. Specs come from group pages, loaded at
 * start, or from a keyword search whose hits fill the hot list. Picking from either loads the spec
 * detail, and showSpecId then sets mSpec. A photo arrives from CameraManager through onSaved or
 * from the album picker through onActivityResult. Both paths go to makePhoto, and the presenter
 * answers with showManufacture or onError, each of which closes the progress popup.
 */
package com.cymezo.lwcamera.module.shoot.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.camera.CameraManager
import com.cymezo.lwcamera.http.albumRequestCode
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecInfoBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.module.shoot.dialog.HotSpecsAdapterFactory
import com.cymezo.lwcamera.module.shoot.mvp.presenter.NewCameraPresenter
import com.cymezo.lwcamera.module.shoot.view.SpecsGroupView
import com.cymezo.lwcamera.specs.SpecsGroupAdapter
import com.cymezo.lwcamera.specs.SpecsPagerAdapter
import com.cymezo.lwcamera.specs.view.SpecSearchView
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.activity_new_camera_x.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/** The ID-photo camera: choose or search a spec, take or pick a photo, then show the made photo. */
class NewCameraXActivity : BaseCkActivity<SpecSearchView, NewCameraPresenter>(), SpecSearchView, CameraManager.SaveCallback {

    /**
     * While this is null, take-photo taps do nothing and onDestroy has nothing to shut down.
     */
    var cameraManager: CameraManager? = null
    /**
     * The chosen spec. It is null until showSpecId receives a detail with photo params, and a
     * later detail without them sets it back to null.
     */
    private var mSpec: SpecInfoBean.PhotoParams? = null
    private val hotAdapter by lazy(HotSpecsAdapterFactory)

    override fun getContentViewLayoutID() = R.layout.activity_new_camera_x

    override fun isNeedTitleBar() = false

    override fun createPresenter() = NewCameraPresenter()

    override fun initView() {
        searchRecyclerView.adapter = hotAdapter
        // The !! throws if a search hit has no photo_params.
        hotAdapter.setOnItemClickListener { _, _, i -> mvpPresenter?.loadSpecDetail(hotAdapter.data[i].photo_params!!.spec_id) }
    }

    override fun initEvent() {
        searchBtn.onClick {
            val keyword = searchEt.text.toString().trim()
            // Blank or spaces-only input is rejected before any request is made.
            if (keyword.isEmpty()) ToastUtils.showShort("请输入规格名称") else mvpPresenter?.searchSpecs(keyword)
        }
        // The activity is the SaveCallback, so the result comes back through onSaved or onError.
        takePhotoBtn.onClick { if (hasSpec()) cameraManager?.takePhoto(this@NewCameraXActivity) }
        albumBtn.onClick {
            // Storage permission is asked for only after hasSpec passes. If the permission is
            // already granted, askFirst calls the listener's onConfirm straight away.
            if (hasSpec()) askFirst(Manifest.permission.WRITE_EXTERNAL_STORAGE, "需要使用文件权限用来从相册选取照片制作证件照",
                AlbumDialogListener(AlbumPermissionRequest(this@NewCameraXActivity)))
        }
    }

    override fun initData() {
        mvpPresenter?.loadSpecGroups()
        // Camera permission goes through the same explain-then-request path at start, right after
        // the spec group request is sent.
        askFirst(Manifest.permission.CAMERA, "需要使用相机权限和文件权限用来制作证件照的照片", InitDialogListener(InitPermissionRequest(this)))
    }

    /** Explains the permission in a dialog before the system request, unless it is granted already. */
    private fun askFirst(permission: String, message: String, listener: CommonDialog.CommonDialogListener) {
        // Already granted: onConfirm runs directly and no dialog is shown.
        if (PermissionX.isGranted(this, permission)) return listener.onConfirm()
        CommonDialog.newInstance("权限申请", message, "不同意", "同意").apply { setListener(listener) }
            .show(supportFragmentManager, "permissionDialog")
    }

    private fun hasSpec(): Boolean {
        // Shows the warning as a side effect, so callers only need to test the result.
        if (mSpec == null) ToastUtils.showShort("请先选择规格")
        return mSpec != null
    }

    fun onPermissionGranted() {
        permissionTipTv.visibility = View.GONE
    }

    fun initAfterPermission() {
        takePhotoBtn.isEnabled = true
    }

    private fun makePhoto(path: String) {
        showProductionDialog("证件照制作中")
        // Uses the spec chosen at the moment the photo arrives, not the one chosen when the shot
        // was started.
        mvpPresenter?.makePhoto(path, mSpec!!.spec_id)
    }

    override fun onSaved(source: Uri) {
        // Switches to the UI thread before the popup and request start. source.path must be
        // non-null here.
        runOnUiThread { makePhoto(source.path!!) }
    }

    override fun onError() {
        runOnUiThread { ToastUtils.showShort("拍照失败，请重试") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the album request with RESULT_OK; a cancelled pick returns quietly.
        if (requestCode != albumRequestCode || resultCode != Activity.RESULT_OK) return
        val photos = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
        // Only the first picked photo is used.
        if (photos.isNullOrEmpty()) ToastUtils.showShort(getString(R.string.camera_activity_null_data_photo)) else makePhoto(photos[0].path)
    }

    override fun showSpecGroups(response: SpecsGroupResponse) {
        // A null result gives an empty group list, not an error.
        val groups = response.result.orEmpty()
        specsGroupRecyclerView.adapter = SpecsGroupAdapter().apply {
            setNewInstance(groups.toMutableList())
            // Group tabs and pager pages share indexes, so tab i shows page i.
            setOnItemClickListener { _, _, i -> specsViewPager.currentItem = i }
        }
        // Builds one page per group, in the same order as the tabs.
        specsViewPager.adapter = SpecsPagerAdapter(groups.map { group ->
            SpecsGroupView(this, group.specs.orEmpty()) { mvpPresenter?.loadSpecDetail(it) }
        })
    }

    override fun showSpecs(response: SpecsResponse) {
        // A null or empty result shows a toast, clears the list and hides it.
        if (response.result.isNullOrEmpty()) ToastUtils.showShort("没有找到您搜索的规格")
        hotAdapter.setNewInstance(response.result?.toMutableList())
        searchRecyclerView.visibility = if (response.result.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun showSpecId(bean: SearchSpecIdBean) {
        mSpec = bean.result?.photo_params
        searchRecyclerView.visibility = View.GONE
        // A spec named X with px_size [295, 413] shows 已选规格：X 295 x 413px.
        specNameTv.text = "已选规格：${mSpec?.spec_name} ${mSpec?.px_size?.joinToString(" x ")}px"
    }

    override fun showManufacture(key: String, bean: ManufactureBean) {
        dismissPopup()
        madePhotoImg.visibility = View.VISIBLE
        Glide.with(this).load(bean.result?.file_name).into(madePhotoImg)
    }

    override fun onError(message: String) {
        dismissPopup()
        ToastUtils.showShort(message)
    }

    override fun onDestroy() {
        // Releases the camera before the activity is torn down.
        cameraManager?.shutdown()
        super.onDestroy()
    }
}
