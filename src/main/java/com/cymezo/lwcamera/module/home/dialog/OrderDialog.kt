/*
 * Shows a bottom dialog with two ways to reach orders: a native order list screen and a web
 * print-order page. Each option starts its target activity and then dismisses the dialog, while
 * the close icon only dismisses it. The web page URL carries the stored access token and user id,
 * plus a payment list that depends on whether WeChat Pay is supported.
 */
package com.cymezo.lwcamera.module.home.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.module.order.activity.H5PrintWebPageActivity
import com.cymezo.lwcamera.module.order.activity.OrderListActivity
import com.cymezo.lwcamera.util.PackageUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 订单对话框
 */
class OrderDialog : AppDialog() {
    companion object {
        fun newInstance(): OrderDialog {
            return OrderDialog()
        }
    }

    override fun initArguments(bundle: Bundle) {}

    override fun getContentViewLayoutID(): Int = R.layout.dialog_order

    override fun initViewAndEvent(view: View) {

        view.find<ImageView>(R.id.orderCloseImg)?.onClick {
            this@OrderDialog.dismiss()
        }
        view.find<ConstraintLayout>(R.id.eleOrderLayout)?.onClick {
            val intent = Intent(requireActivity(), OrderListActivity::class.java)
            requireActivity().startActivity(intent)
            this@OrderDialog.dismiss()
        }

        view.find<ConstraintLayout>(R.id.printOrderLayout)?.onClick {
            // The page must be opened before dismissing, because openPrintOrderPage reads context
            // with !! and needs the dialog still attached.
            openPrintOrderPage()
            this@OrderDialog.dismiss()
        }
    }

    override fun isShowInBottom(): Boolean = true

    private fun openPrintOrderPage() {
        val uriBuilder = Uri.parse("https://print.example/ipd/").buildUpon()
        uriBuilder.appendQueryParameter("route_to", "order")
        // For example, accessToken "abc" and userId 7 give "Bearer abc:7", which
        // appendQueryParameter encodes into the query.
        uriBuilder.appendQueryParameter(
            "token",
            "Bearer ${AppConfig.instance.accessToken}:${AppConfig.instance.userId}"
        )

        // The payment parameter lists wechat only when supported, otherwise just alipay.
        if (PackageUtils.supportsWechatPay(context!!, 1)) {
            uriBuilder.appendQueryParameter("payment", "wechat,alipay")
        } else {
            uriBuilder.appendQueryParameter("payment", "alipay")
        }

        val intent = Intent(context, H5PrintWebPageActivity::class.java)
        intent.putExtra("url", uriBuilder.toString())
        intent.putExtra("UserAgent",  " app/photoApp")
        context!!.startActivity(intent)
    }
}
