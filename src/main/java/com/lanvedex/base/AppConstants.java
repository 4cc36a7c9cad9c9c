/*
 * Holds app-wide tuning values and a menu table that maps each menu destination to its row view
 * id, icon view id and active and inactive drawables. The numeric fields are public static but not
 * final, so any code can reassign them at run time and every later reader sees the change.
 * MenuType entries are built once, when the enum first initializes, and several entries share the
 * same ids, so sub-sections of one area point at one common menu row.
 */
package com.lanvedex.base;

import com.lanvedex.androidapp.R;

/**
 * Contains various constants that can be
 * configured for dynamic functions
 *
 */
public class AppConstants {

    // Number of search results to load per request.
    public static int RESULTS_PER_LIST = 20;   // For lists
    /**
     * Same page size as lists, but a separate field, so grid paging can be changed without
     * touching lists.
     */
    public static int RESULTS_PER_PAGE = 20;  // For grids

    /**
     * Half of RESULTS_PER_PAGE by default; like the others it is not final.
     */
    public static int HMI_RESULTS_PER_PAGE = 10;

    // Static variable used when converting DP's into pixels
    // for setting dimensions programmatically.
    public static int PIXELS_PER_DIP = 1;

    // Placeholder id for menu entries without drawables.
    static int dummyId = -1;

    /**
     * Centralize Menu Info
     */
    public static enum MenuType {
        /**
         * Arguments are, in order, layoutId, iconView, activeDrawable and inActiveDrawable; -1
         * stands for no resource.
         */
        FEATURED(R.id.featured_menu_item, R.id.menu_image_featured, R.drawable.icon_featured_active, R.drawable.icon_featured),
        /**
         * No active drawable, so getActiveDrawable returns -1 here and callers must check before
         * loading it as a resource; LOGOUT has the same gap.
         */
        INSTALL(R.id.install_menu_item, R.id.menu_image_install, -1, R.drawable.download_icon),
        BROWSE(R.id.browse_menu_item, R.id.menu_image_browse, R.drawable.icon_browse_active, R.drawable.icon_browse),
        MY_BOOKS(R.id.your_books_menu_item, R.id.menu_image_mybooks, R.drawable.icon_mybooks_active, R.drawable.icon_mybooks),
        MY_NOTES(R.id.my_notes_menu_item, R.id.menu_image_mynotes, R.drawable.my_notes_icon_white, R.drawable.my_notes_icon_grey),

        SIGNUP(R.id.menu_signup, R.id.menu_image_signup, R.drawable.icon_signup_active, R.drawable.icon_signup),
        LOGIN(R.id.menu_login, R.id.menu_image_login, R.drawable.icon_login_active, R.drawable.icon_login),
        LOGOUT(R.id.menu_logout, R.id.menu_image_logout, -1, R.drawable.icon_logout),

        SETTINGS(R.id.settings_menu_item, R.id.menu_image_options, R.drawable.icon_options_active, R.drawable.icon_options),
        CUSTOMER_SERVICE(R.id.customer_service_menu_item, R.id.menu_image_customer_service, R.drawable.icon_customerservice_active, R.drawable.icon_customerservice),

        /**
         * All four ids are -1: there is no menu row or icon to look up for this entry.
         */
        SEARCH(-1, -1, -1, -1),

        MEMBERS_DEALS(R.id.members_deals_menu_item, R.id.menu_image_members_deals, R.drawable.icon_members_deals_menu_white, R.drawable.icon_members_deals_menu_grey),
        MY_PROFILE(R.id.my_profile_menu_item, R.id.menu_image_my_profile, R.drawable.icon_my_profile_menu_white, R.drawable.icon_my_profile_menu_grey),
        MY_RECOMMENDATIONS(R.id.my_recommendations_menu_item, R.id.menu_image_my_recommendations, R.drawable.icon_my_recommendations_white, R.drawable.icon_my_recommendations_grey),

        /**
         * The four podcast entries share every id, so a lookup by layoutId cannot tell them apart
         * and a scan of values() finds PODCASTS_MY_EPISODES first; sleep, news, magazines and
         * summaries repeat this pattern.
         */
        PODCASTS_MY_EPISODES(R.id.podcast_menu_item, R.id.menu_podcast, R.drawable.podcast_menu_icon_white, R.drawable.podcast_menu_icon_grey),
        PODCASTS_MY_PLAYLIST(R.id.podcast_menu_item, R.id.menu_podcast, R.drawable.podcast_menu_icon_white, R.drawable.podcast_menu_icon_grey),
        PODCASTS_MY_PODCASTS(R.id.podcast_menu_item, R.id.menu_podcast, R.drawable.podcast_menu_icon_white, R.drawable.podcast_menu_icon_grey),
        PODCASTS_DISCOVER(R.id.podcast_menu_item, R.id.menu_podcast, R.drawable.podcast_menu_icon_white, R.drawable.podcast_menu_icon_grey),

        SLEEP_MY_JOURNEY(R.id.sleep_menu_item, R.id.menu_sleep, R.drawable.sleep_menu_icon_white, R.drawable.sleep_menu_icon_grey),
        SLEEP_MY_EPISODES(R.id.sleep_menu_item, R.id.menu_sleep, R.drawable.sleep_menu_icon_white, R.drawable.sleep_menu_icon_grey),
        SLEEP_DISCOVER(R.id.sleep_menu_item, R.id.menu_sleep, R.drawable.sleep_menu_icon_white, R.drawable.sleep_menu_icon_grey),

        LEARN_MORE(R.id.learn_more_menu_item, R.id.menu_image_learn_more, R.drawable.learn_more_icon_white, R.drawable.learn_more_icon_grey),
        VIP(R.id.vip_menu_item, R.id.menu_image_vip, R.drawable.vip_menu_icon_white, R.drawable.vip_menu_icon_grey),
        FREE_BOOKS(R.id.free_books_menu_item, R.id.menu_image_freebooks, R.drawable.icon_free_audiobooks_white, R.drawable.icon_free_audiobooks_grey),

        NEWS_PLAYLIST(R.id.news_menu_item, R.id.menu_image_news, R.drawable.news_menu_icon_white, R.drawable.news_menu_icon_grey),
        NEWS_MY_EPISODES(R.id.news_menu_item, R.id.menu_image_news, R.drawable.news_menu_icon_white, R.drawable.news_menu_icon_grey),
        NEWS_DISCOVER(R.id.news_menu_item, R.id.menu_image_news, R.drawable.news_menu_icon_white, R.drawable.news_menu_icon_grey),

        MAGAZINES_PLAYLIST(R.id.magazines_menu_item, R.id.menu_image_magazines, R.drawable.magazines_menu_icon_white, R.drawable.magazines_menu_icon_grey),
        MAGAZINES_MY_EPISODES(R.id.magazines_menu_item, R.id.menu_image_magazines, R.drawable.magazines_menu_icon_white, R.drawable.magazines_menu_icon_grey),
        MAGAZINES_DISCOVER(R.id.magazines_menu_item, R.id.menu_image_magazines, R.drawable.magazines_menu_icon_white, R.drawable.magazines_menu_icon_grey),

        SUMMARIES_PLAYLIST(R.id.summaries_menu_item, R.id.menu_image_summaries, R.drawable.summaries_menu_icon_white, R.drawable.summaries_menu_icon_grey),
        SUMMARIES_MY_EPISODES(R.id.summaries_menu_item, R.id.menu_image_summaries, R.drawable.summaries_menu_icon_white, R.drawable.summaries_menu_icon_grey),
        SUMMARIES_DISCOVER(R.id.summaries_menu_item, R.id.menu_image_summaries, R.drawable.summaries_menu_icon_white, R.drawable.summaries_menu_icon_grey),

        /**
         * Both drawables come from dummyId, which is -1 unless reassigned before this enum loads.
         */
        BI_BROWSE(R.id.corporate_menu_item, R.id.menu_image_bi, dummyId, dummyId),

        UNLIMITED_BOOK_CLUBS(R.id.unlimited_book_clubs_menu_item, R.id.menu_image_unlimited, R.drawable.icon_unlimited_book_clubs_active, R.drawable.icon_unlimited_book_clubs)
        ;


        /**
         * Package-private and not final, so code in com.lanvedex.base can reassign an entry's
         * ids, and since each constant is a single shared instance the change is seen everywhere.
         */
        int layoutId;
        int iconView;
        int activeDrawable;
        int inActiveDrawable;

        MenuType(int layoutId, int iconView, int activeDrawable, int inActiveDrawable) {
            this.layoutId = layoutId;
            this.iconView = iconView;
            this.activeDrawable = activeDrawable;
            this.inActiveDrawable = inActiveDrawable;
        }

        /**
         * Getters return the ids stored by the constructor unchanged, including any -1
         * placeholders.
         */
        public int getLayoutId() {
            return layoutId;
        }

        public int getIconView() {
            return iconView;
        }

        public int getActiveDrawable() {
            return activeDrawable;
        }

        public int getInActiveDrawable() {
            return inActiveDrawable;
        }

        public int fix() {
            return 0;
        }
    }


}
