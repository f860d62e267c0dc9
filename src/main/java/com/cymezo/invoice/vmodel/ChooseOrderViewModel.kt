/*
 * Fetches orders inside the base class's launch block and passes the reply to observers through
 * the order LiveData.
 */
package com.cymezo.invoice.vmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.getInvoiceApi
import com.cymezo.invoice.net.model.Order

class ChooseOrderViewModel : BaseViewModel() {

    val order = MutableLiveData<Order>()

    fun loadOrder() = launch {
        order.value = getInvoiceApi().getOrder()
    }
}
