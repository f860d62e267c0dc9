/*
 * Shows OrderDialog in a bare AppCompatActivity and checks its close button and its two order
 * entries. The electronic entry starts OrderListActivity, and the print entry starts
 * H5PrintWebPageActivity with a URL that the page then loads in its WebView.
 */
package com.cymezo.lwcamera.module.home.dialog

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.order.activity.H5PrintWebPageActivity
import com.cymezo.lwcamera.module.order.activity.OrderListActivity
import com.cymezo.testsupport.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderDialogTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Lazy, so the host is built on first use inside the test, after the rule has run its setup;
     * an eager initializer would run when JUnit constructs the instance, before rules apply.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    private fun show(): View {
        val dialog = OrderDialog.newInstance()
        dialog.show(host.supportFragmentManager, "orderDialog")
        // DialogFragment.show commits asynchronously; idling the main looper creates the dialog,
        // without which dialog!! would throw.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.dialog!!.window!!.decorView
    }

    @Test
    fun opensTheElectronicOrdersOrThePrintOrderPage() {
        backend.signIn()
        val sheet = show()
        assertTrue(shownTexts(sheet).containsAll(listOf("电子照订单", "冲印订单")))
        sheet.findViewById<View>(R.id.orderCloseImg).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing removes the dialog fragment, leaving no added fragment.
        assertFalse(host.supportFragmentManager.fragments.any { it.isAdded })
        show().findViewById<View>(R.id.eleOrderLayout).performClick()
        assertEquals(OrderListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        show().findViewById<View>(R.id.printOrderLayout).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(H5PrintWebPageActivity::class.java.name, intent.component!!.className)
        val url = Uri.parse(intent.getStringExtra("url"))
        // The print URL must carry route_to=order and payment=alipay as query parameters.
        assertEquals(listOf("order", "alipay"), listOf(url.getQueryParameter("route_to"), url.getQueryParameter("payment")))
        val page = Robolectric.buildActivity(H5PrintWebPageActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals(intent.getStringExtra("url"), shadowOf(web).lastLoadedUrl)
        // The page's WebView loads the passed URL as is, and its user agent ends with "
        // app/photoApp".
        assertTrue(web.settings.userAgentString.endsWith(" app/photoApp"))
    }
}
