/*
 * Runs a three-tab My Books screen: a bottom panel of icon wrappers switches one container between
 * Current Listens, Library and Wishlists child fragments, all held in the child FragmentManager.
 * init adopts any children restored under their tags, adds a new Current Listens child when none
 * is found, and wires each icon's Lottie view or image view to a tap handler. Each tap handler
 * detaches the shown tab, attaches or adds the target, runs the transaction at once, then moves
 * currentFragment into lastFragment; tapping the tab already shown asks AudiobooksApp to refresh
 * and swaps in a new instance. The icons are then updated from that pair of fields, either by
 * playing ranges of a Lottie animation or by swapping static images. onResume works out the
 * selected tab again from which child has a view, and between resume and pause it tracks the
 * bottom panel's top edge in a static field.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.FragmentDataLoadedInterface;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

/**
 * The main My Books fragment
 */
public class MyBooksMainFragment extends AudiobooksFragment implements FragmentDataLoadedInterface
{
    FrameLayout my_books_fragment_container;
    /**
     * Shown and hidden by fading its alpha in showLoadingYourBooks and hideLoadingYourBooks.
     */
    LinearLayout loading_animation_container;
    /**
     * The tab bar; its top edge is published through bottomPanelTopY and getPanelTop, and once
     * resumed it takes clicks itself.
     */
    RelativeLayout bottom_panel_main;


    LottieAnimationView loader_animation_view;

    /**
     * The tab icons. Each wrapper gives access to a Lottie view and an image view, either of which
     * may be null; init attaches tap listeners to whichever exist, and icon updates branch on
     * LottieAnimationViewWrapper.useLottie.
     */
    LottieAnimationViewWrapper current_listens_icon_view;
    LottieAnimationViewWrapper library_icon;
    LottieAnimationViewWrapper wishlists_icon;

    /**
     * Tab indexes stored in currentFragment and lastFragment. The tap handlers also compare
     * against the literals 0, 1 and 2, so these values must stay as they are.
     */
    public static final int CURRENT_LISTENS = 0;
    public static final int LIBRARY = 1;
    public static final int WISHLISTS = 2;

    /**
     * Index of the tab now shown. It starts at CURRENT_LISTENS, which matches the child that init
     * adds when nothing was restored.
     */
    int currentFragment = 0;

    /**
     * Tags the child fragments are added under, so init can find them again with findFragmentByTag
     * after this fragment is recreated.
     */
    public static final String CURRENT_LISTENS_TAG = "CURRENT_LISTENS";
    public static final String LIBRARY_TAG = "LIBRARY";
    public static final String WISHLISTS_TAG = "WISHLISTS";

    private static final float FIRST_PHASE_START = (float)0.06666667;
    private static final float FIRST_PHASE_END = (float)0.26666668;
    /**
     * Progress points on each icon's Lottie animation, as fractions of its length. The selected
     * range runs from 0.2 to 0.53333336, and the unselected range starts at that same point and
     * ends at 1.0. An icon resting at 0.53333336 therefore shows as selected and one resting at
     * 1.0 as unselected, which onResume relies on.
     */
    private static final float SELECTED_ANIMATION_START = (float)0.2;
    private static final float SELECTED_ANIMATION_END = (float)0.53333336;

    private static final float UNSELECTED_ANIMATION_START = (float)0.53333336;

    private static final float UNSELECTED_ANIMATION_END = (float)1.0;

    private static final float SELECTED_ANIMATION_START_LIBRARY = (float)0.2;

    /**
     * Tab shown before the last switch, or -1 when none is known, as after init adopts restored
     * children. The icon update methods do nothing when it equals currentFragment.
     */
    int lastFragment = -1;

    /**
     * Child fragments reused across tab switches. Each is null until first created or adopted, and
     * a reselect swaps it for a new instance.
     */
    public MyBooksCurrentListensFragment myBooksCurrentListensFragment = null;
    public MyBooksLibraryFragment myBooksLibraryFragment = null;
    public MyBooksWishlistsFragment myBooksWishlistsFragment = null;

    private View mView = null;

    int subTab = 0;

    /**
     * Static, so every instance shares it and it can be read without a reference to this fragment.
     * It holds the bottom panel's top in pixels relative to its parent, as of the last layout pass
     * seen while resumed.
     */
    public static int bottomPanelTopY;

    final int entry_point = 1;
    final int one_unlimited_active = 2;
    final int all_expired = 3;

    int layoutType = 0;

    boolean bottomPanelAnimated = false;

    /**
     * Kept so onPause can remove the exact listener that onResume registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener bottomPanelLayoutListener = null;


    public MyBooksMainFragment()
    {
        super();

    }


    /**
     * The sub-tab goes into the arguments bundle under the key subTab, which survives recreation;
     * onCreateView reads it back with a default of 0.
     */
    public static MyBooksMainFragment newInstance(int subTab)
    {
        L.iT("TJMYBOOKS","MyBooksMainFragment newInstance");
        MyBooksMainFragment fragment = new MyBooksMainFragment();
        Bundle args = new Bundle();
        args.putInt("subTab", subTab);

        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        L.iT("TJMYBOOKS","MyBooksMainFragment onCreateView");


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.mybooksmain_fragment,
                container, false);


        Bundle args = getArguments();

        if(args != null)
            subTab = args.getInt("subTab", 0);

        // init runs on every view creation, so after a configuration change it adopts the children
        // the child FragmentManager restored instead of making duplicates.
        init(mView);
        return mView;

    }

    public int getCurrentFragment() {
        return currentFragment;
    }


    void showLoadingYourBooks()
    {
        // Alpha is set to 0 before the view becomes visible, so the container does not flash at
        // full opacity before the fade-in.
        loading_animation_container.setAlpha(0.0f);
        loading_animation_container.setVisibility(View.VISIBLE);
        // The empty listener matters: View.animate() returns the same ViewPropertyAnimator for
        // this view and its listener carries over to later animations. Replacing it here stops the
        // GONE callbacks set by hideLoadingYourBooks from firing when this fade-in ends.
        loading_animation_container.animate().alpha(1.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


    }

    void hideLoadingYourBooks()
    {
        // Visibility goes to GONE whether the fade ends or is cancelled, so the hidden container
        // stops taking layout space.
        loading_animation_container.animate().alpha(0.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loading_animation_container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        loading_animation_container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }


    /**
     * Static-image counterpart of handleButtonAnimations: the new tab's icon gets image 1 and the
     * previous tab's icon gets image 0. It does nothing when the tab did not change, and when
     * lastFragment is -1 only the new icon is set.
     */
    private void handleButtons()
    {
        if(lastFragment == currentFragment)
        {
            return;
        }

        if(currentFragment == CURRENT_LISTENS)
            current_listens_icon_view.setImageViewSrc(1);

        if(currentFragment == LIBRARY)
            library_icon.setImageViewSrc(1);


        if(currentFragment == WISHLISTS)
            wishlists_icon.setImageViewSrc(1);


        if(lastFragment == CURRENT_LISTENS)
            current_listens_icon_view.setImageViewSrc(0);

        if(lastFragment == LIBRARY)
            library_icon.setImageViewSrc(0);


        if(lastFragment == WISHLISTS)
            wishlists_icon.setImageViewSrc(0);

    }



    /**
     * Each range is played by seeking, resuming and attaching a one-shot update listener that
     * pauses the animation and removes itself once the animator's fraction reaches the range end.
     * Example, Library to Wishlists: lastFragment is 1 and currentFragment is 2, so the wishlists
     * icon starts at 0.2 and pauses at 0.53333336, while the library icon starts at 0.53333336 and
     * pauses at 1.0.
     */
    void handleButtonAnimations()
    {
        /*
        Progress markers for every icon:
            Selected = .2 to .53
            Unselected = .53 to 1.0
        The selected icon plays its selected range, the previously selected icon plays its unselected range.
        */

        if(lastFragment == currentFragment)
        {
            // A reselect lands here, so the icons keep their current frames.
            return;
        }

        L.iT("TJMYBOOKS","handleButtonAnimations");
        L.iT("TJMYBOOKS","currentFragment = " + currentFragment);
        L.iT("TJMYBOOKS","lastFragment = " + lastFragment);


        if(currentFragment == CURRENT_LISTENS)
        {
            // Max progress is set to the full length so playback is not clipped before the range
            // end.
            current_listens_icon_view.getLottieView().setMaxProgress(1.0f);
            current_listens_icon_view.getLottieView().setProgress(SELECTED_ANIMATION_START);
            current_listens_icon_view.getLottieView().resumeAnimation();

            current_listens_icon_view.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Checked on every frame; the first frame at or past the end pauses the icon
                    // there, and removing the listener stops it from acting again.
                    if(animation.getAnimatedFraction() >= SELECTED_ANIMATION_END) {
                        current_listens_icon_view.getLottieView().pauseAnimation();
                        current_listens_icon_view.getLottieView().removeUpdateListener(this);
                    }
                }
            });

        }


        // Same selected-range sequence as for Current Listens, applied to the library icon.
        if(currentFragment == LIBRARY)
        {
            library_icon.getLottieView().setMaxProgress(1.0f);
            library_icon.getLottieView().setProgress(SELECTED_ANIMATION_START);
            library_icon.getLottieView().resumeAnimation();

            library_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(animation.getAnimatedFraction() >= SELECTED_ANIMATION_END) {
                        library_icon.getLottieView().pauseAnimation();
                        library_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });

        }


        // Same selected-range sequence, applied to the wishlists icon.
        if(currentFragment == WISHLISTS)
        {
            wishlists_icon.getLottieView().setMaxProgress(1.0f);
            wishlists_icon.getLottieView().setProgress(SELECTED_ANIMATION_START);
            wishlists_icon.getLottieView().resumeAnimation();

            wishlists_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(animation.getAnimatedFraction() >= SELECTED_ANIMATION_END)
                    {
                        wishlists_icon.getLottieView().pauseAnimation();
                        wishlists_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });

        }



        if(lastFragment == CURRENT_LISTENS)
        {
                current_listens_icon_view.getLottieView().setMaxProgress(1.0f);
                // Dropping every listener first clears a selected-range listener that may still be
                // waiting from a quick earlier switch; seeking to 0.53333336 would trigger it and
                // pause this icon at the start of its unselected range.
                current_listens_icon_view.getLottieView().removeAllUpdateListeners();
                current_listens_icon_view.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
                current_listens_icon_view.getLottieView().resumeAnimation();

            current_listens_icon_view.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // With an end of 1.0 this pauses only once the animation reaches its last
                    // frame.
                    if(animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END)
                    {
                        current_listens_icon_view.getLottieView().pauseAnimation();
                        current_listens_icon_view.getLottieView().removeUpdateListener(this);
                    }
                }
            });

        }


        if(lastFragment == LIBRARY)
        {
                library_icon.getLottieView().setMaxProgress(1.0f);
                // Same reasoning as for Current Listens: a pending selected-range listener is
                // cleared before the unselected range plays.
                library_icon.getLottieView().removeAllUpdateListeners();
                library_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
                library_icon.getLottieView().resumeAnimation();

            library_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END)
                    {
                        library_icon.getLottieView().pauseAnimation();
                        library_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });

        }


        if(lastFragment == WISHLISTS)
        {
                wishlists_icon.getLottieView().setMaxProgress(1.0f);
                // Clears pending listeners on the wishlists icon for the same reason.
                wishlists_icon.getLottieView().removeAllUpdateListeners();
                wishlists_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
                wishlists_icon.getLottieView().resumeAnimation();

            wishlists_icon.getLottieView().addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(animation.getAnimatedFraction() >= UNSELECTED_ANIMATION_END)
                    {
                        wishlists_icon.getLottieView().pauseAnimation();
                        wishlists_icon.getLottieView().removeUpdateListener(this);
                    }
                }
            });

        }


    }





    /**
     * Switches to Current Listens. The first transaction detaches the shown tab and any other
     * added child, then attaches the target if it was detached or adds it if it was never added.
     * When the target is already added, this transaction is left uncommitted and the reselect
     * branch below takes over.
     */
    void currentListensButtonTapped()
    {

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The same fade resources serve as the enter, exit, pop-enter and pop-exit animations.
        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);


        // Detaches the tab being left, chosen by currentFragment before it changes below.
        detachPreviousFragment(ft);



        if(myBooksCurrentListensFragment == null)
        {
            myBooksCurrentListensFragment = MyBooksCurrentListensFragment.newInstance(null);
        }

        L.iT("TJMYBOOKS", "myBooksCurrentListensFragment isDetached = " + myBooksCurrentListensFragment.isDetached());
        L.iT("TJMYBOOKS", "myBooksCurrentListensFragment isAdded = " + myBooksCurrentListensFragment.isAdded());


        if(myBooksLibraryFragment != null && myBooksLibraryFragment.isAdded())
            ft.detach(myBooksLibraryFragment);

        if(myBooksWishlistsFragment != null && myBooksWishlistsFragment.isAdded())
            ft.detach(myBooksWishlistsFragment);

        if(myBooksCurrentListensFragment.isDetached())
        {
            ft.attach(myBooksCurrentListensFragment).commit();
        }
        else
        {
            if(!myBooksCurrentListensFragment.isAdded())
                ft.add(R.id.my_books_fragment_container, myBooksCurrentListensFragment, CURRENT_LISTENS_TAG).commit();

        }



        // Runs the committed transaction at once so fragment state is settled before the reselect
        // branch removes and re-adds.
        getChildFragmentManager().executePendingTransactions();

        // lastFragment has to be captured before currentFragment changes, because the reselect
        // test and the icon update both read the pair.
        lastFragment = currentFragment;

        currentFragment = CURRENT_LISTENS;

        // Tapping the already selected tab reloads it with a fresh fragment
        if(lastFragment == 0)
        {
            AudiobooksApp.getInstance().refreshCurrentListens();

            ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout,com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout);
            // commitNow removes the old instance at once, so afterwards only the new instance
            // holds CURRENT_LISTENS_TAG.
            ft.remove(myBooksCurrentListensFragment).commitNow();
            getChildFragmentManager().executePendingTransactions();

            myBooksCurrentListensFragment = null;
            // The field must point at the new instance so later taps, onResume and the forwarding
            // methods reach the fragment actually in the container.
            myBooksCurrentListensFragment = MyBooksCurrentListensFragment.newInstance(null);

            ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout,com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout);
            ft.add(R.id.my_books_fragment_container, myBooksCurrentListensFragment, CURRENT_LISTENS_TAG).commit();
            getChildFragmentManager().executePendingTransactions();
        }

        // Icons update after the pair is set. On a reselect both methods return at once because
        // lastFragment equals currentFragment.
        if(LottieAnimationViewWrapper.useLottie) {
            handleButtonAnimations();
        }
        else
        {
            handleButtons();
        }

    }


    /**
     * Switches to Library with the same sequence as currentListensButtonTapped. Before that, it
     * cancels requests through APIRequest under the name LibraryManager.
     */
    void libraryButtonTapped()
    {


        L.iT("TJMYBOOKS", "libraryButtonTapped");

        APIRequest.cancelRequests("LibraryManager");

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);


        detachPreviousFragment(ft);

        if(myBooksLibraryFragment == null)
        {
            myBooksLibraryFragment = MyBooksLibraryFragment.newInstance(null);
        }

        L.iT("TJMYBOOKS", "myBooksLibraryFragment isDetached = " + myBooksLibraryFragment.isDetached());
        L.iT("TJMYBOOKS", "myBooksLibraryFragment isAdded = " + myBooksLibraryFragment.isAdded());


        if(myBooksCurrentListensFragment != null && myBooksCurrentListensFragment.isAdded())
            ft.detach(myBooksCurrentListensFragment);

        if(myBooksWishlistsFragment != null && myBooksWishlistsFragment.isAdded())
            ft.detach(myBooksWishlistsFragment);

        // As for Current Listens: an already added Library leaves this transaction uncommitted,
        // and only the reselect branch changes the container.
        if(myBooksLibraryFragment.isDetached())
        {
            ft.attach(myBooksLibraryFragment).commit();
        }
        else
        {
            if(!myBooksLibraryFragment.isAdded())
                ft.add(R.id.my_books_fragment_container, myBooksLibraryFragment, LIBRARY_TAG).commit();

        }

        getChildFragmentManager().executePendingTransactions();

        lastFragment = currentFragment;

        currentFragment = LIBRARY;


        // 1 is LIBRARY, so this is the reselect case. The app refreshes the library with argument
        // false, and a new instance replaces the old one under LIBRARY_TAG.
        if(lastFragment == 1)
        {
            AudiobooksApp.getInstance().refreshLibrary(false);

            ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout,com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout);
            ft.remove(myBooksLibraryFragment).commitNow();
            getChildFragmentManager().executePendingTransactions();

            myBooksLibraryFragment = null;
            myBooksLibraryFragment = MyBooksLibraryFragment.newInstance(null);

            ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout,com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout);
            ft.add(R.id.my_books_fragment_container, myBooksLibraryFragment, LIBRARY_TAG).commit();
            getChildFragmentManager().executePendingTransactions();
        }

        if(LottieAnimationViewWrapper.useLottie) {
            handleButtonAnimations();
        }
        else
        {
            handleButtons();
        }

    }

    /**
     * Switches to Wishlists; it mirrors currentListensButtonTapped.
     */
    void wishlistButtonTapped()
    {

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        detachPreviousFragment(ft);

        if(myBooksWishlistsFragment == null) {
            myBooksWishlistsFragment = MyBooksWishlistsFragment.newInstance(null);
        }

        L.iT("TJMYBOOKS", "myBooksWishlistsFragment isDetached = " + myBooksWishlistsFragment.isDetached());
        L.iT("TJMYBOOKS", "myBooksWishlistsFragment isAdded = " + myBooksWishlistsFragment.isAdded());

        if(myBooksCurrentListensFragment != null && myBooksCurrentListensFragment.isAdded())
            ft.detach(myBooksCurrentListensFragment);

        if(myBooksLibraryFragment != null && myBooksLibraryFragment.isAdded())
            ft.detach(myBooksLibraryFragment);

        if(myBooksWishlistsFragment.isDetached())
        {
            ft.attach(myBooksWishlistsFragment).commit();
        }
        else
        {
            if(!myBooksWishlistsFragment.isAdded())
                ft.add(R.id.my_books_fragment_container, myBooksWishlistsFragment, WISHLISTS_TAG).commit();
        }

        getChildFragmentManager().executePendingTransactions();

        lastFragment = currentFragment;

        currentFragment = WISHLISTS;

        // 2 is WISHLISTS. On a reselect the app refreshes the wishlists with argument false and a
        // new instance is added under WISHLISTS_TAG.
        if(lastFragment == 2)
        {
            AudiobooksApp.getInstance().refreshWishlists(false);

            ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout,com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout);
            ft.remove(myBooksWishlistsFragment).commitNow();
            getChildFragmentManager().executePendingTransactions();

            myBooksWishlistsFragment = null;
            myBooksWishlistsFragment = MyBooksWishlistsFragment.newInstance(null);

            ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout,com.lanvedex.network.R.anim.fadein,com.lanvedex.network.R.anim.fadeout);
            ft.add(R.id.my_books_fragment_container, myBooksWishlistsFragment, WISHLISTS_TAG).commit();
            getChildFragmentManager().executePendingTransactions();
        }

        if(LottieAnimationViewWrapper.useLottie) {
            handleButtonAnimations();
        }
        else
        {
            handleButtons();
        }
    }


    /**
     * Slides the bottom panel up into view with the slide animation resource. The panel is made
     * visible before the animation starts so the first frame is drawn, and the start callback sets
     * it visible again.
     */
    void animateInBottomPanel()
    {
        bottom_panel_main.setVisibility(View.VISIBLE);

        Animation slideUpIn = AnimationUtils.loadAnimation(ContextHolder.getActivity(),com.lanvedex.androidapp.R.anim.my_books_bottom_panel_slide_animation);
        // A DecelerateInterpolator factor of 2 eases out more sharply than the default factor of
        // 1.
        slideUpIn.setInterpolator(new DecelerateInterpolator(2f));

        bottom_panel_main.startAnimation(slideUpIn);

        slideUpIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {

                bottom_panel_main.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    /**
     * Restores state after recreation. Each tag found in the child FragmentManager is adopted in
     * order Current Listens, Library, Wishlists. The last attached one found wins currentFragment, and
     * lastFragment is reset to -1 so the next tap runs a full icon transition.
     */
    void init(View view)
    {
        L.iT("TJMYBOOKS","MyBooksMainFragment init");


        my_books_fragment_container = (FrameLayout) view.findViewById(R.id.my_books_fragment_container);
        loading_animation_container = (LinearLayout)view.findViewById(R.id.loading_animation_container);


        bottom_panel_main = (RelativeLayout) view.findViewById(R.id.bottom_panel_main);



        // Current Listens is the fallback tab: when no child carries its tag, one is created and
        // added, and currentFragment keeps its initial CURRENT_LISTENS.
        Fragment fragment1 = getChildFragmentManager().findFragmentByTag(CURRENT_LISTENS_TAG);
        if(fragment1 != null)
        {
            L.iT("TJMYBOOKS","MyBooksCurrentListensFragment already exists");
            myBooksCurrentListensFragment = (MyBooksCurrentListensFragment)fragment1;
            currentFragment = CURRENT_LISTENS;
            lastFragment = -1;
        }
        else
        {
            L.iT("TJMYBOOKS","MyBooksCurrentListensFragment not found");
            myBooksCurrentListensFragment = MyBooksCurrentListensFragment.newInstance(null);
            getChildFragmentManager().beginTransaction().add(R.id.my_books_fragment_container, myBooksCurrentListensFragment, CURRENT_LISTENS_TAG).commit();
            // Executed at once so the child is in place before the lookups and view wiring that
            // follow.
            getChildFragmentManager().executePendingTransactions();
        }


        Fragment fragment2 = getChildFragmentManager().findFragmentByTag(LIBRARY_TAG);
        if(fragment2 != null)
        {
            L.iT("TJMYBOOKS","MyBooksLibraryFragment already exists");
            myBooksLibraryFragment = (MyBooksLibraryFragment)fragment2;
            // Only an attached Library claims currentFragment; a detached one is just adopted so
            // the tap handlers reuse it.
            if(!fragment2.isDetached())
                currentFragment = LIBRARY;
            lastFragment = -1;


            // A restored Library may be stale. refreshMyLibrary acts only when currentFragment
            // was just set to LIBRARY, i.e. when the restored Library is the attached tab.
            if(AudiobooksApp.getInstance().isLibraryRefreshNeeded())
            {
                // The icon views are looked up only further down, but this path does not touch
                // them: libraryButtonTapped sees lastFragment equal to currentFragment, so both
                // icon methods return early.
                refreshMyLibrary();
            }

        }
        else
            {
                L.iT("TJMYBOOKS","MyBooksLibraryFragment not found");
        }


        Fragment fragment3 = getChildFragmentManager().findFragmentByTag(WISHLISTS_TAG);
        if(fragment3 != null)
        {
            L.iT("TJMYBOOKS","MyBooksWishlistsFragment already exists");
            myBooksWishlistsFragment = (MyBooksWishlistsFragment)fragment3;
            // Wishlists is checked last, so when attached it overrides what the earlier checks
            // set.
            if(!fragment3.isDetached())
                currentFragment = WISHLISTS;
            lastFragment = -1;
        }
        else
            {
                L.iT("TJMYBOOKS","MyBooksWishlistsFragment not found");
        }


        {
            L.iT("TJMYBOOKS","currentFragment = " + currentFragment);
            L.iT("TJMYBOOKS","lastFragment = " + lastFragment);
        }


        loader_animation_view = (LottieAnimationView) view.findViewById(R.id.loader_animation_view);

        current_listens_icon_view = (LottieAnimationViewWrapper) view.findViewById(R.id.current_listens_icon);
        library_icon = (LottieAnimationViewWrapper) view.findViewById(R.id.library_icon);


        wishlists_icon = (LottieAnimationViewWrapper) view.findViewById(R.id.wishlists_icon);

        // Only the Current Listens wrapper is null-checked, so the other two wrappers must expose
        // the same kinds of view.
        if(current_listens_icon_view.getLottieView() != null) {
            current_listens_icon_view.getLottieView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentListensButtonTapped();
                }
            });

            library_icon.getLottieView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    libraryButtonTapped();
                }
            });

            wishlists_icon.getLottieView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wishlistButtonTapped();
                }
            });
        }

        // Image views get the same handlers, so a tap reaches the tab switch in whichever form the
        // wrappers expose.
        if(current_listens_icon_view.getImageView() != null) {
            current_listens_icon_view.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentListensButtonTapped();
                }
            });

            library_icon.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    libraryButtonTapped();
                }
            });

            wishlists_icon.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wishlistButtonTapped();
                }
            });
        }


        makeCall();


    }


    void makeCall()
    {
    }





    /**
     * Registers this fragment as the data-loaded callback on each child that exists. A child
     * created later, such as a reselect replacement, is not registered unless this runs again.
     */
    void setDataLoadedInterfaces()
    {
        if(myBooksCurrentListensFragment != null)
            myBooksCurrentListensFragment.setDataLoadedListener(this);

        if(myBooksLibraryFragment != null)
            myBooksLibraryFragment.setDataLoadedListener(this);

        if(myBooksWishlistsFragment != null)
            myBooksWishlistsFragment.setDataLoadedListener(this);

    }

    /**
     * Queues a detach on the caller's transaction for the tab that currentFragment names; the
     * caller commits. The field for that tab is set, because currentFragment only takes a tab's
     * value once that tab's fragment has been adopted or created.
     */
    void detachPreviousFragment(FragmentTransaction ft)
    {
        switch(currentFragment)
        {
            case CURRENT_LISTENS:
            {
                ft.detach(myBooksCurrentListensFragment);
                break;
            }
            case LIBRARY:
            {
                ft.detach(myBooksLibraryFragment);
                break;
            }
            case WISHLISTS:
            {
                ft.detach(myBooksWishlistsFragment);
                break;
            }
        }
    }

    /**
     * Reads the live value, unlike bottomPanelTopY, which changes only on layout passes while
     * resumed.
     */
    public int getPanelTop()
    {
        return bottom_panel_main.getTop();
    }

    @Override
    public void onResume() {
        super.onResume();



        L.iT("TJMYBOOKS","MyBooksMainFragment onResume");
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.my_books));


        // The checks run in the order Current Listens, Library, Wishlists, so if more than one
        // child has a view, the last one sets the icons and currentFragment. The shown icon rests
        // at 0.53333336, the end of its selected range, and the others at 1.0, the end of the
        // unselected range.
        if(LottieAnimationViewWrapper.useLottie) {

            if(myBooksCurrentListensFragment != null && myBooksCurrentListensFragment.getView() != null)
            {
                L.iT("TJMYBOOKS","myBooksCurrentListensFragment view not null");

                current_listens_icon_view.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
                library_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                wishlists_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                currentFragment = CURRENT_LISTENS;

            }

            if(myBooksLibraryFragment != null && myBooksLibraryFragment.getView() != null)
            {
                L.iT("TJMYBOOKS","myBooksLibraryFragment view not null");

                current_listens_icon_view.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                library_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
                wishlists_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                currentFragment = LIBRARY;

            }

            if(myBooksWishlistsFragment != null && myBooksWishlistsFragment.getView() != null)
            {
                L.iT("TJMYBOOKS","myBooksWishlistsFragment view not null");

                current_listens_icon_view.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                library_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_END);
                wishlists_icon.getLottieView().setProgress(UNSELECTED_ANIMATION_START);
                currentFragment = WISHLISTS;
            }

            // Speed 1.0 plays forward, so resumeAnimation moves progress toward the range ends
            // that the update listeners wait for.
            current_listens_icon_view.getLottieView().setSpeed(1.0f);
            library_icon.getLottieView().setSpeed(1.0f);
            wishlists_icon.getLottieView().setSpeed(1.0f);
        }
        else
        {

            // Same choice of icons as the Lottie branch, but currentFragment is left unchanged
            // here.
            if(myBooksCurrentListensFragment != null && myBooksCurrentListensFragment.getView() != null)
            {
                current_listens_icon_view.setImageViewSrc(1);
                library_icon.setImageViewSrc(0);
                wishlists_icon.setImageViewSrc(0);

            }

            if(myBooksLibraryFragment != null && myBooksLibraryFragment.getView() != null)
            {
                current_listens_icon_view.setImageViewSrc(0);
                library_icon.setImageViewSrc(1);
                wishlists_icon.setImageViewSrc(0);

            }

            if(myBooksWishlistsFragment != null && myBooksWishlistsFragment.getView() != null)
            {
                current_listens_icon_view.setImageViewSrc(0);
                library_icon.setImageViewSrc(0);
                wishlists_icon.setImageViewSrc(1);
            }


        }


        // The value is read now and again after every layout pass, because getTop() is 0 before
        // the first layout. This listener is added on every resume and removed on pause.
        bottomPanelTopY = bottom_panel_main.getTop();

        bottom_panel_main.getViewTreeObserver()
                .addOnGlobalLayoutListener(bottomPanelLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        bottomPanelTopY = bottom_panel_main.getTop();


                    }
                });


        // An empty handler makes the panel consume taps so they do not reach views beneath it.
        bottom_panel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //block clicks
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check and reset make a second onPause, or one with no onResume before it, do
        // nothing.
        if(bottomPanelLayoutListener != null)
        {
            bottom_panel_main.getViewTreeObserver().removeOnGlobalLayoutListener(bottomPanelLayoutListener);
            bottomPanelLayoutListener = null;
        }

    }






    @Override
    public void dataLoading(String tag) {

    }


    @Override
    public void dataLoaded(String sourceTag) {


    }






    /**
     * Rebuilds Wishlists only when it is the shown tab: calling the tap handler with
     * currentFragment already WISHLISTS sets lastFragment to 2, which takes the reselect branch.
     */
    public void refreshWishLists()
    {
        if(currentFragment == WISHLISTS)
        {
            wishlistButtonTapped();
        }

    }

    /**
     * Reloads Current Listens only when it is shown, through the reselect branch of its tap
     * handler.
     */
    public void refreshCurrentListens()
    {
        if(currentFragment == CURRENT_LISTENS)
        {
            currentListensButtonTapped();
        }

    }

    /**
     * Reloads Library only when it is shown; the tap handler's reselect branch cancels
     * LibraryManager requests and swaps in a new instance.
     */
    public void refreshMyLibrary()
    {
        if(currentFragment == LIBRARY)
        {
            libraryButtonTapped();
        }

    }



    /**
     * Forwards the connection state only to children with a view; a detached child's view is
     * destroyed, so hidden tabs are skipped.
     */
    public void networkStatusUpdate(boolean isConnected)
    {
        if(myBooksCurrentListensFragment != null && myBooksCurrentListensFragment.getView() != null)
        {
            myBooksCurrentListensFragment.networkStatusUpdate(isConnected);
        }


        if(myBooksLibraryFragment != null && myBooksLibraryFragment.getView() != null)
        {
            myBooksLibraryFragment.networkStatusUpdate(isConnected);
        }

        if(myBooksWishlistsFragment != null && myBooksWishlistsFragment.getView() != null)
        {
            myBooksWishlistsFragment.networkStatusUpdate(isConnected);
        }

    }

    public void resetModalInLibrary(boolean isLandingSetup)
    {


        // The call is dropped when Library has no view, as while another tab is shown.
        if(myBooksLibraryFragment != null && myBooksLibraryFragment.getView() != null)
        {
            myBooksLibraryFragment.resetModalInLibrary(isLandingSetup);
        }
    }

}
