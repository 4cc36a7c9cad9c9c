package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.model.Book;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing one genre's books; the first page is requested on activity creation and later
 * pages are appended as the list scrolls near its end.
 */
public class BookResultsFragment extends AudiobooksFragment implements Waiter {
	ListView listView;
	com.lanvedex.androidapp.lazylist.BookAdapter adapter;
	int pageNum = 0;
	int genreId = 1;
	ArrayList<Book> bookList = null;
	
	boolean canPaginate = false;
	int totalCount = 0;
	String action = "";
	/**
	 * Starts at 1 so paginate() stays idle until a response has advanced pageNum past the first
	 * page.
	 */
	int lastRequestedPage = 1; //the last page requested for paginate
	int previousNum = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		if (args != null) {
			genreId = args.getInt("genreId");
			action = args.getString("action", "");
		}

		// A negative genre id is used by its absolute value, so -5 and 5 request the same genre
		// list.
		if (genreId < 0) {
			genreId = genreId * -1;
		}

		// Without an action from newInstance, the list is the genre's own list.
		if (action.length() == 0) {
			action = "/mobile/genreList/" + genreId;
		}
	}

	public int increaseAndGetPageNum() {
		return ++pageNum;
	}

	public int getPageNum() {
		return pageNum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.book_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This calls super.onCreate rather than super.onActivityCreated, so the base onCreate runs
		// a second time here.
		super.onCreate(savedInstanceState);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		listView = (ListView) getView().findViewById(R.id.list);
		// A recreated view starts the list again from the first page.
		adapter = null;
		bookList = null;
		pageNum = 0;
		lastRequestedPage = 1;

		NetworkBridge nb = new NetworkBridge();
		ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("limit", ""
				+ AppConstants.RESULTS_PER_PAGE));
		// Moves pageNum from 0 to 1 before the first request; each completed response then
		// advances it once more.
		nvp.add(new BasicNameValuePair("page", "" + increaseAndGetPageNum()));

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastVisibleItem = listView.getLastVisiblePosition();
				// Fires once the last visible row is the final row, e.g. with 20 rows when
				// position 19 is shown; paginate() blocks repeat requests.
				if (lastVisibleItem > listView.getCount() - 2)
					paginate();
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		// The 3600 argument applies only to this first-page request; paginate() uses the overload
		// without it.
		nb.doJSONObjectRequest(action, nvp, false, this, 3600);
	}

	/**
	 * The title and the action, the request path of the list (for example
	 * "/mobile/genreList/1000011"), are stored in the arguments; nvp and bookList are not kept, as
	 * the list is always requested afresh from its first page.
	 */
	public static BookResultsFragment newInstance(String fragmentTitle,
			String action, ArrayList<NameValuePair> nvp, ArrayList<Book> bookList) {
		BookResultsFragment fragment = new BookResultsFragment();
		// Bundle is basically a key value store for the fragment to
		// save/restore its member variables
		Bundle args = new Bundle();
		args.putString("title", fragmentTitle); // put any member variable value
												// in bundle
		args.putString("action", action);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores the pagination state for the list and enables pagination
	 * when more items are available than currently shown.
	 * @param waiter Object implementing the waiter interface
	 * @param listCount The number of items currently in the list
	 * @param totalCount The total number of items in the requested list
	 * @param curPageNum The page number to request next
	 * @param rootAction The request path used for further pages
	 */
	public void doPagination(Waiter waiter, int listCount, int totalCount,
			int curPageNum, String rootAction) {
		// The stored action becomes the request path for every later page in paginate().
		this.totalCount = totalCount;
		this.pageNum = curPageNum;
		this.action = rootAction;
		// canPaginate is only ever set to true here and is never cleared or read in this class.
		if(totalCount > listCount) {
			canPaginate = true;
		}
	}
	
	@Override
	public void executionError(String action, int errorCode) {
		if (getActivity() == null || getView() == null) {
			return;
		}
		getView().findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
		// Allow the failed page to be requested again on the next scroll.
		lastRequestedPage = pageNum - 1;
		L.errorToast(AudiobooksApp.getStringFromIdentifier("error_server_problem"));
	}

	@Override
	public void executionCompleted(String action, JSONObject jsonDataObj) {
		Activity activity = getActivity();
		// make sure that we're actually attached to an activity
		if (activity == null || this.getView() == null) {
			return;
		}
		
		View mainLayout = getView().findViewById(R.id.main_layout);
		mainLayout.setVisibility(View.VISIBLE);
		View list = getView().findViewById(R.id.list);
		list.setVisibility(View.VISIBLE);
		
		JSONArray books = null;
		String imageURL = "";
		AudiobooksApp app = (AudiobooksApp) activity.getApplication();

		// If any JSON read fails, totalCount stays 0, which stops further pagination.
		int totalCount = 0;
		if(bookList == null) {
			bookList = new ArrayList<Book>();
		}
		try {
			books = jsonDataObj.getJSONArray("data");
			imageURL = jsonDataObj.getString("imageBaseURL");
			app.setImageBaseUrl(imageURL);
			totalCount = jsonDataObj.getInt("totalCount");
		} catch (JSONException e) {
			L.e("Error parsing json data " + e.getMessage());
			L.errorToast(AudiobooksApp.getStringFromIdentifier("error_server_problem"));
		}
		
		// Books from every page accumulate in the same list; a row that fails to parse is skipped
		// alone.
		for (int k = 0; books != null && k < books.length(); k++) {
			JSONObject b;
			try {
				b = books.getJSONObject(k);
				Book book = new Book(b, imageURL);
				bookList.add(book);
			} catch (JSONException e) {
				L.e("Error parsing data " + e.getMessage());
			}
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Book bookItem = (Book) parent.getAdapter().getItem(position);
				displayBookDetails(bookItem);
			}
		});
		// The adapter is created once around bookList, so later pages need only a change
		// notification because they are added to that same list.
		if (this.adapter == null) {
			adapter = new com.lanvedex.androidapp.lazylist.BookAdapter(
					activity, bookList, activity);
			listView.setAdapter(adapter);
		}
		else adapter.notifyDataSetChanged();
		
		// The next page number is reserved here, so pageNum passes lastRequestedPage and allows
		// one more request, e.g. page 2 arrives, pageNum becomes 3, lastRequestedPage is 2.
		doPagination(this, listView.getCount(), totalCount, increaseAndGetPageNum(), this.action);
	}
	
	public void paginate() {
		// Requests at most once per page: lastRequestedPage catches up with pageNum until the next
		// response raises pageNum again.
		if(lastRequestedPage < this.pageNum && listView.getCount() < totalCount) {
			int currentNum = listView.getCount();
			previousNum = currentNum;
			if (currentNum < totalCount) {
				L.quickToast(AudiobooksApp
						.getStringFromIdentifier("loading_next_part_1")
						+ Math.min(AppConstants.RESULTS_PER_PAGE,
								totalCount - currentNum)
						+ AudiobooksApp
								.getStringFromIdentifier("loading_next_part_2"));
			}
			lastRequestedPage = pageNum;
			NetworkBridge nb = new NetworkBridge();
			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("limit", ""
					+ AppConstants.RESULTS_PER_PAGE));
			nvp.add(new BasicNameValuePair("page", "" + pageNum));
			nb.doJSONObjectRequest(action, nvp, false, this);
		}
	}

}
