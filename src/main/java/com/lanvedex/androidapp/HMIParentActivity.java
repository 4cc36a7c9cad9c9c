/*
 * Drives the in-car screen shown through the mySPIN server SDK. A single activity swaps menu,
 * login, player, search, genre, featured and library fragments in one container, and lends a
 * shared hidden EditText to fragments that need keyboard input. Lifecycle callbacks keep the
 * static carMode flag and the currentInstance pointer in step with whether the screen is started.
 * The connection listener registered in onStart sends the user back to ParentActivity when the car
 * link drops. Playback goes through playBook, which may ask to enable cellular streaming before
 * playBookActual starts or resumes MediaPlayerService, and credit redemption chains a settings
 * request and a stream request behind spinners.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;

import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

public class HMIParentActivity extends Activity implements MySpinServerSDK.ConnectionStateListener {
	LinearLayout back_button_layout, divider_layout;
	EditText hmi_parent_search_edittext;
	/**
	 * Public and static, so other classes can read it. It is set true in onCreate, onStart and
	 * onResume, and false in onStop. onConnectionStateChanged overwrites it with the link state.
	 */
	public static boolean carMode = false;
	/**
	 * Set only through setNowPlayingBook and the showNowPlaying overloads. When non-null, the
	 * now-playing button opens a player with no book argument, and the play icon compares it with
	 * the book loaded in MediaPlayerService.
	 */
	Book nowPlayingBook;
	/**
	 * Holds the watcher added by the latest activateKeyBoardInput call so that
	 * deactivateKeyBoardInput can remove that same instance.
	 */
	TextWatcher watcher;
	/**
	 * Gates showBackButton. carMoving clears it and carStopped sets it again, so the back button
	 * stays hidden while the car moves.
	 */
	boolean carStationary = true;
	TextView hmi_txt_title;
	/**
	 * Kept in a field so onDestroy can unregister the same receiver that init registered.
	 */
	BroadcastReceiver mySpinKeyBoardBroadcastReceiver;

	@Override
	public void onNewIntent (Intent newIntent) {
		super.onNewIntent(newIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmi_parentactivity);

		// Set before any fragment transaction, so getCurrentInstance() already returns this
		// activity while the first fragment comes up.
		currentInstance = this;

		try {
			// A registration failure is only printed; creation carries on without it.
			MySpinServerSDK.sharedInstance().registerApplication(getApplication());
		} catch (MySpinException e) {
			e.printStackTrace();
		}

		// There are three start states. A logged-in user with a book loaded gets the main menu as
		// root with the player pushed on top, so back returns to the menu. A logged-in user
		// without a book gets the menu only, and a logged-out user gets the login fragment as
		// root.
		if (AudiobooksApp.getInstance().isLoggedIn()) {
			if (MediaPlayerService.getBook() != null) {
				String TAG="tag";
				addFirstFragment(HMIMainMenu.newInstance(), TAG);
				// At this point nowPlayingBook is still null and MediaPlayerService.getBook() is
				// non-null. The second branch of hmi_now_playing_layout_clicked therefore runs and
				// opens the player for the service's book. The null view is fine because the
				// handler never reads it.
				this.hmi_now_playing_layout_clicked(null);
			} else {
				String TAG="tag";
				addFirstFragment(HMIMainMenu.newInstance(), TAG);
			}
		} else {
			showLogin();
		}
		init();

		carMode = true;
	}

	/**
	 * Binds the shared search field and the title view, wires the keyboard-visibility receiver,
	 * and pauses any playback already running unless the launch came from the splash screen.
	 */
	void init() {
		hmi_parent_search_edittext = (EditText) findViewById(R.id.hmi_parent_search_edittext);
		hmi_txt_title = (TextView) findViewById(R.id.hmi_txt_title);

		// setRawInputType sets the text input class without altering how the field displays text.
		// The search IME action makes the keyboard's action key fire the editor action listener
		// installed by activateKeyBoardInput.
		hmi_parent_search_edittext.setRawInputType(InputType.TYPE_CLASS_TEXT);
		hmi_parent_search_edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		// Hide the search field when the mySPIN keyboard is closed
		mySpinKeyBoardBroadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				final Bundle myExtras = intent.getExtras();
				// getBoolean returns false when the extra is absent, so a broadcast without it is
				// treated as the keyboard closing.
				final boolean v = myExtras.getBoolean("com.bosch.myspin.EXTRA_KEYBOARD_VISIBILITY");
				if (!v) {
					deactivateKeyBoardInput();
				}

			}
		};
		// A receiver is registered each time init() runs, which is once per onCreate, and
		// unregistered in onDestroy.
		registerReceiver(mySpinKeyBoardBroadcastReceiver, new IntentFilter("com.bosch.myspin.intent.event.KEYBOARD_VISIBILITY_CHANGED"));
		//Try and pause the HMI player if it happens to be launched while HMI is playing...
		if (MediaPlayerService.isInPlayableState() && MediaPlayerService.isPlaying() && (getIntent() != null) && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("launchedBySplash", false) == false) {
			// Runs only when the service is playing and the launch intent carries extras with
			// launchedBySplash false or missing. If the intent has no extras at all, playback is
			// left running. Because isPlaying() was just true, the toggle pauses.
			MediaPlayerService.togglePlay();
		}
	}

	/**
	 * Calls setRequestedOrientation only when the requested orientation is not already portrait.
	 */
	protected void setOrientation() {
		int current = this.getRequestedOrientation();
		if (current != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Every return to the foreground stops all downloads, not only the first one.
		AudiobookDownloader.stopAllDownloads();

		currentInstance = this;

		// Hides the shared field so a keyboard session left open before the pause does not stay on
		// screen.
		deactivateKeyBoardInput();

		carMode = true;

		// The connection listener is unregistered in onStop, so a disconnect while stopped is
		// never delivered. This check replays that missed event through the same handler.
		if (MySpinServerSDK.sharedInstance().isConnected() == false) {
			onConnectionStateChanged(false);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();

		carMode = true;

		try {
			// Paired with the unregister call in onStop, so link events arrive only between
			// onStart and onStop.
			MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);
		} catch (MySpinException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Hardware back is ignored; navigation uses the on-screen back button
	}

	/**
	 * After this, getCurrentInstance() returns null until the next onCreate or onResume. Static
	 * callers reached while the activity is stopped must cope with null.
	 */
	protected void onStop() {
		super.onStop();

		carMode = false;
		// Assigns the static field; the this qualifier does not make it per instance.
		this.currentInstance = null;

		try {
			MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
		} catch (MySpinException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made once per onCreate in init.
		unregisterReceiver(mySpinKeyBoardBroadcastReceiver);
	}

	@Override
	public void onConnectionStateChanged(boolean isConnected) {

		carMode = isConnected;

		if (!isConnected) {
			if (MediaPlayerService.isInPlayableState() && MediaPlayerService.isPlaying()) {
				MediaPlayerService.togglePlay();
			}
			Intent myIntent= new Intent(this, ParentActivity.class);
			startActivity(myIntent);
			this.finish();
		}
	}

	/**
	 * Replaces whatever fills the container and records the change on the back stack, so
	 * back_clicked's popBackStack restores the previous fragment. Callers pass "TAG" or "tag", so
	 * the tag does not tell entries apart.
	 */
	public void addFragment(HMIAudiobooksFragment fragment, String tag) {
		FragmentManager fragMan = getFragmentManager();
		FragmentTransaction fragTransaction = fragMan.beginTransaction();
		fragTransaction.replace(R.id.hmi_main_fragment_container, fragment, tag);
		fragTransaction.addToBackStack(null);
		fragTransaction.commit();
	}

	/**
	 * Same replace, but without a back-stack entry, so the new fragment acts as the root and
	 * popping cannot go below it. Used for the main menu and the login screen.
	 */
	public void addFirstFragment(HMIAudiobooksFragment fragment, String tag) {
		FragmentManager fragMan = getFragmentManager();
		FragmentTransaction fragTransaction = fragMan.beginTransaction();
		fragTransaction.replace(R.id.hmi_main_fragment_container, fragment, tag);
		fragTransaction.commit();
	}

	/**
	 * Skipped while the activity is finishing. popBackStack is asynchronous and does nothing when
	 * the stack is empty.
	 */
	public void back_clicked(View v)
	{

		if(!isFinishing()) {
			FragmentManager fm = getFragmentManager();
			fm.popBackStack();
		}
	}
	public void hmi_featured_layout_clicked(View v)
	{
		String TAG = "TAG";
		addFragment(HMIFeatured.newInstance(), TAG);
	}
	/**
	 * Chooses the player to open in order: nowPlayingBook set, a book loaded in the service, or a
	 * most recent book. If none exist, a dialog offers browsing instead.
	 */
	public void hmi_now_playing_layout_clicked(View v)
	{

		String TAG = "TAG";
		if(nowPlayingBook != null) {
			addFragment(HMIPlayerFragment.newInstance(), TAG);
		} else if(MediaPlayerService.getBook() != null)
		{
			addFragment(HMIPlayerFragment.newInstance(MediaPlayerService.getBook()), TAG);
		}
		else if(MediaPlayerService.getMostRecentBook() != null)
		{
			addFragment(HMIPlayerFragment.newInstance(), TAG);
		}
		else {
			showNowPlayingNoBookDialog("", "You do not have a book in progress");
		}
	}
	public void hmi_search_layout_clicked(View v)
	{
		String TAG = "TAG";
		addFragment(HMISearchFragment.newInstance(), TAG);

	}
	public void hmi_my_books_layout_clicked(View v)
	{
		String TAG = "TAG";
		addFragment(HMIMyBooksFragment.newInstance(), TAG);

	}
	public void hmi_browse_layout_clicked(View v)
	{
		String TAG = "TAG";
		addFragment(HMIGenresFragment.newInstance(), TAG);

	}
	/**
	 * Nothing is logged out until the user confirms with Yes in showLogoutDialog.
	 */
	public void hmi_logout_layout_clicked(View v)
	{
		showLogoutDialog("", "Are you sure you want to logout?");
	}
	public void clearFragmentReferences()
	{
	}
	/**
	 * Static handle used by fragments and dialogs. It holds this activity from onCreate or
	 * onResume until onStop, and null between onStop and the next onCreate or onResume.
	 */
	public static HMIParentActivity currentInstance = null;

	/**
	 * Lends the shared EditText to a caller. It copies the target's text, shows the field with the
	 * given hint and optional masking, and fakes a touch so the field takes input. The watcher
	 * mirrors every edit back into viewToUpdate, and the editor action opens search results.
	 * deactivateKeyBoardInput undoes all of this.
	 */
	public void activateKeyBoardInput(final TextView viewToUpdate, boolean isPassword, String hint) {

		if(viewToUpdate.getText().toString().isEmpty() == false) {
			hmi_parent_search_edittext.setText(viewToUpdate.getText().toString());
		}
		else
		{
			hmi_parent_search_edittext.setText("");
		}
		hmi_parent_search_edittext.setVisibility(View.VISIBLE);

		// A null hint clears any hint left by an earlier caller instead of keeping it.
		if(hint != null)
		{
			hmi_parent_search_edittext.setHint(hint);
		} else
		{
			hmi_parent_search_edittext.setHint("");
		}

		// if password is true put a password transformation method to the input field
		if (isPassword) {
			hmi_parent_search_edittext.setTransformationMethod(new PasswordTransformationMethod());
		}

		//Dispatch touch event to the EditText to trigger keyboard input
		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		// Builds a single ACTION_DOWN at the field's top-left corner with no meta state; no
		// matching ACTION_UP is dispatched.
		MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 0, 0, 0);
		hmi_parent_search_edittext.dispatchTouchEvent(motionEvent);

		watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Copies the whole field content on each change. For example, typing "ab" sets
				// viewToUpdate to "a" and then to "ab". The target is a different view, so this
				// does not re-enter the watcher.
				viewToUpdate.setText(hmi_parent_search_edittext.getText());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		// Added rather than set, which is why the field keeps a reference for removal in
		// deactivateKeyBoardInput.
		hmi_parent_search_edittext.addTextChangedListener(watcher);

		// setOnEditorActionListener replaces any earlier listener.
		hmi_parent_search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// actionId is not checked, so any editor action runs the search. An empty term
				// shows an error, and otherwise a results fragment is pushed with the target
				// view's text.
				if(viewToUpdate.getText().toString().isEmpty()) {
					getCurrentInstance().showError("", "Please enter a search term to proceed");
				}
				else
				{
					String TAG = "TAG";
					addFragment(HMISearchResultsFragment.newInstance(viewToUpdate.getText().toString()), TAG);
				}
				return true; //True == "consumes" the OnEditorActionListener event
			}

		});
	}

	/**
	 * Called from onResume and from the receiver when the mySPIN keyboard closes. It reverses
	 * every change made by activateKeyBoardInput.
	 */
	public void deactivateKeyBoardInput() {
		//Set OnEditorActionListener to null
		hmi_parent_search_edittext.setOnEditorActionListener(null);

		//Remove TextChangedListener
		hmi_parent_search_edittext.removeTextChangedListener(watcher);

		//Set edit text visibility to GONE
		hmi_parent_search_edittext.setVisibility(View.GONE);

		//Remove PasswordTransformationMethod from the EditText
		hmi_parent_search_edittext.setTransformationMethod(null);
	}

	/**
	 * Does nothing while carStationary is false, so the hide done by carMoving holds until
	 * carStopped runs.
	 */
	public void showBackButton() {
		if (carStationary) {
			findViewById(R.id.back_button_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.divider_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The back layout uses GONE, which frees its space. The divider uses INVISIBLE, which keeps
	 * its space in the layout.
	 */
	public void hideBackButton() {
		findViewById(R.id.back_button_layout).setVisibility(View.GONE);
		findViewById(R.id.divider_layout).setVisibility(View.INVISIBLE);
	}

	/**
	 * The dialog appears only when cellular streaming is off and the download status is anything
	 * other than 2. For example, with streamCellular false and status 2, playback goes straight to
	 * playBookActual.
	 */
	public void playBook(final Book book)
	{
		if (AudiobooksApp.getInstance().getBooleanPreference("streamCellular") == false && AudiobookDownloader.getBookStatus(book) != 2) {
			showStreamingDisabledDialog("", "Cellular streaming disabled, turn it on and continue?", book);
		} else {
			this.playBookActual(book);
		}
	}

	/**
	 * Ignores a null book. With streaming disallowed on connection type 2 and no local file, it
	 * shows an error. For the same book id as the most recent book in a playable state, it resumes
	 * if paused. Otherwise it loads the cover and starts the service with the book.
	 */
	public void playBookActual(Book book) {
		if (book != null) {

			if (AudiobooksApp.getInstance().getBooleanPreference("streamCellular") == false && AudiobooksApp.getInstance().getConnectionType() == 2 && AudiobookDownloader.getLocalFileForBook(book).exists() == false) {
				/* If we are on a cellular connection and the user has chosen to NOT stream them */
				Alerts.displayError(getString(R.string.error_cannot_stream_disabled));

			} else if (MediaPlayerService.getMostRecentBook() != null && MediaPlayerService.getMostRecentBook().getBookId() == book.getBookId() && MediaPlayerService.isInPlayableState()) {

				// When the book is already playing nothing happens, so this path never pauses.
				if (MediaPlayerService.isPlaying() == false) {
					// findViewById returns null when no view with that id is attached, hence the
					// null check before hiding the seekbar.
					RelativeLayout seekbar_layout = (RelativeLayout) getCurrentInstance().findViewById(R.id.seekbar_layout);
					if (seekbar_layout != null) {
						seekbar_layout.setVisibility(View.INVISIBLE);
					}
					MediaPlayerService.HMItogglePlay();
				}
			} else {
				// The cover is requested before the service starts, so the now-playing image
				// updates with the new book.
				ImageHelper.loadIntoImageView(this, book.getImageUrl(), R.id.hmi_now_playing_image);
				MediaPlayerService.startMediaPlayerService(book);
			}
		}
	}
	/**
	 * If the remembered book equals the one loaded in the service, the tap toggles play and pause.
	 * Otherwise the remembered book goes through playBook, which may first ask about cellular
	 * streaming.
	 */
	public void hmi_icon_play_clicked(View v)
	{

		if(nowPlayingBook != null && MediaPlayerService.getBook() != null && this.nowPlayingBook.equals(MediaPlayerService.getBook())) {
			//User wants to play the book from now playing button, book is loaded into media player, and is same book
			MediaPlayerService.HMItogglePlay();

		} else
		{

			//User wants to restart any previous book (i.e. without clicking the button
			this.playBook(nowPlayingBook);
		}

	}

	public void setNowPlayingBook(Book book) {
		nowPlayingBook = book;
	}

	public void hmi_icon_forward_clicked(View v)
	{
		MediaPlayerService.skipForward();

	}
	public void hmi_icon_backward_clicked(View v)
	{
		MediaPlayerService.skipBackward();

	}

	/**
	 * Returns null while the activity is stopped; see the currentInstance field.
	 */
	public static HMIParentActivity getCurrentInstance()
	{
		return currentInstance;
	}

	public void showNowPlaying()
	{
	}

	/**
	 * Installs the menu as root without a back-stack entry.
	 */
	public void showMainMenu()
	{
		addFirstFragment(HMIMainMenu.newInstance(), "tag");
	}
	/**
	 * Records the book first so later now-playing and play-icon taps refer to it, then pushes a
	 * player for it that back can pop.
	 */
	public void showNowPlaying(Book book)
	{
		String TAG = "tag";
		setNowPlayingBook(book);
		addFragment(HMIPlayerFragment.newInstance(book), TAG);
	}
	/**
	 * Reached from showStreamingDisabledDialogMyBooks after the user enables cellular streaming.
	 * The player receives the book with the true flag.
	 */
	public void showNowPlaying(Book book, boolean shallPlay)
	{
		String TAG = "tag";
		setNowPlayingBook(book);
		addFragment(HMIPlayerFragment.newInstance(book,true), TAG);
	}

	/**
	 * Login becomes the root fragment, so back cannot leave it.
	 */
	public void showLogin()
	{
		String TAG = "tag";
		addFirstFragment(HMILogInFragment.newInstance(), TAG);
	}

	/**
	 * Overloads Activity.setTitle(CharSequence) rather than overriding it. A call with a String
	 * argument resolves to this more specific version and sets the in-car title view. A null title
	 * keeps the previous text.
	 */
	public void setTitle(String title)
	{
		if(title != null) {
			hmi_txt_title.setText(title);
		}
	}
	/**
	 * Skipped entirely when the title view has not been bound yet, which happens before init runs.
	 */
	void carStopped()
	{
		carStationary = true;
		if(hmi_txt_title != null) {
			if (hmi_txt_title.getText().equals("Main Menu") == false) {
			}
			showBackButton();
		}
	}
	/**
	 * Clears carStationary and hides the back button. When the title text does not equal "Now
	 * Playing", it pushes a player fragment with no book argument onto the back stack.
	 */
	void carMoving() {
		carStationary = false;
		hideBackButton();
		if (hmi_txt_title.getText().equals("Now Playing") == false) {
			String TAG = "TAG";
			addFragment(HMIPlayerFragment.newInstance(), TAG);
		}
	}

	//Show Spinner Dialog
	public AlertDialog showSpinnerDialog(String title , String message)
	{
		// Non-cancelable, with Cancel as its only button. The dialog is returned so the caller can
		// close it later through hideSpinnerDialog.
		android.app.AlertDialog.Builder progressDialogBuilder = new android.app.AlertDialog.Builder(this);
		progressDialogBuilder.setTitle(title);
		progressDialogBuilder.setMessage(message);
		progressDialogBuilder.setCancelable(false);
		progressDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		final AlertDialog progressDialog = progressDialogBuilder.create();
		try
		{
			MySpinServerSDK.sharedInstance().registerDialog(progressDialog); // specific for each dialog
		} catch (MySpinException e)
		{
			e.printStackTrace();
		}

		// Exceptions from show() are swallowed, and the dialog is still returned so the caller's
		// cancel call has an object to act on.
		try {
			progressDialog.show();
		}
		catch (Exception e)
		{

		}
		return progressDialog;
	}
	/**
	 * The argument must be the non-null dialog returned by showSpinnerDialog.
	 */
	public void hideSpinnerDialog(AlertDialog dialog)
	{
		dialog.cancel();
	}
	/**
	 * The dialog is not cancelable, so only OK closes it, because AlertDialog buttons dismiss
	 * after their click handler runs.
	 */
	public void showError(String title, String message)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				//Close dialog
			}

		});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		try
		{
			MySpinServerSDK.sharedInstance().registerDialog(alertDialog);
		} catch (MySpinException e)
		{
			e.printStackTrace();
		}
		// No dialog is shown while the activity is finishing.
		if(!this.isFinishing()) {
			alertDialog.show();
		}
	}

	/**
	 * Browse Books opens the genre list, and OK just closes the dialog.
	 */
	public void showNowPlayingNoBookDialog(String title, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Browse Books",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				hmi_browse_layout_clicked(null);
			}
		});
		alertDialogBuilder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				//Do nothing
			}

		});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		try {
			MySpinServerSDK.sharedInstance().registerDialog(alertDialog);
		} catch (MySpinException e) {
			e.printStackTrace();
		}

		alertDialog.show();
	}

	/**
	 * Yes saves streamCellular as true, then calls playBook again. With the preference now true,
	 * playBook's check fails and it goes straight to playBookActual. The dialog is cancelable, so
	 * touching outside dismisses it.
	 */
	public void showStreamingDisabledDialog(String title, String message, final Book book) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// The preference must be saved before playBook runs; otherwise playBook would find
				// streaming still off and show this dialog again.
				AudiobooksApp.getInstance().setBooleanPreference("streamCellular", true);
				playBook(book);
			}

		});
		alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				//Do nothing
			}

		});
		final AlertDialog alertDialog = alertDialogBuilder.create();

		try
		{
			MySpinServerSDK.sharedInstance().registerDialog(alertDialog);
		} catch (MySpinException e)
		{
			e.printStackTrace();
		}

		alertDialog.show();
	}

	/**
	 * Same prompt, but Yes opens the player through showNowPlaying(book, true) instead of calling
	 * playBook.
	 */
	public void showStreamingDisabledDialogMyBooks(String title, String message, final Book book) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				AudiobooksApp.getInstance().setBooleanPreference("streamCellular", true);
				showNowPlaying(book, true);
			}

		});
		alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				//Do nothing
			}

		});
		final AlertDialog alertDialog = alertDialogBuilder.create();

		try
		{
			MySpinServerSDK.sharedInstance().registerDialog(alertDialog);
		} catch (MySpinException e)
		{
			e.printStackTrace();
		}

		alertDialog.show();
	}
	//Show Logout Dialog
	public void showLogoutDialog(String title , String message) {
		// Not cancelable. Only Yes runs HMIlogout(true), and Cancel leaves the session as it is.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				AudiobooksApp.getInstance().HMIlogout(true);
			}
		});
		alertDialogBuilder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				//Do nothing
			}

		});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		try
		{
			MySpinServerSDK.sharedInstance().registerDialog(alertDialog);
		} catch (MySpinException e)
		{
			e.printStackTrace();
		}
		alertDialog.show();
	}

	/**
	 * Holds the last credit-redemption dialog, so a new request is ignored while that dialog is
	 * still showing.
	 */
	AlertDialog alertDialog = null;

	/**
	 * Asks for confirmation, then on OK fetches account settings, compares credits with the book's
	 * cost, and calls the stream endpoint for the book. On success it adds the book and runs
	 * postSuccessRunnable. Each request has its own spinner, and errors end in showError.
	 */
	public void HMIdisplayCreditRedemption(final Book book, final HMIParentActivity callingActivity, final String title, final String message, final Runnable postSuccessRunnable, final boolean showFirstDialog) {
		if(alertDialog == null || alertDialog.isShowing() == false) {


			// Pauses with reason USER only when this book is the one loaded in the player.
			if (book.equals(MediaPlayerService.getBook())) {
				MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
			}

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HMIParentActivity.getCurrentInstance());
			alertDialogBuilder.setTitle(title);
			alertDialogBuilder.setMessage(message);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					//Redeem Credit
					final AlertDialog dialogToCancel = HMIParentActivity.getCurrentInstance().showSpinnerDialog("", "Redeeming Credit...");
					// Fetches fresh account figures behind the first spinner before any credit is
					// spent.
					APIRequest.connect("/mobile/settings/").setTTL(0).setIsSecure(true).fire(new APIWaiter() {
						@Override
						public void executionError(@NonNull String requestType, int errorCode) {
							HMIParentActivity.this.hideSpinnerDialog(dialogToCancel);
							// Connection type 0 selects the no-internet message; every other type
							// gets the generic account error.
							if (AudiobooksApp.getInstance().getConnectionType() == 0) {
								HMIParentActivity.this.showError("", AudiobooksApp.getStringFromIdentifier("error_internet_not_connected"));
							} else {
								HMIParentActivity.this.showError("", AudiobooksApp.getStringFromIdentifier("error_retrieving_current_account"));
							}
						}

						@Override
						public void executionCompleted(@NonNull String requestType, @NonNull JSONObject jsonResponse, boolean isCached, String tag) {
							try {
								HMIParentActivity.this.hideSpinnerDialog(dialogToCancel);
								// Any status other than "success" falls through to the
								// server-message branch below.
								if (jsonResponse.getString("status").equals("success")) {
									JSONObject jsonData = (JSONObject) jsonResponse.getJSONObject("data");
									String accountStatus = jsonData.getString("accountStatusString");
									String nextBillingDate = jsonData.getString("nextBillingDate");
									int numCreditsAvailable = jsonData.getInt("numCredits");
									String subscriptionType = jsonData.getString("subscriptionType");
									String firstName = jsonData.getString("firstName");
									String lastName = jsonData.getString("lastName");

									// Account settings are stored before the credit check, so they
									// are updated even when the user has too few credits.
									AudiobooksApp.getInstance().setAccountSettings(accountStatus, nextBillingDate, numCreditsAvailable, subscriptionType, firstName, lastName);

									L.debugToast("Credits Available: " + numCreditsAvailable + ": required: " + book.getNumCredits());

									/* Check to see if the user has enough credits to obtain this book */
									if (numCreditsAvailable >= book.getNumCredits()) {

										// Equal counts pass the check above. For example, 3
										// credits available against a cost of 1 proceeds, while 0
										// available against a cost of 1 shows the out-of-credits
										// message.
										final AlertDialog dialogToCancel1 = HMIParentActivity.this.showSpinnerDialog("", "Redeeming Credit...");
										// The stream request for the book id is the call that
										// spends the credit.
										APIRequest.connect("/mobile/stream/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
											@Override
											public void executionError(@NonNull String requestType, int errorCode) {
												HMIParentActivity.this.hideSpinnerDialog(dialogToCancel1);

												if (AudiobooksApp.getInstance().getConnectionType() == 0) {
													HMIParentActivity.this.showError("", AudiobooksApp.getStringFromIdentifier("cant_redeem_credit_no_internet"));
												} else {
													HMIParentActivity.this.showError("", AudiobooksApp.getStringFromIdentifier("cant_redeem_credit_other_problem"));
												}

											}

											@Override
											public void executionCompleted(@NonNull String requestType, @NonNull JSONObject json, boolean isCached, String tag) {

												// A response without a status field is treated as
												// "failure".
												String status = json.optString("status", "failure");
												HMIParentActivity.this.hideSpinnerDialog(dialogToCancel1);

												if (status.equals("success")) {

													// The book is added to the user's books before
													// postSuccessRunnable runs, and postSuccessRunnable
													// must be non-null.
													YourBookHelper.addBook(book, true);

													postSuccessRunnable.run();

												} else {
													// Prefers the server's message and falls back to the
													// generic redemption error.
													String message = json.optString("message", AudiobooksApp.getStringFromIdentifier("cant_redeem_credit_other_problem"));
													HMIParentActivity.this.showError("", message);
												}
											}
										});
									} else {
										HMIParentActivity.this.showError("", "Sorry, you're out of credits.\n\nAdd more via App or website.");
									}
								} else {
									HMIParentActivity.this.showError("", (jsonResponse.optString("message", "").length() > 0) ? jsonResponse.optString("message") : AudiobooksApp.getStringFromIdentifier("error_retrieving_current_account"));
								}
							} catch (Exception e) {
								// Catches a JSONException from a missing or mistyped field, and
								// any other exception from the steps above. A non-empty server
								// message is shown; otherwise the account error is shown.
								HMIParentActivity.this.showError("", (jsonResponse.optString("message", "").length() > 0) ? jsonResponse.optString("message") : AudiobooksApp.getStringFromIdentifier("error_retrieving_current_account"));
							}
						}
					});
				}
			});
			alertDialogBuilder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					//Do Nothing
				}

			});
			// Stored in the field so the isShowing guard at the top of the method can see it.
			alertDialog = alertDialogBuilder.create();

			try
			{
				MySpinServerSDK.sharedInstance().registerDialog(alertDialog);
			} catch (MySpinException e)
			{
				e.printStackTrace();
			}

			alertDialog.show();
		}
	}

	//Stop listening for mySPIN connection state changes
	public void disconnectHMI()
	{
		// Removes only the connection listener; carMode and currentInstance are left unchanged, so
		// later link changes no longer reach onConnectionStateChanged.
		try {
			MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
		} catch (MySpinException e) {
			e.printStackTrace();
		}
	}


}
