/*
 * Shows one podcast's detail screen: a collapsing header with cover, title, author, website,
 * description and an episode search box, above a paged list of episodes. Arguments or saved state
 * supply either a whole Podcast or only its id, plus a PodcastType that selects request kinds,
 * drawables and colours. A view model loads the podcast and its episodes, and LiveData observers
 * copy them into episodesList, the list that EpisodeAdapter draws. The app bar's scroll offset
 * drives onOffsetChanged, which resizes the cover and the info column between their expanded and
 * collapsed widths. The subscribe and notification buttons update at once and ask
 * PodcastNetworkHelper to store the change, redrawing from its state if the call fails. A
 * broadcast receiver, registered only between onResume and onPause, handles playlist adds and
 * removes.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.EpisodeAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastCollapsingBinding;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.PodcastThemeHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.viewmodel.PodCastCollapsingViewModel;
import com.lanvedex.androidapp.viewmodel.PodCastCollapsingViewModelFactory;
import com.lanvedex.androidapp.views.EpisodeListType;
import com.lanvedex.androidapp.views.EpisodesItemDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the app bar offset listener itself so that initViews can register this instance. All
 * the view fields are filled by initViews from the data binding before init or any listener uses
 * them.
 */
public class PodcastCollapsingFragment extends AudiobooksFragment implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = PodcastCollapsingFragment.class.getSimpleName();
    /**
     * The request tag prefixes are joined to mPodcastId, so cancelling by tag only affects this
     * podcast's calls.
     */
    private static final String API_REQUEST_DETAIL_TAG = "search_details";

    /**
     * Bundle key for the bare id. onSaveInstanceState writes the same key, so a restored fragment
     * reads its id the same way a new one does.
     */
    private static final String API_KEY_PODCAST_ID = "podcastId";

    /**
     * Prefix for this podcast's episode search requests; filterEpisodes cancels by this prefix
     * plus the id before filtering.
     */
    private static final String API_REQUEST_SEARCH_EP_TAG = "search_episodes";
    private static final String API_KEY_NEXT_EPISODE_DATE = "nextEpisodeDate";

    /**
     * Page size passed to ParentActivity.displayMoreResults when paginating.
     */
    private static final int EPISODE_RESULTS_PER_PAGE = 10;


    /**
     * These keys are shared by newInstance, onSaveInstanceState and onCreate, so arguments and
     * saved state have the same layout.
     */
    private static final String KEY_PODCAST_TYPE = "podcastType";

    private static final String KEY_PODCAST = "podcast";
    /**
     * Null when the fragment was built from an id only, until the view model's podcast LiveData
     * delivers one; showPodcastDetails and updateDotsMenuVisibility check for this.
     */
    private Podcast mPodcast;
    /**
     * Taken from mPodcast when one is present, otherwise from the bundle; it keys the
     * subscription, notification and request-tag calls.
     */
    private int mPodcastId;
    private PodcastType mPodcastType = PodcastType.REGULAR;
    /**
     * True only for PodcastType.REGULAR. It is bound into the layout and picks the regular
     * drawables over the sleep ones for the list divider and the notifications-off background.
     */
    private boolean isPodcast = true;
    /**
     * These defaults suit a regular podcast; onCreate replaces both with the request kind that
     * PodcastNetworkHelper maps to mPodcastType.
     */
    private APIRequests podcastDetailRequest = APIRequests.V2_PODCAST_GET_PODCAST_DETAIL;
    private APIRequests getEpisodesRequest = APIRequests.V2_PODCAST_EPISODES;
    private CoordinatorLayout mainLayout;
    private FadeInImageView cover;
    private FontTextView podcastDescription;
    private LinearLayout expandedInfoView;
    private RelativeLayout collapsedInfoView;
    private RelativeLayout rightInfoLayout;
    private EditText searchEditText;
    private ImageView searchButton;
    private SquareCardView podcastImageView;
    /**
     * Pixel widths from GridSystemHelper, set by initializeDimensions; onOffsetChanged
     * interpolates the right info column between the two right-info widths.
     */
    private int imageWidthExpanded;
    private int imageWidthCollapsed;
    private int rightInfoLayoutWidthExpanded;
    private int rightInfoLayoutWidthCollapsed;
    private AppBarLayout appBar;
    private FontTextView podcastTitleExpanded;
    private FontTextView podcastTitleCollapsed;
    private FontTextView podcastAuthorExpanded;
    private FontTextView podcastAuthorCollapsed;
    private FontTextView podcastWebsiteExpanded;
    private FontTextView podcastWebsiteCollapsed;

    private LinearLayout subscribe_container;
    private FontTextView subscribe_text;
    private ImageView notification_icon;
    private CardView notifications_layout;
    private LinearLayout notifications_container;
    private FontTextView notifications_text;
    private LinearLayout more_options_button;


    private LinearLayoutManager episodesLayoutManager;


    private RecyclerView episodesRV;
    private LinearLayout episodeLoadingLayout;
    private AnimatorSet episodeRotationSet;
    private ImageView episodeRotationalSpinner;

    private FontTextView episodeCountExpanded;
    private FontTextView episodeCountCollapsed;

    private FontTextView episodeError;
    private LinearLayout descriptionAndSearchLayout;

    private RelativeLayout searchContainer;
    /**
     * Checked by init to choose between restoring an already loaded list and showing the loading
     * spinner.
     */
    private boolean podcastDetailsLoaded = false;

    /**
     * Cover width applied on the previous offset callback, so onOffsetChanged can skip relayouts
     * when the width barely changes.
     */
    private float prevWidth = 0;

    /**
     * Local copies of the button states, flipped before the network call returns so that a second
     * tap toggles back the other way.
     */
    private boolean isPodcastSubscribed = false;
    private boolean isPodcastNotificationsOn = false;

    /**
     * The set the search filter matches against; filterEpisodes copies it back into episodesList
     * whole when the filter is empty.
     */
    private ArrayList<Episode> retrievedEpisodes = new ArrayList<>();
    private ArrayList<Episode> episodesList = new ArrayList<>(); // holds episodesList that will get shown to the user.
    private EpisodeAdapter episodeAdapter = null;
    private List<Episode> lastDeliveredEpisodes = null;

    /**
     * Set by onOffsetChanged only when the bar is fully collapsed; init uses it to snap the header
     * with setCollapsed or setExpanded.
     */
    private boolean isCollapsed = false;

    /**
     * The scroll listener will not paginate while this is true.
     */
    private boolean APICallInProgress = false;


    // ** PAGINATION ** //
    private String currentEpisodeDate = null;  // the date value that we passed in order to get the latest episodesList.
    private String nextEpisodeDate = null;  // the date value that we get back. the next episodesList we request must be the one prior to this date.
    private boolean noMoreEpisodes = false; // prevents further paginations when all episodes are loaded
    /**
     * True while a non-empty search filter is shown; it blocks scroll pagination so that filtered
     * results are not appended to.
     */
    private boolean searchMode = false;
    /**
     * Set while the notifications button transition runs; subscribe taps are ignored during that
     * time so the button is not shown and hidden within one transition.
     */
    private boolean isNotificationBtnAnimating = false;

    private FragmentPodcastCollapsingBinding binding;
    private PodCastCollapsingViewModel viewModel;
    private PodCastCollapsingViewModelFactory viewModelFactory;


    public PodcastCollapsingFragment podcastCollapsingFragment = null;


    /**
     * Builds a fragment that already holds the podcast, so details can be drawn before any network
     * result; onCreate then reads the id from the parcel.
     */
    public static PodcastCollapsingFragment newInstance(Podcast pc, PodcastType podcastType) {
        PodcastCollapsingFragment podcastFrag = new PodcastCollapsingFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PODCAST, pc);
        args.putSerializable(KEY_PODCAST_TYPE, podcastType);
        podcastFrag.setArguments(args);
        return podcastFrag;
    }

    /**
     * Builds a fragment from an id only; mPodcast stays null until the view model delivers the
     * podcast.
     */
    public static PodcastCollapsingFragment newInstance(int podcastId, PodcastType podcastType) {
        PodcastCollapsingFragment podcastFrag = new PodcastCollapsingFragment();
        Bundle args = new Bundle();
        args.putInt(API_KEY_PODCAST_ID, podcastId);
        args.putSerializable(KEY_PODCAST_TYPE, podcastType);
        podcastFrag.setArguments(args);
        return podcastFrag;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Saved state wins over arguments because onSaveInstanceState writes the same keys; on a
        // fresh start the arguments are read instead.
        if (savedInstance == null) {
            savedInstance = getArguments();
        }
        if (savedInstance != null) {
            mPodcast = savedInstance.getParcelable(KEY_PODCAST);
            // A parcelled podcast is preferred. The int id is read only when none was stored, and
            // Bundle.getInt returns 0 if that key is missing as well.
            if (mPodcast != null) {
                mPodcastId = mPodcast.getPodcastId();
            } else {
                mPodcastId = savedInstance.getInt(API_KEY_PODCAST_ID);
            }
            mPodcastType = (PodcastType) savedInstance.getSerializable(KEY_PODCAST_TYPE);
            isPodcast = mPodcastType == PodcastType.REGULAR;
            L.iT(TAG, "mPodcastType : " + mPodcastType);
            // Each PodcastType gets the detail and episode request kinds that PodcastNetworkHelper
            // maps it to.
            podcastDetailRequest = PodcastNetworkHelper.Request.GET_PODCAST_DETAIL
                    .get(mPodcastType);

            getEpisodesRequest = PodcastNetworkHelper.Request.EPISODES
                    .get(mPodcastType);
        }
        // The factory always receives the original arguments, not the saved state.
        // ViewModelProvider scoped to this fragment returns the same view model across
        // configuration changes.
        viewModelFactory = new PodCastCollapsingViewModelFactory(getArguments());
        viewModel = new ViewModelProvider(this, viewModelFactory).get(PodCastCollapsingViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: the binding variables are set and executed before initViews reads
        // child views, initializeDimensions needs the layouts that initViews stores, and init
        // needs the RecyclerView and buttons.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_podcast_collapsing, container, false);
        binding.setIsPodcast(isPodcast);
        binding.setPodcastType(mPodcastType);
        binding.executePendingBindings();
        initViews(binding);
        initializeDimensions();
        init();
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Saves both the podcast and its id, so a fragment built from an id alone still restores
        // its id while mPodcast is null.
        outstate.putParcelable(KEY_PODCAST, mPodcast);
        outstate.putInt(API_KEY_PODCAST_ID, mPodcastId);
        outstate.putSerializable(KEY_PODCAST_TYPE, mPodcastType);
    }

    /**
     * Passed to the podcast context menu. After a successful menu action it re-reads subscription
     * state, so the subscribe button follows whatever that action changed.
     */
    PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder = new PodcastNetworkHelper.GeneralNetworkCallResponder() {

        @Override
        public void onSuccess() {
            refreshSubscribedState();
        }

        @Override
        public void onFailure(String errorMsg) {

        }
    };

    /**
     * Reads the subscription from PodcastNetworkHelper instead of relying on isPodcastSubscribed,
     * which the button handler flips before the server answers. It runs at start and after a
     * failed subscribe or unsubscribe.
     */
    void refreshSubscribedState() {
        // update subscribed button state
        isPodcastSubscribed = PodcastNetworkHelper.isPodcastSubscribedTo(mPodcastType, mPodcastId);
        if (isPodcastSubscribed) {
            showSubscribedState();
        } else {
            showUnSubscribedState();
        }
    }

    /**
     * The app-wide send_podcast_notifications preference overrides the per-podcast flag. When the
     * preference is off, the button shows the grey all-off state and isPodcastNotificationsOn is
     * left unchanged.
     */
    void refreshNotificationsState(PodcastType podcastType) {
        // update notifications button state
        if (!PreferencesManager.getInstance().getBooleanPreference("send_podcast_notifications")) {
            showAllNotificationsOffState();
        } else {
            isPodcastNotificationsOn = PodcastNetworkHelper.isNotificationsTurnedOn(podcastType, mPodcastId);
            if (isPodcastNotificationsOn) {
                L.iT(TAG, "notifications is on");
                showNotificationsOnState();
            } else {
                L.iT(TAG, "notifications is off");
                showNotificationsOffState();
            }
        }
    }

    /**
     * Each show*State method returns early when the fragment is not attached, since failure
     * callbacks may arrive after it has left. PodcastThemeHelper receives one colour or drawable
     * per podcast theme and applies the one for mPodcastType.
     */
    void showSubscribedState() {
        if (!isAdded()) return;
        subscribe_text.setText("Subscribed");
        PodcastThemeHelper.Companion.setTextColor(subscribe_text,mPodcastType, com.lanvedex.network.R.color.ABCWhite, com.lanvedex.androidapp.R.color.sleep_a, com.lanvedex.androidapp.R.color.news_d, com.lanvedex.androidapp.R.color.magazines_d, com.lanvedex.androidapp.R.color.summaries_c);

        PodcastThemeHelper.Companion.setBackgroundResource(subscribe_container, mPodcastType, com.lanvedex.androidapp.R.drawable.button_podcast_blue_solid, com.lanvedex.androidapp.R.drawable.button_sleep_light_blue_solid, com.lanvedex.androidapp.R.drawable.button_news_blue_solid, com.lanvedex.androidapp.R.drawable.button_magazine_blue_solid, com.lanvedex.androidapp.R.drawable.button_summaries_blue_solid);
        // Subscribing reveals the notifications button with a fade.
        setNotificiationsButton(true);
    }

    void showUnSubscribedState() {
        if (!isAdded()) return;
        subscribe_text.setText("Subscribe +");
        PodcastThemeHelper.Companion.setTextColor(subscribe_text,mPodcastType, com.lanvedex.androidapp.R.color.podcast_b5, com.lanvedex.androidapp.R.color.sleep_f, com.lanvedex.androidapp.R.color.news_a, com.lanvedex.androidapp.R.color.magazines_b, com.lanvedex.androidapp.R.color.summaries_a);

        PodcastThemeHelper.Companion.setBackgroundResource(subscribe_container, mPodcastType, com.lanvedex.androidapp.R.drawable.button_podcast_blue_border, com.lanvedex.androidapp.R.drawable.button_sleep_light_blue_border, com.lanvedex.androidapp.R.drawable.button_news_blue_border, com.lanvedex.androidapp.R.drawable.button_magazine_blue_border, com.lanvedex.androidapp.R.drawable.button_summaries_blue_border);
        // An unsubscribed podcast has no notification toggle, so the button is hidden.
        setNotificiationsButton(false);
    }

    void showNotificationsOnState() {
        if (!isAdded()) return;
        PodcastThemeHelper.Companion.setImageResource(notification_icon, mPodcastType, R.drawable.notifications_on, com.lanvedex.androidapp.R.drawable.notify_me_sleep_on, R.drawable.notify_me_on_news, R.drawable.notify_me_on_magazine, R.drawable.notify_me_on_summaries);
        notifications_text.setText("Notifications On");
        PodcastThemeHelper.Companion.setTextColor(notifications_text,mPodcastType, com.lanvedex.network.R.color.ABCWhite, com.lanvedex.androidapp.R.color.sleep_a, com.lanvedex.androidapp.R.color.news_d, com.lanvedex.androidapp.R.color.magazines_d, com.lanvedex.androidapp.R.color.summaries_c);
        PodcastThemeHelper.Companion.setBackgroundResource(notifications_container, mPodcastType, com.lanvedex.androidapp.R.drawable.button_podcast_blue_solid, com.lanvedex.androidapp.R.drawable.button_sleep_light_blue_solid, com.lanvedex.androidapp.R.drawable.button_news_blue_solid, com.lanvedex.androidapp.R.drawable.button_magazine_blue_solid, com.lanvedex.androidapp.R.drawable.button_summaries_blue_solid);
    }

    void showNotificationsOffState() {
        if (!isAdded()) return;
        PodcastThemeHelper.Companion.setImageResource(notification_icon, mPodcastType, R.drawable.notify_me, com.lanvedex.androidapp.R.drawable.notify_me_sleep, R.drawable.notify_me_off_news, R.drawable.notify_me_off_magazine, R.drawable.notify_me_off_summaries);
        notifications_text.setText("Notify Me");
        PodcastThemeHelper.Companion.setTextColor(notifications_text, mPodcastType,com.lanvedex.androidapp.R.color.podcast_b5, com.lanvedex.androidapp.R.color.sleep_f, com.lanvedex.androidapp.R.color.news_a, com.lanvedex.androidapp.R.color.magazines_b, com.lanvedex.androidapp.R.color.summaries_a);
        PodcastThemeHelper.Companion.setBackgroundResource(notifications_container, mPodcastType, com.lanvedex.androidapp.R.drawable.button_podcast_blue_border, com.lanvedex.androidapp.R.drawable.button_sleep_light_blue_border, com.lanvedex.androidapp.R.drawable.button_news_blue_border, com.lanvedex.androidapp.R.drawable.button_magazine_blue_border, com.lanvedex.androidapp.R.drawable.button_summaries_blue_border);
    }

    /**
     * Unlike the other states, this one bypasses PodcastThemeHelper: every non-regular type, not
     * only sleep, gets the sleep border drawable.
     */
    void showAllNotificationsOffState() {
        if (!isAdded()) return;
        notification_icon.setImageResource(R.drawable.notifications_off);
        notifications_text.setText("Notifications Off");
        notifications_text.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.alternative_grey_1));
        notifications_container.setBackgroundResource((isPodcast) ? com.lanvedex.androidapp.R.drawable.button_grey_solid : com.lanvedex.androidapp.R.drawable.button_sleep_light_blue_border);
    }

    /**
     * Shown when global podcast notifications are off. Choosing the first option, Settings, opens
     * the app settings through ParentActivity; Cancel does nothing.
     */
    void showPodcastNotificationPrompt() {
        String dialogTitle = getString(R.string.podcast_redirection_modal_title);
        String dialogBodyText = getString(R.string.podcast_redirection_modal_text);

        ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(), dialogTitle, dialogBodyText, new String[]{"Settings", "Cancel"}, 0, (CharSequence option, Integer which, Integer requestId) -> {
                if (which == 0) {
                    ParentActivity.getInstance().settingsMenuClick(null);
                }
                return false;
            });
    }

    private void initViews(FragmentPodcastCollapsingBinding binding) {
        mainLayout = binding.mainLayout;
        podcastImageView = binding.podcastImageView;
        cover = binding.podcastImage;
        expandedInfoView = binding.expandedInfoView;
        rightInfoLayout = binding.rightContainer;
        collapsedInfoView = binding.collapsedInfo;
        // The background animation view is shown only for sleep podcasts, and it is given this
        // fragment as its lifecycle owner.
        if (mPodcastType != PodcastType.SLEEP) {
            binding.backgroundAnimation.setVisibility(View.GONE);
        } else {
            binding.backgroundAnimation.setLifeCycleOwner(this);
            binding.backgroundAnimation.setVisibility(View.VISIBLE);
        }
        more_options_button = binding.moreOptionsButton;
        more_options_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("THWERE", "2");

                // Passes generalNetworkCallResponder so that a successful menu action refreshes
                // the subscribe button on this screen.
                ParentActivity.getInstance().showContextMenuForPodcast(mPodcast, mPodcastType, 0, null, generalNetworkCallResponder);
            }
        });
        descriptionAndSearchLayout = binding.collapseSection;
        podcastDescription = binding.description;
        searchContainer = binding.searchEdittextContainer;
        appBar = binding.appBar;
        // From here on, onOffsetChanged runs on every step of the app bar's scroll.
        appBar.addOnOffsetChangedListener(this);
        episodeCountExpanded = binding.numEpisodesExpanded;

        podcastTitleExpanded = binding.podcastTitleExpanded;
        podcastAuthorExpanded = binding.podcastAuthorExpanded;
        podcastWebsiteExpanded = binding.websiteExpanded;

        episodeCountCollapsed = binding.numEpisodesCollapsed;
        podcastTitleCollapsed = binding.podcastTitleCollapsed;
        podcastAuthorCollapsed = binding.podcastAuthorCollapsed;
        podcastWebsiteCollapsed = binding.websiteCollapsed;


        episodesRV = binding.episodesList;
        episodeLoadingLayout = binding.episodeLoadingLayout;
        episodeRotationalSpinner = binding.episodeRotationalSpinner;
        episodeError = binding.episodeTxtError;

        searchEditText = binding.searchEdittext;
        searchButton = binding.searchButton;
        LayoutUtils.adjustViewToBottomNav(episodesRV);

        // The search button and the keyboard's search action both run the same local filter. Any
        // other editor action returns false and is left to the system.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterEpisodes(searchEditText.getText().toString());
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterEpisodes(searchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        subscribe_container = binding.subscribeContainer;
        subscribe_text = binding.subscribeText;
        subscribe_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get a modal from LoggedInStateHelper and nothing else happens.
                if (!LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), mPodcastId, mPodcastType, null)) {
                    if (isNotificationBtnAnimating) return;
                    if (!checkNetworkConnection()) {
                        return;
                    } else if (isPodcastSubscribed) {
                        isPodcastSubscribed = false;
                        isPodcastNotificationsOn = false;
                        showUnSubscribedState();
                        // Unsubscribing also shows notifications as off, using the all-off look
                        // when the global preference is disabled.
                        if (!PreferencesManager.getInstance().getBooleanPreference("send_podcast_notifications")) {
                            showAllNotificationsOffState();
                        } else {
                            showNotificationsOffState();
                        }
                        PodcastNetworkHelper.unSubscribeToPodcast(mPodcastType, mPodcastId, new PodcastNetworkHelper.GeneralNetworkCallResponder() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(String error) {
                                refreshSubscribedState();
                            }
                        });
                    } else {
                        isPodcastSubscribed = true;
                        showSubscribedState();
                        PodcastNetworkHelper.subscribeToPodcast(mPodcastType, mPodcastId, new PodcastNetworkHelper.GeneralNetworkCallResponder() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(String error) {
                                refreshSubscribedState();
                            }
                        });
                    }
                }
            }
        });

        notification_icon = binding.notificationIcon;
        notifications_layout = binding.notificationsLayout;
        notifications_container = binding.notificationsContainer;
        notifications_text = binding.notificationsText;
        notifications_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: with global notifications disabled the settings prompt opens; with
                // no network an error shows; otherwise the button flips at once and
                // togglePodcastNotification sends the change.
                if (!PreferencesManager.getInstance().getBooleanPreference("send_podcast_notifications")) {
                    showPodcastNotificationPrompt();
                } else if (!checkNetworkConnection()) {
                    return;
                } else if (isPodcastNotificationsOn) {
                    L.iT(TAG, "toggle notifications off");
                    showNotificationsOffState();
                    togglePodcastNotification(false);
                } else {
                    L.iT(TAG, "toggle notifications on");
                    showNotificationsOnState();
                    togglePodcastNotification(true);
                }
            }
        });
    }

    /**
     * Shows the cannot-connect error itself, so callers only need to return when this gives false.
     */
    private boolean checkNetworkConnection() {
        if (!AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
            Alerts.displayError(ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.error_cannot_connect_server));
            return false;
        }
        return true;
    }

    /**
     * Stores the new state before the call. On failure, refreshNotificationsState redraws the
     * button from PodcastNetworkHelper's state.
     */
    private void togglePodcastNotification(boolean setNotificationsOn) {
        isPodcastNotificationsOn = setNotificationsOn;
        PodcastNetworkHelper.togglePodcastNotification(mPodcastType, mPodcastId, setNotificationsOn, new PodcastNetworkHelper.GeneralNetworkCallResponder() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String error) {
                refreshNotificationsState(mPodcastType);
            }
        });
    }

    /**
     * Shows or hides the notifications card with a 300 ms AutoTransition over both the card and
     * the expanded info column, so neighbouring views slide into place.
     */
    private void setNotificiationsButton(boolean show) {
        // A card about to appear starts fully transparent, so the delayed alpha animation can fade
        // it in.
        if (show && notifications_layout.getVisibility() == View.GONE) {
            notifications_layout.setAlpha(0);
        }
        Transition transition = new AutoTransition();
        transition.setDuration(300);
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                isNotificationBtnAnimating = false;
            }

            @Override
            public void onTransitionStart(Transition transition) {
                isNotificationBtnAnimating = true;
            }
        });
        // Both roots get the same transition, so the card and its neighbours in expandedInfoView
        // move together.
        TransitionManager.beginDelayedTransition(notifications_layout, transition);
        TransitionManager.beginDelayedTransition(expandedInfoView, transition);
        if (show) {
            if (notifications_layout.getVisibility() == View.GONE) {
                notifications_layout.setVisibility(View.VISIBLE);

                // fade the button in after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs after the 300 ms layout transition, so the card fades from
                        // alpha 0 to 1 once it has its space, and only then is it enabled.
                        notifications_layout.animate().alpha(1f);
                        notifications_layout.setEnabled(true);
                    }
                }, 300);

            } else {
                // The card is already visible and nothing changes, so the flag is cleared here
                // directly.
                isNotificationBtnAnimating = false;
            }
        } else {
            // Disabled and removed from the layout at once, and the flag is cleared directly.
            notifications_layout.setEnabled(false);
            notifications_layout.setVisibility(View.GONE);

            isNotificationBtnAnimating = false;
        }
    }

    /**
     * Sizes the header for its expanded state from the grid. The description block sits below the
     * cover: with a margin of 16 and an expanded image of 200 pixels, its top margin is 16*2+200 =
     * 232. The collapsed info view starts hidden and appears only when the bar is fully collapsed.
     */
    private void initializeDimensions() {
        imageWidthExpanded = GridSystemHelper.getAlignedWidth(2);
        imageWidthCollapsed = GridSystemHelper.getAlignedWidth(0);
        int margin = GridSystemHelper.getOneMargin();
        int descriptionTopMargin = margin * 2 + imageWidthExpanded;
        rightInfoLayoutWidthExpanded = GridSystemHelper.getAlignedWidth(2);
        rightInfoLayoutWidthCollapsed = GridSystemHelper.getAlignedWidth(7);

        ViewGroup.LayoutParams infoLayoutParams = rightInfoLayout.getLayoutParams();
        infoLayoutParams.width = rightInfoLayoutWidthExpanded;
        rightInfoLayout.setLayoutParams(infoLayoutParams);

        collapsedInfoView.setVisibility(View.GONE);


        CollapsingToolbarLayout.LayoutParams searchParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(0, descriptionTopMargin, 0, 0);
        descriptionAndSearchLayout.setLayoutParams(searchParams);

        ViewGroup.LayoutParams layoutParams = podcastImageView.getLayoutParams();
        layoutParams.width = imageWidthExpanded;
        layoutParams.height = imageWidthExpanded;
        podcastImageView.setLayoutParams(layoutParams);
    }

    /**
     * Fills the header text and cover from mPodcast and does nothing while it is null. The episode
     * count is written only when positive, so a zero count leaves the text the layout already
     * holds.
     */
    private void showPodcastDetails() {
        if (mPodcast != null) {
            ImageHelper.loadIntoImageViewNew(mPodcast.getImageUrl(), cover);

            podcastDescription.setText(mPodcast.getDescription());
            setPodcastTitle(mPodcast.getPodcastTitle());
            setWebsite(mPodcast.getWebsite());
            setPodcastAuthor(mPodcast.getPublisher());
            if (mPodcast.getEpisodeCount() > 0) {
                setEpisodeCount();
            }
        }
    }

    /**
     * The adapter wraps episodesList itself, so later additions to that list only need an adapter
     * notify.
     */
    private void init() {
        showPodcastDetails();

        episodesLayoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false);
        episodesRV.setLayoutManager(episodesLayoutManager);
        episodeAdapter = new EpisodeAdapter(episodesList, true, mPodcastType);
        episodesRV.setAdapter(episodeAdapter);
        episodesRV.addOnScrollListener(scrollListener);

        int paddingTop = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        episodesRV.addItemDecoration(new EpisodesItemDecoration(paddingTop, EpisodeListType.STANDARD_EPISODE));

        // Add divider to RV
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextHolder.getActivity(), DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) dividerItemDecoration).setDrawable(ContextCompat.getDrawable(ContextHolder.getActivity(), isPodcast ? R.drawable.latest_episode_divider : R.drawable.latest_episode_sleep_divider));
        episodesRV.addItemDecoration(dividerItemDecoration);

        // Button states are read before any network result so that they are correct on first draw.
        refreshSubscribedState();
        refreshNotificationsState(mPodcastType);

        updateDotsMenuVisibility();

        L.iT(TAG, "podcastdetailsLoaded: " + podcastDetailsLoaded);
        if (podcastDetailsLoaded && mPodcast != null) {

            showEpisodeResults();

            if (!isCollapsed)
                setExpanded();
            else
                setCollapsed();
        } else {
            // On a fresh load, pagination restarts from the newest page and the spinner runs until
            // the first episodes arrive.
            nextEpisodeDate = null;
            noMoreEpisodes = false;

            episodesShowLoadingUI();   // Show loading
        }

        // Each delivery is appended rather than replacing the list, so pages build up in
        // episodesList. showEpisodeResults runs first; if the view model reports failure with a
        // message and nothing is loaded, that error replaces whatever it showed.
        viewModel.getEpisode().observe(getViewLifecycleOwner(), new Observer<List<Episode>>() {
            @Override
            public void onChanged(List<Episode> episodeList) {
                if (episodeList == null) {
                    // A failed page keeps everything already loaded, and the same page can be
                    // requested again.
                    currentEpisodeDate = null;
                } else if (episodeList != lastDeliveredEpisodes) {
                    lastDeliveredEpisodes = episodeList;
                    int insertStart = episodesList.size();
                    episodesList.addAll(episodeList);
                    retrievedEpisodes.addAll(episodeList);
                    episodeAdapter.notifyItemRangeInserted(insertStart, episodeList.size());
                }
                showEpisodeResults();
                updateDotsMenuVisibility();
                if (!viewModel.wasSuccessful && viewModel.errorMSG != null && episodesList.isEmpty()) {
                    episodesLoadingComplete(false, viewModel.errorMSG);
                }
            }
        });

        // A null podcast is ignored, so details already shown from the arguments stay on screen.
        viewModel.getPodCast().observe(getViewLifecycleOwner(), new Observer<Podcast>() {
            @Override
            public void onChanged(Podcast podcast) {
                if (podcast != null) {
                    mPodcast = podcast;
                    showPodcastDetails();
                    updateDotsMenuVisibility();
                }
            }
        });

    }

    /**
     * Requests the next page. It stops for good once the list holds the podcast's episode count,
     * for example 30 rows of 30. It skips while the list is empty, when the view model's next date
     * is empty (no further page), and when it equals the date already requested, so repeated
     * scroll events near the end send one request per page.
     */
    private void paginateEpisodes() {
        L.iT(TAG, "nextEpisodeDate : " + nextEpisodeDate);

        int episodeCount = mPodcast != null ? mPodcast.getEpisodeCount() : 0;
        if (episodeCount > 0) {
            if (episodesRV.getAdapter().getItemCount() >= episodeCount) {
                noMoreEpisodes = true;
                return;
            }
        }

        if (episodesRV.getAdapter().getItemCount() == 0) return;

        if (viewModel.nextEpisodeDate.length() == 0 || viewModel.nextEpisodeDate.equals(currentEpisodeDate)) return;
        // Both dates are recorded before the request, so the duplicate check above rejects further
        // scroll events until the view model reports a new date.
        currentEpisodeDate = nextEpisodeDate = viewModel.nextEpisodeDate;

        ((ParentActivity) getActivity()).displayMoreResults(EPISODE_RESULTS_PER_PAGE, true, mPodcastType);

        viewModel.searchEpisodes(nextEpisodeDate);
    }

    /**
     * Handles the local playlist broadcast. The "add" and "remove" extras hold an item id, 0 means
     * absent, and add is checked first. After starting the call it waits one second, then installs
     * a new adapter over the same episodesList so every row is redrawn.
     */
    private final BroadcastReceiver addRemovePlaylistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int playlistItemId = intent.getIntExtra("add", 0);
            int remove_playlistItemId = intent.getIntExtra("remove", 0);

            if (playlistItemId != 0) {
                PodcastNetworkHelper.addToPlayList(mPodcastType, playlistItemId, "front", null);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        episodeAdapter = null;
                        episodeAdapter = new EpisodeAdapter(episodesList, true, mPodcastType);
                        episodesRV.setAdapter(episodeAdapter);
                    }
                }, 1000);
            } else if (remove_playlistItemId != 0) {
                PodcastNetworkHelper.makeRemoveFromPlayListCall(remove_playlistItemId, mPodcastType, null);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        episodeAdapter = null;
                        episodeAdapter = new EpisodeAdapter(episodesList, true, mPodcastType);
                        episodesRV.setAdapter(episodeAdapter);
                    }
                }, 1000);
            }
        }
    };

    /**
     * Starts pagination when scrolling down with the last visible row inside the final two. With
     * 10 rows, position 9 becomes visible and 9 > 10-2 fires. Search mode, a call in progress or
     * noMoreEpisodes prevent it.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0 &&
                    (episodesLayoutManager.findLastVisibleItemPosition() > episodesRV.getAdapter().getItemCount() - 2)
                    && !searchMode && !APICallInProgress) {
                //show more
                if (!noMoreEpisodes) {
                    L.iT(TAG, "Paginate");
                    paginateEpisodes();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Listens for requests to add episodes to or remove them from the playlist

        if (getActivity() != null) {
            // Paired with the unregister in onPause. RECEIVER_NOT_EXPORTED limits the receiver to
            // broadcasts from this app.
            ContextCompat.registerReceiver(getActivity(), addRemovePlaylistReceiver,
                    new IntentFilter("ACTION_REFRESH_EPISODE_LIST_PODCAST"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Must mirror the registration in onResume, since unregistering a receiver that is not
            // registered throws.
            getActivity().unregisterReceiver(addRemovePlaylistReceiver);
        }
    }

    /**
     * Snaps the header to the fully expanded layout without animation, matching what
     * onOffsetChanged sets at offset 0; init calls it when restoring a loaded screen.
     */
    public void setExpanded() {
        podcastDescription.setAlpha(1f);
        expandedInfoView.setAlpha(1f);

        float imageWidth = GridSystemHelper.getAlignedWidth(2);
        ViewGroup.LayoutParams layoutParams = podcastImageView.getLayoutParams();
        layoutParams.width = (int) imageWidth;
        layoutParams.height = (int) imageWidth;
        podcastImageView.setLayoutParams(layoutParams);

        float rightWidth = rightInfoLayoutWidthExpanded;
        ViewGroup.LayoutParams rightLayoutParams = rightInfoLayout.getLayoutParams();
        rightLayoutParams.width = (int) rightWidth;
        rightInfoLayout.setLayoutParams(rightLayoutParams);

        collapsedInfoView.setVisibility(View.GONE);
        podcastWebsiteCollapsed.setVisibility(View.GONE);
        episodeCountExpanded.setVisibility(View.VISIBLE);
        podcastWebsiteExpanded.setVisibility(View.VISIBLE);

    }

    /**
     * Snaps to the fully collapsed layout. It uses the same phone and tablet cover widths as
     * onOffsetChanged, so a later scroll continues from matching sizes.
     */
    public void setCollapsed() {
        podcastDescription.setAlpha(0f);
        expandedInfoView.setAlpha(0f);

        float imageWidth;
        if (!ContextHolder.isTablet())
            imageWidth = GridSystemHelper.getAlignedWidth(5);
        else
            imageWidth = GridSystemHelper.getAlignedWidth(0);
        ViewGroup.LayoutParams layoutParams = podcastImageView.getLayoutParams();
        layoutParams.width = (int) imageWidth;
        layoutParams.height = (int) imageWidth;
        podcastImageView.setLayoutParams(layoutParams);

        float rightWidth = rightInfoLayoutWidthCollapsed;
        ViewGroup.LayoutParams rightLayoutParams = rightInfoLayout.getLayoutParams();
        rightLayoutParams.width = (int) rightWidth;
        rightInfoLayout.setLayoutParams(rightLayoutParams);

        ViewGroup.LayoutParams colFrameLayoutParams = collapsedInfoView.getLayoutParams();
        colFrameLayoutParams.width = GridSystemHelper.getAlignedWidth(7);
        collapsedInfoView.setLayoutParams(colFrameLayoutParams);
        collapsedInfoView.setVisibility(View.VISIBLE);

        podcastWebsiteCollapsed.setVisibility(View.GONE);
        episodeCountExpanded.setVisibility(View.GONE);
        podcastWebsiteExpanded.setVisibility(View.GONE);

    }

    /**
     * verticalOffset runs from 0 when fully expanded down to minus totalScrollRange when
     * collapsed. The fraction f = 1 - |offset/range| drives both alpha and widths: with a range of
     * 400 and an offset of -100, f = 0.75, so the description is 75 percent opaque and a cover
     * going from 300 full to 100 small measures 100 + 0.75*200 = 250 pixels.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        L.iT(TAG, "verticaloffset: " + verticalOffset);
        podcastDescription.setAlpha(1f - Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange()));
        expandedInfoView.setAlpha(1f - Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange()));

        int imageWidthFull = GridSystemHelper.getAlignedWidth(2);
        int imageWidthSmall;
        if (!ContextHolder.isTablet())
            imageWidthSmall = GridSystemHelper.getAlignedWidth(5);
        else
            imageWidthSmall = GridSystemHelper.getAlignedWidth(0);
        float imageWidthCurrent = imageWidthSmall + (1f - Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange())) * (imageWidthFull - imageWidthSmall);
        float rightLayoutWidth = rightInfoLayoutWidthCollapsed + ((1f - Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange())) * (rightInfoLayoutWidthExpanded - rightInfoLayoutWidthCollapsed));

        // Changes of 0.1 pixel or less are skipped; prevWidth is still updated on every call.
        if (Math.abs(prevWidth - imageWidthCurrent) > 0.1) {   // This is here because the onOffsetChanged gets called a lot. Optimizing
            ViewGroup.LayoutParams layoutParams = podcastImageView.getLayoutParams();
            layoutParams.width = (int) imageWidthCurrent;
            layoutParams.height = (int) imageWidthCurrent;
            podcastImageView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams rightLayoutParams = rightInfoLayout.getLayoutParams();
            rightLayoutParams.width = (int) rightLayoutWidth;
            rightInfoLayout.setLayoutParams(rightLayoutParams);
        }

        // Three states: fully collapsed shows the collapsed info row and its website link; fully
        // expanded restores the expanded count and website; any point in between hides all of
        // them, so the two sets never overlap during the slide.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            isCollapsed = true;
            ViewGroup.LayoutParams collapsedLayoutParams = collapsedInfoView.getLayoutParams();
            collapsedLayoutParams.width = GridSystemHelper.getAlignedWidth(7);
            collapsedInfoView.setLayoutParams(collapsedLayoutParams);
            collapsedInfoView.setVisibility(View.VISIBLE);
            episodeCountExpanded.setVisibility(View.GONE);
            podcastWebsiteExpanded.setVisibility(View.GONE);
            podcastWebsiteCollapsed.setVisibility(View.VISIBLE);
        } else if (verticalOffset == 0) {
            isCollapsed = false;
            episodeCountExpanded.setVisibility(View.VISIBLE);
            podcastWebsiteExpanded.setVisibility(View.VISIBLE);
            podcastWebsiteCollapsed.setVisibility(View.GONE);
        } else {
            isCollapsed = false;
            collapsedInfoView.setVisibility(View.GONE);
            podcastWebsiteCollapsed.setVisibility(View.GONE);
            episodeCountExpanded.setVisibility(View.GONE);
            podcastWebsiteExpanded.setVisibility(View.GONE);
            podcastWebsiteCollapsed.setVisibility(View.GONE);
        }
        prevWidth = imageWidthCurrent;
    }

    private void setPodcastTitle(String podcast_title) {
        podcastTitleExpanded.setText(podcast_title);
        podcastTitleCollapsed.setText(podcast_title);

    }

    private void setPodcastAuthor(String author) {
        podcastAuthorExpanded.setText(author);
        podcastAuthorCollapsed.setText(author);

    }

    /**
     * Singular only for exactly one: 1 gives "1 Episode" and 12 gives "12 Episodes". Both header
     * variants get the same text.
     */
    private void setEpisodeCount() {
        String episodes;
        int episodeCount = mPodcast.getEpisodeCount();
        if (episodeCount == 1) episodes = episodeCount + " Episode";
        else
            episodes = episodeCount + " Episodes";

        episodeCountExpanded.setText(episodes);
        episodeCountCollapsed.setText(episodes);
    }

    /**
     * A null website leaves the views and any earlier listeners unchanged. Otherwise both header
     * variants show it and open it when tapped.
     */
    private void setWebsite(String website) {
        if (website != null) {
            podcastWebsiteExpanded.setText(website);
            podcastWebsiteCollapsed.setText(website);

            podcastWebsiteExpanded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWebsiteUrl(website);
                }
            });

            podcastWebsiteCollapsed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWebsiteUrl(website);
                }
            });
        }

    }

    /**
     * Hands the parsed URL to whichever activity handles ACTION_VIEW for it.
     */
    private void setWebsiteUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            L.iT(TAG, "no activity for website: " + url);
        }
    }

    /**
     * Called at start, after each episode delivery and when the podcast arrives, so the menu
     * appears once the view model supplies a podcast.
     */
    private void updateDotsMenuVisibility() {
        // Dots menu will only be visible once the podcast is loaded.

        if (mPodcast != null && more_options_button != null) {
            more_options_button.setVisibility(View.VISIBLE);
        } else {
            more_options_button.setVisibility(View.GONE);
        }
    }

    /**
     * Each call inflates a fresh spinner animation and keeps it in episodeRotationSet so that
     * episodesLoadingComplete can end it.
     */
    private void episodesShowLoadingUI() {
        episodesRV.setVisibility(View.GONE);
        episodeLoadingLayout.setVisibility(View.VISIBLE);

        episodeRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        episodeRotationSet.setTarget(episodeRotationalSpinner);
        episodeRotationSet.start();
        episodeError.setVisibility(View.GONE);
    }

    /**
     * On failure, the loading layout stays visible as the error area: the spinner is hidden, the
     * error text gets a general margin of padding at top and left, and an empty or null message
     * falls back to the network-needed string.
     */
    private void episodesLoadingComplete(boolean success, String msg) {
        if (episodeLoadingLayout == null) return; // if views aren't set up yet, don't continue
        if (episodeRotationSet != null) {
            episodeRotationSet.end();
        }

        if (success) {
            episodeLoadingLayout.setVisibility(View.GONE);
            episodesRV.setVisibility(View.VISIBLE);
        } else {
            episodesRV.setVisibility(View.GONE);
            episodeLoadingLayout.setVisibility(View.VISIBLE);
            episodeRotationalSpinner.setVisibility(View.GONE);
            episodeError.setVisibility(View.VISIBLE);
            episodeError.setPadding(getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), 0, 0);
            if (msg != null && msg.length() > 0) {
                episodeError.setText(msg);
            } else {
                episodeError.setText(ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
            }
        }
    }

    /**
     * An empty list counts as a failure and shows "No episodes found", so a search with no matches
     * shows that text rather than a blank list.
     */
    private void showEpisodeResults() {
        // Show results
        if (episodesList.size() > 0)
            episodesLoadingComplete(true, null);
        else
            episodesLoadingComplete(false, "No episodes found");
    }

    private void cancelRequests() {
        APIRequest.cancelRequests(API_REQUEST_DETAIL_TAG + mPodcastId);
        APIRequest.cancelRequests(API_REQUEST_SEARCH_EP_TAG + mPodcastId);

    }

    /**
     * Filters locally without a request. Any pending episode search for this podcast is cancelled,
     * then episodesList is rebuilt from retrievedEpisodes. An empty filter restores the full set
     * and ends search mode, which re-enables pagination.
     */
    private void filterEpisodes(String filter) {
        APIRequest.cancelRequests(API_REQUEST_SEARCH_EP_TAG + mPodcastId);
        episodesList.clear(); // clear our existing episodesList view list.
        if (filter == null || filter.length() == 0) {
            searchMode = false;
            episodesList.addAll(retrievedEpisodes);
        } else {
            searchMode = true;
            filter = filter.toLowerCase();
            for (Episode episode : retrievedEpisodes) {
                // Titles are lowercased and curly quotes turned into straight ones, so the typed
                // filter "don't" matches the title "Don’t Stop". The filter itself is only
                // lowercased.
                String episodeTitle = episode.getEpisodeTitle().toLowerCase().replace('\u201c', '\"').replace('\u201d', '\"').replace('\u2018', '\'').replace('\u2019', '\'');
                if (episodeTitle.contains(filter)) {
                    episodesList.add(episode);
                }
            }

        }

        // The whole list has changed, so the adapter is told to rebind everything; after that the
        // keyboard is dismissed.
        episodeAdapter.notifyDataSetChanged();
        showEpisodeResults();
        InputMethodManager imm = (InputMethodManager) ParentActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

        //Hide keyboard
        if (searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }
}
