/*
 * Shows one customer's reviews. The customer id comes from the arguments and is handed to a
 * ReviewsLayout, which is placed in the container and loads the reviews through the community
 * reviews API call. The title depends on whether that id matches the customer id stored in
 * preferences.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.CustomScrollView;
import com.lanvedex.base.views.ReviewsLayout;

public class AllReviewsFragment extends AudiobooksFragment {

    private View mView;
    private String customerId;
    LinearLayout main_container;
    LinearLayout customer_reviews_container_actual;
    CustomScrollView  scrollview;

    public static AllReviewsFragment newInstance(String customerId) {
        AllReviewsFragment fragment = new AllReviewsFragment();
        Bundle args = new Bundle();
        // The customer id is the only argument; it selects whose reviews are fetched.
        args.putString("customerId", customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.iT("TJMYPROFILE", "MyMyActivityFragment: onCreateView");

        mView = inflater.inflate(R.layout.all_reviews_fragment, container, false);

        if (this.getArguments() != null) {
            customerId = getArguments().getString("customerId");
        }
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String myCustomerId = PreferencesManager.getInstance().getGlobalStringPreference("customerId");
        // A match with the stored customer id shows the my-reviews heading; any other id shows the
        // general reviews heading.
        if (customerId.equals(myCustomerId)) {
            setTitle(ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.my_reviews_heading));
        }
        else {
            setTitle(ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.reviewss));
        }

    }

    private void init(View v) {

        main_container = (LinearLayout)v.findViewById(R.id.main_container);
        customer_reviews_container_actual = (LinearLayout)v.findViewById(com.lanvedex.network.R.id.customer_reviews_container_actual);
        scrollview = (CustomScrollView)v.findViewById(com.lanvedex.network.R.id.scrollview);


        // The reviews layout gets its customer, API call and surrounding views before it is
        // attached and before it makes its request.
        ReviewsLayout rl = new ReviewsLayout(ContextHolder.getActivity(), 2);
        rl.setCustomerId(customerId);
        rl.setAPICall(APIRequests.V2_COMMUNITY_GET_REVIEWS);
        rl.setContainerScrollView(scrollview);
        rl.setLayoutToTransitionOnSizeChange(main_container);

        // Clearing the container first means it only ever holds a single reviews layout, even when
        // the view is built again.
        customer_reviews_container_actual.removeAllViews();
        customer_reviews_container_actual.addView(rl);
        // The request is made only after the layout is in the view hierarchy.
        rl.makeAPICall();
    }
}
