/*
 * Robolectric tests for the order list screen, run against the fake backend from BackendRule. Each
 * test signs in and seeds orders on the server. It then waits until the list shows exactly the
 * expected order numbers before it taps rows, tabs or dialog buttons. The helpers read every shown
 * text in the window, pick tab and row views, and take the next started intent off Robolectric's
 * queue. The activity is built lazily, so anything a test seeds before the first use of `activity`
 * is already there on the first load.
 */
package com.cymezo.lwcamera.module.order.activity

import android.Manifest
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.home.activity.CustomerActivity
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.home.shownView
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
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

@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {
    /**
     * A fresh backend for each test. Its `server` holds the orders, sent mails and one-shot
     * failures that the tests seed and inspect.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Lazy, so the activity is created and brought to resumed only on first use, after the test
     * has signed in and seeded its orders.
     */
    private val controller by lazy { Robolectric.buildActivity(OrderListActivity::class.java).setup() }
    private val activity by lazy { controller.get() }

    private fun texts() = shownTexts(activity.window.decorView)
    /**
     * `!!` fails if the index is past the tab count. The tests rely on tab 1 listing only unpaid
     * orders and tab 2 only paid ones.
     */
    private fun tab(i: Int) = activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.select()
    /**
     * The view holder is null for a row that is not laid out, so `!!` fails there rather than
     * returning a wrong view.
     */
    private fun row(i: Int) = activity.findViewById<RecyclerView>(R.id.orderRecyclerView).findViewHolderForAdapterPosition(i)!!.itemView
    private fun tap(row: Int, id: Int) = row(row).findViewById<View>(id).performClick()
    /**
     * Each call removes the intent it returns, so successive calls give the started activities in
     * order.
     */
    private fun started() = shadowOf(activity).nextStartedActivity
    private fun dialog(tag: String): View {
        // Drains the main looper so a just-shown dialog's fragment transaction is committed before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /**
     * Polls for up to 30 s until the order-number texts equal the given ids in that exact order.
     * For example, `loaded("a", "b")` waits for ["订单编号：\na", "订单编号：\nb"], and `loaded()` waits for
     * an empty list.
     */
    private fun loaded(vararg ids: String) = idleUntil(30_000) { texts().filter { it.startsWith("订单编号") } == ids.map { "订单编号：\n$it" } }

    @Test
    fun listsTheOrdersWithTheStateFilter() {
        val user = backend.signIn()
        val unpaid = backend.server.addOrder(user.key)
        val paid = backend.server.addOrder(user.key, specId = 4)
        backend.server.markPaid(paid.order_id)
        // The server's order object is changed before the activity first loads, so the list shows
        // the extra spec text in brackets.
        paid.spec_add_params = mapOf("exp" to "加急50%")
        // The order added later is expected on the first row.
        loaded(paid.order_id, unpaid.order_id)
        // The total is fee / 100 with two decimals, so a fee of 990 would read "总价：¥9.90".
        assertTrue(texts().containsAll(listOf("身份证(加急50%)", "已支付", "一寸", "未支付", String.format("总价：¥%.2f", unpaid.fee / 100.0))))
        // A paid row ends with delete and save. The unpaid row below ends with delete, cancel,
        // print and pay.
        assertEquals(listOf("删除", "保存"), shownTexts(row(0)).takeLast(2))
        assertEquals(listOf("删除", "取消订单", "冲印", "去支付"), shownTexts(row(1)).takeLast(4))
        tab(1)
        loaded(unpaid.order_id)
        tab(2)
        loaded(paid.order_id)
    }

    @Test
    fun emptyListOffersShooting() {
        // No orders are seeded, so the empty state appears, and its shooting button opens the
        // camera screen.
        backend.signIn()
        idleUntil(30_000) { "空空如也，快去拍一张吧！" in texts() }
        shownView(activity.window.decorView, "拍摄证件照")!!.performClick()
        assertEquals(NewCameraXActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun deleteAndCancelRemoveTheRowAfterConfirming() {
        val user = backend.signIn()
        val first = backend.server.addOrder(user.key)
        val second = backend.server.addOrder(user.key)
        loaded(second.order_id, first.order_id)
        // Row 0 is `second`, the newer order. Confirming the dialog leaves only `first`.
        // Cancelling that one empties both the list and the server.
        tap(0, R.id.deleteTv)
        assertTrue("确认删除订单吗？" in shownTexts(dialog("deleteDialog")))
        shownView(dialog("deleteDialog"), "确定")!!.performClick()
        loaded(first.order_id)
        tap(0, R.id.cancelOrderBtn)
        assertTrue("确认取消订单吗？" in shownTexts(dialog("cancelDialog")))
        shownView(dialog("cancelDialog"), "确定")!!.performClick()
        loaded()
        assertTrue(backend.server.orders.isEmpty())
    }

    @Test
    fun payDetailAndCustomerServiceOpenAndTheListReloadsOnReturn() {
        val user = backend.signIn()
        val order = backend.server.addOrder(user.key)
        loaded(order.order_id)
        tap(0, R.id.goPayBtn)
        val pay = started()
        // The pay intent carries the order id and the fee as the price extra.
        assertEquals(listOf(PayActivity::class.java.name, order.order_id, order.fee),
            listOf(pay.component!!.className, pay.getStringExtra("orderId"), pay.getIntExtra("price", 0)))
        tap(0, R.id.content)
        assertEquals(order.order_id, started().getStringExtra("orderId"))
        activity.findViewById<View>(R.id.customerBtn).performClick()
        assertEquals(CustomerActivity::class.java.name, started().component!!.className)

        backend.server.markPaid(order.order_id)
        // Cycles the lifecycle as if the user came back from another screen. The list reloads on
        // return and picks up the paid state set just above.
        controller.pause().stop().restart().start().resume()
        idleUntil { "已支付" in texts() }
    }

    @Test
    fun savesOrMailsAPaidOrder() {
        val user = backend.signIn()
        val order = backend.server.addOrder(user.key)
        backend.server.markPaid(order.order_id)
        loaded(order.order_id)
        tap(0, R.id.saveEleBtn)
        val save = dialog("saveDialog")
        assertTrue("提取码：${backend.server.orders.getValue(order.order_id).extraction_code}" in shownTexts(save))
        // An invalid address is rejected with a toast before anything is sent. The valid one
        // produces exactly one mail on the server, carrying the typed title.
        save.findViewById<EditText>(R.id.mailEt).setText("not-a-mail")
        shownView(save, "发送到邮箱")!!.performClick()
        assertTrue(toasted("请输入正确的邮箱地址"))
        save.findViewById<EditText>(R.id.mailEt).setText("me@example.com")
        save.findViewById<EditText>(R.id.mailTitleEt).setText("证件照")
        shownView(save, "发送到邮箱")!!.performClick()
        idleUntil { toasted("邮件已发送，请注意查收") && backend.server.mails.single().get("mail_title").asString == "证件照" }

        // Storage permissions are granted only before the album save, which needs them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(0, R.id.saveEleBtn)
        shownView(dialog("saveDialog"), "保存到相册")!!.performClick()
        idleUntil { toasted("照片已保存到相册") }
    }

    @Test
    fun printGetsThePrintKeyForThePrintPageAndOneOfSeveralPhotosIsPicked() {
        val user = backend.signIn()
        val single = backend.server.addOrder(user.key)
        // Posts a second order straight through the app's HTTP service on the IO dispatcher.
        // `back_number` -1 asks for an order that carries several photos.
        val body = """{"serial_number":"${single.serial_number}","back_number":-1,"is_fair":false,"change_clothes":false}"""
        val several = runBlocking(Dispatchers.IO) {
            HttpFactory.getService().postEleOrder(body.toRequestBody("application/json".toMediaType()))!!.order_id!!
        }
        // The order posted directly is newer, so it is row 0 and `single` is row 1.
        loaded(several, single.order_id)
        tap(1, R.id.goPrintBtn)
        val print = started()
        // the server gives no print key for an unpaid order
        Robolectric.buildActivity(H5PrintWebPageActivity::class.java, print).setup()
        idleUntil { toasted("订单未支付") }
        backend.server.markPaid(single.order_id)
        backend.server.markPaid(several)
        // Builds the print page again from the same intent now that the order is paid. This time
        // it gets a key and loads the print URL into its WebView.
        val web = Robolectric.buildActivity(H5PrintWebPageActivity::class.java, print).setup().get().findViewById<WebView>(R.id.webView)
        idleUntil { shadowOf(web).lastLoadedUrl != null }
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith("https://print.example/ipd/?token=") && "&image_key=print-" in url)
        // The page's user agent must end with the app marker that the print site expects.
        assertTrue(web.settings.userAgentString.endsWith(" app/photoApp"))

        // The several-photo order opens a picker dialog instead of the print page directly.
        tap(0, R.id.goPrintBtn)
        val picker = dialog("printDialog")
        val photos = picker.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, photos.adapter!!.itemCount)
        // Scrolling by one item width brings the second photo to the centre.
        photos.smoothScrollBy(photos.getChildAt(0).width, 0)
        // the photo that comes to the centre carries the mask
        idleUntil { photos.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.view_mask).isShown }
        shownView(picker, "选择这张去冲印")!!.performClick()
        // The picked position is passed on as `back_number`.
        assertEquals(1, started().getIntExtra("back_number", -1))
    }

    @Test
    fun errorsAndNoNetworkShowTheirStateAndRetry() {
        val user = backend.signIn()
        val order = backend.server.addOrder(user.key)
        // Makes the next list request fail with a 500 and a message. The screen shows its error
        // state, toasts the server message, and the refresh button reloads it.
        backend.server.failNext("multi_back_ele_order", 500, "服务器繁忙")
        idleUntil(30_000) { "哎呀，出错了，刷新重试一下" in texts() && toasted("服务器繁忙") }
        shownView(activity.window.decorView, "刷新一下")!!.performClick()
        loaded(order.order_id)

        // A failed delete leaves the order on the server.
        backend.server.failNext("delete_ele_order/${order.order_id}", 500, "删除失败")
        tap(0, R.id.deleteTv)
        shownView(dialog("deleteDialog"), "确定")!!.performClick()
        idleUntil { toasted("删除失败") }
        assertTrue(order.order_id in backend.server.orders)

        // With the next list response dropped, switching tabs shows the generic fetch-failure
        // toast rather than a server message.
        backend.server.dropNext("multi_back_ele_order")
        tab(2)
        idleUntil { toasted("获取电子照信息失败") }
        // Offline, the next tab switch shows the network hint instead of a list.
        backend.offline()
        tab(1)
        idleUntil { "请检查网络设置或稍后重试" in texts() }
    }
}
