/*
 * Lists the server endpoints as relative paths without a leading slash, one enum constant per
 * request. Each constant carries its path in uri. The paths are grouped by prefix: book,
 * authenticate, booklist, customer, community and recommendation.
 */
package com.lanvedex.base.network

enum class APIRequests(@JvmField val uri: String) {
    /**
     * The four custom-bookmark constants share the book/ prefix and differ only in the action.
     */
    V2_SETCUSTOMBOOKMARK("book/setcustombookmark"),
    V2_DELETECUSTOMBOOKMARK("book/deletecustombookmark"),
    V2_GETCUSTOMBOOKMARKS("book/getcustombookmarks"),
    V2_EDITCUSTOMBOOKMARK("book/editcustombookmark"),
    V2_STARTUP("authenticate/startup"),
    V2_STARTUP_EXTERNAL_DEVICE("authenticate/startupExternalDevice"), //External
    /**
     * This is the same book/mediaurls path that BookService.getBookMediaUrls calls with a book id
     * added as a path segment.
     */
    V2_GET_MEDIAURLS_BOOKMARK("book/mediaurls"),
    V2_GET_SAVED_BOOKS("booklist/saved"),
    V2_GET_FAMILY_SAVED("booklist/familySaved"),
    V2_GET_CURRENT_LISTENS("booklist/currentlyListening"),
    V2_GET_LIBRARY_BOOKS("booklist/library"),
    V2_GET_LIBRARY_SPLASH("booklist/librarySplash"),
    V2_BOOKS_IN_CATEGORY("booklist/category"),
    V2_EMPTY_GET(""),
    V2_CHECK_REDEEM_STATE("customer/CheckRedeemState"),
    V2_ADD_OR_REDEEM_CREDIT("customer/addOrRedeemCredit"),
    V2_REDEEM_CREDIT("customer/redeemCredit"),
    V2_ADD_CREDIT("customer/addcredit"),
    V2_SUBMIT_REVIEW("book/rateandreview"),
    V2_SUBMIT_RATING("book/rate"),
    V2_TRACKLIST("book/tracklist"),
    V2_DOWNLOADCOMPLETE("book/downloaded"),
    V2_COMMUNITY_SET_PROFILE_IMAGE("community/setProfileImage"),
    V2_RECOMMENDATION_GET_CATEGORIES("recommendation/getcategories"),
    /**
     * Stage one and stage two are separate paths, so each stage goes to its own endpoint.
     */
    V2_RECOMMENDATION_STAGE_ONE("recommendation/stageone"),
    V2_RECOMMENDATION_STAGE_TWO("recommendation/stagetwo"),
    V2_GET_RECOMMENDATIONS("recommendation/getrecommendations"),
    V2_RECOMMENDATIONS_ADD_CATEGORY("recommendation/addcategory"),
    V2_RECOMMENDATIONS_DELETE_CATEGORY("recommendation/deletecategory"),
    V2_RECOMMENDATIONS_RATE_FAMILY("recommendation/ratefamily"),
    /**
     * The bulk variant has its own path rather than a flag on the single-session one.
     */
    V2_MANAGE_PLAY_SESSION("customer/managePlaySession"),
    V2_MANAGE_PLAY_SESSION_BULK("customer/manageBulkPlaySessions")
}
