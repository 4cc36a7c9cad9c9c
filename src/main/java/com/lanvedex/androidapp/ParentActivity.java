/*
 * Runs the app's navigation around three areas: a left menu drawer, a main fragment container
 * whose screens the addFragment family swaps, and a sliding-up now-playing panel driven by
 * MediaPlayerService callbacks. onCreate builds the layout and picks the first screen from the
 * intent extras (login, credit redemption, a notification message) or from whether the user owns
 * books. onResume re-registers listeners, refreshes the unread-message badge and syncs it with the
 * server. The static currentInstance lets static helpers and other classes reach the live
 * activity, and a shared Handler drives the recurring download check and the loading-spinner
 * timeout. Playback callbacks keep the panel, the play button and the sample, sleep and
 * too-many-books dialogs in step with the player, and a myspin connection hands the user over to
 * HMIParentActivity.
 */
package com.lanvedex.androidapp;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.plus.PlusShare;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the parent activity in DOI mode.
 *
 */
public class ParentActivity extends Activity implements MediaPlayerService.OnPlayerStateChangeListener , MySpinServerSDK.ConnectionStateListener { 
	/**
	 * The player notification ID
	 */
	public static final int PLAYER_NOTIFICATION_ID = 1;

	/**
	 * Default length for forward/rewind buttons
	 */
	public static final int SKIP_LENGTH = 30000;
	
	/**
	 * Points at the most recently created or resumed activity, since onCreate and onResume both
	 * set it. Static helpers such as launchSearch, showSignupPage and setLoadingStatus go through
	 * it, and several fall back to starting a new activity when it is null.
	 */
	public static ParentActivity currentInstance = null;
	/**
	 * Cached action bar height in pixels, shared by all instances. 0 means not yet known, in which
	 * case getActionBarHeight resolves it from the theme.
	 */
	private static int actionBarHeight = 0;
	
	// Our core app
	AudiobooksApp app;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mMenuLayout;
    private String mSearchTerm;
    private MenuItem mSortMenuItem;

	protected SearchTextView mTextSearchView;
	protected int mainLayoutId;
    
    private AnimatorSet spinnerRotationSet;
	private boolean menuIsVisible = true;
	protected int indeterminateCount = 0;
	
	// The google analytics tracker
	protected Tracker tracker;
	protected GoogleAnalytics googleAnalytics = null;

	// Whether the default background image is currently displayed
	public boolean whiteBackgroundSet = false;
	
	// The media player fragment within the current activity (used for DOI only)
	MediaPlayerFragment mediaPlayerFragment = null;
	
	// The sliding layout within the current activity (used for DOI only)
	SlidingUpPanelLayout slidingLayout = null;
	
	// The ID of the menu item to highlight
	protected int menuId = 0;
	
	// The progress bar indeterminate count (used to handle multiple async requests)
	protected int progressBarIndeterminateCount = 0;
	
	// The handler for this activity/application
	Handler handler = new Handler();

	// Gesture detector for the "Now Playing" view
    private GestureDetector mNowPlayingGestureDetector = null;

	// Dialog displayed when sleeping
	ImprovedStyleDialog mSleepDialog = null;
	
    /**
     * Last genre passed to setGenreId or updateGenreId; it stays -1 until one is chosen.
     */
    private int genreId = -1;
    /**
     * Genre of the book list being browsed, kept so that a sort change from the context menu can
     * reload the same genre through setBookGenreId.
     */
    private int mBookGenreId = -1;
    /**
     * Drawer entries that highlightMenuItem walks: the one whose id matches the requested menu id
     * gets the brand selection background and every other one is reset.
     */
    private int arrayMenuItems[] = new int[] { R.id.your_books_menu_item, R.id.featured_menu_item, R.id.settings_menu_item, R.id.messages_menu_item, R.id.browse_menu_item, R.id.menu_login, R.id.menu_logout, R.id.menu_signup};
	/**
	 * Soft references let the garbage collector drop these cached screens under memory pressure.
	 * The getters and displayYourBooks rebuild a fragment whenever its reference is null or
	 * cleared, and clearFragmentReferences nulls all three to force fresh instances.
	 */
	private SoftReference<YourBooksFragment> yourBooksFragmentReference = new SoftReference<YourBooksFragment>(null);
	private SoftReference<FeaturedBooksFragment> featuredBooksFragmentReference = new SoftReference<FeaturedBooksFragment>(null);
	private SoftReference<MessagesListFragment> messagesListFragmentReference = new SoftReference<MessagesListFragment>(null);
	
	// The current fragment being displayed
	AudiobooksFragment currentFragment = null;
	
	// The current book for which the background is being displayed
	protected Book backgroundBook = null;

	// The menu item references
	Menu menuItems[] = null;

	// The search menu item item
	protected MenuItem mSearchMenuItem = null;
	
	// Whether the "now playing" view can be displayed
	protected boolean mCanShowNowPlaying = true;

	// Whether the activity is currently paused
	private boolean mIsPaused = false;

	// Whether the sample dialog should be displayed
	private boolean mShouldDisplaySampleDialog = false;
	
	// Whether the sample dialog code has been invoked
	boolean displayedSampleDialog = false;
	
	// Whether the sleep dialog should be displayed
	boolean mShouldDisplaySleepDialog = false;
	
	// Whether the sample dialog was displayed
	private boolean mDisplayedSampleDialog = false;
	
	// Whether the panel is currently expanded
	boolean mPlayerExpanded = false;
	
	/**
	 * Created in each onResume, then unregistered and nulled in onPause, so at most one receiver
	 * for the unread-messages broadcast is live per resumed period.
	 */
	BroadcastReceiver newNotificationReceived;
	
	protected int mNumUnreadMessages = 0;
	
	TextView unreadMessagesTextView;
	
	private View mSortLayout = null;
	
	private View mSortOptions = null;
	
	int testCounter = 1;

	// The 10 second period in which the player visibility was last checked
	private int mLastVisibilityCheckPeriod = -1;

	// The runnable that queues up new downloads
	Runnable checkDownloads = new Runnable() {
		
		// Self-rescheduling download check. Each run first re-posts itself 120 seconds ahead, so
		// the loop keeps going even if the rest of the run throws; onDestroy removes it from the
		// handler.
		public void run() {
			try {
				checkDownloads(120000);

				// Handle any queued up downloads if possible
				if (AudiobookDownloader.isPermittedToDownload()) {
					// A new book is only started when the active downloader has no book, so a run
					// never starts a second download alongside a running one.
					AudiobookDownloader downloader = AudiobookDownloader.getActiveDownloader();

					// Get the book from the active downloader
					Book book = null;
					if (downloader != null) {
						book = downloader.getBook();
					}
					
					// If we have no active downloader, then create a new one
					if (book == null) {
						// HashSet iteration order is unspecified, so which pending book starts
						// first is not fixed. The break after the first eligible book starts at
						// most one new download per pass.
						HashSet<Book> books = YourBookHelper.getYourBookList();
						if (books != null) {
							for (Book oneBook : books) {
	
								// If the book download status is neither complete nor paused, then start downloading 
								int status = AudiobookDownloader.getBookStatus(oneBook);
								if (status != 2 && !AudiobookDownloader.isDownloadingPaused(oneBook)) {
									try {
										new AudiobookDownloader(oneBook, true);
									} catch (Exception ex) { }
									break;	
								}
							}
						}
					}
				}
			} catch (Exception ex) { }
		}
	}; 

	// The runnable that hides the message
	private Runnable hideMessage = new Runnable() {
		public void run() {
			// Posted five seconds after displayMessage shows a message, and also run directly when
			// the message is tapped.
			TextView txtNotification = (TextView) findViewById(R.id.txt_notification);
			if (txtNotification != null) {
				txtNotification.setVisibility(View.GONE);
			}
		}
	};

	// The runnable for ensuring the progress bar spinner is dismissed
	protected Runnable runnableCancelProgressBarVisibility = new Runnable() {
		// Safety net for the loading spinner. addProgressBarIndetermineStatus re-posts it 15
		// seconds out while the count is positive, so a request that never reports completion
		// cannot leave the spinner on indefinitely.
		public void run() {
			setProgressBarIndeterminateVisibility(false);
		}
	};
	/**
	 * Looked up through getString(String), which resolves an identifier via AudiobooksApp.
	 * onResume replaces it with the app name, and setTitle keeps it current so the drawer-closed
	 * callback can restore the title.
	 */
	private String mTitle = this.getString("Audiobooks");
	private String mSubTitle = "";
	private boolean mNeedToExpand = false;
	private boolean mHidePlayer = false;
	private boolean launchedHMI = false;
	Bitmap decodedBackground = null;
	
	
	/**
	 * Builds the layout and wires up the drawer, panel and sort controls, then restores whether
	 * the player panel was expanded. On a fresh start, or with an empty back stack, it schedules
	 * the first download check and picks the first screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The request window features to display the indeterminate progress animation
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);
	    
		// Initialize our member variables that are used throughout the application
		app = (AudiobooksApp) getApplicationContext();

		googleAnalytics = GoogleAnalytics.getInstance(this);

		// Set before any screen is added, so static helpers reached during startup already see
		// this activity.
		currentInstance = this;
		
		try {
			// The myspin SDK gets the application registered here, before onStart adds this
			// activity as a connection listener; a failure is only logged.
			MySpinServerSDK.sharedInstance().registerApplication(getApplication());
		} catch (MySpinException e) {
			e.printStackTrace();
		}
		
		trackScreen(this.getTitle());
		AudiobooksApp.getInstance().debugSettings();

		// Get the action bar height
		try {
			// Read before the layout exists, so this can be 0; getActionBarHeight then falls back
			// to the theme's actionBarSize.
			actionBarHeight = getActionBar().getHeight(); 
		} catch (IllegalStateException ex) { } // This is OK
		
		setContentView(R.layout.activity_parent);
		
		// initMenu looks up drawer views, so it has to run after setContentView.
		initMenu();
		L.d("The action bar height: " + actionBarHeight);
		
		// Setup sliding layout
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		setSliderListener();
		
		mSortLayout = findViewById(R.id.layout_search_sort);
		// The sort bar starts hidden; setSortMode shows it again once a screen reports results.
		hideSortMode();
		
		// Link up the search/sort options to the context menus
		mSortOptions = findViewById(R.id.sortBtn);
		// Registering the sort button for a context menu lets a plain click open the sort menu.
		// onCreateContextMenu picks the search or browse variant from the button's tag.
		this.registerForContextMenu(mSortOptions);
		mSortOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openContextMenu(v);
			}
		});
		
		if (savedInstanceState != null) {
			// Restores the panel state written by onSaveInstanceState; a fresh start defaults to
			// collapsed.
			mPlayerExpanded = savedInstanceState.getBoolean("playerExpanded", false);
		}

		// Whether the player is expanded, if not then collapse the layout, else show the menu
		if (!mPlayerExpanded) {
			slidingLayout.collapsePane();
		} else {
			getActionBar().show();
		}
		
		// Set up the action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setCustomView(R.layout.collapsible_edittext);

		// Cleared when the intent asks for login or carries an actionable notification message, so
		// that screen replaces the default first screen.
		boolean loadFirstScreen = true;
		displayWhiteBackgroundImage();

        // If there is already items on the back stack, then do not display the first fragment
		if (savedInstanceState == null || this.getFragmentManager().getBackStackEntryCount() <= 0) {
			
			// Queue up to check for downloads
			checkDownloads(30000);
       
			// Select the first screen
			if(getIntent() != null){
				String fragmentToLoad = getIntent().getStringExtra("fragment");
				Book book = getIntent().getParcelableExtra("DisplayCreditRedemption");

				// The "fragment" extra comes from startNewInstance, which defaults it to "login".
				if(fragmentToLoad != null && fragmentToLoad.equals("login")){
					displayLoginFragment(true);
					loadFirstScreen = false;
				}
				// Check if we need to display the streaming credit redemption
				else if (book != null) {
					// The credit-redemption dialog appears over the default first screen, because
					// loadFirstScreen stays true on this branch.
					displayCreditRedemption(book);
				}
			}
			
			// Handle the push notifications
			Bundle extras = getIntent().getExtras();
			L.d("Extras: " + extras);
			L.d("Intent: " + getIntent());
			// Only a message that also has an action opens its details. These extras are written
			// by getMessagesActivityIntent when no activity is passed to it.
			if (extras != null && extras.getParcelable("NOTIFICATION_MESSAGE") != null) {
				L.d("The extras? " + extras + ":" + extras.getBoolean("IS_NOTIFICATION_ACTION"));
				Message message = extras.getParcelable("NOTIFICATION_MESSAGE");
				
				if (message != null && message.getAction() != null) {
					displayMessageDetails(message);
					loadFirstScreen = false;
				}
			}

			// Load the first screen
			if (loadFirstScreen) {

				// If the user has some books in "Your Books", display the "Your Books" fragment
				if (YourBookHelper.getYourBooks() != null && YourBookHelper.getYourBooks().size() > 0) {
					// Neither first screen asks for a back stack entry, but addFirstFragment
					// pushes one anyway. onBackPressed relies on that entry to treat a
					// single-entry stack as the root screen.
					displayYourBooks(false);
				} 
				
				// Otherwise, display the "Featured Books" fragment
				else {
					displayFeaturedBooks(false);
				}
			}

			Intent mAppWidgetPickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			mAppWidgetPickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 2);
	
	     ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
	     AppWidgetProviderInfo info = new AppWidgetProviderInfo();
	     info.provider = new ComponentName(getPackageName(), "XXX.YYY");
	     info.label = getString(R.string.app_name);
	     info.icon =  AudiobooksApp.CURRENT_BRAND.icon;
	     customInfo.add(info);
	     mAppWidgetPickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
	      
	     ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
	     Bundle b = new Bundle();
	     b.putString("a","b");
	     customExtras.add(b);
	     mAppWidgetPickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
		}
	}

	public int getNumUnreadMessages() {
		return mNumUnreadMessages;
	}

	/**
	 * Returns the cached featured screen, building a new one when the reference was cleared by the
	 * collector or nulled by clearFragmentReferences.
	 */
	private FeaturedBooksFragment getFeaturedBooksFragment() {
		FeaturedBooksFragment featuredBooksFragment = null;
		if (featuredBooksFragmentReference == null || featuredBooksFragmentReference.get() == null) {
			featuredBooksFragmentReference = new SoftReference<FeaturedBooksFragment>(FeaturedBooksFragment.newInstance());
		}
		featuredBooksFragment = featuredBooksFragmentReference.get();
		return featuredBooksFragment;
	}
	/**
	 * Lazily resolves the height from the current instance's android.R.attr.actionBarSize theme
	 * attribute and converts it to pixels with the display metrics. While the height is still 0
	 * and no instance exists, 0 is returned.
	 */
	public static int getActionBarHeight() {
		if (actionBarHeight == 0 && currentInstance != null) {
			TypedValue tv = new TypedValue();
			if (currentInstance.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, currentInstance.getResources().getDisplayMetrics());
			}	
		}
		return actionBarHeight;
	}
	
	/**
	 * Same caching as getFeaturedBooksFragment. A new list screen is seeded with the customer's
	 * messages from DatabaseHandler when it is created, and the unread-messages receiver later
	 * calls its init to refresh it.
	 */
	private MessagesListFragment getMessagesListFragment() {
		MessagesListFragment messagesListFragment = null;
		if (messagesListFragmentReference == null || messagesListFragmentReference.get() == null) {
			messagesListFragmentReference = new SoftReference<MessagesListFragment>(
					MessagesListFragment.newInstance(
							getString(R.string.menu_navigationdrawer_no_margin_messages),
							DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), -1, 0)));
		}
		messagesListFragment = messagesListFragmentReference.get();
		return messagesListFragment;
	}


	/**
	 * Opens the "Your Books" fragment
	 * @param view
	 */
	public void yourBooksMenuClick(View view) {
		displayYourBooks(true);
	}

	/**
	 * Opens the "Your Books" fragment
	 */
	public void displayYourBooks(boolean addToBackStack) {
		// Reuses the cached "Your Books" screen while it is still alive, so repeated menu clicks
		// do not build a new instance.
		if (yourBooksFragmentReference == null || yourBooksFragmentReference.get() == null) {
			yourBooksFragmentReference = new SoftReference<YourBooksFragment>(YourBooksFragment.newInstance());
		}
		addFragment(yourBooksFragmentReference.get(), "YourBooks", addToBackStack);
	}

	/**
	 * Forwards the panel state to the "Your Books" screen only if it is still cached; otherwise
	 * the call has no effect.
	 */
	public void expandedPanel(Book book) {
		if (yourBooksFragmentReference != null && yourBooksFragmentReference.get() != null) {
			yourBooksFragmentReference.get().expandedPanel(book);
		}
	}

	public void collapsedPanel(Book book) {
		if (yourBooksFragmentReference != null && yourBooksFragmentReference.get() != null) {
			yourBooksFragmentReference.get().collapsedPanel(book);
		}
	}

	/**
	 * Opens the "Settings" fragment
	 * @param view
	 */
	public void displaySettings(View view) {
		addFragment(SettingsFragment.newInstance());
	}

	/**
	 * Opens the "Featured Books" fragment
	 * @param view
	 */
	public void featuredMenuClick(View view) {
		displayFeaturedBooks();
	}

	/**
	 * Opens the "Featured Books" fragment
	 */
	public void displayFeaturedBooks() {
		displayFeaturedBooks(true);
	}

	/**
	 * Opens the "Featured Books" fragment
	 */
	public void displayFeaturedBooks(boolean addToBackStack) {
		addFragment(getFeaturedBooksFragment(), "Featured Books", addToBackStack);
	}

	public void signupMenuClick(View view) {
		displaySignupPage();
	}

	/**
	 * Opened without a requested back stack entry, under the "signup" tag that displayInAppBrowser
	 * also uses.
	 */
	public void displaySignupPage() {
		addFragment(BrowserFragment.newInstance(), "signup", false);
	}

	public static void showSignupPage() {
		if (currentInstance != null) {
			currentInstance.displaySignupPage();
		}
	}

	public static void showInAppBrowser(String url) {
		if (currentInstance != null) {
			currentInstance.displayInAppBrowser(url);
		}
	}

	public void displayInAppBrowser(String url) {
		addFragment(InAppBrowserFragment.newInstance(url), "signup", false);
	}

	public void settingsMenuClick(View view) {
		SettingsFragment settingsFragment = SettingsFragment.newInstance();
		addFragment(settingsFragment);
	}

	public void browseMenuClick(View view) {
		displayBrowseFragment();
	}	

	public void messagesMenuClick(View view) {
		highlightMenuItem(R.id.messages_menu_item);
		displayMessageCentre();
	}

	public void logoutMenuClick(View view) {
		if (AudiobooksApp.getInstance().isLoggedIn()) {
			// When logged in, asks first; on button 0 (OK) it hides the unread badge, zeroes the
			// count and logs out. When logged out, the same menu entry opens the login screen.
			ImprovedStyleDialog.createMultipleChoiceDialog(this, 
					AudiobooksApp.getStringFromIdentifier("confirm_logout_title"),
					AudiobooksApp.getStringFromIdentifier("confirm_logout"),
					new CharSequence[] { getString(R.string.ok), getString(R.string.cancel) }, 0, new ImprovedStyleDialog.DialogListener() {
						
						@Override
						public boolean onDialogAction(CharSequence buttonText, int buttonId, int tag) {
							// If logout was pressed, then logout
							
							if (buttonId == 0) {
								unreadMessagesTextView.setVisibility(View.GONE);
								mNumUnreadMessages = 0;
								AudiobooksApp.getInstance().logout(true); 
							}
							return false;
						}
					});

		} else {
			// LOGIN
			displayLoginFragment(false);
		}
	}

	public void onAttachFragment(Fragment fragment) {
		L.d("attachign fragment: " + fragment);
		super.onAttachFragment(fragment);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
	 * activity.
	 */
	public static void startParentActivity(Context context) {
		Intent intent = new Intent(context, ParentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * A null book raises an error toast and logs the current stack trace.
	 */
	public void displayBookDetails(Book book) {
		if (book == null) {
			L.toast(getString(R.string.error_loading_book_details));
			L.stacktrace();
		}
		
		// Get the "Book Details" fragment
		BookDetailsFragment bookDetailsFragment = BookDetailsFragment.newInstance(book);
		
		// Add the fragment to the stack to display it
		addFragment(bookDetailsFragment);
	}
	
	public void displayMessageDetails(Message message) {
		if (message == null) {
			L.toast(getString(R.string.error_loading_book_details));
			L.stacktrace();
		}
		MessageDetailsFragment messageDetailsFragment = MessageDetailsFragment.newInstance(message);
		addFragment(messageDetailsFragment);
	}
	
	/**
	 * The message list and the archived list use their own tags, "MESSAGE_LIST" and
	 * "ARCHIVED_LIST", and are added without a requested back stack entry.
	 */
	public void displayMessageCentre() {
		addFragment(getMessagesListFragment(), "MESSAGE_LIST", false);
	}

	public void displayArchivedMessages() {
		addFragment(
				ArchivedMessagesListFragment.
				newInstance(
						getString(R.string.archived_messages_title),
						DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 1, 1)), "ARCHIVED_LIST", false);
	}
	
	/**
	 * Used when the back stack is empty. It replaces the container content with a fade and always
	 * pushes an entry under an empty name, whatever addToBackStack holds, so the root screen
	 * counts as one back stack entry.
	 */
	public void addFirstFragment(AudiobooksFragment audiobooksFragment, String tag, boolean addToBackStack) {
		FragmentManager fm = getFragmentManager();

		// Replace the layout in the main fragment container with the new fragment
		fm.beginTransaction().
		setCustomAnimations(R.animator.fadein, R.animator.fadeout).
		replace(R.id.main_fragment_container, audiobooksFragment, tag).addToBackStack("").commit();
	}
	
	/**
	 * Variant of addFragment that skips the work when the same fragment is already current and
	 * commits immediately rather than posting. Only its non-first path records currentFragment.
	 */
	public void addMessageFragment(AudiobooksFragment audiobooksFragment, String tag, boolean addToBackStack) {
		try {
			// Set the page title to reflect the fragment's title
			this.setTitle(audiobooksFragment.getTitle());
	
			closeMenuDrawer();
			closePlayerDrawer();
	
			// Change the logged in menu items
			this.setLoggedInMenuItems();
	
			// If the fragment being added is the previous fragment (opened immediately before adding this, then do nothing) 
			if (currentFragment != audiobooksFragment) {
				collapseSearchView();
				// Hide menu drawer when a new fragment is opened and highlight the correct menu item
				highlightMenuItem(audiobooksFragment.menuId);
	
				// Get the fragment manager to add this fragment
				FragmentManager fm = getFragmentManager();
				
				// Hide the "more results" layout
				hideMoreResults();
	
				// If this is the first fragment then, do not add it to the back stack
				if (fm.getBackStackEntryCount() == 0) {
					// With an empty back stack, the first screen goes through addFirstFragment.
					addFirstFragment(audiobooksFragment, tag, addToBackStack);
				} else {				
	
					// Add the new fragment on top of the current fragment
					if (addToBackStack) {
						fm.
						beginTransaction()
						.setCustomAnimations(R.animator.fadein, R.animator.fadeout)
						.replace(R.id.main_fragment_container, audiobooksFragment, tag).addToBackStack(tag).commit();
					} else {
						fm.
						beginTransaction()
						.setCustomAnimations(R.animator.fadein, R.animator.fadeout)
						.replace(R.id.main_fragment_container, audiobooksFragment, tag).commit();
					}
					currentFragment = audiobooksFragment;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds the new fragment
	 * @param audiobooksFragment
	 */
	public void addFragment(final AudiobooksFragment audiobooksFragment, final String tag, boolean addToBackStack) {
		// Common path for opening a screen. It sets the title, closes the menu drawer and player
		// panel, collapses search, highlights the fragment's menu entry, hides the loading footer
		// and records the screen for analytics, then swaps the main container. Any exception is
		// caught and printed, which leaves the current screen in place.
		try {
			// Set the page title to reflect the fragment's title
			this.setTitle(audiobooksFragment.getTitle());
	
			closeMenuDrawer();
			closePlayerDrawer();
	
			// Change the logged in menu items
			this.setLoggedInMenuItems();
	
			collapseSearchView();
			
			// Hide menu drawer when a new fragment is opened and highlight the correct menu item
			highlightMenuItem(audiobooksFragment.menuId);
	
			// Get the fragment manager to add this fragment
			final FragmentManager fm = getFragmentManager();
			
			// Hide the "more results" layout
			hideMoreResults();

			trackScreen(audiobooksFragment.getTitle());
			// If this is the first fragment then, do not add it to the back stack
			if (fm.getBackStackEntryCount() == 0) {
				addFirstFragment(audiobooksFragment, tag, addToBackStack);
			} else {				
	
				// Add the new fragment on top of the current fragment
				Handler handler = new Handler();
				// Later screens are committed from a handler post with zero delay, which runs
				// after the current call returns. commitAllowingStateLoss avoids the exception a
				// plain commit throws once state has been saved. Both paths push a back stack
				// entry whatever addToBackStack holds.
				handler.postDelayed(new Runnable() {
	
					@Override
					public void run() {
						try {
							fm.
							beginTransaction()
							.setCustomAnimations(R.animator.fadein, R.animator.fadeout, R.animator.fadein, R.animator.fadeout)
							.replace(R.id.main_fragment_container, audiobooksFragment, tag)
							.addToBackStack(tag).commitAllowingStateLoss();
						} catch (Exception ex) {
						}
					}
				}, 0);
				// Set right away rather than when the posted transaction runs, so currentFragment
				// names the new screen even before it is attached.
				currentFragment = audiobooksFragment;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * This two-argument form always asks for a back stack entry; the one-argument form below
	 * passes a null tag.
	 */
	public void addFragment(AudiobooksFragment audiobooksFragment, String tag) {
		addFragment(audiobooksFragment, tag, true);
	}

	/**
	 * Adds the new fragment
	 * @param audiobooksFragment
	 */
	public void addFragment(AudiobooksFragment audiobooksFragment) {
		addFragment(audiobooksFragment, null);
	}
	
	/**
	 * Removes the specified fragment
	 * @param audiobooksFragment the fragment to remove
	 */
	private int removeFragment(AudiobooksFragment audiobooksFragment) {
		// Per the FragmentTransaction contract, commit returns the back stack entry id when the
		// transaction was added to the back stack and a negative number otherwise.
		final FragmentManager fm = getFragmentManager();

		// Removes the specified fragment
		return fm.beginTransaction().remove(audiobooksFragment).commit();
	}	

	/**
	 * Handles the logout click event
	 * @param view
	 */
	public void btnLogout_Clicked(View view) {
		// Same logout flow as logoutMenuClick but through DialogCreator. The "logout" tag passed
		// last is what onPositiveEvent checks before calling app.logout().
		if (app.isLoggedIn()) {
			// Display a confirm dialog before performing a logout
			DialogCreator.createChoiceDialog(this, 
					getString(R.string.confirm_logout_title),
					getString(R.string.confirm_logout),
					getString(R.string.menu_navigation_drawer_logout),
					getString(R.string.cancel), new DialogResponder() {

						// Do not do anything on dismiss
						@Override
						public void onDismiss(String tag) {}

						// Perform logout based on the positive button
						@Override
						public void onPositiveEvent(String tag) {
							if (tag.equals("logout")) {
								app.logout();
							}
						}

						// Do nothing on the negative event button (keep open)
						@Override
						public void onNegativeEvent(String tag) {}

						// Do nothing on the neutral event button (keep open) 
						@Override
						public void onNeutralEvent(String tag) {}
					}, "logout");
		} else {
			// LOGIN
			displayLoginFragment(false);
		}
	}

	/**
	 * Handles the log in click event
	 * @param view
	 */
	public void login(View view) {
		displayLoginFragment(false);
	}
	
	/**
	 * Opens the review fragment
	 * @param view
	 */
	public void displayReviewFragment(Book book) {
		// Writing a review requires a logged-in user. Otherwise a dialog offers login, and its
		// button 0 opens the login screen.
		if (!AudiobooksApp.getInstance().isLoggedIn()) {
			ImprovedStyleDialog.createMultipleChoiceDialog(this, 
					getString(R.string.login_required_title),
					getString(R.string.login_required_to_review),
					new CharSequence[] { getString(R.string.login), getString(R.string.cancel) }, 0, new ImprovedStyleDialog.DialogListener() {
						
						@Override
						public boolean onDialogAction(CharSequence buttonText, int buttonId, int tag) {
							// If login was pressed, do the login popup
							if (buttonId == 0) {
								displayLoginFragment(false);
							}
							return false;
						}
					});
		} else {
			// Get the "Write Review" fragment
			ReviewFragment reviewFragment = ReviewFragment.newInstance(book);
	
			// Add the fragment to the stack to display it
			addFragment(reviewFragment);
		}
	}
	
	/**
	 * Opens the book's reviews fragment
	 * @param view
	 */
	public void displayBookReviewsFragment(Book book) {
		// Get the "Component Page" fragment
		BookReviewsFragment bookReviewsFragment = BookReviewsFragment.newInstance(book);

		// Add the fragment to the stack to display it
		addFragment(bookReviewsFragment);
	}
	
	/**
	 * Button order is cancel, login, free trial, so button 1 opens login and button 2 opens the
	 * signup page; cancel does nothing.
	 */
	public void displayLoginOrSignupPrompt(String title, String msg) {
		ImprovedStyleDialog.createMultipleChoiceDialog(this, 
				title,
				msg,
				new CharSequence[] { getString(R.string.cancel), getString(R.string.login), getString(R.string.start_free_trial) }, 0, new ImprovedStyleDialog.DialogListener() {
					
					@Override
					public boolean onDialogAction(CharSequence buttonText, int buttonId, int tag) {
						if (buttonId == 1) {
							displayLoginFragment(false);
						} else if (buttonId == 2) {
							displaySignupPage();
						}
						return false;
					}
				});
	}
	
	/**
	 * Handles the Facebook share event
	 * @param view
	 */
	public void shareOnFacebook(View view) {
		shareOnFacebook(MediaPlayerService.getBook());
	}
	
	/**
	 * Handles the Twitter share event
	 * @param view
	 */
	public void shareOnTwitter(View view) {
		shareOnTwitter(MediaPlayerService.getBook());
	}

	/**
	 * Returns whatever drawable the background image view currently holds, or null when that view
	 * is not in the layout.
	 */
	public Drawable getBackgroundBlurDrawable() {
		ImageView bg = (ImageView) findViewById(R.id.background_image);
		return bg == null ? null : bg.getDrawable();
	}

	/**
	 * With an activity, the intent only reorders the existing activity to the front and carries no
	 * message. Without one, it starts a new task carrying the message plus the
	 * IS_NOTIFICATION_ACTION flag that onCreate reads; the message must be non-null in that case
	 * because its id is logged.
	 */
	public static Intent getMessagesActivityIntent(Activity activity, Message message) {
		Intent intent;
		// If an activity is given, bring the existing activity to the front
		if (activity != null) {

			intent = new Intent(activity, ParentActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		// Otherwise, start a new task and pass along the message and the flag indicating that the message was launched from an action in the notification bar 
		else {
			intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			L.d("The message to display: " + message + ":" + message.getId());
			intent.putExtra("IS_NOTIFICATION_ACTION", true);
			intent.putExtra("NOTIFICATION_MESSAGE", message);
		}
		return intent;
	}
	
	/**
	 * Same two cases as getMessagesActivityIntent, without any extras.
	 */
	public static Intent getFeaturedBooksActivityIntent(Activity activity) {
		Intent intent;
		// If an activity is given, bring the existing activity to the front
		if (activity != null) {

			intent = new Intent(activity, ParentActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		// Otherwise, start a new task
		else {
			intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	
	public static Intent getYourBooksActivityIntent(Activity activity) {
		Intent intent;
		// If an activity is given, bring the existing activity to the front
		if (activity != null) {

			intent = new Intent(activity, ParentActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		// Otherwise, start a new task
		else {
			intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	
	/**
	 * Runs the search in the live activity when one exists. Otherwise it starts a new activity
	 * with the term in the "Search Term" extra, adding NEW_TASK only when asked.
	 */
	public static void launchSearch(Context context, String searchTerm, boolean isNewTask) {
		if (currentInstance == null) {
			// Create the search activity intent and add the search term
			Intent searchIntent = new Intent(context, ParentActivity.class);
			searchIntent.putExtra("Search Term", searchTerm);
			if (isNewTask)
				searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(searchIntent);
		} else {
			currentInstance.performSearch(searchTerm);
		}
	}
	
	/**
	 * Perform a search when the Search key is clicked
	 * @param searchParam the parameters from the search key
	 */
	public void performSearch(String searchParam) {
		// The default sort mode for a typed search is "relevance".
		performSearch(searchParam, "relevance");
	}

	/**
	 * Performs the search on the main activity via the SearchFragment 
	 * @param searchTerm the term to search
	 */
	public void performSearch(String searchTerm, String sortMode) {
		// If the user has not entered a search term, then do nothing
		if (searchTerm != null) {
			// Null terms are ignored and blank or whitespace-only terms only produce a toast. A
			// set of fixed terms, matched case-insensitively, runs diagnostic actions instead of a
			// search; any other term opens a SearchFragment with the given sort mode.
			if (searchTerm.trim().equals("")) {
				L.toast(getString(R.string.enter_search_term));
			}
			
			// Allows developers to set their own sleep timer
			else if (searchTerm.equalsIgnoreCase("shortsleep")) {
				// Stores and starts a sleep timer of 1, in the unit that showSleepPicker uses for
				// its minute values.
				AudiobooksApp.getInstance().setIntPreference("sleepTimerDelay", 1);
				AudiobooksApp.getInstance().setSleepTimer(1);
			}
			
			else if (searchTerm.equalsIgnoreCase("twostepreview")) {
				AudiobooksApp.getInstance().twoStepReviewProcess(this);
			}
			
			else if (searchTerm.equalsIgnoreCase("displayfeedback")) {
				AudiobooksApp.getInstance().displayFeedbackDialog(this);
			}
			
			else if (searchTerm.equalsIgnoreCase("memoryState")) {
				AudiobooksApp.getInstance().isMemoryAnIssue();
			}
			
			else if (searchTerm.equalsIgnoreCase("cleardownloads")) {
				AudiobookDownloader.trimCache(AudiobooksApp.getInstance().getExternalDirectory("books").getAbsolutePath());
			}
			
			// Shows the new sample dialog
			else if (searchTerm.equalsIgnoreCase("sampleDialog")) {
				// Shows the sample dialog for the first "Your Books" entry now. After 10 seconds
				// it starts or reorders this activity with the showSampleDialog extra, which
				// onResume checks.
				displaySampleDialog(YourBookHelper.getBookAtPosition(0));
				new Handler().postDelayed(
						new Runnable() {
							public void run() {
								Bundle b = new Bundle();
								b.putBoolean("showSampleDialog", true);
								ParentActivity.startParentActivity(b);
							}
						}, 10000); 
			} else if (searchTerm.equalsIgnoreCase("showfeatured")) {
				addFragment(FeaturedBooksFragment.newInstance());
			} else if (searchTerm.equalsIgnoreCase("showstrings")) {
				AudiobooksApp.getInstance().debugStringSettings();
			} else if (searchTerm.equalsIgnoreCase("showfiles")) {
				L.toast("Files: " + AudiobooksApp.getInstance().debugFiles());
			} else if (searchTerm.equalsIgnoreCase("systemGC")) {
				System.gc();
			} else if (searchTerm.equalsIgnoreCase("screensize")) {
				// Get the display metrics from the default display
				DisplayMetrics displaymetrics = new DisplayMetrics();

				// Get the display metrics
				this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

				// Get the width/height of the screen
				int screenHeight = displaymetrics.heightPixels;
				int screenWidth = displaymetrics.widthPixels;

				L.debugToast("Screen Resolution: " + screenWidth + ":" + screenHeight);
			} else if (searchTerm.equalsIgnoreCase("jane roe")) {
				L.toast("The Great Mentor");
			}

			// Otherwise perform a search using the search fragment
			else {
				SearchFragment searchFragment = SearchFragment.newInstance(searchTerm, sortMode);
				addFragment(searchFragment);
			}
		}
	}

	/**
	 * Displays the "Loading more results" message at the bottom of the frame layout
	 */
	public void displayMoreResults(int numResults) {
		// Sets the label to the loading text plus the count and fades the footer in, making it
		// visible when the fade starts; it then spins the brand's small spinner image.
		final View moreResultsView = (View) findViewById(R.id.layout_loading_more_results);
		((TextView) findViewById(R.id.txt_loading_results)).setText(getString(R.string.loading_wihout_dotdotdot) + numResults + " " + getString(R.string.more_results));
		moreResultsView.animate().alpha(1).setListener(new Animator.AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				moreResultsView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {}

			@Override
			public void onAnimationCancel(Animator animation) {}
		}).start();

		ImageView imgLoadingAnimation = (ImageView) findViewById(R.id.img_loading_animation);
		imgLoadingAnimation.setImageResource(AudiobooksApp.CURRENT_BRAND.smallSpinnerImage);
		// The rotation animator is inflated once and bound to the spinner image; later calls
		// restart the same set.
		if (spinnerRotationSet == null) {
			spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
			spinnerRotationSet.setTarget(imgLoadingAnimation);
		}
		spinnerRotationSet.start();
	}

	/**
	 * Hides the "Loading more results" message at the bottom of the frame layout
	 */
	public void hideMoreResults() {
		final LinearLayout moreResultsView = (LinearLayout) findViewById(R.id.layout_loading_more_results);
		// Acts only when the footer is showing, so it costs little to call on every screen change
		// or back press.
		if (moreResultsView != null && moreResultsView.getVisibility() == View.VISIBLE) {
			spinnerRotationSet.end();
			// The footer goes GONE on both end and cancel, so an interrupted fade does not leave
			// an invisible view taking up space.
			moreResultsView.animate().alpha(0).setListener(new Animator.AnimatorListener() {

				public void onAnimationStart(Animator animation) {}

				@Override
				public void onAnimationRepeat(Animator animation) {}

				@Override
				public void onAnimationEnd(Animator animation) {
					moreResultsView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					moreResultsView.setVisibility(View.GONE);
				}
			}).start();
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Always hide the message at the bottom of the page
		hideMoreResults();

		// Back closes an open menu drawer first, then collapses an expanded player panel, and only
		// then moves between screens.
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mMenuLayout)) {	
			closeMenuDrawer();
		} else if (slidingLayout != null && slidingLayout.isExpanded()) {
			slidingLayout.collapsePane();
		} else {
			// If there is only one screen on the back stack, then just close the app
			if (this.getFragmentManager().getBackStackEntryCount() < 2) {
				// With one entry left (the root screen pushed by addFirstFragment), the task goes
				// to the background instead of popping to an empty container. For example, opening
				// Featured and then Search gives 2 entries, so back returns to Featured.
				moveTaskToBack(true);
			}
			// Otherwise, the back button should take the user to the previous screen
			else {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Displays the instructions for the remaining time text view
	 * @param view
	 */
	public void txt_remaining_click(View view) {
		L.toast(this, getString(R.string.floating_help_remaining_time));
	}

	/**
	 * Sets the genre ID in the parent activity
	 * @param id the id to update
	 */
	public void setGenreId(int id) {
		// Always stores the id, but only a top-level genre (parent id 0 or below) changes the
		// title and background and opens a genre list.
		genreId = id;
		Genre genre = Genre.getGenreAtId(id);
		if (genre.getParentGenreId() <= 0) {
			this.setTitle(genre.getName());
			displayWhiteBackgroundImage();
			GenreFragment.newInstance(getString(R.string.title_genres), genreId);
			addFragment(GenreFragment.newInstance(getString(R.string.title_genres), id));
		}
	}

	public void updateGenreId(int id) {
		genreId = id;
	}

	public int getGenreid() {
		return this.genreId;
	}

	public void setBookGenreId(int id) {
		setBookGenreId(id, "popularity");
	}
	
	public void setBookGenreId(int id, String sortMode) {
		// Opens a book list for the genre with the given sort. The stored mBookGenreId is what
		// onContextItemSelected reuses when the user picks another sort.
		Genre genre = Genre.getGenreAtId(id);

		// Get the book genre id
		mBookGenreId = genre.getId();

		// Set the page title
		setTitle(genre.getName());
		
		addFragment(BrowseBooksFragment.newInstance(getString(R.string.title_books), mBookGenreId, sortMode));
	}

	public void displayBrowseFragment() {
		addFragment(GenreFragment.newInstance(getString(R.string.title_genres), -1));
	}

	public void displayBrowseFragment(String title, String action) {
		addFragment(ClassicBrowseBooksFragment.newInstance(title, action));
	}
	
	public void displayBrowseFragment(String title, String action, int startingPoint, ArrayList<Book> books) {
		addFragment(ClassicBrowseBooksFragment.newInstance(title, action, startingPoint, books));
	}
	
	public void displayBrowseFragment(String title, ArrayList<Book> books) {
		addFragment(ClassicBrowseBooksFragment.newInstance(title, books));
	}

	public void displayLoginFragment() {
		displayLoginFragment(false);
	}
	
	public void displayLoginFragment(boolean wasLoggedOut) {
		addFragment(LoginFragment.newInstance(wasLoggedOut));
		
		// If the user was logged out, then display the Forced logout dialog
		if (wasLoggedOut) {
			// Shown after the login screen is queued; it also hides the unread badge.
			displayForcedLogoutDialog();
		}
	}
	
	// Shows the genre list, if not genre then shows root genres
	public void showGenreList(int genreId) {
		// An id with no matching genre is treated like -1, which shows the root genre list. Other
		// ids open that genre's book list with the default "popularity" sort.
		Genre genre = Genre.getGenreAtId(genreId);
		if (genre == null) {
			genreId = -1;
		}
		if (genreId == -1) {
			getCurrentInstance().displayBrowseFragment();
		} else {
			getCurrentInstance().setBookGenreId(genreId);
		}
	}

	public void showLandingPage(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getCurrentInstance().startActivity(browserIntent);
	}
	
	public void showBookListView(String title, String actionParameter) {
		// actionParameter must be a decimal genre id, since Integer.parseInt throws
		// NumberFormatException otherwise.
		addFragment(BrowseBooksFragment.newInstance(title, Integer.parseInt(actionParameter), "popularity"));
	}
	public void showSearchResults(String title, String actionParameter) {
		addFragment(SearchFragment.newInstance(actionParameter, "popularity"));
	}
	
	public void showBookListViewClassic(String title, String actionParameter) {
		addFragment(ClassicBrowseBooksFragment.newInstance(title, actionParameter));
	}
	
	public void showBookDetailsPage(int bookId) {
		final NetworkBridge nb = new NetworkBridge();
		// Fetches the book by id and opens its details from the "data" object of the reply.
		// Request errors and JSON errors end the flow without any feedback to the user.
		nb.doJSONObjectRequest("/mobile/info/" + bookId, null, false, new Waiter() {
			public void executionCompleted(String requestType, JSONObject bookJSON) {
				try {
					Book book = new Book(bookJSON.getJSONObject("data"), AudiobooksApp.getInstance().getImageBaseUrl());
					getCurrentInstance().displayBookDetails(book);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void executionError(String requestType, int errorCode) {
			}
		}, 0, 110);
	}
	
	/**
	 * Shows a notification's title and short text with OK and cancel buttons; the message's action
	 * string and parameter decide what OK opens.
	 */
	public void showNotificationDialog(final Message msg) {
		String dialogTitle = msg.getMessageTitle();
		String message = msg.getShortMessage();

		final String actionParameter = msg.getActionParameterString();
		final String action = msg.getAction();

		String[] optionsString = {AudiobooksApp.getInstance().getString(getString(R.string.ok)), AudiobooksApp.getInstance().getString(getString(R.string.cancel))};
		ImprovedStyleDialog.createMultipleChoiceDialog(getCurrentInstance(), dialogTitle, message, optionsString, 3, new ImprovedStyleDialog.DialogListener() {
			public boolean onDialogAction(CharSequence buttonText, int buttonId, int tag) {
				// Only button 0 acts on the message; its action string picks the destination. The
				// "search" action opens the search results.
				switch(buttonId) {
					case 0:
						if (action.equals("bookdetailspage")) {
							// bookdetailspage and genrelist parse the parameter as an int, so a
							// non-numeric value throws. An action matching none of these strings
							// does nothing.
							showBookDetailsPage(Integer.parseInt(actionParameter));
						} else if (action.equals("booklist")) {
							showBookListView(msg.getAciontPageTitle(), actionParameter);
						} else if (action.equals("externalurl")) {
							showLandingPage(actionParameter);
						} else if (action.equals("genrelist")) {
							showGenreList(Integer.parseInt(actionParameter));
						} else if (action.equals("search")) {
							showSearchResults(msg.getAciontPageTitle(), actionParameter);
						}
						break;
						default:
							break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Call whenever the activity menu is updated
	 * @param menuId
	 */
	public void highlightMenuItem(int menuId) {
		// The login/signup entries versus the logout entry follow the login state on every call,
		// so highlighting also refreshes their visibility.
		if (findViewById(R.id.menu_login) != null) {
			if (AudiobooksApp.getInstance().isLoggedIn()) {
				findViewById(R.id.menu_login).setVisibility(View.GONE);
				findViewById(R.id.menu_signup).setVisibility(View.GONE);
				findViewById(R.id.menu_logout).setVisibility(View.VISIBLE);	
			} else {
				findViewById(R.id.menu_logout).setVisibility(View.GONE);
				findViewById(R.id.menu_login).setVisibility(View.VISIBLE);
				findViewById(R.id.menu_signup).setVisibility(View.VISIBLE);
			}
		} else {
			L.debugToast("No LOGIN?");
		}
		// Passing 0, as onResume does, highlights nothing, because no listed id equals 0.
		for (int i = 0; i < arrayMenuItems.length; i++) {
			View view = findViewById(arrayMenuItems[i]);
			if (view != null) {
				if (arrayMenuItems[i] == menuId) {
					view.setBackgroundResource(AudiobooksApp.CURRENT_BRAND.slideDrawerSelectionImage);
				} else {
					view.setBackgroundResource(R.drawable.menu_background_none); 
				}
			}
		}
	}	

	public void startNewInstance() {
		startNewInstance(null);
	}

	/**
	 * Starts a fresh task for this activity with the "fragment" extra, which defaults to "login"
	 * and makes onCreate open the login screen, then finishes the current instance.
	 */
	public void startNewInstance(String fragment) {
		L.stacktrace();
		Intent intent = new Intent(this, ParentActivity.class); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Set tag to specify either login or signup - launch appropriate fragment based on this
		intent.putExtra("fragment", fragment == null ? "login": fragment);

		startActivity(intent);
		finish();
	}
	
	public void btnFreeTrial_click(View view) {
		displaySignupPage();
	}

	public static void resumeIntoLogin() {
	}

	/**
	 * Recreates the handler if it is null. Every call schedules another checkDownloads run after
	 * the given delay in milliseconds: 30000 from onCreate and 120000 from the run itself.
	 */
	public void checkDownloads(int delay) {
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(checkDownloads, delay);
	}	

	/**
	 * Three independent attempts, each in its own try block, so that one failure (such as having
	 * no focused view) does not skip the next.
	 */
	public void hideTheKeyboard() {
		try {
			InputMethodManager inputManager;
			inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		} catch (Exception ex) { }

		try {
			InputMethodManager imm = (InputMethodManager)AudiobooksApp.getInstance().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception ex) { }

		try {
			if (this.getCurrentFocus() != null) {
				InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
			}
		} catch (Exception ex) {

		}
	}

	// Displays the "Still listening?" dialog if the sleep timer has expired while paused
	public void displaySleepDialog() {
		// The display flag is cleared on every call, but the dialog is only created when none is
		// open, so repeated sleep pauses show a single dialog.
		mShouldDisplaySleepDialog = false;
		if (mSleepDialog == null) {
		mSleepDialog = ImprovedStyleDialog.createMultipleChoiceDialog(
				this, 
				AudiobooksApp.getStringFromIdentifier("sleeping_title"),
				AudiobooksApp.getStringFromIdentifier("sleeping_dialog"),
				new CharSequence[] { getString(R.string.ok), getString(R.string.resume) }, 0,
				new ImprovedStyleDialog.DialogListener() {
					
					@Override
					public boolean onDialogAction(CharSequence buttonText, int buttonId, int tag) {
						// If the resume button was pressed, then resume the playback otherwise do nothing
						if (buttonId == 1) {
							// Button 1 is "resume"; button 0 just closes the dialog.
							MediaPlayerService.start();
						}
						// Cleared so the next sleep pause can build a new dialog;
						// playerStateChanged also cancels and clears it when playback starts.
						mSleepDialog = null;
						return false;
					}
				});
		}
	}

	public void showDebug() {
	}

	/**
	 * Without a live activity, the app context starts one in a new task; with one, the existing
	 * activity is reordered to the front. Any given extras are copied into the intent either way.
	 */
	static void startParentActivity(Bundle extras) {
		if (currentInstance == null) {
			Intent intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (extras != null) {
				intent.putExtras(extras);
			}
			AudiobooksApp.getInstance().startActivity(intent);
		} else {
			Intent intent = new Intent(currentInstance, ParentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			if (extras != null) {
				intent.putExtras(extras);
			}
			currentInstance.startActivity(intent);
		}		
	}
	
	static void displayNewSampleDialog(Book book) {
		if (book != null) {
			// Requires currentInstance to be set.
			currentInstance.displaySampleDialog(book);
		}
	}

	void displayForcedLogoutDialog() {
		if (unreadMessagesTextView != null) {
			unreadMessagesTextView.setVisibility(View.GONE);
		}
		// Goes through displayMessage, so it uses the in-layout banner or a toast.
		displayMessage(AudiobooksApp.getStringFromIdentifier("relogin_dialog"));
	}
	
	public void displayMessage(String msg) {

		TextView txtNotification = (TextView) findViewById(R.id.txt_notification);
		// When the banner view is missing or the player panel is expanded, the message goes to a
		// long custom toast placed 100 pixels above the bottom; otherwise the banner is used.
		if (txtNotification == null || slidingLayout.isExpanded()) {
			View toastRoot = getLayoutInflater().inflate(R.layout.toast_layout, null);
			Toast toast = new Toast(this);
			
			((TextView) toastRoot.findViewById(R.id.toast_message)).setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(toastRoot);
			toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 100);
			toast.show();
			
		} else {
			// Removing the pending hide first gives each new message its full five seconds.
			// Without it, a second message shown 3 seconds after the first would vanish after only
			// 2 seconds.
			txtNotification.removeCallbacks(hideMessage);
			txtNotification.setVisibility(View.VISIBLE);
			// The message text is interpreted as HTML.
			txtNotification.setText(Html.fromHtml(msg));
			txtNotification.postDelayed(hideMessage, 5 * 1000);
			txtNotification.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					hideMessage.run();
				}
			});
		}
	}

	public void togglePlay(View view) {
		// A playable book is toggled; a known book that is not playable is restarted through
		// playBook; with no book at all, the service starts with the previously played book.
		if (MediaPlayerService.getBook() != null && MediaPlayerService.isInPlayableState()) {
			MediaPlayerService.togglePlay();
		} else {
			if (MediaPlayerService.getBook() != null) {
				getCurrentInstance().playBook(MediaPlayerService.getBook());
			} else {
				MediaPlayerService.startMediaPlayerService(MediaPlayerService.getPreviouslyPlayedBook());
			}
		}
	}

	public static void displayCreditRedemption(final Book book) {
		if (currentInstance != null) {
	    	// Asks the user to confirm a streaming credit redemption. The text says "N
	    	// instacredits" for more than one credit and "1 instacredit" otherwise, so 3 credits
	    	// gives "3 " followed by the plural word. Confirming starts playback at the saved
	    	// resume position.
	    	YourBookHelper.displayCreditRedemption(book, 
    				currentInstance,
    				AudiobooksApp.getInstance().getString("stream_credits_title"),
    				AudiobooksApp.getInstance().getString("stream_credits",
    						(book.getNumCredits() > 1 ? "" + book.getNumCredits() + " " + AudiobooksApp.getInstance().getString("instacredits"): "1 " + AudiobooksApp.getInstance().getString("instacredit"))),
    				new Runnable() {

						@Override
						public void run() {
							MediaPlayerService.startMediaPlayerService(book, MediaPlayerFragment.getResumePosition(book));

						}
					});
		} else {
    		// Without a live activity, the book travels in the "DisplayCreditRedemption" extra,
    		// which onCreate reads to show the same dialog.
    		Intent intent = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
            intent.putExtra("DisplayCreditRedemption", book);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
			AudiobooksApp.getInstance().startActivity(intent);
		}
	}

	/**
	 * Forwards only to the screen last recorded by addFragment or addMessageFragment.
	 */
	public void modifiedYourBooks(Book book, boolean isAdded) {
		if (currentFragment != null) {
			currentFragment.modifiedYourBooks(book, isAdded);
		}
	}

	public void setLoggedInMenuItems() {
		 findViewById(R.id.menu_login);
	}

	// Sets the background book for the background image
	protected void setBackgroundBook(Book book) {
		if (book != null) {
			// Reloads the image when the book changes, or for the same book when the default
			// background has replaced it, so returning to a book restores its cover.
			if (!book.equals(backgroundBook)) {
				backgroundBook = book;
				displayBackgroundImage(book);
			} else if (whiteBackgroundSet) {
				displayBackgroundImage(book);
			}
		}
	}

	public void onStart() {
		super.onStart();
		
		// Paired with activityStop and unregisterConnectionStateListener in onStop, so the myspin
		// listener is only registered while the activity is started.
		EasyTracker.getInstance(this).activityStart(this); 
		setProgressBarIndeterminate(true);
		try {
			MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);
		} catch (MySpinException e) {
			e.printStackTrace();
		}
	}
	
	public void onStop() {
		super.onStop();
		try {
			MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
		} catch (MySpinException e) {
			e.printStackTrace();
		}

		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Records the layout id, builds the gesture detector, sets the login-dependent drawer entries
	 * and the stored highlight, and opens the drawer automatically on the first two calls, counted
	 * in the numMenuOpens preference.
	 */
	protected void init(int mainLayoutId) {
		this.mainLayoutId = mainLayoutId;
		
		// Set up the gesture detector for the now playing screen
		mNowPlayingGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {				
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			
		});

		if (findViewById(R.id.menu_login) != null) {
			if (AudiobooksApp.getInstance().isLoggedIn()) {
				findViewById(R.id.menu_login).setVisibility(View.GONE);
				findViewById(R.id.menu_signup).setVisibility(View.GONE);
			} else {
				findViewById(R.id.menu_logout).setVisibility(View.GONE);
			}
		}
		
		if (menuId > 0) {
			findViewById(menuId).setBackgroundResource(AudiobooksApp.CURRENT_BRAND.slideDrawerSelectionImage);
		}
		
		int numPeeks = AudiobooksApp.getInstance().getIntPreference("numMenuOpens");
		// For example, a stored 0 opens the drawer and saves 1, a stored 1 opens it and saves 2,
		// and 2 or more does nothing.
		if (numPeeks < 2) {
			openMenuDrawer(true);
			AudiobooksApp.getInstance().setIntPreference("numMenuOpens", ++numPeeks);
		}
	}
	
    /* 
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = false;
    	// Returning false tells the framework not to show the options menu at all;
    	// setMenuVisiblity controls this flag.
    	if (!menuIsVisible) {
    		return false;
    	}
	
		super.onCreateOptionsMenu(menu);
		mSearchMenuItem = menu.add(getString(R.string.search));
	
		// The search entry is an always-shown collapsible action view. Expanding it focuses the
		// field and opens the keyboard; collapsing it hides the keyboard.
		mSearchMenuItem.
		setIcon(R.drawable.search_icon).
		setActionView(R.layout.collapsible_edittext).
		setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Only asks the input method to hide the keyboard when the field exists and is
				// attached with a window token.
				if (ParentActivity.this.findViewById(R.id.txt_search_action_bar) != null && 
						ParentActivity.this.findViewById(R.id.txt_search_action_bar).getWindowToken() != null) {
					InputMethodManager imm = (InputMethodManager)ParentActivity.this.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ParentActivity.this.findViewById(R.id.txt_search_action_bar).getWindowToken(), 0);
					SearchTextView txtSearchView= (SearchTextView) item.getActionView().findViewById(R.id.txt_search_action_bar);
					txtSearchView.requestFocus(View.FOCUS_BACKWARD);
				}
				return true;
			}
			
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				mTextSearchView = (SearchTextView) item.getActionView().findViewById(R.id.txt_search_action_bar);
				int overScrollColor = getResources().getColor(R.color.ABCOverScrollColor);
				// The matrix rows set red, green and blue to the constant over-scroll colour and
				// keep the source alpha, so the field background becomes a solid tint with its
				// original transparency. For example, a pixel with alpha 200 becomes the
				// over-scroll colour at alpha 200.
				ColorMatrixColorFilter mColorMatrixFilter = new ColorMatrixColorFilter(
		                new ColorMatrix(new float[]{
		                        0,0,0,0,Color.red(overScrollColor),
		                        0,0,0,0,Color.green(overScrollColor),
		                        0,0,0,0,Color.blue(overScrollColor),
		                        0,0,0,1,0
		                }));
		        
				mTextSearchView.getBackground().setColorFilter(mColorMatrixFilter);
				mTextSearchView.setMenuItem(item);
				mTextSearchView.requestFocus();
				if (item.getActionView().findViewById(R.id.img_search_icon) != null) {
					// Tapping the search icon searches the current text with the default
					// "relevance" sort.
					item.getActionView().findViewById(R.id.img_search_icon).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mTextSearchView != null) {
								performSearch(mTextSearchView.getText().toString());
							}
						}
					});
				}
				// Forces the soft keyboard to show for the newly focused field.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
				return true;
			}
			});
		mSearchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);		
		result = true;

		return result;
    }
	
    /**
     * Sets up the drawer toggle and the unread badge. onCreate calls it after setContentView, and
     * onResume calls it again, which refreshes the badge from the local database.
     */
    private void initMenu() {
    	
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        mDrawerToggle = new ActionBarDrawerToggle(
                this, 
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open, 
                R.string.drawer_close
                ) {
	            // Closing the drawer restores the title and subtitle saved by setTitle; opening it
	            // shows only the app name.
	            @Override
				public void onDrawerClosed(View view) {
	            	getActionBar().setTitle(mTitle);
	            	getActionBar().setSubtitle(mSubTitle);
	            }	
	            @Override
				public void onDrawerOpened(View drawerView) {
	            	// Show only the app name when opened
	            	getActionBar().setTitle(R.string.app_name); 
	            	getActionBar().setSubtitle(null);
	            }
        };

        mDrawerToggle.syncState();
		mMenuLayout.setGravity(Gravity.LEFT);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		
        unreadMessagesTextView = (TextView) findViewById(R.id.unread_messages);
        // The unread count comes from the messages stored for the current customer; a count of 0
        // hides the badge.
        mNumUnreadMessages = DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 0, 0).size();
        if (mNumUnreadMessages == 0) { 
        	unreadMessagesTextView.setVisibility(View.GONE);
        } else {
        	unreadMessagesTextView.setVisibility(View.VISIBLE);
        	unreadMessagesTextView.setText("" + mNumUnreadMessages);
        }

        unreadMessagesTextView.setText("" + DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 0, 0).size());
    }


    @Override
    public void onResume() {
    	// Re-establishes everything that onPause released. If a myspin connection is already up,
    	// it hands over to the HMI activity instead and skips the rest.
    	super.onResume();
    	mTitle = getString(R.string.app_name);
    	currentInstance = this;
    	
    	// If connected to myspin, switch to the HMI activity
    	if (MySpinServerSDK.sharedInstance().isConnected()) {
    		onConnectionStateChanged(true);
    	} else {
			Alerts.register(this);
			highlightMenuItem(0);
			// The menu and panel wiring is repeated here because onPause removes the player
			// listener and unregisters Alerts.
			initMenu();
			setSliderListener();
			MediaPlayerService.setOnPlayerStateChangeListener(this);
	
			ImageView nowPlayingButton = (ImageView) findViewById(R.id.now_playing_button);
			if (MediaPlayerService.isPlaying()) {
				nowPlayingButton.setImageResource(R.drawable.light_pause_icon);
			} else {
				nowPlayingButton.setImageResource(R.drawable.light_play_icon);
			}
			
			if (MediaPlayerService.isInPlayableState()) {
				findViewById(R.id.now_playing_include).setVisibility(View.VISIBLE);
			}
	
			// External storage must be mounted and must expose a "books" directory. Otherwise an
			// error dialog activity starts and this activity finishes.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				L.e("NO SD CARD");
				displayExternalStorageError();
				finish();
			} else {
				if (AudiobooksApp.getInstance().getExternalDirectory("books") == null) {
					displayExternalStorageError();
					finish();
				} else {
					// Update the UI action bar background
					getActionBar().setBackgroundDrawable(
							new ColorDrawable(Color.parseColor(AudiobooksApp.CURRENT_BRAND.actionBarColor)));
					getActionBar().setIcon(AudiobooksApp.CURRENT_BRAND.actionBarIcon);
					
					// Mark the activity as resumed
					mIsPaused = false;
					
					// Picks up a sample dialog that was requested while paused;
					// displaySampleDialog sets this flag before relaunching.
					if (mShouldDisplaySampleDialog) {
						displaySampleDialog(MediaPlayerService.getBook());
					}
					
					L.debugToast("RESUMING ACTIVITY: " + getIntent());
	
					
					// Restarts queued downloads each time the activity comes back.
					AudiobookDownloader.startDownload();
					// The showSampleDialog extra comes from the "sampleDialog" search keyword via
					// startParentActivity.
					if (getIntent() != null && getIntent().getBooleanExtra("showSampleDialog", false)) {
						displaySampleDialog(YourBookHelper.getBookAtPosition(0));
						L.debugToast("Should show sample dialog");
					}
					
					// Move the focus to the main fragment container
					findViewById(R.id.main_fragment_container).requestFocus();
		
					setLoggedInMenuItems();
		
					// Show the current book in the now playing view
					Book book = MediaPlayerService.getBook();
					if (book != null) {
						ImageHelper.loadIntoImageView(this, book.getImageUrl(), R.id.now_playing_cover);
						((TextView) findViewById(R.id.now_playing_title)).setText(book.getTitle());
						((TextView) findViewById(R.id.now_playing_author)).setText(book.getAuthorsString());
					}
		
					closeMenuDrawer();
					slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
					setSliderListener();

					if (mCanShowNowPlaying) {
						MediaPlayerService.displayNowPlaying(this);
						if (slidingLayout != null) {
						}
					}
					// A panel that was expanded at pause time reopens 200 ms after resume. The
					// flag is then reset so this applies once, and onPause records it again.
					if (mPlayerExpanded) {
						slidingLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								openPlayerDrawer();
								
							}
						}, 200);
					} else {
				        getActionBar().show();
					}
					mPlayerExpanded = false;
					
			        // Handles the broadcast that UpdateMessagesTask sends after saving messages.
			        // It recounts unread messages and refreshes the cached message list when any
			        // are unread.
			        newNotificationReceived = new BroadcastReceiver() {
				        @Override
				         public void onReceive(Context context, Intent intent) {
				            // Refresh the unread message count
				        	mNumUnreadMessages = DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 0, 
				        			0).size();
				        	if (mNumUnreadMessages == 0) { 
				        		unreadMessagesTextView.setVisibility(View.GONE);
				        	} else {
				        		unreadMessagesTextView.setVisibility(View.VISIBLE);
				        		unreadMessagesTextView.setText("" + mNumUnreadMessages);
								if (messagesListFragmentReference != null 
										&& messagesListFragmentReference.get() != null) {
									messagesListFragmentReference.get().init();
								}
				        	}
				        }
			        };
					 LocalBroadcastManager.getInstance(this).registerReceiver(newNotificationReceived,
					          new IntentFilter("DRAWER_UPDATE_UNREAD_MESSAGES"));

					  AudiobooksApp.getInstance().setRegistrationId(AudiobooksApp.getInstance().getGCMRegistrationId(), true);
					  

					// Get the count of messages from the API
					if (AudiobooksApp.getInstance().isLoggedIn()) {
						// Compares the server's message count with the local one and downloads all
						// messages only when they differ. For example, 12 on the server and 10
						// stored triggers updateMessagesInDB(12).
						APIRequest.connect(APIRequests.NOTIFICATIONS_COUNT).fire(new APIWaiter() {
							
							@Override
							public void executionError(@NonNull String requestType, int errorCode) {}
							
							@Override
							public void executionCompleted(@NonNull String requestType, @NonNull JSONObject jsonResult,
									boolean isCached, String tag) {
								try {
									if (jsonResult.getString("status").equals("success")) {
										// numMessages arrives as a string inside the data object
										// and is parsed to an int, so a non-numeric value lands in
										// the catch below.
										int totalMessages = Integer.parseInt(jsonResult.getJSONObject("data").getString("numMessages"));
										// Update the messages local database if there is any difference
										int messagedInDB = DatabaseHandler.getMessagesCount(AudiobooksApp.getInstance().getCustomerId());
										if ( totalMessages != messagedInDB) {
											updateMessagesInDB(totalMessages);
										}
									} 
								} catch (Exception ex) {
									L.printStackTrace(ex);
								}								
							}
						});
					}

					// Tints the platform over-scroll glow and edge drawables, which are looked up
					// by name in the android package. An id of 0 means the platform lacks that
					// drawable and the step is skipped. The edge variant halves the source alpha.
					int overScrollColor = getResources().getColor(R.color.ABCOverScrollColor);
			        ColorMatrixColorFilter mColorMatrixFilter = new ColorMatrixColorFilter(
			                new ColorMatrix(new float[]{
			                        0,0,0,0,Color.red(overScrollColor),
			                        0,0,0,0,Color.green(overScrollColor),
			                        0,0,0,0,Color.blue(overScrollColor),
			                        0,0,0,1,0
			                }));
			        ColorMatrixColorFilter mColorMatrixFilterEdge = new ColorMatrixColorFilter(
			                new ColorMatrix(new float[]{
			                        0,0,0,0,Color.red(overScrollColor),
			                        0,0,0,0,Color.green(overScrollColor),
			                        0,0,0,0,Color.blue(overScrollColor),
			                        0,0,0,.5f,0
			                }));
					int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
					if (glowDrawableId > 0) {
						Drawable androidGlow = getResources().getDrawable(glowDrawableId);
						androidGlow.setColorFilter(mColorMatrixFilter);
					}
					int edgeDrawableId = getResources().getIdentifier("overscroll_edge", "drawable", "android");
					if (edgeDrawableId > 0) {
						Drawable androidEdge = getResources().getDrawable(edgeDrawableId);
						androidEdge.setColorFilter(mColorMatrixFilterEdge);
					}
					
					// Toggle the playback from the now playing button
					nowPlayingButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (MediaPlayerService.getBook() != null) {
								MediaPlayerService.togglePlay();
							} else {
								MediaPlayerService.startMediaPlayerService(MediaPlayerService.getPreviouslyPlayedBook());
							}
						}
					});
					// Balances the loading count with a decrement. The count is clamped at 0, so
					// this also clears a stuck spinner.
					addProgressBarIndetermineStatus(false);					
				}
			}
    	}
	}
	
	/**
	 * Fetches the full message set and hands the "data" object, serialised to text, to
	 * UpdateMessagesTask along with the expected count.
	 */
	private void updateMessagesInDB(final int noOfMessages) {
		APIRequest.connect(APIRequests.NOTIFICATIONS_RETRIEVE).fire(new APIWaiter() {
			
			@Override
			public void executionError(@NonNull String requestType, int errorCode) {}
			
			@Override
			public void executionCompleted(@NonNull String requestType, @NonNull JSONObject jsonResult,
					boolean isCached, String tag) {
				try {
					if (jsonResult.getString("status").equals("success")) {
						JSONObject jsonData = jsonResult.getJSONObject("data");
						new UpdateMessagesTask(noOfMessages).execute(jsonData.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * Saves messages off the UI thread. The data object is keyed "0", "1" and so on up to the
	 * count minus one.
	 */
	private class UpdateMessagesTask extends AsyncTask<String, Void, String> {

	    private String mSearchTerm;
	    int totalMessagesOnServer = 0;
	     
	    public UpdateMessagesTask(int totalMessages) {
	    	totalMessagesOnServer = totalMessages;
		}
	    // Happens on the UI thread and runs before doingInBackground	   
	    @Override
	    protected void onPreExecute() { }

		// Happens off of the UI thread after onPreExecute
	    @Override
	    protected String doInBackground(String... urls) {
	    	String jsonString = urls[0];
	    	int i = 0;
	    	try {
	    		JSONObject jsonData = new JSONObject(jsonString);
	    		// For example, a count of 3 reads keys "0", "1" and "2". A missing key throws
	    		// JSONException, which leaves the earlier messages saved and skips the broadcast.
	    		for(i = 0 ; i < totalMessagesOnServer; i++) {
	    			// Get the Json object for a particular message
	    			JSONObject JSONmessage = jsonData.getJSONObject(Integer.toString(i));
	    			DatabaseHandler.saveMessage(AudiobooksApp.getInstance().getCustomerId(), JSONmessage.toString(), false);
	    		}
	    		// The broadcast is sent only when at least one message was read, so the receiver
	    		// registered in onResume refreshes the badge only after real saves.
	    		if (i > 0) {
	    			// Send the signal to Update the Drawer
	    			LocalBroadcastManager.getInstance(AudiobooksApp.getInstance()).sendBroadcast(new Intent("DRAWER_UPDATE_UNREAD_MESSAGES"));
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        return null;
	    }

	    // This happens on the UI thread
	    @Override
	    protected void onPostExecute(String result) {
	    }
	}
    
	@Override
	public void onPause() {
		// Read before super.onPause so onResume can restore the expansion state; slidingLayout
		// must already be set at this point.
		mPlayerExpanded = slidingLayout.isExpanded();
		super.onPause();
		Alerts.unregister(this);
		
    	// Unregistering an unknown receiver throws IllegalArgumentException, so that case is
    	// ignored; nulling the field prevents a second unregister.
    	if (newNotificationReceived != null) {
    		try {
    			LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotificationReceived);
    		} catch (IllegalArgumentException ex) { } // safely ignore
    		newNotificationReceived = null;
    	}
		
		// displaySampleDialog checks this flag to decide between showing the dialog now and
		// relaunching the activity.
		mIsPaused = true;
		// Releases any orientation lock set by disableRotation.
		enableRotation();
		MediaPlayerService.removeOnPlayerStateChangeListener(this);
	}

	public static ParentActivity getCurrentInstance() {
		return currentInstance;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Stops the self-rescheduling download check that is tied to this activity's handler.
			handler.removeCallbacks(checkDownloads);
		}
		try {
			// Detaches background drawables and removes child views under the panel layout,
			// ignoring any failure.
			unbindDrawables(findViewById(R.id.sliding_layout));
		} catch (Exception ex) { }
		System.gc();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Only the home button has an action (toggling the drawer), yet every item is reported as
	    // handled.
	    int itemId = item.getItemId();
	    switch (itemId) {
	    case android.R.id.home: {
		    toggleMenu();
		    break;
	    }
	    }
		return true;
	}

	protected void setMenuVisiblity(boolean isVisible) {
		this.menuIsVisible = isVisible;
	}

	/**
	 * Displaying loading
	 */
	public boolean addProgressBarIndetermineStatus(boolean b) {
		// Nested loading counter: true increments, false decrements, and the spinner shows while
		// the count is above 0. For example, two requests start (2), one ends (1, still shown) and
		// the other ends (0, hidden). A decrement below 0 is reset to 0. Returns whether the
		// spinner is still shown.
		boolean result = true;
		if (b) {
			progressBarIndeterminateCount++;
		} else {
			progressBarIndeterminateCount--;
		}
		if (progressBarIndeterminateCount > 0) {
			// Each positive update restarts the 15-second cancel timer.
			handler.removeCallbacks(runnableCancelProgressBarVisibility);
			handler.postDelayed(runnableCancelProgressBarVisibility, 15000);
			setProgressBarIndeterminateVisibility(true);
		} else {
			progressBarIndeterminateCount = 0;
			setProgressBarIndeterminateVisibility(false);
		}
		result = progressBarIndeterminateCount > 0 ? true: false;
		return result;
	}

	protected void toggleViewVisiblity(int resourceId) {
		View view = findViewById(resourceId);
		if (view != null) {
			view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Also records that the default image is showing, which setBackgroundBook uses to decide when
	 * to redraw a book cover.
	 */
	protected void displayWhiteBackgroundImage() {
		((ImageView) findViewById(R.id.background_image)).setImageResource(AudiobooksApp.CURRENT_BRAND.background);
		whiteBackgroundSet = true;
	}
	
	protected void displayBackgroundImage(String url) {
		if (findViewById(R.id.background_layout) != null && url != null) {
			if (url.equals("")) {
				((ImageView) findViewById(R.id.background_image)).setImageResource(R.drawable.gradient_bg);
				L.debugToast("Setting background");
			} else {
				// Loading a cover clears the flag, so setBackgroundBook can tell that the default
				// image is no longer shown.
				whiteBackgroundSet = false;
				ImageHelper.displayBackground(url, (ImageView) findViewById(R.id.background_image), false);
			}
		} else {
			L.v("No bg: " + this.toString());
		}
	}

	protected void displayBackgroundImage(Book book) {
		if (book != null) {
			displayBackgroundImage(book.getImageFullUrl());
		}
	}

	public void play_click(View view) {
		// Easy to use itself as a variable instead of calling it all the time
		ImageView buttonPlay = (ImageView) view;
		MediaPlayerService.togglePlay();

		// The image shown is the action available: a playing book shows "pause" and a
		// paused one shows "play".
		if (MediaPlayerService.isPlaying()) {
			buttonPlay.setImageResource(R.drawable.pause);
		} else {
			buttonPlay.setImageResource(R.drawable.play);
		}
	}

	/**
	 * "-30 seconds" button clicked
	 * @param view
	 */
	public void back_click(View view) {
		MediaPlayerService.skipBackward();
	}

	/**
	 * "+30 seconds" button clicked
	 * @param view
	 */
	public void forward_click(View view) {
		MediaPlayerService.skipForward();
	}
	
	/**
	 * Toggles the control panel with a fade. The running animation is cancelled first, so a second
	 * tap starts from the panel's current state.
	 */
	public void button_i_click(View view) {
		final View controlPanel = findViewById(R.id.control_panel);
		if (controlPanel != null) {
			
			controlPanel.animate().cancel();

			if (controlPanel.getVisibility() == View.VISIBLE) {
				controlPanel.animate().alpha(0).setListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) { 
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						if (controlPanel != null) {
							controlPanel.setVisibility(View.GONE);
							// The listener is removed because a ViewPropertyAnimator keeps its
							// listener for later animations; otherwise the fade-in below would
							// hide the panel when it ends.
							controlPanel.animate().setListener(null);
						}
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						if (controlPanel != null) {
							controlPanel.setVisibility(View.GONE);
							controlPanel.animate().setListener(null);
						}
					}
				});
			} else {
				if (controlPanel != null) {
					controlPanel.animate().alpha(1);
					controlPanel.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
			outState.putBoolean("firstRun", false);
			// playerExpanded is read back in onCreate to decide whether to collapse the panel; it
			// is stored as false when there is no panel.
			outState.putBoolean("playerExpanded", slidingLayout == null ? false : slidingLayout.isExpanded());
			super.onSaveInstanceState(outState);
		}
	}

	protected void setSlidingLayout(SlidingUpPanelLayout slidingLayout) {
		this.slidingLayout = slidingLayout;
		setSliderListener();
	}
	
	public void setSlideUpPanel(SlidingUpPanelLayout slidingLayout) {
		this.slidingLayout = slidingLayout;
		setSliderListener();
	}
	
	/**
	 * Always looks the panel up from the current layout, replacing whatever slidingLayout held,
	 * then installs the slide callbacks. Callers need sliding_layout to be present in the layout.
	 */
	protected SlidingUpPanelLayout setSliderListener() {
		// Setup sliding layout
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// Below 0.3 the action bar hides, above 0.6 it shows, and in between it keeps its
				// state. An offset of 0.45, for example, changes nothing, so small drags around
				// one threshold do not toggle the bar back and forth.
				if (slideOffset < 0.3 && getActionBar().isShowing())
					getActionBar().hide();
				else if (slideOffset > 0.6 && !getActionBar().isShowing())
					getActionBar().show();
			}
			
			@Override
			public void onPanelExpanded(View panel) {
				L.e("PAnel is expanded");
				getActionBar().hide();
				
				// The now-playing view is made visible 250 ms after expansion.
				getHandler().postDelayed(new Runnable() {
					public void run() {
						RelativeLayout layoutNowPlaying = (RelativeLayout) findViewById(R.id.now_playing_include);
						if (layoutNowPlaying != null) {
							layoutNowPlaying.setVisibility(View.VISIBLE);
						}
					}
				}, 250);
			}
	
			@Override
			public void onPanelCollapsed(View panel) {
				L.e("PAnel is collapsed");
		        getActionBar().show();
		        
		        // mHidePlayer is set by hidePlayer and consumed here on the next collapse.
		        if (mHidePlayer) {
			        getHandler().postDelayed(new Runnable() {
						public void run() {
							RelativeLayout layout = (RelativeLayout) findViewById(R.id.now_playing_include);
						}
			        }, 250);
			        mHidePlayer = false;
	    		}
			}
			
			@Override
			public void onPanelAnchored(View panel) {
				L.e("Panel is anchored");			
			}
		});
		return slidingLayout;
	}

    public MediaPlayerFragment getMediaPlayerFragment() {
    	return mediaPlayerFragment;
    }

	
	/**
	 * Displays the popup for asking the user if they like the book
	 */
	void displaySampleDialog(final Book book) {
		// Shown at most once until playback is running again, because playerStateChanged clears
		// mDisplayedSampleDialog while the player is playing.
		if (!mDisplayedSampleDialog) {

			// If the activity is paused, relaunch the activity so the dialog is shown on resume
			if (mIsPaused) {
				// While paused, the request is stored and the activity is relaunched through a
				// launcher intent; onResume then sees mShouldDisplaySampleDialog and calls back
				// here.
				mShouldDisplaySampleDialog = true;
				mDisplayedSampleDialog = false;
				Intent showIntent = new Intent(this, ParentActivity.class);
				showIntent.setAction(Intent.ACTION_MAIN);
			    showIntent.addCategory(Intent.CATEGORY_LAUNCHER);	    
			    showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AudiobooksApp.getInstance().startActivity(showIntent);
			}

			// Otherwise, just display the dialog
			else {
				// Playback continues 5 seconds before the end of the current audio, so a
				// 300-second duration resumes at 295.
				final int skipToLocation = MediaPlayerService.getDurationSeconds() - 5;
				mDisplayedSampleDialog = true;
				mShouldDisplaySampleDialog = false;
				int stringPrompt = R.string.liked_sample_message;

				// Logged-in credit subscribers see the credit prompt for a paid book; everyone
				// else gets the plain prompt.
				if (AudiobooksApp.getInstance().isLoggedIn() 
						&& "credit".equalsIgnoreCase(AudiobooksApp.getInstance().getSubscriptionType())
						&& !book.getIsFree()) {
					stringPrompt = R.string.liked_sample_message_credit;
				}

				ImprovedStyleDialog.createMultipleChoiceDialog(
						this,
						R.string.liked_sample_title, 
						stringPrompt, 
						new CharSequence[] { getString(R.string.continue_listening), AudiobooksApp.getInstance().getString("back_to_browsing") }, 0, 
						new ImprovedStyleDialog.DialogListener() {

					@Override
					public boolean onDialogAction(CharSequence buttonText, int buttonId, int tag) {
						// The player stops whichever button is pressed.
						MediaPlayerService.stopPlayer();
						if (buttonText.equals(ParentActivity.this.getString("back_to_browsing"))) {
							ParentActivity.this.hidePlayer();
						} else if (buttonText.equals(getString(R.string.continue_listening))) {
							
							// If the book is free, then start the book
							if (book.getIsFree()) {
								// A free book is added to "Your Books", bookmarked at the sample
								// end and restarted at skipToLocation.
								AudiobooksApp.getInstance().addToMyBooks(book);
								MediaPlayerService.doBookmark(book, book.getSampleDurationSeconds());
								MediaPlayerService.startMediaPlayerService(book, skipToLocation, true);
							}
							
							// If the user is not logged in, then redirect to the login screen
							else if (!app.isLoggedIn()) {
								ParentActivity.this.hidePlayer();
								// The login screen opens 500 ms after the panel starts collapsing.
								getHandler().postDelayed(new Runnable() {

									@Override
									public void run() {
										displayLoginFragment(false);
									}
								}, 500);
							}

							// Otherwise, if the account is not active and has no credits
							else if (!AudiobooksApp.getInstance().getAccountStatus().equals("Active") &&
									AudiobooksApp.getInstance().getNumCredits() == 0) {
								// Inactive accounts with no credits get the activation popup
								// instead of playback.
								AudiobooksApp.getInstance().displayAccountActivationPopup();
							} 

							// Assume the user is logged in
							else {
								// Try adding this book to "Your Books"
								if (AudiobooksApp.getInstance().addToMyBooks(book)) {
									// When addToMyBooks returns false, the too-many-books dialog
									// lets the user drop a book to make room.
									MediaPlayerService.startMediaPlayerService(book, skipToLocation, true);
								} else {
									displayTooManyBooksDialog(book, true);
								}
							}
						}

						// Otherwise hide the player.
						else {
							ParentActivity.this.hidePlayer();
						}
						return false;
					}
				});
			}
		}
	}
	
	/**
	 * Collapses the panel, shows the action bar and sets mHidePlayer for onPanelCollapsed.
	 */
	public void hidePlayer() {
		L.e("Collapsing: " + slidingLayout.collapsePane());
        getActionBar().show();
		mHidePlayer = true;
	}

	public void forceHidePlayer() {
		// Skipped while a myspin connection is up.
		if (!MySpinServerSDK.sharedInstance().isConnected()) {
	        getActionBar().show();
	    	((RelativeLayout) findViewById(R.id.now_playing_include)).setVisibility(View.GONE); 
		}
	}
	
	
	/**
	 * Lazily recreates the shared handler that the panel callbacks and the sample dialog post to.
	 */
	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}
	
	/**
	 * Offers the user's two books: positive removes book 1 and neutral removes book 2. Each then
	 * adds the new book and starts it 5 seconds before its sample end, so a 600-second sample
	 * starts at 595. Negative stops and hides the player, and dismiss only stops it.
	 */
	public void displayTooManyBooksDialog(final Book book, final boolean wasSampling) {
		new StyledImageDialog(this, getString(R.string.maximum_two_books_title), 
				getString(R.string.maximum_two_books_dialog),  
				app.getBook1(),
				app.getBook2(),
				new DialogResponder() {

					@Override
					public void onDismiss(String tag) { 
						MediaPlayerService.stopPlayer();
					}

					@Override
					public void onPositiveEvent(String tag) {
						app.removeBook(1);
						if (AudiobooksApp.getInstance().addToMyBooks(book)) {
							MediaPlayerService.startMediaPlayerService(book, book.getSampleDurationSeconds() - 5, true);
						}
					}

					@Override
					public void onNegativeEvent(String tag) {
						MediaPlayerService.stopPlayer();
						hidePlayer();
					}

					@Override
					public void onNeutralEvent(String tag) {
						app.removeBook(2);
						if (AudiobooksApp.getInstance().addToMyBooks(book)) {
							MediaPlayerService.startMediaPlayerService(book, book.getSampleDurationSeconds() - 5, true);
						}
					}

				}, "2 many books").show();
	}
	
	/**
	 * Play logic
	 * @param book
	 */
	public void playBook(Book book) {
		
		// Ignore if no book is specified
		if (book == null) {
			return;
		}
		
		// If streaming is disabled for non-downloaded content, then display a popup
		if (!AudiobooksApp.getInstance().getBooleanPreference("streamCellular") && 
				AudiobooksApp.getInstance().getConnectionType() == 2 &&
				!AudiobookDownloader.getLocalFileForBook(book).exists()) {
			// Refuses to stream when the streamCellular preference is off, the reported connection
			// type is 2 and the book has no local file; downloaded books still play.
			Alerts.displayError(getString(R.string.error_cannot_stream_disabled));
		} 
		// Check to play the media player service
		else if (MediaPlayerService.getMostRecentBook() != null && 
				MediaPlayerService.getMostRecentBook().getBookId() == book.getBookId() && 
				MediaPlayerService.isInPlayableState()) {
			// The same book is already loaded and playable, so it is only resumed if paused.
			if (!MediaPlayerService.isPlaying()) {
				MediaPlayerService.togglePlay();
			}
		} else {
			// Otherwise the panel shows the new book's cover, title and authors before the service
			// starts.
			ImageHelper.loadIntoImageView(this, book.getImageUrl(), R.id.now_playing_cover);
			((TextView) findViewById(R.id.now_playing_title)).setText(book.getTitle());
			((TextView) findViewById(R.id.now_playing_author)).setText(book.getAuthorsString());

			MediaPlayerService.startMediaPlayerService(book);
			MediaPlayerFragment mpf = getMediaPlayerFragment();
			// The player fragment is created once and kept; later books only change what the
			// service plays.
			if (mpf == null) {
				mpf = MediaPlayerFragment.newInstance(book);
				getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, mpf)
				.commit();
				setMediaPlayerFragment(mpf);
			}
			if (slidingLayout != null) {
				slidingLayout.expandPane();
			}
		}
	}

	public void setMediaPlayerFragment(MediaPlayerFragment fragment) {
		mediaPlayerFragment = fragment;
    }

    /**
     * Works recursively: each view's background drops its callback, and each group is emptied
     * after its children are processed.
     */
    protected void unbindDrawables(View view) {
        if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
        }
    }

	public void showSleepPicker(View view) {
        // The picker index maps through minuteIds, so the string array must list its choices in
        // that order. Index 0 cancels an active timer; index 2, for example, sets a 30-minute
        // timer and stores 30 as the default delay.
        final CharSequence[] items = getResources().getStringArray(R.array.sleep_timer_values);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.set_sleep_timer));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	int minuteIds[] = new int[] { 0, 15, 30, 45, 60, 90 };
            	int time = minuteIds[item];
            	if (time == 0) {
            		if (app.isSleepTimerOn()) {
            			app.cancelSleepTimer();
            			L.toast(getString(R.string.sleep_timer_cancelled));
            		}
            	} else {
	            	app.setIntPreference("sleepTimerDelay", time);
	            	app.setSleepTimer(time);
					L.toast(getString(R.string.sleep_timer_delay_set_to) + time + " "
							+ getString(R.string.minutes)); 
            	}
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
	}

	public void shareOnFacebook(Book book) {
		// Descriptions longer than 210 characters are cut to their first 200 plus "...", so 250
		// characters become 203; lengths from 201 to 210 pass unchanged.
		shareOnFacebook(book.getImageFullUrl(), 
				book.getFriendlyUrl(),
				book.getTitle(),
				"on listenhub.example",
				book.getDescription().length() > 210 ? book.getDescription().substring(0, 200) + "..." : book.getDescription() );
	}

	/**
	 * Posts a feed dialog through the Facebook SDK with picture, link, name, caption and
	 * description; every dialog outcome is ignored.
	 */
	void shareOnFacebook(String pictureUrl, String linkUrl, String title, String caption, String description) {
		Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		Bundle bundle = new Bundle();
		bundle.putString("picture", pictureUrl);
		bundle.putString("link", linkUrl);
		bundle.putString("name", title);
		bundle.putString("caption", caption);
		bundle.putString("description", description);

		facebook.dialog(this, "feed", bundle, new Facebook.DialogListener() {

			@Override
			public void onCancel() { 
			}

			@Override
			public void onComplete(Bundle values) { 
			}

			@Override
			public void onError(DialogError e) { 
			}

			@Override
			public void onFacebookError(FacebookError e) {
			}	
		});
	}

	public void shareOnTwitter(Book book) {
		String tweet = "I'm currently listening to " + book.getMainTitle() + " on listenhub.example"; 
		shareOnTwitter(tweet);
	}

	public void shareOnTwitter(String msg) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_TEXT, msg);

		// Looks for an ACTION_SEND handler whose package name contains "twitter" and targets the
		// first one found. Without one, the message is URL-encoded into a web tweet link opened
		// with ACTION_VIEW.
		List<ResolveInfo> resolvedInfoList = getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
		boolean hasTwitterClient = false;
		for (ResolveInfo resolveInfo: resolvedInfoList) {
			if (resolveInfo.activityInfo.packageName.contains("twitter")) {
				hasTwitterClient = true;
				share.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
				break;
			}
		}

		if (hasTwitterClient) {
			startActivity(share);
		} else {
			String tweetUrl = "http://twitter.com/intent/tweet?text=" + Uri.encode(msg);
			Uri uri = Uri.parse(tweetUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	public void addMenu(Menu menu) {
		// Keeps a single menu and asks the framework to rebuild the options menu.
		this.menuItems = new Menu[1];
		menuItems[0] = menu;
		invalidateOptionsMenu();
	}

	/**
	 * Closing the drawer also shows the action bar, which the panel callbacks may have hidden.
	 */
	protected void closeMenuDrawer() {
        getActionBar().show();
		mDrawerLayout.closeDrawer(mMenuLayout);
	}
	
	protected void openMenuDrawer(boolean animate) {
		// Opening the drawer also collapses the player panel, so the two never overlap.
		mDrawerLayout.openDrawer(mMenuLayout);
		closePlayerDrawer();
	}

	public void closePlayerDrawer() {
		if (slidingLayout != null) {
			slidingLayout.collapsePane();
		}
		
	}

	/**
	 * Expanding hides the action bar even when there is no panel.
	 */
	public void openPlayerDrawer() {
		if (slidingLayout != null)
			slidingLayout.expandPane();
		getActionBar().hide();
	}

	public void setTitle(String title) {
		setTitle(title, null);
	}
	
	/**
	 * A null title falls back to the app name and a blank subtitle becomes null; both are stored
	 * for the drawer-close callback.
	 */
	public void setTitle(String title, String subTitle) {
		L.d("Setting title: " + title + ": " + subTitle);
		if (title == null) {
			title = getString(R.string.app_name);
		}
		super.setTitle(title);
		mTitle = title;
		mSubTitle = subTitle;
		if (mSubTitle != null && "".equals(mSubTitle.trim())) {
			mSubTitle = null;
		}
		getActionBar().setTitle(title);
		getActionBar().setSubtitle(mSubTitle);
	}

	public void nowPlayingClick(View view) {
		// Tapping the now-playing bar toggles the panel.
		if (slidingLayout.isExpanded()) {
			closePlayerDrawer();
		} else {
			openPlayerDrawer();
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The menu key toggles the drawer, and the search key expands the search field once the
		// options menu exists; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH && mSearchMenuItem != null) {
			mSearchMenuItem.expandActionView();
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/**
	 * Returns true when the drawer was opened and false when it was closed.
	 */
	public boolean toggleMenu() {
		boolean result = true;
		if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
			closeMenuDrawer();
			result = false;
		} else {
			openMenuDrawer(true);
		}
		return result;
	}
	
	protected void trackScreen(CharSequence screenName) {
		if (screenName != null) {			
			String screen = screenName.toString();
			// The tracker is created once; the screen name is set on every call.
			if (this.tracker == null) {
				tracker = EasyTracker.getInstance(this);
			}
			tracker.set("&cd", screen);
		}
	}
	
	protected void collapseSearchView() {
		if (mSearchMenuItem != null) {
			mSearchMenuItem.collapseActionView();
		}
	}

	/**
	 * Static entry point to the loading counter; returns false when no activity is live.
	 */
	static boolean setLoadingStatus(boolean isLoading) {
		boolean result = false;
		if (getCurrentInstance() != null) {
			result = getCurrentInstance().addProgressBarIndetermineStatus(isLoading);
		} 
		return result;
	}

	public void displayRefreshMenu() {
		
	}

	/**
	 * Shows the storage error in DialogActivity in a new task, since onResume finishes this
	 * activity right after.
	 */
	private void displayExternalStorageError() {
		Intent intentDialog = new Intent(this, DialogActivity.class);
	    intentDialog.putExtra("title", getString(R.string.error_sd_card_required_title));
	    intentDialog.putExtra("message", getString(R.string.error_sd_card_required_message));
	    intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intentDialog);
	}

	/**
	 * Hides the action bar when the panel reports that it has expanded.
	 */
	public void panelIsExpanded() {
        getActionBar().hide();
	}
	
	public void panelIsCollapsed() {
	}

	public void activateSubscription(View view) { }

	public void swallowClick(View view) {}


    /**
     * Locks the current physical orientation. Landscape at rotation 0 or 90 stays landscape,
     * otherwise it becomes reverse landscape; portrait at rotation 0 or 270 stays portrait,
     * otherwise it becomes reverse portrait. For example, landscape at rotation 270 locks to
     * reverse landscape. The keyboard then resizes the window.
     */
    public void disableRotation() {
		Display display = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		int rotation = display.getRotation();
		int tempOrientation = getResources().getConfiguration().orientation;
		int orientation = 0;
		switch(tempOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				}
			break;
		}
		setRequestedOrientation(orientation);
		
		// Resize the window for the keyboard
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
    }
    
    /**
     * Undoes disableRotation: the system chooses the orientation again and the keyboard pans the
     * window.
     */
    public void enableRotation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// Pan the window for the keyboard
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    
    /**
     * Width in pixels of the default display.
     */
    public int getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	int screenWidth = size.x;
    	int y = size.y;
    	return screenWidth;
    }

	@Override
	public void playerStateChanged(MediaPlayerService.MediaPlayerState playerState, Book book) {

		// While the player is playable, the now-playing bar and button are shown, and the panel
		// expands only if the bar was hidden before this update.
		if (MediaPlayerService.isInPlayableState()) {
			if (findViewById(R.id.now_playing_include).getVisibility() != View.VISIBLE) {
				mNeedToExpand = true;
			}
			findViewById(R.id.now_playing_include).setVisibility(View.VISIBLE);
			findViewById(R.id.now_playing_button).setVisibility(View.VISIBLE);

			if (mNeedToExpand) {
				slidingLayout.expandPane();
				mNeedToExpand = false;
			}
		}
		
		// Need to display the player
		if (playerState == MediaPlayerService.MediaPlayerState.PREPARING) {
			// Preparing opens the now-playing display. Started or prepared clears the sample flag
			// and cancels any sleep dialog. A sleep pause shows the sleep dialog. Completion
			// closes the panel, unless a sample ended, in which case the sample dialog appears.
			MediaPlayerService.displayNowPlaying(this);
			
		// If playback has started then cancel any sleep dialog that may have been displayed
		} else if (playerState == MediaPlayerService.MediaPlayerState.STARTED || playerState == MediaPlayerService.MediaPlayerState.PREPARED) {
			displayedSampleDialog = false;
			if (mSleepDialog != null && mSleepDialog.isShowing()) {
				mSleepDialog.cancel();
				mSleepDialog = null;
			}
			L.debugToast("playing");
		} else if (playerState == MediaPlayerService.MediaPlayerState.PAUSED) {
			if (MediaPlayerService.getPauseReason() == MediaPlayerService.PauseReason.SLEEP) {
				displaySleepDialog();
			}
			L.debugToast("pause");
		} 
		else if (playerState == MediaPlayerService.MediaPlayerState.PLAYBACK_COMPLETED) {
			if (!MediaPlayerService.isSample()) {
				closePlayerDrawer();
			} else {
				displaySampleDialog(MediaPlayerService.getBook());
			}
		}
		ImageView nowPlayingButton = (ImageView) findViewById(R.id.now_playing_button);
		nowPlayingButton.setImageResource(R.drawable.light_pause_icon);


		// Update the play/pause images
		if (MediaPlayerService.isPlaying()) {
			// The play state overrides the default icon set just above. While playing,
			// mDisplayedSampleDialog is cleared so that a later sample end can show the dialog
			// again.
			nowPlayingButton.setImageResource(R.drawable.light_pause_icon);
			mDisplayedSampleDialog = false;
		} else {
			nowPlayingButton.setImageResource(R.drawable.light_play_icon);
		}	
	}

	/**
	 * Fires the sample dialog once when a sample's position reaches its sample duration, and
	 * re-shows the now-playing bar whenever the position enters a new 10-second period.
	 */
	@Override
	public void onPlayInformationUpdate(MediaPlayerService.MediaPlayerState playerState, int currentPosition, int totalDuration, int percentBuffered) {
		if (playerState == MediaPlayerService.MediaPlayerState.ERROR) {
			// Nothing to do on error
		} else {
			if (MediaPlayerService.getBook() != null) {
				if (MediaPlayerService.isSample() && currentPosition >= MediaPlayerService.getBook().getSampleDuration()
						&& !displayedSampleDialog) {
					L.v("The current position: " + currentPosition + ":" + playerState);
					ParentActivity.displayNewSampleDialog(MediaPlayerService.getBook());
					displayedSampleDialog = true;
				}
				// Just check if the player is showing every 10 seconds
				if ((currentPosition / 10000 != mLastVisibilityCheckPeriod) && MediaPlayerService.isInPlayableState()) {
					// Integer division buckets the position in milliseconds (25300 gives period
					// 2), so the bar is re-shown at most once per 10 seconds of position.
					mLastVisibilityCheckPeriod = currentPosition / 10000;
					findViewById(R.id.now_playing_include).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	void displayBookCompleteDialog(final Book book) {
		AudiobooksApp app = AudiobooksApp.getInstance();
		app.isLoggedIn();
	}
	
	/**
	 * Sends the message and link to the Google+ share intent. If no app handles it, a dialog
	 * offers the store page, trying the market scheme first and the web store if that fails.
	 */
	public void shareOnGooglePlus(String imageUrl, String msg, String url, Bitmap bitmap) {
		Uri.parse(imageUrl);
		getContentResolver();
		PlusShare.Builder share = new PlusShare.Builder(this);
		share.setText(msg);
		share.setContentUrl(Uri.parse(url));

		share.setType("text/plain");  

		try {
			L.d("The intent: " + share.getIntent() + " : " + share.getIntent().getExtras());
			startActivityForResult(share.getIntent(), 0);
		} catch (ActivityNotFoundException ex) {
			ImprovedStyleDialog.createMultipleChoiceDialog(this, "Google+ not installed", 
					"You do not have Google+ installed. Would you like to go to the Play Store now and install the app?", 
					new String[] {getString(R.string.ok), getString(R.string.cancel)}, 0, 
					new ImprovedStyleDialog.DialogListener() {
						
						@Override
						public boolean onDialogAction(CharSequence buttonText, int buttonId, int tag) {
							if (buttonId == 0) {
								String googlePlus = "com.google.android.apps.plus";
								try {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=" + googlePlus)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ googlePlus)));
								}
							}
							return false;
						}
					});
		}
	}
	
	/**
	 * After this, the fragment getters and displayYourBooks build new screens on next use; until
	 * then expandedPanel and collapsedPanel do nothing.
	 */
	public void clearFragmentReferences() {
		featuredBooksFragmentReference = null;
		yourBooksFragmentReference = null;
		messagesListFragmentReference = null;
	}
	
	/**
	 * Resolves a string by identifier through AudiobooksApp rather than by resource id.
	 */
	public String getString(String identifier) {
		return AudiobooksApp.getStringFromIdentifier(identifier);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// The sort button's tag, set by setSortMode, picks the search or the browse sort menu.
		if ("search".equals(v.getTag())) {
			inflater.inflate(R.menu.menu_sort, menu);
		} else {
			inflater.inflate(R.menu.menu_browse_sort, menu);
		}
	}

	public void setSearchTerm(String searchTerm) {
		mSearchTerm = searchTerm;
	}
	
	/**
	 * Records in the button tag whether the results come from search or browse, shows the result
	 * count, and makes the bar appear after 150 ms.
	 */
	public void setSortMode(String sortBy, int results) {
		mSortOptions.setTag(sortBy);
		((TextView)findViewById(R.id.txtResults)).setText("" + results);
		mSortLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mSortLayout.setVisibility(View.VISIBLE);
			}
		}, 150);
	}

	/**
	 * Uses the same 150 ms delay as setSortMode, so when the two are called close together the
	 * later call decides the final visibility.
	 */
	public void hideSortMode() {
		mSortLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mSortLayout.setVisibility(View.GONE);
				mSortLayout.invalidate();
			}
		}, 150);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem m) {
		
		HashMap<String, String> params = SearchFragment.getSortParameters();
		String s = params.get(m.getTitle());
		boolean isSearch = "search".equals((String) mSortOptions.getTag());

		String sortMode;
		// The search and browse menus map to the same set of sort strings; an unknown item falls
		// back to "popularity".
		switch (m.getItemId()) {
			case R.id.menu_browse_popularity:
				sortMode = "popularity";
				break;
			case R.id.menu_browse_rating:
				sortMode = "rating";
				break;
			case R.id.menu_browse_books_asc:
				sortMode = "books_asc";
				break;
			case R.id.menu_browse_books_desc:
				sortMode = "books_desc";
				break;
			case R.id.menu_browse_publication:
				sortMode = "publication";
				break;
			case R.id.menu_browse_recently_added:
				sortMode = "recently_added";
				break;
			case R.id.menu_browse_best_sellers:
				sortMode = "best_selling";
				break;
			case R.id.menu_search_popularity:
				sortMode = "popularity";
				break;
			case R.id.menu_search_relevance:
				sortMode = "relevance";
				break;
			case R.id.menu_search_rating:
				sortMode = "rating";
				break;
			case R.id.menu_search_books_asc:
				sortMode = "books_asc";
				break;
			case R.id.menu_search_books_desc:
				sortMode = "books_desc";
				break;
			case R.id.menu_search_publication:
				sortMode = "publication";
				break;
			case R.id.menu_search_recently_added:
				sortMode = "recently_added";
				break;
			case R.id.menu_search_best_sellers:
				sortMode = "best_selling";
				break;
			default:
				sortMode = "popularity";
				break;
		}	

		// The button tag decides whether to rerun the current search term or reload the current
		// genre list with the new sort.
		if ("search".equals((String) mSortOptions.getTag())) {
			performSearch(mSearchTerm, sortMode);
		} else {
			setBookGenreId(mBookGenreId, sortMode);
		}
	
		return true;
	}

    protected void setOrientation() {
    	// Lock to portrait mode
		int current = getRequestedOrientation();
		// Requests portrait whenever the current requested orientation differs from the portrait
		// value.
		if (current != Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
    }
	
	@Override
	public void onConnectionStateChanged(boolean isConnected) {
		// Only a new connection has an effect: the action bar hides, the splash shows, and after
		// SplashActivity.SPLASH_TIME_OUT the HMI activity starts with launchedBySplash false and
		// this one finishes. Disconnection is ignored.
		if (isConnected) {

			// Show the splash view
			getActionBar().hide();			
	        findViewById(R.id.hmi_splash).setVisibility(View.VISIBLE);
			
			// Redirect to the HMI parent activity
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(ParentActivity.this, HMIParentActivity.class);
					Bundle b = new Bundle();
					b.putBoolean("launchedBySplash", false);
					intent.putExtras(b);
			    	startActivity(intent);
					finish();
				}
			}, SplashActivity.SPLASH_TIME_OUT);
		}
	}
}
