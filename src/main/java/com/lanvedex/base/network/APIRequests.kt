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
    V2_MANAGE_PLAY_SESSION_BULK("customer/manageBulkPlaySessions"),
    /**
     * Entries of the older APIRequests.java that the middle generation's callers use (the
     * podcast family: podcast, sleep, news, magazines, summaries; follow, review like, search
     * autocomplete and the bundle promotion), with the same paths.
     */
    V2_FOLLOW("community/follow"),
    V2_UNFOLLOW("community/unfollow"),
    V2_SEARCH_AUTOCOMPLETE("search/autocomplete/"),
    V2_LIKE_REVIEW("book/likeReview"),
    V2_PODCAST_RECOMMENDED("podcast/getRecommended"),
    V2_PODCAST_TRENDING("podcast/getTrending"),
    V2_PODCAST_GENRES("podcast/getFeaturedGenres"),
    V2_PODCAST_SEARCH("podcast/search"),
    V2_PODCAST_PODCASTS_BY_GENRE("podcast/getPodcastsByGenre"),
    V2_PODCAST_GET_SUBSCRIPTIONS("podcast/getSubscriptions"),
    V2_PODCAST_SUBSCRIBE_TO_PODCAST("podcast/subscribePodcast"),
    V2_PODCAST_UNSUBSCRIBE_FROM_PODCAST("podcast/unsubscribePodcast"),
    V2_PODCAST_TOGGLE_NOTIFICATIONS("podcast/togglePodcastNotifications"),
    V2_PODCAST_GET_LATEST_EPISODES("podcast/getNewEpisodes"),
    V2_PODCAST_GET_EPISODE_DETAIL("podcast/getEpisodeDetail"),
    V2_PODCAST_GET_PLAYLIST("podcast/getPlaylist"),
    V2_PODCAST_ADD_TO_PLAYLIST("podcast/addToPlaylist"),
    V2_PODCAST_REMOVE_FROM_PLAYLIST("podcast/removeFromPlaylist"),
    V2_PODCAST_GET_PODCAST_DETAIL("podcast/getPodcastDetail"),
    V2_PODCAST_EPISODES("podcast/getPodcastEpisodes"),
    V2_PODCAST_CHANGE_EPISODE_STATE("podcast/changeEpisodeState"),
    V2_PODCAST_EPISODE_DOWNLOADED("podcast/downloaded"),
    V2_PODCAST_BOOKMARK_EPISODE("podcast/bookmark"),
    V2_SLEEP_GENRES("sleep/getFeaturedGenres"),
    V2_SLEEP_RECOMMENDED("sleep/getRecommended"),
    V2_SLEEP_TRENDING("sleep/getTrending"),
    V2_SLEEP_SEARCH("sleep/search"),
    V2_SLEEP_PODCASTS_BY_GENRE("sleep/getPodcastsByGenre"),
    V2_SLEEP_GET_SUBSCRIPTIONS("sleep/getSubscriptions"),
    V2_SLEEP_SUBSCRIBE_TO_PODCAST("sleep/subscribePodcast"),
    V2_SLEEP_UNSUBSCRIBE_FROM_PODCAST("sleep/unsubscribePodcast"),
    V2_SLEEP_TOGGLE_NOTIFICATIONS("sleep/togglePodcastNotifications"),
    V2_SLEEP_GET_LATEST_EPISODES("sleep/getNewEpisodes"),
    V2_SLEEP_GET_EPISODE_DETAIL("sleep/getEpisodeDetail"),
    V2_SLEEP_GET_PLAYLIST("sleep/getPlaylist"),
    V2_SLEEP_ADD_TO_PLAYLIST("sleep/addToPlaylist"),
    V2_SLEEP_REMOVE_FROM_PLAYLIST("sleep/removeFromPlaylist"),
    V2_SLEEP_GET_PODCAST_DETAIL("sleep/getPodcastDetail"),
    V2_SLEEP_EPISODES("sleep/getPodcastEpisodes"),
    V2_SLEEP_CHANGE_EPISODE_STATE("sleep/changeEpisodeState"),
    V2_SLEEP_EPISODE_DOWNLOADED("sleep/downloaded"),
    V2_SLEEP_BOOKMARK_EPISODE("sleep/bookmark"),
    V2_NEWS_RECOMMENDED("news/getRecommended"),
    V2_NEWS_GENRES("news/getFeaturedGenres"),
    V2_NEWS_SEARCH("news/search"),
    V2_NEWS_PODCASTS_BY_GENRE("news/getPodcastsByGenre"),
    V2_NEWS_GET_SUBSCRIPTIONS("news/getSubscriptions"),
    V2_NEWS_SUBSCRIBE_TO_PODCAST("news/subscribePodcast"),
    V2_NEWS_UNSUBSCRIBE_FROM_PODCAST("news/unsubscribePodcast"),
    V2_NEWS_TOGGLE_NOTIFICATIONS("news/togglePodcastNotifications"),
    V2_NEWS_GET_LATEST_EPISODES("news/getNewEpisodes"),
    V2_NEWS_GET_EPISODE_DETAIL("news/getEpisodeDetail"),
    V2_NEWS_GET_PLAYLIST("news/getPlaylist"),
    V2_NEWS_ADD_TO_PLAYLIST("news/addToPlaylist"),
    V2_NEWS_REMOVE_FROM_PLAYLIST("news/removeFromPlaylist"),
    V2_NEWS_GET_PODCAST_DETAIL("news/getPodcastDetail"),
    V2_NEWS_EPISODES("news/getPodcastEpisodes"),
    V2_NEWS_CHANGE_EPISODE_STATE("news/changeEpisodeState"),
    V2_NEWS_EPISODE_DOWNLOADED("news/downloaded"),
    V2_NEWS_BOOKMARK_EPISODE("news/bookmark"),
    V2_MAGAZINES_RECOMMENDED("magazines/getRecommended"),
    V2_MAGAZINES_GET_LATEST_EPISODES("magazines/getNewEpisodes"),
    V2_SUMMARIES_RECOMMENDED("summaries/getRecommended"),
    V2_SUMMARIES_GET_LATEST_EPISODES("summaries/getNewEpisodes"),
    V2_GET_MEMBER_DEALS("promotions/getMemberDeals"),
    V2_GET_VIP_PROMO("promotions/getVIPPromo"),
    V2_CHECK_REDEEM_PROMO_STATE("promotions/CheckRedeemPromoState"),
    V2_REDEEM_PROMO("promotions/redeemPromo")
}
