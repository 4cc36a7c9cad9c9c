/*
 * Asks the server where the user is in the recommendations flow and moves to the matching screen
 * through ParentActivity, sending one tracking event for each recognised status. onCreateView
 * calls init, which starts the spinner and calls makeCall. For the calculate status,
 * calculateRecommendations first runs a calculate request and passes its full JSON text to the
 * recommended-books screen. The spinner's rotation set is held in a field shared by
 * animateLoadingImage and stopLoadingImageAnimation, so each start or stop acts on the latest set.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsStatusFragment extends AudiobooksFragment {
    private View mView = null;
    private AnimatorSet spinnerRotationSet;
    RecommendationsStatusFragment instance = null;
    /**
     * Filled from the status response, with "null" or -1 as fallbacks when keys are missing; only
     * recommendationStatus decides the routing below.
     */
    String recommendationStatus = "null";
    String recommendationLink = "null";
    boolean existingRecommendations = false;
    int booksRemaining = -1;

    public static RecommendationsStatusFragment newInstance() {
        RecommendationsStatusFragment fragment = new RecommendationsStatusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public RecommendationsStatusFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getString(R.string.my_recommendations));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_recommendations_status, container, false);
        init(mView);
        return mView;
    }

    void init(View view) {
        instance = this;

        // mView has just been inflated in onCreateView, so the null check in animateLoadingImage
        // passes here.
        animateLoadingImage(mView);
        makeCall();
    }

    void makeCall() {
        APIRequest.cancelRequests("rec_book");
        animateLoadingImage(mView);

        APIRequests req = APIRequests.V2_RECOMMENDATIONS_STATUS;
        // Requests with a failed status, or that throw a JSONException, trigger no navigation.
        // Only the error callback stops the spinner.
        APIRequest.connect(req).setTag("rec_status").fire(new APIWaiter() {
            @Override
            public void executionError(String errorMessage, int errorReturn) {
                stopLoadingImageAnimation();
            }

            @Override
            public void executionCompleted(String name, JSONObject response, boolean async, String etag) {
                try {
                    if (response.getString("status").equals("success")) {
                        JSONObject data = response.getJSONObject("data");

                        recommendationStatus = data.optString("recommendationStatus", "null");
                        recommendationLink = data.optString("recommendationLink", "null");
                        existingRecommendations = data.optBoolean("existingRecommendations", false);
                        booksRemaining = data.optInt("booksRemaining", -1);

                        int stage = -1;
                        // The status string is first mapped to a stage number from 0 to 4. An
                        // unknown string leaves -1, which matches no case in the second switch, so
                        // no screen is opened.
                        switch (recommendationStatus) {
                            case "category select":
                                stage = 0;
                                break;
                            case "stage one":
                                stage = 1;
                                break;
                            case "stage two":
                                stage = 2;
                                break;
                            case "calculate":
                                stage = 3;
                                break;
                            case "completed":
                                stage = 4;
                                break;
                        }
                        switch (stage) {
                            case 0:
                                //Genre selection stage
                                EventTracker.getInstance().sendRecommendationsCategoryEvent();
                                ParentActivity.getInstance().showRecommendationsGenreFragment();
                                break;
                            case 1:
                                //Stage one
                                EventTracker.getInstance().sendRecommendationsStageOneEvent();
                                ParentActivity.getInstance().showRecommendationsStageOne();
                                break;
                            case 2:
                                //Stage two
                                EventTracker.getInstance().sendRecommendationsStageTwoEvent();
                                ParentActivity.getInstance().showRecommendationsStageTwo();
                                break;
                            case 3:
                                //Rating finished stage calculate
                                EventTracker.getInstance().sendRecommendationsFinishedEvent();
                                calculateRecommendations();
                                break;
                            case 4:
                                //Recommendations existing
                                EventTracker.getInstance().sendRecommendationsExistingEvent();
                                // The "null" string is passed where the calculate path passes
                                // response JSON, so the recommended-books screen gets no
                                // precomputed data.
                                ParentActivity.getInstance().showRecommendedBooks("null");
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void calculateRecommendations() {
        // This runs only after the status request reports "calculate". A failed status here opens
        // no screen, and a request error stops the spinner.
        APIRequest.connect(APIRequests.V2_RECOMMENDATIONS_CALCULATE).setTag("rec_calculate").fire(new APIWaiter() {
            @Override
            public void executionError(String errorMessage, int errorReturn) {
                stopLoadingImageAnimation();
            }

            @Override
            public void executionCompleted(String name, JSONObject response, boolean async, String etag) {
                try {
                    if (response.getString("status").equals("success")) {
                        ParentActivity.getInstance().showRecommendedBooks(response.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void animateLoadingImage(View view) {
        // A null view returns without touching the spinner or the rotation set.
        if (view == null) return;
        ImageView rotaionalSpinner = view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotaionalSpinner.animate().alpha(1.0f);
        // A new rotation set is inflated on each call and stored in the same field; any previous
        // set is cancelled first.
        if (spinnerRotationSet != null) spinnerRotationSet.cancel();
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotaionalSpinner);
        spinnerRotationSet.start();
    }

    @Override
    public void stopLoadingImageAnimation() {
        // The rotation is cancelled before the view check, so it stops even when the view is
        // already gone. getView() is null once the view is destroyed, so the method returns before
        // any lookup.
        if (spinnerRotationSet != null) spinnerRotationSet.cancel();
        if (getView() == null) return;
        ImageView rotaionalSpinner = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotaionalSpinner.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
