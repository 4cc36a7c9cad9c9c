/*
 * Shows the signed-in user's books as a horizontal, snapping carousel, with a blurred background
 * taken from the cover of the book nearest the screen center, and two tabs that swap in a library
 * list or a saved-books list. The carousel list comes from the app's YourBookHelper. While that
 * list is still null, a Runnable on mHandler retries every second until it appears. init wires the
 * views and is run again when an "ADDED_BOOK" broadcast carries a book; the receiver is registered
 * in onResume and unregistered in onPause. A static currentInstance points at the live fragment
 * from creation or resume until onDetach.
 */
package com.lanvedex.androidapp.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVYourBooksAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.views.MyBooksFreeUsersLayoutStatic;
import com.lanvedex.androidapp.views.MyBooksFreeUsersLayoutVideo;
import com.lanvedex.androidapp.views.YourBooksItemDecoration;
import com.lanvedex.androidapp.views.YourBooksListContainerFrameLayout;
import com.lanvedex.androidapp.views.YourBooksListLayoutManager;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.views.BookListView;
import com.lanvedex.base.views.FontTextView;

import java.util.concurrent.CopyOnWriteArrayList;

public class YourBooksFragment extends AudiobooksFragment {



    /**
     * Set by updatedWishList() and cleared by savedClick; it lets savedClick rebuild the saved
     * list even when that tab is already showing.
     */
    private boolean updatedWishList = false;

    /**
     * Set by updatedPurchased(); it lets historyClick rebuild the library list even when that tab
     * is already showing.
     */
    private boolean updatedPurchased = false;
    BookListView savedBookListView = null;

    BookListView historyBookListView = null;


    boolean handleIdleState = false;

    private RecyclerView rv = null;


    /**
     * button1 opens the library (history) tab and button2 the saved tab. The selected one gets the
     * ThemePrimary background with white text; the other gets the empty drawable with grey text.
     */
    FontTextView button1 = null, button2 = null;

    FontTextView not_logged_in_message_click_to_browse_layout = null;


    YourBooksFragmentListener yourBooksFragmentListener;



    private String mType = "YourBooks";

    ImageView blurView = null;


    RelativeLayout main_layout;






    public void updatedWishList() {

        updatedWishList = true;
    }

    public void updatedPurchased() {

        updatedPurchased = true;
    }

    /**
     * Builds a fresh BookListView for saved books, starting with no books and details hidden, and
     * puts it into list_container in place of whatever was there.
     */
    private void savedClick() {

        // Skips the rebuild when the saved tab is already shown and no wish-list change has been
        // flagged.
        if (currentPanel == 2 && !updatedWishList) {

            return;
        }


        button1.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);

        button2.setBackgroundColor(getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));

        button1.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWGrey5));

        button2.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));


        savedBookListView = new BookListView(getActivity(), APIRequests.V2_GET_SAVED_BOOKS, "", "", 0, AppContants.RESULTS_PER_LIST);


        // Only the saved list is marked as needing a refresh here; the library list built in
        // historyClick is not.
        savedBookListView.setRefreshNeeded();

        savedBookListView.setBooks(null);

        savedBookListView.setShowDetails(false);

        savedBookListView.setListener((ParentActivityListener) ContextHolder.getActivity());

        updatedWishList = false;

        setBookListView(savedBookListView);


        // currentPanel is 0 before either tab has been built, 1 for the library tab and 2 for the
        // saved tab; the guards at the top of both click methods read it.
        currentPanel = 2;
    }


    LinearLayout overlay_layout_container;


    /**
     * Same flow as savedClick, but for the library request; its early return depends on
     * updatedPurchased instead of the wish-list flag.
     */
    private void historyClick() {

        if (currentPanel == 1 && !updatedPurchased) {


            return;
        }


        button1.setBackgroundColor(getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));

        button2.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);


        button1.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));

        button2.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWGrey5));


        historyBookListView = new BookListView(getActivity(), APIRequests.V2_GET_LIBRARY_BOOKS, "", "", 0, AppContants.RESULTS_PER_LIST);

        historyBookListView.setBooks(null);

        historyBookListView.setShowDetails(false);

        historyBookListView.setListener((ParentActivityListener) ContextHolder.getActivity());


        setBookListView(historyBookListView);


        currentPanel = 1;
    }


    View mView = null;



    /**
     * Retry loop used while the helper's list is null: displayYourBooks posts this again after
     * 1000 ms until the list exists. The isAdded check stops it from touching views once the
     * fragment is no longer attached.
     */
    private Runnable getYourBooksRunnable = new Runnable() {

        public void run() {

            if (isAdded())
                displayYourBooks(getView());


        }
    };


    private YourBooksListContainerFrameLayout list_container;

    /**
     * Ignores broadcasts that carry no "book" parcelable extra; any other one rebuilds the screen
     * through yourBooksModified.
     */
    private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            Book updatedBook = intent.getParcelableExtra("book");


            if (updatedBook == null) {
                return;
            }


            yourBooksModified();

        }
    };
    private Handler mHandler;


    /**
     * True only when the fragment is added, neither detached nor being removed, and visible.
     */
    private boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving() && isVisible();
    }


    /**
     * Static pointer returned by getCurrentInstance; it is set in newInstance, onCreate and
     * onResume and cleared in onDetach.
     */
    private static YourBooksFragment currentInstance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        menuType = menuType = AppContants.MenuType.MY_BOOKS;

        setType("YourBooks");

        currentInstance = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        currentInstance = null;
    }

    /**
     * Runs init again on the current view, which also covers the mView fallback in getView;
     * nothing happens when there is no view.
     */
    protected void yourBooksModified() {

        if (getView() != null)
            init(getView());
    }

    /**
     * mHandler is created before init because init may post the retry Runnable on it straight
     * away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_your_books, container, false);

        mHandler = new Handler();


        init(mView);


        return mView;
    }


    /**
     * Before onCreateView returns, the framework's getView() is still null, so this falls back to
     * the inflated mView. That way the retry Runnable and yourBooksModified always have a view to
     * work on.
     */
    public View getView() {
        if (super.getView() == null)

            return mView;
        return super.getView();

    }


    /**
     * Smooth-scrolls the carousel to its first fully visible item. It does nothing without a
     * layout manager or when no item is fully visible, in which case the position is -1.
     */
    private void handleIdleState() {


        L.iT("TJYOURBOOKSSNAP", "handleIdleState");


        if (layoutManager==null)
            return;


        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        if (firstCompletelyVisibleItemPosition<0)
            return;



        L.iT("TJYOURBOOKSSNAP", "smoothScrollToPosition to " + firstCompletelyVisibleItemPosition);

        rv.smoothScrollToPosition(firstCompletelyVisibleItemPosition);

    }


    Runnable scrollEndsRunnable = new Runnable() {
        @Override
        public void run() {
            if (handleIdleState)
                handleIdleState();
        }
    };


    /**
     * Id of the book whose cover was last used for the blurred background. Starting at -1 makes
     * the first centered book always load its cover.
     */
    int lastBookidUsedForBackground = -1;

    /**
     * Half the screen width in pixels; for example, 1080 gives 540.
     */
    int getCenterOfTheScreen() {
        int screenWidth= ScreenUtil.getScreenWidth();


        int half = screenWidth / 2;


        return half;
    }


    /**
     * Returns the pixel size of the decoration-spacing dimension, which the scroll listener uses
     * as the item width when it computes item centers.
     */
    int getWidthOfTheItem() {
        int screenWidth =  ParentActivity.getInstance().getResources().getDimensionPixelSize(R.dimen.your_books_decoration_spce);


        return screenWidth;
    }


    /**
     * Absolute difference; for example, (300, 540) and (540, 300) both give 240.
     */
    int distanceBetweenTwoPoints(int firstPoint, int SecondPoint) {

        int res = firstPoint - SecondPoint;


        res = Math.abs(res);


        return res;
    }


    boolean canClickSlidingDrawer = true;


    int currentPanel = 0;


    LinearSnapHelper snapHelper;

    /**
     * Binds the views, attaches the carousel scroll listener and the tab and browse click
     * handlers, then loads the carousel or schedules a retry. It also chooses which empty-state or
     * signed-out layout to show. It runs from onCreateView and again on every book-modified
     * broadcast.
     */
    public void init(View view) {

        setTitle(getString(com.lanvedex.androidapp.R.string.my_books));


        blurView = view.findViewById(com.lanvedex.network.R.id.blur);


        main_layout = view.findViewById(com.lanvedex.network.R.id.main_layout);


        rv = view.findViewById(R.id.horizontal_list);


        this.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            // After each scroll-state change, works out which visible book is centered and swaps
            // the blurred background only when that book changes.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // A value of -1 means no item is laid out yet, so there is nothing to center on.
                if (layoutManager.findFirstVisibleItemPosition() == -1)
                    return;



                if (ParentActivity.getInstance().isFinishing())
                    return;


                layoutManager.findFirstCompletelyVisibleItemPosition();
                layoutManager.findLastCompletelyVisibleItemPosition();

                layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                // The loop starts with 0 as the best center, so an item wins only if its center is
                // nearer the screen center than x = 0. For example, with a screen 1080 px wide, an
                // item whose left is 450 and a width dimension of 180 has its center at 540. Its
                // distance is 0, which beats 540, so it is picked. If no item beats that starting
                // value, index 0 is used.
                int indexofFirstVisibleView = layoutManager.findFirstVisibleItemPosition();
                int indexOfCenterOfTheScreen = 0;

                int actualLeftOfStop = 0;

                // pick the visible item whose center is closest to the screen center
                for (int i = indexofFirstVisibleView; i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    View item = layoutManager.findViewByPosition(i);

                    int actualLeft = item.getLeft() + (getWidthOfTheItem() / 2);

                    int distanceBetweenActualLeftAndScreenCenter = distanceBetweenTwoPoints(actualLeft, getCenterOfTheScreen());

                    int previosDistanceActualLeftAndScreenCenter = distanceBetweenTwoPoints(actualLeftOfStop, getCenterOfTheScreen());

                    if (distanceBetweenActualLeftAndScreenCenter < previosDistanceActualLeftAndScreenCenter) {
                        indexOfCenterOfTheScreen = i;
                        actualLeftOfStop = actualLeft;
                    }

                }

                L.iT("TJYOURBOOKSBACK", "\ncenterPosition = " + indexOfCenterOfTheScreen);

                L.iT("TJYOURBOOKSBACK", "closestPoint = " + actualLeftOfStop);


                // Comparing book ids keeps the cover image from reloading on every scroll-state
                // change while the same book stays centered.
                if (lastBookidUsedForBackground != mAdapter.getList().get(indexOfCenterOfTheScreen).getId()) {

                    lastBookidUsedForBackground = mAdapter.getList().get(indexOfCenterOfTheScreen).getId();

                    L.iT("TJYOURBOOKSBACK", "setting background image for book : " + mAdapter.getList().get(indexOfCenterOfTheScreen).getTitle());
                    ImageHelper.displayBackground(mAdapter.getList().get(indexOfCenterOfTheScreen).getCoverUrl(), blurView, false, true, ContextHolder.getActivity());

                }
            }
        });


        this.list_container = view.findViewById(R.id.list_container);


        overlay_layout_container = view.findViewById(R.id.overlay_layout_container);



        // The carousel stays disabled until displayYourBooks has attached an adapter and enabled
        // it.
        rv.setEnabled(false);




        button1 = mView.findViewById(R.id.button1);
        button2 = mView.findViewById(R.id.button2);


        button1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                historyClick();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                savedClick();
            }
        });


        AudiobooksApp.getInstance().isLoggedIn();


        CopyOnWriteArrayList<Book> tmpList = AudiobooksApp.getInstance().getYourBookHelper().getYourBooks();


        // A null list means the helper has not loaded yet, so display is retried after one second;
        // an empty list is shown at once.
        if (tmpList == null)
            mHandler.postDelayed(getYourBooksRunnable, 1000);
        else
            displayYourBooks(view);


        not_logged_in_message_click_to_browse_layout = view.findViewById(R.id.not_logged_in_message_click_to_browse_layout);

        not_logged_in_message_click_to_browse_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the browse screen only when the network is available; otherwise the tap
                // does nothing.
                if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable())
                    ParentActivity.getInstance().displayBrowseFragment();
            }
        });


        // The browse prompt is shown whenever the list is null or empty; otherwise it is hidden
        // but keeps its space.
        if (tmpList == null || tmpList.size()==0)


            not_logged_in_message_click_to_browse_layout.setVisibility(View.VISIBLE);
        else
            not_logged_in_message_click_to_browse_layout.setVisibility(View.INVISIBLE);




        // Signed-in users never see the signed-out message layout. Signed-out users see it only
        // while they have no books.
        if (AudiobooksApp.getInstance().isLoggedIn() == true) {
            view.findViewById(R.id.not_logged_in_message_layout).setVisibility(View.GONE);

        }
        else
        {
            if (tmpList == null || tmpList.size()==0)
            {

                int intPreference = PreferencesManager.getInstance().getIntPreference("myBooksPage_variation");



                L.iT("TJMYBOOKSVARIATION", "myBooksPage_variation = " + intPreference);
                // The stored variation picks the signed-out promo. A value of 1 adds a static
                // layout to the overlay container, and 2 adds a video layout to main_layout. Any
                // other value adds nothing.
                switch (intPreference)
                {
                    case 1:

                        MyBooksFreeUsersLayoutStatic myBooksFreeUsersLayoutStatic = new MyBooksFreeUsersLayoutStatic(ParentActivity.getInstance());

                        overlay_layout_container.addView(myBooksFreeUsersLayoutStatic);
                        break;

                    case 2:

                        MyBooksFreeUsersLayoutVideo myBooksFreeUsersLayoutVideo = new MyBooksFreeUsersLayoutVideo(ParentActivity.getInstance());

                        main_layout.addView(myBooksFreeUsersLayoutVideo);

                        break;


                }

            }
            else
            {
                view.findViewById(R.id.not_logged_in_message_layout).setVisibility(View.GONE);
            }




        }





    }




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        setTitle(getString(com.lanvedex.androidapp.R.string.my_books));


        try {
            // The host activity must implement YourBooksFragmentListener, which displayBookDetails
            // forwards to. If it does not, attaching fails with a ClassCastException that names
            // the activity.
            yourBooksFragmentListener = (YourBooksFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must YourBooksFragmentListener");
        }


    }

    /**
     * Undoes what onResume and the tabs set up: it clears the tab list, unregisters the broadcast
     * receiver registered in onResume, and detaches the adapter's listeners.
     */
    @Override
    public void onPause() {
        super.onPause();


        list_container.removeAllViews();


        if (getActivity() != null)
            getActivity().unregisterReceiver(yourBooksModifiedBroadcastReceiver);


        if (mAdapter != null) {
            mAdapter.removeListeners();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a pending retry so displayYourBooks does not run after the view is gone.
        if (mHandler != null)
            mHandler.removeCallbacks(getYourBooksRunnable);




    }

    /**
     * Builds a new adapter over the helper's current list and sets up the layout manager and
     * snapping, then shows the first book's cover as the background. A null list instead
     * reschedules itself after one second.
     */
    private void displayYourBooks(View view) {

        CopyOnWriteArrayList<Book> tmpList = AudiobooksApp.getInstance().getYourBookHelper().getYourBooks();


        if (tmpList == null) {
            mHandler.postDelayed(getYourBooksRunnable, 1000);
            return;
        }

        mAdapter = new RVYourBooksAdapter(ParentActivity.getInstance(), tmpList);

        // An item decoration is added only when the RecyclerView has none yet, so repeated calls
        // do not stack decorations on the same RecyclerView.
        if (rv.getItemDecorationCount() == 0)
            rv.addItemDecoration(new YourBooksItemDecoration(getResources().getDimensionPixelSize(R.dimen.your_books_decoration_spce)));

        // The right padding is half the screen width minus half the panel-height dimension. For
        // example, with a width of 1080 and a dimension of 300 px, the padding is 540 - 150 = 390.
        // This lets the last item scroll toward the center.
        int screenWidth = ScreenUtil.getScreenWidth();

        screenWidth = screenWidth / 2;

        screenWidth = screenWidth -  ParentActivity.getInstance().getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.your_books_panel_height_new)/2;


        rv.setPadding(0, 0, screenWidth, 0);


        layoutManager = new YourBooksListLayoutManager(ParentActivity.getInstance(), LinearLayoutManager.HORIZONTAL, false);


        snapHelper = new LinearSnapHelper();


        rv.setLayoutManager(layoutManager);
        // LinearSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener. Clearing it first lets this method run again on the same RecyclerView.
        rv.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(rv);


        rv.setAdapter(mAdapter);


        rv.setEnabled(true);


        if (mAdapter != null && mAdapter.getList().size() > 0) {
            String coverUrl = mAdapter.getList().get(0).getCoverUrl();

            ImageHelper.displayBackground(coverUrl, blurView, false, true, ParentActivity.getInstance());


        }

    }


    RVYourBooksAdapter mAdapter;


    /**
     * Replaces whatever is in list_container with the given list view, so only one tab list is
     * attached at a time.
     */
    private void setBookListView(BookListView bookListView) {

        list_container.removeAllViews();
        list_container.addView(bookListView);

        bookListView.invalidate();


    }


    public int dpToPx(int dp) {

        try {
            // The scale is based on the density bucket over 160. For example, densityDpi 320
            // gives 2, so 10 dp becomes 20 px. Any exception yields 0.
            float logicalDensity = getResources().getDisplayMetrics().densityDpi / 160f;
            int px = Math.round(dp * logicalDensity);
            return px;
        } catch (Exception e) {

            return 0;
        }

    }

    public int pxToDp(int px) {
        float logicalDensity = getResources().getDisplayMetrics().densityDpi / 160f;
        // This is the inverse of dpToPx with the same densityDpi scale. For example, at 320, 21 px
        // gives round(10.5) = 11 dp.
        int dp = Math.round(px / logicalDensity);
        return dp;
    }

    /**
     * Registers the fragment as currentInstance right away. It also marks the fragment as
     * retained, so the same instance survives activity recreation and its field state, such as
     * currentPanel, carries over.
     */
    public static YourBooksFragment newInstance() {
        YourBooksFragment fragment = new YourBooksFragment();
        Bundle args = new Bundle();
        currentInstance = fragment;
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        fragment.setType("YourBooks");
        fragment.setMenuId(AppContants.MenuType.MY_BOOKS);

        return fragment;
    }

    public static YourBooksFragment getCurrentInstance() {
        return currentInstance;
    }


    YourBooksListLayoutManager layoutManager;

    @Override
    public void onResume() {
        super.onResume();

        setTitle(getString(com.lanvedex.androidapp.R.string.my_books), null);

        setType("YourBooks");


        currentInstance = this;

        // Pairs with the unregister call in onPause, so the receiver is registered only while the
        // fragment is resumed.
        if (getActivity() != null)
            getActivity().registerReceiver(yourBooksModifiedBroadcastReceiver, new IntentFilter("ADDED_BOOK"));


        if (AudiobooksApp.getInstance().isLoggedIn() == true) {

            // Resetting currentPanel to 0 before a click method bypasses that method's "already
            // showing" early return. The tab list is therefore rebuilt on each resume. Because
            // historyClick sets the panel to 1, the following check for 2 does not also fire.
            if (currentPanel == 1 || currentPanel == 0) {
                currentPanel = 0;


                historyClick();
            }

            if (currentPanel == 2) {
                currentPanel = 0;


                savedClick();
            }
        }


        // Asks the helper to reorder its list by interaction time after the tabs have been
        // rebuilt.
        AudiobooksApp.getInstance().getYourBookHelper().sortYourBooksListWithInteractionTime();

    }


    /**
     * Writes the type into this class's own mType and into the parent's field before delegating,
     * so both copies hold the same value.
     */
    @Override
    protected void setType(String type) {
        this.mType = type;

        super.mType = type;

        super.setType(type);
    }


    public void setSize() {


        if (this.list_container == null)
            return;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.list_container.getLayoutParams();

        ScreenUtil.getScreenHeight();


        ParentActivity.getActionBarHeightPixel();


        // The list container's height is set to 0. The relayout calls are posted so they run on a
        // later message-loop pass, after the new layout params are in place.
        lp.height = 0;


        new Handler().post(() -> {
            this.list_container.invalidate();
            this.list_container.requestLayout();
            getView().forceLayout();
        });
    }


    @Override
    public void modifiedYourBooks(Book updatedBook, boolean forRestore) {

    }

    /**
     * Only ever shows the browse prompt, when the carousel adapter has no items. It never hides
     * it.
     */
    public void dataChanged() {


        if (rv != null)
            if (rv.getAdapter().getItemCount() < 1) {

                not_logged_in_message_click_to_browse_layout.setVisibility(View.VISIBLE);
            }

    }


    /**
     * Hands the book to the host activity's listener captured in onAttach.
     */
    @Override
    public void displayBookDetails(Book book) {
        yourBooksFragmentListener.displayBookDetails(book);
    }
}
