/*
 * Binds FollowItem entries into fixed-size cards in a RecyclerView. Each card shows a cover loaded
 * by URL, the followed name twice (as a title and as a label over the cover), and either a star
 * rating or a not-yet-rated note. Card sizes come from the grid helper's one-column width,
 * recomputed on every bind. Clicks on a card or its label reach a listener made in
 * onCreateViewHolder, which scrolls the card into view and asks the current activity, as a
 * ParentActivityListener, to open the item. The recycler view and its linear layout manager are
 * captured when the adapter attaches and when it creates holders.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class MyActivityFollowsAdapter extends RecyclerView.Adapter<MyActivityFollowsAdapter.CustomViewHolder> {
    private static final String TAG = MyActivityFollowsAdapter.class.getSimpleName();
    boolean mIsPaused = true;
    /**
     * The caller's list itself; getItem, getItemCount and the click handler all index into it.
     */
    private ArrayList<FollowItem> list;
    private Activity activity;
    private Application appInstance;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    OnClickListener mOnClickListener;

    public MyActivityFollowsAdapter(Activity activity, ArrayList<FollowItem> list) {
        // A null activity leaves list null, so getItemCount throws later.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.list = list;
        L.iT(TAG, "Follow list length: " + list.size());
    }

    public ArrayList<FollowItem> getList() {
        return list;
    }

    public FollowItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the click handler can scroll; onCreateViewHolder falls back to the parent if
        // this has not run yet.
        this.recyclerView = recyclerView;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        L.iT(TAG, "onCreateViewHolder");
        if (recyclerView == null) {
            L.iT(TAG, "RecyclerView is null");
            // The parent a holder is created for is the RecyclerView itself, so it can stand in
            // for the reference normally set on attach.
            recyclerView = (RecyclerView) parent;
        }
        // The cast assumes a LinearLayoutManager; any other manager type throws ClassCastException
        // here.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View v;
        // Inflating with a null parent means the card's root layout params are not taken from the
        // RecyclerView, so onBindViewHolder sets the child sizes explicitly.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_activity_follow_item, null);
        CustomViewHolder mViewHolder = new CustomViewHolder(v, new OnClickListener() {

            @Override
            public void onClick(View view, int position) {
                L.iT(TAG,"onClick");
                // Holds the first completely visible position, or -1 when no card is fully on
                // screen, in which case a click on any card scrolls.
                int lastVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // If the visible item position
                // is not same as the clicked item position
                // we scroll to the position before performing any action
                if (position != lastVisibleItemPosition) {

                    if (position > lastVisibleItemPosition) {
                        recyclerView.smoothScrollToPosition(position);
                    } else {
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
                // The item is opened right away, without waiting for the smooth scroll to finish.
                FollowItem followItem = list.get(position);

                ((ParentActivityListener) ContextHolder.getActivity()).onShowFollowingItemWithLink(followItem.getType(), followItem, followItem.getAction(), BrowseType.STANDARD);
            }
        });
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        L.iT(TAG, "onBindViewHolder: inflatingView");
        FollowItem follow = list.get(position);
        holder.followItem = follow;
        // Recorded on the holder along with the item, although clicks use getAdapterPosition
        // instead.
        holder.position = position;


        // One grid column's width in pixels; the cover, the percentage overlay and the details
        // block all take this width.
        int gridSize = GridSystemHelper.getAlignedWidth(1);
        int offset = ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.current_follow_text_label) * 2;
        // The label's side is the column width minus twice the label dimension. Example: a 300 px
        // column with a 20 px dimension gives an offset of 40 and a 260 px square label.
        int textSize = GridSystemHelper.getAlignedWidth(1) - offset;

        ViewGroup.LayoutParams layoutParams = holder.imgCover.getLayoutParams();
        layoutParams.width = gridSize;
        layoutParams.height = gridSize;
        // The cover and the overlay are forced square, gridSize by gridSize.
        holder.imgCover.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParamsText = holder.percentageLayout.getLayoutParams();
        layoutParamsText.width = gridSize;
        layoutParamsText.height = gridSize;
        holder.percentageLayout.setLayoutParams(layoutParamsText);

        ViewGroup.LayoutParams layoutParamsDetails = holder.details.getLayoutParams();
        layoutParamsDetails.width = gridSize;
        // Only the width is set on details, so its height follows its content.
        holder.details.setLayoutParams(layoutParamsDetails);

        ViewGroup.LayoutParams layoutParamsFollow = holder.follow_label.getLayoutParams();
        layoutParamsFollow.width = textSize;
        layoutParamsFollow.height = textSize;
        holder.follow_label.setLayoutParams(layoutParamsFollow);

        // Clears any bitmap a recycled holder still shows; if the new item has no image URL, the
        // cover stays empty.
        holder.imgCover.setImageBitmap(null);

        // try to load cover url
        if (follow.getImgUrl() != null) {
            // A transparent placeholder shows while NetworkImageView fetches the URL through the
            // shared classic image loader.
            holder.imgCover.setImageResource(android.R.color.transparent);
            holder.imgCover.setImageUrl(follow.getImgUrl(), ImageHelper.getClassicImageLoader());
            holder.imgCover.setVisibility(View.VISIBLE);
        } else {
            holder.imgCover.setImageUrl(null, ImageHelper.getClassicImageLoader());
        }


        holder.title.setText(follow.getFollowName());
        holder.follow_label.setText(follow.getFollowName());
        // Follows have no author line, so it is always hidden.
        holder.author.setVisibility(View.GONE);

        holder.rating_layout.setVisibility(View.VISIBLE);
        // An average of 0 is treated as unrated: the stars are hidden and the note is shown.
        if (follow.getCategoryAvgRating() == 0) {
            holder.rating.setVisibility(View.GONE);
            holder.not_yet_rated.setVisibility(View.VISIBLE);

        } else {

            holder.rating.setRating(follow.getCategoryAvgRating());
            holder.rating.setVisibility(View.VISIBLE);
            holder.not_yet_rated.setVisibility(View.GONE);
        }

    }

    /**
     * The same fade-in listener as the book list adapter's. A bitmap fades in and makes the view
     * visible, a missing bitmap shows the default resource unless it is 0, and errors are ignored.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view,
                                                             final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    // Add fadeIn animation
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein));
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


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the card's widgets and forwards clicks on the card and on its follow label to the
     * adapter's listener, with the holder's current adapter position.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FontTextView author;
        FontTextView title;
        FontTextView not_yet_rated;
        FontTextView follow_label;
        NetworkImageView imgCover;
        ImageLoader.ImageListener imageListener;
        StarRatingPanel rating;
        LinearLayout info_layout;
        LinearLayout details;
        RelativeLayout rating_layout;
        PercentRelativeLayout percentageLayout;
        int position = -1;
        FollowItem followItem;
        public OnClickListener mListener;

        CustomViewHolder(View view, OnClickListener listener) {
            super(view);

            imgCover = (NetworkImageView) view.findViewById(R.id.image);
            details = (LinearLayout) view.findViewById(R.id.details);
            percentageLayout = (PercentRelativeLayout) view.findViewById(R.id.percentage_layout);
            rating_layout = (RelativeLayout) view.findViewById(R.id.rating_info);
            title = (FontTextView) view.findViewById(R.id.title);
            author = (FontTextView) view.findViewById(R.id.author);
            not_yet_rated = (FontTextView) view.findViewById(R.id.not_yet_rated);
            follow_label = (FontTextView) view.findViewById(R.id.follow_icon);
            imageListener = getImageListener(imgCover, R.drawable.placeholder_loading);
            rating = (StarRatingPanel) view.findViewById(R.id.rating);
            mListener = listener;
            follow_label.setOnClickListener(this);
            // add click listener
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reflects pending adapter changes, unlike the position stored at
            // bind time.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mListener.onClick(view, getAdapterPosition());
        }
    }

    /**
     * Callback receiving the clicked view and its adapter position; the adapter uses it to scroll
     * and open the item.
     */
    public interface OnClickListener {

        void onClick(View view, int position);
    }
}
