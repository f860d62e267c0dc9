/*
 * Screen that fills a title form, from the passed title when editing, checks it, and hands it to
 * AddTitleViewModel, which adds or updates it; the activity closes on a successful reply.
 */
package com.cymezo.invoice.activity

import android.app.Activity
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cymezo.invoice.R
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.TitleBody
import com.cymezo.invoice.vmodel.AddTitleViewModel
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_add_title.*

/**
 * Adds a title, or edits the one passed as the extra "title"; RESULT_OK once saved.
 */
class AddTitleActivity : BaseInvoiceActivity() {

    private val model by viewModels<AddTitleViewModel>()

    // Read on first use; with no "title" extra it is null and the screen stays in add mode.
    private val title by lazy { intent.getSerializableExtra("title") as Title.DataBean? }

    override fun contentViewId() = R.layout.activity_add_title

    override fun initUI() {
        super.initUI()
        // Without a title to edit, the form keeps its layout defaults.
        val bean = title ?: return
        tvTitle.text = "编辑抬头"
        (if (bean.rise_type == 0) cbCompany else cbPersonal).isChecked = true
        // Set here because the checkbox listener is only attached later in initEvent, so checking
        // a box above does not toggle the field.
        layoutCompanyTaxNumber.visibility = if (bean.rise_type == 0) View.VISIBLE else View.GONE
        etCompanyName.setText(bean.rise_name)
        etCompanyTaxNumber.setText(bean.rise_key)
        etEmail.setText(bean.email)
        etCompanyAddress.setText(bean.address)
        etCompanyPhone.setText(bean.company_phone)
        etBank.setText(bean.bank_name)
        etBankAccount.setText(bean.bank_id)
        cbDefault.isChecked = bean.state == 1
    }

    override fun initEvent() {
        super.initEvent()
        cbPersonal.setOnCheckedChangeListener { _, isChecked ->
            layoutCompanyTaxNumber.visibility = if (isChecked) View.GONE else View.VISIBLE
        }
        // Taps within 1000 ms of an accepted one are ignored, so one save cannot be sent twice.
        btSave.onClickListener(1000) { save() }
    }

    override fun dataProcessing() {
        super.dataProcessing()
        // Any failure shows the same timeout message; the text in errorMessage is not shown.
        model.errorMessage.observe(this, Observer { Toasty.error(this, "网络超时，请重试").show() })
        model.saveResult.observe(this, Observer {
            if (it.isSuccess) {
                setResult(Activity.RESULT_OK)
                finish()
            } else Toasty.error(this, it.error ?: "失败").show()
        })
    }

    private fun save() {
        val company = cbCompany.isChecked
        // The first failing check wins; for a personal title the tax number is not required, so a
        // blank one passes.
        val warning = when {
            etCompanyName.text.isBlank() -> "还没有输入公司名称"
            company && etCompanyTaxNumber.text.isBlank() -> "还没有输入税号"
            etEmail.text.isBlank() -> "还没有输入邮箱"
            !etEmail.text.isEmail() -> "邮箱不合法"
            else -> null
        }
        if (warning != null) {
            Toasty.warning(this, warning).show()
            return
        }
        // A null rise_id makes the model add a new title; the tax number is sent empty for a
        // personal title.
        model.save(title?.rise_id, TitleBody(
            if (company) 0 else 1,
            etCompanyName.text.toString(),
            if (company) etCompanyTaxNumber.text.toString() else "",
            cbDefault.isChecked,
            etEmail.text.toString(),
            etCompanyAddress.text.toString(),
            etCompanyPhone.text.toString(),
            etBank.text.toString(),
            etBankAccount.text.toString()
        ))
    }
}
