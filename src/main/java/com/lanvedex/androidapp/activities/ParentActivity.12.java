/*
 * Hosts the app's side menu and keeps a separate navigation history of fragments for each menu
 * section, alongside the many listener roles the activity plays. Each menu section owns a stack of
 * fragment tags in backStacks, keyed by the menu type's string form. currentMenu picks which stack
 * the pop method works on, and the show methods open new screens through addFragment. The stacks
 * are built by putMenusIntoBackStack, can be rebuilt from a serialized map with
 * convertSerializable and convertToStack, and are topped up by checkInstancesOfStacks so every
 * known menu has one. loadMenuViews binds the menu rows and fills menuViewsList, and
 * setMenuItemToGrey resets every menu icon to its inactive image.
 */
package com.lanvedex.androidapp.activities;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.EpisodeDetailsFragment;
import com.lanvedex.androidapp.fragments.PodcastCollapsingFragment;
import com.lanvedex.androidapp.fragments.PodcsatCommonGenrePageFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.interfaces.ApplicationInterface;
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
import com.lanvedex.base.model.CommonPodcastGenre;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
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
import java.util.Map;
import java.util.Stack;

/**
 * The implemented interfaces let fragments, the media player controllers, the car and navigation
 * SDKs and alert dialogs call back into this one activity, so navigation and menu state live in a
 * single place.
 */
public class ParentActivity extends AppCompatActivity
        implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener,
        MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener,
        YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener,
        CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {
    
    /**
     * Maps a menu's MenuType.toString() value to a stack of fragment tags for that section, with
     * the most recently shown screen on top. A menu with no entry here has no history, and code
     * that looks one up by name gets null.
     */
    private HashMap<String, Stack<String>> backStacks;
    /**
     * Key into backStacks naming the section whose history popPreviousPodCastFragmentView works
     * on, so it must match one of the keys put into the map.
     */
    private String currentMenu;
    private ImageView menu_image_featured;
    private ImageView menu_image_browse;
    private ImageView menu_image_signup;
    private ImageView menu_image_login;
    private ImageView menu_image_logout;
    private ImageView menu_image_mybooks;
    private ImageView menu_image_mynotes;
    private ImageView menu_image_options;
    private ImageView menu_image_customer_service;
    private ImageView menu_image_memebers_deals;
    private ImageView menu_image_achievements;
    private ImageView menu_image_recommendations;
    private ImageView menu_image_podcasts;
    private ImageView menu_image_sleep;
    private ImageView menu_image_learn_more;
    private ImageView menu_image_vip;
    private ImageView menu_image_free_books;
    private ImageView menu_image_unlimited_book_clubs;
    private ImageView menu_image_news;
    private ImageView menu_image_magazines;
    private ImageView menu_image_summaries;
    private ImageView menu_image_bi_corporate;
    private LinearLayout featured_menu_item;
    private LinearLayout install_menu_item;
    private LinearLayout browse_menu_item;
    private LinearLayout menu_signup;
    private LinearLayout menu_login;
    private LinearLayout menu_logout;
    private LinearLayout your_books_menu_item;
    private LinearLayout my_notes_menu_item;
    private LinearLayout settings_menu_item;
    private LinearLayout customer_service_menu_item;
    private LinearLayout members_deals_menu_item;
    private LinearLayout achievements_menu_item;
    private LinearLayout my_recommendations_menu_item;
    private LinearLayout podcasts_menu_item;
    private LinearLayout sleep_menu_item;
    private LinearLayout learn_more_menu_item;
    private LinearLayout vip_menu_item;
    private LinearLayout free_books_menu_item;
    private LinearLayout unlimited_book_clubs_menu_item;
    private LinearLayout news_menu_item;
    private RelativeLayout magazines_menu_item;
    private RelativeLayout summaries_menu_item;
    private LinearLayout corporate_image;
    /**
     * Every side-menu row except the install row, in the order loadMenuViews adds them, so code
     * can treat all rows alike by walking one list.
     */
    private ArrayList<View> menuViewsList;

    /**
     * Opens a genre page for the summaries podcast type by handing a new fragment to addFragment;
     * the genre object is passed through unchanged.
     */
    public void showPodcastGenrePageSummaries(CommonPodcastGenre genre) {
        addFragment(PodcsatCommonGenrePageFragment.newInstance(genre, PodcastType.SUMMARIES));
    }

    /**
     * Convenience overload that treats the podcast as the REGULAR type.
     */
    public void showPodcastDetails(int podcast_id) {
        showPodcastDetails(podcast_id, PodcastType.REGULAR);
    }

    public void showPodcastDetails(int podcast_id, PodcastType podcast_type) {
        // Negative ids are ignored and open nothing, while 0 and above open the details screen;
        // for example -1 is dropped and 0 is shown.
        if (podcast_id >= 0) {
            addFragment(PodcastCollapsingFragment.newInstance(podcast_id, podcast_type));
        }
    }

    /**
     * Goes back one screen in the current section by removing the fragment whose tag is on top of
     * that section's stack.
     */
    public void popPreviousPodCastFragmentView(){
        Stack<String> backStack = backStacks.get(currentMenu);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // With an empty stack nothing is popped and the transaction commits with no changes, so
        // the current screen stays.
        if (backStack.size() > 0) {
            // The tag is popped before the fragment is removed, so the stack and the fragment
            // manager change together in the same call.
            String topOfStack = (String) backStack.pop();
            transaction.remove(this.getSupportFragmentManager().findFragmentByTag(topOfStack));
        }
        // commitNow runs the transaction at once rather than queueing it, so by the time this
        // method returns the fragment is already gone and later code sees the updated screen.
        transaction.commitNow();
    }

    /**
     * Opens the details screen for one episode, keeping the podcast type so the fragment knows
     * which kind of content it shows.
     */
    public void showEpisodeDetails(Episode episode, PodcastType podcast_type){
        addFragment(EpisodeDetailsFragment.newInstance(episode, podcast_type));
    }

    /**
     * Decides whether to offer the Learn More entry: never to a logged-in user, and otherwise only
     * when the stored "learn_more_2" setting is set and not "0".
     */
    public boolean shallShowLearnMore(){
        if(AudiobooksApp.getAppInstance().isLoggedIn()){
            return false;
        }else{
            String learn_more = PreferencesManager.getInstance().getGlobalStringPreference("learn_more_2");
            // An unset value counts as off; for example "" returns false, "0" returns false, and
            // "1" or any other text returns true.
            if(learn_more.isEmpty()){
                return false;
            }else{
                if(learn_more.equals("0")){
                    return false;
                }else{
                    return true;
                }
            }
        }
    }

    /**
     * Replaces the whole map with a fresh one holding an empty stack for each listed menu, so any
     * tags held before are dropped. Only the map changes here; fragments already in the fragment
     * manager are not touched.
     */
    public void putMenusIntoBackStack() {
        backStacks = new HashMap<String, Stack<String>>();
        backStacks.put(AppConstants.MenuType.FEATURED.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.BROWSE.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MY_BOOKS.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MY_NOTES.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.LOGIN.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.LOGOUT.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SETTINGS.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.CUSTOMER_SERVICE.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SIGNUP.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SEARCH.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MEMBERS_DEALS.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MY_PROFILE.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MY_RECOMMENDATIONS.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.PODCASTS_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.PODCASTS_MY_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.PODCASTS_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SLEEP_MY_JOURNEY.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SLEEP_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SLEEP_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.LEARN_MORE.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.VIP.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.FREE_BOOKS.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.NEWS_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.NEWS_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.NEWS_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MAGAZINES_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MAGAZINES_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.MAGAZINES_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SUMMARIES_PLAYLIST.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SUMMARIES_MY_EPISODES.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.SUMMARIES_DISCOVER.toString(), new Stack<String>());
        backStacks.put(AppConstants.MenuType.BI_BROWSE.toString(), new Stack<String>());
    }

    /**
     * Turns a restored map of untyped values back into menu stacks. A Stack value is kept as it
     * is, an ArrayList is copied into a new Stack, and any other value is left out, so that menu
     * simply has no entry in the result.
     */
    public HashMap<String, Stack<String>> convertSerializable(HashMap<String, Object> myHashMap) {

        HashMap<String, Stack<String>> newHashMap = new HashMap<String, Stack<String>>();

        // Restored back stacks may come back as stacks or as plain lists
        for (
                Map.Entry<String, Object> entry : myHashMap.entrySet()) {
            // Stack is checked first because it is a Vector and never an ArrayList, so each value
            // matches at most one branch. The casts are unchecked, so the element type is not
            // verified here.
            if (entry.getValue() instanceof Stack)
                newHashMap.put(entry.getKey(), (Stack<String>) entry.getValue());
            else if (entry.getValue() instanceof ArrayList) {
                newHashMap.put(entry.getKey(), convertToStack((ArrayList<String>) entry.getValue()));
            }
        }
        return newHashMap;
    }

    /**
     * Pushes the list items in order, so the last item ends up on top; for example the list [A, B,
     * C] gives a stack whose first pop returns C, matching the order in which the screens were
     * opened.
     */
    public Stack<String> convertToStack(ArrayList<String> arrayList) {
        Stack<String> newStack = new Stack<String>();
        for (String s : arrayList)
            newStack.push(s);

        return newStack;
    }

    /**
     * Makes sure the named menu has a stack, adding an empty one only when the entry is missing.
     * An existing stack, with its tags, is left untouched.
     */
    void setStack(String menuName) {
        if (backStacks.get(menuName) == null || !(backStacks.get(menuName) instanceof Stack)) {
            backStacks.put(menuName, new Stack<String>());
        }
    }

    /**
     * Fills in an empty stack for every menu listed, so lookups by these names do not return null.
     * This matters for a map that lacks some menus, such as one built by convertSerializable after
     * it dropped values of other types.
     */
    public void checkInstancesOfStacks() {
        setStack(AppConstants.MenuType.FEATURED.toString());
        setStack(AppConstants.MenuType.BROWSE.toString());
        setStack(AppConstants.MenuType.MY_BOOKS.toString());
        setStack(AppConstants.MenuType.MY_NOTES.toString());
        setStack(AppConstants.MenuType.LOGIN.toString());
        setStack(AppConstants.MenuType.LOGOUT.toString());
        setStack(AppConstants.MenuType.SETTINGS.toString());
        setStack(AppConstants.MenuType.CUSTOMER_SERVICE.toString());
        setStack(AppConstants.MenuType.SIGNUP.toString());
        setStack(AppConstants.MenuType.SEARCH.toString());
        setStack(AppConstants.MenuType.MEMBERS_DEALS.toString());
        setStack(AppConstants.MenuType.MY_PROFILE.toString());
        setStack(AppConstants.MenuType.MY_RECOMMENDATIONS.toString());
        setStack(AppConstants.MenuType.PODCASTS_MY_PLAYLIST.toString());
        setStack(AppConstants.MenuType.PODCASTS_MY_EPISODES.toString());
        setStack(AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString());
        setStack(AppConstants.MenuType.PODCASTS_DISCOVER.toString());
        setStack(AppConstants.MenuType.LEARN_MORE.toString());
        setStack(AppConstants.MenuType.VIP.toString());
        setStack(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.toString());
        setStack(AppConstants.MenuType.FREE_BOOKS.toString());
        setStack(AppConstants.MenuType.NEWS_PLAYLIST.toString());
        setStack(AppConstants.MenuType.NEWS_MY_EPISODES.toString());
        setStack(AppConstants.MenuType.NEWS_DISCOVER.toString());
        setStack(AppConstants.MenuType.MAGAZINES_PLAYLIST.toString());
        setStack(AppConstants.MenuType.MAGAZINES_MY_EPISODES.toString());
        setStack(AppConstants.MenuType.MAGAZINES_DISCOVER.toString());
        setStack(AppConstants.MenuType.SUMMARIES_PLAYLIST.toString());
        setStack(AppConstants.MenuType.SUMMARIES_MY_EPISODES.toString());
        setStack(AppConstants.MenuType.SUMMARIES_DISCOVER.toString());
        setStack(AppConstants.MenuType.SLEEP_MY_JOURNEY.toString());
        setStack(AppConstants.MenuType.SLEEP_MY_EPISODES.toString());
        setStack(AppConstants.MenuType.SLEEP_DISCOVER.toString());
        setStack(AppConstants.MenuType.BI_BROWSE.toString());
    }

    /**
     * Throws away all navigation history by building a new map and then making sure every listed
     * menu has a stack; the call is logged under the "TJBACKSTACK" tag.
     */
    public void resetBackstack(){
        L.iT("TJBACKSTACK","reseting backstack");
        // After this fresh map is built, every listed menu already holds an empty stack, so the
        // check that follows finds nothing to add for those names.
        putMenusIntoBackStack();
        checkInstancesOfStacks();
    }

    /**
     * Looks up each menu row by the layout id its MenuType gives. It must run after the activity's
     * layout is set, and each row must be of the type it is cast to; magazines and summaries are
     * RelativeLayout and the rest LinearLayout, or the cast throws.
     */
    void loadMenuViews() {
        featured_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.FEATURED.getLayoutId());
        install_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.INSTALL.getLayoutId());
        browse_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.BROWSE.getLayoutId());
        menu_signup = (LinearLayout) findViewById(AppConstants.MenuType.SIGNUP.getLayoutId());
        menu_login = (LinearLayout) findViewById(AppConstants.MenuType.LOGIN.getLayoutId());
        menu_logout = (LinearLayout) findViewById(AppConstants.MenuType.LOGOUT.getLayoutId());
        your_books_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.MY_BOOKS.getLayoutId());
        my_notes_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.MY_NOTES.getLayoutId());
        settings_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.SETTINGS.getLayoutId());
        customer_service_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.CUSTOMER_SERVICE.getLayoutId());
        members_deals_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.MEMBERS_DEALS.getLayoutId());
        achievements_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.MY_PROFILE.getLayoutId());
        my_recommendations_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.MY_RECOMMENDATIONS.getLayoutId());
        podcasts_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.PODCASTS_MY_EPISODES.getLayoutId());
        sleep_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.SLEEP_MY_JOURNEY.getLayoutId());
        learn_more_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.LEARN_MORE.getLayoutId());
        vip_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.VIP.getLayoutId());
        unlimited_book_clubs_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.getLayoutId());
        free_books_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.FREE_BOOKS.getLayoutId());
        news_menu_item = (LinearLayout) findViewById(AppConstants.MenuType.NEWS_MY_EPISODES.getLayoutId());
        magazines_menu_item = (RelativeLayout) findViewById(AppConstants.MenuType.MAGAZINES_MY_EPISODES.getLayoutId());
        summaries_menu_item = (RelativeLayout) findViewById(AppConstants.MenuType.SUMMARIES_MY_EPISODES.getLayoutId());
        corporate_image = (LinearLayout) findViewById(AppConstants.MenuType.BI_BROWSE.getLayoutId());

        // The install row is shown only when the app runs as an instant app and is hidden
        // otherwise.
        if (((ApplicationInterface)ContextHolder.getApplication()).isInstantApp()){
            install_menu_item.setVisibility(View.VISIBLE);
        }else{
            install_menu_item.setVisibility(View.GONE);
        }

        // The list is rebuilt on every call rather than added to, so calling this twice does not
        // list a row twice. The install row is not included.
        menuViewsList = new ArrayList<View>();
        menuViewsList.add(your_books_menu_item);
        menuViewsList.add(my_notes_menu_item);
        menuViewsList.add(featured_menu_item);
        menuViewsList.add(settings_menu_item);
        menuViewsList.add(customer_service_menu_item);
        menuViewsList.add(browse_menu_item);
        menuViewsList.add(menu_login);
        menuViewsList.add(menu_logout);
        menuViewsList.add(menu_signup);
        menuViewsList.add(members_deals_menu_item);
        menuViewsList.add(achievements_menu_item);
        menuViewsList.add(my_recommendations_menu_item);
        menuViewsList.add(podcasts_menu_item);
        menuViewsList.add(sleep_menu_item);
        menuViewsList.add(learn_more_menu_item);
        menuViewsList.add(vip_menu_item);
        menuViewsList.add(unlimited_book_clubs_menu_item);
        menuViewsList.add(free_books_menu_item);
        menuViewsList.add(news_menu_item);
        menuViewsList.add(magazines_menu_item);
        menuViewsList.add(summaries_menu_item);
        menuViewsList.add(corporate_image);
    }

    /**
     * Sets every menu icon to its inactive image, so the caller can then highlight the selected
     * one.
     */
    void setMenuItemToGrey() {
        try{
        // Only the featured icon is checked; if it is null, all the icon views are loaded before
        // any image is set.
        if(menu_image_featured==null){
            loadMenuIconViews();
        }
        menu_image_featured.setImageResource(AppConstants.MenuType.FEATURED.getInActiveDrawable());
        menu_image_browse.setImageResource(AppConstants.MenuType.BROWSE.getInActiveDrawable());
        // Stub accounts see the premium update icon in the sign-up slot in place of the normal
        // inactive sign-up image.
        if(PreferencesManager.getInstance().getBooleanPreference("is_stub_account")){
            menu_image_signup.setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update);
        }else{
            menu_image_signup.setImageResource(AppConstants.MenuType.SIGNUP.getInActiveDrawable());
        }

        menu_image_login.setImageResource(AppConstants.MenuType.LOGIN.getInActiveDrawable());
        menu_image_logout.setImageResource(AppConstants.MenuType.LOGOUT.getInActiveDrawable());
        menu_image_mybooks.setImageResource(AppConstants.MenuType.MY_BOOKS.getInActiveDrawable());
        menu_image_mynotes.setImageResource(AppConstants.MenuType.MY_NOTES.getInActiveDrawable());
        menu_image_options.setImageResource(AppConstants.MenuType.SETTINGS.getInActiveDrawable());
        menu_image_customer_service.setImageResource(AppConstants.MenuType.CUSTOMER_SERVICE.getInActiveDrawable());
        menu_image_memebers_deals.setImageResource(AppConstants.MenuType.MEMBERS_DEALS.getInActiveDrawable());
        menu_image_achievements.setImageResource(AppConstants.MenuType.MY_PROFILE.getInActiveDrawable());
        menu_image_recommendations.setImageResource(AppConstants.MenuType.MY_RECOMMENDATIONS.getInActiveDrawable());
        menu_image_podcasts.setImageResource(AppConstants.MenuType.PODCASTS_MY_EPISODES.getInActiveDrawable());
        menu_image_sleep.setImageResource(AppConstants.MenuType.SLEEP_MY_JOURNEY.getInActiveDrawable());
        menu_image_learn_more.setImageResource(AppConstants.MenuType.LEARN_MORE.getInActiveDrawable());
        menu_image_vip.setImageResource(AppConstants.MenuType.VIP.getInActiveDrawable());
        menu_image_unlimited_book_clubs.setImageResource(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.getInActiveDrawable());
        menu_image_free_books.setImageResource(AppConstants.MenuType.FREE_BOOKS.getInActiveDrawable());
        menu_image_news.setImageResource(AppConstants.MenuType.NEWS_MY_EPISODES.getInActiveDrawable());
        menu_image_magazines.setImageResource(AppConstants.MenuType.MAGAZINES_MY_EPISODES.getInActiveDrawable());
        menu_image_summaries.setImageResource(AppConstants.MenuType.SUMMARIES_MY_EPISODES.getInActiveDrawable());
        menu_image_bi_corporate.setImageResource(AppConstants.MenuType.BI_BROWSE.getInActiveDrawable());
        }catch(Exception e){
            L.iT("TJMENU","problem = "+e.toString());
        }
    }

}
