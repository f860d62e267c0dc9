/*
 * Lets the user pick or create an invoice title and then requests an invoice for the order ids
 * passed in the intent. loadTitle feeds the title observer: an empty list switches to new-title
 * mode with an editable form, otherwise fillText shows one saved title read-only and records its
 * id. commit then either validates the form and adds a title, whose success observer issues the
 * invoice with the returned rise id, or issues the invoice directly with titleId. A successful
 * issue shows a dialog that can only be closed through its listener, which calls
 * InvoiceActivityStack.finishAllExceptMainAndReturn.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cymezo.invoice.R
import com.cymezo.invoice.dialog.ChooseTitleDialog
import com.cymezo.invoice.dialog.RequestCommitDialog
import com.cymezo.invoice.net.model.AddTitleResult
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.TitleBody
import com.cymezo.invoice.vmodel.IssuesInvoiceViewModel
import com.lxj.xpopup.XPopup
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_issue_invoice.*

class IssuesInvoiceActivity : BaseInvoiceActivity() {
    private  var orderId: ArrayList<String>? = null
    private var totalPrice = 0
    private var chooseTitleDialog: ChooseTitleDialog? = null
    private val model by viewModels<IssuesInvoiceViewModel>()
    // Id of the saved title that commit sends when not in new-title mode; set only by fillText.
    private var titleId = 0
    private var newTitleMode = false
    // Passed to model.getHeaderData on each title reload; null until fillText first runs.
    private var currentTitleId: Int? = null
    override fun contentViewId(): Int {
        return R.layout.activity_issue_invoice
    }

    @SuppressLint("SetTextI18n")
    override fun initUI() {
        orderId = intent.getStringArrayListExtra("order_id")
        totalPrice = intent.getIntExtra("total_price", 0)
        super.initUI()
        // Without order ids or a non-zero price there is nothing to invoice, so the screen closes.
        if (orderId.isNullOrEmpty() || totalPrice == 0){
            finish()
        }
        // The price is divided by 100 as a Double, so 1250 shows as "12.5" and 1200 as "12.0"
        // before the unit suffix.
        tvPrice.text = totalPrice.toDouble().div(100).toString() + "元"
    }

    override fun initEvent() {
        super.initEvent()
        btCommit.onClickListener(1000) {
            commit()
        }
        tvCompanyName.onClickListener {
            showTitleDialog()
        }
        cbPersonal.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                layoutCompanyTaxNumber.visibility = View.GONE
                // The tax number is cleared so a personal title built in commit carries an empty
                // tax number even though the field is hidden.
                etCompanyTaxNumber.setText("")
                tvCompanyNameTitle.setText("抬头名称")
                etCompanyName.hint = "输入抬头名称（必填）"
            } else {
                layoutCompanyTaxNumber.visibility = View.VISIBLE
                tvCompanyNameTitle.setText("公司名称")
                etCompanyName.hint = "输入公司名称（必填）"
            }
        }
    }
    private fun commit() {
        // Validation stops at the first failing check and shows a warning for that field only.
        if (newTitleMode){//新增抬头
            if (etCompanyName.text.toString().isBlank()) {
                Toasty.warning(this, "还没有输入公司名称").show()
                return
            }
            if (cbCompany.isChecked) {
                if (etCompanyTaxNumber.text.isBlank()) {
                    Toasty.warning(this, "还没有输入税号").show()
                    return
                }
            }
            if (etEmail.text.toString().isBlank()){
                Toasty.warning(this, "还没有输入邮箱").show()
                return
            }
            if (!etEmail.text.isEmail()) {
                Toasty.warning(this, "邮箱不合法").show()
                return
            }
            // Type 0 is a company and 1 a personal title; fillText reads the same codes.
            val riseType = if (cbCompany.isChecked) 0 else 1
            val titleBody = TitleBody(
                riseType,
                etCompanyName.text.toString(),
                etCompanyTaxNumber.text.toString(),
                true,
                etEmail.text.toString(),
                etCompanyAddress.text.toString(),
                etCompanyPhone.text.toString(),
                etBank.text.toString(),
                etBankAccount.text.toString()
            )
            model.addTitle(titleBody)
        }else{//使用已有抬头
            // Reuses the title chosen in fillText; no form fields are read on this path.
            model.issuesInvoice(titleId,orderId!!)
        }
    }

    override fun dataProcessing() {
        super.dataProcessing()
        // Any error value shows the same fixed toast, whatever its text.
        model.errorMessage.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                Toast.makeText(this@IssuesInvoiceActivity, "网络超时", Toast.LENGTH_SHORT).show()
            }
        })
        model.title.observe(this, object : Observer<Title> {
            override fun onChanged(t: Title) {
                if (t.isSuccess) {
                    // No saved titles: the editable form stays visible and the next commit creates
                    // a title.
                    if (t.getData().isNullOrEmpty()){
                        newTitleMode = true
                    }else{
                        // Reloads keep the title picked before through currentTitleId, as chosen
                        // by getHeaderData.
                        fillText(model.getHeaderData(t.getData()!!,currentTitleId))
                        // Keeps an open chooser's list in step with the reloaded titles.
                        if (chooseTitleDialog != null && chooseTitleDialog!!.isShow) {
                            chooseTitleDialog!!.update(t.getData()!!)
                        }
                    }
                }
            }
        })
        model.issuesResult.observe(this, object : Observer<BaseResponse> {
            override fun onChanged(t: BaseResponse) {
                if (t.isSuccess) {
                    val builder = XPopup.Builder(this@IssuesInvoiceActivity)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    val dialog = RequestCommitDialog(this@IssuesInvoiceActivity)
                    // The dialog cannot be dismissed by back or outside touch, so this listener is
                    // the way out of the flow.
                    dialog.setListener {
                        InvoiceActivityStack.finishAllExceptMainAndReturn()
                    }
                    builder.asCustom(dialog)
                        .show()
                }
            }
        })
        model.addTitleResult.observe(this, object : Observer<AddTitleResult> {
            override fun onChanged(t: AddTitleResult) {
                Log.d(TAG, "dataProcessing: " + t.isSuccess)
                if (t.isSuccess){
                    // The new title's id goes straight into the issue request, so one commit in
                    // new-title mode makes two requests in sequence.
                    model.issuesInvoice(t.getRise_id(),orderId!!)
                }else{
                    Toast.makeText(this@IssuesInvoiceActivity, t.getError() ?: "失败", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Starts the first title load; the observers registered above handle its result.
        model.loadTitle()
    }

    // Switches the form to show an existing title read-only; titleId becomes the title used by a
    // later commit(), also after an empty first load had switched it to creating a new title.
    private fun fillText(bean: Title.DataBean) {
        etBank.visibility = View.GONE
        etBankAccount.visibility = View.GONE
        etCompanyAddress.visibility = View.GONE
        etCompanyName.visibility = View.GONE
        tvCompanyName.visibility = View.VISIBLE
        etCompanyTaxNumber.visibility = View.GONE
        etCompanyPhone.visibility = View.GONE
        etEmail.visibility = View.GONE
        radioGroup.visibility = View.GONE
        newTitleMode = false
        titleId = bean.getRise_id()
        currentTitleId = bean.getRise_id()

        tvCompanyName.text = bean.getRise_name()
        tvBank.text = bean.getBank_name().valueOrUnfilled()
        tvBankAccount.text = bean.getBank_id()?.addSpace().valueOrUnfilled()
        tvPhone.text = bean.getCompany_phone()?.addSpace().valueOrUnfilled()
        tvTitleType.text = if (bean.getRise_type() == 0) "企业单位" else "个人/非企业单位"
        layoutCompanyTaxNumber.visibility =
            if (bean.getRise_type() == 0) View.VISIBLE else View.GONE
        tvCompanyAddress.text = bean.getAddress().valueOrUnfilled()
        tvCompanyTaxNumber.text = bean.getRise_key()?.addSpace()
        tvEmail.text = bean.getEmail()
    }

    // Null, empty or whitespace-only values show a placeholder instead of a blank field.
    private fun String?.valueOrUnfilled():String{
            return if (this.isNullOrBlank()){
                "未填写"
            }else{
                this
            }
    }

    private fun showTitleDialog() {
        // The chooser opens only after a title load has produced a value; before that the tap does
        // nothing.
        val value = model.title.value
        if (value != null) {
            chooseTitleDialog = ChooseTitleDialog(this, value.getData()!!)
            chooseTitleDialog!!.setOnChooseTitleListener {
                fillText(it)
            }
            XPopup.Builder(this)
                .enableDrag(false)
                .asCustom(chooseTitleDialog)
                .show()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After that result returns OK, titles are reloaded, and the title observer refills the
        // form and updates any open chooser.
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            model.loadTitle()
        }
    }

}
