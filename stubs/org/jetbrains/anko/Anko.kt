// Stand-in for Anko commons (org.jetbrains.anko): the helpers the app calls, on the plain Android API.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).putParams(params))

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

@PublishedApi
internal fun Intent.putParams(params: Array<out Pair<String, Any?>>): Intent {
    // For a value of an unsupported type, this stub throws IllegalArgumentException, where Anko
    // throws its own AnkoException.
    for ((key, value) in params) when (value) {
        null -> putExtra(key, null as Serializable?)
        is String -> putExtra(key, value)
        is Int -> putExtra(key, value)
        is Long -> putExtra(key, value)
        is Boolean -> putExtra(key, value)
        is Float -> putExtra(key, value)
        is Double -> putExtra(key, value)
        is CharSequence -> putExtra(key, value)
        is Bundle -> putExtra(key, value)
        is Parcelable -> putExtra(key, value)
        is Serializable -> putExtra(key, value)
        else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
    }
    return this
}
