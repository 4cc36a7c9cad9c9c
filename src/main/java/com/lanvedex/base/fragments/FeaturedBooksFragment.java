/*
 * Builds the featured screen: a vertical stack of horizontal book and podcast lists, with a
 * spotlight carousel above and a rotating spinner shown while lists load. The list definitions
 * come from a JSON string in preferences, or from a built-in default when that string is absent,
 * in which case a startup API call is also requested. onResume calls createLayout, which posts
 * populateLists to build one list per sorted key. Each list reports back through dataLoaded, and
 * once every list has reported the scroll view fades in. It then jumps either to a deep-linked
 * category or to the scroll offset saved in onPause.
 */
package com.lanvedex.base.fragments;

import com.lanvedex.androidapp.AudiobooksApp;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.HomeFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.utils.SpotlightManager;
import com.lanvedex.base.views.BookListViewV2;
import com.lanvedex.base.views.SpotlightViewer;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedBooksFragment extends AudiobooksFragment {

    /**
     * Prefix of each list's view tag; a list for category 42 is tagged "categoryId42", which is
     * how smoothScrollToCategory and dataLoaded find it again.
     */
    private static final String CATEGORY_TAG = "categoryId";
    /**
     * Argument key read once in onCreateView and written by newInstance; it holds the same text as
     * CATEGORY_TAG but serves a different purpose.
     */
    private static final String KEY_CATEGORY_ID = "categoryId";

    /**
     * Host activity cast in onAttach; it is handed to the spotlight viewer and receives
     * displayBookDetails calls.
     */
    FeaturedBooksFragmentListener featuredBooksFragmentListener;
    OnSettingsUpdatedListener mCallback;

    /**
     * Self reference passed as the owning fragment to every BookListViewV2 and podcast list, and
     * reset in onCreate, onResume and onCreateView.
     */
    FeaturedBooksFragment instance;

    /**
     * Parsed list definitions, keyed by list; stays null while neither preferences nor the default
     * string could be parsed, which keeps the spinner running.
     */
    JSONObject featuredBooksLists;

    /**
     * Vertical layout holding the lists; assigned in createLayout, so smoothScrollToCategory and
     * onPause need createLayout to have run first.
     */
    LinearLayout container;

    Application appInstance;

    boolean createdLayout = false;
    /**
     * Category to reveal after loading; 0 means none, and any positive id makes dataLoaded scroll
     * to that list and then clear it back to 0.
     */
    private int mDeepLinkCategoryId = 0;

    /**
     * Number of keys in featuredBooksLists; dataLoaded compares its counter against this to decide
     * when all lists are ready.
     */
    int numOfBookLists;

    private AnimatorSet spinnerRotationSet;
    private LinearLayout spinnerContainer;
    private ImageView rotaionalSpinner;

    /**
     * Not read or written anywhere in this class.
     */
    ArrayList<Integer> listsHorizontalScrollPositions = new ArrayList<>();
    private ScrollView scrollview;
    /**
     * Vertical offset captured in onPause and restored by dataLoaded when no deep link is pending.
     */
    int scrollPosition = 0;
    private RelativeLayout spotlight_view_container;
    SpotlightViewer spotlightViewer = null;
    SpotlightManager spotlightManager;

    int startUpDataNotFoundCount = 0;
    int numberOfListsAdded = 0;

    /**
     * Child count recorded by DisplayBookListsAsync when it finishes.
     */
    int bookListCount = 0;
    /**
     * Counts dataLoaded callbacks since the last populateLists; reset to 0 each time the lists are
     * rebuilt.
     */
    int listsWithDataLoaded = 0;
    /**
     * Snapshot of listsWithDataLoaded taken in onPause; it bounds the saveState loop and is
     * cleared after a deep link is shown.
     */
    int oldListsWithDataLoaded = 0;

    /**
     * Counts createLayout calls that found no list definitions; after five misses createLayout
     * stops asking for them.
     */
    int startupCallRequestedCount = 0;

    public FeaturedBooksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this screen as the featured entry for the shared menu handling in
        // AudiobooksFragment.
        menuType = AppContants.MenuType.FEATURED;

        appInstance = ContextHolder.getApplication();
        // The application must implement ApplicationInterface; this cast and the ones below throw
        // ClassCastException otherwise.
        spotlightManager = SpotlightManager.getInstance();

        instance=this;
    }

    @Override
    public void onPause(){
        super.onPause();

       // Saved so the rebuilt lists can be scrolled back to the same place once they have all
       // loaded again.
       scrollPosition = scrollview.getScrollY();

        // Freezes the current loaded count, so a later populateLists resetting listsWithDataLoaded
        // does not change how many children are saved here.
        oldListsWithDataLoaded = listsWithDataLoaded;

            // Only the first oldListsWithDataLoaded children are visited; with 6 children and 4
            // loaded lists, children 4 and 5 keep no saved state. Non-list children such as
            // podcast views are skipped by the type check.
            for (int i = 0; i < oldListsWithDataLoaded; i++) {
                if (container.getChildAt(i) instanceof BookListViewV2) {
                    BookListViewV2 bookListViewV2 = (BookListViewV2) container.getChildAt(i);
                    if (bookListViewV2 != null) {
                        bookListViewV2.saveState();
                    }
                }
            }
    }

    @Override
    public void onResume(){
        super.onResume();
        instance = this;

        // Replaces the literal title set in onAttach with the localized string resource.
        setTitle(appInstance.getResources().getString(R.string.featured_titles));

        // Runs on every resume, so the lists are rebuilt whenever createLayout decides a refresh
        // is due.
        createLayout(getView());
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //This makes sure that the container activity has implemented the callback interface. If not, it throws an exception.
        try {
            // Both casts fail fast with a ClassCastException naming the activity, rather than
            // failing later at the first callback.
            mCallback = (OnSettingsUpdatedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSettingsUpdatedListener");
        }

        try {
            featuredBooksFragmentListener = (FeaturedBooksFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must FeaturedBooksFragmentListener");
        }

        setTitle("Featured Books");
    }

    /**
     * Lets the host ask for carousel images; does nothing until the view exists and onCreateView
     * has created the spotlight viewer.
     */
    public void loadCarouselImages(){

        if(getView() != null && spotlightViewer != null){
            spotlightViewer.loadCarouselImages();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Arguments are consumed once and then cleared, so a recreated view does not repeat the
        // deep link scroll.
        if(getArguments() != null) {
            mDeepLinkCategoryId = getArguments().getInt(KEY_CATEGORY_ID);
            setArguments(null);
        }

        instance = this;

        // With a retained instance (see newInstance) the existing view is returned as is, keeping
        // the carousel and lists instead of inflating new ones.
        if (getView() != null) {
            return getView();
        }

        View view = inflater.inflate(R.layout.fragment_new_featured_books, container, false);

        // This is the parent ViewGroup parameter, not the lists field, so it empties the view the
        // fragment is about to be placed in.
        container.removeAllViews();

        //initialising the linear layout for carousel
        spotlightViewer = new SpotlightViewer(ContextHolder.getActivity());
        // The carousel is created in code and added to a placeholder layout; its listener must be
        // set after onAttach has assigned featuredBooksFragmentListener.
        spotlight_view_container = (RelativeLayout) view.findViewById(R.id.spotlight_view_container);
        spotlight_view_container.addView(spotlightViewer);
        spotlightViewer.setListener((HomeFragmentListener) featuredBooksFragmentListener);

        scrollview = (ScrollView)view.findViewById(R.id.scrollview);

        return view;
    }

    public void setDeepLinkCategoryId(int categoryId) {
        mDeepLinkCategoryId = categoryId;
    }

    /**
     * Scrolls to the list tagged for categoryId, or to the top when no list has that tag. It needs
     * createLayout to have set the container field.
     */
    public void smoothScrollToCategory(int categoryId) {
        Object object = container.findViewWithTag(CATEGORY_TAG + categoryId);

        final View view = object instanceof View ? (View) object : null;
        // A zero delay still defers the scroll to a later turn of the main looper, after work
        // already queued there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (view != null)
                    scrollview.smoothScrollTo(0, getScrollPosition(view));
                else
                    scrollview.smoothScrollTo(0, 0);

            }
        }, 0);
    }

    /**
     * Returns the view's top edge within its parent, or 0 for null; callers use it as the vertical
     * offset for the scroll view.
     */
    public int getScrollPosition(View view) {
        int top = 0 ;

        if ( view != null) {
            top = view.getTop();
            view.getBottom();
        }

        return top;
    }

    /*
     *
     * CONTROL WHAT HAPPENS TO THE SCREEN BEFORE ANY BOOKS ARE LOADED/displayed
     *
     * */
    public void animateLoadingImage(View view) {
        // Needs createLayout to have found the spinner first; before then the call is ignored.
        if(view == null ) return;
        if (rotaionalSpinner == null) return;

        // Resets full image opacity and visibility before starting, since
        // stopLoadingImageAnimation may have hidden them.
        rotaionalSpinner.setImageAlpha(255);
        spinnerContainer.setAlpha(1f);
        spinnerContainer.setVisibility(View.VISIBLE);
        rotaionalSpinner.setImageResource(R.drawable.rotational_spinner_orange);

        //animate the rotation
        if (spinnerRotationSet != null) spinnerRotationSet.end();
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        // A fresh animator set is inflated on each call and replaces the reference that
        // stopLoadingImageAnimation later ends.
        spinnerRotationSet.setTarget(rotaionalSpinner);
        spinnerRotationSet.start();
        L.iT("TJSPINNER", "starting animation!");
    }

    @Override
    public void stopLoadingImageAnimation() {
        // The spinner views are looked up lazily here because this can be called before
        // createLayout has found them.
        if (getView() == null) return;

        L.iT("TJSPINNER", "fading it out!");

        if (rotaionalSpinner == null) {
            rotaionalSpinner = (ImageView) getView().findViewById(R.id.rotational_spinner);
        }

        if (spinnerContainer == null) {
            spinnerContainer = (LinearLayout) getView().findViewById(R.id.spinner_container);
        }

        //fade it out and hide it once the fade is done
        if (spinnerContainer != null) {
            // Fades the whole container to transparent, then hides it and ends the rotation
            // whether the fade ends normally or is cancelled.
            spinnerContainer.animate()
                    .alpha(0)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            spinnerContainer.setVisibility(View.GONE);
                            if (spinnerRotationSet != null)
                                spinnerRotationSet.end();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            spinnerContainer.setVisibility(View.GONE);
                            if (spinnerRotationSet != null)
                                spinnerRotationSet.end();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
        }
    }

    /**
     * Public entry for callers outside the lifecycle, such as the host after new list data
     * arrives; it does nothing until the view exists.
     */
    public void createLayout() {
        if(getView() != null) {
            createLayout(getView());
        }
    }

    private void createLayout(final View view) {
        L.iT("TJFEATURED", "createLayout");

        // Set on every call, even when the method returns early without building anything.
        createdLayout = true;

        container = (LinearLayout)view.findViewById(R.id.horizontal_lists_container);
        container.setPadding(0, GridSystemHelper.getOneMargin(), 0, 0);

        // Stops retrying after five failed lookups: calls with a count of 0 through 4 each fetch
        // again and increment, and from a count of 5 with the field still null the method returns
        // before any fetch or spinner update.
        if(startupCallRequestedCount > 4 && featuredBooksLists == null){
            return;
        }

        // Re-read on every call, so changed preferences are picked up on the next resume.
        featuredBooksLists = getFeaturedBooksLists(false);

        if(featuredBooksLists == null){
            startupCallRequestedCount++;
        }

        rotaionalSpinner = (ImageView)view.findViewById(R.id.rotational_spinner);
        spinnerContainer = (LinearLayout)view.findViewById(R.id.spinner_container);

        //keep the spinner spinning!!!
        if(featuredBooksLists == null) {
            L.iT("FeaturedBooksFragment", "featuredBooksLists is null");
            spinnerContainer.setVisibility(View.VISIBLE);
            animateLoadingImage(view);
            return;
        }else{
            // With definitions present and no deep link, a visible spinner is faded out. A deep
            // link keeps it spinning until dataLoaded has scrolled to the target list.
            if(mDeepLinkCategoryId == 0) {
                if(spinnerContainer.getVisibility() == View.VISIBLE) stopLoadingImageAnimation();
            }else if(mDeepLinkCategoryId > 0){
                animateLoadingImage(view);
            }
        }

        // Keys are iterated in sorted order, so list order on screen follows key order, not the
        // order stored in the JSON.
        final Iterator featuredBooksListsKeys = JsonUtils.getSortedIterator(featuredBooksLists.keys());
        // Counted separately from the iterator, because the iterator is consumed later in
        // populateLists.
        numOfBookLists = featuredBooksLists.length();

        ApplicationInterface application = (ApplicationInterface)ContextHolder.getApplication();

        // Lists are rebuilt only when the application flags a refresh, a deep link is pending, or
        // the container holds fewer than two children, for example after a fresh inflate;
        // otherwise the existing lists stay.
        if (application.isFeaturedRefreshNeeded() || container.getChildCount() < 2 || mDeepLinkCategoryId > 0) {
            // Posting defers the rebuild until after the current resume work has finished.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    populateLists(featuredBooksListsKeys);
                }
            }, 0);
        }
    }

    /**
     * Rebuilds every list from the given keys, on the main thread. Each list is wired to
     * dataLoaded so the screen can be revealed once all of them report.
     */
    void populateLists(Iterator featuredBooksListsKeys){
        container.removeAllViews();

        // Counters restart so dataLoaded's comparison with numOfBookLists covers only this
        // rebuild.
        listsWithDataLoaded = 0;
        numberOfListsAdded = 0;

        L.iT("TJFEATUREDRETAIN", "oldListsWithDataLoaded = " + oldListsWithDataLoaded);
        L.iT("TJFEATUREDRETAIN", "mDeepLinkCategoryId = " + mDeepLinkCategoryId);

        // The first two tests together cover every value, so this branch runs on every rebuild:
        // the scroll view is hidden and disabled until dataLoaded shows it again.
        if (oldListsWithDataLoaded == 0 || oldListsWithDataLoaded != 0 || mDeepLinkCategoryId > 0) {
            L.iT("TJFEATUREDRETAIN", "setting scrollview to invisible");
            scrollview.setVisibility(View.INVISIBLE);

            scrollview.setEnabled(false);
            animateLoadingImage(getView());
        }

        while (featuredBooksListsKeys.hasNext()) {
            final Object keyObj = featuredBooksListsKeys.next();
            JSONObject bookListJSON;
            try {
                // A key whose value is not a JSON object is skipped: it adds no view but is reported
                // to dataLoaded as done.
                bookListJSON = featuredBooksLists.getJSONObject((String) keyObj);
            } catch (JSONException e) {
                e.printStackTrace();
                dataLoaded(-1);
                continue;
            }
            // Stops building views once the fragment is detached or being removed, leaving the
            // remaining keys unprocessed.
            if (!isFragmentUIActive()) {
                break;
            }
            BookListViewV2 blv = null;
            try {
                int categoryId = bookListJSON.getInt("categoryId");
                String categoryName = bookListJSON.getString("categoryName");

                L.iT("TJFEATUREDRETAIN", "while for id " + categoryId);

                // Ids from 500000 up to but not including 600000 are treated as podcasts. For
                // example, 512345 goes to the activity's podcast path, while 1000011 gets a
                // BookListViewV2.
                boolean isCategoryPodcast = categoryId >= 500000 && categoryId < 600000;

                if(!isCategoryPodcast) {

                    // The last argument passes the application's refresh flag to every list, since
                    // refreshedFeatured only clears it after the loop.
                    blv = new BookListViewV2(getActivity(), instance, categoryId,
                            categoryName, AppConstants.RESULTS_PER_LIST,
                            ((ApplicationInterface) ContextHolder.getApplication()).isFeaturedRefreshNeeded());

                    blv.setListener((ParentActivityListener) ContextHolder.getActivity());

                    blv.addDataLoadedListener(new DataLoadedListener() {
                        @Override
                        public void onDataLoaded() {
                            dataLoaded(categoryId);
                        }
                    });
                    // The tag lets smoothScrollToCategory and the deep link scroll in dataLoaded
                    // find this list later.
                    blv.setTag(CATEGORY_TAG + categoryId);
                    // delayedInit runs before initBooks on every list built in this class; the
                    // same order is kept in both paths of DisplayBookListsAsync.
                    blv.delayedInit();
                    blv.initBooks();

                    if(((ApplicationInterface) ContextHolder.getApplication()).isInstantApp()){
                        blv.setShowDetails(true);
                    }
                    container.addView(blv);

                }

                // Podcast lists are built and inserted by the host activity, which reports back
                // through the same dataLoaded callback.
                if(isCategoryPodcast) {
                    Bundle args = new Bundle();
                    args.putInt("categoryId", categoryId);
                    args.putString("categoryName", categoryName);

                    DataLoadedListener dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded() {
                            dataLoaded(categoryId);
                        }
                    };

                    ((ParentActivityListener) ContextHolder.getActivity()).addPodcastListViewToContainer(container, args, dataLoadedListener, instance);
                }

                // Counted only when both categoryId and categoryName were read; a missing field
                // skips the entry with a stack trace and reports it to dataLoaded as done.
                numberOfListsAdded++;

            } catch (JSONException e) {
                e.printStackTrace();
                dataLoaded(-1);
            }
        }
        ((ApplicationInterface)ContextHolder.getApplication()).refreshedFeatured();
    }

    /**
     * The argument is only logged; each call stands for one list finishing its load.
     */
    void dataLoaded(int id){
        L.iT("TJFEATUREDRETAIN", " ");
        L.iT("TJFEATUREDRETAIN", "dataLoaded: id = " + id);

        // Counts reports; the reveal below fires only when this equals numOfBookLists, so it
        // depends on every key producing exactly one callback.
        listsWithDataLoaded++;

        L.iT("TJFEATUREDRETAIN", "listsWithDataLoaded = " + listsWithDataLoaded);
        L.iT("TJFEATUREDRETAIN", "numOfBookLists = " + numOfBookLists);
        L.iT("TJFEATUREDRETAIN", "oldListsWithDataLoaded = " + oldListsWithDataLoaded);

        Boolean categoryDeepLink = mDeepLinkCategoryId > 0 ? true : false;

        // With 4 lists and a deep link, the fourth callback schedules a fade-in, then scrolls to
        // the tagged list and clears the deep link. A later rebuild therefore restores the saved
        // position instead.
        if(categoryDeepLink && listsWithDataLoaded == numOfBookLists) {

            // The 60 ms delay gives the newly added lists time to lay out before the target's top
            // is measured.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    L.iT("TJFEATUREDRETAIN", "setting scrollview to visible 1");

                    scrollview.setVisibility(View.VISIBLE);

                    scrollview.setEnabled(true);
                    scrollview.setAlpha(0.f);
                    scrollview.animate().alpha(1.f).start();
                    stopLoadingImageAnimation();
                    // If the deep-linked category has no list, the fade-in still happens but the
                    // scroll position is left where it is.
                    View bookListView = container.findViewWithTag(CATEGORY_TAG + mDeepLinkCategoryId);
                    if (bookListView != null) {
                        scrollview.scrollTo(0, getScrollPosition(bookListView));
                    }

                    mDeepLinkCategoryId = 0;
                }
            }, 60);

            // Cleared at once, without waiting for the delayed reveal to run.
            oldListsWithDataLoaded = 0;

        }else if(!categoryDeepLink && listsWithDataLoaded == numOfBookLists){

            L.iT("TJFEATUREDRETAIN", "a. listsWithDataLoaded = oldListsWithDataLoaded");
            L.iT("TJFEATUREDRETAIN", "a. scrollPosition = " + scrollPosition);

            // Without a deep link, the same fade-in runs and the offset saved in onPause is
            // restored; it is 0 on first display.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    L.iT("TJFEATUREDRETAIN", "setting scrollview to visible 2");

                    scrollview.setVisibility(View.VISIBLE);

                    scrollview.setEnabled(true);
                    scrollview.setAlpha(0.f);
                    scrollview.animate().alpha(1.f).start();
                    stopLoadingImageAnimation();
                    scrollview.scrollTo(0, scrollPosition);

                }
            }, 60);

            L.iT("TJFEATUREDRETAIN", "setScrollY()");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a placeholder entry into the bundle before the superclass saves its state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);

        // Stores this fragment under its tag in the saved bundle so the fragment manager can hand
        // the same instance back.
        getActivity().getSupportFragmentManager().putFragment(outState, getTag(), this);
    }


    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void displayBookDetails(Book book) {
        // Book detail requests from the lists are forwarded to the host activity.
        featuredBooksFragmentListener.displayBookDetails(book);
    }

    /**
     * Alternative list builder on an AsyncTask: definitions are walked in doInBackground, and each
     * view is added to the container in onProgressUpdate on the main thread.
     */
    class DisplayBookListsAsync extends AsyncTask<Iterator, BookListViewV2, Void> {

        /**
         * Shadows the fragment field of the same name; only this task's count is changed here.
         */
        int numberOfListsAdded = 0;

        @Override
        protected void onPreExecute() {
            container.removeAllViews();
            listsWithDataLoaded = 0;
            numberOfListsAdded = 0;

            // Unlike populateLists, the scroll view is hidden only when an earlier load was
            // recorded or a deep link is pending.
            if (oldListsWithDataLoaded != 0 || mDeepLinkCategoryId > 0) {
                scrollview.setVisibility(View.INVISIBLE);

                scrollview.setEnabled(false);
                animateLoadingImage(getView());
            }
        }

        @Override
        protected Void doInBackground(Iterator... iterator) {
            Iterator featuredBooksListsKeys = iterator[0];
            try {
                while (featuredBooksListsKeys.hasNext()) {
                    final Object keyObj = featuredBooksListsKeys.next();
                    final JSONObject bookListJSON = featuredBooksLists.getJSONObject((String) keyObj);
                    // Ends the walk as soon as the fragment is no longer attached;
                    // refreshedFeatured is then never called.
                    if (!isFragmentUIActive()) {
                        return null;
                    }

                    BookListViewV2 blv = null;

                    try {

                        // A list view is built for podcasts too, but only to carry the id and
                        // title to onProgressUpdate, which then uses the activity's podcast path
                        // instead.
                        boolean isCategoryPodcast = bookListJSON.getInt("categoryId") >= 500000 && bookListJSON.getInt("categoryId") < 600000;

                        L.iT("TJFEATUREDRETAIN", "isCategoryPodcast in Async1 = " + isCategoryPodcast);
                        L.iT("FeaturedBooksFragment", "categoryID: " + bookListJSON.getInt("categoryId"));
                        blv = new BookListViewV2(getActivity(), instance,
                                bookListJSON.getInt("categoryId"),
                                bookListJSON.getString("categoryName"),
                                AppConstants.RESULTS_PER_LIST,
                                ((ApplicationInterface) ContextHolder.getApplication()).isFeaturedRefreshNeeded());

                        // Only book lists get the activity listener, the data callback, the tag
                        // and book loading.
                        if (!isCategoryPodcast) {
                            blv.setListener((ParentActivityListener) ContextHolder.getActivity());

                            blv.addDataLoadedListener(new DataLoadedListener() {
                                @Override
                                public void onDataLoaded() {
                                    try {
                                        L.iT("TJFEATUREDRETAIN", "onDataLoaded in Async1 = " + bookListJSON.getString("categoryName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Passes -1 because dataLoaded only counts calls.
                                    dataLoaded(-1);
                                }
                            });
                            blv.setTag(CATEGORY_TAG + bookListJSON.getInt("categoryId"));
                            blv.delayedInit();
                            blv.initBooks();

                            L.iT("TJGENERALTEST", "isInstantApp = " + ((ApplicationInterface) ContextHolder.getApplication()).isInstantApp());

                            if(((ApplicationInterface) ContextHolder.getApplication()).isInstantApp()){
                                blv.setShowDetails(true);
                            }
                        }

                        publishProgress(blv);
                    } catch (Exception e) {
                        L.logStackTrace("TJFEATUREDRETAIN", e);
                        // If building or wiring the view fails here, the same view is rebuilt on
                        // the UI thread and published from there.
                        ContextHolder.getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                BookListViewV2 blvPost = null;

                                try {

                                    boolean isCategoryPodcast = bookListJSON.getInt("categoryId") >= 500000 && bookListJSON.getInt("categoryId") < 600000;
                                    L.iT("TJFEATUREDRETAIN", "isCategoryPodcast in Async2 = " + isCategoryPodcast);

                                    blvPost = new BookListViewV2(getActivity(), instance,
                                            bookListJSON.getInt("categoryId"),
                                            bookListJSON.getString("categoryName"),
                                            AppConstants.RESULTS_PER_LIST,
                                            ((ApplicationInterface) ContextHolder.getApplication()).isFeaturedRefreshNeeded());


                                    if (!isCategoryPodcast) {
                                        blvPost.setListener((ParentActivityListener) ContextHolder.getActivity());

                                        blvPost.addDataLoadedListener(new DataLoadedListener() {
                                            @Override
                                            public void onDataLoaded() {
                                                try {
                                                    L.iT("TJFEATUREDRETAIN", "onDataLoaded in Async2 = " + bookListJSON.getString("categoryName"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                dataLoaded(-1);
                                            }
                                        });
                                        blvPost.setTag(CATEGORY_TAG + bookListJSON.getInt("categoryId"));
                                        blvPost.delayedInit();
                                        blvPost.initBooks();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Published even when a JSON error left blvPost null.
                                publishProgress(blvPost);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((ApplicationInterface)ContextHolder.getApplication()).refreshedFeatured();
            return null;
        }

        /**
         * Same id range as populateLists: values from 500000 up to but not including 600000.
         */
        boolean isCategoryPodcast(int id){
            return id >= 500000 && id < 600000;
        }

        @Override
        protected void onProgressUpdate(BookListViewV2... bookListViewV2) {

            int id = bookListViewV2[0].getCategoryId();
            String title = bookListViewV2[0].getCategoryTitle();

            // Podcast entries are swapped for the activity's own podcast list, built from the
            // published view's id and title. Every other entry is added to the container directly.
            if(isCategoryPodcast(id)){
                L.iT("TJFEATUREDPOD", "its a podcast!");
                Bundle args = new Bundle();
                args.putInt("categoryId", id);
                args.putString("categoryName", title);

                DataLoadedListener dataLoadedListener = new DataLoadedListener() {
                    @Override
                    public void onDataLoaded() {
                        L.iT("TJFEATUREDRETAIN", "onDataLoaded for podcast");
                        dataLoaded(-1);
                    }
                };

                ((ParentActivityListener) ContextHolder.getActivity()).addPodcastListViewToContainer(container, args, dataLoadedListener, instance);
            }else {
                container.addView(bookListViewV2[0]);
            }
            // Incremented for both kinds of list, in the order progress updates arrive.
            numberOfListsAdded++;

            L.iT("TJFEATUREDRETAIN", "numberOfListsAdded = " + numberOfListsAdded);
            L.iT("TJFEATUREDRETAIN", "bookListCount = " + bookListCount);

        }

        @Override
        protected void onPostExecute(Void result) {
            //remember how many lists were added
            if (!isFragmentUIActive()) {
                return;
            }

            // Counts whatever children are in the container at this point, including podcast views
            // added by the activity.
            bookListCount = container.getChildCount();

        }
    }

    /**
     * No deep link: 0 is the value that dataLoaded treats as "none".
     */
    public static FeaturedBooksFragment newInstance() {
        return newInstance(0);
    }

    public static FeaturedBooksFragment newInstance(int deepLinkCategoryId) {
        FeaturedBooksFragment fragment = new FeaturedBooksFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_ID, deepLinkCategoryId);
        fragment.setArguments(args);
        // The instance is retained across configuration changes, which is why onCreateView can
        // return the existing view.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * True only while the fragment is attached to an activity and is not being detached or
     * removed.
     */
    private boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    public interface OnSettingsUpdatedListener {
        void onsettingsUpdated();
    }

    /**
     * Returns the list definitions as a JSON object, or null when neither source parses. Stored
     * text is tried first. A missing, empty or forced value triggers a startup API call and falls
     * back to the built-in default.
     */
    public static JSONObject getFeaturedBooksLists(boolean forceRefresh) {
        JSONObject ret;
        PreferencesManager pref = PreferencesManager.getInstance();
        //get the categories from the prefs or create it from the default if its not found or force reset
        String splashCategoriesStr = pref.getStringPreference("STRING_splashCategories");

        // Both null and empty mean nothing stored, the same as forceRefresh.
        if (splashCategoriesStr != null && !forceRefresh && !splashCategoriesStr.isEmpty()) {
            try {
                ret = new JSONObject(splashCategoriesStr);
            } catch (JSONException e) {
                // Unparsable stored text is retried with forceRefresh set; that branch never
                // recurses, so this goes at most one level deep.
                ret = getFeaturedBooksLists(true);
            }
        } else {
            AudiobooksApp.getInstance().getSettingsFromServerJLR();
            try {
                ret = new JSONObject(getDefaultFeaturedBooksLists());
            } catch (Exception e) {
                // Any failure while parsing the default gives null, which makes createLayout keep
                // the spinner and count the miss.
                return null;
            }
        }

        return ret;
    }

    /**
     * Returns null in every case; its only effect is asking the server for settings when the
     * stored value is missing, empty or a refresh is forced.
     */
    public static JSONObject getFeaturedBooksListsJLR(boolean forceRefresh) {
        PreferencesManager pref = PreferencesManager.getInstance();
        //ask the server for the settings if the categories are not stored or a refresh is forced
        String splashCategoriesStrJLR = pref.getStringPreference("STRING_splashCategoriesJLR");
        if (splashCategoriesStrJLR == null || forceRefresh || splashCategoriesStrJLR.isEmpty()) {
            AudiobooksApp.getInstance().getSettingsFromServerJLR();
        }

        return null;
    }

    /**
     * Picks one of two built-in list sets by login state; both hold the same four entries, each
     * with its own order number, and differ only in where the free titles entry sits.
     */
    private static String getDefaultFeaturedBooksLists() {
        return ((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn() ? "[{\"action\":\"\\/mobile\\/categoryList\\/hotTitles\",\"title\":\"Hot Titles\",\"cacheTime\":\"900\",\"orderNum\":\"2\"},"
                + "{\"action\":\"\\/mobile\\/categoryList\\/newArrivals\",\"title\":\"New Arrivals\",\"cacheTime\":\"3600\",\"orderNum\":\"3\"},"
                + "{\"action\":\"\\/mobile\\/genreList\\/1000011\",\"title\":\"Non Fiction Best Sellers\",\"cacheTime\":\"3600\",\"orderNum\":\"4\"},"
                + "{\"action\":\"\\/mobile\\/categoryList\\/freeTitles\",\"title\":\"Free Titles\",\"cacheTime\":\"3600\",\"orderNum\":\"5\"}]" :
                "[{\"action\":\"\\/mobile\\/categoryList\\/freeTitles\",\"title\":\"Free Titles\",\"cacheTime\":\"3600\",\"orderNum\":\"1\"},"
                        + "{\"action\":\"\\/mobile\\/categoryList\\/hotTitles\",\"title\":\"Hot Titles\",\"cacheTime\":\"900\",\"orderNum\":\"2\"},"
                        + "{\"action\":\"\\/mobile\\/categoryList\\/newArrivals\",\"title\":\"New Arrivals\",\"cacheTime\":\"3600\",\"orderNum\":\"3\"},"
                        + "{\"action\":\"\\/mobile\\/genreList\\/1000011\",\"title\":\"Non Fiction Best Sellers\",\"cacheTime\":\"3600\",\"orderNum\":\"4\"}]";
    }
}
