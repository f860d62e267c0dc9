/*
 * Drives the crop flow: CropPhotoActivity looks up a size spec by id, takes a picture from the
 * album and crops it, then CropSaveActivity, built from the intent it starts, orders the crop and
 * opens PayActivity. cropped runs the whole first half and returns both activities, so each test
 * starts from a crop file at save.mCropPath. The last test walks the input checks and failures in
 * order: missing id, missing spec, unknown spec, missing photo, server error, deleted crop file
 * and offline mode, each ending in its own toast.
 */
package com.cymezo.lwcamera.module.crop.activity

import com.cymezo.lwcamera.module.order.activity.PayActivity
import com.cymezo.lwcamera.module.shoot.pickFromAlbum
import com.cymezo.lwcamera.module.shoot.tap
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import java.io.File
import javax.imageio.ImageIO
import kotlinx.android.synthetic.main.activity_crop_photo.*
import kotlinx.android.synthetic.main.activity_crop_save.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropPhotoActivityTest {
    @get:Rule
    val backend = BackendRule()

    /** The crop screen with spec [specId] found and a photo picked, cropped into the opened CropSaveActivity. */
    private fun cropped(specId: String = "4"): Pair<CropPhotoActivity, CropSaveActivity> {
        backend.signIn()
        val crop = Robolectric.buildActivity(CropPhotoActivity::class.java).setup().get()
        crop.specIdEt.setText(specId)
        tap(crop.specBtn)
        // The spec lookup answers asynchronously; cropping before specTv is filled is refused, as
        // showsWhatStopsTheCrop checks.
        idleUntil { crop.specTv.text.isNotEmpty() }
        // The picked picture is 600x600, so the crop has to change its aspect ratio to match the
        // spec.
        pickFromAlbum(crop, crop.albumBtn, 600, 600)
        tap(crop.cropBtn)
        // CropSaveActivity is built from the intent CropPhotoActivity started, so it receives the
        // same extras the app passes.
        return crop to Robolectric.buildActivity(CropSaveActivity::class.java, shadowOf(crop).nextStartedActivity).setup().get()
    }

    @Test
    fun cropsAPhotoToTheSpecOrdersItAndGoesToPay() {
        val (crop, save) = cropped()
        assertEquals("身份证：358 x 441px", crop.specTv.text.toString())
        assertEquals("像素大小：358 x 441px | 文件大小：40 KB以下", save.specInfoTv.text.toString())
        val cut = ImageIO.read(File(save.mCropPath))
        // Spec 4 is 358 x 441 px, so the saved crop must keep a width-to-height ratio of 358/441,
        // about 0.81, within 0.01, whatever its actual pixel size.
        assertEquals(358f / 441, cut.width.toFloat() / cut.height, 0.01f)

        tap(save.saveBtn)
        // Ordering goes through the server, so the test idles until the save screen starts its
        // next activity.
        idleUntil { shadowOf(save).peekNextStartedActivity() != null }
        val pay = shadowOf(save).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        // The orderId extra must name a server order whose fee equals the price extra and whose
        // px_size holds the spec's width and height as strings.
        val order = backend.server.orders.getValue(pay.getStringExtra("orderId")!!)
        assertEquals(order.fee, pay.getIntExtra("price", 0))
        assertEquals(listOf("358", "441"), order.px_size)
        // No dialog may be left showing once the order succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun backAndReChooseCloseTheSaveScreenAndDeleteTheCrop() {
        val (crop, save) = cropped()
        tap(save.reChooseBtn)
        assertEquals(CropPhotoActivity::class.java.name, shadowOf(save).nextStartedActivity.component!!.className)
        assertTrue(crop.isFinishing)
        assertTrue(save.isFinishing)
        // A second save screen built from the same intent tests the back button, since the first
        // screen is already finishing.
        val again = Robolectric.buildActivity(CropSaveActivity::class.java, save.intent).setup()
        tap(again.get().btn_back)
        assertTrue(again.get().isFinishing)
        again.destroy()
        // Destroying the screen after back must delete the crop file at the path both save screens
        // share.
        assertFalse(File(save.mCropPath).exists())
    }

    @Test
    fun showsWhatStopsTheCrop() {
        backend.signIn()
        val crop = Robolectric.buildActivity(CropPhotoActivity::class.java).setup().get()
        tap(crop.specBtn)
        assertTrue(toasted("请输入规格编号"))
        tap(crop.cropBtn)
        assertTrue(toasted("请先查询规格"))
        crop.specIdEt.setText("99")
        tap(crop.specBtn)
        // Spec 99 is unknown to the server, so the lookup error prefix is followed directly by the
        // server's message.
        idleUntil { toasted("获取规格信息出错，请稍后重试规格不存在") }
        crop.specIdEt.setText("1")
        tap(crop.specBtn)
        idleUntil { crop.specTv.text.isNotEmpty() }
        tap(crop.cropBtn)
        assertTrue(toasted("未选择照片"))

        val (_, save) = cropped("1")
        // The order request is made to fail with 500, and the toast appends the server's message
        // to the app's own prefix.
        backend.server.failNext("crop_creation_order", 500, "服务器繁忙")
        tap(save.saveBtn)
        idleUntil { toasted("裁剪生成订单异常 服务器繁忙") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        File(save.mCropPath).delete()
        tap(save.saveBtn)
        // With the crop file gone, saving is refused at once, without any idling, and again no
        // dialog stays open.
        assertTrue(toasted("生成图片错误，请稍后再试"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Offline mode is checked last; its toast also appears without idling.
        backend.offline()
        tap(save.saveBtn)
        assertTrue(toasted("未检测到网络"))
    }
}
