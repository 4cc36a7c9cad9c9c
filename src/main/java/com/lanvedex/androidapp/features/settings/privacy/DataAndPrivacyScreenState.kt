/*
 * Models the data and privacy screen as Loading, ProcessingDeletion, or Loaded with a
 * LoginProvider; because the class is sealed, a when over it can be exhaustive.
 */
package com.lanvedex.androidapp.features.settings.privacy

import com.lanvedex.base.model.LoginProvider

sealed class DataAndPrivacyScreenState {

    data object Loading : DataAndPrivacyScreenState()

    data object ProcessingDeletion : DataAndPrivacyScreenState()

    data class Loaded(val loginProvider: LoginProvider) : DataAndPrivacyScreenState()
}
