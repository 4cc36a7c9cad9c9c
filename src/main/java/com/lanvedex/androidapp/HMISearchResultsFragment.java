/*
 * Shows paginated search results for the term passed through newInstance, fetching pages from the
 * search API and listing them with a custom scroll thumb and hold-to-scroll arrows. Books from
 * every fetched page build up in mBooksMain, while mBookList holds only the page on screen and
 * backs the adapter; pages up to lastPageLoaded are rebuilt by slicing mBooksMain instead of being
 * requested again. onPause cancels requests and writes the lists and page counters into the
 * arguments bundle, and onResume calls loadList, which either restores from that bundle or starts
 * a request through doAction. Both response handlers recompute totalPages from the reported count
 * and call setCurrentPage to refresh the page label and button dimming.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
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

import com.lanvedex.androidapp.lazylist.HMIBookListAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getAudiobooksActivity from the superclass is used both to open a tapped book and to post
 * hold-to-scroll steps onto the UI thread.
 */
public class HMISearchResultsFragment extends HMIAudiobooksFragment {

    int mTTL = 0;

    private View mView = null;
    private ListView mListView = null;
    private String mSearchTerm = null;


    /**
     * The adapter is built on this same list object, so clearing and refilling it in place changes
     * the rows shown once notifyDataSetChanged is called.
     */
    ArrayList<Book> mBookList = new ArrayList<Book>();
    /**
     * Every distinct book received, in arrival order; loadPage reads page p from index
     * (p-1)*HMI_RESULTS_PER_PAGE upward, so this order must match page order.
     */
    ArrayList<Book> mBooksMain = new ArrayList<Book>();

    private int currentPage = 1;
    /**
     * Pages numbered up to this value are served from mBooksMain without a network request.
     */
    private int lastPageLoaded = 1;   // Last page which was loaded completely.
    HMIBookListAdapter mHMIBookListAdapter = null;
    private boolean initialized = false;
    /**
     * True while a search request is outstanding; the next button ignores clicks while it is set,
     * and both callbacks and cancelApiCalls clear it.
     */
    private boolean mLoadingData = false;
    private int  mScrollSpeed 	  =  20; 		/// Pixels scrolled at once for scrolling using UP and DOWN buttons
    /**
     * Largest totalCount seen in any response; because of Math.max it never shrinks, even if a
     * later response reports fewer results.
     */
    int mTotalResults;
    /**
     * Duration in milliseconds passed to smoothScrollBy for each hold-to-scroll step.
     */
    private int mScrollDuration   =  1 ;

    private RelativeLayout hmi_list_navigation_controls_layout;
    TextView hmi_list_navigation_information;
    private int rowHeight;
    private Button backButton;
    private Button nextButton;
    private ImageView scroll_up;
    private ImageView scroll_down;
    /**
     * Ceiling of totalBooks divided by HMI_RESULTS_PER_PAGE, recomputed after every response.
     */
    private int totalPages;
    private int totalBooks;

    /**
     * Kept so a running spinner can be ended before a new one starts and when loading finishes.
     */
    private AnimatorSet spinnerRotationSet;

    /**
     * At most one timer runs at a time: startScrolling replaces it and stopScrolling cancels it.
     */
    Timer scrollTimer;


    public HMISearchResultsFragment() {

    }


    /**
     * The same arguments bundle later also carries the state saved by onPause, which loadList
     * reads back.
     */
    public static HMISearchResultsFragment newInstance(String searchTerm) {
        HMISearchResultsFragment  f = new HMISearchResultsFragment ();

        Bundle args = new Bundle();
        args.putString("searchTerm", searchTerm);

        f.setArguments(args);

        return f;
    }


    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hmi_search_results_fragment, container, false);
        init(mView);
        return mView;
    }


    /**
     * A saved-state bundle is used only if it holds "searchTerm"; otherwise the arguments are
     * used, and if both are null mSearchTerm stays null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(bundle==null || !bundle.containsKey("searchTerm"))
            bundle = getArguments();
        if(bundle!=null){
            mSearchTerm=bundle.getString("searchTerm");
        }
    }

    /**
     * Must run before setCurrentPage, which uses the buttons and label assigned here.
     */
    void init(View view) {
        mListView = (ListView)view.findViewById(R.id.hmi_listview_book_list);
        hmi_list_navigation_controls_layout = (RelativeLayout) view.findViewById(R.id.hmi_list_navigation_controls_layout);
        nextButton = (Button) view.findViewById(R.id.hmi_next_button);
        backButton = (Button) view.findViewById(R.id.hmi_back_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a request is in flight and on the last page; for example with
                // totalPages 3 and currentPage 3 nothing happens.
                if(!mLoadingData){
                    if(totalPages != currentPage)
                        loadPage(currentPage + 1);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentPage != 1)
                    loadPage(currentPage - 1);
            }
        });
        hmi_list_navigation_information = (TextView) view.findViewById(R.id.hmi_list_navigation_information);
        final RelativeLayout scrollerLayout = (RelativeLayout) view.findViewById(R.id.hmi_scroller_layout);
        final ImageView scrollThumb = (ImageView) view.findViewById(R.id.hmi_scroll_thumb);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View itemView, final int position,
                                    long id) {

                // The adapter item is cast to Book and handed to the activity's now-playing
                // screen.
                getAudiobooksActivity().showNowPlaying((Book) parent.getAdapter().getItem(position));
            }

        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                /* Size and position the custom scroll thumb to match the list's scroll offset */
                if (visibleItemCount > 0 ) {
                    // Worked example: list 800 px, scroller 600 px, rowHeight 99, 40 items gives
                    // content 4000, thumb 160 in list units, drawn 120 px tall, and scaleRatioY
                    // (600-120)/(4000-800) = 0.15, so a full 3200 px scroll moves the thumb 480 px
                    // to the bottom of the track.
                    float mListView_Height = (float) mListView.getMeasuredHeight();
                    float scrollerHeight = (float) scrollerLayout.getMeasuredHeight();
                    // Safe to read child 0 because visibleItemCount is above zero; every row is
                    // taken to have this same height.
                    rowHeight = mListView.getChildAt(0).getMeasuredHeight();       /* Height of a single row */
                    // The extra one pixel per row is counted as the divider between rows.
                    float mListView_contentHeight = rowHeight * totalItemCount + 1 * totalItemCount;

                    float scaleRatio = (scrollerHeight / mListView_Height);
                    // The thumb length is the visible fraction of the content times the list
                    // height, capped at the full height when the content is shorter than the list.
                    float mListView_thumbHeight = Math.min(1f, mListView_Height / mListView_contentHeight) * mListView_Height;
                    // This maps the list's remaining scroll range onto the scroller's free track,
                    // so the thumb reaches the bottom just as the list does. If the content is no
                    // taller than the list, the thumb does not move.
                    float scaleRatioY = (mListView_contentHeight > mListView_Height) ? (scrollerHeight - (mListView_thumbHeight * scaleRatio)) / (mListView_contentHeight - mListView_Height) : 0f;

                    // Subtracting the heights of the rows above from the first child's top gives
                    // the negative scroll offset; e.g. firstVisibleItem 5, rowHeight 99, top -30
                    // gives -30 - 495 - 5 = -530, used as 530.
                    int firstItemTop = mListView.getChildAt(0).getTop() - (rowHeight * firstVisibleItem) - 1 * firstVisibleItem;
                    int scrollerThumbTop = Math.abs(firstItemTop);

                    ViewGroup.LayoutParams params = scrollThumb.getLayoutParams();
                    // Thumb length is scaled from list coordinates into scroller coordinates.
                    params.height = (int) (mListView_thumbHeight * scaleRatio);
                    scrollThumb.setLayoutParams(params);
                    scrollThumb.setTranslationY(scrollerThumbTop * scaleRatioY);

                }
            }
        });
        scroll_up = (ImageView) view.findViewById(R.id.hmi_scroll_up);
        scroll_up.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN makes the view receive the rest of the gesture,
                // including the ACTION_UP or ACTION_CANCEL that stops the scrolling.
                boolean ret = true;
                if( event.getAction()== MotionEvent.ACTION_DOWN)
                    startScrolling(mListView, -1);
                else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
                    stopScrolling();
                else
                    ret = false;
                return ret;
            }
        });

        scroll_down = (ImageView) view.findViewById(R.id.hmi_scroll_down);
        scroll_down.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret  = true;
                if( event.getAction()== MotionEvent.ACTION_DOWN)
                    startScrolling(mListView, 1);
                else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
                    stopScrolling();
                else
                    ret = false;

                return ret;
            }
        });



    }

    /**
     * Called from every onResume. The totalBooks test reads this object's field before the bundle
     * value is restored, so a restore happens only when this instance already received a non-zero
     * count; otherwise doAction requests results again.
     */
    void loadList(){
        Bundle bundle = getArguments();
        if(bundle.getBoolean("resuming") && totalBooks != 0){
            mBookList = bundle.getParcelableArrayList("books");
            mBooksMain = bundle.getParcelableArrayList("mainBooks");
            currentPage = bundle.getInt("currentPage");
            totalPages = bundle.getInt("totalPages");
            totalBooks = bundle.getInt("totalBooks");
            // A fresh adapter is built over the restored list, and lastPageLoaded is set to the
            // restored page so earlier pages come from mBooksMain.
            mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBookList, mListView, AudiobooksApp.getInstance());
            mListView.setAdapter(mHMIBookListAdapter);
            mHMIBookListAdapter.notifyDataSetChanged();
            initialized = true;
            setCurrentPage(currentPage);
            lastPageLoaded = currentPage;
        } else {
            showLoadingAnimations();
            doAction(mSearchTerm);
        }
    }
    /**
     * Needs mView from onCreateView; any earlier spinner set is ended first so only one rotation
     * runs, turning 360 degrees every 1000 ms without end.
     */
    void showLoadingAnimations() {
        if (mView != null) {
            final ImageView rotaionalSpinner = (ImageView) mView.findViewById(R.id.hmi_loading_spinner);
            rotaionalSpinner.setVisibility(View.VISIBLE);
            ObjectAnimator anim = ObjectAnimator.ofFloat(rotaionalSpinner, "rotation", 0f, 360f);
            anim.setDuration(1000);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            if (spinnerRotationSet != null) {
                spinnerRotationSet.end();
            }
            spinnerRotationSet = new AnimatorSet();
            spinnerRotationSet.play(anim);
            spinnerRotationSet.start();
        }
    }
    /**
     * Prefers the fragment's current view and falls back to the inflated mView when getView
     * returns null.
     */
    void stopLoadingAnimations()
    {
        if (spinnerRotationSet != null) {
            spinnerRotationSet.end();
        }
        if(getView()!=null)
            getView().findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
        else if(mView!=null)
            mView.findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
    }

    /**
     * java.util.Timer runs its task on a background thread, so each tick, scheduled with no delay
     * and a 1 ms period, posts smoothScrollBy to the UI thread where views may be touched. Any
     * earlier timer is cancelled first so repeated presses do not stack.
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
                        listView.smoothScrollBy(direction*mScrollSpeed, mScrollDuration);
                    }
                });

            }
        }, 0, 1);
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startScrolling always creates a
     * new one.
     */
    void stopScrolling() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the view goes away so no further ticks scroll a detached list.
        stopScrolling();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Requests are cancelled first, then the lists and counters are stored under the keys
        // loadList reads, with "resuming" set so the next resume restores instead of refetching.
        super.onPause();
        cancelApiCalls();
        Bundle bundle = getArguments();
        bundle.putParcelableArrayList("books", mBookList);
        bundle.putParcelableArrayList("mainBooks", mBooksMain);
        bundle.putString("searchTerm", mSearchTerm);
        bundle.putInt("currentPage", currentPage);
        bundle.putInt("totalBooks", totalBooks);
        bundle.putInt("totalPages", totalPages);
        bundle.putBoolean("resuming", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadList();
        // The activity title is reset on every resume.
        HMIParentActivity.getCurrentInstance().setTitle("Search Results");
    }

    /**
     * Builds a request for mSearchTerm with the page size, the page from currentPage and relevance
     * sort; the "SearchResults" tag is what cancelApiCalls uses to cancel it.
     */
    private void doAction(String action) {
        ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
        options.add(new BasicNameValuePair("limit", "" + AppConstants.HMI_RESULTS_PER_PAGE));
        options.add(new BasicNameValuePair("page", "" + currentPage));
        options.add(new BasicNameValuePair("sort", "relevance"));
        APIWaiter waiter = new APIWaiter() {
            @Override
            public void executionCompleted(@NonNull String requestType, @NonNull JSONObject response, boolean isCached, String tag) {
                // The response may arrive after the fragment is detached; in that case all UI work
                // is skipped.
                if(isAdded()){
                    mLoadingData = false;
                    stopLoadingAnimations();
                    JSONArray bookArray = null;
                    try{
                        JSONObject data =  response.getJSONObject("data");
                        bookArray = data.optJSONArray("bookArray");
                        // optInt yields 0 when "totalCount" is absent, so the previous maximum is
                        // kept.
                        mTotalResults = Math.max(data.optInt("totalCount"), mTotalResults);
                        totalBooks = mTotalResults;
                        // Ceiling division: with 20 per page, 45 books give 2 full pages plus a
                        // remainder of 5, so totalPages becomes 3.
                        totalPages = totalBooks / AppConstants.HMI_RESULTS_PER_PAGE;
                        if(totalBooks-totalPages*AppConstants.HMI_RESULTS_PER_PAGE > 0){
                            totalPages++;
                        }
                        // A missing "bookArray", and below a missing "data" object, are both
                        // treated as an empty result.
                        if(bookArray == null){
                            bookArray = new JSONArray();
                        }
                    }catch (JSONException e){
                        bookArray = new JSONArray();
                    }

                    // Only an empty array together with a total below 1 counts as no results; the
                    // error is shown and the screen navigates back.
                    if ((bookArray.length() == 0)&&(mTotalResults<1))
                    {
                        HMIParentActivity.getCurrentInstance().showError("", "No results found");
                        HMIParentActivity.getCurrentInstance().back_clicked(null);
                    }
                    else {
                        for (int bookPosition = 0; bookPosition < bookArray.length(); bookPosition++) {
                            try {
                                JSONObject bookObject = bookArray.getJSONObject(bookPosition);
                                Book book = new Book(bookObject, AudiobooksApp.getInstance().getImageBaseUrl());
                                // Matching relies on Book's equals; a book already in mBooksMain
                                // is still added to the visible page if that page lacks it.
                                if(!mBooksMain.contains(book)){
                                    mBooksMain.add(book);
                                    mBookList.add(book);
                                }else if(!mBookList.contains(book)){
                                    mBookList.add(book);
                                }
                            } catch (JSONException e) {
                                // A malformed entry is logged and skipped while the remaining
                                // entries are still parsed.
                                Log.e("com.lanvedex.androidapp", "Error parsing data " + e.toString());
                            }
                        }
                        // The display is reset to page 1 and lastPageLoaded to 1 after this
                        // response.
                        mHMIBookListAdapter = new HMIBookListAdapter(getAudiobooksActivity(), mBookList, mListView, AudiobooksApp.getInstance());
                        mListView.setAdapter(mHMIBookListAdapter);
                        mHMIBookListAdapter.notifyDataSetChanged();
                        initialized = true;
                        setCurrentPage(1);
                        lastPageLoaded = 1;
                    }
                }
            }

            @Override
            public void executionError(String requestType, int errorCode) {
                if (isAdded()) {
                    mLoadingData = false;
                    stopLoadingAnimations();
                    // 0 means no network connection
                    if (AudiobooksApp.getInstance().getConnectionType() == 0)
                        HMIParentActivity.getCurrentInstance().showError("", AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
                    else {
                        // After either error message the screen navigates back, since there is no
                        // list to show.
                        HMIParentActivity.getCurrentInstance().showError("", AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
                    }
                    HMIParentActivity.getCurrentInstance().back_clicked(null);
                }
            }

        };

        // Set before firing so next clicks are ignored until a callback or cancelApiCalls clears
        // it.
        mLoadingData = true;
        APIRequest.connect(APIRequests.HMI_SEARCH, mSearchTerm)
                .setTag("SearchResuls")
                .withPostParameters(options)
                .setTTL(3600)
                .setTag("SearchResults")
                .setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
                .fire(waiter);
    }

    public void displayError(String message){

    }


    /**
     * Does nothing until a first response or restore has set initialized; any in-flight request is
     * cancelled before switching pages.
     */
    void loadPage(int page){
        if(initialized){
            cancelApiCalls();
            if(page <= lastPageLoaded){
                mBookList.clear();
                // Slices one page from mBooksMain, e.g. page 2 with 20 per page copies indexes 20
                // to 39, stopping early if the list is shorter.
                for(int i = (page-1) * AppConstants.HMI_RESULTS_PER_PAGE; i < (page-1) * AppConstants.HMI_RESULTS_PER_PAGE + AppConstants.HMI_RESULTS_PER_PAGE && i < mBooksMain.size(); i++){
                    mBookList.add(mBooksMain.get(i));
                }
                stopLoadingAnimations();
                mHMIBookListAdapter.setCurrentPage(page);
                mHMIBookListAdapter.notifyDataSetChanged();
                mListView.setAdapter(mHMIBookListAdapter);
                if(page > lastPageLoaded)
                    lastPageLoaded = page;
                setCurrentPage(page);
                return;
            }
            // Pages beyond lastPageLoaded are requested from the API with the spinner shown.
            showLoadingAnimations();
            APIWaiter waiter = new APIWaiter() {
                @Override
                public void executionCompleted(@NonNull String requestType, @NonNull JSONObject response, boolean isCached, String tag) {
                    if(isAdded()){
                        mLoadingData = false;
                        stopLoadingAnimations();
                        JSONArray bookArray = null;
                        try {
                            JSONObject data = response.getJSONObject("data");
                            bookArray = data.optJSONArray("bookArray");
                            mTotalResults = Math.max(data.optInt("totalCount"), mTotalResults);
                            totalBooks = mTotalResults;
                            totalPages = totalBooks / AppConstants.HMI_RESULTS_PER_PAGE;
                            if(totalBooks-totalPages*AppConstants.HMI_RESULTS_PER_PAGE > 0){
                                totalPages++;
                            }
                            if(bookArray == null){
                                bookArray = new JSONArray();
                            }
                        }catch (JSONException e){
                            HMIParentActivity.getCurrentInstance().showError("", "No results found");
                            return;
                        }

                        if(bookArray.length() == 0 &&(mTotalResults<1))
                        {
                            HMIParentActivity.getCurrentInstance().showError("", "No results found");
                            HMIParentActivity.getCurrentInstance().back_clicked(null);
                        }
                        else {
                            // The visible list is cleared so only this page's books are shown; new
                            // books are also appended to mBooksMain.
                            mBookList.clear();
                            for (int bookPosition = 0; bookPosition < bookArray.length(); bookPosition++) {
                                try {
                                    JSONObject bookObject = bookArray.getJSONObject(bookPosition);
                                    Book book = new Book(bookObject, AudiobooksApp.getInstance().getImageBaseUrl());
                                    if (!mBooksMain.contains(book)) {
                                        mBooksMain.add(book);
                                        mBookList.add(book);
                                    } else if (!mBookList.contains(book)) {
                                        mBookList.add(book);
                                    }
                                } catch (JSONException e) {
                                    Log.e("com.lanvedex.androidapp", "Error parsing data " + e.toString());
                                }
                            }
                            mHMIBookListAdapter.setCurrentPage(page);
                            mHMIBookListAdapter.notifyDataSetChanged();
                            mListView.setAdapter(mHMIBookListAdapter);
                            // The buttons move one page at a time, so lastPageLoaded grows by one
                            // and mBooksMain stays in page order.
                            if (page > lastPageLoaded)
                                lastPageLoaded = page;
                            setCurrentPage(page);
                        }
                    }
                }

                @Override
                public void executionError(String requestType, int errorCode) {
                    if (isAdded()) {
                        mLoadingData = false;
                        stopLoadingAnimations();
                        // 0 means no network connection
                        if (AudiobooksApp.getInstance().getConnectionType() == 0)
                            HMIParentActivity.getCurrentInstance().showError("", AudiobooksApp.getStringFromIdentifier("error_no_internet_cannot_load_book"));
                        else {
                            HMIParentActivity.getCurrentInstance().showError("", AudiobooksApp.getStringFromIdentifier("error_cannot_load_list"));
                        }
                    }
                }
            };

            ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
            options.add(new BasicNameValuePair("limit", "" + AppConstants.HMI_RESULTS_PER_PAGE));
            options.add(new BasicNameValuePair("page", "" + page));
            options.add(new BasicNameValuePair("sort", "relevance"));
            // Marks loading before firing so further next clicks are ignored until a callback
            // runs.
            mLoadingData = true;
            APIRequest.connect(APIRequests.HMI_SEARCH, mSearchTerm)
                    .withPostParameters(options)
                    .setTTL(3600)
                    .setTag("SearchResults")
                    .setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
                    .fire(waiter);
        }
    }

    /**
     * Hides the navigation controls when all results fit on one page, dims back on page 1 and next
     * on the last page to half alpha, and writes "Page x of y".
     */
    void setCurrentPage(int page){
        currentPage = page;
        if(totalBooks <= AppConstants.HMI_RESULTS_PER_PAGE){
            hmi_list_navigation_controls_layout.setVisibility(View.GONE);
        }
        if(currentPage == 1){
            backButton.setAlpha(0.5f);
        }
        else{
            backButton.setAlpha(1.0f);
        }
        if (currentPage == totalPages) {
            nextButton.setAlpha(0.5f);
        }
        else{
            nextButton.setAlpha(1.0f);
        }
        hmi_list_navigation_information.setText("Page " + currentPage + " of " + totalPages);
    }

    /**
     * Cancels tagged API requests and this fragment's Volley requests, then clears the loading
     * flag and spinner so the next button and display are not left in a loading state.
     */
    void cancelApiCalls(){
        APIRequest.cancelRequests("SearchResults");
        APIVolleyRequest.cancel(this);
        mLoadingData = false;
        stopLoadingAnimations();
    }
}
