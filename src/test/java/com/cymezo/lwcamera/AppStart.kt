/*
 * Launches MainActivity under Robolectric against BackendRule's server, waits until two expected
 * labels are on screen, prints every non-blank text of the window, and renders the decor view into
 * target/screenshots/start.png. Native graphics mode and the fixed 360x640dp xhdpi qualifiers make
 * the rendered bitmap match the window's real laid-out size.
 */
package com.cymezo.lwcamera

import android.graphics.Bitmap
import android.graphics.Canvas
import com.cymezo.lwcamera.module.home.activity.MainActivity
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command (`mvn -B test -Dtest=AppStart`): the launcher on the backend stand-in, its texts and target/screenshots/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // idleUntil keeps idling until both labels are shown, so the printout and the screenshot
        // capture the loaded home screen, not an empty one.
        idleUntil { "身份证" in shownTexts(root) && "考试报名" in shownTexts(root) }
        println("Screen of ${activity.javaClass.simpleName}:")
        shownTexts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        // The bitmap takes the decor view's size after setup; a zero width or height would make
        // createBitmap throw.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // mkdirs creates the folder when it is missing, and the output stream overwrites any
        // earlier start.png.
        val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot ${root.width}x${root.height} -> ${out.absolutePath}")
        // The printed texts are not asserted; only a non-empty PNG is required.
        assertTrue(out.length() > 0)
    }
}
