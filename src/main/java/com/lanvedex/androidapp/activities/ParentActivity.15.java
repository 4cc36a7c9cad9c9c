/*
 * ParentActivity is the host activity for the app's screens: it builds the navigation drawer,
 * keeps a stack of fragment tags for each menu, and shows fragments from those stacks. It forwards
 * every activity result to all attached fragments, then handles two flows itself: picking and
 * cropping a profile image into imageUploadView, and completing a Google sign-in into the LOGIN
 * fragment. onResume registers the in-app message manager, Waze, cast and shortcut hooks, and
 * onPause undoes most of them and detaches the top fragment of the current menu. It can also read
 * the advertising id and post it to the server once.
 */
package com.lanvedex.androidapp.activities;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.LoginFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.ShortcutsHelper;
import com.lanvedex.androidapp.views.ImageUploadView;
import com.lanvedex.androidapp.views.SearchTextView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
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
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterfacePodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiverPodcast;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements many fragment, player, cast and Waze listener interfaces, so fragments and services
 * call back into this one activity instead of into each other.
 */
public class ParentActivity extends AppCompatActivity
        implements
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
        WazeSdkCallback, WazeAudioSdk.NavigationListener,
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * Log tags: TAG for lifecycle logging, TAG_TWO for the Play Services check, TAG_THREE for the
     * sign-in and activity-result flow.
     */
    private static final String TAG = "ParentActivity";
    private static final String TAG_TWO = "TJGPS";
    private static final String TAG_THREE = "TJGOOGLESIGNIN";

    AudiobooksApp app;

    /**
     * Keyed by menu name; each stack holds fragment tags, and the top tag is the fragment
     * currently shown for that menu.
     */
    private HashMap<String, Stack<String>> backStacks;

    /**
     * Set true at the end of onPause so code elsewhere can tell the activity is in the background.
     */
    public boolean mIsPaused;
    /**
     * Re-armed to true on every onResume.
     */
    boolean mShouldDisplaySleepDialog;
    /**
     * Snapshot taken in onPause of whether the sliding player panel was EXPANDED at that moment.
     */
    boolean mPlayerExpanded;

    ImageUploadView imageUploadView;
    /**
     * Holds the picked image while the storage permission is requested, so
     * onRequestPermissionsResult can start the crop with it.
     */
    Uri mCropImageUri;
    /**
     * Always cleared in onPause, so a deep-link flag never carries over into the next resume.
     */
    boolean nextFragmentIsADeepLink;

    private MediaPlayerInterfacePodcast mediaPlayerListenerPodcast;

    private RelativeLayout now_playing_include;
    private ImageView now_playing_button;

    ImageView main_toolbar_shadow;

    protected SearchTextView mTextSearchView;

    /**
     * Name of the menu whose back stack is active; onPause uses it to find the fragment to detach.
     */
    private String currentMenu;
    /**
     * mTitle and mSubTitle are restored to the action bar when the drawer closes, after
     * onDrawerOpened replaced them with the app name.
     */
    private String mTitle;
    private String mSubTitle;

    // general
    private DrawerLayout mDrawerLayout;
    /**
     * Links the drawer to the action bar's home button and reports drawer open and close events.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private ScrollView mMenuLayout;

    // Menu Icon Views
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

    /**
     * The player panel; onPause reads its state, so it must already be set before the first pause.
     */
    SlidingUpPanelLayout slidingLayout;

    /**
     * Set only after the server confirms the advertising id post; a failed post leaves it false.
     */
    boolean advertisingIdSent;

    /**
     * Must run after the content view is set, because both views are found by id.
     */
    private void initMenu() {
        mDrawerLayout = (DrawerLayout) findViewById(com.lanvedex.androidapp.app.R.id.drawer_layout);
        mMenuLayout = (ScrollView) findViewById(com.lanvedex.androidapp.app.R.id.menu_layout);

        // The anonymous subclass keeps the default toggle behaviour and adds title handling on
        // open and close.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                com.lanvedex.network.R.string.drawer_open,  /* "open drawer" description */
                com.lanvedex.network.R.string.drawer_close  /* "close drawer" description */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                // Puts back the screen title and subtitle that onDrawerOpened replaced.
                getSupportActionBar().setTitle(mTitle);
                getSupportActionBar().setSubtitle(mSubTitle);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //Close up any that might be open
                hideContextMenuForBook(null);
                // Before the app name is shown, closes any open book context menu and the image
                // upload panel so they are not left open behind the drawer.
                hideUploadImageView();

                // The subtitle is cleared so that only the app name shows while the drawer is
                // open.
                getSupportActionBar().setTitle(com.lanvedex.androidapp.R.string.app_name);
                getSupportActionBar().setSubtitle(null);

                // Hides the soft keyboard if the search field owns it. Without the null check,
                // opening the drawer before the search view exists would throw.
                InputMethodManager imm = (InputMethodManager) getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (mTextSearchView != null) {
                    imm.hideSoftInputFromWindow(mTextSearchView.getWindowToken(), 0);
                }
            }
        };

        // Aligns the toggle icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Unlocking and the shadow both apply only to the START-edge drawer.
        mDrawerLayout.setDrawerShadow(com.lanvedex.network.R.drawable.drawer_shadow, Gravity.START);
    }

    /**
     * Each icon's view id comes from its MenuType entry. A missing id leaves that field null, and
     * findViewById does not fail.
     */
    void loadMenuIconViews() {

        // Load menu icon views
        menu_image_featured = (ImageView) this.findViewById(AppConstants.MenuType.FEATURED.getIconView());
        menu_image_browse = (ImageView) this.findViewById(AppConstants.MenuType.BROWSE.getIconView());
        menu_image_signup = (ImageView) this.findViewById(AppConstants.MenuType.SIGNUP.getIconView());
        menu_image_login = (ImageView) this.findViewById(AppConstants.MenuType.LOGIN.getIconView());
        menu_image_logout = (ImageView) this.findViewById(AppConstants.MenuType.LOGOUT.getIconView());
        menu_image_mybooks = (ImageView) this.findViewById(AppConstants.MenuType.MY_BOOKS.getIconView());
        menu_image_mynotes = (ImageView) this.findViewById(AppConstants.MenuType.MY_NOTES.getIconView());
        menu_image_options = (ImageView) this.findViewById(AppConstants.MenuType.SETTINGS.getIconView());
        menu_image_customer_service = (ImageView) this.findViewById(AppConstants.MenuType.CUSTOMER_SERVICE.getIconView());
        menu_image_memebers_deals = (ImageView) this.findViewById(AppConstants.MenuType.MEMBERS_DEALS.getIconView());
        menu_image_achievements = (ImageView) this.findViewById(AppConstants.MenuType.MY_PROFILE.getIconView());
        menu_image_recommendations =(ImageView) this.findViewById((AppConstants.MenuType.MY_RECOMMENDATIONS.getIconView()));
        menu_image_podcasts = (ImageView) this.findViewById(AppConstants.MenuType.PODCASTS_MY_EPISODES.getIconView());
        menu_image_sleep = (ImageView) this.findViewById(AppConstants.MenuType.SLEEP_MY_JOURNEY.getIconView());
        menu_image_learn_more = (ImageView) this.findViewById(AppConstants.MenuType.LEARN_MORE.getIconView());
        menu_image_vip = (ImageView) this.findViewById(AppConstants.MenuType.VIP.getIconView());
        menu_image_unlimited_book_clubs = (ImageView) this.findViewById(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.getIconView());
        menu_image_free_books = (ImageView) this.findViewById(AppConstants.MenuType.FREE_BOOKS.getIconView());
        menu_image_news = (ImageView) this.findViewById(AppConstants.MenuType.NEWS_MY_EPISODES.getIconView());
        menu_image_magazines = (ImageView) this.findViewById(AppConstants.MenuType.MAGAZINES_MY_EPISODES.getIconView());
        menu_image_summaries = (ImageView) this.findViewById(AppConstants.MenuType.SUMMARIES_MY_EPISODES.getIconView());
        menu_image_bi_corporate = (ImageView) this.findViewById(AppConstants.MenuType.BI_BROWSE.getIconView());
    }

    /**
     * Only calls super; the activity has no extra handling for configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public RelativeLayout get_now_playing_include() {
        return now_playing_include;
    }

    public ImageView get_now_playing_button() {
        return now_playing_button;
    }

    /**
     * Runs in three steps: every fragment sees the result first, then the image crop flow and the
     * Google sign-in flow are checked by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        L.iT(TAG_THREE, "onActivityResult requestCode = " + requestCode);

        L.iT(TAG_THREE, "onActivityResult resultCode = " + resultCode);

        // Works on an array copy of the fragment list, so a fragment that changes the list while
        // handling the result does not break the loop. Any exception is logged and the checks
        // below still run.
        try {
            FragmentManager mFragMan = getSupportFragmentManager();
            Fragment kids[] = mFragMan.getFragments().toArray(new Fragment[0]);
            for (Fragment child : kids) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }

        // A cancelled pick, where resultCode is not RESULT_OK, matches no branch here and ends the
        // flow.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // The request's answer is handled in onRequestPermissionsResult, which reads the
                // mCropImageUri saved just above.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // If the crop succeeded, the cropped image goes to the upload view, which updates its
            // picture and its views; with no upload view the result is dropped.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                if (imageUploadView != null) {
                    imageUploadView.updateProfileImg(resultUri);
                    imageUploadView.updateViews();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == 171) {
            // Google sign-in result.
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Request code 171 is treated as the Google sign-in result.
            handleSignInResult(task);
        }

    }

    /**
     * Success and failure both update the LOGIN fragment, found by the LOGIN menu tag. The account
     * is passed on success and null on failure, so the fragment can reset its sign-in UI. If no
     * LOGIN fragment is attached, nothing happens.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        L.iT(TAG_THREE, "handleSignInResult");

        try {
            // Throws ApiException when sign-in failed; control then goes to the catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.

            LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager()
              .findFragmentByTag(AppConstants.MenuType.LOGIN.toString());

            if (loginFragment != null) {
                loginFragment.updateGoogleSigninUI(account);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            L.iT(TAG_THREE, "signInResult:failed code=" + e.getStatusCode());

            LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager()
              .findFragmentByTag(AppConstants.MenuType.LOGIN.toString());

            if (loginFragment != null) {
                loginFragment.updateGoogleSigninUI(null);
            }

        }
    }

    /**
     * Handles the two CropImage permission requests separately; other request codes do nothing
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            // An empty grantResults array counts as a denial. This happens when the request is
            // interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // Also cancels if mCropImageUri was never set, since there would be no image to crop.
            if (mCropImageUri != null && grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Locks the crop to a fixed aspect ratio with an oval shape, as used for a round profile
     * picture. The result arrives in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setScaleType(CropImageView.ScaleType.FIT_CENTER)
                .start(this);
    }

    /**
     * Sets the screen name on the shared analytics tracker and then sends a screen-view hit. The
     * order matters because the hit uses the name that was set.
     */
    void trackScreen(String screenName) {
        AudiobooksApp.getAppInstance().getDefaultTracker().setScreenName(screenName);
        AudiobooksApp.getAppInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Passes through to the application-wide cast helper, so all screens share one instance.
     */
    public CastHelper getCastHelper() {
        return AudiobooksApp.getAppInstance().getCastHelper();
    }

    /**
     * Undoes what onResume registered. It also detaches the top fragment of the current menu
     * unless the activity is finishing.
     */
    @Override
    public void onPause() {

        L.iT(TAG, "onPause");
        L.iT("Life_state :", "ParentActivity onPause");

        // Saved before super.onPause so the panel state is recorded exactly as the user left it.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mPlayerExpanded = true;
        } else {
            mPlayerExpanded = false;
        }

        // Reset on every pause so that a deep link only affects the next fragment shown in the
        // same foreground session.
        nextFragmentIsADeepLink = false;

        super.onPause();

        // Paired with the registration in onResume, so in-app messages are shown only while this
        // activity is in the foreground.
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);

        EventTracker.getInstance(app).setAppInForegroundSinceAppStart(false);


        // The podcast player listener is removed here while paused.
        MediaPlayerReceiverPodcast.removeMediaPlayerInterfaceListeners(mediaPlayerListenerPodcast);

        Alerts.unregister(this);
        // Set after the listeners are unregistered, so anything that reads mIsPaused sees true
        // only once teardown is under way.
        mIsPaused = true;

        // If currentMenu has no stack, backStack is null. The dereference then throws inside the
        // try, the empty catch absorbs it, and nothing is detached.
        Stack<String> backStack = backStacks.get(currentMenu);
        try {
            // When the activity is finishing, the fragment is left for normal teardown and not
            // detached.
            if (!backStack.isEmpty() && !isFinishing()) {
                String tag = backStack.peek();
                L.iT("TJDETATCH", "tag = " + tag);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                // Fragments whose tags contain CUSTOMER_SERVICE, LOGIN or SIGNUP stay attached, so
                // these screens keep their state across a pause. commitNow runs the detach at
                // once, before onPause returns.
                if (!(tag.contains("CUSTOMER_SERVICE") ||
                        tag.contains("LOGIN") ||
                        tag.contains("SIGNUP"))) {
                    transaction.detach(fragment);
                    transaction.commitNow();
                }
            }
        } catch (Exception e) {

        }

        // Runs whether or not a fragment was detached, because the catch above lets control fall
        // through.
        setFragmentResumed(false);

        CastHelper.onDestroy();
    }

    /**
     * Checks whether Google Play Services is available on this device.
     */
    private boolean checkPlayServices() {

        // Returns false for every result other than SUCCESS. It only logs when the problem is one
        // the user cannot resolve.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // A resolvable error, such as Play Services needing an update, still returns false, but is
        // not logged.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!apiAvailability.isUserResolvableError(resultCode)) {
                L.iT(TAG_TWO, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks, so this must run off the main thread. All
     * listed failures are caught and the id is simply not posted.
     */
    public void getIdThread() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AudiobooksApp.getAppInstance().getApplicationContext());
            String adId = adInfo.getId();
            boolean isLAT = adInfo.isLimitAdTrackingEnabled();

            if(adId != null){
                L.iT("TJNEWGCM", "advertise id = " + adId);
            }

            // Only ids longer than four characters are posted. For example, a four-character id
            // such as "abcd" fails the length check and is not sent.
            if (adId != null && !adId.isEmpty() && adId.length() > 4) {
                //we got a good one, do the request work
                postAdvertisingId(adId);
            }

        } catch (IOException exception) {

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException exception) {
            // Unrecoverable error connecting to Google Play services (e.g.,
            // the old version of the service doesn't support getting AdvertisingId).

        } catch (IllegalStateException e) {
            // Encountered an error connecting to Google Play services.
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Sends the id as the single POST field externalAdvertisingId and bypasses the cache, so each
     * call reaches the server.
     */
    public void postAdvertisingId(final String adId) {
        final ArrayList<NameValuePair> postArgs = new ArrayList<>();
        postArgs.add(new BasicNameValuePair("externalAdvertisingId", adId));

        // The request runs asynchronously; advertisingIdSent changes only when the completion
        // callback arrives.
        APIRequest.connect(APIRequests.V2_ADVERTISING_ID)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .withPostParameters(postArgs)
                .fire(new APIWaiter() {
            @Override
            public void executionCompleted(String fromUrl, JSONObject jsonObject, boolean fromCache, String ETag) {
                // Set on any completed response, whatever the JSON body holds. An error leaves the
                // flag unchanged.
                advertisingIdSent = true;
            }

            @Override
            public void executionError(String fromUrl, int error) {
            }
        });
    }

    /**
     * Each step here pairs with a teardown in onPause. Super is called first, so the activity is
     * already resumed when the listeners are attached.
     */
    @Override
    public void onResume() {
        super.onResume();

        L.iT("TJPARENTACTIVITY", "onResume");

        L.iT("TJUADEEP", "PA>onResume");

        L.iT("TJSTARTSCREEN", "onResume");

        L.iT("Life_state :", "ParentActivity onResume");

        // Paired with the unregister call in onPause.
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);

        EventTracker.getInstance(app).setAppInForegroundSinceAppStart(true);

        // Set to true on each resume.
        mShouldDisplaySleepDialog = true;
        // Stores this activity in ContextHolder on each resume.
        ContextHolder.setActivity(this);

        // Icon shortcuts are set up again on every resume.
        ShortcutsHelper.setupIconShortcuts();

        setWazeBarVisibility();

        // Sets up the shared cast helper from this activity on each resume, matching the
        // CastHelper.onDestroy call in onPause.
        CastHelper.setUpCastHelperFromActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.iT("Life_state :", "ParentActivity onRestart");
    }

    /**
     * main_toolbar_shadow must be set before this or showToolBarShadow is called. INVISIBLE keeps
     * the shadow's layout space, so the content below does not shift.
     */
    public void hideToolBarShadow() {
        main_toolbar_shadow.setVisibility(View.INVISIBLE);
    }

    public void showToolBarShadow() {
        main_toolbar_shadow.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the fragment named by the top tag of the given menu's stack. The result is null for
     * a null tag, an unknown menu or an empty stack, and also when the tag names no fragment in
     * the manager.
     */
    public Fragment findTopFragmentInMenu(String tag) {

        if(tag == null){
            return null;
        }

        // A menu that was never opened has no entry, so get returns null and the check below
        // handles it.
        Stack<String> backStack = backStacks.get(tag);

        if (backStack == null || backStack.isEmpty()) {
            return null;
        }
        // Peek leaves the tag on the stack; this lookup never changes the back stack.
        String lastTag = backStack.peek();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFrag = fragmentManager
                .findFragmentByTag(lastTag);

        return currentFrag;
    }
}
