/*
 * Wraps the customer-service SDK's chat fragment in a plain activity, filling the window's content
 * view.
 */
package com.cymezo.lwcamera.module.home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

/**
 * 在线客服: hosts the customer-service SDK's chat screen.
 */
class OnlineCustomerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the chat fragment on its own; replacing it
        // again would lose that restored state.
        if (savedInstanceState == null) {
            val source = ConsultSource(null, "联系我们", null)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, Unicorn.newServiceFragment("在线客服", source))
                .commit()
        }
    }
}
