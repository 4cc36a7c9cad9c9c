/*
 * Shows the featured book categories as a scrollable list and opens a category's book list when a
 * row is tapped. createLayout asks FeaturedBooksFragment for the featured-lists JSON. While that
 * is null it shows a spinning loader and leaves the list empty. Otherwise it fills the adapter and
 * the parallel listIds and listTitles lists in one pass over the keys, so row positions line up. A
 * custom thumb in the scroller layout is redrawn from each onScroll callback. Holding the up or
 * down arrow starts a Timer that keeps posting small smooth scrolls to the UI thread until the
 * finger lifts or the view is destroyed.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.adapters.HMIFeaturedAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.CustomListView;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.CustomLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HMIFeatured extends HMIAudiobooksFragment {

    public static HMIFeatured newInstance() {
        return new HMIFeatured();
    }


    private View mView = null;
    private CustomListView mListView = null;
    private ImageView scroll_up;
    private ImageView scroll_down;
    /**
     * Measured height of the first visible row, refreshed on every scroll callback; the 1-pixel
     * divider is added separately in the thumb math.
     */
    private int rowHeight;

    /**
     * Drives arrow-button scrolling; a new Timer replaces any old one on each press and is
     * cancelled on release or in onDestroyView.
     */
    Timer scrollTimer;
    /**
     * Each timer tick scrolls direction * 20 pixels over 1 millisecond, where direction is -1 for
     * the up arrow and 1 for the down arrow.
     */
    private int mScrollSpeed = 20;
    private int mScrollDuration = 1;
    private AnimatorSet spinnerRotationSet;

    OnSettingsUpdatedListener mCallback;
    /**
     * listIds and listTitles are indexed by list position and are filled in the same key order as
     * the adapter's names.
     */
    List<Integer> listIds = new ArrayList<Integer>();
    List<String> listTitles = new ArrayList<String>();
    /**
     * Null until the featured data is available; row clicks check it and show an error toast
     * instead of navigating.
     */
    JSONObject featuredBooksLists;

    public interface OnSettingsUpdatedListener {
        public void onsettingsUpdated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hmi_featured, container, false);
        this.init(mView);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after mView is inflated, since createLayout may call showLoadingAnimations, which
     * returns early when mView is null.
     */
    void init(View view) {
        mListView = (CustomListView) view.findViewById(R.id.hmi_listview_featured);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {

                if (featuredBooksLists == null) {
                    Toast.makeText(AudiobooksApp.getInstance(),
                            getString(com.lanvedex.androidapp.R.string.error_loading_featured_books),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The clicked position indexes listIds and listTitles directly, which holds
                // because the adapter rows were built in the same loop as these lists.
                getAudiobooksActivity().addFragment(
                        HMIBookListFragment.newInstance(listIds.get(position),
                                listTitles.get(position)), "TAG");
            }
        });

        final CustomLinearLayout scrollerLayout = (CustomLinearLayout) view.findViewById(R.id.hmi_scroller_layout);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With no visible rows getChildAt(0) would return null, so the thumb is only
                // redrawn when at least one row is on screen.
                if (visibleItemCount > 0) {
                    float mListViewHeight = mListView.getMeasuredHeight();
                    float mThumbSpaceHeight = scrollerLayout.getMeasuredHeight();
                    rowHeight = mListView.getChildAt(0).getMeasuredHeight();
                    int mDividerheight = 1;
                    // full height of all rows including dividers
                    float mTotalListHeight = rowHeight * totalItemCount + totalItemCount * mDividerheight;
                    // Thumb size is the visible fraction of the list scaled to the track. Example:
                    // view 400, track 400, rows 49 plus divider 1 and 20 items gives total 1000,
                    // so the thumb is 0.4 * 400 = 160.
                    float mThumbHeight = Math.min(1f, mListViewHeight / mTotalListHeight) * mListViewHeight * (mThumbSpaceHeight / mListViewHeight);
                    // Pixels scrolled from the top are the rows above times (row + divider) minus
                    // the first child's top. Example: first item 3 with top -10 gives |-10 - 147 -
                    // 3| = 160, and the offset is 160 * (400 - 160) / (1000 - 400) = 64.
                    int mScrollAmount = Math.abs(mListView.getChildAt(0).getTop() - rowHeight * firstVisibleItem - firstVisibleItem * mDividerheight);
                    // Offset maps scroll distance onto free track space; when the list fits the
                    // view the thumb does not move.
                    scrollerLayout.drawThumb((int) mThumbHeight, (mTotalListHeight > mListViewHeight) ? (int) (mScrollAmount * ((mThumbSpaceHeight - mThumbHeight) / (mTotalListHeight - mListViewHeight))) : 0);

                }

            }
        });

        scroll_up = (ImageView) view.findViewById(R.id.hmi_scroll_up);
        scroll_up.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true on ACTION_DOWN keeps the gesture's later UP or CANCEL events
                // coming to this listener, so scrolling stops on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, -1);

                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }

                return false;
            }
        });

        scroll_down = (ImageView) view.findViewById(R.id.hmi_scroll_down);
        scroll_down.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, 1);

                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }

                return false;
            }

        });
        createLayout();
    }

    /**
     * Rebuilds both id and title lists and a new adapter each time it runs; it shows the spinner
     * and returns without an adapter while the featured data is null.
     */
    public void createLayout() {

        ArrayList<String> categoryNames = new ArrayList<String>();


        this.featuredBooksLists = FeaturedBooksFragment
                .getFeaturedBooksListsJLR(false);

        if (this.featuredBooksLists == null) {
            showLoadingAnimations();
            return;
        }
        stopLoadingAnimations();
        L.iT("TJFEAT", featuredBooksLists.toString());

        try {
            L.iT("TJJLR", featuredBooksLists.toString());
            // Both listIds and listTitles are recreated here, so a repeated call keeps titles
            // in step with ids.
            this.listIds = new ArrayList<Integer>();
            this.listTitles = new ArrayList<String>();
            // Keys pass through JsonUtils.getSortedIterator, and that single order feeds
            // categoryNames, listTitles and listIds alike.
            Iterator<?> keys = JsonUtils.getSortedIterator(featuredBooksLists.keys());

            while (keys.hasNext()) {
                JSONObject category = featuredBooksLists.getJSONObject((String) keys.next());
                categoryNames.add(category.getString("categoryName"));
                listTitles.add(category.getString("categoryName"));


                listIds.add(category.getInt("categoryId"));

            }
        } catch (JSONException e) {
            // On a JSONException the adapter is still built from the categories read before the
            // failure.
            e.printStackTrace();
        }

        HMIFeaturedAdapter adapter = new HMIFeaturedAdapter(this, categoryNames);

        mListView.setAdapter(adapter);

    }

    /**
     * Cancels any running timer first, so two held arrows never scroll at once.
     */
    void startScrolling(final CustomListView listView, final int direction) {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        scrollTimer = new Timer();

        // Starts with no delay and repeats every millisecond. TimerTask runs on the timer's own
        // thread, so each scroll is posted to the UI thread where the list may be touched.
        scrollTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                getAudiobooksActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listView.smoothScrollBy(direction * mScrollSpeed,
                                mScrollDuration);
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
        // The timer is stopped before the view goes away, so queued ticks do not keep scrolling a
        // list that is gone.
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
        getAudiobooksActivity().setTitle(
                AudiobooksApp.getInstance().getString(
                        com.lanvedex.androidapp.R.string.featured));
    }

    /**
     * Returns quietly when the view is not yet inflated.
     */
    void showLoadingAnimations() {
        if (mView == null)
            return;
        ImageView spinner = (ImageView) mView
                .findViewById(R.id.hmi_loading_spinner);
        spinner.setVisibility(View.VISIBLE);

        // Repeat count -1 spins forever; the animator is kept in spinnerRotationSet so
        // stopLoadingAnimations can end it.
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(spinner, "rotation",
                0, 360);
        rotation1.setDuration(1000);
        rotation1.setRepeatCount(-1);

        // The previous set is ended before a new one is created, so repeated calls leave only one
        // rotation running.
        if (spinnerRotationSet != null)
            spinnerRotationSet.end();
        spinnerRotationSet = new AnimatorSet();
        spinnerRotationSet.play(rotation1);
        spinnerRotationSet.start();

    }

    /**
     * Ends the spinner animation and hides it; it does nothing when the fragment has no view from
     * getView().
     */
    void stopLoadingAnimations() {
        if (getView() == null)
            return;
        if (spinnerRotationSet != null)
            spinnerRotationSet.end();
        getView().findViewById(R.id.hmi_loading_spinner).setVisibility(
                View.GONE);
    }
}
