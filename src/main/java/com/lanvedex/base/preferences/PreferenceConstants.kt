/*
 * Holds the string keys under which settings and account details are persisted, plus a few ACTION_
 * names, so every reader and writer uses one spelling for each entry. Each value is a const val,
 * so the compiler copies the literal into every call site; changing a value means rebuilding all
 * callers, and anything already saved under the old text is no longer found. At runtime only the
 * string values matter, never the constant names.
 */
package com.lanvedex.base.preferences

/**
 * Holds no state and needs no initialisation order. Each value must stay distinct, since two
 * constants with the same text would read and overwrite the same stored entry.
 */
object PreferenceConstants {

    const val USER_BOOK_LIST = "USER_BOOK_LIST"
    const val PREFERENCE_TOKEN = "token"
    const val PREFERENCE_EMERGENCY_NOTIFICATIONS_ENABLED = "emergency_notifications_enabled"
    const val PREFERENCE_ACCOUNT_NOTIFICATIONS_ENABLED = "account_notifications_enabled"
    const val PREFERENCE_PROMOTIONAL_NOTIFICATIONS_ENABLED = "promotional_notifications_enabled"
    const val SETTING_VERSION = "appVersion"
    /**
     * This key begins with the full text of SETTING_VERSION, so any lookup that matches keys by
     * prefix would pick up both entries.
     */
    const val PREFERENCE_APP_VERSION_CODE = "appVersionCode"
    /**
     * These values are past-tense texts that differ from their constant names; anything comparing
     * against them must use the value, for example "ADDED_BOOK" rather than "ACTION_ADD_BOOK".
     */
    const val ACTION_ADD_BOOK = "ADDED_BOOK"
    const val ACTION_REMOVE_BOOK = "REMOVED_BOOK"
    const val STORAGE_MIGRATION_COMPLETE = "STORAGE_MIGRATION_COMPLETE"
    const val PREFERENCE_BOOKLIST_POPUP_SHOWN = "booklistPopUpShown"
    const val PREFERENCE_MYINFO_POPUP_SHOWN = "myInfoPopUpShown"
    const val SEEKBAR_MODAL_SHOWN = "seekbar_modal_shown"
    /**
     * The stored text is "SHOW_EROTICA_WARNING" while the name ends in SHOWN; existing saved data
     * is keyed by the text, so renaming the constant is harmless but editing the string drops what
     * users already have.
     */
    const val EROTICA_WARNING_SHOWN = "SHOW_EROTICA_WARNING"
    const val PREFERENCE_NUMBER_OF_CREDITS = "numCredits"
    const val PREFERENCE_NEXT_BILLING_DATE = "nextBillingDate"
    const val PREFERENCE_CUSTOMER_ID = "customerId"
    /**
     * As with several keys here, the stored text differs from the constant name, so tools
     * inspecting saved settings must search for the value.
     */
    const val PREFERENCE_MEMBER_TIER = "PREFERENCE_LIBROS_MEMBER_TIER"
    const val PREFERENCE_FIRST_NAME = "firstName"
    const val PREFERENCE_REVIEWER_ALIAS = "reviewerAlias"
    const val PREFERENCE_LAST_NAME = "lastName"
    const val PREFERENCE_MENU_MEMBER_PERKS = "ALTERNATIVE_MENU_SPLITTEST"
    const val PREFERENCE_CUSTOMER_EMAIL = "customerEmail"
    const val PREFERENCE_IS_STUB_ACCOUNT = "is_stub_account"
    const val PREFERENCE_HIDE_CS_PHONE = "PREFERENCE_HIDE_CS_PHONE"
    /**
     * The key text "loginTextActionValue" carries no hint of a phone number, so search by the
     * constant, not the text, when tracing its uses.
     */
    const val PREFERENCE_CUSTOMER_SERVICE_CALL_NUMBER = "loginTextActionValue"
    const val SERVER_DISCOVERY_ALGORITHMS = "server_discovery_algorithms"
    const val PREFERENCE_DID_SHOW_INSTA_DIALOG = "PREFERENCE_DID_SHOW_INSTA_DIALOG"
    const val PREFERENCE_ENABLE_GOOGLE_IAP = "PREFERENCE_ENABLE_GOOGLE_IAP"
    const val PREFERENCE_SUBSCRIPTION_TYPE = "subscriptionType"
    const val PREFERENCE_PAYMENT_FAILED = "payment_failed"
    const val ACTION_UPDATE_SEEK_INTERVAL = "UPDATE_SEEK_INTERVAL"
    /**
     * Both skip durations are stored under texts beginning with "sleep", the same start as the
     * sleep timer keys further down, so a prefix match on "sleep" would sweep all of them
     * together.
     */
    const val PREFERENCE_SKIP_FORWARD_DURATION = "sleepForwardDuration"
    const val PREFERENCE_SKIP_BACKWARD_DURATION = "sleepBackwardDuration"
    const val PREFERENCE_CHAT_TOKEN = "chatToken"
    const val PREFERENCE_CS_CHAT_ENABLED = "LiveChatEnabled"
    const val SETTING_UNLIMITED_SESSION_ID = "unlimitedSessionID"
    const val SETTING_UNLIMITED_LOG_THRESHOLD = "unlimitedlogthreshold"
    const val SETTING_UNLIMITED_LOG_INTERVAL = "unlimitedloginterval"
    const val SETTING_UNLIMITED_LATEST_BOOK = "unlimitedlatestbook"
    const val PREFERENCE_TRACK_DB_EVENTS = "trackEvents"
    const val PREFERENCE_PASSWORD_HASH_ENABLED = "PREFERENCE_PASSWORD_HASH_ENABLED"
    const val PREFERENCE_CHAPTER_SEEKBAR_ENABLED = "chapterSeekBarEnabled"
    const val PREFERENCE_WAZE_NAVIGATION_ENABLED = "waze_navigation_enabled"
    const val PREFERENCE_WAZE_SUPPORT = "waze_support"
    const val SETTING_RESULTS_PER_PAGE = "resultsPerPage"
    const val SETTING_SHOW_INSTACREDIT_OPTION = "showInstaCreditPref"
    const val SETTING_SHOW_SIGNUP_PAGE = "showSignUpPage"
    const val SETTING_BOOK_PLAYBACK_SPEED = "PLAYBACKSPEED"
    const val PREFERENCE_TRACK_FIREBASE_EVENTS = "fireBaseEnabled"
    const val SETTING_CONFIRM_CREDIT_PURCHASE = "confirm_credit_purchase"
    const val PREFERENCE_BADGES_JSON = "badgesJSON"
    const val PREFERENCE_SHOW_ACHIEVEMENTS = "showAchievements"
    const val PREFERENCE_SHOW_RECOMMENDATIONS = "showRecommendations"
    const val ACTION_REFRESHED_BOOKLIST = "REFRESHED_LIST"
    const val SETTING_RESULTS_PER_LIST = "resultsPerList"
    const val SERVER_SORTING_OPTIONS = "server_sorting_options"
    const val PREFERENCE_SEARCH_FILTERS = "searchFilters"
    const val SETTING_CREATED_PREFERENCES = "created_preferences"
    const val AUTHOR_FOLLOWS_LIST = "AUTHOR_FOLLOWS_LIST"
    const val NARRATOR_FOLLOWS_LIST = "NARRATOR_FOLLOWS_LIST"
    const val SERIES_FOLLOWS_LIST = "SERIES_FOLLOWS_LIST"
    const val BLOCKED_CUSTOMERS = "BLOCKED_CUSTOMERS"
    const val BLOCKED_REVIEWS = "BLOCKED_REVIEWS"
    const val FEATURED_SPOTLIGHTIMAGES = "spotLightImages"
    const val PREFERENCE_SLEEP_TIMER = "sleepTimer"
    const val PREFERENCE_SLEEP_TIMER_END_OF_TRACK = "sleepTimerEndOfTrack"
    const val PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS = "sleepTimerDelayMillis"
    const val PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_ENABLED = "exoplayer_volume_boost_enabled"
    const val PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_AMOUNT = "exoplayer_volume_boost_amount"
    const val PREFERENCE_CONTENT_DISCOVERY_ENABLED = "PREFERENCE_CONTENT_DISCOVERY_ENABLED"
    const val PREFERENCE_AUDIOBOOKS_AUTOMATIC_DOWNLOAD = "audiobooksDownloadOffline"
    const val FAVOURITE_BOOK_LIST = "FAVOURITE_BOOK_LIST"
    /**
     * This value ends in an underscore and the next key, "custombookmarks_booklist", starts with
     * the same text; any key built by appending to this one, or any scan by this prefix, can
     * collide with or match that list key.
     */
    const val PREFERENCE_JSON_OF_BOOKMARKS_FOR_A_BOOK = "custombookmarks_"
    const val PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS = "custombookmarks_booklist"
    const val PREFERENCE_STARTUP_ACHIEVEMENT_IMAGES = "PREFERENCE_STARTUP_ACHIEVEMENT_IMAGES"
    const val PREFERENCE_CC_AUTOFILL_ENABLED = "ANDROID_CC_AUTOFILL"
    const val PREFERENCE_DID_LAUNCH_DARK_MODE = "PREFERENCE_DID_LAUNCH_DARK_MODE"
    const val PREFERENCE_AUDIOBOOKS_DOWNLOAD_CELLULAR = "audiobooksDownloadCellular"
    const val PREFERENCE_AUDIOBOOKS_STREAM_CELLULAR = "audiobooksStreamCellular"
    const val PREFERENCE_CLUB_BOOKS_CATEGORY_ID = "PREFERENCE_CLUB_BOOKS_CATEGORY_ID"
    const val PREFERENCE_LOGIN_PROVIDER = "PREFERENCE_LOGIN_PROVIDER"
    const val PREFERENCE_ACCOUNT_STATUS = "accountStatus"
    /**
     * Three separate keys hold account status in different forms; they are independent entries, so
     * writing one leaves the other two unchanged.
     */
    const val PREFERENCE_ACCOUNT_STATUS_INT = "accountStatusInt"
    const val PREFERENCE_ACCOUNT_STATUS_DISPLAY = "accountStatusDisplay"
    const val PREFERENCE_ALTERNATIVE_LOGIN_SIGNUPS = "ALTERNATIVE_LOGIN_SIGNUPS"
    const val PREFERENCE_ALTERNATIVE_LOGIN_SIGNUPS_ENABLED = "ALTERNATIVE_LOGIN_SIGNUPS_ENABLED"
    /**
     * These three keys form one group; each is a separate stored entry, so clearing one leaves the
     * others in place.
     */
    const val PREFERENCE_BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP = "BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP"
    const val PREFERENCE_IS_THERE_BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP = "IS_THERE_BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP"
    const val PREFERENCE_INTENT_TO_EXECUTE_AFTER_LOGIN_SIGNUP = "INTENT_TO_EXECUTE_AFTER_LOGIN_SIGNUP"
    const val PREFERENCE_INSTACREDIT_ENABLED = "instacredit_enabled"
    const val PREFERENCE_SHOW_DEALS = "dealsEnabled"
    const val PREFERENCE_SHOW_REFER_A_FRIEND_TILE = "CAROUSEL_RECOMMENDED_SHOW_INVITE"
    const val PREFERENCE_NOTIFICATION_PERMISSION_DENIED = "PREFERENCE_NOTIFICATION_PERMISSION_DENIED"
    /**
     * Like the bookmark key above, this value ends in an underscore, which sets it apart from the
     * fixed keys in this object.
     */
    const val PREFERENCE_SAVED_SEEKBAR_MODE = "saved_seekbar_mode_"
    const val FORCE_SAMPLE_LISTENING = "FORCE_SAMPLE_LISTENING"
    const val PREFERENCE_LAMBDA_BOOKMARKING = "PREFERENCE_LAMBDA_BOOKMARKING"
    const val PREFERENCE_BOOKMARKING_ENDPOINT = "PREFERENCE_BOOKMARKING_ENDPOINT"
    const val PREFERENCE_ACCOUNT_CORPORATE_SUBSCRIBED = "PREFERENCE_ACCOUNT_CORPORATE_SUBSCRIBED"
    const val PREFERENCE_ACCOUNT_CORPORATE_NAME = "PREFERENCE_ACCOUNT_CORPORATE_NAME"
    const val PREFERENCE_ACCOUNT_CORPORATE_LOGO = "PREFERENCE_ACCOUNT_CORPORATE_LOGO"
    const val PREFERENCE_ACCOUNT_CORPORATE_ACCOUNT_ID = "PREFERENCE_ACCOUNT_CORPORATE_ACCOUNT_ID"
    const val PREFERENCE_ACCOUNT_CORPORATE_BOOK_GROUP_ID = "PREFERENCE_ACCOUNT_CORPORATE_BOOK_GROUP_ID"
    const val PREFERENCE_DARK_MODE_OPTION = "PREFERENCE_DARK_MODE_OPTION"
    const val PREFERENCE_LAST_DISMISSED_UPDATE_VERSION_CODE = "lastDismissedUpdateVersionCode"
    const val PREFERENCE_GESTURES_ENABLED = "gestures_enabled"
    const val PREFERENCE_UGC_BOOKLISTS = "UGC_BOOKLISTS"

}
