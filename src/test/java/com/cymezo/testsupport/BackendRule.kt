package com.cymezo.testsupport

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.cymezo.lwcamera.config.AppConfig
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Points the app at the backend stand-in: `@get:Rule val backend = BackendRule()` in every test that may reach the
 * server (the app's Retrofit clients keep the base URL they were built with, so no test may touch the network
 * without this rule). The stand-in starts once per JVM (once per Robolectric sandbox, whose static state it shares);
 * before each test it sets "backend.url" (and "hall.url", the photo studio page) to it and resets its state, and clears what utilcode's statics carry over from
 * an earlier test (its default SharedPreferences) and AppConfig.userKey. [server] arranges or inspects state: `user(key)`,
 * `addOrder(key)`, `markPaid(orderId)`, `failNext(path, code)` (one error answer), `dropNext(path, times)` (closed
 * connections: an IOException), `setInvoiceState(..)`, and users, orders, feedbacks, mails, titles, invoices, files.
 */
class BackendRule : ExternalResource() {
    val server: Backend get() = BACKEND

    private var online: (() -> Unit)? = null

    override fun before() {
        System.setProperty("backend.url", BACKEND.url)
        System.setProperty("hall.url", BACKEND.url.replace("api/V2/", "hall/"))
        BACKEND.reset()
        SPStaticUtils.clear()
        AppConfig.userKey = ""
    }

    override fun after() {
        online?.invoke()
    }

    /** Makes a new server user the app's current one (SP "userKey" and AppConfig.userKey); [bound]: logged in by WeChat. */
    fun signIn(bound: Boolean = false): Backend.User = server.user("tk-test-${System.nanoTime()}").also {
        if (bound) it.openId = "wx:${it.id}"
        SPStaticUtils.put("userKey", it.key)
        AppConfig.userKey = it.key
    }

    /**
     * Switches the network off for this test (NetworkUtils.isConnected() turns false), for the "no network" paths.
     * NetworkUtils asks the Application that utilcode cached in an earlier test, so both are switched (and back after).
     */
    fun offline() {
        val managers = setOf(RuntimeEnvironment.getApplication(), Utils.getApp()).map { it.getSystemService(ConnectivityManager::class.java) }
        val infos = managers.map { it.activeNetworkInfo }
        managers.forEach { shadowOf(it).setActiveNetworkInfo(null) }
        online = { managers.zip(infos).forEach { (manager, info) -> shadowOf(manager).setActiveNetworkInfo(info) } }
    }

    companion object {
        val BACKEND: Backend by lazy { Backend.start() }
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

/** Whether a toast said [text] in this test: a plain one, or utilcode's ToastUtils one (its text is in its own view). */
fun toasted(text: String) = ShadowToast.showedToast(text) ||
    shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { toast -> toast.view?.let { text in texts(it) } == true }

private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
