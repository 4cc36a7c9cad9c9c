/*
 * Shows one category's books as a paged list, with its own scroll thumb and press-and-hold scroll
 * arrows. onResume either rebuilds the list from state that onPause wrote into the argument bundle
 * or fetches the first page from the books-in-category endpoint. Later pages are fetched by offset
 * on demand, and pages already fetched are rebuilt from memory. Every fetched book collects in
 * mBooksMain, while mBooks holds only the page being shown and backs the list adapter. Paging does
 * nothing until the first page has loaded and set initialized.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.adapters.HMIBookListAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIVolleyRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HMIBrowseBooksFragment extends HMIAudiobooksFragment {
    private ImageView scroll_up;
    private ImageView scroll_down;
    private int rowHeight;
    Timer scrollTimer;
    int mTTL = 0;
    private View mView = null;
    private ListView mListView = null;

    /**
     * Books of the page currently shown. The adapter is built over this list, and paging refills
     * it in place with clear and add.
     */
    ArrayList<Book> mBooks = new ArrayList<>();
    /**
     * Every book fetched so far across pages, in fetch order and without duplicates, so a page
     * already fetched can be sliced back out of it.
     */
    ArrayList<Book> mBooksMain = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Highest page fetched from the server. Pages up to it are rebuilt from mBooksMain instead of
     * being requested again.
     */
    private int lastPageLoaded = 1;
    private int totalPages;
    private int totalBooks;
    TextView hmi_list_navigation_information;
    private Button nextButton;
    private Button backButton;
    HMIBookListAdapter mHMIBookListAdapter = null;
    /**
     * Set once the first page is shown. Until then loadPage returns at once.
     */
    private boolean initialized = false;
    /**
     * True while a page request is in flight, and the next button ignores clicks during that time.
     * cancelApiCalls and both response callbacks reset it.
     */
    private boolean mLoadingData = false;
    /**
     * Category id, sent as a path segment of each request and used to pick the title.
     */
    private int id;
    /**
     * Pixels moved per scroll tick while an arrow is held. mScrollDuration is that step's
     * smooth-scroll time in milliseconds.
     */
    private int mScrollSpeed = 20;
    private int mScrollDuration = 1;
    private AnimatorSet spinnerRotationSet;

    /**
     * The id goes into the argument bundle so onCreate can read it back after recreation. The same
     * bundle later carries the paging state that onPause saves.
     */
    public static HMIBrowseBooksFragment newInstance(int id) {
        HMIBrowseBooksFragment fragment = new HMIBrowseBooksFragment();

        Bundle args = new Bundle();
        args.putInt("id", id);

        fragment.setArguments(args);


        return fragment;
    }
    public void displayError(String error) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        mView = inflater.inflate(R.layout.hmi_browse_books_fragment, container, false);
        init(mView);
        return mView;
    }
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A saved-instance bundle takes precedence over the creation arguments when it holds the
        // category id.
        Bundle args = savedState;

        // Falls back to the arguments when saved state is missing or lacks the key. If neither
        // bundle holds it, id stays 0.
        if (args == null || !args.containsKey("id")) {
            args = getArguments();
        }
        if (args != null) {
            id = args.getInt("id");
        }
    }
    void init(View rootView) {
        mListView = rootView.findViewById(R.id.hmi_listview_book_list);

        nextButton = rootView.findViewById(R.id.hmi_next_button);
        backButton = rootView.findViewById(R.id.hmi_back_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignores next while a request is in flight, so a second fetch cannot start on top
                // of it. It also stops at the last page.
                if (mLoadingData)
                    return;
                if (currentPage >= totalPages)
                    return;
                loadPage(currentPage+1);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back has no loading check. loadPage cancels any in-flight fetch before
                // rebuilding the earlier page from memory.
                if (currentPage == 1) return;
                loadPage(currentPage-1);
            }
        });
        hmi_list_navigation_information = rootView.findViewById(R.id.hmi_list_navigation_information);
        final RelativeLayout scrollerLayout = (RelativeLayout) rootView.findViewById(R.id.hmi_scroller_layout);
        final ImageView scrollThumb = (ImageView)rootView.findViewById(R.id.hmi_scroll_thumb);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Takes the book from the adapter rather than from a list field, so it matches the
                // row shown on the current page.
                getAudiobooksActivity().showNowPlaying((Book) parent.getAdapter().getItem(position));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Sizes and places the custom thumb. It needs at least one visible child, because
                // the first child's height is taken as every row's height.
                if (visibleItemCount > 0) {
                    //Get list view height
                    float listViewHeight = mListView.getMeasuredHeight();
                    float scrollerHeight = scrollerLayout.getMeasuredHeight();
                    rowHeight = mListView.getChildAt(0).getMeasuredHeight();
                    // Each row is assumed to add one pixel of divider: 50 rows of 100 px give
                    // 50*100 + 50 = 5050.
                    float totalListHeight = (totalItemCount * rowHeight) + (totalItemCount*1);
                    //Set thumb height
                    float scrollThumbHeight = (Math.min(1f, listViewHeight / totalListHeight) * listViewHeight);
                    float heightRatio = scrollThumbHeight * (scrollerHeight / listViewHeight);
                    ViewGroup.LayoutParams params = scrollThumb.getLayoutParams();
                    params.height = (int) heightRatio;
                    scrollThumb.setLayoutParams(params);
                    //Set thumb position
                    int posInList = firstVisibleItem * rowHeight+ (firstVisibleItem*1);
                    float thExtHeight = heightRatio;
                    int posInTh = Math.abs(mListView.getChildAt(0).getTop()-posInList);
                    // Maps the scrollable range onto the free track: 2142*(600−95)/(5050−800) ≈
                    // 254 px. At the full 4250 px the thumb sits at 505, touching the bottom. When
                    // the list fits, the thumb stays at 0.
                    float yPos = (totalListHeight > listViewHeight) ? posInTh * ((scrollerHeight - thExtHeight) / (totalListHeight- listViewHeight)) : 0f;
                    scrollThumb.setTranslationY(yPos);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        scroll_up = (ImageView)rootView.findViewById(R.id.hmi_scroll_up);
        scroll_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Holding the arrow starts repeated upward scrolling, and release or cancel stops
                // it. Returning true consumes DOWN, so this listener still receives the later UP
                // or CANCEL.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, -1);
                    return true;
                } if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }
                return false;
            }
        });


        scroll_down = (ImageView)rootView.findViewById(R.id.hmi_scroll_down);
        scroll_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Mirrors the up arrow with a positive direction, so the list moves down while
                // pressed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, 1);
                    return true;
                } if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }
                return false;
            }
        });


    }
    void loadList() {
        Bundle bundle = getArguments();
        // Restores only when this instance already holds a nonzero totalBooks from a completed
        // load. A new instance, or one whose first load found no books, fetches again even when
        // the bundle says resuming.
        if (bundle.getBoolean("resuming") && totalBooks != 0) {
            mBooks = bundle.getParcelableArrayList("books");
            mBooksMain = bundle.getParcelableArrayList("mainBooks");
            this.currentPage = bundle.getInt("currentPage");
            this.totalPages = bundle.getInt("totalPages");
            this.totalBooks = bundle.getInt("totalBooks");
            // A new adapter is built over the restored mBooks so the list shows it.
            this.mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks,
                    mListView, AudiobooksApp.getInstance());
            this.mListView.setAdapter(mHMIBookListAdapter);
            mHMIBookListAdapter.notifyDataSetChanged();
            initialized = true;
            this.setCurrentPage(this.currentPage);
            // Pages past the restored one count as not fetched, so next requests them again. Books
            // already in mBooksMain are then only added to mBooks.
            lastPageLoaded = this.currentPage;
        } else {
            showLoadingAnimations();
            doAction(id);
        }




    }
    /**
     * Returns when the layout has not been inflated yet, since the spinner lives inside mView.
     */
    void showLoadingAnimations() {
        if (mView == null)
            return;
        ImageView loadingSpinner = (ImageView)mView.findViewById(R.id.hmi_loading_spinner);
        loadingSpinner.setVisibility(View.VISIBLE);
        // One full turn per second, repeated until stopLoadingAnimations ends the set.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(loadingSpinner, "rotation", 0, 360);

        rotation.setDuration(1000);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        // Ending any earlier set first keeps just one endless rotation on the spinner.
        if (spinnerRotationSet != null)
            spinnerRotationSet.end();
        spinnerRotationSet = new AnimatorSet();
        spinnerRotationSet.play(rotation);
        spinnerRotationSet.start();
    }
    void stopLoadingAnimations() {
        // Checks getView() so a response arriving after the view is destroyed leaves the spinner
        // alone.
        if (getView() == null)
            return;

        if (spinnerRotationSet != null)
            spinnerRotationSet.end();

        getView().findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
    }
    void startScrolling(final ListView listView, final int direction) {
        // Cancelling the old timer first keeps a single scroll loop, even if the arrows are
        // pressed in quick succession.
        if (scrollTimer != null)
            scrollTimer.cancel();

        scrollTimer = new Timer();
        // The task runs on the Timer's background thread, so each step is posted to the UI thread
        // before it touches the list.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getAudiobooksActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        listView.smoothScrollBy(direction*mScrollSpeed, mScrollDuration);
                    }
                });
            }
        };
        // Starts at once and repeats every millisecond. Each tick moves the list by
        // direction*mScrollSpeed, −20 px for the up arrow, until stopScrolling cancels the timer.
        scrollTimer.schedule(timerTask, 0, 1);

    }
    void stopScrolling() {
        if (scrollTimer != null)
            scrollTimer.cancel();
    }
    @Override
    public void onDestroyView() {
        // Stops the timer before the view goes away, so no more scroll steps are posted for the
        // old list.
        stopScrolling();
        super.onDestroyView();
    }
    public void onPause() {
        super.onPause();
        // Cancelling first means no late response can change the lists after their state is
        // written.
        cancelApiCalls();
        // State goes into the arguments bundle, not the saved-instance bundle. loadList reads it
        // back from there on the next onResume, together with the resuming flag.
        Bundle bundle = getArguments();
        bundle.putParcelableArrayList("books", mBooks);
        bundle.putParcelableArrayList("mainBooks", mBooksMain);
        bundle.putInt("id", id);
        bundle.putInt("currentPage", currentPage);
        bundle.putInt("totalBooks", totalBooks);
        bundle.putInt("totalPages", totalPages);
        bundle.putBoolean("resuming", true);

    }
    public void onResume() {
        super.onResume();
        loadList();
        // A positive id shows that genre's name as the title. Otherwise the browse string is used.
        getAudiobooksActivity().setTitle(id > 0 ? Genre.getGenreAtId(id, false, false).getName() : AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.browse));
    }

    /**
     * Fetches the first page, sending only numberOfBooks and no offset. Both callbacks return
     * early when the fragment is no longer active or the parent activity instance is gone.
     */
    private void doAction(int id) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("numberOfBooks", AppContants.HMI_RESULTS_PER_PAGE + ""));
        mLoadingData = true;

        // The "BrowseBooks" tag lets cancelApiCalls drop this request.
        APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY)
                .addToUri("/" + id)
                .setTag("BrowseBooks")
                .setIsForAUTO(true)
                .withPostParameters(nameValuePairs)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String responseName, JSONObject responseData, boolean isCached, String headers) {
                        if(!isFragmentUIActive()) {
                            return;
                        }
                        if(HMIParentActivity.getInstance() == null) {
                            return;
                        }
                        mLoadingData = false;

                        stopLoadingAnimations();
                        try {
                            // The response must hold data.books as an object with one entry per
                            // book. A missing key lands in the catch block.
                            JSONObject dataObj = responseData.getJSONObject("data");

                            JSONObject json = dataObj.getJSONObject("books");
                            totalBooks = dataObj.optInt("totalBooks", 0);

                            // Ceiling division. With 10 per page, 23 books give 2 full pages plus
                            // a remainder of 3, so 3 pages. Zero books give 0 pages.
                            totalPages = totalBooks / AppContants.HMI_RESULTS_PER_PAGE;
                            if (totalBooks - (totalPages * AppContants.HMI_RESULTS_PER_PAGE) > 0)
                                totalPages++;
                            stopLoadingImageAnimation();
                            if (mBooks == null)
                                mBooks = new ArrayList<Book>();
                            // Keys are walked through JsonUtils.getSortedIterator, so the page
                            // order follows that sort rather than the JSON object's own key order.
                            Iterator<?> iterator = JsonUtils.getSortedIterator(json.keys());
                            while (iterator.hasNext()) {
                                JSONObject book = json.getJSONObject((String) iterator.next());
                                Book newBook = new Book(book);
                                // contains compares with equals: mBooksMain gets each book once,
                                // and mBooks also skips a book it already holds, so a repeated
                                // entry shows once.
                                if (!mBooksMain.contains(newBook)) {
                                    mBooksMain.add(newBook);
                                    mBooks.add(newBook);
                                } else {
                                    if (!mBooks.contains(newBook))
                                        mBooks.add(newBook);
                                }
                            }
                            mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBooks, mListView, AudiobooksApp.getInstance());
                            mListView.setAdapter(mHMIBookListAdapter);
                            mHMIBookListAdapter.notifyDataSetChanged();
                            // Marks the fragment ready for paging and records page 1 as the
                            // highest fetched.
                            initialized = true;
                            setCurrentPage(1);
                            lastPageLoaded = 1;

                        } catch (JSONException e) {
                            // On a malformed response the user sees a toast and an error screen.
                            // The screen's wording points to missing connectivity when the
                            // connection type is 0, and then the parent activity's back_clicked is
                            // called.
                            Toast.makeText(AudiobooksApp.getInstance(),
                                    AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_retrieving_book_list),
                                    Toast.LENGTH_LONG).show();
                            if (AudiobooksApp.getInstance().getConnectionType() == 0)
                                HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                            else
                                HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_retrieving_book_list));
                            e.printStackTrace();
                            HMIParentActivity.getInstance().back_clicked(null);

                        }
                    }

                    @Override
                    public void executionError(String responseName, int errorCode) {
                        if(!isFragmentUIActive()) {
                            return;
                        }
                        if(HMIParentActivity.getInstance() == null) {
                            return;
                        }
                        // A failed request shows the connection-needed message whichever
                        // connection type is reported. It then calls back_clicked, like the parse
                        // failure.
                        mLoadingData = false;
                        stopLoadingAnimations();
                        if (AudiobooksApp.getInstance().getConnectionType() == 0)
                            HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                        else
                            HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                        HMIParentActivity.getInstance().back_clicked(null);
                    }

                });
    }
    /**
     * Used by the first-page callbacks to drop results that arrive after the fragment was detached
     * or while it is being removed.
     */
    private boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }
    /**
     * Any in-flight request is cancelled first, so the last page asked for is the one that ends up
     * shown.
     */
    void loadPage(int newPage) {
        if (!initialized)
            return;
        cancelApiCalls();
        if (newPage <= lastPageLoaded) {
            // Page already fetched: rebuild it from the cached books
            mBooks.clear();
            // Slices page n out of mBooksMain: with 10 per page, page 2 takes indices 10 to 19, or
            // fewer if the list ends sooner. It counts on earlier pages sitting in order in
            // mBooksMain, which next's one-page-at-a-time steps produce.
            for (int i = (AppContants.HMI_RESULTS_PER_PAGE*(newPage-1));
                 (i < AppContants.HMI_RESULTS_PER_PAGE*(newPage-1) + AppContants.HMI_RESULTS_PER_PAGE) &&
                         (i < mBooksMain.size());i++) {
                mBooks.add(mBooksMain.get(i));
            }
            stopLoadingAnimations();
            mHMIBookListAdapter.setCurrentPage(newPage);
            mHMIBookListAdapter.notifyDataSetChanged();
            mListView.setAdapter(mHMIBookListAdapter);
            if (newPage > lastPageLoaded) {
                lastPageLoaded = newPage;
            }
            setCurrentPage(newPage);
        } else {
            // Page not fetched yet: request it from the server
            showLoadingAnimations();
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("numberOfBooks", AppContants.HMI_RESULTS_PER_PAGE+""));
            // The offset skips the earlier pages: page 3 at 10 per page asks for books starting at
            // offset 20.
            nameValuePairs.add(new BasicNameValuePair("offset", ((newPage-1) * AppContants.HMI_RESULTS_PER_PAGE)+""));
            mLoadingData = true;
            APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY)
                    .addToUri("/" + id)
                    .setTag("BrowseBooks")
                    .setIsForAUTO(true)
                    .withPostParameters(nameValuePairs)
                    .fire(new APIWaiter() {
                        @Override
                        public void executionCompleted(String responseName, JSONObject responseData, boolean isCached, String headers) {
                            // Checks only isAdded, unlike the first-page callbacks.
                            if (!isAdded()) {
                                return;
                            }
                            mLoadingData = false;

                            stopLoadingAnimations();
                            try {
                                JSONObject dataObj = responseData.getJSONObject("data");

                                JSONObject json = dataObj.getJSONObject("books");
                                dataObj.optInt("totalBooks", 0);
                                stopLoadingImageAnimation();
                                if (mBooks == null)
                                    mBooks = new ArrayList<Book>();
                                // mBooks is emptied before parsing, so it holds only the new page.
                                mBooks.clear();
                                Iterator<?> iterator = JsonUtils.getSortedIterator(json.keys());
                                // A bad entry stops parsing but keeps the books read so far, and
                                // the page is shown with them.
                                try {
                                    while (iterator.hasNext()) {
                                        JSONObject book = json.getJSONObject((String) iterator.next());
                                        Book newBook = new Book(book);
                                        if (!mBooksMain.contains(newBook)) {
                                            mBooksMain.add(newBook);
                                            mBooks.add(newBook);
                                        } else {
                                            if (!mBooks.contains(newBook))
                                                mBooks.add(newBook);
                                        }
                                    }
                                } catch (JSONException e) {
                                    L.e("Error parsing data " + e.getMessage());
                                }
                                mHMIBookListAdapter.setCurrentPage(newPage);
                                mHMIBookListAdapter.notifyDataSetChanged();
                                mListView.setAdapter(mHMIBookListAdapter);
                                // Recording the page as fetched lets back, and later moves forward
                                // again, rebuild it from mBooksMain.
                                if (newPage > lastPageLoaded) {
                                    lastPageLoaded = newPage;
                                }
                                setCurrentPage(newPage);

                            } catch (JSONException e) {
                                Toast.makeText(AudiobooksApp.getInstance(),
                                        AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_retrieving_book_list),
                                        Toast.LENGTH_LONG).show();
                                if (AudiobooksApp.getInstance().getConnectionType() == 0)
                                    HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                                else
                                    HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_retrieving_book_list));
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void executionError(String responseName, int errorCode) {
                            if (!isAdded()) {
                                return;
                            }
                            mLoadingData = false;
                            stopLoadingAnimations();
                            // The error leaves mBooks, currentPage and lastPageLoaded unchanged.
                            // Unlike the first-page failure, no back navigation follows.
                            if (AudiobooksApp.getInstance().getConnectionType() == 0)
                                HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                            else
                                HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                        }

                    });

        }
    }
    /**
     * Stores the page and updates the controls: back is dimmed to half opacity on page 1 and next
     * on the last page. The label joins the page string, the number, the of string and totalPages
     * with spaces.
     */
    void setCurrentPage(int newPage) {
        currentPage = newPage;
        if (currentPage == 1) {
            backButton.setAlpha(.5f);
        } else {
            backButton.setAlpha(1f);
        }
        // Dimming is visual only; the click handlers do their own bounds checks.
        if (currentPage == totalPages) {
            nextButton.setAlpha(.5f);
        } else {
            nextButton.setAlpha(1f);
        }
        hmi_list_navigation_information.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.page)+" "+ currentPage +" "+ AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.of)+" "+totalPages);

    }
    /**
     * Cancels the tagged API requests and any Volley requests tied to this fragment. It then
     * clears the loading flag and the spinner so next responds again. Called on pause and before
     * every page change.
     */
    void cancelApiCalls() {
        APIRequest.cancelRequests("BrowseBooks");
        APIVolleyRequest.cancel(this);
        mLoadingData = false;
        stopLoadingAnimations();
    }
}
