/*
 * Collects analytics events from screens, the player and the purchase flow, and packs each one
 * into an Event of key/value properties under a fixed event name. Every public send method ends in
 * the private fireEvent, which can route an event to three places. Firebase Analytics gets it only
 * when firebaseEnabled is true. The app's own event-log use case gets it on a coroutine when
 * abcEventsEnabled is true, and it always gets the app-start event. The registered listener, if
 * any, always gets it. One shared instance comes from getInstance, and its lateinit collaborators
 * and enable flags must be set before the first event that needs them. App start also schedules a
 * delayed engagement check on the main thread, which reads the foreground flag that outside code
 * maintains.
 */
package com.lanvedex.base.network

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.lanvedex.base.model.DarkModeOption
import com.lanvedex.base.usecase.SendAppEventLogUseCase
import com.lanvedex.log.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The private constructor means getInstance is the only way to get a tracker, so every caller
 * shares the same flags, collaborators, listener and handler.
 */
class EventTracker private constructor() {

    /**
     * Bound to the main looper, so the delayed engagement check always runs on the main thread,
     * whichever thread called sendAppStartEvent, and its fireEvent call runs there too.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * fireEvent invokes this whenever the backend path is taken, and that always includes the
     * app-start event, so it must be assigned before sendAppStartEvent even when abcEventsEnabled
     * is false; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var sendAppEventLogUseCase: SendAppEventLogUseCase
    /**
     * fireEvent touches this only while firebaseEnabled is true, so it may stay unassigned as long
     * as that flag stays false.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Each backend send is launched here and fireEvent does not wait for it, so the order in which
     * sends finish and any failure inside the use case are left to this scope.
     */
    lateinit var coroutineScope: CoroutineScope

    // Reading the flag resets it
    var appStartCalled = false
        get() = field.also { field = false }
        /**
         * Only sendAppStartEvent sets this to true, so after an app start the first read returns
         * true and every later read returns false until the next sendAppStartEvent call.
         */
        private set

    /**
     * Read only by the delayed check 30000 ms after sendAppStartEvent, at the moment the delay
     * expires. Nothing in this class writes it, so outside code must keep it current for the
     * engagement event to fire.
     */
    var appInForegroundSinceAppStart = false

    /**
     * Turns the backend event-log path on for all events except appStart, which fireEvent sends to
     * that path regardless of this flag.
     */
    var abcEventsEnabled: Boolean = false
    /**
     * Turns the Firebase Analytics path on; while false, toFirebaseBundle is never built and
     * firebaseAnalytics is never read.
     */
    var firebaseEnabled: Boolean = false

    /**
     * Holds a single slot, so setListener replaces any previous listener and passing null stops
     * the callbacks.
     */
    private var eventTrackerListener: EventTrackerListener? = null

    fun setListener(listener: EventTrackerListener?) {
        eventTrackerListener = listener
    }

    interface EventTrackerListener {
        /**
         * Called synchronously at the end of every fireEvent, on the thread that fired the event,
         * even when both the Firebase and backend paths are off.
         */
        fun onEventFired(eventName: String, event: Event)
    }

    /**
     * tabValue is stored under the "tab" key as given; a null value is passed straight to
     * addProperty.
     */
    fun sendBottomBarTapEvent(tabValue: String?) {
        fireEvent(
            BOTTOM_NAV_TAP_EVENT_NAME, Event.Builder().addProperty(
                BOTTOM_NAV_TAP_KEY, tabValue
            ).create()
        )
    }

    /**
     * appStart is fired before the flag is set and the check is scheduled, and fireEvent always
     * sends it to the backend, so coroutineScope and sendAppEventLogUseCase must already be
     * assigned.
     */
    fun sendAppStartEvent() {
        fireEvent(APP_START_EVENT, Event.Builder().create())
        appStartCalled = true

        // below 30 seconds check the app star event through delay. Fire it over 30 seconds
        handler.postDelayed({
            // The flag is read when the delay ends, not when it is scheduled. If it is true 30000
            // ms after the call, appEngagement fires once; if it is false then, nothing fires and
            // nothing retries.
            if (appInForegroundSinceAppStart) {
                sendAppEngagementEvent()
            }
        }, APP_ENGAGEMENT_EVENT_DELAY.toLong())
    }

    /**
     * Fired when the user has stayed in the app for 30 seconds after app start.
     */
    private fun sendAppEngagementEvent() {
        fireEvent(APP_ENGAGEMENT_EVENT, Event.Builder().create())
    }

    /**
     * Unlike the other optional strings, menuLocation is replaced by an empty string when null,
     * and location can be left out entirely.
     */
    fun sendBookTapEvent(
        menuLocation: String?,
        isFreeBook: Boolean,
        title: String?,
        abridged: Boolean,
        duration: Int,
        bookId: Int,
        author: String?,
        source: String?,
        location: String?,
    ) {
        // Of the property values, only menuLocation is given a non-null default here; title,
        // source and author go to addProperty even when null.
        val builder = Event.Builder().addProperty(MENU_LOCATION_KEY, menuLocation ?: "")
            .addProperty(IS_FREE_BOOKS_KEY, isFreeBook).addProperty(TITLE_KEY, title)
            .addProperty(ABRIDGED_KEY, abridged).addProperty(DURATION_KEY, duration)
            .addProperty(BOOK_ID_KEY, bookId).addProperty(SOURCE_KEY, source)
            .addProperty(AUTHOR_KEY, author)
        // location is added only when it is non-null and non-empty, so both null and "" leave the
        // location key out of the event instead of sending a blank value.
        if (!location.isNullOrEmpty()) {
            builder.addProperty(LOCATION_KEY, location)
        }
        fireEvent(BOOK_TAP_EVENT, builder.create())
    }

    /**
     * Sends an internal slider tap carrying only the part of the URL after the marker, or sends
     * nothing when the marker is not in the right place.
     */
    fun sendInternalEvent(urlPath: String) {
        val baseIndex = urlPath.indexOf("vendor.example/")
        // indexOf returns -1 when the marker is missing, and the <= 0 test also stops a match at
        // index 0, so the event fires only when the marker appears after at least one leading
        // character.
        if (baseIndex <= 0) {
            return
        }
        val posTrimmed = urlPath.substring(baseIndex + 15)
        fireEvent(
            SLIDER_INTERNAL_TAP_EVENT,
            Event.Builder().addProperty(URL_PATH_KEY, posTrimmed).create()
        )
    }

    fun sendChatTappedEvent() {
        fireEvent(CHAT_TAPPED_EVENT, Event.Builder().create())
    }
    fun sendSignInChatTappedEvent() {
        fireEvent(SIGNIN_CHAT_TAPPED_EVENT, Event.Builder().create())
    }
    fun sendSignInEmailTappedEvent() {
        fireEvent(SIGNIN_EMAIL_TAPPED_EVENT, Event.Builder().create())
    }
    fun sendSignInPhoneTappedEvent() {
        fireEvent(SIGNIN_PHONE_TAPPED_EVENT, Event.Builder().create())
    }

    /**
     * categoryId is sent as an Int; location follows the same non-empty rule as sendBookTapEvent.
     */
    fun sendGenreTapEvent(categoryId: Int, categoryName: String?, location: String?) {
        val builder =
            Event.Builder().addProperty(CATEGORY_ID_KEY, categoryId)
                .addProperty(CATEGORY_NAME_KEY, categoryName)
        if (!location.isNullOrEmpty()) {
            builder.addProperty(LOCATION_KEY, location)
        }
        fireEvent(GENRE_TAP_EVENT, builder.create())
    }

    /**
     * Uses the same keys as sendGenreTapEvent under a different event name, but here categoryId
     * arrives as a nullable String, so the value type under that key depends on which method fired
     * it.
     */
    fun sendChildGenreTapEvent(
        categoryId: String?,
        categoryName: String?,
        location: String?
    ) {
        val builder =
            Event.Builder().addProperty(CATEGORY_ID_KEY, categoryId)
                .addProperty(CATEGORY_NAME_KEY, categoryName)
        if (!location.isNullOrEmpty()) {
            builder.addProperty(LOCATION_KEY, location)
        }
        fireEvent(CHILD_GENRE_TAP_EVENT, builder.create())
    }

    /**
     * direction goes under the "direction" key and the interval under "time_interval"; the
     * PLAYER_BACKWARD_VALUE and PLAYER_FORWARD_VALUE constants hold "backwards" and "forwards".
     */
    fun sendPlayerSeekEvent(direction: String?, timeInterval: Int) {
        fireEvent(PLAYER_SEEK_EVENT,
            Event.Builder().addProperty(PLAYER_SEEK_DIRECTION_KEY, direction)
                .addProperty(PLAYER_SEEK_TIME_INTERVAL_KEY, timeInterval).create())
    }

    /**
     * The skip direction also goes under "direction", but SKIP_BACKWARD_VALUE and
     * SKIP_FORWARD_VALUE hold "backward" and "forward", so callers must use the constant set that
     * belongs to this event.
     */
    fun sendSkipTimeChangeEvent(direction: String?, skipTimeInterval: Int) {
        fireEvent(SKIP_TIME_CHANGE,
            Event.Builder().addProperty(SKIP_DIRECTION_KEY, direction)
                .addProperty(SKIP_INTERVAL_KEY, skipTimeInterval).create())
    }

    /**
     * All five properties are always added, with the nullable strings passed through as they are,
     * so one event records the file, network state, error text and player for the book.
     */
    fun sendPlayerErrorEvent(bookId: Int, currentLocalFile: String?, networkStatus: String?, playerError: String?, playerInUse: String?) {
        fireEvent(PLAYER_ERROR_EVENT,
            Event.Builder().addProperty(CURRENT_LOCAL_FILE_KEY, currentLocalFile)
                .addProperty(NETWORK_STATUS_KEY, networkStatus)
                .addProperty(PLAYER_ERROR_KEY, playerError)
                .addProperty(PLAYER_IN_USE_KEY, playerInUse)
                .addProperty(BOOK_ID_KEY, bookId).create())
    }

    /**
     * The base properties are always added. A recommendation stage is added only when
     * sourceMenuLocation matches one of three exact strings, with lastRecommendationStage choosing
     * which stage.
     */
    fun sendAddOrRedeemCreditEvent(
        title: String?,
        author: String?,
        abridged: Boolean,
        duration: Int,
        bookId: Int,
        isInstaCredit: Boolean,
        menuLocation: String?,
        sourceMenuLocation: String,
        source: String?,
        lastRecommendationStage: String,
        button: String?
    ) {
        val builder = Event.Builder()
        builder.addProperty(TITLE_KEY, title).addProperty(AUTHOR_KEY, author)
            .addProperty(ABRIDGED_KEY, abridged).addProperty(DURATION_KEY, duration)
            .addProperty(IS_INSTA_CREDIT_KEY, isInstaCredit)
            .addProperty(MENU_LOCATION_KEY, menuLocation)
            .addProperty(SOURCE_MENU_LOCATION_KEY, sourceMenuLocation)
            .addProperty(SOURCE_KEY, source).addProperty(BOOK_ID_KEY, bookId)
            .addProperty(BUTTON_ID_KEY, button)
        // The comparison is exact and case-sensitive, which is why both "recommendations" and
        // "Recommendations" are listed; any other spelling adds no stage property.
        if (sourceMenuLocation == MENU_LOCATION_MY_RECOMMENDATIONS || sourceMenuLocation == MENU_LOCATION_RECOMMENDATIONS || sourceMenuLocation == MENU_LOCATION_RECOMMENDATIONS_PLURAL) {
            // toIntOrNull gives 1 only for the text "1". For example, "1" maps to stage one, while
            // "2", "" or "abc" (null after parsing) all map to stage two.
            if (lastRecommendationStage.toIntOrNull() != 1) {
                builder.addProperty(RECOMMENDATION_STAGE_KEY, RECOMMENDATION_STAGE_TWO_EVENT)
            } else {
                builder.addProperty(RECOMMENDATION_STAGE_KEY, RECOMMENDATION_STAGE_ONE_EVENT)
            }
        }
        fireEvent(ADD_OR_REDEEM_CREDIT_EVENT, builder.create())
    }

    /**
     * Reuses the addOrRedeemCredit event name but carries only the promotion under the
     * "promotionId" key; sendDealSelectedEvent uses the "promotionID" spelling instead.
     */
    fun sendAddOrRedeemCreditsPromotionEvent(promotionId: String?) {
        fireEvent(
            ADD_OR_REDEEM_CREDIT_EVENT,
            Event.Builder().addProperty(PROMOTION_Id_KEY, promotionId).create()
        )
    }

    fun sendScrolledToReviewsEvent(bookId: Int) {
        fireEvent(SCROLLED_TO_REVIEWS_EVENT,
            Event.Builder().addProperty(BOOK_ID_KEY, bookId).create())
    }

    /**
     * The category name is stored under the key held in SLIDER_CATEGORY_TAP_EVENT,
     * "sliderCategoryTap", next to the details-page and similar book ids.
     */
    fun sendSimilarBookTapEvent(detailsPageBook: Int, similarBookId: Int, menuLocation: String?,
                                source: String?, categoryName: String?) {
        fireEvent(SIMILAR_BOOK_TAP_EVENT,
            Event.Builder().addProperty(DETAILS_PAGE_BOOK_KEY, detailsPageBook)
                .addProperty(SIMILAR_BOOK_ID_KEY, similarBookId)
                .addProperty(MENU_LOCATION_KEY, menuLocation)
                .addProperty(SOURCE_KEY, source)
                .addProperty(SLIDER_CATEGORY_TAP_EVENT, categoryName)
                .create())
    }

    /**
     * The customer id is passed to addProperty even when null, unlike the IAP events below, which
     * leave it out when null.
     */
    fun sendInitialLoginEvent(customerId: String?) {
        fireEvent(INITIAL_LOGIN_EVENT,
            Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).create())
    }

    fun sendMyBookPlayEvent(title: String?, abridged: Boolean, author: String?, duration: Int, bookId: Int) {
        fireEvent(MY_BOOK_PLAY_EVENT,
            Event.Builder().addProperty(TITLE_KEY, title).addProperty(ABRIDGED_KEY, abridged)
                .addProperty(AUTHOR_KEY, author).addProperty(DURATION_KEY, duration)
                .addProperty(BOOK_ID_KEY, bookId).create())
    }

    /**
     * Properties are added in a fixed chain no matter which arguments are null; buttonTapped is
     * meant to take BUTTON_TAPPED_PLAY_VALUE or BUTTON_TAPPED_DOWNLOAD_VALUE.
     */
    fun sendPlayBookEvent(
        abridged: Boolean,
        author: String?,
        bookId: Int,
        duration: Int,
        title: String?,
        buttonTapped: String?,
        isSample: Boolean,
        menuLocation: String?,
        source: String?,
    ) {
        fireEvent(PLAY_BOOK_EVENT,
            Event.Builder().addProperty(TITLE_KEY, title).addProperty(ABRIDGED_KEY, abridged)
                .addProperty(AUTHOR_KEY, author).addProperty(DURATION_KEY, duration)
                .addProperty(BOOK_ID_KEY, bookId).addProperty(BUTTON_TAPPED_KEY, buttonTapped)
                .addProperty(IS_SAMPLE_KEY, isSample).addProperty(MENU_LOCATION_KEY, menuLocation)
                .addProperty(SOURCE_KEY, source).create())
    }

    fun sendSearchCategoryTapEvent( category: String?) {
        fireEvent(SEARCH_CATEGORY_TAP_EVENT,
            Event.Builder().addProperty(CATEGORY_KEY, category).create())
    }

    fun sendSearchCorrectionTapEvent(correction: String?, originalQuery: String?) {
        fireEvent(SEARCH_CORRECTION_TAP_EVENT,
            Event.Builder().addProperty(CORRECTION_KEY, correction)
                .addProperty(ORIGINAL_QUERY_KEY, originalQuery).create())
    }

    fun sendSearchResultTapEvent(searchTerm: String?, index: Int) {
        fireEvent(SEARCH_RESULT_TAP_EVENT,
            Event.Builder().addProperty(SEARCH_TERM_KEY, searchTerm)
                .addProperty(INDEX_KEY, index).create())
    }

    fun sendSeriesTapEvent(categoryId: Int, categoryName: String?) {
        fireEvent(SERIES_TAP_EVENT,
            Event.Builder().addProperty(CATEGORY_ID_KEY, categoryId)
                .addProperty(CATEGORY_NAME_KEY, categoryName).create())
    }

    fun sendTrackForwardBackwardEvent(bookId: Int, currentTrack: Int, targetTrack: Int, direction: String?) {
        fireEvent(TRACK_FORWARD_BACKWARD_EVENT,
            Event.Builder().addProperty(BOOK_ID_KEY, bookId)
                .addProperty(CURRENT_TRACK_KEY, currentTrack)
                .addProperty(TARGET_TRACK_KEY, targetTrack)
                .addProperty(DIRECTION_KEY, direction).create())
    }

    fun sendTrackMenuEvent(bookId: Int, currentTrack: Int) {
        fireEvent(TRACK_MENU_EVENT,
            Event.Builder().addProperty(BOOK_ID_KEY, bookId)
                .addProperty(CURRENT_TRACK_KEY, currentTrack).create())
    }

    fun sendTrackSelectEvent(bookId: Int, currentTrack: Int, targetTrack: Int) {
        fireEvent(TRACK_SELECT_EVENT,
            Event.Builder().addProperty(BOOK_ID_KEY, bookId)
                .addProperty(CURRENT_TRACK_KEY, currentTrack)
                .addProperty(TARGET_TRACK_KEY, targetTrack).create())
    }

    fun sendSleepTimerSetEvent(time: Int) {
        fireEvent(SLEEP_TIMER_SET,
            Event.Builder().addProperty(SLEEP_TIMER_TIME_SET_KEY, time).create())
    }

    fun sendDealSelectedEvent(promotionId: String?) {
        fireEvent(DEALS_SELECTED_EVENT,
            Event.Builder().addProperty(PROMOTION_ID_KEY, promotionId).create())
    }

    /**
     * The switch state is encoded in the event name, VolumeBoostOn or VolumeBoostOff, with no
     * properties, rather than as a property on one event.
     */
    fun setVolumeBoostSwitchedEvent(isOn: Boolean) {
        val event = if (isOn) {
            VOLUME_BOOST_ON
        } else {
            VOLUME_BOOST_OFF
        }
        fireEvent(event, Event.Builder().create())
    }

    /**
     * The percentage is sent as an Int under the key held in VOLUME_BOOST_VALUE_KEY.
     */
    /** Where a book was put into the VIP cart from. */
    enum class VipSource(val value: String) {
        Vip("VIP Rewards"),
        Contextual("Context Menu")
    }

    fun sendVipAddedToCartEvent(source: VipSource) {
        fireEvent(VIP_ADDED_TO_CART_EVENT, Event.Builder().addProperty(SOURCE_KEY, source.value).create())
    }

    fun sendVipRemovedFromCartEvent() {
        fireEvent(VIP_REMOVED_FROM_CART_EVENT, Event.Builder().create())
    }

    fun sendVIPVisitEvent() {
        fireEvent(VIP_VISIT_EVENT, Event.Builder().create())
    }

    fun sendVipClaimedEvent() {
        fireEvent(VIP_CLAIMED_EVENT, Event.Builder().create())
    }

    fun sendWidgetAddedEvent() {
        fireEvent(WIDGET_ADDED_EVENT, Event.Builder().create())
    }

    fun sendWidgetRemovedEvent() {
        fireEvent(WIDGET_REMOVED_EVENT, Event.Builder().create())
    }

    fun sendDarkModeChangedEvent(fromOption: DarkModeOption, toOption: DarkModeOption) {
        fireEvent(
            DARK_MODE_CHANGED_EVENT,
            Event.Builder().addProperty(DARK_MODE_FROM_KEY, fromOption.name).addProperty(DARK_MODE_TO_KEY, toOption.name).create()
        )
    }

    fun sendVolumeBoostChangedEvent(percentage: Int) {
        fireEvent(VOLUME_BOOST_EVENT, Event.Builder().addProperty(VOLUME_BOOST_VALUE_KEY, percentage).create())
    }

    /**
     * As with the volume boost switch, enabled picks one of two property-less event names.
     */
    fun sendTrackScrubEvent(enabled: Boolean) {
        val event = if (enabled) {
            TRACK_SCRUB_ON
        } else {
            TRACK_SCRUB_OFF
        }
        fireEvent(event, Event.Builder().create())
    }

    /**
     * Separate from sendTrackScrubEvent: a different pair of event names, chosen the same way by
     * the flag.
     */
    fun sendTrackScrubSettingEvent(enabled: Boolean) {
        val event = if (enabled) {
            TRACK_SCRUB_SETTING_ON
        } else {
            TRACK_SCRUB_SETTING_OFF
        }
        fireEvent(event, Event.Builder().create())
    }

    fun sendNarrationSpeedChangeEvent(speed: Float) {
        // The speed becomes part of the event name through Float.toString, so 1.5f gives
        // "narrationSpeedChange1.5x" and 1f gives "narrationSpeedChange1.0x"; each distinct speed
        // is a distinct event name.
        val event = "narrationSpeedChange${speed}x"

        fireEvent(event, Event.Builder().create())
    }

    fun sendAddBookToWishlistEvent() {
        fireEvent(ADD_BOOK_TO_WISHLIST_EVENT, Event.Builder().create())
    }

    fun sendRemoveBookFromWishlistEvent() {
        fireEvent(REMOVE_BOOK_FROM_WISHLIST_EVENT, Event.Builder().create())
    }

    /**
     * rating is added as a Float; toFirebaseBundle copies only Int, Boolean, Double, Long and
     * String values into the Firebase bundle.
     */
    fun sendRateBookEvent(bookId: Int, rating: Float) {
        fireEvent(RATE_BOOK_EVENT, Event.Builder().addProperty(BOOK_ID_KEY, bookId)
            .addProperty(RATING_KEY, rating).create())
    }

    fun sendTagTappedEvent(categoryId: Int) {
        fireEvent(TAG_TAP_EVENT,
            Event.Builder().addProperty(CATEGORY_ID_KEY, categoryId).create())
    }

    fun sendCustomerServiceTapEvent(contactType: String?) {
        fireEvent(CUSTOMER_SERVICE_TAP_EVENT,
            Event.Builder().addProperty(CONTACT_TYPE_KEY, contactType).create())
    }

    fun sendMyInfoUpdateEvent() {
        fireEvent(MY_INFO_UPDATE_EVENT, Event.Builder().create())
    }

    fun sendMenuTapEvent(location: String?) {
        fireEvent(MENU_TAP_EVENT,
            Event.Builder().addProperty(LOCATION_KEY, location).create())
    }

    fun sendSliderCategoryTapEvent(categoryId: String?) {
        fireEvent(SLIDER_CATEGORY_TAP_EVENT,
            Event.Builder().addProperty(CATEGORY_ID_KEY, categoryId).create())
    }

    fun sendRecommendationsCategoryEvent() {
        fireEvent(RECOMMENDATION_CATEGORY_EVENT, Event.Builder().create())
    }

    fun sendRecommendationsStageOneEvent() {
        fireEvent(RECOMMENDATION_STAGE_ONE_EVENT, Event.Builder().create())
    }

    fun sendRecommendationsStageTwoEvent() {
        fireEvent(RECOMMENDATION_STAGE_TWO_EVENT, Event.Builder().create())
    }

    fun sendRecommendationsFinishedEvent() {
        fireEvent(RECOMMENDATION_FINISHED_EVENT, Event.Builder().create())
    }

    fun sendRecommendationsExistingEvent() {
        fireEvent(RECOMMENDATION_EXISTING_EVENT, Event.Builder().create())
    }

    fun sendWazeOpenEvent() {
        fireEvent(WAZE_OPEN, Event.Builder().create())
    }

    fun sendCastStartedEvent() {
        fireEvent(CAST_STARTED, Event.Builder().create())
    }

    fun sendCastTappedFullPlayerEvent() {
        fireEvent(CAST_TAPPED_FULL_PLAYER, Event.Builder().create())
    }
    /**
     * Fires a property-less event; the name refers to a media URL being null, but this method
     * receives no URL.
     */
    fun sendMediaUrlNull() {
        fireEvent(MEDIA_URL_NULL, Event.Builder().create())
    }

    fun sendFreeAccountCreatedEvent(customerId: String?) {
        fireEvent(FREE_ACCOUNT_CREATED, Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).create())
    }

    fun sendThirdPartySignupEvent(customerId: String?, provider: String?) {
        fireEvent(THIRD_PARTY_ACCOUNT_CREATED, Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).addProperty(PROVIDER_KEY, provider).create())
    }

    fun sendUserFollowEvent(menuLocation: String?) {
        fireEvent(USER_FOLLOW, Event.Builder().addProperty(MENU_LOCATION_KEY, menuLocation).create())
    }

    fun sendUserProfileViewEvent(menuLocation: String?, customerId: String?) {
        fireEvent(USER_PROFILE_VIEW, Event.Builder().addProperty(MENU_LOCATION_KEY, menuLocation).addProperty(
            CUSTOMER_ID_KEY, customerId).create())
    }

    fun sendGlobalPrivacySettingEvent(privacy: Int) {
        fireEvent(GLOBAL_PRIVACY_SETTING, Event.Builder().addProperty(PRIVACY_KEY, privacy).create())
    }

    fun sendShareProfileTappedEvent(customerId: String?, menuLocation: String?) {
        fireEvent(SHARE_PROFILE_TAPPED, Event.Builder().addProperty(CUSTOMER_ID_KEY,
            customerId).addProperty(MENU_LOCATION_KEY, menuLocation).create())
    }

    fun sendShareBookTappedEvent(bookId: Int, menuLocation: String?) {
        fireEvent(SHARE_BOOK_TAPPED, Event.Builder().addProperty(BOOK_ID_KEY,
            bookId).addProperty(MENU_LOCATION_KEY, menuLocation).create())
    }

    fun sendInstaCreditOfferedEvent() {
        fireEvent(INSTA_CREDIT_OFFERED, Event.Builder().create())
    }
    fun sendInstaCreditPurchasedEvent() {
        fireEvent(INSTA_CREDIT_PURCHASED, Event.Builder().create())
    }
    fun sendAdditionalCreditViewedEvent() {
        fireEvent(ADDITIONAL_CREDIT_VIEWED, Event.Builder().create())
    }
    fun sendAdditionalCreditPurchasedEvent() {
        fireEvent(ADDITIONAL_CREDIT_PURCHASED, Event.Builder().create())
    }

    /**
     * isEligible is always present; the customer id is added only when non-null, so the key is
     * absent rather than null for an unknown customer.
     */
    fun sendIapAvailableEvent(customerId: String?, enabled: Boolean) {
        val builder = Event.Builder().addProperty(IS_ELIGIBLE_KEY, enabled)
        if (customerId != null) {
            builder.addProperty(CUSTOMER_ID_KEY, customerId)
        }
        fireEvent(IAP_BILLING_AVAILABLE, builder.create())
    }

    /**
     * Sent when the promo offers are replaced: whether any promo is available, and the customer id
     * only when non-null.
     */
    fun sendIapPromoAvailableEvent(customerId: String?, isAvailable: Boolean) {
        val builder = Event.Builder().addProperty(IS_ELIGIBLE_KEY, isAvailable)
        if (customerId != null) {
            builder.addProperty(CUSTOMER_ID_KEY, customerId)
        }
        fireEvent(IAP_PROMO_AVAILABLE, builder.create())
    }

    /**
     * With a null customer id the event has no properties, so fireEvent sends null instead of a
     * JSON string to the backend.
     */
    fun sendSignUpVisitedEvent(customerId: String?) {
        val builder = Event.Builder()
        if (customerId != null) {
            builder.addProperty(CUSTOMER_ID_KEY, customerId)
        }
        fireEvent(IAP_SIGN_UP_LOADED, builder.create())
    }

    /**
     * Sent once a promo offer page has loaded, with the promotion under "promotionId".
     */
    fun sendIapPromoOfferPageVisited(promoId: String, customerId: String) {
        val event = Event.Builder().addProperty(PROMOTION_Id_KEY, promoId).addProperty(CUSTOMER_ID_KEY, customerId).create()
        fireEvent(IAP_PROMO_OFFER_LOADED, event)
    }

    fun sendClubSubTappedEvent(customerId: String?) {
        val builder = Event.Builder()
        if (customerId != null) {
            builder.addProperty(CUSTOMER_ID_KEY, customerId)
        }
        fireEvent(IAP_CLUB_TAPPED, builder.create())
    }

    fun sendPlusSubTappedEvent(customerId: String?) {
        val builder = Event.Builder()
        if (customerId != null) {
            builder.addProperty(CUSTOMER_ID_KEY, customerId)
        }
        fireEvent(IAP_PLUS_TAPPED, builder.create())
    }

    /**
     * Both arguments are non-null here, so success events always carry the customer and order ids.
     */
    fun sendIapOrderSuccessEvent(customerId: String, orderId: String, isPromo: Boolean) {
        val event = Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).addProperty(ORDER_ID_KEY, orderId).addProperty(IS_PROMO_KEY, isPromo).create()
        fireEvent(IAP_ORDER_SUCCESS, event)
    }

    /**
     * errorCode is sent as an Int next to the customer id.
     */
    fun sendIapOrderFailedEvent(customerId: String, errorCode: Int, isPromo: Boolean) {
        val event = Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).addProperty(ERROR_CODE_KEY, errorCode).addProperty(IS_PROMO_KEY, isPromo).create()
        fireEvent(IAP_ORDER_FAILED, event)
    }

    /**
     * The properties are the same for both outcomes; isFreeTrial only chooses between the
     * free-trial and paid acknowledgement event names.
     */
    fun sendIapOrderAcknowledgedEvent(customerId: String, orderId: String, isFreeTrial: Boolean, isPromo: Boolean) {
        val event = Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).addProperty(ORDER_ID_KEY, orderId).addProperty(IS_PROMO_KEY, isPromo).create()
        val eventName = if (isFreeTrial) IAP_FT_SUB_ACKNOWLEDGED else IAP_PAID_SUB_ACKNOWLEDGED
        fireEvent(eventName, event)
    }

    fun sendIapInstaCreditAcknowledgedEvent(customerId: String, orderId: String) {
        val event = Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).addProperty(ORDER_ID_KEY, orderId).create()
        fireEvent(IAP_INSTA_ACKNOWLEDGED, event)
    }

    fun sendIapOrderNoResponseEvent(customerId: String, isPromo: Boolean) {
        val event = Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).addProperty(IS_PROMO_KEY, isPromo).create()
        fireEvent(IAP_ORDER_NO_RESPONSE, event)
    }

    fun sendIapOrderDismissedEvent(customerId: String, isPromo: Boolean) {
        val event = Event.Builder().addProperty(CUSTOMER_ID_KEY, customerId).addProperty(IS_PROMO_KEY, isPromo).create()
        fireEvent(IAP_ORDER_DISMISSED, event)
    }

    fun sendUpdateAvailableMessageShownEvent() {
        val event = Event.Builder().create()
        fireEvent(UPDATE_MESSAGE_SHOWN, event)
    }
    fun sendUpdateAcceptedEvent() {
        val event = Event.Builder().create()
        fireEvent(UPDATE_ACCEPTED, event)
    }
    fun sendUpdateDeclinedEvent() {
        val event = Event.Builder().create()
        fireEvent(UPDATE_DECLINED, event)
    }

    /**
     * The permission result is encoded in the event name, and the event carries no properties.
     */
    fun sendNotificationPermissionResultEvent(isGranted: Boolean) {
        val event = Event.Builder().create()
        val eventName = if (isGranted) NOTIFICATION_ACCEPTED else NOTIFICATION_REJECTED
        fireEvent(eventName, event)
    }

    /**
     * Sends an event built by the caller, under its own name, the same way as the send methods.
     */
    fun logEvent(eventName: String, event: Event) {
        fireEvent(eventName, event)
    }

    /**
     * The single dispatch point for every send method. It runs the Firebase path, then the backend
     * path, then the listener, each under its own condition, and all on the caller's thread except
     * the launched backend send.
     */
    private fun fireEvent(eventName: String, event: Event) {
        // The bundle is built only when Firebase is enabled, so a disabled Firebase path never
        // reads firebaseAnalytics.
        if (firebaseEnabled) {
            val firebaseBundle = toFirebaseBundle(event)
            firebaseAnalytics.logEvent(eventName, firebaseBundle)
        }
        // appStart passes this check even with abcEventsEnabled false, so the backend always
        // learns of app starts.
        if (abcEventsEnabled || eventName == APP_START_EVENT) {
            var eventProperties: String? = null
            // An event with no properties sends null rather than "{}", so the use case must accept
            // a null properties string.
            if (event.properties.isNotEmpty()) {
                try {
                    // A new Gson serializes the property map each time. If serialization throws,
                    // the error is logged and the event is still sent with null properties rather
                    // than dropped.
                    eventProperties = Gson().toJson(event.properties)
                } catch (exception: Exception) {
                    Logger.e(exception)
                }
            }
            // Launched without waiting, so fireEvent returns before the use case runs; several
            // events fired quickly may finish in any order the scope allows.
            coroutineScope.launch {
                sendAppEventLogUseCase(Event(eventName, event.properties))
            }
        }
        // Reached for every event whatever the flags, after the two paths have been started, and
        // receives the full Event rather than the JSON string.
        eventTrackerListener?.onEventFired(eventName, event)
    }

    /**
     * Copies each property into a Bundle by its runtime type; any value that is not Int, Boolean,
     * Double, Long or String, null included, is skipped without error.
     */
    private fun toFirebaseBundle(event: Event) = Bundle().apply {
        event.properties.entries.forEach {
            // Each key is read as a String, so a property map holding a non-String key would throw
            // ClassCastException here and stop the Firebase log for that event.
            when (val value = it.value) {
                is Int -> putInt(it.key, value)
                is Boolean -> putBoolean(it.key, value)
                is Double -> putDouble(it.key, value)
                is Long -> putLong(it.key, value)
                is String -> putString(it.key, value)
            }
        }
    }

    /**
     * Goes straight to the FirebaseCrashlytics singleton and ignores firebaseEnabled,
     * abcEventsEnabled and the listener, so it needs none of the lateinit fields.
     */
    fun logCrashlytics(event: CrashlyticsLog) {
        FirebaseCrashlytics.getInstance().log(event.message)
    }

    /**
     * Events of the older EventTracker.java that the middle generation's screens send; none of
     * them carries properties except the learn-more URL and the search term with its count.
     */
    fun sendLearnMoreTap() = fireEvent(LEARN_MORE_TAP_EVENT, Event.Builder().create())
    fun sendLearnMoreInBrowserTap(url: String?) =
        fireEvent(LEARN_MORE_IN_BROWSER_TAP_EVENT, Event.Builder().addProperty(LEARN_MORE_IN_BROWSER_URL_KEY, url).create())
    fun sendAutoFillPayment() = fireEvent(AUTO_FILL_PAYMENT_EVENT, Event.Builder().create())
    fun sendMyAchievemntsTap() = fireEvent(MY_ACHIEVEMENTS_TAP_EVENT, Event.Builder().create())
    fun sendRecommendationsTapEvent() = fireEvent(MY_RECOMMENDATIONS_TAP_EVENT, Event.Builder().create())
    fun sendMyBooksUpsellStaticSignupTap() = fireEvent(MY_BOOKS_UPSELL_SIGNUP_STATIC_TAPPED, Event.Builder().create())
    fun sendMyBooksUpsellVideoSignupTap() = fireEvent(MY_BOOKS_UPSELL_SIGNUP_VIDEO_TAPPED, Event.Builder().create())
    fun sendMyBooksVideoTap() = fireEvent(MY_BOOKS_UPSELL_VIDEO_TAPPED, Event.Builder().create())
    fun sendSubMenuTapEvent(location: String?) =
        fireEvent(SUB_MENU_TAP_EVENT, Event.Builder().addProperty(LOCATION_KEY, location).create())
    fun sendStorageMigrationFinished(totalTime: Long) =
        fireEvent(STORAGE_MIGRATION_FINISHED_EVENT, Event.Builder().addProperty(MIGRATION_DURATION_KEY, totalTime).create())

    /**
     * The bookTap event of a podcast tile in featured: as sendBookTapEvent, without the abridged
     * and duration properties a podcast lacks.
     */
    fun sendBookTapEventForPodcastsInFeatured(menuLocation: String?, isFreeBooks: Boolean, title: String?, bookId: Int,
                                              author: String?, source: String?, location: String?) {
        val builder = Event.Builder().addProperty(MENU_LOCATION_KEY, menuLocation).addProperty(IS_FREE_BOOKS_KEY, isFreeBooks)
            .addProperty(TITLE_KEY, title).addProperty(BOOK_ID_KEY, bookId).addProperty(SOURCE_KEY, source)
            .addProperty(AUTHOR_KEY, author)
        if (!location.isNullOrEmpty()) {
            builder.addProperty(LOCATION_KEY, location)
        }
        fireEvent(BOOK_TAP_EVENT, builder.create())
    }
    fun sendCastTappedMiniPlayerEvent() = fireEvent(CAST_TAPPED_MINI_PLAYER, Event.Builder().create())
    fun sendFreePodcastMenuEvent() = fireEvent(LOGGED_OUT_PODCAST_TAP_EVENT, Event.Builder().create())
    fun sendFreeSleepMenuEvent() = fireEvent(LOGGED_OUT_SLEEP_TAP_EVENT, Event.Builder().create())
    fun sendFreeNewsMenuEvent() = fireEvent(LOGGED_OUT_NEWS_TAP_EVENT, Event.Builder().create())
    fun sendFreeMagazinesMenuEvent() = fireEvent(LOGGED_OUT_MAGAZINES_TAP_EVENT, Event.Builder().create())
    fun sendSelectedOldMyBooksEvent() = fireEvent(SELECTED_OLD_MY_BOOKS, Event.Builder().create())
    fun sendSelectedNewMyBooksEvent() = fireEvent(SELECTED_NEW_MY_BOOKS, Event.Builder().create())
    fun sendReferFriendTileTappedEvent() = fireEvent(REFER_FRIEND_TILE_TAPPED, Event.Builder().create())
    fun sendSearchResultEvent(searchTerm: String?, numResults: Int) = fireEvent(
        SEARCH_RESULT_EVENT,
        Event.Builder().addProperty(SEARCH_TERM_KEY, searchTerm).addProperty(NUM_RESULTS_KEY, numResults).create()
    )

    companion object {

        /**
         * Volatile makes a fully constructed instance written by one thread visible to others
         * reading it outside the lock.
         */
        @Volatile
        private var sInstance: EventTracker? = null

        @JvmStatic
        fun getInstance(): EventTracker {
            // Double-checked locking: the unlocked check skips synchronization once the instance
            // exists, and the second check inside the lock stops two racing first callers from
            // each creating one.
            if (sInstance == null) {
                synchronized(this) {
                    if (sInstance == null) {
                        sInstance = EventTracker()
                    }
                }
            }
            // Non-null here, because either the first check saw an instance or the locked block
            // created one.
            return sInstance!!
        }

        /**
         * Private constants are keys and event names used only here; the public ones are values
         * and keys that callers pass in or compare against.
         */
        private const val MENU_LOCATION_KEY = "menuLocation"
        const val MENU_LOCATION_HOME_VALUE = "Home"
        const val MENU_LOCATION_SIGN_OUT_VALUE = "Sign Out"
        const val MENU_LOCATION_VIP_VALUE = "VIP Rewards"
        const val MENU_LOCATION_MEMBERS_DEALS_VALUE = "Member Deals"
        /**
         * These three strings are the only sourceMenuLocation values that make
         * sendAddOrRedeemCreditEvent add a recommendation stage; they differ only in wording and
         * case.
         */
        private const val MENU_LOCATION_MY_RECOMMENDATIONS = "My Recommendations"
        private const val MENU_LOCATION_RECOMMENDATIONS = "recommendations"
        private const val MENU_LOCATION_RECOMMENDATIONS_PLURAL = "Recommendations"

        private const val TITLE_KEY = "title"
        private const val ABRIDGED_KEY = "abridged"
        private const val IS_FREE_BOOKS_KEY = "isFreeBooks"
        private const val DURATION_KEY = "duration"
        private const val BOOK_ID_KEY = "bookId"
        private const val SOURCE_KEY = "source"
        private const val AUTHOR_KEY = "author"
        private const val LOCATION_KEY = "location"

        private const val CATEGORY_ID_KEY = "categoryId"
        private const val CATEGORY_NAME_KEY = "categoryName"
        const val DETAILS_PAGE_BOOK_KEY = "detailsPageBook"
        const val SIMILAR_BOOK_ID_KEY = "similarBookId"
        private const val PLAYER_IN_USE_KEY = "playerInUse"
        private const val IS_SAMPLE_KEY = "isSample"
        private const val BUTTON_TAPPED_KEY = "buttonTapped"
        const val BUTTON_ID_KEY = "button"
        private const val ORIGINAL_QUERY_KEY = "originalQuery"
        private const val CORRECTION_KEY = "correction"
        private const val CATEGORY_KEY = "category"
        private const val SEARCH_TERM_KEY = "searchTerm"
        private const val CONTACT_TYPE_KEY = "contactType"
        const val ORDER_ID_KEY = "orderId"
        const val ERROR_CODE_KEY = "errorCode"
        private const val RATING_KEY = "rating"

        private const val INDEX_KEY = "index"
        private const val CURRENT_TRACK_KEY = "currentTrack"
        private const val TARGET_TRACK_KEY = "targetTrack"
        private const val DIRECTION_KEY = "direction"
        private const val SLEEP_TIMER_TIME_SET_KEY = "sleepTimerTimeSet"
        private const val PROMOTION_Id_KEY = "promotionId"
        private const val PROMOTION_ID_KEY = "promotionID"
        private const val CUSTOMER_ID_KEY = "customerId"
        private const val PROPERTIES_KEY = "properties"
        private const val PROVIDER_KEY = "provider"

        /**
         * Holds the same "direction" string as DIRECTION_KEY and SKIP_DIRECTION_KEY, so all three
         * events send their direction under one key name.
         */
        private const val PLAYER_SEEK_DIRECTION_KEY = "direction"
        private const val PLAYER_SEEK_TIME_INTERVAL_KEY = "time_interval"

        private const val BOTTOM_NAV_TAP_KEY = "tab"
        const val BOTTOM_NAV_TAP_HOME_VALUE = "Home"
        const val BOTTOM_NAV_TAP_BROWSE_VALUE = "Browse"
        const val BOTTOM_NAV_TAP_MY_LIBRARY_VALUE = "My Library"
        const val BOTTOM_NAV_TAP_PERKS_VALUE = "Perks"
        const val BOTTOM_NAV_TAP_SEARCH_VALUE = "Search"
        const val BOTTOM_NAV_TAP_UPGRADE_VALUE = "Upgrade"
        const val BOTTOM_NAV_TAP_SIGNUP_VALUE = "Sign Up"

        const val SKIP_DIRECTION_KEY = "direction"
        const val SKIP_BACKWARD_VALUE = "backward"
        const val SKIP_FORWARD_VALUE = "forward"
        const val SKIP_INTERVAL_KEY = "interval"

        const val RECOMMENDATION_STAGE_KEY = "recommendationStage"

        const val PLAYER_ERROR_KEY = "playerError"
        const val CURRENT_LOCAL_FILE_KEY = "currentLocalFile"
        const val NETWORK_STATUS_KEY = "networkStatus"

        const val PLAYER_EXOPLAYER = "ExoPlayer"

        const val SOURCE_BOGO = "deals_BOGO"
        const val SOURCE_BUNDLE = "deals_bundle"
        const val SOURCE_SPOTLIGHT = "spotlight"
        const val SOURCE_SEARCH = "search"
        const val SOURCE_RECOMMENDED_BOOKS = "recommended_books"
        const val SOURCE_RECOMMENDATIONS_STAGE_1 = "recommendations_stage_1"
        const val SOURCE_RECOMMENDATIONS_STAGE_2 = "recommendations_stage_2"
        const val SOURCE_YOUR_BOOKS = "my_books"

        const val BUTTON_TAPPED_PLAY_VALUE = "play"
        const val BUTTON_TAPPED_DOWNLOAD_VALUE = "download"

        const val PLAYER_BACKWARD_VALUE = "backwards"
        const val PLAYER_FORWARD_VALUE = "forwards"

        const val SOURCE_MENU_LOCATION_KEY = "sourceMenuLocation"
        private const val VIP_ADDED_TO_CART_EVENT = "vipAddedToCart"
        private const val VIP_REMOVED_FROM_CART_EVENT = "vipRemovedFromCart"
        private const val VIP_VISIT_EVENT = "vipVisit"
        private const val VIP_CLAIMED_EVENT = "vipClaimed"
        private const val WIDGET_ADDED_EVENT = "widgetAdded"
        private const val WIDGET_REMOVED_EVENT = "widgetRemoved"
        private const val DARK_MODE_CHANGED_EVENT = "darkModeChanged"
        private const val DARK_MODE_FROM_KEY = "from"
        private const val DARK_MODE_TO_KEY = "to"
        private const val RECOMMENDATION_CATEGORY_EVENT = "recommendation_categories"
        private const val RECOMMENDATION_STAGE_ONE_EVENT = "recommendation_stageone"
        private const val RECOMMENDATION_STAGE_TWO_EVENT = "recommendation_stagetwo"
        private const val RECOMMENDATION_FINISHED_EVENT = "recommendation_finished"
        private const val RECOMMENDATION_EXISTING_EVENT = "recommendation_existing"

        private const val WAZE_OPEN = "wazeOpen"
        const val CALL_VALUE = "call"
        const val CHAT_VALUE = "chat"
        const val EMAIL_VALUE = "email"

        private const val CHAT_TAPPED_EVENT = "chatTapped"
        private const val SIGNIN_CHAT_TAPPED_EVENT = "signinChatTapped"
        private const val SIGNIN_EMAIL_TAPPED_EVENT = "signinEmailTapped"
        private const val SIGNIN_PHONE_TAPPED_EVENT = "signinPhoneTapped"

        /**
         * The only event name that fireEvent sends to the backend even when abcEventsEnabled is
         * false.
         */
        private const val APP_START_EVENT = "appStart"
        private const val APP_ENGAGEMENT_EVENT = "appEngagement"
        private const val BOTTOM_NAV_TAP_EVENT_NAME = "tabTapped"
        /**
         * 30 * 1000 = 30000 milliseconds, turned into a Long for Handler.postDelayed.
         */
        private const val APP_ENGAGEMENT_EVENT_DELAY = 30 * 1000
        private const val SLIDER_CATEGORY_TAP_EVENT = "sliderCategoryTap"
        private const val SLIDER_INTERNAL_TAP_EVENT = "sliderInternalTap"
        private const val BOOK_TAP_EVENT = "bookTap"
        const val URL_PATH_KEY = "urlPath"

        private const val GENRE_TAP_EVENT = "genreTap"
        private const val CHILD_GENRE_TAP_EVENT = "childGenreTap"
        private const val PLAYER_SEEK_EVENT = "PLAYER_SEEK"
        private const val SKIP_TIME_CHANGE = "skipTimeChange"
        private const val PLAYER_ERROR_EVENT = "player error"
        private const val ADD_OR_REDEEM_CREDIT_EVENT = "addOrRedeemCredit"
        private const val SCROLLED_TO_REVIEWS_EVENT = "ScrolledToReviews"
        private const val SIMILAR_BOOK_TAP_EVENT = "similarBookTap"
        private const val INITIAL_LOGIN_EVENT = "initialLogin"
        private const val MY_BOOK_PLAY_EVENT = "myBookplay"
        private const val PLAY_BOOK_EVENT = "playBook"
        private const val SEARCH_CATEGORY_TAP_EVENT = "searchCategoryTap"
        private const val SEARCH_CORRECTION_TAP_EVENT = "searchCorrectionTap"
        private const val SEARCH_RESULT_TAP_EVENT = "searchResultTap"
        private const val SERIES_TAP_EVENT = "seriesTap"
        private const val TRACK_FORWARD_BACKWARD_EVENT = "trackForwardBackward"
        private const val TRACK_MENU_EVENT = "trackMenu"
        private const val TRACK_SELECT_EVENT = "trackSelect"
        private const val SLEEP_TIMER_SET = "sleepTimerSet"
        private const val DEALS_SELECTED_EVENT = "dealSelected"
        private const val VOLUME_BOOST_ON = "VolumeBoostOn"
        private const val VOLUME_BOOST_OFF = "VolumeBoostOff"
        private const val VOLUME_BOOST_EVENT = "volumeBoost"
        private const val LEARN_MORE_TAP_EVENT = "learnMoreTap"
        private const val LEARN_MORE_IN_BROWSER_TAP_EVENT = "learnMoreInBrowserTap"
        const val LEARN_MORE_IN_BROWSER_URL_KEY = "url"
        private const val AUTO_FILL_PAYMENT_EVENT = "autoFillPayment"
        private const val MY_ACHIEVEMENTS_TAP_EVENT = "myAchievementsTap"
        private const val MY_RECOMMENDATIONS_TAP_EVENT = "myRecommendationsTap"
        private const val MY_BOOKS_UPSELL_SIGNUP_VIDEO_TAPPED = "myBooksUpsellVideoSignupTap"
        private const val MY_BOOKS_UPSELL_SIGNUP_STATIC_TAPPED = "myBooksUpsellStaticSignupTap"
        private const val MY_BOOKS_UPSELL_VIDEO_TAPPED = "myBooksUpsellVideoTap"
        private const val SUB_MENU_TAP_EVENT = "subMenuTap"
        private const val STORAGE_MIGRATION_FINISHED_EVENT = "storageMigrationFinished"
        private const val MIGRATION_DURATION_KEY = "duration"
        private const val CAST_TAPPED_MINI_PLAYER = "castTappedMiniPlayer"
        private const val LOGGED_OUT_PODCAST_TAP_EVENT = "loggedOutPodcastTap"
        private const val LOGGED_OUT_SLEEP_TAP_EVENT = "loggedOutSleepTap"
        private const val LOGGED_OUT_NEWS_TAP_EVENT = "loggedOutNewsTap"
        private const val LOGGED_OUT_MAGAZINES_TAP_EVENT = "loggedOutMagazinesTap"
        private const val SELECTED_OLD_MY_BOOKS = "selectedOldMyBooks"
        private const val SELECTED_NEW_MY_BOOKS = "selectedNewMyBooks"
        private const val SEARCH_RESULT_EVENT = "searchResult"
        private const val NUM_RESULTS_KEY = "numResults"
        const val VOLUME_BOOST_VALUE_KEY = "recommendationStage"
        private const val TRACK_SCRUB_ON = "trackScrubOn"
        private const val TRACK_SCRUB_OFF = "trackScrubOff"
        private const val TRACK_SCRUB_SETTING_ON = "trackScrubSettingOn"
        private const val TRACK_SCRUB_SETTING_OFF = "trackScrubSettingOff"
        private const val ADD_BOOK_TO_WISHLIST_EVENT = "addBookToWishlist"
        private const val REMOVE_BOOK_FROM_WISHLIST_EVENT = "removeBookFromWishlist"
        private const val RATE_BOOK_EVENT = "rateBook"
        private const val TAG_TAP_EVENT = "tagTapped"
        private const val CUSTOMER_SERVICE_TAP_EVENT = "customerServiceTap"
        private const val MY_INFO_UPDATE_EVENT = "myInfoUpdate"
        private const val MENU_TAP_EVENT = "menuTap"
        private const val CAST_STARTED = "castStarted"
        private const val CAST_TAPPED_FULL_PLAYER = "castTappedFullPlayer"
        private const val MEDIA_URL_NULL = "mediaUrlNull"
        private const val FREE_ACCOUNT_CREATED = "freeAccountCreated"
        private const val THIRD_PARTY_ACCOUNT_CREATED = "thirdPartyFreeAccountCreated"
        private const val USER_FOLLOW = "userFollow"
        private const val USER_PROFILE_VIEW = "userProfileView"
        private const val GLOBAL_PRIVACY_SETTING = "globalPrivacySetting"
        const val PRIVACY_KEY = "privacy"
        private const val SHARE_PROFILE_TAPPED = "shareProfileTapped"
        private const val SHARE_BOOK_TAPPED = "shareBookTapped"
        private const val REFER_FRIEND_TILE_TAPPED = "referFriendTileTapped"
        private const val INSTA_CREDIT_OFFERED = "instaCreditOffered"
        private const val INSTA_CREDIT_PURCHASED = "instaCreditPurchased"
        private const val ADDITIONAL_CREDIT_VIEWED = "additionalCreditViewed"
        private const val ADDITIONAL_CREDIT_PURCHASED = "additionalCreditPurchased"
        const val IS_INSTA_CREDIT_KEY = "isInstaCredit"

        /**
         * The IAP event names are public and snake_case, unlike most event names above, which are
         * camelCase.
         */
        const val IAP_BILLING_AVAILABLE = "iap_user_eligible"
        const val IAP_SIGN_UP_LOADED = "iap_signup_page_visited"
        const val IAP_PROMO_OFFER_LOADED = "iap_promo_offer_page_visited"
        const val IAP_PROMO_AVAILABLE = "iap_promo_available"
        const val IAP_CLUB_TAPPED = "iap_club_plan_tapped"
        const val IAP_PLUS_TAPPED = "iap_plus_plan_tapped"
        const val IAP_ORDER_SUCCESS = "iap_order_success"
        const val IAP_ORDER_FAILED = "iap_order_failed"
        const val IAP_FT_SUB_ACKNOWLEDGED = "iap_free_trial_sub_ack"
        const val IAP_PAID_SUB_ACKNOWLEDGED = "iap_paid_sub_ack"
        const val IAP_INSTA_ACKNOWLEDGED = "iap_instacredit_purchase_ack"
        const val IAP_ORDER_NO_RESPONSE = "iap_order_no_response"
        const val IAP_ORDER_DISMISSED = "iap_order_dismissed"
        const val IS_ELIGIBLE_KEY = "isEligible"
        const val IS_PROMO_KEY = "isPromo"

        /**
         * Chosen by sendNotificationPermissionResultEvent from the isGranted flag.
         */
        const val NOTIFICATION_ACCEPTED = "notification_permission_accepted"
        const val NOTIFICATION_REJECTED = "notification_permission_denied"

        /**
         * Each of these three names is fired with no properties by its own send method.
         */
        const val UPDATE_MESSAGE_SHOWN = "inAppUpdateShown"
        const val UPDATE_ACCEPTED = "inAppUpdateAccepted"
        const val UPDATE_DECLINED = "inAppUpdateDeclined"
    }
}
