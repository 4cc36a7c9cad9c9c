/*
 * Declares the application-wide services that shared code calls back into: login and library
 * state, cached playback positions and lengths per book, playback logs, wishlist, featured and
 * genre refreshes, analytics and player control. Callers reach the Application itself through
 * getInstance, so they depend on this contract and not on a concrete class. Positions and lengths
 * are written with a Book but read back by an integer book id, so writer and reader must agree on
 * the same id.
 */
package com.lanvedex.base.interfaces;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.base.model.Badge;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PlayBackLog;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.SpotlightManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public interface ApplicationInterface {

    boolean isLoggedIn();
    boolean hasBooks();
    int getBookCount();
    boolean isUnlimitedCustomerOldABC();

    String getAppVersion();
    String getDeviceId_2();
    Application getInstance();

    BookReviewManager getBookReviewManager();
    SpotlightManager getSpotlightManager();

    void getSettingsFromServerJLR();
    /**
     * Writer for the position cache; getCachedBookPosition is the matching reader, keyed by int
     * book id.
     */
    void cacheCurrentBookPosition(Book book, final int seconds);
    void cacheBookLength(final Book book);
    /**
     * All inputs come from the caller, including the ImageLoader and Activity; the three booleans
     * are independent options passed alongside the url and target view.
     */
    void displayBackground(ImageLoader imageLoader, String url, ImageView view, boolean useDarkMask, boolean noCovers, boolean noBackgrounds, Activity activity);
    void makeStartupAPICall();
    void forceLogout();
    void onPlayEpisode(Episode episode);
    void hidePlayer();

    //Is app the Firebase Instant app
    boolean isInstantApp();

    FirebaseAnalytics getFireBaseAnalyticsInstance();
    String getCurrentMenu();

    Book getMostRecentBook();

    void episodeCompleted(Episode episode);
    int getLatestLoggedBookId();

    boolean addToMyBooks(Book book);
    boolean isInYourBooks(Book book);

    boolean isWishlistsRefreshNeeded();
    void refreshWishlists(boolean forceRefresh);

    int getCachedBookPosition(int bookId);
    int getCachedBookLength(int bookId);

    //Playback logs
    void addPlaybackLog(PlayBackLog logToAdd);
    /**
     * Logs are selected by a long timestamp, both when removing and when fetching.
     */
    void removePlaybackLogsBefore(long previousTimeStamp);

    /**
     * A CopyOnWriteArrayList can be iterated while logs are added or removed elsewhere without
     * throwing ConcurrentModificationException.
     */
    CopyOnWriteArrayList<PlayBackLog> getPlaybackLogsBefore(long timeStamp);

    //Volume boosting
    void setVolumeBoost(float gain);
    void initMediaSession();

    boolean isInListenHistory(Book book);
    void getWishlist();

    //Episodes
    boolean addToMyBooksEpisode(Episode episode);

    ArrayList<Badge> getBadgesArrayList();

    void sentActivationDateToFirebase();

    boolean isFullEventLoggingEnabled();

    SlidingUpPanelLayout getSlidingLayout();

    //Featured Refresh
    boolean isFeaturedRefreshNeeded();
    void refreshFeatured();
    void refreshedFeatured();

    //Genre lists
    void retrieveCorporateGenreList();
    void retrieveUnlimitedGenreList();

    /**
     * Builds a Book from a raw JSONObject.
     */
    Book convertToNewBook(JSONObject object);
    /**
     * Returns nothing, so any result of loading the profile lives in implementer state.
     */
    void loadReviewInfoFromJSON(JSONObject reviewerProfile);

    /**
     * Both return Class objects rather than instances, which suits building an Intent.
     */
    Class<?> getParentActivity();
    Class<?> getNotificationLaunchActivity();

}
