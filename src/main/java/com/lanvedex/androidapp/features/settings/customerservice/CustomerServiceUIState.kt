/*
 * Models the customer service screen's three states; Success and Error both carry the app version,
 * so it is available either way.
 */
package com.lanvedex.androidapp.features.settings.customerservice

import com.lanvedex.base.network.response.ContactMethodsModel

sealed class CustomerServiceUIState {
	data object Loading : CustomerServiceUIState()
	data class Success(
		val contactMethods: ContactMethodsModel,
		val appVersion: String
	) : CustomerServiceUIState()
	
	data class Error(
		val message: String,
		val appVersion: String
	) : CustomerServiceUIState()
}
