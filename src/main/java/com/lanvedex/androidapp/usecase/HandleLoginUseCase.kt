/*
 * Applies a successful login response to the device in one suspend call. It first records the
 * customer identity with the analytics and crash-reporting SDKs, stores or reuses the auth token,
 * stops any playing book on the main thread, and snapshots local book positions. It then writes
 * profile fields, server JSON blocks, subscription plans, promotions, blocked content and member
 * tier into preferences and repositories. It pushes local free books to the server when the server
 * reports none, and ends by logging the chat service in or out. Each JSON block is converted in
 * its own try/catch, so one bad section is logged without stopping the later steps.
 */
package com.lanvedex.androidapp.usecase

import com.adjust.sdk.Adjust
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.helpers.BrazeHelper
import com.lanvedex.androidapp.helpers.ShortcutsHelper
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.repository.BookmarksRepository
import com.lanvedex.androidapp.repository.PromoOfferRepository
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.network.response.SubProduct
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.SearchFiltersRepository
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.cschat.ChatService
import com.lanvedex.iap.SubscriptionProductRepository
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import javax.inject.Inject

/**
 * Handles all post-login side effects.
 *
 * Stores the authentication token, resets the player, syncs local free books,
 * sets up analytics/crash reporting, manages subscription plans, and configures app features.
 */
class HandleLoginUseCase @Inject constructor(
    private val fetchAndSaveCustomerInfoUseCase: FetchAndSaveCustomerInfoUseCase,
    private val fetchAndSaveSplashCategoriesUseCase: FetchAndSaveSplashCategoriesUseCase,
    private val preferencesManager: PreferencesManager,
    private val eventTracker: EventTracker,
    private val subscriptionProductRepository: SubscriptionProductRepository,
    private val yourBookHelper: YourBookHelper,
    private val searchFiltersRepository: SearchFiltersRepository,
    private val bookmarksRepository: BookmarksRepository,
    private val brazeHelper: BrazeHelper,
    private val syncFreeBooksUseCase: SyncFreeBooksUseCase,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val firebaseCrashlytics: FirebaseCrashlytics,
    private val promoOfferRepository: PromoOfferRepository,
    private val bookHelper: BookHelper,
    private val mediaSessionManager: MediaSessionManager,
    private val chatService: ChatService,
    private val mediaPlayerController: MediaPlayerController
) {
    /**
     * Runs on the caller's dispatcher except for the player block, which switches to
     * Dispatchers.Main and returns to the caller's context when it finishes.
     */
    suspend operator fun invoke(loginResponse: LoginResponse, loginProvider: LoginProvider) {
        // Customer ID & account setup
        loginResponse.customerId?.let { customerId ->
            if (loginResponse.createCustomer == true) {
                // Only a response that says the customer was just created marks the account as a
                // stub; an existing customer leaves this preference untouched.
                preferencesManager.setBooleanPreference("is_stub_account", true)

                // Native signups send no third-party signup event; every other provider sends one
                // labelled with the provider's toString value.
                when (loginProvider) {
                    LoginProvider.NATIVE -> { /* do nothing */ }
                    else -> eventTracker.sendThirdPartySignupEvent(customerId, loginProvider.toString())
                }

                // Both branches send the free-account-created event, so it fires for every
                // response that carries a customer ID, new or returning.
                eventTracker.sendFreeAccountCreatedEvent(customerId)
            } else {
                eventTracker.sendFreeAccountCreatedEvent(customerId)
            }
            // The same ID goes to Crashlytics, the Firebase user property and both Adjust global
            // parameter sets, so later events from each SDK carry it.
            firebaseCrashlytics.setUserId(customerId)
            eventTracker.sendInitialLoginEvent(customerId)
            firebaseAnalytics.setUserProperty("customerId", customerId)
            Adjust.addGlobalPartnerParameter("customerId", customerId)
            Adjust.addGlobalCallbackParameter("customerId", customerId)
        }

        // Falls back to the stored token when the response carries none
        val token = loginResponse.tokenInformation?.token?.also {
            // A token in the response overwrites the stored one. Otherwise the stored token is
            // read back, and if that is also null the app authentication step below is skipped.
            preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_TOKEN, it)
        } ?: preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_TOKEN)

        val creditCustomer = loginResponse.creditCustomer
        // Player reset
        withContext(Dispatchers.Main) {
            // Playback is stopped and its book and media-session metadata cleared only when
            // something is playing. The sleep timer is cancelled in every case.
            if (MediaPlayerController.getPlayingBook() != null) {
                MediaPlayerService.stopPlayer(true, true, true)
                mediaPlayerController.setCurrentBook(null)
                mediaSessionManager.updateMetaData(null)
            }
            mediaPlayerController.cancelSleepTimer()
        }

        // Bookmark syncing
        val localBookList = yourBookHelper.getYourBookList()
        // Builds book ID to bookmark seconds for the sync step. A book listed twice keeps the
        // value of its last entry.
        val localBookmarks = HashMap<Int, Int>()
        for (book in localBookList) {
            // Null entries in the local list are skipped instead of failing the whole loop.
            if (book == null) continue
            var bookmark = bookHelper.getBookmarkInSeconds(book)
            // Negative positions are clamped, so a stored -1 is sent as 0 seconds.
            if (bookmark <= -1) bookmark = 0
            localBookmarks[book.id] = bookmark
        }

        // Setup authentication
        if (token != null) {
            // A missing credit count is passed as 0. The customer ID is passed as a nullable
            // string.
            AudiobooksApp.getInstance().setAuthenticationToken(
                loginResponse.customerId?.toString(),
                token,
                creditCustomer ?: 0,
                loginResponse.loginMessage,
                "${loginResponse.firstName} ${loginResponse.lastName}",
                loginResponse.emailAddress
            )
        }

        // Server response data
        preferencesManager.setStringPreference(
            "EXISTING_BOOKS",
            (loginResponse.existingBooks ?: emptyList<Int>()).toString()
        )
        // Gson turns the response object into JSON text and JSONObject parses it back. A null
        // appFeatures serialises to the text null, which JSONObject rejects; that exception is
        // only logged.
        try {
            val jsonString = Gson().toJson(loginResponse.appFeatures)
            preferencesManager.setAppFeatures(JSONObject(jsonString))
        } catch (e: Exception) {
            Logger.e(e)
        }
        preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_FIRST_NAME, loginResponse.firstName)
        preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_LAST_NAME, loginResponse.lastName)
        preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_CUSTOMER_EMAIL, loginResponse.emailAddress)
        preferencesManager.setStringPreference(
            PreferenceConstants.PREFERENCE_REVIEWER_ALIAS,
            loginResponse.reviewerAlias.orEmpty()
        )
        try {
            // Follows use the same Gson-to-JSONObject round trip, with the same logged failure for
            // a missing block.
            val jsonString = Gson().toJson(loginResponse.follows)
            preferencesManager.storeFollowsJSONString(JSONObject(jsonString))
        } catch (e: Exception) {
            Logger.e(e)
        }

        brazeHelper.setUserValidity(false)
        loginResponse.customerId?.let { brazeHelper.setUserId(it.toString()) }

        // Customer info
        fetchAndSaveCustomerInfoUseCase()

        // Review info
        try {
            // The review block is handed over as raw JSON text, so a null block arrives as the
            // string null instead of raising here.
            val jsonString = Gson().toJson(loginResponse.reviewInfo)
            AudiobooksApp.getInstance().loadReviewInfoFromJSON(jsonString)
        } catch (e: Exception) {
            Logger.e(e)
        }

        // Sub info
        try {
            val jsonString = Gson().toJson(loginResponse.subInfo)
            preferencesManager.parseSubInfo(JSONObject(jsonString))
        } catch (e: Exception) {
            Logger.e(e)
        }

        // Save filters
        try {
            // Filters are also stored as a JSON string; a missing block is passed through as the
            // text null.
            val jsonString = Gson().toJson(loginResponse.filters)
            searchFiltersRepository.setSearchFilters(jsonString)
        } catch (e: Exception) {
            Logger.e(e)
        }

        // Sync local free books to server
        if (localBookList.isNotEmpty() && loginResponse.existingBooks?.isEmpty() == true) {
            // The sync runs only when the device has local books and the server sends an
            // explicitly empty existing-books list; a null list skips it. A failed result is
            // logged and login carries on.
            val result = syncFreeBooksUseCase(localBookmarks)
            if (result.isFailure) {
                Logger.e(result.exceptionOrNull())
            }
        }

        fetchAndSaveSplashCategoriesUseCase()
        bookmarksRepository.getCustomBookmarks()

        // Login provider
        preferencesManager.setIntPreference("PREFERENCE_LOGIN_PROVIDER", loginProvider.value)

        // Subscription plans
        subscriptionProductRepository.setProduct(
            "regular",
            SubProduct(loginResponse.subscriptionProducts?.productId, null).validated()
        )
        // The selects and premium plans are set even when the response lacks them, in which case
        // null is passed for that key.
        subscriptionProductRepository.setProduct(
            "selectsPlanInfo",
            loginResponse.iapSignUpPlansLibros?.selectsPlanInfo?.validated()
        )
        subscriptionProductRepository.setProduct(
            "premiumPlanInfo",
            loginResponse.iapSignUpPlansLibros?.premiumPlanInfo?.validated()
        )
        // Promotions are replaced only when the response includes the map; otherwise whatever the
        // repository already holds is left alone.
        loginResponse.iapAvailablePromotions?.let { rawMap ->
            promoOfferRepository.setFromMap(rawMap, loginResponse.customerId)
        }
        subscriptionProductRepository.setAvailablePlansForProduct(
            "regular",
            loginResponse.subscriptionProducts
        )

        // Blocked content
        loginResponse.blockedContent?.let { blockedContent ->
            blockedContent.customers?.forEach { customer ->
                preferencesManager.setUserBlocked(customer)
            }
            // Each blocked customer and review is marked one by one. Nothing here clears blocks
            // stored earlier.
            blockedContent.reviews?.forEach { review ->
                preferencesManager.setReviewBlocked(review)
            }
        }

        // Selects tier
        loginResponse.selectsType?.let { selectsType ->
            preferencesManager.setStringPreference("PREFERENCE_LIBROS_MEMBER_TIER", selectsType)
            // The tier string is stored before parsing, so the raw value is kept even if
            // fromString does not map it to a known tier.
            val memberTier = MemberTier.fromString(selectsType)
            val instacreditEnabled = preferencesManager.getBooleanPreference("instacredit_enabled")
            // Club members always get instacredit off. Any other tier keeps the stored flag, or
            // true when none is stored. For example, a stored false stays false, and an unset flag
            // becomes true.
            val newInstacreditEnabled =
                if (memberTier == MemberTier.Club) false else (instacreditEnabled ?: true)

            preferencesManager.setBooleanPreference("instacredit_enabled", newInstacreditEnabled)
        }

        // Shortcuts
        ShortcutsHelper.setupIconShortcuts(AudiobooksApp.getInstance(), true)

        // CSChat
        val chatToken = loginResponse.chatToken?.takeIf { it.isNotBlank() }
        // A blank chat token counts as absent. In that case the saved token is removed and the
        // chat service is logged out, so no earlier chat session stays active.
        if (chatToken != null) {
            preferencesManager.setStringPreference("chatToken", chatToken)
            chatService.login(chatToken)
        } else {
            preferencesManager.removePreference("chatToken")
            chatService.logout()
        }
    }
}
