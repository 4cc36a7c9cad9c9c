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

/*This file handles the listing of the hmi book lists.
As the books listed on each of the screens are different from one another, there is a different API call for each screen. 
They are differentiated by the String mAction, which is passed as an argument to the fragment.*/
public class HMIBookListFragment extends HMIAudiobooksFragment {

	int mTTL = 0;
	private View mView = null;
	private ListView mListView = null;
	private String mAction = null; //action to difrent which list are to be shown
	ArrayList<Book> mBooks = new ArrayList<>(); //stores the array of all the books that are showed on each page
	ArrayList<Book> mBooksMain = new ArrayList<>(); //stores the array of all the books that are saved from all pages
	private Button nextButton;
	private Button backButton;
	private int currentPage = 1; //Holds the page that user is currently on
	private int lastPageLoaded = 1; //it point to the highest page that has be visited by the user
	private int totalBooks; //it holds the total number of books in the list, this value is given by the server side
	private int totalPages; //it holds the total number of pages in the list, computed from the server's total count
	HMIBookListAdapter mHMIBookListAdapter = null;
	private boolean initialized = false; // a flag to detect if the data has been populated or not
	private boolean mLoadingData = false; // a flag to know if data is being loaded from the server or not
	TextView hmi_list_navigation_information; //this text view shows which page user is on
	private AnimatorSet spinnerRotationSet; //A loading image animation which we place on the screen until the data is fetched from the server
	Timer scrollTimer;
	private int mScrollSpeed = 20;
	private int mScrollDuration = 1;
	private ImageView scroll_down;
	private ImageView scroll_up;
	private int rowHeight;

	/**
	 * The action is the API path for the list this screen shows; it is kept in the arguments so it
	 * survives recreation.
	 */
	public static HMIBookListFragment newInstance(String action) {
		HMIBookListFragment f = new HMIBookListFragment();

		// Supply the action as an argument.
		Bundle args = new Bundle();
		args.putString("action", action);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.hmi_book_list, container, false);
		init(mView);
		return mView;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A saved bundle is read first, but onSaveInstanceState stores nothing, so "action"
		// normally comes from the arguments.
		if (bundle==null) {
			bundle = getArguments();
		}
		if (bundle != null) {
			mAction = bundle.getString("action");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}

	/*In this method some standard views are initialized and listeners attached to them. ListView is
	 initialized and listener attached to it*/
	void init(View view) {
		mListView = (ListView)view.findViewById(R.id.hmi_listview_book_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//this is the listener for the items of the list. On clicking items the now playing screen for the book is shown
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				getAudiobooksActivity().showNowPlaying((Book)((Adapter)parent.getAdapter()).getItem(position));
			}
		});
		nextButton = (Button) view.findViewById(R.id.hmi_next_button);
		backButton = (Button) view.findViewById(R.id.hmi_back_button);
		/*Next button will click to the next page, as data is downloaded 
		in chunk sizes*/ 
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				/* if there is no loading operation for data till now 
				* and we are not already at the end of the list user will page forward to next page*/
				if(mLoadingData==false && currentPage<totalPages){
				loadPage(currentPage+1);
				}
				
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// No loading check is needed here because loadPage cancels any running request
				// before switching pages.
				if (currentPage!=1) {
				loadPage(currentPage-1);
				}
				
				
				
			}
		});
		hmi_list_navigation_information = (TextView) view.findViewById(R.id.hmi_list_navigation_information);
		
        final RelativeLayout scrollerLayout = (RelativeLayout)view.findViewById(R.id.hmi_scroller_layout);
        
        final ImageView scrollThumb = (ImageView)view.findViewById(R.id.hmi_scroll_thumb);
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 
			}
		
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
	    			int totalItemCount) {
		        // With no visible children getChildAt(0) would be null, so the thumb is only
		        // updated once rows exist.
		        if (visibleItemCount > 0) 
		        {
		            float mListView_Height = mListView.getMeasuredHeight();
		            float scrollerHeight = scrollerLayout.getMeasuredHeight();
		            rowHeight = mListView.getChildAt(0)
		                    .getMeasuredHeight();
		            // Each row is counted as its measured height plus 1, so 30 rows of 100 give a
		            // content height of 3030.
		            float mListView_contentHeight = ((rowHeight * totalItemCount) + totalItemCount * 1);
		            float scaleRatio = scrollerHeight / mListView_Height;
		            float mListView_thumbHeight = Math.min(1f, mListView_Height / mListView_contentHeight) * mListView_Height;
		            // Maps list scroll distance to thumb travel: the free track height divided by
		            // the scrollable content height.
		            float scaleRatioY = (mListView_contentHeight > mListView_Height) ? (scrollerHeight - (mListView_thumbHeight * scaleRatio)) / (mListView_contentHeight - mListView_Height) : 0f;
		            
		            /*The scroll offset is estimated from the first visible row, as the listView
		             * does not report its total scroll position.
		             * */
		            int firstItemTop = mListView.getChildAt(0).getTop() - (rowHeight * firstVisibleItem) - (firstVisibleItem * 1);            		            
		            int scrollerThumbTop = Math.abs(firstItemTop);
		            
		            ViewGroup.LayoutParams params = scrollThumb.getLayoutParams();
		            params.height = (int)(mListView_thumbHeight * scaleRatio);
		            scrollThumb.setLayoutParams(params);
		            scrollThumb.setTranslationY((float)scrollerThumbTop * scaleRatioY);
		        }
			}
		});
        
        scroll_up = (ImageView)view.findViewById(R.id.hmi_scroll_up);
        
        scroll_up.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean clicked = false;
				
				// Returning true on ACTION_DOWN keeps the following UP or CANCEL events coming to
				// this listener, which stops the timer.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startScrolling(mListView, -1);
					 
					scroll_up.setPressed(true);
					
					clicked = true;
				}
				else if ((event.getAction()==MotionEvent.ACTION_UP)||(event.getAction()==MotionEvent.ACTION_CANCEL)) {
					
					stopScrolling();
					scroll_up.setPressed(false);
					clicked = true;
				}
				return clicked;
			}
		});
        
        scroll_down = (ImageView)view.findViewById(R.id.hmi_scroll_down);
        
        scroll_down.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean clicked = false;

				// Same press-and-hold scrolling as the up arrow, with a positive direction.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startScrolling(mListView, 1);
					
					clicked = true;
					
				}
				else if ((event.getAction()==MotionEvent.ACTION_UP)||(event.getAction()==MotionEvent.ACTION_CANCEL)) {
					stopScrolling();
					
					clicked = true;
				}
				return clicked;
			}
		});
        
        
	}
	/*This is the set of operation which are performed for the loading spinner*/
    void showLoadingAnimations(){
			if (mView!=null) {
				ImageView rotaionalSpinner = (ImageView)mView.findViewById(R.id.hmi_loading_spinner);

				rotaionalSpinner.setVisibility(View.VISIBLE);

				// Spins the loader once per second until stopLoadingAnimations hides the view.
				// The animator is kept in spinnerRotationSet so stopLoadingAnimations can end it.
				if (spinnerRotationSet!=null) {
					spinnerRotationSet.end();
				}
				ObjectAnimator anim = ObjectAnimator.ofFloat(rotaionalSpinner, "rotation", 0, 360);
				anim.setDuration(1000);
				anim.setRepeatCount(ValueAnimator.INFINITE);
				spinnerRotationSet = new AnimatorSet();
				spinnerRotationSet.play(anim);
				spinnerRotationSet.start();

			}
		}
	
    
    /*This functions checks if list needs to be loaded from server or contents are already there, when user comes back to the app*/
    void loadList() {
    	Bundle bundle = getArguments();
    	// Restores from the arguments only when resuming and totalBooks is non-zero. A new
    	// fragment instance starts with totalBooks at 0, so it always reloads from the server.
    	if (bundle.getBoolean("resuming") && totalBooks!=0) {
    		
    		//if old values are known then we need to restore the added and removed books, and also restore the current page state
    		mBooks = bundle.getParcelableArrayList("books");
    		mBooksMain = bundle.getParcelableArrayList("mainBooks");
    		currentPage = bundle.getInt("currentPage");
    		totalPages = bundle.getInt("totalPages");
    		totalBooks = bundle.getInt("totalBooks");
    		mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView,AudiobooksApp.getInstance());
    		mListView.setAdapter(mHMIBookListAdapter);
    		mHMIBookListAdapter.notifyDataSetChanged();
    		initialized = true;
    		setCurrentPage(currentPage);
    		lastPageLoaded = currentPage;
    	}
    	else {
    		showLoadingAnimations();
    		doAction(mAction);
    	}
    	
    }
    
    
    void stopLoadingAnimations(){
		
    	if (getView()!=null) {
			if (spinnerRotationSet!=null) {
				spinnerRotationSet.end();
			}
			getView().findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
		}
	}
	
	void startScrolling(final ListView listView,final int direction) {
		// Any running timer is cancelled first so only one repeating scroll is active at a time.
		if (scrollTimer!=null) {
			scrollTimer.cancel();
		}
		scrollTimer = new Timer();
		
		// Fires every 1 ms from a background timer thread; the scroll itself is posted to the UI
		// thread because views can only be changed there.
		scrollTimer.schedule(new  TimerTask() {
			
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
	
	
	void stopScrolling() {
        if (scrollTimer!=null) {
            scrollTimer.cancel();
        }
    }

	@Override
	public void onDestroyView() {
		stopScrolling();
		super.onDestroyView();
	}
	
	
	//Saving important values in the bundle before exiting the state
	@Override
	public void onPause() {
		super.onPause();
		cancelApiCalls();
		// State is written into the arguments bundle, not the saved state, and loadList reads it
		// back from there in onResume.
		Bundle bundle = getArguments();
		bundle.putParcelableArrayList("books", mBooks);
		bundle.putParcelableArrayList("mainBooks", mBooksMain);
		bundle.putString("action", mAction);
		bundle.putInt("currentPage", currentPage);
		bundle.putInt("totalBooks", totalBooks);
		bundle.putInt("totalPages", totalPages);
		bundle.putBoolean("resuming", true);
	}

	@Override
	public void onResume() {
		// Load list or start loading
		super.onResume();
		loadList();
		HMIParentActivity.getCurrentInstance().setTitle("Featured");


		
	}
	
	private void doAction(final String action) {
		
		ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
		
		/*********************************************************************************************
		 * THIS IS THE CHUNK OF CODE WHERE THE REQUEST IS SENT TO THE SERVER AND DATA IS RECEIVED FROM THERE*
		 *******************************************************************************************/
		options.add(new BasicNameValuePair("limit",""+(int)AppConstants.HMI_RESULTS_PER_PAGE));
		// The first load requests currentPage, but the result is always shown as page 1 and
		// lastPageLoaded is reset to 1.
		options.add(new BasicNameValuePair("page",""+currentPage));
		
		mLoadingData = true;
		// The "BookList" tag is what cancelApiCalls uses to cancel this request.
		APIRequest.connect(mAction)
		.withPostParameters(options)
		.setTag("BookList")
		.fire(new APIWaiter() {

			@Override
			public void executionCompleted(String requestType, JSONObject jsonResult, boolean isCached,String tag) {

				// The response may arrive after the fragment is detached; views and the activity
				// are only touched while it is still added.
				if (isAdded()) 
				{
					//response received[Data has been populated]
					mLoadingData = false;

					stopLoadingAnimations();

					try {
						JSONArray data = jsonResult.getJSONArray("data");
						
						int totalCount = jsonResult.optInt("totalCount", 0);
						totalBooks = totalCount;
						// Page count is the total divided by the page size, rounded up by the
						// check below: with 45 books and 20 per page, 45/20 gives 2, the remainder
						// 5 adds a third page.
						totalPages = totalBooks/AppConstants.HMI_RESULTS_PER_PAGE;
						//if remainder is greater than 0 it means we have a new page
						if (totalBooks-(totalPages*AppConstants.HMI_RESULTS_PER_PAGE)>0) {
							totalPages++;
						}
						stopLoadingImageAnimation();
						String msg = jsonResult.optString("message", "");

						if (mBooks==null) {
							mBooks = new ArrayList<Book>();

						}
						mBooks.size();

						// A total count below 1 means the list is empty. A server message shorter
						// than 5 characters is replaced by a local text chosen by the action.
						if (totalCount<1) {
							
							//If the server gave no usable message, use a local one
							if (action.equals("/mobile/categoryList/savedBooks/")) {
								//this is saved books list
								if (msg.length()<5) {
									msg = AudiobooksApp.getStringFromIdentifier("no_saved_books");
								}

							}
							else if(action.equals("/mobile/categoryList/downloadHistory/")){
								//this is download history
								if (msg.length()<5) {
									msg = AudiobooksApp.getStringFromIdentifier("no_history");
								}

							}
							else {
								//most likely a list of books
								if (msg.length() < 5) {
									msg = (AudiobooksApp.getStringFromIdentifier("no_books_in_list"));
								}

							}

							HMIParentActivity.getCurrentInstance().showError("",msg);
						}

						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonBook = data.getJSONObject(i);

							Book book = new Book(jsonBook, AudiobooksApp.getInstance().getImageBaseUrl());
							// Books already in mBooksMain are not added again, so a repeated book
							// from the server does not shift later page slices. Duplicates are
							// matched by Book's equals.
							if (!mBooksMain.contains(book)) {
								mBooksMain.add(book);
								
								mBooks.add(book);
							}
							else {
								
								if (!mBooks.contains(book)) {
									mBooks.add(book);
									
								}
							}
							// The adapter is created again for each book in the loop. Without
							// data, it is created once after the loop if it does not exist yet.
							mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView,AudiobooksApp.getInstance());
							mListView.setAdapter(mHMIBookListAdapter);

						} 
						if (mHMIBookListAdapter == null) {
							mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView,AudiobooksApp.getInstance());
							mListView.setAdapter(mHMIBookListAdapter);
						}
						mHMIBookListAdapter.notifyDataSetChanged();
						initialized = true;
						setCurrentPage(1);
						//after the data has been properly restored we set the lastPageLoaded as 1
						lastPageLoaded = 1;
						
					} catch (JSONException e) {
						
						L.toast(AudiobooksApp.getStringFromIdentifier("error_retrieving_book_list"));
						if (AudiobooksApp.getInstance().getConnectionType()==0) {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
						}
						else {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
						}
						e.printStackTrace();
					}


				}


			}

			@Override
			public void executionError(String requestType, int errorCode) {
				mLoadingData = false;

				stopLoadingAnimations();

				if (AudiobooksApp.getInstance().getConnectionType()==0) {
					HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
				}
				else {
					HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
				}
				//this screen cannot work if there is no internet connection or there is some server error
				//so an error is shown and the user is sent back

				HMIParentActivity.getCurrentInstance().back_clicked(null);


			}
		});
		
	}
	void loadPage(int page) {
		
		
		if (initialized==true) {
			
			cancelApiCalls();
			
			// Pages up to lastPageLoaded are rebuilt from mBooksMain with no request. This relies
			// on mBooksMain holding books in page order, which holds because pages are only
			// fetched one past the highest page already loaded.
			if (page<=lastPageLoaded) {
				//copy this page's books from the main array into the array shown on the screen
				mBooks.clear();
				// Copies the slice of mBooksMain for this page: page 3 with 20 per page takes
				// indices 40 to 59. Indices past the end of mBooksMain are skipped, so the last
				// page may show fewer rows.
				for (int i=(page-1)*AppConstants.HMI_RESULTS_PER_PAGE; i<(((page-1)*AppConstants.HMI_RESULTS_PER_PAGE)+AppConstants.HMI_RESULTS_PER_PAGE); i++) {
					if (i<mBooksMain.size()) {
						mBooks.add(mBooksMain.get(i));
					}

				}
				stopLoadingAnimations();
				mHMIBookListAdapter.setCurrentPage(page);
				mHMIBookListAdapter.notifyDataSetChanged();
				mListView.setAdapter(mHMIBookListAdapter);
				if (page>lastPageLoaded) {
					lastPageLoaded = page;
				}
				setCurrentPage(page);
			}
			//if page has not been visited before we need to reload using Api Call
			else {
				
				
				showLoadingAnimations();
				//the code below is very similar to doAction where data is dynamically called from server. 
				
				ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
				
				/*********************************************************************************************
				 * THIS IS THE CHUNK OF CODE WHERE THE REQUEST IS SENT TO THE SERVER AND DATA IS RECEIVED FROM THERE*
				 *******************************************************************************************/
				options.add(new BasicNameValuePair("limit",""+(int)AppConstants.HMI_RESULTS_PER_PAGE));
				options.add(new BasicNameValuePair("page",""+page));
				
				mLoadingData = true;
				APIRequest.connect(mAction)
				.withPostParameters(options)
				.setTag("BookList")
				.fire(new APIWaiter() {
					
					@Override
					public void executionCompleted(String requestType, JSONObject jsonResult, boolean isCached,String tag) {
						if (isAdded()) 
						{
							//response received[Data has been populated]
							mLoadingData = false;

							stopLoadingAnimations();

							try {
								JSONArray data = jsonResult.getJSONArray("data");
								
								int totalCount = jsonResult.optInt("totalCount", 0);
								stopLoadingImageAnimation();
								String msg = jsonResult.optString("message", "");

								if (mBooks==null) {
									mBooks = new ArrayList<Book>();

								}
								mBooks.size();

								if (totalCount<1) {
									
									//If the server gave no usable message, use a local one
									if (mAction.equals("/mobile/categoryList/savedBooks/")) {
										//this is saved books list
										if (msg.length()<5) {
											msg = AudiobooksApp.getStringFromIdentifier("no_saved_books");
										}

									}
									else if(mAction.equals("/mobile/categoryList/downloadHistory/")){
										//this is download history
										if (msg.length()<5) {
											msg = AudiobooksApp.getStringFromIdentifier("no_history");
										}

									}
									else {
										//most likely a list of books
										if (msg.length() < 5) {
											msg = (AudiobooksApp.getStringFromIdentifier("no_books_in_list"));
										}

									}

									HMIParentActivity.getCurrentInstance().showError("",msg);
								}
								
								//This is difrent then the do Action function that we cleat he array for loading a new set of books
								mBooks.clear();
								for (int i = 0; i < data.length(); i++) {
									JSONObject jsonBook = data.getJSONObject(i);

									Book book = new Book(jsonBook, AudiobooksApp.getInstance().getImageBaseUrl());
									// Same duplicate rule as the first load: mBooksMain only grows
									// with new books, and mBooks gets each book once.
									if (!mBooksMain.contains(book)) {
										mBooksMain.add(book);
										
										mBooks.add(book);
									}
									else {
										
										if (!mBooks.contains(book)) {
											mBooks.add(book);
											
										}
									}
								}
								mHMIBookListAdapter.setCurrentPage(page);
								mHMIBookListAdapter.notifyDataSetChanged();
								mListView.setAdapter(mHMIBookListAdapter);
								if (page>lastPageLoaded) {
									lastPageLoaded = page;
								}
								setCurrentPage(page);
								
								
							} catch (JSONException e) {
								if (AudiobooksApp.getInstance().getConnectionType()==0) {
									HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
								}
								else {
									HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
								}
								e.printStackTrace();
							}


						}
						
					}
					
					@Override
					public void executionError(String requestType, int errorCode) {
		// Unlike the first-load error handler, this one changes nothing once the fragment is
		// detached and stays on the current page.
		if (isAdded()) 
		{
						mLoadingData = false;

						stopLoadingAnimations();

						if (AudiobooksApp.getInstance().getConnectionType()==0) {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
						}
						else {
							HMIParentActivity.getCurrentInstance().showError("",AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
						}
		}
						
					}
				});
			}
		}
			
		
	}
	
	void setCurrentPage(int page) {
		currentPage = page;
		
		// The back button is dimmed on the first page and the next button on the last page. Both
		// stay clickable, and their click listeners do the bounds checks.
		if (currentPage==1) {
			backButton.setAlpha((float)0.5);
		}
		else {
			backButton.setAlpha((float)1);
		}
		
		if (currentPage==totalPages) {
			nextButton.setAlpha((float)0.5);
		}
		else {
			nextButton.setAlpha((float)1);
		}
		// Shows the page position, for example "Page 2 of 3".
		hmi_list_navigation_information.setText("Page "+currentPage+" of "+totalPages);
	}
	void cancelApiCalls(){
		
		// The tag must match the one set on the requests in doAction and loadPage.
		APIRequest.cancelRequests("BookList");
		APIVolleyRequest.cancel(this);
		// Clears the flag after cancelling, so a cancelled request does not leave the next button
		// blocked.
		mLoadingData = false; //When main list is cancelled or new active screen is called the loading of data is cancelled so is the data loading flag
		stopLoadingAnimations();

	}
}
