/*
 * Gives invoice screens one creation path that subclasses fill through hooks, and registers each
 * live activity with InvoiceActivityStack so it can be found while open.
 */
package com.cymezo.invoice.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Invoice screen: its layout, then initUI, initEvent and dataProcessing; listed in
 * InvoiceActivityStack while it lives.
 */
abstract class BaseInvoiceActivity : AppCompatActivity() {

    val TAG: String = javaClass.simpleName

    @LayoutRes
    abstract fun contentViewId(): Int

    open fun initUI() {}

    open fun initEvent() {}

    open fun dataProcessing() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InvoiceActivityStack.addActivity(this)
        setContentView(contentViewId())
        // The hooks run after setContentView, so they can reach the layout's views; dataProcessing
        // comes last, once listeners are set.
        initUI()
        initEvent()
        dataProcessing()
    }

    override fun onDestroy() {
        InvoiceActivityStack.removeActivity(this)
        super.onDestroy()
    }

    /**
     * Builds an explicit intent for the reified type, e.g. startActivity<InvoiceRecordActivity>().
     */
    inline fun <reified T : Activity> startActivity() = startActivity(Intent(this, T::class.java))
}
