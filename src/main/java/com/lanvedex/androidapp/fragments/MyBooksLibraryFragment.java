/*
 * Shows the signed-in user's My Books screen: it loads the libraries through LibraryManager, then
 * builds LibraryListView rows, an unlimited-club modal, and an expired-club modal with lists and
 * Rejoin buttons inside main_container. init starts the asynchronous load, and its success
 * callback posts showLibraries, which picks a layout from the feature flags and the club state.
 * Two lists hold the expired-library views and their buttons so that the modal's expand, collapse
 * and hide actions can animate them together. They are cleared in onDestroyView. Book actions from
 * every list are forwarded to the hosting activity, which must implement MyBooksFragmentListener.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.callbacks.FragmentDataLoadedInterface;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.androidapp.views.LibrariesBookClubModal;
import com.lanvedex.androidapp.views.LibraryListView;
import com.lanvedex.androidapp.views.MyBooksEmptyStateLayout;
import com.lanvedex.androidapp.views.UnlimitedModal;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.LibraryManager;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.LibraryFragmentListener;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Library;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FontsOverride;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class MyBooksLibraryFragment extends AudiobooksFragment implements MyBooksFragmentListener, ListIsEmptyListener {

    RelativeLayout main_container;
    private RelativeLayout modal_container;
	private RelativeLayout grand_container;
	private ImageView rotaionalSpinner;
	private AnimatorSet spinnerRotationSet;
    private FontTextView txtError;
	private RelativeLayout empty_view_holder;
	private ScrollView scroll_view;
	private View mView = null;
	/**
	 * Chosen again in init: DONT_USE_CACHE when the app reports that a library refresh is needed,
	 * otherwise SOFT_CACHE.
	 */
	APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
	/**
	 * Refreshed from the "hide_expired_clubs" preference on each resume. showLibraries and
	 * show_Generic_Tiles_OneUnlimitedActive read it before adding the expired-club modal.
	 */
	private boolean showExpiredBookClubs = true;
	FragmentDataLoadedInterface dataLoadedListener;

    MyBooksFragmentListener myBooksFragmentListener;

	/**
	 * Ids for the expired library lists and their Rejoin buttons, used in order by
	 * addExpiredLibrariesView, which can grow this array.
	 */
	private int[] views_ids = { R.id.view_1,  R.id.view_2,  R.id.view_3, R.id.view_4, R.id.view_5, R.id.view_6,  R.id.view_7,  R.id.view_8, R.id.view_9, R.id.view_10, R.id.view_11, R.id.view_12,
			R.id.view_13, R.id.view_14, R.id.view_15, R.id.view_16, R.id.view_17, R.id.view_18, R.id.view_19, R.id.view_20
	};


	ArrayList<ViewGroup> bookClubs = new ArrayList<ViewGroup>();
    LibraryListView myBooksListView = null;
	LibraryListView unlimitedLibraryList = null;
	UnlimitedModal unlimitedModal = null;
    LibrariesBookClubModal librariesBookClubModal;
	/**
	 * The three runnables are set by show_Generic_Tiles_None_Active and posted by the book club
	 * modal's listeners. They stay null until that method runs, so the listeners skip these extra
	 * steps.
	 */
	Runnable onBookClubCollapseExtraSteps = null;
	Runnable onExpiredBookClubCollapseExtraSteps = null;
	Runnable onBookClubExpandSteps = null;

	boolean playerPannelRefresh = false;
	ArrayList<LibraryListView> libraryListViewsArrayList = new ArrayList<LibraryListView>();
	ArrayList<FontTextView> buttonsArrayList = new ArrayList<FontTextView>();

	public MyBooksLibraryFragment() {
	}

	/**
	 * With a null subInfo the bundle is set but holds no "subInfo" entry.
	 */
	public static MyBooksLibraryFragment newInstance(JSONObject subInfo) {
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: newInstance");
		MyBooksLibraryFragment fragment = new MyBooksLibraryFragment();
		Bundle args = new Bundle();
		if (subInfo!=null) {
			args.putString("subInfo", subInfo.toString());
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The activity becomes myBooksFragmentListener. Every list built here also casts that same
	 * object to LibraryFragmentListener when its listener is set.
	 */
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onAttach");
        try {
            myBooksFragmentListener = (MyBooksFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MyBooksFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onResume");
		showExpiredBookClubs = !PreferencesManager.getInstance().getBooleanPreference("hide_expired_clubs");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onStop");
    }

    /**
     * The views in these lists belong to the view hierarchy being destroyed. Clearing them keeps a
     * later view from expanding or fading stale views and from adding new ones beside them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onDestroyView");
        libraryListViewsArrayList.clear();
        buttonsArrayList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onDetach");
    }

	/**
	 * init runs synchronously here, so the spinner is shown and the library load starts before the
	 * view is returned.
	 */
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: onCreateView");
        mView = inflator.inflate(com.lanvedex.androidapp.app.R.layout.my_books_library_tab_fragment, container,false);
		init(mView);
		return mView;
	}
	

	/**
	 * Loads a fresh rotation animator on each call and keeps it in spinnerRotationSet so
	 * hideSpinner can end it. A null spinner, as when the layout lacks it, makes this a no-op.
	 */
	void showSpinner(){
		L.iT("TJSPINNER", "starting animation!");
        if (rotaionalSpinner == null) {
            return;
        }
		rotaionalSpinner.animate().alpha(1);
		rotaionalSpinner.setVisibility(View.VISIBLE);
		rotaionalSpinner.setImageResource(R.drawable.rotational_spinner_orange);
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(rotaionalSpinner);
		spinnerRotationSet.start();
	}

	/**
	 * Fades the spinner out and, when the fade ends or is cancelled, sets it to GONE and stops the
	 * rotation. It returns early when the fragment has no view, because the spinner lookup needs
	 * one.
	 */
	public void hideSpinner(){
		if (getView()==null){ 
			return;
		}
		L.iT("TJSPINNER", "fading it out!");
		if (rotaionalSpinner==null){
			rotaionalSpinner=(ImageView)getView().findViewById(R.id.rotational_spinner);
		}
        if (rotaionalSpinner != null) {
            rotaionalSpinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    rotaionalSpinner.setVisibility(View.GONE);
                    if (spinnerRotationSet != null) spinnerRotationSet.end();

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    rotaionalSpinner.setVisibility(View.GONE);
                    if (spinnerRotationSet != null) spinnerRotationSet.end();

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
	}

	/**
	 * mView is assigned in onCreateView before this call, so looking up empty_view_holder through
	 * mView finds it in the same hierarchy as v.
	 */
	void init(final View v) {
        L.iT("TJMYBOOKS", "MyBooksLibraryFragment: init");
        main_container = (RelativeLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.main_container);
		modal_container = (RelativeLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.modal_container);
		grand_container = (RelativeLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.grand_container);
		scroll_view = (ScrollView) v.findViewById(R.id.scroll_view);
		rotaionalSpinner=(ImageView)v.findViewById(R.id.rotational_spinner);
        txtError = (FontTextView) v.findViewById(R.id.txt_error);
        txtError.setVisibility(View.GONE);
		empty_view_holder = (RelativeLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.empty_view_holder);
		// The spinner stays visible until showLibraries, listIsEmpty, or the failure branch below
		// hides it.
		showSpinner();

		if (AudiobooksApp.getInstance().isLibraryRefreshNeeded()) {
			cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
		}
		else {
			cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
		}

		L.iT("TJFRESH", "cacheBehaviour = " + cacheBehaviour);
		L.iT("TJFRESH", "isLibraryRefreshNeeded = " + AudiobooksApp.getInstance().isLibraryRefreshNeeded());

		// The result arrives in onComplete. Success and failure take separate paths, and the
		// failure path chooses between the active-club layout, the empty state and the error text.
		LibraryManager.getInstance().getLibraries(new LibraryManager.LibraryLoadedInterface() {
			@Override
			public void onComplete(boolean success) {
				if (success) {
					// showLibraries runs from a posted runnable after refreshedLibrary is called,
					// not inside the callback itself.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AudiobooksApp.getInstance().refreshedLibrary();
							showLibraries();
						}
					}, 1);

				}

				if (!success) {
					// Even when loading fails, a member of an active club still gets the club
					// layout built from whatever LibraryManager and UnlimitedProductsHelper hold.
					if (FeatureCheck.unlimitedEnabledByServer() && UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()){
						hideSpinner();
						show_Generic_Tiles_OneUnlimitedActive();
					}
					else {
						// Online, a failed load is treated as an empty library. Offline, the error
						// text is shown only if a refresh was needed; otherwise nothing changes
						// here and the spinner keeps running.
						if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
							listIsEmpty();
						} else {
							if (AudiobooksApp.getInstance().isLibraryRefreshNeeded()) {
								txtError.setVisibility(View.VISIBLE);
								hideSpinner();
							}
						}
					}
				}
			}
		}, cacheBehaviour);
	}

    /**
     * The callback can arrive after the fragment has left its activity. The two guards stop views
     * from being added, or resources used, in that state.
     */
    void showLibraries() {

		L.iT("TJMYBOOKS", "showLibraries");

        if (isDetached()) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        if (LibraryManager.getInstance().getMyBooksLibrary() != null) {

            // The list shows a total only when the library holds more books than one result page,
            // AppContants.RESULTS_PER_LIST. For example, a page size of 20 and 35 books set
            // bShowTotal to true.
            boolean bShowTotal = LibraryManager.getInstance().getMyBooksLibrary().getTotalBooks() > AppContants.RESULTS_PER_LIST;
            myBooksListView = new LibraryListView(ContextHolder.getApplication(), LibraryManager.getInstance().getMyBooks(), LibraryManager.getInstance().getMyBooksLibrary().getLibraryName(), bShowTotal);
            myBooksListView.setListener((LibraryFragmentListener) myBooksFragmentListener);
            myBooksListView.setEmptyListListener(this);
            myBooksListView.noPadding();
        }

		L.iT("TJCLUB0", "areAllLibrariesEmpty = " + LibraryManager.getInstance().areAllLibrariesEmpty());
		L.iT("TJCLUB0", "unlimitedEnabledByServer = " + FeatureCheck.unlimitedEnabledByServer());
		L.iT("TJCLUB0", "showUnlimitedModal = " + FeatureCheck.showUnlimitedModal());
		L.iT("TJCLUB0", "isCurrentlyInAClub = " + UnlimitedProductsHelper.getInstance().isCurrentlyInAClub());
		L.iT("TJCLUB0", "hasExpiredClubs = " + UnlimitedProductsHelper.getInstance().hasExpiredClubs());

		// Every layout branch below starts with the spinner fading out.
		hideSpinner();

		if (FeatureCheck.unlimitedEnabledByServer()) {

			// The entry-point modal is shown only when the server allows it, the user is in no
			// club, and no club has expired. Any other combination, with unlimited enabled, goes
			// to the branches below.
			if (FeatureCheck.showUnlimitedModal() && !UnlimitedProductsHelper.getInstance().isCurrentlyInAClub() && !UnlimitedProductsHelper.getInstance().hasExpiredClubs()) {
				/** show the unlimited ENTRY POINT modal. This will move the library (if there is one)
				 * and then show the modal */
				show_GenericTiles_UnlimitedEntryPointModal(true);
			}
			else {

				if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) { // I'M ALREADY IN A CLUB
					show_Generic_Tiles_OneUnlimitedActive();
				}
				else {
					// Without an active club the plain My Books list is shown. If there is no
					// list, the empty state appears only when there are no expired clubs either,
					// since the expired-club modal fills the screen otherwise. Either way
					// main_container is then centered vertically; -1 is RelativeLayout.TRUE.
					if (myBooksListView!=null) {
						main_container.addView(myBooksListView);
						myBooksListView.enableSnap();
					}

                    else {							// NO MY BOOKS LIBRARY
                    	if (!UnlimitedProductsHelper.getInstance().hasExpiredClubs()) {	// IN FACT THERE'S NO EXPIRED CLUBS EITHER
							listIsEmpty();
						}
                    }
					((RelativeLayout.LayoutParams)main_container.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);

					// The expired-club modal and its lists appear only when the user has not
					// chosen to hide expired clubs.
					if (showExpiredBookClubs && UnlimitedProductsHelper.getInstance().hasExpiredClubs()) {
						show_Generic_Tiles_None_Active();		// SHOW EVERYTHING IN BOOK MODALS
					}
				}

			}
		}
		else {
			// This path shows the My Books list when the library exists, and the empty state
			// otherwise.
			if (myBooksListView != null) {
				main_container.addView(myBooksListView);
				myBooksListView.enableSnap();
			}
			else {
				listIsEmpty();
			}
				((RelativeLayout.LayoutParams)main_container.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
		}

    }

	/** show the unlimited ENTRY POINT modal. This will move the library (if there is one)
	 * and then show the modal */
	void show_GenericTiles_UnlimitedEntryPointModal(boolean addMyBooksList) {

		L.iT("TJUNLIMITED", "show_GenericTiles_UnlimitedEntryPointModal");

		// Callers pass false when they have already added myBooksListView to main_container.
		// Adding the same view a second time would fail because it already has a parent.
		if (addMyBooksList && LibraryManager.getInstance().getMyBooksLibrary()!=null) {
			main_container.addView(myBooksListView);
			myBooksListView.setAlpha(0);
			myBooksListView.animate().alpha(1);
		}
		// Data is requested whenever the list exists, even when this call did not add it.
		if (myBooksListView!=null) {
			myBooksListView.getAndShowData();
		}

		unlimitedModal = new UnlimitedModal(ContextHolder.getApplication());
		unlimitedModal.setId(com.lanvedex.androidapp.app.R.id.unlimited_modal_view_id);
		unlimitedModal.forceWideMode();
		unlimitedModal.setSizeOfItem();
		// A club member sees the active product's name. Anyone else sees the learn-more mode.
		if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {
			unlimitedModal.setPartOfUnlimitedMode(UnlimitedProductsHelper.getInstance().getActiveProductInfo().getProductName());
		} else {
			unlimitedModal.setLearnMoreMode();
		}

		/** INSIDE THE MODAL -- DISMISS BUTTON PRESSED */
		unlimitedModal.setDismissButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The modal's BELOW rule is dropped and replaced by a top margin of its current
				// top minus one general margin, so it fades out close to where it stood. For
				// example, a top of 800 and a margin of 16 give 784.
				int addedHeight = LayoutHelper.getPixels(R.dimen.general_margin);
				int verticalFillerHeight = modal_container.getTop() - addedHeight;
				int lastHeight = main_container.getTop();
				int heightGrand = grand_container.getMeasuredHeight();
				grand_container.setGravity(Gravity.NO_GRAVITY);
				((RelativeLayout.LayoutParams)main_container.getLayoutParams()).setMargins(0, 0, 0, 0);
				((RelativeLayout.LayoutParams)modal_container.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
				((RelativeLayout.LayoutParams)modal_container.getLayoutParams()).setMargins(0, verticalFillerHeight, 0, 0);
				AnimationHelper.setVisibility(modal_container, View.GONE);

				// main_container slides down by half the space left above the bottom panel after a
				// genre title, a three-row tile and two margins. For example, 1200 - 40 - 300 - 32
				// = 828 gives a move of 414.
				int titleHeight = LayoutHelper.getTileHeight(3);
				int genreTitleHeight = LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace);
				int margin = LayoutHelper.getPixels(R.dimen.general_margin);
				int topSpace = MyBooksMainFragment.bottomPanelTopY;
				int space = topSpace - genreTitleHeight - titleHeight - (margin * 2);
				int moveTop = space / 2;
				main_container.animate().translationY(moveTop).setDuration(300).start();

			}
		});


		// For a club member the modal sits inside main_container below the My Books list.
		// Otherwise it goes in the separate modal_container.
		if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {
			main_container.addView(unlimitedModal);
			((RelativeLayout.LayoutParams)unlimitedModal.getLayoutParams()).addRule(RelativeLayout.BELOW, com.lanvedex.androidapp.app.R.id.my_books_list_view_id);
		}
		else {
			modal_container.addView(unlimitedModal);
		}

		unlimitedModal.setAlpha(0);
		unlimitedModal.animate().alpha(1);

	}

	void show_Generic_Tiles_None_Active() {

		L.iT("TJUNLIMITED", "show_Generic_Tiles_None_Active");
		L.iT("TJUNLIMITED", "bottomPanelTopY = " + MyBooksMainFragment.bottomPanelTopY);
		L.iT("TJUNLIMITED", "getTileHeight = " + LayoutHelper.getTileHeight(9));
		// This creates librariesBookClubModal, which the lines below need, so it must run first.
		addExpiredBookClubContainerModal(com.lanvedex.androidapp.app.R.id.my_books_list_view_id);


		int titleHeight = LayoutHelper.getTileHeight(9);
		int genreTitleHeight = LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace);
		int margin = LayoutHelper.getPixels(R.dimen.general_margin);
		int clubsModalHeight = librariesBookClubModal.calculateHeight();
		int topSpace = MyBooksMainFragment.bottomPanelTopY;
		int space = topSpace - genreTitleHeight - titleHeight - clubsModalHeight - (margin * 4);
		final int spaceOnLeftForTitle = space / 2;
		// This places the modal's top one general margin above the bottom panel. For example, 1200
		// - 200 - 16 = 984.
		int topMargin = MyBooksMainFragment.bottomPanelTopY - clubsModalHeight - (LayoutHelper.getPixels(R.dimen.general_margin));

		// Giving the list this id makes the modal's BELOW rule anchor to it. Without a list, the
		// container stops centering, the modal starts expanded, and its top margin becomes 0.
		if (myBooksListView != null) {
			myBooksListView.setId(com.lanvedex.androidapp.app.R.id.my_books_list_view_id);
		}
		else {
			((RelativeLayout.LayoutParams)main_container.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
			librariesBookClubModal.expandedMode();
			topMargin = 0;
		}

		/** EXTRA STEPS RUN AFTER THE BOOK CLUB MODAL IS EXPANDED */
		onBookClubExpandSteps = new Runnable() {
			@Override
			public void run() {
				L.iT("TJANIBUG", "onBookClubExpandSteps");
				if (myBooksListView!=null) {
				}
				// On expand the modal moves up to sit under one title and one tile row, plus two
				// and a half margins. For example, 40 + 150 + (32 + 8) = 230.
				int heightOfTitle = LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace) + LayoutHelper.getTileHeight(1);
				int single_self_top_height_margin = margin * 2 + margin / 2;
				heightOfTitle += single_self_top_height_margin;

				AnimationHelper.animateTopMarginTo(librariesBookClubModal, heightOfTitle, 300);
			}
		};

		// A copy fixed at this point lets the collapse runnable return the modal to the top margin
		// chosen above, even if a later step changes topMargin.
		final int finalTopMargin = topMargin;
		onBookClubCollapseExtraSteps = new Runnable() {
			@Override
			public void run() {
				L.iT("TJANIBUG", "onBookClubCollapseExtraSteps");
				if (myBooksListView!=null) {
				}
				AnimationHelper.animateTopMarginTo(librariesBookClubModal, finalTopMargin, 300);
			}
		};

		onExpiredBookClubCollapseExtraSteps = new Runnable() {
			@Override
			public void run() {
				L.iT("TJANIBUG", "onBookClubCollapseExtraSteps");
				if (myBooksListView != null) {
				}
			}
		};

		// The explicit top margin positions the modal, so its BELOW rule is cleared (anchor 0).
		LayoutHelper.setMarginsForView(librariesBookClubModal, 0, topMargin, 0, 0);
		((RelativeLayout.LayoutParams)librariesBookClubModal.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
		librariesBookClubModal.setAllExpiredMode();

		// Without a My Books list, the expired lists start visible with their Rejoin buttons.
		// Otherwise they stay GONE until the modal is expanded.
		if (myBooksListView==null) {
			addExpiredLibrariesView(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id, true, true);
		}
		else {
			addExpiredLibrariesView(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id, true, false);
		}

	}

	void show_Generic_Tiles_OneUnlimitedActive() {

		L.iT("TJUNLIMITED", "show_Generic_Tiles_OneUnlimitedActive");
		// The list is given its id before it is added, so the rules below can anchor to it.
		if (LibraryManager.getInstance().getMyBooksLibrary()!=null) {
			if (myBooksListView != null) {
				myBooksListView.setAlpha(0);
				myBooksListView.animate().alpha(1);
				myBooksListView.setId(com.lanvedex.androidapp.app.R.id.my_books_list_view_id);
				main_container.addView(myBooksListView);
			}
		}

		int titleHeight = LayoutHelper.getTileHeight(9);
		int genreTitleHeight = LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace);
		int margin = LayoutHelper.getPixels(R.dimen.general_margin);
		// A modal left from an earlier build may still be referenced here. Before any modal exists
		// its height counts as 0.
		int clubsModalHeight = librariesBookClubModal != null ? librariesBookClubModal.calculateHeight() : 0;
		int topSpace = MyBooksMainFragment.bottomPanelTopY;
		int space = topSpace - genreTitleHeight - titleHeight - clubsModalHeight - (margin * 4);
		int spaceOnLeftForTitle = space / 2;
		int topMargin = MyBooksMainFragment.bottomPanelTopY;
		int single_self_top_height_margin = LayoutHelper.getPixels(R.dimen.general_margin);


		// An active unlimited library gets its own list, placed below the My Books list when there
		// is one.
		if (LibraryManager.getInstance().hasActiveLibrary()) {

			unlimitedLibraryList = new LibraryListView(getActivity(), LibraryManager.getInstance().getActiveUnlimitedLibrary().getBooksArray(),
					LibraryManager.getInstance().getActiveUnlimitedLibrary().getLibraryName(), false);
			unlimitedLibraryList.setListener((LibraryFragmentListener) myBooksFragmentListener);
			unlimitedLibraryList.setEmptyListListener(this);
			unlimitedLibraryList.noPadding();
			unlimitedLibraryList.setAlpha(0);

			unlimitedLibraryList.animate().alpha(1);
			unlimitedLibraryList.setId(com.lanvedex.androidapp.app.R.id.unlimited_active_list_view_id);
			main_container.addView(unlimitedLibraryList);
			if (LibraryManager.getInstance().getMyBooksLibrary()!=null) {
				((RelativeLayout.LayoutParams) unlimitedLibraryList.getLayoutParams()).addRule(RelativeLayout.BELOW, com.lanvedex.androidapp.app.R.id.my_books_list_view_id);
			}
		}
		
		// Without an active library the entry-point modal shows instead, and it does not add the
		// My Books list again.
		if (!LibraryManager.getInstance().hasActiveLibrary()) {
			show_GenericTiles_UnlimitedEntryPointModal(false);
		}

		L.iT("EXPIREDTEST", "hasExpiredClubs: " + UnlimitedProductsHelper.getInstance().hasExpiredClubs());
		if (showExpiredBookClubs && UnlimitedProductsHelper.getInstance().hasExpiredClubs()) {

			// The expired-club modal is chained below whichever view was just added: the
			// entry-point modal or the active unlimited list.
			if (!LibraryManager.getInstance().hasActiveLibrary()){	// IN CASE OF AN ENTRY POINT MODAL
				addExpiredBookClubContainerModal(com.lanvedex.androidapp.app.R.id.unlimited_modal_view_id);		// UNLIMITED MODAL IS THERE ALREADY
			}
			else {
				addExpiredBookClubContainerModal(com.lanvedex.androidapp.app.R.id.unlimited_active_list_view_id);
			}

			librariesBookClubModal.setId(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id);
			// The modal's days figure comes from daysLeftToExpire.
			librariesBookClubModal.setJoinInDaysMode(UnlimitedProductsHelper.getInstance().daysLeftToExpire());
			addExpiredLibrariesView(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id, false, false);
		}


		// The container is centered only when it holds neither the My Books list nor a book club
		// modal. The single-argument addRule sets the rule to TRUE, and anchor 0 removes it.
		if (myBooksListView==null && librariesBookClubModal==null) {
			((RelativeLayout.LayoutParams)main_container.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		}
		else {
			((RelativeLayout.LayoutParams)main_container.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
		}
	}

	void addExpiredBookClubContainerModal(int topState) {
		// Each call replaces librariesBookClubModal with a new modal. The runnables and
		// resetModalInLibrary always act on the latest one.
		librariesBookClubModal = new LibrariesBookClubModal(ContextHolder.getApplication());
		librariesBookClubModal.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The clicked button's tag picks the action: 2 expands the modal, 1 collapses it.
				if (v.getTag().equals(2)) {
					L.iT("TJANIBUG", "EXPANDED");
					librariesBookClubModal.showContent();

					// The page skips the auto-scroll only when the account has no unlimited books,
					// the animation flag is on, and the user has expired clubs while being in
					// none.
					if (FeatureCheck.hasUnlmitedBooks()) {
						expandExpiredLibraries(true);
					}
					else {
						if (FeatureCheck.showCrazyAnimations()) {
							L.iT("TJANIBUG", "here");
							if (UnlimitedProductsHelper.getInstance().hasExpiredClubs() && !UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {
								expandExpiredLibraries(false);
							} else {
								expandExpiredLibraries(true);
							}
						} else {
							expandExpiredLibraries(true);
						}
					}

					// The extra steps are posted, not run at once, so they start after the expand
					// calls above have begun.
					if (FeatureCheck.showCrazyAnimations()) {
						if (onBookClubExpandSteps!=null) {
							new Handler().post(onBookClubExpandSteps);
						}
					}
				}

				if (v.getTag().equals(1)) {
					L.iT("TJANIBUG", "COLLAPSED");

					librariesBookClubModal.hideContent(true);
					collapseExpiredLibraries(true);

					if (FeatureCheck.showCrazyAnimations()) {
						if (onBookClubCollapseExtraSteps!=null) {
							new Handler().post(onBookClubCollapseExtraSteps);
						}
					}
				}
			}
		});

		// Hiding fades the modal and every expired list and button, and scrolls back to the top.
		// The optional extra step runs 100 ms later.
		librariesBookClubModal.setHideExpiredBookClubsListener(new LibrariesBookClubModal.HideExpiredBookClubsListener() {
			@Override
			public void onHideExpiredBookClubs() {
				AnimationHelper.animateFadeOut(librariesBookClubModal, 300);
				hideExpiredLibraries(true);
				if (FeatureCheck.showCrazyAnimations()) {
					if (onExpiredBookClubCollapseExtraSteps != null) {
						new Handler().postDelayed(onExpiredBookClubCollapseExtraSteps, 100);
					}
				}
			}
		});

		librariesBookClubModal.setId(com.lanvedex.androidapp.app.R.id.book_club_modal_view_id);
		// The modal starts collapsed, without animation, and is then placed below the view whose
		// id the caller passed.
		librariesBookClubModal.hideContent(false);
		main_container.addView(librariesBookClubModal);
		((RelativeLayout.LayoutParams)librariesBookClubModal.getLayoutParams()).addRule(RelativeLayout.BELOW, topState);

	}

	/**
	 * Shows and flies in every expired list and Rejoin button. It does nothing when no expired
	 * list has been built, even if buttons were.
	 */
	private void expandExpiredLibraries(boolean autoScroll){

		L.iT("TJANIBUG", "expandExpiredLibraries: autoScroll = " + autoScroll);

		if (libraryListViewsArrayList.size()>0) {
			for (LibraryListView v : libraryListViewsArrayList) {
				v.setVisibility(View.VISIBLE);
				AnimationHelper.flyInFromAbove(v, 300);
			}
			for (FontTextView b : buttonsArrayList) {
				b.setVisibility(View.VISIBLE);
				AnimationHelper.flyInFromAbove(b, 300);
			}
			if (autoScroll) {
				// The scroll is posted so it reads the modal's top on a later turn of the message
				// loop, after the views made visible above have had a chance to be laid out.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ObjectAnimator go2 = ObjectAnimator.ofInt(scroll_view, "scrollY", librariesBookClubModal.getTop()).setDuration(300);
						go2.start();
					}
				}, 1);
			}
		}
	}

	/**
	 * The reverse of expand: each list and button flies up, and the page scrolls from its current
	 * position back to 0. It has no effect when no expired lists exist.
	 */
	private void collapseExpiredLibraries(boolean autoScroll){
		if (libraryListViewsArrayList.size() >0) {
			for (LibraryListView v : libraryListViewsArrayList) {
				AnimationHelper.flyAwayToTopHalf(v, 300);
			}
			for (FontTextView b : buttonsArrayList) {
				AnimationHelper.flyAwayToTopHalf(b, 300);
			}
			if (autoScroll) {
				ObjectAnimator go2 = ObjectAnimator.ofInt(scroll_view, "scrollY", scroll_view.getScrollY(), 0).setDuration(300);
				go2.start();
			}
		}
	}

	/**
	 * Like collapse, but the views fade out instead of flying away.
	 */
	private void hideExpiredLibraries(boolean autoScroll){

		if (libraryListViewsArrayList.size() >0) {
			for (LibraryListView v : libraryListViewsArrayList) {
				AnimationHelper.animateFadeOut(v, 300);
			}
			for (FontTextView b : buttonsArrayList) {
				AnimationHelper.animateFadeOut(b, 300);
			}
			if (autoScroll) {
				ObjectAnimator go2 = ObjectAnimator.ofInt(scroll_view, "scrollY", scroll_view.getScrollY(), 0).setDuration(300);
				go2.start();
			}
		}

	}

	/**
	 * The button is tracked in buttonsArrayList, so the modal's expand, collapse and hide actions
	 * move it with the lists. It sits centered below below_id, with one general margin beneath it.
	 */
	void addButtonBelow(int button_id, int below_id, boolean visible) {
		FontTextView b = new FontTextView(ContextHolder.getApplication());
		b.setBackgroundResource(com.lanvedex.androidapp.R.drawable.round_button_dark_blue_solid);
		b.setId(button_id);
		b.setTextColor(LayoutHelper.getColor(R.color.ABCWhite));
		b.setPadding(LayoutHelper.getPixels(R.dimen.general_margin_double), LayoutHelper.getPixels(R.dimen.general_padding), LayoutHelper.getPixels(R.dimen.general_margin_double), LayoutHelper.getPixels(R.dimen.general_padding));
		if (visible)
			b.setVisibility(View.VISIBLE);
		else
			b.setVisibility(View.GONE);

		main_container.addView(b);
		b.setText("Rejoin");
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping Rejoin hands control to the parent activity's book club selection.
				ParentActivity.getInstance().unlimitedBookClubSelected();
			}
		});
		((RelativeLayout.LayoutParams) b.getLayoutParams()).addRule(RelativeLayout.BELOW, below_id);
		((RelativeLayout.LayoutParams) b.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		LayoutHelper.setMarginsForView(b, 0, 0, 0, LayoutHelper.getPixels(R.dimen.general_margin));
		buttonsArrayList.add(b);

	}


	/**
	 * Builds one list per expired library, each stacked below the previous view, starting below
	 * the book club modal. Each list takes the next entry of views_ids, and each Rejoin button
	 * takes one more. Example: three libraries with buttons use ids 0 to 5, chained list0,
	 * button1, list2, button3, list4, button5. The table has 20 entries; past them the table is
	 * extended with generated ids, so every expired library is shown.
	 */
	void addExpiredLibrariesView(int bottomTest, boolean addButtons, boolean visible) {

		// a is the next free index in views_ids, and bot is the index of the view placed last, or
		// -1 before the first.
		int a = 0;
		int bot = -1;
		for (Library library : LibraryManager.getInstance().getExpiredUnlimitedLibraries()) {
			// Checking a + 1 ensures both the list's id and the button's id exist before they are
			// used. It extends the array by two generated ids at a time.
			if (a + 1 >= views_ids.length) {
				views_ids = Arrays.copyOf(views_ids, views_ids.length + 2);
				views_ids[views_ids.length - 2] = View.generateViewId();
				views_ids[views_ids.length - 1] = View.generateViewId();
			}
			LibraryListView expiredLibraryListView = new LibraryListView(getActivity(), library.getBooksArray(), library.getLibraryName(), false);
			expiredLibraryListView.setListener((LibraryFragmentListener) myBooksFragmentListener);
			expiredLibraryListView.setEmptyListListener(this);
			expiredLibraryListView.noPadding();
			expiredLibraryListView.setAlpha(0);
			// The id must be set before the next view's BELOW rule can point at it.
			expiredLibraryListView.setId(views_ids[a]);
			expiredLibraryListView.setAlpha(0.5f);
			if (visible)
				expiredLibraryListView.setVisibility(View.VISIBLE);
			else
				expiredLibraryListView.setVisibility(View.GONE);

			libraryListViewsArrayList.add(expiredLibraryListView);
			main_container.addView(expiredLibraryListView);

			// ALL SUBSEQUENT VIEWS
			if (bot >= 0) {
				((RelativeLayout.LayoutParams) expiredLibraryListView.getLayoutParams()).addRule(RelativeLayout.BELOW, views_ids[bot]);
			}

			// FIRST VIEW GOES BELOW THE BOOK CLUB MODAL
			if (bot == -1) {
				if (LibraryManager.getInstance().getMyBooksLibrary()!=null) {
					((RelativeLayout.LayoutParams) expiredLibraryListView.getLayoutParams()).addRule(RelativeLayout.BELOW, com.lanvedex.androidapp.app.R.id.book_club_modal_view_id);
				}
				else {
					((RelativeLayout.LayoutParams) expiredLibraryListView.getLayoutParams()).addRule(RelativeLayout.BELOW, com.lanvedex.androidapp.app.R.id.book_club_modal_view_id);
				}
			}

			// The list becomes the anchor for whatever comes next. With buttons, the button then
			// takes the next index and becomes the anchor.
			bot = a;
			a++;

			if (addButtons) {
				addButtonBelow(views_ids[a], views_ids[bot], visible);
				bot = a;
				a++;
			}

		}
	}


	/**
	 * This and the next two overrides pass their arguments unchanged to the activity listener.
	 */
	@Override
	public void onDisplaySeeMore(String id, int requestType, String title, String tab_key, BrowseType browseType) {
		myBooksFragmentListener.onDisplaySeeMore(id, requestType, title, tab_key, browseType);
	}

	@Override
	public void onShowCarouselFragment(String id, String key, int requestType, APIRequests requestName, String subtitle,
									   int offset, int results, ArrayList<Book> books, int type, String tabKey, String extra, String extra2) {
		myBooksFragmentListener.onShowCarouselFragment(id, key, requestType, requestName, subtitle, offset, results, books, type, tabKey, extra, extra2);
	}

	@Override
	public void displayBookDetails(Book book) {
		myBooksFragmentListener.displayBookDetails(book);
	}

	void setDataLoadedListener(FragmentDataLoadedInterface dataLoadedListener) {
		this.dataLoadedListener = dataLoadedListener;
	}

	/**
	 * The title and message depend on whether this is a free stub
	 * account. Any exception is logged and not rethrown.
	 */
	@Override
	public void listIsEmpty() {

		// Called by init and showLibraries, and, through setEmptyListListener, by every list this
		// fragment creates.
		try {

			// Earlier empty-state views are removed first, so repeated calls show a single layout.
			empty_view_holder.removeAllViews();

			String emptyTitle;
			String emptyMessage;

			// The free-account text applies only when all three hold: logged in, a stub account,
			// and the alternative sign-up feature enabled. The sample text includes the current
			// podcast count.
			boolean free = (AudiobooksApp.getInstance().isLoggedIn() && AccountHelper.getInstance().isStubAccount() && FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS());

			if (free) {
				emptyTitle = getResources().getString(com.lanvedex.androidapp.app.R.string.you_have_a_free_account);
				emptyMessage = getResources().getString(com.lanvedex.androidapp.app.R.string.free_account_sample_text, BookHelper.getInstance().getPodcastsCount());

			}
			else { // NORMAL
				emptyTitle = "You don't have any books in your library!";
				emptyMessage = "It's time to start browsing for your perfect first listen.";
			}

			// The flag passed here is the inverse of free.
			MyBooksEmptyStateLayout myBooksEmptyStateLayout = new MyBooksEmptyStateLayout(ParentActivity.getInstance(), emptyTitle, emptyMessage, !free, MyBooksEmptyStateLayout.Type.LIBRARY);

			empty_view_holder.addView(myBooksEmptyStateLayout);

			hideSpinner();
		}
		catch (Exception e) {
			// A failure here, for example when the holder view is not yet found, is only logged,
			// and the spinner stays as it was.
			L.logStackTrace("TJEMPTY", e);
		}

	}

	/**
	 * The connection flag is not read. Notifying the adapter makes the My Books rows rebind,
	 * whichever way the network changed.
	 */
	public void networkStatusUpdate(boolean isConnected) {

		if (myBooksListView != null) {
			myBooksListView.getAdapter().notifyDataSetChanged();
		}
	}

	public void resetModalInLibrary(boolean b) {
		L.iT("TJRESET", "here");

		// The work is posted with a 1 ms delay and does nothing when no book club modal has been
		// created.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LibrariesBookClubModal mod = librariesBookClubModal;

				if (mod!=null) {
					int titleHeight = LayoutHelper.getTileHeight(9);
					int genreTitleHeight = LayoutHelper.getHeightForTextSize(R.dimen.general_text_size_16, FontsOverride.semiBoldTypeFace);
					int margin = LayoutHelper.getPixels(R.dimen.general_margin);
					int clubsModalHeight = librariesBookClubModal.calculateHeight();
					int topSpace = MyBooksMainFragment.bottomPanelTopY;
					int space = topSpace - genreTitleHeight - titleHeight - clubsModalHeight - (margin * 4);
					int spaceOnLeftForTitle = space / 2;
					// Same placement formula as in show_Generic_Tiles_None_Active: the bottom
					// panel's top minus the modal height minus one general margin.
					int topMargin = MyBooksMainFragment.bottomPanelTopY - clubsModalHeight - (LayoutHelper.getPixels(R.dimen.general_margin));

					if (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()) {
						spaceOnLeftForTitle = 0;
					}


					L.iT("TJRESET", "bookClubModalTopMargin = " + topMargin);
				}

			}
		}, 1);


	}
}
