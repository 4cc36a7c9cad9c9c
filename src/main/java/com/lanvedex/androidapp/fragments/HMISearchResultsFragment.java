/*
 * Shows search results for one term as a paged list, loading them from the V2 search endpoint and
 * keeping every book received in mBooksMain. onCreate reads the term, onCreateView inflates the
 * layout and wires the buttons, a custom scroll thumb and press-and-hold scroll arrows, and
 * onResume calls loadList. loadList either fires the first search or restores the state that
 * onPause wrote into the arguments Bundle. The next and back buttons go through loadPage, which
 * rebuilds pages already fetched from mBooksMain and requests later ones with an offset. The
 * initialized and mLoadingData flags and the "SearchResults" request tag tie the network calls to
 * the buttons and to cancellation.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.adapters.HMIBookListAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequest.CacheBehaviour;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIVolleyRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HMISearchResultsFragment extends HMIAudiobooksFragment {

	int mTTL = 0;
	private View mView = null;
	private ListView mListView = null;
	private String mSearchTerm = null;
	/**
	 * Books on the visible page. The adapter is built on this same list, so clearing or adding to
	 * it changes what the list shows after notifyDataSetChanged.
	 */
	ArrayList<Book> mBookList = new ArrayList<Book>();
	/**
	 * Every distinct book received so far, in arrival order. loadPage slices it by index to
	 * rebuild pages without a request.
	 */
	ArrayList<Book> mBooksMain = new ArrayList<Book>();
	private RelativeLayout hmi_list_navigation_controls_layout;
	private Button nextButton;
	private Button backButton;
	private ImageView scroll_up;
	private ImageView scroll_down;
	private AnimatorSet spinnerRotationSet;
	private int totalBooks;
	private int totalPages;
	private int currentPage = 1;
	TextView hmi_list_navigation_information;
	/**
	 * Highest page fetched so far. loadPage rebuilds pages at or below it locally and requests any
	 * page above it.
	 */
	private int lastPageLoaded = 1;
	/**
	 * Largest totalBooks value any response has reported. Math.max keeps it from ever decreasing.
	 */
	int mTotalResults;
	HMIBookListAdapter mHMIBookListAdapter = null;
	/**
	 * Becomes true once an adapter is attached. Until then loadPage returns without doing
	 * anything.
	 */
	private boolean initialized = false;
	/**
	 * True while a search request is in flight. The next button ignores clicks while it is set.
	 */
	private boolean mLoadingData = false;
	Timer scrollTimer;
	/**
	 * Pixels moved on each tick of scrollTimer, and the duration in ms passed to smoothScrollBy.
	 */
	private int mScrollSpeed = 20;
	private int mScrollDuration = 1;
	private int rowHeight;
	
	/**
	 * Stores the term under "searchTerm", the key that onCreate reads and onPause writes again.
	 */
	public static HMISearchResultsFragment newInstance(String searchterm) {
        final HMISearchResultsFragment f = new HMISearchResultsFragment();
        final Bundle args = new Bundle();
        args.putString("searchTerm", searchterm);
        f.setArguments(args);
        return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.hmi_search_results_fragment, container, false);
		init(mView);
		return mView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Saved state is preferred over the creation arguments when it holds the search term;
	    // otherwise the term is read from the arguments.
	    Bundle args = savedInstanceState;
	    if (args == null || !args.containsKey("searchTerm")) {
	        args = getArguments();
	    }
	    if (args != null) {
	    	mSearchTerm = args.getString("searchTerm");
	    }
	}
	
	/**
	 * Needs a layout containing every id looked up here. A missing view would cause a
	 * NullPointerException when its listener is set.
	 */
	void init(View view) {
		mListView = (ListView) view.findViewById(R.id.hmi_listview_book_list);
		hmi_list_navigation_controls_layout = (RelativeLayout) view.findViewById(R.id.hmi_list_navigation_controls_layout);
		nextButton = (Button) view.findViewById(R.id.hmi_next_button);
		backButton = (Button) view.findViewById(R.id.hmi_back_button);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadingData) {
					return;
				}
				// Next stops on the last page. With 3 pages and currentPage 3, the click is
				// ignored.
				if (totalPages==currentPage) {
					return;
				}
				loadPage(currentPage+1);
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage==1) {
					return;
				}
				loadPage(currentPage-1);
			}
		});
		hmi_list_navigation_information = (TextView) view.findViewById(R.id.hmi_list_navigation_information);
		// Scroll bar
		final RelativeLayout scrollerLayout = (RelativeLayout) view.findViewById(R.id.hmi_scroller_layout);
	    final ImageView scrollerThumb = (ImageView) view.findViewById(R.id.hmi_scroll_thumb);
	    
	    mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The Book comes from the adapter at the tapped position, so it matches the page
				// currently shown.
				getAudiobooksActivity().showNowPlaying((Book) parent.getAdapter().getItem(position));
			}
		});
	    mListView.setOnScrollListener(new OnScrollListener() {

			@Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	        }

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	            // With no visible rows, getChildAt(0) would be null, so nothing is updated.
	            if (visibleItemCount > 0) {
	            	float mListHeight = mListView.getMeasuredHeight();
	            	float mScrollerLayoutHeight = scrollerLayout.getMeasuredHeight();
	            	rowHeight = mListView.getChildAt(0).getMeasuredHeight();
	            	// Assumes every row has the height of the first visible row plus a 1 px
	            	// divider. For example, 20 rows of 99 px give 2000 px of content.
	            	float mListContentHeight = rowHeight * totalItemCount + (1 * totalItemCount); // last term is the 1 pixel line divider per row
	            	// Capped at 1 so that a list shorter than the view gets a thumb that fills the
	            	// track. Example: a 600 px list with 2000 px of content gives 0.3. With a 500
	            	// px track, the thumb is 600·0.3·(500/600) = 150 px.
	            	float ratio = Math.min(1f, mListHeight/mListContentHeight);
	            	float layoutRatio = mScrollerLayoutHeight/mListHeight;
	            	float thumbHeight = mListHeight * ratio * layoutRatio;
	            	// Pixels of content above the top of the list. With firstVisibleItem 5,
	            	// rowHeight 99 and child top -40, this is |-40-495-5| = 540.
	            	int scrollY = Math.abs(mListView.getChildAt(0).getTop() - (rowHeight * firstVisibleItem) - (1 * firstVisibleItem));
	            	LayoutParams params = scrollerThumb.getLayoutParams();
	            	params.height = (int) thumbHeight;
	            	scrollerThumb.setLayoutParams(params);
	            	float maxThumbMove = mScrollerLayoutHeight - thumbHeight;
	            	float maxListMove = mListContentHeight - mListHeight;
	            	// The thumb travels (track - thumb) for the full list travel. Example:
	            	// 350/1400 = 0.25, so 540 px of scrolling moves the thumb 135 px. When the
	            	// content fits, the ratio is 0 to avoid dividing by zero or a negative number.
	            	float moveRatio = (maxListMove > 0) ? maxThumbMove/maxListMove : 0f;
	                scrollerThumb.setTranslationY(scrollY * moveRatio);
	            }
	        }

	    });
	    
	    scroll_up = (ImageView) view.findViewById(R.id.hmi_scroll_up);
	    scroll_up.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts a repeating scroll upward, and release or cancel stops it.
                // Returning true on ACTION_DOWN is what lets the view receive the later ACTION_UP.
                // Other actions are not consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	startScrolling(mListView, -1);
                } else if (
                		event.getAction() == MotionEvent.ACTION_UP ||
                		event.getAction() == MotionEvent.ACTION_CANCEL
                	) {
                	stopScrolling();
                } else {
                    return false;
                }
                return true;	        
	        }
	    });
	    scroll_down = (ImageView) view.findViewById(R.id.hmi_scroll_down);
	    scroll_down.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
                // Same as the up arrow, but with direction 1 so the list scrolls down.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	startScrolling(mListView, 1);
                } else if (
                		event.getAction() == MotionEvent.ACTION_UP ||
                		event.getAction() == MotionEvent.ACTION_CANCEL
                	) {
                	stopScrolling();
                } else {
                    return false;
                }
                return true;	        
	        }
	    });
	}
	
	/**
	 * Runs on every resume. A fresh search runs unless the arguments are flagged "resuming" and
	 * this instance already has a non-zero totalBooks. A newly created instance starts at 0, so it
	 * searches again. The arguments Bundle must exist, which newInstance guarantees.
	 */
	void loadList() {
		Bundle b = getArguments();
		if (!b.getBoolean("resuming") || totalBooks == 0) {
			showLoadingAnimations();
			doAction(mSearchTerm);
		} else {
			// Replaces both lists with the ones onPause stored, then rebuilds the adapter on the
			// restored page.
			mBookList = b.getParcelableArrayList("books");
			mBooksMain = b.getParcelableArrayList("mainBooks");
			currentPage = b.getInt("currentPage");
			totalPages = b.getInt("totalPages");
			totalBooks = b.getInt("totalBooks");
			mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBookList, mListView, AudiobooksApp.getInstance());
			mListView.setAdapter(mHMIBookListAdapter);
			mHMIBookListAdapter.notifyDataSetChanged();
			initialized = true;
			setCurrentPage(currentPage);
			lastPageLoaded = currentPage;
		}
	}
	
	/**
	 * Ends any earlier rotation set before starting a new one, so only one infinite spin of 1 s
	 * per turn runs. Does nothing once mView is null.
	 */
	void showLoadingAnimations() {
		if (mView==null) {
			return;
		}
		ImageView loadingSpinner = (ImageView) mView.findViewById(R.id.hmi_loading_spinner);
		loadingSpinner.setVisibility(View.VISIBLE);
		ObjectAnimator loaderEndAnimator = ObjectAnimator.ofFloat(loadingSpinner, "rotation", 0f, 360f);
		loaderEndAnimator.setDuration(1000);
		loaderEndAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		if (spinnerRotationSet != null) {
			spinnerRotationSet.end();
		}
		spinnerRotationSet = new AnimatorSet();
		spinnerRotationSet.play(loaderEndAnimator);
		spinnerRotationSet.start();
	}
	
	/**
	 * Uses getView() when a view is attached and falls back to the inflated mView otherwise, so
	 * the spinner is hidden either way.
	 */
	void stopLoadingAnimations() {
		if (spinnerRotationSet != null) {
			spinnerRotationSet.end();
		}
		if (getView() != null) {
			((ImageView) getView().findViewById(R.id.hmi_loading_spinner)).setVisibility(View.GONE);
		} else {
			if (mView != null) {
				((ImageView) mView.findViewById(R.id.hmi_loading_spinner)).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Any earlier timer is cancelled first, so only one runs at a time. The task fires every 1 ms
	 * on the Timer's own thread and posts each smoothScrollBy to the UI thread. Each tick moves
	 * direction·20 px, which is -20 for up and +20 for down.
	 */
	void startScrolling(final ListView listView, final int direction) {
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
		scrollTimer = new Timer();
		scrollTimer.schedule(new TimerTask() {
			public void run() {
				getAudiobooksActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollBy(direction*mScrollSpeed, mScrollDuration);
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
	
	/**
	 * Stops the timer before the views go away, because each tick touches listView.
	 */
	@Override
	public void onDestroyView() {
		stopScrolling();
		super.onDestroyView();
	}
	
	/**
	 * Cancels pending requests, then writes the lists, page counts and a "resuming" flag into the
	 * arguments Bundle. loadList uses them to restore the page without searching again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		cancelApiCalls();
		Bundle b = getArguments();
		b.putParcelableArrayList("books", mBookList);
		b.putParcelableArrayList("mainBooks", mBooksMain);
		b.putString("searchTerm", mSearchTerm);
		b.putInt("currentPage", currentPage);
		b.putInt("totalBooks", totalBooks);
		b.putInt("totalPages", totalPages);
		b.putBoolean("resuming", true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadList();
		HMIParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.search_results));
	}
	
	/**
	 * Requests the first page with no offset, using mSearchTerm in the URI. Both callbacks return
	 * early once the fragment is detached, so late responses do not touch the views.
	 */
	private void doAction(final String aPref)  {
		final ArrayList<NameValuePair> aPostEntry = new ArrayList<NameValuePair>();
		aPostEntry.add(new BasicNameValuePair("numberOfBooks", ""+AppContants.HMI_RESULTS_PER_PAGE));

		final APIWaiter aWaiter = new APIWaiter() {

			@Override
			public void executionCompleted(String ref, JSONObject response, boolean cached, String cacheTime) {
				if (!isAdded()) {
					return;
				}
				mLoadingData = false;
				stopLoadingAnimations();
				
				JSONObject mBooks = null;
				try {
					JSONObject data = response.getJSONObject("data");
					mBooks = data.getJSONObject("books");
					// totalPages is computed by ceiling division. With 10 per page, 25 books give
					// 25/10 = 2, and the remainder of 5 adds a page, making 3.
					mTotalResults = Math.max(data.optInt("totalBooks"), mTotalResults);
					totalBooks = mTotalResults;
					totalPages = totalBooks/AppContants.HMI_RESULTS_PER_PAGE;
					if (totalBooks-(totalPages*AppContants.HMI_RESULTS_PER_PAGE)>0) {
						totalPages++;
					}
				} catch (JSONException e) {
					
				}

				// A parse failure leaves mBooks null. It is replaced with an empty object so that
				// the count check below still works.
				if (mBooks == null) {
					mBooks = new JSONObject();
				}
				
				// Results are shown if this response has books or any earlier response reported a
				// total. Otherwise a no-results error is shown and the activity navigates back.
				if (mBooks.length() != 0 || mTotalResults >= 1) { // no books?
					
					Iterator<?> mIterator;
					// Keys are visited in the order JsonUtils.getSortedIterator returns, which
					// fixes the order of books in both lists.
					mIterator = JsonUtils.getSortedIterator(mBooks.keys());
					try {
						while (mIterator.hasNext()) {
							JSONObject j = mBooks.getJSONObject((String) mIterator.next());
							Book b = new Book(j);
							// Duplicates are found with contains, which relies on Book.equals. A
							// book is added to mBooksMain only once, and to mBookList only if that
							// list does not already hold it.
							if (!mBooksMain.contains(b)) {
								mBooksMain.add(b);		//Add a book for the first time
								mBookList.add(b);
							} else {
								//Already exists in mainList, so add only if not present in mBookList
								if (!mBookList.contains(b)) {
									mBookList.add(b);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// The first load always builds a new adapter and resets to page 1.
					mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBookList, mListView, AudiobooksApp.getInstance());
					mListView.setAdapter(mHMIBookListAdapter);
					mHMIBookListAdapter.notifyDataSetChanged();
					initialized = true;
					setCurrentPage(1);
					lastPageLoaded = 1;
				} else {
					// Shows the no-results error, then navigates back.
					HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.no_search_found));
					HMIParentActivity.getInstance().back_clicked(null);
				}
			}

			@Override
			public void executionError(String ref, int error_code) {
				if (!isAdded()) {
					return;
				}
				mLoadingData = false;
				stopLoadingAnimations();
				// Every connection type shows the same network-needed message before navigating
				// back.
				switch(AudiobooksApp.getInstance().getConnectionType()) {
					case 0:
						HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(
						com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
						break;
					default:
						HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(
						com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
				}
				HMIParentActivity.getInstance().back_clicked(null);
			}
		};
		// Set before firing, so the next button stays blocked until a callback clears the flag.
		mLoadingData = true;
		APIRequest.connect(APIRequests.V2_SEARCH)
		.addToUri("/" + mSearchTerm)
		.setIsForAUTO(true)
		.setTag("SearchResuls")
		.withPostParameters(aPostEntry)
		.setTTL(3600)
		.setTag("SearchResults")
		.setCacheBehaviour(CacheBehaviour.SOFT_CACHE)
		.fire(aWaiter);
	}
	
	/**
	 * Does nothing until the first load has attached an adapter. Pending requests are cancelled
	 * first, so an older response cannot overwrite the page being opened.
	 */
	void loadPage(final int page) {
		if (!initialized) {
			return;
		}
		cancelApiCalls();
		
		if (page<=lastPageLoaded) {
			mBookList.clear();
			// Pages up to lastPageLoaded are sliced from mBooksMain. With 10 per page, page 2
			// takes indices 10 to 19 and stops early at the end of the list.
			int pageStart = (page-1)*AppContants.HMI_RESULTS_PER_PAGE;
			for (int i=pageStart; i<pageStart+AppContants.HMI_RESULTS_PER_PAGE; i++) {
				if (i>=mBooksMain.size()) {
					break;
				} 
				mBookList.add(mBooksMain.get(i));
			}
			stopLoadingAnimations();
			mHMIBookListAdapter.setCurrentPage(page);
			mHMIBookListAdapter.notifyDataSetChanged();
			mListView.setAdapter(mHMIBookListAdapter);
			if (page>lastPageLoaded) {
				lastPageLoaded = page;
			}
			setCurrentPage(page);
		} else {
			// Pages beyond lastPageLoaded are fetched. mBookList is only cleared once the response
			// has been parsed, so a failed request keeps the previous page visible.
			showLoadingAnimations();
			APIWaiter aWaiter = new APIWaiter() {

				@Override
				public void executionCompleted(String ref, JSONObject response, boolean cached, String cacheTime) {
					if (!isAdded()) {
						return;
					}
					mLoadingData = false;
					stopLoadingAnimations();
					
					JSONObject mBooks = null;
					try {
						JSONObject data = response.getJSONObject("data");
						mBooks = data.getJSONObject("books");
						mTotalResults = Math.max(data.optInt("totalBooks"), mTotalResults);
						totalBooks = mTotalResults;
						totalPages = totalBooks/AppContants.HMI_RESULTS_PER_PAGE;
						if (totalBooks-(totalPages*AppContants.HMI_RESULTS_PER_PAGE)>0) {
							totalPages++;
						}
					} catch (JSONException e) {
						// A malformed response shows the no-results error and leaves the list and
						// page unchanged.
						HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.no_search_found));
						return;
					}

					if (mBooks == null) {
						mBooks = new JSONObject();
					}
					
					// An empty response with no known total shows the no-results error and
					// navigates back.
					if (mBooks.length() == 0 && mTotalResults<1) { //if still no books
						HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.no_search_found));
						HMIParentActivity.getInstance().back_clicked(null);
						return;
					}
					mBookList.clear();
					Iterator<?> mIterator;
					mIterator = JsonUtils.getSortedIterator(mBooks.keys());
					try {
						while (mIterator.hasNext()) {
							JSONObject j = mBooks.getJSONObject((String) mIterator.next());
							Book b = new Book(j);
							if (!mBooksMain.contains(b)) {
								mBooksMain.add(b);		//Add a book for the first time
								mBookList.add(b);
							} else {
								//Already exists in mainList, so add only if not present in mBookList
								if (!mBookList.contains(b)) {
									mBookList.add(b);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Passes the new page number to the adapter, then updates lastPageLoaded and
					// the navigation controls.
					mHMIBookListAdapter.setCurrentPage(page);
					mHMIBookListAdapter.notifyDataSetChanged();
					mListView.setAdapter(mHMIBookListAdapter);
					if (page>lastPageLoaded) {
						lastPageLoaded = page;
					}
					setCurrentPage(page);
				}

				@Override
				public void executionError(String ref, int error_code) {
					if (!isAdded()) {
						return;
					}
					mLoadingData = false;
					stopLoadingAnimations();
					// Without a parent activity there is nowhere to show the error, so it stops
					// here.
					if (HMIParentActivity.getInstance() == null) {
						return;
					}
					switch(AudiobooksApp.getInstance().getConnectionType()) {
						case 0:
							HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(
							com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
							break;
						default:
							HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(
							com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
					}
				}
				
			};
			final ArrayList<NameValuePair> aPostEntry2 = new ArrayList<NameValuePair>();
			aPostEntry2.add(new BasicNameValuePair("numberOfBooks", ""+AppContants.HMI_RESULTS_PER_PAGE));
			// The offset skips earlier pages. With 10 per page, page 3 sends offset 20.
			aPostEntry2.add(new BasicNameValuePair("offset", ""+((page-1)*AppContants.HMI_RESULTS_PER_PAGE)));
			mLoadingData = true;
			APIRequest.connect(APIRequests.V2_SEARCH)
			.addToUri("/" + mSearchTerm)
			.setIsForAUTO(true)
			.withPostParameters(aPostEntry2)
			.setTTL(3600)
			.setTag("SearchResults")
			.setCacheBehaviour(CacheBehaviour.SOFT_CACHE)
			.fire(aWaiter);
		}
	}
	
	/**
	 * Hides the navigation bar when every result fits on one page. Dims back on page 1 and next on
	 * the last page. The label is built from the page and of strings as "<page> X <of> Y".
	 */
	void setCurrentPage(int page) {
		currentPage = page;
		if (totalBooks<=AppContants.HMI_RESULTS_PER_PAGE) {
			hmi_list_navigation_controls_layout.setVisibility(View.GONE);
		}
		if (currentPage==1) {
			backButton.setAlpha(.5f);
		} else {
			backButton.setAlpha(1.0f);
		}
		if (currentPage==totalPages) {
			nextButton.setAlpha(.5f);
		} else {
			nextButton.setAlpha(1.0f);
		}
		hmi_list_navigation_information.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.page)+" "+currentPage+" "+AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.of)+" "+totalPages);
	}

	/**
	 * Cancels tagged requests and Volley requests tied to this fragment. It also clears
	 * mLoadingData and the spinner, so a cancelled request cannot leave the next button blocked.
	 */
	void cancelApiCalls() {
		APIRequest.cancelRequests("SearchResults");
		APIVolleyRequest.cancel(this);
		mLoadingData = false;
		stopLoadingAnimations();
	}

	/**
	 * Ignores the message. Errors in this class are shown through HMIParentActivity.showError.
	 */
	public void displayError(String msg) {
	}
	
}
