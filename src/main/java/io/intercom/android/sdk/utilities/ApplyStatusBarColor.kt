/*
 * Sets the status bar color and chooses light or dark icons by whether that color is dark, for
 * either a raw Window or an Accompanist controller.
 */
package io.intercom.android.sdk.utilities

import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat
import com.google.accompanist.systemuicontroller.SystemUiController

fun Window.applyStatusBarColor(colorInt: Int) {
    statusBarColor = colorInt
    // A non-dark color marks the bar light, which makes its icons dark.
    WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars =
        !isDarkColor(Color(colorInt))
}

fun applyStatusBarColor(
    systemUiController: SystemUiController,
    color: Color
) {
    systemUiController.setStatusBarColor(
        color = color,
        darkIcons = !isDarkColor(color)
    )
}
