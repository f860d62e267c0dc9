/*
 * Checks that both network clients, the app API from HttpFactory and the invoice API from
 * getInvoiceApi, reach BackendRule's server and decode what it holds. Each test first seeds the
 * server with a signed-in user or a paid order, then calls a client and compares the reply with
 * that seeded data.
 */
package com.cymezo.lwcamera.http

import com.cymezo.invoice.net.getInvoiceApi
import com.cymezo.invoice.net.invoiceHeaders
import com.cymezo.testsupport.BackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpFactoryTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun appApiIsAnsweredFromTheStandInsState() = runBlocking {
        backend.signIn().nickname = "测试用户"

        val info = HttpFactory.getApiService().getLoginInfo()!!
        assertEquals(200, info.code)
        assertEquals("测试用户", info.result?.nickname)

        val tourist = HttpFactory.getApiService().getUserKey()!!
        // The tourist key returned by getUserKey must already exist in the server's users map.
        assertTrue(backend.server.users.containsKey(tourist.user_key))
    }

    @Test
    fun invoiceApiIsAnsweredFromTheStandInsState() = runBlocking {
        val user = backend.signIn()
        val order = backend.server.addOrder(user.key)
        backend.server.markPaid(order.order_id)
        // The invoice client takes its headers from the global invoiceHeaders, so the user key has
        // to be set before getOrder is called.
        invoiceHeaders = mapOf("User-Key" to user.key)

        val orders = getInvoiceApi().getOrder()
        assertTrue(orders.isSuccess)
        assertEquals(listOf(order.order_id), orders.data.map { it.order_id })
        assertEquals(order.fee, orders.data[0].fee)
    }
}
