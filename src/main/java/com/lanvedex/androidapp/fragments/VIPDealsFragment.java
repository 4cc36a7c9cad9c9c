/*
 * Fetches one VIP promotion from the server and shows either a "claimed" screen with the days left
 * in the current month or a grid of the promotion's books to pick from. onCreateView builds the
 * view model and calls init, which sets up the grid and then calls makeCall. The response is
 * stored in the view model and leads to showClaimedLayout or useDataFromAPI. The submit button
 * checks how many books are picked, then runs two requests in order: a check request, then the
 * real redeem. They share the adapter's checked ids, booksInBundle and the makeRedeemPromoCall
 * flag.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVBundleBooksAdapter;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.BookInBundle;
import com.lanvedex.androidapp.model.Promotion;
import com.lanvedex.androidapp.utils.NumberToWords;
import com.lanvedex.androidapp.viewmodel.VIPDealsViewModel;
import com.lanvedex.androidapp.viewmodel.factory.VIPDealsViewModelFactory;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.VipItemDecorationTablet;
import com.lanvedex.base.views.VipListItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPDealsFragment extends AudiobooksFragment {
	/**
	 * Root view from onCreateView; showLoading is passed it directly, while hideLoading and
	 * showClaimedLayout use getView() instead.
	 */
	private View mView = null;
	RecyclerView rv =null;
	private RVBundleBooksAdapter mRVBundleBookAdapter;
	VIPDealsFragment instance = null;
	private ArrayList<Integer> checkedBookIdsList = new ArrayList<Integer>();
	int spacingInPixels = 0;
	/**
	 * Number of grid columns, set in init: 3 on tablets, 2 on phones. The span lookup also reads
	 * it to make the first item fill a row.
	 */
	int numberOfSlides = 0;
	int resultsPerPage = 20;
	/**
	 * Shown only for a promotion that is already claimed; list_layout holds the book grid and is
	 * hidden while loading.
	 */
	private RelativeLayout claimed_layout;
	private FontTextView days_left_text;
	private RelativeLayout list_layout;
	private AnimatorSet spinnerRotationSet;
	private GridLayoutManager gridLayoutManager;
	/**
	 * Holds the Promotion parsed from the first response, so it is still there when the submit
	 * click runs later.
	 */
	private VIPDealsViewModel viewModel;

	public static VIPDealsFragment newInstance(){
		return new VIPDealsFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the screen title on the activity singleton each time the fragment resumes.
		ParentActivity instance = ParentActivity.getInstance();
		instance.setTitle(getString(R.string.vip_rewards));
		this.instance = this;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.vip_fragment, container, false);
		VIPDealsViewModelFactory factory = new VIPDealsViewModelFactory();

		// The view model must exist before init runs, because init ends in makeCall and that
		// response writes into viewModel.
		viewModel = new ViewModelProvider(this, factory).get(VIPDealsViewModel.class);
		init(mView);
		return mView;
	}


	void makeCall(){
		// Hides the list and starts the spinner. The error, failure and unclaimed paths call
		// hideLoading; the claimed path fades in claimed_layout and fades out the spinner instead.
		showLoading(mView);
		APIRequest.connect(APIRequests.V2_GET_VIP_PROMO).fire(new APIWaiter() {

			@Override
			public void executionError(final String tag, final int responseCode) {
				hideLoading();
			}

			@Override
			public void executionCompleted(final String endpoint, final JSONObject result, final boolean previouslyCached, final String usedUrl) {
				try {
					final String retStatus = result.getString("status");
					// Only "failure" and "success" are handled; any other status runs no branch.
					switch(retStatus){
						case "failure":
							hideLoading();
							final ParentActivity instance = ParentActivity.getInstance();
							// On failure the user is sent to the browse menu, and the server's
							// message is shown as a toast.
							instance.browseMenuClick(null);
							L.toast(result.getJSONObject("data").getString("message"));
							break;
						case "success":
							final JSONObject data = result.getJSONObject("data");
							final JSONArray promotions = data.getJSONArray("promotions");
							// Only the first promotion is used. An empty array makes getJSONObject
							// throw JSONException, and the catch below then hides the spinner.
							final JSONObject promotionObj = promotions.getJSONObject(0);
							viewModel.setPromotion(new Promotion(promotionObj));
							// A claimed promotion keeps the list hidden and shows the claimed
							// screen instead of the book grid.
							if (viewModel.getPromotion().isAlreadyClaimed()) {
								showClaimedLayout();
							} else {
								hideLoading();
								useDataFromAPI();
							}
							break;
					}
				} catch (JSONException e) {
					hideLoading();
					e.printStackTrace();
				}
			}
		});


	}

	private void showClaimedLayout() {
		final Calendar calendar = Calendar.getInstance();
		final int actualMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		final int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Days left = days in this month minus today's day of month. For example, on the 10th of a
		// 30-day month the text is "20 Days", and on the last day it is "0 Days".
		final int daysLeft = actualMax - today;
		days_left_text.setText(daysLeft + " Days");
		// Alpha is set to 0 before the layout becomes visible, so it fades in instead of appearing
		// at once.
		claimed_layout.setAlpha(0);
		claimed_layout.setVisibility(View.VISIBLE);
		claimed_layout.animate().alpha(1);
		// The text and fade are already set at this point; a destroyed view only skips the spinner
		// fade and the two image fly-in animations.
		if(getView()==null) return;
		getView().findViewById(com.lanvedex.network.R.id.rotational_spinner).animate().alpha(0).withEndAction(() -> {
			if (spinnerRotationSet != null) spinnerRotationSet.cancel();
		});
		AnimationHelper.flyInFromAbove(getView().findViewById(com.lanvedex.androidapp.app.R.id.top_image),180);
		AnimationHelper.flyInFromBottom(getView().findViewById(com.lanvedex.androidapp.app.R.id.bottom_image),180);
	}

	/**
	 * Bound in init, but it gets its click listener only in useDataFromAPI, after promotion data
	 * has arrived.
	 */
	Button submit_button = null;
	private void init(final View mView) {
		submit_button = (Button) mView.findViewById(com.lanvedex.androidapp.app.R.id.submit_button);
		claimed_layout = (RelativeLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.claimed_layout);
		days_left_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.days_left_text);
		list_layout = (RelativeLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.list_layout);
		// Tablets get 3 columns and 21 results per page; phones get 2 columns and the shared
		// constant.
		if(ContextHolder.isTablet()) {
			numberOfSlides = 3;
			resultsPerPage = 21;
		} else {
			numberOfSlides = 2;
			resultsPerPage = AppConstants.RESULTS_PER_PAGE;
		}
		gridLayoutManager = new GridLayoutManager(getActivity(), numberOfSlides);
		// the first item spans the whole row
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
			    // For example, on a tablet position 0 returns 3, so the header item fills the row;
			    // every other item takes one cell.
			    if(position == 0) return numberOfSlides;
				return 1;
			}
		});
		rv = (RecyclerView) mView.findViewById(com.lanvedex.network.R.id.list);
		RecyclerView.ItemAnimator animator = rv.getItemAnimator();
		// A change duration of 0 makes item updates redraw at once instead of cross-fading.
		animator.setChangeDuration(0);
        spacingInPixels = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        if (ContextHolder.isTablet()) {
            rv.addItemDecoration(new VipItemDecorationTablet(spacingInPixels));
        } else {
            rv.addItemDecoration(new VipListItemDecoration(spacingInPixels));
        }

		rv.setLayoutManager(gridLayoutManager);
        // Bottom padding equal to the item spacing keeps the last row off the bottom edge.
        rv.setPadding(0, 0, 0, spacingInPixels);
		// Called last, because the response handlers use list_layout, claimed_layout, rv and
		// submit_button, which are all bound above.
		makeCall();
	}


	void useDataFromAPI(){
		// The response can arrive after the fragment is gone; getActivity and getString below need
		// it attached.
		if (!isAdded() || isRemoving() || isDetached()) {
			return;
		}

		final Promotion promotion = viewModel.getPromotion();
		// Built only once per fragment instance, so a recreated view reuses the same list. The
		// redeem dialog later reads this list to find the chosen books.
		if(booksInBundle == null){
			booksInBundle = new ArrayList<BookInBundle>();
			for(int i=0;i<promotion.getPromoBooksArrayList().size();i++){
				BookInBundle bundle = new BookInBundle();
				bundle.setBook(promotion.getPromoBooksArrayList().get(i));
				L.iT("TJVIP", "i = "+i);
				booksInBundle.add(bundle);
			}
		}
		// A new adapter is created on every call and set on the list; restoreState at the end is
		// called on this new adapter.
		mRVBundleBookAdapter = new RVBundleBooksAdapter(getActivity(), booksInBundle);
		rv.setAdapter(mRVBundleBookAdapter);

		mRVBundleBookAdapter.setPromotion(promotion);

		mRVBundleBookAdapter.isForVip();

		submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				final int requiredBooks;
				// A minLimit of 0 or more always wins. Otherwise "Bundle" needs bookLimit books,
				// "VIPBundle" needs 1, and any other type gives -1, which means no minimum.
				if(promotion.getMinLimit() >-1){
					requiredBooks = promotion.getMinLimit();
				}else{
					if(promotion.getPromotionType().equals("Bundle")) {
						requiredBooks = promotion.getBookLimit();
					}else if(promotion.getPromotionType().equals("VIPBundle")) {
						requiredBooks = 1;
					}else
						requiredBooks =-1;
				}

				final int bookLimit = promotion.getBookLimit();
				final ArrayList<Integer> checkedBookIdsList = mRVBundleBookAdapter.getCheckedBookIdsList();
				// For example, a "Bundle" with minLimit -1 and bookLimit 3 needs 3 books: picking
				// 2 or 4 shows this dialog, and picking 3 goes on to the server check. With -1
				// only the upper bound applies.
				if((requiredBooks>-1 && checkedBookIdsList.size() < requiredBooks) || checkedBookIdsList.size()>bookLimit)  {
					final String[] options = new String[1];
					options[0]= "OK";
					final String requiredBooksWord = NumberToWords.INSTANCE.singleDigitToWord(requiredBooks, getActivity());
					final String wordForBook;
					final String headline;
					// When more books than the minimum are allowed, the text says "at least"; when
					// the limit equals the minimum, it asks for the exact count. A requirement of
					// 0 or less gets the plain "Choose " text.
					if(checkedBookIdsList.size()>bookLimit){
						headline = "Too many books";
						wordForBook = "Choose up to " + bookLimit + getString(bookLimit == 1 ? R.string.vip_book_to_continue : R.string.vip_books_to_continue);
					}
					else if(bookLimit>requiredBooks){
						if(requiredBooks ==1) {
							wordForBook = "Choose at least one" + getString(R.string.vip_book_to_continue);
							headline = "Select a book";
						} else if (requiredBooks > 1){
							headline = "Select " + requiredBooksWord + " Books";
							wordForBook = "Choose at least " + requiredBooksWord + getString(R.string.vip_books_to_continue);
						} else {
							headline = "Select a book" ;
							wordForBook = "Choose ";
						}
					}
					else{
						if(requiredBooks ==1) {
							wordForBook = "Choose " + requiredBooksWord + getString(R.string.vip_book_to_continue);
							headline = "Select a book";
						} else if (requiredBooks > 1){
							headline = "Select " + requiredBooksWord + " Books";
							wordForBook = "Choose " + requiredBooksWord + getString(R.string.vip_books_to_continue);
						} else {
							headline = "Select a book" ;
							wordForBook = "Choose ";
						}
					}

					// Only an OK button is shown; choosing it just logs, and the selection stays
					// as it was.
					ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), headline, wordForBook,
							options, 0, (CharSequence action, Integer item, Integer dontAskAgain) -> {
							switch (item) {
								case 0:
									L.iT("TJPROMO", "ok");
									break;
							}

							return false;
						});
				} else {
					// Local counts are fine, so the server is asked whether this selection can be
					// redeemed.
					makeCheckRedeemPromoState(promotion);
				}
			}
		});

		submit_button.setText(getString(R.string.confirm_vip_selection));

		// Restores the previous selection into the new adapter, then redraws so the restored
		// checks show.
		mRVBundleBookAdapter.restoreState();
		mRVBundleBookAdapter.notifyDataSetChanged();
	}

	/**
	 * Set on each successful check response: true when it offers a confirm label, false when it
	 * does not.
	 */
	boolean makeRedeemPromoCall = false;
	private void makeCheckRedeemPromoState(final Promotion promotion) {
		L.iT("TJPROMO", "makeCheckRedeemPromoState");
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("promotionId", promotion.getPromotionId()));
		params.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getInstance().isInstaCreditEnabled() ? "1" : "0"));
		final ArrayList<Integer> checkedBookIdsList = mRVBundleBookAdapter.getCheckedBookIdsList();
		// Ids are sent as indexed keys; for example, checked ids 12 and 40 become books[0]=12 and
		// books[1]=40.
		for(int i=0;i<checkedBookIdsList.size();i++){
			params.add(new BasicNameValuePair("books["+i+"]", checkedBookIdsList.get(i)+""));
		}
		// A spinner dialog with a fixed title and message is shown on the current activity while
		// the request runs.
		APIRequest.connect(APIRequests.V2_CHECK_REDEEM_PROMO_STATE)
				.displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), "Redeeming Promotion", "Please wait...")
				.withPostParameters(params).fire(new APIWaiter() {
			@Override
			public void executionError(final String endpoint, final int errorCode) {
				L.iT("TJPROMO", "error");
			}

			@Override
			public void executionCompleted(final String endpoint, final JSONObject result, final boolean isCached, final String url) {
				L.iT("TJPROMO", "result = " + result.toString());
				final JSONObject data = result.optJSONObject("data");
				try {
					if (result.getString("status").equals("success")) {
						final String headline = data.getString("claimLabel");
						final String details = data.getString("claimMessage");
						final String confirmLabel = data.getString("confirmLabel");
						final String cancelLabel = data.getString("cancelLabel");
						final String[] choices;
						// With an empty confirm label, the only button is cancel at index 0.
						// Otherwise confirm is at 0 and cancel at 1, and the redeem flag is set.
						if(confirmLabel.isEmpty()){
							choices = new String[]{cancelLabel};
							makeRedeemPromoCall = false;
						}else{
							choices = new String[]{confirmLabel, cancelLabel};
							makeRedeemPromoCall = true;
						}
						ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), headline, details,
								choices, 0, (CharSequence action, Integer item, Integer dontAskAgain) -> {
								switch (item) {
									case 0:
										L.iT("TJPROMO", "ok");
										// Index 0 can be the confirm button or the lone cancel
										// button; the flag decides whether the redeem request is
										// sent.
										if (makeRedeemPromoCall) {
											makeRedeemPromoCall(promotion);
										}
										break;
									case 1:
										L.iT("TJPROMO", "cancel");
										break;
								}
								return false;
							});
					} else {
						// A non-success status shows the server's message as a long toast.
						final JSONObject errorData = result.optJSONObject("data");
						final String message = errorData.getString("message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						}
					}catch (final JSONException ex) {
					ex.printStackTrace();
				}
			}
		});

	}

	private void makeRedeemPromoCall(final Promotion promotion) {
		L.iT("TJPROMO", "makeRedeemPromoCall");
		// Sends the same parameters as the check request: the promotion id, the insta-credit flag
		// and the indexed book ids.
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("promotionId", promotion.getPromotionId()));
		params.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getInstance().isInstaCreditEnabled() ? "1" : "0"));

		final ArrayList<Integer> checkedBookIdsList = mRVBundleBookAdapter.getCheckedBookIdsList();
		for(int i=0;i<checkedBookIdsList.size();i++){
			params.add(new BasicNameValuePair("books["+i+"]", checkedBookIdsList.get(i)+""));
		}

		// The redeem event is tracked before the request fires, so it is sent whatever the server
		// answers.
		EventTracker.getInstance().sendAddOrRedeemCreditsPromotionEvent(promotion.getPromotionId());
		APIRequest.connect(APIRequests.V2_REDEEM_PROMO)
				.displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), "Redeeming Promotion", "Please wait...")
				.withPostParameters(params).fire(new APIWaiter() {
			@Override
			public void executionError(final String endpoint, final int errorCode) {
				L.iT("TJPROMO", "error");
			}

			@Override
			public void executionCompleted(final String endpoint, final JSONObject result, final boolean isCached, final String url) {
				L.iT("TJPROMO", "result = " + result.toString());
				try {
					if (result.getString("status").equals("success")) {
						final JSONObject data = result.getJSONObject("data");
						final String headline = data.getString("claimLabel");
						final String details = data.getString("claimMessage");
						final String confirmLabel = data.getString("confirmLabel");
						// Unlike the check step, a missing cancel label falls back to "Cancel"
						// instead of throwing.
						final String cancelLabel = data.optString("cancelLabel", "Cancel");
						ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), headline, details,
								new String[]{confirmLabel, cancelLabel}, 0, (CharSequence action, Integer item, Integer dontAskAgain) -> {
								switch (item) {
									case 0: {
										L.iT("TJPROMO", "ok");
										final ArrayList<Integer> checkedBookIdsList = mRVBundleBookAdapter.getCheckedBookIdsList();
										// Each bundle book whose id is among the checked ids is
										// added to the local book list. Current listens and the
										// library are refreshed once for each matched book.
										final int size = booksInBundle.size();
										for(int i = 0; i< size; i++){
											final BookInBundle bookInBundle = booksInBundle.get(i);
											final Book book = bookInBundle.getBook();
											if(checkedBookIdsList.contains(book.getId())){
												AudiobooksApp.getInstance().getYourBookHelper().addBook(book);
												AudiobooksApp.getInstance().refreshCurrentListens();
												AudiobooksApp.getInstance().refreshLibrary(false);
											}
										}
										// After adding the books, the user goes to the featured
										// screen, Your Books is opened, and the adapter's saved
										// selection is cleared.
										ParentActivity.getInstance().featuredMenuClick(null);
										ParentActivity.getInstance().displayYourBooks(false);
										mRVBundleBookAdapter.clearState();
										break;
									}
									case 1:
										// Cancel still refreshes listens and the library and
										// clears the selection, but it neither adds books locally
										// nor opens Your Books.
										ParentActivity.getInstance().featuredMenuClick(null);
										AudiobooksApp.getInstance().refreshCurrentListens();
										AudiobooksApp.getInstance().refreshLibrary(false);
										mRVBundleBookAdapter.clearState();
										L.iT("TJPROMO", "cancel");
										break;
								}
								return false;
							});
					} else {
						final JSONObject errorData = result.optJSONObject("data");
						final String message = errorData.getString("message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				} catch (final JSONException ex) {
					ex.printStackTrace();
				}
			}
		});
	}
	/**
	 * Null until useDataFromAPI first runs. The redeem dialog looks up the chosen books in this
	 * list.
	 */
	ArrayList<BookInBundle> booksInBundle = null;


	public void showLoading(final View view) {
		// Does nothing without a view. Otherwise it hides the list and spins the spinner image.
		if(view == null) return;
		list_layout.setVisibility(View.GONE);
		final ImageView loadingSpinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
		loadingSpinner.animate().alpha(1);
		// A new AnimatorSet is loaded from the animator resource on every call and aimed at the
		// spinner.
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(loadingSpinner);
		spinnerRotationSet.start();
	}

	public void hideLoading() {
		// Responses can arrive after the view is destroyed, so a null view skips all the UI work
		// here.
		if(getView()==null) return;
		// The list starts at alpha 0 before it becomes visible, so it fades in.
		list_layout.setAlpha(0);
		list_layout.setVisibility(View.VISIBLE);
		list_layout.animate().alpha(1);
		// Fades the spinner to transparent and cancels its rotation when the fade ends; every
		// method of the attached listener is empty.
		getView().findViewById(com.lanvedex.network.R.id.rotational_spinner).animate().alpha(0).withEndAction(() -> {
			if (spinnerRotationSet != null) spinnerRotationSet.cancel();
		}).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {}

			@Override
			public void onAnimationEnd(final Animator animation) {}

			@Override
			public void onAnimationCancel(final Animator animation) {}

			@Override
			public void onAnimationRepeat(final Animator animation) {}
		});
	}
}
