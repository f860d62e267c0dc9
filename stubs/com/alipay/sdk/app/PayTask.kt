// Stand-in for the Alipay SDK's PayTask (billing): Alipay can't be reached here, so payV2 answers
// resultStatus "6001" (the user left the payment).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String?, showPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")
}
