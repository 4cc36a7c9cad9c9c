/*
 * Supplies per-podcast-type resource IDs for the What's New screen's title, two-part empty-state
 * message and empty-state icons. Each WhatsNewResources constant stores five IDs. A caller passes
 * a PodcastType to getResourceId, getColorFromResource or getTextFromResource, which share one
 * switch and differ in how they use the chosen ID. The lookup mirrors
 * PodcastCommonContextMenuHelper.Resources, so both enums need matching cases when PodcastType
 * grows.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.model.PodcastType;

public class WhatsNewHelper {

    public enum WhatsNewResources {

        /**
         * Summaries reuses the latest_magazines title string, so magazines and summaries show the
         * same heading.
         */
        TITLE_TEXT (R.string.my_podcasts,
                R.string.new_episodes,
                R.string.latest_news,
                R.string.latest_magazines,
                R.string.latest_magazines),

        /**
         * The first four types share the magazines empty-state text and only summaries has its
         * own; part two below splits the same way.
         */
        EMPTY_MESSAGE_PART_1 (com.lanvedex.androidapp.app.R.string.subcribed_mags_empty_state_1,
                com.lanvedex.androidapp.app.R.string.subcribed_mags_empty_state_1,
                com.lanvedex.androidapp.app.R.string.subcribed_mags_empty_state_1,
                com.lanvedex.androidapp.app.R.string.subcribed_mags_empty_state_1,
                com.lanvedex.androidapp.app.R.string.subcribed_summaries_empty_state_1) ,

        EMPTY_MESSAGE_PART_2 (com.lanvedex.androidapp.app.R.string.subscribed_mags_empty_state_2,
                com.lanvedex.androidapp.app.R.string.subscribed_mags_empty_state_2,
                com.lanvedex.androidapp.app.R.string.subscribed_mags_empty_state_2,
                com.lanvedex.androidapp.app.R.string.subscribed_mags_empty_state_2,
                com.lanvedex.androidapp.app.R.string.subscribed_summaries_empty_state_2),

        /**
         * Regular, sleep and news all show the news discover icon.
         */
        EMPTY_MODE_DISCOVER_ICON (com.lanvedex.androidapp.app.R.drawable.discover_news_empty_icon,
                com.lanvedex.androidapp.app.R.drawable.discover_news_empty_icon,
                com.lanvedex.androidapp.app.R.drawable.discover_news_empty_icon,
                com.lanvedex.androidapp.app.R.drawable.discover_magazine_empty_icon,
                com.lanvedex.androidapp.app.R.drawable.discover_summaries_empty_icon),

        EMPTY_MODE_ADDTOLIST__ICON (R.drawable.list_addtolist,
                R.drawable.list_sleep_addtolist,
                R.drawable.list_news_addtolist,
                R.drawable.list_mags_addtolist,
                R.drawable.list_summaries_addtolist);

        /**
         * Field order matches the constructor arguments: regular, sleep, news, magazine,
         * summaries.
         */
        int regular;
        int sleep;
        int news;
        int magazine;
        int summaries;


        WhatsNewResources(int regular, int sleep, int news, int magazine, int summaries) {
            this.regular = regular;
            this.sleep = sleep;
            this.news = news;
            this.magazine = magazine;
            this.summaries = summaries;
        }


        /**
         * Returns the field for the type, e.g. TITLE_TEXT with NEWS gives R.string.latest_news. An
         * unmatched type returns 0, and a null type makes the switch throw NullPointerException.
         */
        public int getResourceId(PodcastType podcastType) {
            switch (podcastType){
                case REGULAR : return regular;
                case SLEEP : return sleep;
                case NEWS : return news;
                case MAGAZINES : return magazine;
                case SUMMARIES : return summaries;
            }

            return 0;
        }


        public int getColorFromResource(PodcastType podcastType) {
            switch (podcastType){
                case REGULAR : return LayoutHelper.getColor(regular);
                case SLEEP : return LayoutHelper.getColor(sleep);
                case NEWS : return LayoutHelper.getColor(news);
                case MAGAZINES : return LayoutHelper.getColor(magazine);
                case SUMMARIES : return LayoutHelper.getColor(summaries);
            }

            return 0;
        }

        /**
         * Only the TITLE_TEXT and EMPTY_MESSAGE constants hold string IDs for getString. This
         * method needs ContextHolder.activity to be set, and it returns an empty string for an
         * unmatched type.
         */
        public String getTextFromResource(PodcastType podcastType) {
            switch (podcastType){
                case REGULAR : return ContextHolder.activity.getResources().getString(regular);
                case SLEEP : return ContextHolder.activity.getResources().getString(sleep);
                case NEWS : return ContextHolder.activity.getResources().getString(news);
                case MAGAZINES : return ContextHolder.activity.getResources().getString(magazine);
                case SUMMARIES : return ContextHolder.activity.getResources().getString(summaries);
            }

            return "";
        }

    }
}
