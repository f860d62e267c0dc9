/*
 * Request bodies for the invoice API; Gson writes each property under its own name.
 */
package com.cymezo.invoice.net.request

class InvoiceBody(val rise_id: Int, val order_ids: List<String>)

/**
 * rise_type 0 is a company, 1 personal.
 */
class TitleBody(
    val rise_type: Int,
    val rise_name: String,
    val rise_key: String,
    val is_default: Boolean,
    val email: String,
    val address: String,
    val company_phone: String,
    val bank_name: String,
    val bank_id: String
)

/**
 * The address an invoice is resent to.
 */
class EmailBody(val email: String)
