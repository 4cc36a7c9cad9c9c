/*
 * Builds one review row: each constructor that inflates the layout calls init. init binds the
 * child views and hides the like controls for logged-out users. It then schedules a check on
 * whether the review text is truncated, wires the expand and like click listeners, and finally
 * fills the views from mJSON when present. The like state lives in numHelpful and hasVoted, which
 * init seeds and likedClicked flips and sends to the server. mMainLayout, supplied through
 * setMainLayout, is used as the root for the expand/collapse transition.
 */
package com.lanvedex.base.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one customer review from a JSON object and lets a logged-in user toggle a "helpful" like
 * that is sent to the server. Only the (Activity, JSONObject, ViewGroup) constructor sets mJSON;
 * the context-only one inflates the layout without it, and the others leave the view unpopulated.
 */
public class CustomerReviewPanel extends LinearLayout {

    StarRatingPanel rating_book;
    FontTextView reviewer_name;
    EllipsisTextView txt_review;
    ImageView thumbsup_icon;
    FontTextView thumbsup_text, continue_reading_button, like_text;
    LinearLayout button_container_clickable;
    Application appInstance;

    ViewGroup mMainLayout;

    View mView;

    /**
     * Defaults stay in place when no JSON is given or parsing fails; an empty numHelpful is turned
     * into "0" by likedClicked before it is parsed.
     */
    String reviewer ="", numHelpful = "",reviewId ="",review = "";
    float rating = 0f;
    JSONObject mJSON;
    ViewGroup mContainer;
    /**
     * Only "1" counts as liked by the current user; any other value is handled as not liked.
     */
    String hasVoted = "0";

    /**
     * True while the review shows all lines; flipped on each tap of continue_reading_button.
     */
    boolean showingFullReivew = false;

    public void setMainLayout(ViewGroup layout){
        mMainLayout = layout;
    }


    /**
     * Neither this constructor nor the next inflates the layout or calls init, so every view field
     * stays null.
     */
    public CustomerReviewPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomerReviewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerReviewPanel(Context context) {
        super(context);
        // mJSON is null on this path, so init skips the JSON parsing.
        mView = inflate(context, R.layout.review_item_panel, this);
        init();
    }

    public CustomerReviewPanel(Activity context, JSONObject json, ViewGroup container){
        super(context);

        mView = inflate(context, R.layout.review_item_panel, this);
        mJSON = json;
        mContainer = container;
        init();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void init(){

        rating_book = findViewById(R.id.rating_book);
        reviewer_name = findViewById(R.id.reviewer_name);
        txt_review = findViewById(R.id.txt_review);
        thumbsup_icon = findViewById(R.id.thumbsup_icon);
        thumbsup_text = findViewById(R.id.thumbsup_text);
        continue_reading_button = findViewById(R.id.continue_reading_button);
        like_text = findViewById(R.id.like_text);
        button_container_clickable = findViewById(R.id.button_container_clickable);
        appInstance = ContextHolder.getApplication();

        // Logged-out users get no like label and no clickable background; the click handler
        // repeats the login check, so taps do nothing either.
        if(!((ApplicationInterface) appInstance).isLoggedIn()) {
            like_text.setVisibility(View.GONE);
            button_container_clickable.setBackgroundResource(R.drawable.empty_drawable);
        }

        // Runs once, 500 ms after init, after the text has been set further down;
        // continue_reading_button is shown only if txt_review reports it was ellipsized.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                L.iT("TJELLIPSES", "has = " + txt_review.hadEllipses());
                if(!txt_review.hadEllipses()){
                    continue_reading_button.setVisibility(View.GONE);
                } else {
                    continue_reading_button.setVisibility(View.VISIBLE);
                }
            }
        },500);

        continue_reading_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("TJELLIPSES", "has = " + txt_review.hadEllipses());
                try {
                    // Any exception from the transition is swallowed, so the line toggle below
                    // still runs, just without animation.
                    TransitionManager.beginDelayedTransition(mMainLayout);
                } catch (Exception e){

                }
                // Expanding raises the limit to 999 lines, and collapsing restores 3, while the
                // button label swaps between show_less and continue_reading.
                if(!showingFullReivew) {
                    showingFullReivew = true;
                    txt_review.setMaxLines(999);
                    continue_reading_button.setText(appInstance.getResources().getString(R.string.show_less));
                } else {
                    showingFullReivew = false;
                    txt_review.setMaxLines(3);
                    continue_reading_button.setText(appInstance.getResources().getString(R.string.continue_reading));
                }
            }
        });


        button_container_clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((ApplicationInterface)appInstance).isLoggedIn()) {
                    likedClicked();
                }

            }
        });

        // Views and listeners are already set up, so a panel without JSON is interactive but shows
        // no review data.
        if(mJSON == null){
            return;
        }

        try {

            // getDouble, getString and getInt throw JSONException when a key is missing. abridged
            // and reviewDate are read only to require them, so a missing rating, review, abridged
            // or reviewDate skips every setter below and leaves the defaults.
            float parsedRating = (float) mJSON.getDouble("rating");
            String reviewText = mJSON.getString("review");
            mJSON.getInt("abridged");
            mJSON.getString("reviewDate");
            reviewer = mJSON.optString("name", "");
            numHelpful = mJSON.optString("numHelpful", "");
            reviewId = mJSON.optString("reviewId", "");
            hasVoted = mJSON.optString("hasVoted", "0");
            if(hasVoted.equals("1")){
                thumbsup_icon.setImageResource(R.drawable.liked_icon);
                like_text.setText(appInstance.getResources().getString(R.string.liked));
            } else {
                thumbsup_icon.setImageResource(R.drawable.like_icon);
                like_text.setText(appInstance.getResources().getString(R.string.like));
            }
            thumbsup_text.setText(numHelpful);

            // A zero count hides the number but keeps its space (INVISIBLE); for logged-out users
            // the icon is removed as well.
            if(numHelpful.equals("0")){
                thumbsup_text.setVisibility(INVISIBLE);
                if(!((ApplicationInterface) appInstance).isLoggedIn()){
                    thumbsup_icon.setVisibility(View.GONE);
                }
            }

            rating_book.setRating(parsedRating);
            reviewer_name.setText(reviewer);
            txt_review.setText(reviewText);

        } catch (JSONException e) {
            L.iT("TJREVIEWPANEL", "error e = " + e.getStackTrace());
            e.printStackTrace();
        }



    }

    /**
     * Flips the vote locally before the request is sent. Example: numHelpful "4" and hasVoted "0"
     * become "5" and "1" with vote=1; a second tap gives "4" and "0" with vote=0.
     */
    void likedClicked(){
        ArrayList<NameValuePair> raw_postParameters = new ArrayList<NameValuePair>();
        raw_postParameters.add(new BasicNameValuePair("reviewId", "" + reviewId));
        if(numHelpful.isEmpty()){
            numHelpful = "0";
        }
        if (hasVoted.equals("1")) {
            // unliked
            numHelpful = "" + (Integer.valueOf(numHelpful) - 1);
            thumbsup_text.setText(numHelpful);

            raw_postParameters.add(new BasicNameValuePair("vote", "0"));
            hasVoted = "0";
            like_text.setText(appInstance.getResources().getString(R.string.like));
            thumbsup_icon.setImageResource(R.drawable.like_icon);
        } else {
            numHelpful = "" + (Integer.valueOf(numHelpful) + 1);
            thumbsup_text.setText(numHelpful);
            raw_postParameters.add(new BasicNameValuePair("vote", "1"));
            hasVoted = "1";
            like_text.setText(appInstance.getResources().getString(R.string.liked));
            thumbsup_icon.setImageResource(R.drawable.liked_icon);
        }

        // Visibility is recomputed after every toggle, so the count reappears when it moves from 0
        // to 1.
        if(numHelpful.equals("0")){
            thumbsup_text.setVisibility(INVISIBLE);
        } else {
            thumbsup_text.setVisibility(VISIBLE);
        }


        // Both callbacks only log; the updated count, label and icon stay as set above whatever
        // the server returns.
        APIRequest.connect(APIRequests.V2_LIKE_REVIEW).withPostParameters(raw_postParameters).setWaiter(new APIWaiter() {

            @Override
            public void executionCompleted(String which, JSONObject result, boolean success, String explanation) {

                L.iT("TJREVIEWPANEL", "result = " + result.toString());

            }

            @Override
            public void executionError(String apiName, int errorCode) {
                L.iT("TJREVIEWPANEL", "V2_LIKE_REVIEW errorCode = " + errorCode);
            }
        }).fire();
    }
}
