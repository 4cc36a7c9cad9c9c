/*
 * Supplies static data binding adapters that restyle views by PodcastType. Each adapter receives
 * the view, the current type and one candidate value per type from layout attributes, then applies
 * only the candidate that matches the type. A few adapters use fixed color resources instead of
 * attributes, for spinner tints and episode text. Nothing is stored between calls, so each binding
 * pass rebuilds the look from the attribute values alone. The drawable adapters first compare with
 * what the view already shows and only replace it when it differs.
 */
package com.lanvedex.androidapp.adapters

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.views.EpisodeListType
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.LayoutHelper
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.views.CustomSeekBar
import com.lanvedex.base.views.FontTextView
import com.lanvedex.base.views.LottieAnimationViewWrapper

import kotlin.jvm.JvmStatic

class BindingAdapters {
    companion object {
        /**
         * Tints the image with one color filter: true picks podcast_b4 and false picks sleep_e.
         * Each call replaces whatever filter was set before.
         */
        @JvmStatic
        @BindingAdapter("android:usePodcastSpinner")
        fun setSpinnerFilter(view: ImageView, usePodcastSpinner: Boolean) {
            if (usePodcastSpinner) view.setColorFilter(LayoutHelper.getColor(R.color.podcast_b4))
            else view.setColorFilter(LayoutHelper.getColor(R.color.sleep_e))
        }

        /**
         * Same two-way choice as the podcast spinner, with true giving news_d and false giving
         * podcast_b4.
         */
        @JvmStatic
        @BindingAdapter("android:useNewsSpinner")
        fun setNewsSpinnerFilter(view: ImageView, useNewsSpinner: Boolean) {
            if (useNewsSpinner) view.setColorFilter(LayoutHelper.getColor(R.color.news_d))
            else view.setColorFilter(LayoutHelper.getColor(R.color.podcast_b4))
        }

        /**
         * Acts only when shallTintFilterForPodcastType is true. When it is false, the image keeps
         * whatever filter an earlier binding or the layout set. Each type maps to a fixed color
         * resource, not to a layout attribute.
         */
        @JvmStatic
        @BindingAdapter("android:podcastType", "android:shallTintFilterForPodcastType")
        fun setTintedSpinnerFilter(view: ImageView, podcastType: PodcastType, shallTintFilterForPodcastType: Boolean) {
            if (shallTintFilterForPodcastType) {
                when (podcastType) {
                    PodcastType.REGULAR -> view.setColorFilter(LayoutHelper.getColor(R.color.podcast_b4))
                    PodcastType.SLEEP -> view.setColorFilter(LayoutHelper.getColor(R.color.sleep_e))
                    PodcastType.NEWS -> view.setColorFilter(LayoutHelper.getColor(R.color.news_e))
                    PodcastType.MAGAZINES -> view.setColorFilter(LayoutHelper.getColor(R.color.magazines_c))
                    PodcastType.SUMMARIES -> view.setColorFilter(LayoutHelper.getColor(R.color.summaries_b))
                    else -> {}
                }
            }
        }

        /**
         * With requireAll = false, the binding works with any subset of these attributes, and data
         * binding passes 0 for each Int attribute the layout leaves out.
         */
        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastBackgroundColor", "android:sleepBackgroundDrawable",
                "android:newsBackgroundColor", "android:magazinesBackgroundColor",
                "android:summariesBackgroundColor",
                requireAll = false)
        /**
         * Data binding matches attributes to parameters by position, so the parameter order must
         * follow the attribute list in the annotation.
         */
        @JvmOverloads // the podcast data bindings of the three-type snapshot pass no magazines/summaries values
        fun setBackgroundForLayout(view: ViewGroup, podcastType: PodcastType,
                                   podcastBackgroundColor: Int, sleepBackgroundDrawable: Int,
                                   newsBackgroundColor: Int, magazinesBackgroundColor: Int = 0,
                                   summariesBackgroundColor: Int = 0) {
            // Example: podcastBackgroundColor 0xFF202020 with no newsBackgroundColor gives 0 here,
            // so a NEWS layout ends up with 0xFF202020. A missing magazines or summaries color
            // falls back to the podcast color the same way.
            var newsBackgroundColorAdapted = newsBackgroundColor
            if (newsBackgroundColorAdapted == 0) newsBackgroundColorAdapted = podcastBackgroundColor
            when (podcastType) {
                PodcastType.REGULAR -> view.setBackgroundColor(podcastBackgroundColor)
                // SLEEP always sets the fixed sleep gradient drawable resource from the app
                // module's R class, replacing any previous background.
                PodcastType.SLEEP -> view.setBackgroundResource(com.lanvedex.androidapp.app.R.drawable.sleep_gradient_background)
                PodcastType.NEWS -> view.setBackgroundColor(newsBackgroundColorAdapted)
                PodcastType.MAGAZINES -> view.setBackgroundColor(if (magazinesBackgroundColor == 0) podcastBackgroundColor else magazinesBackgroundColor)
                PodcastType.SUMMARIES -> view.setBackgroundColor(if (summariesBackgroundColor == 0) podcastBackgroundColor else summariesBackgroundColor)
                else -> {}
            }
        }

        /**
         * All six attributes are required, so data binding picks this adapter only when the layout
         * sets every one of them.
         */
        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastBackgroundDrawable", "android:sleepBackgroundDrawable",
                "android:newsBackgroundDrawable", "android:magazinesBackgroundDrawable",
                "android:summariesBackgroundDrawable",
                requireAll = true)
        fun setBackgroundForLayoutAllDrawables(view: ViewGroup, podcastType: PodcastType,
                                               podcastBackgroundDrawable: Drawable, sleepBackgroundDrawable: Drawable,
                                               newsBackgroundDrawable: Drawable, magazinesBackgroundDrawable: Drawable,
                                               summariesBackgroundDrawable: Drawable) {
            // A type not listed here leaves the current background as it is.
            when (podcastType) {
                PodcastType.REGULAR -> {
                    // The == check calls equals on the two drawables. When they match, the return
                    // avoids resetting and redrawing a background that is already in place.
                    if (view.background == podcastBackgroundDrawable) return
                    view.setBackgroundDrawable(podcastBackgroundDrawable)
                }

                PodcastType.SLEEP -> {
                    if (view.background == sleepBackgroundDrawable) return
                    view.setBackgroundDrawable(sleepBackgroundDrawable)
                }

                PodcastType.NEWS -> {
                    if (view.background == newsBackgroundDrawable) return
                    view.setBackgroundDrawable(newsBackgroundDrawable)
                }

                PodcastType.MAGAZINES -> {
                    if (view.background == magazinesBackgroundDrawable) return
                    view.setBackgroundDrawable(magazinesBackgroundDrawable)
                }

                PodcastType.SUMMARIES -> {
                    if (view.background == summariesBackgroundDrawable) return
                    view.setBackgroundDrawable(summariesBackgroundDrawable)
                }
            }
        }

        /**
         * Unlike setBackgroundForLayout, this accepts any View and requires every color attribute,
         * including a plain sleep color.
         */
        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastBackgroundColor", "android:sleepBackgroundColor",
                "android:newsBackgroundColor", "android:magazinesBackgroundColor",
                "android:summariesBackgroundColor",
                requireAll = true)
        @JvmOverloads // the podcast data bindings of the three-type snapshot pass no magazines/summaries values
        fun setBackgroundForLayoutColorsOnly(view: View, podcastType: PodcastType,
                                             podcastBackgroundColor: Int, sleepBackgroundColor: Int,
                                             newsBackgroundColor: Int, magazinesBackgroundColor: Int = 0,
                                             summariesBackgroundColor: Int = 0) {
            // Kotlin parameters are read-only, so these local copies hold the values after the
            // zero fallbacks below.
            var newsBackgroundColorAdapted = newsBackgroundColor
            var magazinesBackgroundColorAdapted = magazinesBackgroundColor
            var summariesBackgroundColorAdapted = summariesBackgroundColor
            // a color of 0 falls back to the podcast background color
            if (newsBackgroundColorAdapted == 0) newsBackgroundColorAdapted = podcastBackgroundColor
            // Example: magazinesBackgroundColor 0 with podcastBackgroundColor 0xFFFFFFFF gives a
            // MAGAZINES view a white background.
            if (magazinesBackgroundColorAdapted == 0) magazinesBackgroundColorAdapted = podcastBackgroundColor
            if (summariesBackgroundColorAdapted == 0) summariesBackgroundColorAdapted = podcastBackgroundColor

            when (podcastType) {
                PodcastType.REGULAR -> view.setBackgroundColor(podcastBackgroundColor)
                // The sleep color has no fallback, so a 0 here gives a transparent background.
                PodcastType.SLEEP -> view.setBackgroundColor(sleepBackgroundColor)
                PodcastType.NEWS -> view.setBackgroundColor(newsBackgroundColorAdapted)
                PodcastType.MAGAZINES -> view.setBackgroundColor(magazinesBackgroundColorAdapted)
                PodcastType.SUMMARIES -> view.setBackgroundColor(summariesBackgroundColorAdapted)
                else -> {}
            }
        }

        /**
         * No requireAll is given, so data binding's default applies and all six attributes must be
         * present for this adapter to run.
         */
        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastDrawable", "android:sleepDrawable", "android:newsDrawable",
                "android:magazinesDrawable", "android:summariesDrawable")
        @JvmOverloads // the podcast data bindings of the three-type snapshot pass no magazines/summaries values
        fun setDrawableForImageView(view: ImageView, podcastType: PodcastType,
                                    podcastDrawable: Drawable, sleepDrawable: Drawable,
                                    newsDrawable: Drawable, magazinesDrawable: Drawable = podcastDrawable,
                                    summariesDrawable: Drawable = podcastDrawable) {
            // A type not listed leaves the current image untouched.
            when (podcastType) {
                PodcastType.REGULAR -> {
                    // Compared with equals before setting, so rebinding with the same drawable
                    // skips setImageDrawable.
                    if (view.drawable == podcastDrawable) return
                    view.setImageDrawable(podcastDrawable)
                }

                PodcastType.SLEEP -> {
                    if (view.drawable == sleepDrawable) return
                    view.setImageDrawable(sleepDrawable)
                }

                PodcastType.NEWS -> {
                    if (view.drawable == newsDrawable) return
                    view.setImageDrawable(newsDrawable)
                }

                PodcastType.MAGAZINES -> {
                    if (view.drawable == magazinesDrawable) return
                    view.setImageDrawable(magazinesDrawable)
                }

                PodcastType.SUMMARIES -> {
                    if (view.drawable == summariesDrawable) return
                    view.setImageDrawable(summariesDrawable)
                }
            }
        }

        @JvmStatic
        @BindingAdapter("isPodcast", "episodeListType", "textType", "android:podcastType")
        fun setStyle(textView: FontTextView,
                     isPodcast: Boolean, episodeType: EpisodeListType,
                     textType: Int, podcastType: PodcastType) {

            // Only textType 1 looks at the episode list type, and there the LATEST_EPISODE case
            // overrides the per-type choice.
            val isLatestEpisode = episodeType == EpisodeListType.LATEST_EPISODE
            // Both colors start at 0 and stay 0 for a type neither when covers, which setTextColor
            // would apply as transparent text.
            var podcastColorPrimary = 0
            var podcastColorSecondary = 0
            when (podcastType) {
                // Colors are read from the application's resources through ContextHolder, not from
                // the text view's own context.
                PodcastType.REGULAR -> podcastColorSecondary = ContextHolder.getApplication().resources.getColor(R.color.podcast_b5)
                PodcastType.SLEEP -> podcastColorSecondary = ContextHolder.getApplication().resources.getColor(R.color.sleep_f)
                PodcastType.NEWS -> podcastColorSecondary = ContextHolder.getApplication().resources.getColor(R.color.news_a)
                PodcastType.MAGAZINES -> podcastColorSecondary = ContextHolder.getApplication().resources.getColor(R.color.magazines_a)
                PodcastType.SUMMARIES -> podcastColorSecondary = ContextHolder.getApplication().resources.getColor(R.color.summaries_a)
            }

            when (podcastType) {
                PodcastType.REGULAR -> podcastColorPrimary = ContextHolder.getApplication().resources.getColor(R.color.podcast_b4)
                PodcastType.SLEEP -> podcastColorPrimary = ContextHolder.getApplication().resources.getColor(R.color.sleep_e)
                PodcastType.NEWS -> podcastColorPrimary = ContextHolder.getApplication().resources.getColor(R.color.news_c)
                PodcastType.MAGAZINES -> podcastColorPrimary = ContextHolder.getApplication().resources.getColor(R.color.magazines_c)
                PodcastType.SUMMARIES -> podcastColorPrimary = ContextHolder.getApplication().resources.getColor(R.color.summaries_b)
            }

            // Trace: textType 2 with NEWS fails the REGULAR/SLEEP test and uses the primary color
            // news_c. textType 2 with SLEEP uses the secondary color sleep_f.
            when (textType) {
                1 -> {
                    // For the latest-episode list, the secondary color and setStyle(2) are applied
                    // and the method returns before the per-type rule below.
                    if (isLatestEpisode) {
                        textView.setTextColor(podcastColorSecondary)
                        textView.setStyle(2)
                        return
                    }

                    // REGULAR and SLEEP take the primary color and the other types take the
                    // secondary one. textType 2 swaps this.
                    if (podcastType === PodcastType.REGULAR || podcastType === PodcastType.SLEEP) textView.setTextColor(podcastColorPrimary)
                    else textView.setTextColor(podcastColorSecondary)
                }

                2 -> {
                    if (podcastType === PodcastType.REGULAR || podcastType === PodcastType.SLEEP) textView.setTextColor(podcastColorSecondary)
                    else textView.setTextColor(podcastColorPrimary)
                }

                else -> {
                    // Any textType other than 1 or 2, including 0, follows the same mapping as the
                    // non-latest textType 1 case.
                    if (podcastType === PodcastType.REGULAR || podcastType === PodcastType.SLEEP) textView.setTextColor(podcastColorPrimary)
                    else textView.setTextColor(podcastColorSecondary)
                }
            }
        }

        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastTextColor", "android:sleepTextColor",
                "android:newsTextColor", "android:magazinesTextColor", "android:summariesTextColor")
        /**
         * Picks one of five text colors, all supplied by the layout and all required because
         * requireAll defaults to true.
         */
        @JvmOverloads // the podcast data bindings of the three-type snapshot pass no magazines/summaries values
        fun setTextColor(textView: FontTextView, podcastType: PodcastType,
                         podcastTextColor: Int, sleepTextColor: Int,
                         newsTextColor: Int, magazinesTextColor: Int = podcastTextColor,
                         summariesTextColor: Int = podcastTextColor) {
            // A type not listed keeps the text view's current color.
            when (podcastType) {
                PodcastType.REGULAR -> textView.setTextColor(podcastTextColor)

                PodcastType.SLEEP -> textView.setTextColor(sleepTextColor)

                PodcastType.NEWS -> textView.setTextColor(newsTextColor)

                PodcastType.MAGAZINES -> textView.setTextColor(magazinesTextColor)

                PodcastType.SUMMARIES -> textView.setTextColor(summariesTextColor)
            }
        }

        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastTextColor", "android:sleepTextColor",
                "android:newsTextColor", "android:magazinesTextColor", "android:summariesTextColor",
                "android:podcastTextColorHint", "android:sleepTextColorHint",
                        "android:newsTextColorHint", "android:magazinesTextColorHint",
                        "android:summariesTextColorHint",
                "android:podcastBackgroundDrawable", "android:sleepBackgroundDrawable",
                "android:newsBackgroundDrawable", "android:magazinesBackgroundDrawable",
                "android:summariesBackgroundDrawable")
        /**
         * Sets text color, hint color and background for an EditText from fifteen per-type
         * attributes, all of which must be set because requireAll defaults to true.
         */
        fun setEditTextTextColor(editTextView: EditText, podcastType: PodcastType,
                                 podcastTextColor: Int, sleepTextColor: Int,
                                 newsTextColor: Int, magazinesTextColor: Int,
                                 summariesTextColor: Int,
                                 podcastTextColorHint: Int, sleepTextColorHint: Int,
                                 newsTextColorHint: Int, magazinesTextColorHint: Int,
                                 summariesTextColorHint: Int,
                                 podcastBackgroundDrawable: Drawable,
                                 sleepBackgroundDrawable: Drawable,
                                 newsBackgroundDrawable: Drawable,
                                 magazinesBackgroundDrawable: Drawable,
                                 summariesBackgroundDrawable: Drawable) {
            when (podcastType) {
                PodcastType.REGULAR -> editTextView.setTextColor(podcastTextColor)

                PodcastType.SLEEP -> editTextView.setTextColor(sleepTextColor)

                PodcastType.NEWS -> editTextView.setTextColor(newsTextColor)

                PodcastType.MAGAZINES -> editTextView.setTextColor(magazinesTextColor)

                PodcastType.SUMMARIES -> editTextView.setTextColor(summariesTextColor)
            }

            // The hint color is chosen for the same type independently of the text color, so a
            // layout can give the hint its own shade.
            when (podcastType) {
                PodcastType.REGULAR -> editTextView.setHintTextColor(podcastTextColorHint)

                PodcastType.SLEEP -> editTextView.setHintTextColor(sleepTextColorHint)

                PodcastType.NEWS -> editTextView.setHintTextColor(newsTextColorHint)

                PodcastType.MAGAZINES -> editTextView.setHintTextColor(magazinesTextColorHint)

                PodcastType.SUMMARIES -> editTextView.setHintTextColor(summariesTextColorHint)
            }

            // The background step runs last, so its early return only skips an unchanged
            // background and never the text or hint colors above.
            when (podcastType) {
                PodcastType.REGULAR -> {
                    if (editTextView.background == podcastBackgroundDrawable) return
                    editTextView.setBackgroundDrawable(podcastBackgroundDrawable)
                }

                PodcastType.SLEEP -> {
                    if (editTextView.background == sleepBackgroundDrawable) return
                    editTextView.setBackgroundDrawable(sleepBackgroundDrawable)
                }

                PodcastType.NEWS -> {
                    if (editTextView.background == newsBackgroundDrawable) return
                    editTextView.setBackgroundDrawable(newsBackgroundDrawable)
                }

                PodcastType.MAGAZINES -> {
                    if (editTextView.background == magazinesBackgroundDrawable) return
                    editTextView.setBackgroundDrawable(magazinesBackgroundDrawable)
                }

                PodcastType.SUMMARIES -> {
                    if (editTextView.background == summariesBackgroundDrawable) return
                    editTextView.setBackgroundDrawable(summariesBackgroundDrawable)
                }
            }
        }

        /**
         * The three-type form (podcast, sleep, news) the podcast data bindings of the older snapshot
         * call; magazines and summaries take the podcast values.
         */
        @JvmStatic
        fun setEditTextTextColor(editTextView: EditText, podcastType: PodcastType,
                                 podcastTextColor: Int, sleepTextColor: Int, newsTextColor: Int,
                                 podcastTextColorHint: Int, sleepTextColorHint: Int, newsTextColorHint: Int,
                                 podcastBackgroundDrawable: Drawable, sleepBackgroundDrawable: Drawable,
                                 newsBackgroundDrawable: Drawable) =
            setEditTextTextColor(editTextView, podcastType,
                podcastTextColor, sleepTextColor, newsTextColor, podcastTextColor, podcastTextColor,
                podcastTextColorHint, sleepTextColorHint, newsTextColorHint, podcastTextColorHint, podcastTextColorHint,
                podcastBackgroundDrawable, sleepBackgroundDrawable, newsBackgroundDrawable,
                podcastBackgroundDrawable, podcastBackgroundDrawable)

        /**
         * With requireAll = false, each flag the layout leaves out arrives as false, so the view
         * is hidden for that type.
         */
        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:goneUnlessItsPodcast", "android:goneUnlessItsSleep",
                "android:goneUnlessItsNews", "android:goneUnlessItsMagazines",
                "android:goneUnlessItsSummaries",
                requireAll = false)
        @JvmOverloads // the podcast data bindings of the three-type snapshot pass no magazines/summaries values
        fun goneUnless(view: View, podcastType: PodcastType,
                       goneUnlessItsPodcast: Boolean, goneUnlessItsSleep: Boolean,
                       goneUnlessItsNews: Boolean, goneUnlessItMagazines: Boolean = false,
                       goneUnlessItSummaries: Boolean = false) {
            // Example: with only goneUnlessItsNews = true and type SLEEP, no branch returns, so
            // the view falls through to GONE. The same view with type NEWS becomes VISIBLE and
            // returns.
            when (podcastType) {
                PodcastType.REGULAR -> {
                    if (goneUnlessItsPodcast) {
                        view.visibility = View.VISIBLE
                        return
                    }
                }

                PodcastType.SLEEP -> {
                    if (goneUnlessItsSleep) {
                        view.visibility = View.VISIBLE
                        return
                    }
                }

                PodcastType.NEWS -> {
                    if (goneUnlessItsNews) {
                        view.visibility = View.VISIBLE
                        return
                    }
                }

                PodcastType.MAGAZINES -> {
                    if (goneUnlessItMagazines) {
                        view.visibility = View.VISIBLE
                        return
                    }
                }

                PodcastType.SUMMARIES -> {
                    if (goneUnlessItSummaries) {
                        view.visibility = View.VISIBLE
                        return
                    }
                }
            }
            // Reached for every type whose flag is false and for any type not listed. GONE rather
            // than INVISIBLE means the hidden view takes no layout space.
            view.visibility = View.GONE
        }

        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastAnimation", "android:sleepAnimation",
                "android:newsAnimation", "android:magazinesAnimation",
                "android:summariesAnimation")
        /**
         * Each Int goes to setAnimation on the view returned by getLottieView(), where Lottie
         * treats it as a raw resource id. Unlike the drawable adapters, there is no check for an
         * unchanged value, so the animation is set again on every binding pass.
         */
        @JvmOverloads // the podcast data bindings of the three-type snapshot pass no magazines/summaries values
        fun setLottieAnimation(lottieWrapper: LottieAnimationViewWrapper, podcastType: PodcastType,
                               podcastAnimation: Int, sleepAnimation: Int,
                               newsAnimation: Int, magazinesAnimation: Int = podcastAnimation,
                               summariesAnimation: Int = podcastAnimation) {
            when (podcastType) {
                PodcastType.REGULAR -> lottieWrapper.getLottieView().setAnimation(podcastAnimation)

                PodcastType.SLEEP -> lottieWrapper.getLottieView().setAnimation(sleepAnimation)

                PodcastType.NEWS -> lottieWrapper.getLottieView().setAnimation(newsAnimation)

                PodcastType.MAGAZINES -> lottieWrapper.getLottieView().setAnimation(magazinesAnimation)

                PodcastType.SUMMARIES -> lottieWrapper.getLottieView().setAnimation(summariesAnimation)
            }
        }

        @JvmStatic
        @BindingAdapter("android:podcastType",
                "android:podcastProgressDrawable", "android:sleepProgressDrawable",
                "android:newsProgressDrawable", "android:magazinesProgressDrawable",
                "android:summariesProgressDrawable",
                "android:podcastThumb", "android:sleepThumb",
                "android:newsThumb", "android:magazinesThumb",
                "android:summariesThumb",
                requireAll = true)
        /**
         * All ten drawables are required. The first when picks the track drawable and the second
         * picks the thumb, both keyed on the same type.
         */
        fun setDrawablesForSeekbar(view: CustomSeekBar, podcastType: PodcastType,
                                   podcastProgressDrawable: Drawable, sleepProgressDrawable: Drawable,
                                   newsProgressDrawable: Drawable, magazinesProgressDrawable: Drawable,
                                   summariesProgressDrawable: Drawable,
                                   podcastThumb: Drawable, sleepThumb: Drawable,
                                   newsThumb: Drawable, magazinesThumb: Drawable,
                                   summariesThumb: Drawable) {
            // progressDrawable and thumb are the SeekBar getter and setter pairs, exposed as
            // Kotlin properties.
            when (podcastType) {
                PodcastType.REGULAR -> {
                    // Compared with equals, so a rebinding that supplies the same drawable does
                    // not set it again.
                    if (view.progressDrawable != podcastProgressDrawable) view.progressDrawable = podcastProgressDrawable
                }

                PodcastType.SLEEP -> {
                    if (view.progressDrawable != sleepProgressDrawable) view.progressDrawable = sleepProgressDrawable
                }

                PodcastType.NEWS -> {
                    if (view.progressDrawable != newsProgressDrawable) view.progressDrawable = newsProgressDrawable
                }

                PodcastType.MAGAZINES -> {
                    if (view.progressDrawable != magazinesProgressDrawable) view.progressDrawable = magazinesProgressDrawable
                }

                PodcastType.SUMMARIES -> {
                    if (view.progressDrawable != summariesProgressDrawable) view.progressDrawable = summariesProgressDrawable
                }
            }
            // The thumb comes from the same type as the track drawable above, using the matching
            // entry from the second group of five attributes.
            when (podcastType) {
                PodcastType.REGULAR -> {
                    // Same equals guard as for the track drawable, here applied to the current
                    // thumb.
                    if (view.thumb == podcastThumb) return
                    view.thumb = podcastThumb
                }

                PodcastType.SLEEP -> {
                    if (view.thumb == sleepThumb) return
                    view.thumb = sleepThumb
                }

                PodcastType.NEWS -> {
                    if (view.thumb == newsThumb) return
                    view.thumb = newsThumb
                }

                PodcastType.MAGAZINES -> {
                    if (view.thumb == magazinesThumb) return
                    view.thumb = magazinesThumb
                }

                PodcastType.SUMMARIES -> {
                    if (view.thumb == summariesThumb) return
                    view.thumb = summariesThumb
                }
            }
        }
    }
}
