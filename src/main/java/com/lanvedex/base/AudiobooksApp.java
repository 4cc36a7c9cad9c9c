/*
 * Serves as the multidex Application for this build and answers ApplicationInterface with fixed
 * values: queries return false, 0, -1, null or a fresh empty list, and commands do nothing. Only
 * two members reach other state: getInstance reads the Application stored in ContextHolder, and
 * getYourBooksHelperInterface returns the YourBookHelper singleton. Because onCreate does not
 * register this object with ContextHolder, getInstance yields null until some other code calls
 * ContextHolder.setApplication.
 */
package com.lanvedex.base;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.base.helpers.YourBookHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.YourBooksHelperInterface;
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

/**
 * Application whose ApplicationInterface members are mostly stubs.
 */
public class AudiobooksApp extends MultiDexApplication implements ApplicationInterface {

    @Override
    public void onCreate() {
        // Only the platform setup runs here; no shared state is initialized.
        super.onCreate();
    }

    @Override
    public void refreshFeatured() {

    }

    @Override
    public void refreshedFeatured() {

    }

    @Override
    public boolean isFeaturedRefreshNeeded() {
        // Constant false, so calls to refreshFeatured or refreshedFeatured never change this
        // answer.
        return false;
    }

    @Override
    public Class<?> getParentActivity() {
        return MainActivity.class;
    }

    @Override
    public ArrayList<Badge> getBadgesArrayList() {
        // A new list on each call, so badges added to it are not kept for the next caller.
        return new ArrayList<Badge>();
    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        // Null, so any caller logging analytics events must check before use.
        return null;
    }

    @Override
    public Application getInstance() {
        // Returns this object only if it was passed to ContextHolder.setApplication; otherwise
        // returns whatever was stored there, possibly null.
        return ContextHolder.getApplication();
    }

    @Override
    public boolean isUnlimitedCustomerOldABC() {
        return false;
    }

    @Override
    public boolean hasBooks() {
        return false;
    }

    /**
     * Goes straight to the YourBookHelper singleton instead of ContextHolder's stored helper, so
     * setYourBooksHelperInterface has no effect on this result.
     */
    public YourBooksHelperInterface getYourBooksHelperInterface(){
        return YourBookHelper.getInstance();

    }

    @Override
    public Class<?> getNotificationLaunchActivity() {
        return MainActivity.class;
    }

    @Override
    public void forceLogout() {

    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isInListenHistory(Book book) {
        return false;
    }

    @Override
    public boolean isInstantApp() {
        return false;
    }

    @Override
    public void sentActivationDateToFirebase() {
    }

    @Override
    public int getBookCount() {
        return 0;
    }

    @Override
    public String getAppVersion() {
        // Null rather than an empty string; string operations on the result throw
        // NullPointerException.
        return null;
    }

    @Override
    public boolean isInYourBooks(Book book) {
        return false;
    }

    @Override
    public boolean addToMyBooksEpisode(Episode episode) {
        return false;
    }

    @Override
    public void makeStartupAPICall() {
    }

    @Override
    public void retrieveUnlimitedGenreList() {
    }


    @Override
    public void retrieveCorporateGenreList() {
    }

    @Override
    public void getSettingsFromServerJLR() {
    }

    @Override
    public void displayBackground(ImageLoader loader, String s, ImageView backgroundImage, boolean focusTop, boolean isPortrait, boolean isTopLeftAligned, Activity activity) {
    }

    @Override
    public void getWishlist() {
    }

    @Override
    public boolean addToMyBooks(Book book) {
        // Returns false for every book and records nothing, so isInYourBooks stays false
        // afterwards.
        return false;
    }

    @Override
    public boolean isWishlistsRefreshNeeded() {
        return false;
    }

    @Override
    public void refreshWishlists(boolean force) {
    }

    @Override
    public String getCurrentMenu() {
        // Null for every menu, so comparisons should call equals on a constant and pass this
        // result in.
        return null;
    }

    @Override
    public void loadReviewInfoFromJSON(JSONObject json) {
    }

    @Override
    public BookReviewManager getBookReviewManager() {
        return null;
    }

    @Override
    public SlidingUpPanelLayout getSlidingLayout() {
        return null;
    }

    @Override
    public void hidePlayer() {
    }

    @Override
    public void cacheBookLength(Book book ) {
    }

    /**
     * Stores nothing; getCachedBookPosition and getCachedBookLength return 0 for any id, so
     * caching position 5000 for book 42 still reads back 0.
     */
    @Override
    public void cacheCurrentBookPosition(Book bookToCache, int currentPosition) {
    }

    @Override
    public int getCachedBookPosition(int bookID) {
        return 0;
    }

    @Override
    public int getCachedBookLength(int bookID) {
        return 0;
    }

    @Override
    public void episodeCompleted(Episode episode) {
    }

    @Override
    public void setVolumeBoost(float gain) {
    }

    @Override
    public void onPlayEpisode(Episode episode) {
    }

    @Override
    public String getDeviceId_2() {
        return null;
    }

    @Override
    public SpotlightManager getSpotlightManager() {
        return null;
    }

    @Override
    public boolean isFullEventLoggingEnabled() {
        return false;
    }

    @Override
    public void initMediaSession() {
    }

    @Override
    public void addPlaybackLog(PlayBackLog playBackLog) {
    }

    @Override
    public void removePlaybackLogsBefore(long ts) {
    }

    @Override
    public CopyOnWriteArrayList<PlayBackLog> getPlaybackLogsBefore(long ts) {
        // Null, not an empty list: iterating the result throws NullPointerException.
        return null;
    }

    @Override
    public int getLatestLoggedBookId() {
        // Returns -1 on every call, which differs from the 0 that the cached position and length
        // getters give.
        return -1;
    }

    @Override
    public Book getMostRecentBook() {
        return null;
    }

    @Override
    public Book convertToNewBook(JSONObject episodeJSONObject) {
        return null;
    }
}
