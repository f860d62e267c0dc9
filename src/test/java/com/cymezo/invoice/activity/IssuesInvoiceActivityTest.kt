/*
 * Tests the issue-invoice screen opened for one paid order. It covers a new title typed in place,
 * the field checks, the default title and the chooser dialog, edits returned from the add screen,
 * and titles that appear after an empty first load. open() waits until the view model's title
 * value is set, and results are read back from the backend's stored titles and invoices.
 */
package com.cymezo.invoice.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.invoice.R
import com.cymezo.invoice.vmodel.IssuesInvoiceViewModel
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class IssuesInvoiceActivityTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * These are lazy, so a test that calls backend.title(u, …) first creates the user. The order
     * only comes into being when open() builds the intent.
     */
    private val u by lazy { backend.invoiceUser() }
    private val order by lazy { backend.paidOrder(u) }
    private lateinit var screen: ActivityController<IssuesInvoiceActivity>

    /** The issue screen as ChooseOrderActivity opens it, once its titles have loaded. */
    private fun open(): IssuesInvoiceActivity {
        // The extras match what the chooser sends: a one-item order id list and that order's fee
        // as the total.
        val intent = Intent().putStringArrayListExtra("order_id", arrayListOf(order.order_id)).putExtra("total_price", order.fee)
        screen = Robolectric.buildActivity(IssuesInvoiceActivity::class.java, intent).setup()
        val activity = screen.get()
        // The title value is set even for a user with no titles, and the tests without titles rely
        // on this for open() to return.
        idleUntil { ViewModelProvider(activity)[IssuesInvoiceViewModel::class.java].title.value != null }
        return activity
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun issuesWithANewTitleAndTheSuccessDialogReturnsToTheMainScreen() {
        // The main and chooser screens exist alongside, so the success confirmation can be checked
        // to finish the chooser and issue screens but not the main one.
        val main = Robolectric.buildActivity(InvoiceMainActivity::class.java).setup().get()
        val issue = open()
        val choose = Robolectric.buildActivity(ChooseOrderActivity::class.java).setup().get()
        assertEquals("9.9元", issue.text(R.id.tvPrice))
        issue.type(R.id.etCompanyName, "测试科技有限公司")
        issue.type(R.id.etCompanyTaxNumber, "91110000600037341L")
        issue.type(R.id.etEmail, "fin@corp.cn")
        tap(issue.findViewById(R.id.btCommit))

        val dialog = shownDialog()
        // Issuing with typed fields saves the title on the server as well as an invoice for the
        // order's fee.
        assertEquals("测试科技有限公司", backend.server.titles.single().rise_name)
        assertEquals(order.fee, backend.server.invoices.single().fee)
        tap(dialog.findViewById(R.id.btConfirm))
        assertTrue(issue.isFinishing && choose.isFinishing)
        assertFalse(main.isFinishing)
        assertEquals(InvoiceMainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun newTitleChecksAndTheServersRefusalAreShown() {
        val issue = open()
        val commit = issue.findViewById<View>(R.id.btCommit)
        tap(commit)
        assertEquals("还没有输入公司名称", toast())
        issue.type(R.id.etCompanyName, "测试科技有限公司")
        tap(commit)
        assertEquals("还没有输入税号", toast())
        // Ticking personal hides the tax number and drops its check, so the next commit complains
        // about the email.
        tap(issue.findViewById(R.id.cbPersonal))
        assertEquals(View.GONE, issue.findViewById<View>(R.id.layoutCompanyTaxNumber).visibility)
        tap(commit)
        assertEquals("还没有输入邮箱", toast())
        issue.type(R.id.etEmail, "fin-at-corp")
        tap(commit)
        assertEquals("邮箱不合法", toast())

        issue.type(R.id.etEmail, "fin@corp.cn")
        backend.server.failNext("invoice/rise", 400, "抬头数量已达上限")
        tap(commit)
        idleUntil { toast() == "抬头数量已达上限" }
        assertTrue(backend.server.invoices.isEmpty())
    }

    @Test
    fun theDefaultTitleIsShownAndTheChooserPicksAnotherToIssueWith() {
        backend.title(u, "甲公司")
        backend.title(u, "乙公司", default = true, taxNo = "91310000MA1FL0XXXX")
        val issue = open()
        assertEquals("乙公司", issue.text(R.id.tvCompanyName))
        // The 18-character tax number is shown in groups of four, as 4+4+4+4+2.
        assertEquals("9131 0000 MA1F L0XX XX", issue.text(R.id.tvCompanyTaxNumber))
        assertEquals("企业单位", issue.text(R.id.tvTitleType))
        // With a saved title shown, the name input is hidden.
        assertEquals(View.GONE, issue.findViewById<View>(R.id.etCompanyName).visibility)

        tap(issue.findViewById(R.id.tvCompanyName))
        val rows = shownDialog().findViewById<RecyclerView>(R.id.rvTitle).rows(2)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.tvDefault).visibility)
        // Rows follow creation order, so the default is second. Tapping the first replaces the
        // shown title, and the invoice is then issued with it.
        tap(rows[0])
        assertEquals("甲公司", issue.text(R.id.tvCompanyName))

        tap(issue.findViewById(R.id.btCommit))
        shownDialog()
        assertEquals("甲公司", backend.server.invoices.single().rise_name)
    }

    @Test
    fun theChooserEditsATitleAndTheScreenReloadsIt() {
        backend.title(u, "甲公司", default = true)
        val issue = open()
        tap(issue.findViewById(R.id.tvCompanyName))
        val dialog = shownDialog()
        tap(dialog.findViewById(R.id.btAdd))
        val add = shadowOf(issue).nextStartedActivityForResult
        // Adding from the chooser starts the add screen for a result, with request code 1026 and
        // no title extra.
        assertEquals(1026 to null, add.requestCode to add.intent.getSerializableExtra("title"))

        // Editing passes the row's title, so the editor opens filled and sets RESULT_OK after
        // saving.
        tap(dialog.findViewById<RecyclerView>(R.id.rvTitle).rows(1)[0].findViewById(R.id.tvEdit))
        val edit = shadowOf(issue).nextStartedActivityForResult
        assertEquals(AddTitleActivity::class.java.name, edit.intent.component!!.className)
        val editor = Robolectric.buildActivity(AddTitleActivity::class.java, edit.intent).setup().get()
        assertEquals("甲公司", editor.text(R.id.etCompanyName))
        editor.type(R.id.etCompanyName, "甲公司（北京）")
        tap(editor.findViewById(R.id.btSave))
        idleUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // Delivering that result makes both the screen and the still-open dialog reload the edited
        // name.
        shadowOf(issue).receiveResult(edit.intent, Activity.RESULT_OK, null)
        idleUntil { issue.text(R.id.tvCompanyName) == "甲公司（北京）" }
        assertEquals("甲公司（北京）", dialog.findViewById<RecyclerView>(R.id.rvTitle).rows(1)[0].findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun aTitleLoadedAfterAnEmptyListIsTheOneIssuedWith() {
        open()
        backend.title(u, "甲公司")
        // The title is added after the first load found none. Recreating the screen loads it, and
        // issuing then uses it.
        val issue = screen.recreate().get()
        idleUntil { issue.text(R.id.tvCompanyName) == "甲公司" }
        tap(issue.findViewById(R.id.btCommit))
        shownDialog()
        assertEquals("甲公司", backend.server.invoices.single().rise_name)
    }
}
