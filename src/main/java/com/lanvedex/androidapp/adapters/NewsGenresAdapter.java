/*
 * Binds a list of news genres into RecyclerView rows, each showing a genre name over a background
 * image loaded from the genre's image reference. A tap on a row's layout opens that genre's page
 * through the parent activity. The view holder catches the click, tags it with an action code and
 * passes its current adapter position to a listener, made in onCreateViewHolder, which looks the
 * genre up in the shared list. Binding also drives a one-time staggered slide-up entrance
 * animation whose state lives in adapter fields, so it plays only on a first pass that starts at
 * position 0.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.NewsGenre;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class NewsGenresAdapter extends RecyclerView.Adapter<NewsGenresAdapter.CustomViewHolder> {
    private static final String TAG = NewsGenresAdapter.class.getSimpleName();

    /**
     * May be null; getItemCount then reports 0, so binding never reads it.
     */
    private ArrayList<NewsGenre> list;
    /**
     * Action code the holder sends for a tap on the row layout; a tap on any other view sends -1.
     */
    private static final int GENRE_SELECTED = 1;
    private RecyclerView recyclerView;
    /**
     * Highest position animated so far; a row animates only if its position is strictly larger, so
     * scrolling back up never replays rows.
     */
    private int lastPosition = -1;
    boolean animationCompelete = false;
    boolean animationEnabled = false;

    /**
     * Position of the first row ever bound, recorded once; if it is above 0, for example when the
     * list is first shown already scrolled, no row is ever animated.
     */
    int firstAnimationPosition = -1;

    /**
     * @param model takes in a {@link ArrayList<NewsGenre>} model
     */
    public NewsGenresAdapter(Activity activity, ArrayList<NewsGenre> model) {
        this.list = model;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The parent given here is the RecyclerView itself and is kept from the first call.
        if(recyclerView == null){
            recyclerView = (RecyclerView)parent;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sleep_genre_browse_view, null);
        return new CustomViewHolder(v, new OnClickListener() {
            @Override
            public void onClick(View v, int position, int action) {
                // Position comes from getAdapterPosition(), which can be -1 (NO_POSITION) during
                // layout changes; such clicks are ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                NewsGenre genre = list.get(position);
                // Only GENRE_SELECTED navigates; a click tagged -1 does nothing.
                if (action == GENRE_SELECTED) {
                    L.iT(TAG, "genre selected: " + genre.getGenreName());
                    ParentActivity.getInstance().showPodcastGenrePageNews(genre);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        NewsGenre model = list.get(position);

        L.iT("NewsGenre", "genre.getBackgroundImage() = " + model.getBackgroundImage());
        // load the background image
        ImageHelper.loadIntoImageViewNew(model.getBackgroundImage(), holder.backgroundImage);


        holder.genreText.setText(model.getGenreName());

        setAnimation(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    /**
     * Every check must pass before a row animates: first bound position 0, position 0 seen, no
     * animation finished yet, and a new highest position.
     */
    private void setAnimation(View viewToAnimate, int position){
        L.iT("TJANIMATIONS", "position = " + position);

        if(firstAnimationPosition == -1){
            firstAnimationPosition = position;
        }
        if(firstAnimationPosition > 0){
            return;
        }
        if(position == 0){
            animationEnabled = true;
        }
        if(!animationEnabled){
            return;
        }

        if(animationCompelete){
            return;
        }
        // If the bound view wasn't previously displayed on screen, it's animated

        if(position > lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(ParentActivity.getInstance(), com.lanvedex.network.R.anim.slide_up_half);
            // Staggers rows by 40 ms each, so rows 0, 1 and 2 start at 0, 40 and 80 ms and slide
            // up in sequence.
            animation.setStartOffset(position * 40);
            animation.setInterpolator(new DecelerateInterpolator(2.0f));
            viewToAnimate.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set by whichever animation ends first; rows bound after that appear without
                    // animation, even if they were never shown.
                    animationCompelete = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lastPosition = position;




        }



    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        // Stops any running animation on a view leaving the window, so a recycled view is not
        // rebound mid-animation.
        holder.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * OnClickListener to pass up click events if need to
     */
    public interface OnClickListener {
        void onClick(View v, int position, int action);
    }

    /**
     * Custom viewholder pattern so findViewById() is only called once per view.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View v;
        NetworkImageView image_background;
        FadeInImageView backgroundImage;

        RelativeLayout layout;

        FontTextView genreText;
        OnClickListener mListener;

        public void clearAnimation()
        {
            v.clearAnimation();
        }

        CustomViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            v = itemView;
            // Sets a placeholder image chosen for tablet or phone when the holder is created.
            image_background = (NetworkImageView) itemView.findViewById(R.id.image_for_size);
            if(!ContextHolder.isTablet()) {
                image_background.setImageResource(R.drawable.category_empty_image_low_604);
            }
            else{
                image_background.setImageResource(R.drawable.category_empty_image_low_tablet);

            }
            genreText = (FontTextView) itemView.findViewById(R.id.genre_label);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            backgroundImage = (FadeInImageView)itemView.findViewById(com.lanvedex.mediaplayer.R.id.background_image);
            mListener = listener;

            // Only the layout gets this listener, so clicks always arrive tagged GENRE_SELECTED.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int action = -1;
            if (v.getId() == layout.getId()) {
                action = GENRE_SELECTED;
            }

            // The position is read at click time, so it matches the list after changes; it may be
            // NO_POSITION, which the listener ignores.
            mListener.onClick(v, getAdapterPosition(), action);
        }


    }



}
