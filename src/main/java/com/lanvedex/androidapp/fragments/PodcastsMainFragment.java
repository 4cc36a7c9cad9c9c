/*
 * Hosts three child screens (episodes, podcasts, discover) in one container and switches between
 * them with the child fragment manager, detaching the visible child and then attaching or adding
 * the chosen one. newInstance stores the starting tab in the arguments, and onCreateView reads it
 * before init either recovers existing children by tag or adds only the starting child, then wires
 * taps on the three icon wrappers. Each tap handler updates lastFragment and currentFragment in
 * that order, then calls handleButtonAnimations, which plays select and unselect segments on
 * Lottie icons or swaps static images. Tapping the tab that is already shown refreshes app-level
 * data and rebuilds that child from scratch. onResume resynchronizes the icons and currentFragment
 * with whichever child has a view.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

public class PodcastsMainFragment extends AudiobooksFragment {

    // Animation stuff
    private static final float SELECTED_ANIMATION_START = 0.2f;

    /**
     * The selected segment runs from progress 0.2 up to this value, and the unselected segment
     * starts at the same value and runs to 1.0, so a select followed later by an unselect plays
     * adjoining parts of one icon animation.
     */
    private static final float SELECTED_ANIMATION_END = 0.53333336f;
    private static final float UNSELECTED_ANIMATION_START = 0.53333336f;

    private static final float UNSELECTED_ANIMATION_END = 1.0f;
    private static final float SELECTED_ANIMATION_START_LIBRARY = 0.2f;
    /**
     * Tab ids stored in currentFragment and lastFragment and matched in detachPreviousFragment's
     * switch; they are also the values accepted as subTab.
     */
    public static final int MY_EPISODES = 0;
    public static final int MY_PODCASTS = 1;
    public static final int DISCOVER = 2;

    /**
     * Tags given to each child when it is added, so init can find children that the child fragment
     * manager restored.
     */
    public static final String MY_EPISODES_TAG = "MY_EPISODES";
    public static final String MY_PODCASTS_TAG = "MY_PODCASTS";
    public static final String DISCOVER_TAG = "DISCOVER";
    /**
     * Starts at MY_EPISODES; init and onResume overwrite it from the children actually present.
     */
    int currentFragment = MY_EPISODES;
    /**
     * -1 matches no tab, so the first animation pass plays a select segment and no unselect
     * segment.
     */
    int lastFragment = -1;
    /**
     * Each child is created lazily on first tap or in init, stays cached while switching tabs, and
     * is replaced by a fresh instance when its tab is tapped again.
     */
    public MyEpisodesHomeFragment myProdcastsMyInfoFragment = null;
    public MyPodcastsHomeFragment myPodcastsMyStatsFragment = null;
    public DiscoverHomeFragment myPodcastsDiscoverHomeFragment = null;
    FrameLayout podcasts_fragment_container;

    LottieAnimationViewWrapper MY_EPISODES_icon;

    LottieAnimationViewWrapper MY_PODCASTS_icon;

    LottieAnimationViewWrapper DISCOVER_icon;

    LottieAnimationView loader_animation_view;

    // The view for the fragment
    private View mView = null;

    // Sub tab to open based on arguments
    private int subTab = MY_EPISODES;

    /**
     * Returns a Fragment instance for this fragment.
     *
     * @return New instance
     */
    public static PodcastsMainFragment newInstance(int subTab) {

        // Logs under the same tag used throughout this class, so the tab lifecycle can be followed
        // in one log filter.
        L.iT("TJMYPODCASTS", "PodcastsMainFragment newInstance");

        // The tab goes into the arguments bundle rather than a field so it is still available when
        // the system recreates the fragment.
        PodcastsMainFragment fragment = new PodcastsMainFragment();

        // Save the subtab to open up
        Bundle args = new Bundle();
        args.putInt("subTab", subTab);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation, argument reading and init must happen in this order, because init decides
        // which child to add from subTab.
        L.iT("TJMYPODCASTS", "PodcastsMainFragment onCreateView");

        // inflate the layout
        mView = inflater.inflate(R.layout.my_podcasts_main_fragment, container, false);

        // Save the subtab if specified
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to MY_EPISODES; any other stored value passes through
            // unchanged.
            subTab = arguments.getInt("subTab", MY_EPISODES);
        }

        // Initialize the view
        init(mView);

        // The same view is kept in mView and returned for the host to attach.
        return mView;

    }

    /**
     * Animates the three tab icons from the pair lastFragment and currentFragment, so callers must
     * update both before calling it. With Lottie, the newly selected icon plays from
     * SELECTED_ANIMATION_START to SELECTED_ANIMATION_END and the previous icon plays from
     * UNSELECTED_ANIMATION_START to UNSELECTED_ANIMATION_END. For example, going from episodes to
     * discover starts DISCOVER_icon at 0.2 and pauses it at 0.53333336, while MY_EPISODES_icon
     * starts at 0.53333336 and pauses at 1.0.
     */
    void handleButtonAnimations() {

        // Re-tapping the visible tab leaves both ids equal, so its icon stays where it is instead
        // of replaying the select segment.
        if(lastFragment == currentFragment) {
            return;
        }

        // Without Lottie, each wrapper gets image index 1 when its tab is current and 0 otherwise,
        // with no transition.
        if (!LottieAnimationViewWrapper.useLottie) {
            MY_EPISODES_icon.setImageViewSrc(currentFragment == MY_EPISODES ? 1 : 0);
            MY_PODCASTS_icon.setImageViewSrc(currentFragment == MY_PODCASTS ? 1 : 0);
            DISCOVER_icon.setImageViewSrc(currentFragment == DISCOVER ? 1 : 0);
            return;
        }

        L.iT("TJMYPODCASTS", "handleButtonAnimations");

        L.iT("TJMYPODCASTS", "currentFragment = " + currentFragment);
        L.iT("TJMYPODCASTS", "lastFragment = " + lastFragment);

        if(currentFragment == MY_EPISODES) {
            // Resetting the max progress to 1.0 lifts any cap left from an earlier run, so the
            // segment can reach its end before the listener stops it.
            MY_EPISODES_icon.getLottieView().setMaxProgress(1.0f);
            MY_EPISODES_icon.getLottieView().setProgress(SELECTED_ANIMATION_START);
            MY_EPISODES_icon.getLottieView().resumeAnimation();
            MY_EPISODES_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The listener pauses the view once the animated fraction reaches the segment
                    // end and then removes itself, so it only acts during this one playback and
                    // does not stop later ones.
                    if (animation.getAnimatedFraction() >= SELECTED_ANIMATION_END) {
                        MY_EPISODES_icon.getLottieView().pauseAnimation();
                        MY_EPISODES_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        if(currentFragment == MY_PODCASTS) {
            // Same select segment as the episodes branch, applied to the podcasts icon.
            MY_PODCASTS_icon.getLottieView().setMaxProgress(1.0f);
            MY_PODCASTS_icon.getLottieView().setProgress(SELECTED_ANIMATION_START);
            MY_PODCASTS_icon.getLottieView().resumeAnimation();
            MY_PODCASTS_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= SELECTED_ANIMATION_END) {
                        MY_PODCASTS_icon.getLottieView().pauseAnimation();
                        MY_PODCASTS_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        if(currentFragment == DISCOVER) {
            // Same select segment as the other branches, applied to the discover icon.
            DISCOVER_icon.getLottieView().setMaxProgress(1.0f);
            DISCOVER_icon.getLottieView().setProgress(SELECTED_ANIMATION_START);
            DISCOVER_icon.getLottieView().resumeAnimation();
            DISCOVER_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= SELECTED_ANIMATION_END) {
                        DISCOVER_icon.getLottieView().pauseAnimation();
                        DISCOVER_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        // Play the unselect animation on the previous tab
        if(lastFragment == MY_EPISODES) {
            // The unselect segment starts where the select segment paused and runs to the end;
            // when lastFragment is -1, none of these three branches runs.
            MY_EPISODES_icon.getLottieView().setMaxProgress(1.0f);
            MY_EPISODES_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
            MY_EPISODES_icon.getLottieView().resumeAnimation();
            MY_EPISODES_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // UNSELECTED_ANIMATION_END is 1.0, so the pause happens at the very end of the
                    // animation.
                    if (animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END) {
                        MY_EPISODES_icon.getLottieView().pauseAnimation();
                        MY_EPISODES_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        if(lastFragment == MY_PODCASTS) {
            // Same unselect segment, applied to the podcasts icon when it was the previous tab.
            MY_PODCASTS_icon.getLottieView().setMaxProgress(1.0f);
            MY_PODCASTS_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
            MY_PODCASTS_icon.getLottieView().resumeAnimation();
            MY_PODCASTS_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END) {
                        MY_PODCASTS_icon.getLottieView().pauseAnimation();
                        MY_PODCASTS_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        if(lastFragment == DISCOVER) {
            // Same unselect segment, applied to the discover icon when it was the previous tab.
            DISCOVER_icon.getLottieView().setMaxProgress(1.0f);
            DISCOVER_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
            DISCOVER_icon.getLottieView().resumeAnimation();
            DISCOVER_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END) {
                        DISCOVER_icon.getLottieView().pauseAnimation();
                        DISCOVER_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

    }

    /**
     * Shows the episodes child. It builds one transaction that detaches every other added child
     * and attaches or adds this one, flushes that transaction, and records the tab switch. If
     * episodes was already the current tab, it refreshes current listens and replaces the child
     * with a new instance.
     */
    void currentListensButtonTapped() {

        // Send menu tap event here
        EventTracker.getInstance().sendMenuTapEvent("My Episodes");

        // The fade resources are passed for both enter/exit and pop enter/exit, so all four
        // transitions in this transaction fade.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        // Queues a detach of whichever child currentFragment names; the detach takes effect only
        // when this transaction commits.
        detachPreviousFragment(ft);

        // The child is created here on first use and kept afterwards, so later taps reattach the
        // same instance.
        if(myProdcastsMyInfoFragment == null) {
            myProdcastsMyInfoFragment = MyEpisodesHomeFragment.newInstance();
        }

        L.iT("TJMYPODCASTS", "myProdcastsMyInfoFragment isDetached = " + myProdcastsMyInfoFragment.isDetached());
        L.iT("TJMYPODCASTS", "myProdcastsMyInfoFragment isAdded = " + myProdcastsMyInfoFragment.isAdded());

        // The other children are detached even when currentFragment does not name them, so no
        // previously added child stays in the container.
        if(myPodcastsMyStatsFragment != null && myPodcastsMyStatsFragment.isAdded()) {
            ft.detach(myPodcastsMyStatsFragment);
        }

        if(myPodcastsDiscoverHomeFragment != null && myPodcastsDiscoverHomeFragment.isAdded()) {
            ft.detach(myPodcastsDiscoverHomeFragment);
        }

        // A detached child is reattached, keeping its instance state; a child never added is added
        // under its tag. One that is already added and attached falls through both branches.
        if(myProdcastsMyInfoFragment.isDetached()) {
            ft.attach(myProdcastsMyInfoFragment).commit();
        } else if(!myProdcastsMyInfoFragment.isAdded()) {
            ft.add(R.id.podcasts_fragment_container, myProdcastsMyInfoFragment, MY_EPISODES_TAG).commit();
        }

        // Flushing immediately makes isAdded and isDetached accurate for the next tap and for the
        // re-tap branch below.
        getChildFragmentManager().executePendingTransactions();

        // lastFragment must take the old value before currentFragment changes, because the re-tap
        // check and handleButtonAnimations compare the two.
        lastFragment = currentFragment;
        currentFragment = MY_EPISODES;

        // Check to see if last tab was the same
        if(lastFragment == MY_EPISODES) {

            // Refreshes the data behind current listens before the child is rebuilt.
            AudiobooksApp.getInstance().refreshCurrentListens();

            // Remove the fragment
            FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
            ft2.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                    com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            // commitNow removes the old instance synchronously, so it is gone before a new child
            // is added under the same tag.
            ft2.remove(myProdcastsMyInfoFragment).commitNow();
            getChildFragmentManager().executePendingTransactions();

            // The field is cleared between removal and replacement, so it never points at the
            // removed instance once the new one is assigned.
            myProdcastsMyInfoFragment = null;

            // Add it back from scratch
            myProdcastsMyInfoFragment = MyEpisodesHomeFragment.newInstance();
            // The new instance reuses MY_EPISODES_TAG, so init can still find it by tag after
            // recreation.
            ft2 = getChildFragmentManager().beginTransaction();
            ft2.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                    com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft2.add(R.id.podcasts_fragment_container, myProdcastsMyInfoFragment, MY_EPISODES_TAG).commit();
            getChildFragmentManager().executePendingTransactions();

        }

        // Runs after both ids are final, so the icons reflect the tab now shown.
        handleButtonAnimations();

    }

    /**
     * Shows the podcasts child using the same detach, attach-or-add, flush and record steps as the
     * episodes handler. Its child is created with PodcastType.REGULAR, and a repeated tap calls
     * refreshLibrary(false) before rebuilding it.
     */
    void libraryButtonTapped() {

        // Send menu tap event here
        EventTracker.getInstance().sendMenuTapEvent("My Podcasts");

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        detachPreviousFragment(ft);

        if(myPodcastsMyStatsFragment == null) {
            // The child is created with PodcastType.REGULAR, and the rebuild below uses the same
            // type.
            myPodcastsMyStatsFragment = MyPodcastsHomeFragment.newInstance(PodcastType.REGULAR);
        }

        L.iT("TJMYPODCASTS", "myPodcastsMyStatsFragment isDetached = " + myPodcastsMyStatsFragment.isDetached());
        L.iT("TJMYPODCASTS", "myPodcastsMyStatsFragment isAdded = " + myPodcastsMyStatsFragment.isAdded());

        // Detaches the episodes and discover children if they are still added, matching the
        // cleanup done in the other handlers.
        if(myProdcastsMyInfoFragment != null && myProdcastsMyInfoFragment.isAdded()) {
            ft.detach(myProdcastsMyInfoFragment);
        }

        if(myPodcastsDiscoverHomeFragment != null && myPodcastsDiscoverHomeFragment.isAdded()) {
            ft.detach(myPodcastsDiscoverHomeFragment);
        }

        // Check to see if it is detached
        if(myPodcastsMyStatsFragment.isDetached()) {
            // Reattaching keeps the existing instance; adding uses MY_PODCASTS_TAG for recovery in
            // init.
            ft.attach(myPodcastsMyStatsFragment).commit();
        } else if(!myPodcastsMyStatsFragment.isAdded()) {
            ft.add(R.id.podcasts_fragment_container, myPodcastsMyStatsFragment, MY_PODCASTS_TAG).commit();
        }

        getChildFragmentManager().executePendingTransactions();

        // Same ordering as the other handlers: the previous tab is saved before the new one is
        // recorded.
        lastFragment = currentFragment;
        currentFragment = MY_PODCASTS;

        // Check to see if last tab was the same
        if(lastFragment == MY_PODCASTS) {

            // Refreshes the library with false before the podcasts child is rebuilt.
            AudiobooksApp.getInstance().refreshLibrary(false);

            // Remove the fragment
            FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
            ft2.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                    com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            // Synchronous removal before re-adding under MY_PODCASTS_TAG, as in the episodes
            // handler.
            ft2.remove(myPodcastsMyStatsFragment).commitNow();
            getChildFragmentManager().executePendingTransactions();

            myPodcastsMyStatsFragment = null;

            // Add it back from scratch
            myPodcastsMyStatsFragment = MyPodcastsHomeFragment.newInstance(PodcastType.REGULAR);
            ft2 = getChildFragmentManager().beginTransaction();
            ft2.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                    com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft2.add(R.id.podcasts_fragment_container, myPodcastsMyStatsFragment, MY_PODCASTS_TAG).commit();
            getChildFragmentManager().executePendingTransactions();

        }

        handleButtonAnimations();

    }

    /**
     * Shows the discover child using the same steps as the other two handlers. A repeated tap
     * calls refreshWishlists(false) and rebuilds the child.
     */
    void wishlistButtonTapped() {

        // Send menu tap event here
        EventTracker.getInstance().sendMenuTapEvent("Discover");

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        detachPreviousFragment(ft);

        if(myPodcastsDiscoverHomeFragment == null) {
            // Created on first use, then cached and reattached on later taps.
            myPodcastsDiscoverHomeFragment = DiscoverHomeFragment.newInstance();
        }

        L.iT("TJMYPODCASTS", "myPodcastsDiscoverHomeFragment isDetached = " + myPodcastsDiscoverHomeFragment.isDetached());
        L.iT("TJMYPODCASTS", "myPodcastsDiscoverHomeFragment isAdded = " + myPodcastsDiscoverHomeFragment.isAdded());

        if(myProdcastsMyInfoFragment != null && myProdcastsMyInfoFragment.isAdded()) {
            ft.detach(myProdcastsMyInfoFragment);
        }

        if(myPodcastsMyStatsFragment != null && myPodcastsMyStatsFragment.isAdded()) {
            ft.detach(myPodcastsMyStatsFragment);
        }

        // Check to see if it is detached
        if(myPodcastsDiscoverHomeFragment.isDetached()) {
            // Reattaches a detached instance or adds a new one under DISCOVER_TAG.
            ft.attach(myPodcastsDiscoverHomeFragment).commit();
        } else if(!myPodcastsDiscoverHomeFragment.isAdded()) {
            ft.add(R.id.podcasts_fragment_container, myPodcastsDiscoverHomeFragment, DISCOVER_TAG).commit();
        }

        getChildFragmentManager().executePendingTransactions();

        lastFragment = currentFragment;
        // currentFragment becomes DISCOVER only after the transaction is flushed, so the re-tap
        // check sees the old tab in lastFragment.
        currentFragment = DISCOVER;

        // Check to see if last tab was the same
        if(lastFragment == DISCOVER) {

            // Refreshes wishlists with false before the discover child is rebuilt.
            AudiobooksApp.getInstance().refreshWishlists(false);

            // Remove the fragment
            FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
            ft2.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                    com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            // Synchronous removal so the replacement can take DISCOVER_TAG cleanly.
            ft2.remove(myPodcastsDiscoverHomeFragment).commitNow();
            getChildFragmentManager().executePendingTransactions();

            myPodcastsDiscoverHomeFragment = null;

            // Add it back from scratch
            myPodcastsDiscoverHomeFragment = DiscoverHomeFragment.newInstance();
            ft2 = getChildFragmentManager().beginTransaction();
            ft2.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout,
                    com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft2.add(R.id.podcasts_fragment_container, myPodcastsDiscoverHomeFragment, DISCOVER_TAG).commit();
            getChildFragmentManager().executePendingTransactions();

        }

        handleButtonAnimations();

    }

    /**
     * Binds the container and icons and sets up the first child. A child already restored under a
     * tag is adopted and marks its tab current. Otherwise the child for subTab alone is added, and
     * the click listeners are attached to whichever inner views the icon wrappers hold.
     */
    void init(View v) {

        L.iT("TJMYPODCASTS", "PodcastsMainFragment init");

        // The container id is also the target id used in every add transaction in this class.
        podcasts_fragment_container = (FrameLayout) v.findViewById(R.id.podcasts_fragment_container);

        // After recreation the child fragment manager still holds children by tag, so they are
        // adopted instead of being added a second time.
        Fragment fragmentTest = getChildFragmentManager().findFragmentByTag(MY_EPISODES_TAG);
        if(fragmentTest != null) {
            L.iT("TJMYPODCASTS", "MyEpisodesFragmentTest already exists");
            myProdcastsMyInfoFragment = (MyEpisodesHomeFragment) fragmentTest;
            // lastFragment is reset to -1 because no switch has happened yet in this view.
            currentFragment = MY_EPISODES;
            lastFragment = -1;
        } else {

            // When nothing was restored, only the child matching subTab is added. For example,
            // with subTab MY_PODCASTS, no episodes child is created here.
            if(subTab == MY_EPISODES) {
                L.iT("TJMYPODCASTS", "Adding MyEpisodesHomeFragment and not found");
                currentFragment = MY_EPISODES;
                myProdcastsMyInfoFragment = MyEpisodesHomeFragment.newInstance();
                getChildFragmentManager().beginTransaction().add(R.id.podcasts_fragment_container, myProdcastsMyInfoFragment, MY_EPISODES_TAG).commit();
                // The add is flushed immediately so the child is in place before the next tag
                // lookup and before any tap.
                getChildFragmentManager().executePendingTransactions();
            }

        }

        // The tags are checked in the order episodes, podcasts, discover, so if several children
        // were restored, currentFragment ends as the last one found.
        fragmentTest = getChildFragmentManager().findFragmentByTag(MY_PODCASTS_TAG);
        if(fragmentTest != null) {
            L.iT("TJMYPODCASTS", "MyPodcastsHomeFragment already exists");
            myPodcastsMyStatsFragment = (MyPodcastsHomeFragment) fragmentTest;
            currentFragment = MY_PODCASTS;
            lastFragment = -1;
        } else {

            if(subTab == MY_PODCASTS) {
                L.iT("TJMYPODCASTS", "Adding MyPodcastsHomeFragment and not found");
                currentFragment = MY_PODCASTS;
                myPodcastsMyStatsFragment = MyPodcastsHomeFragment.newInstance(PodcastType.REGULAR);
                getChildFragmentManager().beginTransaction().add(R.id.podcasts_fragment_container, myPodcastsMyStatsFragment, MY_PODCASTS_TAG).commit();
                getChildFragmentManager().executePendingTransactions();
            }

        }

        // Discover is checked last, so a restored discover child always decides currentFragment.
        fragmentTest = getChildFragmentManager().findFragmentByTag(DISCOVER_TAG);
        if(fragmentTest != null) {
            L.iT("TJMYPODCASTS", "DiscoverHomeFragment already exists");
            myPodcastsDiscoverHomeFragment = (DiscoverHomeFragment) fragmentTest;
            currentFragment = DISCOVER;
            lastFragment = -1;
        } else {

            if(subTab == DISCOVER) {
                L.iT("TJMYPODCASTS", "DiscoverHomeFragment not found");
                currentFragment = DISCOVER;
                myPodcastsDiscoverHomeFragment = DiscoverHomeFragment.newInstance();
                getChildFragmentManager().beginTransaction().add(R.id.podcasts_fragment_container, myPodcastsDiscoverHomeFragment, DISCOVER_TAG).commit();
                getChildFragmentManager().executePendingTransactions();
            }

        }

        // Logs the tab state init settled on, before listeners can change it.
        L.iT("TJMYPODCASTS", "currentFragment = " + currentFragment);
        L.iT("TJMYPODCASTS", "lastFragment = " + lastFragment);

        // Loader image view
        loader_animation_view = (LottieAnimationView) v.findViewById(R.id.loader_animation_view);

        // The three icons are cast to the wrapper type, which holds either a Lottie view or an
        // image view.
        MY_EPISODES_icon = (LottieAnimationViewWrapper) v.findViewById(R.id.my_episodes_icon);
        MY_PODCASTS_icon = (LottieAnimationViewWrapper) v.findViewById(R.id.my_podcasts_icon);
        DISCOVER_icon = (LottieAnimationViewWrapper) v.findViewById(R.id.discover_icon);

        // Only the episodes icon is checked, and the other two wrappers are taken to hold the same
        // kind of inner view.
        if (MY_EPISODES_icon.getLottieView() != null) {
            MY_EPISODES_icon.getLottieView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each listener calls its tab's handler, so Lottie views and image views
                    // switch tabs in the same way.
                    currentListensButtonTapped();
                }
            });
            MY_PODCASTS_icon.getLottieView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    libraryButtonTapped();
                }
            });
            DISCOVER_icon.getLottieView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    wishlistButtonTapped();
                }
            });
        }

        // When the wrappers hold image views, the same three handlers are bound to them instead.
        if (MY_EPISODES_icon.getImageView() != null) {
            MY_EPISODES_icon.getImageView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentListensButtonTapped();
                }
            });
            MY_PODCASTS_icon.getImageView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    libraryButtonTapped();
                }
            });
            DISCOVER_icon.getImageView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    wishlistButtonTapped();
                }
            });
        }

    }

    /**
     * Queues a detach of the child named by currentFragment on the caller's transaction; a value
     * matching no tab, such as -1, queues nothing. The caller must commit the transaction.
     */
    void detachPreviousFragment(FragmentTransaction ft) {

        switch(currentFragment) {
            case MY_EPISODES:

                ft.detach(myProdcastsMyInfoFragment);

                break;
            case MY_PODCASTS:

                ft.detach(myPodcastsMyStatsFragment);

                break;
            case DISCOVER:

                ft.detach(myPodcastsDiscoverHomeFragment);

                break;
            default:
                break;
        }

    }

    /*
        Set the title and sync the tab icons with the visible sub fragment
     */
    @Override
    public void onResume() {
        super.onResume();

        L.iT("TJMYPODCASTS", "PodcastsMainFragment onResume");

        // The screen title comes from the app's string resources and is set through the parent
        // activity on every resume.
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.my_profile));

        // Icons are placed directly at their resting progress without animating, because the shown
        // child may have changed while the fragment was paused.
        if (LottieAnimationViewWrapper.useLottie) {

            // The three checks run in order, and each one that finds a child with a view
            // overwrites the progress and currentFragment, so the last match wins.
            if(myProdcastsMyInfoFragment != null && myProdcastsMyInfoFragment.getView() != null) {
                L.iT("TJMYPODCASTS", "myProdcastsMyInfoFragment view not null");
                // A selected icon rests at SELECTED_ANIMATION_END and an unselected one at
                // UNSELECTED_ANIMATION_END, which are the points where the tap animations pause.
                MY_EPISODES_icon.getLottieView().setProgress(SELECTED_ANIMATION_END);
                MY_PODCASTS_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                DISCOVER_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                currentFragment = MY_EPISODES;
            }

            if(myPodcastsMyStatsFragment != null && myPodcastsMyStatsFragment.getView() != null) {
                L.iT("TJMYPODCASTS", "myPodcastsMyStatsFragment view not null");
                MY_EPISODES_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                MY_PODCASTS_icon.getLottieView().setProgress(SELECTED_ANIMATION_END);
                DISCOVER_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                currentFragment = MY_PODCASTS;
            }

            if(myPodcastsDiscoverHomeFragment != null && myPodcastsDiscoverHomeFragment.getView() != null) {
                L.iT("TJMYPODCASTS", "myPodcastsDiscoverHomeFragment view not null");
                MY_EPISODES_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                MY_PODCASTS_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                DISCOVER_icon.getLottieView().setProgress(SELECTED_ANIMATION_END);
                currentFragment = DISCOVER;
            }

            // Playback speed is reset to 1.0 on all three icons, so the next tab switch plays at
            // normal speed.
            MY_EPISODES_icon.getLottieView().setSpeed(1.0f);
            MY_PODCASTS_icon.getLottieView().setSpeed(1.0f);
            DISCOVER_icon.getLottieView().setSpeed(1.0f);
        } else {

            // Update images
            if(myProdcastsMyInfoFragment != null && myProdcastsMyInfoFragment.getView() != null) {
                // Static images use the same convention as handleButtonAnimations: index 1 marks
                // the shown tab and 0 the others.
                MY_EPISODES_icon.setImageViewSrc(1);
                MY_PODCASTS_icon.setImageViewSrc(0);
                DISCOVER_icon.setImageViewSrc(0);
            }

            // Checked after episodes, so a podcasts child with a view takes precedence over it.
            if(myPodcastsMyStatsFragment != null && myPodcastsMyStatsFragment.getView() != null) {
                MY_EPISODES_icon.setImageViewSrc(0);
                MY_PODCASTS_icon.setImageViewSrc(1);
                DISCOVER_icon.setImageViewSrc(0);
            }

            // Checked last, so a discover child with a view decides the final images.
            if(myPodcastsDiscoverHomeFragment != null && myPodcastsDiscoverHomeFragment.getView() != null) {
                MY_EPISODES_icon.setImageViewSrc(0);
                MY_PODCASTS_icon.setImageViewSrc(0);
                DISCOVER_icon.setImageViewSrc(1);
            }

        }

    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /*
        Handle network status stuff.
     */
    public void networkStatusUpdate(final boolean isConnected) {

        // Network status is forwarded only to the episodes child, and only while its view exists;
        // the other two children are not notified from here.
        if (myProdcastsMyInfoFragment != null && myProdcastsMyInfoFragment.getView() != null) {
            myProdcastsMyInfoFragment.networkStatusUpdate(isConnected);
        }

    }

}
