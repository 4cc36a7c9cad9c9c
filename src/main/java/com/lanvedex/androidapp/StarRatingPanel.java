/*
 * Shows a five-star rating as ImageViews, picking a full, half or empty brand image for each star
 * from a float rating. It can optionally let the user tap a star to set a whole-number rating. The
 * stars are sized and added on the first onMeasure, each a square whose side is the layout height
 * minus 10 pixels. Before that, init creates placeholder views so that setRating can run early.
 * The clickable flag comes from the first styled attribute or from setIsClickable, and it counts
 * only if set before that first measure.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarRatingPanel extends LinearLayout {
    float rating = 0;
    int[] rating_ids = {
        R.id.img_rating_1, R.id.img_rating_2, R.id.img_rating_3,
        R.id.img_rating_4, R.id.img_rating_5
    };
    ImageView[] imgRating = new ImageView[5];
    
    boolean mIsClickable = false;
    Context context;
    
    boolean hasDrawn = false;
    /**
     * Star height in pixels used when the layout height is WRAP_CONTENT. After the 10-pixel
     * reduction it gives 90-pixel stars.
     */
    int height = 100;
    boolean hasInit = false;
	
	public StarRatingPanel(Context context) {
		super(context);
		this.context = context;
	}

    public StarRatingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarRatingPanel);
        // Index 0 of the StarRatingPanel styleable is read as the clickable flag, defaulting to
        // false.
        mIsClickable = a.getBoolean(0, false);
        init();
        a.recycle();
    }
    
    public StarRatingPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarRatingPanel);
        mIsClickable = a.getBoolean(0, false);
        init();
        a.recycle();
    }
    
    /**
     * Builds a panel with a preset rating that starts out not clickable. The boolean argument is
     * not read.
     */
    public StarRatingPanel(ParentActivity activity, AttributeSet attr, float rating, boolean dontUse) {
        super(activity, attr);
        this.rating = rating;
        this.context = activity;
        mIsClickable = false;
        init();
    }
    public void setRating(float rating) {
        this.rating = rating;
        displayStarRating();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stars are built only on the first measure pass; later passes just measure.
        if (!hasDrawn) {
            hasDrawn = true;
            if (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // MATCH_PARENT or FILL_PARENT takes the size from the parent's spec, while a fixed
                // height is used as given. For example, a spec of 60 gives 50-pixel stars, and a
                // fixed height of 48 gives 38-pixel stars.
                if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT || getLayoutParams().height == ViewGroup.LayoutParams.FILL_PARENT) {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                } else {
                    height = getLayoutParams().height;
                }
            }
            // The width is set equal to the height, so each star is square. For example, a height
            // of 40 gives 30×30 stars.
            height -= 10;
            int width = height;

                // All five stars share this single LayoutParams object.
                ViewGroup.LayoutParams layoutParams  = new ViewGroup.LayoutParams(width, height);
                for (int i=0; i<5; i++) {
                    imgRating[i] = new ImageView(context);
                    // The tag stores the star's 1-based position, and the click handler parses it
                    // back.
                    imgRating[i].setTag("" + (i+1));
                    imgRating[i].setLayoutParams(layoutParams);
                    this.addView(imgRating[i]);
                    if (mIsClickable) {
                        imgRating[i].setOnClickListener(new OnClickListener() {
                                
                            @Override
                            public void onClick(View v) {
                                int num = Integer.parseInt((String)v.getTag());
                                // A tap sets a whole rating. For example, tapping the third star
                                // gives 3.0, fills stars 1 to 3 and empties stars 4 and 5; half
                                // images are never shown this way.
                                rating = num;
                                for (int i=1; i<=5; i++) {
                                    if (i > num) {
                                        imgRating[i-1].setImageResource(AudiobooksApp.CURRENT_BRAND.starEmptyImage);
                                    } else {
                                        imgRating[i-1].setImageResource(AudiobooksApp.CURRENT_BRAND.starFullImage);
                                    }
                                }
                            }
                        });
                    }
                }
            // Measured with the parent's specs, so its width and height limits apply.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Applies the current rating to the newly added views, so a rating set before the
            // first measure is not lost.
            displayStarRating();

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
	/**
	 * Inflates the star layout into this panel and creates five tagged image views that are not
	 * added as children. The first onMeasure replaces them with the views it adds.
	 */
	private void init() {
	    hasInit = true;
	    View.inflate(context, R.layout.view_star_ratings, this);
	    for (int i=0; i<5; i++) {
	        imgRating[i] = new ImageView(context);
	        imgRating[i].setTag("" + (i+1));
	    }
	}
	
	public float getRating() {
	    return rating;
	}
	
	private void displayStarRating() {
	    if (!hasInit) {
	        init();
	    }
	    for (int i=1; i<=5; i++) {
	        // Each star takes the rating left over above its position. With a rating of 3.5, star
	        // 4 gets 0.5 and is half, and star 5 gets -0.5 and is empty. With 3.8, star 4 gets 0.8
	        // and is full; with 3.2 it gets 0.2 and is empty.
	        float remaining = rating + 1 - i;
	        if (remaining > 0.7) {
	            imgRating[i-1].setImageResource(AudiobooksApp.CURRENT_BRAND.starFullImage);
	        } else if (remaining > 0.3) {
	            imgRating[i-1].setImageResource(AudiobooksApp.CURRENT_BRAND.starHalfImage);
	        } else {
	            imgRating[i-1].setImageResource(AudiobooksApp.CURRENT_BRAND.starEmptyImage);
	        }
	    }
	}
	/**
	 * Affects only the stars created on the first onMeasure, so it must be called before the panel
	 * is first measured.
	 */
	public void setIsClickable(boolean isClickable) {
	    mIsClickable = isClickable;
	}
}
