package com.jaltarel.islamic

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app as its host runs it. Robolectric launches the manifest's launcher
 * activity with JaltarelApp as the Application, the stubs/ server on localhost behind the base-URL settings;
 * the home screen loads, its texts are printed and the screen is saved as target/start-screen.png.
 * Not a test: surefire's default includes leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        Stub.server
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<MainActivity>(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).use {
            app.awaitStart()
            repeat(50) { compose.waitForIdle(); Thread.sleep(100) }
            val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
                .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }
            println("== The home screen shows ==")
            texts.forEach(::println)
            val png = File("target/start-screen.png")
            png.outputStream().use { captureAllWindows().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Screen saved: ${png.absolutePath}")
        }
        Stub.stop()
    }

    /** Draws every window of the app into one bitmap, dialogs over the activity. */
    private fun captureAllWindows(): Bitmap {
        val wmg = WindowManagerGlobal.getInstance()
        val roots = wmg.viewRootNames.map { wmg.getRootView(it) }.filter { it.isShown && it.width > 0 }
        val base = roots.first()
        val bmp = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        roots.forEach { v ->
            val lp = v.layoutParams as? WindowManager.LayoutParams
            if (v !== base && lp != null && (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val xy = IntArray(2).also { v.getLocationOnScreen(it) }
            if (v !== base && xy[0] == 0 && xy[1] == 0) { xy[0] = (base.width - v.width) / 2; xy[1] = (base.height - v.height) / 2 }
            canvas.save(); canvas.translate(xy[0].toFloat(), xy[1].toFloat()); v.draw(canvas); canvas.restore()
        }
        return bmp
    }
}
