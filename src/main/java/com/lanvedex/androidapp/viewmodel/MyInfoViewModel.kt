/*
 * Loads and updates the user profile, publishing progress as a MyInfoUIState flow.
 * requestProfileData sets Loading first, then settles on Success with the raw profile JSON,
 * NoProfile on a failure status, or Error on network or parse problems. submitChanges posts edited
 * fields and, whenever a response arrives, reports the privacy choice and re-runs
 * requestProfileData, so an accepted edit ends in a fresh Success. onUserEditing and
 * onErrorHandled only switch the state locally, and neither sends a request.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.fragments.uistate.MyInfoUIState
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.utils.convertToOldOptions
import com.lanvedex.log.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONException
import org.json.JSONObject

class MyInfoViewModel : ViewModel() {

    private val _state = MutableStateFlow<MyInfoUIState>(MyInfoUIState.Loading)
    val state: StateFlow<MyInfoUIState>
        get() = _state

    fun onInitialize() {
        requestProfileData()
    }

    fun onUserEditing() {
        _state.update { MyInfoUIState.Editing }
    }

    /**
     * Returns to Loading without refetching, so a caller that wants fresh data must call
     * requestProfileData afterwards.
     */
    fun onErrorHandled() {
        _state.update { MyInfoUIState.Loading }
    }

    /**
     * Request profile data from the API and populate
     */
    fun requestProfileData() {
        _state.update { MyInfoUIState.Loading }
        APIRequest.connect(APIRequests.V2_CUSTOMER_GET_PROFILE).fire(object : APIWaiter() {
            override fun executionError(requestType: String, errorCode: Int) {
                _state.update { MyInfoUIState.Error }
            }

            override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                try {
                    val statusString = result.getString("status")
                    // Any other status value leaves the state at the Loading set before the
                    // request.
                    if (statusString == "success") {
                        val dataJSONObject = result.getJSONObject("data")
                        val profileJSONObject = dataJSONObject.getJSONObject("profile")
                        // The profile object is passed through unparsed, and reading its fields is
                        // left to the UI state's consumer.
                        _state.update { MyInfoUIState.Success(profileJSONObject) }
                    } else if (statusString == "failure") {
                        _state.update { MyInfoUIState.NoProfile }
                    }
                } catch (je: JSONException) {
                    Logger.e(je)
                    _state.update { MyInfoUIState.Error }
                }
            }
        })
    }

    /**
     * Sends the edited profile fields with a spinner dialog; the state stays Loading until the
     * update fails or the follow-up profile request settles.
     */
    fun submitChanges(options: List<Pair<String, String>>, profilePrivacyMode: ProfilePrivacyMode) {
        _state.update { MyInfoUIState.Loading }
        APIRequest.connect(APIRequests.V2_UPDATE_PROFILE)
            .displaySpinnerDialog(
                ContextHolder.getActivity(),
                AudiobooksApp.getInstance().getString(R.string.updating_profile),
                AudiobooksApp.getInstance().getString(R.string.please_wait_dotdotdot)
            )
            .withPostParameters(options.convertToOldOptions()).fire(object : APIWaiter() {
                // Network errors move the state to Error.
                override fun executionError(requestType: String, errorCode: Int) {
                    _state.update { MyInfoUIState.Error }
                }

                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    // Runs for any completed response without checking its status field, reporting
                    // PUBLIC as 0 and every other privacy mode as 1.
                    EventTracker.getInstance()
                        .sendGlobalPrivacySettingEvent(if (profilePrivacyMode == ProfilePrivacyMode.PUBLIC) 0 else 1)
                    // Re-fetches so the screen shows the server's copy, which sets Loading again
                    // until the new result lands.
                    requestProfileData()
                }
            })
    }
}
