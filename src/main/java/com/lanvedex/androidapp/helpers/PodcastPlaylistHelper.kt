/*
 * Maps episodes and podcast types to list positions and resources for the podcast playlist
 * screens. Two lookups find an episode in a list by comparing episodeId. doesListContain accepts
 * nulls and scans only the first `limit` entries, while findIndexOf scans the whole list. The
 * nested PlayListResources enum holds, for each icon, background or text-colour role, one resource
 * id per podcast type, and its two getters return either that id or the resolved colour for a
 * given type. The only shared state is the mutable `limit`, which doesListContain reads on every
 * call.
 */
package com.lanvedex.androidapp.helpers

import com.lanvedex.androidapp.app.R
import com.lanvedex.base.helpers.LayoutHelper
import com.lanvedex.base.model.Episode
import com.lanvedex.base.model.PodcastType

object PodcastPlaylistHelper {

    /**
     * This is a process-wide cap read by doesListContain; because the object is a singleton,
     * changing it changes the search window for every caller.
     */
    var limit = 20

    /**
     * Returns the index of the first entry whose episodeId equals the episode's, or -1 when either
     * argument is null or no match lies within the window. For example, with limit 20 and a
     * 30-item list holding the episode at index 25, this returns -1 while findIndexOf returns 25.
     */
    @JvmStatic
    fun doesListContain(episode: Episode?, list: ArrayList<Episode>?): Int {

        if (list == null)
            return -1

        if (episode == null)
            return -1

        // only the first `limit` episodes are searched
        val maxIndex = Math.min(list.size, limit)

        var index = -1
        // Taking the smaller of size and limit keeps the loop inside short lists. A limit of zero
        // or below gives an empty range, so the result is then always -1.
        for (i in 0 until maxIndex) {
            if (list[i].episodeId == episode.episodeId) {
                index = i
                break
            }
        }

        return index
    }


    /**
     * Uses the same episodeId match as doesListContain, but without null handling or the limit, so
     * it scans every entry. When ids repeat the first match wins, and -1 means the episode is
     * absent.
     */
    @JvmStatic
    fun findIndexOf(episode: Episode, list: ArrayList<Episode>): Int {

        var index = -1
        for (i in 0 until list.size) {
            if (list[i].episodeId == episode.episodeId) {
                index = i
                break
            }

        }
        return index
    }


    /**
     * Each constant bundles five Android resource ids for one UI role, one per podcast type.
     * getResource returns the raw id, while getColorValue passes the id to LayoutHelper.getColor,
     * so that getter fits the entries holding colour ids.
     */
    enum class PlayListResources(
        var regular: Int,
        var sleep: Int,
        var news: Int,
        var magazine: Int,
        var summaries: Int
    ) {
        DOWNLOAD_ICON_ACTIVE(
            R.drawable.filter_downloaded_active,
            R.drawable.sleep_filter_downloaded_active,
            R.drawable.news_filter_downloaded_active,
            R.drawable.magazine_filter_downloaded_active,
            R.drawable.summaries_filter_downloaded_active
        ),

        DOWNLOAD_ICON_INACTIVE(
            R.drawable.filter_downloaded_inactive,
            R.drawable.sleep_filter_downloaded_inactive,
            R.drawable.news_filter_downloaded_inactive,
            R.drawable.magazine_filter_downloaded_inactive,
            R.drawable.summaries_filter_downloaded_inactive
        ),

        IN_PROGRESS_ICON_ACTIVE(
            R.drawable.filter_in_progress_active,
            R.drawable.sleep_filter_in_progress_active,
            R.drawable.news_filter_in_progress_active,
            R.drawable.magazine_filter_in_progress_active,
            R.drawable.summaries_filter_in_progress_active
        ),

        IN_PROGRESS_ICON_INACTIVE(
            R.drawable.filter_in_progress_inactive,
            com.lanvedex.androidapp.R.drawable.sleep_filter_in_progress_inactive,
            R.drawable.news_filter_in_progress_inactive,
            R.drawable.magazine_filter_in_progress_inactive,
            R.drawable.summaries_filter_in_progress_inactive
        ),

        FILTERS_BUTTON_BACKGROUND_ACTIVE(
            com.lanvedex.androidapp.R.drawable.round_background_round_border_podcast,
            com.lanvedex.androidapp.R.drawable.round_background_round_border_sleep,
            com.lanvedex.androidapp.R.drawable.round_background_round_border_news,
            com.lanvedex.androidapp.R.drawable.round_background_round_border_magazine,
            com.lanvedex.androidapp.R.drawable.round_background_round_border_summaries
        ),

        /**
         * Every type maps to the same drawable, so the inactive background looks identical across
         * podcast types.
         */
        FILTERS_BUTTON_BACKGROUND_INACTIVE(R.drawable.empty_drawable,
            R.drawable.empty_drawable,
            R.drawable.empty_drawable,
            R.drawable.empty_drawable,
            R.drawable.empty_drawable),

        FILTER_TEXT_COLOR_ACTIVE(
            com.lanvedex.androidapp.R.color.podcast_b5,
            com.lanvedex.androidapp.R.color.sleep_e,
            com.lanvedex.androidapp.R.color.news_a,
            com.lanvedex.androidapp.R.color.magazines_b,
            com.lanvedex.androidapp.R.color.summaries_a
        ),

        FILTER_TEXT_COLOR_INACTIVE(
            com.lanvedex.androidapp.R.color.NEWGrey4,
            com.lanvedex.androidapp.R.color.sleep_e,
            com.lanvedex.androidapp.R.color.NEWGrey4,
            com.lanvedex.androidapp.R.color.NEWGrey4,
            com.lanvedex.androidapp.R.color.NEWGrey4
        ),


        EMPTY_MODE_PLAY_ICON(
            com.lanvedex.androidapp.R.drawable.list_play,
            com.lanvedex.androidapp.R.drawable.list_sleep_play,
            com.lanvedex.androidapp.R.drawable.list_news_play,
            com.lanvedex.androidapp.R.drawable.list_mags_play,
            com.lanvedex.androidapp.R.drawable.list_summaries_play
        ),

        EMPTY_MODE_DOWNLOAD_ICON(
            com.lanvedex.androidapp.R.drawable.list_download,
            com.lanvedex.androidapp.R.drawable.list_sleep_download,
            com.lanvedex.androidapp.R.drawable.list_news_download,
            com.lanvedex.androidapp.R.drawable.list_mags_download,
            com.lanvedex.androidapp.R.drawable.list_summaries_download
        ),

        EMPTY_MODE_ADDTOLIST__ICON(
            com.lanvedex.androidapp.R.drawable.list_addtolist,
            com.lanvedex.androidapp.R.drawable.list_sleep_addtolist,
            com.lanvedex.androidapp.R.drawable.list_news_addtolist,
            com.lanvedex.androidapp.R.drawable.list_mags_addtolist,
            com.lanvedex.androidapp.R.drawable.list_summaries_addtolist
        );

        /**
         * Picks the field matching the type. A null type falls through to else and yields 0, which
         * is not a valid Android resource id, so callers must handle that value before using it.
         */
        fun getResource(podcastType: PodcastType?): Int {
            return when (podcastType) {
                PodcastType.REGULAR -> {
                    regular
                }
                PodcastType.SLEEP -> {
                    sleep
                }
                PodcastType.NEWS -> {
                    news
                }
                PodcastType.MAGAZINES -> {
                    magazine
                }
                PodcastType.SUMMARIES -> {
                    summaries
                }
                else -> 0
            }
        }

        /**
         * Resolves the chosen id through LayoutHelper.getColor, so the result is a colour value
         * rather than an id. A null type returns 0, which as an ARGB colour is fully transparent,
         * without calling LayoutHelper.
         */
        fun getColorValue(podcastType: PodcastType?): Int {
            return when (podcastType) {
                PodcastType.REGULAR -> {
                    LayoutHelper.getColor(regular)
                }
                PodcastType.SLEEP -> {
                    LayoutHelper.getColor(sleep)
                }
                PodcastType.NEWS -> {
                    LayoutHelper.getColor(news)
                }
                PodcastType.MAGAZINES -> {
                    LayoutHelper.getColor(magazine)
                }
                PodcastType.SUMMARIES -> {
                    LayoutHelper.getColor(summaries)
                }
                else -> 0
            }
        }

    }

}
