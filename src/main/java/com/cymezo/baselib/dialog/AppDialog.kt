/*
 * Gives dialog fragments a fixed setup order: the layout is inflated, the arguments are read, then
 * views and listeners are wired, and on each start the window is restyled.
 */
package com.cymezo.baselib.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment built from one layout: arguments, then views and events once the view exists.
 */
abstract class AppDialog : DialogFragment() {

    @LayoutRes
    abstract fun getContentViewLayoutID(): Int

    abstract fun initArguments(bundle: Bundle)

    abstract fun initViewAndEvent(view: View)

    open fun isBackgroundTransparent(): Boolean = false

    open fun isShowInBottom(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentViewLayoutID(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog shown without arguments skips initArguments, so subclasses must not rely on it
        // running.
        arguments?.let { initArguments(it) }
        // Runs after the arguments, so views can use the values initArguments read.
        initViewAndEvent(view)
    }

    override fun onStart() {
        super.onStart()
        // With no window yet there is nothing to style.
        val window = dialog?.window ?: return
        if (isBackgroundTransparent()) window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (isShowInBottom()) {
            window.setGravity(Gravity.BOTTOM)
            // Bottom dialogs span the full width and take their content's height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
