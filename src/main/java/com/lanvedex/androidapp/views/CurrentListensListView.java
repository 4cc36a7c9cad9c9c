/*
 * A horizontal, snapping row of books under a title, showing a spinner while empty and an error
 * text on failure. init inflates view_book_list, builds the adapter on the shared mBooks list, and
 * forwards the adapter's review, context-menu and details events to the LibraryFragmentListener.
 * Callers then set listeners and call getAndShowData, which fires the request given at
 * construction only while mBooks is empty. The response handler merges books into mBooks, switches
 * spinner, error and list visibility, and notifies the empty-list and data-loaded listeners.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.adapters.LibraryCurrentListensAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.GridSystemHelper;
import com.lanvedex.base.interfaces.ContextMenuClosedInterface;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.LibraryFragmentListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.ContextMenuType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint(LinearLayout.class)
public class CurrentListensListView extends Hilt_CurrentListensListView {

	private RecyclerView rv = null;
	private LibraryCurrentListensAdapter libraryAdapter = null;
	private String mTitle = "";
	/**
	 * Request fired by getAndShowData. It stays null with the one- and two-argument constructors,
	 * in which case no data is ever requested.
	 */
	private APIRequests mRequest = null;
	private ListIsEmptyListener emptyListListener;
	private LinearLayout loadingActivitySearchLayout;
	private AnimatorSet spinnerRotationSet;

	@Inject ConnectionHelper connectionHelper;
	@Inject
	LibraryCurrentListensAdapter.Factory libraryAdapterFactory;

	int mTTL = 2629746; // in seconds 86400 seconds is 1 day or 2592000 seconds is 30 days, or 2629746 seconds is 1 month
	/**
	 * Handed to the adapter in init. doRequest only appends to this list and replaces it only when
	 * it is null.
	 */
	ArrayList<Book> mBooks = new ArrayList<Book>();
	LibraryFragmentListener listener;
	DataLoadedListener dataLoadedListener;
	TextView txt_title;
	TextView txt_error;
	private String location = "";
	/**
	 * Server-reported totalBooks. It decides between the empty message and showing the list,
	 * independent of how many books the response actually contains.
	 */
	int totalCount = 0;

	LinearSnapHelper snapHelper;
	/**
	 * A value of 1 means the next title tap scrolls to the last item, and -1 means it scrolls to
	 * the first. Each tap flips the sign.
	 */
	int smoothScrollDirection = 1;

	public CurrentListensListView(final Context context) {
		super(context);
		init(context);
	}

	public CurrentListensListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Request and title are assigned before init because init writes mTitle into the title view
	 * and uses it to choose the list padding.
	 */
	public CurrentListensListView(final Context context, APIRequests request,
			final String title) {
		super(context);
		mRequest = request;
		mTitle = title;
		init(context);
	}

	public LibraryCurrentListensAdapter getAdapter() {
		return libraryAdapter;
	}

	public void setListener(LibraryFragmentListener listener) {
		this.listener = listener;
	}

	public void setLocation(String location) {
		this.location = location;
		libraryAdapter.setLocation(location);
	}
	
	/**
	 * Only detaches the adapter's listeners. The list, the request and the spinner are left as
	 * they are.
	 */
	public void onPause(){
		if ( libraryAdapter != null ) {
			libraryAdapter.removeListeners();
		}
	}

	/**
	 * Posts the request with numberOfBooks set to AppConstants.RESULTS_PER_LIST and a TTL of mTTL
	 * seconds, and handles the reply in the waiter. The cache mode is SOFT_CACHE, or
	 * USE_CACHE_ON_ERROR when the app reports that current listens need a refresh. A success reply
	 * calls refreshedCurrentListens on the app.
	 */
	private void doRequest(final APIRequests request) {
		final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new BasicNameValuePair("numberOfBooks", ""
				+ AppConstants.RESULTS_PER_LIST));
		APIRequest.CacheBehaviour behaviour = APIRequest.CacheBehaviour.SOFT_CACHE;

		if ( AudiobooksApp.getInstance().isCurrentListensRefreshNeeded() ) {
			behaviour = APIRequest.CacheBehaviour.USE_CACHE_ON_ERROR;
		}

		// Hides any earlier error before the new request, so a retry does not show a stale message
		// while it waits.
		txt_error.setVisibility(View.GONE);
		APIRequest.connect(request)
		.setCacheBehaviour(behaviour)
		.withPostParameters(parameters)
		.setTTL(mTTL)
		.setWaiter(new APIWaiter() {
			@Override
			public void executionCompleted(final String requestName,
					final JSONObject jsonObj, final boolean fullAge, final String dateStr) {

				try {
					if ( txt_error == null ) {
						return;
					}

					// getString and getJSONObject throw JSONException when status or data is
					// missing, which sends control to the catch block below. The rest of the
					// handler uses opt getters that fall back to defaults instead.
					String status = jsonObj.getString("status");

					JSONObject data = jsonObj.getJSONObject("data");
					if (status.equals("success")) {
						AudiobooksApp.getInstance().refreshedCurrentListens();
						totalCount = data.optInt("totalBooks", 0);
						JSONObject books = data.optJSONObject("books");

						// A success reply without a books object counts as empty. Only the
						// empty-list listener is told, and the spinner is not stopped.
						if ( books == null ) {
							if (emptyListListener != null) {
								emptyListListener.listIsEmpty();
							}
						} else {
							stopLoadingImageAnimation();
							String message = data.optString("message", "");

							if (mBooks == null) {
								mBooks = new ArrayList<Book>();
							}

							// if the returned number of books is not greater than 0 then display a message
							if ( totalCount < 1 ) {
								// Server messages shorter than five characters are replaced by
								// local text for saved books or history. For current listens the
								// empty-list listener fires instead, and displayError still shows
								// the server message as received.
								if (request
										.equals(APIRequests.V2_GET_SAVED_BOOKS)) {

									if (message.length() < 5) {
										message = getResources().getString(
												R.string.no_saved_books);
									}
								} else if (request
										.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {

									if (message.length() < 5) {
										message = getResources().getString(
												R.string.no_history);
									}
								} else if (request.equals(APIRequests.V2_GET_CURRENT_LISTENS) && emptyListListener != null) {
									emptyListListener.listIsEmpty();
								}
								displayError(message);
							} else {
								loadingActivitySearchLayout.setVisibility(View.GONE);
								txt_error.setVisibility(View.GONE);
								rv.animate().alpha(1.0f);
								rv.setVisibility(View.VISIBLE);
								txt_title.animate().alpha(1.0f);
								txt_title.setVisibility(View.VISIBLE);
							}

							// Keys are ordered numerically, so for example key 2 comes before key
							// 10, where a string sort would put 10 first. Books that
							// mBooks.contains already reports as present are skipped, so a
							// repeated load does not duplicate rows.
							Iterator<?> keys = JsonUtils.getNumericallySortedIterator(books.keys());
							while (keys.hasNext()) {

								String key = (String) keys.next();
								JSONObject bookJSON = books.getJSONObject(key);
								Book book = new Book(bookJSON, fullAge);
								if (!mBooks.contains(book)) {
									mBooks.add(book);
								}
							}

							// Runs after every success reply that has a books object, including
							// when totalCount was below 1 and the empty message is showing.
							libraryAdapter.notifyDataSetChanged();
							if ( dataLoadedListener != null ) {
								dataLoadedListener.onDataLoaded();
							}
						}

					} else {
						// On a non-success status with a network available, the row is reported
						// empty instead of showing an error. With no listener, or when offline,
						// the server message is shown.
						if (emptyListListener != null && connectionHelper.isNetworkAvailable()) {
							emptyListListener.listIsEmpty();
						} else {
							displayError(data.optString("message",""));
						}
					}
				} catch (JSONException e) {
					// Malformed or incomplete JSON produces a toast, then the connection-needed
					// message in the row, and the exception is logged.
					Toast.makeText(
							getContext(),
							getResources().getString(
									R.string.error_retrieving_book_list),
							Toast.LENGTH_LONG).show();

					if (connectionHelper.getConnectionType() == ConnectionType.None) {
						displayError(getResources()
								.getString(
										R.string.network_connection_needed_for_the_feature));
					} else {
						displayError(getResources()
								.getString(
										R.string.network_connection_needed_for_the_feature));
					}

					Logger.e(e);
				}
			}

			@Override
			public void executionError(final String requestName, final int errorCode) {
				// Transport failures always show the connection-needed text, whatever the
				// errorCode.
				displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
			}
		}).fire();
	}

	/**
	 * Dereferences libraryAdapterFactory, so the injected fields must already be filled when a
	 * constructor calls this method. It also reads mTitle, which only the three-argument
	 * constructor sets beforehand.
	 */
	private void init(final Context context) {

		// inflate the layout for this view
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View view = inflater.inflate(R.layout.view_book_list, this, true);

		txt_title = (TextView) view.findViewById(R.id.txt_title);

		// Taps on the title alternate between scrolling to the end and back to the start. An empty
		// list ignores the tap and keeps the current direction.
		txt_title.setOnClickListener(view1 -> {
			if(rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0){
				if (smoothScrollDirection == 1){
					rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
				} else {
					rv.smoothScrollToPosition(0);
				}
				smoothScrollDirection = smoothScrollDirection * -1;
			}
		});

		txt_error = (TextView) view.findViewById(R.id.txt_error);

		// The adapter is built on mBooks itself. doRequest later only adds to that list and then
		// calls notifyDataSetChanged.
		libraryAdapter = libraryAdapterFactory.create(mBooks);

		libraryAdapter
			.setDialogListener(msgResourceId -> ImprovedStyleDialog.createAlertDialog(
					ContextHolder.getActivity(), "", AudiobooksApp.getInstance()
							.getResources().getString(msgResourceId)));

		libraryAdapter.setListener(new LibraryCurrentListensAdapter.Listener() {
			@Override
			public void displayAddReview(final Book book) {
				if (listener != null) {
					listener.displayAddReview(book);
				}
			}

			@Override
			public void showContextMenuForBook(final Book book,
											   final ContextMenuType contextMenuType, ContextMenuClosedInterface interfacecmci) {
				if (listener != null) {
					listener.showContextMenuForBook(book, contextMenuType, interfacecmci);
				}
			}

			@Override
			public void displayBookDetails(final Book book) {
				if (listener != null) {
					listener.displayBookDetails(book);
				}
			}
		});

		// Passes the location field as it is during construction. A later setLocation call also
		// passes the new value to the adapter.
		libraryAdapter.setLocation(location);

		loadingActivitySearchLayout = (LinearLayout) view.findViewById(R.id.loading_activity_search_layout);

		txt_title.setText(mTitle);
		rv = (RecyclerView) view.findViewById(R.id.list);

		// Adds snapping effect
		snapHelper = new LinearSnapHelper();
		rv.setPadding(0, 0, 0, 0);
		// A horizontal linear layout plus LinearSnapHelper makes a fling settle with the nearest
		// item centred.
		rv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false));
		snapHelper.attachToRecyclerView(rv);

		// Decides for each move event whether the parent may take the gesture. Horizontal drags
		// that the list can follow are kept for the list, and other moves are released to the
		// parent.
		rv.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

				ViewParent parent = rv.getParent();

				final int action = e.getAction();

				// canScrollHorizontally(-1) is true when content lies to the left, so a rightward
				// drag (dx > 0) can scroll. Likewise canScrollHorizontally(1) pairs with leftward
				// drags.
				final boolean enableRight = rv.canScrollHorizontally(-1);
				final boolean enableLeft = rv.canScrollHorizontally(1);
				boolean enabled = enableLeft || enableRight;
				if (enabled) {

					if (action == MotionEvent.ACTION_MOVE) {

						// Don't intercept event if vertical move event
						boolean disable = true;
						// Direction comes from the oldest sample batched into this event, compared
						// with the current point. For example, a move from (100,50) to (110,52)
						// gives dx 10 and dy 2, so the parent is blocked if content lies to the
						// left. With no history the parent stays blocked.
						if (e.getHistorySize() > 0) {
							final float xm = e.getX();
							final float ym = e.getY();
							final float xh = e.getHistoricalX(0);
							final float yh = e.getHistoricalY(0);
							float dx = xm - xh;
							float dy = ym - yh;

							disable = Math.abs(dx) > Math.abs(dy)
									&& ((enableRight && dx > 0) || (enableLeft && dx < 0));
						}

						parent.requestDisallowInterceptTouchEvent(disable);
					}

				} else {

					// No scroll possible on this view
					if (action == MotionEvent.ACTION_MOVE) {
						parent.requestDisallowInterceptTouchEvent(false);
					}

					// When the list cannot scroll either way, the event is not intercepted, so taps
					// still reach the items, and this listener stays for when more items arrive.
					return false;
				}

				return false;
			}

		});

		rv.setAdapter(libraryAdapter);
		// List and title start fully transparent and fade in through animate().alpha(1.0f) once
		// data is shown.
		rv.setAlpha(0f);
		txt_title.setAlpha(0f);

		final int marginSize = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
		rv.addItemDecoration(new LibraryItemDecoration(marginSize, 3));

		// Aligns the title with the left edge of a three-column grid width centred on screen. For
		// example, a screen width of 1080 and an aligned width of 900 give 540 - 450 = 90 px.
		int titleLeftMargin = ScreenUtil.getScreenWidth() / 2 - GridSystemHelper.getAlignedWidth(3) / 2;
		txt_title.setPadding(0, 0, 0, 0);
		final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) txt_title.getLayoutParams();
		marginParams.setMargins(titleLeftMargin, 0, 0, 0);
		txt_title.setLayoutParams(marginParams);

		// if the title is empty then indent the list by the item spacing
		if ( mTitle.equals("") ) {
			txt_title.setVisibility(View.VISIBLE);
			int leftMargin = getResources().getDimensionPixelSize(R.dimen.horizontal_book_list_item_spacing);
			rv.setPadding(leftMargin, 0, 0, 0);
		}

		// The field initializers have already run by the time a constructor calls init, so mBooks
		// is empty here. The spinner starts and the list stays hidden until a reply arrives.
		if ( rv.getAdapter().getItemCount() == 0 ) {
			loadingActivitySearchLayout.setVisibility(View.VISIBLE);

			animateLoadingImage(view);

			rv.setVisibility(View.GONE);
		} else {
			loadingActivitySearchLayout.setVisibility(View.GONE);

			stopLoadingImageAnimation();

			rv.animate().alpha(1.0f);
			rv.setVisibility(View.VISIBLE);
			txt_title.animate().alpha(1.0f);
			txt_title.setVisibility(View.VISIBLE);
		}

		rv.scrollToPosition(0);
	}

	/**
	 * Once mBooks holds any book, this method never requests again. A later call only shows the
	 * existing list again.
	 */
	public void getAndShowData() {
		// request the data only if nothing has been loaded yet
		if (mBooks == null || mBooks.size() == 0) {
			if (mRequest != null) {
				doRequest(mRequest);
			}
		} else {
			stopLoadingImageAnimation();

			loadingActivitySearchLayout.setVisibility(View.GONE);
			txt_error.setVisibility(View.GONE);

			rv.animate().alpha(1.0f);
			rv.setVisibility(View.VISIBLE);
			txt_title.animate().alpha(1.0f);
			txt_title.setVisibility(View.VISIBLE);
		}
	}

	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * Hides the spinner layout without ending its animation and without hiding the list, so rows
	 * loaded earlier stay visible next to the message.
	 */
	public void displayError(String errorMessage) {
		if ( txt_error == null ) {
			return;
		}

		loadingActivitySearchLayout.setVisibility(View.GONE);
		
		txt_error.setText(errorMessage);
		
		txt_error.setVisibility(View.VISIBLE);
	}

	/**
	 * spinnerRotationSet is assigned only when the task posted to the UI thread runs. Each call
	 * replaces it with a newly inflated set.
	 */
	public void animateLoadingImage(View rootView) {
		if(null == rootView){
			return;
		}
		ContextHolder.getActivity().runOnUiThread(() -> {
			ImageView rotationalSpinner = (ImageView) rootView.findViewById(R.id.rotational_spinner);
			rotationalSpinner.setImageResource(com.lanvedex.androidapp.R.drawable.rotational_spinner_orange);
			spinnerRotationSet = (AnimatorSet)AnimatorInflater.loadAnimator(getContext(), R.animator.spinner_rotational);
			spinnerRotationSet.setTarget(rotationalSpinner);
			spinnerRotationSet.start();
		});
	}

	/**
	 * Ends whichever set animateLoadingImage stored most recently. A set must already be assigned
	 * before this is called.
	 */
	public void stopLoadingImageAnimation() {
		spinnerRotationSet.end();
	}

	public void noPadding() {
		rv.setPadding(0, 0, 0, 0);
	}

	public void setEmptyListListener(ListIsEmptyListener emptyListListener) {
		this.emptyListListener = emptyListListener;
	}

	/**
	 * Only one data-loaded listener is kept, and each call replaces the previous one.
	 */
	public void addDataLoadedListener(DataLoadedListener dataListener) {
		dataLoadedListener = dataListener;
	}
}
