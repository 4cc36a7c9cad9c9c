/*
 * Logs the user out: it signs out of a non-native provider, runs the logout use case, then resets
 * navigation.
 */
package com.lanvedex.androidapp.features.settings.privacy

import com.lanvedex.base.model.LoginProvider
import com.lanvedex.navigation.FragmentNavigator

suspend fun DataAndPrivacyFragment.performLogout(loginProvider: LoginProvider) {
    if (loginProvider != LoginProvider.NATIVE) {
        thirdPartyLoginViewModel.logoutWith(loginProvider)
    }
    performLogoutUseCase()
    // Does nothing if the fragment has no activity, or if the activity isn't a FragmentNavigator.
    activity?.runOnUiThread {
        (activity as? FragmentNavigator)?.resetNavigator("logout")
    }
}
