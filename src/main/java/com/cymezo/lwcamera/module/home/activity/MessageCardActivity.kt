/*
 * Shows message-card images in a swipeable pager with share and save actions. If the launching
 * intent carries an image URL, only that one image is shown. Otherwise the presenter is asked for
 * the card list and answers through the StringListView callbacks, which switch the status view and
 * show or hide the bottom action bar. Share and save act on the card at the pager's current
 * position, and status-view buttons either re-run initData or open the camera screen.
 */
package com.cymezo.lwcamera.module.home.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.module.home.adapter.MessageCardAdapter
import com.cymezo.lwcamera.module.home.dialog.ShareDialog
import com.cymezo.lwcamera.module.home.mvp.presenter.MessageCardPresenter
import com.cymezo.lwcamera.module.home.mvp.view.StringListView
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.lwcamera.module.shoot.view.StatusView
import kotlinx.android.synthetic.main.activity_message_card_layout.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MessageCardActivity : BaseCkActivity<StringListView, MessageCardPresenter>(), StringListView {

    /**
     * Backs the pager; its data list is what both buttons index with the pager's current item.
     */
    private val mAdapter = MessageCardAdapter()
    private var mImgUrl: String? = null

    override fun createPresenter(): MessageCardPresenter = MessageCardPresenter()

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_message_card_layout
    }

    private fun initArguements() {
        mImgUrl = intent.getStringExtra("imgUrl")
    }

    override fun initData() {
        // Relies on initArguements having run from initView first; an empty extra is treated like
        // a missing one and falls back to fetching the list.
        if (mImgUrl.isNullOrEmpty()) {
            mvpPresenter?.getCardList()
        } else {
            mAdapter.setNewData(mutableListOf(mImgUrl!!))
            statusView.setStatusType(StatusView.typeGone)
        }
    }

    override fun initEvent() {
        shareBtn.onClick {
            // The size check keeps an empty list from being indexed, since currentItem is 0 even
            // when there are no pages.
            if (mAdapter.data.size > 0) {
                val v = mAdapter.data[viewPager.currentItem]
                val shareDialog = ShareDialog.newInstance(v)
                shareDialog.show(supportFragmentManager, "shareDialog")
            }
        }
        downloadBtn.onClick {
            if (mAdapter.data.size > 0) {
                val v = mAdapter.data[viewPager.currentItem]
                mvpPresenter?.saveMessageCard(v,this@MessageCardActivity)
            }
        }
    }

    override fun initView() {
        initArguements()
        setTitleText("留言卡")
        viewPager.adapter = mAdapter
        //关键代码(ViewPager2是RecyclerView)
        viewPager.offscreenPageLimit = 1
        // Casts the pager's first child to RecyclerView; 20dp side padding with clipToPadding off
        // lets neighbouring pages show at the edges.
        val recyclerView: RecyclerView = viewPager.getChildAt(0) as RecyclerView
        val padding: Int = SizeUtils.dp2px(20f)
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false
        statusView.setStatusType(StatusView.typeLoading)
        statusView.setOnStatusBtnClickListener(object : StatusView.StatusBtnClickListener {
            override fun onStatusBtnClick(type: Int) {
                // 1: 空状态(去拍摄), 3: 无网络, 4: 出错(重新加载)
                when (type) {
                    StatusView.typeNoResult -> startActivity<NewCameraXActivity>()
                    // Network and generic errors both retry by running initData again.
                    StatusView.typeNetError -> initData()
                    StatusView.typeError -> initData()

                }
            }
        })

    }

    override fun showCardList(cards: List<String>) {
        mAdapter.setList(cards)
        // An empty result turns the status view into a prompt to go shoot a photo and hides the
        // action bar so the buttons have nothing to act on.
        if (cards.isEmpty()) {
            statusView.setStatusType(StatusView.typeNoResult)
            statusView.setStatusBtnText("拍摄证件照")
            statusView.setStatusTips("请保存电子照后，再生成留言海报")
            statusView.setStatusTitle("暂无留言卡")
            bottomLayout.visibility = View.GONE
        } else {
            statusView.setStatusType(StatusView.typeGone)
            bottomLayout.visibility = View.VISIBLE
        }
    }

    override fun onNoNetwork() {
        statusView.setStatusType(StatusView.typeNetError)
        bottomLayout.visibility = View.GONE
    }

    override fun onLoading() {
        statusView.setStatusType(StatusView.typeLoading)
        bottomLayout.visibility = View.GONE
    }

    override fun onError(message: String) {
        statusView.setStatusType(StatusView.typeError)
        bottomLayout.visibility = View.GONE
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun start(context: Context, imgUrl: String) {
            val intent = Intent(context, MessageCardActivity::class.java)
            // The key must match the one read in initArguements, or initData falls back to loading
            // the list.
            intent.putExtra("imgUrl", imgUrl)
            context.startActivity(intent)
        }

    }
}
