/*
 * Shows the saved episode playlist for one podcast type, with text search, two toggle filters
 * (downloaded and in progress), drag reordering, an empty-state message and a strip of recommended
 * podcasts. On view creation it starts two independent requests: the playlist load ends in
 * dataIsAvailable, which builds the adapter, and the recommendations load ends in
 * parseRecommendedPodcasts, and both paths can stop the one shared loading spinner.
 * retrievedEpisodes holds the full playlist order, searchedEpisodes the current search hits, and
 * mEpisodes is the list handed to the adapter, which updateListBasedOnState clears and refills
 * from one of the other two. Filter toggles, search edits and removals or additions reported by
 * the adapter or the player all go through updateFiltersState, which restyles the filter buttons
 * and then rebuilds the displayed list.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.MagazineItemTouchHelper;
import com.lanvedex.androidapp.adapters.PlaylistEpisodeCommonAdapter;
import com.lanvedex.androidapp.adapters.PlaylistItemMoveCallback;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastPlaylistCommonBinding;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.PodcastPlaylistHelper;
import com.lanvedex.androidapp.helpers.PodcastThemeHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.EpisodeVerticleListDecoration;
import com.lanvedex.androidapp.views.MyPlaylistHorizontalListView;
import com.lanvedex.androidapp.views.PodcastSwipeView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the horizontal-list and drag callbacks so the adapter and PlaylistItemMoveCallback
 * can reach this fragment directly; onStartDrag and onStopDrag rely on mItemTouchHelper, which
 * only exists after dataIsAvailable has built the list.
 */
public class PodcastPlaylistCommon extends AudiobooksFragment implements MyPlaylistHorizontalListView.PlaylistListener, PlaylistItemMoveCallback.OnStartDragListener, PlaylistItemMoveCallback.OnStopDragListener {
	// Logging TAG
	private static final String TAG = PodcastPlaylistCommon.class
			.getSimpleName();

	// UI Views
	private View mView = null;

	RecyclerView episodesRv = null;
	PlaylistEpisodeCommonAdapter episodeAdapter = null;
	private EditText search_edittext;

	private boolean isSearchEditTextExpanded = false;
	private boolean searchMode = false;
	private LinearLayout subscribed_empty_view;
	private FontTextView subscribed_empty_state_text;

	/**
	 * The list object given to the adapter; after dataIsAvailable it is cleared and refilled in
	 * place rather than reassigned, so the same object is the one being changed on every filter or
	 * search update.
	 */
	ArrayList<Episode> mEpisodes = new ArrayList<Episode>();
	private RelativeLayout search_bar;
	private ImageView search_button;

	private FragmentPodcastPlaylistCommonBinding binding;

	/**
	 * Full playlist in its current order, the source for filtering when no search is active; null
	 * until the first successful playlist load, which makes updateListBasedOnState return early.
	 */
	ArrayList<Episode> retrievedEpisodes;
	/**
	 * Receives the same episodes as mEpisodes on each rebuild, as a separate list object.
	 */
	ArrayList<Episode> filteredEpisodes;
	/**
	 * Episodes matching the last non-empty search text; used as the filter source instead of
	 * retrievedEpisodes while searchMode is true.
	 */
	ArrayList<Episode> searchedEpisodes;
	/**
	 * Set only when the recommendations response held at least one podcast; it lets
	 * dataIsAvailable stop the spinner even for an empty playlist, and stops init from requesting
	 * recommendations again when the view is recreated.
	 */
	private boolean recommendedPodcastsLoaded = false;

	// filters
	private RelativeLayout downloaded_button;
	private ImageView downloaded_icon;
	private FontTextView downloaded_text;

	private RelativeLayout in_progress_button;
	private ImageView in_progress_icon;
	private FontTextView in_progress_text;

	private FontTextView txt_error;
	private boolean showDownloaded = false;
	private boolean showInProgress = false;
	private ImageView rotational_spinner;
	private AnimatorSet spinnerRotationSet;

	private PodcastType mPodcastType;
	private PodcastSwipeView mPodcastSwipeView;
	private LinearLayout recommendationsLayout;
	private ArrayList<Podcast> recommendedPodcastsList=new ArrayList<>();

	ImageView filters_down_arrow;
	private FontTextView filters_text;
	LinearLayout filters_container;
	LinearLayout show_filters_button;
	/**
	 * Whether the filter panel is currently expanded; flipped at the end of each click on
	 * show_filters_button.
	 */
	private boolean showingFilters =false;
	MagazineItemTouchHelper mItemTouchHelper;


	/**
	 * Creates a new instance of the fragment
	 *
	 * @param podcastType
	 *            PodcastType
	 * @return the new fragment
	 */
	public static PodcastPlaylistCommon newInstance(PodcastType podcastType) {
		// The type is stored as its enum name and turned back into a PodcastType in onCreate, so a
		// fragment built any other way has no arguments and onCreate fails there.
		PodcastPlaylistCommon fragment = new PodcastPlaylistCommon();
		Bundle args = new Bundle();
		args.putString("podcastType", podcastType.toString());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Register listener
		ParentActivity.getInstance().setTitle(getString(R.string.playlist));
		// Registered here and removed in onPause, so playback completions that happen while the
		// fragment is paused do not remove episodes from this list.
		MediaPlayerServicePodcast
				.setOnPlayerStateChangeListener(playerListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Remove player listener
		MediaPlayerServicePodcast
				.removeOnPlayerStateChangeListener(playerListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which passes mPodcastType to the binding and to every
		// themed resource lookup in init.
		mPodcastType = PodcastType.valueOf(getArguments().getString(
				"podcastType"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		binding = DataBindingUtil.inflate(inflater,
				com.lanvedex.androidapp.app.R.layout.fragment_podcast_playlist_common, container, false);
		// set layout variables
		binding.setPodcastType(mPodcastType);
		// init layout components
		init(binding);
		return binding.getRoot();
	}

	/**
	 * Receives playlist changes as a numeric action: below zero is ignored, 0 removes the episode,
	 * 4 moves it to second place, 1 adds it or moves it to the top, and 3 is only checked for
	 * membership.
	 */
	MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {

		@Override
		public void onDataChanged(int action_type, Episode episode) {

			L.iT(TAG, "onDataChanged: action = " + action_type);

			if (action_type < 0) {
				return;
			}

			// The adapter applies the removal itself; the empty state is only shown when no search
			// or filter is active, because an empty searched or filtered view does not mean the
			// playlist itself is empty.
			if (action_type == 0 && episodeAdapter != null) {
				episodeAdapter.onDataChanged(action_type, episode);
				// when the last entry was just removed, show the empty message

				if(!searchMode && !showDownloaded && !showInProgress){
					if (episodeAdapter.getEpisodeList().isEmpty()) {
						setEmptyMode();
					}
				}

			}

			// An episode not in the full playlist turns the action into -1 so none of the branches
			// below act on it.
			if (action_type == 3) {

				if (PodcastPlaylistHelper.findIndexOf(episode,
						retrievedEpisodes) <= -1) {
					action_type = -1;
				}
			}

			// in case of enqueue
			if (action_type == 4) {

				// Example with [A, B, C, D] and D enqueued: D is removed from index 3 giving [A,
				// B, C], then inserted at index 1 giving [A, D, B, C]; this only reorders
				// retrievedEpisodes, and the displayed list follows the next time
				// updateFiltersState runs.
				int articleIndex = PodcastPlaylistHelper.findIndexOf(episode,
						retrievedEpisodes);
				if (articleIndex > -1) {

					// With zero or one episode there is no second slot to move into, so the order
					// is left as it is.
					if(retrievedEpisodes.size()>1){
						// remove the episode
						retrievedEpisodes.remove(articleIndex);
						// place the episode right after the first one
						retrievedEpisodes.add(1, episode);
					}

				} else {
					// no such episode found in the list -> we ignore it
					action_type = -1;
				}

			}

			// (new) episode add mode
			if (action_type == 1) {

				// check if playlist contains it
				if (PodcastPlaylistHelper.doesListContain(episode,
						retrievedEpisodes) != -1) {
					// it does contain it, so lets move to the top of the list

					int articleIndex = PodcastPlaylistHelper.findIndexOf(
							episode, retrievedEpisodes);

					// remove episode from old index in the retrieved array
					if (articleIndex > -1) {
						// Removing the old copy first keeps the episode from appearing twice; for
						// example [A, B, C] with C added becomes [A, B] and then [C, A, B], while
						// a new episode X gives [X, A, B, C].
						retrievedEpisodes.remove(articleIndex);
					}

				}
				// add episode to list and move to top
				retrievedEpisodes.add(0, episode);
				L.iT(TAG, "retrievedEpisodes.size = "
						+ retrievedEpisodes.size());

				// update adapter here
				updateFiltersState();

				// Within this branch action_type is 1, so the list scrolls to the top where the
				// episode was inserted.
				if(action_type==4){
					episodesRv.smoothScrollToPosition(1);
				}else if(action_type==1){
					episodesRv.smoothScrollToPosition(0);
				}

			}

		}
	};

	/**
	 * Media Player Listener
	 */
	public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {

		@Override
		public void playerStateChangedPodcast(MediaPlayerState state,
				Episode mEpisode) {
			// Only a completed playback matters here; it is forwarded as action 0 so the finished
			// episode is removed exactly as if the adapter had reported it.
			if (state == MediaPlayerState.PLAYBACK_COMPLETED) {
				L.iT("MMATEST2", "PLAYBACK_COMPLETED!");

				if (myPlaylistDataChangedListener != null) {
					myPlaylistDataChangedListener.onDataChanged(
							0,
							mEpisode);
				} else {
					L.iT("MMATEST2", "listener is null!");
				}
			}
		}

		@Override
		public void onPlayInformationUpdatePodcast(MediaPlayerState state,
				int totalTime, int currentTime, int playerId) {
			// Do nothing here
		}
	};

	/**
	 * Initialize function for layout components
	 *
	 */
	private void init(FragmentPodcastPlaylistCommonBinding binding) {
		// Log
		L.iT(TAG, "init view");

		subscribed_empty_view = binding.subscribedEmptyView;
		subscribed_empty_state_text = binding.subscribedEmptyStateText;

		rotational_spinner = binding.rotationalSpinner;
		rotational_spinner.setColorFilter(PodcastThemeHelper.getTintedSpinnerFilterColor(mPodcastType));
		// filters
		filters_text = binding.filtersText;
		filters_down_arrow = binding.filtersDownArrow;

		filters_container = binding.filtersContainer;
		show_filters_button = binding.showFiltersButton;
		recommendationsLayout = binding.recommendationsLayout;

		// The filter panel starts hidden and not clickable, so it cannot take touches until the
		// toggle button shows it.
		filters_container.setClickable(false);
		filters_container.setAlpha(0);
		AnimationHelper.flyAwayToTop(filters_container, 180);
		// Applied to the empty view so it fits the space above the bottom navigation.
		LayoutUtils.adjustViewToBottomNavMagazineDiscover(subscribed_empty_view);


		show_filters_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

                        // Both ifs test the same flag, which only flips at the end of this method,
                        // so exactly one of the two branches runs on each click.
                        if(showingFilters){

							// hide them
							filters_container.setClickable(false);
							AnimationHelper.flyAwayToTop(filters_container, 180);
							// Hiding moves the list back to y 0, while showing shifts it down by
							// the panel height, so the panel never covers the first rows.
							episodesRv
									.animate()
									.y(0)
									.setInterpolator(
											new AccelerateDecelerateInterpolator());

							// animate arrow
							filters_down_arrow.animate().rotation(0);
							filters_text.setText("Show Filters");


						}

						if(!showingFilters){
							// show filters
							filters_container.setAlpha(1);
							filters_container.setClickable(true);
							filters_container.setVisibility(View.VISIBLE);
							AnimationHelper.flyFromTop(filters_container, 180);
							// The panel height is read at click time, so it reflects the laid-out
							// panel rather than a fixed value.
							episodesRv
									.animate()
									.translationY(
											filters_container
													.getHeight())
									.setInterpolator(
											new AccelerateDecelerateInterpolator());

							// animate arrow
							filters_down_arrow.animate().rotation(180);

							filters_text.setText("Hide Filters");

						}

						showingFilters = !showingFilters;

					}
				});

		episodesRv = binding.list;
		search_bar = binding.searchBar;
		txt_error = binding.txtError;

		downloaded_button = binding.downloadedButton;
		downloaded_icon = binding.downloadedIcon;
		downloaded_text = binding.downloadedText;
		in_progress_button = binding.inProgressButton;
		in_progress_icon = binding.inProgressIcon;
		in_progress_text = binding.inProgressText;
		search_edittext = binding.searchEdittext;
		search_button = binding.searchButton;

		downloaded_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Each filter button only flips its own flag; updateFiltersState turns the
						// pair of flags into one of the four filter states and rebuilds the list.
						showDownloaded = !showDownloaded;

						updateFiltersState();

					}
				});

		in_progress_button
				.setOnClickListener(v -> {


                    showInProgress = !showInProgress;

                    updateFiltersState();
                });

		// Typing before the playlist has loaded does nothing, because the watcher returns while
		// episodeAdapter is still null.
		search_edittext.addTextChangedListener(textWatcher);
		GridSystemHelper.setAlignedWidthForView(search_edittext, 14);
		// Starts the playlist load and shows the spinner; the result arrives later through
		// dataIsAvailable or the error callback.
		getMyPlaylistFromServer();
        // The swipe view is given the current recommendedPodcastsList, which still holds the
        // earlier results if they were loaded before this view was recreated.
        mPodcastSwipeView =
                new PodcastSwipeView(ContextHolder.getActivity(),this, null,recommendedPodcastsList,mPodcastType);
        recommendationsLayout.addView(mPodcastSwipeView);

        // Recommendations are fetched only once per fragment instance; after a successful load a
        // recreated view reuses the stored list.
        if(!recommendedPodcastsLoaded) {
			mPodcastSwipeView.showLoadingUI(false);
			getRecommendationsFromAPI();
        }

	}

	/**
	 * True only when the stored playlist for this type exists and has at least one episode.
	 */
	boolean isPlaylistDataAvailable(){
		ArrayList<Episode> myPlaylist = PodcastNetworkHelper
				.getMyPlaylist(mPodcastType);
		if(myPlaylist!=null && !myPlaylist.isEmpty()){
			return true;
		}

		return false;
	}

	void getMyPlaylistFromServer() {

		// start animation
		animateLoadingImage(getView());

		PodcastNetworkHelper.getMyPlaylistFromServer(mPodcastType,
				new PodcastNetworkHelper.PlayListDataLoadedListener() {

					@Override
					public void dataLoaded(ArrayList<Episode> episodeList) {

						// A reply after the view is gone is dropped; a new view loads the
						// playlist again.
						if (getView() == null) return;
						dataIsAvailable();

					}

					@Override
					public void error(int i) {

						// A failed load only stops the spinner; the list and empty views are left
						// unchanged.
						stopLoadingImageAnimation();

					}
				});

	}

	/**
	 * Builds the empty-state message from three string resources and puts an icon over the first
	 * character of each, then hides the list, the search bar and the filter panel. mPodcastType
	 * must be one of the five types handled below, or the parts stay null and setSpan fails.
	 */
	void setEmptyMode() {

		// The same dimension is used for width and height, so every icon is a square of
		// general_margin pixels.
		int iconPlayWidth = ContextHolder.getActivity().getResources()
				.getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);

		Drawable drawablePlay = requireContext().getResources().getDrawable(PodcastPlaylistHelper.PlayListResources.EMPTY_MODE_PLAY_ICON.getResource(mPodcastType));
		drawablePlay.setBounds(0, 0, iconPlayWidth, iconPlayWidth);

		Drawable drawableDownload = requireContext().getResources().getDrawable(PodcastPlaylistHelper.PlayListResources.EMPTY_MODE_DOWNLOAD_ICON.getResource(mPodcastType));
		drawableDownload.setBounds(0, 0, iconPlayWidth, iconPlayWidth);

		Drawable drawableAddToList = requireContext().getResources().getDrawable(PodcastPlaylistHelper.PlayListResources.EMPTY_MODE_ADDTOLIST__ICON.getResource(mPodcastType));
		drawableAddToList.setBounds(0, 0, iconPlayWidth, iconPlayWidth);

		SpannableStringBuilder part1=null;
		SpannableStringBuilder part2=null;
		SpannableStringBuilder part3=null;

		switch(mPodcastType){
			case REGULAR:
			case SLEEP:
				part1 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.my_journey_no_episode_empty_state_1));
				part2 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.my_journey_no_episode_empty_state_2));
				part3 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.my_journey_no_episode_empty_state_3));
				break;
			case NEWS:
				part1 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_1));
				part2 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_2));
				part3 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_3));
				break;
			case MAGAZINES:
				part1 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.mags_playlist_no_episode_empty_state_1));
				part2 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.mags_playlist_no_episode_empty_state_2));
				part3 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.mags_playlist_no_episode_empty_state_3));
				break;
			// Summaries reuse the magazine empty-state strings.
			case SUMMARIES:
				part1 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.mags_playlist_no_episode_empty_state_1));
				part2 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.mags_playlist_no_episode_empty_state_2));
				part3 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.mags_playlist_no_episode_empty_state_3));
				break;
		}


		// The span covers character range 0 to 1, so each string needs at least one character, and
		// that first character is drawn as the icon rather than as text.
		part1.setSpan(new ImageSpan(drawablePlay,
				ImageSpan.ALIGN_CENTER), 0, 1,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		part2.setSpan(new ImageSpan(drawableDownload,
				ImageSpan.ALIGN_CENTER), 0, 1,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		part3.setSpan(new ImageSpan(drawableAddToList,
				ImageSpan.ALIGN_CENTER), 0, 1,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		part1.append(part2);
		part1.append(part3);


		subscribed_empty_state_text.setText(part1, TextView.BufferType.SPANNABLE);

		episodesRv.animate().alpha(0);
		AnimationHelper.setVisibility(subscribed_empty_view, View.VISIBLE);
		AnimationHelper.setVisibility(search_bar, View.GONE);

		// Collapses the filter panel the same way the hide branch of the toggle does, since
		// filters are pointless with nothing listed.
		filters_container.setClickable(false);
		AnimationHelper.flyAwayToTop(filters_container, 180);
		episodesRv
				.animate()
				.y(0)
				.setInterpolator(
						new AccelerateDecelerateInterpolator());

		// animate arrow
		filters_down_arrow.animate().rotation(0);
		filters_text.setText("Show Filters");
	}

	/**
	 * Called after the server load; it either switches to the empty state or builds the adapter,
	 * layout manager and drag helper over the loaded playlist and then applies the current filters
	 * and search state.
	 */
	void dataIsAvailable() {

		// Set items
		mEpisodes = PodcastNetworkHelper.getMyPlaylist(mPodcastType);

		// stop the spinner once there is something to show
		if ((mEpisodes != null && mEpisodes.size() > 0) || recommendedPodcastsLoaded) {

			// With an empty playlist the spinner keeps turning until the recommendations arrive,
			// unless they are already loaded; the recommendation callbacks stop it themselves.
			stopLoadingImageAnimation();
		}

		if (mEpisodes == null || mEpisodes.isEmpty()) {

			// present empty view
			setEmptyMode();

		} else {

			AnimationHelper.setVisibility(search_bar, View.VISIBLE);
			AnimationHelper.setVisibility(subscribed_empty_view, View.GONE);

			// Read again from the helper as the full-order source that filtering and searching
			// rebuild mEpisodes from.
			retrievedEpisodes = PodcastNetworkHelper
					.getMyPlaylist(mPodcastType);

			episodeAdapter = new PlaylistEpisodeCommonAdapter(
					mEpisodes, myPlaylistDataChangedListener,this,mPodcastType);

			int general_margin = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
			episodesRv.addItemDecoration(new EpisodeVerticleListDecoration(general_margin));
			episodesRv.setLayoutManager(new LinearLayoutManager(
					ContextHolder.getActivity(), LinearLayoutManager.VERTICAL,
					false));

			episodesRv.setAdapter(episodeAdapter);
			episodesRv.setVisibility(View.VISIBLE);

			// now add drag and drop feature
			PlaylistItemMoveCallback callback = new PlaylistItemMoveCallback(
					episodeAdapter, this);
			// Drag and drop is attached here, so onStartDrag and onStopDrag can only be used once
			// this branch has run.
			mItemTouchHelper = new MagazineItemTouchHelper(mPodcastType, callback);
			mItemTouchHelper.attachToRecyclerView(episodesRv);

			// Applies the current filter state to the new adapter right away, so toggles made
			// before loading still affect what is displayed.
			updateFiltersState();

			episodesRv.setVisibility(View.VISIBLE);
			episodesRv.animate().alpha(1);

			// Brought to the front so the search bar and filter panel stay drawn over the list
			// while it is translated downward.
			search_bar.bringToFront();
			filters_container.bringToFront();

		}

	}

	public void networkStatusUpdate(boolean connected) {

	}

	@Override
	public void onViewAll() {
		L.iT(TAG, "View all Selected");
	}

	private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(final CharSequence s, int start, int before,
                                  int count) {
			// Searching needs the adapter and the loaded lists, so edits made before the playlist
			// arrives are ignored.
			if (episodeAdapter == null) {
				return;
			}
			performSearch(s.toString());

		}

		public void beforeTextChanged(final CharSequence s, int start,
                                      int count, int after) {

		}

		public void afterTextChanged(final Editable s) {

		}

	};

	/**
	 * Encodes the two filter flags: 1 both on, 2 downloaded only, 3 in progress only, 4 neither
	 * (show everything); it starts at 4 to match both flags being false.
	 */
	int filterState = 4;

	/**
	 * The four ifs below are mutually exclusive, so exactly one sets filterState and styles both
	 * buttons with the active or inactive icon, text color and background for this podcast type.
	 */
	private void updateFiltersState() {

		// case 1 both active

		if (showDownloaded && showInProgress) {
			// both active

			filterState = 1;

			downloaded_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.DOWNLOAD_ICON_ACTIVE.getResource(mPodcastType));
			in_progress_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.IN_PROGRESS_ICON_ACTIVE.getResource(mPodcastType));
			downloaded_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_ACTIVE.getColorValue(mPodcastType));
			in_progress_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_ACTIVE.getColorValue(mPodcastType));
			downloaded_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_ACTIVE.getResource(mPodcastType));
			in_progress_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_ACTIVE.getResource(mPodcastType));

		}

		if (showDownloaded && !showInProgress) {
			// downloaded only

			filterState = 2;

			downloaded_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.DOWNLOAD_ICON_ACTIVE.getResource(mPodcastType));
			in_progress_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.IN_PROGRESS_ICON_INACTIVE.getResource(mPodcastType)); // inactive
			downloaded_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_ACTIVE.getColorValue(mPodcastType));
			in_progress_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_INACTIVE.getColorValue(mPodcastType)); // inactive
			downloaded_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_ACTIVE.getResource(mPodcastType));
			in_progress_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_INACTIVE.getResource(mPodcastType)); // inactive

		}

		if (!showDownloaded && showInProgress) {
			// in progress only

			filterState = 3;

			downloaded_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.DOWNLOAD_ICON_INACTIVE.getResource(mPodcastType));
			in_progress_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.IN_PROGRESS_ICON_ACTIVE.getResource(mPodcastType));
			downloaded_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_INACTIVE.getColorValue(mPodcastType)); // inactive
			in_progress_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_ACTIVE.getColorValue(mPodcastType));
			downloaded_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_INACTIVE.getResource(mPodcastType)); // inactive
			in_progress_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_ACTIVE.getResource(mPodcastType));

		}

		if (!showDownloaded && !showInProgress) {
			// both inactive
			filterState = 4;

			downloaded_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.DOWNLOAD_ICON_INACTIVE.getResource(mPodcastType)); // inactive
			in_progress_icon
					.setImageResource(PodcastPlaylistHelper.PlayListResources.IN_PROGRESS_ICON_INACTIVE.getResource(mPodcastType));
			downloaded_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_INACTIVE.getColorValue(mPodcastType)); // inactive
			in_progress_text
					.setTextColor(PodcastPlaylistHelper.PlayListResources.FILTER_TEXT_COLOR_INACTIVE.getColorValue(mPodcastType)); // inactive
			downloaded_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_INACTIVE.getResource(mPodcastType)); // inactive
			in_progress_button.setBackgroundResource(PodcastPlaylistHelper.PlayListResources.FILTERS_BUTTON_BACKGROUND_INACTIVE.getResource(mPodcastType)); // inactive

		}

		// Rebuilding after restyling keeps the displayed list consistent with the filter buttons
		// on every call.
		updateListBasedOnState(filterState);

	}

	/**
	 * Refills mEpisodes from the search results or the full playlist and keeps only episodes that
	 * match the filter state and still exist in the stored playlist. Does nothing until the first
	 * load has set both lists.
	 */
	void updateListBasedOnState(int state) {

		if (mEpisodes == null || retrievedEpisodes == null) {
			return;
		}
		mEpisodes.clear();

		filteredEpisodes = new ArrayList<Episode>();
		ArrayList<Episode> episodesToBeFiltered = new ArrayList<Episode>();

		// Copied into a new list so that clearing mEpisodes does not empty the source being
		// filtered.
		if(searchMode){
			episodesToBeFiltered.addAll(searchedEpisodes);
			episodeAdapter.hideDragHandle();
		}else{
			episodesToBeFiltered.addAll(retrievedEpisodes);
		}



		// The drag handle shows only in state 4 without a search, when the whole unfiltered
		// playlist is on screen; every other combination hides it.
		if (state == 4) {
			// filter = show all

			if(!searchMode){
				episodeAdapter.showDragHandle();

			}else{
				episodeAdapter.hideDragHandle();
			}

		}else{
			episodeAdapter.hideDragHandle();
		}

		switch (state) {
		// In-progress episodes are added first and downloaded ones after; an episode that is both
		// only appears once, in the first group. For example [A downloaded, B in progress, C both]
		// becomes [B, C, A].
		case 1:
			// both on

			// inserting in progress ones first, then downloaded ones
			for (Episode episode : episodesToBeFiltered) {
				if (episode.isInProgress()) {

					if (mEpisodes.contains(episode)) {
						continue;
					}

					// The stored playlist is checked as well, so an episode removed from it
					// disappears here even if retrievedEpisodes still holds it.
					if(PodcastNetworkHelper.existsinMyPlaylist(mPodcastType,episode.getEpisodeId())){
						mEpisodes.add(episode);
						filteredEpisodes.add(episode);
					}
				}
			}

			for (Episode episode : episodesToBeFiltered) {
				if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
					if (mEpisodes.contains(episode)) {
						continue;
					}
					if(PodcastNetworkHelper.existsinMyPlaylist(mPodcastType,episode.getEpisodeId())){
						mEpisodes.add(episode);
						filteredEpisodes.add(episode);
					}
				}
			}

			break;

		// Keeps only episodes whose download has completed, in source order.
		case 2:
			// download only selected

			for (Episode episode : episodesToBeFiltered) {
				if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
					if (mEpisodes.contains(episode)) {
						continue;
					}
					if(PodcastNetworkHelper.existsinMyPlaylist(mPodcastType,episode.getEpisodeId())){
						mEpisodes.add(episode);
						filteredEpisodes.add(episode);
					}
				}
			}

			break;

		// Keeps only in-progress episodes, in source order.
		case 3:
			// in progress only selected

			for (Episode episode : episodesToBeFiltered) {
				if (episode.isInProgress()) {
					if (mEpisodes.contains(episode)) {
						continue;
					}
					if(PodcastNetworkHelper.existsinMyPlaylist(mPodcastType,episode.getEpisodeId())){
						mEpisodes.add(episode);
						filteredEpisodes.add(episode);
					}
				}
			}

			break;

		// Shows every source episode that still exists in the stored playlist, in source order.
		case 4:
			// display all selected


			for (Episode episode:episodesToBeFiltered) {
				if(PodcastNetworkHelper.existsinMyPlaylist(mPodcastType,episode.getEpisodeId())){
                    mEpisodes.add(episode);
                    filteredEpisodes.add(episode);
				}
			}


			break;

		}

		// A full refresh, since the contents of mEpisodes may have changed completely.
		episodeAdapter.notifyDataSetChanged();

	}

	// / perform a search on data
	private void performSearch(String search){
		if (mEpisodes == null) {

			return;
		}
		mEpisodes.clear();
		searchedEpisodes = new ArrayList<>();

		// An empty query leaves search mode, so updateListBasedOnState goes back to filtering
		// retrievedEpisodes and the drag handle can return.
		if (search == null || search.length() == 0) {
			// Search is empty
			searchMode = false;
			mEpisodes.addAll(retrievedEpisodes);
			searchedEpisodes.addAll(retrievedEpisodes);
			if (!mEpisodes.isEmpty()) {
				AnimationHelper.setVisibility(txt_error, View.GONE);
			}

		} else {
			// Search is not empty
			searchMode = true;
			for (Episode episode : retrievedEpisodes) {
				// A substring match on either title counts, so "news" matches a podcast titled
				// "Daily News"; the contains check keeps an episode that matches both titles from
				// being added twice.
				if (episode.getPodcastTitle().toLowerCase()
						.contains(search.toLowerCase())
						&& !mEpisodes.contains(episode)) {
					mEpisodes.add(episode);
					searchedEpisodes.add(episode);
				}

				if (episode.getEpisodeTitle().toLowerCase()
						.contains(search.toLowerCase())
						&& !mEpisodes.contains(episode)) {
					mEpisodes.add(episode);
					searchedEpisodes.add(episode);
				}

				// Checked after each episode, so the message that remains reflects the matches
				// across the whole loop.
				if (mEpisodes.isEmpty()) {
					AnimationHelper.setVisibility(txt_error, View.VISIBLE);
					txt_error.setText("No episodes found");// Show message to the
					// user
				} else {
					L.iT(TAG, "4");
					AnimationHelper.setVisibility(txt_error, View.GONE);
				}

			}

		}

		updateFiltersState();
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}

	/**
	 * The animator set is loaded once and reused; setTarget and start restart the rotation on the
	 * spinner image each time loading begins.
	 */
	public void animateLoadingImage(View view) {
		// set spinner to loading - rotating animation
		rotational_spinner.setVisibility(View.VISIBLE);
		rotational_spinner.animate().alpha(1);

        rotational_spinner
                .setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);

		if(spinnerRotationSet==null){

			spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(
					AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
		}
		spinnerRotationSet.setTarget(rotational_spinner);
		spinnerRotationSet.start();
	}

	@Override
	public void stopLoadingImageAnimation() {

		// Returns when the view is gone, since the callbacks that call this can arrive after the
		// view has been destroyed.
		if(getView()==null){
			return;
		}

		// Fades the spinner out first and only stops the rotation when the fade ends or is
		// cancelled, so the spinner does not freeze in place while still visible.
		rotational_spinner.animate().alpha(0)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

						// pause animator
						if (spinnerRotationSet != null) {
							// Pausing keeps the animator set so the next animateLoadingImage can
							// start it again; on API levels below 19 it is ended instead.
							if (Build.VERSION.SDK_INT >= 19) {
								spinnerRotationSet.pause();
							} else {
								spinnerRotationSet.end();
							}

						}

					}

					@Override
					public void onAnimationCancel(Animator animation) {

						// pause animator
						if (spinnerRotationSet != null) {
							if (Build.VERSION.SDK_INT >= 19) {
								spinnerRotationSet.pause();
							} else {
								spinnerRotationSet.end();
							}

						}

					}
				});

	}

	@Override
	public void onStopDrag(int index) {
		mItemTouchHelper.stopDrag(index);
	}


	/**
	 * Picks the recommendation request that matches mPodcastType; both callbacks stop the spinner
	 * so it never depends on the playlist load alone.
	 */
	void getRecommendationsFromAPI() {

		APIRequests requestTypeGet = null;

		switch (mPodcastType) {

			case REGULAR:
				requestTypeGet = APIRequests.V2_PODCAST_RECOMMENDED;
				break;

			case SLEEP:
				requestTypeGet = APIRequests.V2_SLEEP_RECOMMENDED;
				break;

			case NEWS:
				requestTypeGet = APIRequests.V2_NEWS_RECOMMENDED;
				break;

			case MAGAZINES:
				requestTypeGet = APIRequests.V2_MAGAZINES_RECOMMENDED;
				break;

            case SUMMARIES:
                requestTypeGet = APIRequests.V2_SUMMARIES_RECOMMENDED;
                break;

        }

		APIRequest.connect(requestTypeGet)
				.setTag("get_podcast_recommendations")
				.fire(new APIWaiter() {

					@Override
					public void executionCompleted(String tag,
							JSONObject result, boolean rejected, String msg) {
						// Completion also arrives for responses the server marked as failed;
						// parseRecommendedPodcasts tells success from failure by the status field.
						L.iT(TAG, "podcast recommended result: " + result);

						parseRecommendedPodcasts(result);
						//Loading complete:
						stopLoadingImageAnimation();
					}

					@Override
					public void executionError(String tag, int error) {
						// A network error shows the failed state in the swipe view with no
						// message.
						mPodcastSwipeView.showLoadingComplete(false,null);

						//Loading complete:
						stopLoadingImageAnimation();
					}

				});

	}

	/**
	 * Expects a response with a status string and a data object that holds an optional message and
	 * a recommendedPodcasts array of podcast objects.
	 */
	void parseRecommendedPodcasts(JSONObject object) {
        String reason =null;

            try {

                String status = object.getString("status");
                JSONObject data = object.getJSONObject("data");
                // The message is read before the status check so that it can be shown as the
                // failure reason; if reading status or data throws first, reason stays null.
                reason=data.optString("message");

                if (status.equals("success")) {

                    JSONArray jsonArray = data.getJSONArray("recommendedPodcasts");

                    ArrayList<Podcast> recommendedPodcasts = new ArrayList<Podcast>();

                    if(jsonArray!=null){
                        for (int i = 0; i < jsonArray.length(); i++) {

                            recommendedPodcasts.add(new Podcast(
                                    jsonArray.getJSONObject(i)));
                        }
                    }

                    // The field is replaced by the new list, and the swipe view is handed the same
                    // list with updateList.
                    recommendedPodcastsList=recommendedPodcasts;
                    mPodcastSwipeView.updateList(recommendedPodcastsList);
                    // Only a non-empty result counts as loaded; an empty success shows the "No
                    // podcasts found" message, and a later view recreation will request the
                    // recommendations again.
                    if(recommendedPodcastsList.size()>0){
                        // Success
                        recommendedPodcastsLoaded =true;
                        mPodcastSwipeView.showLoadingComplete(true,null);
						mPodcastSwipeView.setPodcastType(mPodcastType);
                    }
                    else{
                        // Failed -> recommendations is up but empty
						mPodcastSwipeView.showLoadingComplete(false,"No podcasts found");
                    }

                }else{
                    //Failed programmatically
					recommendedPodcastsList.clear();
                    // A non-success status clears the stored recommendations and shows the server
                    // message as the reason.
                    mPodcastSwipeView.showLoadingComplete(false,reason);
                }

            } catch (JSONException e) {
                //Failed JSON parsing
				recommendedPodcastsList.clear();
                // A malformed response is treated like a failed status: the list is cleared and
                // whatever message was read before the error is shown.
                mPodcastSwipeView.showLoadingComplete(false,reason);
            }


    }

}
