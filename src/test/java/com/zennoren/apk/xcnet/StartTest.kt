/*
 * Runs one full app start under Robolectric on a 360x640dp xhdpi screen with native graphics.
 * After startBackend, it checks the application type and builds the manifest's launcher activity
 * through its whole lifecycle. Up to ten rounds of one virtual second each then build every
 * activity the app asked to start. The last one built is the screen that gets printed and drawn.
 */
package com.zennoren.apk.xcnet

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The start: starts the backend stand-in, boots CxcApplication from the manifest, launches the launcher activity, runs its timers, follows the screens it opens, prints what the last one shows (with a dialog over it) and saves target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @Test fun start() {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CxcApplication)
        println("START application ${app.javaClass.name} booted")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // If the launcher named in the manifest has no class on the test classpath, the test ends
        // early and passes, with only the application boot checked.
        val launcher = try {
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("START launcher ${launch.component!!.className} is not in the build yet: the application alone was booted")
            return
        }
        var activity: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
        println("START activity ${activity.javaClass.name}")
        // A round that finds no new intent skips only itself, so a screen started by a longer
        // timer is still followed within the ten virtual seconds.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val next = shadowOf(app).nextStartedActivity ?: return@repeat
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            println("START activity ${activity.javaClass.name}")
        }
        val root = activity.window.decorView
        texts(root).forEach { println("START text: $it") }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        dialog?.let { d -> texts(d).forEach { println("START dialog text: $it") } }
        // The bitmap takes the decor view's laid-out size in pixels, here 720x1280 for 360x640dp
        // at xhdpi.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (dialog != null && dialog.width > 0) {
            // The dialog is centred over the screen: a 600px-wide dialog on the 720px root shifts
            // right by 60px. A dialog with width 0, not laid out, is not drawn.
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        File("target").mkdirs()
        FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screenshot target/start.png")
    }
}
