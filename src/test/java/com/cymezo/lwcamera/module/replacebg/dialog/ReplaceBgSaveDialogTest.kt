/*
 * Tests the save dialog for a photo made on new backgrounds. `open()` signs in and builds
 * MainActivity, which caches the promo coupons under "promoCodeJson". It loads the app switch
 * config, uploads a generated JPEG, has the server make the photo, and shows ReplaceBgSaveDialog
 * over a CropPhotoActivity host. The expected prices come from the server config: 9.90 for one
 * background and 5.00 extra for all of them. A coupon chosen through CouponActivity lowers the
 * total on the pay button.
 */
package com.cymezo.lwcamera.module.replacebg.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.ReplaceBean
import com.cymezo.lwcamera.module.crop.activity.CropPhotoActivity
import com.cymezo.lwcamera.module.home.activity.CouponActivity
import com.cymezo.lwcamera.module.home.activity.MainActivity
import com.cymezo.lwcamera.module.order.activity.PayActivity
import com.cymezo.lwcamera.module.replacebg.mvp.presenter.ConfigHandler
import com.cymezo.lwcamera.module.replacebg.mvp.presenter.loadAppSwitch
import com.cymezo.lwcamera.module.replacebg.mvp.presenter.loadUploadAddress
import com.cymezo.lwcamera.module.replacebg.mvp.presenter.makePhoto
import com.cymezo.lwcamera.module.replacebg.mvp.presenter.uploadPic
import com.cymezo.lwcamera.module.shoot.tap
import com.cymezo.lwcamera.util.CouponManager
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReplaceBgSaveDialogTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Both are set by `open()`, which each test calls first.
     */
    private lateinit var host: CropPhotoActivity
    private lateinit var dialog: ReplaceBgSaveDialog

    private fun text(id: Int) = dialog.requireView().findViewById<TextView>(id).text.toString()

    /** A signed-in user holding the home screen's promo coupons, the server prices, and a photo made on 3 backgrounds. */
    private fun open() {
        backend.signIn()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The dialog reads its coupon count from this cache, so it must be filled before the
        // dialog is shown.
        idleUntil { SPStaticUtils.getString("promoCodeJson").isNotEmpty() }
        // Runs the upload-address, upload and make-photo calls directly, and keeps the made-photo
        // bean for the dialog.
        val bean: ReplaceBean = runBlocking {
            ConfigHandler(loadAppSwitch()!!)
            val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", it) }
            val address = loadUploadAddress()!!
            // The upload must succeed before `makePhoto` can use the address key.
            assertTrue(uploadPic(photo.toByteArray(), address.url).isSuccessful)
            makePhoto(address.key)!!
        }
        host = Robolectric.buildActivity(CropPhotoActivity::class.java).setup().get()
        dialog = ReplaceBgSaveDialog.newInstance(1, bean)
        dialog.show(host.supportFragmentManager, null)
        // Idling lets the dialog fragment create its view before `requireView()` is called.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * The coupon row starts CouponActivity. Building it from that intent and tapping the first
     * row's use button hands the chosen coupon back to the dialog.
     */
    private fun chooseFirstCoupon() {
        tap(dialog.requireView().findViewById(R.id.couponLayout))
        val coupons = Robolectric.buildActivity(CouponActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        tap(coupons.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById(R.id.goUseTv))
    }

    @Test
    fun ordersOneOrAllBackgroundsLessTheChosenCouponAndGoesToPay() {
        open()
        val colors = dialog.requireView().findViewById<RecyclerView>(R.id.colorRecyclerView)
        // A single background costs 9.90. Switching to all backgrounds shows three colours and
        // adds 5.00, so the total becomes 14.90.
        assertEquals("¥9.90", text(R.id.priceTv))
        assertEquals("¥5.00", text(R.id.multiBackgroundPriceTv))
        assertEquals("支付9.90元 保存电子照", text(R.id.okBtn))
        assertEquals("2张可用", text(R.id.couponTv))
        assertEquals(1, colors.adapter!!.itemCount)

        tap(dialog.requireView().findViewById(R.id.multiBackgroundLayout))
        assertEquals(3, colors.adapter!!.itemCount)
        assertEquals("支付14.90元 保存电子照", text(R.id.okBtn))

        chooseFirstCoupon()
        // The first coupon takes off 3.00, so 14.90 becomes 11.90.
        assertEquals("-¥3.00", text(R.id.couponTv))
        assertEquals("支付11.90元 保存电子照", text(R.id.okBtn))

        tap(dialog.requireView().findViewById(R.id.okBtn))
        idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val pay = shadowOf(host).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        // The price extra is the total times 100 (11.90 → 1190). `back_number` -1 marks the
        // all-backgrounds order.
        assertEquals(1190, pay.getIntExtra("price", 0))
        assertEquals(-1, backend.server.orders.getValue(pay.getStringExtra("orderId")!!).back_number)
        // Placing the order uses up the coupon, leaving one of the two cached coupons.
        assertEquals(1, CouponManager.getCoupons(0)!!.size)
    }

    @Test
    fun anOrderErrorKeepsTheCouponAndRestoresThePrice() {
        open()
        chooseFirstCoupon()
        // One background less the 3.00 coupon gives 9.90 − 3.00 = 6.90.
        assertEquals("支付6.90元 保存电子照", text(R.id.okBtn))
        backend.server.failNext("ele_order", 500, "订单创建失败")
        tap(dialog.requireView().findViewById(R.id.okBtn))
        idleUntil { toasted("订单创建失败") }
        // On a failed order, the loading dialog closes, the price goes back to 9.90, and both
        // coupons stay cached.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("支付9.90元 保存电子照", text(R.id.okBtn))
        assertEquals(2, CouponManager.getCoupons(0)!!.size)

        tap(dialog.requireView().findViewById(R.id.closeImg))
        // The close button removes the dialog fragment.
        assertFalse(dialog.isAdded)
    }
}
