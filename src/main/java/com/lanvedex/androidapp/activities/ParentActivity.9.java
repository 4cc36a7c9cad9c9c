/*
 * Hosts the app's screens as fragments and keeps a separate stack of fragment tags for each menu
 * in backStacks, keyed by the string form of the current MenuType. Menu click handlers switch the
 * menu, send a tap event when a real view was tapped, and add a fragment through the addFragment
 * overloads, which default the tag to null and back-stack use to true. Book, review and profile
 * screens reach the same overloads from fragment listener callbacks. Stack clearing pops tags from
 * the current menu's stack and removes the matching fragments with commitNow, so the removal is
 * finished before the next fragment is added. A static currentInstance lets code without a
 * reference to the activity reach it.
 */
package com.lanvedex.androidapp.activities;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.AllReviewsFragment;
import com.lanvedex.androidapp.fragments.CustomerServiceFragment;
import com.lanvedex.androidapp.fragments.NativeSignUpFragment;
import com.lanvedex.androidapp.fragments.NativeSignupParialFragment;
import com.lanvedex.androidapp.fragments.PremiumUpSellFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.SettingsFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.fragments.WriteAReviewFragment;
import com.lanvedex.androidapp.views.PublicProfileFragment;
import com.lanvedex.base.AppConstants.MenuType;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.BookDetailsFragmentNewV2;
import com.lanvedex.base.fragments.BookReviewsFragmentV2;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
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
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Implements the player, car-connection, navigation and fragment listener interfaces so that
 * fragments and SDK callbacks all call back into this single activity.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {
    /**
     * Read by showSignupPage, which does nothing while this is null.
     */
    public static ParentActivity currentInstance = null;
    /**
     * Each menu's tags are fetched with currentMenu as the key, and the result is used without a
     * null check, so a stack must exist for every menu that can become current.
     */
    private HashMap<String, Stack<String>> backStacks;
    /**
     * Holds the result of shouldUpdateInfo from an already existing signup or upsell fragment when
     * that screen is shown again with new name and email values.
     */
    private boolean updateSignUpInfo;
    /**
     * Holds the string form of a MenuType and serves as the key into backStacks.
     */
    private String currentMenu;
    /**
     * Index into serverSortOptionsSearchSortIds; performSearch(String) reads the sort id at this
     * position.
     */
    private int currentSortSearchOption;
    private ArrayList<String> serverSortOptionsSearchSortIds;
    private LinearLayout learn_more_menu_item;
    /**
     * Checked for being a deep link in browseMenuClick and for null in
     * removeCurrentFragmentAndRestStacks.
     */
    AudiobooksFragment currentFragment;

    /**
     * A positive categoryId requested from another menu empties the featured stack first, so the
     * category screen starts from a clean stack. For example, categoryId 5 tapped from BROWSE pops
     * and removes every featured tag, then adds the new fragment; categoryId 0, or a tap made
     * while already in FEATURED, only switches the menu.
     */
    public void displayFeaturedBooks(boolean addToBackstack, int categoryId) {

        if (categoryId > 0 && !currentMenu.equals(MenuType.FEATURED.toString())) {
            setMenu(MenuType.FEATURED);
            Stack<String> backStack = backStacks.get(currentMenu);
            // The size is captured before the loop because each pop shrinks the stack; looping on
            // size() would stop halfway, so with 4 tags only 2 would be removed.
            int stackSize = backStack.size();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            for (int i = 0; i < stackSize; i++) {


                String topValue = backStack.pop();


                // Sets the enter, exit, pop-enter and pop-exit animations to the same fade pair
                // for the removals.
                ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                ft.remove(getSupportFragmentManager().findFragmentByTag(topValue));
            }
            // commitNow applies the removals synchronously, so they are done before addFragment
            // below adds the featured fragment.
            ft.commitNow();
        } else {
            setMenu(MenuType.FEATURED);
        }

        FeaturedBooksFragment fragment = getFeaturedBooksFragment(categoryId);


        addFragment(fragment, MenuType.FEATURED.toString(), addToBackstack);
    }


    /**
     * A null view means the call came from code rather than a tap, so no tap event is sent; the
     * SIGNUP item is highlighted in both cases.
     */
    public void signupMenuClick(View view) {
        highlightMenuItem(MenuType.SIGNUP);
        if (view != null)
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Sign Up");

        // Below API 16 the signup web page is opened in a browser and the method returns; if
        // starting that activity throws, the exception is swallowed and the native signup flow
        // runs instead.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.bookshop.example/signup"));
                startActivity(intent);
                return;
            } catch (Exception e) {
            }
        }
        setLayoutToReizeOnShowKeyboard();

        // Stub accounts get the upsell screen prefilled with the stored first name, last name and
        // email; all other accounts get the signup page with no prefill.
        if(PreferencesManager.getInstance().getBooleanPreference("is_stub_account")){
            showPremiumUpSellFragment(PreferencesManager.getInstance().getStringPreference("firstName"), PreferencesManager.getInstance().getStringPreference("lastName"), PreferencesManager.getInstance().getStringPreference("customerEmail"));
        } else {
            displaySignupPage();
        }
    }


    /**
     * When an upsell fragment with the same tag already exists, it is asked whether the new values
     * should update it before a fresh instance is added under PremiumUpSellFragment.TAG without a
     * back-stack entry.
     */
    public void showPremiumUpSellFragment(@Nullable String firstName, @Nullable String lastName, @Nullable String email) {

        if (currentMenu != MenuType.SIGNUP.toString())
            setMenu(MenuType.SIGNUP);

        PremiumUpSellFragment previousFragment = (PremiumUpSellFragment) getSupportFragmentManager().findFragmentByTag(PremiumUpSellFragment.TAG);

        if (previousFragment != null) {
            L.iT("premiumtest", "previous fragment found");
            updateSignUpInfo = previousFragment.shouldUpdateInfo(firstName, lastName, email);
        }
        PremiumUpSellFragment premiumUpSellFragment = PremiumUpSellFragment.newInstance(firstName, lastName, email);
        ParentActivity.getInstance().addFragment(premiumUpSellFragment, PremiumUpSellFragment.TAG, false);

    }

    public void showPremiumUpSellFragment() {
        showPremiumUpSellFragment(null, null, null);
    }

    /**
     * Accounts whose payment failed get the partial signup fragment; all others get the native
     * signup fragment prefilled with any given values. Both are added under the SIGNUP menu tag
     * with no back-stack entry.
     */
    public void displaySignupPage(@Nullable String firstName, @Nullable String lastName, @Nullable String email) {
        if (currentMenu != MenuType.SIGNUP.toString())
            setMenu(MenuType.SIGNUP);

        setLayoutToReizeOnShowKeyboard();

        if (AccountHelper.isPaymentFailed())
            addFragment(new NativeSignupParialFragment(), MenuType.SIGNUP.toString(), false);
        else {

            // The SIGNUP tag is looked up so an existing signup fragment can report through
            // shouldUpdateInfo whether the new values differ from the ones it holds.
            NativeSignUpFragment previousFragment = (NativeSignUpFragment) getSupportFragmentManager().findFragmentByTag(MenuType.SIGNUP.toString());

            if (previousFragment != null && previousFragment instanceof NativeSignUpFragment) {
                L.iT("premiumtest", "previous fragment found");
                updateSignUpInfo = ((NativeSignUpFragment) previousFragment).shouldUpdateInfo(firstName, lastName, email);
            }
            ParentActivity.getInstance().addFragment(NativeSignUpFragment.newInstance(firstName, lastName, email), MenuType.SIGNUP.toString(), false);
        }
    }

    public void displaySignupPage() {
        displaySignupPage(null, null, null);
    }

    /**
     * Static entry point for code without an activity reference.
     */
    public static void showSignupPage() {
        if (currentInstance != null) {
            currentInstance.displaySignupPage();
        }
    }

    /**
     * Settings is added with a null tag and on the back stack, through the single-argument
     * addFragment overload.
     */
    public void settingsMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Settings");


        setMenu(MenuType.SETTINGS);
        addFragment(SettingsFragment.newInstance());

    }


    public void browseMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Browse");

        setMenu(MenuType.BROWSE);
        Stack<String> backStack = backStacks.get(currentMenu);

        // A deep-linked fragment on top of the browse stack is dropped before browsing
        if (currentFragment != null && currentFragment.isADeepLink()) {
            // The popped tag is taken to be that of currentFragment; commitNow removes it before
            // displayBrowseFragment adds the browse screen.
            String topValue = backStack.pop();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
            ft.remove(getSupportFragmentManager().findFragmentByTag(topValue));
            ft.commitNow();
        }

        displayBrowseFragment();

    }

    /**
     * Switches to BI_BROWSE, shows the corporate browse fragment, and then highlights that menu
     * item.
     */
    public void corporateImageClick(View view) {
        setMenu(MenuType.BI_BROWSE);
        Stack<String> backStack = backStacks.get(currentMenu);


        displayCorporateBrowseFragment();
        highlightMenuItem(MenuType.BI_BROWSE);


    }

    /**
     * Sends the clubs tap event every time but leaves the current menu unchanged, unlike
     * unlimitedBookClubsMenuClick, which also switches and highlights the menu.
     */
    public void unlimitedBookClubSelected() {
        EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Audiobook Clubs");
        onBrowseUnlimitedGenres(null);
    }

    public void unlimitedBookClubsMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Audiobook Clubs");
        setMenu(MenuType.UNLIMITED_BOOK_CLUBS);
        highlightMenuItem(MenuType.UNLIMITED_BOOK_CLUBS);
        onBrowseUnlimitedGenres(null);

    }

    /**
     * Customer service is shown under its own menu tag with no back-stack entry.
     */
    public void customerServiceMenuClick(View view) {

        if (view != null)
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Customer Service");
        setMenu(MenuType.CUSTOMER_SERVICE);
        highlightMenuItem(MenuType.CUSTOMER_SERVICE);
        displayCustomerServiceCentre();

    }


    /**
     * Pops every tag of the current menu and removes each fragment in its own committed
     * transaction. If a tag has no fragment, the method returns at once, leaving the remaining
     * tags on the stack and skipping resetBackstack. With no current fragment, only resetBackstack
     * runs; with no backStacks map, nothing runs.
     */
    void removeCurrentFragmentAndRestStacks() {

        if (currentFragment != null) {
            if (backStacks == null) {
                return;
            }

            Stack<String> backStack = backStacks.get(currentMenu);
            int stackSize = backStack.size();

            for (int i = 0; i < stackSize; i++) {
                String topValue = backStack.pop();
                Fragment fragmentToRemove = getSupportFragmentManager().findFragmentByTag(topValue);

                if (fragmentToRemove != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(fragmentToRemove);
                    ft.commitNow();
                } else {
                    return;
                }
            }
        }
        resetBackstack();
    }

    /**
     * When logged in, a confirmation dialog is shown and button 0 (OK) runs the sign-out steps;
     * when logged out, the same menu item opens the login fragment and is tracked as "Sign In".
     */
    public void logoutMenuClick(View view) {

        if (AudiobooksApp.getAppInstance().isLoggedIn()) {
            if (view != null)
                EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Sign Out");

            ImprovedStyleDialog.createMultipleChoiceDialog(this, AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.confirm_logout_title), AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.confirm_logout), new CharSequence[]{getString(com.lanvedex.network.R.string.ok), getString(com.lanvedex.network.R.string.cancel)}, 0, new ImprovedStyleDialog.DialogListener() {
                @Override
                public boolean onDialogAction(CharSequence rawButtonText, int buttonId, int which) {

                    if (buttonId == 0) {

                        // On confirmed sign-out the profile item is hidden, the payment-failed
                        // menu state is undone, the session is logged out, and the current menu's
                        // fragments are cleared before the learn-more item is shown or hidden.
                        findViewById(com.lanvedex.network.R.id.my_profile_menu_item).setVisibility(View.GONE);
                        unSetMenuForPaymentFailed();

                        AudiobooksApp.getAppInstance().logout(true);
                        removeCurrentFragmentAndRestStacks();

                        if (shallShowLearnMore()) {
                            findViewById(com.lanvedex.network.R.id.learn_more_menu_item).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(com.lanvedex.network.R.id.learn_more_menu_item).setVisibility(View.GONE);
                        }

                    }
                    return false;
                }
            });
        } else {

            if (view != null)
                EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Sign In");

            displayLoginFragment(false);

        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when the given context is not an Activity, for
     * example the application context.
     */
    public static void startParentActivity(Context context) {
        Intent intent = new Intent(context, ParentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null book shows an error toast and logs a stack trace before the fragment is built. The
     * new details fragment is flagged with setRemovePreviousFragmentFromBackStack(true) and added
     * with a null tag on the back stack.
     */
    public void displayBookDetailsForAbridgment(Book book) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        BookDetailsFragmentNewV2 bookDetailsFragment = BookDetailsFragmentNewV2.newInstance(book);
        bookDetailsFragment.setRemovePreviousFragmentFromBackStack(true);
        addFragment(bookDetailsFragment, null);
    }

    @Override
    public void displayBookReviesForAlternativeAbridgment(Book book) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        BookReviewsFragmentV2 bookReviewsFragment = BookReviewsFragmentV2.newInstance(book);
        bookReviewsFragment.setRemovePreviousFragmentFromBackStack(true);
        addFragment(bookReviewsFragment, null);
    }


    @Override
    public void displayBookDetails(Book book) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        addFragment(BookDetailsFragmentNewV2.newInstance(book));
    }


    @Override
    public void displayBookDetails(Book book, View view, String name) {
        if (book == null) {
            Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.network.R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }

        BookDetailsFragmentNewV2 mBookDetailsFragment = BookDetailsFragmentNewV2.newInstance(book);

        L.iT("MMATRANSITION", "sharedElement: " + view.getId() + "--transition Name: " + name);

        addFragment(mBookDetailsFragment, view, name);
    }

    @Override
    public void onDisplayMyReviews(String userId) {
        L.iT("MyActivity", "onDisplayMyReviews Clicked");
        displayMyReviewsFragment(userId);
    }

    private void displayMyReviewsFragment(String userId) {
        addFragment(AllReviewsFragment.newInstance(userId));
    }

    @Override
    public void onShowFollowingItemWithLink(FollowItem.Type queryType, FollowItem followItem, String link, BrowseType browseType) {
        L.iT("MyActivity", "onShowFollowingItemWithLink Clicked");
        // The string "null" is passed as the third argument, following the sentinel convention
        // used in onDisplayBookCategoryId.
        showBooksListWithLink(followItem.getFollowName(), link, "null", false, true, browseType);

    }

    @Override
    public void onShowingCategoryText() {
        hideToolBarShadow();
    }

    @Override
    public void onDisplayBookCategoryId(String categoryId, String mBookListActionUrl, String currentGenreTitle, Book currentBook, BrowseType browseType) {

        if (categoryId.equals("null") && mBookListActionUrl.equals("null")) {

            if (currentBook != null)
                EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendBookTapEvent(getInstance().getCurrentMenu(), currentBook.getIsFree(), currentBook.getTitle(), currentBook.isAbridged(), currentBook.getDurationInSeconds(), currentBook.getBookId(), currentBook.getAuthor(), "spotlight", null);

            displayBookDetails(currentBook);
        } else if (categoryId.equals("null")) {
            EventTracker.getInstance(ContextHolder.getApplication()).sendSliderCategoryTapEvent(mBookListActionUrl);
            getInstance().showBooksListWithLink(currentGenreTitle, mBookListActionUrl, "null", false, true, browseType);
        } else {
            EventTracker.getInstance(ContextHolder.getApplication()).sendSliderCategoryTapEvent(categoryId);
            getInstance().showBooksListUsingCategoryID(Integer.valueOf(categoryId), currentGenreTitle, browseType);
        }
    }


    @Override
    public void displayBookDetails(String link) {
        BookDetailsFragmentNewV2 mBookDetailsFragment = BookDetailsFragmentNewV2.newInstance(link);
        addFragment(mBookDetailsFragment);
    }

    /**
     * Added under the CUSTOMER_SERVICE menu tag with no back-stack entry.
     */
    public void displayCustomerServiceCentre() {
        addFragment(new CustomerServiceFragment(), MenuType.CUSTOMER_SERVICE.toString(), false);
    }

    /**
     * The addFragment overloads chain down to the full form, defaulting the tag to null and
     * back-stack use to true.
     */
    public void addFragment(AudiobooksFragment fragment, String tag, View view, String name) {
        addFragment(fragment, tag, true, view, name);
    }

    public void addFragment(AudiobooksFragment fragment, String tag) {
        addFragment(fragment, tag, true);
    }

    public void addFragment(AudiobooksFragment fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(AudiobooksFragment fragment, View view, String name) {
        addFragment(fragment, null, view, name);
    }

    /**
     * Click handler that always opens the login fragment with false as its argument.
     */
    public void login(View view) {
        displayLoginFragment(false);
    }

    /**
     * Writing a review requires login; in the prompt, button 0 opens login and cancel does
     * nothing.
     */
    public void displayAddReviewFragment(Book book) {
        if (!AudiobooksApp.getAppInstance().isLoggedIn()) {
            ImprovedStyleDialog.createMultipleChoiceDialog(this, getString(com.lanvedex.network.R.string.login_required_title), getString(com.lanvedex.network.R.string.login_required_to_review), new CharSequence[]{getString(com.lanvedex.network.R.string.login), getString(com.lanvedex.network.R.string.cancel)}, 0, new ImprovedStyleDialog.DialogListener() {
                @Override
                public boolean onDialogAction(CharSequence rawButtonText, int buttonId, int which) {
                    if (buttonId == 0) {
                        displayLoginFragment(false);
                    }

                    return false;
                }
            });
        } else {
            WriteAReviewFragment writeAReviewFragment = WriteAReviewFragment.newInstance(book);
            addFragment(writeAReviewFragment);
        }
    }

    public void displayBookReviewsFragment(Book book) {
        BookReviewsFragmentV2 bookReviewsFragmentV2 = BookReviewsFragmentV2.newInstance(book);
        addFragment(bookReviewsFragmentV2);
    }

    @Override
    public void displayPublicProfile(String userId, String userName) {
        PublicProfileFragment publicProfileFragment = PublicProfileFragment.newInstance(userId, userName);
        addFragment(publicProfileFragment);
    }

    /**
     * Buttons are 0 login, 1 create account and 2 cancel. Only create account stores a book to
     * load after login: the given book, or else the player's most recent book if there is one.
     * Cancel clears any stored book, and login leaves it as it is.
     */
    public void displayLoginOrSignupPrompt(String headerText, String messageText, final Book book, final String intent) {
        ImprovedStyleDialog.createMultipleChoiceDialog(this, headerText, messageText, new CharSequence[]{
                getString(com.lanvedex.network.R.string.login), getString(com.lanvedex.network.R.string.create_account), getString(com.lanvedex.network.R.string.cancel)}, 0, new ImprovedStyleDialog.DialogListener() {

            @Override
            public boolean onDialogAction(CharSequence rawButtonText, int buttonId, int which) {
                L.iT("TJSIGNUPBTJSIGNUPBOOKOOK", "buttonId = " + buttonId);
                if (buttonId == 0) {
                    displayLoginFragment(false);
                } else if (buttonId == 1) {

                    if (book != null)
                        PreferencesManager.getInstance().setBookToLoadAfterLogin(book, intent);
                    else if (book == null && MediaPlayerController.getMostRecentBook() != null)
                        PreferencesManager.getInstance().setBookToLoadAfterLogin(MediaPlayerController.getMostRecentBook(), intent);
                    //Signup
                    displaySignupPage();

                } else if (buttonId == 2) {
                    L.iT("TJSIGNUPBOOK", "calling clearBookToLoadAfterLogin 1");

                    PreferencesManager.getInstance().clearBookToLoadAfterLogin();
                    // Cancel
                }
                return false;
            }
        });
    }

    /**
     * Builds a launcher intent for SplashActivity with FLAG_ACTIVITY_NEW_TASK, so the app restarts
     * through the splash screen.
     */
    public static Intent getFeaturedBooksActivityIntent(Activity activity) {

        Intent intent = new Intent(AudiobooksApp.getAppInstance(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Uses the sort id at currentSortSearchOption, so that index must lie within
     * serverSortOptionsSearchSortIds, and the list must be non-null.
     */
    public void performSearch(String searchTerm) {
        performSearch(searchTerm, serverSortOptionsSearchSortIds.get(currentSortSearchOption));
    }


}
