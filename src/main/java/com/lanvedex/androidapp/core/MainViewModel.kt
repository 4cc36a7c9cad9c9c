/*
 * Holds the main activity's screen state and runs its account-wide work: startup loading,
 * subscription and credit purchases, deep-link resolution and choosing the bottom bar mode.
 * Startup moves mainState from Splash to Main once loading, the wishlist fetch and the billing
 * plan refresh have run in that order. Each purchase flow starts the Play billing flow, then
 * collects billingHelper.billingFlowResult until a terminal result calls cancel(). On success it
 * acknowledges the purchase with the server, sends tracking events and publishes Loading, Success
 * or Failure to its own billing state. The customer id is read from preferences on every use, so a
 * login during a flow changes what later steps send.
 */
package com.lanvedex.androidapp.core

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.BottomBarMode
import com.lanvedex.androidapp.features.deeplink.DeepLinkPath
import com.lanvedex.androidapp.repository.ReactivationRepository
import com.lanvedex.androidapp.usecase.FetchAndSaveWishlistedBooksUseCase
import com.lanvedex.androidapp.usecase.FetchBookDetailsUseCase
import com.lanvedex.androidapp.usecase.FreeTrialDayCountUseCase
import com.lanvedex.androidapp.usecase.HandleLoginUseCase
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase
import com.lanvedex.androidapp.usecase.IsFreeTrialAvailableUseCase
import com.lanvedex.androidapp.usecase.StartUpDataLoadingUseCase
import com.lanvedex.androidapp.utils.DeepLinkAction
import com.lanvedex.androidapp.utils.DeepLinkProcessor
import com.lanvedex.androidapp.views.ABCActionButtonMode
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.AdjustConstants
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.base.model.DialogResponse
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.CustomerService
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.MessageService
import com.lanvedex.base.network.SignUpService
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.SubscriptionProductRepository
import com.lanvedex.iap.SubscriptionTier
import com.lanvedex.iap.SubscriptionTierUtil
import com.lanvedex.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@HiltViewModel
class MainViewModel @Inject constructor(
    private val billingHelper: BillingHelper,
    private val messageService: MessageService,
    private val signUpService: SignUpService,
    private val customerService: CustomerService,
    private val handleLoginUseCase: HandleLoginUseCase,
    private val eventTracker: EventTracker,
    private val flavorConfig: FlavorConfigInterface,
    private val accountHelper: AccountHelper,
    private val preferencesManager: PreferencesManager,
    private val reactivationRepository: ReactivationRepository,
    private val startUpDataLoadingUseCase: StartUpDataLoadingUseCase,
    private val fetchAndSaveWishlistedBooksUseCase: FetchAndSaveWishlistedBooksUseCase,
    private val subscriptionProductRepository: SubscriptionProductRepository,
    private val isBillingAvailableUseCase: IsBillingAvailableUseCase,
    private val isFreeTrialAvailableUseCase: IsFreeTrialAvailableUseCase,
    private val freeTrialDayCountUseCase: FreeTrialDayCountUseCase,
    private val deepLinkProcessor: DeepLinkProcessor,
    private val featureCheck: FeatureCheck,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val fetchBookDetailsUseCase: FetchBookDetailsUseCase
) : ViewModel() {

    // State flags for MainActivity
    var isPlayerVisible = false
    /**
     * Like the other plain vars here, this is not observable: the activity must read it when
     * needed, and the value lives only as long as this view model.
     */
    var isPlayerOpen = false
    var wazeBarDismissed = false  // Track if user dismissed the Waze bar
    var isMessagesDialogShowing = false  // Prevent duplicate message dialogs
    var menuLocation: String? = null  // Track current library menu location

    // ActionButton mode management
    private val _actionButtonMode = MutableLiveData(ABCActionButtonMode.PROFILE)

    // Back stack state
    private val _backStackExists = MutableLiveData(false)

    // MainActivityMainState for UI rendering
    private val _mainState = MutableStateFlow<MainActivityMainState>(MainActivityMainState.Splash)

    // False while the splash screen shows; the main screen lets the mini player appear.
    private val _canDisplayPlayer = MutableLiveData(false)
    val canDisplayPlayer: LiveData<Boolean> = _canDisplayPlayer

    /**
     * Null means no subscription purchase result is pending. A subscription flow moves it to
     * Loading, then to Success or Failure, and nothing in this class resets it.
     */
    private val _billingState = MutableStateFlow<BillingUIState?>(null)
    /**
     * Credit purchases use the same states. consumableEventHandled sets it back to null after the
     * UI handles a result, because a StateFlow gives its current value to every new collector and
     * would otherwise deliver the old result again.
     */
    private val _consumableBillingState = MutableStateFlow<BillingUIState?>(null)

    /**
     * Recomputed on every read, and true only when all five checks pass. For example, a logged-out
     * user on a device with billing, no subscription, no free trial, tier None and the startup
     * offer preference false gets true; a Plus member gets false.
     */
    val shouldShowFullscreenSignUpPrompt: Boolean
        get() {
            return isBillingAvailable()
                    && !accountHelper.hasActiveSubscription()
                    && !accountHelper.isFreeTrialAccount
                    && !preferencesManager.getShowStartupOfferPreference()
                    && accountHelper.memberTier == MemberTier.None
        }


    /**
     * These three delegate to use cases on every call and are not cached, so results follow the
     * current account and billing state.
     */
    fun isBillingAvailable(): Boolean = isBillingAvailableUseCase()

    /**
     * Reports an app start; MainActivity calls it on a fresh launch without extras.
     */
    fun appLaunchAnalytics() {
        eventTracker.sendAppStartEvent()
    }
    fun isFreeTrialAvailable(): Boolean = isFreeTrialAvailableUseCase()
    fun getFreeTrialDayCount(): Int = freeTrialDayCountUseCase()

    /**
     * Read-only views of the private holders above, so only this class can change them.
     */
    val actionButtonMode: LiveData<ABCActionButtonMode> = _actionButtonMode
    val backStackExists: LiveData<Boolean> = _backStackExists
    val mainState: StateFlow<MainActivityMainState> = _mainState

    val billingState: StateFlow<BillingUIState?> = _billingState
    val consumableBillingState: StateFlow<BillingUIState?> = _consumableBillingState

    /**
     * Read fresh from preferences on each access; a null value becomes an empty string wherever
     * the purchase flows send it.
     */
    private val customerId: String?
        get() = preferencesManager.getCustomerId()

    init {
        // Refresh the billing plans whenever the subscription tiers change
        viewModelScope.launch {
            // distinctUntilChanged drops repeated equal emissions, so the plans are refreshed once
            // per real change in tiers. The collection runs until viewModelScope is cleared.
            subscriptionProductRepository.subscriptionTiers
                .distinctUntilChanged()
                .collect {
                    refreshBillingPlans()
                }
        }
    }

    /**
     * Perform startup data loading asynchronously.
     * Uses StartUpDataLoadingUseCase to load the required startup data.
     * When complete, updates [mainState] to Main with the startup result, which triggers main UI display.
     */
    fun performStartUpCall() {
        // The steps run on IO in a fixed order, and the IAP-available event reports billing
        // availability only after the plans have been refreshed.
        viewModelScope.launch(Dispatchers.IO) {
            val isStartupSuccessful = startUpDataLoadingUseCase()

            //load wishlisted books if user logged in
            if (preferencesManager.getCustomerId() != null) {
                // The wishlist is fetched only when a customer id is stored, so logged-out users
                // skip this network call.
                fetchAndSaveWishlistedBooksUseCase()
            }

            //load the billing plans
            refreshBillingPlans()

            // IAP availability tracking
            eventTracker.sendIapAvailableEvent(customerId, isBillingAvailable())

            // Switch back to main thread for UI state update
            withContext(Dispatchers.Main) {
                // This is the only place that leaves Splash. The state is set even when startup
                // failed, with false passed along, so the UI always moves on and can react to the
                // failed load.
                _mainState.value = MainActivityMainState.Main(isStartupSuccessful)
                _canDisplayPlayer.value = true
            }
        }
    }
    /**
     * Matches by substring and the first matching branch wins. "LoginFragment" gives SETTINGS,
     * "ForgotPasswordFragment" gives NONE, and any other tag, including an empty one, gives
     * PROFILE.
     */
    fun handleActionItemDisplayingForDestination(tag: String) {
        when {
            tag.contains("ProfileRootFragment") ||
                    tag.contains("SignUpFragment") ||
                    tag.contains("LoginFragment") -> {
                setActionButtonMode(ABCActionButtonMode.SETTINGS)
            }
            tag.contains("SettingsFragment") ||
                    tag.contains("CustomerServiceFragment") ||
                    tag.contains("ForgotPasswordFragment") -> {
                setActionButtonMode(ABCActionButtonMode.NONE)
            }
            else -> {
                setActionButtonMode(ABCActionButtonMode.PROFILE)
            }
        }
    }

    /**
     * Load the reactivation popup data.
     */
    suspend fun loadReactivationDialog(): Result<DialogResponse> = reactivationRepository.getReactivationPopup()

    /**
     * postValue may be called from any thread and delivers on the main thread later. If several
     * modes are posted before delivery, only the last one reaches observers.
     */
    private fun setActionButtonMode(mode: ABCActionButtonMode) {
        _actionButtonMode.postValue(mode)
    }



    /**
     * Turns deep link path segments into navigation actions via the flavor's
     * [DeepLinkProcessor], taking the current [bottomBarMode] into account.
     */
    fun processDeepLink(
        pathSegments: List<String>,
        currentPath: DeepLinkPath? = null
    ): List<DeepLinkAction> {
        // Works in two steps: the processor first turns the segments, resolved against the
        // optional current path, into paths, then maps those paths to actions. Reading
        // bottomBarMode blocks the caller until the login check inside it returns.
        return deepLinkProcessor.createActionsFromPaths(
            deepLinkProcessor.processDeepLink(pathSegments, currentPath),
            bottomBarMode
        )
    }

    /**
     * Called both from the tier collector in init and during startup, so the plans can be
     * refreshed more than once.
     */
    suspend fun refreshBillingPlans() {
        billingHelper.refreshAvailableBillingPlans()
    }

    /**
     * Updates whether a back stack exists.
     */
    fun setBackStackExists(flag: Boolean) {
        // Uses setValue, so LiveData requires this to be called on the main thread, unlike
        // setActionButtonMode.
        _backStackExists.value = flag
    }



    suspend fun dismissAppMessages(
        messages: ArrayList<CustomerAppMessage>
    ) {
        // Builds form fields keyed by list position. Messages without an id are skipped but keep
        // their index, so ids [a, null, c] produce customerAppMessageId[0]=a and
        // customerAppMessageId[2]=c.
        val map: HashMap<String, String> = HashMap()
        for (i in messages.indices) {
            val message: CustomerAppMessage = messages[i]
            message.customerAppMessageId?.let {
                map["customerAppMessageId[$i]"] = it
            }
        }
        messageService.dismissMessages(
            map
        )
    }

    fun startBillingFlow(
        activity: Activity,
        subscriptionTier: SubscriptionTier,
        basePlanId: String?,
        promoId: String?
    ) {
        // Collection continues until a terminal branch calls cancel(), which cancels this launched
        // coroutine and ends the collect. A result that is OK but carries no purchase keeps it
        // waiting.
        viewModelScope.launch(Dispatchers.IO) {
            // A null or blank promo id counts as no promo, and that flag goes with every event
            // sent from this flow.
            val isPromo = !promoId.isNullOrBlank()
            // With no stored customer id, the billing flow is started with an empty string.
            billingHelper.launchSubscriptionBillingFlow(activity= activity,customerId = customerId ?: "", tier = subscriptionTier, basePlanId = basePlanId, promoId = promoId)
            billingHelper.billingFlowResult
                .collect { (billingResult, purchase) ->
                    when (billingResult.responseCode) {
                        BillingResponseCode.OK -> {
                            // An OK result without a purchase is ignored, and collection waits for
                            // the next emission.
                            if (purchase == null) return@collect
                            try {
                                eventTracker.sendIapOrderSuccessEvent(customerId ?: "", purchase.orderId ?: "", isPromo)
                                // Loading is published before the server acknowledgment so the UI
                                // can show progress during the network call.
                                _billingState.value = BillingUIState.Loading

                                // Free trial availability is read before the purchase is acknowledged.
                                val isFreeTrial = billingHelper.isFreeTrialAvailable(subscriptionTier)

                                    // Club or Plus members acknowledge through the plan-change
                                    // call when the feature check offers tier changes. Everyone
                                    // else uses the sign-up acknowledgment with the promo id. For
                                    // example, a Plus member with tier change offered goes through
                                    // customerService.
                                    val acknowledgeResponse = if ((accountHelper.memberTier == MemberTier.Club || accountHelper.memberTier == MemberTier.Plus) && featureCheck.shouldOfferTierChange()) {
                                    customerService.acknowledgeIAPPlanChange(purchase.originalJson)
                                } else {
                                        signUpService.acknowledgeIAP(purchase.originalJson, promoId)
                                    }

                                    // The status must be exactly "success" and data must be
                                    // non-null. return@collect is needed after cancel() because
                                    // cancel only marks the job cancelled, and the code after it
                                    // would still run until the next suspension.
                                    if (acknowledgeResponse.status != "success" || acknowledgeResponse.data == null) {
                                    eventTracker.sendIapOrderNoResponseEvent(customerId ?: "", isPromo)
                                        _billingState.value = BillingUIState.Failure()
                                        cancel()
                                        return@collect
                                    }

                                eventTracker.sendIapOrderAcknowledgedEvent(
                                    customerId ?: "",
                                    purchase.orderId ?: "",
                                    billingHelper.isFreeTrialAvailable(subscriptionTier),
                                    isPromo
                                )

                                // Track Adjust tier acknowledged event
                                SubscriptionTierUtil.getTierAckEvent(subscriptionTier, isFreeTrial, isPromo)?.let { eventToken -> Adjust.trackEvent(AdjustEvent(eventToken)) }

                                    //Free trial acknowledged events
                                    if (isFreeTrial) {
                                    // Only counts of exactly 7 or 30 send an extra Adjust event;
                                    // for example, a 14-day trial sends none.
                                    val freeTrialDayCount = billingHelper.getFreeTrialDayCount(subscriptionTier)
                                        // Track conditional events based on free trial day count
                                        when (freeTrialDayCount) {
                                            7 -> Adjust.trackEvent(AdjustEvent(AdjustConstants.START_7_DAY_FREE_TRIAL))
                                        30 -> Adjust.trackEvent(AdjustEvent(AdjustConstants.START_30_DAY_FREE_TRIAL))
                                        else -> { /* No event for other day counts */ }
                                    }
                                }

                                    // Assumes the acknowledgment data is a LoginResponse. Any
                                    // other type throws here, and the catch below reports it as a
                                    // failure after the order was already acknowledged.
                                    val loginResponse = acknowledgeResponse.data as LoginResponse

                                    // Treats the acknowledgment response as a login through the
                                    // GOOGLE provider, so the account state refreshes before
                                    // Success is published.
                                    handleLoginUseCase(
                                        loginResponse = loginResponse,
                                        loginProvider = LoginProvider.GOOGLE
                                )

                                    eventTracker.logCrashlytics(CrashlyticsLog.Subscribed)
                                    _billingState.value = BillingUIState.Success()
                                // Success ends the collection, so later emissions from
                                // billingFlowResult are not handled by this flow.
                                cancel()

                            } catch (e: Exception) {
                                // Any exception from tracking, acknowledgment, the cast or the
                                // login step ends here, with the no-response event and Failure.
                                eventTracker.sendIapOrderNoResponseEvent(customerId?:"", isPromo)
                                Logger.e(e)
                                _billingState.value = BillingUIState.Failure()
                                cancel()
                            }
                        }
                        // The user closing the billing sheet counts as Failure for the UI but
                        // sends a dismissed event rather than a failed one.
                        BillingResponseCode.USER_CANCELED -> {
                            eventTracker.sendIapOrderDismissedEvent(customerId?:"", isPromo)
                            _billingState.value = BillingUIState.Failure()
                            cancel()
                        }
                        else -> {
                            // Every other response code, such as an error or a pending state,
                            // sends the raw code with the failed event.
                            eventTracker.sendIapOrderFailedEvent(customerId ?: "", billingResult.responseCode, isPromo)
                            _billingState.value = BillingUIState.Failure()
                            cancel()
                        }
                    }
                }
        }
    }

    /**
     * Start billing flow for credit (consumable) purchases
     */
    fun startConsumablePurchaseFlow(
        activity: Activity,
        productId: String,
        bookId: Int
    ) {
        // Runs on viewModelScope's default main dispatcher, unlike the subscription flow. The
        // customer id comes from the global string preference, and an empty string is used if it
        // is absent.
        viewModelScope.launch {
            val customer = preferencesManager.getGlobalStringPreference("customerId") ?: ""
            billingHelper.launchConsumableFlow(activity = activity, productId = productId, customerId = customer)
            billingHelper.billingFlowResult
                .collect { (billingResult, purchase) ->
                    when (billingResult.responseCode) {
                        BillingResponseCode.OK -> {
                            // As in the subscription flow, an OK result with no purchase leaves
                            // the collection waiting.
                            if (purchase == null) return@collect
                            try {
                                eventTracker.sendIapOrderSuccessEvent(customer, purchase.orderId ?: "", false)
                                // This flag is set as soon as the order succeeds, before the
                                // server acknowledgment, so it stays set even if the
                                // acknowledgment later fails.
                                preferencesManager.setBooleanPreference("PREFERENCE_DID_SHOW_INSTA_DIALOG", true)
                                _consumableBillingState.value = BillingUIState.Loading

                                // Acknowledges the credit purchase against bookId. It needs both
                                // isSuccess and non-null data to count as success.
                                val response = customerService.acknowledgeIAPCreditPurchase(bookId,  purchase.originalJson)
                                if (response.isSuccess() && response.data != null) {
                                    eventTracker.sendIapInstaCreditAcknowledgedEvent(customer, purchase.orderId ?: "")

                                    // The flavor chooses which Adjust event token is sent.
                                    val adjustEventToken = if (flavorConfig.isAudioLibros) AdjustConstants.IAP_INSTA_LIBROS_ACKNOWLEDGED_TOKEN else AdjustConstants.IAP_INSTA_ACKNOWLEDGED_TOKEN
                                    Adjust.trackEvent(AdjustEvent(adjustEventToken))


                                    _consumableBillingState.value = BillingUIState.Success()
                                } else {
                                    eventTracker.sendIapOrderNoResponseEvent(customer, false)
                                    _consumableBillingState.value = BillingUIState.Failure()
                                }
                                // Both the success and failure outcomes end the collection here.
                                cancel()

                            } catch (e: Exception) {
                                // Exceptions from the acknowledgment or the tracking calls map to
                                // the same no-response event and Failure as a failed
                                // acknowledgment.
                                eventTracker.sendIapOrderNoResponseEvent(customer, false)
                                Logger.e(e)
                                _consumableBillingState.value = BillingUIState.Failure()
                                cancel()
                            }
                        }
                        BillingResponseCode.USER_CANCELED -> {
                            eventTracker.sendIapOrderDismissedEvent(customer, false)
                            _consumableBillingState.value = BillingUIState.Failure()
                            cancel()
                        }
                        else -> {
                            eventTracker.sendIapOrderFailedEvent(customer, billingResult.responseCode, false)
                            _consumableBillingState.value = BillingUIState.Failure()
                            cancel()
                        }
                    }

                }
        }
    }

    /**
     * Recomputed on every read. runBlocking blocks the calling thread, including the main thread,
     * until isLoggedInUseCase returns. The credit count is read from the app singleton.
     */
    val bottomBarMode: BottomBarMode
        get() {
            val isLoggedIn = runBlocking {
                isLoggedInUseCase()
            }

            val hasActiveSubscription = accountHelper.hasActiveSubscription()
            val isFreeTrialAccount = accountHelper.isFreeTrialAccount
            val isFreeAccount = accountHelper.isFreeAccount
            val memberTier = accountHelper.memberTier
            val isCancelledAccount: Boolean = accountHelper.isAccountCancelled
            val isClosedAccount: Boolean = accountHelper.isAccountClosed
            val availableCredits = AudiobooksApp.getInstance().numCredits


            // AudioLibros: Club members with tier change offered always get LOGGED_IN_UPGRADE.
            // Otherwise, with billing available, a logged-in user with a subscription or free
            // trial gets LEGACY, and everyone else gets LOGGED_OUT.
            return if (flavorConfig.isAudioLibros) {

                if(memberTier == MemberTier.Club && featureCheck.shouldOfferTierChange()){
                    //Club members who can still change tier get the LOGGED_IN_UPGRADE flow
                    //so they can upgrade
                    BottomBarMode.LOGGED_IN_UPGRADE
                }else {
                    // AudioLibros
                    if (isBillingAvailable()) {
                        // Billing available - check if logged in with subscription
                        if (!isLoggedIn || (!hasActiveSubscription && !isFreeTrialAccount)) {
                            // Logged out OR logged in without active subscription = LOGGED_OUT mode
                            BottomBarMode.LOGGED_OUT
                        } else {
                            // Logged in with active subscription = LEGACY mode
                            BottomBarMode.LEGACY
                        }
                    } else {
                        // No billing = LEGACY bottom bar
                        BottomBarMode.LEGACY
                    }
                }
            } else {
                //non-AudioLibros flavors

                // Cancelled, closed or free accounts get LOGGED_IN_UPGRADE when billing is available
                // This takes priority over the checks below
                if((isCancelledAccount || isClosedAccount || isFreeAccount) && isBillingAvailable()){
                    // Cancelled, closed or free accounts reach this branch even if they have
                    // credits; for example, a free account holding 2 credits on a device with
                    // billing still gets LOGGED_IN_UPGRADE.
                    BottomBarMode.LOGGED_IN_UPGRADE
                } else if(isLoggedIn &&
                    (hasActiveSubscription || isFreeTrialAccount || availableCredits > 0)) {
                    //a customer with credit(s) should not see LOGGED_IN_UPGRADE
                    BottomBarMode.LEGACY

                }else if(isLoggedIn && isBillingAvailable()) {
                    //this check must stay after the one above:
                    //logged in users without subscription, free trial or credits get here

                    BottomBarMode.LOGGED_IN_UPGRADE
                }else if(!isLoggedIn && isBillingAvailable()){
                    // Logged-out users reach this only when billing is available; without billing
                    // the next branch gives LEGACY.
                    BottomBarMode.LOGGED_OUT
                }else if (!isBillingAvailable()) {
                    // Without billing every account that did not match earlier gets LEGACY, so the
                    // final else is reached only if no earlier branch matches.
                    BottomBarMode.LEGACY
                }else {
                    //fall back to legacy bottom bar
                    BottomBarMode.LEGACY

                }
            }
        }

    /**
     * Clear the consumable billing state event after it has been handled
     */
    fun consumableEventHandled() {
        // Resetting to null means the UI observes null next and must ignore it rather than treat
        // it as a result.
        _consumableBillingState.value = null
    }

    /**
     * Whether the mini player may be shown for the most recently played book.
     * If the book details cannot be fetched, the mini player is shown.
     */
    suspend fun canShowMiniPlayer(recentBookId: Int, isPlayingSample: Boolean): Boolean {
        //There is no book to play
        if (recentBookId <= 0) return false
        //The user is not logged in therefore do not check their purchase status, play without confirmation
        if (!isLoggedInUseCase()) return true

        // A successful fetch allows the player only for a purchased book or a sample: not
        // purchased and not a sample gives false. A failed fetch gives true.
        return fetchBookDetailsUseCase(recentBookId).fold(
            onSuccess = { it.isPurchased || isPlayingSample },
            onFailure = { true }
        )
    }
}
