/*
 * Builds one Retrofit client for the invoice API on first use, adding the caller headers to each
 * request.
 */
package com.cymezo.invoice.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Caller identity sent with every invoice request, set by InvoiceMainActivity.start.
 */
var invoiceHeaders: Map<String, String> = emptyMap()

private val api: InvoiceApi by lazy {
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
        // Read per request, so headers set after the client is built still apply; header replaces
        // any same-named one.
        invoiceHeaders.forEach { (name, value) -> request.header(name, value) }
        chain.proceed(request.build())
    }.build()
    Retrofit.Builder()
        .baseUrl(System.getProperty("backend.url", "https://api.backend.example/api/V2/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(InvoiceApi::class.java)
}

fun getInvoiceApi(): InvoiceApi = api
