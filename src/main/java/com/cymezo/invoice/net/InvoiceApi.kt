/*
 * Declares the Retrofit endpoints the invoice screens call: loading titles and orders, issuing an
 * invoice, adding or updating a title, emailing an invoice, and fetching one invoice or the full
 * record. Every method suspends, so callers must run it in a coroutine, and each reply body is
 * converted into the declared model type.
 */
package com.cymezo.invoice.net

import com.cymezo.invoice.net.model.AddTitleResult
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.model.Invoice
import com.cymezo.invoice.net.model.InvoiceRecord
import com.cymezo.invoice.net.model.Order
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.net.request.EmailBody
import com.cymezo.invoice.net.request.InvoiceBody
import com.cymezo.invoice.net.request.TitleBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface InvoiceApi {

    @GET("invoice/rise")
    suspend fun getTitle(): Title

    @GET("invoice/order")
    suspend fun getOrder(): Order

    @POST("invoice")
    suspend fun issueInvoice(@Body invoice: InvoiceBody): BaseResponse

    @POST("invoice/rise")
    suspend fun addTitle(@Body title: TitleBody): AddTitleResult

    /**
     * The Int title id fills the {rise_id} placeholder, while the invoice endpoints take String
     * ids.
     */
    @POST("invoice/rise/{rise_id}/update")
    suspend fun updateTitle(@Path("rise_id") riseId: Int, @Body title: TitleBody): BaseResponse

    @POST("invoice/{invoice_id}/email")
    suspend fun sendInvoiceEmail(
        @Path("invoice_id") invoiceId: String,
        @Body body: EmailBody
    ): BaseResponse

    @GET("invoice/{invoice_id}/details")
    suspend fun getInvoiceDetails(@Path("invoice_id") invoiceId: String): Invoice

    @GET("invoice")
    suspend fun getInvoices(): InvoiceRecord
}
