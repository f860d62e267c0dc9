/*
 * Fetches invoice titles inside launch and exposes them through title; the class is open so
 * IssuesInvoiceViewModel can inherit this loading.
 */
package com.cymezo.invoice.vmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.getInvoiceApi
import com.cymezo.invoice.net.model.Title

open class InvoiceTitleViewModel : BaseViewModel() {

    val title = MutableLiveData<Title>()

    fun loadTitle() = launch {
        title.value = getInvoiceApi().getTitle()
    }
}
