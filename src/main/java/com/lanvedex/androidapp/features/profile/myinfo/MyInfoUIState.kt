/*
 * Models the My Info screen's load states; an Error may carry no message.
 */
package com.lanvedex.androidapp.features.profile.myinfo

sealed class MyInfoUIState {
    object Loading : MyInfoUIState()
    data class Success(val data: MyInfoData) : MyInfoUIState()
    data class Error(val message: String? = null) : MyInfoUIState()
}
