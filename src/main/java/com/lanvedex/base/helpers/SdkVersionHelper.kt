/*
 * Reports whether the device's Android API level is at least sdkVersion.
 */
package com.lanvedex.base.helpers

import android.os.Build

object SdkVersionHelper {

    fun isOnOrAbove(sdkVersion: Int) = Build.VERSION.SDK_INT >= sdkVersion
}
