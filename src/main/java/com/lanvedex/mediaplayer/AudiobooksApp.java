/*
 * Sets up the media player application at process start and runs one startup request to the
 * server. onCreate points shared singletons at this application, loads stored preferences, starts
 * the media session and settles a persistent device id, then initApp fires the startup request.
 * That request posts the device id, so the id must be set first. Its two callbacks set the static
 * V2_STARTUP flags, rebuild the badge list from preferences and, when an InstantAppActivity
 * instance exists, hand control to it. Most ApplicationInterface members here return fixed values
 * (false, null, 0, -1) or do nothing.
 */
package com.lanvedex.mediaplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.YourBookHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Badge;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PlayBackLog;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIVolleyRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.NetworkConstants;
import com.lanvedex.base.network.VolleyRequestTask;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.FontsOverride;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.utils.SpotlightManager;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.mediaplayer.activities.InstantAppActivity;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared modules reach app-level services through ContextHolder and ApplicationInterface, so these
 * overrides are what they get back in this build.
 */
public class AudiobooksApp extends MultiDexApplication implements ApplicationInterface {

    /**
     * Set to true by both the error and the success callback, so it means the startup request has
     * finished, whatever the result; this class never sets it back to false.
     */
    static public boolean V2_STARTUP_COMPLETED = false;
    /**
     * Only executionCompleted sets this to true; executionError sets it to false explicitly.
     */
    static public boolean V2_STARTUP_SUCCESS = false;


    /**
     * setupBadgesVariable replaces this with a new list each time it runs, so a reference obtained
     * earlier from getBadgesArrayList keeps the old contents.
     */
    ArrayList<Badge> badgesArrayList = new ArrayList<>();
    /**
     * Stays empty until setupDeviceId runs in onCreate; after that it holds the stored preference
     * value or a new prefixed id.
     */
    static public String deviceId = "";


    /**
     * Null until initApp assigns it, so getSpotlightManager returns null before then.
     */
    private SpotlightManager spotlightManager;

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkConstants.API_KEY = new String ("YOUR_API_KEY");
        Log.d("AUDIOBOOKSAPP", "starting application for mediaplayer");



        //to allow access to application context by certain modules
        ContextHolder.setApplication(this);
        ContextHolder.setActivityClass(InstantAppActivity.class);

        ContextHolder.setYourBooksHelperInterface(YourBookHelper.getInstance());
        // PreferencesManager.newInstance has to run before any getInstance call below, including
        // those inside setupDeviceId and initApp.
        PreferencesManager.newInstance(this);
        APIVolleyRequest.setApplication(this);
        VolleyRequestTask.setApplication(this);
        FilesManager.newInstance(this);
        Iconify.with(new FontAwesomeModule());
        FontsOverride.overrideFonts(this);

        // Global settings load first, then local ones, then defaults.
        PreferencesManager.getInstance().loadGlobalSettings();
        PreferencesManager.getInstance().loadLocalSettings(null);
        PreferencesManager.getInstance().setDefaultSettings(); //values on server will overwrite these settings

        MediaSessionManager.getInstance().initMediaSession(null);

        // Must come before initApp, because makeStartupAPICall posts deviceId through
        // getDeviceId_2 and would send the empty string otherwise.
        setupDeviceId ();

        initApp();

    }


    public void initApp () {
        L.iT ("AudiobooksApp", "initApp");

        // The UTC offset is initialised before the startup request is sent.
        TimeConstants.initUTCOffset();
        makeStartupAPICall();

        spotlightManager = SpotlightManager.getInstance();

    }


    /**
     * A stored id always wins, so the id stays the same across launches once it has been written;
     * both other branches store what they compute.
     */
    public void setupDeviceId () {
        // the device id is prefixed with an identifier of how it was obtained:
        // if we've got one in prefs already, just use it,
        // otherwise calculate it with getDeviceIdNewMethod() and store it in prefs

        //if we've got it in prefs, all set
        if ( ! PreferencesManager.getInstance().getGlobalStringPreference ("deviceID").isEmpty()){
            deviceId = PreferencesManager.getInstance().getGlobalStringPreference ("deviceID");
        } else { //not in prefs, calculate the new way
            // This method only reads the first-launch flag and never sets it.
            if (isFirstLaunch()){
                deviceId = getDeviceIdNewMethod ();
                PreferencesManager.getInstance().setGlobalStringPreference ("deviceID", deviceId);
            } else { //not first run, but we don't have it in prefs yet
                deviceId = getDeviceIdNewMethod();
                // The id is derived a second time when the first result is shorter than 4
                // characters or equals one of the literals "android_id" or "signup".
                if (deviceId.length() < 4 || deviceId.equals("android_id") || deviceId.equals("signup")) {
                    deviceId = getDeviceIdNewMethod();
                }
                PreferencesManager.getInstance().setGlobalStringPreference ("deviceID", deviceId);
            }
        }
    }

    String getDeviceIdNewMethod () {
        //tries to return a device id that can be kept longer term.
        // if the android id and the build serial are unusable, calls get manual id
        String foundId;
        // Reads the platform ANDROID_ID from secure settings, which may be null.
        String androidID = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Accepts only values longer than 4 characters that are not the literal "android_id"; a
        // 4-character value such as "abcd" falls through to the build serial.
        if (null != androidID && androidID.length() > 4 && !androidID.equals("android_id")) {
            foundId = "A-" + androidID;
        } else { //null android ID
            String buildSerial = Build.SERIAL;

            // on some devices, can always get "Build.SERIAL", but maybe it's always "UNKNOWN", so have to check
            if (null != buildSerial && !buildSerial.equalsIgnoreCase("UNKNOWN") && buildSerial.length() > 4) {
                foundId = "C-" + buildSerial;
            } else { //early bad ID
                // Last resort: a random UUID differs on every call, so it only stays stable
                // because setupDeviceId stores it in preferences.
                foundId = "X-" + getManualDeviceID();
            }
        }
        return foundId;
    }

    String getManualDeviceID () {
        //generates a device id from uuid, last resort when we don't have a good id
        String newID = UUID.randomUUID().toString();
        return newID;
    }

    public boolean isFirstLaunch(){
        // Inverts the stored flag: this reports a first launch until setFirstLaunchDone writes
        // true.
        return ( ! PreferencesManager.getInstance().getGlobalBooleanPreference("firstlaunchdone"));
    }

    public void setFirstLaunchDone () {
        PreferencesManager.getInstance().setGlobalBooleanPreference ("firstlaunchdone", true);
    }


    @Override
    public void makeStartupAPICall() {
        L.iT("INSTANT APP STARTUP", "getSettingsFromServer");
        // Form fields for the startup request: device id, manufacturer/model, app version and SDK
        // level.
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("deviceId", getDeviceId_2()));
        postData.add(new BasicNameValuePair("deviceType", Build.MANUFACTURER + "/" + Build.MODEL));
        postData.add(new BasicNameValuePair("version", getAppVersion()));
        // String concatenation turns the SDK integer into text, so an SDK level of 33 is posted as
        // "33".
        postData.add(new BasicNameValuePair("OSVersion", "" + android.os.Build.VERSION.SDK_INT));

        final long startTime = System.currentTimeMillis();
        // An Application can be created before any activity exists, so the instance is checked for
        // null before it is animated.
        if (InstantAppActivity.getInstance() != null) {
            InstantAppActivity.getInstance().animateLoadingImage();
        }
        // With TTL 0 and DONT_USE_CACHE, every launch requests fresh data over a secure
        // connection.
        APIRequest.connect(APIRequests.V2_STARTUP)
                .withPostParameters(postData).setTTL(0)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .setIsSecure(true).fire(new APIWaiter() {

            @Override
            public void executionError(String errorDetail, int responseCode) {
                long time = System.currentTimeMillis();

                // Both flags are written before the badge list is rebuilt, so code that reacts to
                // the rebuild sees the request as finished and failed.
                V2_STARTUP_COMPLETED = true;
                V2_STARTUP_SUCCESS = false;
                L.iT("INSTANT APP STARTUP", "executionError");

                // On failure the badges are rebuilt from whatever "badgesJSON" preference was
                // already stored.
                setupBadgesVariable();
                if (InstantAppActivity.getInstance() != null) {
                    InstantAppActivity.getInstance().stopLoadingImageAnimation();
                }
            }

            @Override
            public void executionCompleted(String output, JSONObject json, boolean newdata, String tag) {
                long time = System.currentTimeMillis();
                L.iT("INSTANT APP STARTUP", "executionCompleted");
                // Calls toString on json, so this path requires a non-null response object.
                L.iT("INSTANT APP STARTUP", json.toString());

                V2_STARTUP_SUCCESS = true;
                V2_STARTUP_COMPLETED = true;
                // The success is also written to preferences as the int 1, in addition to the
                // static flag, which exists only in memory.
                PreferencesManager.getInstance().setGlobalIntPreference("V2_STARTUP_SUCCESS", 1);

                // load preferences from json response
                PreferencesManager.getInstance().updatePreferencesFromStartupCall(json);

                setupBadgesVariable();

                if(InstantAppActivity.getInstance() != null){
                    // With an intent present the activity processes it by calling
                    // processData(false); without one it shows the featured books.
                    if(InstantAppActivity.getInstance().getIntent() != null){

                        InstantAppActivity.getInstance().processData(false);

                    } else {
                        //loading featured books to instant app
                        InstantAppActivity.getInstance().showFeaturedBooks();
                    }
                }

            }

        });
    }


    @Override
    public Application getInstance() {
        // Returns the application that ContextHolder holds, which onCreate set to this object.
        return ContextHolder.getApplication();
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isInstantApp() {
        // Always true, which marks this build as the instant app to code that checks it.
        return true;
    }


    @Override
    public Book getMostRecentBook() {
        return null;
    }

    @Override
    public String getCurrentMenu () {
        return null;
    }

    @Override
    public void getWishlist() {

    }


    @Override
    public void onPlayEpisode(Episode episode) {

    }

    @Override
    public void getSettingsFromServerJLR() {

    }

    @Override
    public void setVolumeBoost(float volumeBoost) {

    }

    /**
     * Returns null rather than an empty list.
     */
    @Override
    public CopyOnWriteArrayList<PlayBackLog> getPlaybackLogsBefore(long timestamp) {
        return null;
    }

    @Override
    public void removePlaybackLogsBefore(long lastBatchTimestamp) {

    }


    @Override
    public int getLatestLoggedBookId() {
        // The value -1 is returned for the latest logged book id.
        return -1;
    }

    @Override
    public void initMediaSession() {

    }

    @Override
    public void displayBackground(ImageLoader imageLoader, String imageUrl, ImageView imageView, boolean blurImage, boolean narratedImage, boolean largeImage, Activity activity) {

    }

    @Override
    public BookReviewManager getBookReviewManager() {
        return null;
    }

    @Override
    public void refreshWishlists(boolean silent) {

    }


    @Override
    public void hidePlayer() {

    }


    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        return null;
    }

    @Override
    public SlidingUpPanelLayout getSlidingLayout() {
        return null;
    }

    @Override
    public String getAppVersion() {
        // Returns null, and makeStartupAPICall posts this value as the "version" field.
        return null;
    }


    @Override
    public void forceLogout() {

    }

    @Override
    public int getBookCount() {
        return 0;
    }

    @Override
    public Book convertToNewBook(JSONObject json) {
        return null;
    }

    @Override
    public void cacheCurrentBookPosition(Book book, int bookPosition) {

    }



    @Override
    public void cacheBookLength(Book book) {

    }


    @Override
    public int getCachedBookLength(int id) {
        return 0;
    }

    @Override
    public int getCachedBookPosition(int id) {
        return 0;
    }

    @Override
    public void addPlaybackLog(PlayBackLog running) {

    }


    @Override
    public boolean isInYourBooks(Book book) {
        return false;
    }

    @Override
    public boolean addToMyBooks(Book book) {
        return false;
    }

    @Override
    public boolean isInListenHistory(Book book) {
        return false;
    }

    @Override
    public void episodeCompleted(Episode episode) {

    }


    @Override
    public boolean addToMyBooksEpisode(Episode episode) {
        return false;
    }


    @Override
    public boolean hasBooks() {
        return false;
    }

    @Override
    public void sentActivationDateToFirebase() {

    }

    @Override
    public boolean isFullEventLoggingEnabled() {
        return false;
    }


    @Override
    public void refreshFeatured() {

    }

    @Override
    public void refreshedFeatured() {

    }

    @Override
    public boolean isFeaturedRefreshNeeded() {
        return false;
    }

    @Override
    public void retrieveUnlimitedGenreList() {

    }

    @Override
    public boolean isUnlimitedCustomerOldABC() {
        return false;
    }

    @Override
    public boolean isWishlistsRefreshNeeded() {
        return false;
    }

    @Override
    public String getDeviceId_2() { return deviceId;  }

    @Override
    public Class<?> getNotificationLaunchActivity() {
        // Notifications and parent navigation (see getParentActivity) both lead to
        // InstantAppActivity.
        return InstantAppActivity.class;
    }

    @Override
    public Class<?> getParentActivity() {
        return InstantAppActivity.class;
    }

    @Override
    public void loadReviewInfoFromJSON(JSONObject json) {

    }

    @Override
    public SpotlightManager getSpotlightManager() {
        return spotlightManager;
    }


    // gets the badges json from prefs, parses it, and sets up the list of badges.
    void setupBadgesVariable () {
        // A new list is made before parsing, so each call starts from empty rather than adding to
        // the badges from an earlier call.
        badgesArrayList = new ArrayList<Badge>();
        // get the current set of badges from preferences
        String prefsAllBadges = PreferencesManager.getInstance().getGlobalStringPreference ("badgesJSON");

        // A null or empty preference leaves the list empty.
        if (prefsAllBadges != null && ! prefsAllBadges.isEmpty()){
            //parse the json string out to populate the array of badge objects
            JSONObject badgejson = null;
            try {
                badgejson = new JSONObject(prefsAllBadges);
                // Keys are walked in the order JsonUtils.getSortedIterator returns them, so the
                // list order follows that sorted key order, not the order in the JSON text.
                Iterator<?> keys = JsonUtils.getSortedIterator(badgejson.keys());
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // getJSONObject throws JSONException when a value is missing or is not an
                    // object; the catch below ends the loop, and the badges parsed before that
                    // point stay in the list.
                    JSONObject item = badgejson.getJSONObject(key);
                    Badge thisBadge = new Badge(item);
                    badgesArrayList.add(thisBadge);
                    // A badge without an image URL is still added; it is only logged.
                    if (thisBadge.getImageURL() == null){
                        L.iT("TJBADGE", "mURL is null");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Logs the final count, which is 0 when nothing was stored or the first entry failed to
        // parse.
        L.iT("TJBADGE", "badgesArrayList.size() = " + badgesArrayList.size());
    }

    @Override
    public ArrayList<Badge> getBadgesArrayList(){
        // Returns the field itself, not a copy, so changes made by a caller show up in this
        // object's list until the next rebuild.
        return badgesArrayList;
    }
}
