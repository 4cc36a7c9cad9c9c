/*
 * Draws a five-star rating as a row of ImageViews with full, half or empty stars chosen from a
 * float rating, and can optionally let taps set a whole-number rating. The star views are built
 * and added on the first onMeasure, sized square to the panel's height, and only then does
 * displayStarRating fill them; later rating changes go straight to displayStarRating. The
 * drawables depend on the isWhite and isATile flags and are loaded through the current activity
 * from ContextHolder, so nothing is drawn while no activity is available. Taps update the rating
 * in place and notify the OnRatingClicked listener.
 */
package com.lanvedex.base.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.utils.ImageHelper;

public class StarRatingPanel extends LinearLayout {

    float rating = 0;
    /**
     * Five slots. init fills them with tagged views that are not in the layout, and the first
     * measure replaces them with the views it adds.
     */
    ImageView imgRating[];
    int rating_ids []= new int[] {
            R.id.img_rating_1,
            R.id.img_rating_2,
            R.id.img_rating_3,
            R.id.img_rating_4,
            R.id.img_rating_5

    };
    /**
     * Read only during the first measure, so calling setIsClickable after that does not add or
     * remove tap listeners.
     */
    boolean mIsClickable = false;
    public OnRatingClicked mListener;



    Drawable starFullDrawable; Drawable starHalfDrawable; Drawable starEmptyDrawable;

    /**
     * Resource ids for the current colour set; tap handling uses these, and tile mode then
     * redraws with the tinted drawables.
     */
    int starFullDrawable_res; int starHalfDrawable_res; int starEmptyDrawable_res;

    /**
     * Set on the first measure, so later measures do not build stars again.
     */
    boolean hasDrawn = false;
    /**
     * Side length of each star in pixels; it stays 100 when the layout height is WRAP_CONTENT.
     */
    int height = 100;
    boolean hasInit = false;
    private boolean isWhite = false;
    private boolean isATile = false;


    Context context;
    
    public StarRatingPanel(Context context) {
        super(context);

        this.imgRating = new ImageView[5];
        this.context = context;
    }

    /**
     * init runs here, but no star views are in the layout until the first measure.
     */
    public StarRatingPanel(Activity context, AttributeSet attrs, float rating, boolean clickable) {
        super(context, attrs);
        this.rating = rating;
        this.imgRating = new ImageView[5];
        this.context = context;
        this.mIsClickable = clickable;
        init();
    }

    public StarRatingPanel(Context context,
                           AttributeSet attr) {
        super(context, attr);

        this.context = context;


        this.imgRating = new ImageView[5];
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.StarRatingPanel);
         // Defaults to false when the XML attribute is absent.
         this.mIsClickable = a.getBoolean(R.styleable.StarRatingPanel_isClickable, false);
        init();
        // The TypedArray is recycled only after every value has been read from it.
        a.recycle();


    }

    public StarRatingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        this.imgRating = new ImageView[5];

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarRatingPanel);
        this.mIsClickable = a.getBoolean(R.styleable.StarRatingPanel_isClickable, false);
        init();
        a.recycle();
    }

    public void setOnRatingClicked(OnRatingClicked listener){
        this.mListener = listener;
    }

    /**
     * Redraws at once. Before the first measure this only updates placeholder views that are not
     * in the layout.
     */
    public void setRating(float newRating){
        this.rating = newRating;
        displayStarRating();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Later passes skip star creation and measure with the parent's specs.
        if(this.hasDrawn){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        this.hasDrawn = true;

        // WRAP_CONTENT keeps the default 100, MATCH_PARENT takes the size from the parent's height
        // spec, and a fixed height uses the layout value in pixels.
        if (this.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (this.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT || this.getLayoutParams().height == -1) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                height = this.getLayoutParams().height;
            }
        }
        // The spacing is height/25 in integer division, converted as dp. For example, a 100px
        // height gives 4, which is then passed to convertDptoPixelNew.
        int spacing  = ImageHelper.convertDptoPixelNew((int)(this.height/25), ContextHolder.getApplication());

        // star views are created on the first measure, sized to the panel height
        for(int i =0; i < 5; i++){

            imgRating[i] = new ImageView(this.context);
            imgRating[i].setTag(i+1 + "");

            LayoutParams params =  new LayoutParams(height, height);
            if(i == 0){
                // The outer edges of the row get no margin and every inner edge gets spacing.
                params.setMargins(0, 0, spacing, 0);
            }
            if(i == 1){
                params.setMargins(spacing, 0, spacing, 0);
            }
            if(i == 2){
                params.setMargins(spacing, 0, spacing, 0);
            }
            if(i == 3){
                params.setMargins(spacing, 0, spacing, 0);
            }
            if(i == 4){
                params.setMargins(spacing,0,0,0);
            }
            imgRating[i].setLayoutParams(params);
            this.addView(imgRating[i]);

            if(mIsClickable){
                imgRating[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the 1-based star number. Tapping the third star gives 3,
                        // fills stars 1 to 3 and empties 4 and 5, so taps never produce half
                        // stars.
                        int tag = Integer.parseInt(v.getTag()+"");
                        rating = tag;
                        for(int i=1; i <= 5;i++){
                            if(i > tag){
                                imgRating[i-1].setImageResource(starEmptyDrawable_res);

                            } else {
                                imgRating[i-1].setImageResource(starFullDrawable_res);
                            }
                        }
                        if(isATile){
                            displayStarRating();
                        }
                        if(mListener != null){
                            mListener.onClick();
                        }
                    }
                });

            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stars can only be filled once they exist, which is why the first render waits for this
        // measure.
        displayStarRating();
    }

    public void setIsWhite(boolean isWhite){
        this.isWhite = isWhite;
    }
    public void setIsTile(boolean isTile){this.isATile = isTile;}

    /**
     * Inflates the star layout into this panel and fills the array with tagged ImageViews that are
     * not added to it; hasInit stops displayStarRating from repeating this.
     */
    private void init() {
        this.hasInit = true;
        inflate(this.context, R.layout.view_star_ratings, this);
        for(int i =0; i < 5; i++){

            imgRating[i] = new ImageView(this.context);
            imgRating[i].setTag(i+1 + "");

        }

    }

    private void displayStarRating() {

        if(!hasInit){
            init();
        }
        // Drawables are resolved against the current activity; if none is available the method
        // returns and the stars keep their previous images.
        Activity activity = ContextHolder.getActivity();
        if(activity == null){
            return;
        }

        Drawable starFull = null;
        Drawable starHalf = null;
        Drawable starEmpty= null;



        // Orange resources are the default and white ones are used when isWhite is set; the ids
        // chosen here also decide what taps show.
        if(!this.isWhite) {
            this.starFullDrawable_res = R.drawable.star_new_orange_full;
            this.starHalfDrawable_res = R.drawable.star_new_orange_half;
            this.starEmptyDrawable_res = R.drawable.star_new_orange_empty;

            this.starFullDrawable = ContextCompat.getDrawable(activity,this.starFullDrawable_res);
            this.starHalfDrawable = ContextCompat.getDrawable(activity,this.starHalfDrawable_res);
            this.starEmptyDrawable = ContextCompat.getDrawable(activity,this.starEmptyDrawable_res);

        } else {
            this.starFullDrawable_res = R.drawable.star_new_white_full;
            this.starHalfDrawable_res = R.drawable.star_new_white_half;
            this.starEmptyDrawable_res = R.drawable.star_new_white_empty;

            this.starFullDrawable = ContextCompat.getDrawable(activity,this.starFullDrawable_res);
            this.starHalfDrawable = ContextCompat.getDrawable(activity,this.starHalfDrawable_res);
            this.starEmptyDrawable = ContextCompat.getDrawable(activity,this.starEmptyDrawable_res);

            int color = ContextCompat.getColor(activity, R.color.ABCWhite);

            Drawable starFullDrawableT = ContextCompat.getDrawable(activity,R.drawable.star_new_white_full);
            Drawable starHalfDrawableT = ContextCompat.getDrawable(activity,R.drawable.star_new_white_half);
            Drawable starEmptyDrawableT  = ContextCompat.getDrawable(activity,R.drawable.star_new_white_empty);

            starFull = DrawableCompat.wrap(starFullDrawableT);
            DrawableCompat.setTint(starFull, color);

            starHalf = DrawableCompat.wrap(starHalfDrawableT);
            DrawableCompat.setTint(starHalf, color);

            starEmpty = DrawableCompat.wrap(starEmptyDrawableT);
            DrawableCompat.setTint(starEmpty, color);
        }

        // Tile mode always uses the white shapes tinted with ThemePrimary, whatever isWhite is.
        // DrawableCompat.wrap lets the tint apply on older platform versions.
        if(this.isATile){

            int color = ContextCompat.getColor(activity, R.color.ThemePrimary);

            Drawable starFullDrawableT = ContextCompat.getDrawable(activity,R.drawable.star_new_white_full);
            Drawable starHalfDrawableT = ContextCompat.getDrawable(activity,R.drawable.star_new_white_half);
            Drawable starEmptyDrawableT  = ContextCompat.getDrawable(activity,R.drawable.star_new_white_empty);

            starFull = DrawableCompat.wrap(starFullDrawableT);
            DrawableCompat.setTint(starFull, color);

            starHalf = DrawableCompat.wrap(starHalfDrawableT);
            DrawableCompat.setTint(starHalf, color);

            starEmpty = DrawableCompat.wrap(starEmptyDrawableT);
            DrawableCompat.setTint(starEmpty, color);

        }

        // full star from .75, half star from .25, otherwise empty
        for(int i=1; i <= 5;i++){
            // pos is the rating's coverage of star i plus one. A rating of 3.6 gives 1.6 for star
            // 3 (full), 0.6 for star 4 (half) and -0.4 for star 5 (empty).
            double pos = (this.rating+1.0f) - i;
            if(pos >= .75){
                if(this.isATile) {
                    imgRating[i - 1].setImageDrawable(starFull);
                } else {
                    imgRating[i-1].setImageDrawable(starFullDrawable);
                }
            } if(pos < .25){
                if(this.isATile) {
                    imgRating[i - 1].setImageDrawable(starEmpty);
                } else {
                    imgRating[i-1].setImageDrawable(starEmptyDrawable);
                }
            } else if (pos >= .25 && pos < .75){
                if(this.isATile) {
                    imgRating[i - 1].setImageDrawable(starHalf);
                } else {
                    imgRating[i-1].setImageDrawable(starHalfDrawable);
                }


            }
        }


    }

    public int dpToPx(int dp) {
        try {
            // Uses the density bucket divided by 160. For example, 10dp at a densityDpi of 320
            // gives 20px; any exception yields 0.
            return Math.round(dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        } catch (Exception e) {
            return 0;
        }
    }

    public int pxToDp(int px) {
        // The inverse of dpToPx, without the exception guard.
        return Math.round(px / (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setIsClickable(boolean isClickable) {
        this.mIsClickable = isClickable;
    }

    /**
     * Returns the last value set or tapped; taps only give whole numbers from 1 to 5.
     */
    public float getRating(){
        return this.rating;
    }

    public interface OnRatingClicked{
        public void onClick();
    }

}
