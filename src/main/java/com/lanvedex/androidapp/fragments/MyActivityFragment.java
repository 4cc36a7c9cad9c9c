/*
 * Builds the profile tab that shows what the user follows and the reviews they have written. When
 * the view is created, init finds the containers, then retrieveFollows creates three empty follow
 * lists and asks the server for fresh follow data. The callback hands the JSON to
 * createFollowLists, which splits it into series, author and narrator items through parseList and
 * pushes each result into its own FollowListView. A compact ReviewsLayout is added beside the
 * lists and loads its reviews on its own request. initFollowLists must run before the request
 * fires, because both the success path and the error path write into the three list views.
 */
package com.lanvedex.androidapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.FollowListView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.model.FollowType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.CustomScrollView;
import com.lanvedex.base.views.ReviewsLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivityFragment extends AudiobooksFragment {

    private View mView = null;

    LinearLayout main_container;
    LinearLayout customer_reviews_container_actual;
    CustomScrollView scrollview;
    LinearLayout followsLayout;
    LinearLayout followsContainer;
    LinearLayout reviewsLayout;
    /**
     * These three views are replaced by new instances every time initFollowLists runs, so code
     * holding an older reference would be updating a view that is no longer on screen.
     */
    FollowListView seriesFollowListView;
    FollowListView authorsFollowListView;
    FollowListView narratorsFollowListView;
    ArrayList<FollowItem> followingSeriesList = new ArrayList<FollowItem>();
    ArrayList<FollowItem> followingAuthorList = new ArrayList<FollowItem>();
    ArrayList<FollowItem> followingNarratorList = new ArrayList<FollowItem>();

    /**
     * @return new instance of MyActivityFragment
     */
    public static MyActivityFragment newInstance() {
        L.iT("TJMYPROFILE", "MyMyActivityFragment: newInstance");
        MyActivityFragment fragment = new MyActivityFragment();
        return fragment;
    }

    public MyActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onCreateView");
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.my_profile_my_activity_tab_fragment, container, false);
        init(mView);
        return mView;
    }

    /**
     * Expects the inflated tab layout, because every later step writes into the containers found
     * here.
     */
    void init(View view) {
        L.iT("TJMYPROFILE", "MyMyActivityFragment: init");
        main_container = view.findViewById(com.lanvedex.androidapp.app.R.id.main_container);
        customer_reviews_container_actual = view.findViewById(com.lanvedex.network.R.id.customer_reviews_container_actual);
        scrollview = view.findViewById(com.lanvedex.network.R.id.scrollview);
        followsLayout = view.findViewById(R.id.follows_container);
        followsContainer = view.findViewById(R.id.follows_lists_container);
        reviewsLayout = view.findViewById(com.lanvedex.network.R.id.my_reviews_container);

        // Runs after the lookups above, since the follow lists are added to followsContainer and
        // resize main_container.
        retrieveFollows();

        /** *************************************
         * Reviews / Discussions
         * *************************************/
        ReviewsLayout customerReviews = new ReviewsLayout(ContextHolder.getActivity(), 1);
        // The reviews view fetches its own data from this endpoint and animates main_container
        // when its height changes.
        customerReviews.setAPICall(APIRequests.V2_COMMUNITY_GET_REVIEWS);
        customerReviews.setLayoutToTransitionOnSizeChange(main_container);

        // Clearing the holder first means calling init again leaves a single reviews view rather
        // than stacking a second one under the first.
        customer_reviews_container_actual.removeAllViews();
        customer_reviews_container_actual.addView(customerReviews);
        customerReviews.setCompactMode();

        // Fired only after the view is attached and switched to compact mode, so the results load
        // into the final layout.
        customerReviews.makeAPICall();
    }

    /**
     * Rebuilds the three lists in display order (authors, series, narrators), each starting empty,
     * so the screen has its full shape before any data arrives.
     */
    private void initFollowLists() {
        followsContainer.removeAllViews();
        authorsFollowListView = new FollowListView(getActivity(), FollowType.AUTHOR, new ArrayList<FollowItem>());
        authorsFollowListView.setLayoutToTransitionOnSizeChange(main_container);
        followsContainer.addView(authorsFollowListView);

        seriesFollowListView = new FollowListView(getActivity(), FollowType.SERIES, new ArrayList<FollowItem>());
        seriesFollowListView.setLayoutToTransitionOnSizeChange(main_container);
        followsContainer.addView(seriesFollowListView);

        narratorsFollowListView = new FollowListView(getActivity(), FollowType.NARRATOR, new ArrayList<FollowItem>());
        narratorsFollowListView.setLayoutToTransitionOnSizeChange(main_container);
        followsContainer.addView(narratorsFollowListView);
    }

    private void retrieveFollows() {

        initFollowLists();

        // Cache use is turned off, so each call shows the server's current follows rather than a
        // stored copy.
        APIRequest.connect(APIRequests.V2_COMMUNITY_GET_FOLLOWS)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
            @Override
            public void executionCompleted(String unused, JSONObject response, boolean dataFromCache, String status) {
                createFollowLists(response);
            }

            @Override
            public void executionError(String unused, int responseCode) {
                // A failed request shows the network error in all three lists at once.
                displayNetworkError();
            }
        });
    }

    /**
     * Expects a response shaped like
     * {"status":"success","data":{"series":{...},"author":{...},"narrator":{...}}}. A missing
     * status, a status other than "success" or a missing data object shows the network error and
     * leaves the lists as they were.
     */
    private void createFollowLists(JSONObject followResponse) {

        ArrayList<FollowItem> followSeries = new ArrayList<FollowItem>();
        ArrayList<FollowItem> followAuthor = new ArrayList<FollowItem>();
        ArrayList<FollowItem> followNarrator = new ArrayList<FollowItem>();

        L.iT("TJMYACTIVITY", "createFollowList = " + followResponse);

        try {
            String responseStatus = followResponse.getString("status");
            if (responseStatus.equals("success")) {
                JSONObject data = followResponse.getJSONObject("data");

                // a missing or malformed category leaves its list empty
                JSONObject seriesJSON;
                // parseList returns a whole list or throws, so if one entry fails partway the
                // assignment never happens and this category stays empty. For example, if the
                // series object parses but the author object holds a non-object value, authors
                // show empty while series and narrators still appear.
                try {
                    seriesJSON = data.getJSONObject("series");
                    followSeries = parseList(seriesJSON, FollowType.SERIES);
                } catch (JSONException e) {
                }

                JSONObject authorJSON;
                try {
                    authorJSON = data.getJSONObject("author");
                    followAuthor = parseList(authorJSON, FollowType.AUTHOR);
                } catch (JSONException e) {
                }

                JSONObject narratorJSON;
                try {
                    narratorJSON = data.getJSONObject("narrator");
                    followNarrator = parseList(narratorJSON, FollowType.NARRATOR);
                } catch (JSONException e) {
                }
            }
            else {
                displayNetworkError();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            displayNetworkError();
            return;
        }
        // All three lists are updated even when a category was missing, which replaces any earlier
        // contents with an empty list.
        seriesFollowListView.updateList(followSeries);
        authorsFollowListView.updateList(followAuthor);
        narratorsFollowListView.updateList(followNarrator);
    }

    /**
     * Builds one FollowItem per key of the category object, in the order given by
     * JsonUtils.getSortedIterator rather than the order the server sent. Every value must itself
     * be a JSON object, otherwise the JSONException escapes and the caller drops the whole
     * category.
     */
    private ArrayList<FollowItem> parseList(JSONObject fullJSONObject, FollowType type) throws JSONException {
        ArrayList<FollowItem> list = new ArrayList<FollowItem>();
        Iterator<?> keys = JsonUtils.getSortedIterator(fullJSONObject.keys());

        while( keys.hasNext() ){
            String key = (String)keys.next();
            JSONObject itemJSON = fullJSONObject.getJSONObject(key);
            FollowItem item = FollowItem.fromJson(itemJSON, type);
            list.add(item);
        }
        return list;
    }

    /**
     * Shared by the request error and the bad-response paths, and it depends on initFollowLists
     * having created the views first.
     */
    private void displayNetworkError() {
        seriesFollowListView.displayNetworkError();
        authorsFollowListView.displayNetworkError();
        narratorsFollowListView.displayNetworkError();
    }

}
