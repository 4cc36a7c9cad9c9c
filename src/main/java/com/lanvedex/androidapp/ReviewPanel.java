/*
 * Shows a single review as reviewer name, review text and a star rating inside a LinearLayout.
 * Only the four-argument constructor inflates view_review_panel into the panel and stores the
 * values. displayReview must be called afterwards to copy those values into the child views.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedex.base.views.StarRatingPanel;

public class ReviewPanel extends LinearLayout {
    String reviewer = "";
    String review = "";
	float rating = 0;
    
    public ReviewPanel(Context context) {
		super(context);
		init();
    }
    
    public ReviewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    	init();
    }

    public ReviewPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    	init();
    }
    
    /**
     * The layout is inflated before the fields are set; nothing is displayed until displayReview
     * runs.
     */
    public ReviewPanel(Activity parentActivity, String reviewer, String review, float rating) {
        super(parentActivity);
        View.inflate(parentActivity, R.layout.view_review_panel, this);
        this.rating = rating;
        this.reviewer = reviewer;
        this.review = review;
    }

	/**
	 * Call once per panel: after the first call the child ids are cleared, so a second lookup by
	 * id finds nothing.
	 */
	public void displayReview() {
		TextView txtReviewer = (TextView)findViewById(R.id.txt_reviewer);
		TextView txtReview = (TextView) findViewById(R.id.txt_review);
		StarRatingPanel ratingPanel = (StarRatingPanel) findViewById(R.id.rating_book);
		
		// The stored float goes straight to StarRatingPanel.setRating.
		ratingPanel.setRating(rating);
		txtReviewer.setText(reviewer);
		txtReview.setText(review);
		// Clear the ids so several panels in one hierarchy don't collide
		ratingPanel.setId(View.NO_ID);
		txtReviewer.setId(View.NO_ID);
		txtReview.setId(View.NO_ID);
	}

    private void init() {
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
