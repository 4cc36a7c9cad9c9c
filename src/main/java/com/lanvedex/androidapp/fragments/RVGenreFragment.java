/*
 * Shows a list of genres in a RecyclerView. The list is either the top-level list or the child
 * genres of one genre id, for regular, unlimited or corporate browsing as chosen by the fragment
 * arguments. onCreate reads the genre id and browse type, and onCreateView inflates the layout,
 * wires the corporate search box and calls init. init sets the title, filter tabs and padding,
 * then usually calls displayGenreList. That method picks the list from the application object,
 * asks it to fetch genres when its cached list is empty, and binds an adapter whose click listener
 * sends taps either one genre level deeper or to a book list.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVGenreAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.RVGenrelistItemDecoration;
import com.lanvedex.androidapp.views.SelectsFilterView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.BookGroupFilter;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.views.SearchFilterView;

import java.util.ArrayList;

public class RVGenreFragment extends AudiobooksFragment {
    public static final String TAG = "GENRES_FRAGMENT";
    public static final String UNLIMITED_TAG = "UNLTD_GENRES_FRAGMENT";
    private static final String API_REQUEST_SEARCH_BROWSE_TAG = "search_episodes";

    /**
     * Rotation animator started by animateLoadingImage and ended only once the spinner's fade-out
     * in stopLoadingImageAnimation ends or is cancelled.
     */
    private AnimatorSet spinnerRotationSet;

    RecyclerView rv = null;
    /**
     * Genre whose children are listed; displayGenreList lists children only when this is above
     * zero, otherwise it shows a whole top-level list.
     */
    public int mGenreId = -1;
    View mView = null;
    /**
     * First visible row saved in onPause and scrolled back to in onResume; zero means nothing to
     * restore, which also covers a list left at its top row.
     */
    private int mPausedSelection = 0;

    private boolean isUnlimited = false;
    /**
     * Read once in onCreate and only for unlimited browsing; together with isUnlimited it decides
     * whether the unlimited banner is shown and later hidden.
     */
    private boolean hasActiveProduct = false;

    /**
     * Chooses the corporate genre lookup and list; flipped by the two filter tabs and passed to
     * every Genre.getGenreAtId call.
     */
    public boolean isCorporateGenre;

    private int spacingInPixels = 0;

    private LinearLayoutManager linearLayoutManager;

    private RVGenreAdapter mAdapter;

    AudiobooksApp app;

    ArrayList<Genre> genreList = null;

    private SelectsFilterView audiobooks_selects_filterView;

    private SearchFilterView searchFilterView;

    private RelativeLayout search_edittext_container;

    private ImageView searchButton;

    private EditText searchText;

    /**
     * Static, so shared by every instance; the first pause of any instance with a list clears it
     * for the rest of the process.
     */
    public static boolean isOpenFirstTime = true;

    private BookGroupFilter selectedFilter;

    private BrowseType browseType;

    /**
     * Set when init's corporate branch has already built the list through onSelectsFilter2Clicked,
     * so the end of init does not build it a second time.
     */
    private boolean dontCalldisplayGenreListAgain = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments come from newInstance; without them the defaults stay, so the fragment acts as
        // the regular top-level list with id -1.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mGenreId = bundle.getInt("genreId");
            browseType = (BrowseType) bundle.get("browseType");
            isUnlimited = browseType == BrowseType.UNLIMTED;
            if (isUnlimited) {
                hasActiveProduct = UnlimitedProductsHelper.getInstance().getActiveProduct() != null;
                setAutoHideSortMode(false);
            }
            // The options menu is enabled only for a corporate account in corporate browsing;
            // onCreateOptionsMenu then clears it.
            if(browseType == BrowseType.ENTERPRISE && AccountHelper.isCorporateAccount()){
                setHasOptionsMenu(true);
            }
        }
        this.menuType = AppContants.MenuType.BROWSE;
        // The instance is kept across configuration changes, so fields such as isCorporateGenre
        // and mPausedSelection survive a rotation while onCreateView runs again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A restored id overrides the one read from the arguments in onCreate.
        if (savedInstanceState != null) {
            mGenreId = savedInstanceState.getInt("genreId");
        }
        mView = inflater.inflate(R.layout.rv_genre_list_layout, container, false);
        // init must run after mView is set, because it finds every view through mView and getView.
        init();

        searchButton = (ImageView)mView.findViewById(R.id.search_button);

        searchText = (EditText)mView.findViewById(R.id.search_textview);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text goes to the parent activity's corporate search, then the soft
                // keyboard is closed.
                ParentActivity.getInstance().performSearchForCorporateAccount(searchText.getText().toString());
                InputMethodManager imm = (InputMethodManager) ContextHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ParentActivity.getInstance().performSearchForCorporateAccount(searchText.getText().toString());
                    InputMethodManager imm = (InputMethodManager) ContextHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        return mView;
    }

    private void init(){
        L.iT("TJGENREWORK", "init");
        L.iT("TJGENREWORK", "isUnlimited = " + isUnlimited);
        L.iT("TJGENREWORK", "isCorporateGenre = " + isCorporateGenre);
        app = (AudiobooksApp) getActivity().getApplication();

        // The banner is shown only for unlimited browsing with no active product and when the
        // feature check allows it.
        ParentActivity.getInstance().setUnlimitedBannerVisibility(!hasActiveProduct
                && isUnlimited && FeatureCheck.showUnlimitedBannerInBrowse());
        searchFilterView = (SearchFilterView)mView.findViewById(R.id.filter_layout);

        audiobooks_selects_filterView = (SelectsFilterView)mView.findViewById(R.id.audiobooks_selects_filterView);

        rv = (RecyclerView)mView.findViewById(com.lanvedex.network.R.id.list);
        spacingInPixels = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        rv.addItemDecoration(new RVGenrelistItemDecoration(spacingInPixels));


        L.iT("TJGENREWORK", "mGenreId = " + mGenreId);
        // When the id resolves to no genre, only a default title is set and init returns early, so
        // no filter listeners are attached and no adapter is bound.
        if(Genre.getGenreAtId(mGenreId, isUnlimited, isCorporateGenre) == null){
            if (isUnlimited) {
                setTitle(AudiobooksApp.getInstance().getResources()
                        .getString(com.lanvedex.network.R.string.unlimited_book_club));
            } else {
                setTitle(getString(com.lanvedex.network.R.string.browse_books));
            }
            L.iT("TJGENREWORK", "returning");
            return;
        }

        // A corporate account in corporate browsing shows the search box only on the top-level
        // screen (id -1), hides the filter tabs and shows the corporate list at once.
        if(browseType == BrowseType.ENTERPRISE && AccountHelper.isCorporateAccount() && browseType != BrowseType.UNLIMTED) {

            search_edittext_container = (RelativeLayout) mView.findViewById(R.id.search_edittext_container);

            if (mGenreId == -1) {
                search_edittext_container.setVisibility(View.VISIBLE);
            } else {
                search_edittext_container.setVisibility(View.GONE);
            }

            audiobooks_selects_filterView.setVisibility(View.GONE);

            onSelectsFilter2Clicked();

            dontCalldisplayGenreListAgain = true;

            setTitle(CorporateAccountHelper.getCorporateSearchLabel());
        }


        // For unlimited browsing the title is fixed and the genre's name goes to the sort bar
        // instead; the list gets top padding from a dimension.
        if (isUnlimited) {
            setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.unlimited_book_club));

            String title = Genre.getGenreAtId(mGenreId, isUnlimited, isCorporateGenre).getName();
            ParentActivity.getInstance().setTextOnSortBar(BrowseType.UNLIMTED, title);

            int top_padding =  getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.unlimited_sort_title_padding);
            rv.setPadding(0, top_padding, 0, 0);

        } else {
            // For example, id -1 gives the browse-books string as title, while id 12 gives the
            // name of genre 12.
            String title = mGenreId > 0
                    ? Genre.getGenreAtId(mGenreId, isUnlimited, isCorporateGenre).getName()
                    : getString(com.lanvedex.network.R.string.browse_books);
            setTitle(title, null);
        }

        // The corporate search label overrides whichever title was set above.
        if(browseType == BrowseType.ENTERPRISE && AccountHelper.isCorporateAccount()){
            setTitle(CorporateAccountHelper.getCorporateSearchLabel());
        }

        // A top-level screen is detected by comparing the title with the two default strings; for
        // a logged-in user the filter tabs are then hidden.
        if ((getTitle().equals(getString(com.lanvedex.network.R.string.browse_books))
                || (getTitle().equals(AudiobooksApp.getInstance().getResources()
                        .getString(com.lanvedex.network.R.string.unlimited_book_club))))
                && app.isLoggedIn()) {
            audiobooks_selects_filterView.setVisibility(View.GONE);
        }

        if(isCorporateGenre) {
            // Corporate genres start with the second tab selected, matching the list that
            // displayGenreList will pick.
            audiobooks_selects_filterView.setState(SelectsFilterView.ViewState.FILTER2);
        }


        audiobooks_selects_filterView.setFilter_1_ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectsFilter1Clicked();
            }
        });

        audiobooks_selects_filterView.setFilter_2_ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectsFilter2Clicked();
            }
        });

        if(!dontCalldisplayGenreListAgain){
            displayGenreList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ParentActivity)getActivity()).updateGenreId(mGenreId);
        if( mPausedSelection > 0) {
            rv.scrollToPosition(mPausedSelection);
            mPausedSelection = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rv != null) {
            if (rv != null && linearLayoutManager != null) {
                // A new layout manager is created on each displayGenreList call, so this reads the
                // position from the one currently attached.
                mPausedSelection = linearLayoutManager.findFirstVisibleItemPosition();
            }
            isOpenFirstTime = false;
            L.iT("BSisOpenFirstTime RV", "" + isOpenFirstTime);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the banner only in the case where init could have shown it.
        if (isUnlimited && !hasActiveProduct) {
            if (isUnlimited) {
                ParentActivity.getInstance().setUnlimitedBannerVisibility(false);
            }
        }
    }

    private void onSelectsFilter1Clicked(){
        UnlimitedProductsHelper.getInstance().getBookGroupFilters();
        // Switching to the regular list resets the saved scroll position, so the new list starts
        // at the top; the corporate tab does not reset it.
        mPausedSelection = 0;
        isCorporateGenre = false;
        displayGenreList();
    }

    private void onSelectsFilter2Clicked(){
        UnlimitedProductsHelper.getInstance().getBookGroupFilters();
        isCorporateGenre = true;
        displayGenreList();
    }

    public void displayGenreList(){
        L.iT("TJGENREWORK", "displayGenreList");
        L.iT("TJGENREFRAGMENT", "displayGenreList");
        L.iT("TJCATEGORIES", "displayGenreList");
        // getView falls back to mView, so this works while onCreateView is still running and
        // returns only when neither a view nor an activity exists.
        if(getView() == null || getActivity() == null) return;
        genreList = new ArrayList<>();
        animateLoadingImage();

        // When the needed cache is empty a fetch is requested and the method returns with the
        // spinner running and no adapter bound. The corporate case does not return and goes on to
        // bind whatever its list holds. The regular check comes first, so an empty regular list
        // stops the method before the corporate check.
        if (!isUnlimited && app.getGenres().size() == 0) {
            L.iT("TJGENREFRAGMENT", "app.getGenres().size() = 0");
            L.iT("TJCATEGORIES", "app.getGenres().size() == 0");
            app.retrieveGenreList();
            return;
        } else if (isUnlimited && app.getUnlimitedGenres().size() == 0) {
            animateLoadingImage();
            app.retrieveUnlimitedGenreList();
            return;
        } else if(AccountHelper.isCorporateAccount() && app.getBi_GenreList().size() == 0){
            animateLoadingImage();
            app.retrieveCorporateGenreList();
        }

        if (isUnlimited) {
            String title = Genre.getGenreAtId(mGenreId, isUnlimited, isCorporateGenre).getName();
            ParentActivity.getInstance().setTextOnSortBar(BrowseType.UNLIMTED, title);
        }

        L.iT("TJGENREFRAGMENT", "app.getGenres().size() = " + app.getGenres().size());
        L.iT("TJCATEGORIES", "app.getGenres().size() = " + app.getGenres().size());
        getView().setTag("Genre: " + mGenreId);
        ParentActivity activity = (ParentActivity)getActivity();

        linearLayoutManager = new LinearLayoutManager(getActivity());

        rv.setLayoutManager(linearLayoutManager);

        L.iT("TJGENREFRAGMENT", "isCorporateGenre = " + isCorporateGenre);
        // A positive id lists that genre's children. Otherwise the flags choose the list:
        // corporate gives the corporate list, neither flag gives regular genres, and unlimited is
        // assigned last, so it wins when both flags are set.
        if (mGenreId > 0) {
            genreList = Genre.getGenreAtId(mGenreId, isUnlimited, isCorporateGenre).getChildGenres();
        } else {
            if(isCorporateGenre)
                genreList = app.getBi_GenreList();
            if(!isUnlimited && !isCorporateGenre)
                genreList = app.getGenres();
            if(isUnlimited)
                genreList = app.getUnlimitedGenres();
        }

        // A new adapter replaces the old one on every call; the click listener reads items back
        // through mAdapter.
        mAdapter = new RVGenreAdapter(this, genreList, mOnClickListener);
        rv.setAdapter(mAdapter);

        stopLoadingImageAnimation();

        L.iT("TJGENRE", "displayGenreList done");
    }

    private RVGenreAdapter.OnClickListener mOnClickListener = new RVGenreAdapter.OnClickListener() {
        @Override
        public void onClick(View view, int position) {

            Genre genre = (Genre) mAdapter.getItem(position);
            L.iT("TJGENRE", "Genre = " + genre.getName());
            ParentActivity activity = (ParentActivity)getActivity();

            L.iT("MMAUnlimited", "BrowseType: " + String.valueOf(browseType));


            // A genre with size above zero that is not already the activity's current genre goes
            // one level deeper. When its action URL is the literal text "null" it goes through
            // setGenreId, otherwise it opens a book list from the URL.
            if( genre.size() > 0 && activity.getGenreid() != genre.getId()) {
                L.iT("TJGENRE", "1");
                if (genre.getActionURL().equals("null")) {
                    L.iT("TJGENRE", "here = " + genre.getId());

                    int mId = genre.getId();

                    EventTracker.getInstance()
                            .sendGenreTapEvent(genre.getId(), genre.getName(), genre.getName());
                    activity.setGenreId(genre.getId(), browseType);
                } else {
                    L.iT("TJGENRE", "2");
                    L.iT("TJGENRE", "using actionUrl = " + genre.getActionURL());

                    EventTracker.getInstance()
                            .sendChildGenreTapEvent(genre.getActionURL(), genre.getName(), genre.getName());

                    activity.showBooksListWithLink(genre.getName(), genre.getActionURL(),
                            "null", false, true, browseType);
                }
            } else {
                L.iT("TJGENRE", "3");
                // Otherwise the tap opens books directly, by category id when the action URL is
                // the text "null" and by that URL otherwise; the return keeps the link branch from
                // also running.
                if(genre.getActionURL().equals("null")){

                    EventTracker.getInstance()
                            .sendChildGenreTapEvent(""+ genre.getId(), genre.getName(), genre.getName());
                    activity.showBooksListUsingCategoryID(genre.getId(), genre.getName(), browseType);
                    return;
                }
                L.iT("TJGENRE", "using actionUrl = " + genre.getActionURL());
                EventTracker.getInstance()
                        .sendChildGenreTapEvent(genre.getActionURL(), genre.getName(), genre.getName());
                activity.showBooksListWithLink(genre.getName(), genre.getActionURL(), "null",
                        false, true, browseType);
            }
        }
    };

    public static RVGenreFragment newInstance(String title, int genreId, BrowseType browseType) {
        RVGenreFragment f = new RVGenreFragment();

        // Add the arguments
        Bundle args = new Bundle();
        args.putInt("genreId", genreId);
        args.putString("title", title);
        args.putSerializable("browseType", browseType);
        f.setArguments(args);

        // The field is also set directly, though onCreate reads the id from the arguments again.
        f.mGenreId = genreId;
        return f;
    }

    public interface OnGenresUpdatedListener {
        public void onGenresUpdated(boolean displayed);
    }

    @Override
    public View getView() {
        // Once the fragment owns a view, mView is dropped and the real view returned. Before
        // onCreateView returns, super.getView is null, so the inflated mView stands in for init
        // and displayGenreList.
        if (super.getView() != null) {
            mView = null;
            return super.getView();
        } else {
            return mView;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so onCreateView can restore the id after the state is recreated.
        outState.putInt("genreId", mGenreId);
    }

    public void animateLoadingImage() {
        if (getView() == null) {
            return;
        }

        ImageView spinner = (ImageView) getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.animate().cancel();
        spinner.setAlpha(1f);
        spinner.setVisibility(View.VISIBLE);
        spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
        // A fresh animator is loaded on each call and its reference replaces the one in
        // spinnerRotationSet, which is ended first; stopLoadingImageAnimation ends the new one later.
        if (spinnerRotationSet != null) {
            spinnerRotationSet.end();
        }
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
                com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();
    }

    @Override
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }
        View spinner = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
        // The spinner fades to alpha 0, and the rotation is ended when the fade ends or is
        // cancelled. Visibility is left unchanged.
        spinner.animate()
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (spinnerRotationSet != null) {
                            spinnerRotationSet.end();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (spinnerRotationSet != null) {
                            spinnerRotationSet.end();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    public void showError() {
        // Stops the spinner before checking for a view, because stopLoadingImageAnimation does its
        // own null check.
        stopLoadingImageAnimation();
        if (getView() == null) {
            return;
        }
        getView().findViewById(com.lanvedex.network.R.id.txt_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item, so the corporate screen that enabled the menu shows none from this
        // fragment or the activity.
        menu.clear();
    }

}
