/*
 * Hosts the app's fragments and drives search, a "loading more results" banner and per-menu
 * fragment navigation. Navigation keeps a map from menu name to a stack of fragment tags.
 * addFragment detaches the top fragment of the previous or current stack, then clears, trims,
 * reuses or pushes onto the current menu's stack, and commits one transaction synchronously. Flags
 * such as menuSelectRequest, nextFragmentIsADeepLink, loadingFromSavedInstance and isNewSearch are
 * set by other methods before addFragment runs, and addFragment reads them and resets some of
 * them. The reset methods empty one named stack and remove its fragments in a single commit.
 */
package com.lanvedex.androidapp.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.RVSearchFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.utils.DetailsTransition;
import com.lanvedex.androidapp.views.SearchTextView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.model.UnlimitedProduct;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Implements the callback interfaces of the player controllers, fragments, alerts, casting and the
 * connection and navigation SDKs, so each of them calls back into this one activity.
 */
public class ParentActivity extends AppCompatActivity implements
        MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface,
        Alerts.AlertsInterface,
        MediaPlayerFragmentListener,
        MediaPlayerFragmentListenerPodcast,
        ParentActivityListener,
        CarouselFragmentListener,
        YourBooksFragmentListener,
        MyBooksFragmentListener,
        FeaturedBooksFragmentListener,
        RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener,
        WriteAReviewFragmentListener,
        AudiobooksFragment.AudiobookFragmentListener,
        CastInterface,
        WazeSdkCallback,
        WazeAudioSdk.NavigationListener,
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener
{

    AudiobooksApp app;

    // Data
    protected SearchTextView mTextSearchView;
    /**
     * Index into serverSortOptionsSearchSortIds that picks the sort used by
     * performSearchForCorporateAccount.
     */
    private int currentSortSearchOption;

    /**
     * When true, the next addFragment in the SIGNUP menu removes the whole sign-up stack even if
     * the tags match, then sets this back to false.
     */
    private boolean updateSignUpInfo;

    /**
     * True when the add comes from choosing a menu item. addFragment then detaches the previous
     * menu's top fragment, and sets this back to false once the current stack is non-empty.
     */
    private boolean menuSelectRequest;
    /**
     * One-shot flag: the next fragment added is marked as a deep link and the flag is cleared.
     */
    boolean nextFragmentIsADeepLink;
    /**
     * While true, re-selecting the same menu takes the different-menu path, which sets this back
     * to false.
     */
    private boolean loadingFromSavedInstance;
    /**
     * Set by performSearch. When the same menu is re-selected, it makes addFragment remove the
     * whole stack instead of returning to the entry fragment.
     */
    private boolean isNewSearch;
    /**
     * currentMenu and previousMenu are keys into backStacks. previousMenu stays null until the
     * first addFragment copies currentMenu into it.
     */
    private String currentMenu;
    private String previousMenu;
    /**
     * Maps a MenuType's toString() to a stack of fragment tags. The top tag is the fragment that
     * addFragment detaches or re-adds.
     */
    private HashMap<String, Stack<String>> backStacks;

    /**
     * Inflated once, on the first displayMoreResults call, and bound to the spinner found then.
     * Later calls only restart it.
     */
    private AnimatorSet spinnerRotationSet;
    /**
     * Holds the newest search fragment softly, so the garbage collector may reclaim it under
     * memory pressure.
     */
    private SoftReference<RVSearchFragment> rVSearchFragmentReference;
    private ArrayList<String> serverSortOptionsSearchSortIds;


    /**
     * Hides popups and sanitizes the term, then shows it in the search box. If the term is not
     * blank, it builds a new search fragment, switches to the SEARCH menu and adds the fragment
     * under the tag "SEARCH". A null sanitized term adds nothing and shows no toast.
     */
    public void performSearch(String searchTerm, String sort) {

        hidePopupViews();

        searchTerm = sanitizeString(searchTerm);

        L.iT("TJSORT", "performSearch, searchTerm = " + searchTerm + " , sort = " +sort);

        if ( mTextSearchView != null ) {
            mTextSearchView.setText(searchTerm);
        } // end if ( mTextSearchView != null )

        if ( searchTerm != null ) {

            // A whitespace-only term such as "   " counts as empty: the user gets a toast and the
            // method returns before any fragment is built.
            if ( searchTerm.trim().equals("") ) {

                Toast.makeText(AudiobooksApp.getAppInstance(),getString(com.lanvedex.androidapp.R.string.enter_search_term),Toast.LENGTH_LONG).show();
                return;
            }

            RVSearchFragment rVSearchFragment = RVSearchFragment.newInstance(searchTerm,sort,false);
            rVSearchFragmentReference = new SoftReference<RVSearchFragment>(rVSearchFragment);
            setMenu(AppConstants.MenuType.SEARCH);
            // Must be set before addFragment, so that re-selecting SEARCH replaces the whole stack
            // with this fragment.
            isNewSearch = true;
            addFragment(rVSearchFragment, "SEARCH");

        } // end if ( searchTerm != null )

    } // end public void performSearch(String searchTerm, String sort)

    /**
     * Unlike performSearch, this does not hide popups, update the search box, change the menu or
     * set isNewSearch. It passes true as the fragment's third argument.
     */
    public void performSearchForCorporateAccount(String searchTerm) {

        searchTerm = sanitizeString(searchTerm);

        // Precondition: the list is filled and the index is in range. For example, with ids
        // ["relevance","title"] and index 1, the sort is "title"; an index of 2 would make get
        // throw.
        final String sort = serverSortOptionsSearchSortIds.get(currentSortSearchOption);

        L.iT("TJSORT", "performSearchForCorporateAccount, searchTerm = " + searchTerm + " , sort = " +sort);

        if ( searchTerm != null ) {

            if ( searchTerm.trim().equals("") ) {

                Toast.makeText(AudiobooksApp.getAppInstance(),getString(com.lanvedex.androidapp.R.string.enter_search_term),Toast.LENGTH_LONG).show();
                return;
            }

            RVSearchFragment rVSearchFragment = RVSearchFragment.newInstance(searchTerm,sort,true);
            addFragment(rVSearchFragment);

        } // end if ( searchTerm != null )

    } // end public void performSearchForCorporateAccount(String searchTerm)

    /**
     * Shows the banner with the count, fades it in, tints the spinner by podcast type and starts
     * the spinner's rotation. hideMoreResults reverses this.
     */
    @Override
    public void displayMoreResults(int numberOfMoreResults, boolean isMoreResults, PodcastType podcastType) {

        final View moreResultsView = findViewById(com.lanvedex.androidapp.app.R.id.layout_loading_more_results);

        // Adds 100dp of bottom padding only when the user is logged in and there are more results.
        // In every other case the padding is zero.
        if (AudiobooksApp.getAppInstance().isLoggedIn() && isMoreResults) {
            moreResultsView.setPadding(0,0,0, ImageHelper.dpToPx(100));
        } else {
            moreResultsView.setPadding(0,0,0, 0);
        }

        FontTextView txtLoadingResults = (FontTextView)findViewById(com.lanvedex.androidapp.app.R.id.txt_loading_results);
        // The text is the loading string, the count and a space, then the more-results string. For
        // a count of 25, that is the loading text followed by "25" and the more-results text.
        txtLoadingResults.setText(getString(com.lanvedex.network.R.string.loading_wihout_dotdotdot) + numberOfMoreResults + " " + getString(com.lanvedex.network.R.string.more_results));

        // The view becomes visible when the fade starts. The fade runs from its current alpha,
        // which is 0 after hideMoreResults, up to 1.
        moreResultsView.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                moreResultsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();

        ImageView spinner = (ImageView)findViewById(com.lanvedex.network.R.id.img_loading_animation);
        // With no more results the tint is removed. Otherwise each listed type sets its colour,
        // and any other type keeps whatever filter the spinner already had.
        if (!isMoreResults) {
            spinner.clearColorFilter();
        } else {
            switch (podcastType) {
                case REGULAR:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.podcast_b4));
                    break;
                case SLEEP:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_e));
                    break;
                case NEWS:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.news_e));
                    break;
                case MAGAZINES:
                    spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.magazines_d));
                    break;
                default:
                    break;
            }
        }
        spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange_small);

        // Inflated from the application context once. The target is set only here, so later calls
        // rotate the spinner found on the first call.
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getAppInstance(), com.lanvedex.network.R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(spinner);
        }
        spinnerRotationSet.start();
    } // end public void displayMoreResults

    /**
     * Defaults to REGULAR, so a call with isMoreResults true gets the regular podcast tint.
     */
    @Override
    public void displayMoreResults(int numberOfMoreResults, boolean isMoreResults) {
        displayMoreResults(numberOfMoreResults, isMoreResults, PodcastType.REGULAR);
    }

    /**
     * Acts only when the banner exists and is visible. It ends the rotation and fades the banner
     * to alpha 0.
     */
    @Override
    public void hideMoreResults() {

        final LinearLayout moreResultsView = (LinearLayout)findViewById(com.lanvedex.androidapp.app.R.id.layout_loading_more_results);

        if ( ( moreResultsView != null ) && ( moreResultsView.getVisibility() == View.VISIBLE) ) {

            // runOnUiThread runs the body at once on the UI thread and posts it from any other
            // thread, so callers on any thread may use this method.
            this.runOnUiThread(new Runnable() {
                public void run() {

                    spinnerRotationSet.end();

                    moreResultsView.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            moreResultsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // Setting GONE on cancel too means an interrupted fade never leaves
                            // the banner invisible but still taking space.
                            moreResultsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                } // end public void run()
            }); // end this.runOnUiThread

        } // end     if ( ( moreResultsView != null ) && ( moreResultsView.getVisibility() == View.VISIBLE) )
    } // end public void hideMoreResults()


    /**
     * addFragment uses this for tags containing SIGNUP and the pan mode below for all other tags.
     */
    public void setLayoutToReizeOnShowKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setLayoutToPanOnShowKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Pops every tag of the recommendations stack and removes those fragments in one synchronous
     * commit. If the stack is empty or missing, the begun transaction is never committed, so
     * nothing changes.
     */
    public void resetRecommendationsNavigation() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Stack<String> myRecommendationStack = backStacks.get(AppConstants.MenuType.MY_RECOMMENDATIONS.toString());

        if (myRecommendationStack != null) {
            L.iT("TJREC", "myRecommendationStack.size() = " + myRecommendationStack.size());
            if (myRecommendationStack.size() == 0) {
                return;
            }
            L.iT("TJREC", "removing now");

            while (myRecommendationStack.size() > 0) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(myRecommendationStack.pop()));
            }
            transaction.commitNow();
        } else {
            L.iT("TJREC", "is null");
        }
    }

    /**
     * Both wrappers pass the menu's toString(), the same key addFragment uses in backStacks.
     */
    public void resetMyBooks() {
        resetStack(AppConstants.MenuType.MY_BOOKS.toString());
    }

    public void resetMyPodcast() {
        resetStack(AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString());
    }

    /**
     * Example: the stack [home, detail, reviews] pops reviews, then detail, then home, and removes
     * all three in one commit. The stack is left empty, so the next addFragment for that menu
     * takes the empty-stack path.
     */
    public void resetStack(String stackName) {
        L.iT("TJNAV", "reseting " + stackName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Stack<String> stack = backStacks.get(stackName);

        if (stack != null) {
            L.iT("TJREC", stackName + ".size() = " + stack.size());
            if (stack.size() == 0) {
                return;
            }
            L.iT("TJREC", "removing now");

            while (stack.size() > 0) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(stack.pop()));
            }
            transaction.commitNow();
        } else {
            L.iT("TJREC", "is null");
        }
    }

    /**
     * Returns silently if the activity is destroyed or finishing, or if its state is already
     * saved. In that case the fragment is dropped and flags such as nextFragmentIsADeepLink stay
     * set for the next call.
     */
    public void addFragment(AudiobooksFragment fragment, String tag, boolean isEntryPoint, View view, String transitionId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.isDestroyed()) {
                return;
            }
        }

        if (this.isFinishing()) {
            return;
        }

        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }

        // A tag containing SIGNUP, for example "SIGNUP_EMAIL", makes the window resize for the
        // keyboard. Any other tag, or a null tag, makes it pan.
        if (tag != null ) {
            if (!tag.contains("SIGNUP")) {
                setLayoutToPanOnShowKeyboard();
            } else {
                setLayoutToReizeOnShowKeyboard();
            }

        } else {
            setLayoutToPanOnShowKeyboard();
        }

        L.iT("TJNAV","\naddFragment");
        L.iT("TJNAV","fragment.getTitle() = " + fragment.getTitle());
        L.iT("TJNAV","currentMenu = " + currentMenu);
        L.iT("TJNAV","previousMenu = " + previousMenu);
        L.iT("TJNAV","menuSelectRequest = " + menuSelectRequest);

        if (nextFragmentIsADeepLink) {
            fragment.setIsADeepLink(true);
            nextFragmentIsADeepLink = false;
        }

        // Resets sort, banner, drawers, menu items and the search view before every navigation,
        // and hides the more-results banner.
        resetCurrentSort();
        setUnlimitedBannerVisibility(false);
        closeMenuDrawer();
        closePlayerDrawer();
        setLoggedInMenuItems();
        collapseSearchView();

        highlightMenuItem(fragment.getMenu());

        getSupportFragmentManager();
        hideMoreResults();

        trackScreen(fragment.getTitle());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reordering lets the fragment manager combine the detach, remove and add operations below
        // into one change.
        transaction.setReorderingAllowed(true);

        // Re-selecting SEARCH trims the stack to its entry. For example, [S0,S1,S2] removes S2 and
        // S1 and keeps S0.
        if (currentMenu.equals(AppConstants.MenuType.SEARCH.toString()) && menuSelectRequest) {
            Stack<String> backStack = backStacks.get(currentMenu);
            while (backStack.size() > 1) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(backStack.pop()));
            }
        }

        // The sign-up stack is removed when the top tag does not contain the new tag, or when
        // updateSignUpInfo is set. With top "SIGNUP_EMAIL", a new tag "SIGNUP_PLAN" clears the
        // stack, while "SIGNUP" keeps it.
        if (currentMenu.equals(AppConstants.MenuType.SIGNUP.toString())) {

            Stack<String> backStack = backStacks.get(currentMenu);

            if (backStack.size() > 0) {

                Fragment currentSignUpFragment = getSupportFragmentManager().findFragmentByTag(backStack.peek());
                if ((currentSignUpFragment.getTag() != null && tag != null && !currentSignUpFragment.getTag().contains(tag)) || updateSignUpInfo) {
                    updateSignUpInfo = false;
                    while (backStack.size() > 0) {
                        transaction.remove(getSupportFragmentManager().findFragmentByTag(backStack.pop()));
                    }
                }
            }
        }


        // Precondition: backStacks has an entry for currentMenu, because the log call below
        // dereferences it.
        Stack<String> backStack = backStacks.get(currentMenu);
        L.iT("TJNAV","backStack = " + backStack.toString());


        // Reaching an unlimited genres tag without a menu selection switches to
        // UNLIMITED_BOOK_CLUBS and empties that stack. clear() drops only the tags; no fragment is
        // removed here.
        if (!currentMenu.equals(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.toString())) {
            if (!menuSelectRequest && tag != null && (tag.contains("UNLIMITED_GENRES_FRAGMENT") || tag.contains("UNLTD_GENRES_FRAGMENT"))) {
                setMenu(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS);
                highlightMenuItem(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS);
                backStack = backStacks.get(currentMenu);
                backStack.clear();
            }
        } else if (currentMenu.equals(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.toString())) {
            // Inside UNLIMITED_BOOK_CLUBS, a logged-in user with an active product whose top tag
            // is a genres fragment gets an emptied stack, so the new fragment becomes the entry.
            UnlimitedProduct t = UnlimitedProductsHelper.getInstance().getActiveProduct();
            if (AudiobooksApp.getAppInstance().isLoggedIn() &&
                    t != null &&
                    backStack.size() > 0 &&
                    backStack.peek().contains("UNLIMITED_GENRES_FRAGMENT")) {

                backStack.clear();
            }
        }

        // The four animations are for enter, exit, pop enter and pop exit.
        transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

        // On the first navigation previousMenu is still null.
        boolean isInitialMenu = false;
        // On the first call the previous menu is taken to be the current one, and isInitialMenu
        // forces a fresh add further down.
        if (previousMenu == null) {
            previousMenu = currentMenu;
            isInitialMenu = true;
        }

        Stack<String> previousBackStack = backStacks.get(previousMenu);
        L.iT("TJNAV","previousBackStack = " + previousBackStack.toString());

        // Detach previous fragment.
        if (previousBackStack.size() > 0 && menuSelectRequest) {

            // A menu selection detaches the top fragment of the previous menu. Detaching keeps the
            // fragment in the manager, so it can be re-added when that menu is chosen again.
            String fragmentTagToDetach = previousBackStack.peek();

            L.iT("TJNAV","1 detaching fragment " + fragmentTagToDetach + " from  = " + previousMenu);
            transaction.detach(getSupportFragmentManager().findFragmentByTag(fragmentTagToDetach));

        } else if (!menuSelectRequest && backStack.size() > 0) {

            // Navigation inside one menu detaches the current top fragment before the new one is
            // pushed.
            String fragmentTagToDetach = backStack.peek();
            L.iT("TJNAV","2 detaching fragment " + fragmentTagToDetach + " from  = " + currentMenu);
            transaction.detach(getSupportFragmentManager().findFragmentByTag(fragmentTagToDetach));
        }
        L.iT("TJNAV","not detaching from = " + previousMenu);

        if (backStack == null || backStack.size() < 1) {

            L.iT("TJNAV","backstack is null or empty");
            // An empty stack means the fragment is handed to the six-argument overload as a fresh
            // add (true, false).
            addFragment(fragment,tag,backStack, transaction,true,false);

        } else {

            if (menuSelectRequest) {

                L.iT("TJNAV","menuSelectRequest = " + menuSelectRequest);
                // The selection flag is consumed here, so only the first add after a menu tap is
                // treated as a selection.
                menuSelectRequest = false;

                if (previousMenu.equals(currentMenu) && !loadingFromSavedInstance ) {

                    L.iT("TJNAV","same menu");

                    // For a new search or MY_PROFILE, every fragment in the stack is removed and
                    // the new one is added. This branch commits and returns itself, so it repeats
                    // the shared-element step and skips the commit below.
                    if (isNewSearch || currentMenu.equals(AppConstants.MenuType.MY_PROFILE.toString())) {

                        backStack.size();
                        while (backStack.size() > 0) {
                            transaction.remove(getSupportFragmentManager().findFragmentByTag(backStack.pop()));
                        }
                        backStack.clear();

                        // A fragment that is neither added nor detached is new and goes in as
                        // (false, false). An existing one goes in as (false, true).
                        if (!fragment.isAdded() && !fragment.isDetached()) {
                            // Creating a new instance of search fragment on a new Search.
                            addFragment(fragment,tag,backStack, transaction,false,false);
                        } else {
                            addFragment(fragment,tag,backStack, transaction,false,true);
                        }

                        if (AnimationHelper.showSharedTransition() && view != null && transitionId != null) {
                            fragment.setSharedElementEnterTransition(new DetailsTransition());

                            transaction.addSharedElement(view, transitionId);
                        }

                        transaction.commitNow();

                        return;
                    } else {
                        // Already at the entry fragment: the method returns without committing, so
                        // the detach queued above is dropped.
                        if(backStack.size() == 1){
                            L.iT("TJNAV","entry point, returning");
                            return;
                        }

                        // Remove every fragment above the entry point, then clear the stack.
                        while (backStack.size() > 1) {
                            L.iT("TJNAV","REMOVING fragment " + backStack.peek() + " from  = " + currentMenu);
                            // Each removal is committed in its own transaction, with state loss
                            // allowed, apart from the main transaction. For [E, A, B], B and then
                            // A are removed. clear() then drops E's tag, but E stays in the
                            // manager.
                            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(backStack.pop())).commitNowAllowingStateLoss();
                        }
                        backStack.clear();
                    }

                    L.iT("TJNAV","fragment.isAdded() = " + fragment.isAdded());
                    L.iT("TJNAV","fragment.isDetached() = " + fragment.isDetached());

                    // On the very first navigation the fragment is always added as new.
                    if (!isInitialMenu) {

                        if (!fragment.isAdded() && !fragment.isDetached()) {
                            addFragment(fragment,tag,backStack, transaction,true,false);
                        } else {
                            addFragment(fragment,tag,backStack, transaction,false,true);
                        }


                    } else {
                        addFragment(fragment,tag,backStack, transaction,true,false);
                    }

                } else {

                    // Different menu.
                    loadingFromSavedInstance = false;

                    L.iT("TJNAV","different menu");

                    if (backStack.size() < 1) {
                        L.iT("TJNAV","nothing to pop");
                        addFragment(fragment,tag,backStack, transaction,true,false);

                    } else {

                        // The popped tag's fragment is looked up and re-added even if the lookup
                        // returned null, which is only logged.
                        String popTag = backStack.pop();
                        AudiobooksFragment fragmentFromBackStack = (AudiobooksFragment)getSupportFragmentManager().findFragmentByTag(popTag);

                        L.iT("TJNAV","popped a fragment from " + currentMenu);
                        if (fragmentFromBackStack == null) {
                            L.iT("TJNAV","popped fragment is null!");
                        }

                        addFragment(fragmentFromBackStack,popTag,backStack, transaction,false,true);

                    }
                } // end else {  different menu

            } else {

                L.iT("TJNAV","just traverse in the same menu");

                // Plain navigation inside the menu pushes the fragment as a fresh add.
                addFragment(fragment,tag,backStack, transaction,true,false);
            }
        } // end else {


        // Shared-element transitions are used only when animations allow them and both the view
        // and the transition id are given.
        if (AnimationHelper.showSharedTransition() && view != null && transitionId != null) {
            fragment.setSharedElementEnterTransition(new DetailsTransition());

            transaction.addSharedElement(view, transitionId);
        }

        // commitNow runs synchronously, so the fragment list read below already reflects this
        // navigation.
        if (!isFinishing()) {
            transaction.commitNow();
        }

        // Logs the state of every AudiobooksFragment that is still held by the manager.
        List<Fragment> res = getSupportFragmentManager().getFragments();
        L.iT("TJADDFRAG", "fragments.size() = " + res.size());
        for (Fragment fra : res) {

            if (fra instanceof AudiobooksFragment) {
                AudiobooksFragment book = (AudiobooksFragment)fra;
                L.iT("TJADDFRAG","\ngetTitle = " + book.getTitle());
                L.iT("TJADDFRAG","isAdded = " + book.isAdded());
                L.iT("TJADDFRAG","isDetached = " + book.isDetached());
                L.iT("TJADDFRAG","isHidden = " + book.isHidden());
                L.iT("TJADDFRAG","isVisible = " + book.isVisible());
                L.iT("TJADDFRAG","isResumed = " + book.isResumed());
            }

        }

    }

    /**
     * Same as the full version but with no shared-element transition.
     */
    public void addFragment(AudiobooksFragment fragment, String tag, boolean isEntryPoint) {
        addFragment(fragment, tag, isEntryPoint, null, null);
    }


} // end public class ParentActivity extends AppCompatActivity implements
