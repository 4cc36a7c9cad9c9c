/*
 * Shows one category's books as numbered pages, with next and back buttons, press-and-hold scroll
 * arrows and a hand-drawn scroll thumb. onCreate reads the action and title, onCreateView inflates
 * the layout and wires it up in init, and each onResume calls loadList. loadList either restores
 * the list that onPause stashed in the arguments Bundle or fetches page 1 through doAction.
 * mBooksMain gathers every fetched book in page order, while mBooks holds only the page on screen.
 * loadPage takes pages it has already fetched from mBooksMain and requests later pages by offset.
 * Every request carries the "BookList" tag, so cancelApiCalls can drop it.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.adapters.HMIBookListAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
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

@SuppressLint("ValidFragment")
public class HMIBookListFragment extends HMIAudiobooksFragment {
	int mTTL = 0;
	private View mView = null;
	private ListView mListView = null;
	private int mAction = 0;
	private String mTitle=null;

	/**
	 * The page now shown. It is handed to each new adapter and is refilled in place by loadPage,
	 * so it must stay the same object the adapter got.
	 */
	ArrayList<Book> mBooks = new ArrayList<Book>();
	/**
	 * Books in fetch order, with duplicates (by Book.equals) skipped. loadPage slices it by page
	 * number, so position i must belong to page i / HMI_RESULTS_PER_PAGE + 1.
	 */
	ArrayList<Book> mBooksMain = new ArrayList<Book>();

	/**
	 * 1-based page on screen. lastPageLoaded is the highest page fetched so far.
	 */
	private int currentPage=1;
	private int lastPageLoaded=1;
	TextView hmi_list_navigation_information;

	private AnimatorSet spinnerRotationSet;
	private int totalPages;
	private int totalBooks;
	private Button nextButton;
	private Button backButton;

	HMIBookListAdapter mHMIBookListAdapter=null;
	/**
	 * Set once the first list is shown. Until then loadPage does nothing.
	 */
	private boolean initialized=false;
	/**
	 * True while a request is in flight. Only the next button checks it.
	 */
	private boolean mLoadingData=false;
	private ImageView scroll_up;
	private ImageView scroll_down;
	/**
	 * Pixels per smoothScrollBy step, and that step's duration in milliseconds, used by
	 * startScrolling.
	 */
	private int mScrollSpeed=20;
	private int mScrollDuration=1;
	Timer scrollTimer;
	private int rowHeight;

	public HMIBookListFragment() { }

	/** 
	 * 
	 * @param action Value appended to the path of the book list request
	 * @param title Title shown for the list
	 * @return A new list of books
	 */
	public static HMIBookListFragment newInstance(int action, String title) {
		// onPause later writes the list state into this same arguments Bundle, so it carries both
		// the creation values and the resume state.
		HMIBookListFragment fragment = new HMIBookListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("action",action);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView =  inflater.inflate(R.layout.hmi_book_list, container, false);
		init(mView);
		return mView;

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no saved state, action and title come from the arguments set by newInstance.
		if(savedInstanceState==null)
		{
			savedInstanceState=getArguments();
		}
		if (savedInstanceState != null) {
			mAction = savedInstanceState.getInt("action");
			mTitle = savedInstanceState.getString("title");
		}

	}

	void init(View v)
	{
		mListView = (ListView) v.findViewById(R.id.hmi_listview_book_list);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens the player for the tapped row's book, taken from the adapter at that
				// position.
				getAudiobooksActivity().showNowPlaying((Book) parent.getAdapter().getItem(position));
			}
		});

		nextButton=(Button)v.findViewById(R.id.hmi_next_button);
		backButton=(Button)v.findViewById(R.id.hmi_back_button);

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(mLoadingData)
					return;
				// With totalPages 0 (no books), this always returns.
				if(currentPage>=totalPages)
					return;
				else loadPage(currentPage+1);

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The back button does not check mLoadingData. loadPage cancels any request in
				// flight itself.
				if(currentPage==1)return;
				else loadPage(currentPage-1);				

			}
		});

		hmi_list_navigation_information=(TextView)v.findViewById(R.id.hmi_list_navigation_information);

		final RelativeLayout scrollerLayout = (RelativeLayout) v.findViewById(R.id.hmi_scroller_layout);
		final ImageView scrollThumb = (ImageView) v.findViewById(R.id.hmi_scroll_thumb);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// getChildAt(0) is used below, so this runs only when some row is laid out.
				if (visibleItemCount > 0) {

					float listViewHeight = mListView.getMeasuredHeight();
					float scrollBarHeight = scrollerLayout.getMeasuredHeight();

					rowHeight = mListView.getChildAt(0).getMeasuredHeight();

					// Treats every row as the first row's height plus a 1-pixel divider. For
					// example, rowHeight 99 and 20 items give 2000.
					float contentHeight = (rowHeight * totalItemCount) + (totalItemCount * 1);
					// listViewHeight cancels out, leaving min(1, list/content) × bar height. With
					// a list of 500, content of 2000 and a bar of 400, the thumb is 0.25 × 400 =
					// 100.
					float scrollThumbHeight = (Math.min(1f, listViewHeight / contentHeight) * listViewHeight) * (scrollBarHeight / listViewHeight);

					// Pixels scrolled so far, from the first visible row's index and its top
					// offset. With firstVisibleItem 3, top -40 and rowHeight 99, this is |-40 -
					// 297 - 3| = 340.
					int scrollViewChildItemTopposition  = Math.abs (mListView.getChildAt(0).getTop() - (rowHeight * firstVisibleItem) - (firstVisibleItem * 1));

					// Maps list scroll pixels to thumb travel pixels. When the content is no
					// taller than the list, the thumb does not move.
					float scrollSpeedFactor = (contentHeight > listViewHeight) ? ((scrollBarHeight - scrollThumbHeight) / (contentHeight - listViewHeight)) : 0f;

					ViewGroup.LayoutParams thumbLayoutParams = scrollThumb.getLayoutParams();

					thumbLayoutParams.height = (int)scrollThumbHeight;
					scrollThumb.setLayoutParams(thumbLayoutParams);

					// Continuing the example, the factor (400 - 100) / (2000 - 500) = 0.2 moves
					// the thumb 340 × 0.2 = 68 px.
					float translationY = scrollViewChildItemTopposition * scrollSpeedFactor;

					scrollThumb.setTranslationY(translationY);
				}

				}
		});

		scroll_up=(ImageView)v.findViewById(R.id.hmi_scroll_up);
		// Returning true on DOWN keeps the UP or CANCEL events coming, so holding the arrow
		// scrolls and releasing it stops.
		scroll_up.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					startScrolling(mListView,-1);
					scroll_up.setPressed(true);
					return true;
				}
				else if(event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					stopScrolling();
					scroll_up.setPressed(false);

					return true;
				}

				return false;				
			}
		});

		scroll_down=(ImageView)v.findViewById(R.id.hmi_scroll_down);
		// Same hold-to-scroll behaviour, downward. This arrow sets no pressed state.
		scroll_down.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					startScrolling(mListView,1);
					return true;
				}
				else if(event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					stopScrolling();

					return true;
				}

				return false;				
			}
		});

	}



	void showLoadingAnimations()
	{

		// Before onCreateView there is no layout holding the spinner.
		if(mView==null)
			return;
		ImageView myImageView=(ImageView)mView.findViewById(R.id.hmi_loading_spinner);

		myImageView.setVisibility(View.VISIBLE);

		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(myImageView, "rotation", 0f, 360f);
		rotateAnimator.setDuration(1000);
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		// Ends the previous rotation so only one animator set runs at a time.
		if(spinnerRotationSet!=null)
			spinnerRotationSet.end();
		spinnerRotationSet=new AnimatorSet();
		spinnerRotationSet.play(rotateAnimator);
		spinnerRotationSet.start();
	}

	void loadList()
	{
		Bundle b=getArguments();

		// totalBooks here is the field, not the Bundle value. It is non-zero only if this instance
		// already received a response, so a new instance with "resuming" arguments fetches again.
		if(b.getBoolean("resuming")&&totalBooks!=0) {

			mBooks=b.getParcelableArrayList("books");
			mBooksMain=b.getParcelableArrayList("mainBooks");
			currentPage=b.getInt("currentPage");
			totalPages=b.getInt("totalPages");
			totalBooks=b.getInt("totalBooks");

			mHMIBookListAdapter=new HMIBookListAdapter(getAudiobooksActivity(), mBooks,mListView,AudiobooksApp.getInstance());
			mListView.setAdapter(mHMIBookListAdapter);
			mHMIBookListAdapter.notifyDataSetChanged();
			initialized=true;
			setCurrentPage(currentPage);
			// After a restore, only pages up to the restored page are served from mBooksMain.
			// Later pages are fetched again.
			lastPageLoaded=currentPage;
		}
		else {
			showLoadingAnimations();
			doAction(mAction);
		}
	}

	void stopLoadingAnimations()
	{
		// getView() is null before the view exists and after it is destroyed.
		if(getView()==null)
			return;

		if(spinnerRotationSet!=null) {
			spinnerRotationSet.end();
		}
		getView().findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
	}

	/**
	 * Cancels any earlier timer, then runs a task every 1 ms with no delay. Each tick posts
	 * smoothScrollBy to the UI thread, because the timer thread must not touch views. direction -1
	 * scrolls up and 1 scrolls down.
	 */
	void startScrolling(final ListView listView, final int direction)
	{
		if(scrollTimer!=null)scrollTimer.cancel();
		scrollTimer=new Timer();
		scrollTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				getAudiobooksActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

						listView.smoothScrollBy(direction * mScrollSpeed,mScrollDuration);

					}
				});

			}
		}, 0, 1);
	}

	void stopScrolling()
	{
		if(scrollTimer!=null)scrollTimer.cancel();
	}
	@Override
	public void onDestroyView() {
		// Stops the timer so no more scroll steps are posted to a list whose view is gone.
		stopScrolling();
		super.onDestroyView();
	}
	@Override
	public void onPause() {

		super.onPause();
		// Drops pending requests, then saves the lists, page counts and a resuming flag into the
		// arguments for loadList to read on the next onResume.
		cancelApiCalls();
		Bundle b=getArguments();
		b.putParcelableArrayList("books", mBooks);
		b.putParcelableArrayList("mainBooks", mBooksMain);
		b.putInt("action", mAction);
		b.putInt("currentPage", currentPage);
		b.putInt("totalBooks", totalBooks);
		b.putInt("totalPages", totalPages);
		b.putBoolean("resuming", true);

	}

	/**
	 * Nothing is written to outState. State travels in the arguments Bundle instead.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {



	}

	@Override
	public void onResume() {

		super.onResume();

		// Runs on every resume, either restoring the list or fetching page 1 again.
		loadList();

		HMIParentActivity.getInstance().setTitle(mTitle);



	}

	private void doAction(int action)
	{
		// Page 1: one page's worth of books at offset 0. The action number is appended to the
		// request path.
		ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("numberOfBooks", "" + AppContants.HMI_RESULTS_PER_PAGE));
		nvp.add(new BasicNameValuePair("offset", "0"));

		mLoadingData=true;
		APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY).addToUri("/"+action).withPostParameters(nvp).setIsForAUTO(true)
		.setTag("BookList")
		.fire(new APIWaiter() {
			@Override
			public void executionCompleted(String response_string, JSONObject response, boolean isForJLR, String message) {
				// A response that arrives after the fragment is detached is ignored.
				if(!isAdded())return;
				mLoadingData=false;
				stopLoadingAnimations();
				String status="";
				try
				{
					status=response.getString("status");
					JSONObject jsonData = response.getJSONObject("data");
					totalBooks=jsonData.optInt("totalBooks",0);
					// Ceiling division. If HMI_RESULTS_PER_PAGE were 10, 45 books give 4 here, and
					// the remainder of 5 bumps it to 5.
					totalPages=totalBooks/ AppContants.HMI_RESULTS_PER_PAGE;
					if((totalBooks-totalPages* AppContants.HMI_RESULTS_PER_PAGE)>0)totalPages++;
					stopLoadingImageAnimation();

					String message1 = jsonData.optString("message","");
					if(mBooks==null)
						mBooks = new ArrayList<Book>();
					int oldSize=mBooks.size();

					JSONObject booksData = jsonData.getJSONObject("books");
					Book book_temp=null;
					// Books are added in the order JsonUtils.getSortedIterator gives for the
					// response keys.
					Iterator<?> bookIterator = JsonUtils.getSortedIterator(booksData.keys());
					while (bookIterator.hasNext()) {
						String key = ((String) bookIterator.next());

						JSONObject jaa = booksData.getJSONObject(key);
						book_temp=new Book(jaa,isForJLR);
						// A book new to mBooksMain goes into both lists. A known one goes into
						// mBooks only if that list does not already hold it.
						if(!mBooksMain.contains(book_temp)) {
							mBooksMain.add(book_temp);
							mBooks.add(book_temp);
						}
						else
						{
							if(!mBooks.contains(book_temp)) {
								mBooks.add(book_temp);
							}
						}
					}
					mHMIBookListAdapter=new HMIBookListAdapter(getAudiobooksActivity(), mBooks,mListView,AudiobooksApp.getInstance());
					mListView.setAdapter(mHMIBookListAdapter);
					mHMIBookListAdapter.notifyDataSetChanged();
					initialized=true;
					// Shows page 1 and resets the fetched-page mark to 1.
					setCurrentPage(1);
					lastPageLoaded=1;
				} catch (JSONException e) {

					// Shows a toast, then an error whose text depends on the app's connection
					// type.
					Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_retrieving_book_list), Toast.LENGTH_LONG).show();
					if (AudiobooksApp.getInstance().getConnectionType() == 0)
						HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
					else
						HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_retrieving_book_list));
					e.printStackTrace();
				}
			}

			@Override
			public void executionError(String errorMessage, int requestType) {
				mLoadingData=false;
				stopLoadingAnimations();
				if (AudiobooksApp.getInstance().getConnectionType() == 0)
					HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
				else
									HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));

				// After a failed first load, the parent activity goes back from this screen.
				HMIParentActivity.getInstance().back_clicked(null);

			}
		});
	}

	void loadPage(final int page)
	{
		// Ignored until the first list has been shown. Pending requests are then cancelled so a
		// late response cannot overwrite this page.
		if(!initialized)return;
		cancelApiCalls();
		if(page<=lastPageLoaded)
		{
			// Pages already fetched are served from mBooksMain
			mBooks.clear();
			// Copies that page's slice, clipped to the list size. If there were 10 per page, page
			// 3 takes indexes 20 to 29.
			for(int i=(page-1)* AppContants.HMI_RESULTS_PER_PAGE;i<(page-1)* AppContants.HMI_RESULTS_PER_PAGE+ AppContants.HMI_RESULTS_PER_PAGE&&i<mBooksMain.size();i++)
				mBooks.add(mBooksMain.get(i));
			stopLoadingAnimations();
			mHMIBookListAdapter.setCurrentPage(page);
			mHMIBookListAdapter.notifyDataSetChanged();
			mListView.setAdapter(mHMIBookListAdapter);
			if(page>lastPageLoaded)
				lastPageLoaded=page;
			setCurrentPage(page);
		}
		else
		{
			showLoadingAnimations();
			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("numberOfBooks", "" + AppContants.HMI_RESULTS_PER_PAGE));
			// Offset of the page's first book, for example 10 for page 2 at 10 per page.
			nvp.add(new BasicNameValuePair("offset", "" + (page-1)* AppContants.HMI_RESULTS_PER_PAGE));

			mLoadingData=true;
			APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY).addToUri("/"+mAction).withPostParameters(nvp).setIsForAUTO(true)
			.setTag("BookList")
			.fire(new APIWaiter() {
				@Override
				public void executionCompleted(String response_string,
												JSONObject response, boolean isForJLR, String message) {
					if(!isAdded())return;
					mLoadingData=false;
					stopLoadingAnimations();
					try {
						JSONObject jsonData = response.getJSONObject("data");
						JSONObject booksData = jsonData.getJSONObject("books");
						int totalBooks = jsonData.optInt("totalBooks",0);
						stopLoadingImageAnimation();

						String message1 = jsonData.optString("message","");
						if(mBooks==null)
							mBooks = new ArrayList<Book>();
						int oldSize=mBooks.size();

						Book book_temp=null;
						// mBooks is emptied first, so it holds only the requested page. New books
						// are also appended to mBooksMain, which keeps page order because pages
						// are fetched one past lastPageLoaded.
						mBooks.clear();
						Iterator<?> bookIterator = JsonUtils.getSortedIterator(booksData.keys());
						while (bookIterator.hasNext()) {
							String key = ((String) bookIterator.next());

							JSONObject jaa = booksData.getJSONObject(key);
							book_temp=new Book(jaa);
							if(!mBooksMain.contains(book_temp)) {
								mBooksMain.add(book_temp);
								mBooks.add(book_temp);
							}
							else
							{
								if(!mBooks.contains(book_temp)) {
									mBooks.add(book_temp);
								}
							}
						}
						// The adapter is told the new page and is reattached so the list redraws
						// from the top.
						mHMIBookListAdapter.setCurrentPage(page);
						mHMIBookListAdapter.notifyDataSetChanged();
						mListView.setAdapter(mHMIBookListAdapter);
						if(page>lastPageLoaded)
							lastPageLoaded=page;
						setCurrentPage(page);
					} catch (JSONException e) {
						if (AudiobooksApp.getInstance().getConnectionType() == 0)
							HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
						else
							HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_retrieving_book_list));
						e.printStackTrace();
					}
				}

				@Override
				public void executionError(String errorMessage, int requestType) {
					// On failure the current page and counters stay as they were. Only the spinner
					// and loading flag are reset.
					if(!isAdded())return;
					mLoadingData=false;
					stopLoadingAnimations();
					if (AudiobooksApp.getInstance().getConnectionType() == 0)
						HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
					else
										HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));

				}
			});
		}

	}

	/**
	 * Stores the page, dims back on page 1 and next on the last page (alpha 0.5), and writes text
	 * such as "Page 2 of 5" from the page and of strings.
	 */
	void setCurrentPage(int page)
	{
		this.currentPage=page;
		if(currentPage==1)
			backButton.setAlpha(0.5f);
		else backButton.setAlpha(1.0f);
		if(currentPage==totalPages)
			nextButton.setAlpha(0.5f);
		else nextButton.setAlpha(1.0f);
		hmi_list_navigation_information.setText(""+AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.page)+" "+currentPage+" "+AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.of)+" "+totalPages);
	}

	/**
	 * Drops requests tagged "BookList" and any Volley requests tied to this fragment, then clears
	 * the loading flag and spinner. onPause and loadPage both call it.
	 */
	void cancelApiCalls()
	{
		APIRequest.cancelRequests("BookList");
		APIVolleyRequest.cancel(this);
		mLoadingData = false;
		stopLoadingAnimations();
	}


}
