/*
 * Builds the settings screen and keeps it in step with stored preferences and with the playback,
 * download and account services. onCreateView hands the inflated layout to init. init caches views
 * in fields, shows or hides sections by login state, feature flags and device features, seeds each
 * toggle from PreferencesManager and attaches click handlers. A setting handler flips its own
 * toggle, writes the matching preference key, then notifies the players, downloaders, event
 * tracker or ParentActivity; an explain button only shows or hides help text. For logged-in users
 * getAccountSettings fetches subscription data, stores it and hands off to displayAccountDetails.
 * Skip-interval dialogs write preferences and finish in updateSkipValues.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.AmazonLoginHelper;
import com.lanvedex.androidapp.helpers.FacebookLoginHelper;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.CustomToggleButton;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.UnlimitedProduct;
import com.lanvedex.base.model.UnlimitedProductInfo;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.AudioBooksEventsHandler;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.network.NetworkConstants;
import com.lanvedex.base.network.NetworkConstants.Environments;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.InfoDataUtil;
import com.lanvedex.base.utils.PodcastHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiverPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment takes no arguments and ignores savedInstanceState. Every value it shows is read
 * from PreferencesManager, the AudiobooksApp instance or helper singletons when init runs, and
 * every change is written straight back, so recreating the fragment rebuilds the screen from those
 * stores.
 */
public class SettingsFragment extends AudiobooksFragment {

    /**
     * Setting toggles. Every click handler calls toggle() itself before reading isChecked(), so
     * the value it persists is the state after the tap; the initial checked state comes from the
     * preference seeding in init.
     */
    CustomToggleButton tglUseClassicMyBooks, tglAudiobooksDownloadOffline, tglAudiobooksDownloadCellular, tglAudiobooksStreamCellular;
    CustomToggleButton tglPodcastDownloadOffline, tglPodcastDownloadCellular, tglPodcastStreamCellular, tglPodcastDeleteEpisodeOnCompletion, tglPodcastStoreCompletedEpisodeFor30Days, tglPodcastToggleNotifications;
    /**
     * Explain buttons, each paired with a help text view declared further down. A button's checked
     * state is kept equal to whether its text is visible, so a second tap collapses the text
     * again.
     */
    CustomToggleButton podcast_automatic_download_explain_button, podcast_mobile_download_explain_button, podcast_mobile_stream_explain_button, podcast_delete_completion_explain_button, podcast_store_30_days_explain_button, podcast_notifications_explain_button;
    CustomToggleButton toggle_volume_boost_mediaplayer, mediaplayer_volume_boost_explain_button, mediaplayer_explain_button;
    CustomToggleButton play_gestures_explain_button, chapter_seekbar_explain_button, skip_forward_explain_button, skip_backward_explain_button;
    /**
     * Labels showing the skip intervals in seconds, stored under sleepForwardDuration and
     * sleepBackwardDuration. Tapping either label opens showSkipSettingDialog, and
     * updateSkipValues rewrites both labels after any choice.
     */
    FontTextView skip_forward_value_text, skip_backward_value_text;
    CustomToggleButton tglChptSeekBar;
    CustomToggleButton tglGestures, tglWazeNavigation;
    CustomToggleButton tglPromotionalNotifications, tglAccountNotifications, tglEmergencyNotifications, tglInstaCredit, tglMediaPlayer;
    FontTextView logout_button, myaccount_button, podcast_toggle_notifications_text, mediaplayer_volume_boost_explain_text, mediaplayer_explain_text, mediaplayer_title, tutorial_title;
    /**
     * getAccountSettings dims these account rows to 0.3 alpha while subscription data loads, and
     * fades them back to full opacity on a successful response.
     */
    RelativeLayout instacredit_main_layout, logout_main_layout, myaccount_main_layout, mediaplayer_layout, tutorial_layout, mediaplayer_volume_boost_layout;
    CustomToggleButton audiobooks_classic_my_books_explain_button, audiobooks_automatic_download_explain_button, audiobooks_mobile_download_explain_button, audiobooks_mobile_stream_explain_button;
    FontTextView audiobooks_classic_my_books_explain_text, audiobooks_automatic_download_explain_text, audiobooks_mobile_download_explain_text, audiobooks_mobile_stream_explain_text;
    FontTextView podcast_automatic_download_explain_text, podcast_mobile_download_explain_text, podcast_mobile_stream_explain_text, podcast_delete_completion_explain_text, podcast_store_30_days_explain_text;
    FontTextView play_gestures_explain_text, chapter_seekbar_explain_text, skip_forward_explain_text, skip_backward_explain_text, instacredit_explain_text, notification_promotional_explain_text;
    FontTextView notification_account_explain_text, notification_new_explain_text, notification_waze_explain_text, notification_unlimited_explain_text;
    CustomToggleButton instacredit_explain_button, notification_promotional_explain_button, notification_account_explain_button, notification_new_explain_button, notification_waze_explain_button, notification_unlimited_explain_button;
    RelativeLayout use_classic_my_books_layout;
    RelativeLayout wazeLayout;

    LinearLayout main_layout;
    LinearLayout subscription_main_layout;
    LinearLayout podcastLayout;
    boolean ignoreSpinnerSelection = true;
    FontTextView unlimited_status_text, unlimited_genre_text, unlimited_days_remaining_text, unlimited_expiry_date_text;
    LinearLayout unlimited_book_club_layout;
    LinearLayout unlimited_rejoin_layout;

    Button devonly_hard_reset;

    /**
     * subscription_spinner is the target of spinnerRotationSet: the animation is started in
     * getAccountSettings, then stopped and the spinner hidden in displayAccountDetails.
     */
    ImageView subscription_spinner, imgLoadingAnimation;
    /**
     * Stays null for logged-out users because only getAccountSettings assigns it;
     * displayAccountDetails checks for null before ending it.
     */
    AnimatorSet spinnerRotationSet;
    AnimatorSet deleteRotationSet;
    /**
     * Assigned from getApplication() in init and cast to AudiobooksApp wherever account data is
     * read, so the fragment relies on the application object being an AudiobooksApp.
     */
    Application app;

    /**
     * Root of the inflated layout, saved at the start of init. setPodcastEnabled,
     * setUnlimitedBookClub and showUnlimitedBookClub look views up through it. They run from init
     * inside onCreateView, before the fragment's getView() can return the layout.
     */
    View mView;

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself. All setup runs in init before the view is handed back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_settings_new, container, false);

        // find views
        init(v);

        // menuType is an inherited field. It is assigned only after init returns, so nothing
        // inside init can rely on its value.
        menuType = AppContants.MenuType.SETTINGS;

        return v;
    }

    /**
     * Runs once per inflated view, and the order of steps matters. The account rows and
     * subscription_spinner are bound before getAccountSettings is called. The unlimited text views
     * are bound before setUnlimitedBookClub. mView is assigned first because the section helpers
     * at the end read through it. A visibility set later in the method overrides an earlier one
     * for the same view.
     */
    private void init(View v) {
        mView = v;

        devonly_hard_reset = (Button) v.findViewById(R.id.devonly_hard_reset);

        logout_button = (FontTextView) v.findViewById(R.id.logout_button);

        // Logout clears each sign-in session before the app-level logout. It calls signOutGoogle,
        // then AmazonLoginHelper except in DEV, then FacebookLoginHelper and the LoginManager
        // session. ParentActivity.logoutMenuClick, passed a null view, runs last.
        logout_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                LoginFragment.signOutGoogle();

                if (NetworkConstants.CURRENT_ENVIRONMENT != Environments.DEV) {
                    AmazonLoginHelper.instance().logout();
                }

                FacebookLoginHelper.logout();
                LoginManager.getInstance().logOut();
                ParentActivity.getInstance().logoutMenuClick(null);

            }
        });

        // In the DEV environment the hard-reset button is removed from the layout; in every other
        // environment it keeps its inflated visibility.
        if (NetworkConstants.CURRENT_ENVIRONMENT == Environments.DEV) {
            devonly_hard_reset.setVisibility(View.GONE);
        }

        FontTextView clear_cache = (FontTextView) v.findViewById(R.id.clear_cache);


        // Clears only the disk-based cache held by ImageHelper; no preference or account data is
        // touched.
        clear_cache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageHelper.clearDiskBasedCache();
                Toast.makeText(getContext(), "Image Cache Cleared", Toast.LENGTH_SHORT).show();
            }
        });


        // getString here and throughout init needs the fragment attached to a context, which holds
        // because init runs from onCreateView.
        setTitle(getString(com.lanvedex.androidapp.R.string.settings));

        // app must be assigned before the isLoggedIn check just below, which casts it to
        // AudiobooksApp.
        app = getApplication();
        PreferencesManager.getInstance().logUserSettings();

        main_layout = (LinearLayout) v.findViewById(com.lanvedex.network.R.id.main_layout);
        subscription_main_layout = (LinearLayout) v.findViewById(R.id.subscription_main_layout);
        instacredit_main_layout = (RelativeLayout) v.findViewById(R.id.instacredit_main_layout);
        logout_main_layout = (RelativeLayout) v.findViewById(R.id.logout_main_layout);
        myaccount_main_layout = (RelativeLayout) v.findViewById(R.id.my_account_main_layout);

        myaccount_button = (FontTextView) v.findViewById(R.id.my_account_button);

        subscription_spinner = (ImageView) v.findViewById(R.id.subscription_spinner);

        tglUseClassicMyBooks = (CustomToggleButton) v.findViewById(R.id.toggle_use_classic_my_books_audiobooks);
        tglAudiobooksDownloadOffline = (CustomToggleButton) v.findViewById(R.id.toggle_download_offline_audiobooks);
        tglAudiobooksDownloadCellular = (CustomToggleButton) v.findViewById(R.id.toggle_cell_download_audiobooks);
        tglAudiobooksStreamCellular = (CustomToggleButton) v.findViewById(R.id.toggle_cell_streaming_audiobooks);
        tglPodcastDownloadOffline = (CustomToggleButton) v.findViewById(R.id.toggle_download_offline_podcast);
        tglPodcastDownloadCellular = (CustomToggleButton) v.findViewById(R.id.toggle_cell_download_podcast);
        tglPodcastStreamCellular = (CustomToggleButton) v.findViewById(R.id.toggle_cell_streaming_podcast);
        tglPodcastDeleteEpisodeOnCompletion = (CustomToggleButton) v.findViewById(R.id.toggle_cell_episode_completion_delete);
        tglPodcastStoreCompletedEpisodeFor30Days = (CustomToggleButton) v.findViewById(R.id.toggle_cell_store_episode_30_days);
        tglPodcastToggleNotifications = (CustomToggleButton) v.findViewById(R.id.toggle_podcast_notifications);
        tglGestures = (CustomToggleButton) v.findViewById(R.id.toggle_gestures);
        tglChptSeekBar = (CustomToggleButton) v.findViewById(R.id.toggle_chapter_seekbar);
        wazeLayout = (RelativeLayout) v.findViewById(R.id.waze_main_layout);
        tglWazeNavigation = (CustomToggleButton) v.findViewById(R.id.toggle_waze_navigation);
        tglPromotionalNotifications = (CustomToggleButton) v.findViewById(R.id.toggle_promotional);
        tglAccountNotifications = (CustomToggleButton) v.findViewById(R.id.toggle_account);
        tglEmergencyNotifications = (CustomToggleButton) v.findViewById(R.id.toggle_emergency);
        tglInstaCredit = (CustomToggleButton) v.findViewById(R.id.toggle_instacredit);

        // Logged-in users see the subscription, logout and InstaCredit rows, with the InstaCredit
        // help text collapsed. Corporate accounts lose the InstaCredit row again, and the My
        // Account row is hidden in both branches. The logged-out branch also hides the spinner and
        // the loading layout, because getAccountSettings, which would stop them, is not called on
        // that path.
        if (((AudiobooksApp) app).isLoggedIn()) {
            v.findViewById(R.id.subscription_title).setVisibility(View.VISIBLE);
            v.findViewById(R.id.subscription_main_layout).setVisibility(View.VISIBLE);
            v.findViewById(R.id.logout_main_layout).setVisibility(View.VISIBLE);
            v.findViewById(R.id.instacredit_main_layout).setVisibility(View.VISIBLE);
            v.findViewById(R.id.instacredit_explain_text).setVisibility(View.GONE);
            if (AccountHelper.isCorporateAccount()) {
                v.findViewById(R.id.instacredit_main_layout).setVisibility(View.GONE);
            }
            v.findViewById(R.id.my_account_main_layout).setVisibility(View.GONE);

            // Starts the asynchronous subscription fetch. The rest of init carries on at once, and
            // the result reaches the screen later through displayAccountDetails.
            getAccountSettings(v);

        } else {
            v.findViewById(R.id.subscription_spinner).setVisibility(View.GONE);
            v.findViewById(R.id.subscription_title).setVisibility(View.GONE);
            v.findViewById(R.id.subscription_main_layout).setVisibility(View.GONE);
            v.findViewById(R.id.instacredit_main_layout).setVisibility(View.GONE);
            v.findViewById(R.id.instacredit_explain_text).setVisibility(View.GONE);
            v.findViewById(R.id.loading_subscription_details_layout).setVisibility(View.GONE);
            v.findViewById(R.id.logout_main_layout).setVisibility(View.GONE);
            v.findViewById(R.id.my_account_main_layout).setVisibility(View.GONE);
        }


        // Binds the explain buttons, help texts and unlimited-club views. These must be assigned
        // before the handlers and setUnlimitedBookClub below use them.
        audiobooks_classic_my_books_explain_button = (CustomToggleButton) v.findViewById(R.id.use_classic_my_books_explain_button_audiobooks);
        audiobooks_automatic_download_explain_button = (CustomToggleButton) v.findViewById(R.id.automatic_download_explain_button_audiobooks);
        audiobooks_mobile_download_explain_button = (CustomToggleButton) v.findViewById(R.id.mobile_download_explain_button_audiobooks);
        audiobooks_mobile_stream_explain_button = (CustomToggleButton) v.findViewById(R.id.mobile_stream_explain_button_audiobooks);
        podcast_automatic_download_explain_button = (CustomToggleButton) v.findViewById(R.id.automatic_download_explain_button_podcast);
        podcast_mobile_download_explain_button = (CustomToggleButton) v.findViewById(R.id.mobile_download_explain_button_podcast);
        podcast_mobile_stream_explain_button = (CustomToggleButton) v.findViewById(R.id.mobile_stream_explain_button_podcast);
        podcast_delete_completion_explain_button = (CustomToggleButton) v.findViewById(R.id.episode_completion_delete_explain_button_podcast);
        podcast_store_30_days_explain_button = (CustomToggleButton) v.findViewById(R.id.store_episode_30_days_explain_button_podcast);
        podcast_notifications_explain_button = (CustomToggleButton) v.findViewById(R.id.toggle_notifications_explain_button_podcast);
        play_gestures_explain_button = (CustomToggleButton) v.findViewById(R.id.play_gestures_explain_button);
        chapter_seekbar_explain_button = (CustomToggleButton) v.findViewById(R.id.chapter_seekbar_explain_button);
        skip_forward_explain_button = (CustomToggleButton) v.findViewById(R.id.skip_forward_explain_button);
        skip_backward_explain_button = (CustomToggleButton) v.findViewById(R.id.skip_backward_explain_button);
        skip_forward_value_text = (FontTextView) v.findViewById(R.id.forward_skip_value_text);
        skip_backward_value_text = (FontTextView) v.findViewById(R.id.backward_skip_value_text);
        instacredit_explain_button = (CustomToggleButton) v.findViewById(R.id.instacredit_explain_button);
        notification_promotional_explain_button = (CustomToggleButton) v.findViewById(R.id.notification_promotional_explain_button);
        notification_account_explain_button = (CustomToggleButton) v.findViewById(R.id.notification_account_explain_button);
        notification_new_explain_button = (CustomToggleButton) v.findViewById(R.id.notification_new_explain_button);
        notification_waze_explain_button = (CustomToggleButton) v.findViewById(R.id.waze_explain_button);
        notification_unlimited_explain_button = (CustomToggleButton) v.findViewById(R.id.unlimited_status_explain_button);
        audiobooks_classic_my_books_explain_text = (FontTextView) v.findViewById(R.id.use_classic_my_books_explain_text_audiobooks);
        audiobooks_automatic_download_explain_text = (FontTextView) v.findViewById(R.id.automatic_download_explain_text_audiobooks);
        audiobooks_mobile_download_explain_text = (FontTextView) v.findViewById(R.id.mobile_download_explain_text_audiobooks);
        audiobooks_mobile_stream_explain_text = (FontTextView) v.findViewById(R.id.mobile_stream_explain_text_audiobooks);
        podcast_automatic_download_explain_text = (FontTextView) v.findViewById(R.id.automatic_download_explain_text_podcast);
        podcast_mobile_download_explain_text = (FontTextView) v.findViewById(R.id.mobile_download_explain_text_podcast);
        podcast_mobile_stream_explain_text = (FontTextView) v.findViewById(R.id.mobile_stream_explain_text_podcast);
        podcast_delete_completion_explain_text = (FontTextView) v.findViewById(R.id.episode_completion_delete_explain_text_podcast);
        podcast_store_30_days_explain_text = (FontTextView) v.findViewById(R.id.store_episode_30_days_explain_text_podcast);
        podcast_toggle_notifications_text = (FontTextView) v.findViewById(R.id.toggle_notifications_text_podcast);
        play_gestures_explain_text = (FontTextView) v.findViewById(R.id.play_gestures_explain_text);
        chapter_seekbar_explain_text = (FontTextView) v.findViewById(R.id.chapter_seekbar_explain_text);
        skip_forward_explain_text = (FontTextView) v.findViewById(R.id.skip_forward_explain_text);
        skip_backward_explain_text = (FontTextView) v.findViewById(R.id.skip_backward_explain_text);
        instacredit_explain_text = (FontTextView) v.findViewById(R.id.instacredit_explain_text);
        notification_promotional_explain_text = (FontTextView) v.findViewById(R.id.notification_promotional_explain_text);
        notification_account_explain_text = (FontTextView) v.findViewById(R.id.notification_account_explain_text);
        notification_new_explain_text = (FontTextView) v.findViewById(R.id.notification_new_explain_text);
        notification_waze_explain_text = (FontTextView) v.findViewById(R.id.waze_explain_text);
        notification_unlimited_explain_text = (FontTextView) v.findViewById(R.id.unlimited_explain_text);
        unlimited_status_text = (FontTextView) v.findViewById(R.id.unlimited_status);
        unlimited_genre_text = (FontTextView) v.findViewById(R.id.txt_unlimited_genre);
        unlimited_days_remaining_text = (FontTextView) v.findViewById(R.id.txt_unlimited_days_left);
        unlimited_expiry_date_text = (FontTextView) v.findViewById(R.id.txt_date_of_expiry);
        unlimited_rejoin_layout = (LinearLayout) v.findViewById(R.id.unlimited_rejoin_layout);

        mediaplayer_layout = (RelativeLayout) v.findViewById(R.id.mediaplayer_layout);
        tglMediaPlayer = (CustomToggleButton) v.findViewById(R.id.toggle_mediaplayer);
        mediaplayer_explain_button = (CustomToggleButton) v.findViewById(R.id.mediaplayer_explain_button);
        mediaplayer_explain_text = (FontTextView) v.findViewById(R.id.mediaplayer_explain_text);
        mediaplayer_title = (FontTextView) v.findViewById(R.id.mediaplayer_title);
        tutorial_title = (FontTextView) v.findViewById(R.id.tutorial_title);
        tutorial_layout = (RelativeLayout) v.findViewById(R.id.tutorial_layout);
        use_classic_my_books_layout = (RelativeLayout) v.findViewById(R.id.audiobooks_use_classic_my_books_main_layout);

        mediaplayer_volume_boost_layout = (RelativeLayout) v.findViewById(R.id.mediaplayer_volume_boost_layout);
        toggle_volume_boost_mediaplayer = (CustomToggleButton) v.findViewById(R.id.toggle_volume_boost_mediaplayer);
        mediaplayer_volume_boost_explain_button = (CustomToggleButton) v.findViewById(R.id.mediaplayer_volume_boost_explain_button);
        mediaplayer_volume_boost_explain_text = (FontTextView) v.findViewById(R.id.mediaplayer_volume_boost_explain_text);

        // The classic My Books row is shown only when LayoutUtils allows it, but its toggle is
        // seeded and wired either way.
        if(LayoutUtils.showUseClassicMyBookOption()) {
            use_classic_my_books_layout.setVisibility(View.VISIBLE);
        } else {
            use_classic_my_books_layout.setVisibility(View.GONE);
        }

        toggle_volume_boost_mediaplayer.setChecked(PreferencesManager.getInstance().getBooleanPreference("exoplayer_volume_boost_enabled"));

        mediaplayer_volume_boost_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Does nothing when ParentActivity has no current instance.
        tutorial_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentActivity p = ParentActivity.getInstance();
                if (p != null) {
                    p.showTutorial();
                }
            }
        });


        // Two gates decide the media player section. The global showExoPlayerOption flag shows or
        // hides it as a whole. Within a shown section, the volume-boost row appears only while
        // exoplayer_enabled is true, which matches what the tglMediaPlayer handler does on each
        // tap. The boost help text starts collapsed in both cases.
        if (!PreferencesManager.getInstance().getGlobalBooleanPreference("showExoPlayerOption")) {

            mediaplayer_title.setVisibility(View.GONE);
            mediaplayer_layout.setVisibility(View.GONE);
            mediaplayer_volume_boost_layout.setVisibility(View.GONE);
            toggle_volume_boost_mediaplayer.setVisibility(View.GONE);
            mediaplayer_volume_boost_explain_button.setVisibility(View.GONE);
            mediaplayer_volume_boost_explain_text.setVisibility(View.GONE);


        } else {

            mediaplayer_title.setVisibility(View.VISIBLE);
            mediaplayer_layout.setVisibility(View.VISIBLE);

            if (PreferencesManager.getInstance().getGlobalBooleanPreference("exoplayer_enabled")) {
                mediaplayer_volume_boost_layout.setVisibility(View.VISIBLE);
            } else {
                mediaplayer_volume_boost_layout.setVisibility(View.GONE);
            }
            toggle_volume_boost_mediaplayer.setVisibility(View.VISIBLE);
            mediaplayer_volume_boost_explain_button.setVisibility(View.VISIBLE);
            mediaplayer_volume_boost_explain_text.setVisibility(View.GONE);



        }

        // When the app reports no tutorial, both its heading and its row are removed, so the
        // tutorial click handler set above can't be reached.
        if(!(AudiobooksApp.getInstance().getShowTutorial())){

            tutorial_title.setVisibility(View.GONE);
            tutorial_layout.setVisibility(View.GONE);


        }
        // Seeds each toggle from the same key its click handler writes. exoplayer_enabled uses the
        // global preference getter and setter, and the rest use the plain ones. A key that is
        // renamed or moved between the two stores must be changed in both places.
        tglMediaPlayer.setChecked(PreferencesManager.getInstance().getGlobalBooleanPreference("exoplayer_enabled"));
        toggle_volume_boost_mediaplayer.setChecked(PreferencesManager.getInstance().getBooleanPreference("exoplayer_volume_boost_enabled"));
        tglUseClassicMyBooks.setChecked(PreferencesManager.getInstance().getBooleanPreference("audiobooksUseClassicMyBooks"));
        tglAudiobooksDownloadOffline.setChecked(PreferencesManager.getInstance().getBooleanPreference("audiobooksDownloadOffline"));
        tglAudiobooksDownloadCellular.setChecked(PreferencesManager.getInstance().getBooleanPreference("audiobooksDownloadCellular"));
        tglAudiobooksStreamCellular.setChecked(PreferencesManager.getInstance().getBooleanPreference("audiobooksStreamCellular"));
        tglPodcastDownloadOffline.setChecked(PreferencesManager.getInstance().getBooleanPreference("podcastDownloadOffline"));
        tglPodcastDownloadCellular.setChecked(PreferencesManager.getInstance().getBooleanPreference("podcastDownloadCellular"));
        tglPodcastStreamCellular.setChecked(PreferencesManager.getInstance().getBooleanPreference("podcastStreamCellular"));
        tglPodcastDeleteEpisodeOnCompletion.setChecked(PreferencesManager.getInstance().getBooleanPreference("podcastDeleteEpisodeOnCompletion"));
        tglPodcastStoreCompletedEpisodeFor30Days.setChecked(PreferencesManager.getInstance().getBooleanPreference("podcastStoreCompletedEpisode30days"));
        tglPodcastToggleNotifications.setChecked(PreferencesManager.getInstance().getBooleanPreference("send_podcast_notifications"));
        tglGestures.setChecked(PreferencesManager.getInstance().getBooleanPreference("gestures_enabled"));
        tglChptSeekBar.setChecked(PreferencesManager.getInstance().getBooleanPreference("chapterSeekBarEnabled"));
        tglPromotionalNotifications.setChecked(PreferencesManager.getInstance().getBooleanPreference("promotional_notifications_enabled"));
        tglAccountNotifications.setChecked(PreferencesManager.getInstance().getBooleanPreference("account_notifications_enabled"));
        tglEmergencyNotifications.setChecked(PreferencesManager.getInstance().getBooleanPreference("emergency_notifications_enabled"));
        tglInstaCredit.setChecked(PreferencesManager.getInstance().getBooleanPreference("instacredit_enabled"));

        // The navigation row is shown only when WazeHelper reports support, but its toggle is
        // seeded and wired regardless.
        if (WazeHelper.getInstance().isWazeSupportEnabled()) {
            wazeLayout.setVisibility(View.VISIBLE);
        } else {
            wazeLayout.setVisibility(View.GONE);
        }

        // Podcast rows need both the podcast feature and a logged-in user; if either is missing,
        // setPodcastEnabled hides all seven rows.
        if (PodcastHelper.isPodcastEnabled() && AudiobooksApp.getInstance().isLoggedIn()) {
            setPodcastEnabled(true);
        } else {
            setPodcastEnabled(false);
        }
        // Runs after the unlimited text views and notification_unlimited_explain_text are bound
        // above, since it writes into them.
        setUnlimitedBookClub();


        // Read with the default-true getter, so a user who never touched the setting sees it on;
        // the handler writes it back with setBooleanPreference.
        tglWazeNavigation.setChecked(PreferencesManager.getInstance().getBooleanPreferencesDefaultTrue("waze_navigation_enabled"));

        final FontTextView txt_version = (FontTextView) v.findViewById(R.id.txt_version);

        // Tapping the version label outside PRODUCTION calls resetAccount; in PRODUCTION the tap
        // is ignored.
        txt_version.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkConstants.CURRENT_ENVIRONMENT == Environments.PRODUCTION) {


                    return;
                }

                resetAccount();
            }
        });
        String version = AudiobooksApp.getInstance().getVersion();
        txt_version.setText(getString(com.lanvedex.androidapp.R.string.version) + " " + version);


        // Records that the option was used and stores exoplayer_enabled globally (the player
        // plays through ExoPlayer only, so nothing else is switched). Turning
        // it off also collapses the boost help text and unchecks its explain button. The boost row
        // is hidden at the same moment, so it reopens collapsed later.
        tglMediaPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every tap, before the toggle flips; no code in this class clears it.
                PreferencesManager.getInstance().setGlobalBooleanPreference("isExoPlayerOptionUsed",true);
                tglMediaPlayer.toggle();

                PreferencesManager.getInstance().setGlobalBooleanPreference("exoplayer_enabled", tglMediaPlayer.isChecked());

                if (tglMediaPlayer.isChecked()) {

                    mediaplayer_volume_boost_layout.setVisibility(View.VISIBLE);

                } else {
                    mediaplayer_volume_boost_layout.setVisibility(View.GONE);
                }
                if (tglMediaPlayer.isChecked()) {
                    AudioBooksEventsHandler.FireAppEvent("NewPlayerSelected");
                } else {
                    AudioBooksEventsHandler.FireAppEvent("NewPlayerUnselected");
                    mediaplayer_volume_boost_explain_text.setVisibility(View.GONE);
                    mediaplayer_volume_boost_explain_button.setChecked(false);
                }
            }
        });



        mediaplayer_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaplayer_explain_button.toggle();

                if (mediaplayer_explain_button.isChecked()) {
                    mediaplayer_explain_text.setVisibility(View.VISIBLE);
                } else {
                    mediaplayer_explain_text.setVisibility(View.GONE);
                }
            }
        });

        // Fires an app event and stores the flag. On switching on, it opens showVolumeBoostDialog
        // to choose the amount. A running MediaPlayerService gets the new flag whether the dialog
        // is later saved or cancelled.
        toggle_volume_boost_mediaplayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle_volume_boost_mediaplayer.toggle();

                if(toggle_volume_boost_mediaplayer.isChecked()){
                    AudioBooksEventsHandler.FireAppEvent("VolumeBoostOn");
                } else {
                    AudioBooksEventsHandler.FireAppEvent("VolumeBoostOff");

                }


                PreferencesManager.getInstance().setBooleanPreference("exoplayer_volume_boost_enabled", toggle_volume_boost_mediaplayer.isChecked());
                // The dialog opens only on switching on; switching off leaves the stored boost
                // amount untouched.
                if(toggle_volume_boost_mediaplayer.isChecked()){
                    showVolumeBoostDialog();
                }

                if (MediaPlayerService.getInstance() != null)
                    MediaPlayerService.getInstance().setVolumeBoostEnabled(toggle_volume_boost_mediaplayer.isChecked());
            }
        });


        // This check runs after the showExoPlayerOption block, so on older SDKs it overrides the
        // VISIBLE set there. The boost row and its controls are not changed by this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // not supported
            mediaplayer_title.setVisibility(View.GONE);
            mediaplayer_layout.setVisibility(View.GONE);
        }

        tglGestures.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglGestures.toggle();
                PreferencesManager.getInstance().setBooleanPreference("gestures_enabled", tglGestures.isChecked());
            }
        });

        // The preference is read back right after being written, so the event chosen matches the
        // new toggle state.
        tglUseClassicMyBooks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglUseClassicMyBooks.toggle();
                PreferencesManager.getInstance().setBooleanPreference("audiobooksUseClassicMyBooks", tglUseClassicMyBooks.isChecked());

                if (PreferencesManager.getInstance().getBooleanPreference("audiobooksUseClassicMyBooks")) {
                    EventTracker.getInstance().sendSelectedOldMyBooksEvent();
                } else {
                    EventTracker.getInstance().sendSelectedNewMyBooksEvent();
                }
            }
        });

        // Stores the flag, sends a tracking event and passes the new mode to MediaPlayerReceiver.
        // showChapterSeekBarConfirmDialog performs the same three steps behind a Yes/No prompt.
        tglChptSeekBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglChptSeekBar.toggle();
                PreferencesManager.getInstance().setBooleanPreference("chapterSeekBarEnabled", tglChptSeekBar.isChecked());
                EventTracker.getInstance().sendTrackScrubSettingEvent(tglChptSeekBar.isChecked());
                MediaPlayerReceiver.INSTANCE.callSeekBarModeChanged(tglChptSeekBar.isChecked());
            }
        });

        // book downloading options

        tglAudiobooksDownloadOffline.setOnClickListener(new OnClickListener() {
            // The downloader receives the preference key itself as the setting name. The string
            // passed must stay identical to the stored key, here and in the cellular handler
            // below.
            @Override
            public void onClick(View v) {
                tglAudiobooksDownloadOffline.toggle();
                PreferencesManager.getInstance().setBooleanPreference("audiobooksDownloadOffline", tglAudiobooksDownloadOffline.isChecked());

                AudiobookDownloader.settingsChanged("audiobooksDownloadOffline",
                        tglAudiobooksDownloadOffline.isChecked());
            }

        });

        tglAudiobooksDownloadCellular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglAudiobooksDownloadCellular.toggle();
                PreferencesManager.getInstance().setBooleanPreference("audiobooksDownloadCellular", tglAudiobooksDownloadCellular.isChecked());

                AudiobookDownloader.settingsChanged("audiobooksDownloadCellular",
                        tglAudiobooksDownloadCellular.isChecked());
            }

        });

        tglAudiobooksStreamCellular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglAudiobooksStreamCellular.toggle();
                PreferencesManager.getInstance().setBooleanPreference("audiobooksStreamCellular", tglAudiobooksStreamCellular.isChecked());

                // A true result from MediaPlayerService.settingsChanged triggers the
                // player_book_stopped_settings_changed toast; a false result leaves the change
                // silent.
                if (MediaPlayerService.settingsChanged("audiobooksStreamCellular",
                        tglAudiobooksStreamCellular.isChecked(), AudiobooksApp.getInstance().getConnectionHelper().getConnectionType())) {
                    Toast.makeText(getActivity(), getString(com.lanvedex.androidapp.R.string.player_book_stopped_settings_changed), Toast.LENGTH_LONG).show();
                }
            }

        });


        // podcast downloading options

        tglPodcastDownloadOffline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglPodcastDownloadOffline.toggle();
                PreferencesManager.getInstance().setBooleanPreference("podcastDownloadOffline", tglPodcastDownloadOffline.isChecked());
                // Same contract as the audiobook handlers: EpisodeDownloader receives the
                // preference key as the setting name, together with the new value.
                EpisodeDownloader.settingsChanged("podcastDownloadOffline",
                        tglPodcastDownloadOffline.isChecked());
            }

        });

        tglPodcastDownloadCellular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglPodcastDownloadCellular.toggle();
                PreferencesManager.getInstance().setBooleanPreference("podcastDownloadCellular", tglPodcastDownloadCellular.isChecked());
                EpisodeDownloader.settingsChanged("podcastDownloadCellular",
                        tglPodcastDownloadCellular.isChecked());
            }

        });

        tglPodcastStreamCellular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglPodcastStreamCellular.toggle();
                PreferencesManager.getInstance().setBooleanPreference("podcastStreamCellular", tglPodcastStreamCellular.isChecked());

                // Podcast counterpart of the audiobook streaming handler: a true result from
                // MediaPlayerServicePodcast.settingsChanged shows
                // player_episode_stopped_settings_changed.
                if (MediaPlayerServicePodcast.settingsChanged("podcastStreamCellular",
                        tglPodcastStreamCellular.isChecked())) {
                    Toast.makeText(getActivity(), getString(com.lanvedex.androidapp.R.string.player_episode_stopped_settings_changed), Toast.LENGTH_LONG).show();
                }
            }

        });


        // Delete-on-completion and keep-for-30-days exclude each other. Switching either on forces
        // the other off, in both its toggle and its preference; switching one off leaves the other
        // as it was. Example: with keep on, tapping delete gives delete true and keep false;
        // tapping delete again leaves both false.
        tglPodcastDeleteEpisodeOnCompletion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglPodcastDeleteEpisodeOnCompletion.toggle();
                PreferencesManager.getInstance().setBooleanPreference("podcastDeleteEpisodeOnCompletion", tglPodcastDeleteEpisodeOnCompletion.isChecked());

                if (tglPodcastDeleteEpisodeOnCompletion.isChecked()) {
                    tglPodcastStoreCompletedEpisodeFor30Days.setChecked(false);
                    PreferencesManager.getInstance().setBooleanPreference("podcastStoreCompletedEpisode30days", false);
                }


            }

        });


        // Mirror of the delete handler above. The two must be changed together, or both settings
        // could end up on.
        tglPodcastStoreCompletedEpisodeFor30Days.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglPodcastStoreCompletedEpisodeFor30Days.toggle();
                PreferencesManager.getInstance().setBooleanPreference("podcastStoreCompletedEpisode30days", tglPodcastStoreCompletedEpisodeFor30Days.isChecked());


                if (tglPodcastStoreCompletedEpisodeFor30Days.isChecked()) {

                    tglPodcastDeleteEpisodeOnCompletion.setChecked(false);
                    PreferencesManager.getInstance().setBooleanPreference("podcastDeleteEpisodeOnCompletion", false);

                }


            }

        });


        // Updates optimistically. The local toggle and send_podcast_notifications change at once,
        // and the server is told through AccountHelper.changeAccountPreference. onFailure puts
        // both back to the opposite of the captured value. Example: switching on sends
        // preferenceValue 1; if the call fails, the toggle is unchecked and the preference set to
        // false.
        tglPodcastToggleNotifications.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                tglPodcastToggleNotifications.toggle();

                // Captured as final so the failure callback restores the state from before this
                // tap, regardless of what the toggle shows when the callback arrives.
                final boolean notificationsSwitchedOn = tglPodcastToggleNotifications.isChecked();
                PreferencesManager.getInstance().setBooleanPreference("send_podcast_notifications", notificationsSwitchedOn);

                // Name/value list in the form AccountHelper.changeAccountPreference takes,
                // carrying the server-side preference name and its value.
                final ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("preferenceName", "sendPodcastNotifications"));
                // The server-side name sendPodcastNotifications differs from the local key
                // send_podcast_notifications, and the flag travels as the string 1 or 0.
                nameValuePairs.add(new BasicNameValuePair("preferenceValue", "" + (notificationsSwitchedOn ? 1 : 0)));

                AccountHelper.changeAccountPreference(nameValuePairs, new AccountHelper.GeneralNetworkCallResponder() {
                    @Override
                    public void onSuccess() {
                        //do nothing here
                    }

                    @Override
                    public void onFailure() {
                        tglPodcastToggleNotifications.setChecked(!notificationsSwitchedOn);
                        PreferencesManager.getInstance().setBooleanPreference("send_podcast_notifications", !notificationsSwitchedOn);
                    }
                });

            }

        });


        // notification options

        tglPromotionalNotifications.setOnClickListener(new OnClickListener() {
            // The promotional, account, emergency and InstaCredit toggles only write local
            // preferences; unlike the podcast notification toggle, they make no server call here.
            @Override
            public void onClick(View v) {
                tglPromotionalNotifications.toggle();
                PreferencesManager.getInstance().setBooleanPreference("promotional_notifications_enabled", tglPromotionalNotifications.isChecked());
            }

        });

        tglAccountNotifications.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglAccountNotifications.toggle();
                PreferencesManager.getInstance().setBooleanPreference("account_notifications_enabled", tglAccountNotifications.isChecked());
            }

        });

        tglEmergencyNotifications.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglEmergencyNotifications.toggle();
                PreferencesManager.getInstance().setBooleanPreference("emergency_notifications_enabled", tglEmergencyNotifications.isChecked());
            }

        });

        tglInstaCredit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglInstaCredit.toggle();
                PreferencesManager.getInstance().setBooleanPreference("instacredit_enabled", tglInstaCredit.isChecked());
            }

        });

        // Switching navigation support off first flags the bar as closing, then asks
        // ParentActivity to recompute the bar's visibility; switching it on only triggers the
        // recompute.
        tglWazeNavigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tglWazeNavigation.toggle();
                PreferencesManager.getInstance().setBooleanPreference("waze_navigation_enabled", tglWazeNavigation.isChecked());
                if (!tglWazeNavigation.isChecked())
                    ParentActivity.getInstance().setIsWazeBarClosing(true);
                ParentActivity.getInstance().setWazeBarVisibility();
            }
        });

        // explain buttons

        mediaplayer_volume_boost_explain_button.setOnClickListener(new OnClickListener() {
            // Every explain handler follows one pattern: flip the button, then set its help text
            // VISIBLE when checked and GONE otherwise. The help texts start as inflated, except
            // the InstaCredit and volume-boost texts, which init hides.
            @Override
            public void onClick(View v) {
                mediaplayer_volume_boost_explain_button.toggle();

                if (mediaplayer_volume_boost_explain_button.isChecked()) {
                    mediaplayer_volume_boost_explain_text.setVisibility(View.VISIBLE);
                } else {
                    mediaplayer_volume_boost_explain_text.setVisibility(View.GONE);
                }
            }
        });

        audiobooks_classic_my_books_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiobooks_classic_my_books_explain_button.toggle();

                if (audiobooks_classic_my_books_explain_button.isChecked()) {
                    audiobooks_classic_my_books_explain_text.setVisibility(View.VISIBLE);
                } else {
                    audiobooks_classic_my_books_explain_text.setVisibility(View.GONE);
                }
            }
        });



        audiobooks_automatic_download_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiobooks_automatic_download_explain_button.toggle();

                if (audiobooks_automatic_download_explain_button.isChecked()) {
                    audiobooks_automatic_download_explain_text.setVisibility(View.VISIBLE);
                } else {
                    audiobooks_automatic_download_explain_text.setVisibility(View.GONE);
                }
            }
        });

        audiobooks_mobile_download_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiobooks_mobile_download_explain_button.toggle();

                if (audiobooks_mobile_download_explain_button.isChecked()) {
                    audiobooks_mobile_download_explain_text.setVisibility(View.VISIBLE);
                } else {
                    audiobooks_mobile_download_explain_text.setVisibility(View.GONE);
                }
            }
        });

        audiobooks_mobile_stream_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiobooks_mobile_stream_explain_button.toggle();

                if (audiobooks_mobile_stream_explain_button.isChecked()) {
                    audiobooks_mobile_stream_explain_text.setVisibility(View.VISIBLE);
                } else {
                    audiobooks_mobile_stream_explain_text.setVisibility(View.GONE);
                }
            }
        });

        podcast_automatic_download_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                podcast_automatic_download_explain_button.toggle();

                if (podcast_automatic_download_explain_button.isChecked()) {
                    podcast_automatic_download_explain_text.setVisibility(View.VISIBLE);
                } else {
                    podcast_automatic_download_explain_text.setVisibility(View.GONE);
                }
            }
        });

        podcast_mobile_download_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                podcast_mobile_download_explain_button.toggle();

                if (podcast_mobile_download_explain_button.isChecked()) {
                    podcast_mobile_download_explain_text.setVisibility(View.VISIBLE);
                } else {
                    podcast_mobile_download_explain_text.setVisibility(View.GONE);
                }
            }
        });

        podcast_mobile_stream_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                podcast_mobile_stream_explain_button.toggle();

                if (podcast_mobile_stream_explain_button.isChecked()) {
                    podcast_mobile_stream_explain_text.setVisibility(View.VISIBLE);
                } else {
                    podcast_mobile_stream_explain_text.setVisibility(View.GONE);
                }
            }
        });

        podcast_delete_completion_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                podcast_delete_completion_explain_button.toggle();

                if (podcast_delete_completion_explain_button.isChecked()) {
                    podcast_delete_completion_explain_text.setVisibility(View.VISIBLE);
                } else {
                    podcast_delete_completion_explain_text.setVisibility(View.GONE);
                }
            }
        });


        podcast_store_30_days_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                podcast_store_30_days_explain_button.toggle();

                if (podcast_store_30_days_explain_button.isChecked()) {
                    podcast_store_30_days_explain_text.setVisibility(View.VISIBLE);
                } else {
                    podcast_store_30_days_explain_text.setVisibility(View.GONE);
                }
            }
        });


        // This button drives podcast_toggle_notifications_text, whose name lacks the explain part
        // used by the other pairs.
        podcast_notifications_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                podcast_notifications_explain_button.toggle();

                if (podcast_notifications_explain_button.isChecked()) {
                    podcast_toggle_notifications_text.setVisibility(View.VISIBLE);
                } else {
                    podcast_toggle_notifications_text.setVisibility(View.GONE);
                }
            }
        });


        play_gestures_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play_gestures_explain_button.toggle();

                if (play_gestures_explain_button.isChecked()) {
                    play_gestures_explain_text.setVisibility(View.VISIBLE);
                } else {
                    play_gestures_explain_text.setVisibility(View.GONE);
                }
            }
        });

        chapter_seekbar_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chapter_seekbar_explain_button.toggle();

                if (chapter_seekbar_explain_button.isChecked()) {
                    chapter_seekbar_explain_text.setVisibility(View.VISIBLE);
                } else {
                    chapter_seekbar_explain_text.setVisibility(View.GONE);
                }
            }

        });

        skip_forward_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skip_forward_explain_button.toggle();

                if (skip_forward_explain_button.isChecked()) {
                    skip_forward_explain_text.setVisibility(View.VISIBLE);
                } else {
                    skip_forward_explain_text.setVisibility(View.GONE);
                }
            }
        });

        skip_backward_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skip_backward_explain_button.toggle();

                if (skip_backward_explain_button.isChecked()) {
                    skip_backward_explain_text.setVisibility(View.VISIBLE);
                } else {
                    skip_backward_explain_text.setVisibility(View.GONE);
                }
            }
        });

        // Called once during setup to fill the skip labels. It also refreshes player notifications
        // and sends the UPDATE_SEEK_INTERVAL broadcast, so opening settings triggers those updates
        // too.
        updateSkipValues();

        // The boolean picks the forward key and title when true, and the backward ones when false.
        skip_forward_value_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkipSettingDialog(v, true);
            }

        });

        skip_backward_value_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkipSettingDialog(v, false);
            }

        });

        instacredit_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                instacredit_explain_button.toggle();

                if (instacredit_explain_button.isChecked()) {
                    instacredit_explain_text.setVisibility(View.VISIBLE);
                } else {
                    instacredit_explain_text.setVisibility(View.GONE);
                }
            }
        });

        notification_promotional_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_promotional_explain_button.toggle();

                if (notification_promotional_explain_button.isChecked()) {
                    notification_promotional_explain_text.setVisibility(View.VISIBLE);
                } else {
                    notification_promotional_explain_text.setVisibility(View.GONE);
                }
            }

        });

        notification_account_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_account_explain_button.toggle();

                if (notification_account_explain_button.isChecked()) {
                    notification_account_explain_text.setVisibility(View.VISIBLE);
                } else {
                    notification_account_explain_text.setVisibility(View.GONE);
                }
            }

        });

        notification_new_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_new_explain_button.toggle();

                if (notification_new_explain_button.isChecked()) {
                    notification_new_explain_text.setVisibility(View.VISIBLE);
                } else {
                    notification_new_explain_text.setVisibility(View.GONE);
                }
            }

        });

        // Bound to the ids waze_explain_button and waze_explain_text despite the notification
        // prefix on the field names.
        notification_waze_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_waze_explain_button.toggle();

                if (notification_waze_explain_button.isChecked()) {
                    notification_waze_explain_text.setVisibility(View.VISIBLE);
                } else {
                    notification_waze_explain_text.setVisibility(View.GONE);
                }
            }

        });

        // setUnlimitedBookClub fills its text with a product-specific message, so what this button
        // reveals depends on the active or expired product found there.
        notification_unlimited_explain_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_unlimited_explain_button.toggle();

                if (notification_unlimited_explain_button.isChecked()) {
                    notification_unlimited_explain_text.setVisibility(View.VISIBLE);
                } else {
                    notification_unlimited_explain_text.setVisibility(View.GONE);
                }
            }

        });

        // Both tests must hold: a device that reports the telephony feature keeps the rows
        // whatever getConnectionType returns. Only the audiobook mobile rows and their texts are
        // removed here; the podcast mobile rows answer to setPodcastEnabled alone.
        if ((!(AudiobooksApp.getInstance().getConnectionType() == 2)) && !AudiobooksApp.isFeatureAvailable(AudiobooksApp.getInstance().getApplicationContext(), PackageManager.FEATURE_TELEPHONY)) {
            // no Wifi and no cellular network: hide the mobile download and streaming options along with their explain texts
            v.findViewById(R.id.mobile_download_main_layout).setVisibility(View.GONE);
            v.findViewById(R.id.mobile_download_explain_text_audiobooks).setVisibility(View.GONE);

            v.findViewById(R.id.mobile_stream_main_layout).setVisibility(View.GONE);
            v.findViewById(R.id.mobile_stream_explain_text_audiobooks).setVisibility(View.GONE);

        }
    }

    /**
     * Creates the fragment with no argument bundle; everything it shows is read from shared stores
     * when the view is built.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    /**
     * Starts the spinner, drops the four account rows to 0.3 alpha and fetches subscription info
     * without the cache. On success, PreferencesManager.setAccountSettings stores the fields,
     * displayAccountDetails renders them, and the rows fade back to 1.0. A non-success status only
     * shows a toast. A parsing exception or network error calls displayAccountDetails, which shows
     * whatever account values the app already holds.
     */
    public void getAccountSettings(final View v) {
        L.iT("TJSETTINGS", "getAccountSettings");

        // The animator comes from the network module's resources and is retargeted at
        // subscription_spinner. It is kept in a field so displayAccountDetails can end it from the
        // callback.
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(subscription_spinner);
        spinnerRotationSet.start();



        final FontTextView txt_id = (FontTextView) v.findViewById(R.id.txt_id);
        final FontTextView txt_account_status = (FontTextView) v.findViewById(R.id.txt_account_status);
        final FontTextView txt_credits_available = (FontTextView) v.findViewById(R.id.txt_credits_available);

        // Dimming happens before the request is fired, so the rows already look inactive while it
        // is outstanding; only the success branch restores full opacity.
        subscription_main_layout.setAlpha(0.3f);
        instacredit_main_layout.setAlpha(0.3f);
        logout_main_layout.setAlpha(0.3f);
        myaccount_main_layout.setAlpha(0.3f);

        // Marked secure and told not to use the cache, so each visit to the screen asks the server
        // again.
        APIRequest.connect(APIRequests.V2_GET_SUBSCRIPTION_INFO).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String sourceRequest, JSONObject jsonResponse, boolean isFreshData, String version) {

                try {

                    L.iT("TJSETTINGS", "executionCompleted jsonResponse = " + jsonResponse.toString());

                    // getString and getJSONObject throw on a missing key, which drops control to
                    // the catch below. A response without a status therefore falls back to
                    // displayAccountDetails instead of the error toast.
                    String status = jsonResponse.getString("status");
                    L.iT("TJACCOUNT", jsonResponse.toString());
                    if (status.equals("success")) {
                        JSONObject jsonData = jsonResponse.getJSONObject("data");
                        JSONObject jsonSubInfo = jsonData.getJSONObject("subInfo");

                        String fName = jsonSubInfo.getString("firstName");
                        String lName = jsonSubInfo.getString("lastName");
                        String email = jsonSubInfo.getString("emailAddress");
                        String accountStatusActive = jsonSubInfo.getString("subStatus");
                        String subscriptionType = jsonSubInfo.getString("accountType");
                        String accountStatus = jsonSubInfo.getString("displayStatus");
                        String nextBillingDate = jsonSubInfo.getString("nextBillingDate");
                        int numCredits = jsonSubInfo.getInt("numCredits");

                        L.iT("TJACCOUNT", "setting account settings");
                        // Arguments map as subStatus, displayStatus, nextBillingDate, numCredits,
                        // accountType, firstName, lastName. The order must match
                        // setAccountSettings' parameters: all but numCredits are Strings, so a
                        // swap would still compile.
                        PreferencesManager.getInstance().setAccountSettings(accountStatusActive, accountStatus, nextBillingDate, numCredits,
                                subscriptionType, fName, lName);

                        // displayAccountDetails reads the values back through the AudiobooksApp
                        // getters rather than from these locals.
                        displayAccountDetails();

                        subscription_main_layout.animate().alpha(1.0f);
                        instacredit_main_layout.animate().alpha(1.0f);
                        logout_main_layout.animate().alpha(1.0f);
                        myaccount_main_layout.animate().alpha(1.0f);
                    } else {
                        // Shows the server's message when it is non-empty, otherwise the generic
                        // string. For example, a response with the message absent or empty gets
                        // error_server_no_response.
                        Toast.makeText(AudiobooksApp.getInstance(), jsonResponse.optString("message", "").length() > 0 ? jsonResponse.optString("message") : getString(com.lanvedex.network.R.string.error_server_no_response), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    L.iT("TJACCOUNT", "json error " + e.toString());
                    // On any parsing failure the screen is still drawn from previously held
                    // values, and the spinner is stopped there.
                    displayAccountDetails();
                }

            }

            @Override
            public void executionError(String errorMessage, int codeError) {
                L.iT("TJSETTINGS", "executionError");
                // A network failure takes the same path: the spinner stops and the account values
                // already held are shown.
                displayAccountDetails();
            }

        });

    }


    /**
     * Renders account data from the AudiobooksApp getters. It returns early when the fragment has
     * no view, because it runs from a network callback that can arrive after the view is gone.
     * Once a view exists, the spinner is stopped before the connectivity check.
     */
    private void displayAccountDetails() {
        L.iT("TJSETTINGS", "displayAccountDetails");
        View v = getView();
        if (v == null)
            return;

        if (spinnerRotationSet != null)
            spinnerRotationSet.end();

        subscription_spinner.setVisibility(View.GONE);

        // Without a network the method stops here, leaving the loading layout up and the
        // subscription rows as init left them.
        if (!AudiobooksApp.getInstance().isNetworkAvailable())
            return;

        v.findViewById(R.id.subscription_title).setVisibility(View.VISIBLE);
        v.findViewById(R.id.loading_subscription_details_layout).setVisibility(View.GONE);
        v.findViewById(R.id.subscription_main_layout).setVisibility(View.VISIBLE);

        final FontTextView txt_id = (FontTextView) v.findViewById(R.id.txt_id);


        final FontTextView txt_account_status = (FontTextView) v.findViewById(R.id.txt_account_status);

        final FontTextView txt_credits_available = (FontTextView) v.findViewById(R.id.txt_credits_available);

        final FontTextView txt_available_book = (FontTextView) v.findViewById(R.id.txt_available_book);

        final FontTextView txt_next_credit = (FontTextView) v.findViewById(R.id.txt_next_credit);

        // Html.fromHtml turns each value into styled text, so markup in the stored strings is
        // rendered rather than shown literally.
        txt_id.setText(Html.fromHtml(((AudiobooksApp) app).getCustomerId()));

        txt_account_status.setText(Html.fromHtml(((AudiobooksApp) app).getAccountStatus()));
        L.iT("TJACCOUNT", "app.getSubscriptionType() + " + ((AudiobooksApp) app).getSubscriptionType());
        L.iT("TJACCOUNT", "-app.getAccountStatus() + " + ((AudiobooksApp) app).getAccountStatus());
        L.iT("TJACCOUNT", "app.getAccountStatusDisplay() + " + ((AudiobooksApp) app).getAccountStatusDisplay());
        // Non-credit users lose both credit rows. For credit users: corporate accounts get the
        // book-available label. Active fills credits and next date, with both rows hidden for
        // isUnlimitedCustomerOldABC. On Trial fills both values but leaves row visibility as it
        // was. Any other status fills credits and hides the next-credit row. Status matching
        // ignores case, so ACTIVE and active both take the Active branch.
        if (AudiobooksApp.getInstance().isCreditUser()) {
            L.iT("TJACCOUNT", "1");

            // The corporate label change is made before the status branches, so it applies
            // whatever the status is.
            if (AccountHelper.isCorporateAccount()) {
                txt_available_book.setText(getResources().getString(R.string.activity_settings_book_available));
            }

            if ("Active".equalsIgnoreCase(((AudiobooksApp) app).getAccountStatus())) {
                L.iT("TJACCOUNT", "2");

                txt_credits_available.setText(Html.fromHtml(((AudiobooksApp) app).getNumCredits() + ""));

                txt_next_credit.setText(Html.fromHtml(((AudiobooksApp) app).getNextBillingDate()));

                if(!AudiobooksApp.getInstance().isUnlimitedCustomerOldABC()) {
                    v.findViewById(R.id.credits_layout).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.next_credit_layout).setVisibility(View.VISIBLE);
                } else { // if unlimited customer hide the credits information
                    v.findViewById(R.id.credits_layout).setVisibility(View.GONE);
                    v.findViewById(R.id.next_credit_layout).setVisibility(View.GONE);
                }

            } else if ("On Trial".equalsIgnoreCase(((AudiobooksApp) app).getAccountStatus())) {

                txt_credits_available.setText(Html.fromHtml(((AudiobooksApp) app).getNumCredits() + ""));

                txt_next_credit.setText(Html.fromHtml(((AudiobooksApp) app).getNextBillingDate()));
            } else {
                L.iT("TJACCOUNT", "3");

                txt_credits_available.setText(Html.fromHtml(((AudiobooksApp) app).getNumCredits() + ""));
                v.findViewById(R.id.next_credit_layout).setVisibility(View.GONE);
            }
        } else {
            L.iT("TJACCOUNT", "4");

            v.findViewById(R.id.credits_layout).setVisibility(View.GONE);
            v.findViewById(R.id.next_credit_layout).setVisibility(View.GONE);
        }

    }


    /**
     * Installs the My Account handler. A connection type of 0 stops with the network-needed toast
     * before any request. Otherwise it posts destination=account to V2_GET_MY_ACCOUNT_LINK behind
     * a spinner dialog. On success it opens the returned url with an ACTION_VIEW intent.
     * Non-success responses show the server message or error_server_problem, as do JSON and
     * network failures.
     */
    void setAccountLink() {
        myaccount_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature), Toast.LENGTH_LONG).show();
                    return;
                }

                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("destination", "account"));

                APIRequest.connect(APIRequests.V2_GET_MY_ACCOUNT_LINK).
                        displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(),
                        "Loading account page",
                        AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot)).
                        withPostParameters(params).
                        fire(new APIWaiter() {
                            @Override
                            public void executionCompleted(String sourceRequest, JSONObject jsonResponse, boolean isFreshData, String version) {

                                L.iT("account link result", jsonResponse.toString());

                                try {
                                    // The status must equal success exactly, unlike the
                                    // case-insensitive status checks in displayAccountDetails.
                                    if (jsonResponse.getString("status").equals("success")) {

                                        // The url is read from data.url; a missing key raises
                                        // JSONException and lands in the error toast below.
                                        String myAccountLink = jsonResponse.getJSONObject("data").getString("url");
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myAccountLink));
                                        startActivity(i);

                                    } else {
                                        Toast.makeText(AudiobooksApp.getInstance(), jsonResponse.optString("message", "").length() > 0 ? jsonResponse.optString("message") : getString(com.lanvedex.androidapp.R.string.error_server_problem), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.error_server_problem), Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void executionError(String errorMessage, int errorCode) {
                                Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.error_server_problem), Toast.LENGTH_LONG).show();
                            }
                        });

            }
        });
    }


    /**
     * Opens the boost amount dialog, capturing the amount saved before opening as initial. Save
     * copies exoplayer_volume_boost_amount_dialog into exoplayer_volume_boost_amount, firing a
     * tracking event only when the amount rose. Cancel writes initial back into the dialog-side
     * key and resets the application's boost to initial through setVolumeBoost.
     */
    void showVolumeBoostDialog() {


        // Item order fixes the switch below: index 0 is Save and index 1 is Cancel.
        final String[] items = {"Save", "Cancel"};

        // The 0 default means that, when no amount has been saved yet, any positive amount saved
        // from the dialog counts as an increase.
        final float initial = PreferencesManager.getInstance().getFloatPreference("exoplayer_volume_boost_amount", 0);

        ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), "Turn up the volume", getString(R.string.test_out_our_automatic_boosted_volume_feature), items, 0, (CharSequence dialogItem, Integer itemIndex, Integer byActionID) -> {

                switch (itemIndex) {
                    case 0: {
                        L.iT("TJPROMO", "save");

                        final float changed = PreferencesManager.getInstance().getFloatPreference("exoplayer_volume_boost_amount_dialog", 0);
                        // The comparison is strict, so saving an unchanged or lower amount sends
                        // no event but still stores the value.
                        final boolean increased = (initial < changed);
                        if (increased) {
                            // The event value is changed divided by 3, times 100, truncated to
                            // int. For example, changed 1.5 gives 50 and changed 2.0 gives 66.
                            final int amountBoosted = (int)((changed / 3 * 100));
                            EventTracker.getInstance().sendVolumeBoostChangedEvent(amountBoosted);
                        }
                        PreferencesManager.getInstance().setFloatPreference("exoplayer_volume_boost_amount", changed);
                    }
                    break;
                    case 1: {
                        L.iT("TJPROMO", "cancel");
                        PreferencesManager.getInstance().setFloatPreference("exoplayer_volume_boost_amount_dialog", initial);
                        ((ApplicationInterface) ContextHolder.getApplication()).setVolumeBoost(initial);
                    }
                    break;
                }
                return false;
            });

    }


    /**
     * Confirmation variant of the chapter seekbar toggle. The prompt text depends on the stored
     * flag. Yes runs the same flip, store, track and notify steps as the tglChptSeekBar handler,
     * and No changes nothing.
     */
    void showChapterSeekBarConfirmDialog() {
        final String[] items = {"Yes", "No"};

        final boolean currentlyChecked = PreferencesManager.getInstance().getBooleanPreference("chapterSeekBarEnabled");
        // With chapterSeekBarEnabled true the prompt offers switch_to_book_seekbar; with it false,
        // switch_to_chapter_seekbar.
        final String message = currentlyChecked ? getString(R.string.switch_to_book_seekbar) : getString(R.string.switch_to_chapter_seekbar);

        ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), "Seekbar selection", message, items, 0, (CharSequence dialogItem, Integer itemIndex, Integer byActionID) -> {
                switch (itemIndex) {
                    case 0: {
                        tglChptSeekBar.toggle();
                        PreferencesManager.getInstance().setBooleanPreference("chapterSeekBarEnabled", tglChptSeekBar.isChecked());
                        EventTracker.getInstance().sendTrackScrubSettingEvent(tglChptSeekBar.isChecked());
                        MediaPlayerReceiver.INSTANCE.callSeekBarModeChanged(tglChptSeekBar.isChecked());
                    }
                    break;
                    case 1: {
                        break;
                    }
                }
                return false;
            });

    }

    /**
     * Called from the version label handler when not in PRODUCTION. The toast appears before the
     * request is sent, so it shows whatever the outcome. The request appends a slash and the
     * customer id to the endpoint path and bypasses the cache.
     */
    void resetAccount() {

        Toast.makeText(AudiobooksApp.getInstance(), "Account Reset", Toast.LENGTH_LONG).show();

        APIRequest.connect(APIRequests.V2_TEST_API_RESET).
                addToUri("/" + AudiobooksApp.getInstance().getCustomerId()).
                setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).
                setIsSecure(true).
                fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String sourceRequest, JSONObject jsonResponse, boolean isFreshData, String version) {

                        try {
                            String status = jsonResponse.getString("status");
                            L.iT("TJACCOUNT", jsonResponse.toString());
                            if (status.equals("success")) {
                            }
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    }

                    @Override
                    public void executionError(String errorMessage, int errorCode) {
                    }
                });

    }

    /**
     * Shows or hides the podcast heading and its six setting rows together. The toggles inside are
     * seeded and wired in init either way, so this only changes what the user can reach.
     */
    private void setPodcastEnabled(final boolean enabled) {

        if (enabled) {
            mView.findViewById(R.id.podcast_settings_title).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.podcast_auto_download_main_layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.podcast_mobile_download_main_layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.podcast_mobile_stream_main_layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.podcast_delete_episode_on_completion).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.podcast_store_epsiode_30_days).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.podcast_notifications).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.podcast_settings_title).setVisibility(View.GONE);
            mView.findViewById(R.id.podcast_auto_download_main_layout).setVisibility(View.GONE);
            mView.findViewById(R.id.podcast_mobile_download_main_layout).setVisibility(View.GONE);
            mView.findViewById(R.id.podcast_mobile_stream_main_layout).setVisibility(View.GONE);
            mView.findViewById(R.id.podcast_delete_episode_on_completion).setVisibility(View.GONE);
            mView.findViewById(R.id.podcast_store_epsiode_30_days).setVisibility(View.GONE);
            mView.findViewById(R.id.podcast_notifications).setVisibility(View.GONE);
        }

    }
    /**
     * Fills the Unlimited Book Club section for logged-in users when the server enables the
     * feature. The first active product wins; with none, the first inactive one is used. The
     * section is hidden and nothing else changes when there is neither, or when the chosen product
     * has no UnlimitedProductInfo. Corporate accounts hide the section, yet the texts and
     * listeners below are still set.
     */
    private void setUnlimitedBookClub() {
        if (FeatureCheck.unlimitedEnabledByServer() && ((AudiobooksApp) app).isLoggedIn()) {

            UnlimitedProductInfo unlimitedProductInfo = null;
            UnlimitedProduct activeProduct = null;
            UnlimitedProduct inActiveProduct = null;
            boolean showError = false;

            List<UnlimitedProduct> activeProductsResponse = UnlimitedProductsHelper.getInstance().getActiveProducts();
            if(activeProductsResponse.size() > 0) {

                activeProduct = activeProductsResponse.get(0);
                // Product info is keyed by the category id as a string; for example, category 12
                // is looked up as "12".
                unlimitedProductInfo = UnlimitedProductsHelper.getInstance().getProduct(activeProduct.getCategoryId() + "");
                if(unlimitedProductInfo == null) { // active product without product info
                    showError = true;
                }
            } else { // no active product, but there may be expired products

                final List<UnlimitedProduct> inActiveProductsResponse = UnlimitedProductsHelper.getInstance().getInActiveProducts();

                if (inActiveProductsResponse.size() > 0) {
                    inActiveProduct = inActiveProductsResponse.get(0);
                    unlimitedProductInfo = UnlimitedProductsHelper.getInstance().getProduct(inActiveProduct.getCategoryId() + "");
                    if(unlimitedProductInfo == null) { // inactive product without product info
                        showError = true;
                    }

                } else { // no products at all, hide the section
                    showUnlimitedBookClub(false);
                    return;
                }
            }

            if(showError) {
                showUnlimitedBookClub(false);
                return;
            }

            if (AccountHelper.isCorporateAccount()) {
                showUnlimitedBookClub(false);
            } else {
                showUnlimitedBookClub(true);
            }

            // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags adds the underline while
            // keeping the flags already set.
            unlimited_genre_text.setPaintFlags(unlimited_genre_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            unlimited_genre_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ParentActivity.getInstance().unlimitedBookClubSelected();
                }
            });

            // An active product shows Unlocked. The day count and expiry date are written, and the
            // rejoin row hidden, only when getDaysLeft() is zero or more. Example: 5 days left
            // shows 5 and the date InfoDataUtil.getFutureDate(5) returns.
            if(activeProduct != null) {

                unlimited_genre_text.setText(unlimitedProductInfo.getProductName());
                unlimited_status_text.setText("Unlocked");
                notification_unlimited_explain_text.setText(String.format(getString(com.lanvedex.androidapp.R.string.unlimited_explain_text_unlocked), unlimitedProductInfo.getProductName()));

                final int daysRemaining = activeProduct.getDaysLeft();
                if (daysRemaining >= 0) {
                    unlimited_days_remaining_text.setText(daysRemaining + "");
                    mView.findViewById(R.id.unlimited_expiry_date_layout).setVisibility(View.VISIBLE);
                    String dateOfExpiry = InfoDataUtil.getFutureDate(daysRemaining);
                    unlimited_expiry_date_text.setText(dateOfExpiry);
                    mView.findViewById(R.id.unlimited_rejoin_layout).setVisibility(View.GONE);
                }

            } else if(inActiveProduct != null) {
                // An expired product shows Expired with 0 days, hides the expiry row and shows the
                // rejoin row. Clicking the rejoin row leads to the same unlimitedBookClubSelected
                // call as the genre text.
                unlimited_genre_text.setText(unlimitedProductInfo.getProductName());
                unlimited_status_text.setText("Expired");
                notification_unlimited_explain_text.setText(String.format(getString(com.lanvedex.androidapp.R.string.unlimited_explain_text_expired), unlimitedProductInfo.getProductName()));
                unlimited_days_remaining_text.setText("0");
                mView.findViewById(R.id.unlimited_expiry_date_layout).setVisibility(View.GONE);
                // The rejoin row is not among the views showUnlimitedBookClub controls, so only
                // this branch and the active branch above change its visibility.
                mView.findViewById(R.id.unlimited_rejoin_layout).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.unlimited_rejoin_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        L.iT("SettingsFragment", "rejoin");

                        ParentActivity.getInstance().unlimitedBookClubSelected();
                    }
                });
            }
        } else {
            showUnlimitedBookClub(false);
        }
    }

    /**
     * Applies one visibility to the five section rows; the rejoin row and the unlimited explain
     * text are left to setUnlimitedBookClub and the explain button.
     */
    private void showUnlimitedBookClub(boolean show) {
        final int mode = show ? View.VISIBLE : View.GONE;
        mView.findViewById(R.id.unlimited_book_club_title).setVisibility(mode);
        mView.findViewById(R.id.unlimited_status_layout).setVisibility(mode);
        mView.findViewById(R.id.unlimited_genre_layout).setVisibility(mode);
        mView.findViewById(R.id.unlimited_days_remaining_layout).setVisibility(mode);
        mView.findViewById(R.id.unlimited_expiry_date_layout).setVisibility(mode);
    }
    /**
     * Refreshes everything that displays the skip intervals. Both values default to 30 seconds
     * when unset. Player notifications are rebuilt only for a service that exists and is in a
     * playable state. The browser service gets a playback-state update. The UPDATE_SEEK_INTERVAL
     * broadcast goes out through the application object, so it does not depend on the fragment's
     * activity.
     */
    public void updateSkipValues() {

        int forwardVal = PreferencesManager.getInstance().getIntPreference("sleepForwardDuration", 30);
        int backwardVal = PreferencesManager.getInstance().getIntPreference("sleepBackwardDuration", 30);

        skip_forward_value_text.setText(forwardVal + "");
        skip_backward_value_text.setText(backwardVal + "");

        if (MediaPlayerService.getInstance() != null && MediaPlayerService.isInPlayableState()) {
            MediaPlayerService.getInstance().showNotification(MediaPlayerService.getBook());
        }
        if(MediaPlayerServicePodcast.getInstance()!=null && MediaPlayerServicePodcast.isInPlayableState()) {
            MediaPlayerServicePodcast.getInstance().showNotification(MediaPlayerServicePodcast.getEpisode(), MediaPlayerServicePodcast.getPodcastType() );
        }

        if (AudiobooksApp.getInstance().getMediaSessionManager() != null) {
            AudiobooksApp.getInstance().getMediaSessionManager().updatePlaybackState();
        }

        final Intent intent = new Intent();
        intent.setAction("UPDATE_SEEK_INTERVAL");
        final Application application = AudiobooksApp.getInstance();
        application.sendBroadcast(intent);

    }

    /**
     * Shows a picker of skip intervals. A real choice is stored under the forward or backward key
     * and passed to both the book and podcast receivers and to the event tracker. updateSkipValues
     * then runs in every case, Cancel included.
     */
    public void showSkipSettingDialog(View anchorView, final boolean forwardOption) {

        final List<String> items = new ArrayList<>();
        // Parallel to the items added below: index 0 is Cancel with value 0, and indices 1 to 5
        // map to 10, 15, 30, 45 and 60 seconds. For example, tapping the fourth entry (which = 3)
        // stores 30.
        final int[] values = new int[]{0, 10, 15, 30, 45, 60};

        items.add(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel));
        items.add("10 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.seconds));
        items.add("15 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.seconds));
        items.add("30 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.seconds));
        items.add("45 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.seconds));
        items.add("60 " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.seconds));

        final CharSequence[] sequences = items.toArray(new CharSequence[items.size()]);

        final String key;
        final String title;
        if (forwardOption) {
            key = "sleepForwardDuration";
            title = getString(com.lanvedex.androidapp.R.string.skip_forward_dialog_title);
        } else {
            key = "sleepBackwardDuration";
            title = getString(com.lanvedex.androidapp.R.string.skip_backward_dialog_title);
        }

        // The builder uses ContextHolder.getActivity() rather than the fragment's own
        // getActivity().
        AlertDialog.Builder b = new AlertDialog.Builder(ContextHolder.getActivity());
        b.setTitle(title);
        b.setItems(sequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final int val = values[which];
                // Zero marks Cancel; no offered interval is zero, so this check separates a
                // dismissal from a real choice.
                if (val != 0) {
                    PreferencesManager.getInstance().setIntPreference(key, val);
                    if (forwardOption) {
                        MediaPlayerReceiver.INSTANCE.callForwardSeekIntervalChanged(val);
                        MediaPlayerReceiverPodcast.callForwardSeekIntervalChanged(val);
                        EventTracker.getInstance().sendSkipTimeChangeEvent("forward", val);
                    } else {
                        MediaPlayerReceiver.INSTANCE.callBackwardSeekIntervalChanged(val);
                        MediaPlayerReceiverPodcast.callBackwardSeekIntervalChanged(val);
                        EventTracker.getInstance().sendSkipTimeChangeEvent("backward", val);
                    }
                }

                updateSkipValues();
            }
        });

        final AlertDialog alertDialog = b.create();
        alertDialog.show();
    }
}
