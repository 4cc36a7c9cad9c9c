/*
 * Shows the user's books in a main list and adds a bottom sliding drawer that switches between a
 * download-history list and a saved-books list, each loaded from its own server path. init finds
 * the views and wires the touch, gesture and click handlers; while the shared book list is still
 * null, it repeats every second through getYourBooksRunnable until displayYourBooks can fill the
 * main list. historyClick and savedClick toggle currentTab and call openDrawer, which turns the
 * main list horizontal and shortens it, or closeDrawer, which restores it to vertical. The
 * canClickSlidingDrawer flag blocks a new toggle until the previous open or close has finished.
 * onResume finds the drawer again and registers a receiver for "ADDED_BOOK" broadcasts that
 * re-runs init; onPause closes the drawer at once, drops the drawer and tab lists, and unregisters
 * that receiver.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.concurrent.CopyOnWriteArrayList;

public class YourBooksFragment extends AudiobooksFragment {

	/**
	 * Adapter for the main list; init replaces it each time it runs, onDetach cancels its
	 * requests, and onPause and onResume pause and resume it.
	 */
	YourBooksAdapter mAdapter;
	private static final int BOOKLIST_LAYOUT = R.id.content;

	private LinearLayout mBooklistLayout;
	/**
	 * Holds "", "history" or "saved"; onPause sets it to null until onResume, and the drawer
	 * listeners turn null back into "".
	 */
	private String currentTab ="";
	MyCustomSlidingDrawer slidingDrawer = null;
	BookListView savedBookListView = null;
	BookListView historyBookListView = null;
	/**
	 * Set by the drawer's touch listener to "saved" or "history", depending on which half of the
	 * drawer was touched.
	 */
	String targetTab="history";
	/**
	 * Cached height of one book panel in pixels; a value below 1 means it has not been measured.
	 */
	private int panelHeight=0;
	private String mType = "YourBooks";
	/**
	 * True while this fragment has switched on the parent's indeterminate progress indicator, so
	 * that displayYourBooks switches it off only once.
	 */
	private boolean mAddedProgressBarStatus = false;
	private TwoWayListView mListView;
	protected float mx;
	protected float my;
	LinearLayout historySliderHeader = null;
	LinearLayout savedSliderHeader = null;
	/**
	 * Kept so that getView can return the layout before the framework has attached it.
	 */
	View mView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		menuId = R.id.your_books_menu_item;
		menuId = R.id.your_books_menu_item;
		setType("YourBooks");
	}
	

	
	@Override
	public void onDetach(){
		super.onDetach();
		if(mAdapter!=null){
			mAdapter.cancelAPIRequests();
		}
	}
	
	/**
	 * displayYourBooks posts this runnable again after one second whenever the book list is still
	 * null, which makes a polling loop that stops once the list exists.
	 */
	private Runnable getYourBooksRunnable = new Runnable(){
    	@Override
    	public void run(){
    		displayYourBooks(getView());
    	}
	};
	
	/**
	 * Retained across configuration changes, with its type and menu id set before it is attached.
	 */
	public static YourBooksFragment newInstance() {
		YourBooksFragment f = new YourBooksFragment();
	    Bundle args = new Bundle();
	    f.setArguments(args);
	    f.setRetainInstance(true);
	    f.setType("YourBooks");
	    f.menuId = R.id.your_books_menu_item;
	    
	    return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is taken from the current brand.
		mView=inflater.inflate(AudiobooksApp.CURRENT_BRAND.fragmentYourBooksLayout, container, false);
		init(mView);
		
		
        return mView;
    }

	@Override
	public View getView(){
		// Returns the inflated layout while super.getView() is still null, as it is during
		// onCreateView when init runs, so the drawer and click methods always have a view to
		// search.
		return super.getView()==null?mView:super.getView(); 
	}
	
	public void init(View view){
		setTitle(getString(R.string.menu_navigationdrawer_no_margin_your_books));

        // Each run of init, including a rerun from yourBooksModified, starts a fresh adapter.
        mAdapter = new YourBooksAdapter();
        
        slidingDrawer=(MyCustomSlidingDrawer) view.findViewById(R.id.slidingDrawer);
        slidingDrawer.setHandle(view.findViewById(R.id.handle));
    	mBooklistLayout = (LinearLayout)view.findViewById(R.id.content);
        mListView = (TwoWayListView) view.findViewById(R.id.listview);
        
        mListView.setOrientation(TwoWayListView.Orientation.VERTICAL);
        //Disabled until the books are displayed.
        mListView.setEnabled(false);
        mListView.setItemMargin(0);
        // The margin starts at 0 and becomes 5 on the first scroll callback.
        mListView.setOnScrollListener(new TwoWayListView.OnScrollListener() {
        	public void onScrollStateChanged(TwoWayListView view, int scrollState) {
        	
        	}
        	public void onScroll(TwoWayListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        		mListView.setItemMargin(5);
        	}
        });
        mListView.setItemsCanFocus(true);

        //Hide the bottom bar for those who aren't logged in.
        if(!AudiobooksApp.getInstance().isLoggedIn()){
        	slidingDrawer.setVisibility(View.GONE);
        	LinearLayout.LayoutParams llParameters = (LinearLayout.LayoutParams)mListView.getLayoutParams();
        	llParameters.setMargins(llParameters.leftMargin, llParameters.topMargin, llParameters.rightMargin, 0);
        }else{
        	slidingDrawer.setVisibility(View.VISIBLE);
        	LinearLayout.LayoutParams llParameters = (LinearLayout.LayoutParams)mListView.getLayoutParams();
        	// Leaves 50dp below the list for the collapsed drawer bar; at a display density of 2.0
        	// this gives 100px, which matches the 50*PIXELS_PER_DIP height that closeDrawer sets.
        	int leaveRoomBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
        			50, 
        			getResources().getDisplayMetrics());
        	llParameters.setMargins(llParameters.leftMargin, llParameters.topMargin, llParameters.rightMargin, leaveRoomBottom);
        }
        
        slidingDrawer.setOnDragListener(new View.OnDragListener() {
			
			@Override
			public boolean onDrag(View v, DragEvent event) {
				// Any drag event on the drawer hides the main list.
				mListView.setVisibility(View.GONE);
				return false;
			}
		});

        // Opening the drawer with no tab selected opens the history tab by default.
        slidingDrawer.setOnDrawerOpenListener(new  MyCustomSlidingDrawer.OnDrawerOpenListener()
		        
		        {
		            @Override
		            public void onDrawerOpened()
		            {
		            	
		            	if(currentTab ==null) currentTab = "";
		            	if("".equals(currentTab)){
		            		historyClick();
		            	}
		            	
		            }
		        });
        
        //The left half of the slider targets the saved tab, the right half the history tab.
		slidingDrawer.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(slidingDrawer!=null){
					int screenWidth = slidingDrawer.getWidth();
					targetTab="history";
					if(event.getX()<screenWidth/2){
						targetTab="saved";
					}
						
					}
					// Returning true consumes the touch, so the drawer's own onTouchEvent does not
					// receive it.
					return true;
				}
				
			});
		
		slidingDrawer.setOnDrawerCloseListener(new  MyCustomSlidingDrawer.OnDrawerCloseListener()
		        
		        {
		            @Override
		            public void onDrawerClosed()
		            {
		            	if(currentTab ==null) currentTab = "";
		            	if(currentTab.equals("")){
		            	}
		            }
		        });

		
		// Routes taps and vertical flings on the saved header to savedClick: a tap always toggles,
		// a downward fling only closes an open drawer, and an upward fling only opens a closed
		// one.
		GestureDetector savedGestureDetector = new GestureDetector(AudiobooksApp.getInstance(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
            	savedClick();
            	return true;
            }

			@Override
			public void onShowPress(MotionEvent e) {
				
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				//Only vertical swipes longer than 15 pixels toggle the drawer.
				if(slidingDrawer!=null){
					// Example: a fling from y=100 to y=130 gives 30, which is above 15, so it
					// counts as downward and closes the drawer if it is open; a move from 100 to
					// 110 gives 10 and does nothing.
					float getDistance = e2.getY() - e1.getY();
					if(getDistance>15){
						if(slidingDrawer.isOpened()){
							savedClick();
						}
					}else if(getDistance<-15){
						if(!slidingDrawer.isOpened()){
							savedClick();
						}
					}
				}
				return true;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}
        });
		
		// Mirrors the saved detector, sending taps and flings to historyClick instead.
		GestureDetector historyGestureDetector = new GestureDetector(AudiobooksApp.getInstance(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
            	historyClick();
            	return true;
            }

			@Override
			public void onShowPress(MotionEvent e) {
				
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				//Only vertical swipes longer than 15 pixels toggle the drawer.
				float getDistance = e2.getY() - e1.getY();
				if(getDistance>15){
					if(slidingDrawer.isOpened()){
						historyClick();
					}
				}else if(getDistance<-15){
					if(!slidingDrawer.isOpened()){
						historyClick();
					}
				}
				return true;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}
        });
		savedSliderHeader = (LinearLayout)view.findViewById(R.id.saved_slider_header);
		// The header's alpha is animated in openDrawer and closeDrawer.
		savedSliderHeader.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		savedSliderHeader.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	savedGestureDetector.onTouchEvent(event);
            	// Returning false lets the header handle the touch as usual; the gesture detector
            	// only watches the events.
            	return false;
            }
        });
		
		savedSliderHeader.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    }
		});
		
		view.findViewById(R.id.history_slider).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	historyGestureDetector.onTouchEvent(event);
            	return false;
            }
        });
		
		
		
		historySliderHeader = (LinearLayout)view.findViewById(R.id.history_slider_header);
		historySliderHeader.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The history header also toggles on a plain click, on top of the tap detector attached to
		// the history slider.
		historySliderHeader.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	historyClick();
		    }
		});

		view.findViewById(R.id.btn_browse).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ParentActivity parent = (ParentActivity)getActivity();
            	parent.displayBrowseFragment();
            }
        });
		CopyOnWriteArrayList<Book> bookList = YourBookHelper.getYourBooks();
		// Null means the books are not loaded yet, so polling starts and the progress indicator is
		// shown; an empty but non-null list goes straight to displayYourBooks, which shows the
		// no-books layout.
		if(bookList==null){
			new Handler().postDelayed(getYourBooksRunnable,1000);
			ParentActivity.getCurrentInstance().addProgressBarIndetermineStatus(true);
			mAddedProgressBarStatus = true;
		}else{
			displayYourBooks(view);
		}
	}
	/**
	 * A second click on the active tab hides the content and closes the drawer with animation;
	 * otherwise it makes history the current tab, opens the drawer, and builds the history list
	 * once (onPause drops it) before putting it in the content area. Clicks stay blocked until
	 * openDrawer or closeDrawer sets canClickSlidingDrawer again.
	 */
	private void historyClick(){
		if(canClickSlidingDrawer){
			canClickSlidingDrawer = false;
			if("history".equals(currentTab)){
				getView().findViewById(R.id.content).setVisibility(View.GONE);
				currentTab = "";
				closeDrawer(false);
			}else{
				currentTab = "history";
	
				openDrawer();
				getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
	
				if(historyBookListView == null){
					historyBookListView = new BookListView(getActivity(), "/mobile/categoryList/downloadHistory/", "", 0, AppConstants.RESULTS_PER_LIST);
				}
				setBookListView(historyBookListView);
			}
		}
	}
	private void setBookListView(BookListView bookListView) {
		// Removes the previous tab's list so only one list sits in the content area.
		mBooklistLayout.removeAllViews();
		mBooklistLayout.addView(bookListView);
	}

	/**
	 * Runs only on a view that is nearly opaque (alpha at least 0.9) and leaves it at 0.5.
	 * Example: at alpha 1.0 it animates to 0.5, and a second call returns early because 0.5 is
	 * below 0.9.
	 */
	private void fadeOut(final View v){
		if(v!=null){
			if(v.getAlpha()<0.9){
				return;
			}
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(getParentActivity(), R.anim.alpha_panel_out);
			myFadeInAnimation.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationEnd(Animation animation) {
					v.setAlpha((float) 0.50);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}

			});
			v.startAnimation(myFadeInAnimation);
			
		}
	}
	/**
	 * Runs only on a view whose alpha is at most 0.5 and leaves it at 0.95, the reverse of
	 * fadeOut.
	 */
	private void fadeIn(final View v){
		if(v!=null){
			if(v.getAlpha()>0.5){
				return;
			}
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(getParentActivity(), R.anim.alpha_panel_in);
			myFadeInAnimation.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationEnd(Animation animation) {
					v.setAlpha((float) 0.95);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}

			});
			v.startAnimation(myFadeInAnimation);
			
		}
	}
	/**
	 * Same toggle as historyClick, applied to the saved tab and its own lazily built list.
	 */
	private void savedClick(){
		if(canClickSlidingDrawer){
			canClickSlidingDrawer = false;
			if("saved".equals(currentTab)){
				getView().findViewById(R.id.content).setVisibility(View.GONE);
				currentTab = "";
				closeDrawer(false);
			}else{
				currentTab = "saved";
				
				openDrawer();
				getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
				if(savedBookListView == null){
					savedBookListView = new BookListView(getActivity(), "/mobile/categoryList/savedBooks/", "", 0, AppConstants.RESULTS_PER_LIST);
				}
				setBookListView(savedBookListView);
			}
		}
	}
	
	/**
	 * Only intents that carry a "book" extra trigger a rebuild of the view through
	 * yourBooksModified.
	 */
	private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Book b = intent.getParcelableExtra("book");
            if(b!=null){
            	yourBooksModified();
            }
        }
    };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setTitle(getString(R.string.menu_navigationdrawer_no_margin_your_books));
		
	}
	
	@Override
	public void onPause(){
		L.d("Pausing yourbooks");
		super.onPause();
		
		// Must run before slidingDrawer is set to null, because closeDrawer does nothing without
		// the drawer.
		closeDrawer(true);
		
		slidingDrawer.setOnDrawerCloseListener(null);
		slidingDrawer.setOnDrawerOpenListener(null);
		
		slidingDrawer = null;
		savedBookListView = null;
		historyBookListView = null;
		currentTab = null;
		// Returns the main list to its first item so it starts at the top on return.
		if(mListView.getCount()>0){
			mListView.setSelection(0);
			mListView.scrollTo(0, 0);
		}
		
		mAdapter.isPaused(true);
		
		// Pairs with the registration in onResume.
		if(getActivity()!=null) getActivity().unregisterReceiver(yourBooksModifiedBroadcastReceiver );
	}
	
	/**
	 * Turns off the progress indicator once the list exists. A null list schedules another try in
	 * one second, a non-empty list binds the adapter and enables the main list, and an empty list
	 * shows the no-books layout.
	 */
	private void displayYourBooks(View view){
		CopyOnWriteArrayList<Book> bookList = YourBookHelper.getYourBooks();
		if(mAddedProgressBarStatus && bookList!=null){
			ParentActivity.getCurrentInstance().addProgressBarIndetermineStatus(false);
			mAddedProgressBarStatus = false;
		}
		if(bookList==null){
			new Handler().postDelayed(getYourBooksRunnable,1000);
		}else if(bookList!=null && bookList.size()!=0){
			view.findViewById(R.id.no_books_layout).setVisibility(View.GONE);
			if(!AudiobooksApp.getInstance().isLoggedIn()){
				view.findViewById(R.id.saved_slider_header).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.saved_slider_header).setVisibility(View.VISIBLE);
			}
			mListView.setAdapter(mAdapter);
			mListView.setEnabled(true);
			mAdapter.setIsMinimized(false);
			mListView.setPadding(0, 0, 0, 0);
			if(mListView.getCount()>0) mListView.setSelection(0);
			
			// On landscape screens shorter than 450dp, for example screenHeightDp 400, this shows
			// again the list or no-books layout that openDrawer hid.
			Configuration config = getResources().getConfiguration();
			// Check orientation
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
				int widthDp = config.screenHeightDp;
				if(widthDp<450){
					if(mListView.getCount()>0){
						mListView.setVisibility(View.VISIBLE);
					}else{
						getView().findViewById(R.id.no_books_layout).setVisibility(View.VISIBLE);
					}
				}
			}
			
		}else{
			view.findViewById(R.id.no_books_layout).setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Sets the drawer to the horizontal list height and opens it if it is closed. It turns the
	 * main list horizontal at the book panel height, sets the header of the current tab to alpha
	 * 0.9 and the other header to 0.5, minimizes the adapter, and then allows drawer clicks again.
	 */
	private void openDrawer(){
		if(slidingDrawer!=null){
			ViewGroup.LayoutParams lp = slidingDrawer.getLayoutParams();
	        lp.height = (int) ParentActivity.getCurrentInstance().getResources().getDimension(R.dimen.horizontal_list_view_height);
	        slidingDrawer.setLayoutParams(lp);
	        mAdapter.resetOptions();
			if(!slidingDrawer.isOpened()){
				new Handler().postDelayed(new Runnable(){
		        	@Override
		        	public void run(){
		        		
		        		// The open animation waits 60 ms and checks slidingDrawer again, because
		        		// onPause may have set it to null in the meantime.
		        		ParentActivity.getCurrentInstance().runOnUiThread(new Runnable(){
		        			public void run(){
		        				if(slidingDrawer!=null){
		        					slidingDrawer.animateOpen();
		        				}
				        		
		        			}
		        		});
		        	}
		        }, 60);
			
			
			ViewGroup.LayoutParams mListViewLP = mListView.getLayoutParams();
			mListViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        mListView.setLayoutParams(mListViewLP);
			}
			mListView.setOrientation(TwoWayListView.Orientation.HORIZONTAL);
			ViewGroup.LayoutParams mListViewLP = mListView.getLayoutParams();
			mListViewLP.height = (int) ParentActivity.getCurrentInstance().getResources().getDimension(R.dimen.book_panel_height);
	        mListView.setLayoutParams(mListViewLP);
			
			if("saved".equals(currentTab)){
				getView().findViewById(R.id.history_slider_header).animate()
	    		.alpha((float) 0.5)
	    		;
				
				getView().findViewById(R.id.saved_slider_header).animate()
		    	.alpha((float) 0.9)
		    	;
			}else if("history".equals(currentTab)){
				getView().findViewById(R.id.history_slider_header).animate()
	    		.alpha((float) 0.9)
	    		;
				
				getView().findViewById(R.id.saved_slider_header).animate()
		    	.alpha((float) 0.5)
		    	;
			}
			getView().findViewById(R.id.view_no_books_padding).setVisibility(View.INVISIBLE);
			if(mAdapter!=null)mAdapter.setIsMinimized(true);
				//Hide the main listview on short landscape screens.
				try{
					Configuration config = getResources().getConfiguration();
					// Check orientation
					if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
						int widthDp = config.screenHeightDp;
						if(widthDp<450){
							mListView.setVisibility(View.GONE);
							getView().findViewById(R.id.no_books_layout).setVisibility(View.GONE);
						}
					}
				}catch(Exception e){
				}
			
			canClickSlidingDrawer = true;
			
		}
	}
	
	/**
	 * With quick set, the drawer shrinks and closes at once, as onPause needs. Otherwise the
	 * animated close runs on a later message and the drawer shrinks after 300 ms. In both cases
	 * the list goes back to full height, the adapter is unminimized, the tab is cleared and both
	 * headers return to alpha 0.9.
	 */
	private void closeDrawer(boolean quick){
		if(slidingDrawer!=null){
			if(quick){
				ViewGroup.LayoutParams lp = slidingDrawer.getLayoutParams();
		        // 50dp in pixels; with PIXELS_PER_DIP at 2 this is 100.
		        lp.height = 50*AudiobooksApp.PIXELS_PER_DIP;
		        slidingDrawer.setLayoutParams(lp);
		        canClickSlidingDrawer = true;
			}else{
				// Clicks are allowed again only after the delayed shrink, so a new toggle cannot
				// start while the drawer is still closing.
				new Handler().postDelayed(new Runnable(){
					public void run(){
						
						ParentActivity.getCurrentInstance().runOnUiThread(new Runnable(){
							public void run(){
								if(slidingDrawer!=null){
									ViewGroup.LayoutParams lp = slidingDrawer.getLayoutParams();
							        lp.height = 50*AudiobooksApp.PIXELS_PER_DIP;
							        slidingDrawer.setLayoutParams(lp);
							        canClickSlidingDrawer = true;
								}
							}
						});
					}
				},300);
				
			}
			
			ViewGroup.LayoutParams mListViewLP = mListView.getLayoutParams();
			mListViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
	        mListView.setLayoutParams(mListViewLP);
			if(quick){
				if(slidingDrawer.isOpened()) ;
					slidingDrawer.close();
					mListView.setOrientation(TwoWayListView.Orientation.VERTICAL);
					if(mListView.getCount()>0){
						mListView.setVisibility(View.VISIBLE);
					}
			}else{
				if(slidingDrawer.isOpened()){
					// A 0 ms delay still runs the close after the current message has finished.
					new Handler().postDelayed(new Runnable(){
						public void run(){
								
								ParentActivity.getCurrentInstance().runOnUiThread(new Runnable(){
									public void run(){
											if(slidingDrawer!=null){
												slidingDrawer.animateClose();
					
												if(mListView!=null){
													mListView.setOrientation(TwoWayListView.Orientation.VERTICAL);
													if(mListView.getCount()>0){
														mListView.setVisibility(View.VISIBLE);
													}
												}
											}
											
										}
									});
								}
							},0);
				}
			}
			if(mAdapter!=null)mAdapter.setIsMinimized(false);
			currentTab = "";
			// Shows the no-books layout when the helper reports fewer than one book.
			if(YourBookHelper.getBookCount()<1){
				getView().findViewById(R.id.no_books_layout).setVisibility(View.VISIBLE);
			}
			
			getView().findViewById(R.id.history_slider_header).animate()
    		.alpha((float) 0.9)
    		;
			
			getView().findViewById(R.id.saved_slider_header).animate()
	    	.alpha((float) 0.9)
	    	;
			
			getView().findViewById(R.id.view_no_books_padding).setVisibility(View.GONE);
		}
	}


	
	
    public int dpToPx(int dp) {
    	  try{
    		      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    		      // Scales by densityDpi over the 160 default density. For
    		      // example, densityDpi 320 maps 35dp to 70px. Returns 0 if the resources cannot be
    		      // read.
    		      int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));   
    		      return px;
    	  }catch(Exception e){}
    	  return 0;
    		    }

    public int pxToDp(int px) {
	      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	      // Reverse of dpToPx: 70px at densityDpi 320 becomes round(70 / 2.0) = 35dp.
	      int dp = Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));       
	      return dp;
		    }
    
    /**
     * Cleared by historyClick and savedClick, and set back by openDrawer and closeDrawer, so that
     * drawer toggles cannot overlap.
     */
    boolean canClickSlidingDrawer = true;
    
	@Override
	public void onResume(){
		super.onResume();
		
		setTitle(getString(R.string.menu_navigationdrawer_no_margin_your_books), null);
		setType("YourBooks");
		ParentActivity.getCurrentInstance().displayWhiteBackgroundImage();
		
		// Found again because onPause set the field to null; only the open listener is attached
		// again here.
		slidingDrawer=(MyCustomSlidingDrawer) getView().findViewById(R.id.slidingDrawer);
		slidingDrawer.setOnDrawerOpenListener(new MyCustomSlidingDrawer.OnDrawerOpenListener(){
			@Override
			public void onDrawerOpened(){
				if(currentTab ==null) currentTab = "";
				if("".equals(currentTab)){
					historyClick();
				}
			}
		});
		
		if(slidingDrawer.isOpened()) ;
			slidingDrawer.close();

		if(mListView!=null && mListView.getOrientation()!=TwoWayListView.Orientation.VERTICAL){
			mListView.setOrientation(TwoWayListView.Orientation.VERTICAL);
		}
		
        mAdapter.isPaused(false);
        
        currentTab = "";
        
        // Listens for "ADDED_BOOK" until onPause unregisters the receiver.
        if(getActivity()!=null) getActivity().registerReceiver(yourBooksModifiedBroadcastReceiver, new IntentFilter("ADDED_BOOK"));
	}
    
	/**
	 * Runs init again on the existing view, which creates a fresh adapter and sets up the
	 * listeners again.
	 */
	protected void yourBooksModified(){
		if(getView()!=null)
			init(getView());
	}
	

	

	/**
	 * Acts only when the expanded book is the last visible item: it selects that item, then after
	 * 400 ms scrolls by -dpToPx(35), which is -70px at densityDpi 320.
	 */
	public void expandedPanel(Book book){
		final int visiblePos = mListView.getLastVisiblePosition();
		Book currentBook = (Book)mListView.getItemAtPosition(visiblePos);
		L.w("Expanded panel: "+visiblePos+":"+book+":"+currentBook);
		if(currentBook.equals(book)){
			mListView.postDelayed(new Runnable(){

				@Override
				public void run() {
					mListView.scrollBy(-dpToPx(35));
					
				}
				
			}, 400);
			mListView.setSelection(visiblePos);
		}
	}
    
	/**
	 * When the collapsed book is the last visible item, scrolls by dpToPx(30), which is 60px at
	 * densityDpi 320.
	 */
	public void collapsedPanel(Book book){
		final int visiblePos = mListView.getLastVisiblePosition();
		Book currentBook = (Book)mListView.getItemAtPosition(visiblePos);
		L.w("collapsed panel: "+visiblePos+":"+book+":"+currentBook);
		if(currentBook.equals(book)){
			mListView.scrollBy(dpToPx(30));
		}
	}
	
	 /**
	  * Builds the first panel through the adapter with no parent and caches its height; a measured
	  * height of 0 is not cached, so the next call measures again.
	  */
	 private int getPanelHeight(){
		
		//Measure the first panel from the adapter once and cache it
		if(panelHeight<1){
			if(mAdapter.getCount()>0){
				View panel=mAdapter.getView(0, null, null);
				panelHeight = panel.getHeight();
			}else{
				panelHeight = 0;
			}
		}
		return panelHeight;
	}

	@Override
	protected void setType(String mType) {
		this.mType = mType;
		super.mType = mType;
		super.setType(mType);
	}

	@Override
	public void modifiedYourBooks(Book b, boolean added) {
		if(mAdapter!=null) mAdapter.modifiedYourBooks(b, added);
		
	}
    
   
}
