// Stand-in for the Alipay SDK's PayTask (billing): Alipay can't be reached here, so payV2 answers
// resultStatus "6001" (the user left the payment). Only a test's own call sets the next answer
// (e.g. "9000", paid), and it is used once.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String?, showPayLoading: Boolean): Map<String, String> {
        val status = synchronized(PayTask) { nextResultStatus.also { nextResultStatus = CANCELLED } }
        return mapOf("resultStatus" to status, "result" to "", "memo" to if (status == CANCELLED) "用户中途取消" else "")
    }

    companion object {
        private const val CANCELLED = "6001"

        @JvmStatic
        var nextResultStatus = CANCELLED
    }
}
