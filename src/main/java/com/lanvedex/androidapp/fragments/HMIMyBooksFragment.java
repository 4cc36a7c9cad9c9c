/*
 * Lists the user's books from the app's book helper and adds a custom scroll bar: a thumb image
 * sized and moved from the list's scroll position, plus up and down arrows that scroll the list
 * over and over while they are held. Tapping a row opens Now Playing for that book. A book whose
 * download status is anything other than 2 must first pass a cellular-streaming preference check.
 * If the list is empty when the view is built, a dialog is shown and the activity navigates back.
 * Both arrows share one scroll timer, which is replaced on each press and cancelled on release or
 * when the view is destroyed.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.adapters.HMIBookListAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HMIMyBooksFragment extends HMIAudiobooksFragment {

    private int totalPages;
    private int totalBooks;
    int mTTL = 0;
    private View mView = null;
    private ListView mListView = null;
    private String mAction = null;
    ArrayList<Book> mBooks = new ArrayList<Book>();
    ArrayList<Book> mBooksMain = new ArrayList<Book>();
    private int currentPage = 1;
    private int lastPageLoaded = 1;
    HMIBookListAdapter mHMIBookListAdapter = null;
    private boolean initialized = false;
    private int mScrollSpeed = 20;
    private int mScrollDuration = 1;
    private ImageView scroll_up;
    private ImageView scroll_down;
    private int rowHeight;

    private AnimatorSet spinnerRotationSet;

    public static HMIMyBooksFragment newInstance() {
        HMIMyBooksFragment fragment = new HMIMyBooksFragment();
        return fragment;
    }

    public HMIMyBooksFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hmi_my_books, container, false);
        init(mView);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getArguments();
        }
    }

    Timer scrollTimer;


    /**
     * Must run after inflation, because every view it wires is looked up in rootView, including
     * the list, the scroller track and the thumb.
     */
    void init(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.hmi_listview_book_list);
        final RelativeLayout scrollerLayout = (RelativeLayout) rootView.findViewById(R.id.hmi_scroller_layout);
        final ImageView scrollThumb = (ImageView) rootView.findViewById(R.id.hmi_scroll_thumb);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 2 goes straight to Now Playing. Any other status opens Now Playing only
                // if the "audiobooksStreamCellular" preference is true. Otherwise a dialog asking
                // to enable it is shown, carrying the tapped book.
                if (AudiobookDownloader.getBookStatus((Book) parent.getAdapter().getItem(position)) != 2) {
                    if (!PreferencesManager.getInstance().getBooleanPreference("audiobooksStreamCellular")) {
                        HMIParentActivity.getInstance().showStreamingDisabledDialogMyBooks("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.jlr_cellular_streaming_disabled_enable_question), (Book) parent.getAdapter().getItem(position));
                    } else {
                        getAudiobooksActivity().showNowPlaying((Book) parent.getAdapter().getItem(position), true);
                    }
                } else {
                    getAudiobooksActivity().showNowPlaying((Book) parent.getAdapter().getItem(position), true);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no visible items, getChildAt(0) has no row to return, so the thumb math is
                // skipped.
                if(visibleItemCount>0){
                    // Size and move the custom scroll thumb in proportion to the list content
                    float listHeight = mListView.getMeasuredHeight();
                    float scrollerHeight = scrollerLayout.getMeasuredHeight();
                    rowHeight = mListView.getChildAt(0).getMeasuredHeight();
                    // Content height counts each row as rowHeight plus one pixel. For example, 20
                    // rows of 100 px give 2020.
                    float sizeOfData = rowHeight*totalItemCount + (totalItemCount*1);
                    // listHeight*(scrollerHeight/listHeight) reduces to scrollerHeight, so the
                    // thumb takes the visible fraction of the track. With a 500 px list, a 400 px
                    // track and 2020 px of content: min(1, 500/2020) * 400 ≈ 99 px.
                    float sizeOfThumb = Math.min(1f, listHeight/sizeOfData)*listHeight*(scrollerHeight/listHeight);
                    // Offset in content pixels of the first visible row's top. For example, row 3
                    // at 100 px per row gives 303.
                    int positionOfThumb = firstVisibleItem*rowHeight + (firstVisibleItem*1);
                    int clippingOfTopRow = mListView.getChildAt(0).getTop();
                    // The top row's getTop is zero or negative once it is partly scrolled off, so
                    // the absolute difference adds the clipped part. For example, |-40 - 303| =
                    // 343 px scrolled.
                    int adjustedPosition = Math.abs(clippingOfTopRow-positionOfThumb);
                    ViewGroup.LayoutParams layoutParams = scrollThumb.getLayoutParams();
                    layoutParams.height = (int) sizeOfThumb;
                    scrollThumb.setLayoutParams(layoutParams);
                    // Pixels of track per pixel of hidden content. The thumb reaches the bottom
                    // when the last row is in view. If the content is no taller than the list, the
                    // thumb does not move.
                    float scrollTrackRange = (sizeOfData > listHeight) ? (scrollerHeight-sizeOfThumb)/(sizeOfData-listHeight) : 0f;
                    // Continuing the example: 343 * (400 - 99) / (2020 - 500) ≈ 68 px down the
                    // track.
                    scrollThumb.setTranslationY(adjustedPosition*scrollTrackRange);
                }
            }
        });



        scroll_up = (ImageView) rootView.findViewById(R.id.hmi_scroll_up);

        scroll_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts upward scrolling (direction -1), and a release or cancel stops
                // it. Both events are consumed, and other actions are passed on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, -1);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }
                return false;
            }
        });

        scroll_down = (ImageView) rootView.findViewById(R.id.hmi_scroll_down);
        scroll_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, 1);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }
                return false;
            }
        });


        // A copy of the helper's list, so the adapter holds its own list instance.
        mBooks = new ArrayList<Book>(AudiobooksApp.getInstance().getYourBookHelper().getYourBookList());

        mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView, AudiobooksApp.getInstance());
        mHMIBookListAdapter.setCanDisableItems(true);
        mListView.setAdapter(mHMIBookListAdapter);

        // An empty list shows the "no book in progress" dialog and then triggers the activity's
        // back handling.
        if(mBooks.size() < 1){
            HMIParentActivity.getInstance().showNowPlayingNoBookDialog("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.no_book_in_progress));
            HMIParentActivity.getInstance().back_clicked(null);
        }
    }


    void showLoadingAnimations() {
        if (mView == null) {
            return;
        }

        ImageView spinner = (ImageView) mView.findViewById(R.id.hmi_loading_spinner);
        spinner.setVisibility(View.VISIBLE);

        // The rotation animator is inflated and bound to the spinner only on the first call. Later
        // calls restart the same set.
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.androidapp.R.animator.hmi_spinner_rotational);
            spinnerRotationSet.setTarget(spinner);
        }

        spinnerRotationSet.start();
    }


    void stopLoadingAnimations() {

        if (getView() == null) {
            return;
        }

        // The animator exists only after showLoadingAnimations has run at least once, hence the
        // null check before ending it.
        if (spinnerRotationSet != null) {
            spinnerRotationSet.end();
        }

        View spinner = getView().findViewById(R.id.hmi_loading_spinner);
        spinner.setVisibility(View.GONE);
    }


    /**
     * Cancels any running timer first, so only one repeating scroll is ever active. A cancelled
     * Timer cannot be rescheduled, so a new one is created. Each tick, starting at once and
     * repeating every 1 ms, posts to the UI thread a smoothScrollBy of direction*20 px over 1 ms,
     * because the ListView may only be touched on that thread.
     */
    void startScrolling(final ListView listView, final int direction) {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }

        scrollTimer = new Timer();

        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getAudiobooksActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollBy(direction * mScrollSpeed, mScrollDuration);
                    }
                });
            }
        }, 0, 1);
    }


    void stopScrolling() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the view goes away so ticks no longer scroll the old ListView.
        stopScrolling();
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back after another screen has changed it.
        getAudiobooksActivity().setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.my_books));
    }

    void loadPage(int forward) {
    }

    /**
     * Only stores the page number; nothing here loads or shows that page.
     */
    void setCurrentPage(int page) {
        currentPage = page;
    }

    public void displayError(String message) {
    }
}
