/*
 * Shows the user's in-progress books in a ListView, opens playback when a row is tapped, draws a
 * custom scroll thumb and scrolls without stopping while an arrow is held down. onCreateView
 * inflates the layout and hands it to init, which sets up the listeners and adapter. The scroll
 * listener works out the thumb size and offset from the first visible row. The arrow touch
 * listeners start a Timer that posts smoothScrollBy to the UI thread every millisecond until
 * release, cancel or onDestroyView stops it. If the book list is empty, init shows a dialog and
 * navigates back.
 */
package com.lanvedex.androidapp;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.lazylist.HMIBookListAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HMIMyBooksFragment extends HMIAudiobooksFragment {
    private int rowHeight;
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
    private ImageView scroll_up, scroll_down;
    private AnimatorSet spinnerRotationSet;
    private int totalBooks;
    private int totalPages;
    /**
     * Holds the one active auto-scroll timer, shared by startScrolling and stopScrolling.
     */
    Timer scrollTimer;
    /**
     * Pixels moved per timer tick, multiplied by the direction of -1 or 1.
     */
    private int mScrollSpeed = 20;
    private int mScrollDuration = 1;

    public static HMIMyBooksFragment newInstance() {
        HMIMyBooksFragment f = new HMIMyBooksFragment();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, which the fragment system does itself. init
        // must run after this because it looks up views inside the layout.
        mView = (View)inflater.inflate(R.layout.hmi_my_books, container, false);

        init(mView);

        return mView;
    }

    public void onCreate(Bundle paramSavedInstanceState) {
        super.onCreate(paramSavedInstanceState);


        if (paramSavedInstanceState == null) {
            getArguments();
        }
    }

    void init(View view) {
        mListView = (ListView) view.findViewById(R.id.hmi_listview_book_list);

        final RelativeLayout scrollerLayout = (RelativeLayout) view.findViewById(R.id.hmi_scroller_layout);
        final ImageView scrollThumb = (ImageView) view.findViewById(R.id.hmi_scroll_thumb);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // status 2: book is fully downloaded, no streaming needed
                if (AudiobookDownloader.getBookStatus((Book) ((Adapter)parent.getAdapter()).getItem(position)) == 2) {
                    getAudiobooksActivity().showNowPlaying((Book) ((Adapter)parent.getAdapter()).getItem(position), true);
                }else {

                    // The book is not fully downloaded, so it would stream. If the cellular
                    // streaming preference is off, a dialog gets the tapped book instead of
                    // opening playback directly.
                    if (!AudiobooksApp.getInstance().getBooleanPreference("streamCellular")) {
                        HMIParentActivity.getCurrentInstance().showStreamingDisabledDialogMyBooks("", "Cellular streaming disabled, turn it on and continue?", (Book) ((Adapter)parent.getAdapter()).getItem(position));
                    }else{
                        getAudiobooksActivity().showNowPlaying((Book) ((Adapter)parent.getAdapter()).getItem(position), true);
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With no rows laid out, getChildAt(0) would return null, so nothing is measured.
                if (visibleItemCount > 0) {
                    float mListView_Height = mListView.getMeasuredHeight();
                    float scrollerHeight = scrollerLayout.getMeasuredHeight();
                    rowHeight = mListView.getChildAt(0).getMeasuredHeight();

                    // Estimates the full content height, assuming every row is as tall as the
                    // first visible child plus 1 unit of divider. For example, 20 rows of 99 give
                    // 20*99 + 20 = 2000.
                    float mListView_contentHeight = (rowHeight * totalItemCount + (totalItemCount * 1));
                    // Converts lengths in list space to the scroller track, for example 600 / 800
                    // = 0.75.
                    float thumbHeightRatio = scrollerHeight/mListView_Height;
                    // The thumb's share of the track is capped at 1 when everything fits. For
                    // example, 800/2000 = 0.4 gives thumbHeight 320, drawn as 320*0.75 = 240.
                    float scaleRatioThumb = Math.min(1f, mListView_Height/mListView_contentHeight);
                    float thumbHeight = scaleRatioThumb * mListView_Height;
                    // Maps one unit of list scroll to thumb travel. For example, (600 - 240) /
                    // (2000 - 800) = 0.3. If the content is no taller than the list, the thumb
                    // does not move.
                    float scaleRatioY = (mListView_contentHeight > mListView_Height) ? (scrollerHeight - (thumbHeight * thumbHeightRatio)) / (mListView_contentHeight - mListView_Height) : 0f;

                    // Estimates pixels scrolled from the first visible row's top (zero or
                    // negative) minus all rows and dividers above it. For example, top -40 at
                    // firstVisibleItem 3 gives -40 - 297 - 3 = -340, so the thumb moves 340*0.3 =
                    // 102.
                    int firstItemTop = mListView.getChildAt(0).getTop();
                    firstItemTop -= (rowHeight * firstVisibleItem);
                    firstItemTop -= (firstVisibleItem * 1); // 1 unit per row divider
                    int scrollerThumbTop = Math.abs(firstItemTop);

                    final ViewGroup.LayoutParams paramsThumb = scrollThumb.getLayoutParams();
                    paramsThumb.height = (int) (thumbHeight * thumbHeightRatio);

                    scrollThumb.setLayoutParams(paramsThumb);
                    scrollThumb.setTranslationY(scrollerThumbTop * scaleRatioY);

                }
            }
        });


        scroll_up = (ImageView) view.findViewById(R.id.hmi_scroll_up);

        scroll_up.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN claims the gesture, so the matching UP or CANCEL
                // also reaches this listener and stops the timer.
                boolean process = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A negative direction scrolls the list toward its top.
                    startScrolling(mListView, -1);
                    process = true;
                }else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    stopScrolling();
                    process = true;
                }

                return process;
            }

        });

        scroll_down = (ImageView) view.findViewById(R.id.hmi_scroll_down);

        scroll_down.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean process = false;


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A positive direction scrolls toward the end of the list.
                    startScrolling(mListView, 1);
                    process = true;
                }else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    stopScrolling();
                    process = true;
                }

                return process;
            }
        });

        // Copies the helper's list so the adapter works on a list owned by this fragment.
        mBooks = new ArrayList<Book>(YourBookHelper.HMIgetYourBookList());

        mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView, AudiobooksApp.getInstance());
        mHMIBookListAdapter.setCanDisableItems(true);


        mListView.setAdapter(mHMIBookListAdapter);

        // With no books, the user is told so and sent back. The empty adapter stays attached.
        if(mBooks.size() < 1){
            HMIParentActivity.getCurrentInstance().showNowPlayingNoBookDialog("","You do not have a book in progress");
            HMIParentActivity.getCurrentInstance().back_clicked(null);
        }


    }

    /**
     * The spinner animator is built once and reused on later calls. Nothing happens before
     * onCreateView has set mView.
     */
    void showLoadingAnimations(){
        if(mView != null) {
            final ImageView rotaionalSpinner = (ImageView) mView.findViewById(R.id.hmi_loading_spinner);
            rotaionalSpinner.setVisibility(View.VISIBLE);
            if (spinnerRotationSet == null) {
                spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.hmi_spinner_rotational);
                spinnerRotationSet.setTarget(rotaionalSpinner);
            }
            spinnerRotationSet.start();
        }
    }

    /**
     * end() jumps the animator to its final state before the spinner is hidden.
     */
    void stopLoadingAnimations(){
        if(getView() != null) {
            if (spinnerRotationSet != null) {
                spinnerRotationSet.end();
            }
            getView().findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
        }
    }

    void loadPage(int page){

    }

    void setCurrentPage(int page){
        //update the current page
        this.currentPage = page;

    }





    void startScrolling(final ListView listView, final int direction){

        // Cancels any running timer first, so two presses never leave two timers scrolling at
        // once.
        if(scrollTimer != null){
            scrollTimer.cancel();
        }

        scrollTimer = new Timer();
        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, but the ListView may only be
                // touched on the UI thread.
                getAudiobooksActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        listView.smoothScrollBy(direction * mScrollSpeed, mScrollDuration);
                    }
                });
            }
        }, 0, 1);
    }

    void stopScrolling(){

        // The field is not cleared. Calling cancel on an already cancelled Timer has no effect, so
        // repeated stops are harmless.
        if(scrollTimer != null) {
            scrollTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the view goes away, so no queued scroll reaches a detached list.
        stopScrolling();
        super.onDestroyView();
    }




    public void onPause() {
        super.onPause();

    }

    public void onResume() {
        super.onResume();


        // Set on every resume, so the title returns after other screens change it.
        getAudiobooksActivity().setTitle("My Books");

    }

    public void displayError(String errorMessage) {
    }




}
