/*
 * Builds named analytics events with typed properties and sends each one to up to three
 * destinations: Firebase Analytics, the in-house AudioBooksEventsHandler, and one optional
 * listener. A caller gets the single shared tracker from getInstance, turns destinations on with
 * setFirebaseEnabled and setAbcEventsEnabled, then calls the send methods. Each send method fills
 * an Event.Builder, logs the result and passes it to fireEvent. fireEvent converts the properties
 * into a Bundle for Firebase or a single JSON parameter for the events handler. sendAppStartEvent
 * also schedules a delayed engagement event on the main thread, guarded by a foreground flag that
 * callers keep up to date.
 */
package com.lanvedex.base.network;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Process-wide tracker that all screens share through getInstance. Every public send method ends
 * in fireEvent, so destination switches apply to all events in the same way.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static EventTracker instance;

    /**
     * Event names below are passed unchanged as the event name to every destination, so renaming
     * one changes what downstream reports receive.
     */
    private static final String INITIAL_LOGIN_EVENT = "initialLogin";

    private static final String BOOK_TAP_EVENT = "bookTap";
    private static final String CHILD_GENRE_TAP_EVENT = "childGenreTap";
    private static final String GENRE_TAP_EVENT = "genreTap";
    private static final String MY_BOOK_PLAY_EVENT = "myBookplay";
    private static final String PLAY_BOOK_EVENT = "playBook";
    private static final String SEARCH_CATEGORY_TAP_EVENT = "searchCategoryTap";
    private static final String SEARCH_CORRECTION_TAP_EVENT = "searchCorrectionTap";
    private static final String SEARCH_RAN_EVENT = "searchRan";
    private static final String SEARCH_RESULT_EVENT = "searchResult";
    private static final String SEARCH_RESULT_TAP_EVENT = "searchResultTap";
    private static final String SERIES_TAP_EVENT = "seriesTap";
    private static final String FREE_BOOK_PLAYED_EVENT = "freeBookPlayed";
    private static final String SIMILAR_BOOK_TAP_EVENT = "similarBookTap";
    /**
     * Starts with a capital letter, unlike most names here; the string is sent exactly as written.
     */
    private static final String SCROLLED_TO_REVIEWS_EVENT = "ScrolledToReviews";
    private static final String RATE_BOOK_EVENT = "rateBook";

    private static final String DEALS_SELECTED_EVENT = "dealSelected";

    private static final String ADD_OR_REDEEM_CREDIT_EVENT = "addOrRedeemCredit";
    private static final String CREDIT_USED_EVENT = "creditUsed";
    private static final String MY_ACHIEVEMENTS_TAP_EVENT = "myAchievementsTap";
    private static final String CUSTOMER_SERVICE_TAP_EVENT = "customerServiceTap";
    private static final String TAG_TAP_EVENT = "tagTapped";
    private static final String TAG_PRESSED_TAP_EVENT = "tagPressed";
    private static final String APP_START_EVENT = "appStart";
    private static final String APP_ENGAGEMENT_EVENT = "appEngagement";
    private static final String VIP_TAP_EVENT = "VIPTap";
    private static final String AUTO_FILL_PAYMENT_EVENT = "autoFillPayment";
    private static final String LEARN_MORE_TAP_EVENT = "learnMoreTap";
    private static final String LEARN_MORE_IN_BROWSER_TAP_EVENT = "learnMoreInBrowserTap";
    private static final String MENU_TAP_EVENT = "menuTap";
    private static final String SUB_MENU_TAP_EVENT = "subMenuTap";
    private static final String SLIDER_CATEGORY_TAP_EVENT = "sliderCategoryTap";
    private static final String MY_RECOMMENDATIONS_TAP_EVENT = "myRecommendationsTap";

    private static final String CHAT_TAPPED_EVENT = "chatTapped";
    private static final String CHAT_TAPPED_CLOSED_EVENT = "chatTappedClosed";

    private static final String MY_INFO_UPDATE_EVENT = "myInfoUpdate";

    private static final String SLEEP_TIMER_SET = "sleepTimerSet";

    private static final String SELECTED_OLD_MY_BOOKS = "selectedOldMyBooks";
    private static final String SELECTED_NEW_MY_BOOKS = "selectedNewMyBooks";

    /**
     * Upper case with an underscore, unlike the camel-case names around it, and sent exactly as
     * written.
     */
    private static final String PLAYER_SEEK_EVENT = "PLAYER_SEEK";
    private static final String SKIP_TIME_CHANGE = "skipTimeChange";

    //section events for trackForwardBackward
    private static final String TRACK_FORWARD_BACKWARD_EVENT = "trackForwardBackward";
    private static final String TRACK_MENU_EVENT = "trackMenu";
    private static final String TRACK_SELECT_EVENT = "trackSelect";

    //slider events
    private static final String SLIDER_INTERNAL_TAP_EVENT = "sliderInternalTap";

    /**
     * The name contains a space and is handed to each destination as written.
     */
    private static final String PLAYER_ERROR_EVENT = "player error";

    private static final String ADD_BOOK_TO_WISHLIST_EVENT = "addBookToWishlist";
    private static final String REMOVE_BOOK_FROM_WISHLIST_EVENT = "removeBookFromWishlist";

    private static final String SLIDER_SWIPE_FORWARD_EVENT = "sliderSwipeForward";
    private static final String SLIDER_SWIPE_BACK_EVENT = "sliderSwipeBack";

    private static final String TRACK_SCRUB_ON = "trackScrubOn";
    private static final String TRACK_SCRUB_OFF = "trackScrubOff";
    private static final String TRACK_SCRUB_SETTING_ON = "trackScrubSettingOn";
    private static final String TRACK_SCRUB_SETTING_OFF = "trackScrubSettingOff";

    private static final String VOLUME_BOOST_EVENT = "volumeBoost";

    private static final String DO_NOT_PUSH_MESSAGE_SET_EVENT = "DoNotPushMessageSet";
    private static final String DO_NOT_PUSH_MESSAGE_UNSET_EVENT = "DoNotPushMessageUnset";

    private static final String CAST_STARTED = "castStarted";
    private static final String CAST_TAPPED_MINI_PLAYER = "castTappedMiniPlayer";
    private static final String CAST_TAPPED_FULL_PLAYER = "castTappedFullPlayer";


    /**
     * Property keys follow. Several different constants share one string, so they land under the
     * same key in the payload.
     */
    public static final String IS_INSTA_CREDIT_KEY = "isInstaCredit";
    private static final String IS_FREE_BOOKS_KEY = "isFreeBooks";
    public static final String DETAILS_PAGE_BOOK_KEY = "detailsPageBook";
    private static final String INDEX_KEY = "index";
    private static final String RATING_KEY = "rating";
    public static final String SIMILAR_BOOKID_KEY = "similarBookId";
    /**
     * Same string as DURATION_KEY, so storage migration time and book duration both arrive under
     * "duration".
     */
    private static final String MIGRATION_DURATION_KEY = "duration";
    private static final String MIGRATION_MBS_MOVED_KEY = "sizeInMB";
    private static final String CONTACT_TYPE_KEY = "contactType";
    private static final String SLEEP_TIMER_TIME_SET_KEY = "sleepTimerTimeSet";
    private static final String AUTHOR_KEY = "author";
    private static final String ABRIDGED_KEY = "abridged";
    private static final String PROMOTION_ID_KEY = "promotionID";
    /**
     * Same string as RECOMMENDATION_STAGE_KEY, so either constant names the same property.
     */
    public static final String VOLUME_BOOST_VALUE_KEY = "recommendationStage";
    private static final String PROPERTIES_KEY = "properties";
    /**
     * "direction" is also the value of PLAYER_SEEK_DIRECTION_KEY and SKIP_DIRECTION_KEY; the seek
     * and skip events both use this constant.
     */
    private static final String DIRECTION_KEY = "direction";
    public static final String SKIP_INTERVAL_KEY = "interval";
    private static final String PLAYER_SEEK_DIRECTION_KEY = "direction";
    private static final String PLAYER_SEEK_TIME_INTERVAL_KEY = "time_interval";
    public static final String SKIP_DIRECTION_KEY = "direction";
    private static final String SEARCH_TERM_KEY = "searchTerm";
    private static final String NUM_RESULTS_KEY = "numResults";
    private static final String CATEGORY_KEY = "category";
    private static final String ORIGINAL_QUERY_KEY = "originalQuery";
    private static final String CORRECTION_KEY = "correction";
    private static final String CURRENT_TRACK_KEY = "currentTrack";
    private static final String DURATION_KEY = "duration";
    public static final String PLAYER_DEFAULT_ANDROID = "Android";
    public static final String PLAYER_EXOPLAYER = "ExoPlayer";
    private static final String PLAYER_IN_USE_KEY = "playerInUse";
    public static final String PLAYER_ERROR_KEY = "playerError";
    public static final String NETWORK_STATUS_KEY = "networkStatus";
    public static final String CURRENT_LOCAL_FILE_KEY = "currentLocalFile";
    /**
     * Differs from PROMOTION_ID_KEY only in letter case ("promotionId" against "promotionID").
     * sendAddOrRedeemCreditsPromotionEvent uses this one and sendDealSelectedEvent uses the other,
     * so they produce two distinct keys.
     */
    private static final String PROMOTION_Id_KEY = "promotionId";
    /**
     * Public values that callers pass as property values, for example as source or menuLocation
     * arguments.
     */
    public static final String SEARCH_TERM_VALUE = "mSearchTerm";
    public static final String SEARCH_BROWSE_VALUE = "Browse";
    public static final String SEARCH_FEATURED_VALUE = "Featured";
    public static final String RECOMMENDED_VALUE = "mRecommended";
    public static final String CALL_VALUE = "call";
    public static final String EMAIL_VALUE = "email";
    public static final String CHAT_VALUE = "chat";
    public static final String BUTTONTAPPED_PLAY_VALUE = "play";
    public static final String BUTTONTAPPED_DOWNLOAD_VALUE = "download";
    public static final String PLAYER_FORWARD_VALUE = "forwards";
    public static final String PLAYER_BACKWARD_VALUE = "backwards";
    public static final String SKIP_FORWARD_VALUE = "forward";
    public static final String SKIP_BACKWARD_VALUE = "backward";
    public static final String SOURCE_MENU_LOCATION_KEY = "sourceMenuLocation";
    public static final String SOURCE_SPOTLIGHT = "spotlight";
    public static final String SOURCE_BUNDLE = "deals_bundle";
    public static final String SOURCE_BOGO = "deals_BOGO";
    public static final String SOURCE_SEARCH = "search";
    public static final String SOURCE_RECOMMENDED_BOOKS = "recommended_books";
    public static final String SOURCE_YOUR_BOOKS = "my_books";
    /**
     * Menu location labels that callers pass as menuLocation or location arguments.
     */
    public static final String MENULOCATION_CUSTOMER_SERVICE_VALUE = "Customer Service";

    public static final String SOURCE_RECOMMENDATIONS_STAGE_1 = "recommendations_stage_1";
    public static final String SOURCE_RECOMMENDATIONS_STAGE_2 = "recommendations_stage_2";

    private static final String EMAIL_ADDRESS_KEY = "emailAddress";
    private static final String CUSTOMER_ID_KEY = "customerId";
    private static final String CATEGORY_ID_KEY =  "categoryId";
    private static final String CATEGORY_NAME_KEY =  "categoryName";
    private static final String MENU_LOCATION_KEY = "menuLocation";
    private static final String LOCATION_KEY = "location";

    private static final String BUTTON_TAPPED_KEY = "buttonTapped";
    private static final String TITLE_KEY = "title";
    private static final String BOOK_ID_KEY = "bookId";
    private static final String TARGET_TRACK_KEY = "targetTrack";
    public static final String URL_PATH_KEY = "urlPath";
    private static final String SOURCE_KEY = "source";
    private static final String IS_SAMPLE_KEY = "isSample";
    public static final String RECOMMENDATION_STAGE_KEY = "recommendationStage";

    /**
     * Several labels below share a string, such as "Discover", "Playlist" and "My Episodes", so a
     * receiver can't tell those sections apart from this value alone.
     */
    public static final String MENULOCATION_LEARN_MORE_VALUE = "Learn More";
    public static final String MENULOCATION_SEARCH_VALUE = "Search";
    public static final String MENULOCATION_FEATURED_VALUE = "Featured";
    public static final String MENULOCATION_BROWSE_VALUE = "Browse";
    public static final String MENULOCATION_UNLIMITED_BOOK_CLUBS_VALUE = "Audiobook Clubs";
    public static final String MENULOCATION_MY_BOOKS_VALUE = "My Books";
    public static final String MENULOCATION_MY_NOTES_VALUE = "My Notes";
    public static final String MENULOCATION_MY_RECOMMENDATIONS_VALUE = "My Recommendations";
    public static final String MENULOCATION_MY_ACHIEVEMENTS_VALUE = "My Achievements";
    public static final String MENULOCATION_VIP_VALUE = "VIP Rewards";
    public static final String MENULOCATION_MY_PROFILE_VALUE = "My Profile";
    public static final String MENULOCATION_MY_PROFILE_MY_INFO_VALUE = "myInfoTap";
    public static final String MENULOCATION_MY_PROFILE_MY_ACTIVITY_VALUE = "myActivityTap";
    public static final String MENULOCATION_MY_PROFILE_MY_STATS_VALUE = "myStatsTap";
    public static final String MENULOCATION_MEMBERS_DEALS_VALUE = "Member Deals";
    public static final String MENULOCATION_FREE_BOOKS_VALUE = "Free Books";
    public static final String MENULOCATION_SETTINGS_VALUE = "Settings";
    public static final String MENULOCATION_SIGN_IN_VALUE = "Sign In";
    public static final String MENULOCATION_SIGN_OUT_VALUE = "Sign Out";
    public static final String MENULOCATION_SIGN_UP_VALUE = "Sign Up";
    public static final String MENULOCATION_PODCASTS_VALUE = "Podcasts";
    public static final String MENULOCATION_NEWS_VALUE = "Audio News";
    public static final String MENULOCATION_MAGAZINES_VALUE = "Audio Magazines";
    public static final String MENULOCATION_SUMMARIES_VALUE = "Summaries & More";
    public static final String MENULOCATION_SLEEP_VALUE = "Sleep";
    public static final String MENULOCATION_PODCASTS_DISCOVER_VALUE = "Discover";
    public static final String MENULOCATION_PODCASTS_MY_PODCASTS_VALUE = "My Podcasts";
    public static final String MENULOCATION_PODCASTS_MY_EPISODES_VALUE = "My Episodes";
    public static final String MENULOCATION_PODCASTS_MY_PLAYLIST_VALUE = "My Playlist";
    /**
     * Same string as the other "Discover" labels.
     */
    public static final String MENULOCATION_NEWS_DISCOVER_VALUE = "Discover";
    public static final String MENULOCATION_NEWS_QUEUE_VALUE = "Queue";
    public static final String MENULOCATION_NEWS_XXXXXX_VALUE = "My Episodes";
    public static final String MENULOCATION_MAGAZINES_DISCOVER_VALUE = "Discover";
    public static final String MENULOCATION_MAGAZINES_QUEUE_VALUE = "Playlist";
    public static final String MENULOCATION_MAGAZINES_XXXXXX_VALUE = "My Episodes";
    public static final String MENULOCATION_SUMMARIES_DISCOVER_VALUE = "Discover";
    public static final String MENULOCATION_SUMMARIES_QUEUE_VALUE = "Playlist";
    public static final String MENULOCATION_SUMMARIES_XXXXXX_VALUE = "My Episodes";
    public static final String MENULOCATION_SLEEP_DISCOVER_VALUE = "Sleep Discover";
    public static final String MENULOCATION_SLEEP_MY_EPISODES_VALUE = "My Episodes";
    public static final String MENULOCATION_SLEEP_MY_JOURNEY_VALUE = "My Journey";

    /**
     * Fired by sendMediaUrlNull with no properties.
     */
    private static final String MEDIA_URL_NULL = "mediaUrlNull";

    /**
     * The stage-one and stage-two names are sent as events of their own and also used as values of
     * the recommendationStage property in sendAddOrRedeemCreditEvent.
     */
    private static final String RECOMMENDATION_CATEGORY_EVENT = "recommendation_categories";
    private static final String RECOMMENDATION_STAGE_ONE_EVENT = "recommendation_stageone";
    private static final String RECOMMENDATION_STAGE_TWO_EVENT = "recommendation_stagetwo";
    private static final String RECOMMENDATION_FINISHED_EVENT = "recommendation_finished";
    private static final String RECOMMENDATION_EXISTING_EVENT = "recommendation_existing";
    private static final String WAZE_OPEN = "wazeOpen";

    /**
     * Delay in milliseconds for Handler.postDelayed, so the engagement check runs 30 seconds after
     * sendAppStartEvent.
     */
    private static final int APP_ENGAGEMENT_EVENT_DELAY = 30000;

    private static final String MY_BOOKS_UPSELL_SIGNUP_VIDEO_TAPPED = "myBooksUpsellVideoSignupTap";
    private static final String MY_BOOKS_UPSELL_SIGNUP_STATIC_TAPPED = "myBooksUpsellStaticSignupTap";
    private static final String MY_BOOKS_UPSELL_VIDEO_TAPPED = "myBooksUpsellVideoTap";

    /**
     * Public so callers can refer to the key under which sendLearnMoreInBrowserTap stores the url.
     */
    public static final String LEARN_MORE_IN_BROWSER_URL_KEY = "url";
    private static final String LOGGED_OUT_PODCAST_TAP_EVENT = "loggedOutPodcastTap";
    private static final String LOGGED_OUT_SLEEP_TAP_EVENT = "loggedOutSleepTap";
    private static final String LOGGED_OUT_NEWS_TAP_EVENT = "loggedOutNewsTap";
    private static final String LOGGED_OUT_MAGAZINES_TAP_EVENT = "loggedOutMagazinesTap";
    private static final String STORAGE_MIGRATION_FINISHED_EVENT = "storageMigrationFinished";
    private static final String SIGNIN_CHAT_TAPPED_EVENT = "signinChatTapped";
    private static final String SIGNIN_EMAIL_TAPPED_EVENT = "signinEmailTapped";
    private static final String SIGNIN_PHONE_TAPPED_EVENT = "signinPhoneTapped";

    /**
     * Optional observer. fireEvent calls it for every event, whatever the Firebase and
     * events-handler switches are set to.
     */
    private EventTrackerListener eventTrackerListener;

    /**
     * Both switches start false in the constructor, so nothing reaches Firebase or the events
     * handler until a caller turns them on.
     */
    private boolean firebaseEnabled;

    private boolean abcEventsEnabled;

    private boolean appsFlyerEnabled;

    /**
     * Set in the constructor from the argument given on the first getInstance call.
     */
    private Application application;

    /**
     * Taken from the application registered in ContextHolder, not from the constructor argument.
     * It may be null, and setFirebaseEnabled depends on that.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Bound to the main looper, so the delayed engagement check in sendAppStartEvent runs on the
     * main thread.
     */
    private Handler handler;

    /**
     * Read by the delayed runnable from sendAppStartEvent. Only its value at the moment the
     * 30-second delay ends decides whether the engagement event fires.
     */
    private boolean appInForegroundSinceAppStart = false;

    /**
     * Set by sendAppStartEvent and cleared by getAppStartCalled, so one app start is reported once
     * to whoever asks first.
     */
    private boolean appStartCalled = false;

    /**
     * Receives the event name and the same Event object that fireEvent converted, after the other
     * destinations have been called.
     */
    public interface EventTrackerListener {
        void onEventFired(String eventName, Event event);
    }

    /**
     * Sets all destination switches off and prepares the main-thread handler. The cast to
     * ApplicationInterface requires the application held by ContextHolder to implement that
     * interface; otherwise construction throws ClassCastException.
     */
    private EventTracker(final Application application) {
        this.application = application;
        this.firebaseEnabled = false;
        this.abcEventsEnabled = false;
        this.appsFlyerEnabled = false;
        this.handler = new Handler(Looper.getMainLooper());
        ApplicationInterface applicationBase = (ApplicationInterface) ContextHolder.getApplication();
        this.firebaseAnalytics = applicationBase.getFireBaseAnalyticsInstance();
    }

    /**
     * The application argument is used only when no instance exists yet. Later calls return the
     * existing tracker and ignore their argument.
     */
    public static EventTracker getInstance(final Application application) {
        if (instance == null) {
            instance = new EventTracker(application);
        }
        return instance;
    }

    /**
     * Callers update this as the app moves between foreground and background, so that the pending
     * check from sendAppStartEvent sees the current state.
     */
    public void setAppInForegroundSinceAppStart(boolean isInForeground) {
        L.iT("TJAPP", "setAppInForegroundSinceAppStart: isInForeground = " + isInForeground);
        appInForegroundSinceAppStart = isInForeground;
    }

    /**
     * Reads the flag and then clears it. If sendAppStartEvent ran once, the first call returns
     * true and every later call returns false until the next app start.
     */
    public boolean getAppStartCalled() {
        boolean returnValue = this.appStartCalled;
        this.appStartCalled = false;
        return returnValue;
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and passing null stops
     * notifications.
     */
    public void setListener(EventTrackerListener listener) {
        this.eventTrackerListener = listener;
    }

    /**
     * The switch changes only when a FirebaseAnalytics instance was obtained in the constructor.
     * This way firebaseEnabled can be true only while firebaseAnalytics is non-null, which
     * fireEvent depends on when it calls logEvent.
     */
    public void setFirebaseEnabled(boolean firebaseEnabled) {
        if (firebaseAnalytics != null) {
            this.firebaseEnabled = firebaseEnabled;
        }
    }

    /**
     * Controls whether fireEvent forwards events to AudioBooksEventsHandler. The app-start event
     * is also forwarded when this is off.
     */
    public void setAbcEventsEnabled(boolean abcEventsEnabled) {
        this.abcEventsEnabled = abcEventsEnabled;
    }

    public boolean isFirebaseEnabled() {
        return firebaseEnabled;
    }

    public boolean isAbcEventsEnabled() {
        return abcEventsEnabled;
    }

    /**
     * Fires the same playBook event as sendPlayBookEvent and writes string literals that equal the
     * key constants, so both methods produce the same property names. The int arguments are added
     * as ints, so Firebase gets numeric values.
     */
    public void sendBookPlayEvent(boolean isAbridged, String author, int bookId, String buttonTapped, int timeInMinutes, boolean isSample, String menuLocation,
                                        String source, String title){
        Event event = new Event.Builder()
                .addProperty("menuLocation", menuLocation)
                .addProperty("author",author)
                .addProperty("title", title)
                .addProperty("abridged",isAbridged)
                .addProperty("duration", timeInMinutes)
                .addProperty("bookId",bookId)
                .addProperty("buttonTapped",buttonTapped)
                .addProperty("isSample", isSample)
                .addProperty("source",source)
                .addProperty("author", author)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(PLAY_BOOK_EVENT, event);
    }

    /**
     * Reports an app start at once, marks appStartCalled for getAppStartCalled, then schedules one
     * engagement check for 30 seconds later.
     */
    public void sendAppStartEvent() {

        L.iT("TJAPP","sendAppStartEvent");

        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(APP_START_EVENT, event);

        // Set after fireEvent has run, so a listener that calls getAppStartCalled from inside
        // onEventFired still sees the value from before this start.
        appStartCalled = true;

        // Each call posts its own runnable, and none is ever removed. Two app starts within 30
        // seconds therefore lead to two checks and possibly two engagement events.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.iT("TJAPP","sendAppStartEvent postDelayed");
                L.iT("TJAPP","appInForegroundSinceAppStart = " + appInForegroundSinceAppStart);
                // Decided when the delay ends, not when it is posted. If the app was put in the
                // foreground at start but moved to the background before 30 seconds passed and
                // callers cleared the flag, no engagement event is sent.
                if(appInForegroundSinceAppStart) {
                    sendAppEngagentEvent();
                }
            }
        }, APP_ENGAGEMENT_EVENT_DELAY);

    }

    /**
     * Public as well as called from the delayed runnable, so callers can also fire an engagement
     * event directly. It has no properties.
     */
    public void sendAppEngagentEvent() {
        L.iT("TJAPP","sendAppEngagentEvent!!");
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(APP_ENGAGEMENT_EVENT, event);
    }

    /**
     * Events without properties build an empty Event. toParams then sends no parameters and the
     * Firebase bundle is empty.
     */
    public void sendDoNotPushMessageUnsetEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(DO_NOT_PUSH_MESSAGE_UNSET_EVENT, event);
    }

    public void sendDoNotPushMessageSetEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(DO_NOT_PUSH_MESSAGE_SET_EVENT, event);
    }

    public void sendMyAchievemntsTap() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MY_ACHIEVEMENTS_TAP_EVENT, event);
    }

    public void sendAutoFillPayment() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(AUTO_FILL_PAYMENT_EVENT, event);
    }

    public void sendVIPTap() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(VIP_TAP_EVENT, event);
    }

    public void sendLearnMoreTap() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(LEARN_MORE_TAP_EVENT, event);
    }

    public void sendMyBooksUpsellStaticSignupTap(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MY_BOOKS_UPSELL_SIGNUP_STATIC_TAPPED, event);
    }

    public void sendMyBooksUpsellVideoSignupTap(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MY_BOOKS_UPSELL_SIGNUP_VIDEO_TAPPED, event);
    }

    public void sendMyBooksVideoTap(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MY_BOOKS_UPSELL_VIDEO_TAPPED, event);
    }

    /**
     * The url is stored as a String property, so Firebase gets it as a string value.
     */
    public void sendLearnMoreInBrowserTap(String url) {
        Event event = new Event.Builder()
                .addProperty(LEARN_MORE_IN_BROWSER_URL_KEY, url)
                .create();
        L.iT(TAG, event.toString());
        fireEvent(LEARN_MORE_IN_BROWSER_TAP_EVENT, event);
    }

    /**
     * Sends the bookTap event with the book's details. The location property is included only when
     * it is present and not empty.
     */
    public void sendBookTapEvent(String menuLocation,
                                 boolean isFreeBooks,
                                 String title,
                                 boolean isAbridged,
                                 int time,
                                 int bookId,
                                 String author,
                                 String source,
                                 String location) {
        Event.Builder eventBuilder = new Event.Builder()
                .addProperty(MENU_LOCATION_KEY, menuLocation)
                .addProperty(IS_FREE_BOOKS_KEY, isFreeBooks)
                .addProperty(TITLE_KEY, title)
                .addProperty(ABRIDGED_KEY, isAbridged)
                .addProperty(DURATION_KEY, time)
                .addProperty(BOOK_ID_KEY, bookId)
                .addProperty(SOURCE_KEY, source)
                .addProperty(AUTHOR_KEY, author);

                // Skipping a null or empty location leaves the key out entirely rather than
                // sending a blank value. For example, location "" gives an event with eight
                // properties instead of nine.
                if (location != null && !location.isEmpty())
                    eventBuilder.addProperty(LOCATION_KEY, location);

        Event event = eventBuilder.create();

        L.iT(TAG, event.toString());
        fireEvent(BOOK_TAP_EVENT, event);
    }

    /**
     * Fires the same bookTap event as sendBookTapEvent but without the abridged and duration
     * properties. Receivers see the same event name with fewer keys.
     */
    public void sendBookTapEventForPodcastsInFeatured(String menuLocation,
                                 boolean isFreeBooks,
                                 String title,
                                 int bookId,
                                 String author,
                                 String source,
                                 String location) {
        Event.Builder eventBuilder = new Event.Builder()
                .addProperty(MENU_LOCATION_KEY, menuLocation)
                .addProperty(IS_FREE_BOOKS_KEY, isFreeBooks)
                .addProperty(TITLE_KEY, title)
                .addProperty(BOOK_ID_KEY, bookId)
                .addProperty(SOURCE_KEY, source)
                .addProperty(AUTHOR_KEY, author);

        if (location != null && !location.isEmpty())
            eventBuilder.addProperty(LOCATION_KEY, location);

        Event event = eventBuilder.create();

        L.iT(TAG, event.toString());
        fireEvent(BOOK_TAP_EVENT, event);
    }

    /**
     * Reports taps on internal links by sending the part of the url that follows the marker text.
     * A url without the marker, or one that begins with it (index 0), sends nothing.
     */
    public void sendInternalEvent(String url){
        // indexOf returns -1 when the marker is absent; a null url throws NullPointerException
        // here.
        int pos = url.indexOf("bookstore.example/");
        if (pos > 0) {
            // The path starts right after the marker. For a url made of "ab" + marker + "book/42",
            // pos is 2 and the path is "book/42".
            String path = url.substring(pos + "bookstore.example/".length());
            Event event = new Event.Builder()
                    .addProperty(URL_PATH_KEY, path)
                    .create();

            L.iT(TAG, event.toString());
            fireEvent(SLIDER_INTERNAL_TAP_EVENT, event);
        }
    }

    public void sendChatTappedEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(CHAT_TAPPED_EVENT, event);
    }

    public void sendSigninChatTappedEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SIGNIN_CHAT_TAPPED_EVENT, event);
    }

    public void sendSigninEmailTappedEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SIGNIN_EMAIL_TAPPED_EVENT, event);
    }

    public void sendSigninPhoneTappedEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SIGNIN_PHONE_TAPPED_EVENT, event);
    }

    public void sendChatTappedClosedEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(CHAT_TAPPED_CLOSED_EVENT, event);
    }

    /**
     * categoryId is an int here, so Firebase receives a numeric value, while
     * sendChildGenreTapEvent passes it as a String under the same key.
     */
    public void sendGenreTapEvent(int categoryId, String categoryName, String location) {
        Event.Builder eventBuilder = new Event.Builder()
                .addProperty(CATEGORY_ID_KEY, categoryId)
                .addProperty(CATEGORY_NAME_KEY, categoryName);

                if (location != null && !location.isEmpty())
                    eventBuilder.addProperty(LOCATION_KEY, location);

        Event event = eventBuilder.create();

        L.iT(TAG, event.toString());
        fireEvent(GENRE_TAP_EVENT, event);

    }

    /**
     * Same shape as sendGenreTapEvent but with a String categoryId, which fireEvent sends to
     * Firebase with putString.
     */
    public void sendChildGenreTapEvent(String categoryId, String categoryName, String location) {
        Event.Builder eventBuilder = new Event.Builder()
                .addProperty(CATEGORY_ID_KEY, categoryId)
                .addProperty(CATEGORY_NAME_KEY, categoryName);

        if (location != null && !location.isEmpty())
            eventBuilder.addProperty(LOCATION_KEY, location);

        Event event = eventBuilder.create();

        L.iT(TAG, event.toString());
        fireEvent(CHILD_GENRE_TAP_EVENT, event);

    }

    /**
     * The seek direction is stored under DIRECTION_KEY, which has the same string as
     * PLAYER_SEEK_DIRECTION_KEY, so the key is "direction" either way.
     */
    public void sendPlayerSeekEvent(String direction, int timeInterval) {

        Event event = new Event.Builder()
                .addProperty(DIRECTION_KEY, direction)
                .addProperty(PLAYER_SEEK_TIME_INTERVAL_KEY, timeInterval)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(PLAYER_SEEK_EVENT, event);

    }

    /**
     * Uses the same "direction" key as the seek event, but its own interval key ("interval"
     * instead of "time_interval").
     */
    public void sendSkipTimeChangeEvent(String direction, int interval) {

        Event event = new Event.Builder()
                .addProperty(DIRECTION_KEY, direction)
                .addProperty(SKIP_INTERVAL_KEY, interval)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SKIP_TIME_CHANGE, event);

    }

    public void sendSelectedOldMyBooksEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SELECTED_OLD_MY_BOOKS, event);
    }

    public void sendSelectedNewMyBooksEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SELECTED_NEW_MY_BOOKS, event);
    }

    /**
     * Collects player error details. The bookId is the only numeric property and the rest are
     * Strings; a null String has no type, so toFirebaseBundle leaves it out of the bundle.
     */
    public void sendPlayerErrorEvent(int bookId, String currentFilePath, String networkStatus,
                                    String playerError, String playerInUse){

        Event event = new Event.Builder()
                .addProperty(CURRENT_LOCAL_FILE_KEY, currentFilePath)
                .addProperty(NETWORK_STATUS_KEY, networkStatus)
                .addProperty(PLAYER_ERROR_KEY, playerError)
                .addProperty(PLAYER_IN_USE_KEY, playerInUse)
                .addProperty(BOOK_ID_KEY, bookId)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(PLAYER_ERROR_EVENT, event);
    }

    /**
     * Reports a credit use on a book. When the source menu is a recommendations screen, it also
     * adds the recommendation stage.
     */
    public void sendAddOrRedeemCreditEvent(String title, String author, boolean isAbridged,
                                           int duration, int bookId, boolean isInstaCredit,
                                           String menuLocation, String sourceMenuLocation,
                                           String source, String stage){
        Event.Builder eventBuilder = new Event.Builder();

        eventBuilder
                .addProperty(TITLE_KEY, title)
                .addProperty(AUTHOR_KEY, author)
                .addProperty(ABRIDGED_KEY, isAbridged)
                .addProperty(DURATION_KEY, duration)
                .addProperty(IS_INSTA_CREDIT_KEY, isInstaCredit)
                .addProperty(MENU_LOCATION_KEY, menuLocation)
                .addProperty(SOURCE_MENU_LOCATION_KEY, sourceMenuLocation)
                .addProperty(SOURCE_KEY, source)
                .addProperty(BOOK_ID_KEY, bookId);

        // Calls equals on sourceMenuLocation, so a null argument throws NullPointerException.
        // Three spellings count as a recommendations source: "recommendations", "Recommendations"
        // and "My Recommendations".
        if (sourceMenuLocation.equals("recommendations") || sourceMenuLocation.equals("Recommendations") || sourceMenuLocation.equals("My Recommendations")) {
            // "1".equals tolerates a null stage. Any stage other than the exact string "1",
            // including null or "2", is recorded as stage two. For example, stage "1" adds
            // recommendationStage = recommendation_stageone.
            if ("1".equals(stage)) {
                eventBuilder.addProperty(RECOMMENDATION_STAGE_KEY, RECOMMENDATION_STAGE_ONE_EVENT);
            } else {
                eventBuilder.addProperty(RECOMMENDATION_STAGE_KEY, RECOMMENDATION_STAGE_TWO_EVENT);
            }
        }


        Event event = eventBuilder.create();

        L.iT(TAG, event.toString());
        fireEvent(ADD_OR_REDEEM_CREDIT_EVENT, event);

    }

    /**
     * Fires the same addOrRedeemCredit event name as sendAddOrRedeemCreditEvent, but with a
     * promotionId as its only property.
     */
    public void sendAddOrRedeemCreditsPromotionEvent(String promotionId) {
        Event event = new Event.Builder()
                .addProperty(PROMOTION_Id_KEY, promotionId)
                .create();
        L.iT(TAG, event.toString());
        fireEvent(ADD_OR_REDEEM_CREDIT_EVENT, event);
    }

    /**
     * Property is the reviewed book's id as an int.
     */
    public void sendScrolledToReviewsEvent(int bookId) {
        Event event = new Event.Builder()
                .addProperty(BOOK_ID_KEY, bookId)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SCROLLED_TO_REVIEWS_EVENT, event);
    }

    /**
     * Records both the book whose details page was open and the similar book that was tapped, each
     * as an int.
     */
    public void sendSimilarBookTapEvent(int detailsPageBookID, int similarBookID) {
        Event event = new Event.Builder()
                .addProperty(DETAILS_PAGE_BOOK_KEY, detailsPageBookID)
                .addProperty(SIMILAR_BOOKID_KEY, similarBookID)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SIMILAR_BOOK_TAP_EVENT, event);
    }

    public void sendTagPressedEvent(int categoryId) {
        Event event = new Event.Builder()
                .addProperty(CATEGORY_ID_KEY, categoryId)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(TAG_PRESSED_TAP_EVENT, event);
    }

    public void sendFreeBookPlayedEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(FREE_BOOK_PLAYED_EVENT, event);
    }

    /**
     * The customer id is sent as a String under customerId.
     */
    public void sendInitialLoginEvent(String customerId) {
        Event event = new Event.Builder()
                .addProperty(CUSTOMER_ID_KEY, customerId)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(INITIAL_LOGIN_EVENT, event);
    }

    /**
     * Same properties as the play events but without button, sample or source information, and
     * fired under its own event name.
     */
    public void sendMyBookPlayEvent(String title, boolean isAbridged, String author, int duration, int bookId) {
        Event event = new Event.Builder()
                .addProperty(TITLE_KEY, title)
                .addProperty(ABRIDGED_KEY, isAbridged)
                .addProperty(AUTHOR_KEY, author)
                .addProperty(DURATION_KEY, duration)
                .addProperty(BOOK_ID_KEY, bookId)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MY_BOOK_PLAY_EVENT, event);
    }

    /**
     * Carries the full book context, including which button started playback and whether it was a
     * sample.
     */
    public void sendPlayBookEvent(boolean isAbridged, String author, int bookID, int duration, String title, String buttonTapped, boolean isSample, String menuLocation, String source) {

        Event event = new Event.Builder()
                .addProperty(TITLE_KEY, title)
                .addProperty(ABRIDGED_KEY, isAbridged)
                .addProperty(AUTHOR_KEY, author)
                .addProperty(DURATION_KEY, duration)
                .addProperty(BOOK_ID_KEY, bookID)
                .addProperty(BUTTON_TAPPED_KEY, buttonTapped)
                .addProperty(IS_SAMPLE_KEY, isSample)
                .addProperty(MENU_LOCATION_KEY, menuLocation)
                .addProperty(SOURCE_KEY, source)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(PLAY_BOOK_EVENT, event);
    }

    public void sendSearchCategoryTapEvent(String category) {
        Event event = new Event.Builder()
                .addProperty(CATEGORY_KEY, category)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SEARCH_CATEGORY_TAP_EVENT, event);
    }

    public void sendSearchCorrectionTapEvent(String correction, String originalQuery) {
        Event event = new Event.Builder()
                .addProperty(CORRECTION_KEY, correction)
                .addProperty(ORIGINAL_QUERY_KEY, originalQuery)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SEARCH_CORRECTION_TAP_EVENT, event);
    }

    public void sendSearchRanEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SEARCH_RAN_EVENT, event);
    }

    /**
     * Sends the term together with how many results it produced; numResults stays numeric in
     * Firebase.
     */
    public void sendSearchResultEvent(String searchTerm, int numResults) {
        Event event = new Event.Builder()
                .addProperty(SEARCH_TERM_KEY, searchTerm)
                .addProperty(NUM_RESULTS_KEY, numResults)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SEARCH_RESULT_EVENT, event);
    }

    /**
     * index is the position of the tapped result, stored as an int.
     */
    public void sendSearchResultTapEvent(String searchTerm, int index) {
        Event event = new Event.Builder()
                .addProperty(SEARCH_TERM_KEY, searchTerm)
                .addProperty(INDEX_KEY, index)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SEARCH_RESULT_TAP_EVENT, event);
    }

    public void sendSeriesTapEvent(int categoryId, String categoryName) {
        Event event = new Event.Builder()
                .addProperty(CATEGORY_ID_KEY, categoryId)
                .addProperty(CATEGORY_NAME_KEY, categoryName)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SERIES_TAP_EVENT, event);
    }

    /**
     * Records a track change: current and target track numbers plus a caller-supplied direction
     * string.
     */
    public void sendTrackForwardBackwardEvent(int bookId, int currentTrack, int targetTrack, String direction) {
        Event event = new Event.Builder()
                .addProperty(BOOK_ID_KEY, bookId)
                .addProperty(CURRENT_TRACK_KEY, currentTrack)
                .addProperty(TARGET_TRACK_KEY, targetTrack)
                .addProperty(DIRECTION_KEY, direction)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(TRACK_FORWARD_BACKWARD_EVENT, event);
    }

    /**
     * Sent when the track menu is opened, with the track that was playing at that moment.
     */
    public void sendTrackMenuEvent(int bookId, int currentTrack) {
        Event event = new Event.Builder()
                .addProperty(BOOK_ID_KEY, bookId)
                .addProperty(CURRENT_TRACK_KEY, currentTrack)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(TRACK_MENU_EVENT, event);
    }

    /**
     * Like sendTrackForwardBackwardEvent but without a direction, because the target comes from a
     * selection.
     */
    public void sendTrackSelectEvent(int bookId, int currentTrack, int targetTrack) {
        Event event = new Event.Builder()
                .addProperty(BOOK_ID_KEY, bookId)
                .addProperty(CURRENT_TRACK_KEY, currentTrack)
                .addProperty(TARGET_TRACK_KEY, targetTrack)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(TRACK_SELECT_EVENT, event);
    }

    /**
     * The value is stored as an int; this class doesn't define a unit for it.
     */
    public void sendSleepTimerSetEvent(int sleepTimerTimeSet) {
        Event event = new Event.Builder()
                .addProperty(SLEEP_TIMER_TIME_SET_KEY, sleepTimerTimeSet)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SLEEP_TIMER_SET, event);
    }

    /**
     * Uses PROMOTION_ID_KEY ("promotionID"), not the lower-case variant used by
     * sendAddOrRedeemCreditsPromotionEvent.
     */
    public void sendDealSelectedEvent(String promotionId) {
        Event event = new Event.Builder()
                .addProperty(PROMOTION_ID_KEY, promotionId)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(DEALS_SELECTED_EVENT, event);
    }

    /**
     * Stores an int under "recommendationStage", the same key that sendAddOrRedeemCreditEvent
     * fills with a String stage name.
     */
    public void sendVolumeBoostEvent(int recommendationStage) {
        Event event = new Event.Builder()
                .addProperty(RECOMMENDATION_STAGE_KEY, recommendationStage)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(VOLUME_BOOST_EVENT, event);
    }

    /**
     * One method covers two event names, chosen by the flag. Unlike most senders it does not log
     * the event before firing.
     */
    public void sendTrackScrubEvent(boolean isOn) {
        Event event = new Event.Builder()
                .create();
        if (isOn) {
            fireEvent(TRACK_SCRUB_ON, event);
        } else {
            fireEvent(TRACK_SCRUB_OFF, event);
        }
    }

    /**
     * Same pattern as sendTrackScrubEvent, for the setting toggle instead of the scrub action.
     */
    public void sendTrackScrubSettingEvent(boolean isOn){
        Event event = new Event.Builder()
                .create();
        if (isOn) {
            fireEvent(TRACK_SCRUB_SETTING_ON, event);
        } else {
            fireEvent(TRACK_SCRUB_SETTING_OFF, event);
        }
    }

    public void sendAddBookToWishlistEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(ADD_BOOK_TO_WISHLIST_EVENT, event);
    }

    public void sendRemoveBookFromWishlistEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(REMOVE_BOOK_FROM_WISHLIST_EVENT, event);
    }

    public void sendSliderSwipeForwardEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SLIDER_SWIPE_FORWARD_EVENT, event);
    }

    public void sendSliderSwipeBackEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SLIDER_SWIPE_BACK_EVENT, event);
    }

    /**
     * rating is a float argument. toFirebaseBundle copies only Integer, Boolean, Double, Long and
     * String values, so what Firebase receives depends on how Event stores it.
     */
    public void sendRateBookEvent(int bookId, float rating) {
        Event event = new Event.Builder()
                .addProperty(BOOK_ID_KEY, bookId)
                .addProperty(RATING_KEY, rating)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(RATE_BOOK_EVENT, event);
    }

    public void sendTagTappedEvent(int categoryId){
        Event event = new Event.Builder()
                .addProperty(CATEGORY_ID_KEY, categoryId)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(TAG_TAP_EVENT, event);
    }

    public void sendCustomerServiceTapEvent(String contactType){
        Event event = new Event.Builder()
                .addProperty(CONTACT_TYPE_KEY,contactType)
                .create();

        L.iT(TAG,event.toString());
        fireEvent(CUSTOMER_SERVICE_TAP_EVENT, event);
    }

    public void sendMyInfoUpdateEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG,event.toString());
        fireEvent(MY_INFO_UPDATE_EVENT,event);
    }

    /**
     * menuTap and subMenuTap both put the label under the same location key; only the event name
     * tells top-level taps from submenu taps.
     */
    public void sendMenuTapEvent(String location) {
        Event event = new Event.Builder()
                .addProperty(LOCATION_KEY, location)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MENU_TAP_EVENT, event);
    }

    public void sendSubMenuTapEvent(String location) {
        Event event = new Event.Builder()
                .addProperty(LOCATION_KEY, location)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SUB_MENU_TAP_EVENT, event);
    }

    public void sendFreePodcastMenuEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(LOGGED_OUT_PODCAST_TAP_EVENT, event);
    }

    public void sendFreeSleepMenuEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(LOGGED_OUT_SLEEP_TAP_EVENT, event);
    }

    public void sendFreeNewsMenuEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(LOGGED_OUT_NEWS_TAP_EVENT, event);
    }

    /**
     * totalTime is a long, so Firebase gets it through putLong under the shared "duration" key.
     */
    public void sendStorageMigrationFinished(long totalTime) {
        Event event = new Event.Builder()
                .addProperty(MIGRATION_DURATION_KEY, totalTime)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(STORAGE_MIGRATION_FINISHED_EVENT, event);
    }

    public void sendFreeMagazinesMenuEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(LOGGED_OUT_MAGAZINES_TAP_EVENT, event);
    }

    /**
     * The category id arrives as a String here, unlike the int ids in sendTagTappedEvent and
     * sendSeriesTapEvent.
     */
    public void sendSliderCategoryTapEvent(String categoryID) {
        Event event = new Event.Builder()
                .addProperty(CATEGORY_ID_KEY, categoryID)
                .create();

        L.iT(TAG, event.toString());
        fireEvent(SLIDER_CATEGORY_TAP_EVENT, event);
    }

    public void sendRecommendationsTapEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MY_RECOMMENDATIONS_TAP_EVENT, event);
    }

    public void sendRecommendationsCategoryEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(RECOMMENDATION_CATEGORY_EVENT, event);
    }

    public void sendRecommendationsStageOneEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(RECOMMENDATION_STAGE_ONE_EVENT, event);
    }

    public void sendRecommendationsStageTwoEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(RECOMMENDATION_STAGE_TWO_EVENT, event);
    }

    public void sendRecommendationsFinishedEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(RECOMMENDATION_FINISHED_EVENT, event);
    }

    public void sendRecommendationsExistingEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(RECOMMENDATION_EXISTING_EVENT, event);
    }

    public void sendWazeOpenEvent(){
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(WAZE_OPEN, event);
    }

    public void sendCastStartedEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(CAST_STARTED, event);
    }

    public void sendCastTappedMiniPlayerEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(CAST_TAPPED_MINI_PLAYER, event);
    }

    public void sendCastTappedFullPlayerEvent() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(CAST_TAPPED_FULL_PLAYER, event);
    }

    public void sendMediaUrlNull() {
        Event event = new Event.Builder()
                .create();

        L.iT(TAG, event.toString());
        fireEvent(MEDIA_URL_NULL, event);
    }

    /**
     * Central dispatch that every send method uses. Firebase gets a Bundle, the events handler
     * gets a JSON parameter list, and the listener gets the raw Event. Each destination is tried
     * in that order.
     */
    private void fireEvent(String eventName, Event event) {
        // App start is always reported to the events handler, even when ABC events are disabled
        if (eventName.equals(APP_START_EVENT)) {
            // firebaseEnabled can be true only when firebaseAnalytics is non-null, because
            // setFirebaseEnabled ensures it.
            if (firebaseEnabled) {
                firebaseAnalytics.logEvent(eventName, toFirebaseBundle(event));
            }

            // This call does not check abcEventsEnabled. The checks below skip the app-start
            // event, so it reaches each destination only once.
            AudioBooksEventsHandler.FireAppEvent(eventName, toParams(event));

        }

        // For every event name, including app start, Firebase is used only while the switch is on.
        if (firebaseEnabled && !eventName.equals(APP_START_EVENT)) {
            firebaseAnalytics.logEvent(eventName, toFirebaseBundle(event));
        }

        // Other events reach AudioBooksEventsHandler only while the switch is on.
        if (abcEventsEnabled && !eventName.equals(APP_START_EVENT)) {
            AudioBooksEventsHandler.FireAppEvent(eventName, toParams(event));
        }

        // Runs last, so a listener sees the event after the other destinations have been handed
        // it.
        if (eventTrackerListener != null) {
            eventTrackerListener.onEventFired(eventName, event);
        }
    }

    /**
     * Copies every property into a new HashMap, keeping the value objects as they are and adding
     * no type conversion.
     */
    private Map<String, Object> toAppsFlyerEvent(Event event) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : event.getProperties().entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }

        return map;
    }

    /**
     * Builds a Firebase Bundle from the event properties, mapping each Java type to the matching
     * put method.
     */
    private Bundle toFirebaseBundle(Event event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : event.getProperties().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only Integer, Boolean, Double, Long and String values are copied. A null value or
            // any other type fails every instanceof check and is left out without an error.
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            }
        }

        // An event with no properties yields an empty Bundle, which logEvent still receives.
        return bundle;
    }

    /**
     * Sends all properties as one "properties" parameter holding their JSON form instead of one
     * parameter per property.
     */
    private ArrayList<NameValuePair> toParams(Event event) {
        ArrayList<NameValuePair> parameters = new ArrayList<>();

        // A new Gson is created for each event. Because the whole map is serialized, even null
        // properties or types that Firebase skips appear here in whatever form Gson produces.
        Gson gson = new Gson();

        // An empty property map gives an empty parameter list, so property-less events reach the
        // handler with no parameters at all.
        if (!event.getProperties().isEmpty()) {
            String json = gson.toJson(event.getProperties());
            parameters.add(new BasicNameValuePair(PROPERTIES_KEY, json));
            L.iT(TAG, "generated json : " + json);
        }

        return parameters;
    }


}
