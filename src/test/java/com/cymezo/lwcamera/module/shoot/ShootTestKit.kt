/*
 * Helpers shared by the shoot tests. `tap` clicks a view and then drains the main looper. `texts`
 * gathers every TextView's text in child order, whether or not it is shown. `pickFromAlbum` drives
 * the album picker from the gallery file through to the returned result.
 */
package com.cymezo.lwcamera.module.shoot

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Idling runs the work the click posted, so the UI has changed by the time the caller asserts.
 */
fun tap(view: View) = view.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

/** All texts under [view], shown or not. */
fun texts(view: View?): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Puts a [width] x [height] JPEG in the gallery, taps [albumButton] and picks that picture in the album. */
fun pickFromAlbum(activity: Activity, albumButton: View, width: Int, height: Int) {
    // `mkdirs` makes sure the folder exists on fresh test storage before the image is written.
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", File(dir, "me.jpg"))
    tap(albumButton)
    // The album is opened for a result, so the request comes from the for-result queue.
    val request = shadowOf(activity).nextStartedActivityForResult
    // Discards the same intent from the plain started queue, so a later `nextStartedActivity` does
    // not return the album request.
    shadowOf(activity).nextStartedActivity
    val album = Robolectric.buildActivity(EasyPhotosActivity::class.java, request.intent).setup().get()
    (album.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).apply { performItemClick(getChildAt(0), 0, 0) }
    // Hands the album's result code and intent back to the calling activity, as the system would
    // on return.
    shadowOf(activity).receiveResult(request.intent, shadowOf(album).resultCode, shadowOf(album).resultIntent)
}
