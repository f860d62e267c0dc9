/*
 * Loads the invoice list, resends an invoice by e-mail and fetches one invoice, each reply landing
 * in its own LiveData; any thrown failure goes to errorMessage.
 */
package com.cymezo.invoice.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.getInvoiceApi
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Invoice
import com.cymezo.invoice.net.model.InvoiceRecord
import com.cymezo.invoice.net.request.EmailBody

/**
 * Invoice records, resending one by e-mail, and one invoice's details.
 */
class InvoiceRecordViewModel : BaseViewModel() {

    /**
     * records and sendResult are exposed read-only through the functions below, while details
     * stays writable from outside.
     */
    private val records = MutableLiveData<InvoiceRecord>()
    private val sendResult = MutableLiveData<BaseResponse>()
    val details = MutableLiveData<Invoice>()

    fun records(): LiveData<InvoiceRecord> = records

    fun sendResult(): LiveData<BaseResponse> = sendResult

    fun loadRecords() = launch {
        records.value = getInvoiceApi().getInvoices()
    }

    fun send(id: String, email: String) = launch {
        // The server's reply, success or not, is posted as is.
        sendResult.value = getInvoiceApi().sendInvoiceEmail(id, EmailBody(email))
    }

    fun loadDetails(id: String) = launch {
        details.value = getInvoiceApi().getInvoiceDetails(id)
    }
}
