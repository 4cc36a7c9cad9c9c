/*
 * Reads screen facts through ContextHolder: the current activity's display width and height, and whether a
 * spoken-feedback accessibility service is enabled on the application.
 */
package com.lanvedex.base.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.accessibility.AccessibilityManager

import com.lanvedex.base.ContextHolder

import kotlin.jvm.JvmStatic

object ScreenUtil {
    private fun getScreenWidth(activity: Activity): Int {
        val display: Display = activity.windowManager.defaultDisplay
        val size = Point()
        // Display.getSize reports the app-usable area in pixels, which can exclude system
        // decorations.
        display.getSize(size)
        return size.x
    }

    private fun getScreenHeight(activity: Activity): Int {
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        return size.y
    }

    @JvmStatic
    val screenWidth: Int
        get() {
            // This requires ContextHolder to hold a current activity when the value is read.
            val activity: Activity = ContextHolder.getActivity()
            return getScreenWidth(activity)
        }

    @JvmStatic
    val screenHeight: Int
        get() = getScreenHeight(ContextHolder.getActivity())

    @JvmStatic
    val isScreenReaderOn: Boolean
        get() {
            // If the service is missing, the safe cast yields null and the result is false.
            val accessibilityManager = ContextHolder.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            if (accessibilityManager != null && accessibilityManager.isEnabled) {
                // Only spoken-feedback services count, so an enabled service without spoken
                // feedback leaves the result false.
                val services = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
                return !services.isEmpty()
            }
            return false
        }
}
