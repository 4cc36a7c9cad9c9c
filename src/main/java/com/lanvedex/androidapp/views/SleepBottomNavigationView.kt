/*
 * Implements a bottom navigation bar with three Lottie icons that switch between the MY_JOURNEY,
 * MY_EPISODES and DISCOVER sleep screens. The selected tab, the previous tab and an initialized
 * flag live in a view model scoped to the activity, so every instance of this view in that
 * activity reads and writes the same selection. Each tap, or each call to the public goTo methods,
 * records the old tab in lastFragment and asks ParentActivity to show the screen. If the tab
 * actually changed, it then animates the icons (or snaps them). showMenu and hideMenu slide
 * main_layout in and out, and isShowing reports its visibility. The constructor runs init, which
 * must assign the lateinit view model and views before any other method is used.
 */
package com.lanvedex.androidapp.views

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.lanvedex.androidapp.activities.ParentActivity
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.viewmodel.SleepBottomNavigationViewModel
import com.lanvedex.androidapp.viewmodel.factory.SleepBottomNavigationViewModelFactory
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.logging.L
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.views.LottieAnimationViewWrapper

class SleepBottomNavigationView : LinearLayout {
    /**
     * Tab identifiers stored in the view model; NONE, like a null selection, falls into the else
     * branch of setLottieStaticState, so no icon progress is changed.
     */
    enum class SleepSubFragment {
        NONE,
        MY_JOURNEY,
        MY_EPISODES,
        DISCOVER
    }

    /**
     * Assigned in init from the activity-scoped provider, so it is ready before any click can
     * arrive.
     */
    lateinit var viewModel : SleepBottomNavigationViewModel
    /**
     * Nullable because it simply forwards the view model's value, which can be null.
     */
    val currentFragment: SleepSubFragment?
        get() = viewModel.currentFragment

    var mContext: Context
    lateinit var main_layout: RelativeLayout
    /**
     * The only constructor takes just a Context; it keeps it for inflation and immediately runs
     * init.
     */
    constructor(context: Context) : super(context) {
        L.iT(TAG, "new PodcastBottomNavigationView")
        mContext = context
        init()
    }

    private fun init() {
        val viewModelFactory : SleepBottomNavigationViewModelFactory = SleepBottomNavigationViewModelFactory()
        // Keyed on the activity, so the provider returns the same view model for every view
        // created in it; the cast fails if the current activity is not a ParentActivity.
        viewModel = ViewModelProvider(ContextHolder.getActivity() as ParentActivity, viewModelFactory).get(
            SleepBottomNavigationViewModel::class.java)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        val li = mContext.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // Passing this as the root attaches the inflated children to this LinearLayout and returns
        // this view, so the lookups below search its own subtree.
        val convertView = li.inflate(R.layout.sleep_bottom_navigation_view, this)
        main_layout = convertView.findViewById(com.lanvedex.network.R.id.main_layout)
        new_journey_icon = convertView.findViewById(R.id.my_journey_icon)
        new_episodes_icon = convertView.findViewById(R.id.new_episodes_icon)
        discover_icon = convertView.findViewById(R.id.discover_icon)

        // Only the first instance in an activity picks MY_JOURNEY as the default; later instances
        // keep whatever tab was last selected.
        if(!viewModel.initialized) {
            viewModel.currentFragment = SleepSubFragment.MY_JOURNEY
        }
        viewModel.initialized = true
        // Listeners go on the inner Lottie view returned by the wrapper, so taps on that view
        // start navigation.
        new_journey_icon.getLottieView().setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                myJourneyTapped()
            }
        })
        new_episodes_icon.getLottieView().setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                newEpisodesTapped()
            }
        })
        discover_icon.getLottieView().setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                discoverTapped()
            }
        })

        // Puts every icon on its resting frame for the restored selection without playing any
        // animation.
        setLottieStaticState()
    }

    /**
     * The selected icon rests at 0.53333336, the frame where the selection animation stops, and
     * the others rest at 1f, the end of the deselection animation. For example, MY_EPISODES gives
     * journey 1f, episodes 0.53333336 and discover 1f.
     */
    private fun setLottieStaticState() {
        when (viewModel.currentFragment) {
            SleepSubFragment.MY_JOURNEY -> {
                L.iT("TJMYJOURNEY", "myProdcastsMyInfoFragment view not null")
                new_journey_icon.getLottieView().progress = UNSELECTED_ANIMATION_START
                new_episodes_icon.getLottieView().progress = UNSELECTED_ANIMATION_END
                discover_icon.getLottieView().progress = UNSELECTED_ANIMATION_END

            }
            SleepSubFragment.MY_EPISODES -> {
                L.iT("TJMYJOURNEY", "myPodcastsMyStatsFragment view not null")
                new_journey_icon.getLottieView().progress = UNSELECTED_ANIMATION_END
                new_episodes_icon.getLottieView().progress = UNSELECTED_ANIMATION_START
                discover_icon.getLottieView().progress = UNSELECTED_ANIMATION_END

            }
            SleepSubFragment.DISCOVER -> {
                L.iT("TJMYJOURNEY", "myPodcastsDiscoverHomeFragment view not null")
                new_journey_icon.getLottieView().progress = UNSELECTED_ANIMATION_END
                new_episodes_icon.getLottieView().progress = UNSELECTED_ANIMATION_END
                discover_icon.getLottieView().progress = UNSELECTED_ANIMATION_START

            }
            else -> {}
        }
        // Forward playback at normal speed, which handleButtonAnimations relies on when it calls
        // resumeAnimation.
        new_journey_icon.getLottieView().speed = 1f
        new_episodes_icon.getLottieView().speed = 1f
        discover_icon.getLottieView().speed = 1f

    }

    /**
     * lastFragment is written before the early return, and the screen is shown again even on a
     * re-tap; only the icon animation is skipped when the tab is unchanged.
     */
    private fun myJourneyTapped() {
        EventTracker.getInstance()
            .sendSubMenuTapEvent("My Playlist")
        viewModel.lastFragment = viewModel.currentFragment
        ParentActivity.getInstance().showMyJourneySleepFragment(null)
        if (viewModel.currentFragment == SleepSubFragment.MY_JOURNEY) {
            return
        }
        viewModel.currentFragment = SleepSubFragment.MY_JOURNEY
        handleButtonAnimations()
    }
    private fun newEpisodesTapped() {
        EventTracker.getInstance()
            .sendSubMenuTapEvent("My Podcasts")
        // Opens the episodes screen with DEFAULT_PODCAST_ID (-1) instead of a specific id.
        goToNewEpisodes(DEFAULT_PODCAST_ID)
    }
    private fun discoverTapped() {
        EventTracker.getInstance()
            .sendSubMenuTapEvent("Sleep Discover")
        viewModel.lastFragment = viewModel.currentFragment
        ParentActivity.getInstance().showSleepDiscoverHomeFragment()
        if (viewModel.currentFragment == SleepSubFragment.DISCOVER) {
            return
        }
        viewModel.currentFragment = SleepSubFragment.DISCOVER
        handleButtonAnimations()
    }

    /**
     * Public entry point that lets other code open the episodes tab for a given podcastId; unlike
     * the tap handlers, it sends no tracking event.
     */
    fun goToNewEpisodes(podcastId: Int) {
        viewModel.lastFragment = viewModel.currentFragment
        ParentActivity.getInstance().showNewEpisodesSleepFragment(podcastId)
        if (viewModel.currentFragment == SleepSubFragment.MY_EPISODES) {
            return
        }
        viewModel.currentFragment = SleepSubFragment.MY_EPISODES
        handleButtonAnimations()
    }

    /**
     * Unlike discoverTapped, this snaps the icons to their resting frames through
     * setLottieStaticState instead of animating them, and it sends no tracking event.
     */
    fun goToDiscoverPodcasts(podcastId: Int) {
        viewModel.lastFragment = viewModel.currentFragment
        ParentActivity.getInstance().showDiscoverSleepFragment(podcastId)
        if (viewModel.currentFragment == SleepSubFragment.DISCOVER) {
            return
        }
        viewModel.currentFragment = SleepSubFragment.DISCOVER
        setLottieStaticState()
    }

    // Plays the newly selected icon up to its selected frame and the previously selected icon to its end
    private fun handleButtonAnimations() {
        L.iT(TAG, "handleButtonAnimations")
        // The callers already return when the tab is unchanged, so this guard only matters if
        // lastFragment and currentFragment become equal some other way.
        if (viewModel.lastFragment == viewModel.currentFragment) {
            return
        }
        L.iT("TJMYJOURNEY", "handleButtonAnimations")
        L.iT("TJMYJOURNEY", "currentFragment = ${viewModel.currentFragment}")
        L.iT("TJMYJOURNEY", "lastFragment = ${viewModel.lastFragment}")
        // The selected icon plays from 0.2f and a one-shot listener pauses it once
        // animatedFraction reaches 0.53333336. The listener then removes itself, so it cannot
        // pause a later animation of the same icon.
        if (viewModel.currentFragment == SleepSubFragment.MY_JOURNEY) {
            // Resets the upper limit to the full animation so playback from
            // SELECTED_ANIMATION_START is not clipped.
            new_journey_icon.getLottieView().setMaxProgress(1f)
            new_journey_icon.getLottieView().progress = SELECTED_ANIMATION_START
            new_journey_icon.getLottieView().resumeAnimation()
            new_journey_icon.getLottieView().addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= SELECTED_ANIMATION_END) {
                        new_journey_icon.getLottieView().pauseAnimation()
                        new_journey_icon.getLottieView().removeUpdateListener(this)
                        return
                    }
                }
            })
        }
        if (viewModel.currentFragment == SleepSubFragment.MY_EPISODES) {
            new_episodes_icon.getLottieView().setMaxProgress(1f)
            new_episodes_icon.getLottieView().progress = SELECTED_ANIMATION_START
            new_episodes_icon.getLottieView().resumeAnimation()
            new_episodes_icon.getLottieView().addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= SELECTED_ANIMATION_END) {
                        new_episodes_icon.getLottieView().pauseAnimation()
                        new_episodes_icon.getLottieView().removeUpdateListener(this)
                        return
                    }
                }
            })
        }
        if (viewModel.currentFragment == SleepSubFragment.DISCOVER) {
            discover_icon.getLottieView().setMaxProgress(1f)
            discover_icon.getLottieView().progress = SELECTED_ANIMATION_START
            discover_icon.getLottieView().resumeAnimation()
            discover_icon.getLottieView().addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= SELECTED_ANIMATION_END) {
                        discover_icon.getLottieView().pauseAnimation()
                        discover_icon.getLottieView().removeUpdateListener(this)
                        return
                    }
                }
            })
        }
        // The previously selected icon first drops every update listener, so a pending
        // pause-at-selected-frame listener from its own selection cannot stop it halfway. It then
        // plays from 0.53333336 toward 1f.
        if (viewModel.lastFragment == SleepSubFragment.MY_JOURNEY) {
            new_journey_icon.getLottieView().removeAllUpdateListeners()
            new_journey_icon.getLottieView().setMaxProgress(1f)
            new_journey_icon.getLottieView().progress = UNSELECTED_ANIMATION_START
            new_journey_icon.getLottieView().resumeAnimation()
            new_journey_icon.getLottieView().addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // UNSELECTED_ANIMATION_END / 1f is just 1f, so this pauses at the very end of
                    // the animation.
                    if (animation.animatedFraction >= UNSELECTED_ANIMATION_END / 1f) {
                        new_journey_icon.getLottieView().pauseAnimation()
                        new_journey_icon.getLottieView().removeUpdateListener(this)
                        return
                    }
                }
            })
        }
        if (viewModel.lastFragment == SleepSubFragment.MY_EPISODES) {
            new_episodes_icon.getLottieView().removeAllUpdateListeners()
            new_episodes_icon.getLottieView().setMaxProgress(1f)
            new_episodes_icon.getLottieView().progress =
                UNSELECTED_ANIMATION_START
            new_episodes_icon.getLottieView().resumeAnimation()
            new_episodes_icon.getLottieView().addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= UNSELECTED_ANIMATION_END / 1f) {
                        new_episodes_icon.getLottieView().pauseAnimation()
                        new_episodes_icon.getLottieView().removeUpdateListener(this)
                        return
                    }
                }
            })
        }
        if (viewModel.lastFragment == SleepSubFragment.DISCOVER) {
            discover_icon.getLottieView().removeAllUpdateListeners()
            discover_icon.getLottieView().setMaxProgress(1f)
            discover_icon.getLottieView().progress = UNSELECTED_ANIMATION_START
            discover_icon.getLottieView().resumeAnimation()
            discover_icon.getLottieView().addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= UNSELECTED_ANIMATION_END / 1f) {
                        discover_icon.getLottieView().pauseAnimation()
                        discover_icon.getLottieView().removeUpdateListener(this)
                        return
                    }
                }
            })
        }

    }

    fun showMenu() {
        L.iT(TAG, "showMenu")
        // An early return stops the show animation from restarting while the menu is already
        // visible and no animation on it is still running.
        val runningAnimation = main_layout.animation
        if (main_layout.getVisibility() == VISIBLE &&
            (runningAnimation == null || runningAnimation.hasEnded())) {
            return
        }
        // Made visible before the animation starts so the slide-in is drawn from its first frame.
        main_layout.setVisibility(VISIBLE)
        val animation =
            AnimationUtils.loadAnimation(ContextHolder.getActivity(),
                com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation
            )
        // Overrides any interpolator declared in the animation resource.
        animation.interpolator = AccelerateDecelerateInterpolator()
        main_layout.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                main_layout.setVisibility(VISIBLE)
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    fun hideMenu() {
        L.iT(TAG, "hideMenu")
        // Only GONE counts as already hidden. Visibility switches to GONE only in onAnimationEnd,
        // so calling hideMenu again while the hide is still running restarts the hide animation.
        if (main_layout.getVisibility() == GONE) {
            return
        }
        val animation =
            AnimationUtils.loadAnimation(ContextHolder.getActivity(),
                com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation
            )
        animation.interpolator = AccelerateDecelerateInterpolator()
        main_layout.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            // Hiding is deferred to the end of the animation so the slide-out stays visible while
            // it plays.
            override fun onAnimationEnd(animation: Animation) {
                main_layout.setVisibility(GONE)
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Returns false until the shared view model has been initialized; after that only VISIBLE
     * counts, so an INVISIBLE layout reports false.
     */
    val isShowing: Boolean
        get() {
            if (!viewModel.initialized) {
                return false
            }
            return main_layout.getVisibility() == VISIBLE
        }

    companion object {
        private val TAG = SleepBottomNavigationView::class.java.simpleName
        const val DEFAULT_PODCAST_ID = -1

        /**
         * Progress fractions that split each icon's Lottie animation: 0.2f to 0.53333336 plays the
         * selection, and 0.53333336 to 1f plays the deselection.
         */
        private const val SELECTED_ANIMATION_START = 0.2f
        private const val SELECTED_ANIMATION_START_LIBRARY = 0.2f
        private const val SELECTED_ANIMATION_END = 0.53333336f
        private const val UNSELECTED_ANIMATION_START = 0.53333336f
        private const val UNSELECTED_ANIMATION_END = 1f

    }

    /**
     * Assigned in init and used by every progress and animation method.
     */
    lateinit var new_journey_icon: LottieAnimationViewWrapper
    lateinit var new_episodes_icon: LottieAnimationViewWrapper
    lateinit var discover_icon: LottieAnimationViewWrapper
}
