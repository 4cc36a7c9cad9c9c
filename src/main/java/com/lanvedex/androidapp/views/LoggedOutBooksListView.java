/*
 * A horizontal, snapping carousel of books shown to logged-out users. init builds a RecyclerView
 * with a LinearLayoutManager, a LinearSnapHelper and a MyBooksCurrentListensAdapter over mBooks,
 * and hides the list while it is empty. When the adapter reports data or the scroll state changes,
 * adjustBackgroundBlur finds the visible item nearest the screen center. If that book differs from
 * the last one, it sends the book's cover URL to the BookScrollListener. getAndShowData either
 * reveals the list or reports the empty state, and then always calls the DataLoadedListener with
 * 0.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.MyBooksCurrentListensAdapter;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.OnListDataUpdated;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoggedOutBooksListView extends LinearLayout {

    private static final String TAG = LoggedOutBooksListView.class.getSimpleName();

    private RecyclerView rv = null;
    private View mView = null;
    private MyBooksCurrentListensAdapter myBooksAdapter = null;
    private boolean isVertical = false;
    private ArrayList<Book> mBooks = new ArrayList<>();
    private LinearLayout mainLayout;
    private LinearLayout loadingActivitySearchLayout;
    FontTextView txt_title;
    FontTextView txt_error;
    private LinearLayoutManager layoutManager;
    LinearSnapHelper snapHelper;
    private AnimatorSet spinnerRotationSet;
    DataLoadedListener dataLoadedListener;
    private ListIsEmptyListener emptyListListener;
    /**
     * Holds the id of the book whose cover was last sent to bookScrollListener. It starts at -1
     * and is changed only in adjustBackgroundBlur.
     */
    int lastBookidUsedForBackground = -1;
    Application appInstance;

    BookScrollListener bookScrollListener;

    public LoggedOutBooksListView(Context context) {
        super(context);
        init(context);
    }

    public LoggedOutBooksListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * mBooks is filled before init runs, because init hands mBooks to the adapter and decides from
     * its item count whether the list starts visible. addAll gives mBooks its own list of the same
     * Book references, and a null argument leaves it empty.
     */
    public LoggedOutBooksListView(Context context, CopyOnWriteArrayList<Book> books) {

        super(context);
        mBooks.clear();
        if(books != null)mBooks.addAll(books);
        isVertical = false;
        init(context);
    }

    public MyBooksCurrentListensAdapter getAdapter() {
        return myBooksAdapter;
    }

    /**
     * Removes the adapter's listeners while the host is paused. Nothing here adds them back.
     */
    public void onPause() {
        if(myBooksAdapter != null){
            myBooksAdapter.removeListeners();
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.fragment_book_list_view, this, true);
        mainLayout = mView.findViewById(R.id.main_layout);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);

        appInstance = ContextHolder.getApplication();

        txt_title = mView.findViewById(R.id.txt_title);
        txt_error = mView.findViewById(R.id.txt_error);
        rv = mView.findViewById(R.id.list);

        // A horizontal, non-reversed layout. The snap helper and adjustBackgroundBlur both rely on
        // items being laid out left to right.
        layoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        loadingActivitySearchLayout = mView.findViewById(R.id.loading_activity_search_layout);

        myBooksAdapter = new MyBooksCurrentListensAdapter(ContextHolder.getActivity(), mBooks);
        myBooksAdapter.setListener(ParentActivity.getInstance());

        // A size of 0 shows the logged-out empty-state heading and description through the
        // empty-list listener. Any positive size recomputes the centered book for the background.
        myBooksAdapter.setDataChangeListener(new OnListDataUpdated() {
            @Override
            public void listDataUpdated(int size) {
                L.iT(TAG, "ListStatusUpdated");
                if (size == 0) {
                    if(emptyListListener != null)emptyListListener.listIsEmpty();
                } else if (size > 0) {
                    adjustBackgroundBlur();
                }
            }
        });

        snapHelper = new LinearSnapHelper();

        rv.setPadding(0, 0, 0, 0);
        rv.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(rv);
        rv.setAdapter(myBooksAdapter);
        // The list starts fully transparent, so it fades in wherever animate().alpha(1) is called
        // later.
        rv.setAlpha(0);

        int screenEdgeSpace = getResources().getDimensionPixelSize(R.dimen.general_margin);
        // Edge spacing comes from general_margin and is passed, with 3, to
        // MyBooksLibraryItemDecoration.
        rv.addItemDecoration(new MyBooksLibraryItemDecoration(screenEdgeSpace, 3));
        txt_title.setVisibility(View.GONE);
        loadingActivitySearchLayout.setVisibility(View.GONE);
        if (rv.getAdapter().getItemCount() == 0){
            rv.setVisibility(GONE);
        }else{
            rv.animate().alpha(1);
            rv.setVisibility(View.VISIBLE);
        }

        // This runs only when the scroll state changes, such as when a drag or settle ends, not on
        // every scrolled pixel. So the background updates once the snap has settled.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                adjustBackgroundBlur();
            }
        });

        rv.scrollToPosition(0);
    }

    /**
     * Returns early when nothing is laid out (position -1) or the parent activity is finishing, so
     * no callback reaches a closing screen.
     */
    public void adjustBackgroundBlur() {
        if(layoutManager.findFirstVisibleItemPosition() == -1)return;
        if(ParentActivity.getInstance().isFinishing())return;
        int closestDistance = 0;
        int closestPositon = 0;
        // Each visible item's center is its left edge plus half the fixed item width. It is
        // compared with the screen center against the best center so far, which starts at 0. With
        // screen width 1080 (center 540), item width 300 and items at left 90 and 420, the centers
        // are 240 and 570. Their distances are 300 and 30 against a starting 540, so the second
        // item wins.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            View v = layoutManager.findViewByPosition(i);
            int left = v.getLeft();
            int center = left + getWidthOfTheItem() / 2;
            if (distanceBetweenTwoPoints(center, getCenterOfTheScreen()) < distanceBetweenTwoPoints(closestDistance, getCenterOfTheScreen())) {
                closestDistance = center;
                closestPositon = i;
            }
        }

        // If the chosen position is beyond the list, or points to a null entry, the position
        // before it is used instead.
        if (closestPositon >= myBooksAdapter.getList().size() || myBooksAdapter.getList().get(closestPositon) == null) {
            closestPositon = closestPositon - 1;
        }

        // The listener is called only when the centered book's id differs from the last one sent,
        // so repeated scroll stops on the same book cause no new background load.
        if(closestPositon < myBooksAdapter.getList().size() && myBooksAdapter.getList().get(closestPositon) != null  && lastBookidUsedForBackground != myBooksAdapter.getList().get(closestPositon).getId()){
            lastBookidUsedForBackground = myBooksAdapter.getList().get(closestPositon).getId();
            if(bookScrollListener != null)bookScrollListener.onBookChanged(myBooksAdapter.getList().get(closestPositon).getCoverUrl());
        }
    }

    /**
     * The width comes from a dimension resource, not from a measured view, so the center math
     * assumes every item has this width.
     */
    int getWidthOfTheItem() {
        return ParentActivity.getInstance().getResources().getDimensionPixelSize(com.lanvedex.androidapp.app.R.dimen.your_books_decoration_spce);
    }

    int distanceBetweenTwoPoints(int p1, int p2) {
        int d = Math.abs(p2 - p1);
        return d;
    }

    /**
     * Uses the full screen width, not this view's width, as the reference center.
     */
    int getCenterOfTheScreen() {
        int centerOfTheScreen = ScreenUtil.getScreenWidth() / 2;
        return centerOfTheScreen;
    }

    /**
     * With books present, it stops the spinner, hides the loading and error views and fades the
     * list in. With none, it reports the empty state. In both cases dataLoadedListener then gets
     * 0.
     */
    public void getAndShowData() {

        if (mBooks != null && mBooks.size() > 0) {
            stopLoadingImageAnimation();
            loadingActivitySearchLayout.setVisibility(GONE);
            txt_error.setVisibility(GONE);
            rv.animate().alpha(1);
            rv.setVisibility(View.VISIBLE);
        } else {
            if (emptyListListener != null) emptyListListener.listIsEmpty();
        }
        if(dataLoadedListener != null)dataLoadedListener.onDataLoaded();
    }

    /**
     * The work is posted to the activity's UI thread. The view passed in must contain
     * rotational_spinner. The animator set is kept so stopLoadingImageAnimation can end it later.
     */
    public void animateLoadingImage(final View view) {
        if (view == null) return;

        ContextHolder.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ImageView rotational_spinner = view.findViewById(R.id.rotational_spinner);
                rotational_spinner.setImageResource(R.drawable.rotational_spinner_orange);

                spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
                spinnerRotationSet.setTarget(rotational_spinner);
                spinnerRotationSet.start();
            }
        });
    }

    /**
     * end() jumps the animation to its final values. Nothing happens if no animation was ever
     * started.
     */
    public void stopLoadingImageAnimation() {
        if (spinnerRotationSet != null) {
            spinnerRotationSet.end();
        }
    }

    public void noPadding() {
        rv.setPadding(0, 0, 0, 0);
    }

    public void addDataLoadedListener(DataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    public void setEmptyListListener(ListIsEmptyListener emptyListListener) {
        this.emptyListListener = emptyListListener;
    }

    public void setBookScrollListener(BookScrollListener scrollListener){
        this.bookScrollListener = scrollListener;
    }

    public interface BookScrollListener{
        public void onBookChanged(String url);
    }
}
