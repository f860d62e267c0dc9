package com.cymezo.lwcamera.module.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts the user sees under [root] (views shown on screen only). */
fun shownTexts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOf(root.text.toString())
    root is ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
    else -> emptyList()
}

/** The shown view under [root] whose text is [text]. */
fun shownView(root: View, text: String): View? = when {
    !root.isShown -> null
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { shownView(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}
