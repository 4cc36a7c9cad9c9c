/*
 * Shows one book's cover, duration, author, narrator and abridgement, and wires three actions:
 * play, save or unsave on the server, and add to the user's book list. Only the (ParentActivity,
 * Book) constructor inflates the layout through init, which fills the views and attaches
 * listeners; setBook(Book) later refreshes the same views and replaces the listeners with the same
 * rules. The saved state lives in imgSaved's tag as a Boolean that every save tap reads and the
 * request callbacks rewrite. A broadcast receiver, registered in init or onAttachedToWindow and
 * unregistered on detach, hides the add button once an "ADDED_BOOK" broadcast names this book.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.YourBooksAdapter;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.BookPanelBase;
import com.lanvedex.mediaplayer.services.MediaPlayerService;

import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

/**
 * Panel for a single book; equality and hashing follow the displayed book, so two panels for the
 * same book compare equal.
 */
public class BookDetailsPanel extends BookPanelBase{

	/**
	 * Context used for inflation; set by every constructor.
	 */
	private Context context = null;
	/**
	 * Book currently shown; may be null when built from a bare context or when the parent passed
	 * none.
	 */
	private Book mBook = null;

	/**
	 * Its tag holds the saved state (Boolean) that the save button toggles; a null tag is read as
	 * unsaved.
	 */
	ImageView imgSaved = null;
	TextView txtSavedBook = null;
	TextView txtTotalDuration = null;
	TextView txtAuthor = null;
	TextView txtAbridged = null;
	TextView txtNarrator = null;
	LinearLayout playLayoutButton = null;
	LinearLayout savedLayoutButton = null;
	LinearLayout downloadLayoutButton = null;
	TextView txtPlay = null;


	private int mBookDownloadStatus = 16;
	private YourBooksAdapter mYourBooksAdapter = null;
	
	/**
	 * Set only by init, so it stays null for the two constructors that skip init, and
	 * setBook(Book) then just stores the book.
	 */
	private View mView;

	/**
	 * Set only by the (ParentActivity, Book) constructor; receiver registration in init and
	 * onAttachedToWindow needs it, so panels built from a plain context never register.
	 */
	private ParentActivity parentActivity;

	/**
	 * Guards against registering the receiver twice, because init registers it before the panel is
	 * attached and onAttachedToWindow would otherwise register it again.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Treats only ACTION_UP as a click: it calls performClick and consumes that event, while every
	 * other action returns false and stays unconsumed.
	 */
	static View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
				ret = true;
			}
			return ret;
		}
	};

	/**
	 * Constructor
	 * 
	 * @param context The context of the parent activity
	 */
	public BookDetailsPanel(Context context) {
		// Does not call init, so nothing is inflated and no listeners or receiver exist until
		// another path sets them up.
		super(context);
		this.context = context;
	}

	/**
	 * Two-argument form used when the view is inflated from XML; like the context-only form it
	 * leaves mView and parentActivity null.
	 */
	public BookDetailsPanel(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
	}

	/**
	 * Constructor
	 * 
	 * @param parent The parent activity of the panel, so it can utilize its
	 *            parent's logic
	 * @param book The book to display in its panel
	 */
	public BookDetailsPanel(ParentActivity parent, Book book) {
		// The parent serves as both the inflation context and the receiver host; init runs last
		// because it reads mBook and context.
		super(parent);
		parentActivity = parent;
		context = parent;
		mBook = book;
		init();
	}

	/**
	 * Inflates the panel layout, fills it with the book's details and wires up
	 * the play, save and add buttons
	 */
	private void init() {
		// inflate view
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this panel itself, so mView and this refer to
		// the same view tree.
		mView = li.inflate(R.layout.panel_book_details, this, true);

		// Without a book the panel asks the current ParentActivity to start "featured" and leaves
		// every view field null.
		if (mBook == null) {
			if(ParentActivity.getInstance() != null){ 
				ParentActivity.getInstance().startNewInstance("featured");
			}
		} else {

			ImageView imgCover = (ImageView)mView.findViewById(R.id.cover);
			ImageHelper.loadIntoImageViewNew(mBook.getCoverUrl(), imgCover);
			// Tapping the cover plays only when the book has complete info; it calls the stored
			// parentActivity rather than getInstance().
			mView.findViewById(R.id.cover).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mBook.isCompleteInfo())
						parentActivity.onPlayButtonClicked(mBook, "");

				}
			});
			
			imgSaved = (ImageView)mView.findViewById(R.id.img_saved);
			txtSavedBook = (TextView)mView.findViewById(R.id.txt_saved_book);
			txtTotalDuration = (TextView)mView.findViewById(R.id.total_duration);
			txtTotalDuration.setText(BookHelper.getInstance().getTextDuration(mBook));
			txtAuthor = (TextView)mView.findViewById(R.id.writtenby);
			txtAuthor.setText(mBook.getAuthor());
			
			txtAbridged = (TextView)mView.findViewById(R.id.abridged_version);
			
			txtNarrator = (TextView)mView.findViewById(R.id.narrated_by);
			txtNarrator.setText(mBook.getNarrator());
			
	        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver;
	        // the flag set next stops onAttachedToWindow from registering it again.
	        ContextCompat.registerReceiver(parentActivity, yourBooksModifiedBroadcastReceiver,
	                new IntentFilter("ADDED_BOOK"), ContextCompat.RECEIVER_NOT_EXPORTED);
	        receiverRegistered = true;
	        txtNarrator = (TextView)mView.findViewById(R.id.narrated_by);
	        txtNarrator.setText(mBook.getNarrator());

			txtPlay = (TextView)mView.findViewById(R.id.txt_play_button);
			
			
			// The label precedence is restart, then resume, then play, so a book carrying both
			// "listenagain" and "continue" actions shows the restart label.
			if(mBook.getAction("listenagain") != null){
				txtPlay.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_restart"));
			}else if(mBook.getAction("continue") != null){
				txtPlay.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_resume"));
			}else{
				txtPlay.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_play"));

			}
					
			downloadLayoutButton = (LinearLayout)mView.findViewById(R.id.download_layout_button);


				// Books already in the user's list never show the add button; for the rest,
				// visibility depends on subscription type, account state and the book itself.
				if(YourBookHelper.getInstance().isInYourBooks(mBook)){
				downloadLayoutButton.setVisibility(View.GONE);
			}else{
				//if they are a credit users. 
				if("Credit".equalsIgnoreCase(AudiobooksApp.getInstance().getSubscriptionType())){
					// Credit subscribers see the button when the account status is "Active" (any
					// case) or they hold at least one credit; for example, an inactive account
					// with 0 credits falls through to the free and history checks.
					if(AudiobooksApp.getInstance().getAccountStatus().equalsIgnoreCase("Active")
				||			  AudiobooksApp.getInstance().getNumCredits() > 0){
						downloadLayoutButton.setVisibility(View.VISIBLE);
					}else{
						// With no usable credits the button still shows for free books or ones in
						// the listen history; a paid, unheard book hides it.
						if(mBook.getIsFree()){
							downloadLayoutButton.setVisibility(View.VISIBLE);
						}else if(YourBookHelper.getInstance().isInListenHistory(mBook)){
							downloadLayoutButton.setVisibility(View.VISIBLE);
						}else{
							downloadLayoutButton.setVisibility(View.GONE);

						}
					}
				}else{ 
					//for non-credit users
					if(!AudiobooksApp.getInstance().isLoggedIn()){
						downloadLayoutButton.setVisibility(View.VISIBLE);
					}else{
						downloadLayoutButton.setVisibility(View.GONE);
					}
				}
			}


			//Set Abridged Version
			TextView txtAbridged = (TextView)mView.findViewById(R.id.abridged_version);

			if(mBook.isAbridged()){
				txtAbridged.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_abridged"));
			}else{
				txtAbridged.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_unabridged"));
			}

			//set Total duration string
			txtTotalDuration.setText(BookHelper.getInstance().getTextDuration(mBook));

			if(mBook.getNarrator() != null){
				((TextView)mView.findViewById(R.id.narrated_by)).setText(mBook.getNarrator());
			}

			savedLayoutButton = (LinearLayout)mView.findViewById(R.id.saved_layout_button);
			playLayoutButton = (LinearLayout)mView.findViewById(R.id.play_layout_button);

			// Seeds the icon, label and tag from the book's saved flag; the save handler below
			// reads the tag, not isSaved().
			if(mBook.isSaved()){
				imgSaved.setImageResource(R.drawable.dark_saved_icon);
				imgSaved.setTag(true);
		        txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_saved"));
			}else{
				imgSaved.setImageResource(R.drawable.dark_save_icon);
				imgSaved.setTag(false);
		        txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_save"));
			}


			//ADD TO MY BOOK
			downloadLayoutButton.setOnClickListener(new OnClickListener() {
							
				@Override
				public void onClick(final View v) {
					
					// Logged-in users go through credit redemption only when the book is outside
					// the listen history, has a nonzero credit count, is not free and has not been
					// listened to; any other case adds it directly.
					if(AudiobooksApp.getInstance().isLoggedIn()){
						
						if(!YourBookHelper.getInstance().isInListenHistory(mBook) &&
								mBook.getNumCredits() != 0 && !mBook.getIsFree() && !mBook.getHasListened()){
							// The message names the cost: a book costing 3 credits reads "3
							// credits", while any count of 1 or less reads "1 credit".
							YourBookHelper.getInstance().displayCreditRedemption(mBook, ParentActivity.getInstance(),
									AudiobooksApp.getInstance().getString("download_credits_title"),
									AudiobooksApp.getInstance().getString("download_credits", (mBook.getNumCredits() > 1 ? mBook.getNumCredits() + " credits" : "1 credit")),
									AudiobooksApp.getInstance().getString(R.string.ok), AudiobooksApp.getInstance().getString(R.string.cancel),
									new RedeemListener(){
	
										@Override
										public void onIAPCreditPurchase(Book book, String endpoint) {
											// Redemption callbacks: a credit purchase request
											// opens the in-app credit purchase screen, while a
											// completed redemption adds the book.
											ParentActivity.getInstance().showInstaCreditPurchase();
										}

										@Override
										public void onBookRedeemed(Book book) {
											YourBookHelper.getInstance().addBook(mBook);
											L.toast(AudiobooksApp.getStringFromIdentifier("book_added_part_1") + mBook.getMainTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
											// Hides the tapped view, which is the add button
											// itself, so the book cannot be added twice from this
											// panel.
											v.setVisibility(View.GONE);
										}									
									}, null, null, null
							);
						}else{
							//add to your books without credit for free or book already listened to
							YourBookHelper.getInstance().addBook(mBook);
							L.toast(AudiobooksApp.getStringFromIdentifier("book_added_part_1") + mBook.getMainTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
							v.setVisibility(View.GONE);

						}

						
					}else{
						// Guests can add only free books; a paid book instead opens the
						// login-or-signup prompt, and nothing happens if no ParentActivity
						// instance exists.
						if(mBook.getIsFree()){
							//add to your books without credit for free book
							YourBookHelper.getInstance().addBook(mBook);
							L.toast(AudiobooksApp.getStringFromIdentifier("book_added_part_1") + mBook.getMainTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
							v.setVisibility(View.GONE);
						}else{
							if(ParentActivity.getInstance() != null){
								ParentActivity.getInstance().displayLoginOrSignupPrompt(
										AudiobooksApp.getStringFromIdentifier("login_required_title"), 
										AudiobooksApp.getStringFromIdentifier("login_required_message"), null, null);
							}
						}
					}
				}
			});
			//END ADD TO MY BOOK

			playLayoutButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Guests of brand 3 are sent to the signup page instead of playing
						if (AudiobooksApp.CURRENT_BRAND.brandId == 3 ) {
							if (!AudiobooksApp.getInstance().isLoggedIn()) {
								ParentActivity.showSignupPage();
								return;
							}
						}

	
					// Play is delegated to the current ParentActivity instance and silently
					// ignored when there is none.
					if(ParentActivity.getInstance() != null)
						ParentActivity.getInstance().onPlayButtonClicked(mBook, "");
				}
			});

			
			//SAVE BUTTON
			savedLayoutButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Guests of brand 3 get their own three-option dialog and return before the
					// saved state is read, so no request is sent.
					if (AudiobooksApp.CURRENT_BRAND.brandId == 3 ) {
						if (!AudiobooksApp.getInstance().isLoggedIn()) {
	
							AudiobooksApp app = AudiobooksApp.getInstance();
							String yesStr = app.getString(R.string.start_free_trial);
							String noStr = app.getString(R.string.nook_learn_more);
							String cancelStr = app.getString(R.string.cancel);
	
							CharSequence[] options = new CharSequence[] { yesStr, noStr, cancelStr };
							DialogCreator.createMultipleChoiceDialog(ParentActivity.getInstance(), "",
									app.getString(R.string.nook_buy_book_dialog), options,
									"login or register", new DialogResponder() {
	
								@Override
								public void onPositiveEvent(String source) {
									// Positive choice opens the signup page; the negative choice
									// adds the learn-more fragment, and the neutral and dismiss
									// callbacks do nothing.
									ParentActivity.getInstance().displaySignupPage();
								}
	
								@Override
								public void onNeutralEvent(String source) {
	
	
								}
	
								@Override
								public void onNegativeEvent(String source) {
									ParentActivity.getInstance().addFragment(LearnMoreFragment.newInstance());
								}
	
								@Override
								public void onDismiss(String source) {
	
								}
								
							});
							return;
						}
	
					}
					// Reads the state set by init or by earlier taps; for example, a tag of true
					// gives isSelectingSave false, so this tap unsaves.
					Boolean currentSaveState = (Boolean)imgSaved.getTag();
					if(currentSaveState == null)
						currentSaveState = false;

					final Boolean isSelectingSave = !currentSaveState;

					// Any other guest sees a save prompt and returns without touching the tag or
					// contacting the server.
					if (!AudiobooksApp.getInstance().isLoggedIn()) {

						AudiobooksApp app = AudiobooksApp.getInstance();
						String yesStr = app.getString(R.string.start_free_trial);
						String noStr = app.getString(R.string.login);
						String cancelStr = app.getString(R.string.cancel);

						CharSequence[] options = new CharSequence[] { yesStr, noStr, cancelStr };

						DialogCreator.createMultipleChoiceDialog(ParentActivity.getInstance(), "",
								app.getString(R.string.save_book_dialog), options,
								"login or register", new DialogResponder() {
							
							@Override
							public void onPositiveEvent(String source) {
								// The handlers branch on the source string, and this dialog is
								// created with "login or register": positive opens signup and
								// negative opens the login fragment.
								if(source.equals("login_dialog")){
									ParentActivity.showSignupPage();
								}else if(source.equals("2 many books")){
									// For the "2 many books" source, the book at position 0 of the
									// user's list is removed before mBook is added to the library;
									// success starts the media player service for it, failure
									// shows an error.
									YourBookHelper.getInstance().removeBook(YourBookHelper.getInstance().getBookAtPosition(0));
									if(AudiobooksApp.getInstance().addToLibrary(mBook)){
										MediaPlayerService.startMediaPlayerService(mBook, 0, false);
									}else{
										L.toast(AudiobooksApp.getStringFromIdentifier("error_could_not_add_book"));
									}
									
								}else if(source.equals("login or register")){
									ParentActivity.showSignupPage();
								}else if(source.equals("couldnt_get_book_details")){
									
								}else if(source.equals("noconnection")){
									
								}
							}

							@Override
							public void onNeutralEvent(String source) {
								if(source.equals("login_dialog")){
									ParentActivity.getInstance().displayLoginFragment(false);
								}
								
							}
							@Override
							public void onNegativeEvent(String source) {
								if(source.equals("login or register")){
									ParentActivity.getInstance().displayLoginFragment(false);
								}
								
							}

							@Override
							public void onDismiss(String source) {
								
							}
						});
						return;
					}

					if (isSelectingSave) {
						// The endpoint is built from the book id, so id 42 gives
						// "/mobile/saveBook/42", and the request is sent as secure.
						String bookSaveURL = "/mobile/" + "saveBook/" + mBook.getId();
						APIRequest.connect(bookSaveURL).setIsSecure(true).fire(new APIWaiter() {

							@Override
							public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result, boolean isCached, String tag) {
								// A missing status counts as "failure"; only "success" switches
								// the icon, label and tag to saved, and any other status leaves
								// the view as it was.
								String status = result.optString("status", "failure");
								if (status.equals("success")) {
									L.toast(AudiobooksApp.getStringFromIdentifier("successfully_added_book_part_1") + mBook.getTitle() + AudiobooksApp.getStringFromIdentifier("successfully_added_book_part_2"));
									imgSaved.setImageResource(R.drawable.dark_saved_icon);
									txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_saved"));
									imgSaved.setTag(true);
									
								} else if (status.equals("failure")) {
									// Shows the server's message when present, otherwise the
									// localized saving error, and marks the book unsaved again.
									String message = result.optString("message", AudiobooksApp.getStringFromIdentifier("error_saving_book"));
									Alerts.displayError(message);
									imgSaved.setTag(false);
									txtSavedBook.setText("Save");
								}
							}

							@Override
							public void executionError(@NonNull String requestType, int errorCode) {
								Alerts.displayError(AudiobooksApp.getStringFromIdentifier("error_saving_book"));
								// On a transport error the tag returns to its state before the
								// tap; the icon and label were never changed, so they still match
								// it.
								imgSaved.setTag(!isSelectingSave);
							}

						});
					} else {
						// Unsave mirrors save, but here any status other than "success" restores
						// the saved label and tag.
						String bookSaveURL = "/mobile/" + "unSaveBook/" + mBook.getId();
						APIRequest.connect(bookSaveURL).setIsSecure(true).fire(new APIWaiter() {

							@Override
							public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result, boolean isCached, String tag) {

								String status = result.optString("status", "failure");
								if (status.equals("success")) {
									L.toast(AudiobooksApp.getStringFromIdentifier("successfully_removed_book_part_1") + mBook.getTitle() + AudiobooksApp.getStringFromIdentifier("successfully_removed_book_part_2"));
									txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_save"));
									imgSaved.setImageResource(R.drawable.dark_save_icon);
									imgSaved.setTag(false);

								} else {

									String message = result.optString("message", AudiobooksApp.getStringFromIdentifier("error_unsaving_book"));
									Alerts.displayError(message);
									txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_saved"));
									imgSaved.setTag(true);
								}
							}

							@Override
							public void executionError(@NonNull String requestType, int errorCode) {
								Alerts.displayError(AudiobooksApp.getStringFromIdentifier("error_unsaving_book"));
								imgSaved.setTag(!isSelectingSave);
							}

						});

					}
					// Records the requested state right after the request is fired, so the next
					// tap toggles from it, while the icon and label change only in the callbacks.
					imgSaved.setTag(isSelectingSave);

				}
			});

		}

	}

	@Override
	public void setBook(Book b) {
		// The book is stored even when nothing is refreshed, so getBook, equals and hashCode
		// reflect it at once.
		mBook = b;
		// Panels never inflated by init have nothing to update.
		if (mView == null)
			return;

		// Only books with complete info refresh the views and listeners; otherwise the panel keeps
		// showing what it had.
		if(mBook.isCompleteInfo()){

			// When an alternate edition exists, the link offers the opposite version: an abridged
			// book reads "tap here for" plus the unabridged label, and the plain abridgement line
			// is hidden.
			if (mBook.getAlternateAbridgement() != null ) {
				TextView txtAlternate = (TextView)mView.findViewById(R.id.alternate_abridgement);

				txtAlternate.setVisibility(View.VISIBLE);
				txtAlternate.setText(AudiobooksApp.getStringFromIdentifier("tap_here_for") + (mBook.isAbridged() ? " " + AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_unabridged") + " " : " " + AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_abridged") + " "));
				//Hide abridged version
				txtAbridged.setVisibility(View.GONE);

				txtAlternate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens a details view for the alternate edition through the current
						// ParentActivity.
						ParentActivity.getInstance().displayBookDetails(mBook.getAlternateAbridgement());
					}
				});

			}
			
			// Views are looked up again and refilled from the new book, including the saved state
			// in the tag.
			txtTotalDuration = (TextView)mView.findViewById(R.id.total_duration);
			txtTotalDuration.setText(BookHelper.getInstance().getTextDuration(mBook));
			txtAuthor = (TextView)mView.findViewById(R.id.writtenby);
			txtAuthor.setText(mBook.getAuthor());
			
			txtAbridged = (TextView)mView.findViewById(R.id.abridged_version);

			
			txtNarrator = (TextView)mView.findViewById(R.id.narrated_by);
			txtNarrator.setText(mBook.getNarrator());

			if(mBook.isSaved()){
				imgSaved.setImageResource(R.drawable.dark_saved_icon);
				imgSaved.setTag(true);
		        txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_saved"));
			}else{
				imgSaved.setImageResource(R.drawable.dark_save_icon);
				imgSaved.setTag(false);
		        txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_save"));
			}
			
			
			// Restores full opacity and the translucent background; visibility is not recomputed,
			// so the button keeps whatever init decided.
			downloadLayoutButton.setAlpha(1);
			downloadLayoutButton.setBackgroundResource(R.drawable.translucent_button);


			// Replaces init's add listener with one following the same credit, free-book and guest
			// rules, bound to the refreshed book.
			downloadLayoutButton.setOnClickListener(new OnClickListener() {
							
				@Override
				public void onClick(final View v) {
					
					if(AudiobooksApp.getInstance().isLoggedIn()){
						
						if(!YourBookHelper.getInstance().isInListenHistory(mBook) &&
								mBook.getNumCredits() != 0 && !mBook.getIsFree() && !mBook.getHasListened()){
							YourBookHelper.getInstance().displayCreditRedemption(mBook, ParentActivity.getInstance(),
									AudiobooksApp.getInstance().getString("download_credits_title"),
									AudiobooksApp.getInstance().getString("download_credits", (mBook.getNumCredits() > 1 ? mBook.getNumCredits() + " credits" : "1 credit")),
									AudiobooksApp.getInstance().getString(R.string.ok), AudiobooksApp.getInstance().getString(R.string.cancel),
									new RedeemListener(){
	
										@Override
										public void onIAPCreditPurchase(Book book, String endpoint) {
											ParentActivity.getInstance().showInstaCreditPurchase();
										}

										@Override
										public void onBookRedeemed(Book book) {
											YourBookHelper.getInstance().addBook(mBook);
											L.toast(AudiobooksApp.getStringFromIdentifier("book_added_part_1") + mBook.getMainTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
											v.setVisibility(View.GONE);
										}									
									}, null, null, null
							);
						}else{
							//add to your books without credit for free or book already listened to
							YourBookHelper.getInstance().addBook(mBook);
							L.toast(AudiobooksApp.getStringFromIdentifier("book_added_part_1") + mBook.getMainTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
							v.setVisibility(View.GONE);

						}

						
					}else{
						if(mBook.getIsFree()){
							//add to your books without credit for free book
							YourBookHelper.getInstance().addBook(mBook);
							L.toast(AudiobooksApp.getStringFromIdentifier("book_added_part_1") + mBook.getMainTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
							v.setVisibility(View.GONE);
						}else{
							if(ParentActivity.getInstance() != null){
								ParentActivity.getInstance().displayLoginOrSignupPrompt(
										AudiobooksApp.getStringFromIdentifier("login_required_title"), 
										AudiobooksApp.getStringFromIdentifier("login_required_message"), null, null);
							}
						}
					}
					
				}
			});

			// Replaces init's save listener; the flow and tag handling match init, with labels
			// taken from the app instance.
			savedLayoutButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					
					if (AudiobooksApp.CURRENT_BRAND.brandId == 3 ) {
						if (!AudiobooksApp.getInstance().isLoggedIn()) {
	
							String yesStr = ParentActivity.getInstance().getString(R.string.start_free_trial);
							String noStr = ParentActivity.getInstance().getString(R.string.nook_learn_more);
							String cancelStr = ParentActivity.getInstance().getString(R.string.cancel);
	
							CharSequence[] options = new CharSequence[] { yesStr, noStr, cancelStr };
							DialogCreator.createMultipleChoiceDialog(ParentActivity.getInstance(), "",
									ParentActivity.getInstance().getString(R.string.nook_buy_book_dialog), options,
									 "login or register", new DialogResponder() {
	
								@Override
								public void onPositiveEvent(String source) {
									ParentActivity.getInstance().displaySignupPage();
								}
	
								@Override
								public void onNeutralEvent(String source) {
	
	
								}
	
								@Override
								public void onNegativeEvent(String source) {
									ParentActivity.getInstance().addFragment(LearnMoreFragment.newInstance());	
								}
	
								@Override
								public void onDismiss(String source) {
	
								}
								
							});
							return;
						}
	
					}
					Boolean currentSaveState = (Boolean)imgSaved.getTag();
					if(currentSaveState == null)
						currentSaveState = false;

					final Boolean isSelectingSave = !currentSaveState;

					


					if (!AudiobooksApp.getInstance().isLoggedIn()) {

						String yesStr = ParentActivity.getInstance().getString(R.string.start_free_trial);
						String noStr = ParentActivity.getInstance().getString(R.string.login);
						String cancelStr = ParentActivity.getInstance().getString(R.string.cancel);

						CharSequence[] options = new CharSequence[] { yesStr, noStr, cancelStr };

						DialogCreator.createMultipleChoiceDialog(ParentActivity.getInstance(), "",
								ParentActivity.getInstance().getString(R.string.save_book_dialog), options,
								 "login or register", new DialogResponder() {
							
							@Override
							public void onPositiveEvent(String source) {
								if(source.equals("login_dialog")){
									ParentActivity.showSignupPage();
								}else if(source.equals("2 many books")){
									YourBookHelper.getInstance().removeBook(YourBookHelper.getInstance().getBookAtPosition(0));
									if(AudiobooksApp.getInstance().addToLibrary(mBook)){
										MediaPlayerService.startMediaPlayerService(mBook, 0, false);
									}else{
										L.errorToast(AudiobooksApp.getStringFromIdentifier("error_could_not_add_book"));
									}
									
								}else if(source.equals("login or register")){
									ParentActivity.showSignupPage();
								}else if(source.equals("couldnt_get_book_details")){
									
								}else if(source.equals("noconnection")){
									
								}
							}

							@Override
							public void onNeutralEvent(String source) {
								if(source.equals("login_dialog")){
									ParentActivity.getInstance().displayLoginFragment(false);
								}
								
							}
							@Override
							public void onNegativeEvent(String source) {
								if(source.equals("login or register")){
									ParentActivity.getInstance().displayLoginFragment(false);
								}
								
							}

							@Override
							public void onDismiss(String source) {
								
							}
						});
						return;
					}

					// Same endpoint scheme as in init, built from the refreshed book's id.
					if (isSelectingSave) {
						String bookSaveURL = "/mobile/" + "saveBook/" + mBook.getId();
						APIRequest.connect(bookSaveURL).setIsSecure(true).fire(new APIWaiter() {

							@Override
							public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result, boolean isCached, String tag) {
								String status = result.optString("status", "failure");
								if (status.equals("success")) {
									L.toast(AudiobooksApp.getStringFromIdentifier("successfully_added_book_part_1") + mBook.getTitle() + AudiobooksApp.getStringFromIdentifier("successfully_added_book_part_2"));
									imgSaved.setImageResource(R.drawable.dark_saved_icon);
									txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_saved"));
									imgSaved.setTag(true);
									
								} else if (status.equals("failure")) {
									String message = result.optString("message", AudiobooksApp.getStringFromIdentifier("error_saving_book"));
									Alerts.displayError(message);
									txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_save"));
									imgSaved.setTag(false);
								}
							}

							@Override
							public void executionError(@NonNull String requestType, int errorCode) {
								Alerts.displayError(AudiobooksApp.getStringFromIdentifier("error_saving_book"));
								imgSaved.setTag(!isSelectingSave);
							}

						});
					} else {
						String bookSaveURL = "/mobile/" + "unSaveBook/" + mBook.getId();
						APIRequest.connect(bookSaveURL).setIsSecure(true).fire(new APIWaiter() {

							@Override
							public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result, boolean isCached, String tag) {

								String status = result.optString("status", "failure");
								if (status.equals("success")) {
									L.toast(AudiobooksApp.getStringFromIdentifier("successfully_removed_book_part_1") + mBook.getTitle() + AudiobooksApp.getStringFromIdentifier("successfully_removed_book_part_2"));
									txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_save"));
									imgSaved.setImageResource(R.drawable.dark_save_icon);
									imgSaved.setTag(false);

								} else {

									String message = result.optString("message", AudiobooksApp.getStringFromIdentifier("error_unsaving_book"));
									Alerts.displayError(message);
									txtSavedBook.setText(AudiobooksApp.getStringFromIdentifier("fragment_panel_book_details_saved"));
									imgSaved.setTag(true);
								}
							}

							@Override
							public void executionError(@NonNull String requestType, int errorCode) {
								Alerts.displayError(AudiobooksApp.getStringFromIdentifier("error_unsaving_book"));
								imgSaved.setTag(!isSelectingSave);
							}

						});

					}
					// As in init, the requested state is stored before any response arrives.
					imgSaved.setTag(isSelectingSave);
					
					
				}
			});
			
			// Same play rules as in init: brand 3 guests are sent to signup, everyone else plays
			// through the current ParentActivity.
			playLayoutButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					//Guests of brand 3 are sent to the signup page instead of playing
					if (AudiobooksApp.CURRENT_BRAND.brandId == 3 ) {
						if (!AudiobooksApp.getInstance().isLoggedIn()) {
							ParentActivity.showSignupPage();
							return;
						}
					}

	
					if(ParentActivity.getInstance() != null)
						ParentActivity.getInstance().onPlayButtonClicked(mBook, "");
				}
			});

			
			
		}
		

	}

	/**
	 * The activity argument is ignored; the stored parentActivity field stays unchanged.
	 */
	@Override
	public void setBook(Activity parentActivity, Book book) {
		// Only stores the book; the view is not refreshed
		mBook = book;
	}

	/**
	 * Returns the cover view's laid-out height, which is 0 until a layout pass has run.
	 */
	@Override
	public int getImageHeight() {
		return mView.findViewById(R.id.cover).getHeight();
	}

	@Override
	public Book getBook() {
		return mBook;
	}

	/**
	 * Panels are equal only when both hold non-null books that Book.equals matches; a panel
	 * without a book equals no panel at all.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BookDetailsPanel) {
			BookDetailsPanel bdp = (BookDetailsPanel)o;
			if (bdp.getBook() != null && mBook != null) {
				return bdp.getBook().equals(mBook);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the book id as the hash, or -1 when no book is set.
		return mBook != null ? mBook.getId() : -1;
	}
	
	
	/**
	 * Hides the add button when a broadcast names the displayed book, covering books added from
	 * another screen.
	 */
	private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without a "book" extra are ignored; the button check matters because it is
			// null when init never filled the views.
			if ( intent.getParcelableExtra("book") != null) {
				Book b = intent.getParcelableExtra("book");
				if(b.equals(mBook)){
					if(downloadLayoutButton != null)
						downloadLayoutButton.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Declared but deliberately empty.
	 */
	public void modifiedYourBooks(Book book, boolean isAdded) {
		// ignore
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers only for panels built with a parent activity and a book, and only if not
		// already registered, so a panel attached again after a detach gets its receiver back.
		if (parentActivity != null && mBook != null && !receiverRegistered) {
			ContextCompat.registerReceiver(parentActivity, yourBooksModifiedBroadcastReceiver,
					new IntentFilter("ADDED_BOOK"), ContextCompat.RECEIVER_NOT_EXPORTED);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters through parentActivity, which is the context both registration paths used,
		// then clears the flag so the next attach registers again.
		if (receiverRegistered) {
			parentActivity.unregisterReceiver(yourBooksModifiedBroadcastReceiver);
			receiverRegistered = false;
		}
	}
}
