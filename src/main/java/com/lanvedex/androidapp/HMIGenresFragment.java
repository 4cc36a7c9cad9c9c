/*
 * Shows genres in fixed-size pages, with back and next buttons, a page counter, and the same
 * custom scroller and hold-to-scroll arrows as the featured screen. init wires the controls. It
 * then takes the child genres of mGenreId, or, when that id is not positive, fetches all genres
 * from "/mobile/getGenres/" while a spinner turns. On both paths the first entry is dropped,
 * totalPages is computed, and loadPage(1) fills the adapter from a slice of genreList.
 * mLoadingData marks a request in flight; onPause cancels that request and sets mReloadOnResume,
 * so onResume runs init again.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedex.androidapp.lazylist.HMIGenreAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

public class HMIGenresFragment extends HMIAudiobooksFragment {
	private View mView = null;
	private ListView mListView = null;
	private ImageView scroll_up;
	private ImageView scroll_down;
	Timer scrollTimer;
	private int rowHeight;
	private int mScrollSpeed = 20;
	private int mScrollDuration = 1;
	private int mGenreId;
	private String mTitle;
	/**
	 * genreList holds every genre to page through. adapterList holds only the current page's slice
	 * and is cleared and refilled for each page.
	 */
	ArrayList<Genre> genreList = new ArrayList<Genre>();
	ArrayList<Genre> adapterList = new ArrayList<Genre>();
	HMIGenreAdapter mAdapter;
	/**
	 * Pages are numbered from 1, and currentPage is the one on screen.
	 */
	private int totalPages;
	private int currentPage = 1;
	private int lastPageLoaded = 1;
	TextView hmi_list_navigation_information;
	private AnimatorSet spinnerRotationSet;
	private boolean initialized = false;
	/**
	 * True while the genres request is in flight. The next button ignores taps while it is set,
	 * and onPause uses it to decide whether to reload on resume.
	 */
	private boolean mLoadingData = false;
	private boolean mReloadOnResume = false;
	private Button nextButton;
	private Button backButton;
	private int totalBooks;

	public static HMIGenresFragment newInstance(String title, int genreId) {
		HMIGenresFragment f = new HMIGenresFragment();
		return f;
	}

	public static HMIGenresFragment newInstance() {
		HMIGenresFragment f = new HMIGenresFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.hmi_genres_fragment, container, false);
		init(mView);
		return mView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle parameters = getArguments();
		if (parameters != null) {
			// Without arguments, mTitle stays null.
			mTitle = parameters.getString("title");
		}
		if (HMIParentActivity.getCurrentInstance() != null) {
			// Sets the stored title from the arguments.
			HMIParentActivity.getCurrentInstance().setTitle(mTitle);
		}
	}

	void loadGenres() {
	}

	void init(final View view) {
		final AudiobooksApp app = AudiobooksApp.getInstance();
		nextButton = (Button) view.findViewById(R.id.hmi_next_button);
		backButton = (Button) view.findViewById(R.id.hmi_back_button);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Next does nothing while loading or when the last page is already shown.
				if (!mLoadingData) {
					if (totalPages != currentPage) {
						loadPage(currentPage + 1);
					}
				}
			}

		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back checks only the page number; loadPage cancels any pending request before
				// switching pages.
				if (currentPage != 1) {
					loadPage(currentPage - 1);
				}
			}

		});
		mListView = (ListView) view.findViewById(R.id.hmi_listview_genres);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { // Select genre
				// The adapter item is the Genre object itself, so its id goes straight to
				// HMIBrowseBooksFragment.
				Genre genre = (Genre) ((Adapter) parent.getAdapter())
						.getItem(position);

				getAudiobooksActivity().addFragment(
						HMIBrowseBooksFragment.newInstance(genre.getId()),
						"TAG");
			}
		});
		final CustomLinearLayout scrollerLayout = (CustomLinearLayout) view
				.findViewById(R.id.hmi_scroller_layout);
		ImageView scrollThumb = (ImageView) view.findViewById(R.id.hmi_scroll_thumb);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Map the list's scroll position onto the custom scroller thumb
				if (visibleItemCount > 0) {
					float mListView_Height = mListView.getMeasuredHeight();
					float scrollerHeight = scrollerLayout.getMeasuredHeight();
					rowHeight = mListView.getChildAt(0).getMeasuredHeight();
					// Same thumb mapping as the featured screen: content height is row height
					// times the count plus one pixel per row, and scaleRatioY turns list pixels
					// scrolled into scroller pixels.
					float mListView_contentHeight = rowHeight * totalItemCount
							+ (1 * totalItemCount);
					float scaleRatio = scrollerHeight / mListView_Height;

					float mListView_thumbHeight = Math.min(1f, mListView_Height
							/ mListView_contentHeight) * mListView_Height;
					// Maps list pixels scrolled to scroller pixels; if content is no taller than
					// the list the thumb does not move.
					float scaleRatioY = (mListView_contentHeight > mListView_Height) ? (scrollerHeight - (mListView_thumbHeight * scaleRatio))
							/ (mListView_contentHeight - mListView_Height) : 0f;
					// Pixels scrolled past the top: the first child's top less the height of the
					// rows above it.
					int firstItemTop = mListView.getChildAt(0).getTop()
							- (rowHeight * firstVisibleItem) - firstVisibleItem
							* 1;
					int scrollerThumbTop = Math.abs(firstItemTop);
					scrollerLayout.drawThumb(
							(int) (mListView_thumbHeight * scaleRatio),
							(int) (scrollerThumbTop * scaleRatioY));
				}
			}
		});

		scroll_up = (ImageView) view.findViewById(R.id.hmi_scroll_up);
		scroll_up.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
					// Down starts the timer, and UP or CANCEL stops it. Returning true keeps the
					// rest of the gesture coming to this arrow.
					startScrolling(mListView, -1);
					return true;
				}
				if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					stopScrolling();
					return true;
				}
				return false;
			}
		});

		scroll_down = (ImageView) view.findViewById(R.id.hmi_scroll_down);
		scroll_down.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
					startScrolling(mListView, 1);
					return true;
				}
				if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					stopScrolling();
					return true;
				}
				return false;
			}
		});

		hmi_list_navigation_information = (TextView) view
				.findViewById(R.id.hmi_list_navigation_information);

		if (mGenreId > 0) {
			genreList = Genre.getGenreAtId(mGenreId).getChildGenres();
			// The first child genre is dropped before paging.
			genreList.remove(0);
			// Ceiling division: with 5 per page and 12 genres, 12 / 5 = 2 with 2 left over, so
			// totalPages becomes 3.
			totalPages = genreList.size() / AppConstants.HMI_RESULTS_PER_PAGE;
			if (genreList.size()
					- (totalPages * AppConstants.HMI_RESULTS_PER_PAGE) > 0) {
				totalPages++;
			}
			loadPage(1);
		} else {

			loadGenres();
			// Set before the request fires, so the next button stays inert until the response or
			// the error arrives.
			mLoadingData = true;
			showLoadingAnimations();
			// Tagged "Genres" so that onPause and cancelApiCalls can cancel it by that tag.
			APIRequest.connect("/mobile/getGenres/")
					.setTag("Genres")
					.setIsSecure(false)
					.cacheForADay()
					.setCacheBehaviour(
							APIRequest.CacheBehaviour.SOFT_CACHE)
					.fire(new APIWaiter() {
						@Override
						public void executionError(
								@NonNull String requestType, int errorCode) {
							// The UI is touched only while the fragment is added. On failure the
							// error is shown and the screen navigates back.
							if (isAdded()) {
								stopLoadingAnimations();
								mLoadingData = false;
								HMIParentActivity
										.getCurrentInstance()
										.showError(
												"",
												AudiobooksApp
														.getStringFromIdentifier("error_server_problem"));
								HMIParentActivity
										.getCurrentInstance()
										.back_clicked(null);
							}
						}

						@Override
						public void executionCompleted(
								@NonNull String requestType,
								@NonNull JSONObject result, boolean isCached,
								String tag) {
							if (isAdded()) {
								stopLoadingAnimations();
								mLoadingData = false;
								// The response is stored in the app-wide genre list and read back
								// from it. The first entry is then dropped, and pages are counted
								// as in the branch above.
								app.createGenreList(result);
								genreList = app.getGenres();
								genreList.remove(0);
								totalPages = genreList.size()
										/ AppConstants.HMI_RESULTS_PER_PAGE;
								if (genreList.size()
										- (totalPages * AppConstants.HMI_RESULTS_PER_PAGE) > 0) {
									totalPages++;
								}
								loadPage(1);
							}
						}
					});
		}
	}

	void showLoadingAnimations() {
		if (mView != null) {
			ImageView rotaionalSpinner = (ImageView) mView
					.findViewById(R.id.hmi_loading_spinner);
			rotaionalSpinner.setVisibility(View.VISIBLE);
			if (spinnerRotationSet == null) {
				// Created once and reused; later calls restart it on the current view's spinner.
				spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(
						AudiobooksApp.getInstance(),
						R.animator.hmi_spinner_rotational);
			}
			spinnerRotationSet.setTarget(rotaionalSpinner);

			spinnerRotationSet.start();
		}
	}

	void stopLoadingAnimations() {
		if (spinnerRotationSet != null) {
			spinnerRotationSet.end();
		}
		// getView() is null until onCreateView returns, which includes calls made from init, so
		// the stored mView is used then.
		if (getView() != null) {
			getView().findViewById(R.id.hmi_loading_spinner).setVisibility(
					View.GONE);
		} else if (mView != null) {
			mView.findViewById(R.id.hmi_loading_spinner).setVisibility(
					View.GONE);
		}
	}

	void loadPage(int page) {
		cancelApiCalls();
		adapterList.clear();
		// Copies the slice for the page: page 2 with 5 per page copies indices 5 to 9, stopping
		// early at the end of genreList. A page past the end yields an empty list.
		for (int i = (page - 1) * AppConstants.HMI_RESULTS_PER_PAGE; i < (((page - 1) * AppConstants.HMI_RESULTS_PER_PAGE) + AppConstants.HMI_RESULTS_PER_PAGE)
				&& i < genreList.size(); i++) {
			adapterList.add(genreList.get(i));
		}
		// A new adapter is set over the refilled list each time a page loads.
		mAdapter = new HMIGenreAdapter(this, adapterList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The buttons and the counter are updated only after the list is filled.
		setCurrentPage(page);
	}

	void startScrolling(final ListView listView, final int direction) {
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
		scrollTimer = new Timer();
		// Same 1 ms timer as the featured screen: each tick posts one scroll step to the UI
		// thread.
		scrollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				getAudiobooksActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollBy(direction * mScrollSpeed,
								mScrollDuration);
					}
				});
			}
		}, 0, 1);
	}

	void stopScrolling() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		stopScrolling();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the request. If one was running, the spinner stops and mReloadOnResume asks
		// onResume to rebuild the screen.
		APIRequest.cancelRequests("Genres");
		APIVolleyRequest.cancel(this);
		if (mLoadingData) {
			mLoadingData = false;
			stopLoadingAnimations();
			mReloadOnResume = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getAudiobooksActivity().setTitle("Browse");
		// Re-runs init on the kept view, which refetches or repaginates from page 1; the flag is
		// cleared either way.
		if (mReloadOnResume && !mLoadingData && mView != null) {
			init(mView);
		}
		mReloadOnResume = false;
	}

	void setCurrentPage(int value) {
		currentPage = value;
		// The buttons are dimmed to half alpha at the ends but stay clickable; the click handlers
		// do the range checks.
		if(currentPage == 1){
			backButton.setAlpha(.5f);
		} else {
			backButton.setAlpha(1f);
		}
		if(currentPage == totalPages){
			nextButton.setAlpha(.5f);
		} else {
			nextButton.setAlpha(1f);
		}
		hmi_list_navigation_information.setText("Page " + currentPage + " of "
				+ totalPages);
	}

	void cancelApiCalls() {
		APIRequest.cancelRequests("Genres");
		APIVolleyRequest.cancel(this);
		// Also clears mLoadingData, so switching pages during a fetch frees the next button again.
		mLoadingData = false;
	}
}
