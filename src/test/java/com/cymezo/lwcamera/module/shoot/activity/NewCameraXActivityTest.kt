/*
 * Tests the camera screen that picks a spec and makes an ID photo. `open()` signs in, grants the
 * camera and storage permissions unless told not to, and registers the two permission groups. It
 * then builds NewCameraXActivity and idles. Specs are chosen from the group pages or from search
 * results via `tapSpec`. A photo comes either from the shutter or from the album through
 * `pickFromAlbum`. The server returns the made photo, which the tests check both on screen and in
 * the server's stored files.
 */
package com.cymezo.lwcamera.module.shoot.activity

import android.Manifest
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.shoot.pickFromAlbum
import com.cymezo.lwcamera.module.shoot.tap
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.android.synthetic.main.activity_new_camera_x.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewCameraXActivityTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * The permissions the screen is expected to request, in this order.
     */
    private val camera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(granted: Boolean = true): NewCameraXActivity {
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        if (granted) shadowOf(app).grantPermissions(*camera)
        // Gives both permission groups an entry with a label, so lookups of those groups resolve
        // during the permission flow.
        listOf("CAMERA", "STORAGE").forEach { group ->
            shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply { name = "android.permission-group.$group"; labelRes = android.R.string.unknownName })
        }
        return Robolectric.buildActivity(NewCameraXActivity::class.java).setup().get().also { idle() }
    }

    /** Taps the row of spec [name] in the shown group page or the search results. */
    private fun tapSpec(activity: NewCameraXActivity, name: String) {
        // Every group page in the pager plus the search list. `first` throws if no shown row
        // carries the name.
        val lists = (0 until activity.specsViewPager.childCount).map { activity.specsViewPager.getChildAt(it) as RecyclerView } + activity.searchRecyclerView
        val row = lists.flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .first { it.isShown && it.findViewById<TextView>(R.id.specsTitleTv).text == name }
        tap(row)
    }

    private fun search(activity: NewCameraXActivity, keyword: String) {
        activity.searchEt.setText(keyword)
        tap(activity.searchBtn)
    }

    @Test
    fun choosesOrSearchesASpecTakesAPhotoAndShowsTheMadePhoto() {
        val activity = open()
        // The specs load into three group pages, and with permissions granted the shutter is
        // enabled.
        idleUntil { activity.specsViewPager.adapter?.count == 3 }
        assertFalse(activity.permissionTipTv.isShown)
        assertTrue(activity.takePhotoBtn.isEnabled)
        val tabs = activity.specsGroupRecyclerView
        assertEquals(listOf("常用尺寸", "证件办理", "考试报名"), (0 until tabs.childCount).flatMap { shownTexts(tabs.getChildAt(it)) })

        // Tapping the second group tab moves the pager to page 1.
        tap(tabs.getChildAt(1))
        assertEquals(1, activity.specsViewPager.currentItem)
        tapSpec(activity, "护照")
        idleUntil { "护照" in activity.specNameTv.text }
        // The chosen spec's name and pixel size appear in the header.
        assertEquals("已选规格：护照 390 x 567px", activity.specNameTv.text.toString())

        search(activity, "一寸")
        idleUntil { activity.searchRecyclerView.isShown }
        // Searching "一寸" lists both specs whose names contain it, in this order.
        assertEquals(listOf("一寸", "小一寸"), (0 until activity.searchRecyclerView.childCount)
            .map { activity.searchRecyclerView.getChildAt(it).findViewById<TextView>(R.id.specsTitleTv).text.toString() })
        tapSpec(activity, "小一寸")
        idleUntil { "小一寸" in activity.specNameTv.text }

        tap(activity.takePhotoBtn)
        // A progress dialog stays up while the photo is made and closes once the made image is
        // shown.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("证件照制作中"))
        idleUntil { activity.madePhotoImg.isShown && activity.madePhotoImg.drawable != null }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The server stores exactly one file under "made/", and the assertion below fixes its
        // size.
        val made = ImageIO.read(ByteArrayInputStream(backend.server.files.filterKeys { it.startsWith("made/") }.values.single()))
        assertEquals(260 to 378, made.width to made.height)
    }

    @Test
    fun explainsThePermissionsFirstAndPointsToTheSettingsWhenRefused() {
        val activity = open(granted = false)
        // Without granted permissions, an explanation dialog comes before any system request.
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(shownTexts(prompt.window!!.decorView).containsAll(listOf("权限申请", "需要使用相机权限和文件权限用来制作证件照的照片", "同意")))
        tap(prompt.findViewById<View>(R.id.commonConfirmBtn))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(camera.toList(), asked.requestedPermissions.toList())
        // Both requested permissions are refused, which brings up the settings hint. The screen
        // also shows its tip and disables the shutter.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        idle()
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("需要使用相机权限和文件权限用来制作证件照的照片，请在权限设置勾选页面,勾选相机和存储"))
        assertTrue(activity.permissionTipTv.isShown)
        assertFalse(activity.takePhotoBtn.isEnabled)
    }

    @Test
    fun showsWhatStopsThePhoto() {
        val activity = open()
        // Without a chosen spec, the album button only toasts.
        tap(activity.albumBtn)
        assertTrue(toasted("请先选择规格"))
        // A blank keyword is refused. An unknown one toasts "not found" and keeps the search list
        // hidden.
        search(activity, " ")
        assertTrue(toasted("请输入规格名称"))
        search(activity, "驾照")
        idleUntil { toasted("没有找到您搜索的规格") }
        assertFalse(activity.searchRecyclerView.isShown)

        search(activity, "身份证")
        idleUntil { activity.searchRecyclerView.isShown }
        tapSpec(activity, "身份证")
        idleUntil { "身份证" in activity.specNameTv.text }
        // A failed cutout toasts the server message, closes the progress dialog and leaves no made
        // photo.
        backend.server.failNext("cutout_beauty_cut/async", 500, "照片制作失败")
        pickFromAlbum(activity, activity.albumBtn, 300, 400)
        idleUntil { toasted("照片制作失败") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.madePhotoImg.isShown)

        backend.offline()
        search(activity, "护照")
        // Asserted without waiting: offline, the search toasts at once.
        assertTrue(toasted("未检测到网络"))
    }
}
