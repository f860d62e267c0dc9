package com.cymezo.testsupport

import android.net.ConnectivityManager
import android.os.Looper
import backend.Backend
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.lwcamera.config.AppConfig
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Points the app at the backend stand-in: `@get:Rule val backend = BackendRule()` in every test that may reach the
 * server (the app's Retrofit clients keep the base URL they were built with, so no test may touch the network
 * without this rule). The stand-in starts once per JVM (per Robolectric sandbox) and sets "backend.url"; its state is
 * reset before each test. [server] arranges or inspects state: `user(key)`, `addOrder(key)`, `markPaid(orderId)`,
 * `failNext(path, code)` (one error answer), `dropNext(path)` (one closed connection: an IOException), `setInvoiceState(..)`, and the maps/lists users, orders, feedbacks, mails,
 * titles, invoices, files.
 */
class BackendRule : ExternalResource() {
    val server: Backend get() = BACKEND

    override fun before() = BACKEND.reset()

    /** Makes a new server user the app's current one (SP "userKey" and AppConfig.userKey); [bound]: logged in by WeChat. */
    fun signIn(bound: Boolean = false): Backend.User = server.user("tk-test-${System.nanoTime()}").also {
        if (bound) it.openId = "wx:${it.id}"
        SPStaticUtils.put("userKey", it.key)
        AppConfig.userKey = it.key
    }

    /** Switches the device's network off (NetworkUtils.isConnected() turns false), for the "no network" paths. */
    fun offline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(null)

    companion object {
        val BACKEND: Backend by lazy { Backend.start().also { System.setProperty("backend.url", it.url) } }
    }
}

/**
 * Runs the main looper (advancing its clock, so delayed posts such as 1 s polls fire) until [condition] holds, while
 * network answers arrive on their own threads; fails after [timeoutMs] of real time.
 */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    val looper = shadowOf(Looper.getMainLooper())
    while (true) {
        looper.idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMs ms" }
        Thread.sleep(20)
        looper.idleFor(Duration.ofMillis(100))
    }
}
