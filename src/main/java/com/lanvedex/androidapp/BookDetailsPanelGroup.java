/*
 * Shows the details panel for one book. The constructor inflates the layout into a container, and
 * init fills in the author, narrator, abridged label, duration, play label and saved state, and
 * decides whether the download button is visible. setBook swaps in a new book and refreshes those
 * labels. When the book's info is complete, it also wires the download, save and play handlers,
 * which call the server or shared helpers. The "ADDED_BOOK" broadcast receiver and
 * modifiedYourBooks both hide the download button once the shown book enters the user's books. The
 * receiver is registered in init and unregistered in onDetachedFromWindow.
 */
package com.lanvedex.androidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.views.PanelGroup;
import com.lanvedex.mediaplayer.services.MediaPlayerService;

public class BookDetailsPanelGroup extends PanelGroup {
	/**
	 * Book being shown. Both the broadcast receiver and modifiedYourBooks compare incoming books
	 * against it with equals, and every click handler acts on it.
	 */
	Book mBook = null;
	ImageView imgSaved = null;
	TextView txtSavedBook = null;
	TextView txtTotalDuration = null;
	/**
	 * Holds what View.inflate returns. With a non-null container that is the container itself, not
	 * the inflated child, so view lookups search the whole container.
	 */
	View mView = null;
	TextView txtAuthor = null, txtAbridged = null,txtNarrator = null;
	LinearLayout playLayoutButton = null,savedLayoutButton = null,downloadLayoutButton = null;
	TextView txtPlay = null;
	
	/**
	 * mBook must be assigned before init runs, because init reads the book to fill every label.
	 */
	public BookDetailsPanelGroup(Context context, Book book, FrameLayout mPanelGroupContainer) {
		super(context,book);
		mContext = context;
		mBook = book;
		mView = View.inflate(context, R.layout.fragment_panel_book_details, mPanelGroupContainer);
		init(mView);
		
	}
	/**
	 * Pairs with the registration in init. The receiver stays registered from construction until
	 * the panel leaves the window.
	 */
	@Override
	public void onDetachedFromWindow(){
		getActivity().unregisterReceiver(yourBooksModifiedBroadcastReceiver);
	}
	/**
	 * Looks up each view and fills it from mBook. It then picks the play label and download
	 * visibility, and stores the saved state as a Boolean tag on imgSaved for the save handler to
	 * toggle.
	 */
	private void init(View view) {
		imgSaved = (ImageView) view.findViewById(R.id.img_saved);
		txtSavedBook = (TextView) view.findViewById(R.id.txt_saved_book);
		txtTotalDuration = (TextView) view.findViewById(R.id.total_duration);
		txtAuthor = (TextView) view.findViewById(R.id.writtenby);
		txtAuthor.setText(mBook.getAuthor());
		txtAbridged = (TextView) view.findViewById(R.id.abridged_version);
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering "ADDED_BOOK" to this receiver.
		// Only broadcasts from this app reach it.
		ContextCompat.registerReceiver(getActivity(), yourBooksModifiedBroadcastReceiver,new IntentFilter("ADDED_BOOK"), ContextCompat.RECEIVER_NOT_EXPORTED);	
		if (mBook.isAbridged()) {
			txtAbridged.setText(getString(R.string.fragment_panel_book_details_abridged));
		} else {
			txtAbridged.setText(getString(R.string.fragment_panel_book_details_unabridged));
		}
		txtNarrator = (TextView) view.findViewById(R.id.narrated_by);
		txtNarrator.setText(mBook.getNarrator());
		txtPlay = (TextView) view.findViewById(R.id.txt_play_button);
		
		// Restart / resume / play button
		if (mBook.getAction("listenagain") != null) {
			// "listenagain" is checked first, so a book offering both actions shows Restart rather
			// than Resume.
			txtPlay.setText("Restart");
		} else if (mBook.getAction("continue") != null) {
			txtPlay.setText(R.string.resume);
		} else {
			txtPlay.setText("Play");
		}
		
		txtAuthor = (TextView) view.findViewById(R.id.writtenby);
		downloadLayoutButton = (LinearLayout) view.findViewById(R.id.download_layout_button);
		txtAuthor.setText(mBook.getAuthor());
		TextView txtAbridged = (TextView) view.findViewById(R.id.abridged_version);
		if (mBook.isAbridged()) {
			txtAbridged.setText(getString(R.string.fragment_panel_book_details_abridged));
		} else {
			txtAbridged.setText(getString(R.string.fragment_panel_book_details_unabridged));
		}
		txtTotalDuration.setText(BookHelper.getInstance().getTextDuration(mBook));
		if(mBook.getNarrator() !=null){
			((TextView)view.findViewById(R.id.narrated_by)).setText(mBook.getNarrator());
		}
		// Download visibility in order of precedence. A book already in the user's books hides it.
		// A Credit subscriber sees it when the account is active or has credits, or else only for
		// free or previously listened books. Any other subscription shows it only when logged out.
		// Example: a Credit subscriber with an inactive account and 0 credits, viewing a paid book
		// not in listen history, gets GONE.
		if (YourBookHelper.getInstance().isInYourBooks(mBook)) {
			downloadLayoutButton.setVisibility(View.GONE);
		} else if("Credit".equalsIgnoreCase(AudiobooksApp.getInstance().getSubscriptionType())){
			if(AudiobooksApp.getInstance().getAccountStatus().equalsIgnoreCase("Active") || AudiobooksApp.getInstance().getNumCredits() > 0){
				downloadLayoutButton.setVisibility(View.VISIBLE);
				
			} else {
				if (mBook.getIsFree()) {
					downloadLayoutButton.setVisibility(View.VISIBLE);
				} else if (YourBookHelper.getInstance().isInListenHistory(mBook)) {
					downloadLayoutButton.setVisibility(View.VISIBLE);
				} else {
					downloadLayoutButton.setVisibility(View.GONE);
				}
				
			}
		}
		else if(!AudiobooksApp.getInstance().isLoggedIn()){
			downloadLayoutButton.setVisibility(View.VISIBLE);
		} else {
			downloadLayoutButton.setVisibility(View.GONE);
		}
		savedLayoutButton = (LinearLayout) view.findViewById(R.id.saved_layout_button);
		playLayoutButton = (LinearLayout) view.findViewById(R.id.play_layout_button);
		// The tag set here is the state the save click handler flips. It must match the icon and
		// label, or the first tap would send the wrong request.
		if (mBook.isSaved()) {
			imgSaved.setImageResource(R.drawable.dark_saved_icon);
			imgSaved.setTag(true);
			txtSavedBook.setText(getString(R.string.fragment_panel_book_details_saved));
		} else {
			imgSaved.setImageResource(R.drawable.dark_save_icon);
			imgSaved.setTag(false);
			txtSavedBook.setText(getString(R.string.fragment_panel_book_details_save));
		}
	}
	/**
	 * Hides the download button when another part of the app broadcasts that this book was added.
	 * The null check covers a broadcast arriving before init has found the button.
	 */
	private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getParcelableExtra("book") != null){
				Book book =intent.getParcelableExtra("book");
				if(book.equals(mBook)){
					if(downloadLayoutButton!=null){
						downloadLayoutButton.setVisibility(View.GONE);	
					}	
				}
			}	
		}
	};
	/**
	 * getView falls back to the panel itself, so the null check effectively always passes.
	 * Handlers are attached only when isCompleteInfo is true. The labels below are refreshed
	 * either way.
	 */
	@Override
	public void setBook(Book book) {
		mBook = book;
		View view = getView();
		if (view != null) {
			if(mBook.isCompleteInfo()){
				// Alpha 1 and the button background restore the download button's normal look once
				// full book info is present.
				downloadLayoutButton.setAlpha(1);
				downloadLayoutButton.setBackgroundResource(R.drawable.translucent_button);
				downloadLayoutButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						// Logged-in path. A book that is not in listen history, costs credits, is
						// not free and has not been listened to goes through credit redemption.
						// Every other case is added straight to the user's books. Logged-out users
						// can add only free books; otherwise they get a login prompt when a
						// ParentActivity instance exists.
						if (AudiobooksApp.getInstance().isLoggedIn()) {
							if (!YourBookHelper.getInstance().isInListenHistory(mBook)
									&& mBook.getNumCredits() != 0 && !mBook.getIsFree() && !mBook.getHasListened()) {
								// The message names the cost. For example, numCredits 3 gives "3
								// credits", and numCredits 1 falls to the else branch and gives "1
								// credit".
								YourBookHelper.getInstance().displayCreditRedemption(mBook,getActivity(),AudiobooksApp.getInstance().getString("download_credits_title"),
										AudiobooksApp.getInstance().getString("download_credits",(mBook.getNumCredits() > 1 ? mBook.getNumCredits() + " " + getString(R.string.credits) : "1 " + getString(R.string.credit))),
										getString(R.string.ok), getString(R.string.cancel), new RedeemListener() {
									
									@Override
									public void onIAPCreditPurchase(Book book, String endpoint) {
										ParentActivity.getInstance().showInstaCreditPurchase();
									}

									@Override
									public void onBookRedeemed(Book book) {
										// Adds mBook rather than the callback's book argument,
										// then hides the clicked button v so it cannot be pressed
										// again.
										YourBookHelper.getInstance().addBook(mBook);
										L.toast(getString(R.string.book_added_part_1) + mBook.getMainTitle() + getString(R.string.book_added_part_2));
										v.setVisibility(View.GONE);
									}
								}, null, null, null);
							}
							else {
								YourBookHelper.getInstance().addBook(mBook);
								L.toast(getString(R.string.book_added_part_1)+ mBook.getMainTitle()+ getString(R.string.book_added_part_2));
								v.setVisibility(View.GONE);
							}
						}else{
							   if(mBook.getIsFree()){
								   YourBookHelper.getInstance().addBook(mBook);
									L.toast(getString(R.string.book_added_part_1)+ mBook.getMainTitle()+ getString(R.string.book_added_part_2));
									v.setVisibility(View.GONE);
							   }else{
								   if( ParentActivity.getInstance()!=null){
										ParentActivity.getInstance().displayLoginOrSignupPrompt(getString(R.string.login_required_title),getString(R.string.login_required_message), null, null);
								   }
							   }
						}
					}
				});
				
				savedLayoutButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// For brand 3 with no login, saving is replaced by a dialog. The positive
						// choice opens signup and the negative choice opens the learn-more
						// fragment.
						if(AudiobooksApp.CURRENT_BRAND.brandId == 3 && !AudiobooksApp.getInstance().isLoggedIn()){
							CharSequence[] csButtons={getString(R.string.start_free_trial),
									getString(R.string.nook_learn_more),getString(R.string.cancel)};
							DialogCreator.createMultipleChoiceDialog(getActivity(), "", getString(R.string.nook_buy_book_dialog), csButtons, "login or register", new DialogResponder() {
								
								@Override
								public void onPositiveEvent(String tag) {
									ParentActivity.getInstance().displaySignupPage();
								}
								
								@Override
								public void onNeutralEvent(String tag) {
								}
								
								@Override
								public void onNegativeEvent(String tag) {
									ParentActivity.getInstance().addFragment(LearnMoreFragment.newInstance());
								}
								
								@Override
								public void onDismiss(String tag) {				
								}
							});
						}else{
							// The tag carries the current saved state. A missing tag counts as not
							// saved, and flipping it gives the state the user is asking for.
							Boolean isSavedBook = (Boolean) imgSaved.getTag();
							if (isSavedBook == null) {
								isSavedBook = false;
							}

							isSavedBook = !isSavedBook;
							if(!AudiobooksApp.getInstance().isLoggedIn()){
								// Not logged in user cannot save book
								CharSequence[] csButtons={getString(R.string.start_free_trial),
										getString(R.string.login),getString(R.string.cancel)};
								// The dialog is created with tag "login or register", so its
								// positive choice opens signup and its negative choice opens the
								// login fragment.
								DialogCreator.createMultipleChoiceDialog(getActivity(), "", getString(R.string.save_book_dialog), csButtons, "login or register", new DialogResponder() {
									
									@Override
									public void onPositiveEvent(String tag) {
										if (tag.equals("login_dialog")) {
											ParentActivity.showSignupPage();
										} else if (tag.equals("2 many books")) {
											YourBookHelper.getInstance().removeBook(
													YourBookHelper.getInstance().getBookAtPosition(0));
											if (AudiobooksApp.getInstance().addToLibrary(
													mBook)) {
												MediaPlayerService.startMediaPlayerService(mBook, 0, false);
											} else {
												L.errorToast(getString(R.string.error_could_not_add_book));
											}
										} else if (tag.equals("login or register")) {
											ParentActivity.showSignupPage();
										} else if (tag.equals("couldnt_get_book_details")) {

										} else if (tag.equals("noconnection")) {
											
										}
									}
									
									@Override
									public void onNeutralEvent(String tag) {
										if (tag.equals("login_dialog")) {
											getActivity().displayLoginFragment(false);
										}
									}
									
									@Override
									public void onNegativeEvent(String tag) {
										if (tag.equals("login or register")) {
											getActivity().displayLoginFragment(false);
										}
									}
									
									@Override
									public void onDismiss(String tag) {
									}
								});
							}else{
								// true means save, false means unsave. Each request's error path
								// puts the tag back to the state before the tap.
								if(isSavedBook){
									APIRequest.connect("/mobile/saveBook/" +mBook.getId()).setIsSecure(true)
									.fire(new APIWaiter() {

										@Override
										public void executionError(@NonNull String requestType, int errorCode) {
											Alerts.displayError(getString(R.string.error_saving_book));
											imgSaved.setTag(false);
										}

										@Override
										public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result,
												boolean isCached, String tag) {
											// A missing status defaults to "failure". Any status
											// other than "success" or "failure" changes nothing,
											// so the tag keeps the value set after firing.
											String status = result.optString("status", "failure");
											if(status.equals("success")){
												L.toast(getString(R.string.successfully_added_book_part_1) + mBook.getTitle() + getString(R.string.successfully_added_book_part_2));
												imgSaved.setImageResource(R.drawable.dark_saved_icon);
												txtSavedBook.setText(getString(R.string.fragment_panel_book_details_saved));
												imgSaved.setTag(true);
											}else if(status.equals("failure")){
												Alerts.displayError(result.optString("message", getString(R.string.error_saving_book)));
												txtSavedBook.setText(getString(R.string.fragment_panel_book_details_save));
												imgSaved.setTag(false);
											}
										}
									});
								}
								else {
									APIRequest.connect("/mobile/unSaveBook/" +mBook.getId()).setIsSecure(true)
									.fire(new APIWaiter() {

										@Override
										public void executionError(@NonNull String requestType, int errorCode) {
											Alerts.displayError(getString(R.string.error_unsaving_book));
											imgSaved.setTag(true);
										}

										@Override
										public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result,
												boolean isCached, String tag) {									
											// Unlike the save branch, every status other than
											// "success" is handled as a failure and restores the
											// saved tag and label.
											String status = result.optString("status","failure");
											if(status.equals("success")){
												L.toast(getString(R.string.successfully_removed_book_part_1) + mBook.getTitle() + getString(R.string.successfully_removed_book_part_2));									
												txtSavedBook.setText(getString(R.string.fragment_panel_book_details_save));
												imgSaved.setImageResource(R.drawable.dark_save_icon);
												imgSaved.setTag(false);
											} else {
												Alerts.displayError(result.optString("message", getString(R.string.error_unsaving_book)));
												txtSavedBook.setText(getString(R.string.fragment_panel_book_details_saved));
												imgSaved.setTag(true);
											}
										}
									});
								}
								// Runs right after the request is fired, before any reply arrives.
								// A second tap therefore sends the opposite request, and the
								// callbacks later correct the tag if the call fails.
								imgSaved.setTag(isSavedBook);
							}
						}
					}
				});
				
				playLayoutButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Brand 3 users who are not logged in go to signup. Everyone else is
						// handed to the activity's play handling with mBook and an empty string.
						if(AudiobooksApp.CURRENT_BRAND.brandId == 3 && !AudiobooksApp.getInstance().isLoggedIn()){
							ParentActivity.showSignupPage();
						}else if(getActivity()!=null){
							getActivity().onPlayButtonClicked(mBook, "");
						}
					}
				});
			}
			// book is the same object just stored in mBook. This label logic mirrors init, except
			// that Play comes from a string resource here.
			if (book.getAction("listenagain") != null) {
				txtPlay.setText("Restart");
			}
			else if (book.getAction("continue") != null) {
				txtPlay.setText(R.string.resume);
			} else {
				txtPlay.setText(getString(R.string.fragment_panel_book_details_play));
			}
			 if (mBook.isSaved()) {
				imgSaved.setImageResource(R.drawable.dark_saved_icon);
				imgSaved.setTag(true);
				txtSavedBook.setText(getString(R.string.fragment_panel_book_details_saved));
			} else {
				imgSaved.setImageResource(R.drawable.dark_save_icon);
				imgSaved.setTag(false);
				txtSavedBook.setText(getString(R.string.fragment_panel_book_details_save));
			}
			txtTotalDuration.setText(BookHelper.getInstance().getTextDuration(book));
			txtAuthor.setText(book.getAuthor());
			if (book.isAbridged()) {
				txtAbridged.setText(getString(R.string.fragment_panel_book_details_abridged));
			} else {
				txtAbridged.setText(getString(R.string.fragment_panel_book_details_unabridged));
			}
			txtNarrator.setText(book.getNarrator());
			
			//Check for nook
			if(AudiobooksApp.CURRENT_BRAND.brandId == 3 && !AudiobooksApp.getInstance().isLoggedIn()){
				// These lines must stay after the label updates above, because they overwrite
				// them: the save button becomes Buy, play becomes Subscribe, and download is
				// hidden.
				imgSaved.setImageResource(R.drawable.dark_cart_icon);
				txtSavedBook.setText(getString(R.string.buy));
				txtPlay.setText(getString(R.string.subscribe));
				downloadLayoutButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setPausedState(boolean isPaused) {
	}

	/**
	 * Returns the container produced by inflation, or this panel if nothing was stored.
	 */
	public View getView() {
		if (mView == null)
			mView = this;
		return mView;
	}

	/**
	 * Sends the count as a string form field to /mobile/addCredit through NetworkBridge and hands
	 * the response to waiter. For example, 3 becomes numCredits=3.
	 */
	static void addCredits(int numberOfCredits, Waiter waiter) {
		NetworkBridge nb = new NetworkBridge();
		ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
		options.add(new BasicNameValuePair("numCredits", "" + numberOfCredits));
		nb.doJSONObjectRequest("/mobile/addCredit", options, false, waiter);
	}

	/**
	 * Does the same as the broadcast receiver for direct notifications. Only additions are
	 * handled, so removing the book does not bring the download button back.
	 */
	@Override
	public void modifiedYourBooks(Book book, boolean isAdded) {
		if(isAdded){
			if(book.equals(mBook)){
				if(downloadLayoutButton!=null){
					downloadLayoutButton.setVisibility(View.GONE);	
				}	
			}
		}
		
	}
}
