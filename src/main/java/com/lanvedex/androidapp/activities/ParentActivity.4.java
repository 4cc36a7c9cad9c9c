/*
 * Sets up analytics SDKs and picks which main menu layout to show. initializeAnalytics reads
 * feature flags from PreferencesManager: AppsFlyer is started only when its flag is set, AppSee is
 * started when its flag is set, and the Firebase and event-tracking switches on the shared
 * EventTracker are set to match their flags every time. setupMainMenuFromSplitTest chooses one of
 * three menu layouts from the split-test flag and the account type, then inflates it into the menu
 * ViewStub. It needs the activity's content view to be set first, and it can run only once per
 * view because a ViewStub inflates a single time.
 */
package com.lanvedex.androidapp.activities;

import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.appsee.Appsee;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.Map;

public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface,
        Alerts.AlertsInterface,
        MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener,
        CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener,
        RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {
    /**
     * Accommodate each analytics SDK
     * used by the app
     */
    public void initializeAnalytics()
    {
        // If AppsFlyer is enabled
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("appsFlyerEnabled")) {
            // AppsFlyer's init takes a conversion listener, so one is built here even though its
            // callbacks take no action.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> map) {
                }

                @Override
                public void onInstallConversionFailure(String s) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {

                }

                @Override
                public void onAttributionFailure(String s) {
                }
            };
            // Init has to come before setCustomerUserId and startTracking, so that later tracking
            // uses this listener and this context.
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext());
            // The customer id is attached only for a logged-in user, and before tracking starts,
            // so attribution is tied to that customer from the first event.
            if (AudiobooksApp.getAppInstance().isLoggedIn())
                AppsFlyerLib.getInstance().setCustomerUserId(AudiobooksApp.getAppInstance().getCustomerId());
            AppsFlyerLib.getInstance().startTracking(AudiobooksApp.getAppInstance());
        }

        // This flag is read with getBooleanPreference, while the other analytics flags here use
        // getGlobalBooleanPreference.
        if (PreferencesManager.getInstance().getBooleanPreference("AppSeeEnabled")) {
            Appsee.start("YOUR_APPSEE_API_KEY");
        }
        // Both branches call the setter, so a flag that has since turned off disables Firebase on
        // the shared tracker instead of leaving an earlier true in place.
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("fireBaseEnabled")) {
            EventTracker.getInstance(AudiobooksApp.getAppInstance()).setFirebaseEnabled(true);
        } else {
            EventTracker.getInstance(AudiobooksApp.getAppInstance()).setFirebaseEnabled(false);
        }

        // Same rule as Firebase: the tracker's event switch always matches the current trackEvents
        // flag, true or false.
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("trackEvents")) {
            EventTracker.getInstance(AudiobooksApp.getAppInstance()).setAbcEventsEnabled(true);
        } else {
            EventTracker.getInstance(AudiobooksApp.getAppInstance()).setAbcEventsEnabled(false);
        }

    }

    private LinearLayout abc_divider;
    private LinearLayout abc_collapsablelayout;
    private ImageView abc_arrow;
    private ImageView menu_image_bi;
    ViewStub menu_view_stub;

    void setupMainMenuFromSplitTest(){
        // findViewById finds nothing until the activity's content view is set, so call this method
        // only after setContentView.
        menu_view_stub = findViewById(com.lanvedex.mediaplayer.R.id.menu_view_stub);

        // New menu option from split test
        if (FeatureCheck.useMainMenuFromSplitTest()){
            // Corporate Account Main Menu View
            if (AccountHelper.isCorporateAccount()){
                // setLayoutResource must come before inflate. After inflate the stub is replaced
                // by the menu layout, and a second inflate of the same stub throws.
                menu_view_stub.setLayoutResource(com.lanvedex.androidapp.R.layout.menu_corporate_account);
                menu_view_stub.inflate();
                // Adding onClickListener to the divider
                setOnDividerClickListener(abc_divider, abc_collapsablelayout , abc_arrow);
                // Display corporate logo for Corp accounts
                menu_image_bi = findViewById(com.lanvedex.network.R.id.menu_image_bi);
                // The logo URL is checked for null so that a corporate account without a logo
                // keeps the layout's default image.
                if (CorporateAccountHelper.getCorporateLogoURL() != null) {
                    // Image loading errors are caught and printed here, so a bad logo URL cannot
                    // stop the menu from being set up.
                    try {
                        ImageHelper.loadIntoImageViewNew(CorporateAccountHelper.getCorporateLogoURL(), menu_image_bi, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            else {
                // Accounts that are not corporate get the split-test menu that has the new
                // section.
                menu_view_stub.setLayoutResource(com.lanvedex.androidapp.R.layout.menu_with_new_section);
                menu_view_stub.inflate();
            }
        }
        else {
            // Unchanged Main Menu
            menu_view_stub.setLayoutResource(com.lanvedex.androidapp.R.layout.menu);
            // When the split test is off, every account gets the original menu layout, whatever
            // its account type.
            menu_view_stub.inflate();
        }
    }
    
}
