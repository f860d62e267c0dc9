/*
 * Presents the user's invoice titles in a bottom popup, where tapping a row hands that bean to the
 * registered listener and closes the popup. Each row shows the title name, either a spaced tax
 * number or a personal label depending on rise_type, and a default marker when state is 1. Both
 * the add button and each row's edit control start AddTitleActivity for a result with request code
 * 1026. Because the launch goes through the host Activity, the result arrives there and not in
 * this popup. The rows shown here change only through update.
 */
package com.cymezo.invoice.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.invoice.R
import com.cymezo.invoice.activity.AddTitleActivity
import com.cymezo.invoice.activity.addSpace
import com.cymezo.invoice.activity.newAdapter
import com.cymezo.invoice.activity.onClickListener
import com.cymezo.invoice.adapter.BaseAdapter
import com.cymezo.invoice.net.model.Title.DataBean
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor", "SetTextI18n")
class ChooseTitleDialog(private val activity: Activity, private var titles: List<DataBean>) : BottomPopupView(activity) {
    private var listener: ((DataBean) -> Unit)? = null

    /**
     * Built lazily on first access, which happens in onCreate or in update, whichever runs first.
     */
    private val adapter: BaseAdapter<DataBean> by lazy {
        newAdapter(R.layout.item_invoice_title, convert = { item, data, _ ->
            item.findViewById<TextView>(R.id.tvTitle).text = data.rise_name
            if (data.rise_type == 0) {
                item.findViewById<TextView>(R.id.tvCompanyTaxNumber).let {
                    // rise_type 0 is shown with the tax number run through addSpace. Any other
                    // rise_type falls to the personal label below.
                    it.text = "税号：" + data.rise_key?.let { key -> addSpace(key) }
                }
            } else {
                item.findViewById<TextView>(R.id.tvCompanyTaxNumber).text = "个人"
            }
            item.findViewById<View>(R.id.tvDefault).visibility = if (data.state == 1) View.VISIBLE else View.GONE
            item.setBackgroundResource(R.drawable.shape_light_blue_5dp)
            item.findViewById<TextView>(R.id.tvEdit).onClickListener {
                // Editing passes the row's bean under the "title" extra, while adding sends no
                // extra. Both use request code 1026, so the code alone does not tell the two cases
                // apart.
                activity.startActivityForResult(Intent(activity, AddTitleActivity::class.java).apply {
                    putExtra("title", data)
                }, 1026
                )
            }
        })
    }

    override fun getImplLayoutId() = R.layout.dialog_choose_title

    fun setOnChooseTitleListener(block: (title: DataBean) -> Unit) {
        listener = block
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvTitle).adapter = adapter
        adapter.setData(titles)
        // The listener runs before dismiss, and the popup still closes when no listener is set.
        adapter.setOnItemClickListener {_, _, data ->
            listener?.invoke(data)
            dismiss()
        }
        findViewById<Button>(R.id.btAdd).onClickListener {
            activity.startActivityForResult(Intent(activity, AddTitleActivity::class.java), 1026)
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
    }

    /**
     * Replaces the shown rows, and the titles onCreate loads if the popup is not created yet.
     */
    fun update(titles: List<DataBean>) {
        this.titles = titles
        adapter.setData(titles)
    }
}
