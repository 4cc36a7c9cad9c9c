/*
 * Shows a scrolling list of books for a genre or a server action path and loads further pages as
 * the user nears the end. onCreate picks the action and title from a saved or argument bundle.
 * init binds the list, reuses any books supplied in the arguments and sends the first JSON
 * request. executionCompleted appends the returned books, updates the result total and advances
 * the page number. Scroll listeners call paginate near the bottom, which requests the current page
 * unless a request is pending or everything is loaded. isSearching, mPageNum and mTotalCount are
 * shared across these methods, and executionError only clears the pending flag and reports the
 * failure.
 */
package com.lanvedex.androidapp;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants.MenuType;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassicBrowseBooksFragment extends AudiobooksFragment implements Waiter {

	private com.lanvedex.androidapp.lazylist.BookAdapter mBookAdapter;
	/**
	 * Next page to request; it starts at 0 and is advanced only by executionCompleted, so pages go
	 * 0, 1, 2 as each response arrives.
	 */
	private int mPageNum = 0;
	private int mGenreId = 0;
	private ArrayList<Book> mBookList = null;
	private ListView mListView;
	
	/**
	 * Total results reported by the server, or the loaded count when the server reports none; 0
	 * means unknown and disables the all-loaded stop in paginate.
	 */
	private int mTotalCount = 0;
	private String mAction = "";
	/**
	 * Records the page number that the most recent paginate call requested.
	 */
	private int mLastRequestedPage = 0;
	private View mView = null;
	private boolean hasSearched = false;
	
	private String mTitle = "Browse Books";
	private String mSubTitle = "";
	/**
	 * True while a request is in flight; it is set before each request and cleared by both
	 * completion callbacks, so scrolling cannot start a second one.
	 */
	private boolean isSearching = false;
	
	private AnimatorSet spinnerRotationSet;
	private int mStartingPoint = 0;
	
	/**
	 * Counts consecutive responses that added no new book and is reset to 0 whenever one does.
	 */
	private int noResultsCounter = 0;
	
	private int mPausedSelection = 0;
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// A saved state bundle takes precedence; the arguments are read only on first creation.
		if (bundle == null) {
			bundle = getArguments();
		}
		menuType = MenuType.BROWSE;
		
		this.menuType = MenuType.BROWSE;
		
		mTitle = getString(R.string.title_browse_books);
		
		if (bundle != null) {
			mAction = bundle.getString("action");
			
			if (bundle.getString("title") != null) {
				mTitle = bundle.getString("title", this.getString(R.string.title_browse_books));
			}
			// Default for search, you can pass an action OR a genreId
			if (mAction == null) {
				// Without an action, the genre id is turned into a request path: genreId -12
				// becomes 12 and the action /mobile/genreList/12, while a missing key reads as 0.
				mGenreId = bundle.getInt("genreId");
				
				// For whatever reason, it can be a negative genre Id
				if (mGenreId < 0) {
					mGenreId *= -1;
				}
				mAction =  "/mobile/genreList/" + mGenreId;
				
				// When the genre is known, its name becomes the title and its parent's name, if
				// any, becomes the subtitle.
				Genre genre = Genre.getGenreAtId(mGenreId, false, false);
				
				if (genre != null) {
					Genre parentGenre = Genre.getGenreAtId(genre.getParentGenreId(), false, false);
					mTitle = genre.getName();
					mSubTitle = parentGenre != null ? parentGenre.getName() : "";
				}
			}
		} else {
			L.e("No bundle passed to ClassicBrowseBooksFragment");
		}
		setTitle(mTitle, mSubTitle);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		mPausedSelection = mListView.getFirstVisiblePosition();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// On return with results already loaded, the spinner is hidden, a fresh adapter is bound
		// to the kept list, and the scroll position saved in onPause is restored.
		if (hasSearched && mListView != null) {
			getView().findViewById(R.id.rotational_spinner).setVisibility(View.GONE);
			
			setTitle(mTitle);
			
			// Only if we have results
			if (mListView.getCount() > 0 || mBookList.size() > 0) {
				mBookAdapter = new com.lanvedex.androidapp.lazylist.BookAdapter(getActivity(), mBookList, getActivity());
				mListView.setAdapter(mBookAdapter);
				mListView.setVisibility(View.VISIBLE);
				
				if (mPausedSelection > 0) {
					mListView.setSelectionFromTop(mPausedSelection, 0);
					mPausedSelection = 0;
				}
			}
		}
		
		ParentActivity.getInstance().setTitle(mTitle);
		setTitle(mTitle, mSubTitle);
	}
	
	/**
	 * Keep the loaded books and the search state
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Uses the same keys that newInstance writes; onCreate reads action back from this bundle
		// when it is passed in.
		bundle.putParcelableArrayList("books", mBookList);
		bundle.putString("action", mAction);
		bundle.putInt("totalResults", mTotalCount);
		bundle.putInt("startingPoint", mStartingPoint);
	}
	
	public int increaseAndGetPageNum() {
		mPageNum++;
		return mPageNum;
	}
	
	public int getPageNum() {
		return mPageNum;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.book_list, container, false);
		init(mView);
		
		return mView;
	}

	// Actually initiate the query after it is finished loading.
	private void init(final View view) {
		ParentActivity.getInstance().displayWhiteBackgroundImage();
		
		Bundle bundle = getArguments();
		mListView = (ListView) view.findViewById(R.id.list);
		
		// A blank 200-pixel footer row is included in getCount, so paginate subtracts
		// getFooterViewsCount when comparing with mTotalCount.
		TextView txtView = new TextView(mListView.getContext());
		txtView.setHeight(200);
		mListView.addFooterView(txtView);
		
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                                int position, long  id) {
	        	// The wrapping list adapter reports id -1 for the footer row, so only positive ids
	        	// open book details; the clicked position is kept in mStartingPoint.
	        	if (id > 0) {
		            final Book book = (Book) parent.getAdapter().getItem(position);
		            displayBookDetails(book);
		            mStartingPoint = position;
	        	}
	        }
	    });

		// Books passed in the arguments are shown at once, with the spinner stopped, before the
		// next page is requested through paginate.
		if (bundle.<Book>getParcelableArrayList("books") != null) {
			stopLoadingImageAnimation();
			mBookList = bundle.getParcelableArrayList("books");
			mAction = bundle.getString("action");
			
			mStartingPoint = bundle.getInt("startingPoint", 0);
			
			mTotalCount = bundle.getInt("totalResults");
			
			mBookAdapter = new com.lanvedex.androidapp.lazylist.BookAdapter(getActivity(), mBookList, getActivity());
			view.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
			
			mListView.setAdapter(mBookAdapter);
			mListView.setVisibility(View.VISIBLE);
			mBookAdapter.notifyDataSetChanged();
			
			hasSearched = true;
			setTitle(mTitle);
			
			paginate();
		}
		
		animateLoadingImage(view);
		mView = view;
		
		NetworkBridge nb = new NetworkBridge();
		ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
		
		// The first request uses the current page, 0 on a fresh fragment, and is the only one sent
		// with the extra 60 * 60 argument.
		options.add(new BasicNameValuePair("limit", AppConstants.RESULTS_PER_PAGE + ""));
		options.add(new BasicNameValuePair("page", mPageNum + ""));
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// If we have less than X total elements, and we are at the end
			// we try to load more
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// Pagination
				if (mListView.getLastVisiblePosition() > mListView.getCount() - 2) {
					if (!isSearching) {
						paginate();
					}
				}
			}
		});
		
		ParentActivity.getInstance().setTitle(mTitle);
		
		// An empty or blank action sends nothing, and isSearching stays false.
		if (mAction != null && !mAction.trim().equals("")) {
			L.d("The action: " + mAction);
			if (!mAction.trim().equals("")) {
				nb.doJSONObjectRequest(mAction, options, false, this, 60 * 60);
				isSearching = true;
			}
		}
	}

	public void executionCompleted(String requestType, JSONObject response) {
		String msg = "";
		String imageBaseUrl = "";
		hasSearched = true;
		
		final Activity activity = this.getActivity();
		if (activity == null || this.getView() == null) {
			return;
		}
		
		this.loadingComplete(true);
		
		final AudiobooksApp app = (AudiobooksApp) activity.getApplication();
		
        JSONArray data = null;
        
		if (mBookList == null) {
			mBookList = new ArrayList<Book>();
		}
		
		final int previousCount = mBookList.size();
		
    	int totalBookCount = 0;
        
		// A parse failure leaves data null, so no books are added, but the totals and pagination
		// below still run.
		try {
			data = response.getJSONArray("data");
			imageBaseUrl = response.getString("imageBaseURL");
			app.setImageBaseUrl(imageBaseUrl);
			
			// When we load a list directly - ignore this
			if (response.optInt("totalCount") > 0) {
				totalBookCount = response.optInt("totalCount");
			}
		} catch (JSONException e1) {
			msg = "Error parsing json data " + e1.getMessage();

			L.e(msg);
			loadingComplete(false);
			L.errorToast(this.getString(R.string.error_server_problem));
		}
		
		for (int j = 0; data != null && j < data.length(); j++) {
			try {
            	JSONObject bookObject = data.getJSONObject(j);
				Book book = new Book(bookObject, imageBaseUrl);
				
				// Duplicates are skipped according to Book equality, so overlapping pages do not
				// repeat rows.
				if (!mBookList.contains(book)) {
					mBookList.add(book);
				}
			} catch (JSONException e) {
				msg = "Error parsing data " + e.getMessage();

				L.e(msg);
			}
		}
		
		// Without a server total, the loaded count is used instead: 25 books loaded gives a
		// subtitle of 25 followed by the results_found text.
		if (totalBookCount == 0) {
			totalBookCount = mBookList.size();
		}
			
		if (totalBookCount > 0) {
			setTitle(mTitle, totalBookCount + this.getString(R.string.results_found));
		}
		
		// Replaces the listener set in init; this one calls paginate directly, which checks
		// isSearching itself.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// If we have less than X total elements, and we are at the end
			// we try to load more
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				if (mListView.getLastVisiblePosition() > mListView.getCount() - 2) {
					paginate();
				}
			}
		});
		
		// The first response creates and binds the adapter; later ones only notify it, because the
		// same list is appended to.
		if (mBookAdapter == null) {
			mBookAdapter = new com.lanvedex.androidapp.lazylist.BookAdapter(activity, mBookList, activity);
			
			mListView.setAdapter(mBookAdapter);
		} else {
			mBookAdapter.notifyDataSetChanged();
		}
		
		// Half a second after the update, a starting point above 1 is cleared back to 0.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mStartingPoint > 1) {
					mStartingPoint = 0;
				}
			}
		}, 500);
		
		isSearching = false;
		
		// A response that left the list no longer than before, such as an empty last page, counts
		// toward noResultsCounter.
		if (previousCount >= mBookList.size()) {
			noResultsCounter = noResultsCounter + 1;
		} else {
			noResultsCounter = 0;
		}
			
		// getCount() - 1 drops the footer row, and increaseAndGetPageNum advances the page so the
		// next paginate asks for the following one.
		this.doPagination(this, mListView.getCount() - 1, totalBookCount, increaseAndGetPageNum(), mAction);
	}
	
	@Override
	public void executionError(String requestType, int status) {
		isSearching = false;
		loadingComplete(false);
		return;
	}
	
	private void loadingComplete(boolean success) {
		if (this.getView() == null || this.getActivity() == null) {
			return;
		}
		
		((ParentActivity) this.getActivity()).hideMoreResults();
		
		if (success) {
			this.getView().findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
			this.getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
			
			this.stopLoadingImageAnimation();
		} else {
			// Loading failed - tell the user why
			String msg = this.getString(R.string.error_retreiving_books);
			if (AudiobooksApp.getInstance().getConnectionType() == 0) {
				msg = AudiobooksApp.getStringFromIdentifier("no_connection_layout");
			}
				
			// With rows on screen the error appears as a toast; otherwise it fills the inline
			// error view and the refresh menu is offered.
			if (mListView.getCount() > 0) {
				L.toast(msg);
			} else {
				TextView txtError = (TextView) this.getView().findViewById(R.id.txt_error);
				txtError.setVisibility(View.VISIBLE);
				txtError.setText(msg);
				((ParentActivity) this.getAudiobooksActivity()).displayRefreshMenu();
				
			}
		}
	}
	
	/**
	 * Load more results when gotten to the end
	 */
	public void paginate() {
		// Stops while a request is pending or once all results are loaded: 40 loaded plus one
		// footer against mTotalCount 40 gives 40 >= 40.
		if (mLastRequestedPage > mPageNum || isSearching || (mListView.getCount() - mListView.getFooterViewsCount() >= mTotalCount && mTotalCount > 0)) {
			return;
		}
		isSearching = true;

		int currentNum = mListView.getCount();

		// The more-results hint shows the remaining count: mTotalCount 45 with 41 rows including
		// the footer gives 45 - 41 + 1 = 5, capped at RESULTS_PER_PAGE.
		if (currentNum < mTotalCount) {
			((ParentActivity)this.getActivity()).displayMoreResults(Math.min(AppConstants.RESULTS_PER_PAGE, mTotalCount - currentNum + 1), false);
		}
		
		mLastRequestedPage = mPageNum;

		NetworkBridge nb = new NetworkBridge();
		
		ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
		
		options.add(new BasicNameValuePair("limit", AppConstants.RESULTS_PER_PAGE + ""));
		options.add(new BasicNameValuePair("page", mPageNum + ""));
		L.d("The action2: " + mAction + ":" + mTitle);
		if (mAction != null && !mAction.trim().equals("")) {
			nb.doJSONObjectRequest(mAction, options, false, this);
		}
	}

	/**
	 * Stores the total result count and the action used for further pages
	 */
	public void doPagination(Waiter waiter, int currentCount, int totalCount, int pageNum, String action) {
		this.mTotalCount = totalCount;
		this.mAction = action;
	}
	
	public void animateLoadingImage(View view) {
		if (view != null) {
			ImageView rotaionalSpinner = (ImageView) view.findViewById(R.id.rotational_spinner);
			rotaionalSpinner.setImageResource(AudiobooksApp.CURRENT_BRAND.bigSpinnerImage);
			
			spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
			spinnerRotationSet.setTarget(rotaionalSpinner);
			spinnerRotationSet.start();
		}
	}
	
	@Override
	public void stopLoadingImageAnimation() {
		if (this.getView() != null) {
			if (spinnerRotationSet != null) {
				spinnerRotationSet.end();	
			}
			this.getView().findViewById(R.id.rotational_spinner).animate().alpha(0.0f).start();
		}
	}
	
	@Override
    public View getView() {
    	// Caches the last non-null root view and keeps returning it after the fragment's own view
    	// is gone.
    	if (super.getView() != null) {
    		mView = super.getView();
    	}
        return mView;
    }
	
	/**
	 * Carries only books and a title; with no action key, onCreate builds a genre path from the
	 * absent genreId, which reads as 0.
	 */
	public static AudiobooksFragment newInstance(String title, ArrayList<Book> books) {
		ClassicBrowseBooksFragment f = new ClassicBrowseBooksFragment();
		Bundle args = new Bundle();
		
		args.putParcelableArrayList("books", books);
		args.putString("title", title);
        f.setArguments(args);
        
        return f;
	}
	
    public static ClassicBrowseBooksFragment newInstance(String title, int genreId) {
		ClassicBrowseBooksFragment f = new ClassicBrowseBooksFragment();
		Bundle args = new Bundle();
		
		args.putInt("genreId", genreId);
		args.putString("title", title);
        f.setArguments(args);
        
        return f;
	}
    
    public static ClassicBrowseBooksFragment newInstance(String title, String action) {
		return newInstance(title, action, 0, null);
	}
	
	/**
	 * The books list is added only when non-null, so init takes the ready-made list path only for
	 * callers that supply books.
	 */
	public static ClassicBrowseBooksFragment newInstance(String title, String action, int startingPoint, ArrayList<Book> books) {
		ClassicBrowseBooksFragment f = new ClassicBrowseBooksFragment();
		Bundle args = new Bundle();

		args.putString("action", action);
		args.putString("title", title);
		args.putInt("startingPoint", startingPoint);
		
		if (books != null) {
			args.putParcelableArrayList("books", books);
		}
		
        f.setArguments(args);
        
        return f;
	}
}
