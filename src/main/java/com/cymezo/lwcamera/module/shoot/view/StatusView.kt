/*
 * A composite status panel that inflates a layout holding an image, a title, a tips text and a
 * button, and switches among preset states chosen by an integer type. setStatusType sets the
 * image, texts and child visibility for that type. It then rebinds the button so a click reports
 * that type, and notifies the change listener. The preset strings are read when setStatusType
 * runs, so changing them only affects later calls.
 */
package com.cymezo.lwcamera.module.shoot.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cymezo.ChangkuanPhoto.R
import org.jetbrains.anko.sdk27.coroutines.onClick

@SuppressLint("ViewConstructor")
class StatusView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Bound by initView during construction; touching them before inflation would throw.
     */
    private lateinit var statusImg: ImageView
    private lateinit var statusTitleTv: TextView
    private lateinit var statusTipsTv: TextView
    private lateinit var statusBtn: Button

    private var statusBtnClickListener: StatusBtnClickListener? = null
    private var statusChangedListener: StatusChangedListener? = null

    interface StatusBtnClickListener {
        fun onStatusBtnClick(type: Int)
    }

    interface StatusChangedListener {
        fun onStatusChanged(type: Int)
    }

    /**
     * Values passed to setStatusType and echoed back to both listeners.
     */
    companion object {
        const val typeNoResult = 1
        const val typeLoading = 2
        const val typeNetError = 3
        const val typeError = 4
        const val typeGone = 5
    }

    /**
     * Holds -1 until the first setStatusType call.
     */
    private var statusType: Int = -1
    /**
     * Runs after the properties declared above it but before the string presets below; initView
     * uses none of those strings.
     */
    init {
        initView()
    }

    var noResultTitleStr = "没有找到您搜索的规格"
    var noResultBtnStr = "自定义规格"

    var loadingTitleStr = "努力加载中…"
    var netErrorTitleStr = "请检查网络设置或稍后重试"
    var netErrorBtnStr = "刷新一下"
    var errorTitleStr = "哎呀，出错了，刷新重试一下"
    var errorBtnStr = "刷新一下"

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.status_view_layout, this, true)
        statusImg = findViewById(R.id.statusImg)
        statusTitleTv = findViewById(R.id.statusTitleTv)
        statusTipsTv = findViewById(R.id.statusTipsTv)
        statusBtn = findViewById(R.id.statusBtn)
    }

    /**
     * Unlike setStatusBtnText, this also sets the button's visibility, for example View.GONE.
     */
    fun showStatusBtn(title: String, visibility: Int) {
        statusBtn.text = title
        statusBtn.visibility = visibility
    }

    fun showStatusTips(title: String, visibility: Int) {
        statusTipsTv.text = title
        statusTipsTv.visibility = visibility
    }

    fun showStatusTitle(title: String, visibility: Int) {
        statusTitleTv.text = title
        statusTitleTv.visibility = visibility
    }

    fun setOnStatusBtnClickListener(listener: StatusBtnClickListener) {
        statusBtnClickListener = listener
    }

    fun setOnStatusChangedListener(listener: StatusChangedListener) {
        statusChangedListener = listener
    }

    fun setStatusBtnText(title: String) {
        statusBtn.text = title
    }

    fun setStatusTips(title: String) {
        statusTipsTv.text = title
    }

    fun setStatusTitle(title: String) {
        statusTitleTv.text = title
    }

    fun setStatusType(type: Int) {
        statusType = type
        // Tips are made visible here but their text is not set, so it comes from the layout or an
        // earlier setStatusTips call.
        if (type == typeNoResult) {
            visibility = View.VISIBLE
            statusImg.setImageResource(R.mipmap.status_noresult)
            statusTitleTv.text = noResultTitleStr
            statusBtn.text = noResultBtnStr
            statusTipsTv.visibility = View.VISIBLE
            statusBtn.visibility = View.VISIBLE
        } else if (type == typeLoading) {
            visibility = View.VISIBLE
            // The button is hidden, but its text keeps whatever an earlier state set.
            statusImg.setImageResource(R.mipmap.status_loading)
            statusTitleTv.text = loadingTitleStr
            statusTipsTv.visibility = View.GONE
            statusBtn.visibility = View.GONE

        } else if (type == typeNetError) {
            visibility = View.VISIBLE
            statusImg.setImageResource(R.mipmap.status_net_error)
            statusTitleTv.text = netErrorTitleStr
            statusBtn.text = netErrorBtnStr
            statusTipsTv.visibility = View.GONE
            statusBtn.visibility = View.VISIBLE

        } else if (type == typeError) {
            visibility = View.VISIBLE
            statusImg.setImageResource(R.mipmap.status_error)
            statusTitleTv.text = errorTitleStr
            statusBtn.text = errorBtnStr
            statusTipsTv.visibility = View.GONE
            statusBtn.visibility = View.VISIBLE
        } else if (type == typeGone) {
            // Only the whole view is hidden; the children keep their previous image, texts and
            // visibility. A type outside 1 to 5 changes nothing visible, but still rebinds the
            // click and notifies.
            visibility = View.GONE
        }
        // Replaces any earlier click handler. The listener field is read at click time, so a
        // listener set after this call still receives the type.
        statusBtn.onClick {
            statusBtnClickListener?.onStatusBtnClick(type)
        }
        // Fires on every call, including repeated calls with the same type. A listener must be
        // registered before the call to receive it.
        statusChangedListener?.onStatusChanged(type)
    }

}
