/*
 * Saves a title form through the invoice API and publishes the server's reply in saveResult;
 * failures go to errorMessage.
 */
package com.cymezo.invoice.vmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.invoice.net.getInvoiceApi
import com.cymezo.invoice.net.model.BaseResponse
import com.cymezo.invoice.net.request.TitleBody

class AddTitleViewModel : BaseViewModel() {

    val saveResult = MutableLiveData<BaseResponse>()

    /**
     * Adds a title, or updates the one with [riseId].
     */
    fun save(riseId: Int?, title: TitleBody) = launch {
        val api = getInvoiceApi()
        // Assigned on the main thread, as viewModelScope runs there, so value can be set directly.
        saveResult.value = if (riseId == null) api.addTitle(title) else api.updateTitle(riseId, title)
    }
}
