/*
 * Reports device and app build details, read from Build constants and the package manager, and
 * checks whether a named system feature is present. Every method is synchronized on the instance,
 * so concurrent callers run one at a time, and no state is kept between calls. Version lookups log
 * any exception and then return null.
 */
package com.lanvedex.base.utils

import android.content.Context
import android.os.Build
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.log.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * @suppress
 */
class AppUtils @Inject constructor(
	@ApplicationContext val context: Context, val logger: Logger
) {

	@Synchronized
	fun getDeviceType() = getDeviceManufacturer() + "/" + getDeviceModel()

	@Synchronized
	fun getDeviceManufacturer(): String = Build.MANUFACTURER

	@Synchronized
	fun getDeviceModel(): String = Build.MODEL

	@Synchronized
	fun getOSVersion() = Build.VERSION.SDK_INT.toString()

	@Synchronized
	fun getVersionName(): String? {
		var version: String? = null
		try {
			val manager = context.packageManager
			val info = manager.getPackageInfo(context.packageName, 0)
			version = info.versionName
		} catch (e: Exception) {
			Logger.e(e)
		}
		return version
	}

	@Synchronized
	fun getVersionNameCodeEnv(): String? {
		var versionStr: String? = null
		try {
			val manager = context.packageManager
			val pInfo = manager.getPackageInfo(context.packageName, 0)
			val version = pInfo.versionName
			val code = pInfo.versionCode

			// A null versionName makes the !! throw before versionStr is set, so the catch logs it
			// and null is returned; otherwise the result reads like "2.4 (81)".
			versionStr = version!!.trim() + " (" + code + ")"

			// Any environment other than the two production ones appends " (<environment> build)"
			// after the version code.
			if (NetworkConstants.CURRENT_ENVIRONMENT != NetworkConstants.Environments.PRODUCTION && NetworkConstants.CURRENT_ENVIRONMENT != NetworkConstants.Environments.PRODUCTION_LIBROS) {
				versionStr += " (" + NetworkConstants.CURRENT_ENVIRONMENT.toString() + " build)"
			}
		} catch (e: Exception) {
			Logger.e(e)
		}
		return versionStr
	}

	@Synchronized
	fun isSystemFeatureAvailable(name: String): Boolean {
		val avail = context.packageManager.systemAvailableFeatures
		for (featureInfo in avail) {
			// Entries with a null name are skipped; the first exact, case-sensitive match returns
			// true.
			if (featureInfo.name != null) {
				if (featureInfo.name == name) return true
			}
		}
		return false
	}

}
