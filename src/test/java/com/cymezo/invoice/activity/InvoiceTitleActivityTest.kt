/*
 * Exercises the invoice title list and its add/edit screen. It covers adding a personal title from
 * an empty list, the list reloading on resume with the new title as default, and editing that
 * title. It also covers the add screen's field checks in order, followed by a server refusal.
 */
package com.cymezo.invoice.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.invoice.R
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InvoiceTitleActivityTest {
    @get:Rule
    val backend = BackendRule()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun addsAndEditsTitlesAndTheListReloads() {
        backend.invoiceUser()
        val controller = Robolectric.buildActivity(InvoiceTitleActivity::class.java).setup()
        val list = controller.get()
        // The empty layout being shown means the first load, for a user with no titles, has
        // completed.
        idleUntil { list.findViewById<View>(R.id.layoutEmpty).isShown }

        tap(list.findViewById(R.id.btAdd))
        val add = Robolectric.buildActivity(AddTitleActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Ticking personal hides the tax number field, so only the name and email are typed.
        tap(add.findViewById(R.id.cbPersonal))
        assertEquals(View.GONE, add.findViewById<View>(R.id.layoutCompanyTaxNumber).visibility)
        add.type(R.id.etCompanyName, "张三")
        add.type(R.id.etEmail, "zhang@mail.cn")
        tap(add.findViewById(R.id.btSave))
        idleUntil { add.isFinishing }

        // The list is paused and resumed, as when returning from the add screen, before the new
        // row is read.
        controller.pause().resume()
        val row = list.findViewById<RecyclerView>(R.id.rvTitle).rows(1)[0]
        // A personal title shows the personal label where a tax number would be, and the first
        // title is marked default.
        assertEquals(listOf("张三", "个人"), listOf(row.text(R.id.tvTitle), row.text(R.id.tvCompanyTaxNumber)))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvDefault).visibility)

        tap(row)
        val edit = Robolectric.buildActivity(AddTitleActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Opening a row reuses the add screen, now with the edit heading.
        assertEquals("编辑抬头", edit.findViewById<TextView>(R.id.tvTitle).text)
        edit.type(R.id.etCompanyName, "张三丰")
        tap(edit.findViewById(R.id.btSave))
        idleUntil { edit.isFinishing }
        controller.pause().resume()
        idleUntil { list.findViewById<RecyclerView>(R.id.rvTitle).rows(1)[0].text(R.id.tvTitle) == "张三丰" }
    }

    @Test
    fun addTitleChecksAndTheServersRefusalAreShown() {
        backend.invoiceUser()
        val add = Robolectric.buildActivity(AddTitleActivity::class.java).setup().get()
        val save = add.findViewById<View>(R.id.btSave)
        tap(save)
        // The checks run in order: name, tax number, email presence, then email format. fin@corp
        // fails the format check.
        assertEquals("还没有输入公司名称", toast())
        add.type(R.id.etCompanyName, "测试科技有限公司")
        tap(save)
        assertEquals("还没有输入税号", toast())
        add.type(R.id.etCompanyTaxNumber, "91110000600037341L")
        tap(save)
        assertEquals("还没有输入邮箱", toast())
        add.type(R.id.etEmail, "fin@corp")
        tap(save)
        assertEquals("邮箱不合法", toast())

        add.type(R.id.etEmail, "fin@corp.cn")
        // The server's 400 message becomes the toast, and the screen stays open.
        backend.server.failNext("invoice/rise", 400, "抬头已存在")
        tap(save)
        idleUntil { toast() == "抬头已存在" }
        assertFalse(add.isFinishing)
    }
}
