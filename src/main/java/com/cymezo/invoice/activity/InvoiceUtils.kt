package com.cymezo.invoice.activity

import android.os.SystemClock
import android.util.Patterns
import android.view.View
import androidx.annotation.LayoutRes
import com.cymezo.invoice.adapter.BaseAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun <T> newAdapter(@LayoutRes layout: Int, convert: (item: View, data: T, position: Int) -> Unit): BaseAdapter<T> =
    object : BaseAdapter<T>(layout) {
        override fun convert(item: View, data: T, position: Int) = convert.invoke(item, data, position)
    }

/**
 * Click listener that ignores taps within [interval] ms of the last accepted one.
 */
fun View.onClickListener(interval: Long = 500L, block: (View) -> Unit) {
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            block(it)
        }
    }
}

/**
 * Groups digits by four for reading, e.g. a tax number or bank account.
 */
@JvmName("addSpaceTo")
fun String.addSpace(): String = chunked(4).joinToString(" ")

fun addSpace(s: String): String = s.addSpace()

/**
 * Formats a time in seconds as yyyy-MM-dd HH:mm.
 */
@JvmName("formatTime")
fun Long.getFormatTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(this * 1000))

fun getFormatTime(time: Long): String = time.getFormatTime()

fun CharSequence.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
