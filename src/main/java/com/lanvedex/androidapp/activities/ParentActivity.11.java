/*
 * Hosts the app's screens as AudiobooksFragment instances in one container, with a separate stack
 * of fragment tags for each menu in backStacks; the stack used on back is the one for currentMenu.
 * The show and display methods build a fragment, first recording browse state such as the genre
 * id, list category id or action URL, then hand it to addFragment. addFragment adds or attaches
 * the fragment in a caller-supplied transaction and pushes its tag. onBackPressed checks, in
 * order: overlays, the drawer, the expanded player, profile edit mode, deep links, the fragment's
 * own back handler, and finally a stack pop or a double-press exit.
 */
package com.lanvedex.androidapp.activities;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.BOGOFragment;
import com.lanvedex.androidapp.fragments.BundleFragment;
import com.lanvedex.androidapp.fragments.DiscoverGenresFragment;
import com.lanvedex.androidapp.fragments.DiscoverSearchResultsFragment;
import com.lanvedex.androidapp.fragments.ForgotPasswordFragment;
import com.lanvedex.androidapp.fragments.LoginFragment;
import com.lanvedex.androidapp.fragments.PodcastCollapsingFragment;
import com.lanvedex.androidapp.fragments.PodcsatCommonGenrePageFragment;
import com.lanvedex.androidapp.fragments.PremiumUpSellFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.SleepGenrePageFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.model.Promotion;
import com.lanvedex.androidapp.views.MyProfileMyInfoFragment;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.CarouselFragmentV2;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.fragments.RVBrowseBooksFragmentV2;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.FragmentOnBackPressed;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.CommonPodcastGenre;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastGenre;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.model.SleepGenre;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.UUID;

/**
 * The activity implements the listener interfaces of its fragments, the media players, casting and
 * the car and navigation SDKs, so each of them can call back into this single host.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface, Alerts.AlertsInterface,
        MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast,
        ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener,
        FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener

{
    /**
     * -1 means no genre: displayBrowseFragment passes -1, and getGenreid reports it as 0.
     */
    private int genreId;
    /**
     * The category id and action URL of the book list being shown. Several show methods overwrite
     * them before building a list fragment, and actuallySetBookGenreId sets both directly.
     */
    private int mBookListCategoryID;
    private String mBookListActionUrl;
    /**
     * The fragment most recently passed to addFragment. onBackPressed reads its isADeepLink flag
     * to decide whether to clear the whole stack.
     */
    AudiobooksFragment currentFragment;
    /**
     * Server sort ids indexed by currentSortBrowseOption. Each new browse list gets the selected
     * entry, so the index must be within the list's bounds.
     */
    private ArrayList<String> serverSortOptionsBrowseSortIds;
    private int currentSortBrowseOption;
    /**
     * Both flags are cleared on every addFragment call.
     */
    private boolean menuSelectRequest;
    private boolean isNewSearch;
    /**
     * Set by the first back press at a menu root and cleared by a timer 2000 ms later. A second
     * press inside that window leaves through super.onBackPressed.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * While the flag is set and the tag is non-null, back returns the MyProfileMyInfoFragment with
     * this tag to its view page instead of navigating.
     */
    boolean isMyInfoEditEnabled;
    String myInfoTabFragmentTag;
    boolean isShowingContextMenu;

    /**
     * Maps a menu name to the stack of fragment tags opened under that menu. The top tag is the
     * fragment currently on screen.
     */
    private HashMap<String, Stack<String>> backStacks;
    private DrawerLayout mDrawerLayout;
    private ScrollView mMenuLayout;

    SlidingUpPanelLayout slidingLayout;
    /**
     * When set, a back press at the root of the FREE_BOOKS menu goes to the browse menu once
     * instead of starting the exit sequence.
     */
    private boolean freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu;
    /**
     * Key into backStacks that selects which stack onBackPressed pops.
     */
    private String currentMenu;

    /**
     * Matches by substring, so any tag that contains one of these names keeps its plain form. All
     * other tags get a random UUID suffix in addFragment. The tag must not be null; addFragment
     * swaps null for an empty string before calling this.
     */
    boolean isTheMenuToBeTaggedWIthoutUID(String tag)
    {
        return tag.contains(AppConstants.MenuType.FEATURED.toString()) ||
                tag.contains(AppConstants.MenuType.BROWSE.toString()) ||
                tag.contains(AppConstants.MenuType.MY_BOOKS.toString()) ||
                tag.contains("UNLIMITED_GENRES_FRAGMENT") ||
                tag.contains(AppConstants.MenuType.SEARCH.toString()) ||
                tag.contains(AppConstants.MenuType.CUSTOMER_SERVICE.toString()) ||
                tag.contains(AppConstants.MenuType.PODCASTS_MY_EPISODES.toString()) ||
                tag.contains(AppConstants.MenuType.PODCASTS_MY_PLAYLIST.toString()) ||
                tag.contains(AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString()) ||
                tag.contains(AppConstants.MenuType.PODCASTS_DISCOVER.toString()) ||
                tag.contains(AppConstants.MenuType.SLEEP_MY_JOURNEY.toString()) ||
                tag.contains(AppConstants.MenuType.SLEEP_MY_EPISODES.toString()) ||
                tag.contains(AppConstants.MenuType.SLEEP_DISCOVER.toString()) ||
                tag.contains(AppConstants.MenuType.NEWS_PLAYLIST.toString()) ||
                tag.contains(AppConstants.MenuType.NEWS_MY_EPISODES.toString()) ||
                tag.contains(AppConstants.MenuType.NEWS_DISCOVER.toString()) ||
                tag.contains(AppConstants.MenuType.MAGAZINES_PLAYLIST.toString()) ||
                tag.contains(AppConstants.MenuType.MAGAZINES_MY_EPISODES.toString()) ||
                tag.contains(AppConstants.MenuType.MAGAZINES_DISCOVER.toString()) ||
                tag.contains(AppConstants.MenuType.SUMMARIES_PLAYLIST.toString()) ||
                tag.contains(AppConstants.MenuType.SUMMARIES_MY_EPISODES.toString()) ||
                tag.contains(AppConstants.MenuType.SUMMARIES_DISCOVER.toString()) ||
                tag.contains(AppConstants.MenuType.LOGIN.toString())  ||
                tag.contains(PremiumUpSellFragment.TAG)
                || tag.contains(AppConstants.MenuType.SIGNUP.toString());
    }

    /**
     * The caller opens the transaction and commits it afterwards; nothing is committed here. With
     * attachExisting the fragment is only re-attached, so the tag pushed onto the stack is not
     * handed to the fragment manager.
     */
    private void addFragment(AudiobooksFragment fragmentToAdd, String tag, Stack<String> backStack, FragmentTransaction transaction, boolean addUniqueTag, boolean attachExisting)
    {
        menuSelectRequest = false;
        isNewSearch = false;
        if(tag == null)
            tag = "";
        // A tag such as GENRES_FRAGMENT that contains none of the listed names becomes
        // GENRES_FRAGMENT_ followed by a UUID. That form is only used when addUniqueTag is true;
        // otherwise the given tag is used unchanged.
        String tagToUse = isTheMenuToBeTaggedWIthoutUID(tag) ? tag : tag + "_" + UUID.randomUUID().toString();
        if(addUniqueTag)
            tag = tagToUse;
        if(attachExisting)
        {
            L.iT("TJNAV", "attaching the fragment");
            transaction.attach(fragmentToAdd);
        }
        else
        {
            // The fragment is registered under the final tag, which is the string later
            // findFragmentByTag lookups on the back stack rely on.
            transaction.add(com.lanvedex.androidapp.app.R.id.main_fragment_container, fragmentToAdd, tag);
        }
        // The browse list methods set this flag through setRemovePreviousFragmentFromBackStack.
        // The previous top fragment is then removed in the same transaction and its tag popped, so
        // the new fragment takes its place instead of stacking above it.
        if(fragmentToAdd.getRemovePreviousFragmentFromBackStack())
        {
            L.iT("TJNAV", "getRemovePreviousFragmentFromBackStack = true");
            if(!backStack.isEmpty())
            {
                 String tagToRemove = backStack.pop();
                L.iT("TJNAV", "3 detaching fragment " + tagToRemove + " from  = " + currentMenu);

                transaction.remove(getSupportFragmentManager().findFragmentByTag(tagToRemove));
            }
        }
        if(tag.isEmpty())
            L.iT("TJNAV", "tag is empty");
        L.iT("TJNAV", "pushing tag = " + tag + " to backstack");
        // Pushed after any pop above, so the top of the stack is always the fragment just added.
        // An empty tag is pushed as it is.
        backStack.push(tag);
        L.iT("TJNAV", "backStack = " + backStack.toString());

        Stack<String> backStackSettings = backStacks.get(AppConstants.MenuType.SETTINGS.toString());
        if(backStackSettings != null)
            L.iT("TJNAV", "settingsBackStack = " + backStackSettings.toString());
        else
            L.iT("TJNAV", "settingsBackStack is null");

        backStack.size();

        currentFragment = fragmentToAdd;
    }
    /**
     * Re-attaches whichever fragment is now on top of the stack, within the caller's transaction.
     * The stack must not be empty, because Stack.peek throws EmptyStackException.
     */
    private void showFragment(Stack<String> backStack, FragmentTransaction transaction)
    {
        String tag = backStack.peek();
        transaction.attach(getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Called with true and the fragment's tag when editing starts. onBackPressed clears both once
     * it has returned that fragment to its view page.
     */
    public void setIsMyInfoEditEnabled(boolean isMyInfoEditEnabled, String tag)
    {
        L.iT("editmode", isMyInfoEditEnabled + " : " + tag);
        this.isMyInfoEditEnabled = isMyInfoEditEnabled;
        myInfoTabFragmentTag = tag;

    }
    @Override
    public void onBackPressed() {
        // Runs on every back press, before any branch is chosen.
        hideMoreResults();
        if(isShowingContextMenu())
        {
            hideContextMenuForBook(null);
        }
        else if(isShowingImageUploadView())
        {
            hideUploadImageView();
        }
        else if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mMenuLayout))
        {
            closeMenuDrawer();
        }
        else if(slidingLayout != null && slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
        {
            collapsePlayer();
        }
        else
        {
            // This branch always ends the back press with return, whether or not the fragment is
            // found.
            if (isMyInfoEditEnabled && myInfoTabFragmentTag != null) {
                L.iT("TJACHIEVEMENTS", "1");
                MyProfileMyInfoFragment f = ((MyProfileMyInfoFragment) getSupportFragmentManager().findFragmentByTag(myInfoTabFragmentTag));
                if (f != null) {
                    L.iT("TJACHIEVEMENTS", "2");
                    f.showViewPage();
                    isMyInfoEditEnabled = false;
                    myInfoTabFragmentTag = null;
                }
                return;

            }
            String tagToRemove = null;
            L.iT("TJBACKDEEP", "currentMenu = " + currentMenu);
            Stack<String> backStack = backStacks.get(currentMenu);
            // A deep-linked fragment has no meaningful history under this menu. Fragments are
            // popped from the stack and removed in one transaction, and then the browse screen is
            // shown fresh.
            if (currentFragment != null && currentFragment.isADeepLink())
            {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for(int i = 0 ; i < backStack.size(); i++)
                {
                    String tag = backStack.pop();
                    L.iT("TJBACKDEEP", "removing frag with tag = " + tag);
                    // The same fade is used for enter, exit, pop-enter and pop-exit.
                    ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                    Fragment fragmentAtStack = getSupportFragmentManager().findFragmentByTag(tag);

                    // A visible shared view is added as a shared element named after the book id,
                    // so the transition can pair it with a view of the same name. A book id of 0
                    // skips it.
                    if (AnimationHelper.showSharedTransition() && fragmentAtStack instanceof AudiobooksFragment)
                    {
                        AudiobooksFragment audiobooksFragmentAtStack = (AudiobooksFragment) fragmentAtStack;
                        if (audiobooksFragmentAtStack.getSharedView() != null && audiobooksFragmentAtStack.getBookId() != 0 && audiobooksFragmentAtStack.isSharedViewVisible())
                        {
                            ft.addSharedElement(audiobooksFragmentAtStack.getSharedView(),
                                    "" + audiobooksFragmentAtStack.getBookId());
                        }
                    }


                    ft.remove(fragmentAtStack);

                }
                // commitNow applies the removals synchronously, before the browse menu is selected
                // and its fragment added.
                ft.commitNow();
                setMenu(AppConstants.MenuType.BROWSE);
                displayBrowseFragment();
                return;
            }
            else if (!backStack.isEmpty() )
            {


                // The top fragment gets first refusal. If its onBackPressed returns true, the
                // press is consumed and the stack is left as it is.
                String fragToPeek = backStack.peek();
                Fragment fragmentToPeek = getSupportFragmentManager().findFragmentByTag(fragToPeek);

                if(fragmentToPeek instanceof FragmentOnBackPressed)
                {
                    L.iT("TJBACK", "has onback function");

                    FragmentOnBackPressed fgPeek = (FragmentOnBackPressed) fragmentToPeek;

                    if(fgPeek.onBackPressed())
                    {
                        return;
                    }
                }

            }

            // With zero or one tag the user is at the menu root. For example, a first press shows
            // the toast and sets the flag. A second press within 2000 ms calls
            // super.onBackPressed. A press after the timer has cleared the flag starts over.
            if(backStack.size() < 2)
            {
                if (currentMenu.equals(AppConstants.MenuType.FREE_BOOKS.toString()) && freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu)
                {
                    freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = false;
                    browseMenuClick(null);
                    return;
                }
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, AudiobooksApp.getAppInstance().getString(com.lanvedex.network.R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();

                // The no-argument Handler posts to the looper of the calling thread, which here is
                // the main thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);

            }
            else
            {
                // Inside this else branch the stack always holds at least two tags, so the top tag
                // is always popped here.
                if(backStack.size() > 1)
                {
                    tagToRemove = backStack.pop();
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is looked up by its tag before the transaction removes it.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagToRemove);

                transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);

                if (AnimationHelper.showSharedTransition() && fragment instanceof AudiobooksFragment)
                {
                    AudiobooksFragment audiobooksFragment = (AudiobooksFragment)fragment;
                    if(audiobooksFragment.getSharedView() != null
                            && audiobooksFragment.getBookId() != 0
                            && audiobooksFragment.isSharedViewVisible())
                    {
                        transaction.addSharedElement(audiobooksFragment.getSharedView(), "" + audiobooksFragment.getBookId());
                    }
                }


                // The pop happened first, so showFragment peeks the tag below the removed one and
                // re-attaches it in the same transaction; commitNow then applies both
                // synchronously.
                transaction.remove(fragment);

                showFragment(backStack, transaction);
                transaction.commitNow();
            }
        }
    }

    /**
     * Unlimited browsing uses a different fixed tag from standard and corporate browsing. The
     * title is set only when the id resolves to a Genre. The method always returns true.
     */
    public boolean setGenreId(int genreId, BrowseType browseType) {
        L.iT("TJUNLIMITED", "TJGENRE","setGenreId, id = " + genreId);
        this.genreId = genreId;
        String tag = "GENRES_FRAGMENT";

        boolean isUnltdIntentSpecial = browseType == BrowseType.UNLIMTED;

        if(isUnltdIntentSpecial)
        {
            tag = "UNLTD_GENRES_FRAGMENT";
        }

        // The two boolean flags select the unlimited or corporate genre set for the lookup.
        Genre genre = Genre.getGenreAtId(genreId, isUnltdIntentSpecial, browseType == BrowseType.BI_CORPORATE);

        if(genre != null)
        {
            //Set the fragment title
            setTitle(genre.getName());
        }

        addFragment(RVGenreFragment.newInstance(getString(com.lanvedex.androidapp.R.string.genres), genreId, browseType), tag);
        return true;
    }

    public void updateGenreId(int genreId)
    {
        this.genreId = genreId;
    }

    /**
     * Maps the -1 "no genre" value to 0 for callers.
     */
    public int getGenreid() {
        return this.genreId == -1 ? 0 : this.genreId;
    }

    /**
     * Uses the currently selected server sort id, an empty sort mode, and keeps the previous
     * fragment.
     */
    public void showBooksListUsingCategoryID(int categoryID, String title, BrowseType browseType)
    {
        showBooksListUsingCategoryID(categoryID, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), title, "", false, browseType);
    }

    @Override
    public void actuallySetBookGenreId(int categoryID, String actionUrl)
    {
        mBookListCategoryID = categoryID;
        mBookListActionUrl = actionUrl;
    }

    /**
     * The category id is the third segment of link_url split on "/". For example, "/browse/42"
     * splits into "", "browse" and "42", giving 42. A shorter link or a non-numeric segment
     * throws. Note that categoryId is passed on as the title and localizedCategory as the sort
     * mode.
     */
    public void showBooksListForLinksUsingCategoryID(String link_url, String categoryId, String localizedCategory, BrowseType browseType)
    {
        String [] parts = link_url.split("/");
        mBookListCategoryID = Integer.parseInt(parts[2]);
        mBookListActionUrl = link_url;
        showBooksListUsingCategoryID(mBookListCategoryID, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), categoryId, localizedCategory, false, browseType);
    }

    /**
     * When the id resolves to a Genre, that genre's id and action URL become the current list
     * state. Otherwise only the category id is stored and the previous action URL stays. A null
     * title falls back to the books string resource.
     */
    public void showBooksListUsingCategoryID(int categoryId, String serverSortMode, String title, String sortMode, boolean removePrevious, BrowseType browseType)
    {
        L.iT("TJSORT", "performSearch, categoryId = " + categoryId + " ,sortMode = " + serverSortMode + " , title = " + title);

        Genre genre = Genre.getGenreAtId(categoryId, browseType == BrowseType.UNLIMTED, browseType == BrowseType.BI_CORPORATE);

        String titleToUse = getString(com.lanvedex.network.R.string.books);
        if(title != null)
        {
            titleToUse = title;
        }
        if(genre != null)
        {
            mBookListCategoryID = genre.getId();
            mBookListActionUrl = genre.getActionURL();

        }
        else

            mBookListCategoryID = categoryId;

        L.iT("TJTITLE", "title = " + title);

        RVBrowseBooksFragmentV2 rvBrowseBooksFragmentV2 = RVBrowseBooksFragmentV2.newInstance(titleToUse, mBookListCategoryID, serverSortMode, sortMode, browseType);

        rvBrowseBooksFragmentV2.setRemovePreviousFragmentFromBackStack(removePrevious);
        addFragment(rvBrowseBooksFragmentV2);
    }

    public void showBOGOFragment(Promotion promotion)
    {
        addFragment(BOGOFragment.newInstance(promotion));
    }
    public void showBundleFragment(Promotion promotion)
    {
        addFragment(BundleFragment.newInstance(promotion));
    }

    /**
     * Records the list's action URL as the current one before pushing a new carousel.
     */
    public void showCorouselFragment(String title, String book_list_action_url, int book_id, APIRequests apiRequests, String listCat, int categoryID, int initialPosition, ArrayList<Book> listenHistory, int orderIndex, String orderBy, String orderDirection, String actionUrl)
    {
        mBookListActionUrl = book_list_action_url;
        CarouselFragmentV2 carouselFragmentV2 = CarouselFragmentV2.newInstance(title, book_list_action_url, book_id, apiRequests, listCat, categoryID, initialPosition, listenHistory, orderIndex, orderBy, orderDirection, actionUrl);
        addFragment(carouselFragmentV2);
    }

    /**
     * Same as the overload above, but the view and transition name are also passed to addFragment.
     * sharedElement must not be null, because its id is read for logging.
     */
    public void showCorouselFragment(String title, String book_list_action_url, int book_id, APIRequests apiRequests, String listCat, int categoryID, int initialPosition, ArrayList<Book> listenHistory, int orderIndex, String orderBy, String orderDirection, String actionUrl, View sharedElement, String transitionName)
    {
        mBookListActionUrl = book_list_action_url;
        CarouselFragmentV2 carouselFragmentV2 = CarouselFragmentV2.newInstance(title, book_list_action_url, book_id, apiRequests, listCat, categoryID, initialPosition, listenHistory, orderIndex, orderBy, orderDirection, actionUrl);
        L.iT("MMATRANSITION", "sharedElement: " + sharedElement.getId() + "--transition Name: " +  transitionName);
        addFragment(carouselFragmentV2, sharedElement, transitionName);
    }
    /**
     * The new list gets the caller's sort mode together with the currently selected server sort
     * id. removePrevious lets it replace the top fragment on the stack.
     */
    @Override
    public void showBooksListWithLink(String fragmentTitle, String actionURLAfterChange, String sortMode, boolean removePrevious, boolean isFolioBrowse, BrowseType browseType) {
        L.iT("TJSORT0", "showBooksListWithLink");

        mBookListActionUrl = actionURLAfterChange;

        RVBrowseBooksFragmentV2 rvBrowseBooksFragmentV2 = RVBrowseBooksFragmentV2.newInstance(fragmentTitle, actionURLAfterChange, sortMode, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), isFolioBrowse, browseType);
        rvBrowseBooksFragmentV2.setRemovePreviousFragmentFromBackStack(removePrevious);

        addFragment(rvBrowseBooksFragmentV2);
    }
    /**** BROWSE ****/
    public void displayBrowseFragment()
    {
        addFragment(RVGenreFragment.newInstance(getString(com.lanvedex.androidapp.R.string.genres), -1, BrowseType.STANDARD), "GENRES_FRAGMENT");
    }
    /**
     * Corporate browsing uses its own fixed tag, GENRES_FRAGMENT_CROP, so it is kept apart from
     * the standard genre list.
     */
    public void displayCorporateBrowseFragment() {
        addFragment(RVGenreFragment.newInstance(getString(com.lanvedex.androidapp.R.string.genres), -1, BrowseType.BI_CORPORATE), "GENRES_FRAGMENT_CROP");
    }


    /***** UNLIMITED *****/
    public void displayUnlimitedBrowseFragment(Book book)
    {
        // This tag is one of the names isTheMenuToBeTaggedWIthoutUID keeps without a UUID suffix.
        addFragment(UnlimitedGenresFragment.newInstance(book), "UNLIMITED_GENRES_FRAGMENT");
    }

    public void displayForgotPasswordFragment(String initialUserName)
    {
        addFragment(ForgotPasswordFragment.newInstance(initialUserName));

    }

    /**** LOGIN FRAGMENT ****/
    @Override
    public void displayLoginFragment(boolean showMessage)
    {
        // The menu is switched to LOGIN before the fragment is added under the LOGIN tag. The
        // forced-logout dialog appears only when showMessage is true.
        setMenu(AppConstants.MenuType.LOGIN);
        addFragment(LoginFragment.newInstance(showMessage), AppConstants.MenuType.LOGIN.toString());
        if(showMessage)
            displayForcedLogoutDialog();
    }

    /**
     * Each podcast screen below is pushed as a new fragment through the single-argument
     * addFragment, with no fixed tag given.
     */
    public void showPodcastSearchResults(String searchTerm, PodcastGenre podcastGenre)
    {
        addFragment(DiscoverSearchResultsFragment.newInstance(searchTerm, podcastGenre));
    }

    public void showPodcastGenre(PodcastGenre podcastGenre)
    {
        addFragment(DiscoverGenresFragment.newInstance(podcastGenre));
    }
    public void showPodcastDetails(Podcast podcast, PodcastType podcastType)
    {
        addFragment(PodcastCollapsingFragment.newInstance(podcast, podcastType));
    }

    public void showPodcastGenrePageSleep(SleepGenre sleepGenre)
    {
        addFragment(SleepGenrePageFragment.newInstance(sleepGenre));
    }

    /**
     * News and magazine genre pages share one fragment class and differ only in the PodcastType
     * passed to it.
     */
    public void showPodcastGenrePageNews(CommonPodcastGenre commonPodcastGenre)
    {
        addFragment(PodcsatCommonGenrePageFragment.newInstance(commonPodcastGenre, PodcastType.NEWS));
    }

    public void showPodcastGenrePageMagazine(CommonPodcastGenre commonPodcastGenre)
    {
        addFragment(PodcsatCommonGenrePageFragment.newInstance(commonPodcastGenre, PodcastType.MAGAZINES));
    }


}
