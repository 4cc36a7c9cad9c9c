/*
 * Builds the My Books wishlist tab, with one of two layouts chosen by the "isInFamilyPlan"
 * preference. Family-plan users get a personal and a family WishlistView stacked in a linear
 * container. Other users get a single LibraryListView, with an optional unlimited modal above it.
 * Each list reports loads through a DataLoadedListener whose handler posts work to a Handler; that
 * work fades out the spinner and reveals the lists. Empty lists call back into listIsEmpty, which
 * fills a holder with an empty-state layout. Navigation callbacks go to the host activity, which
 * onAttach casts to MyBooksFragmentListener before init hands that listener to the library list.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.callbacks.FragmentDataLoadedInterface;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.views.LibraryListView;
import com.lanvedex.androidapp.views.MyBooksEmptyStateLayout;
import com.lanvedex.androidapp.views.UnlimitedModal;
import com.lanvedex.androidapp.views.WishlistView;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.LibraryFragmentListener;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.network.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyBooksWishlistsFragment extends AudiobooksFragment implements WishlistView.Listener, ListIsEmptyListener{

	FragmentDataLoadedInterface 	dataLoadedListener;
	/**
	 * Host activity, cast in onAttach. It receives every forwarded navigation callback and is also
	 * passed to libraryList as a LibraryFragmentListener.
	 */
	MyBooksFragmentListener			myBooksFragmentListener;
	/**
	 * Both layouts use the id main_container, so only the field that matches the inflated layout
	 * is set: the linear one for family plans, the relative one otherwise.
	 */
	LinearLayout 					main_containerLinear;
	RelativeLayout					main_container;
	private View					mView = null;
	/**
	 * Shown by showSpinner while lists load and faded out by hideSpinner.
	 */
	ImageView						rotaionalSpinner = null;
	/**
	 * Replaced with a freshly inflated animator set on each showSpinner call.
	 */
	private AnimatorSet 			spinnerRotationSet;
	
	/**
	 * The unlimited modal is added here. The dismiss handler rewrites this container's layout
	 * rules.
	 */
	private RelativeLayout 		modal_container;
	private RelativeLayout 		grand_container;
	/**
	 * Cleared and refilled with the empty-state layout by listIsEmpty.
	 */
	private RelativeLayout 		empty_view_holder;
	private MyBooksEmptyStateLayout emptyStateLayout;
	
	/**
	 * Only the first two ids are used in this class, as the view ids of the personal and family
	 * wishlists.
	 */
	private int[] views_ids = new int[]{R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4, R.id.view_5, R.id.view_6, R.id.view_7, R.id.view_8, R.id.view_9 , R.id.view_10
										, R.id.view_11, R.id.view_12, R.id.view_13, R.id.view_14, R.id.view_15, R.id.view_16, R.id.view_17, R.id.view_18, R.id.view_19, R.id.view_20 };
	
	/**
	 * The family path sets the two wishlists. The single-list path sets libraryList and possibly
	 * unlimitedModal. Fields for the other path stay null, which is why later code checks them for
	 * null.
	 */
	WishlistView myWishlist = null;
	WishlistView sharedWishlist = null;
	LibraryListView libraryList = null;
	/**
	 * Package-visible so that HideUnlimitedModalListener can hide it.
	 */
	UnlimitedModal unlimitedModal = null;
    /**
     * Exists only in the single-list layout. It stays hidden unless a refresh is needed while
     * offline.
     */
    private FontTextView txtError;
	
	/**
	 * A null subInfo leaves the argument bundle empty. Otherwise the JSON is stored as a string
	 * under "subInfo".
	 */
	public static MyBooksWishlistsFragment newInstance (JSONObject subInfo) {
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: newInstance");
		MyBooksWishlistsFragment fragment = new MyBooksWishlistsFragment();
		
		Bundle args = new Bundle();
		
		if (subInfo != null)
			args.putString("subInfo", subInfo.toString());
		
		fragment.setArguments(args);
		
		return(fragment);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onCreate");
		
		return;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onResume");
		// emptyStateLayout is set only after listIsEmpty has run, so the Lottie animation restarts
		// on resume only when an empty state is shown.
		if (emptyStateLayout!=null){
			emptyStateLayout.startLottieAnimation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onDestroy");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onDetach");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onCreateView");

		// init reads the same preference again to pick its branch, so the view ids it looks up
		// match the layout inflated here.
		if(PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")) {
			mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.my_books_wishlists_tab_fragment, container, false);
		} else {
			mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.my_books_wishlists_tab_one_list_fragment, container, false);
		}
		
		init(mView);
		
		return mView;
	}
	
	/**
	 * Exists only in the family layout. It is faded to transparent once both wishlists have
	 * reported.
	 */
	private View curten;
	/**
	 * Incremented once for each load callback from either wishlist, and reset to 0 in init.
	 */
	int listsLoaded = 0;
	
	/**
	 * Acts only once the counter exceeds 1. For example, the personal list loads and the count
	 * becomes 1, so nothing happens; the family list loads, the count becomes 2, and the lists are
	 * revealed. Both lists stay GONE when neither has data, but the spinner and curtain still
	 * fade. The counter does not record which list reported.
	 */
	void checkIfBothListsAreLoaded() {
		if (listsLoaded > 1) {
			if ((myWishlist != null && myWishlist.hasData()) || (sharedWishlist != null && sharedWishlist.hasData())) {
				if (myWishlist != null)
					myWishlist.setVisibility(View.VISIBLE);
				
				if (sharedWishlist != null)
					sharedWishlist.setVisibility(View.VISIBLE);
			}

			hideSpinner();
			
			curten.animate().alpha(0.0f);
		}
	}
	
	/**
	 * Called after each wishlist load; its body only logs.
	 */
	void checkWishlistsAndAddModalIfNeeded() {
		L.iT("TJWISH", "checkWishlistsAndAddModalIfNeeded");
	}
	
	/**
	 * Looks up the shared views, then builds the lists for the branch that matches the inflated
	 * layout. Each list's load listener is registered before its request starts.
	 */
	void init(View view) {
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: init");
		
		modal_container = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.modal_container);
		grand_container = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.grand_container);
		empty_view_holder = (RelativeLayout)view.findViewById(com.lanvedex.androidapp.app.R.id.empty_view_holder);
		rotaionalSpinner = (ImageView)view.findViewById(R.id.rotational_spinner);
		boolean isFamilyPlanOwner = PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan");
		L.iT("TJWISH", "isInFamilyPlan = " + isFamilyPlanOwner);
		
		if (isFamilyPlanOwner) {
			curten = view.findViewById(com.lanvedex.androidapp.app.R.id.curten);
		
			listsLoaded = 0;
			
			main_containerLinear = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.main_container);
			
			// The spinner runs until a load callback or listIsEmpty calls hideSpinner.
			showSpinner(view);
			
			myWishlist = new WishlistView(getActivity(), APIRequests.V2_GET_SAVED_BOOKS, getString(com.lanvedex.androidapp.R.string.my_wishlist), false);
			myWishlist.setListener(this);
			// Kept hidden until checkIfBothListsAreLoaded decides there is data to show.
			myWishlist.setVisibility(View.GONE);
			
			myWishlist.addDataLoadedListener(new DataLoadedListener() {

				@Override
				public void onDataLoaded() {
					L.iT("TJLISTENS", "onDataLoaded myWishlist");
					// Handler() binds to the current thread's looper. The count and check
					// therefore run on a later pass of that message loop rather than inside the
					// list's own callback.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							listsLoaded++;
							
							checkIfBothListsAreLoaded();
							checkWishlistsAndAddModalIfNeeded();
							myWishlist.hasData();
						}
					}, 1);
				}
			
			});
			
			L.iT("wishlistid", "myWishList: " + views_ids[0]);
			L.iT("wishlistid", "sharedList: " + views_ids[1]);
			
			// Gives the dynamically created view a fixed id from the table.
			myWishlist.setId(views_ids[0]);
	
			myWishlist.makeAPICall();
			
			sharedWishlist = new WishlistView(getActivity(), APIRequests.V2_GET_FAMILY_SAVED, getString(com.lanvedex.androidapp.R.string.family_wishlists), true);
			sharedWishlist.setListener(this);
			// Only the family list reports emptiness to this fragment. The personal list has no
			// empty listener.
			sharedWishlist.setEmptyListListener(this);
			sharedWishlist.setId(views_ids[1]);

			sharedWishlist.addDataLoadedListener(new DataLoadedListener() {

				@Override
				public void onDataLoaded() {
					L.iT("TJLISTENS", "onDataLoaded sharedWishlist");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							listsLoaded++;
							checkIfBothListsAreLoaded();
							checkWishlistsAndAddModalIfNeeded();
						}
					}, 1);
				}
			
			});
			
			sharedWishlist.makeAPICall();
			// Hidden right after its request starts, like the personal list, until both lists
			// report.
			sharedWishlist.setVisibility(View.GONE);
			
			// Adds one grid margin of top padding. The lists are added in order, personal first
			// and then family.
			main_containerLinear.setPadding(0, GridSystemHelper.getOneMargin(), 0, 0);
			main_containerLinear.addView(myWishlist);
			main_containerLinear.addView(sharedWishlist);
			
		} else {
		
			main_container = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.main_container);
			txtError = (FontTextView) view.findViewById(R.id.txt_error);
			// Starts hidden. It is shown only by the offline branch of the load listener.
			txtError.setVisibility(View.GONE);
			
			showSpinner(view);
			
			libraryList = new LibraryListView(getActivity(), APIRequests.V2_GET_SAVED_BOOKS, getString(com.lanvedex.androidapp.R.string.my_wishlist));	
			libraryList.setEmptyListListener(this);
			// The cast throws a ClassCastException if the host activity does not also implement
			// LibraryFragmentListener. It relies on onAttach having set the listener first.
			libraryList.setListener((LibraryFragmentListener) myBooksFragmentListener);
			// Sets the same empty listener a second time.
			libraryList.setEmptyListListener(this); 
			libraryList.noPadding();
			
			main_container.addView(libraryList);
			// Kept hidden until the load listener reveals it or shows the error text instead.
			libraryList.setVisibility(View.GONE);
			
			libraryList.addDataLoadedListener(new DataLoadedListener() {
				@Override
				public void onDataLoaded() {
					// If a refresh is needed and there is no network, the error text replaces the
					// list and the method returns without posting the reveal.
					if (AudiobooksApp.getInstance().isWishlistsRefreshNeeded() && !AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
						hideSpinner();
						txtError.setVisibility( View.VISIBLE);
						libraryList.setVisibility(View.GONE);
						return;
					}
					new Handler().postDelayed(new Runnable() {
	
						@Override
						public void run() {
							L.iT("TJLISTENS", "onDataLoaded");
							hideSpinner();
							libraryList.setVisibility(View.VISIBLE);
							
							// The modal exists only when the feature checks below passed. It was
							// added transparent and GONE, so here it fades in.
							if(unlimitedModal!=null){
								unlimitedModal.animate().alpha(1.0f);
								unlimitedModal.setVisibility( View.VISIBLE );
							}
						}
					}, 1);
				}
			});
			
			// Starts loading the library data, which ends in the load listener above.
			libraryList.getAndShowData();
			// Show the unlimited modal only to users with neither an expired nor a current club
			if (FeatureCheck.unlimitedEnabledByServer() && FeatureCheck.showUnlimitedModal() && !UnlimitedProductsHelper.getInstance().hasExpiredClubs() && !UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) { 
				// When the modal is shown, snapping stays off. Otherwise snapping is enabled in
				// the else branch.
				unlimitedModal = new UnlimitedModal(ContextHolder.getApplication());
				unlimitedModal.setSizeOfItem();
				unlimitedModal.setLearnMoreMode();
				unlimitedModal.setDismissButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Records the current tops of both containers before changing rules.
							// The list is pinned by a top margin at its old position. The modal
							// loses its BELOW rule and keeps its old top as a margin. Gravity is
							// cleared so the two no longer lay out relative to each other. The
							// modal is then hidden and the list slides.
							int unlimitedModalMargin = modal_container.getTop();
							int mainMargin = main_container.getTop();
							grand_container.getMeasuredHeight();
							
							grand_container.setGravity(Gravity.NO_GRAVITY);
							((RelativeLayout.LayoutParams)main_container.getLayoutParams()).setMargins(0, mainMargin, 0, 0);
							((RelativeLayout.LayoutParams)modal_container.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
							((RelativeLayout.LayoutParams)modal_container.getLayoutParams()).setMargins(0, unlimitedModalMargin, 0, 0);
							AnimationHelper.setVisibility( modal_container, View.GONE );
							// The list slides down by half the modal's height minus one general
							// margin. For example, a 400 px modal with a 16 px margin gives a
							// slide of 184 px.
							main_container.animate().translationYBy( unlimitedModal.getMeasuredHeight()/2 - LayoutHelper.getPixels(R.dimen.general_margin)).setDuration(300).start();
						}
				});
				
				// Added transparent and GONE so the load listener can fade it in once the list is
				// visible.
				modal_container.addView(unlimitedModal);
				unlimitedModal.setAlpha(0.0f);
				unlimitedModal.setVisibility( View.GONE );
			} else {
				libraryList.enableSnap();
			}
	
		}
	}
	
	/**
	 * Does nothing when passed null. Otherwise it fades the spinner in and starts a newly inflated
	 * rotation animator targeted at it.
	 */
	public void showSpinner(View mainView)
	{
		if(mainView==null)
			return;
		
		rotaionalSpinner.animate().alpha(1f);
		
		rotaionalSpinner.setVisibility( View.VISIBLE);
		
		// Load the animations
		spinnerRotationSet = (AnimatorSet)AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(rotaionalSpinner); // start
		spinnerRotationSet.start();
	}
	
	// Hide the spinner once there is data to show
	public void hideSpinner()
	{
		// Fades the spinner to transparent without changing its visibility. Every method of the
		// attached listener is empty.
		rotaionalSpinner.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
			@Override	public void onAnimationStart(Animator animator) {}
			@Override	public void onAnimationRepeat(Animator animator) {}
			@Override	public void onAnimationEnd(Animator animator) {}
			@Override	public void onAnimationCancel(Animator animator) {}
		});
		
	}
	
	/**
	 * Stores the listener in dataLoadedListener.
	 */
	void setDataLoadedListener (FragmentDataLoadedInterface listener) {
		dataLoadedListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		L.iT("TJMYBOOKS", "MyBooksWishlistsFragment: onAttach");
		setTitle(getString(com.lanvedex.androidapp.R.string.my_books));

		try {
			myBooksFragmentListener = (MyBooksFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement MyBooksFragmentListener");
		}
	}
	
	@Override
	public void onDisplaySeeMore(String seeMoreHeading, int limit, String apiAddress, String bookListType, BrowseType browseType) {
		myBooksFragmentListener.onDisplaySeeMore(seeMoreHeading, limit, apiAddress, bookListType, browseType);
	}

	@Override
	public void onShowCarouselFragment(String title,
			String subTitle, int offSetPosition, APIRequests searchType, String searchQuery,
			int offSet, int pageSize, ArrayList<Book> books, int numberOfItems, String descriptionHeaderText, String apiPath, String ssourceBNEUrl) {
		myBooksFragmentListener.onShowCarouselFragment(title, subTitle, offSetPosition, searchType, searchQuery, offSet, pageSize, books, numberOfItems, descriptionHeaderText, apiPath, ssourceBNEUrl);
	}

	@Override
	public void displayBookDetails(Book book) {
		myBooksFragmentListener.displayBookDetails(book);
	}

	@Override
	public void listIsEmpty() {
		L.iT("TJNETWORK", "listIsEmpty");
		hideSpinner();
		try
		{
			empty_view_holder.removeAllViews();

			// Free-account text is used only for a logged-in stub account when alternative login
			// sign-ups are enabled. In that case the subheading includes the podcasts count, and
			// the layout receives false as its fourth argument.
			boolean showFreeAccount = AudiobooksApp.getInstance().isLoggedIn() && AccountHelper.getInstance().isStubAccount() && FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS();
			String headingText = showFreeAccount ? getResources().getString(com.lanvedex.androidapp.app.R.string.you_have_a_free_account) : getResources().getString(com.lanvedex.androidapp.app.R.string.emptystate_wishlist_textview_1);
			String subHeadingText = showFreeAccount ? getResources().getString(com.lanvedex.androidapp.app.R.string.free_account_sample_text, BookHelper.getInstance().getPodcastsCount()) : getResources().getString( com.lanvedex.androidapp.app.R.string.emptystate_wishlist_textview_2);
			
			// Kept in a field so that onResume can restart its Lottie animation.
			emptyStateLayout = new MyBooksEmptyStateLayout(ParentActivity.getInstance(), headingText, subHeadingText, !showFreeAccount, MyBooksEmptyStateLayout.Type.WISHLIST);
			empty_view_holder.addView(emptyStateLayout);
		}
		catch (Exception e)
		{
			
		}
	}

	/**
	 * Asks the adapter of each list that exists to redraw its items.
	 */
	public void networkStatusUpdate(boolean bNetworkWasAvailable) {
		// refresh the books if there are some
		if(libraryList!=null)
			libraryList.getAdapter().notifyDataSetChanged();
		
		if(myWishlist!=null && myWishlist.getAdapter()!=null)
			myWishlist.getAdapter().notifyDataSetChanged();
		
		if(sharedWishlist!=null && sharedWishlist.getAdapter()!=null)
			sharedWishlist.getAdapter().notifyDataSetChanged();
	}
	

	
}
