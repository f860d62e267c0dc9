/*
 * Shows the user's electronic-photo orders in a tabbed list and handles the actions on each order
 * row. Picking a tab, first loading, retrying and returning to the screen all ask
 * EleOrderPresenter for the list of the current tab. The presenter answers through the
 * OrderEleView callbacks, which fill the adapter or switch the StatusView between loading, empty,
 * no-network and error states. Delete and cancel first ask for confirmation, then ask the
 * presenter to delete, and remove the row once it reports success. Pay, detail, save, print and
 * customer service hand off to other screens, dialogs or OrderTool.
 */
package com.cymezo.lwcamera.module.order.activity

import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.CountClick
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.module.home.activity.CustomerActivity
import com.cymezo.lwcamera.module.order.adapter.OrderAdapter
import com.cymezo.lwcamera.module.order.dialog.PhotoPreviewDialog
import com.cymezo.lwcamera.module.order.dialog.SaveDialog
import com.cymezo.lwcamera.module.order.mvp.presenter.EleOrderPresenter
import com.cymezo.lwcamera.module.order.mvp.view.OrderEleView
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.lwcamera.module.shoot.view.StatusView
import com.cymezo.lwcamera.util.OrderTool
import kotlinx.android.synthetic.main.activity_ele_order.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 电子照订单
 */
class OrderListActivity : BaseCkActivity<OrderEleView, EleOrderPresenter>(), OrderEleView {

    /**
     * Created in initView; initEvent registers click ids and a listener on it, so initView must
     * have run before initEvent.
     */
    lateinit var mAdapter: OrderAdapter
    /**
     * Remembered so that initData, retries and onRestart reload the tab the user last picked
     * rather than the first one.
     */
    var mTabPosition = 0   // 当前tab位置
    /**
     * Only onTabSelected acts: every change of tab stores the new index and requests that tab's
     * orders; reselecting the same tab does nothing.
     */
    val tabSelectListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            mTabPosition = tab.position
            mvpPresenter?.getEleOrderList(tab.position)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * After each refreshList this is the same list object that was handed to the adapter, so a row
     * position from a click indexes both.
     */
    var mOrderList: MutableList<InfoOrderEle> = mutableListOf()

    override fun getContentViewLayoutID() = R.layout.activity_ele_order

    override fun createPresenter() = EleOrderPresenter()

    override fun isNeedTitleBar() = false

    override fun initView() {
        setRefreshEnabled(true)
        mAdapter = OrderAdapter()
        orderRecyclerView.adapter = mAdapter
    }

    override fun initEvent() {
        btn_back.onClick {
            trackActivity(CountClick.OrderExit.eventId)
            finish()
        }
        customerBtn.onClick {
            showContactDialog()
        }

        // Only views whose ids are registered here reach the child-click listener below; a new
        // button in the item layout needs its id added.
        mAdapter.run {
            addChildClickViewIds(
                    R.id.saveEleBtn,
                    R.id.goPrintBtn,
                    R.id.cancelOrderBtn,
                    R.id.goPayBtn,
                    R.id.deleteTv,
                    R.id.content
            )

            // item的子控件按钮点击监听
            setOnItemChildClickListener { _, view, position ->
                val ele = mOrderList[position]
                // Each registered id maps to one action; delete and cancel also pass the position
                // so the row can be removed after the server confirms.
                when (view.id) {
                    R.id.deleteTv -> showDeleteDialog(ele, position)
                    R.id.goPayBtn -> goPay(ele)
                    R.id.cancelOrderBtn -> cancelOrder(ele, position)
                    R.id.saveEleBtn -> save(ele)
                    R.id.goPrintBtn -> goPrint(ele)
                    R.id.content -> goOrderDetail(ele)
                }
            }
        }
        // The first load comes from initData using mTabPosition, which starts at 0.
        tabLayout.addOnTabSelectedListener(tabSelectListener)

        // status页面按钮点击
        statusView.run {
            // Starts in the loading state until the presenter reports a result, an empty list or
            // an error.
            setStatusType(StatusView.typeLoading)
            setOnStatusBtnClickListener(object : StatusView.StatusBtnClickListener {
                override fun onStatusBtnClick(status: Int) {
                    // The empty state offers shooting a new photo, while both error states retry
                    // the same tab through initData.
                    when (status) {
                        StatusView.typeNoResult -> {
                            trackActivity(CountClick.GoShoot.eventId)
                            startActivity<NewCameraXActivity>()
                        }
                        StatusView.typeNetError -> {
                            initData()
                        }
                        StatusView.typeError -> {
                            initData()
                        }
                    }
                }

            })
        }

    }

    /**
     * Shows the refresh indicator before the request, and each result callback hides it again.
     */
    override fun initData() {
        setRefreshing(true)
        mvpPresenter?.getEleOrderList(mTabPosition)
    }

    override fun refreshList(orderList: ArrayList<InfoOrderEle>) {
        setRefreshing(false)
        // The old list is emptied before mOrderList points to the new one.
        mOrderList.clear()
        mOrderList = orderList
        mAdapter.setNewInstance(orderList)
        // An empty result hides the list and shows the no-result page with a button leading to the
        // camera; any result with one or more orders hides the status page and shows the list.
        if (mOrderList.size == 0) {
            // 显示空白页
            statusView.setStatusType(StatusView.typeNoResult)
            statusView.setStatusBtnText("拍摄证件照")
            statusView.showStatusTips("", View.GONE)
            statusView.setStatusTitle("空空如也，快去拍一张吧！")
            orderRecyclerView.visibility = View.GONE
        } else {
            statusView.setStatusType(StatusView.typeGone)
            orderRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the row at the position captured when the dialog was opened, without reloading the
     * whole list.
     */
    override fun onDeleteSuccess(position: Int) {
        setRefreshing(false)
        mAdapter.removeAt(position)
    }

    override fun onLoading() {
        statusView.setStatusType(StatusView.typeLoading)
    }

    override fun onNoNetwork() {
        setRefreshing(false)
        statusView.setStatusType(StatusView.typeNetError)
    }

    /**
     * Shows the error page, whose button retries, and also the server message as a toast.
     */
    override fun onError(message: String) {
        statusView.setStatusType(StatusView.typeError)
        setRefreshing(false)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    }

    /**
     * Reloads the current tab on coming back to this screen, so changes made elsewhere (for
     * example after paying) show up.
     */
    override fun onRestart() {
        super.onRestart()
        initData()
    }

    /**
     * Passes the order's fee and id to the payment screen together with the electronic-photo type
     * string.
     */
    fun goPay(orderBean: InfoOrderEle) {
        trackActivity(CountClick.OrderGoPay.eventId)
        PayActivity.start(
                this,
                orderBean.fee,
                orderBean.order_id,
                PayActivity.getEleStr()
        )
    }

    /**
     * Cancelling uses the same presenter deleteOrder call as deleting; only the dialog text
     * differs.
     */
    fun cancelOrder(orderBean: InfoOrderEle, position: Int) {
        val dialog = CommonDialog.newInstance("确认取消订单吗？",
                "取消订单后，订单将无法继续支付且不在列表中展示，确定取消吗？",
                "取消",
                "确定")
        dialog.setListener(object : CommonDialog.CommonDialogListener {
            override fun onConfirm() {
                setRefreshing(true)
                mvpPresenter?.deleteOrder(orderBean.order_id, position)
            }

            override fun onCancel() {
            }
        })
        dialog.show(supportFragmentManager, "cancelDialog")
    }

    // 显示保存弹出框
    private fun save(ele: InfoOrderEle) {
        trackActivity(CountClick.OrderSave.eventId)
        // Throws if the order has no extraction code, so it must only be reachable for orders that
        // have one.
        val saveDialog = SaveDialog.newInstance(ele.extraction_code!!)
        saveDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogStyles)
        saveDialog.show(supportFragmentManager, "saveDialog")

        // Saving to the device and sending by mail both go through OrderTool with this order's
        // data.
        saveDialog.setSaveDialogListener(object : SaveDialog.SaveDialogListener {
            override fun onSave() {
                OrderTool.saveElePhoto(ele, this@OrderListActivity)
            }

            override fun onSendMail(mail: String, mailTitle: String, fileName: String, content: String) {
                OrderTool.sendMail(this@OrderListActivity, ele.order_id, mail, mailTitle, fileName, content)
            }
        })
    }

    // 显示删除弹出框
    private fun showDeleteDialog(ele: InfoOrderEle, position: Int) {
        val dialog = CommonDialog.newInstance("确认删除订单吗？",
                "删除订单后，订单将不在列表中展示，确定从服务器删除吗？",
                "取消",
                "确定")
        dialog.setListener(object : CommonDialog.CommonDialogListener {
            override fun onConfirm() {
                setRefreshing(true)
                mvpPresenter?.deleteOrder(ele.order_id, position)
            }

            override fun onCancel() {
            }

        })
        dialog.show(supportFragmentManager, "deleteDialog")
    }

    // 去打印
    private fun goPrint(ele: InfoOrderEle) {

        trackActivity(CountClick.OrderGoPrint.eventId)
        // An order with several photos (for example url of size 2) first opens a preview to choose
        // one; with one or none it prints directly, passing back_number as the third argument.
        if (ele.url.size > 1) {
            showPrintDialog(ele)
        } else {
            OrderTool.startPrint(ele.serial_number, ele.is_fair, ele.back_number, this)
        }
    }

    // 显示打印弹出框
    private fun showPrintDialog(ele: InfoOrderEle) {
        val filePathList = ele.url
        // px_size must be non-null and an ArrayList, otherwise the cast throws before the dialog
        // is built.
        val dialog = PhotoPreviewDialog.newInstance(filePathList, ele.px_size!! as ArrayList<String>)
        if (dialog.isAdded) return
        dialog.isCancelable = true
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogStyles)
        dialog.show(supportFragmentManager, "printDialog")
        dialog.setOnItemClickListener(object : PhotoPreviewDialog.OnItemClickListener {
            // The chosen preview index takes the place of back_number in the print call.
            override fun onSelect(position: Int) {
                dialog.dismiss()
                OrderTool.startPrint(ele.serial_number, ele.is_fair, position, this@OrderListActivity)
            }
        })
    }

    private fun showContactDialog() {
        startActivity<CustomerActivity>()
    }

    private fun goOrderDetail(ele: InfoOrderEle) {
        OrderDetailActivity.start(this, ele.order_id, "other")
    }

}
