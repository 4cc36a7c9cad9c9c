/*
 * Holds the state for redeeming a promotion against a set of chosen books, and exposes it to the
 * UI as a StateFlow of BundleUIState. The caller sets promotion and selectedBooks first.
 * makeCheckRedeemPromoState then posts them to a check endpoint and moves the state to
 * ShowingConfirmationDialog. makeRedeemPromoCall posts the same parameters to the redeem endpoint
 * and moves the state to ShowingExecutionDialog. Any transport, status or JSON failure ends in an
 * Error state, and stateReset puts the flow back to Initializing.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.fragments.uistate.BundleUIState
import com.lanvedex.androidapp.model.BookInBundle
import com.lanvedex.androidapp.model.Promotion
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.utils.convertToOldOptions
import com.lanvedex.log.Logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import org.json.JSONException
import org.json.JSONObject

class BundleViewModel : ViewModel() {
    /**
     * Only this class writes the mutable flow; observers get it through the read-only state below,
     * which starts at Initializing.
     */
    private val _state = MutableStateFlow<BundleUIState>(BundleUIState.Initializing)
    val state: StateFlow<BundleUIState> = _state

    var booksInBundle: ArrayList<BookInBundle> = arrayListOf()
    /**
     * Integer ids sent in list order as indexed books[i] POST parameters by both network calls.
     */
    var selectedBooks: List<Int> = ArrayList()
    /**
     * When this is null, both calls send an empty promotionId instead of skipping the request.
     */
    var promotion: Promotion? = null

    /**
     * Four strings taken from the server's data object and carried inside the dialog states, so
     * the UI can render them without reading JSON itself.
     */
    data class ClaimData(
        val claimLabel: String,
        val claimMessage: String,
        val confirmLabel: String,
        val cancelLabel: String
    )

    /**
     * Asks the server whether the current promotion and book selection can be redeemed, without
     * redeeming. On success it emits ShowingConfirmationDialog; otherwise it emits Error.
     */
    fun makeCheckRedeemPromoState() {
        /**
         * instaCreditEnabled is sent as the string "1" or "0" from the app-wide flag, read at the
         * moment of the call.
         */
        val params = mutableListOf(
            "promotionId" to (promotion?.promotionId ?: ""),
            "instaCreditEnabled" to if (AudiobooksApp.getInstance().isInstaCreditEnabled()) "1" else "0"
        )
        /**
         * Indexes follow list order, so selectedBooks [12, 40] adds books[0]=12 and books[1]=40.
         */
        for (i in selectedBooks.indices) {
            params.add("books[$i]" to selectedBooks[i].toString())
        }
        /**
         * The spinner dialog is attached to whichever activity ContextHolder holds when the
         * request fires.
         */
        APIRequest.connect(APIRequests.V2_CHECK_REDEEM_PROMO_STATE)
            .displaySpinnerDialog(ContextHolder.getActivity(), "Redeeming Promotion", "Please wait...")
            .withPostParameters(params.convertToOldOptions())
            .fire(object : APIWaiter() {
                // Any transport failure gives an Error with no server message, whatever the
                // errorCode.
                override fun executionError(requestType: String, errorCode: Int) {
                    _state.update {
                        BundleUIState.Error()
                    }
                }

                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    try {
                        // optJSONObject lets a missing data object through as null, which leaves
                        // each label null and then empty below. A present data object missing one
                        // of the keys makes getString throw, and that lands in the catch.
                        val dataObject = result.optJSONObject("data")
                        val status = result.getString("status")
                        if (status == "success") {
                            val claimLabel = dataObject?.getString("claimLabel")
                            val claimMessage = dataObject?.getString("claimMessage")
                            val confirmLabel = dataObject?.getString("confirmLabel")
                            val cancelLabel = dataObject?.getString("cancelLabel")

                            _state.update {
                                BundleUIState.ShowingConfirmationDialog(
                                    ClaimData(
                                        claimLabel = claimLabel.orEmpty(),
                                        claimMessage = claimMessage.orEmpty(),
                                        confirmLabel = confirmLabel.orEmpty(),
                                        cancelLabel = cancelLabel.orEmpty()
                                    )
                                )
                            }
                        } else {
                            // The server's message is used when data holds one; a missing data
                            // object gives an empty message.
                            val message = dataObject?.getString("message").orEmpty()
                            _state.update {
                                BundleUIState.Error(message)
                            }
                        }
                    } catch (e: JSONException) {
                        // A missing status or malformed field is logged and shown as a generic
                        // Error, rather than letting the callback throw.
                        Logger.e(e)
                        _state.update {
                            BundleUIState.Error()
                        }
                    }
                }
            })
    }

    /**
     * Redeems the promotion with the same parameters the check call builds. On success it emits
     * ShowingExecutionDialog.
     */
    fun makeRedeemPromoCall() {
        val params = mutableListOf(
            "promotionId" to (promotion?.promotionId ?: ""),
            "instaCreditEnabled" to if (AudiobooksApp.getInstance().isInstaCreditEnabled()) "1" else "0"
        )
        for (i in selectedBooks.indices) {
            params.add("books[$i]" to selectedBooks[i].toString())
        }

        val eventTracker = EventTracker.getInstance()
        // The tracking event is sent before the request fires, so it is recorded even when the
        // redeem later fails.
        eventTracker.sendAddOrRedeemCreditsPromotionEvent(promotion?.promotionId)

        APIRequest.connect(APIRequests.V2_REDEEM_PROMO)
            .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
            .displaySpinnerDialog(ContextHolder.getActivity(), "Redeeming Promotion", "Please wait...")
            .withPostParameters(params.convertToOldOptions())
            .fire(object : APIWaiter() {
                override fun executionError(requestType: String, errorCode: Int) {
                    _state.update {
                        BundleUIState.Error()
                    }
                }

                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    try {
                        // Unlike the check call, data is required. Because it is read before
                        // status, a response without data becomes a generic Error even when status
                        // is not success.
                        val data = result.getJSONObject("data")
                        val status = result.getString("status")

                        if (status == "success") {
                            // The Crashlytics entry uses the literal text "null" when no promotion
                            // is set.
                            EventTracker.getInstance().logCrashlytics(CrashlyticsLog.ClaimedMemberDeal(promotion?.promotionName ?: "null"))
                            val claimLabel = data.getString("claimLabel")
                            val claimMessage = data.getString("claimMessage")
                            val confirmLabel = data.getString("confirmLabel")
                            val cancelLabel = data.getString("cancelLabel")
                            _state.update {
                                BundleUIState.ShowingExecutionDialog(
                                    ClaimData(
                                        claimLabel = claimLabel,
                                        claimMessage = claimMessage,
                                        confirmLabel = confirmLabel,
                                        cancelLabel = cancelLabel
                                    )
                                )
                            }
                        } else {
                            val message = data.getString("message")
                            _state.update {
                                BundleUIState.Error(message)
                            }
                        }
                    } catch (e: JSONException) {
                        Logger.e(e)
                        _state.update {
                            BundleUIState.Error()
                        }
                    }
                }
            })
    }

    fun onErrorLoadingPromotion() {
        // Lets the screen report a promotion that failed to load through the same Error state the
        // network calls use.
        _state.update { BundleUIState.Error() }
    }

    fun stateReset() {
        // Returns to Initializing, so the next state emitted by a call is seen as a new change
        // rather than a repeat.
        _state.update { BundleUIState.Initializing }
    }
}
