/*
 * Builds the third-party login ViewModel from its factory. It fills in the device type, version
 * name, OS version and the activity's request context.
 */
package com.lanvedex.androidapp.core

import androidx.lifecycle.ViewModel
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel
import com.lanvedex.base.utils.AppUtils

class MainActivityThirdPartyLoginFactory(private val activity: MainActivity) : (ThirdPartyLoginViewModel.Factory) -> ViewModel {
    override fun invoke(factory: ThirdPartyLoginViewModel.Factory): ViewModel {
        // A null version name is passed as an empty string.
        return factory.create(
            deviceType = AppUtils.getDeviceType(),
            versionName = AppUtils.getVersionName(activity) ?: "",
            osVersion = AppUtils.getOSVersion(),
            context = activity.requestContext
        )
    }
}
