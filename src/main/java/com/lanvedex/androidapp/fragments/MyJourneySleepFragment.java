/*
 * Shows the sleep playlist in a RecyclerView, with a search box, two toggle filters (downloaded,
 * in progress) and drag-to-reorder. onCreateView calls init, which binds the views, wires the
 * listeners and starts the server request; when the request finishes, dataIsAvailable builds the
 * adapter and touch helper and then applies the filters. Typing calls performSearch, and both it
 * and the filter toggles end in updateFiltersState and then updateListBasedOnState. That last
 * method rebuilds mEpisodes in place from retrievedEpisodes, or from searchedEpisodes while
 * searching. The adapter, the search watcher and the drag callbacks all assume dataIsAvailable has
 * already run.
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
import android.text.style.DynamicDrawableSpan;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.MyPlaylistEpisodeSleepAdapter;
import com.lanvedex.androidapp.adapters.PlaylistItemMoveCallback;
import com.lanvedex.androidapp.adapters.SleepItemTouchHelper;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.views.EpisodeVerticleListDecoration;
import com.lanvedex.androidapp.views.MyPlaylistHorizontalListView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.util.ArrayList;

/**
 * Implements the drag start and stop callbacks so the adapter's move callback can hand drags back
 * here, where they go to mItemTouchHelper.
 */
public class MyJourneySleepFragment extends AudiobooksFragment implements MyPlaylistHorizontalListView.PlaylistListener,
		PlaylistItemMoveCallback.OnStartDragListener,
		PlaylistItemMoveCallback.OnStopDragListener{

	private static final String TAG = MyJourneySleepFragment.class.getSimpleName();
	private View mView = null;
	ImageView filters_down_arrow;
	RecyclerView episodesRv = null;
	MyPlaylistEpisodeSleepAdapter episodeAdapter = null;
	private EditText search_edittext;
	private boolean isSearchEditTextExpanded = false;
	LinearLayout filters_container;
	private ImageView search_button;
	/**
	 * True while the search text is non-empty; it makes updateListBasedOnState start from
	 * searchedEpisodes and hide the drag handle.
	 */
	private boolean searchMode = false;

	private LinearLayout subscribed_empty_view;
	private FontTextView subscribed_empty_state_text;
	private FontTextView filters_text;
	/**
	 * The whole playlist as loaded, and the base for every search and filter; it stays null until
	 * dataIsAvailable finds a non-empty playlist.
	 */
	ArrayList<Episode> retrievedEpisodes;
	ArrayList<Episode> searchedEpisodes;
	/**
	 * The list handed to the adapter; searches and filters clear and refill this same object
	 * rather than assigning a new one.
	 */
	ArrayList<Episode> mEpisodes = new ArrayList<>();
	private ImageView rotational_spinner;

	private RelativeLayout downloaded_button;
	private ImageView downloaded_icon;
	private FontTextView downloaded_text;
	/**
	 * Downloaded toggle; together with showInProgress it picks one of the four filterState values
	 * in updateFiltersState.
	 */
	private boolean showDownloaded = false;
	private RelativeLayout in_progress_button;
	private ImageView in_progress_icon;
	private FontTextView in_progress_text;
	private boolean showInProgress = false;
	private AnimatorSet spinnerRotationSet;
	private RelativeLayout search_bar;
	/**
	 * Whether the filter panel is currently shown; the show_filters_button handler flips it after
	 * each animation.
	 */
	private boolean showingFilters = false;
	private FontTextView txt_error;
	/**
	 * Written next to mEpisodes on every filter pass, so after each pass it holds the same
	 * episodes in the same order.
	 */
	ArrayList<Episode> filteredEpisodes;

    /**
     * The playback listener is registered here and removed in onPause, so completion events only
     * arrive while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ParentActivity.getInstance().setTitle(getString(R.string.playlist));
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);
    }
	public MyJourneySleepFragment() {
	}

	public static MyJourneySleepFragment newInstance() {
		MyJourneySleepFragment myJourneySleepFragment = new MyJourneySleepFragment();
		return myJourneySleepFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // attachToRoot is false because the fragment manager adds the returned view to the
         // container itself.
         mView = inflater.inflate(R.layout.fragment_my_journey_sleep, container, false);
		init(mView);
		return mView;
	}

	/**
	 * Matches text case-insensitively as a substring of either the podcast title or the episode
	 * title; for example "rain" matches an episode titled "Rainfall". An episode that matches both
	 * titles is added once. Empty or null text leaves search mode and restores the full list. The
	 * result is kept in searchedEpisodes, because updateFiltersState then clears mEpisodes again
	 * and rebuilds it from that list with the active filter applied.
	 */
	private void performSearch(String text) {
		if (mEpisodes == null) return;
		mEpisodes.clear();
		searchedEpisodes = new ArrayList<>();
		if (text == null || text.length() == 0) {
			searchMode = false;
			mEpisodes.addAll(retrievedEpisodes);
			searchedEpisodes.addAll(retrievedEpisodes);
			if (!mEpisodes.isEmpty()) {
				// 8 is View.GONE and 0 is View.VISIBLE, so the error text is hidden once the full
				// list has entries.
				AnimationHelper.setVisibility(txt_error, 8);
			}
		} else {
			searchMode = true;
			for (Episode episode : retrievedEpisodes) {
				if (episode.getPodcastTitle().toLowerCase().contains(text.toLowerCase())) {
					if (!mEpisodes.contains(episode)) {
						mEpisodes.add(episode);
						searchedEpisodes.add(episode);
					}
				}
				if (episode.getEpisodeTitle().toLowerCase().contains(text.toLowerCase())) {
					if (!mEpisodes.contains(episode)) {
						mEpisodes.add(episode);
						searchedEpisodes.add(episode);
					}
				}
				// This is checked after each episode, so the error text ends up matching whether
				// any episode matched by the time the loop finishes.
				if (mEpisodes.isEmpty()) {
					AnimationHelper.setVisibility(txt_error, 0);
					txt_error.setText("No episodes found");
				} else {
					L.iT(TAG, "4");
					AnimationHelper.setVisibility(txt_error, 8);
				}
			}
		}
		updateFiltersState();
	}
	/**
	 * Exactly one of the four branches matches the two booleans, so the -1 start value is always
	 * replaced. For example, downloaded on and in progress off gives state 2, with only the
	 * downloaded icon and border active.
	 */
	private void updateFiltersState() {
		int desiredFilterState = -1;
		if (showDownloaded && showInProgress) {
			downloaded_icon.setImageResource(R.drawable.sleep_filter_downloaded_active);
			in_progress_icon.setImageResource(R.drawable.sleep_filter_in_progress_active);
			downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_sleep);
			in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_sleep);
			desiredFilterState = 1;
		}
		if (showDownloaded && !showInProgress) {
			downloaded_icon.setImageResource(R.drawable.sleep_filter_downloaded_active);
			in_progress_icon.setImageResource(R.drawable.sleep_filter_in_progress_inactive);
			downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_sleep);
			in_progress_button.setBackgroundResource(R.drawable.empty_drawable);
			desiredFilterState = 2;
		}
		if (!showDownloaded && showInProgress) {
			downloaded_icon.setImageResource(R.drawable.sleep_filter_downloaded_inactive);
			in_progress_icon.setImageResource(R.drawable.sleep_filter_in_progress_active);
			downloaded_button.setBackgroundResource(R.drawable.empty_drawable);
			in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_sleep);
			desiredFilterState = 3;
		}
		if (!showDownloaded && !showInProgress) {
			downloaded_icon.setImageResource(R.drawable.sleep_filter_downloaded_inactive);
			in_progress_icon.setImageResource(R.drawable.sleep_filter_in_progress_inactive);
			downloaded_button.setBackgroundResource(R.drawable.empty_drawable);
			in_progress_button.setBackgroundResource(R.drawable.empty_drawable);
			desiredFilterState = 4;
		}
		filterState = desiredFilterState;
		updateListBasedOnState(filterState);
	}

	/**
	 * Starts at 4 (no filter), which matches both toggles being off at start.
	 */
	int filterState = 4;
	/**
	 * Each case also keeps an episode only if PodcastNetworkHelper still lists it in the sleep
	 * playlist. The drag handle is shown only when the full, unsearched list is displayed, so
	 * reordering always happens on the complete playlist.
	 */
	void updateListBasedOnState(int filterState) {
		if(mEpisodes == null) return;
		mEpisodes.clear();
		filteredEpisodes = new ArrayList<>();
		ArrayList<Episode> tmpEpisodes = new ArrayList<>();
		if(searchMode){
			tmpEpisodes.addAll(searchedEpisodes);
			episodeAdapter.hideDragHandle();
		}else{
			tmpEpisodes.addAll(retrievedEpisodes);
		}
		if (filterState == 4 && !searchMode) {
			episodeAdapter.showDragHandle();
		} else {
			episodeAdapter.hideDragHandle();
		}
		switch (filterState){
			//show both downloaded and in progress episodes
			case 1: {
				for (Episode mEpisode : tmpEpisodes) {
					if (mEpisode.isInProgress()) {
						if(!(mEpisodes.contains(mEpisode))){
							if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP, mEpisode.getEpisodeId())) {
								mEpisodes.add(mEpisode);
								filteredEpisodes.add(mEpisode);
							}
						}
					}
				}
                for (Episode mEpisode : tmpEpisodes) {
                    if (EpisodeDownloader.isDownloadCompleteForEpisode(mEpisode)) {
                        if(!(mEpisodes.contains(mEpisode))){
                            if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP, mEpisode.getEpisodeId())) {
                                mEpisodes.add(mEpisode);
                                filteredEpisodes.add(mEpisode);
                            }
                        }
                    }
                }
				break;
			}
			//show just downloaded episodes
			case 2: {
				for (Episode mEpisode : tmpEpisodes) {
					if (EpisodeDownloader.isDownloadCompleteForEpisode(mEpisode)) {
						if(!(mEpisodes.contains(mEpisode))){
							if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP, mEpisode.getEpisodeId())) {
								mEpisodes.add(mEpisode);
								filteredEpisodes.add(mEpisode);
							}
						}
                    }
				}
				break;
			}
			//show just in progress episodes
			case 3: {
				for (Episode mEpisode : tmpEpisodes) {
					if (mEpisode.isInProgress()) {
						if(!(mEpisodes.contains(mEpisode))){
							if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP, mEpisode.getEpisodeId())) {
								mEpisodes.add(mEpisode);
								filteredEpisodes.add(mEpisode);
							}
						}
                    }
				}
				break;
			}
				//show all episodes in the playlist
				case 4: {
                // Unlike the other cases, there is no contains check here, so every playlist entry
                // of the source list is kept in its order.
                for (Episode mEpisode : tmpEpisodes) {
                    if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP,mEpisode.getEpisodeId())){
                        mEpisodes.add(mEpisode);
                        filteredEpisodes.add(mEpisode);
                    }
                }
				break;
			}
		}
		// A full rebind, because the contents of mEpisodes may have been replaced completely.
		episodeAdapter.notifyDataSetChanged();
	}

	/**
	 * The filter panel starts invisible, not clickable and moved up out of view. The playlist
	 * request goes out last, because its callbacks use the views bound above.
	 */
	private void init(View view) {
        L.iT(TAG, "init view");
		LottieAnimationViewWrapper background_animation = view.findViewById(R.id.background_animation);
		background_animation.setLifeCycleOwner(this);
		subscribed_empty_view = (LinearLayout) view.findViewById(R.id.subscribed_empty_view);
		subscribed_empty_state_text = (FontTextView) view.findViewById(R.id.subscribed_empty_state_text);

		rotational_spinner = (ImageView) view.findViewById(R.id.rotational_spinner);
		rotational_spinner.setColorFilter(LayoutHelper.getColor(R.color.sleep_e));

		filters_text = (FontTextView) view.findViewById(R.id.filters_text);
		filters_down_arrow = (ImageView) view.findViewById(R.id.filters_down_arrow);
		filters_container = (LinearLayout) view.findViewById(R.id.filters_container);
		show_filters_button = (LinearLayout)view.findViewById(R.id.show_filters_button);
		filters_container.setClickable(false);
		filters_container.setAlpha(0f);
		AnimationHelper.flyAwayToTop(filters_container,180);
		// Showing the panel moves the list down by the panel's height, read at click time after
		// layout; hiding it moves the list back to 0, and the arrow rotates to match.
		show_filters_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(showingFilters){
					filters_container.setClickable(false);
					AnimationHelper.flyAwayToTop(filters_container,180);
					episodesRv.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator());
					filters_down_arrow.animate().rotation(0);
					filters_text.setText("Show Filters");
				}
				if(!showingFilters){
					filters_container.setAlpha(1f);
					filters_container.setClickable(true);
					filters_container.setVisibility(View.VISIBLE);
					AnimationHelper.flyFromTop(filters_container,180);
					episodesRv.animate().translationY(filters_container.getHeight()).setInterpolator(new AccelerateDecelerateInterpolator());
					filters_down_arrow.animate().rotation(180);
					filters_text.setText("Hide Filters");
				}
				showingFilters = !showingFilters;
			}
		});
		episodesRv = (RecyclerView) view.findViewById(R.id.list);
		search_bar = (RelativeLayout) view.findViewById(R.id.search_bar);
		txt_error = (FontTextView) view.findViewById(R.id.txt_error);
		downloaded_button = (RelativeLayout) view.findViewById(R.id.downloaded_button);
		downloaded_icon = (ImageView) view.findViewById(R.id.downloaded_icon);
		downloaded_text = (FontTextView) view.findViewById(R.id.downloaded_text);
		in_progress_button = (RelativeLayout) view.findViewById(R.id.in_progress_button);
		in_progress_icon = (ImageView) view.findViewById(R.id.in_progress_icon);
		in_progress_text = (FontTextView) view.findViewById(R.id.in_progress_text);
		search_edittext = (EditText) view.findViewById(R.id.search_edittext);
		search_button = (ImageView) view.findViewById(R.id.search_button);
		downloaded_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDownloaded = !showDownloaded;
				updateFiltersState();
			}
		});
		in_progress_button.setOnClickListener(v -> {
			showInProgress = !showInProgress;
			updateFiltersState();

        });
		// The watcher is added before the data has loaded; its episodeAdapter null check keeps
		// early typing from reaching performSearch.
		search_edittext.addTextChangedListener(textWatcher);
		GridSystemHelper.setAlignedWidthForView(search_edittext, 14);
		getMyPlaylistFromServer();
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (episodeAdapter == null) return;
			performSearch(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	LinearLayout show_filters_button;

	/**
	 * True only when the cached sleep playlist is non-null and has at least one episode.
	 */
	boolean isPlaylistDataAvailable() {
		ArrayList<Episode> episodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.SLEEP);
		if (episodes != null && !episodes.isEmpty()) {
			return true;
		} else
			return false;
	}

	/**
	 * The spinner starts before the request, and both callbacks stop it. dataLoaded ignores its
	 * argument and dataIsAvailable reads the cached playlist from PodcastNetworkHelper again.
	 */
	void getMyPlaylistFromServer() {
		animateLoadingImage(getView());
		PodcastNetworkHelper.getMyPlaylistFromServer(PodcastType.SLEEP,new PodcastNetworkHelper.PlayListDataLoadedListener() {
			@Override
			public void dataLoaded(ArrayList<Episode> episodes) {
				MyJourneySleepFragment.this.dataIsAvailable();
			}

			@Override
			public void error(int errorCode) {
				stopLoadingImageAnimation();

			}
		});
	}

	/**
	 * Returns early if the view is already gone, which can happen when the server callback arrives
	 * after the view is destroyed. Each of the three strings gets its first character replaced by
	 * a square icon with a side of general_margin. The strings are then joined, the list is faded
	 * out and the search bar is hidden.
	 */
	void setEmptyMode() {
		if (getView() == null) return;
		final int imageSize = ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.general_margin);
		Drawable playImage = requireContext().getResources().getDrawable(R.drawable.list_sleep_play);
		playImage.setBounds(0, 0, imageSize, imageSize);
		Drawable downloadImage = requireContext().getResources().getDrawable(R.drawable.list_sleep_download);
		downloadImage.setBounds(0, 0, imageSize, imageSize);
		Drawable addToListImage = requireContext().getResources().getDrawable(R.drawable.list_sleep_addtolist);
		addToListImage.setBounds(0, 0, imageSize, imageSize);

		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.my_journey_no_episode_empty_state_1));
		SpannableStringBuilder builderTwo = new SpannableStringBuilder(getString(R.string.my_journey_no_episode_empty_state_2));
		SpannableStringBuilder builderThree = new SpannableStringBuilder(getString(R.string.my_journey_no_episode_empty_state_3));
		// The span covers index 0 to 1, so each empty-state string must have at least one leading
		// character for the icon to replace.
		builder.setSpan(new ImageSpan(playImage, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		builderTwo.setSpan(new ImageSpan(downloadImage, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		builderThree.setSpan(new ImageSpan(addToListImage, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		builder.append(builderTwo);
		builder.append(builderThree);
		subscribed_empty_state_text.setText(builder, TextView.BufferType.SPANNABLE);
		episodesRv.animate().alpha(0);
		AnimationHelper.setVisibility(subscribed_empty_view, View.VISIBLE);
		AnimationHelper.setVisibility(search_bar, View.GONE);

	}

	/**
	 * An empty or missing playlist switches to the empty state. Otherwise the adapter, divider,
	 * layout manager and drag helper are set up once here, and the filters are applied.
	 */
	void dataIsAvailable(){
		stopLoadingImageAnimation();
		mEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.SLEEP);
		if (mEpisodes == null || mEpisodes.isEmpty()) {
			setEmptyMode();
		} else {
			retrievedEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.SLEEP);
			AnimationHelper.setVisibility(search_bar, View.VISIBLE);
			// The adapter is given mEpisodes, the list that later searches and filters refill in
			// place.
			episodeAdapter = new MyPlaylistEpisodeSleepAdapter(mEpisodes, myPlaylistDataChangedListener, MyJourneySleepFragment.this);
			EpisodeVerticleListDecoration itemDecoration = new EpisodeVerticleListDecoration(ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.general_margin));
			episodesRv.addItemDecoration(itemDecoration);
			episodesRv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false));
			episodesRv.setAdapter(episodeAdapter);
			episodesRv.setVisibility(View.VISIBLE);
			PlaylistItemMoveCallback callback = new PlaylistItemMoveCallback(episodeAdapter,MyJourneySleepFragment.this);
			// mItemTouchHelper is created only here, so onStartDrag and onStopDrag rely on this
			// branch having run.
			mItemTouchHelper = new SleepItemTouchHelper(PodcastType.SLEEP,callback);
			mItemTouchHelper.attachToRecyclerView(episodesRv);
			// With the default toggles both off this gives state 4, so the full playlist is shown
			// with drag handles.
			updateFiltersState();
			episodesRv.setVisibility(View.VISIBLE);
			episodesRv.animate().alpha(1);
			// Keeps the search bar and filter panel drawn above the list, which moves underneath
			// them when the filters are shown.
			search_bar.bringToFront();
			filters_container.bringToFront();
        }

	}

	/**
	 * actionCode below 0 is ignored. 0 is passed straight to the adapter. Any other code resyncs
	 * retrievedEpisodes from the adapter's current order when no filter or search is active, and
	 * reapplies the filters. After that, code 4 scrolls to position 1 and code 1 scrolls to the top.
	 */
	MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
		@Override
		public void onDataChanged(int actionCode, Episode episode) {
			L.iT(TAG, "onDataChanged: action = " + actionCode);
			if(actionCode<0) return;
			if (actionCode == 0) {
				if (episodeAdapter != null) episodeAdapter.onDataChanged(actionCode,episode);
			} else {
				// When the adapter shows the whole list, retrievedEpisodes is refilled in place from
				// it. This keeps a reorder or removal made in the adapter from being lost on the next
				// search or filter change.
				if (filterState == 4 && !searchMode) {
					retrievedEpisodes.clear();
					retrievedEpisodes.addAll(episodeAdapter.getEpisodeList());
				}
				L.iT(TAG, "retrievedEpisodes.size = " + retrievedEpisodes.size());
				updateFiltersState();
				if(actionCode == 4) {
					episodesRv.smoothScrollToPosition(1);
				}else if(actionCode == 1) {
					episodesRv.smoothScrollToPosition(0);
				}
			}
		}

	};

	public void networkStatusUpdate(boolean networkAvailable) {
	}

	@Override
	public void onViewAll() {
		L.iT(TAG, "View all Selected");
	}
	SleepItemTouchHelper mItemTouchHelper;

	/**
	 * Forwards to the touch helper set up in dataIsAvailable; drags can only start from rows of
	 * the adapter created there.
	 */
	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onStopDrag(int actionCode) {
		mItemTouchHelper.stopDrag(actionCode);
	}
	/**
	 * The AnimatorSet is inflated only on the first call and reused after that, retargeted to the
	 * spinner and restarted each time.
	 */
	public void animateLoadingImage(View v) {
		rotational_spinner.setVisibility(View.VISIBLE);
		rotational_spinner.animate().alpha(1);
		rotational_spinner.setImageResource(R.drawable.rotational_spinner_orange);
		if (spinnerRotationSet == null) {
			spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
		}
		spinnerRotationSet.setTarget(rotational_spinner);
		spinnerRotationSet.start();
	}

	@Override
	public void stopLoadingImageAnimation() {
		if (getView() == null) return;
		rotational_spinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The rotation is stopped only after the fade ends or is cancelled, so the spinner
				// keeps turning while it fades out.
				if (spinnerRotationSet != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						spinnerRotationSet.pause();
					} else {
						spinnerRotationSet.end();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				if (spinnerRotationSet != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						spinnerRotationSet.pause();
					} else {
						spinnerRotationSet.end();
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

	}
	/**
	 * On PLAYBACK_COMPLETED it sends action code 0 to myPlaylistDataChangedListener, which passes
	 * the episode straight to the adapter without rebuilding the filtered list.
	 */
	public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener(){

		@Override
		public void playerStateChangedPodcast(MediaPlayerState state, Episode episode) {
			if (state == MediaPlayerState.PLAYBACK_COMPLETED){
                L.iT("MMATEST2", "PLAYBACK_COMPLETED!");
                if(myPlaylistDataChangedListener != null){
                    myPlaylistDataChangedListener.onDataChanged(0,episode );
                }else{
                    L.iT("MMATEST2","listener is null!");
                }
            }

		}

		@Override
		public void onPlayInformationUpdatePodcast(MediaPlayerState state, int playTime, int totalTime, int mPercentage) {

		}
	};
}
