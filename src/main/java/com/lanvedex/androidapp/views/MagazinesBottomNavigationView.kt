/*
 * Builds a three-tab bottom bar for the magazines section whose tabs are Lottie icons, and keeps
 * the selected tab in an activity-scoped view model so any newly built bar shows the same
 * selection. A tap logs an event, asks ParentActivity to show the matching screen and, if the tab
 * changed, records the old tab in lastFragment and animates both icons: the new one through its
 * select segment, the old one through its unselect segment. setLottieStaticState snaps every icon
 * to its resting pose without animation. showMenu and hideMenu slide the bar in and out, and
 * isShowing reports whether it is visible.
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
import com.lanvedex.androidapp.viewmodel.MagazinesBottomNavigationViewModel
import com.lanvedex.androidapp.viewmodel.factory.MagazinesBottomNavigationViewModelFactory
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.logging.L
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.views.LottieAnimationViewWrapper

/**
 * Constructed from code only, with a single Context argument; the layout is inflated and the view
 * model is bound during construction.
 */
open class MagazinesBottomNavigationView(context: Context) : LinearLayout(context) {
    var mContext: Context = context

    /**
     * Root of the inflated layout; showMenu, hideMenu and isShowing work only on its visibility,
     * not on this LinearLayout's.
     */
    lateinit var main_layout:RelativeLayout
    lateinit var new_journey_icon: LottieAnimationViewWrapper
    lateinit var new_episodes_icon: LottieAnimationViewWrapper
    lateinit var discover_icon: LottieAnimationViewWrapper

    /**
     * Holds currentFragment, lastFragment and initialized; every bar created in the same
     * ParentActivity reads and writes this one instance.
     */
    lateinit var viewModel: MagazinesBottomNavigationViewModel;

    private var hidingMenu = false

    /**
     * NONE reaches the empty else branch in setLottieStaticState, so the icons keep whatever
     * progress they already had.
     */
    enum class MagazinesSubFragment {
        NONE,
        PLAYLIST,
        LATEST_EPISODES,
        DISCOVER
    }

    init {
        L.iT(TAG, "new PodcastBottomNavigationView")
        mContext = context
        // Must finish before getCurrentFragment or any other member runs, because viewModel and
        // the icon fields are lateinit and throw if read before assignment.
        init()
    }

    fun getCurrentFragment() : MagazinesSubFragment? {
        return viewModel.currentFragment
    }

    private fun init() {
        // The provider is keyed on the activity from ContextHolder, not on the constructor
        // context, so the selection outlives this view; the cast throws if that activity is not a
        // ParentActivity.
        viewModel = ViewModelProvider(ContextHolder.getActivity() as ParentActivity, MagazinesBottomNavigationViewModelFactory()).get(viewModelKey, MagazinesBottomNavigationViewModel::class.java);

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout to this view, so the returned view is this
        // bar and the lookups below search inside it.
        val v = inflater.inflate(R.layout.magazines_bottom_navigation_view, this)
        main_layout = v.findViewById(com.lanvedex.network.R.id.main_layout)

        new_journey_icon = v.findViewById<View>(R.id.my_journey_icon) as LottieAnimationViewWrapper
        new_episodes_icon = v.findViewById<View>(R.id.new_episodes_icon) as LottieAnimationViewWrapper
        discover_icon = v .findViewById<View>(R.id.discover_icon) as LottieAnimationViewWrapper

        // Only the first bar built for the activity defaults to PLAYLIST; later bars keep whatever
        // tab was selected before.
        if (viewModel.initialized == false) {
            viewModel.currentFragment = MagazinesSubFragment.PLAYLIST
        }
        viewModel.initialized = true

        // Clicks go on the inner lottieView rather than the wrapper, so taps on the animation
        // itself trigger navigation.
        new_journey_icon.lottieView.setOnClickListener {
            playlistTapped()
        }
        new_episodes_icon.lottieView.setOnClickListener {
            LatestNewsTapped()
        }
        discover_icon.lottieView.setOnClickListener {
            discoverTapped()
        }

        // Runs after the listeners are set, so a rebuilt bar shows the saved tab in its final pose
        // instead of replaying an animation.
        setLottieStaticState()
    }

    /**
     * Selected icons are parked at about 0.533, where the select segment ends; unselected ones at
     * 1.0, where the unselect segment ends.
     */
    private fun setLottieStaticState() {
        when (viewModel.currentFragment) {
            MagazinesSubFragment.PLAYLIST -> {
                L.iT("TJMYJOURNEY", "myProdcastsMyInfoFragment view not null")
                new_journey_icon.lottieView.setProgress(SELECTED_ANIMATION_END)
                new_episodes_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
                discover_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
            }
            MagazinesSubFragment.LATEST_EPISODES -> {
                L.iT("TJMYJOURNEY", "myPodcastsMyStatsFragment view not null")
                new_journey_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
                new_episodes_icon.lottieView.setProgress(SELECTED_ANIMATION_END)
                discover_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
            }
            MagazinesSubFragment.DISCOVER -> {
                L.iT("TJMYJOURNEY", "myPodcastsDiscoverHomeFragment view not null")
                new_journey_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
                new_episodes_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
                discover_icon.lottieView.setProgress(SELECTED_ANIMATION_END)
            }
            else -> {}
        }

        // Speed is forced to normal forward playback, which the segments in handleButtonAnimations
        // depend on.
        new_journey_icon.lottieView.setSpeed(1.0f)
        new_episodes_icon.lottieView.setSpeed(1.0f)
        discover_icon.lottieView.setSpeed(1.0f)
    }

    private fun playlistTapped() {
        EventTracker.getInstance().sendSubMenuTapEvent("Playlist")

        viewModel.lastFragment = viewModel.currentFragment
        // The screen is shown before the selection check, so tapping the tab that is already
        // selected still reopens its screen but plays no animation.
        showPlaylist()
        if (viewModel.currentFragment == MagazinesSubFragment.PLAYLIST)
            return

        viewModel.currentFragment = MagazinesSubFragment.PLAYLIST

        handleButtonAnimations()
    }

    private fun LatestNewsTapped() {
        EventTracker.getInstance().sendSubMenuTapEvent("My Episodes")

        // My Episodes passes DEFAULT_PODCAST_ID, -1, instead of a real podcast id.
        goToNewEpisodes(DEFAULT_PODCAST_ID)
    }

    private fun discoverTapped() {
        EventTracker.getInstance().sendSubMenuTapEvent("Discover")

        viewModel.lastFragment = viewModel.currentFragment
        showDiscoverHome()
        if (viewModel.currentFragment == MagazinesSubFragment.DISCOVER)
            return

        viewModel.currentFragment = MagazinesSubFragment.DISCOVER

        handleButtonAnimations()
    }

    /**
     * Public entry that selects the episodes tab for a given podcast id; the same screen-first,
     * then compare, then animate order as the tap handlers applies.
     */
    fun goToNewEpisodes(newEpisodePodcastID: Int) {
        viewModel.lastFragment = viewModel.currentFragment
        showNewEpisodes(newEpisodePodcastID)
        if (viewModel.currentFragment == MagazinesSubFragment.LATEST_EPISODES)
            return

        viewModel.currentFragment = MagazinesSubFragment.LATEST_EPISODES

        handleButtonAnimations()
    }

    /**
     * Selects Discover like discoverTapped but opens a category screen and snaps the icons with
     * setLottieStaticState instead of animating them.
     */
    fun goToDiscoverPodcasts(categoryID: Int) {
        viewModel.lastFragment = viewModel.currentFragment
        showDiscoverCategory(categoryID)
        if (viewModel.currentFragment == MagazinesSubFragment.DISCOVER)
            return

        viewModel.currentFragment = MagazinesSubFragment.DISCOVER

        setLottieStaticState()
    }

    /**
     * Key of this section's selection in the activity's view models, and the screens its tabs
     * open; SummariesBottomNavigationView gives its own. A getter, as init reads it during
     * construction.
     */
    protected open val viewModelKey: String get() = "magazines"
    protected open fun showPlaylist() = ParentActivity.getInstance().showMagazinesPlaylistFragment(null)
    protected open fun showNewEpisodes(podcastId: Int) = ParentActivity.getInstance().showMagazinesNewEpisodesFragment(podcastId)
    protected open fun showDiscoverHome() = ParentActivity.getInstance().showMagazinesDiscoverHomeFragment()
    protected open fun showDiscoverCategory(categoryId: Int) = ParentActivity.getInstance().showDiscoverMagazinesFragment(categoryId)

    private fun handleButtonAnimations() {
        L.iT(TAG, "handleButtonAnimations")
        // Guards callers that reach here with an unchanged tab; then neither icon moves.
        if (viewModel.lastFragment === viewModel.currentFragment) {
            return
        }

        L.iT("TJMYJOURNEY", "handleButtonAnimations")
        L.iT("TJMYJOURNEY", "currentFragment = " + viewModel + ".currentFragment")
        L.iT("TJMYJOURNEY", "lastFragment = " + viewModel + ".lastFragment")

        // Newly selected icon plays its "select" segment, previously selected icon plays its "unselect" segment
        if (viewModel.currentFragment == MagazinesSubFragment.PLAYLIST) {
            // Example: Discover to Playlist jumps the journey icon to 0.20 and plays it, while the
            // listener pauses it once the fraction reaches about 0.533, the selected pose.
            this.new_journey_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            this.new_journey_icon.lottieView.setProgress(SELECTED_ANIMATION_START)
            this.new_journey_icon.lottieView.resumeAnimation()
            // The listener removes itself after pausing, so repeated taps do not pile up listeners
            // on the same view.
            this.new_journey_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= SELECTED_ANIMATION_END) {
                        new_journey_icon.lottieView.pauseAnimation()
                        new_journey_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (viewModel.currentFragment == MagazinesSubFragment.LATEST_EPISODES) {
            this.new_episodes_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            this.new_episodes_icon.lottieView.setProgress(SELECTED_ANIMATION_START)
            this.new_episodes_icon.lottieView.resumeAnimation()
            this.new_episodes_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= SELECTED_ANIMATION_END) {
                        new_episodes_icon.lottieView.pauseAnimation()
                        new_episodes_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (viewModel.currentFragment == MagazinesSubFragment.DISCOVER) {
            this.discover_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            this.discover_icon.lottieView.setProgress(SELECTED_ANIMATION_START)
            this.discover_icon.lottieView.resumeAnimation()
            this.discover_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= SELECTED_ANIMATION_END) {
                        discover_icon.lottieView.pauseAnimation()
                        discover_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        // The previous tab's icon starts at about 0.533 and plays to the 1.0 max, ending in the
        // unselected pose used by setLottieStaticState.
        if (this.viewModel.lastFragment == MagazinesSubFragment.PLAYLIST) {
            this.new_journey_icon.lottieView.removeAllUpdateListeners()
            this.new_journey_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            this.new_journey_icon.lottieView.setProgress(UNSELECTED_ANIMATION_START)
            this.new_journey_icon.lottieView.resumeAnimation()
            this.new_journey_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= UNSELECTED_ANIMATION_END) {
                        new_journey_icon.lottieView.pauseAnimation()
                        new_journey_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (this.viewModel.lastFragment == MagazinesSubFragment.LATEST_EPISODES) {
            this.new_episodes_icon.lottieView.removeAllUpdateListeners()
            this.new_episodes_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            this.new_episodes_icon.lottieView.setProgress(UNSELECTED_ANIMATION_START)
            this.new_episodes_icon.lottieView.resumeAnimation()
            this.new_episodes_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= UNSELECTED_ANIMATION_END) {
                        new_episodes_icon.lottieView.pauseAnimation()
                        new_episodes_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (this.viewModel.lastFragment === MagazinesSubFragment.DISCOVER) {
            this.discover_icon.lottieView.removeAllUpdateListeners()
            this.discover_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            this.discover_icon.lottieView.setProgress(UNSELECTED_ANIMATION_START)
            this.discover_icon.lottieView.resumeAnimation()
            this.discover_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if (animation.animatedFraction >= UNSELECTED_ANIMATION_END) {
                        discover_icon.lottieView.pauseAnimation()
                        discover_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }
    }

    /**
     * Returns at once if already visible and not sliding out, so repeated calls do not restart
     * the slide-in.
     */
    fun showMenu() {
        L.iT(TAG, "showMenu")
        if (main_layout.visibility == View.VISIBLE && !hidingMenu) {
            return
        }
        hidingMenu = false
        main_layout.animation?.setAnimationListener(null)

        // Made visible before the animation starts, otherwise a GONE layout would not draw the
        // slide-in.
        main_layout.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation)
        animation.interpolator = AccelerateDecelerateInterpolator()
        main_layout.startAnimation(animation)
        // The listener is attached after startAnimation; onAnimationStart only sets VISIBLE again,
        // which was already done above.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                main_layout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Only a GONE bar returns early; during a running hide the bar is still VISIBLE, so a second
     * call starts the hide animation again.
     */
    fun hideMenu() {
        L.iT(TAG, "hideMenu")
        if (main_layout.visibility == View.GONE) {
            return
        }

        val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation)
        animation.interpolator = AccelerateDecelerateInterpolator()
        hidingMenu = true
        main_layout.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Visibility becomes GONE only when the animation ends, so the slide-out stays on
            // screen until it finishes.
            override fun onAnimationEnd(animation: Animation) {
                hidingMenu = false
                main_layout.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Returns false before the view model is marked initialized, otherwise true only while the
     * root layout is VISIBLE.
     */
    fun isShowing(): Boolean {
        if (viewModel.initialized == false) {
            return false
        }
        return if (main_layout.visibility == View.VISIBLE) {
            true
        } else false
    }

    companion object {
        private val TAG = SleepBottomNavigationView::class.java.simpleName

        private const val SELECTED_ANIMATION_START_LIBRARY = 0.20f
        /**
         * Progress values are fractions of each icon's Lottie timeline: the select segment runs
         * from 0.20 to about 0.533, the unselect segment from there to 1.0.
         */
        private const val SELECTED_ANIMATION_START = 0.20f
        private const val SELECTED_ANIMATION_END = 0.533333333333333333333333333333f
        /**
         * Public so callers of goToNewEpisodes can pass the same value the My Episodes tab uses.
         */
        const val DEFAULT_PODCAST_ID = -1
        private const val UNSELECTED_ANIMATION_START = 0.533333333333333333333333333333f
        private const val UNSELECTED_ANIMATION_END = 1.0f
    }

}
