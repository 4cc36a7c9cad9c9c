/*
 * Shows recommendation genre categories in a RecyclerView, drawing position 0 as a header and
 * binding every other position from the same index in listData. Tapping a category cell flips its
 * selection, fades its overlay (alpha 0 when selected, 1 when not), changes
 * totalSelectedCategories and posts an add or delete request, undoing the change if the request
 * reports an error. The fragment gets the new count through manageOkButton after each tap and
 * after each undo. While an overlay fade runs, scrollingEnabled is false and the touch listener on
 * the RecyclerView consumes touches. On first display, cells slide up with staggered delays, but
 * only if binding began at position 0.
 */
package com.lanvedex.androidapp.adapters;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.fragments.MyRecommendationsGenreSelectorFragment;
import com.lanvedex.androidapp.model.CategoryInRecommendations;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.ImageHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RVRecommendationsGenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;

    /**
     * Taken from the parent of the first onCreateViewHolder call; the tap handler needs it to find
     * the holder at a tapped position.
     */
    RecyclerView mRecyclerView;
    /**
     * Kept by reference, not copied, so the caller's list and the adapter share state; element 0
     * is never bound as a category because position 0 is the header.
     */
    private ArrayList<CategoryInRecommendations> listData;
    private LayoutInflater inflater = null;
    private Activity activity = null;
    /**
     * False for the length of an overlay fade; the RecyclerView touch listener reads it.
     */
    boolean scrollingEnabled = true;
    /**
     * Changed only by taps and undos and never recounted from listData, so it is only right if
     * setTotalSelectedCategories gave it the correct start.
     */
    int totalSelectedCategories = 0;
    MyRecommendationsGenreSelectorFragment fragment;

    String CATEGORY_IMAGE_QUALITY = "low";

    public RVRecommendationsGenreAdapter(Activity a, ArrayList<CategoryInRecommendations> c, MyRecommendationsGenreSelectorFragment fa) {
        listData = c;
        inflater = LayoutInflater.from(AudiobooksApp.getInstance());
        activity = a;
        fragment = fa;
    }

    /**
     * Overlay fade length in milliseconds.
     */
    static final int animationDurationFundamental = 100;

    void disableScrolling()
    {
        scrollingEnabled = false;

    }

    void enableScrolling()
    {
        scrollingEnabled = true;

    }


    /**
     * Fades the overlay in to alpha 1, the look of an unselected cell. Scrolling is turned back on
     * when the fade is cancelled as well as when it ends; otherwise an interrupted fade would
     * leave the list swallowing touches.
     */
    public void darkenView(View v)
    {


        v.animate().alpha(1F).setDuration(animationDurationFundamental).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                disableScrolling();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                enableScrolling();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                enableScrolling();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Mirror of darkenView: fades the overlay out to alpha 0 for a selected cell, with the same
     * scroll lock.
     */
    public void unDarkenView(final View v)
    {

        v.animate().alpha(0F).setDuration(animationDurationFundamental).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                disableScrolling();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                enableScrolling();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                enableScrolling();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public Object getItem(int location) {
        return listData.get(location);
    }

    @Override
    public int getItemCount() {
        if(listData == null)
            return 0;
        return listData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the first parent is kept and given the touch listener; later calls reuse it.
            if(mRecyclerView == null) {
                mRecyclerView = (RecyclerView) parent;

                // Swallow touches while a selection animation is running
                mRecyclerView.setOnTouchListener((view, motionEvent) -> {
                    return !scrollingEnabled;
                });

            }

        if (viewType == ITEM_TYPE_HEADER) {
            // Inflating with no parent drops the layout root's params, so full width and wrapped
            // height are set here by hand.
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recommendations_genre_item_header, null);
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new HeaderViewHolder(headerView);
        }

        View grid_view_item_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recommendations_genre_item, null);

        // The click handler toggles the tapped category: it flips isSelectedInApp, animates the
        // overlay, adjusts the running count and posts the matching add or delete request. The
        // local list is updated before the server answers; a request that fails with an error
        // puts the row, the count and the OK button back as they were.
        return new CustomViewHolder(grid_view_item_layout, (view, position) -> {

            // position comes from CustomViewHolder.position, written in onBindViewHolder, and
            // indexes listData directly.
            if(listData.get(position).isSelectedInApp())
            {
                RecyclerView.ViewHolder h = mRecyclerView.findViewHolderForAdapterPosition(position);
                CustomViewHolder vh = (CustomViewHolder)h;

                View v = vh.fade_view;
                darkenView(v);


                // The model and count change before the request is sent. For example, with 3
                // selected, a tap on a selected cell makes 2, and a later error brings it back to
                // 3.
                listData.get(position).setSelectedInApp(false);
                totalSelectedCategories--;

                ArrayList<NameValuePair> post = new ArrayList<>();
                post.add(new BasicNameValuePair("categoryId", listData.get(position).getCategoryId() + ""));

                APIRequest.connect(APIRequests.V2_RECOMMENDATIONS_DELETE_CATEGORY).withPostParameters(post).setWaiter(new APIWaiter() {
                    @Override
                    public void executionCompleted(String apiName, JSONObject answer, boolean result, String extraInfo) {
                    }

                    // Only an error reverts; executionCompleted ignores the answer, so a completed
                    // call with a false result keeps the local change.
                    @Override
                    public void executionError(String errorResult, int responseCode) {
                        // The server still has the category, so the row is shown selected again.
                        if (!listData.get(position).isSelectedInApp()) {
                            // The guard stops a double undo: if the cell was tapped back to
                            // selected before the error arrived, it already matches the server and
                            // nothing changes.
                            listData.get(position).setSelectedInApp(true);
                            totalSelectedCategories++;
                            // Rebinding sets the overlay alpha from the restored flag directly,
                            // with no fade and no scroll lock.
                            notifyItemChanged(position);
                            if (fragment.isAdded()) {
                                fragment.manageOkButton(totalSelectedCategories);
                            }
                        }
                    }
                }).fire();



            }
            else
            {
                RecyclerView.ViewHolder h = mRecyclerView.findViewHolderForAdapterPosition(position);
                CustomViewHolder vh = (CustomViewHolder)h;

                unDarkenView(vh.fade_view);


                listData.get(position).setSelectedInApp(true);
                totalSelectedCategories++;

                ArrayList<NameValuePair> post = new ArrayList<>();
                post.add(new BasicNameValuePair("categoryId", listData.get(position).getCategoryId() + ""));

                APIRequest.connect(APIRequests.V2_RECOMMENDATIONS_ADD_CATEGORY).withPostParameters(post).setWaiter(new APIWaiter() {
                    @Override
                    public void executionCompleted(String apiName, JSONObject answer, boolean result, String extraInfo) {
                    }

                    @Override
                    public void executionError(String errorResult, int responseCode) {
                        // The server did not get the category, so the row is shown unselected again.
                        if (listData.get(position).isSelectedInApp()) {
                            // Same guard as in the delete branch, so a second tap made before the
                            // error arrives is not undone.
                            listData.get(position).setSelectedInApp(false);
                            totalSelectedCategories--;
                            notifyItemChanged(position);
                            if (fragment.isAdded()) {
                                fragment.manageOkButton(totalSelectedCategories);
                            }
                        }
                    }
                }).fire();


            }

            // Runs after either branch, straight after the local change; isAdded keeps a detached
            // fragment from being updated.
            if (fragment.isAdded()) {
                fragment.manageOkButton(totalSelectedCategories);
            }

        });

    }

    /**
     * Must match the number of selected items in listData, since taps only add to or subtract from
     * it.
     */
    public void setTotalSelectedCategories(int i) {
        totalSelectedCategories = i;
    }

    public int getCount() {
        if(listData == null)
            return 0;
        return listData.size();
    }

    /**
     * Highest position given the slide-up animation so far; -1 means none yet.
     */
    private int lastPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The header gets only the entrance animation; it has no data to bind.
        if (viewHolder.getItemViewType() == ITEM_TYPE_HEADER) {
            View v = ((HeaderViewHolder)viewHolder).itemView;

            setAnimation(v,position);

            return;
        }

        CustomViewHolder holder = (CustomViewHolder) viewHolder;
        CategoryInRecommendations c = listData.get(position);


        holder.txtTitle.setText(c.getCategoryName());
        // Reset first, so a recycled holder does not keep showing the previous category's cover
        // while the new URL loads.
        holder.imgCover.setImageDrawable(AudiobooksApp.getInstance().getResources().getDrawable(R.drawable.empty_drawable));

        try {
            // The background colour is best effort: a null or unparsable colour string clears the
            // background, so a recycled holder does not keep another category's colour.
            holder.imgCover.setBackgroundColor(Color.parseColor(c.getBannerImageBackground()));
        }
        catch (Exception e)
        {
            holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
        }

        String sim = c.getBannerImage();
        // The literal string "null" counts as no image.
        if (sim.equals("null"))
            sim = "";

        if(!sim.isEmpty()) {
            // Replace the 4-character file extension with the low-quality variant suffix
            sim = sim.substring(0,sim.length()-4);
            // For example, cover.png becomes coverlow_604.jpg on a phone and coverlow.jpg on a
            // tablet. The old extension is dropped whatever it was, and the result always ends in
            // .jpg.
            if (!ContextHolder.isTablet())
                sim += "low_604.jpg";
            else
                sim += "low.jpg";
        }


        holder.imgCover.setImageUrl(sim,ImageHelper.getClassicImageLoader());



        // Read by CustomViewHolder.onClick, which passes it to the tap handler.
        holder.position = position;


        // Set without animation, so binding never starts the scroll lock.
        if(c.isSelectedInApp())
            holder.fade_view.setAlpha(0);
        else
            holder.fade_view.setAlpha(1);

        setAnimation(holder.itemView,position);
    }


    /**
     * Builds a Volley image listener. A returned bitmap is shown with the fadein animation, a null
     * bitmap falls back to defaultImageResId unless that is 0, and errors are ignored.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), com.lanvedex.androidapp.R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }



    /**
     * Becomes true when any slide-up ends; after that, no further cells are animated.
     */
    boolean animationCompelete = false;
    boolean animationEnabled = false;
    /**
     * Position of the first view ever passed to setAnimation. If it is above 0, animation stays
     * off for the life of the adapter.
     */
    int firstAnimationPosition = -1;
    private void setAnimation(View viewToAnimate, int position)
    {
        if(firstAnimationPosition == -1)
        {
            firstAnimationPosition = position;
        }

        if(firstAnimationPosition > 0)
            return;


        // Animation only starts once position 0 has been bound.
        if(position == 0)
            animationEnabled = true;

        if(!animationEnabled)
            return;

        if(animationCompelete)
            return;
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.slide_up_half);
            // The delay grows by 40 ms per position, so position 5 waits 200 ms and cells rise one
            // after another.
            animation.setStartOffset((position * 40));
            animation.setInterpolator(new DecelerateInterpolator(2));
            viewToAnimate.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationCompelete = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Recording the position means a cell that scrolls back into view is not animated
            // again.
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // The header holder is not a CustomViewHolder, so it returns before the cast.
        if (viewHolder instanceof HeaderViewHolder) {
            return;
        }

        CustomViewHolder holder = (CustomViewHolder) viewHolder;
        // Stops any running slide-up so the view does not carry it once detached and reused.
        holder.clearAnimation();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public int position = -1;

        HeaderViewHolder(View v) {
            super(v);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever listData holds there.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Holds a category cell's views and passes clicks to the adapter's handler along with the last
     * bound position.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public View fade_view;
        NetworkImageView imgCover;
        NetworkImageView image_background;
        ImageLoader.ImageListener imageListener;
        TextView txtTitle;
        int position;
        public OnClickListener mListener;
        View v;

        public void clearAnimation()
        {
            v.clearAnimation();
        }


        CustomViewHolder(View v, OnClickListener listener) {
            super(v);

            this.v = v;

            this.txtTitle = (TextView) v.findViewById(R.id.text);
            this.imgCover = (NetworkImageView) v.findViewById(R.id.image);
            image_background = (NetworkImageView) v.findViewById(R.id.image_for_size);

            fade_view = v.findViewById(R.id.fade_view);

            // image_background gets a placeholder drawable chosen by device type, phone or tablet.
            if(!ContextHolder.isTablet())
                image_background.setImageResource(R.drawable.category_empty_image_low_604);
            else
                image_background.setImageResource(R.drawable.category_empty_image_low_tablet);

            imageListener = getImageListener(imgCover, R.drawable.empty_drawable);

            // Stays -1 until onBindViewHolder writes the real position.
            position = -1;
            v.setOnClickListener(this);
            this.mListener = listener;
        }


        @Override
        public void onClick(View v) {
            mListener.onClick(v, position);
        }
    }

    /**
     * Carries a cell tap to the adapter together with the bound position.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
