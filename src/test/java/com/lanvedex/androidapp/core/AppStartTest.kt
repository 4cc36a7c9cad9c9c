package com.lanvedex.androidapp.core

import android.graphics.Bitmap
import android.graphics.Canvas
import com.lanvedex.androidapp.jobs.AppJobs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app starts as its host starts it: the Application from the manifest, then the launcher activity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppJobs() {
    @Test
    fun launcherActivityShowsTheFirstScreen() {
        val activity = startApp()
        assertTrue(activity.window.decorView.isShown)
        // The README's start command keeps this picture of the first screen.
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
