/*
 * Builds the library tab: it inflates the layout, shows a spinner and asks LibraryManager for the
 * user's libraries, then picks a layout from the result and from the unlimited club state. On
 * success showLibraries builds or reuses a LibraryListView of the user's own books and chooses one
 * of several layouts: the unlimited entry-point modal, the active club tiles, or the plain list
 * with an expired book club modal under it. On failure init chooses the active-club tiles, the
 * empty-state view, or the offline error. Views are stacked inside main_container through
 * RelativeLayout BELOW rules keyed on view ids, so each id must be set on its view before layout
 * resolves the rules. Expired club lists and rejoin buttons are kept in two lists, so that the
 * modal's expand, collapse and hide actions can animate them together.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.androidapp.core.AudiobooksFragment;
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab;
import com.lanvedex.androidapp.core.navigation.NavigationTab;
import com.lanvedex.androidapp.views.LibrariesBookClubModal;
import com.lanvedex.androidapp.views.LibraryEmptyStateLayout;
import com.lanvedex.androidapp.views.LibraryListView;
import com.lanvedex.androidapp.views.UnlimitedModal;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.LibraryManager;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.LibraryFragmentListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Library;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.utils.FontsOverride;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.log.Logger;
import com.lanvedex.navigation.FragmentNavigator;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements ListIsEmptyListener so that each LibraryListView built here can call back into
 * listIsEmpty when its list turns out empty.
 */
public class LibraryMyLibraryFragment extends AudiobooksFragment implements ListIsEmptyListener {
	/**
	 * Set in onAttach and cleared in onDetach; handed to every LibraryListView built here, so
	 * lists built after detach get null.
	 */
	LibraryFragmentListener libraryFragmentListener;

	private View mView = null;

	// main container
	RelativeLayout main_container;
	/**
	 * modal_container holds the entry-point modal when the user is not in a club; grand_container
	 * only has its gravity cleared when that modal is dismissed.
	 */
	private RelativeLayout modal_container,grand_container;
    /**
     * Target of the scrollY animations that scroll to the book club modal or back to the top.
     */
    private ScrollView scroll_view;
	private FontTextView txtError;
	private ImageView rotaionalSpinner;
	/**
	 * Replaced by a freshly inflated set on each showSpinner call; hideSpinner ends whichever set
	 * is current when its fade finishes.
	 */
	private AnimatorSet spinnerRotationSet;

	//empty library message
    private RelativeLayout empty_view_holder;

	/**
	 * Reassigned in init on every view creation, so this initial value only matters before init
	 * runs.
	 */
	APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;

	/**
	 * Gates the expired book club UI in both showLibraries and
	 * show_Generic_Tiles_OneUnlimitedActive.
	 */
	private boolean showExpiredBookClubs = true;

	/**
	 * Always sets an arguments Bundle; the JSON is stored as a string under "subInfo" only when
	 * non-null, so a null argument leaves an empty Bundle.
	 */
	public static LibraryMyLibraryFragment newInstance(JSONObject libraries) {

		LibraryMyLibraryFragment f = new LibraryMyLibraryFragment();

		Bundle args = new Bundle();
		if(libraries!=null)
			args.putString("subInfo", libraries.toString());
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// A host that does not implement LibraryFragmentListener fails here at attach time
			// with a message naming the context, instead of failing later at a list click.
			libraryFragmentListener = (LibraryFragmentListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context + " must implement LibraryFragmentListener");
		}

	}

	@Override
	public void onDetach(){
		super.onDetach();
		libraryFragmentListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// mView must be assigned before init, because init looks up empty_view_holder through
		// mView rather than through its parameter.
		mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.library_my_library_tab_fragment, container, false);

		init(mView);
		return mView;
	}

	/**
	 * displays the rotational spinner
	 */
	void showSpinner(){

		// The spinner is null until init has found it, so an early call does nothing.
		if (rotaionalSpinner == null){
			return;
		}

		// hideSpinner leaves the spinner at alpha 0, so the alpha has to be restored here or a
		// re-shown spinner would stay invisible.
		rotaionalSpinner.animate().alpha(1.0f);
		rotaionalSpinner.setVisibility(View.VISIBLE);
		rotaionalSpinner.setImageResource(R.drawable.rotational_spinner_orange);
		// A new AnimatorSet is loaded from the application context on each call and targeted at
		// the spinner; the previous set is not ended here.
		spinnerRotationSet = (AnimatorSet)AnimatorInflater.loadAnimator(ContextHolder.getApplication(),
				R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(rotaionalSpinner);
		spinnerRotationSet.start();
	}

	/**
	 * hides the rotational spinner
	 */
	public void hideSpinner(final View view){
		// Callers pass mView, which is null before onCreateView.
		if (view == null){
			return;
		}
		if (rotaionalSpinner == null){
			// Lazy lookup for the case where hideSpinner runs before init has cached the spinner.
			rotaionalSpinner = (ImageView) view.findViewById(R.id.rotational_spinner);
		}
		if (rotaionalSpinner != null){
			// After the fade ends or is cancelled, the spinner is set GONE and the rotation set is
			// ended, so the rotation does not keep running on a hidden view.
			rotaionalSpinner.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

					rotaionalSpinner.setVisibility(View.GONE);
					if(spinnerRotationSet != null) spinnerRotationSet.end();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					rotaionalSpinner.setVisibility(View.GONE);
					if(spinnerRotationSet != null) spinnerRotationSet.end();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
	}

	/**
	 * list view from Library.getLibraries object
	 */
	LibraryListView libraryListView = null;

    /**
     * List of the active unlimited club's books; rebuilt only when it is null or the first book id
     * changes.
     */
    LibraryListView unlimitedLibraryList = null;

	/**
	 * Created anew on each entry-point modal call and given the unlimited_modal_view_id, so other
	 * views can be placed below it.
	 */
	UnlimitedModal unlimitedModal = null;

	/**
	 * Set only by show_Generic_Tiles_None_Active and posted by the book club modal's collapse
	 * button; while it is null the button skips it.
	 */
	Runnable onBookClubCollapseExtraSteps = null;

	/**
	 * Posted 100 ms after the expired book clubs are hidden, when non-null.
	 */
	Runnable onExpiredBookClubCollapseExtraSteps = null;

	/**
	 * Posted by the modal's expand button, when non-null and the animation feature check passes.
	 */
	Runnable onBookClubExpandSteps = null;

	boolean playerPannelRefresh = false;

	/**
	 * Created anew by each addExpiredBookClubContainerModal call; the layout code reads whichever
	 * instance was built last.
	 */
	LibrariesBookClubModal librariesBookClubModal;

	/**
	 * Accumulates every expired library list added by addExpiredLibrariesView; the expand,
	 * collapse and hide helpers act on all of them.
	 */
	ArrayList<LibraryListView> libraryListViewsArrayList = new ArrayList<>();

	/**
	 * functions to init the tree
	 */
	void init(View view){

		// find a reference to the main parent
		main_container 		= (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.main_container);
		modal_container 	= (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.modal_container);
		grand_container		= (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.grand_container);
		scroll_view 		= (ScrollView) view.findViewById(com.lanvedex.androidapp.app.R.id.scroll_view);

		rotaionalSpinner	= (ImageView) view.findViewById(com.lanvedex.androidapp.app.R.id.rotational_spinner);
		txtError			= (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.txt_error);
		// The error text starts hidden and is shown only on the offline failure branch below.
		txtError.setVisibility(View.GONE);

		// empty message view
		empty_view_holder = (RelativeLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.empty_view_holder);

		// show rotational spinner
		showSpinner();

		// When the app flags the library as needing a refresh, the cache is bypassed; otherwise
		// SOFT_CACHE lets cached data answer.
		if (AudiobooksApp.getInstance().isLibraryRefreshNeeded()){
			cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
		}else {
			cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
		}

		// try to get libraries
		LibraryManager.getInstance().getLibraries(success -> {

			// On success the work is posted to the current thread's Looper with a 1 ms delay, so
			// the app is marked refreshed and showLibraries runs in a later pass instead of inside
			// the callback.
			if (success){

				// refresh status
				new Handler().postDelayed(() -> {
					// notify application we updated the library
					AudiobooksApp.getInstance().refreshedLibrary();

					// show libraries
					showLibraries();
				}, 1);
			}

			// Failure branches in order: an active club with unlimited enabled shows the club
			// tiles; otherwise a reachable network means an empty library; otherwise the offline
			// error.
			if (success == false){

				if ( FeatureCheck.unlimitedEnabledByServer() &&
						UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {

					hideSpinner(mView);

					show_Generic_Tiles_OneUnlimitedActive();

				}
				else if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()){
					// These strings are replaced by string resources inside listIsEmpty.
					listIsEmpty("You don't have any books in your library!",
							"It's time to start browsing for your perfect first listen.");
				}
				else {

					// Offline, the error shows and the spinner is hidden.
					txtError.setVisibility(View.VISIBLE);
					hideSpinner(mView);
				}
			}
		}, cacheBehaviour);



	} // init()

	/**
	 * Builds or reuses the user's book list, then chooses the layout from the unlimited feature
	 * flags and the club state.
	 */
	void showLibraries(){

		// if the fragment is detached, do not continue processing
		if (isDetached())
			return;
		// isAdded is also checked because a fragment that was never attached is not detached
		// either, and later steps need resources and an activity.
		if (!isAdded())
			return;

		// libraries
		if (LibraryManager.getInstance().getMyBooksLibrary() != null){
			// if need be, allow scrolling on this list
			boolean isLongList = LibraryManager.getInstance().getMyBooksLibrary().getTotalBooks() > AppConstants.RESULTS_PER_LIST;
			ArrayList<Book> librariesTemp = LibraryManager.getInstance().getMyBooks();
			// Rebuilt when no list exists yet or when the first book differs; for example, a list
			// that starts with book 17 is rebuilt when new data starts with book 42, while an
			// empty new list keeps the old view.
			if ( (libraryListView == null) || (librariesTemp.size() > 0 && librariesTemp.get(0).getId() != libraryListView.getFirstBookId()) ){
				libraryListView = new LibraryListView(ContextHolder.getApplication(),
						librariesTemp,
						LibraryManager.getInstance().getMyBooksLibrary().getLibraryName(),
						isLongList);
				libraryListView.setListener(libraryFragmentListener);
				libraryListView.setEmptyListListener(this);
				libraryListView.noPadding();
				libraryListView.setLocation(getMenuLocation());


			}
		}

		// The spinner is hidden before any branch, including the early return for the entry-point
		// modal.
		hideSpinner(mView);

		// With unlimited enabled there are three cases: the entry-point modal for users with no
		// current or expired club, the club tiles for current members, or the plain list followed
		// by any expired club UI.
		if ( FeatureCheck.unlimitedEnabledByServer()) {

			// show the modal where the list would be --  don't even try for a library view
			if ( FeatureCheck.showUnlimitedModal() &&
					!UnlimitedProductsHelper.getInstance().isCurrentlyInAClub() &&
					!UnlimitedProductsHelper.getInstance().hasExpiredClubs() ){
				// Passing true dereferences libraryListView whenever the my-books library exists,
				// and the block above guarantees the list was built in that case.
				show_GenericTiles_UnlimitedEntryPointModal(true);
				return;
			}

			// unlimited is in effect  --  replace the library view with new tiles
			if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {

				show_Generic_Tiles_OneUnlimitedActive();
			} else {

				// The list is detached from any earlier parent first, because a View can have only
				// one parent and addView throws otherwise.
				if (libraryListView != null) {

					// add list view to tile container
					if (libraryListView.getParent() != null)
						((ViewGroup) libraryListView.getParent()).removeView(libraryListView);

					main_container.addView(libraryListView);
					libraryListView.enableSnap();
				}
				// empty
				else if( !UnlimitedProductsHelper.getInstance().hasExpiredClubs()){
					listIsEmpty("You don't have any books in your library!",
							"It's time to start browsing for your perfect first listen.");
				}

				RelativeLayout.LayoutParams library_params = (RelativeLayout.LayoutParams) main_container.getLayoutParams();
				// -1 is RelativeLayout.TRUE, so main_container is centered vertically.
				library_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);

				if (showExpiredBookClubs && UnlimitedProductsHelper.getInstance().hasExpiredClubs()){
					show_Generic_Tiles_None_Active();
				}
			}

		} else {
			if (libraryListView != null) {
				// add list view to tile container
				if (libraryListView.getParent() != null)
					((ViewGroup)libraryListView.getParent()).removeView(libraryListView);

				main_container.addView(libraryListView);
				libraryListView.enableSnap();
			} else {
				listIsEmpty("You don't have any books in your library!",
						"It's time to start browsing for your perfect first listen.");
			}

			RelativeLayout.LayoutParams library_params = (RelativeLayout.LayoutParams) main_container.getLayoutParams();
			library_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		}
	}


	/**
	 * has_library true requires libraryListView to be non-null whenever the my-books library
	 * exists, since it is dereferenced without a check; the modal's mode, its placement and its
	 * dismiss animation all depend on whether the user is currently in a club.
	 */
	void show_GenericTiles_UnlimitedEntryPointModal(boolean has_library){
		if (has_library) {
			if (LibraryManager.getInstance().getMyBooksLibrary() != null) {

				// add list view to tile container
				if (libraryListView.getParent() != null)
					((ViewGroup) libraryListView.getParent()).removeView(libraryListView);

				main_container.addView(libraryListView);

				libraryListView.setAlpha(0);

				libraryListView.animate().alpha(1);
			}
		}

		// load data
		if (libraryListView != null)
			libraryListView.getAndShowData();

		// unlimited modal
		unlimitedModal = new UnlimitedModal(ContextHolder.getApplication());
		// The id lets the expired book club modal be placed BELOW this modal in
		// show_Generic_Tiles_OneUnlimitedActive.
		unlimitedModal.setId(com.lanvedex.androidapp.app.R.id.unlimited_modal_view_id);

		// did they just renew a membership?
		if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {
			// In a club, the modal names the active product if product info is available;
			// otherwise it shows the learn-more mode.
			if (UnlimitedProductsHelper.getInstance().getActiveProductInfo() != null) {
				unlimitedModal.setPartOfUnlimitedMode(UnlimitedProductsHelper.getInstance().getActiveProductInfo().getProductName());
			}

			// learn more
		} else {
			unlimitedModal.setLearnMoreMode();

		}

		// button action
		unlimitedModal.setButtonClickListener(v -> {
			try {
				// A ClassCastException from a host that is not a FragmentNavigator is only logged,
				// so the tap does nothing.
				if (getActivity() != null){
					((FragmentNavigator) getActivity()).openTab( NavigationBottomTab.Perks, NavigationTab.ClubBooks);
				}
			} catch (ClassCastException e){
				Logger.e(e);
			}
		});

		// close buttons
		unlimitedModal.setDismissButtonClickListener(v -> {

			// calculate the offset
			int modalOffset = modal_container.getTop() - LayoutHelper.getPixels(R.dimen.general_margin);

			// clear
			grand_container.setGravity(Gravity.NO_GRAVITY);
			((RelativeLayout.LayoutParams) main_container.getLayoutParams())
					.setMargins(0, 0, 0, 0);

			((RelativeLayout.LayoutParams) modal_container.getLayoutParams())
					.addRule(RelativeLayout.BELOW, 0);

			((RelativeLayout.LayoutParams) modal_container.getLayoutParams())
					.setMargins(0, modalOffset, 0, 0);

			// setup and fade out
			AnimationHelper.setVisibility(modal_container, View.GONE);


			// calculate the new vertical position for the list
			int newLibraryVerticalPosition =
					(mView.getHeight()
							- LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace)
							- (LayoutHelper.getTileHeight(3))
							- (LayoutHelper.getPixels(R.dimen.general_margin) * 2)) / 2;

			// slide out & fade in library list
			main_container.animate().translationY( newLibraryVerticalPosition ).setDuration(300).start();


		});

		// add the modal
		if (unlimitedModal.getParent() != null)
			((ViewGroup)unlimitedModal.getParent()).removeView(unlimitedModal);

		// A current member gets the modal inside main_container, below the library list; anyone
		// else gets it in the separate modal_container.
		if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {
			main_container.addView(unlimitedModal);
			((RelativeLayout.LayoutParams) unlimitedModal.getLayoutParams())
					.addRule(RelativeLayout.BELOW, com.lanvedex.androidapp.app.R.id.library_list_view_id);

		} else {
			modal_container.addView(unlimitedModal);

		}

		// The modal starts transparent and fades in, whichever container it joins.
		unlimitedModal.setAlpha(0);
		unlimitedModal.animate().alpha(1);

	}

	/**
	 * Used when expired clubs exist but none is active: it adds the book club modal below the
	 * library list, pins it near the bottom of the screen, and stacks the expired lists with
	 * rejoin buttons under it. Its heights come from mView.getHeight(), so they are meaningful
	 * only after mView has been laid out.
	 */
	void show_Generic_Tiles_None_Active(){

		addExpiredBookClubContainerModal(com.lanvedex.androidapp.app.R.id.library_list_view_id);

		int tileHeight = LayoutHelper.getTileHeight(9);
		int oneLinerHeight = LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace);
		int generalMargin = LayoutHelper.getPixels(R.dimen.general_margin);
		int dynamicHeightOfModalView = librariesBookClubModal.calculateHeight();

		int totalScreenHeight = mView.getHeight();

		int justifyLibraryTitleVerticallyNoModal =
				(  totalScreenHeight
				- tileHeight
				- dynamicHeightOfModalView
				- generalMargin * 4
				- oneLinerHeight ) / 2;

		// Top margin that puts the modal's bottom one margin above the screen bottom; for example,
		// 1600 - 300 - 20 = 1280.
		int snapModalToBottom = totalScreenHeight - dynamicHeightOfModalView - LayoutHelper.getPixels(R.dimen.general_margin);

		// hide this, listView is going to fill the screen
		if (libraryListView != null) {

			// The modal added above already points its BELOW rule at this id; RelativeLayout
			// resolves rules at layout time, so setting the id afterwards still works.
			libraryListView.setId(com.lanvedex.androidapp.app.R.id.library_list_view_id);

		}
		// no library list -- only show book clubs
		else{
			((RelativeLayout.LayoutParams) main_container.getLayoutParams())
					.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			// With no library list, the centering rule is cleared (0 removes it), the modal opens
			// expanded and sits at the top with a margin of 0.
			librariesBookClubModal.expandedMode();
			snapModalToBottom = 0;
		}

		// Expanding moves the modal to just below one title line, one tile and two and a half
		// margins; for example, 60 + 200 + 40 + 10 = 310 px.
		onBookClubExpandSteps = () -> {
			AnimationHelper.animateTopMarginTo(librariesBookClubModal,
					(oneLinerHeight + LayoutHelper.getTileHeight(1) + generalMargin * 2 + (generalMargin / 2)), 300);
		};

		// Copied into a final local so that the lambda can capture the value chosen by the branch
		// above.
		final int snapModalToBottomFinal = snapModalToBottom;
		onBookClubCollapseExtraSteps = () ->{
			AnimationHelper.animateTopMarginTo(librariesBookClubModal, snapModalToBottomFinal, 300);
		};

		// The current list views have one tile size, so collapsing resizes no tiles.
		onExpiredBookClubCollapseExtraSteps = () ->{
		};

		// place modal on the bottom of screen
		LayoutHelper.setMarginsForView(librariesBookClubModal, 0, snapModalToBottom, 0, 0);
		((RelativeLayout.LayoutParams) librariesBookClubModal.getLayoutParams())
				.addRule(RelativeLayout.BELOW, 0);
		// The BELOW rule is cleared before this so that the top margin set above is measured from
		// the top of main_container.
		librariesBookClubModal.setAllExpiredMode();

		// Rejoin buttons are added here, and the lists and buttons start visible only when there
		// is no library list; otherwise they stay GONE until expanded.
		addExpiredLibrariesView(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id, true, libraryListView == null);

	} // show_Generic_Tiles_None_Active()

	/**
	 * Used when the user is currently in a club: it fades in the my-books list, then the active
	 * club's list below it, or the entry-point modal when no active library exists, and finally
	 * the expired club modal and lists below whichever view came last.
	 */
	void show_Generic_Tiles_OneUnlimitedActive(){

		// libraries
		if (LibraryManager.getInstance().getMyBooksLibrary() != null){

			// add list view to tile container
			if (libraryListView != null) {

				libraryListView.setAlpha(0);

				libraryListView.animate().alpha(1);

				libraryListView.setId(com.lanvedex.androidapp.app.R.id.library_list_view_id);
				if (libraryListView.getParent() != null)
					((ViewGroup) libraryListView.getParent()).removeView(libraryListView);

				main_container.addView(libraryListView);
			}
		}

		// unlimited
		if (LibraryManager.getInstance().hasActiveLibrary()) {

			// Uses the same first-book-id test as showLibraries to decide whether to rebuild the
			// list.
			ArrayList<Book> librariesTemp = LibraryManager.getInstance().getActiveUnlimitedLibrary().getBooksArray();
			if ((unlimitedLibraryList == null) || (librariesTemp.size() > 0
					&& librariesTemp.get(0).getId() != unlimitedLibraryList.getFirstBookId())) {
				unlimitedLibraryList = new LibraryListView(getActivity(),
						librariesTemp,
						LibraryManager.getInstance().getActiveUnlimitedLibrary().getLibraryName(),
						false);

				unlimitedLibraryList.setListener(libraryFragmentListener);
				unlimitedLibraryList.setEmptyListListener(this);
				unlimitedLibraryList.noPadding();

				unlimitedLibraryList.setAlpha(0);

				unlimitedLibraryList.setLocation(getMenuLocation());
			}

			// Runs on every call because a newly built list starts at alpha 0.
			unlimitedLibraryList.animate().alpha(1);
			unlimitedLibraryList.setId(com.lanvedex.androidapp.app.R.id.unlimited_active_list_view_id);
			if (unlimitedLibraryList.getParent() != null)
				((ViewGroup) unlimitedLibraryList.getParent()).removeView(unlimitedLibraryList);

			main_container.addView(unlimitedLibraryList);

			// The active list sits below the my-books list only when that list exists; otherwise
			// it stays at the top of main_container.
			if (LibraryManager.getInstance().getMyBooksLibrary() != null){
				((RelativeLayout.LayoutParams) unlimitedLibraryList.getLayoutParams())
						.addRule(RelativeLayout.BELOW, com.lanvedex.androidapp.app.R.id.library_list_view_id);
			}
		}

		// show the modal where the list would be
		if ( LibraryManager.getInstance().hasActiveLibrary() == false )
			show_GenericTiles_UnlimitedEntryPointModal(false);

		// enable further accessing of expired book clubs
		if (showExpiredBookClubs && UnlimitedProductsHelper.getInstance().hasExpiredClubs()){

			// The expired modal is anchored below the entry-point modal when no active library
			// exists, and below the active list otherwise.
			if (LibraryManager.getInstance().hasActiveLibrary() == false){
				addExpiredBookClubContainerModal(com.lanvedex.androidapp.app.R.id.unlimited_modal_view_id);
			} else {
				addExpiredBookClubContainerModal(com.lanvedex.androidapp.app.R.id.unlimited_active_list_view_id);
			}

			// update persona
			librariesBookClubModal.setId(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id);
			// The modal shows the days left before expiry; the expired lists below get no rejoin
			// buttons and stay GONE until expanded.
			librariesBookClubModal.setJoinInDaysMode( UnlimitedProductsHelper.getInstance().daysLeftToExpire());

			addExpiredLibrariesView(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id, false, false);
		}

		// main_container is centered only when neither the library list nor a book club modal
		// exists; otherwise the rule is removed (0).
		if (libraryListView == null && librariesBookClubModal == null)
			((RelativeLayout.LayoutParams) main_container.getLayoutParams())
					.addRule(RelativeLayout.CENTER_VERTICAL);
		else
			((RelativeLayout.LayoutParams) main_container.getLayoutParams())
					.addRule(RelativeLayout.CENTER_VERTICAL, 0);



	} // show_Generic_Tiles_OneUnlimitedActive

	/**
	 * Fixed ids for the stacked expired lists and rejoin buttons, used in order by viewIdAt.
	 */
	private final int[] views_ids = {
			R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4, R.id.view_5,
			R.id.view_6, R.id.view_7, R.id.view_8, R.id.view_9, R.id.view_10,
			R.id.view_11, R.id.view_12, R.id.view_13, R.id.view_14, R.id.view_15,
			R.id.view_16, R.id.view_17, R.id.view_18, R.id.view_19, R.id.view_20,
	};

	/**
	 * Caches generated ids by index, so repeated lookups for the same index return the same id and
	 * BELOW rules keep pointing at the right view.
	 */
	private final SparseIntArray extra_views_ids = new SparseIntArray();

	/**
	 * For example, index 5 returns R.id.view_6, and index 20 generates an id once and returns that
	 * cached id on every later call.
	 */
	private int viewIdAt(int index) {
		if (index < views_ids.length)
			return views_ids[index];
		int id = extra_views_ids.get(index, View.NO_ID);
		if (id == View.NO_ID) {
			id = View.generateViewId();
			extra_views_ids.put(index, id);
		}
		return id;
	}

	ArrayList<FontTextView> buttonsArrayList = new ArrayList<>();

	/**
	 * Builds a fresh book club modal, wires its buttons and places it BELOW librariesContainerID;
	 * the clicked view's tag is dereferenced, so each button must carry a tag (2 expands, 1
	 * collapses).
	 */
	void addExpiredBookClubContainerModal(int librariesContainerID){

		// show book club modal
		librariesBookClubModal = new LibrariesBookClubModal(ContextHolder.getApplication());

		librariesBookClubModal.setButtonClickListener(v ->{

			if ( v.getTag().equals(2) ) {

				librariesBookClubModal.showContent();
				if (FeatureCheck.showCrazyAnimations()){

					// With the animation flag on, the view scrolls to the modal unless there are
					// expired clubs and no current club; with the flag off it always scrolls.
					expandExpiredLibraries( ! (UnlimitedProductsHelper.getInstance().hasExpiredClubs() && UnlimitedProductsHelper.getInstance().isCurrentlyInAClub() == false) );
				}
				else {
					expandExpiredLibraries(true);
				}

				if (FeatureCheck.showCrazyAnimations() && onBookClubExpandSteps != null){
					new Handler().post(onBookClubExpandSteps);
				}
			}
			if ( v.getTag().equals(1) ) {

				librariesBookClubModal.hideContent(true);
				collapseExpiredLibraries(true);

				if (FeatureCheck.showCrazyAnimations() && onBookClubCollapseExtraSteps != null){
					new Handler().post(onBookClubCollapseExtraSteps);
				}
			}

		});

		// Hiding fades out the modal and every expired list and button, then runs the extra
		// collapse steps 100 ms later.
		librariesBookClubModal.setHideExpiredBookClubsListener(() -> {

			AnimationHelper.animateFadeOut(librariesBookClubModal, 300);
			hideExpiredLibraries(true);

			if (FeatureCheck.showCrazyAnimations() && onExpiredBookClubCollapseExtraSteps != null){
				new Handler().postDelayed(onExpiredBookClubCollapseExtraSteps, 100);
			}
		});

		librariesBookClubModal.setId(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id);
		// The modal starts with its content collapsed; the expand button reveals it.
		librariesBookClubModal.hideContent(false);

		// add the container -- modal
		main_container.addView(librariesBookClubModal);
		((RelativeLayout.LayoutParams) librariesBookClubModal.getLayoutParams())
				.addRule(RelativeLayout.BELOW, librariesContainerID);


	} // addExpiredBookClubContainerModal()

	/**
	 * Does nothing, including the scroll, when no expired lists exist.
	 */
	private void expandExpiredLibraries(final boolean scrollToModal) {

		if (libraryListViewsArrayList.size() > 0){

			for (LibraryListView view : libraryListViewsArrayList){
				view.setVisibility(View.VISIBLE);
				AnimationHelper.flyInFromAbove(view, 300);
			}

			for (FontTextView button : buttonsArrayList){
				button.setVisibility(View.VISIBLE);
				AnimationHelper.flyInFromAbove(button, 300);
			}

			if (scrollToModal){
				// The modal's top is read inside the posted task instead of at once, after the
				// views just made visible have had a pass to be laid out.
				new Handler().postDelayed(() -> {

                    ObjectAnimator animation = ObjectAnimator.ofInt(scroll_view, "scrollY", librariesBookClubModal.getTop());
                    animation.setDuration(300).start();

                }, 1);
			}
		}
	}

	/**
	 * Lists and buttons fly away but are not set GONE; when scroll_to_top is true, the scroll
	 * animates from the current position to 0.
	 */
	private void collapseExpiredLibraries(boolean scroll_to_top) {

		if (libraryListViewsArrayList.size() > 0){

			for (LibraryListView view : libraryListViewsArrayList){
				AnimationHelper.flyAwayToTopHalf(view, 300);
			}

			for (FontTextView button : buttonsArrayList){
				AnimationHelper.flyAwayToTopHalf(button, 300);
			}


			if (scroll_to_top) {

				ObjectAnimator animation = ObjectAnimator.ofInt(scroll_view, "scrollY", scroll_view.getScrollY(), 0);
				animation.setDuration(300).start();
			}
		}
	}

	/**
	 * Fades out every expired list and button; the scroll back to the top runs only when lists
	 * exist.
	 */
	private void hideExpiredLibraries(boolean scroll_to_top) {


		if (libraryListViewsArrayList.size() > 0){
			for (LibraryListView view : libraryListViewsArrayList){
				AnimationHelper.animateFadeOut(view, 300);
			}

			for (FontTextView button : buttonsArrayList){
				AnimationHelper.animateFadeOut(button, 300);
			}

			if (scroll_to_top) {

				ObjectAnimator animation = ObjectAnimator.ofInt(scroll_view, "scrollY", scroll_view.getScrollY(), 0);
				animation.setDuration(300).start();
			}
		}
	}

	/**
	 * Adds a centered rejoin button with id view_id below the view with id id_belo; show false
	 * leaves it GONE until expandExpiredLibraries reveals it. Each button is tracked in
	 * buttonsArrayList.
	 */
	void addButtonBelow(int view_id, int id_belo, boolean show){

		// rejoin button
		FontTextView rejoin = new FontTextView(ContextHolder.getApplication());
		rejoin.setBackgroundResource(com.lanvedex.androidapp.app.R.drawable.round_button_dark_blue_solid);
		rejoin.setId(view_id);
		rejoin.setTextColor(LayoutHelper.getColor(R.color.secondary_text_color));
		rejoin.setPadding(
				LayoutHelper.getPixels(R.dimen.general_margin_double),
				LayoutHelper.getPixels(R.dimen.general_padding),
				LayoutHelper.getPixels(R.dimen.general_margin_double),
				LayoutHelper.getPixels(R.dimen.general_padding)
		);

		if (show)
			rejoin.setVisibility(View.VISIBLE);
		else
			rejoin.setVisibility(View.GONE);



		// set the click listener
		rejoin.setText(getString(com.lanvedex.androidapp.app.R.string.rejoin));
		rejoin.setOnClickListener(v -> {
			try {
				if (getActivity() != null){
					((FragmentNavigator) getActivity()).openTab( NavigationBottomTab.Perks, NavigationTab.ClubBooks);
				}
			} catch (ClassCastException e){
				Logger.e(e);
			}
		});

		// add the button
		main_container.addView(rejoin);
		((RelativeLayout.LayoutParams) rejoin.getLayoutParams()).addRule(RelativeLayout.BELOW, id_belo);
		((RelativeLayout.LayoutParams) rejoin.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		LayoutHelper.setMarginsForView(rejoin, 0, 0, 0, LayoutHelper.getPixels(R.dimen.general_margin));


		// track the buttons so we can fade out the buttons

		buttonsArrayList.add(rejoin);
	}

	/**
	 * Adds one list per expired library, chaining each below the previous view, and optionally a
	 * rejoin button after each list. With rejoin buttons, the first list gets view_1 below the
	 * modal and its button view_2 below view_1, then the second list gets view_3 below view_2.
	 * Without them, view_1 is followed by view_2 below view_1.
	 */
	void addExpiredLibrariesView(int listAboveId, boolean showRejoin, boolean initWithZeroOpacity){

		int secondHighestId = -1;
		int highestId = 0;

		for (Library library : LibraryManager.getInstance().getExpiredUnlimitedLibraries()){

			// new view
			LibraryListView libraryListView = new LibraryListView(getActivity(),
					library.getBooksArray(),
					library.getLibraryName(),
					false);

			libraryListView.setListener(libraryFragmentListener);
			libraryListView.setEmptyListListener(this);
			libraryListView.noPadding();
			libraryListView.setAlpha(0);


			// Ids come from views_ids in order, with generated ids past its end; each expired
			// library uses one and each rejoin button another.
			int newViewId = viewIdAt(highestId);
			libraryListView.setId(newViewId);
			// The list ends at half opacity, since this later setAlpha replaces the 0 set above.
			libraryListView.setAlpha(0.5f);

			libraryListView.setLocation(getMenuLocation());

			// When initWithZeroOpacity is true, the list starts VISIBLE; otherwise it stays GONE
			// until expandExpiredLibraries shows it.
			if (initWithZeroOpacity)
				libraryListView.setVisibility(View.VISIBLE);
			else
				libraryListView.setVisibility(View.GONE);

			libraryListViewsArrayList.add(libraryListView);

			// add list view to tile container
			main_container.addView(libraryListView);

			// if there exists list_1, offset list_2 from list_1
			if (secondHighestId >= 0) {
				((RelativeLayout.LayoutParams) libraryListView.getLayoutParams())
						.addRule(RelativeLayout.BELOW, viewIdAt(secondHighestId));

				// Advances both counters so that the next list is placed after this list, or after
				// its button when one is added below.
				secondHighestId += 1;
				highestId += 1;
			}
			// list_1 is new
			else if (highestId == 0) {
				((RelativeLayout.LayoutParams) libraryListView.getLayoutParams())
						.addRule(RelativeLayout.BELOW, com.lanvedex.androidapp.app.R.id.book_club_modal_view_id);

				secondHighestId = 0;
				highestId += 1;
			}

			if (showRejoin){

				addButtonBelow(viewIdAt(highestId), viewIdAt(secondHighestId), initWithZeroOpacity);

				highestId += 1;
				secondHighestId += 1;
			}
		}
	}


	// The listener form: the title and sub below are replaced in any case.
	@Override
	public void listIsEmpty() {
		listIsEmpty("", "");
	}

	/**
	 * The title and sub arguments are always overwritten by string resources; free-trial accounts
	 * (logged in, stub account, alternative signups enabled) get the free-account text, and the
	 * fourth flag is false for them.
	 */
	public void listIsEmpty(String title, String sub) {
		// if the fragment is no longer added to the activity; do not process
		if (!isAdded())
			return;

		try {
			// Old content is cleared so that repeated calls do not stack empty-state views.
			empty_view_holder.removeAllViews();

			boolean freeTrialAccount = AudiobooksApp.getInstance().isLoggedIn() && AccountHelper.getInstance().isStubAccount() && FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS();

			if(freeTrialAccount) {
				title = getResources().getString(com.lanvedex.androidapp.app.R.string.you_have_a_free_account);
				sub = getResources().getString(com.lanvedex.androidapp.app.R.string.free_account_sample_text);
			}else{
				title = getResources().getString(com.lanvedex.androidapp.app.R.string.empty_library_message);
				sub = getResources().getString(com.lanvedex.androidapp.app.R.string.start_browsing_for_first_listen);
			}

			LibraryEmptyStateLayout emptyView = new LibraryEmptyStateLayout(requireContext(),
					title,
					sub,
					!freeTrialAccount,
					LibraryEmptyStateLayout.Type.LIBRARY);

			emptyView.setLayoutListener(new LibraryEmptyStateLayout.Listener() {
				@Override
				public void onBrowseClicked() {
					try {
						if (getActivity() != null){
							((FragmentNavigator) getActivity()).openTab( NavigationBottomTab.Browse, NavigationTab.Genres);
						}
					} catch (ClassCastException e){
						Logger.e(e);
					}
				}

				@Override
				public void onBrowseVIPClicked() {
					try {
						if (getActivity() != null){
							((FragmentNavigator) getActivity()).openTab( NavigationBottomTab.Perks, NavigationTab.VIPRewards);
						}
					} catch (ClassCastException e){
						Logger.e(e);
					}
				}
			});

			empty_view_holder.addView(emptyView);


			// hide the spinner
			hideSpinner(mView);
		} catch (Exception e){
			// Any failure, including a missing context, is only logged, and the spinner is then
			// left as it was.
			Logger.e(e);
		}
	}

	/**
	 * Only the my-books list's adapter is notified; the unlimited and expired lists are not.
	 */
	public void networkStatusUpdate() {
		if (libraryListView != null)
			libraryListView.getAdapter().notifyDataSetChanged();
	}

	public void resetModalInLibrary(final boolean firstLaunch){

		new Handler().postDelayed(() -> {

            // Returns early when no book club modal has been built.
            if (librariesBookClubModal == null)
                return;

            int tileHeight = LayoutHelper.getTileHeight(9);
            int oneLineHeight = LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace);
            int genMargin = LayoutHelper.getPixels(R.dimen.general_margin);
            int modalHeight = librariesBookClubModal.calculateHeight();

            int justifyLibraryTitleVNoModal =
                    ( mView.getHeight()
                            - tileHeight
                            - modalHeight
                            - genMargin * 4
                            - oneLineHeight ) / 2;

            int snapModalToBottom = mView.getHeight() - modalHeight - LayoutHelper.getPixels(R.dimen.general_margin);

            if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub())
                justifyLibraryTitleVNoModal = 0;


        }, 1);
	}

	/**
	 * Returns the same constant for every instance of this fragment.
	 */
	@Override
	public String getScreenName(){
		return "My Library - My Library";
	}
}
