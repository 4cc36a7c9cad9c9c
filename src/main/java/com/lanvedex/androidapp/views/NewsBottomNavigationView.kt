/*
 * A bottom navigation bar whose three Lottie icons switch the parent activity between the
 * playlist, latest-news and discover screens. The selected tab is kept in an activity-scoped view
 * model, so every bar built in the same activity shares it, and a new bar shows the same
 * selection. Construction inflates the layout, binds the icons, wires their clicks and snaps each
 * icon to a still frame. A tap records the previous tab, asks ParentActivity to show the screen,
 * and if the tab changed plays the selecting segment on the new icon and the deselecting segment
 * on the old one. showMenu and hideMenu slide the whole bar in and out.
 */
package com.lanvedex.androidapp.views

import android.animation.ValueAnimator
import android.app.Activity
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
import com.lanvedex.androidapp.viewmodel.NewsBottomNavigationViewModel
import com.lanvedex.androidapp.viewmodel.factory.NewsBottomNavigationViewModelFactory
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.logging.L
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.views.LottieAnimationViewWrapper

class NewsBottomNavigationView(context: Context) : LinearLayout(context) {
    // region Variables
    var mContext: Context
    /**
     * Container that showMenu and hideMenu animate and whose visibility isShowing reports.
     */
    lateinit var main_layout: RelativeLayout
    /**
     * The icon fields are bound in init and used through lottieView!!, so a wrapper without a
     * Lottie view throws NullPointerException on first use.
     */
    lateinit var new_journey_icon: LottieAnimationViewWrapper
    lateinit var new_episodes_icon: LottieAnimationViewWrapper
    lateinit var discover_icon: LottieAnimationViewWrapper
    /**
     * Holds currentFragment, lastFragment and initialized; it belongs to the activity, not to this
     * view, so the values outlive a rebuilt bar.
     */
    lateinit var viewModel: NewsBottomNavigationViewModel

    // endregion
    // region Initialization

    /**
     * Constructor
     */
    init {
        L.iT(TAG, "new PodcastBottomNavigationView")
        // Assigned before init() runs because init reads mContext to get the layout inflater.
        mContext = context
        init()
    }

    // endregion


    // region Implementation

    /**
     * Called from our constructor to get things rolling
     */
    private fun init() {
        // ViewModelProvider returns the same instance for the same activity and class, which is
        // what lets bars share the selected tab; the cast throws ClassCastException if the held
        // activity is not a ParentActivity.
        viewModel = ViewModelProvider(ContextHolder.getActivity() as ParentActivity, NewsBottomNavigationViewModelFactory()).get(NewsBottomNavigationViewModel::class.java)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val inflater = mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the layout to this bar, so the returned view is the
        // bar itself and the lookups below search its children.
        val view = inflater.inflate(R.layout.news_bottom_navigation_view, this)

        main_layout = view.findViewById(com.lanvedex.network.R.id.main_layout)
        new_journey_icon = view.findViewById(R.id.my_journey_icon)
        new_episodes_icon = view.findViewById(R.id.new_episodes_icon)
        discover_icon = view.findViewById(R.id.discover_icon)


        // Only the first bar in an activity defaults to PLAYLIST; a later bar keeps whatever tab
        // the shared view model already holds.
        if (!viewModel.initialized) {
            viewModel.currentFragment =
                NewsSubFragment.PLAYLIST
        }
        viewModel.initialized = true

        new_journey_icon.lottieView!!.setOnClickListener { playlistTapped() }
        new_episodes_icon.lottieView!!.setOnClickListener { LatestNewsTapped() }
        discover_icon.lottieView!!.setOnClickListener { discoverTapped() }


        // Still frames are used here rather than animations so a restored bar shows its selection
        // at once.
        setLottieStaticState()
    }

    /**
     * Sets the lottie static state.
     */
    private fun setLottieStaticState() {
        // The icons share one timeline: the selected look sits at 0.5333 and the unselected look
        // at 1.0. For LATEST_NEWS, for example, only new_episodes_icon is parked at 0.5333. NONE
        // leaves every icon where it is.
        when (viewModel.currentFragment) {
            NewsSubFragment.PLAYLIST -> {
                L.iT("TJMYJOURNEY", "myProdcastsMyInfoFragment view not null")
                new_journey_icon.lottieView!!.progress = SELECTED_ANIMATION_END
                new_episodes_icon.lottieView!!.progress = UNSELECTED_ANIMATION_END
                discover_icon.lottieView!!.progress = UNSELECTED_ANIMATION_END
            }
            NewsSubFragment.LATEST_NEWS -> {
                L.iT("TJMYJOURNEY", "myPodcastsMyStatsFragment view not null")
                new_journey_icon.lottieView!!.progress = UNSELECTED_ANIMATION_END
                new_episodes_icon.lottieView!!.progress = SELECTED_ANIMATION_END
                discover_icon.lottieView!!.progress = UNSELECTED_ANIMATION_END
            }
            NewsSubFragment.DISCOVER -> {
                L.iT("TJMYJOURNEY", "myPodcastsDiscoverHomeFragment view not null")
                new_journey_icon.lottieView!!.progress = UNSELECTED_ANIMATION_END
                new_episodes_icon.lottieView!!.progress = UNSELECTED_ANIMATION_END
                discover_icon.lottieView!!.progress = SELECTED_ANIMATION_END
            }
            NewsSubFragment.NONE -> {
            }
        }
        // Speed 1 makes the later resumeAnimation calls in handleButtonAnimations play forward
        // through the timeline.
        new_journey_icon.lottieView!!.speed = 1f
        new_episodes_icon.lottieView!!.speed = 1f
        discover_icon.lottieView!!.speed = 1f
    }


    /**
     * Handle playlist tapped
     */
    private fun playlistTapped() {
        EventTracker.getInstance().sendSubMenuTapEvent("Queue")
        // lastFragment is updated on every tap, even a repeated one, and handleButtonAnimations
        // compares it with currentFragment.
        viewModel.lastFragment = viewModel.currentFragment
        // The screen is shown before the early return, so tapping the current tab shows its screen
        // again but plays no animation.
        ParentActivity.getInstance().showNewsPlaylistFragment(null)
        if (viewModel.currentFragment == NewsSubFragment.PLAYLIST) {
            return
        }
        viewModel.currentFragment = NewsSubFragment.PLAYLIST

        handleButtonAnimations()
    }

    /**
     * Handle latest news tapped
     */
    private fun LatestNewsTapped() {

        EventTracker.getInstance().sendSubMenuTapEvent("My Episodes")
        // A tap goes through the public goToNewEpisodes with DEFAULT_PODCAST_ID (-1), so taps and
        // outside callers update the state the same way.
        goToNewEpisodes(DEFAULT_PODCAST_ID)
    }

    /**
     * Handle discover tapped
     */
    private fun discoverTapped() {

        EventTracker.getInstance().sendSubMenuTapEvent("Discover")
        viewModel.lastFragment = viewModel.currentFragment
        ParentActivity.getInstance().showNewsDiscoverHomeFragment()
        if (viewModel.currentFragment == NewsSubFragment.DISCOVER) {
            return
        }
        viewModel.currentFragment = NewsSubFragment.DISCOVER

        handleButtonAnimations()
    }

    /**
     * Go to new episodes.
     *
     * @param podcastId the podcast id filter for new episodes
     */
    fun goToNewEpisodes(podcastId: Int) {
        // Public entry for other code; same steps as the tap handlers: remember the old tab, show
        // the screen, return if unchanged, else animate.
        viewModel.lastFragment = viewModel.currentFragment
        ParentActivity.getInstance().showNewsNewEpisodesFragment(podcastId)
        if (viewModel.currentFragment == NewsSubFragment.LATEST_NEWS) {
            return
        }
        viewModel.currentFragment = NewsSubFragment.LATEST_NEWS

        handleButtonAnimations()
    }

    /**
     * Go to discover podcasts.
     *
     * @param podcastId the podcast id passed to the discover fragment
     */
    fun goToDiscoverPodcasts(podcastId: Int) {
        viewModel.lastFragment = viewModel.currentFragment
        // Unlike discoverTapped, this shows a different ParentActivity screen and passes
        // podcastId.
        ParentActivity.getInstance().showDiscoverNewsFragment(podcastId)
        if (viewModel.currentFragment == NewsSubFragment.DISCOVER) {
            return
        }
        viewModel.currentFragment = NewsSubFragment.DISCOVER

        // Here the icons jump straight to their still frames through setLottieStaticState instead
        // of animating, and lastFragment is not used for an animation.
        setLottieStaticState()
    }


    /**
     * Handle all button animations
     */
    private fun handleButtonAnimations() {

        L.iT(TAG, "handleButtonAnimations")
        // Enum constants are singletons, so === matches == here; equal tabs mean nothing to
        // animate.
        if (viewModel.lastFragment === viewModel.currentFragment) {
            return
        }
        L.iT("TJMYJOURNEY", "handleButtonAnimations")
        L.iT("TJMYJOURNEY", "currentFragment = " + viewModel.currentFragment)
        L.iT("TJMYJOURNEY", "lastFragment = " + viewModel.lastFragment)

        // ACTIVATE NEW
        if (viewModel.currentFragment == NewsSubFragment.PLAYLIST) {
            // Worked case: the new icon's ceiling is 1.0, it starts at 0.2 and plays forward; the
            // listener pauses it once animatedFraction reaches 0.5333, the frame
            // setLottieStaticState uses for a selected icon.
            new_journey_icon.lottieView!!.setMaxProgress(UNSELECTED_ANIMATION_END)
            // The playlist icon uses SELECTED_ANIMATION_START_LIBRARY, which holds the same 0.2 as
            // SELECTED_ANIMATION_START.
            new_journey_icon.lottieView!!.progress = SELECTED_ANIMATION_START_LIBRARY
            new_journey_icon.lottieView!!.resumeAnimation()
            new_journey_icon.lottieView!!.addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (animation.animatedFraction >= UNSELECTED_ANIMATION_START) {
                            new_journey_icon.lottieView!!.pauseAnimation()
                            // The listener removes itself after pausing so later progress changes
                            // on this icon do not pause it again.
                            new_journey_icon.lottieView!!.removeUpdateListener(this)
                        }
                    }
                })
        }
        if (viewModel.currentFragment == NewsSubFragment.LATEST_NEWS) {
            new_episodes_icon.lottieView!!.setMaxProgress(UNSELECTED_ANIMATION_END)
            new_episodes_icon.lottieView!!.progress = SELECTED_ANIMATION_START
            new_episodes_icon.lottieView!!.resumeAnimation()
            new_episodes_icon.lottieView!!.addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (animation.animatedFraction >= UNSELECTED_ANIMATION_START) {
                            new_episodes_icon.lottieView!!.pauseAnimation()
                            new_episodes_icon.lottieView!!.removeUpdateListener(this)
                        }
                    }
                })
        }
        if (viewModel.currentFragment == NewsSubFragment.DISCOVER) {
            discover_icon.lottieView!!.setMaxProgress(UNSELECTED_ANIMATION_END)
            discover_icon.lottieView!!.progress = SELECTED_ANIMATION_START
            discover_icon.lottieView!!.resumeAnimation()
            discover_icon.lottieView!!.addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (animation.animatedFraction >= UNSELECTED_ANIMATION_START) {
                            discover_icon.lottieView!!.pauseAnimation()
                            discover_icon.lottieView!!.removeUpdateListener(this)
                        }
                    }
                })
        }

        // DEACTIVATE OLD
        if (viewModel.lastFragment === NewsSubFragment.PLAYLIST) {
            // Clearing all listeners first drops a selection listener still pending from a recent
            // tap, which would otherwise pause the deselecting run at 0.5333.
            new_journey_icon.lottieView!!.removeAllUpdateListeners()
            new_journey_icon.lottieView!!.setMaxProgress(UNSELECTED_ANIMATION_END)
            // Worked case: the old icon plays from 0.5333 to 1.0 and the listener pauses it when
            // animatedFraction reaches 1.0, the unselected still frame.
            new_journey_icon.lottieView!!.progress = UNSELECTED_ANIMATION_START
            new_journey_icon.lottieView!!.resumeAnimation()
            new_journey_icon.lottieView!!.addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (animation.animatedFraction >= UNSELECTED_ANIMATION_END) {
                            new_journey_icon.lottieView!!.pauseAnimation()
                            new_journey_icon.lottieView!!.removeUpdateListener(this)
                        }
                    }
                })
        }
        if (viewModel.lastFragment === NewsSubFragment.LATEST_NEWS) {
            // Same clearing step as for the playlist icon, for the same reason.
            new_episodes_icon.lottieView!!.removeAllUpdateListeners()
            new_episodes_icon.lottieView!!.setMaxProgress(UNSELECTED_ANIMATION_END)
            new_episodes_icon.lottieView!!.progress = UNSELECTED_ANIMATION_START
            new_episodes_icon.lottieView!!.resumeAnimation()
            new_episodes_icon.lottieView!!.addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (animation.animatedFraction >= UNSELECTED_ANIMATION_END) {
                            new_episodes_icon.lottieView!!.pauseAnimation()
                            new_episodes_icon.lottieView!!.removeUpdateListener(this)
                        }
                    }
                })
        }
        if (viewModel.lastFragment === NewsSubFragment.DISCOVER) {
            // Same clearing step as for the playlist icon, for the same reason.
            discover_icon.lottieView!!.removeAllUpdateListeners()
            discover_icon.lottieView!!.setMaxProgress(UNSELECTED_ANIMATION_END)
            discover_icon.lottieView!!.progress = UNSELECTED_ANIMATION_START
            discover_icon.lottieView!!.resumeAnimation()
            discover_icon.lottieView!!.addAnimatorUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        if (animation.animatedFraction >= UNSELECTED_ANIMATION_END) {
                            discover_icon.lottieView!!.pauseAnimation()
                            discover_icon.lottieView!!.removeUpdateListener(this)
                        }
                    }
                })
        }
    }

    /**
     * Show the context menu with animation
     */
    fun showMenu() {
        L.iT(TAG, "showMenu")
        // animation?.hasEnded() != false is true when there is no animation or it has ended, so
        // the call returns only when the bar is visible and at rest; a visible bar with a hide
        // still running goes on and is shown again.
        if (main_layout.visibility == View.VISIBLE && main_layout.animation?.hasEnded() != false) {
            return
        }
        // Stops any running hide animation before the show animation starts.
        main_layout.clearAnimation()
        main_layout.visibility = View.VISIBLE
        val animationIn = AnimationUtils.loadAnimation(
            ContextHolder.getActivity(),
            com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation
        )
        animationIn.interpolator = AccelerateDecelerateInterpolator()
        main_layout.startAnimation(animationIn)
        // The listener is set after startAnimation; the animation only begins on the next drawn
        // frame, so onAnimationStart still fires and sets the layout VISIBLE again.
        animationIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                main_layout.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
        })
    }

    /**
     * Hide the menu with animation
     */
    fun hideMenu() {
        L.iT(TAG, "hideMenu")
        // Only GONE counts as hidden; a bar mid-hide is still VISIBLE, so a second call restarts
        // the hide animation.
        if (main_layout.visibility == View.GONE) {
            return
        }
        val animationOut = AnimationUtils.loadAnimation(
            ContextHolder.getActivity(),
            com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation
        )
        animationOut.interpolator = AccelerateDecelerateInterpolator()
        main_layout.startAnimation(animationOut)
        animationOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Visibility turns GONE only after the slide-out ends, so isShowing stays true
                // while the bar is animating out.
                main_layout.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
    }

    /**
     * Read from the shared view model, so it reflects taps made through any bar in the same
     * activity.
     */
    val currentFragment: NewsSubFragment?
        get() = viewModel.currentFragment

    val isShowing: Boolean
        get() {
            // The constructor sets initialized on the shared view model, so once any bar exists
            // the result depends only on main_layout visibility.
            if (!viewModel.initialized) {
                return false
            }
            return main_layout.visibility == View.VISIBLE
        }

    // endregion

    // region Inner Classes
    enum class NewsSubFragment {
        /**
         * No handler in this class sets NONE; setLottieStaticState leaves every icon unchanged for
         * it.
         */
        NONE, PLAYLIST, LATEST_NEWS, DISCOVER
    }

    // endregion
    companion object {
        // region Constants
        const val DEFAULT_PODCAST_ID = -1
        private val TAG = SleepBottomNavigationView::class.java.simpleName
        /**
         * Progress fractions of each icon's Lottie timeline: 0.2 to 0.5333 is the selecting
         * segment and 0.5333 to 1.0 the deselecting segment, so SELECTED_ANIMATION_END and
         * UNSELECTED_ANIMATION_START must stay equal.
         */
        private const val UNSELECTED_ANIMATION_START = 0.53333336f
        private const val UNSELECTED_ANIMATION_END = 1.0f
        private const val SELECTED_ANIMATION_START = 0.2f
        private const val SELECTED_ANIMATION_END = 0.53333336f
        private const val SELECTED_ANIMATION_START_LIBRARY = 0.2f
        // endregion
    }
}
