/*
 * Shows a book list for one browse id in fixed-size pages fetched from the HMIBROWSE API, with
 * next/back buttons, press-and-hold scroll arrows and a hand-drawn scroll thumb. onResume calls
 * loadList, which either restores the page state that onPause wrote into the arguments bundle or
 * fires the first request through doAction. loadPage then redisplays pages already fetched from
 * mBooksMain and requests later ones. setCurrentPage keeps the buttons and page label in step with
 * currentPage and totalPages. Requests carry the tag "BrowseBooks" so cancelApiCalls can drop them
 * on pause or on a page change.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedex.androidapp.lazylist.HMIBookListAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMIBrowseBooksFragment  extends HMIAudiobooksFragment

{

	int mTTL=0;
	private View mView = null;
	
	
	 private ListView mListView = null;
	 /**
	  * Books of the page on screen; the list is cleared and refilled on each page change before
	  * the adapter is notified.
	  */
	 ArrayList<Book> mBooks = new ArrayList<Book>();
	 /**
	  * Every distinct book received so far, in arrival order; loadPage slices it to redisplay
	  * pages that were already fetched.
	  */
	 ArrayList<Book> mBooksMain = new ArrayList<Book>();
	 /**
	  * totalPages is derived from the server's totalCount, and lastPageLoaded is the highest page
	  * fetched, so pages up to it are served from mBooksMain without a request.
	  */
	 private int totalPages,currentPage = 1, totalBooks,lastPageLoaded=1;
	 HMIBookListAdapter mHMIBookListAdapter = null;
	 private int id;
	 /**
	  * Set once a list has been shown; loadPage does nothing before that because it needs
	  * mHMIBookListAdapter.
	  */
	 private boolean initialized = false;
	 /**
	  * True while a request is outstanding; every callback and cancelApiCalls set it back to
	  * false.
	  */
	 private boolean mLoadingData = false ;
	 private Button nextButton,backButton;
	
	
	/**
	 * The id goes into the arguments so onCreate can read it, and so onPause has a bundle to write
	 * the page state into.
	 */
	public static HMIBrowseBooksFragment  newInstance(int id) {
		
		HMIBrowseBooksFragment f = new HMIBrowseBooksFragment ();
        Bundle args = new Bundle();
        args.putInt("id", id);
		f.setArguments(args);

        return f;
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.hmi_browse_books_fragment, container, false);
		// init must run before any load, because setCurrentPage uses the buttons and the label it
		// looks up.
		init(mView);
		return mView;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// A saved-instance bundle takes precedence; the creation arguments are used when none
		// was passed or it holds no id.
		if(bundle == null || !bundle.containsKey("id"))
			bundle = getArguments();
		
		if (bundle != null) {
			
			id = bundle.getInt("id");
		}


    }
	
	
	

	void init(View view) {
		mListView = (ListView)	view.findViewById(R.id.hmi_listview_book_list);
		
		nextButton = (Button)view.findViewById(R.id.hmi_next_button);
		backButton = (Button)view.findViewById(R.id.hmi_back_button);
		
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Ignoring clicks while a request runs keeps a second page request from firing
				// before the first reply arrives.
				if (mLoadingData) {

					return;
				}

				if (currentPage < totalPages)
					loadPage(currentPage+1);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button has no loading check; loadPage cancels any outstanding request
				// itself.
				if(currentPage!=1)
					loadPage(currentPage-1);
			}
		});
		
		
		
		hmi_list_navigation_information = (TextView) view.findViewById(R.id.hmi_list_navigation_information);
		final RelativeLayout scrollerLayout = (RelativeLayout)view.findViewById(R.id.hmi_scroller_layout);
		final ImageView scrollThumb = (ImageView)view.findViewById(R.id.hmi_scroll_thumb);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> inAdapterView, View inView, int position, long id) {
				Book book = (Book) ((Adapter) inAdapterView.getAdapter()).getItem(position);
				getAudiobooksActivity().showNowPlaying(book);
			}
		});
	    
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	        }

	        @Override
	        public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        	
	        	// getChildAt(0) needs at least one laid-out row, hence the guard.
	        	if(visibleItemCount>0){
	        	
	            final float mListView_Height = mListView.getMeasuredHeight();
	            final float scrollerHeight = scrollerLayout.getMeasuredHeight(); // includes padding
	            rowHeight = mListView.getChildAt(0).getMeasuredHeight();

	            // Assumes every row is as tall as the first, plus one pixel per row; e.g. 20 rows
	            // of 49 px give 49*20 + 20 = 1000 px.
	            final float mListView_contentHeight = rowHeight * totalItemCount + (totalItemCount*1); // pixels

	        	// scaleRatio maps list pixels to scroller-track pixels, and the thumb is the
	        	// visible fraction of the list height, e.g. a 400 px list over 1000 px of content
	        	// gives 0.4 * 400 = 160 px.
	        	final float scaleRatio = scrollerHeight/ mListView_Height;
	            final float mListView_thumbHeight = Math.min(1f, mListView_Height / mListView_contentHeight) * mListView_Height; // thumb height in pixels
	            //Ratio of the thumb's travel range to the list's scroll range
	            final float scaleRatioY = (mListView_contentHeight > mListView_Height) ? (scrollerHeight - mListView_thumbHeight*scaleRatio) / (mListView_contentHeight - mListView_Height) : 0f;

	            // The first row's top minus the height of the rows above it is minus the pixels
	            // scrolled; e.g. first visible row 5 with top -10 gives -10 - 245 - 5 = -260, so
	            // the thumb moves 260 * 0.4 = 104 px.
	            int firstScrollerThumbTop = mListView.getChildAt(0).getTop() - (rowHeight*firstVisibleItem) - (firstVisibleItem*1);
	            
	            int firstScrollerThumbTop2 = Math.abs(firstScrollerThumbTop);
	            android.view.ViewGroup.LayoutParams params = scrollThumb.getLayoutParams();
				params.height = (int) (mListView_thumbHeight*scaleRatio);
				scrollThumb.setLayoutParams(params);
				scrollThumb.setTranslationY(firstScrollerThumbTop2*scaleRatioY);
	        	}
	        }

	    });
		scroll_up = (ImageView)view.findViewById(R.id.hmi_scroll_up);
		scroll_up.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean returnValue = true;
				// Returning true for down, up and cancel keeps later events of the touch coming
				// here, so the release reaches stopScrolling; other actions return false.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					startScrolling(mListView,-1);
				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					stopScrolling();
				}else{
					returnValue = false;
				}
				return returnValue;
			}
		});
		scroll_down =(ImageView) view.findViewById(R.id.hmi_scroll_down);
		scroll_down.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean returnValue = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					startScrolling(mListView,+1);
				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					stopScrolling();
				}else{
					returnValue = false;
				}
				return returnValue;
			}
		});
	}

	
	/**
	 * Each timer tick scrolls 20 px over 1 ms.
	 */
	private int mScrollSpeed = 20;
	private int mScrollDuration = 1;
	Timer scrollTimer;
	/**
	 * The old timer is cancelled first so only one runs, and a new Timer is made because a
	 * cancelled java.util.Timer cannot schedule again. Ticks start at once, repeat every
	 * millisecond on the timer thread and post the scroll to the UI thread, until stopScrolling.
	 */
	void startScrolling(final ListView listView, final int direction) {
		
		if(scrollTimer != null) scrollTimer.cancel();
		scrollTimer = new Timer();
		scrollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				getAudiobooksActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollBy(direction * mScrollSpeed, mScrollDuration);
					}
				});
			}
		}, 0, 1);

	}
	
	/**
	 * Height of the first visible row, updated on each scroll event and used for the thumb maths.
	 */
	private int rowHeight;
	/** Stops scrolling and cancels the repeated task if currently active. */
	void stopScrolling() {
		if(scrollTimer != null)	scrollTimer.cancel();
	}

	@Override
	public void onDestroyView() {
		// Stops the timer so it does not keep posting scrolls for a list whose view is gone.
		stopScrolling();
		super.onDestroyView();
	}

	TextView hmi_list_navigation_information;
	private ImageView scroll_down;
	private ImageView scroll_up;
	private AnimatorSet spinnerRotationSet;
	
	
	/**
	 * Restores state only if onPause set "resuming" and this instance still has a nonzero
	 * totalBooks in memory; a new instance, or one whose earlier load reported no books, fetches
	 * again.
	 */
	void loadList(){
		
		Bundle bundle = getArguments();
		if(bundle.getBoolean("resuming") && totalBooks != 0) {
			mBooks = bundle.getParcelableArrayList("books");
			mBooksMain = bundle.getParcelableArrayList("mainBooks");
			currentPage = bundle.getInt("currentPage");
			totalPages = bundle.getInt("totalPages");
			totalBooks = bundle.getInt("totalBooks");
			mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView,AudiobooksApp.getInstance());
			mListView.setAdapter(mHMIBookListAdapter);
		    mHMIBookListAdapter.notifyDataSetChanged();
		    initialized = true;
		    // The restored page's rows are already in mBooks, so only the buttons and label are
		    // refreshed.
		    setCurrentPage(currentPage);
		    lastPageLoaded = currentPage;	
		}else{
			showLoadingAnimations();
			doAction(id);
		}
	}
	
	/**
	 * Needs mView from onCreateView; any earlier animation set is ended so spinner animations
	 * don't pile up, and the new one turns once per second without end.
	 */
	void showLoadingAnimations(){

		if(mView!=null){
			final ImageView rotaionalSpinner = (ImageView) mView.findViewById(R.id.hmi_loading_spinner);
			  rotaionalSpinner.setVisibility(View.VISIBLE);

			  ObjectAnimator anim = ObjectAnimator.ofFloat(rotaionalSpinner, "rotation", 0f, 360f);
				 anim.setDuration(1000);
				 anim.setRepeatCount(ValueAnimator.INFINITE);

				 if(spinnerRotationSet!=null)
					 spinnerRotationSet.end();
				 spinnerRotationSet = new AnimatorSet();
				 spinnerRotationSet.play(anim);
				 spinnerRotationSet.start();
		}
	}
	
	void stopLoadingAnimations(){
		// getView() is null once the view is destroyed, so late callbacks skip the spinner.
		if(getView()!=null){
			if(spinnerRotationSet!=null)
				spinnerRotationSet.end();
			getView().findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
		}								
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Pending requests are dropped first so no reply lands while paused; the state then goes
		// into the arguments for loadList, which needs the arguments that newInstance created.
		cancelApiCalls();
		final Bundle bundle = getArguments();
		bundle.putParcelableArrayList("books", mBooks);
		bundle.putParcelableArrayList("mainBooks", mBooksMain);
	    bundle.putInt("id", id);
	    bundle.putInt("currentPage", currentPage);
	    bundle.putInt("totalBooks", totalBooks);
	    bundle.putInt("totalPages", totalPages);
	    bundle.putBoolean("resuming",true);
	}

	@Override
	public void onResume() {
		super.onResume();

		loadList();
		
		// A positive id titles the screen with that genre's name, otherwise "Browse".
		getAudiobooksActivity().setTitle(id>0?Genre.getGenreAtId(id).getName():"Browse");
	}


	/**
	 * Requests page currentPage for this.id, then shows the reply as page 1 and resets
	 * lastPageLoaded to 1.
	 */
	private void doAction(int id) {

		ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
		options.add(new BasicNameValuePair("limit",""+AppConstants.HMI_RESULTS_PER_PAGE));
		options.add(new BasicNameValuePair("page",""+currentPage));
		options.add(new BasicNameValuePair("sort","popularity"));
		
		mLoadingData = true;
		APIRequest.connect(APIRequests.HMIBROWSE, "" + this.id).setTag("BrowseBooks").withPostParameters(options).fire(new APIWaiter() {

			public void executionCompleted(String type, JSONObject response, boolean cachedData, String sessionToken) {

				// The reply is ignored unless the fragment is still attached and a parent activity
				// exists, since the handler touches views and that activity.
				if(isFragmentUIActive() &&  HMIParentActivity.getCurrentInstance() != null){
					mLoadingData = false ;
					stopLoadingAnimations();
					
					try {
						JSONObject data = response.getJSONObject("data");
						JSONArray bookArray = data.getJSONArray("bookArray");
						int totalCount = data.optInt("totalCount", 0);
						totalBooks = totalCount;
						// Integer division rounded up by the next check; e.g. 45 books at 10 per
						// page give 4, remainder 5 > 0, so 5 pages.
						totalPages = totalBooks/AppConstants.HMI_RESULTS_PER_PAGE;

						
						if(totalBooks-(AppConstants.HMI_RESULTS_PER_PAGE*totalPages)>0)
							totalPages=totalPages+1;
						
						stopLoadingImageAnimation();
						
						if (mBooks == null) {
							mBooks = new ArrayList<Book>();
						}
						
						for (int i = 0; i < bookArray.length(); i++) {
							JSONObject jsonBook = bookArray.getJSONObject(i);

							Book book = new Book(jsonBook, AudiobooksApp.getInstance().getImageBaseUrl());

							// A book already in mBooksMain is not stored twice, and it is added to
							// mBooks only if that page does not hold it yet.
							if(!mBooksMain.contains(book)){
								mBooksMain.add(book);
								mBooks.add(book);
							}else{
								if(!mBooks.contains(book))
									mBooks.add(book);
							}
						}

						mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView,AudiobooksApp.getInstance());
						mListView.setAdapter(mHMIBookListAdapter);
						
						mHMIBookListAdapter.notifyDataSetChanged();
						initialized = true;
						setCurrentPage(1);
						lastPageLoaded=1;
					} catch (JSONException e) {
						L.toast(AudiobooksApp.getStringFromIdentifier("error_retrieving_book_list"));
						if (AudiobooksApp.getInstance().getConnectionType() == 0) {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
						} else {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
						}
						e.printStackTrace();
						HMIParentActivity.getCurrentInstance().back_clicked(null);
					}
				}
			}

			public void executionError(String type, int errorCode) {
				if(isFragmentUIActive() &&  HMIParentActivity.getCurrentInstance() != null){
					mLoadingData = false ;
					stopLoadingAnimations();
					if (AudiobooksApp.getInstance().getConnectionType() == 0) {
						HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
					} else {
						HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
					}
					
					// A failed first load also leaves the screen, as there is no page to fall back
					// to.
					HMIParentActivity.getCurrentInstance().back_clicked(null);
				}
				
			}
		});
	}
	
	
	private boolean isFragmentUIActive(){
		return isAdded() && !isDetached() && !isRemoving();
	}
	
	public void displayError(String errorMessage){
	}
	
	/**
	 * Pages up to lastPageLoaded are cut from mBooksMain; a later page is requested, and its books
	 * are appended to mBooksMain as well.
	 */
	void loadPage(int page) {

		if (!initialized) {
			return;
		}

		 cancelApiCalls();

		if(page<=lastPageLoaded){

			mBooks.clear();
			// Page p covers indices (p-1)*N to p*N-1, clipped to the list size; e.g. with N = 10,
			// page 3 takes indices 20 to 29.
			for (int i=(page-1)*AppConstants.HMI_RESULTS_PER_PAGE;i<((page-1)*AppConstants.HMI_RESULTS_PER_PAGE)+AppConstants.HMI_RESULTS_PER_PAGE ;i++){
				if(i<mBooksMain.size())
					mBooks.add(mBooksMain.get(i));
			}

			stopLoadingAnimations();
			mHMIBookListAdapter.setCurrentPage(page);

			mHMIBookListAdapter.notifyDataSetChanged();

			mListView.setAdapter(mHMIBookListAdapter);
			if(page>lastPageLoaded)
				lastPageLoaded=page;
			setCurrentPage(page);

		}else{

			showLoadingAnimations();

			final ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
			options.add(new BasicNameValuePair("limit","" + AppConstants.HMI_RESULTS_PER_PAGE));
			options.add(new BasicNameValuePair("page",""+ page));
			options.add(new BasicNameValuePair("sort", "popularity"));

			mLoadingData = true;

			APIRequest.connect(APIRequests.HMIBROWSE, ""+id).setTag("BrowseBooks").withPostParameters(options).fire(new APIWaiter() {

				public void executionCompleted(String type, JSONObject response, boolean cachedData, String sessionToken) {
					// Unlike doAction, this only checks isAdded before touching state.
					if(isAdded()){
						mLoadingData = false ;
						stopLoadingAnimations();
						try {
							JSONObject data = response.getJSONObject("data");
							JSONArray bookArray = data.getJSONArray("bookArray");
							data.optInt("totalCount", 0);

							stopLoadingImageAnimation();
							
							if (mBooks == null) {
								mBooks = new ArrayList<Book>();
							}
							
							// mBooks is emptied only once the reply parses, so a failed request
							// leaves the previous page's rows in place.
							mBooks.clear();
							for (int i = 0; i < bookArray.length(); i++) {
								JSONObject jsonBook = bookArray.getJSONObject(i);

								Book book = new Book(jsonBook, AudiobooksApp.getInstance().getImageBaseUrl());

								if(!mBooksMain.contains(book)){
									mBooksMain.add(book);
									mBooks.add(book);
								}else{
									if(!mBooks.contains(book))
										mBooks.add(book);
								}
							}
							
							mHMIBookListAdapter.setCurrentPage(page);
							mHMIBookListAdapter.notifyDataSetChanged();
							mListView.setAdapter(mHMIBookListAdapter);
							if(page>lastPageLoaded)
								lastPageLoaded=page;

							setCurrentPage(page);
						} catch (JSONException e) {
							L.toast(AudiobooksApp.getStringFromIdentifier("error_retrieving_book_list"));
							if (AudiobooksApp.getInstance().getConnectionType() == 0) {
								HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
							} else {
								HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
							}
							e.printStackTrace();
						}
					}
				}

				// No back_clicked here: currentPage and the shown rows stay as they were, so the
				// user remains on the previous page.
				public void executionError(String type, int errorCode) {
					if(isAdded()){
						mLoadingData = false ;
						stopLoadingAnimations();
						if (AudiobooksApp.getInstance().getConnectionType() == 0) {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
						} else {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
						}
					}
				}
			});
		}
	}
	
	/**
	 * Dims the back button on page 1 and the next button on the last page, then writes "Page x of
	 * y".
	 */
	void setCurrentPage(int page){

		currentPage = page;

		if(currentPage==1)
			backButton.setAlpha(0.5f);
		else 
			backButton.setAlpha(1.0f);

		if(currentPage==totalPages)
			nextButton.setAlpha(0.5f);		
		else
			nextButton.setAlpha(1.0f);	


		hmi_list_navigation_information.setText("Page " + currentPage + " of " + totalPages);

	}
	
	/**
	 * Cancels both the tagged API requests and any Volley requests tied to this fragment, then
	 * clears the loading flag and hides the spinner.
	 */
	void cancelApiCalls() {
		APIRequest.cancelRequests("BrowseBooks");
		APIVolleyRequest.cancel(this);
		mLoadingData = false ;

		stopLoadingAnimations();
	}
	
	
}
