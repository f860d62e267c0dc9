// Stand-in for the Qiyu Unicorn customer-service SDK (com.qiyukf.unicorn.api): not served and no chat
// service here; init takes the options, and the service screen is a plain fragment that names the
// conversation and its source and says that online service can't be reached.
package com.qiyukf.unicorn.api

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

object Unicorn {
    @JvmStatic
    fun init(context: Context, appKey: String, options: YSFOptions, imageLoader: UnicornImageLoader): Boolean = true

    @JvmStatic
    fun newServiceFragment(title: String, source: ConsultSource): Fragment = ServiceFragment().apply {
        arguments = Bundle().apply { putString("title", title); putString("source", source.sourceTitle) }
    }
}

class ServiceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = listOfNotNull(arguments?.getString("title"), arguments?.getString("source"), "在线客服暂时无法连接").joinToString("\n")
        }
}

class ConsultSource(@JvmField val sourceUri: String?, @JvmField val sourceTitle: String?, @JvmField val custom: String?)

class YSFOptions {
    var statusBarNotificationConfig: StatusBarNotificationConfig? = null
    var gifImageLoader: UnicornGifImageLoader? = null
    var uiCustomization: UICustomization? = null
}

class StatusBarNotificationConfig

class UICustomization {
    var titleBarStyle = 0
    var titleCenter = false
    var hideKeyboardOnEnterConsult = false
    var rightAvatar: String? = null
}

interface UnicornImageLoader {
    fun loadImageSync(uri: String, width: Int, height: Int): Bitmap?
    fun loadImage(uri: String, width: Int, height: Int, listener: ImageLoaderListener)
}

interface UnicornGifImageLoader {
    fun loadGifImage(url: String, imageView: ImageView, imgName: String)
}

interface ImageLoaderListener {
    fun onLoadComplete(bitmap: Bitmap)
    fun onLoadFailed(e: Throwable?)
}
