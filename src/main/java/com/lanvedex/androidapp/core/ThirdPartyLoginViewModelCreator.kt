/*
 * Builds a ThirdPartyLoginViewModel through the given factory with the activity's request context,
 * and returns it typed as a plain ViewModel.
 */
package com.lanvedex.androidapp.core

import androidx.lifecycle.ViewModel
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel

class ThirdPartyLoginViewModelCreator(private val activity: MainActivity) {
    operator fun invoke(factory: ThirdPartyLoginViewModel.Factory): ViewModel {
        return factory.create(activity.requestContext)
    }
}
