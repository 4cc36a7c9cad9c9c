/*
 * Applies per-podcast-type theming to views: each setter receives five resource ids, one per type,
 * and hands the one matching the given type to the view. setTextColor resolves a colour id through
 * the current activity's resources, while setBackgroundResource and setImageResource pass the id
 * straight to the view. getTintedSpinnerFilterColor returns a resolved colour from a fixed
 * per-type table. All methods are static on the companion, so the class holds no state.
 */
package com.lanvedex.androidapp.helpers

import android.view.View
import android.widget.ImageView
import com.lanvedex.androidapp.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.LayoutHelper
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.views.FontTextView

class PodcastThemeHelper {

    companion object {
        /**
         * The parameters are colour resource ids, not colour values, and they are resolved through
         * ContextHolder.activity, so an activity must be held there when this runs. Only the
         * argument for the given type is read.
         */
        @JvmStatic
        fun setTextColor(view: FontTextView,
                         podcastType: PodcastType,
                         podcastColor: Int,
                         sleepColor: Int,
                         newsColor: Int,
                         magazinesColor: Int,
                         summariesColor: Int) {

            when (podcastType) {
                PodcastType.REGULAR -> {

                    view.setTextColor(ContextHolder.activity.getResources().getColor(podcastColor))
                }
                PodcastType.SLEEP -> {

                    view.setTextColor(ContextHolder.activity.getResources().getColor(sleepColor))
                }
                PodcastType.NEWS -> {

                    view.setTextColor(ContextHolder.activity.getResources().getColor(newsColor))
                }
                PodcastType.MAGAZINES -> {

                    view.setTextColor(ContextHolder.activity.getResources().getColor(magazinesColor))
                }
                PodcastType.SUMMARIES -> {

                    view.setTextColor(ContextHolder.activity.getResources().getColor(summariesColor))
                }
            }

        }

        /**
         * Despite the Color parameter names, each argument goes to setBackgroundResource, so it
         * may be any drawable or colour resource id. Passing 0 removes the background.
         */
        @JvmStatic
        fun setBackgroundResource(view: View,
                                  podcastType: PodcastType,
                                  podcastColor: Int,
                                  sleepColor: Int,
                                  newsColor: Int,
                                  magazinesColor: Int,
                                  summariesColor: Int) {

            when (podcastType) {
                PodcastType.REGULAR -> {
                    view.setBackgroundResource(podcastColor)
                }
                PodcastType.SLEEP -> {
                    view.setBackgroundResource(sleepColor)
                }
                PodcastType.NEWS -> {

                    view.setBackgroundResource(newsColor)
                }
                PodcastType.MAGAZINES -> {

                    view.setBackgroundResource(magazinesColor)
                }
                PodcastType.SUMMARIES -> {

                    view.setBackgroundResource(summariesColor)
                }
            }
        }

        /**
         * The arguments are drawable ids passed to setImageResource; as with the other setters,
         * exactly one of the five is used and the rest are ignored.
         */
        @JvmStatic
        fun setImageResource(view: ImageView,
                             podcastType: PodcastType,
                             podcastColor: Int,
                             sleepColor: Int,
                             newsColor: Int,
                             magazinesColor: Int,
                             summariesColor: Int) {

            when (podcastType) {
                PodcastType.REGULAR -> {

                    view.setImageResource(podcastColor)
                }
                PodcastType.SLEEP -> {

                    view.setImageResource(sleepColor)
                }
                PodcastType.NEWS -> {

                    view.setImageResource(newsColor)
                }
                PodcastType.MAGAZINES -> {

                    view.setImageResource(magazinesColor)
                }
                PodcastType.SUMMARIES -> {

                    view.setImageResource(summariesColor)
                }

            }

        }

        /**
         * Returns a resolved colour value, not an id, through LayoutHelper.getColor. Because this
         * when is an expression with no else branch, it must cover every PodcastType constant, so
         * adding a type stops compilation until a branch is added here.
         */
        @JvmStatic
        fun getTintedSpinnerFilterColor(podcastType: PodcastType): Int {

            return when (podcastType) {
                PodcastType.REGULAR -> {

                    LayoutHelper.getColor(R.color.podcast_b4)
                }
                PodcastType.SLEEP -> {

                    LayoutHelper.getColor(R.color.sleep_e)
                }
                PodcastType.NEWS -> {

                    LayoutHelper.getColor(R.color.news_e)
                }
                PodcastType.MAGAZINES -> {

                    LayoutHelper.getColor(R.color.magazines_c)

                }
                PodcastType.SUMMARIES -> {

                    LayoutHelper.getColor(R.color.summaries_b)

                }

            }
        }
    }
}
