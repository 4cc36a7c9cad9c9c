/*
 * Shows sleep genres as cards in a RecyclerView. Binding loads each genre's background image and
 * name, then may start a staggered slide-up entrance animation. The flags and positions that
 * control that animation are kept across all binds, so it plays once, from the top of the list. A
 * tap on a card's layout reaches the holder, then a callback created in onCreateViewHolder, which
 * looks up the genre at the holder's current position and asks ParentActivity to open that genre's
 * sleep podcast page.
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
import com.lanvedex.base.model.SleepGenre;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class SleepGenresAdapter extends RecyclerView.Adapter<SleepGenresAdapter.CustomViewHolder> {

    /**
     * Callback from a holder to the adapter: the adapter position at tap time and an action code,
     * which is -1 when the tapped view is not recognised.
     */
    public interface OnClickListener {
        void onClick(View view, int position, int action);
    }

    /**
     * Action code for a tap on the card layout, and the only code the adapter responds to.
     */
    private static final int GENRE_SELECTED = 1;

    private ArrayList<SleepGenre> list;
    private static final String TAG = SleepGenresAdapter.class.getSimpleName();
    /**
     * Highest position animated so far; starting at -1 lets position 0 qualify.
     */
    private int lastPosition = -1;
    private RecyclerView recyclerView;

    /**
     * Set by the first entrance animation to finish; after that no further binds animate.
     */
    boolean animationCompelete = false;
    boolean animationEnabled = false;
    /**
     * Position of the very first bind; -1 until then. It decides whether the entrance animation
     * may run at all.
     */
    int firstAnimationPosition = -1;

    public SleepGenresAdapter(Activity mActivity, ArrayList<SleepGenre> mList) {
        // The caller's list is kept by reference, so the adapter reads whatever that list holds at
        // bind and click time.
        this.list = mList;
    }

    @Override
    public SleepGenresAdapter.CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (recyclerView == null) {
            // The parent handed to onCreateViewHolder is the RecyclerView itself, captured on the
            // first call.
            this.recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sleep_genre_browse_view, null);

        SleepGenresAdapter.CustomViewHolder viewHolder = new SleepGenresAdapter.CustomViewHolder(view, new SleepGenresAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position, int action) {
                // NO_POSITION is reported when the holder is no longer bound to an item, such as
                // after a removal before the next layout; returning avoids list.get(-1).
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SleepGenre genre = list.get(position);

                if (action == GENRE_SELECTED) {
                    L.iT(TAG, "genre selected: " + genre.getGenreName());
                    ParentActivity.getInstance().showPodcastGenrePageSleep(genre);
                }
            }
        }
        );

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        SleepGenre genre = list.get(position);
        L.iT("SleepGenre", "genre.getBackgroundImage() = " + genre.getBackgroundImage());
        ImageHelper.loadIntoImageViewNew(genre.getBackgroundImage(), holder.backgroundImage);
        holder.genreText.setText(genre.getGenreName());
        // Called on every bind; setAnimation decides whether this bind actually animates.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return null == list ? 0 : list.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        L.iT("TJANIMATIONS", "position = " + position);
        // Example: if the first bind is position 3, as after a restored scroll,
        // firstAnimationPosition becomes 3, the next check returns, and the list never animates.
        if (firstAnimationPosition == -1) {
            this.firstAnimationPosition = position;
        }

        if (firstAnimationPosition > 0) {
            return;
        }

        // Animation starts only once position 0 has been bound.
        if (position == 0) {
            animationEnabled = true;
        }

        if (!animationEnabled) {
            return;
        }

        // Once any slide has ended, views bound later, including those scrolled in afterwards,
        // appear without animation.
        if (animationCompelete) {
            return;
        }

        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ParentActivity.getInstance(), com.lanvedex.network.R.anim.slide_up_half);
            // Staggers the slides by 40 ms per position; for example, position 5 waits 200 ms.
            animation.setStartOffset(position * 40);
            animation.setInterpolator(new DecelerateInterpolator(2.f));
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
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder)
    {
        // Clearing the animation stops a delayed or running slide when the view leaves the window,
        // so it is not still running when the view is reused.
        holder.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View v;
        FontTextView genreText;
        FadeInImageView backgroundImage;
        RelativeLayout layout;
        NetworkImageView image_background;

        SleepGenresAdapter.OnClickListener mListener;

        public void clearAnimation() {
            v.clearAnimation();
        }


        CustomViewHolder(View mView, SleepGenresAdapter.OnClickListener listener) {
            super(mView);
            this.v = mView;
            // The size placeholder is chosen by device class: a tablet drawable on tablets and the
            // phone drawable otherwise.
            this.image_background = (NetworkImageView) mView.findViewById(R.id.image_for_size);

            if (!ContextHolder.isTablet()) {
                image_background.setImageResource(R.drawable.category_empty_image_low_604);
            } else {
                image_background.setImageResource(R.drawable.category_empty_image_low_tablet);
            }
            this.genreText = (FontTextView) mView.findViewById(R.id.genre_label);
            this.layout = (RelativeLayout) mView.findViewById(R.id.layout);
            // The background image id comes from the media player module's resources rather than
            // this app's.
            this.backgroundImage = (FadeInImageView) mView.findViewById(com.lanvedex.mediaplayer.R.id.background_image);
            mListener = listener;
            // Only the card layout gets this listener, so onClick always sees the layout's id and
            // reports GENRE_SELECTED.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int action = -1;
            if (v.getId() == layout.getId()) {
                action = GENRE_SELECTED;
            }
            // The position is read at click time, so it reflects any moves since the holder was
            // bound.
            mListener.onClick(v, getAdapterPosition(), action);
        }
    }
}
