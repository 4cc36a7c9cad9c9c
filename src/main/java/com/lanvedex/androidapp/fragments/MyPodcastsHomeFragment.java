/*
 * Shows the user's subscribed podcasts of one PodcastType in a two-column grid, with a local title
 * search, two sort toggles, and a recommendations swipe view when there are no subscriptions.
 * onCreate settles the type from saved state or arguments, onCreateView inflates the binding, and
 * init wires views, listeners and the adapter. init then either reparses stored data or calls
 * makeCallV2 to refresh it over the network, and both paths end in parseSubscription.
 * parseSubscription fills mPodcasts, the adapter's list, and retrievedPodcasts, the search source
 * that filterPodcasts filters from. If the result is empty, showRecommendations fetches
 * recommended podcasts into the swipe view until a non-empty list has loaded.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.PodcastListAdapter;
import com.lanvedex.androidapp.app.databinding.FragmentMyPodcastsHomeBinding;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.views.GenrePodcastListDecoration;
import com.lanvedex.androidapp.views.PodcastSwipeView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPodcastsHomeFragment extends AudiobooksFragment {

    private static final int NO_DEEPLINK_CONSTANT = -1;
    private PodcastSwipeView mPodcastSwipeView;
    private View mView = null;
    private RecyclerView rv;
    private GridLayoutManager gridLayoutManager;
    /**
     * Passed to the adapter and only ever cleared, refilled or sorted in place, never reassigned;
     * every change is followed by notifyDataSetChanged.
     */
    private ArrayList<Podcast> mPodcasts = new ArrayList<>();
    /**
     * Full, unfiltered result of the last parseSubscription; filterPodcasts always rebuilds
     * mPodcasts from this list, so narrowing a search never loses entries.
     */
    private ArrayList<Podcast> retrievedPodcasts = new ArrayList<>();
    ImageView rotational_spinner;
    NestedScrollView emptyView;
    LinearLayout empty_message;
    private RelativeLayout search_bar;
    private FontTextView txt_error;
    private LinearLayout recent_button;
    private ImageView recent_icon;
    private FontTextView recent_text;
    private LinearLayout title_button;
    private ImageView title_icon;
    private FontTextView title_text;
    private EditText search_edittext;
    private ImageView search_button;
    private PodcastListAdapter podcastVerticalListAdapter;
    private static final String TAG = MyPodcastsHomeFragment.class.getSimpleName();
    private AnimatorSet spinnerRotationSet;
    /**
     * Set by expandSearchEditText and cleared by collapseSearchEditText; the search button reads
     * it to toggle, and parseSubscription reads it to choose between the "No podcasts found" text
     * and the empty state.
     */
    private boolean isSearchEditTextExpanded = false;
    private LinearLayout recommendationsContainer;
    private boolean searchMode;
    private FontTextView sleepEmptyStateText;
    private ArrayList<Podcast> recommendedPodcastsList = new ArrayList<>();
    /**
     * Becomes true only after a non-empty recommendation list arrives; until then each
     * showRecommendations call fires a new request.
     */
    private boolean recommendedPodcastsLoaded = false;

    /**
     * Starts as REGULAR from the constructor and is replaced in onCreate; it selects the title,
     * the preference keys, the subscription data read, and the search hint.
     */
    private PodcastType mPodcastType;
    private FragmentMyPodcastsHomeBinding binding;

    private static final String KEY_PODCAST_TYPE = "podcastType";

    /**
     * Stores the type in the arguments under KEY_PODCAST_TYPE, the same key onCreate and
     * onSaveInstanceState use, so the type survives recreation.
     */
    public static MyPodcastsHomeFragment newInstance(PodcastType podcastType) {
        MyPodcastsHomeFragment myPodcastHomeFragment = new MyPodcastsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PODCAST_TYPE, podcastType);
        myPodcastHomeFragment.setArguments(bundle);
        return myPodcastHomeFragment;
    }


    /**
     * Gives a fragment built without arguments or saved state the REGULAR type.
     */
    public MyPodcastsHomeFragment() {
        mPodcastType = PodcastType.REGULAR;
    }

    /**
     * At most one of these is true at a time; each button's listener uses its flag to switch
     * between sorting and normalOrder.
     */
    boolean sortedByRecent = false, sortedByTile = false;

    /**
     * Runs its work through the activity's runOnUiThread, so it can be called from any thread. A
     * fresh AnimatorSet is inflated on each call and kept in spinnerRotationSet so
     * stopLoadingImageAnimation can cancel it.
     */
    public void animateLoadingImage() {
        ContextHolder.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotational_spinner.setVisibility(View.VISIBLE);
                spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), R.animator.spinner_rotational);
                spinnerRotationSet.setTarget(rotational_spinner);
                spinnerRotationSet.start();
            }
        });

    }

    @Override
    public void stopLoadingImageAnimation() {
        // Stops the rotation and hides the spinner; showRecommendations reads its visibility to
        // decide who shows the loading UI.
        if (spinnerRotationSet != null)
            spinnerRotationSet.cancel();
        rotational_spinner.animate().alpha(0f);
        rotational_spinner.setVisibility(View.GONE);
    }

    /**
     * Rebuilds mPodcasts from retrievedPodcasts. A non-empty query keeps podcasts whose lowercased
     * title contains the lowercased query, so "tech" matches "The Tech Hour", and sets searchMode;
     * txt_error shows "No podcasts found" while nothing matches.
     */
    private void filterPodcasts(String podcastTitle) {
        mPodcasts.clear();
        // A null or empty query restores the full list and leaves search mode; txt_error is hidden
        // only when that list has entries.
        if (podcastTitle == null || podcastTitle.length() == 0) {
            searchMode = false;
            mPodcasts.addAll(retrievedPodcasts);
            L.iT(TAG, "3");
            if (!mPodcasts.isEmpty()) {
                AnimationHelper.setVisibility(txt_error, View.GONE);
            }


        } else {
            searchMode = true;
            for (Podcast podcast : retrievedPodcasts) {
                if (podcast.getPodcastTitle().toLowerCase().contains(podcastTitle.toLowerCase())) {
                    mPodcasts.add(podcast);
                }
                if (mPodcasts.isEmpty()) {
                    AnimationHelper.setVisibility(txt_error, View.VISIBLE);
                    txt_error.setText("No podcasts found");
                } else {
                    L.iT(TAG, "4");
                    AnimationHelper.setVisibility(txt_error, View.GONE);
                }
            }

        }

        // Runs after either branch because mPodcasts was cleared at the start in both.
        podcastVerticalListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        ParentActivity parentActivity = ParentActivity.getInstance();
        // REGULAR gets the my_podcasts title; every other type gets new_episodes.
        if (mPodcastType == PodcastType.REGULAR)
            parentActivity.setTitle(ContextHolder.getApplication().getString(com.lanvedex.androidapp.R.string.my_podcasts));
        else
            parentActivity.setTitle(ContextHolder.getApplication().getString(com.lanvedex.androidapp.R.string.new_episodes));

        // The adapter exists only after init has run, so a resume before the view is built skips
        // parsing; later resumes reparse so the grid matches the subscription data stored at that
        // moment.
        if (podcastVerticalListAdapter != null) {
            parseSubscription();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT("DEEPLISTPODCAST", "MyPodcastHomeFragment oncreate");
        // Saved state takes precedence over the arguments; both use KEY_PODCAST_TYPE. With neither
        // bundle present, the constructor's REGULAR stays.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mPodcastType = (PodcastType) savedInstanceState.getSerializable(KEY_PODCAST_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, com.lanvedex.androidapp.app.R.layout.fragment_my_podcasts_home, container, false);
        // The binding's isPodcast flag is true only for the REGULAR type.
        binding.setIsPodcast(mPodcastType == PodcastType.REGULAR);
        binding.setPodcastType(mPodcastType);
        init(binding);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PODCAST_TYPE, mPodcastType);
    }

    /**
     * Caches the binding's views in fields, adds the recommendations swipe view, wires the sort,
     * search and editor listeners, and sets up the grid and adapter before loading any data.
     */
    private void init(FragmentMyPodcastsHomeBinding podcastsHomeBinding) {
        L.iT(TAG, "init view");
        rv = podcastsHomeBinding.list;
        emptyView = podcastsHomeBinding.emptyView;
        empty_message = podcastsHomeBinding.emptyMessage;
        rotational_spinner = podcastsHomeBinding.rotationalSpinner;
        search_bar = podcastsHomeBinding.searchBar;
        txt_error = podcastsHomeBinding.txtError;
        recent_button = podcastsHomeBinding.recentButton;
        recent_icon = podcastsHomeBinding.recentIcon;
        recent_text = podcastsHomeBinding.recentText;
        title_button = podcastsHomeBinding.titleButton;
        title_icon = podcastsHomeBinding.titleIcon;
        title_text = podcastsHomeBinding.titleText;
        search_edittext = podcastsHomeBinding.searchEdittext;
        search_button = podcastsHomeBinding.searchButton;
        recommendationsContainer = podcastsHomeBinding.recommendationsLayout;
        sleepEmptyStateText = podcastsHomeBinding.subscribedEmptyStateText;


        // The swipe view starts with the current recommendedPodcastsList; parseRecommendedPodcasts
        // later replaces that field and pushes the new list through updateList.
        mPodcastSwipeView = new PodcastSwipeView(getActivity(), this, "Recommended First Listens", recommendedPodcastsList, mPodcastType);
        recommendationsContainer.addView(mPodcastSwipeView);

        // A first click sorts by recent; a second click only resets the flags through normalOrder.
        recent_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortedByRecent) {
                    normalOrder();
                } else {
                    sortedByRecent();
                }

            }
        });
        title_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortedByTile) {
                    normalOrder();
                } else {
                    sortedByTitle();
                }
            }
        });
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchEditTextExpanded) {
                    collapseSearchEditText(true);
                } else {
                    expandSearchEditText();
                }
            }
        });


        // Filters on the editor action with the current text; returning false leaves the event
        // unconsumed, so the default IME handling still runs.
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                filterPodcasts(v.getText().toString());
                return false;
            }
        });
        // Collapses without animation so the box starts at width 0 and disabled; the text watcher
        // is attached only after this setup.
        collapseSearchEditText(false);
        search_edittext.addTextChangedListener(textWatcher);


        // Two grid columns, spaced by the general_margin dimension through the decoration added
        // below.
        gridLayoutManager = new GridLayoutManager(ParentActivity.getInstance(), 2);

        int spaceSize = ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.general_margin);
        rv.setLayoutManager(gridLayoutManager);
        rv.addItemDecoration(new GenrePodcastListDecoration(spaceSize, true));

        podcastVerticalListAdapter = new PodcastListAdapter(
                ContextHolder.getActivity(), mPodcasts, mPodcastType, PodcastListAdapter.Orientation.SUBSCRIBED_VERTICAL, true);
        // A data change reported by the adapter triggers a reparse of the stored subscriptions;
        // failures are ignored.
        podcastVerticalListAdapter.setDataChangeListener(generalNetworkCallResponder);
        rv.setAdapter(podcastVerticalListAdapter);

        // mPodcasts has entries only if this instance has already parsed, as when the view is
        // recreated; the stored data is then reparsed without a network call, and otherwise
        // makeCallV2 fetches it.
        if (!mPodcasts.isEmpty()) {
            retrievedPodcasts.clear();
            parseSubscription();
        } else {
            makeCallV2();
        }
    }



    /**
     * Filters on every text change, so each keystroke re-runs filterPodcasts against the full
     * retrievedPodcasts list.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            filterPodcasts(sequence.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Does nothing once recommendations have loaded. The swipe view's own loading UI is requested
     * only when the main spinner is not visible, so that at most one loading indicator shows.
     */
    private void showRecommendations() {

        if (!recommendedPodcastsLoaded) {

            if (rotational_spinner.getVisibility() != View.VISIBLE)
                mPodcastSwipeView.showLoadingUI(true);
            else
                mPodcastSwipeView.showLoadingUI(false);

            getRecommendationsFromAPI();
        }
    }

    /**
     * Success hands the result to parseRecommendedPodcasts; a network error ends the swipe view's
     * loading state with no message.
     */
    void getRecommendationsFromAPI() {
        APIRequest.connect(APIRequests.V2_PODCAST_RECOMMENDED).setTag("get_podcast_recommendations").fire(new APIWaiter() {
            @Override
            public void executionCompleted(String serviceTag, JSONObject result, boolean resultState, String errorMessage) {
                L.iT(TAG, "podcast recommended result: " + result);
                parseRecommendedPodcasts(result);
            }

            @Override
            public void executionError(String serviceTag, int errorCode) {
                mPodcastSwipeView.showLoadingComplete(false, null);
            }
        });
    }

    /**
     * Expects a status string and a data object holding an optional message and a
     * recommendedPodcasts array. The message is read before the status is checked, so the failure
     * branch, and a JSONException raised after that read, can show the server's text; an earlier
     * exception leaves error null.
     */
    void parseRecommendedPodcasts(JSONObject response) {
        String error = null;
        try {
            String status = response.getString("status");
            JSONObject data = response.getJSONObject("data");
            error = data.optString("message");

            if (status.equals("success")) {

                JSONArray recommendations = data.getJSONArray("recommendedPodcasts");

                ArrayList<Podcast> newList = new ArrayList<>();
                if (recommendations != null) {
                    for (int i = 0; i < recommendations.length(); i++) {
                        Podcast podcast = new Podcast(recommendations.getJSONObject(i));
                        newList.add(podcast);
                    }
                }

                // The parsed list replaces the field and is shuffled, so the order can differ on
                // each load.
                recommendedPodcastsList = newList;
                Collections.shuffle(recommendedPodcastsList);
                //show the list to user
                mPodcastSwipeView.updateList(recommendedPodcastsList);

                // An empty list shows "No podcasts found" and leaves recommendedPodcastsLoaded
                // false, so the next showRecommendations call requests again.
                if (recommendedPodcastsList.size() > 0) {

                    recommendedPodcastsLoaded = true;
                    mPodcastSwipeView.showLoadingComplete(true, null);

                } else {
                    mPodcastSwipeView.showLoadingComplete(false, "No podcasts found");
                }


            } else {
                // Any status other than "success" clears the current recommendations and shows the
                // server message, if one was read.
                recommendedPodcastsList.clear();
                mPodcastSwipeView.showLoadingComplete(false, error);
            }

        } catch (JSONException e) {
            recommendedPodcastsList.clear();
            mPodcastSwipeView.showLoadingComplete(false, error);
        }
    }

    /**
     * Resets both flags so the next click on either button sorts again; mPodcasts keeps its
     * current order.
     */
    private void normalOrder() {
        sortedByRecent = false;
        sortedByTile = false;

    }

    /**
     * Sorts mPodcasts in place by comparing getLastEpisodeDate strings lexicographically, ignoring
     * case, in ascending order.
     */
    private void sortedByRecent() {
        sortedByRecent = true;
        sortedByTile = false;

        Collections.sort(mPodcasts, new Comparator<Podcast>() {
            @Override
            public int compare(Podcast o1, Podcast o2) {
                return o1.getLastEpisodeDate().compareToIgnoreCase(o2.getLastEpisodeDate());
            }
        });
        podcastVerticalListAdapter.notifyDataSetChanged();


    }

    /**
     * Sorts mPodcasts in place by title A to Z, ignoring case, so "apple" comes before "Banana".
     */
    private void sortedByTitle() {
        sortedByRecent = false;
        sortedByTile = true;

        Collections.sort(mPodcasts, new Comparator<Podcast>() {
            @Override
            public int compare(Podcast o1, Podcast o2) {
                return o1.getPodcastTitle().compareToIgnoreCase(o2.getPodcastTitle());
            }
        });
        podcastVerticalListAdapter.notifyDataSetChanged();

    }


    /**
     * Reads the last-sync time under a key chosen by type: REGULAR and SLEEP have their own keys,
     * and any other type uses the news key. These are the keys makeCall writes after a successful
     * reply.
     */
    long getTimeStamp() {
        if (mPodcastType == PodcastType.REGULAR) {
            return PreferencesManager.getInstance().getLongPreference("my_podcast_time_stamp");
        } else if (mPodcastType == PodcastType.SLEEP) {
            return PreferencesManager.getInstance().getLongPreference("my_sleep_podcast_time_stamp");
        } else {
            return PreferencesManager.getInstance().getLongPreference("news_my_podcast_time_stamp");
        }
    }

    /**
     * The spinner starts only when nothing is displayed yet. On success the spinner stops and the
     * freshly stored data is parsed; on failure the error is shown, the spinner stops, and the
     * list is left as it was.
     */
    private void makeCallV2()
    {
        L.iT(TAG,"makeCall");
        if(mPodcasts.isEmpty())
            animateLoadingImage();

        PodcastNetworkHelper.retrieveSubscriptionsAndNotifications(mPodcastType, new PodcastNetworkHelper.GeneralNetworkCallResponder() {
            @Override
            public void onSuccess() {
                stopLoadingImageAnimation();
                parseSubscription();
            }

            @Override
            public void onFailure(String errorMessage) {
                Alerts.displayError(errorMessage);
                stopLoadingImageAnimation();
            }
        });
    }

    /**
     * Posts the type's last-sync time to the subscriptions endpoint. On success it stores the
     * subscriptions array under subscriptions_data for every type, and stores the notifications
     * object when present, before saving the new timestamp and reparsing.
     */
    private void makeCall() {
        L.iT(TAG, "makeCall");
        if (mPodcasts.isEmpty())
            animateLoadingImage();
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("latestTimestamp", "" + getTimeStamp()));

        APIRequest.connect(APIRequests.V2_PODCAST_GET_SUBSCRIPTIONS).withPostParameters(params)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String serviceTag, int errorCode) {
                        Alerts.displayError(ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server));
                        stopLoadingImageAnimation();
                    }

                    @Override
                    public void executionCompleted(String serviceTag, JSONObject result, boolean resultState, String errorMessage) {
                        stopLoadingImageAnimation();
                        // A reply with no status is treated as "failure"; any status other than
                        // "success" or "failure" matches no case and is ignored.
                        String status = result.optString("status", "failure");
                        JSONObject responseData = null;
                        try {
                            // If the data object is missing, responseData stays null.
                            responseData = result.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        switch (status) {
                            case "success":
                                JSONArray subscribedPodcastsArray = responseData.optJSONArray("subscriptions");
                                JSONObject notificationsObject = responseData.optJSONObject("sendNotifications");
                                PreferencesManager.getInstance().setStringPreference("subscriptions_data", subscribedPodcastsArray.toString());
                                if (notificationsObject != null)
                                    PreferencesManager.getInstance().setStringPreference("notifications_data", notificationsObject.toString());
                                // The timestamp is saved only once a successful reply has been
                                // handled.
                                if (mPodcastType == PodcastType.REGULAR)
                                    PreferencesManager.getInstance().setLongPreference("my_podcast_time_stamp", new Date().getTime());
                                else if (mPodcastType == PodcastType.SLEEP)
                                    PreferencesManager.getInstance().setLongPreference("my_sleep_podcast_time_stamp", new Date().getTime());
                                else
                                    PreferencesManager.getInstance().setLongPreference("news_my_podcast_time_stamp", new Date().getTime());

                                parseSubscription();
                                break;
                            case "failure":
                                // Used when the failure reply's data object has no message.
                                String default_error_message = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
                                if (responseData != null) {
                                    String serverErrorMessage = responseData.optString("message", default_error_message);
                                    Alerts.displayError(serverErrorMessage);
                                    txt_error.setText("No podcasts found");
                                    AnimationHelper.setVisibility(txt_error, View.VISIBLE);
                                }
                                break;
                        }

                    }
                });
    }


    /**
     * Given to the adapter as its data change listener; a success reparses the stored
     * subscriptions.
     */
    PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder = new PodcastNetworkHelper.GeneralNetworkCallResponder() {
        @Override
        public void onSuccess() {
            parseSubscription();
        }

        @Override
        public void onFailure(String errorMessage) {
        }
    };


    /**
     * Reads the type's stored subscription JSON and returns early, leaving the list untouched, if
     * it does not parse. Otherwise it rebuilds mPodcasts and retrievedPodcasts. An empty result
     * hides the search bar and shows either the search error or the empty state with
     * recommendations; a non-empty result shows the search bar and hides the error and empty
     * views.
     */
    void parseSubscription() {
        L.iT(TAG, "parseSubscription");
        JSONArray subscriptionsArray;
        try {
            subscriptionsArray = new JSONArray(PodcastNetworkHelper.getSubscriptionData(mPodcastType));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        mPodcasts.clear();
        try {
            for (int i = 0; i < subscriptionsArray.length(); i++) {
                Podcast podcast = new Podcast(subscriptionsArray.getJSONObject(i));
                mPodcasts.add(podcast);
            }
            // retrievedPodcasts is refilled on every parse so the search source matches the stored
            // subscriptions.
            retrievedPodcasts.clear();
            retrievedPodcasts.addAll(mPodcasts);

            // An empty result while the search box is open shows "No podcasts found" instead of
            // the empty state, so recommendations are not requested.
            if (mPodcasts.isEmpty()) {
                search_bar.setVisibility(View.GONE);
                L.iT(TAG, "1");

                if (isSearchEditTextExpanded) {
                    txt_error.setText("No podcasts found");
                    AnimationHelper.setVisibility(txt_error, View.VISIBLE);
                } else {

                    if (mPodcastType == PodcastType.SLEEP) {
                        // For SLEEP, the first character of the second message is drawn as an icon
                        // sized general_margin on each side and aligned to the bottom, and that
                        // message is appended to the first.
                        SpannableStringBuilder subscribedEmptyStateFirstMessage = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.subcribed_sleep_empty_state_1));
                        SpannableStringBuilder subscribedEmptyStateSecondMessage = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.subscribed_sleep_empty_state_2));
                        Drawable iconDrawable = ContextHolder.getActivity().getResources().getDrawable(com.lanvedex.androidapp.app.R.drawable.disover_sleep_empty_icon);
                        int margin = ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.general_margin);
                        iconDrawable.setBounds(0, 0, margin, margin);
                        ImageSpan imageSpan = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
                        subscribedEmptyStateSecondMessage.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        subscribedEmptyStateFirstMessage.append(subscribedEmptyStateSecondMessage);
                        binding.subscribedEmptyStateText.setText(subscribedEmptyStateFirstMessage, TextView.BufferType.SPANNABLE);
                    }


                    //Showing empty message when there is no subscribed podcast
                    AnimationHelper.setVisibility(emptyView, View.VISIBLE);
                    showRecommendations();

                }
            } else {
                L.iT(TAG, "2");
                AnimationHelper.setVisibility(search_bar, View.VISIBLE);
                AnimationHelper.setVisibility(txt_error, View.GONE);
                AnimationHelper.setVisibility(emptyView, View.GONE);
            }
            // Notifies the adapter on both paths, because mPodcasts was cleared before parsing.
            podcastVerticalListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //edittext expand
    private void expandSearchEditText() {
        Transition transition = new ChangeBounds();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (mPodcastType == PodcastType.NEWS) {
                    search_edittext.setHint(com.lanvedex.androidapp.app.R.string.podcasts_audio_news_search_box_text);
                } else {
                    search_edittext.setHint(com.lanvedex.androidapp.app.R.string.podcasts_my_podcast_search_box_text);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        search_edittext.setHint("");
        search_edittext.setAlpha(0);
        TransitionManager.beginDelayedTransition(search_bar, transition);
        RelativeLayout.LayoutParams editTextParams = (RelativeLayout.LayoutParams) search_edittext.getLayoutParams();
        int newWidth = GridSystemHelper.getAlignedWidth(14);
        editTextParams.width = newWidth;
        search_edittext.setLayoutParams(editTextParams);
        search_edittext.setEnabled(true);
        search_edittext.animate().alpha(1f);
        recent_text.setVisibility(View.GONE);
        title_text.setVisibility(View.GONE);
        isSearchEditTextExpanded = true;

        search_edittext.requestFocus();
        // Requests focus again and shows the soft keyboard after a 60 ms delay, once the layout
        // change above has been posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                search_edittext.requestFocus();
                InputMethodManager imm = (InputMethodManager) ContextHolder.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_edittext, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 60);
    }


    //edittext collapse
    private void collapseSearchEditText(boolean animate) {
        if (animate)
            TransitionManager.beginDelayedTransition(search_bar);
        RelativeLayout.LayoutParams editTextParams = (RelativeLayout.LayoutParams) search_edittext.getLayoutParams();
        editTextParams.width = 0;
        search_edittext.setLayoutParams(editTextParams);
        search_edittext.setEnabled(false);
        search_edittext.animate().alpha(0);
        recent_text.setVisibility(View.VISIBLE);
        title_text.setVisibility(View.VISIBLE);

        isSearchEditTextExpanded = false;
    }

    void setupListViews() {

    }

}
