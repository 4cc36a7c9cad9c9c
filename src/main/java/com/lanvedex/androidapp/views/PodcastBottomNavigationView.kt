/*
 * Shows a bottom bar of three Lottie-animated tabs that switches between podcast sub-screens and
 * slides itself in and out. Each tap logs an event and asks the ParentActivity singleton to show
 * the matching screen. It then records the previous and new tab in lastFragment and
 * currentFragment, and handleButtonAnimations uses that pair to play the select segment on the new
 * icon and the deselect segment on the old one. setLottieStaticState instead jumps every icon
 * straight to its resting frame. showMenu and hideMenu share the hiding flag, so a show that
 * interrupts a running hide keeps the bar visible.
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

import com.lanvedex.androidapp.activities.ParentActivity
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.logging.L
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.views.LottieAnimationViewWrapper

class PodcastBottomNavigationView : LinearLayout {

    /**
     * Kept from the constructor and used by init to get the LayoutInflater service.
     */
    var mContext: Context
    /**
     * Set by init once the lateinit views are bound; isShowing checks it before touching
     * main_layout.
     */
    var initialized: Boolean = false
    /**
     * True only while a hide animation is running, so onAnimationEnd can tell whether showMenu has
     * cancelled the hide in the meantime.
     */
    private var hiding: Boolean = false
    lateinit var main_layout: RelativeLayout
    lateinit var playlist_icon: LottieAnimationViewWrapper
    lateinit var my_podcasts_icon: LottieAnimationViewWrapper
    lateinit var discover_icon: LottieAnimationViewWrapper

    var currentFragment: PodcastSubFragment = PodcastSubFragment.PLAYLIST
        set(currentFragment) {
            field = currentFragment
        }
    /**
     * Starts as NONE, which matches no deselect branch in handleButtonAnimations, so the first
     * change animates only the newly selected icon.
     */
    var lastFragment: PodcastSubFragment = PodcastSubFragment.NONE
        set(lastFragment) {
            field = lastFragment
        }

    enum class PodcastSubFragment {
        NONE, PLAYLIST, MY_PODCASTS, DISCOVER
    }

    companion object {
        private val TAG = PodcastBottomNavigationView::class.java.simpleName
        /**
         * The Lottie progress values split each icon's animation into two segments: 0.2 to
         * 0.53333336 plays the select transition and 0.53333336 to 1 plays the deselect
         * transition.
         */
        private const val SELECTED_ANIMATION_START = 0.2f
        private const val SELECTED_ANIMATION_END = 0.53333336f
        private const val UNSELECTED_ANIMATION_START = SELECTED_ANIMATION_END
        private const val UNSELECTED_ANIMATION_END = 1f
        private const val SELECTED_ANIMATION_START_LIBRARY = 0.2f
        /**
         * Passed by a My Podcasts tap to goToMyPodcasts when no particular podcast is requested.
         */
        const val DEFAULT_PODCAST_ID = -1
    }


    constructor(context: Context) : super(context) {
        L.iT(TAG, "new PodcastBottomNavigationView")
        mContext = context
        init()
    }

    private fun init() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below search the inflated tree.
        this.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.podcast_bottom_navigation_view, this)
        main_layout = view.findViewById(com.lanvedex.network.R.id.main_layout)
        playlist_icon = view.findViewById(R.id.my_episodes_icon)
        my_podcasts_icon = view.findViewById(R.id.my_podcasts_icon)
        discover_icon = view.findViewById(R.id.discover_icon)

        initialized = true

        playlist_icon.lottieView.setOnClickListener { view -> myPlaylistTapped() }
        my_podcasts_icon.lottieView.setOnClickListener { view -> myPodcastsTapped() }
        discover_icon.lottieView.setOnClickListener { view -> discoverTapped() }
        // Playlist is the tab selected at start, and setLottieStaticState then puts all three
        // icons on their resting frames without playing anything.
        currentFragment = PodcastSubFragment.PLAYLIST
        setLottieStaticState()
    }

    /**
     * Jumps the icons without animating them: the selected icon sits at the end of its select
     * segment (0.53333336) and the others sit at 1, the end of the deselect segment.
     */
    private fun setLottieStaticState() {

        if (currentFragment == PodcastSubFragment.PLAYLIST) {
            L.iT("TJMYPODCASTS", "myProdcastsMyInfoFragment view not null")
            playlist_icon.lottieView.setProgress(SELECTED_ANIMATION_END)
            my_podcasts_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
            discover_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
        } else if (currentFragment == PodcastSubFragment.MY_PODCASTS) {
            L.iT("TJMYPODCASTS", "myPodcastsMyStatsFragment view not null")
            playlist_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
            my_podcasts_icon.lottieView.setProgress(SELECTED_ANIMATION_END)
            discover_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
        } else if (currentFragment == PodcastSubFragment.DISCOVER) {
            L.iT("TJMYPODCASTS", "myPodcastsDiscoverHomeFragment view not null")
            playlist_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
            my_podcasts_icon.lottieView.setProgress(UNSELECTED_ANIMATION_END)
            discover_icon.lottieView.setProgress(SELECTED_ANIMATION_END)
        }

        // Resets playback speed to 1 so that the later resumeAnimation calls in
        // handleButtonAnimations play forward.
        playlist_icon.lottieView.speed = 1f
        my_podcasts_icon.lottieView.speed = 1f
        discover_icon.lottieView.speed = 1f
    }

    private fun myPlaylistTapped() {

        EventTracker.getInstance().sendSubMenuTapEvent("My Playlist")
        // The old tab is saved before currentFragment changes, because handleButtonAnimations
        // needs both values to decide which icons to animate.
        lastFragment = currentFragment
        // The screen is shown again even when Playlist is already selected; only the icon
        // animation is skipped in that case.
        ParentActivity.getInstance().showMyPlayListFragment(null)
        if (currentFragment == PodcastSubFragment.PLAYLIST) {
            return
        }
        currentFragment = PodcastSubFragment.PLAYLIST
        handleButtonAnimations()
    }

    private fun myPodcastsTapped() {

        EventTracker.getInstance().sendSubMenuTapEvent("My Podcasts")
        // A tap from the bar always opens My Podcasts with DEFAULT_PODCAST_ID (-1), whereas other
        // callers can pass a specific id to goToMyPodcasts.
        goToMyPodcasts(PodcastBottomNavigationView.DEFAULT_PODCAST_ID)
    }

    private fun discoverTapped() {

        EventTracker.getInstance().sendSubMenuTapEvent("Discover")
        lastFragment = currentFragment
        ParentActivity.getInstance().showPodcastDiscoverHomeFragment()
        if (currentFragment == PodcastSubFragment.DISCOVER) {
            return
        }
        currentFragment = PodcastSubFragment.DISCOVER
        handleButtonAnimations()
    }

    /**
     * Public entry point that lets other code switch to My Podcasts for a given podcastId. The
     * tab's icon is animated the same way as when the tab is tapped.
     */
    fun goToMyPodcasts(podcastId: Int) {

        lastFragment = currentFragment
        ParentActivity.getInstance().showNewEpisodesPodcastsFragment(podcastId)
        if (currentFragment == PodcastSubFragment.MY_PODCASTS) {
            return
        }
        currentFragment = PodcastSubFragment.MY_PODCASTS
        handleButtonAnimations()
    }

    /**
     * Public entry point for opening a discover screen for a podcast. Unlike the tap path, it
     * snaps the icons with setLottieStaticState instead of playing transitions.
     */
    fun goToDiscoverPodcasts(podcastId: Int) {

        lastFragment = currentFragment
        ParentActivity.getInstance().showDiscoverPodcastFragment(podcastId)
        if (currentFragment == PodcastSubFragment.DISCOVER) {
            return
        }
        currentFragment = PodcastSubFragment.DISCOVER
        setLottieStaticState()
    }

    /**
     * Plays at most two transitions: the select segment on the icon for currentFragment and the
     * deselect segment on the icon for lastFragment. For example, going from PLAYLIST to DISCOVER
     * plays the Discover icon from 0.2 and the Playlist icon from 0.53333336.
     */
    private fun handleButtonAnimations() {

        L.iT(TAG, "handleButtonAnimations")

        // If the clicked sub menu is already selected skip
        if (lastFragment == currentFragment) {
            return
        }

        L.iT("TJMYPODCASTS", "handleButtonAnimations")
        L.iT("TJMYPODCASTS", "currentFragment = " + currentFragment)
        L.iT("TJMYPODCASTS", "lastFragment = " + lastFragment)

        // Caps progress at 1 and starts at SELECTED_ANIMATION_START. The update listener pauses
        // playback once the animator's animated fraction reaches the same value as
        // SELECTED_ANIMATION_END, and then the listener removes itself so it does not fire on
        // later runs.
        if (currentFragment == PodcastSubFragment.PLAYLIST) {
            playlist_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            playlist_icon.lottieView.setProgress(SELECTED_ANIMATION_START)
            playlist_icon.lottieView.resumeAnimation()
            playlist_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if(animation.getAnimatedFraction() >= 0.53333336f){
                        playlist_icon.lottieView.pauseAnimation()
                        // Remove the listener
                        playlist_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (currentFragment == PodcastSubFragment.MY_PODCASTS) {
            my_podcasts_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            my_podcasts_icon.lottieView.setProgress(SELECTED_ANIMATION_START)
            my_podcasts_icon.lottieView.resumeAnimation()
            my_podcasts_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if(animation.getAnimatedFraction() >= 0.53333336f){
                        my_podcasts_icon.lottieView.pauseAnimation()
                        // Remove the listener
                        my_podcasts_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (currentFragment == PodcastSubFragment.DISCOVER) {
            discover_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            discover_icon.lottieView.setProgress(SELECTED_ANIMATION_START)
            discover_icon.lottieView.resumeAnimation()
            discover_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if(animation.getAnimatedFraction() >= 0.53333336f){
                        discover_icon.lottieView.pauseAnimation()
                        // Remove the listener
                        discover_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        // Clears every update listener on the old icon first, so that a select-segment listener
        // still attached from an earlier tap cannot pause this deselect run partway through.
        if (lastFragment == PodcastSubFragment.PLAYLIST) {
            playlist_icon.lottieView.removeAllUpdateListeners()
            playlist_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            // Starts the deselect segment at UNSELECTED_ANIMATION_START (0.53333336). The listener
            // pauses playback and removes itself once the animated fraction reaches 1, leaving the
            // icon on its end frame.
            playlist_icon.lottieView.setProgress(UNSELECTED_ANIMATION_START)
            playlist_icon.lottieView.resumeAnimation()
            playlist_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if(animation.getAnimatedFraction() >= 1f){
                        playlist_icon.lottieView.pauseAnimation()
                        // Remove the listener
                        playlist_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (lastFragment == PodcastSubFragment.MY_PODCASTS) {
            my_podcasts_icon.lottieView.removeAllUpdateListeners()
            my_podcasts_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            my_podcasts_icon.lottieView.setProgress(UNSELECTED_ANIMATION_START)
            my_podcasts_icon.lottieView.resumeAnimation()
            my_podcasts_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if(animation.getAnimatedFraction() >= 1f){
                        my_podcasts_icon.lottieView.pauseAnimation()
                        // Remove the listener
                        my_podcasts_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }

        if (lastFragment == PodcastSubFragment.DISCOVER) {
            discover_icon.lottieView.removeAllUpdateListeners()
            discover_icon.lottieView.setMaxProgress(UNSELECTED_ANIMATION_END)
            discover_icon.lottieView.setProgress(UNSELECTED_ANIMATION_START)
            discover_icon.lottieView.resumeAnimation()
            discover_icon.lottieView.addAnimatorUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    if(animation.getAnimatedFraction() >= 1f){
                        discover_icon.lottieView.pauseAnimation()
                        // Remove the listener
                        discover_icon.lottieView.removeUpdateListener(this)
                    }
                }
            })
        }
    }

    /**
     * Makes the bar visible right away and plays the show animation, even if a hide is still in
     * progress.
     */
    fun showMenu() {

        L.iT(TAG, "showMenu")
        // An early return keeps a second call from restarting the show animation while the menu is
        // already visible and not hiding.
        if (main_layout.getVisibility() == View.VISIBLE && !hiding) {
            return
        }
        // hiding is cleared before clearAnimation, so that if ending the hide animation triggers
        // its onAnimationEnd, that callback sees false and does not set the layout to GONE.
        hiding = false
        main_layout.clearAnimation()
        main_layout.setVisibility(View.VISIBLE)
        val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation)
        animation.setInterpolator(AccelerateDecelerateInterpolator())
        main_layout.startAnimation(animation)
        // The listener is attached after startAnimation, and onAnimationStart sets the layout
        // visible again.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                main_layout.setVisibility(View.VISIBLE)
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    /**
     * The early return skips a layout that is already GONE. A bar that is in the middle of hiding
     * is still VISIBLE, so its hide animation restarts.
     */
    fun hideMenu() {

        L.iT(TAG, "hideMenu")
        if (main_layout.getVisibility() == View.GONE) {
            return
        }
        val animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation)
        animation.setInterpolator(AccelerateDecelerateInterpolator())
        hiding = true
        main_layout.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // The layout becomes GONE only if no showMenu call cleared hiding while this
                // animation was running; the flag is reset to false either way.
                if (hiding) {
                    main_layout.setVisibility(View.GONE)
                }
                hiding = false
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * Returns false until init has bound main_layout, and otherwise reports whether main_layout is
     * VISIBLE. This is also true while a hide animation is still running.
     */
    val isShowing: Boolean
        get() {
            if (initialized == false) {
                return false
            }
            return if (main_layout.getVisibility() == View.VISIBLE) {
                true
            } else false
        }

}
