/*
 * Runs a VIP reward promotion flow and exposes its progress as a single UI state stream.
 * requestVIPRewardsData loads the promotion and turns its books into booksInBundle. The screen
 * fills selectedBooksIdList, and makeCheckRedeemPromoState then asks the server whether the
 * promotion can be redeemed, which leads to a confirmation dialog state. makeRedeemPromoCall
 * claims the promotion and leads to an execution dialog state, after which
 * addBooksToCurrentListens adds the chosen books to the user's listens. The promotion,
 * booksInBundle and selectedBooksIdList are shared by all these calls, so a fetch must succeed
 * before the check step can send a request.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.fragments.uistate.VIPRewardsUIState
import com.lanvedex.androidapp.helpers.YourBookHelper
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
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class VIPRewardsViewModel : ViewModel() {
    /**
     * Null until a fetch succeeds. It is set from the first entry of the server's promotions
     * array, even when that promotion turns out to be already claimed.
     */
    var promotion: Promotion? = null
    /**
     * Rebuilt on each successful fetch of an unclaimed promotion. It is later used to turn
     * selected ids back into book objects for logging and for adding to listens.
     */
    val booksInBundle = ArrayList<BookInBundle>()
    /**
     * Ids chosen by the user, sent as books[0], books[1] and so on in both redeem requests. It is
     * emptied only by addBooksToCurrentListens.
     */
    var selectedBooksIdList: MutableList<Int> = ArrayList()

    /**
     * Starts as Loading, so the screen shows progress until the first response arrives.
     */
    private val _state = MutableStateFlow<VIPRewardsUIState>(VIPRewardsUIState.Loading)
    val state: StateFlow<VIPRewardsUIState> = _state

    // Function to call the API and fetch data
    fun requestVIPRewardsData() {
        // Goes back to Loading before each request, so a reload hides earlier content or errors.
        _state.update {
            VIPRewardsUIState.Loading
        }
        val request: APIRequest = APIRequest.connect(APIRequests.V2_GET_VIP_PROMO)

        request.fire(object : APIWaiter() {
            override fun executionError(requestType: String, errorCode: Int) {
                _state.update { VIPRewardsUIState.Error() }
            }

            override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                try {
                    // A status other than "success" or "failure" matches no branch, so the state
                    // stays Loading.
                    when (result.getString("status")) {
                        "success" -> {
                            val promotions = result.getJSONObject( "data").getJSONArray("promotions")
                            // Only the first promotion is used. An empty array makes getJSONObject
                            // throw, and the catch turns that into Error.
                            promotion = Promotion(promotions.getJSONObject(0))

                            // Returns before booksInBundle is cleared, so an already claimed
                            // promotion leaves the previous book list in place.
                            if (promotion?.isAlreadyClaimed == true) {
                                _state.update { VIPRewardsUIState.AlreadyClaimed }
                                return
                            }

                            // Cleared first so that a repeated fetch does not add the same books
                            // twice.
                            booksInBundle.clear()
                            promotion?.promoBooksArrayList?.let { books ->
                                for (index in books.indices) {
                                    booksInBundle.add(BookInBundle().apply {
                                        this.book = books[index]
                                    })
                                }
                            }

                            _state.update { VIPRewardsUIState.Success }
                        }
                        "failure" -> {
                            // If "data" or "message" is missing, the message becomes an empty
                            // string through orEmpty.
                            val message = result.optJSONObject("data")?.optString("message","")
                            _state.update { VIPRewardsUIState.Error(message = message.orEmpty()) }
                        }
                    }
                } catch (e: JSONException) {
                    _state.update { VIPRewardsUIState.Error() }
                    Logger.e(e)
                }
            }
        })
    }

    fun makeCheckRedeemPromoState() {
        // For example, promotion id "P1" with insta credit on and selected ids [12, 34] gives
        // promotionId=P1, instaCreditEnabled=1, books[0]=12 and books[1]=34.
        val localizedData :List<Pair<String, String>> = promotion?.let {
            buildList {
                add(Pair("promotionId", it.promotionId))
                add(
                    Pair(
                        "instaCreditEnabled",
                        if (AudiobooksApp.getInstance().isInstaCreditEnabled()) "1" else "0"
                    )
                )

                for (index in selectedBooksIdList.indices) {
                    add(Pair("books[$index]", "" + selectedBooksIdList[index]))
                }
            }
        } ?: run {
            // With no promotion loaded, no request is sent and a connection error is shown
            // instead.
            _state.update {
                VIPRewardsUIState.Error(isConnectionError = true)
            }
            return
        }

        // The spinner dialog is attached to the activity that ContextHolder returns at call time.
        APIRequest.connect(APIRequests.V2_CHECK_REDEEM_PROMO_STATE)
            .displaySpinnerDialog(ContextHolder.getActivity(), "Redeeming Promotion", "Please wait...")
            .withPostParameters(localizedData.convertToOldOptions())
            .fire(object : APIWaiter() {
                override fun executionError(requestType: String, errorCode: Int) {
                    // Network failures and server rejections are both reported with
                    // isConnectionError set to true.
                    viewModelScope.launch { _state.update { VIPRewardsUIState.Error(isConnectionError = true) } }
                }

                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    val data = result.optJSONObject("data")
                    try {
                        if (result.getString("status") == "success") {

                            var claimLabel: String? = null
                            var claimMessage: String? = null
                            var confirmLabel: String? = null
                            var cancelLabel: String? = null
                            // Without a "data" object, all four labels end up as empty strings. If
                            // "data" exists but lacks a key, getString throws and the catch shows
                            // an error.
                            if (data != null) {
                                claimLabel = data.getString("claimLabel")
                                claimMessage = data.getString("claimMessage")
                                confirmLabel = data.getString("confirmLabel")
                                cancelLabel = data.getString("cancelLabel")
                            }
                            viewModelScope.launch {

                                // The confirmation dialog is shown only while the state is
                                // Success. If a reload or an error has happened in the meantime,
                                // the response is dropped.
                                if (_state.value is VIPRewardsUIState.Success) {
                                    _state.update {
                                        VIPRewardsUIState.ShowingConfirmationDialog(
                                            BundleViewModel.ClaimData(
                                                claimLabel = claimLabel.orEmpty(),
                                                claimMessage = claimMessage.orEmpty(),
                                                confirmLabel = confirmLabel.orEmpty(),
                                                cancelLabel = cancelLabel.orEmpty()
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Any status other than "success" is treated as an error, and the
                            // server's message is shown when it is present.
                            viewModelScope.launch {

                                _state.update {
                                    VIPRewardsUIState.Error(
                                        isConnectionError = true,
                                        message = data?.optString("message", "").orEmpty()
                                    )
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        Logger.e(e)
                        _state.update { VIPRewardsUIState.Error(isConnectionError = true) }

                    }
                }

            })
    }
    fun makeRedeemPromoCall() {

        // Builds the same parameters as the check step using a labelled lambda that is called
        // immediately. Unlike the check step, a missing promotion does not stop the call and sends
        // an empty promotionId.
        val data = property@{
            buildList {
                add(Pair("promotionId", promotion?.promotionId ?: ""))
                add(
                    Pair(
                        "instaCreditEnabled",
                        if (AudiobooksApp.getInstance().isInstaCreditEnabled()) "1" else "0"
                    )
                )

                for (index in selectedBooksIdList.indices) {
                    add(Pair("books[$index]", "" + selectedBooksIdList[index]))
                }
            }
        }()

        // The redeem event is sent before the request is fired, so it is recorded whatever the
        // outcome.
        EventTracker.getInstance().sendAddOrRedeemCreditsPromotionEvent(promotion?.promotionId ?: "")
        APIRequest.connect(APIRequests.V2_REDEEM_PROMO)
                .displaySpinnerDialog(ContextHolder.getActivity(), "Redeeming Promotion", "Please wait...")
                .withPostParameters(data.convertToOldOptions())
                .fire(object : APIWaiter() {
                    override fun executionError(requestType: String, errorCode: Int) {
                        viewModelScope.launch { _state.update { VIPRewardsUIState.Error(isConnectionError = true) } }
                    }
                    override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                        try {
                            when (result.getString("status")) {
                                "success" -> {
                                    val dataJson = result.getJSONObject( "data")

                                    val claimLabel = dataJson.getString("claimLabel")
                                    val claimMessage = dataJson.getString("claimMessage")
                                    val confirmLabel = dataJson.getString("confirmLabel")
                                    // cancelLabel may be missing and defaults to an empty string.
                                    // The other three labels are required, and a missing one
                                    // throws, which leads to Error.
                                    val cancelLabel = dataJson.optString("cancelLabel", "")
                                    EventTracker.getInstance()
                                        .logCrashlytics(
                                            CrashlyticsLog.ClaimedVIPReward(
                                                selectedBooksIdList.mapNotNull {
                                                    booksInBundle.firstOrNull { book ->
                                                        book.book.id == it
                                                    }?.book
                                                }.joinToString(", ")
                                            )
                                        )
                                    // Unlike the confirmation step, the execution dialog replaces
                                    // the current state whatever that state is.
                                    viewModelScope.launch {
                                        _state.update {
                                            VIPRewardsUIState.ShowingExecutionDialog(
                                                BundleViewModel.ClaimData(
                                                    claimLabel = claimLabel.orEmpty(),
                                                    claimMessage = claimMessage.orEmpty(),
                                                    confirmLabel = confirmLabel.orEmpty(),
                                                    cancelLabel = cancelLabel.orEmpty()
                                                )
                                            )
                                        }
                                    }
                                }
                                else -> {
                                    val data = result.optJSONObject("data")
                                    viewModelScope.launch {
                                        _state.update {
                                            VIPRewardsUIState.Error(
                                                isConnectionError = true,
                                                message = data?.optString("message", "").orEmpty()
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            Logger.e(e)
                            _state.update {
                                VIPRewardsUIState.Error(isConnectionError = true)
                            }
                        }
                    }


                })
    }

    // Function to add books to current listens
    fun addBooksToCurrentListens() {

        // Traverse through booksInBundle and enable books to listen
        for (bundle: BookInBundle in booksInBundle) {
            // Only books that the user selected are added. Current listens and the library are
            // refreshed once for each added book.
            if (selectedBooksIdList.contains(bundle.book.id)) {
                AudiobooksApp.getInstance().yourBookHelper.addBook(bundle.book)
                AudiobooksApp.getInstance().refreshCurrentListens()
                AudiobooksApp.getInstance().refreshLibrary(false)
            }
        }

        // Clear booksIdList as no longer required
        selectedBooksIdList.clear()
    }


    // Function to reset state to success
    fun stateReset(){
        // Returning to Success also lets a later check response pass its Success guard and show
        // the confirmation dialog.
        _state.update { VIPRewardsUIState.Success }
    }

    // Function to reload all state
    fun stateReload(){
        // Only sets the state to Loading and sends no request. The caller must call
        // requestVIPRewardsData to load the data again.
        _state.update { VIPRewardsUIState.Loading }
    }
}
