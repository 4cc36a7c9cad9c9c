/*
 * Shows a profile screen with three child tabs (info, stats and activity), one at a time in a
 * single container managed by the child fragment manager. newInstance stores the starting tab in
 * the arguments, and onCreateView reads it before init runs. init binds the views, reuses any
 * child already registered under the three tags or adds the requested one, and wires the icon
 * taps. Each tap handler detaches the shown child, attaches or adds its own child, shifts
 * currentFragment into lastFragment, then updates the icons with Lottie segments or image sources.
 * onResume works out the selected tab again from which child has a view.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.MyProfileMyInfoFragment;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

/**
 * Tab state is held in currentFragment and lastFragment: the tap handlers write them and the icon
 * methods compare them. The three fragment fields cache child instances, so a detached tab is
 * reattached rather than rebuilt.
 */
public class MyProfileMainFragment extends AudiobooksFragment {

    /*
    The animation works by defining a start point fraction value and
    end point fraction value for each animation
    It uses the fraction value instead of the frame value
     */
    private static final float SELECTED_ANIMATION_END = 0.53333336F;
    private static final float UNSELECTED_ANIMATION_START = 0.53333336F;
    private static final float UNSELECTED_ANIMATION_END = 1;
    /**
     * 16 / (float)(80) is 0.2. The cast forces floating point division, since integer 16 / 80
     * would give 0.
     */
    private static final float SELECTED_ANIMATION_START = 16 / (float)(80);
    private static final float FIRST_PHASE_START = 0.06666667F;
    private static final float FIRST_PHASE_END = 0.26666668F;
    /**
     * Equals SELECTED_ANIMATION_START at 0.2 and is read only by the stats branch of
     * handleButtonAnimations.
     */
    private static final float SELECTED_ANIMATION_START_LIBRARY = 16 / (float)(80);

    /**
     * Each child is added under one of these tags, so init can find an existing instance with
     * findFragmentByTag when the view is created again.
     */
    public static final String MY_INFO_TAG = "MY_INFO";
    public static final String MY_STATS_TAG = "MY_STATS";
    public static final String MY_ACTIVITY_TAG = "MY_ACTIVITY";

    /**
     * Tab indexes compared with subTab, currentFragment and lastFragment. handleButtons and
     * handleButtonAnimations use the same values as the literals 0, 1 and 2.
     */
    public static final int MY_INFO = 0;
    public static final int MY_STATS = 1;
    public static final int MY_ACTIVITY = 2;

    // My views
    FrameLayout my_profile_fragment_container;
    LinearLayout loading_animation_container;
    RelativeLayout bottom_panel_main;
    LottieAnimationView loader_animation_view;

    // Selection buttons
    LottieAnimationViewWrapper my_info_icon;
    /**
     * Each wrapper offers both a Lottie view and an image view, and
     * LottieAnimationViewWrapper.useLottie decides which one the tab logic drives.
     */
    LottieAnimationViewWrapper my_stats_icon;
    LottieAnimationViewWrapper my_activity_icon;

    // Mantain currently selected button
    int currentFragment = 0;
    int lastFragment = -1;

    // Fragments
    public MyProfileMyInfoFragment myProfileMyInfoFragment = null;
    public MyProfileMyStatsFragment myProfileMyStatsFragment = null;
    public MyActivityFragment myProfileMyActivityFragment = null;





    /**
     * Stores the starting tab under the key subTab. If the value is not 0, 1 or 2, init adds no
     * child unless one is already registered.
     */
    public static MyProfileMainFragment newInstance(int subTab) {

        L.iT("TJMYPROFILE", "MyBooksMainFragment newInstance");

        MyProfileMainFragment fragment = new MyProfileMainFragment();


        Bundle args = new Bundle();
        args.putInt("subTab", subTab);
        fragment.setArguments(args);

        return fragment;
    }


    // Refers to the main view of this fragment
    // Inflate view and initialize variables
    private View mView = null;
    private int subTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        L.iT("TJMYPROFILE", "MyBooksMainFragment onCreateView");

        // attachToRoot is false because the framework adds the returned view to container itself.
        mView = inflater.inflate(R.layout.my_profile_main_fragment,
                container, false);

        // Must be read before init, which uses subTab to choose the child to add. Without
        // arguments, subTab keeps its default of MY_INFO.
        Bundle args = getArguments();
        if (args != null) {
            subTab = args.getInt("subTab", 0);

        }

        init(mView);
        return mView;
    }

    /**
     * Used when Lottie is off. Passes 1 to the wrapper of the new tab and 0 to the one just left,
     * the same values onResume uses for shown and hidden tabs. It must run after the tap handler
     * has shifted the indexes. If lastFragment is -1, only the new tab's icon changes.
     */
    private void handleButtons()
    {
        // After a repeat tap both indexes are equal and the icons already match.
        if (lastFragment == currentFragment)
        {
            // it's the same tab
            // do nothing
            return;
        }

        if (currentFragment == 0) { my_info_icon.setImageViewSrc(1); }
        if (currentFragment == 1) { my_stats_icon.setImageViewSrc(1); }
        if (currentFragment == 2) { my_activity_icon.setImageViewSrc(1); }

        if (lastFragment == 0) { my_info_icon.setImageViewSrc(0); }
        if (lastFragment == 1) { my_stats_icon.setImageViewSrc(0); }
        if (lastFragment == 2) { my_activity_icon.setImageViewSrc(0); }
    }
    /**
     * Plays the select segment on the new tab's icon and the unselect segment on the previous
     * tab's icon. Each branch sets progress to the segment start, resumes playback and adds a
     * listener that pauses the view once the animator's fraction reaches the segment end. Example:
     * going from info to stats plays the stats icon from 0.2 to 0.53333336 and the info icon from
     * 0.53333336 to 1.
     */
    void handleButtonAnimations()
    {
        if (lastFragment == currentFragment)
        {
            // it's the same tab
            // do nothing
            return;
        }

        L.iT("TJMYPROFILE", "handleButtonAnimations");

        L.iT("TJMYPROFILE", "currentFragment = " + currentFragment);
        L.iT("TJMYPROFILE", "lastFragment = " + lastFragment);

        // SELECTED
        if (currentFragment == 0)
        {
            // setMaxProgress(1) lets playback run to the end of the clip, so the update listener
            // alone decides where it stops.
            my_info_icon.getLottieView().setMaxProgress(1);
            my_info_icon.getLottieView().setProgress(SELECTED_ANIMATION_START);

            my_info_icon.getLottieView().resumeAnimation();
            // The anonymous listener removes itself as this, so any other listeners on the view
            // stay in place.
            my_info_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Compared with >= rather than == because animation updates arrive in discrete
                    // steps and can step past the exact value.
                    if (animation.getAnimatedFraction() >= SELECTED_ANIMATION_END)
                    {
                        // Stop at the end of the 'selected' part of the animation
                        my_info_icon.getLottieView().pauseAnimation();
                        my_info_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        // SELECTED
        if (currentFragment == 1)
        {
            my_stats_icon.getLottieView().setMaxProgress(1);
            // SELECTED_ANIMATION_START_LIBRARY has the same 0.2 value, so all three icons begin
            // their select segment at the same point.
            my_stats_icon.getLottieView().setProgress(SELECTED_ANIMATION_START_LIBRARY);
            my_stats_icon.getLottieView().resumeAnimation();
            my_stats_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= SELECTED_ANIMATION_END)
                    {
                        // Stop at the end of the 'selected' part of the animation
                        my_stats_icon.getLottieView().pauseAnimation();
                        my_stats_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }
        if (currentFragment == 2)
        {
            my_activity_icon.getLottieView().setMaxProgress(1);
            my_activity_icon.getLottieView().setProgress(SELECTED_ANIMATION_START);
            my_activity_icon.getLottieView().resumeAnimation();
            my_activity_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= SELECTED_ANIMATION_END)
                    {
                        // Stop at the end of the 'selected' part of the animation
                        my_activity_icon.getLottieView().pauseAnimation();
                        my_activity_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        // Our we have to unselect the previous tab if is different from the current one
        if (lastFragment == 0)
        {
            // removeAllUpdateListeners runs before the new listener is added, which clears any
            // select listener left from when this tab was chosen. Only the unselect listener added
            // below then acts on this view.
            my_info_icon.getLottieView().setMaxProgress(1);
            my_info_icon.getLottieView().removeAllUpdateListeners();
            my_info_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);

            my_info_icon.getLottieView().resumeAnimation();

            my_info_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // UNSELECTED_ANIMATION_END is 1, so the pause happens only when the animator
                    // reaches its very end.
                    if (animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END)
                    {
                        // Stop at the end of the 'unselected' part of the animation
                        my_info_icon.getLottieView().pauseAnimation();
                        my_info_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        if (lastFragment == 1)
        {
            my_stats_icon.getLottieView().setMaxProgress(1);
            my_stats_icon.getLottieView().removeAllUpdateListeners();
            my_stats_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
            my_stats_icon.getLottieView().resumeAnimation();
            my_stats_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END)
                    {
                        // Stop at the end of the 'unselected' part of the animation
                        my_stats_icon.getLottieView().pauseAnimation();
                        my_stats_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }

        if (lastFragment == 2)
        {
            my_activity_icon.getLottieView().setMaxProgress(1);
            my_activity_icon.getLottieView().removeAllUpdateListeners();
            my_activity_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
            my_activity_icon.getLottieView().resumeAnimation();
            my_activity_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END)
                    {
                        // Stop at the end of the 'unselected' part of the animation
                        my_activity_icon.getLottieView().pauseAnimation();
                        my_activity_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });
        }
    }

    /**
     * Shows the info tab. If info was already current, the instance is still added and not
     * detached, so neither commit branch runs and the queued detach is dropped. The replace block
     * below then refreshes current listens and swaps in a new instance.
     */
    void currentListensButtonTapped()
    {
        // Sent before any fragment work, so repeat taps are reported as well.
        EventTracker.getInstance().sendMenuTapEvent("myInfoTap");

        /*

        RESULTS:
        ONLY MyProfileMyInfoFragment is attached
        EVERYTHING ELSE IS DETACHED
        */
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft;

        ft = fm.beginTransaction();

        // fadein and fadeout serve as the enter, exit, pop-enter and pop-exit animations.
        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        // Runs while currentFragment still names the tab being left.
        detachPreviousFragment(ft);

        if (myProfileMyInfoFragment == null)
        {
            myProfileMyInfoFragment = MyProfileMyInfoFragment.newInstance();
        }

        L.iT("TJMYPROFILE", "myProfileMyInfoFragment isDetached = " + myProfileMyInfoFragment.isDetached());
        L.iT("TJMYPROFILE", "myProfileMyInfoFragment isAdded = " + myProfileMyInfoFragment.isAdded());

        // Detaches only children that are already added. A null or never-added sibling is skipped.
        if (myProfileMyStatsFragment != null && myProfileMyStatsFragment.isAdded())
        {
            ft.detach(myProfileMyStatsFragment);
        }

        if (myProfileMyActivityFragment != null && myProfileMyActivityFragment.isAdded())
        {
            ft.detach(myProfileMyActivityFragment);
        }

        // A detached instance is still in the manager and needs only attach. One never added needs
        // add with its tag so init can find it later. An instance that is added and not detached
        // gets no commit at all.
        if (myProfileMyInfoFragment.isDetached())
        {
            ft.attach(myProfileMyInfoFragment).commit();
        }
        else
        {
            if (!myProfileMyInfoFragment.isAdded())
            {
                ft.add(R.id.my_profile_fragment_container, myProfileMyInfoFragment, MY_INFO_TAG).commit();
            }
        }

        // Runs the commit now, so isAdded and isDetached are correct for the next tap and for the
        // replace block below.
        getChildFragmentManager().executePendingTransactions();

        // Must be shifted before the icon methods run, since they compare these two. After a
        // repeat tap, both equal MY_INFO.
        lastFragment = currentFragment;
        currentFragment = MY_INFO;

        // Repeat tap on the shown tab. commitNow applies the removal at once, before a new
        // instance is added under the same tag, so the view is built again from scratch.
        if (lastFragment == MY_INFO)
        {
            AudiobooksApp.getInstance().refreshCurrentListens();

            ft = getChildFragmentManager().beginTransaction();

            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.remove(myProfileMyInfoFragment).commitNow();
            getChildFragmentManager().executePendingTransactions();

            myProfileMyInfoFragment = null;
            myProfileMyInfoFragment = MyProfileMyInfoFragment.newInstance();

            ft = getChildFragmentManager().beginTransaction();

            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.add(R.id.my_profile_fragment_container, myProfileMyInfoFragment, MY_INFO_TAG).commit();
            getChildFragmentManager().executePendingTransactions();
        }

        // The static useLottie switch chooses between animated icons and swapped image sources.
        if (LottieAnimationViewWrapper.useLottie)
        {
            handleButtonAnimations();
        }
        else
        {
            handleButtons();
        }
    }



    /**
     * Same sequence as the info handler, for the stats tab. A repeat tap calls
     * refreshLibrary(false) before replacing the stats fragment.
     */
    void libraryButtonTapped()
    {
        EventTracker.getInstance().sendMenuTapEvent("myStatsTap");

        /*

        RESULTS:
        ONLY MyProfileMyStatsFragment is attached
        EVERYTHING ELSE IS DETACHED
        */
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft;

        ft = fm.beginTransaction();

        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        detachPreviousFragment(ft);

        if (myProfileMyStatsFragment == null)
        {
            myProfileMyStatsFragment = MyProfileMyStatsFragment.newInstance();
        }

        L.iT("TJMYPROFILE", "myProfileMyStatsFragment isDetached = " + myProfileMyStatsFragment.isDetached());
        L.iT("TJMYPROFILE", "myProfileMyStatsFragment isAdded = " + myProfileMyStatsFragment.isAdded());

        if (myProfileMyInfoFragment != null && myProfileMyInfoFragment.isAdded())
        {
            ft.detach(myProfileMyInfoFragment);
        }

        if (myProfileMyActivityFragment != null && myProfileMyActivityFragment.isAdded())
        {
            ft.detach(myProfileMyActivityFragment);
        }

        if (myProfileMyStatsFragment.isDetached())
        {
            ft.attach(myProfileMyStatsFragment).commit();
        }
        else
        {
            if (!myProfileMyStatsFragment.isAdded())
            {
                ft.add(R.id.my_profile_fragment_container, myProfileMyStatsFragment, MY_STATS_TAG).commit();
            }
        }

        getChildFragmentManager().executePendingTransactions();

        lastFragment = currentFragment;
        currentFragment = MY_STATS;

        // Stats is replaced only when it was already current before this tap.
        if (lastFragment == MY_STATS)
        {
            AudiobooksApp.getInstance().refreshLibrary(false);

            ft = getChildFragmentManager().beginTransaction();

            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.remove(myProfileMyStatsFragment).commitNow();

            getChildFragmentManager().executePendingTransactions();

            myProfileMyStatsFragment = null;
            myProfileMyStatsFragment = MyProfileMyStatsFragment.newInstance();

            ft = getChildFragmentManager().beginTransaction();

            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.add(R.id.my_profile_fragment_container, myProfileMyStatsFragment, MY_STATS_TAG).commit();
            getChildFragmentManager().executePendingTransactions();
        }

        if (LottieAnimationViewWrapper.useLottie)
        {
            handleButtonAnimations();
        }
        else
        {
            handleButtons();
        }
    }


    /**
     * Same sequence for the activity tab. A repeat tap calls refreshWishlists(false) before
     * replacing the MyActivityFragment instance.
     */
    void wishlistButtonTapped()
    {
        EventTracker.getInstance().sendMenuTapEvent("myActivityTap");

        /*
        RESULTS:
        ONLY MyActivityFragment is attached
        EVERYTHING ELSE IS DETACHED
        */
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft;

        ft = fm.beginTransaction();

        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        detachPreviousFragment(ft);

        if (myProfileMyActivityFragment == null)
        {
            myProfileMyActivityFragment = MyActivityFragment.newInstance();
        }

        L.iT("TJMYPROFILE", "myProfileMyActivityFragment isDetached = " + myProfileMyActivityFragment.isDetached());
        L.iT("TJMYPROFILE", "myProfileMyActivityFragment isAdded = " + myProfileMyActivityFragment.isAdded());

        if (myProfileMyInfoFragment != null && myProfileMyInfoFragment.isAdded())
        {
            ft.detach(myProfileMyInfoFragment);
        }

        if (myProfileMyStatsFragment != null && myProfileMyStatsFragment.isAdded())
        {
            ft.detach(myProfileMyStatsFragment);
        }

        if (myProfileMyActivityFragment.isDetached())
        {
            ft.attach(myProfileMyActivityFragment).commit();
        }
        else
        {
            if (!myProfileMyActivityFragment.isAdded())
            {
                ft.add(R.id.my_profile_fragment_container, myProfileMyActivityFragment, MY_ACTIVITY_TAG).commit();
            }
        }

        getChildFragmentManager().executePendingTransactions();

        lastFragment = currentFragment;
        currentFragment = MY_ACTIVITY;

        // Activity is replaced only when it was already current before this tap.
        if (lastFragment == MY_ACTIVITY)
        {
            AudiobooksApp.getInstance().refreshWishlists(false);

            ft = getChildFragmentManager().beginTransaction();


            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.remove(myProfileMyActivityFragment).commitNow();


            getChildFragmentManager().executePendingTransactions();

            myProfileMyActivityFragment = null;
            myProfileMyActivityFragment = MyActivityFragment.newInstance();

            ft = getChildFragmentManager().beginTransaction();

            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.add(R.id.my_profile_fragment_container, myProfileMyActivityFragment, MY_ACTIVITY_TAG).commit();
            getChildFragmentManager().executePendingTransactions();
        }

        if (LottieAnimationViewWrapper.useLottie)
        {
            handleButtonAnimations();
        }
        else
        {
            handleButtons();
        }
    }

    /**
     * Makes the bottom panel visible and slides it in. A decelerate factor of 2 slows the motion
     * more sharply toward the end than the default factor of 1.
     */
    void animateInBottomPanel()
    {
        bottom_panel_main.setVisibility(View.VISIBLE);

        Animation slideUp = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_bottom_panel_slide_animation);
        slideUp.setInterpolator(new DecelerateInterpolator(2.0f));

        bottom_panel_main.startAnimation(slideUp);

        // The listener is attached after startAnimation. onAnimationStart sets VISIBLE again, and
        // the end and repeat callbacks do nothing.
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottom_panel_main.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Binds the views, restores or creates the starting child, and wires icon taps. The three tag
     * lookups run in order, and each match overwrites currentFragment, so if several children are
     * restored, activity wins over stats and stats over info. A tab is added only when it is not
     * found and equals subTab.
     */
    void init(View v)
    {
        L.iT("TJMYPROFILE", "MyBooksMainFragment init");

        my_profile_fragment_container = (FrameLayout) v.findViewById(R.id.my_profile_fragment_container);
        loading_animation_container = (LinearLayout) v.findViewById(R.id.loading_animation_container);
        bottom_panel_main = (RelativeLayout) v.findViewById(R.id.bottom_panel_main);

        // Try to load from tag in case this view is already initialized
        Fragment fragment_exists = getChildFragmentManager().findFragmentByTag(MY_INFO_TAG);
        if (fragment_exists != null)
        {
            L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest already exists");
            // It exists we don't need to create a new one
            myProfileMyInfoFragment = (MyProfileMyInfoFragment) fragment_exists;
            currentFragment = MY_INFO;
            lastFragment = -1;
        }
        else
        {
            // Create it only if it is the requested sub tab
            if (subTab == MY_INFO)
            {
                L.iT("TJMYPROFILE", "Adding MyProfileMyInfoFragment and not found");
                currentFragment = MY_INFO;
                myProfileMyInfoFragment = MyProfileMyInfoFragment.newInstance();
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.my_profile_fragment_container,
                                myProfileMyInfoFragment,
                                MY_INFO_TAG)
                        .commit();
                // Runs the add immediately, so the child is registered before later lookups and
                // the tap handlers see it as added.
                getChildFragmentManager().executePendingTransactions();
            }
        }


        fragment_exists = getChildFragmentManager().findFragmentByTag(MY_STATS_TAG);
        if (fragment_exists != null)
        {
            L.iT("TJMYPROFILE", "MyProfileMyStatsFragment already exists");
            // It exists we don't need to create a new one
            myProfileMyStatsFragment = (MyProfileMyStatsFragment) fragment_exists;
            currentFragment = MY_STATS;
            lastFragment = -1;
        }
        else
        {
            // Create it only if it is the requested sub tab
            if (subTab == MY_STATS)
            {
                L.iT("TJMYPROFILE", "Adding MyProfileMyStatsFragment and not found");
                currentFragment = MY_STATS;
                myProfileMyStatsFragment = MyProfileMyStatsFragment.newInstance();
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.my_profile_fragment_container,
                                myProfileMyStatsFragment,
                                MY_STATS_TAG)
                        .commit();
                getChildFragmentManager().executePendingTransactions();
            }
        }





        fragment_exists = getChildFragmentManager().findFragmentByTag(MY_ACTIVITY_TAG);
        if(fragment_exists != null)
        {
            L.iT("TJMYPROFILE", "MyActivityFragment already exists");
            // It exists we don't need to create a new one
            myProfileMyActivityFragment = (MyActivityFragment) fragment_exists;
            currentFragment = MY_ACTIVITY;
            lastFragment = -1;
        }
        else
        {
            // Create it only if it is the requested sub tab
            if (subTab == MY_ACTIVITY)
            {
                L.iT("TJMYPROFILE", "MyActivityFragment not found");
                currentFragment = MY_ACTIVITY;
                myProfileMyActivityFragment = MyActivityFragment.newInstance();
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.my_profile_fragment_container,
                                myProfileMyActivityFragment,
                                MY_ACTIVITY_TAG)
                        .commit();
                getChildFragmentManager().executePendingTransactions();
            }
        }


        L.iT("TJMYPROFILE", "currentFragment = " + currentFragment);
        L.iT("TJMYPROFILE", "lastFragment = " + lastFragment);

        loader_animation_view = (LottieAnimationView) v.findViewById(R.id.loader_animation_view);

        my_info_icon = (LottieAnimationViewWrapper) v.findViewById(R.id.my_info_icon);
        // my_stats_icon binds to library_icon and my_activity_icon to wishlists_icon. The tap
        // handlers below follow the same mapping.
        my_stats_icon = (LottieAnimationViewWrapper) v.findViewById(R.id.library_icon);
        my_activity_icon = (LottieAnimationViewWrapper) v.findViewById(R.id.wishlists_icon);


        // Only my_info_icon is checked for a Lottie view, but the check gates the listeners for
        // all three icons. The code relies on all three wrappers being built the same way.
        if (my_info_icon.getLottieView() != null)
        {
            my_info_icon.getLottieView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    currentListensButtonTapped();
                }
            });



            my_stats_icon.getLottieView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    libraryButtonTapped();
                }
            });



            my_activity_icon.getLottieView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    wishlistButtonTapped();
                }
            });
        }

        // When image views are present they get the same three handlers, so taps reach the tab
        // logic in either mode.
        if (my_info_icon.getImageView() != null)
        {
            my_info_icon.getImageView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    currentListensButtonTapped();
                }
            });



            my_stats_icon.getImageView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    libraryButtonTapped();
                }
            });



            my_activity_icon.getImageView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    wishlistButtonTapped();
                }
            });
        }

    }

    /**
     * Queues a detach of the fragment for currentFragment into the caller's transaction and
     * commits nothing itself. Any other index matches no case and queues nothing.
     */
    void detachPreviousFragment(FragmentTransaction ft)
    {

        switch(currentFragment)
        {
            case MY_INFO:
                ft.detach(myProfileMyInfoFragment);
                break;
            case MY_STATS:
                ft.detach(myProfileMyStatsFragment);
                break;

            case MY_ACTIVITY:
                ft.detach(myProfileMyActivityFragment);
                break;
        }
    }

    /**
     * Sets the title, then updates the icons to match whichever child has a view. Checks run info,
     * stats, then activity, so a later match overwrites both the icons and currentFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.iT("TJMYPROFILE", "MyBooksMainFragment onResume");

        // Set title
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.my_profile));




        // In Lottie mode, the shown tab's icon is parked at 0.53333336 (the end of the select
        // segment) and the others at 1 (the end of the unselect segment). All speeds are reset to
        // 1.
        if (LottieAnimationViewWrapper.useLottie)
        {
            if (myProfileMyInfoFragment != null && myProfileMyInfoFragment.getView() != null)
            {
                L.iT("TJMYPROFILE", "myProfileMyInfoFragment view not null");
                my_info_icon.getLottieView().setProgress(0.53333336F);
                my_stats_icon.getLottieView().setProgress(1);
                my_activity_icon.getLottieView().setProgress(1);
                currentFragment = MY_INFO;
            }

            if (myProfileMyStatsFragment != null && myProfileMyStatsFragment.getView() != null)
            {
                L.iT("TJMYPROFILE", "myProfileMyStatsFragment view not null");
                my_info_icon.getLottieView().setProgress(1);
                my_stats_icon.getLottieView().setProgress(0.53333336F);
                my_activity_icon.getLottieView().setProgress(1);
                currentFragment = MY_STATS;
            }

            if (myProfileMyActivityFragment != null && myProfileMyActivityFragment.getView() != null)
            {
                L.iT("TJMYPROFILE", "myProfileMyActivityFragment view not null");
                my_info_icon.getLottieView().setProgress(1);
                my_stats_icon.getLottieView().setProgress(1);
                my_activity_icon.getLottieView().setProgress(0.53333336F);
                currentFragment = MY_ACTIVITY;
            }

            my_info_icon.getLottieView().setSpeed(1);
            my_stats_icon.getLottieView().setSpeed(1);
            my_activity_icon.getLottieView().setSpeed(1);
        }
        else
        {
            // Image mode changes only the icon sources and leaves currentFragment as it was.
            if (myProfileMyInfoFragment != null && myProfileMyInfoFragment.getView() != null)
            {
                my_info_icon.setImageViewSrc(1);
                my_stats_icon.setImageViewSrc(0);
                my_activity_icon.setImageViewSrc(0);
            }

            if (myProfileMyStatsFragment != null && myProfileMyStatsFragment.getView() != null)
            {
                my_info_icon.setImageViewSrc(0);
                my_stats_icon.setImageViewSrc(1);
                my_activity_icon.setImageViewSrc(0);
            }

            if (myProfileMyActivityFragment != null && myProfileMyActivityFragment.getView() != null)
            {
                my_info_icon.setImageViewSrc(0);
                my_stats_icon.setImageViewSrc(0);
                my_activity_icon.setImageViewSrc(1);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
