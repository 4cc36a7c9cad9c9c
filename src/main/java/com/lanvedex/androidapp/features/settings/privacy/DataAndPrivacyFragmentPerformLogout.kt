/*
 * Signs the user out: a non-native login provider is logged out first, then performLogoutUseCase
 * runs, and finally the activity's navigator is reset on the UI thread.
 */
package com.lanvedex.androidapp.features.settings.privacy

import com.lanvedex.base.model.LoginProvider
import com.lanvedex.navigation.FragmentNavigator

internal suspend fun DataAndPrivacyFragment.logoutAndResetNavigator(loginProvider: LoginProvider) {
    // Logout from third-party services
    if (loginProvider != LoginProvider.NATIVE) {
        thirdPartyLoginViewModel.logoutWith(loginProvider)
    }

    performLogoutUseCase()

    // Reset navigator
    activity?.runOnUiThread {
        (activity as? FragmentNavigator)?.resetNavigator("logout")
    }
}
