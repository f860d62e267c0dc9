/*
 * Adds issuing invoices and creating titles to the inherited title loading, posting each reply to
 * its own LiveData, and chooses which title to preselect. When more than one title exists, the
 * choice tries the previous title id first, then the first title with state 1, then the first
 * title.
 */
package com.cymezo.invoice.vmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.getInvoiceApi
import com.cymezo.invoice.net.model.AddTitleResult
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.InvoiceBody
import com.cymezo.invoice.net.request.TitleBody

class IssuesInvoiceViewModel : InvoiceTitleViewModel() {

    val issuesResult = MutableLiveData<BaseResponse>()
    val addTitleResult = MutableLiveData<AddTitleResult>()

    /**
     * 只有一个抬头的情况下抬头为默认抬头
     * 不止一个抬头时：
     * 上次选中的抬头为选中抬头，
     * 否则默认抬头为选中抬头
     * 以上情况都没有，则第一个抬头为选中抬头
     */
    fun getHeaderData(
        data: List<Title.DataBean>,
        currentTitleId: Int?
    ): Title.DataBean = data.let {
        // A single title is returned as it is, and an empty list makes first() throw. Example:
        // titles with ids 3 and 5, current id 9 and neither in state 1 yields the title with id 3.
        if (it.size > 1) {
            if (currentTitleId != null) {
                getCurrentHeader(data, currentTitleId)?.let { return@getHeaderData it }
            }
            return getDefaultHeader(data) ?: it.first()
        }
        data.first()
    }

    fun issuesInvoice(titleId: Int, orders: List<String>) = launch {
        val invoice = InvoiceBody(titleId, orders)
        issuesResult.value = getInvoiceApi().issueInvoice(invoice)
    }

    fun addTitle(title: TitleBody) = launch {
        addTitleResult.value = getInvoiceApi().addTitle(title)
    }


    private fun getDefaultHeader(data: List<Title.DataBean>): Title.DataBean? {
        data.forEach {
            if (it.state == 1) {
                return@getDefaultHeader it
            }
        }
        return null
    }

    private fun getCurrentHeader(
        data: List<Title.DataBean>,
        currentTitleId: Int
    ): Title.DataBean? {
        data.forEach {
            if (it.rise_id == currentTitleId) {
                return@getCurrentHeader it
            }
        }
        return null
    }
}
