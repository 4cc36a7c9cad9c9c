/*
 * Hosts the app's main screen and acts as the listener for its fragments, media players, the
 * car-connection and navigation SDKs, and in-app messages. A static reference, currentInstance,
 * lets static entry points either reuse the running activity or launch a new one. The
 * activityRunning and activityStopped flags follow onStart and onStop. The options menu builds a
 * collapsible search box that hands typed text to performSearch and switches to the search
 * fragment. Server messages pass through showMessageDialog, which holds isMessagesDialogShowing so
 * only one message dialog is up at a time; dismissing it reports the ids back to the server.
 */
package com.lanvedex.androidapp.activities;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.dialog.InDialogMessageObject;
import com.lanvedex.androidapp.dialog.MessageDialog;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.RVSearchFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.views.SearchTextView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import java.util.ArrayList;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ParentActivity extends AppCompatActivity implements

		MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface,
		Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener,
		CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener,
		BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener,
		UnlimitedGenresFragment.UnlimitedGenresUpdateListener {




	/**
	 * Static handle used by startParentActivity, displayNewSampleDialog and
	 * displayCreditRedemption; when it is null those paths start a fresh activity from the
	 * application context instead of calling into an existing one.
	 */
	public static ParentActivity currentInstance = null;

	AudiobooksApp app;


	protected SearchTextView mTextSearchView;


	protected MenuItem mSearchMenuItem;


	private MenuItem searchMenuItemForCollapse;
	private String currentMenu;


	/**
	 * Set true in onStart and false in onStop, so it is true only while the activity is visible.
	 */
	public boolean activityRunning;

	Handler handler = new Handler();

	SlidingUpPanelLayout slidingLayout;

	Toolbar toolbar;

	private Runnable hideMessage;

	MessageDialog dialog;

	/**
	 * Guard that stops showMessageDialog from stacking dialogs; volatile so a write on one thread
	 * is seen by readers on another, and cleared by the dialog's cancel and dismiss listeners and
	 * by dismissMessageDialog.
	 */
	volatile boolean isMessagesDialogShowing;


	/**
	 * Set true in onStop.
	 */
	public boolean activityStopped;


	/**
	 * Set up the magazine bottom navigation
	 *
	 * @param newMenu new menu type
	 */
	void setupMagazinesBottomNavAndBackground(String newMenu) {
		// Of the three branches only the logged-in case with a magazine menu shows the bar; a
		// logged-out magazine menu and any other menu both hide it.
		if (!AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfMagazinesMenus(newMenu)) { //is not logged in and magazine menu is displayed


			hideMagazinesBottomNavigation();
		} else if (AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfMagazinesMenus(newMenu)) { //is  logged in and magazine menu is displayed

			showMagazinesBottomNavigation();

		} else { //other menus
			hideMagazinesBottomNavigation();
		}
	}


	/**
	 * Set up the summary bottom navigation
	 *
	 * @param newMenu new menu type
	 */
	void setupSummariesBottomNavAndBackground(String newMenu) {
		// Same three-way choice as the magazine setup: the summary bar is shown only when the user
		// is logged in and newMenu is a summary menu.
		if (!AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfSummariesMenus(newMenu)) { //is not logged in and summary menu is displayed


			hideSummariesBottomNavigation();
		} else if (AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfSummariesMenus(newMenu)) { //is  logged in and summary menu is displayed

			showSummariesBottomNavigation();

		} else { //other menus
			hideSummariesBottomNavigation();
		}
	}



	/**
	 * Dismiss the message dialog
	 *
	 * @param messages     list of dialog messages to dismiss
	 */
	public void dismissMessageDialog(ArrayList<InDialogMessageObject> messages) {
		// Builds indexed form fields, so two messages with ids "12" and "7" post
		// customerAppMessageId[0]=12 and customerAppMessageId[1]=7 in a single request.
		final ArrayList<BasicNameValuePair> postData = new ArrayList<>();
		for (int i = 0; i < messages.size(); i++) {
			// Integer.valueOf throws NumberFormatException on a non-numeric id, which aborts the
			// method before the request is fired or the dialog is dismissed.
			int id = Integer.valueOf(messages.get(i).getCustomerAppMessageId());
			postData.add(new BasicNameValuePair("customerAppMessageId[" + i + "]", "" + id));
		}
		// Both callbacks are empty, so the server's answer is ignored; the cache is bypassed so
		// the dismissal always reaches the network.
		APIRequest.connect(APIRequests.V2_DISMISS_APP_MESSAGE).withPostParameters(postData).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).fire(new APIWaiter() {
			@Override
			public void executionCompleted(String refreshMethod, JSONObject jsonEntity, boolean offline, String calledBy) {

			}

			@Override
			public void executionError(String refreshMethod, int statusCode) {

			}
		});

		// The dialog is closed straight away without waiting for the request, and the null check
		// covers a call made before any dialog was built.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		isMessagesDialogShowing = false;
	}

	/**
	 * Show the message dialog
	 *
	 * @param messageJsonObject     json object containing messages
	 * @param calledBy             call made for messages
	 */
	public void showMessageDialog(JSONObject messageJsonObject, String calledBy) {

		// A dialog already on screen wins; new messages that arrive meanwhile are dropped, not
		// queued.
		if(isMessagesDialogShowing) {
			return;
		}

		L.iT ("TJMESSAGEDIALOG","showMessageDialog");
        JSONArray messagesJSONArray = messageJsonObject.optJSONArray("messages");
		ArrayList<InDialogMessageObject> messages = new ArrayList<>();
		ArrayList<InDialogMessageObject> messageList = new ArrayList<>();
		// A missing "messages" array leaves the method without building or showing anything.
		if (messagesJSONArray != null) {
			if (messagesJSONArray.length() > 0) {
				L.iT("Messaging", "showing dialog for call: " + calledBy);
			}

			L.iT ("TJMESSAGEDIALOG","messagesJSONArray is not null");

			for (int i = 0; i < messagesJSONArray.length(); i++) {
				messages.add(new InDialogMessageObject(messagesJSONArray.optJSONObject(i)));
			}

			// An empty array also returns early, so the flag stays false and a later call can
			// still show a dialog.
			if(messages.isEmpty()) {
				return;
			}

			// The dismiss-all action sends every message in the list to dismissMessageDialog,
			// which reports them to the server and closes the dialog.
			dialog = new MessageDialog(ParentActivity.getInstance(),AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.new_message) , messages, AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.dismiss_all), new MessageDialog.DialogListener() {
				@Override
				public boolean onDialogAction(ArrayList<InDialogMessageObject> data) {
					dismissMessageDialog(data);
					return false;
				}
			});

			// The dialog can be cancelled with back or an outside tap; the cancel and dismiss
			// listeners below both reset the guard so the next message set can be shown.
			dialog.setCancelable(true);

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isMessagesDialogShowing = false;
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isMessagesDialogShowing = false;
				}
			});

			// The flag is set before show so a second call during showing is rejected.
			isMessagesDialogShowing = true;

			// show is skipped when the activity is finishing, since a dialog cannot be attached to
			// a closing window.
			if (ParentActivity.getInstance() != null && !ParentActivity.getInstance().isFinishing()){
				dialog.show();
			}
		}



	}

	/**
	 * Starts a fresh copy of this activity in a new task and clears the old task's back stack,
	 * then finishes this one; a null fragment name falls back to "login".
	 */
	public void startNewInstance(String fragment) {
		Intent i = new Intent(this, ParentActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("fragment", fragment == null ? "login" : fragment);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}




	public void addBookToDontAttemptBookList(Book book) {
		// The contains check keeps each book id in the list at most once; the lookup is a linear
		// scan.
		if(!dontAttemptDownloadBookList.contains(book.getBookId())) {
			dontAttemptDownloadBookList.add(book.getBookId());
		}

	}


	ArrayList<Integer> dontAttemptDownloadBookList;


	public void addBookToDontAttemptEpisodeList(Episode episode) {

		// Same de-duplication as the book list, keyed on episode id.
		if(!dontAttemptDownloadEpisodeList.contains(episode.getEpisodeId())) {
			dontAttemptDownloadEpisodeList.add(episode.getEpisodeId());
		}

	}


	ArrayList<Integer> dontAttemptDownloadEpisodeList;

	Runnable checkDownloads;

	/** Check and delete episodes
	 */
	public void checkAndDeleteEpisodes() {
		// The handler is created lazily if it was cleared, so posting never hits a null handler.
		if(handler == null) {
			handler = new Handler();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Any exception from the cleanup is swallowed so a failure cannot crash the
				// main-thread callback; null is passed as the helper's argument.
				try {
					MyEpisodeHelper.getInstance().checkAndDeleteCompletedEpisode(null);
				} catch(Exception e) {

				}



			}
		});
	}


	/**
	 * Schedules the caller's runnable after delay milliseconds on this activity's handler.
	 */
	public void checkDownloads(Runnable runnable, int delay) {
		if(handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(runnable, delay);
	}





	static void startParentActivity(Bundle extras) {
        // With no running instance the application context must be used, and a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (currentInstance == null) {
            Intent i = new Intent(AudiobooksApp.getAppInstance(), ParentActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (extras != null) {
                i.putExtras(extras);
            }
            AudiobooksApp.getAppInstance().startActivity(i);
        } else {
            Intent i = new Intent(currentInstance, ParentActivity.class);

            // bring the running activity to the front instead of creating a new one
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (extras != null) {
                i.putExtras(extras);
            }
            currentInstance.startActivity(i);
        }
    }



	/**
	 * A null book returns quietly; otherwise the call goes to the stored instance's
	 * displaySampleDialog.
	 */
	public static void displayNewSampleDialog(Book book) {
		L.iT("TJMPSREF", "displayNewSampleDialog");
		if(book == null) {
			return;
		}
		currentInstance.displaySampleDialog(book);
	}

	/**
	 * Routed through displayMessage, so the relogin text appears as a toast or overlay line rather
	 * than in a dialog.
	 */
	void displayForcedLogoutDialog() {
		displayMessage(AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.error_relogin_dialog));
	}

	public void displayMessage(String message) {
        FontTextView overLayMessage = (FontTextView) findViewById(com.lanvedex.mediaplayer.R.id.txt_notification);
        // Falls back to a custom toast when the overlay text view is missing or the sliding panel
        // is fully expanded; otherwise the overlay line is used.
        if (overLayMessage == null || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			View layout = getLayoutInflater().inflate(com.lanvedex.androidapp.app.R.layout.toast_layout, null);
			Toast toast = new Toast(this);


			FontTextView text = (FontTextView) layout.findViewById(com.lanvedex.androidapp.app.R.id.toast_message);
			text.setText(message);

			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			// Bottom-centred with a 100-pixel vertical offset.
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
		} else {


			// Cancelling the pending hide first means a new message gets its own full 5000 ms;
			// without it an earlier timer could hide the new text early.
			overLayMessage.removeCallbacks(hideMessage);
			overLayMessage.setVisibility(View.VISIBLE);
			// The overlay renders the message as HTML, whereas the toast path shows it as plain
			// text.
			overLayMessage.setText(Html.fromHtml(message));
			overLayMessage.postDelayed(hideMessage, 5000);

			// Tapping the overlay runs the same hideMessage runnable at once instead of waiting
			// for the timer.
			overLayMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMessage.run();
                }
            });
		}
    }

	public static void displayCreditRedemption(Book bookToRedeem, String Token){
		// With a live instance the redeem check runs now; otherwise a new activity is started with
		// the request in its intent extras.
		if(currentInstance != null) {

			RedeemListener listener = new RedeemListener() {
				@Override
				public void onBookRedeemed(final Book book) {
					// On success the book is added to the user's books, a confirmation toast shows
					// its title, and playback starts; the runnable is run synchronously on the
					// thread that delivered the callback.
					Runnable mTask = new Runnable() {
						@Override
						public void run() {
							YourBookHelper.getInstance().addBook(book);


							Toast.makeText(AudiobooksApp.getAppInstance(),
									AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.book_added_part_1) + book.getMainTitle() + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.book_added_part_2), Toast.LENGTH_LONG).show();

							MediaPlayerController.startMediaPlayer(book);
						}
					};


					mTask.run();
				}
			};
			YourBookHelper.getInstance().checkRedeemState(bookToRedeem, ParentActivity.getInstance(), listener, Token);

		} else {
			Intent i = new Intent(AudiobooksApp.getAppInstance(), ParentActivity.class);
			i.putExtra("DisplayCreditRedemption", bookToRedeem);
			i.putExtra("DisplayCreditRedemption", Token);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AudiobooksApp.getAppInstance().startActivity(i);
		}
	}

	public void setLoggedInMenuItems(){
		View loginMenu = findViewById(com.lanvedex.network.R.id.menu_login);
	}

	@Override
	public void onStart() {
		super.onStart();

		L.iT("Life_state :", "ParentActivity started");

		// A Branch session is opened only when the launching intent carries a data URI; the result
		// or error is only logged.
		if (getIntent() != null && getIntent().getData() != null) {
			Branch.BranchReferralInitListener branchListener = new Branch.BranchReferralInitListener() {
				@Override
				public void onInitFinished(JSONObject referringParams, BranchError error) {
					if (error == null) {
						Log.i("BRANCH SDK", referringParams.toString());
					} else {
						Log.i("BRANCH SDK", error.getMessage());
					}
				}
			};
			Branch.getInstance().initSession(branchListener, getIntent().getData(), this);
		}

		activityRunning = true;
		setProgressBarIndeterminate(true);

		try {
			// Registration errors from the connection SDK are caught and printed so they cannot
			// stop the activity from starting; onStop removes the listener in the same way.
			MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {

		super.onStop();

		L.iT("ParentActivity", "onStop");

		L.iT("Life_state :", "ParentActivity onStop");

		// Cleared here and set again only in onStart, so code that checks it skips work while the
		// activity is in the background.
		activityRunning = false;

		try {
			MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		activityStopped = true;
	}



	public ImageView getBlurCover() {
		return (ImageView) findViewById(com.lanvedex.mediaplayer.R.id.blur_cover);
	}

	public Toolbar getToolbar() {
		return toolbar;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		L.iT("TJNEWSORT","onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		// The XML menu is inflated first and the search item is added in code afterwards, so it
		// lands after the inflated items.
		inflater.inflate(com.lanvedex.androidapp.app.R.menu.menu, menu);

		// the call to add returns the menu item, so you can roll it in here.

		mSearchMenuItem = menu.add(getString(com.lanvedex.androidapp.R.string.search));

		// The item's action view is the collapsible edit-text layout, which the expand listener
		// below wires up on each expansion.
		mSearchMenuItem.setIcon(com.lanvedex.androidapp.app.R.drawable.search_icon_with_padding).setActionView(com.lanvedex.androidapp.app.R.layout.collapsible_edittext);

		MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(final MenuItem item) {

				L.iT ("TJNEWSORT","onMenuItemActionExpand");

				// Kept so code outside the listener can collapse the search box; cleared again on
				// collapse.
				searchMenuItemForCollapse = item;

				mTextSearchView = (SearchTextView)item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar);

				int colorDark = getResources().getColor(com.lanvedex.androidapp.R.color.ThemeDark);

				// Each colour row ignores the input pixel and outputs the ThemeDark component as a
				// constant, while the alpha row passes alpha through, so the field background
				// becomes flat ThemeDark with its original transparency.
				ColorMatrix matrix = new ColorMatrix(new float[]{

						0, 0, 0, 0, Color.red(colorDark),

						0, 0, 0, 0, Color.green(colorDark),

						0, 0, 0, 0, Color.blue(colorDark),

						0, 0, 0, 1, 0});

				ColorFilter filter = new ColorMatrixColorFilter(matrix);

				mTextSearchView.getBackground().setColorFilter(filter);

				mTextSearchView.setMenuItem(item);
				mTextSearchView.requestFocus();


				// Pressing the keyboard's action key hides the keyboard, closes the suggestion
				// drop-down, runs the search and collapses the box; returning true marks the event
				// as handled.
				mTextSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


						L.iT ("TJSEARCH","onEditorAction");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(toolbar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						mTextSearchView.dismissDropDown();

						performSearch(mTextSearchView.getText().toString());

						MenuItemCompat.collapseActionView(item);
						return true;
					}
				});

				// The magnifier icon is optional in the layout; when present, tapping it does the
				// same as the keyboard action except for closing the drop-down.
				if (item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.img_search_icon) != null) {
					item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.img_search_icon).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mTextSearchView != null) {
								L.iT ("TJSEARCH","shall search now");
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(toolbar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

								performSearch(mTextSearchView.getText().toString());



								L.iT("BS_SearchTerm ", "img_search_icon clicked + " + mTextSearchView.getText().toString());




								MenuItemCompat.collapseActionView(item);
							}
						}
					});
				}

				// Forces the soft keyboard open so the user can type at once into the newly
				// focused field.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);

				L.iT ("TJSEARCH","here!!!");

				if (getSearchFragment() != null) {
					L.iT ("TJSEARCH","search fragment is not null");

					// The search fragment is pushed only when the current menu is not already
					// SEARCH, so expanding again does not stack another copy, and it is told to
					// offer recent results.
					if (currentMenu != AppConstants.MenuType.SEARCH.toString()) {
						setMenu(AppConstants.MenuType.SEARCH);
						((RVSearchFragment)getSearchFragment()).setShowTapToShowRecentResults(true);
						addFragment(getSearchFragment(), "SEARCH");
					}
				} else {
					L.iT ("TJSEARCH","getSearchFragment = null");
				}


				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				L.iT ("TJNEWSORT","onMenuItemActionCollapse");
				// Collapse keyboard
				searchMenuItemForCollapse = null;
				// The keyboard is hidden only when the search field exists and is attached to a
				// window; hideSoftInputFromWindow needs that window token.
				if(findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar)!=null && findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar).getWindowToken()!= null)
				{
					InputMethodManager imm =
							(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(
							findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar)
									.getWindowToken(), 0);

					((SearchTextView)item.getActionView().findViewById(com.lanvedex.androidapp.app.R.id.txt_search_action_bar)).requestFocus(1);
				}


				return true;
			}
		});
		// SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW makes the item start as an icon and expand into its
		// edit text when tapped, which is what fires the expand and collapse callbacks.
		mSearchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return true;
	}

	/**
	 * Trims, keeps only letters, digits, spaces, underscores and hyphens, then drops the
	 * underscores and hyphens too; for example " Hi-there_ 42! " becomes "Hithere 42". A null
	 * argument throws NullPointerException at trim.
	 */
	String sanitizeString(String p_String) {
		p_String = p_String.trim();
		p_String = p_String.replaceAll("[^a-zA-Z0-9_ -]","");
		p_String = p_String.replaceAll("_","");
		p_String = p_String.replaceAll("-","");
		return p_String;
	}



}
