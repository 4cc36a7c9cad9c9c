/*
 * Shows a scrolling, paged list of books for one genre or action, seeded either from books passed
 * in the arguments or from a first browse request. onCreate works out the action, genre and
 * titles, and onCreateView hands off to init, which wires the list and fires the first request.
 * Every response goes through executionCompleted, which appends new books, refreshes the adapter
 * and calls doPagination to record the total count. Scrolling near the end calls paginate, which
 * uses isSearching and the page counters so only one request is in flight at a time. All requests
 * carry the "browse" tag, so cancelRequests can drop them on pause, detach or item click.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedex.androidapp.lazylist.BookAdapter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseBooksFragment extends AudiobooksFragment implements Waiter{
    private ListView mListView;
    private int mPageNum = 0;
    private int mGenreId = 0;
    private String mSortMode;
    private ArrayList<Book> mBookList = null;
    private BookAdapter mBookAdapter;
    private int mTotalCount = 0;
    private String mAction = "";
    private int mLastRequestedPage = 0;
    private AnimatorSet spinnerRotationSet;
    private View mView = null;
    private boolean hasSearched = false;
    private String mTitle = "Browse Books";
    private String mSubTitle = "";
    private boolean isSearching = false;
    private int mStartingPoint = 0;
    private int noResultsCounter = 0;
    private int mPausedSelection = 0;

    /**
     * Restored state takes priority over the creation arguments. With no "action" key, the
     * fragment is treated as a genre browse: a genreId of -12 becomes 12, giving action
     * "booklist/genre/12", and the title and subtitle come from that genre and its parent genre.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }
        
        menuId = R.id.menu_browse;
        menuId = R.id.menu_browse;
        mTitle = getString(R.string.title_browse_books);

        if(args != null) {
            mAction = args.getString("action");
            if (args.getString("title") != null) {
                mTitle = args.getString("title", getString(R.string.title_browse_books));
            }
            if (mAction == null) {
                mGenreId = args.getInt("genreId");
                mSortMode = args.getString("Sort", "popularity");
                if (mGenreId < 0) {
                    mGenreId *= -1;
                }
                mAction = "booklist/genre/" +mGenreId;
                final Genre genre = Genre.getGenreAtId(mGenreId);
                
                if (genre != null) {
                    final Genre parentGenre = Genre.getGenreAtId(genre.getParentGenreId());
                    mTitle = genre.getName();
                    mSubTitle = parentGenre != null ? parentGenre.getName() : "";
                }
            }
        } else {
            L.e("No bundle passed to BrowseBooksFragment");
        }        
        setTitle(mTitle, mSubTitle);
    }

    /**
     * Keeps the first visible row so onResume can scroll back to it, then drops pending requests
     * because their responses would arrive while the fragment is off screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPausedSelection = this.mListView.getFirstVisiblePosition();
        //Since we're going away, cancel any requests in our stack
        cancelRequests();
    }

    /**
     * Runs only after a response or seeded books have arrived. It builds a new adapter over the
     * existing mBookList and restores the paused scroll position once, resetting it to 0 so a
     * later resume does not jump there again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasSearched && mListView != null){
            getView().findViewById(R.id.rotational_spinner).setVisibility(View.GONE);
            setTitle(mTitle);
            ((ParentActivity)getActivity()).hideMoreResults();
            if (mListView.getCount() > 0 || mBookList.size() > 0) {
                mBookAdapter = new BookAdapter(getActivity(), mBookList, getActivity());
                mListView.setAdapter(mBookAdapter );
                mListView.setVisibility(View.VISIBLE);
                if (mPausedSelection > 0){
                    mListView.setSelectionFromTop(mPausedSelection, 0);
                    mPausedSelection = 0;
                }
            }
        }
        ParentActivity.getCurrentInstance().setTitle(mTitle);
        setTitle(mTitle, mSubTitle);

    }

    /**
     * The keys written here are the same ones init reads for seeded books.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("books", mBookList);
        outState.putString("action", mAction);
        outState.putInt("totalResults", mTotalCount);
        outState.putInt("startingPoint", mStartingPoint);
    }

    /**
     * Pre-increments, so the first completed response moves the page from 0 to 1, and that value
     * is sent with the next paginate request.
     */
    public int increaseAndGetPageNum() {
        return ++mPageNum;
    }

    public int getPageNum() {
        return mPageNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.book_list, container, false);
        setRetainInstance(true);
        init(mView);
        return mView;
    }

    /**
     * Runs on every view creation, so listeners and the footer are attached to each new ListView.
     */
    private void init(final View view) {
        ParentActivity.getCurrentInstance().displayWhiteBackgroundImage();        
        Bundle args = getArguments();
        mListView = (ListView) view.findViewById(R.id.list);
        // The 200-pixel footer pads the end of the list. It counts toward getCount(), which is why
        // paginate subtracts getFooterViewsCount() and executionCompleted passes getCount()-1.
        TextView txtView = new TextView(mListView.getContext());
        txtView.setHeight(200);
        mListView.addFooterView(txtView);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row reports id -1 from the header/footer wrapping adapter, so taps on
                // it fall outside this check.
                if (id > 0) {
                    Book book = (Book) parent.getAdapter().getItem(position);
                    displayBookDetails(book);
                    mStartingPoint = position;
                    cancelRequests();
                }
            }

        });
        // Seeded books are shown at once without a first request, and paginate is called so more
        // pages can still be fetched.
        if((ArrayList)args.getParcelableArrayList("books") != null) {
            stopLoadingImageAnimation();
            mBookList = args.getParcelableArrayList("books");
            mAction = args.getString("action");
            mStartingPoint = args.getInt("startingPoint", 0);
            mTotalCount = args.getInt("totalResults");
            mBookAdapter = new BookAdapter(getActivity(), mBookList, getActivity());
            view.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            mListView.setAdapter(mBookAdapter);
            mListView.setVisibility(View.VISIBLE);
            mBookAdapter.notifyDataSetChanged();
            hasSearched = true;
            setTitle(mTitle);     
            paginate();
        }
        animateLoadingImage(view);
        mView = view;
        // Built with the current mPageNum, which is 0 on a fresh fragment, so the first request
        // asks for page 0.
        final ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
        options.add(new BasicNameValuePair("limit", ""+AppConstants.RESULTS_PER_PAGE));
        options.add(new BasicNameValuePair("page", ""+mPageNum));
        options.add(new BasicNameValuePair("sort", mSortMode));
        mListView.setOnScrollListener(new OnScrollListener(){
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last or footer row is visible. With 20 books plus the footer,
                // getCount() is 21, so this triggers once position 20 is on screen.
                if (mListView.getLastVisiblePosition() > mListView.getCount() - 2 && !isSearching) {
                    paginate();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //Do Nothing
            }
        });
        ParentActivity.getCurrentInstance().setTitle(mTitle);
        // A first request is made only when no books were seeded and the action is non-blank. The
        // request itself is keyed by mGenreId, and mAction only decides whether it is sent.
        if (args.getParcelableArrayList("books") == null && mAction != null && !mAction.trim().equals("")) {
            L.d("The action: " + mAction);
            if (!"".equals(mAction.trim())){
                APIRequest.connect(APIRequests.BROWSE, ""+mGenreId)
                    .setTag("browse")
                    .withPostParameters(options)
                    .fire(new APIWaiter() {

                        // Errors of this first request stop the spinner and are handled like
                        // those of later pages.
                        @Override
                        public void executionError(@NonNull String requestType, int errorCode) {
                            stopLoadingImageAnimation();
                            BrowseBooksFragment.this.executionError(requestType, errorCode);
                        }

                        @Override
                        public void executionCompleted(@NonNull String requestType, @NonNull JSONObject response, boolean isCached, String tag) {
                            BrowseBooksFragment.this.executionCompleted(requestType, response);
                        }
                        
                    });
                // Set after firing so scroll callbacks during the load do not start a duplicate
                // request through paginate.
                isSearching = true;
            }
        }
    }

    /**
     * All responses, first page or later, end up here. The activity and view checks drop responses
     * that arrive after the fragment has left its activity.
     */
    @Override
    public void executionCompleted(final String requestType, final JSONObject response) {
        hasSearched = true;
        final Activity activity = getActivity();
        if(activity != null && getView() != null) {
            loadingComplete(true);
            final AudiobooksApp application = ((AudiobooksApp)activity.getApplication());
            int totalBooks = 0;
            String baseDir = "";
            if(mBookList == null)
                mBookList = new ArrayList<Book>();
            final int previousCount = mBookList.size();

            JSONArray array = null;
            try {
                final JSONObject data = response.getJSONObject("data"); 
                array = data.getJSONArray("bookArray");
                if(data.optInt("totalCount") > 0)
                    totalBooks = data.optInt("totalCount");
            } catch (JSONException e) {
                L.e("Error parsing json data " + e.getMessage());
                isSearching = false;
                loadingComplete(false);
            }

            if(array != null) {
                for(int i = 0; i < array.length(); i++){
                    try {
                        final JSONObject jsonBook = array.getJSONObject(i);
                        final Book b = new Book(jsonBook, baseDir);
                        // Duplicates are skipped through Book equality, so a page that overlaps
                        // earlier results adds only its new books.
                        if(!mBookList.contains(b)) {
                            mBookList.add(b);
                        }
                    } catch (JSONException e) {
                        L.e("Error parsing data " + e.getMessage());
                    }
                }
                // If the server sent no positive totalCount, the number of books loaded so far is
                // used as the total instead.
                if(totalBooks == 0)
                    totalBooks = mBookList.size();
                if(totalBooks > 0) {
                    setTitle(mTitle);
                    ParentActivity.getCurrentInstance().setSortMode("browse", totalBooks);
                }

                // Replaces the scroll listener installed by init. This one does not check
                // isSearching itself and relies on the guard inside paginate.
                mListView.setOnScrollListener(new OnScrollListener(){
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {
                        if (mListView.getLastVisiblePosition() > mListView.getCount() - 2) {
                            paginate();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                            int scrollState) {
                        //Do Nothing                        
                    }
                });
                // The adapter is created once and only notified afterwards, so the list keeps its
                // scroll position as pages are appended.
                if (mBookAdapter == null) {
                    mBookAdapter = new BookAdapter(activity, mBookList, activity);
                    mListView.setAdapter(mBookAdapter);
                } else {
                    mBookAdapter.notifyDataSetChanged();
                }
                // After half a second, any stored starting point above 1 is cleared.
                mListView.postDelayed(new Runnable(){
                    public void run(){
                        if (mStartingPoint > 1)
                            mStartingPoint = 0;
                    }
                },500);
                isSearching = false;
                // Counts consecutive responses that added no new books and resets to 0 when a page
                // brings anything new.
                if (previousCount >= mBookList.size()) {
                    noResultsCounter++;
                } else {
                    noResultsCounter = 0;
                }
                // The start point leaves out the footer. For example, 40 books plus the footer
                // gives getCount() 41 and a start point of 40. The page counter advances here, so
                // a failed request leaves the page unchanged and the next scroll retries it.
                doPagination(this, ((mListView.getCount()-1)), totalBooks, increaseAndGetPageNum(), mAction);
            }
        }
    }

    /**
     * Clearing isSearching lets the next scroll retry the same page.
     */
    @Override
    public void executionError(String requestType, int errorCode) {
        isSearching = false;
        loadingComplete(false);
    }

    /**
     * On success it reveals the list and stops the spinner. On failure it shows a message only
     * when the list has no rows, using the no-connection text when the connection type is 0.
     */
    private void loadingComplete(boolean successful)
    {
        if (getView() != null && getActivity() != null) {
            ((ParentActivity)getActivity()).hideMoreResults();
            if (successful) {
                getView().findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
                stopLoadingImageAnimation();
            } else {
                String msg = getString(R.string.error_retreiving_books);
                if(AudiobooksApp.getInstance().getConnectionType() == 0)
                    msg = AudiobooksApp.getStringFromIdentifier("no_connection_layout");

                if(mListView.getCount() <= 0) {
                    TextView txtError = (TextView)getView().findViewById(R.id.txt_error);
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(msg);
                    getAudiobooksActivity().displayRefreshMenu();
                }

            }

        }
    }
    /**
     * Requests the current page only if nothing is in flight and the total is unknown (<= 0) or
     * loaded rows, without the footer, are still below the total. With a total of 45 and 40 books
     * loaded, 40 < 45, so a request is sent.
     */
    public void paginate() {
        if(mLastRequestedPage <= mPageNum && !isSearching && (mListView.getCount() - mListView.getFooterViewsCount() < mTotalCount || mTotalCount <= 0))
        {
            isSearching = true;
            final int currentNum = mListView.getCount();
            // currentNum includes the footer, and the +1 makes up for it. With 45 total and 41
            // rows, the count shown is min(page size, 45-41+1) = min(page size, 5).
            if (currentNum < mTotalCount) {
                ((ParentActivity)getActivity()).displayMoreResults(Math.min(AppConstants.RESULTS_PER_PAGE, mTotalCount - currentNum + 1));
            }
            // This marks the page as requested. The guard above still passes until the response
            // increments mPageNum, so isSearching is what blocks a repeat in the meantime.
            mLastRequestedPage = mPageNum;
            final ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
            options.add(new BasicNameValuePair("limit", ""+AppConstants.RESULTS_PER_PAGE));
            options.add(new BasicNameValuePair("page", ""+mPageNum));
            options.add(new BasicNameValuePair("sort", mSortMode));
            L.d("The action2: " + mAction +":" + mTitle);

            if (mAction != null && !"".equals(mAction.trim())) {
                APIRequest.connect(APIRequests.BROWSE, ""+mGenreId)
                    .setTag("browse")
                    .withPostParameters(options)
                    .fire(new APIWaiter() {
                        @Override
                        public void executionError(@NonNull String requestType, int errorCode) {
                            BrowseBooksFragment.this.executionError(requestType, errorCode);
                        }
    
                        @Override
                        public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result, boolean isCached, String tag) {
                            BrowseBooksFragment.this.executionCompleted(requestType, result);
                        }
                    });
            }
        }
    }

    /**
     * Only the total count and the action are kept. paginate's guard reads both when deciding
     * whether more pages remain.
     */
    public void doPagination(final Waiter waiter, final int startPoint, final int totalCount, final int currentPage, final String action) {
        this.mTotalCount = totalCount;
        this.mAction = action;
    }

    /**
     * The spinner is themed with the current brand's image before its rotation animator starts.
     * The AnimatorSet is kept so stopLoadingImageAnimation can end it.
     */
    @Override
    public void animateLoadingImage(final View view) {
        if(view != null) {
            final ImageView rotaionalSpinner = (ImageView)view.findViewById(R.id.rotational_spinner);
            rotaionalSpinner.setImageResource(AudiobooksApp.CURRENT_BRAND.bigSpinnerImage);
            spinnerRotationSet = (AnimatorSet)AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(rotaionalSpinner);
            spinnerRotationSet.start();
        }
    }

    /**
     * The animator is ended and the spinner is faded to transparent rather than removed, so the
     * layout stays the same.
     */
    @Override
    public void stopLoadingImageAnimation() {
        if (getView() != null) {
            if(spinnerRotationSet != null)
                spinnerRotationSet.end();
            getView().findViewById(R.id.rotational_spinner).animate().alpha(0.0f).start();
        }
    }

    /**
     * Remembers the last non-null view and returns it when the fragment currently has none, so
     * later callers still reach the views inflated in onCreateView.
     */
    @Override
    public View getView() {
        if(super.getView() != null)
            mView = super.getView();
        return mView;
    }

    /**
     * Seeds the list with these books and a title but no action, so onCreate treats it as a genre
     * browse with genreId 0 unless saved state supplies an action.
     */
    public static AudiobooksFragment newInstance(final String title, final ArrayList<Book> books) {
        final BrowseBooksFragment f = new BrowseBooksFragment();
        final Bundle args = new Bundle();
        args.putParcelableArrayList("books", books);
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }       
    
    /**
     * No action is stored, so onCreate builds the genre action from genreId and replaces this
     * title with the genre's name when that genre is found.
     */
    public static BrowseBooksFragment newInstance(final String title, final int genreId, final String sortMode) {
        final BrowseBooksFragment f = new BrowseBooksFragment();
        final Bundle args = new Bundle();
        args.putInt("genreId", genreId);
        args.putString("title", title);
        args.putString("Sort", sortMode);
        f.setArguments(args);
        return f;        
    }

    public static BrowseBooksFragment newInstance(final String title, final String action) {
        return newInstance(title, action, 0, null);
    }

    /**
     * The books are stored only when non-null. Without them, init fetches the first page for the
     * action itself.
     */
    public static BrowseBooksFragment newInstance(final String title, final String action, final int startingPoint, final ArrayList<Book> books) {
        final BrowseBooksFragment f = new BrowseBooksFragment();
        final Bundle args = new Bundle();
        args.putString("action", action);
        args.putString("title", title);
        args.putInt("startingPoint", startingPoint);
        if (books != null) {
            args.putParcelableArrayList("books", books);
        }
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        cancelRequests();
    }
    


    /**
     * Every request in this fragment uses the "browse" tag, so all of them are cancelled here, and
     * the activity's indeterminate progress indicator is switched off.
     */
    public void cancelRequests() {
        APIRequest.cancelRequests("browse");
        ParentActivity.getCurrentInstance().addProgressBarIndetermineStatus(false);
        
    }
}
