/*
 * Runs a paged book search against the API and lists the results. init takes the term and sort
 * from the fragment arguments, or reuses books passed there, and fires page 1 with the shared
 * waiter. The waiter's executionCompleted appends unseen books to mBookList, refreshes the adapter
 * and advances pageNum through doPagination. Reaching the list footer calls paginate for the next
 * page; the scroll listener is detached while a request is in flight, and comparing pageNum with
 * lastRequestedPage keeps each page requested once. onSaveInstanceState and onCreate carry results
 * across recreation, onResume rebuilds the list from them, and setSearchTerm clears paging state
 * and reruns init.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends AudiobooksFragment {

	String mSearchTerm = "";
	boolean canPaginate = false;
	private boolean showKeyboard = false;
	/**
	 * The next page to fetch: 1 before the first response, then raised by one after each
	 * successful page, so after pages 1 and 2 load it is 3.
	 */
	private int pageNum=1;
	ArrayList<Book> mBookList=null;
	/**
	 * The server's total match count; executionCompleted keeps the largest value seen, so a page
	 * reporting a smaller totalCount does not shrink it.
	 */
	int mTotalResults=0;
	String mAction = "";
	/**
	 * The highest page already requested; paginate does nothing while it is at least pageNum, and
	 * a failed request lowers it to pageNum - 1 so the same page can be asked for again.
	 */
	int lastRequestedPage = 1;
	int mStartingPoint = 0;
	int previousNum = 0;
	ListView mListView;
	com.lanvedex.androidapp.lazylist.BookAdapter adapter;
	AudiobooksApp app;
	private View mView = null;
	private int mPreviousScrollPosition = -1;
	/**
	 * Each instance holds its own callback, created in onCreate and bound to this fragment.
	 */
	private APIWaiter waiter;
	private boolean isSearching = false;
	private boolean hasSearched = false;
	private String mSortParam = "popularity";
	private AnimatorSet spinnerRotationSet;
	/**
	 * The first visible row, saved in onPause and applied once by onResume, which then resets it
	 * to 0.
	 */
	int mPausedSelection = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means recreation; hasSearched is set so onResume rebuilds the list
		// from the restored books instead of waiting for a response.
		if (savedInstanceState != null){
			mBookList = savedInstanceState.getParcelableArrayList("books");
			mSearchTerm = savedInstanceState.getString("searchTerm");
			mAction = savedInstanceState.getString("action");
			mTotalResults = savedInstanceState.getInt("totalResults");
			hasSearched = true;
		}

		waiter = new APIWaiter() {

			// Hides the loading and more-results views, picks a message from the connection state
			// and re-attaches the scroll listener so scrolling can trigger paginate again.
			public void executionError(@NonNull final String requestType, final int errorCode) {
				if(getView()!=null && getActivity()!=null){
					((ParentActivity)getActivity()).hideMoreResults();

					getView().findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);
					TextView txtNoResults = (TextView) getView().findViewById(R.id.txt_no_results);
					// connection type 0 means not connected
					if(AudiobooksApp.getInstance().getConnectionType() == 0){
						txtNoResults.setText(getString(R.string.error_no_results_not_connected));
					}else{
						txtNoResults.setText(getString(R.string.error_search_problem_this_time));
					}
					txtNoResults.setVisibility(View.VISIBLE);
					// Example: page 2 fails while pageNum is 2, so lastRequestedPage becomes 1 and
					// the next paginate call requests page 2 again.
					lastRequestedPage = pageNum - 1;
					mListView.setOnScrollListener(scrollListener);
					ParentActivity.getCurrentInstance().hideSortMode();
				}
			}

			public void executionCompleted(@NonNull final String requestType, @NonNull final JSONObject response,
					final boolean isCached, final String tag) {
				if(getView()!=null && getActivity()!=null){
					hasSearched = true;
					getView().findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);
					stopLoadingImageAnimation();
					getView().findViewById(R.id.txt_invalid_characters).setVisibility(View.GONE);

					((ParentActivity)getActivity()).hideMoreResults();
					AudiobooksApp.getInstance();

					L.e("The response: " + response);
					// Created lazily, so later pages append to the same list the adapter already
					// holds.
					if (mBookList == null) {
						mBookList = new ArrayList<>();
					}
					JSONArray bookArray = null;
					TextView txtNoResults = (TextView) getView().findViewById(R.id.txt_no_results);
					txtNoResults.setText(R.string.no_results_found);
					try {
						JSONObject data = response.getJSONObject("data");
						bookArray = data.optJSONArray("bookArray");
						mTotalResults = Math.max(data.optInt("totalCount"), mTotalResults);
						if(mTotalResults > 0){
							setTitle(getString(R.string.search) + ": " + mSearchTerm);
							ParentActivity.getCurrentInstance().setSortMode("search",mTotalResults);
						}


					} catch (JSONException e) {
						// getJSONObject throws when "data" is missing or not an object; the
						// no-results text shows only if no earlier page reported a total.
						if(mTotalResults < 1){
							txtNoResults.setVisibility(View.VISIBLE);
						}
						L.e("Error parsing json data " + e.toString());
						e.printStackTrace();
					}

					if (bookArray == null) {
						bookArray = new JSONArray();
					}

					// An empty page returns before the scroll listener is re-attached and before
					// doPagination, so pageNum stays put and scrolling requests no further page.
					if (bookArray.length() == 0) {
						if(mTotalResults < 1)
							txtNoResults.setVisibility(View.VISIBLE);
						return;
					}else{
						mListView.setVisibility(View.VISIBLE);
					}
					for (int bookPosition = 0; bookPosition < bookArray.length(); bookPosition++) {

						try {

							JSONObject bookObject = bookArray.getJSONObject(bookPosition);
							Book book = new Book(bookObject, AudiobooksApp.getInstance().getImageBaseUrl());
							L.v("Got this book back: " + book);
							// contains compares with Book.equals, so a book already loaded from an
							// earlier page is not added twice.
							if(!mBookList.contains(book))
								mBookList.add(book);


						} catch (JSONException e) {
							Log.e("com.lanvedex.androidapp", "Error parsing data " + e.toString());
						}
					}

					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The footer row gets id -1 from the list's header/footer wrapper, so
							// clicks on it are ignored.
							if(id > 0){
								Book book = (Book) parent.getAdapter().getItem(position);
								displayBookDetails(book);
								mStartingPoint = position;
								// Opening the details also cancels any search request still in
								// flight.
								cancelRequests();
							}
						}
					});

					// The first response creates the adapter around mBookList; later ones hand it
					// the same list and notify it.
					if (adapter == null) {
						adapter = new com.lanvedex.androidapp.lazylist.BookAdapter(getActivity(), mBookList, getActivity());
						mListView.setAdapter(adapter);
					} else {
						adapter.setListItem(mBookList);
						adapter.notifyDataSetChanged();
					}

					mListView.setOnScrollListener(scrollListener);

					isSearching = false;
					// pageNum is raised only here, after the books are added, so the next paginate
					// call asks for the following page; doPagination also stores the total and the
					// action path.
					doPagination(mTotalResults, increaseAndGetPageNum(), "search/" + mSearchTerm);

				}
			}

		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_search, container, false);
		init(mView);
		return mView;
	}


	private void init(View view){

		mListView = (ListView) view.findViewById(R.id.list);
		// A 200-pixel blank footer pads the end of the list and makes getCount at least 1, which
		// paginate and the check below account for.
		TextView txtView = new TextView(mListView.getContext());
		txtView.setHeight(200);
		mListView.addFooterView(txtView);

		Bundle bundle = getArguments();

		mView = view;



		if(bundle != null){
			// The keys match those written by newInstance and setSearchTerm; the term is trimmed,
			// so a blank term falls through to the error toast.
			mSearchTerm = bundle.getString("Search Term", "").trim();
			mSortParam = bundle.getString("Sort", "popularity").trim();
			L.v("Sort PAram: " + mSortParam);
			ArrayList<Book> mts = (ArrayList<Book>)bundle.getParcelableArrayList("books");
			// Books passed in the arguments are shown directly, without a request.
			if(mts != null){
				mBookList = bundle.getParcelableArrayList("books");
				mAction = bundle.getString("action");
				mTotalResults = bundle.getInt("totalResults");
				adapter = new com.lanvedex.androidapp.lazylist.BookAdapter(getActivity(), mBookList,getActivity());
				adapter.setListItem(mBookList);
				adapter.notifyDataSetChanged();

				mListView.setAdapter(adapter);
			}else if (!mSearchTerm.equals("")){
				ArrayList<NameValuePair> options = new ArrayList<>();
				options.add(new BasicNameValuePair("limit", "" + AppConstants.RESULTS_PER_PAGE));
				options.add(new BasicNameValuePair("page", "" + 1));
				options.add(new BasicNameValuePair("sort", mSortParam));

				ParentActivity.getCurrentInstance().setSearchTerm(mSearchTerm);

				try {
					// A list that already has rows besides the footer does not trigger a
					// new search.
					if (mListView.getCount() <= mListView.getFooterViewsCount()) {
						// Tagged "search" so cancelRequests can drop it; only this first-page
						// request sets a TTL of 3600 and SOFT_CACHE, while pagination requests set
						// neither.
						APIRequest.connect(APIRequests.SEARCH, mSearchTerm).withPostParameters(options)
								.setTTL(3600).setTag("search").setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
								.showSpinner(getAudiobooksActivity()).fire(waiter);
						// The listener stays detached until the waiter reports success or failure,
						// so scrolling during the request cannot start paginate.
						mListView.setOnScrollListener(null);
						isSearching = true;
						animateLoadingImage(view);
					} else {
						L.debugToast("no point in re-searching");
					}
				} catch (final Exception e) {
					// Any exception while building or firing the request is shown as the
					// invalid-characters message, and the loading layout is hidden.
					e.printStackTrace();
					view.findViewById(R.id.txt_invalid_characters).setVisibility(View.VISIBLE);
					view.findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);
				}
			}else{
				L.errorToast(getString(R.string.error_search_processing));
			}
		} else {
			L.errorToast(getString(R.string.error_search_processing));
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_sort_actionprovider, menu);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys match the ones onCreate reads back.
		savedInstanceState.putString("searchTerm", mSearchTerm);
		savedInstanceState.putParcelableArrayList("books", mBookList);
		savedInstanceState.putString("action", mAction);
		savedInstanceState.putInt("totalResults", mTotalResults);

	}

	@Override
	public void onPause() {
		super.onPause();

		mPausedSelection = mListView.getFirstVisiblePosition();
	}

	@Override
	public void onResume(){
		super.onResume();
		ParentActivity.getCurrentInstance().displayWhiteBackgroundImage();
		setTitle(getString(R.string.search) + ": " + mSearchTerm);
		if(mTotalResults > 0){
			ParentActivity.getCurrentInstance().setSearchTerm(mSearchTerm);
			ParentActivity.getCurrentInstance().setSortMode("search",mTotalResults);
		}
		// Before the first response hasSearched is false, so the spinner and empty list from init
		// are left as they are.
		if(hasSearched){
			stopLoadingImageAnimation();

			if(mBookList!=null){
				if(mBookList.size() > 0){
					L.v("Search reused");
					// Each resume builds a fresh adapter around the kept mBookList and re-attaches
					// the scroll listener.
					adapter = new com.lanvedex.androidapp.lazylist.BookAdapter(getActivity(), mBookList,getActivity());
					adapter.notifyDataSetChanged();
					mListView.setAdapter(adapter);
					mListView.setVisibility(mListView.VISIBLE);
					mListView.setOnScrollListener(scrollListener);
					if(mPausedSelection > 0){
						mListView.setSelectionFromTop(mPausedSelection,0);
						mPausedSelection = 0;
					}
				}else{
					L.v("Search not reused");
					// A finished search that returned nothing shows the no-results text again.
					TextView txtNoResults = (TextView) getView().findViewById(R.id.txt_no_results);
					txtNoResults.setText(R.string.no_results_found);
					txtNoResults.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void handleIntent(Intent intent) {
		Intent.ACTION_SEARCH.equals(intent.getAction());
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) 
		{
			// Fires once the final row, the footer, is on screen: with 20 books plus the footer,
			// count is 21, and last position 20 > 19 calls paginate.
			int lastPosition = listView.getLastVisiblePosition();
			if (lastPosition > (listView.getCount()-2)) 
				paginate();
		}
	};

	/**
	 * Returns the previous flag and then sets it, so the first call gives false and every later
	 * call gives true.
	 */
	public boolean showKeyboard(){
		boolean keyboard = showKeyboard;
		showKeyboard = true;
		return keyboard;
	}


	protected int increaseAndGetPageNum(){
		return ++pageNum;
	}

	/**
	 * canPaginate is true only while the server total exceeds the list's row count, which includes
	 * the footer.
	 */
	protected void doPagination(int totalCount, int pageNum, String action)
	{
		int currentCount = mListView.getCount();
		mTotalResults = totalCount;
		this.pageNum = pageNum;
		mAction = action;
		if (totalCount > currentCount)
			canPaginate = true;
		else
			canPaginate = false;
	}

	public View getView(){
		// Falls back to the view kept from onCreateView or init when the fragment has none
		// attached, so init and the callbacks can still reach it.
		return super.getView()!=null ? super.getView() : mView;
	}

	/**
	 * From ParentActivity, this fragment's host, the term is searched there with popularity sort;
	 * from any other context ParentActivity is started, with the term and sort as extras that it
	 * does not read.
	 */
	public static void launchSearch(Context context, String searchTerm, boolean newTask) {
		if (context instanceof ParentActivity) {
			((ParentActivity) context).performSearch(searchTerm, "popularity");
			return;
		}
		Intent intent = new Intent(context, ParentActivity.class);
		intent.putExtra("Search Term", searchTerm);
		intent.putExtra("Sort", "popularity");
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void paginate()
	{
		// After page N is requested, and until its response raises pageNum past N, repeated scroll
		// events stop here.
		if (lastRequestedPage >= pageNum) {
			return;
		}
		// Requests only while the loaded rows (count minus footers) are fewer than the total and
		// the list has at least one row.
		if
		(mListView.getCount() - mListView.getFooterViewsCount() < mTotalResults && mListView.getCount() != 0) {
			previousNum = mListView.getCount();
			// The number shown is the remaining books, capped at RESULTS_PER_PAGE: with 45 total
			// and 40 books plus the footer, 45 - 41 + 1 = 5.
			if (mListView.getCount() < mTotalResults){
				((ParentActivity) getActivity()).displayMoreResults(Math.min(AppConstants.RESULTS_PER_PAGE, mTotalResults - mListView.getCount()+1));
			}
			// Recorded before firing, so scroll events that arrive during the request return at
			// the guard above.
			lastRequestedPage = pageNum;
			L.v("Search page: " + pageNum);
			final ArrayList<NameValuePair> options = new ArrayList<>();
			options.add(new BasicNameValuePair("limit", "" + AppConstants.RESULTS_PER_PAGE));
			options.add(new BasicNameValuePair("page", "" + pageNum));
			options.add(new BasicNameValuePair("sort", mSortParam));

			APIRequest.connect(APIRequests.SEARCH, mSearchTerm).withPostParameters(options).setTag("search")
					.showSpinner(getAudiobooksActivity()).fire(waiter);
			mListView.setOnScrollListener(null);
			isSearching = true;
		}
	}

	public static SearchFragment newInstance(String searchTerm, String sort){
		SearchFragment searchFragment = new SearchFragment();

		Bundle bundle = new Bundle();
		bundle.putString("Search Term", searchTerm);
		bundle.putString("Sort", sort);
		searchFragment.setArguments(bundle);

		return searchFragment;
	}

	@Override
	public void animateLoadingImage(View view){
		if(view == null){
			return;
		}
		ImageView rotaionalSpinner = (ImageView) view.findViewById(R.id.rotational_spinner);

		rotaionalSpinner.setImageResource(AudiobooksApp.CURRENT_BRAND.bigSpinnerImage);

		// The set is kept so stopLoadingImageAnimation can end it.
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);

		spinnerRotationSet.setTarget(rotaionalSpinner);
		spinnerRotationSet.start();
	}

	@Override
	public void stopLoadingImageAnimation(){
		// Without a view, it returns before ending the animator.
		if(getView() == null)return;
		if(spinnerRotationSet != null)
			spinnerRotationSet.end();
		getView().findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);
	}

	public void setSearchTerm(String searchTerm){

		mSearchTerm = searchTerm;
		// The term goes into the arguments because init reads it from there; with no arguments,
		// init shows the processing error.
		if (getArguments() != null) {
			getArguments().putString("Search Term", searchTerm);
		}
		mBookList = null;
		mTotalResults = 0;
		// Paging state returns to its initial values, so the new search starts at page 1 with a
		// fresh list and adapter.
		pageNum = 1;
		lastRequestedPage = 1;
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mListView = null;
		adapter = null;
		// init runs again on the current view and requests page 1 for the new term when the list
		// shows no rows.
		init(getView());
	}


	/**
	 * Maps the sort labels to the values sent as the "sort" parameter; a new map is built on each
	 * call.
	 */
	public static HashMap<String, String> getSortParameters(){
		HashMap<String, String> sortParams = new HashMap<>();
		sortParams.put("Popularity","popularity");
		sortParams.put("Rating","rating");
		sortParams.put("Books [a-z]","books_asc");
		sortParams.put("Books [z-a]","books_desc");
		sortParams.put("Publication Date","publication");
		sortParams.put("Recently Added","recently_added");
		sortParams.put("Bestselling","best_selling");
		return sortParams;

	}

	@Override
	public void onDetach() {
		super.onDetach();
		cancelRequests();
	}

	public void cancelRequests(){
		APIRequest.cancelRequests("search");
		// Also turns off the host's indeterminate progress indicator.
		ParentActivity.getCurrentInstance().addProgressBarIndetermineStatus(false);
	}

}
