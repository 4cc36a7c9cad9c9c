/*
 * Shows the customer's archived messages in a paged list inside the app's parent activity.
 * onResume reloads the list from the local database, while init can instead show messages passed
 * in the arguments. Scrolling to the final row calls paginate, which is gated by mPageNum,
 * mLastRequestedPage and mTotalCount and builds limit and page parameters. As the Waiter, the
 * fragment gets JSON pages in executionCompleted, which merges new messages into mMessageList,
 * updates the title and adapter, and advances the page counter. Failures go through
 * loadingComplete(false), which shows either a toast or an inline error.
 */
package com.lanvedex.androidapp;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;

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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchivedMessagesListFragment extends AudiobooksFragment implements Waiter {

    private ListView listView;
    private MessagesAdapter mMessagesAdapter;
    private AnimatorSet spinnerRotationSet;
    protected int menuId = -1;

    /**
     * Last page number handed out by increaseAndGetPageNum; starting at 0 makes the first
     * increment return page 1.
     */
    private int mPageNum = 0;
    private ArrayList<Message> mMessageList = null;
    /**
     * Total item count reported by the server, stored by doPagination; 0 or less means unknown,
     * which still lets paginate proceed.
     */
    private int mTotalCount = 0;
    /**
     * Page most recently asked for by paginate; while it is greater than mPageNum, paginate does
     * nothing.
     */
    private int mLastRequestedPage = 0;
    private View mView = null;
    private String mTitle = "Archived Messages";
    private String mSubTitle = "";

    /**
     * List position of the last tapped message; written to saved state and read back from the
     * arguments in init.
     */
    private int mStartingPoint = 0;
    /**
     * Number of consecutive responses that added no new message; reset to 0 when a response grows
     * the list.
     */
    private int noResultsCounter = 0;

    public ArchivedMessagesListFragment() {

    }

    /* (non-Javadoc)
     * @see com.lanvedex.androidapp.AudiobooksFragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the creation arguments, so the error below is logged only when there is
        // neither saved state nor arguments.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState == null) {
            L.e("No bundle passed to BrowseBooksFragment");
        }

        mTitle = getString(R.string.archived_messages_title);
        setTitle(mTitle, mSubTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and replaces the list built by paging; the adapter is rebuilt only
        // once the view exists and either the old list or the fresh data is non-empty.
        mMessageList = DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 1, 1);
        if (listView != null) {
            setTitle(mTitle);
            if ((listView.getCount() > 0) || (mMessageList.size() > 0)) {
                mMessagesAdapter = new MessagesAdapter(getActivity(), mMessageList, getActivity());
                listView.setAdapter(mMessagesAdapter);
                listView.setVisibility(View.VISIBLE);
            }
        }
        ParentActivity.getInstance().setTitle(mTitle);
        setTitle(mTitle, mSubTitle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that newInstance writes and init reads.
        outState.putParcelableArrayList("messages", mMessageList);
        outState.putInt("totalResults", mTotalCount);
        outState.putInt("startingPoint", mStartingPoint);
    }

    /**
     * Increment the number of pages called for get requests.. 1 indexed (match the webservice)
     * 
     * @return
     */
    public int increaseAndGetPageNum() {
        // Pre-increment, so from 0 this returns 1 and leaves mPageNum at 1.
        return ++mPageNum;
    }

    /**
     * Get the page number that was last called.
     * 
     * @return
     */
    public int getPageNum() {
        return mPageNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        mView = inflater.inflate(R.layout.archived_message_list, container, false);
        init(mView);
        menuId = R.id.messages_menu_item;
        menuId = R.id.messages_menu_item;
        this.menuId = R.id.messages_menu_item;
        return mView;
    }

    private void init(View view) {
        // Arguments are used below with no null check, so the fragment must be created through a
        // newInstance factory, each of which sets them.
        Bundle bundle = getArguments();
        listView = (ListView) view.findViewById(R.id.list);

        TextView header = new TextView(listView.getContext());
        header.setHeight(200);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with a positive id open the detail screen, and the tapped position is
                // remembered.
                if (id > 0) {
                    Message message = (Message) parent.getAdapter().getItem(position);
                    ((ParentActivity) getActivity()).displayMessageDetails(message);
                    mStartingPoint = position;
                }
            }
        });

        // The messages key is present only when a factory was given a list; those messages are
        // then shown at once and paginate decides whether more pages remain.
        if (bundle.<Message>getParcelableArrayList("messages") != null) {
            stopLoadingImageAnimation();
            mMessageList = bundle.getParcelableArrayList("messages");
            mStartingPoint = bundle.getInt("startingPoint", 0);
            mTotalCount = bundle.getInt("totalResults");
            mMessagesAdapter = new MessagesAdapter(getActivity(), mMessageList, getActivity());
            view.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            listView.setAdapter(mMessagesAdapter);
            listView.setVisibility(View.VISIBLE);
            mMessagesAdapter.notifyDataSetChanged();
            
            paginate();
        }

        animateLoadingImage(view);

        mView = view;

        NetworkBridge nb = new NetworkBridge();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        // limit: the number of results per page.
        requestParams.add(new BasicNameValuePair("limit", ("" + AppConstants.RESULTS_PER_PAGE)));

        // page: The page of results to show
        requestParams.add(new BasicNameValuePair("page", ("" + mPageNum)));

        // Fires when the last visible position exceeds count - 2, which means the final row is on
        // screen; e.g. with 20 rows it needs position 19, since 19 > 18.
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (listView.getLastVisiblePosition() > (listView.getCount() - 2)) {
                    // User has scrolled within 2 of the bottom, paginate...
                    paginate();
                }
            }
        });

        ParentActivity.getInstance().setTitle(mTitle);
    }

    @Override
    public void executionCompleted(String requestType, JSONObject result) {

        Activity activity = getActivity();
        // A response can arrive after the fragment is detached or its view destroyed, so nothing
        // is touched in that case.
        if ((activity == null) || (super.getView() == null)) {
            return;
        }
        
        // Marked successful before parsing; a parse failure below calls loadingComplete(false) as
        // well, so the error display follows.
        loadingComplete(true);

        AudiobooksApp app = (AudiobooksApp) activity.getApplication();

        int totalMessageCount = 0;
        if (mMessageList == null) {
            mMessageList = new ArrayList<Message>();
        }
        // Size before merging, compared after the loop to tell whether this response added
        // anything.
        int previousCount = mMessageList.size();

        JSONArray data = null;
        JSONObject obj = null;
        Message message = null;
        String imageBaseUrl = null;
        try {
            // "data" and "imageBaseURL" are required and a missing one lands in the catch, but if
            // data was already read processing still continues. "totalCount" is optional, and
            // optInt gives 0 when it is absent.
            data = result.getJSONArray("data");
            imageBaseUrl = result.getString("imageBaseURL");
            app.setImageBaseUrl(imageBaseUrl);
            if (result.optInt("totalCount") > 0) {
                totalMessageCount = result.optInt("totalCount");
            }
        } catch (JSONException exception) {
            L.e("Error parsing json data " + exception.getMessage());
            loadingComplete(false);
            L.errorToast(getString(R.string.error_server_problem));
        }

        if (data == null) {
            return;
        }

        for (int i = 0; i < data.length(); i++) {
            try {
                obj = data.getJSONObject(i);

                message = new Message(obj);

                // Relies on Message equality so that a page overlapping earlier results adds no
                // duplicate rows; a malformed element is logged and skipped while the rest are
                // still read.
                if (!mMessageList.contains(message)) {
                    mMessageList.add(message);
                }
            } catch (JSONException exception) {
                L.e("Error parsing data " + exception.getMessage());
            }
        }

        if (totalMessageCount == 0) {
            // The "totalCount" from the returned data is 0.. default to number of results we have
            totalMessageCount = mMessageList.size();
        }

        // The subtitle shows the count, e.g. 45 followed by the results_found string.
        if (totalMessageCount > 0) {
            this.setTitle(mTitle, totalMessageCount + getString(R.string.results_found));
        }
        // Installs the same final-row trigger as init, replacing the listener set there.
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (listView.getLastVisiblePosition() > (listView.getCount() - 2)) {
                    // User has scrolled within 2 of the bottom, paginate...
                    paginate();
                }
            }
        });

        // The first response creates and attaches the adapter; later ones only signal a data
        // change.
        if (mMessagesAdapter == null) {
            mMessagesAdapter = new MessagesAdapter(activity, mMessageList, activity);
            listView.setAdapter(mMessagesAdapter);
        }
        else {
            mMessagesAdapter.notifyDataSetChanged();
        }
        
        // After 500 ms, a starting point beyond 1 is cleared back to 0.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStartingPoint > 1) {
                    mStartingPoint = 0;
                }
                
            }            
        }, 500);

        // E.g. 40 rows before and still 40 after merging makes the counter 1; growing to 60 resets
        // it to 0.
        if (previousCount >= mMessageList.size()) {
            noResultsCounter++;
        }
        else {
            noResultsCounter = 0;
        }

        // Record the total count and advance to the next page
        doPagination(this, listView.getCount() - 1, totalMessageCount, increaseAndGetPageNum());
    }

    @Override
    public void executionError(String requestType, int errorCode) {
        // Any request failure is reported through the shared error path.
        loadingComplete(false);
    }

    private void loadingComplete(boolean success) {
        // Checks the framework view directly, since the overridden getView can return a cached
        // view after it is destroyed.
        if ((super.getView() == null) || (getActivity() == null)) {
            return;
        }
        ((ParentActivity) getActivity()).hideMoreResults();
        getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
        if (success) {
            getView().findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
        }
        else {
            String msg = getString(R.string.error_messages_retrieving_try_later);
            // When getConnectionType returns 0, the no-connection text is used instead of the
            // generic retry message.
            if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                msg = AudiobooksApp.getStringFromIdentifier("no_connection_layout");
            }

            if (listView.getCount() > 0) {
                // list has at least one item, don't hide the list
                L.toast(msg);
            }
            else {
                // With an empty list the error is shown inline and the refresh menu is offered, in
                // place of a toast.
                TextView txtError = (TextView) getView().findViewById(R.id.txt_error);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(msg);
                ((ParentActivity) getAudiobooksActivity()).displayRefreshMenu();
            }
        }
    }

    /**
     * Proceeds only when no page is outstanding (mLastRequestedPage <= mPageNum) and the total is
     * unknown or larger than the list. E.g. with mPageNum 2 and mLastRequestedPage 3 it returns at
     * once until a response raises mPageNum to 3.
     */
    public void paginate() {
        // only run if we are truly interested in loading another page
        if ((mLastRequestedPage <= mPageNum) && ((listView.getCount() < mTotalCount) || (mTotalCount <= 0))) {
            // The more-results indicator appears only when the total is known and not yet reached;
            // e.g. total 45, 40 rows and page size 20 give min(20, 6) = 6.
            int currentNum = listView.getCount();
            if (currentNum < mTotalCount) {
                ((ParentActivity) getActivity()).displayMoreResults(Math.min(AppConstants.RESULTS_PER_PAGE, mTotalCount - currentNum + 1), false);
            }
            // Setting this ahead of the current page blocks repeat triggers from scroll events until
            // the page counter moves on.
            mLastRequestedPage = mPageNum + 1;

            NetworkBridge nb = new NetworkBridge();
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

            // limit: the number of results per page.
            requestParams.add(new BasicNameValuePair("limit", ("" + AppConstants.RESULTS_PER_PAGE)));

            // page: The page of results to show
            requestParams.add(new BasicNameValuePair("page", ("" + mPageNum)));
        }
    }

    /**
     * Records the total number of items available for pagination.
     * 
     * @param waiter
     * @param currentCount
     *            - the current number of items in the list
     * @param totalCount
     *            - the total number of items there are to be displayed
     * @param nextPage
     *            - the next page number to load
     */
    public void doPagination(Waiter waiter, int currentCount, int totalCount, int nextPage) {
        // Only the total is recorded here, and paginate compares the list size against it.
        mTotalCount = totalCount;
    }

    /**
     * Sets the brand's spinner image and starts the rotation animator; the set is kept so
     * stopLoadingImageAnimation can end it.
     */
    public void animateLoadingImage(View view) {
        if (view != null) {
            ImageView rotaionalSpinner = (ImageView) view.findViewById(R.id.rotational_spinner);
            rotaionalSpinner.setImageResource(AudiobooksApp.CURRENT_BRAND.bigSpinnerImage);
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
                    R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(rotaionalSpinner);
            spinnerRotationSet.start();
        }
    }

    @Override
    public void stopLoadingImageAnimation() {
        // Hides the loading layout only when a view is available; the animator is ended only if
        // one was started.
        if (getView() != null) {
            if (spinnerRotationSet != null) {
                spinnerRotationSet.end();
            }
            getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        // Caches the last real view in mView so this still returns it after super.getView()
        // becomes null.
        if (super.getView() != null) {
            mView = super.getView();
        }
        return mView;
    }

    /**
     * Convenience method for creating a new instance of this fragment.
     * 
     * @param title
     *            - the title of the list
     * @param messages
     *            - the messages to display
     * @return
     */
    public static AudiobooksFragment newInstance(final String title, ArrayList<Message> messages) {
        // No action or startingPoint is stored, so init reads the starting point as its default of
        // 0.
        ArchivedMessagesListFragment fragment = new ArchivedMessagesListFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("messages", messages);
        b.putString("title", title);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Convenience method for creating a new instance of this fragment.
     * 
     * @param title
     *            - the title of the list
     * @return
     */
    public static ArchivedMessagesListFragment newInstance(final String title) {
        ArchivedMessagesListFragment fragment = new ArchivedMessagesListFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Convenience method for creating a new instance of this fragment.
     * 
     * @param title
     *            - the title of the list
     * @param action
     *            - the action to store in the arguments
     * @return
     */
    public static ArchivedMessagesListFragment newInstance(final String title, final String action) {
        // Delegates with starting point 0 and no messages, so init skips its restore branch.
        return newInstance(title, action, 0, null);
    }

    /**
     * Convenience method for creating a new instance of this fragment.
     * 
     * @param title
     *            - the title of the list
     * @param action
     *            - the action to store in the arguments
     * @param startingPoint
     *            - the starting position in the list
     * @param messages
     *            - the messages to display, may be null
     * @return
     */
    public static ArchivedMessagesListFragment newInstance(final String title, final String action,
            final int startingPoint, ArrayList<Message> messages) {
        ArchivedMessagesListFragment fragment = new ArchivedMessagesListFragment();
        Bundle b = new Bundle();
        b.putString("action", action);
        b.putString("title", title);
        b.putInt("startingPoint", startingPoint);
        // The key is left out when messages is null, and its absence is what init checks before
        // restoring.
        if (messages != null) {
            b.putParcelableArrayList("messages", messages);
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
