/*
 * Holds a set of feature switches and tuning values read from JSON through Gson, each kept as a
 * nullable Int so that a key missing from the payload leaves its property null instead of failing.
 */
package com.lanvedex.base.model

import com.google.gson.annotations.SerializedName

data class AppFeatures(
    val trackEvents: Int?,
    val notifications: Int?,
    val fireBaseEnabled: Int?,
    val facebookAnalyticsEnabled: Int?,
    val liveChatEnabled: Int?,
    val intercomEventsEnabled: Int?,
    val gridLayout: Int?,
    val gridLayoutTablet: Int?,
    val bookDetailAnimationDuration: Int?,
    val shadedCells: Int?,
    val bookDetailParallax: Int?,
    val showRecommendations: Int?,
    val checkAutoLogin: Int?,
    val showAchievements: Int?,
    val messagingEnabled: Int?,
    val dealsEnabled: Int?,
    val appsFlyer: Int?,
    val showReviewPrompt: Int?,
    val wazeSupportEnabled: Int?,
    @SerializedName("VIP_ENABLED")
    val vipEnabled: Int?,
    @SerializedName("ANDROID_CC_AUTOFILL")
    val androidCCAutofillEnabled: Int?,
    @SerializedName("ALTERNATIVE_LOGINS")
    val alternativeLoginsEnabled: Int?,
    @SerializedName("ALTERNATIVE_LOGIN_SIGNUPS")
    val alternativeLoginSignUpsEnabled: Int?,
    @SerializedName("APP_HASHED_PASSWORD")
    val appHashedPasswordEnabled: Int?,
    @SerializedName("HIDE_CS_PHONE")
    val hideCSPhone: Int?,
    @SerializedName("CAROUSEL_RECOMMENDED_SHOW_INVITE")
    val showCarouselRecommendedInvite: Int?,
    @SerializedName("UGC_BOOKLISTS")
    val bookListsEnabled: Int?,
    @SerializedName("FORCE_SAMPLE_LISTENING")
    val forceSampleListeningEnabled: Int?,
    @SerializedName("ENABLE_GOOGLE_IAP")
    val googleBillingEnabled: Int?,
    @SerializedName("CONTENT_DISCOVERY")
    val contentDiscoveryEnabled: Int?
)
