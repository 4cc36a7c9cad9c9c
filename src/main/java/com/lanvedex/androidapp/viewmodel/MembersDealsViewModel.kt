/*
 * Fetches the member deals list and exposes it alongside a UI state flow that moves from Loading
 * to Success or Error. requestDeals builds POST options from two one-shot preference values and
 * fires the request. Its callback then either refills the promotions list and signals Success, or
 * emits an Error state. The list and the state are separate, so consumers read dealsList once the
 * state reports Success, because the list is refilled in place just before that signal.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel
import com.lanvedex.androidapp.features.perks.memberdeals.MemberDealsUIState
import com.lanvedex.androidapp.model.Promotion
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.convertToOldOptions
import com.lanvedex.log.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONException
import org.json.JSONObject

class MembersDealsViewModel : ViewModel() {
    private var _dealsList: MutableList<Promotion> = mutableListOf()
    /**
     * Returns the same backing list rather than a copy, so holders see it change when a later
     * response clears and refills it.
     */
    val dealsList: List<Promotion>
        get() = _dealsList

    private val _state = MutableStateFlow<MemberDealsUIState>(MemberDealsUIState.Loading)
    val state: StateFlow<MemberDealsUIState>
        get() = _state

    fun requestDeals() {
        val options = ArrayList<Pair<String, String>>()

        val messageId = PreferencesManager
            .getInstance()
            .getStringPreference("deep_message_id")
        if (!messageId.isNullOrBlank()) {
            options.add(Pair("messageId", messageId))
            // Blanked right after reading, so the message id travels with only this one request
            // and is gone even if that request then fails.
            PreferencesManager.getInstance().setStringPreference("deep_message_id", "")
        }


        val logDeepLink = PreferencesManager
            .getInstance()
            .getStringPreference("deep_link_type")
        if (!logDeepLink.isNullOrBlank()) {
            options.add(Pair("logDeeplink", logDeepLink))
            // Consumed the same way as the message id: one request carries it, then it is blanked.
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "")
        }

        APIRequest.connect(APIRequests.V2_GET_MEMBER_DEALS).withPostParameters(options.convertToOldOptions())
            .fire(object : APIWaiter() {
                override fun executionError(requestType: String, errorCode: Int) {
                    _state.update { MemberDealsUIState.Error() }
                }

                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    try {
                        val statusString = result.getString("status")
                        // A status other than success or failure leaves the state unchanged, still
                        // Loading on a first call.
                        if (statusString == "success") {
                            val dataJSONObject = result.getJSONObject("data")
                            val promotionsJSONArray = dataJSONObject.getJSONArray("promotions")
                            // Cleared only after data and promotions have parsed, so a response
                            // missing them leaves the previous list in place.
                            _dealsList.clear()
                            for (i in 0 until promotionsJSONArray.length()) {
                                _dealsList.add(Promotion(promotionsJSONArray.getJSONObject(i)))
                            }
                            _state.update { MemberDealsUIState.Success }
                        } else if (statusString == "failure") {
                            // A missing data object or message key yields an empty string instead
                            // of null.
                            val errorMessage = result.optJSONObject("data")?.optString("message") ?: ""
                            _state.update { MemberDealsUIState.Error(errorMessage) }
                        }
                    } catch (je: JSONException) {
                        Logger.e(je)
                        // Parse errors are reported with an empty message and the flag set, distinct
                        // from a server failure.
                        _state.update { MemberDealsUIState.Error(isToast = true) }
                    }
                }
            })
    }
}
