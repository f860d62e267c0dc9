/*
 * Shows a set of photo URLs as a zooming RecyclerView carousel and reports which photo the user
 * confirms. newInstance packs the URL list and a parallel size list into arguments, initArguments
 * reads them back, and initViewAndEvent wires them into a PrintSizeAdapter. Each change in scroll
 * state updates currentPosition. The OK button accepts taps only while the list is idle, and a tap
 * passes currentPosition to the registered OnItemClickListener.
 */
package com.cymezo.lwcamera.module.order.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import com.cymezo.lwcamera.module.order.adapter.PrintSizeAdapter
import com.cymezo.lwcamera.util.DensityUtil
import com.cymezo.lwcamera.view.NoMultiClickListener
import com.cymezo.lwcamera.view.recyclerviewHelper.CenterScrollListener
import com.cymezo.lwcamera.view.recyclerviewHelper.ScrollZoomLayoutManager
import kotlinx.android.synthetic.main.dialog_print.*

class PhotoPreviewDialog : AppDialog() {

    // Index into urls of the photo recorded at the last scroll-state change. It stays 0 until the
    // first scroll, so confirming at once selects the first photo.
    private var currentPosition = 0

    private var urls = arrayListOf<String>()
    private var pxSizes = arrayListOf<String>()

    override fun initArguments(bundle: Bundle) {
        // Both keys must be present, as newInstance always puts them; otherwise !! throws.
        urls = bundle.getStringArrayList("url")!!
        pxSizes = bundle.getStringArrayList("pxSize")!!
    }

    override fun getContentViewLayoutID(): Int = R.layout.dialog_print

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onSelect(position: Int)
    }

    fun setOnItemClickListener(itemClick: OnItemClickListener) {
        this.itemClickListener = itemClick
    }

    override fun initViewAndEvent(view: View) {

        val mLayoutManager = ScrollZoomLayoutManager(context, DensityUtil.dp2px(context!!, 16f), true)

        recyclerView.layoutManager = mLayoutManager

        val adapter = PrintSizeAdapter(pxSizes, recyclerView)
        adapter.setList(urls)
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : CenterScrollListener(object : CenterScrollListener.ScrollStateListener {
            override fun scrollStateListener(recycerView: View, newState: Int) {
                adapter.notifyDataSetChanged()
                // The layout manager's position is reduced modulo urls.size, so position 7 with 3
                // urls gives index 1. urls must be non-empty, or the remainder divides by zero.
                currentPosition = mLayoutManager.getCurrentPosition() % urls.size
                LogUtils.d("当前图片序号: " + mLayoutManager.getCurrentPosition() % (urls.size))
            }
        }) {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // super runs first, so CenterScrollListener's own handling still happens before
                // the OK button is gated.
                super.onScrollStateChanged(recyclerView, newState)
                // confirming is only possible while the list is at rest
                okTv.isClickable = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })

        okTv.setOnClickListener(object : NoMultiClickListener() {

            override fun onNoMultiClick(v: View) {
                itemClickListener?.onSelect(currentPosition)
            }

        })

        closeImg.setOnClickListener {
            dismiss()
        }

    }

    companion object {

        fun newInstance(url: ArrayList<String>, pxSize: ArrayList<String>): PhotoPreviewDialog {
            val photoPreviewDialog = PhotoPreviewDialog()
            val bundle = Bundle()
            bundle.putStringArrayList("url", url)
            bundle.putStringArrayList("pxSize", pxSize)
            photoPreviewDialog.arguments = bundle
            return photoPreviewDialog
        }

    }

}
