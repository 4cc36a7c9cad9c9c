/*
 * The path segments a deep link (listenapp://<host>/m-<path>/<value>) can start with, whether a
 * further segment must, may or must not follow, and whether the target needs a logged-in user.
 * DeepLinkProcessor walks a link's segments against these.
 */
package com.lanvedex.androidapp.features.deeplink

/**
 * Each entry pairs a first path segment with a DeepLinkPathFurtherSegment rule and a login flag
 * that defaults to false. DeepLinkUtil.matchDeepLinkPath finds the entry whose path equals a
 * segment ignoring case, so "M-Book" gives BOOK. Matching needs the whole segment to be equal, so
 * BOOK and BOOK_INSTACREDIT, or IAP and IAP_PROMO, never shadow each other, whatever their order.
 */
enum class DeepLinkPath(
    val path: String,
    val expectsNextSegment: DeepLinkPathFurtherSegment,
    private val loginRequired: Boolean = false
) {
    AUTHOR("m-author", DeepLinkPathFurtherSegment.YES),
    NARRATOR("m-narrator", DeepLinkPathFurtherSegment.YES),
    BROWSE_LIST("m-list", DeepLinkPathFurtherSegment.YES),
    FEATURED("m-featured", DeepLinkPathFurtherSegment.TENTATIVE),
    BROWSE("m-browse", DeepLinkPathFurtherSegment.TENTATIVE),
    PODCASTS("m-podcasts", DeepLinkPathFurtherSegment.NO),
    RECOMMENDATIONS("m-myrecommendations", DeepLinkPathFurtherSegment.NO),
    /**
     * Seven entries set loginRequired: this one, PROFILE, BOOK_INSTACREDIT, REFER, ACHIEVEMENTS,
     * LIBRARY and ACTIVITY.
     */
    ADD_CREDITS("m-addcredits", DeepLinkPathFurtherSegment.NO, true),
    VIP("m-vip", DeepLinkPathFurtherSegment.NO),
    AUDIOBOOK_CLUBS("m-audiobookclubs", DeepLinkPathFurtherSegment.NO),
    DEALS("m-deals", DeepLinkPathFurtherSegment.NO),
    SIGNUP("m-signup", DeepLinkPathFurtherSegment.NO),
    PROFILE("m-profile", DeepLinkPathFurtherSegment.TENTATIVE, true),
    LOGIN("m-signin", DeepLinkPathFurtherSegment.NO),
    PARTNER("m-partner", DeepLinkPathFurtherSegment.NO),
    SEARCH("m-search", DeepLinkPathFurtherSegment.TENTATIVE),
    BOOK("m-book", DeepLinkPathFurtherSegment.YES),
    BOOK_INSTACREDIT("m-book-instacredit", DeepLinkPathFurtherSegment.YES, true),
    REFER("m-refer", DeepLinkPathFurtherSegment.NO, true),
    ACHIEVEMENTS("m-achievements", DeepLinkPathFurtherSegment.TENTATIVE, true),
    BOOKLISTS("m-booklist", DeepLinkPathFurtherSegment.TENTATIVE),
    CATEGORY("m-category", DeepLinkPathFurtherSegment.TENTATIVE),
    LOCATION("m-location", DeepLinkPathFurtherSegment.YES),
    LIBRARY("m-library", DeepLinkPathFurtherSegment.NO, true),
    SETTINGS("m-settings", DeepLinkPathFurtherSegment.NO),
    /**
     * The only path without the m- prefix, so the fallback in DeepLinkUtil.processLocation, which
     * looks for "m-" plus the value, never yields it; "settings" there maps to SETTINGS instead.
     */
    SETTINGS_EXTERNAL("settings", DeepLinkPathFurtherSegment.NO),
    CUSTOMER_SERVICE("m-customerservice", DeepLinkPathFurtherSegment.NO),
    ACTIVITY("m-activity", DeepLinkPathFurtherSegment.NO, true),
    IAP("m-iap", DeepLinkPathFurtherSegment.NO),
    IAP_PROMO("m-iap-promo", DeepLinkPathFurtherSegment.YES),
    LIBROS_CLUB("m-librosclub", DeepLinkPathFurtherSegment.NO),
    DARK_MODE("m-darkmode", DeepLinkPathFurtherSegment.TENTATIVE),
    PLAY_BOOK("m-playbook", DeepLinkPathFurtherSegment.YES);

    /**
     * A logged-out user following such a link is sent to the login screen instead.
     */
    fun isLoginRequired(): Boolean = loginRequired

    /**
     * Declared inside DeepLinkPath, so code elsewhere names it
     * DeepLinkPath.DeepLinkPathFurtherSegment.
     */
    enum class DeepLinkPathFurtherSegment { YES, NO, TENTATIVE }
}
