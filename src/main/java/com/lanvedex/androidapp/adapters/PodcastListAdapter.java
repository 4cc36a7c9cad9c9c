/*
 * Binds podcasts into a RecyclerView as square tiles. Their layout, size, padding and text sizes
 * depend on an Orientation, and taps go to the details screen or to a context menu through
 * ParentActivity. Items come either straight from the list passed in or, when the diff flag is
 * set, from an AsyncListDiffer. updateList feeds the differ with copies and keeps list in step. A
 * click runs from the view holder's onClick, through an OnClickListener made in
 * onCreateViewHolder, to getItem and then ParentActivity. Vertical lists also play a one-off
 * staggered slide-up for the first items shown.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.BR;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.PodcastItemCardBinding;
import com.lanvedex.androidapp.app.databinding.PodcastItemViewBinding;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;
import java.util.List;

public class PodcastListAdapter extends RecyclerView.Adapter<PodcastListAdapter.CustomViewHolder>{

    private static final String TAG = PodcastListAdapter.class.getSimpleName();

    /**
     * Set from outside and only sent with featured tap events; the id stays -1 until it is set.
     */
    public int categoryId = -1;
    public String categoryName;

    /**
     * Only HORIZONTAL uses the compact item view, and all others use the card layout. Only
     * VERTICAL plays the entry animation.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL, SUBSCRIBED_HORIZONTAL, SUBSCRIBED_VERTICAL, FEATURED_HORIZONTAL
    }

    private Activity activity;
    private ArrayList<Podcast> list;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Orientation orientation;
    private boolean showContextMenu = false;
    private PodcastType mPodcastType = PodcastType.REGULAR;
    /**
     * Used only when useDiffUtil is true; it then holds the items shown, and list mirrors it.
     */
    private AsyncListDiffer<Podcast> mDiffer;


    /**
     * Passed through to the podcast context menu; it is null until setDataChangeListener is
     * called.
     */
    PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder;

    public void setDataChangeListener(PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder) {
        this.generalNetworkCallResponder = generalNetworkCallResponder;
    }

    public PodcastListAdapter(Activity activity, ArrayList<Podcast> list, PodcastType podcastType, Orientation orientation, final boolean showContextMenuPdcst) {
        this(activity, list, podcastType, orientation, showContextMenuPdcst, false);
    }

    public PodcastListAdapter(Activity activity, ArrayList<Podcast> list, PodcastType podcastType, Orientation orientation, final boolean showContextMenuPdcst, boolean effectivearraylist) {
        this.activity = activity;
        this.list = list;
        this.orientation = orientation;
        this.showContextMenu = showContextMenuPdcst;
        // Field initializers, including the false default of useDiffUtil, run before the
        // constructor body, so this assignment is the one that counts.
        this.useDiffUtil = effectivearraylist;
        this.mPodcastType = podcastType;

        if (useDiffUtil) {
            // diffCallback is already assigned here for the same reason; the differ posts its
            // change notices to this adapter.
            mDiffer = new AsyncListDiffer<>(this, diffCallback);
            // Seeds the differ with the starting list; updateList copies it first, so clearing
            // list inside does not lose the items.
            updateList(list);
        }
    }

    private static final int PODCAST_DETAILS = 1;
    private static final int CONTEXT_BUTTON = 2;

    private boolean useDiffUtil = false;

    /**
     * Items match by podcast id; contents also compare title, publisher and image URL, so a
     * change to any of them sends a change notice.
     */
    private DiffUtil.ItemCallback<Podcast> diffCallback = new DiffUtil.ItemCallback<Podcast>() {
        @Override
        public boolean areItemsTheSame(@NonNull final Podcast oldItem, @NonNull final Podcast newItem) {
            return oldItem.getPodcastId() == newItem.getPodcastId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull final Podcast oldItem, @NonNull final Podcast newItem) {
            return oldItem.getPodcastId() == newItem.getPodcastId()
                    && TextUtils.equals(oldItem.getPodcastTitle(), newItem.getPodcastTitle())
                    && TextUtils.equals(oldItem.getPublisher(), newItem.getPublisher())
                    && TextUtils.equals(oldItem.getImageUrl(), newItem.getImageUrl());
        }
    };

    /**
     * Position-based DiffUtil.Callback with an id-only comparison, where a null list counts
     * as size zero; the constructor takes the new list first.
     */
    public class PodcastDiffCallback extends DiffUtil.Callback {

        List<Podcast> oldPodcasts;
        List<Podcast> newPodcasts;

        public PodcastDiffCallback(List<Podcast> newPodcasts, List<Podcast> oldPodcasts) {
            this.newPodcasts = newPodcasts;
            this.oldPodcasts = oldPodcasts;
        }

        @Override
        public int getOldListSize() {
            return oldPodcasts != null ? oldPodcasts.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newPodcasts != null ? newPodcasts.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldPodcasts.get(oldItemPosition).getPodcastId() == newPodcasts.get(newItemPosition).getPodcastId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldPodcasts.get(oldItemPosition).getPodcastId() == newPodcasts.get(newItemPosition).getPodcastId();
        }
    }



    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) viewGroup;
        }

        // Every orientation except HORIZONTAL gets the card layout, which CustomViewHolder tells
        // apart by binding type.
        int layoutId = R.layout.podcast_item_card;
        if (orientation == Orientation.HORIZONTAL) layoutId = R.layout.podcast_item_view;

        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()),
                layoutId,
                viewGroup,
                false);

        return new CustomViewHolder(binding, new OnClickListener() {
            @Override
            public void onClick(View v, int adapterPosition, int buttonLayoutId) {
                // Reads through getItem, so it sees the differ's list when that is in use.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                Podcast podcast = getItem(adapterPosition);
                if (buttonLayoutId == PODCAST_DETAILS) {
                    L.iT(TAG, "podcast details clicked: " + podcast.getPodcastTitle());
                    String currentMenuItem = ((ApplicationInterface) ContextHolder.getApplication()).getCurrentMenu();
                    // A tap is tracked only when the current menu name contains Featured and a
                    // category name has been set; the details screen opens either way.
                    if (currentMenuItem.contains("Featured")) {
                        if (categoryName != null) {
                            EventTracker.getInstance().sendBookTapEventForPodcastsInFeatured(currentMenuItem, true, podcast.getPodcastTitle(), podcast.getPodcastId(), podcast.getPublisher(), categoryId + "", categoryName);
                        }
                    }
                    ParentActivity.getInstance().showPodcastDetails(podcast, mPodcastType);
                } else if (buttonLayoutId == CONTEXT_BUTTON) {
                    L.iT(TAG, "Context Button Clicked: " + podcast.getPodcastTitle());
                    showContextMenu(podcast, mPodcastType);
                }
            }
        }, showContextMenu);
    }

    public Podcast getItem(int adapterPosition) {
        // Reads from the differ's current list when useDiffUtil is set, otherwise from list; an
        // out-of-range position throws in both cases.
        return ((useDiffUtil) ? mDiffer.getCurrentList().get(adapterPosition) : list.get(adapterPosition));
    }

    void showContextMenu(Podcast podcast, PodcastType podcastType) {
        // Passes the stored responder, which is null if setDataChangeListener was never called.
        ParentActivity.getInstance().showContextMenuForPodcast(podcast, podcastType, 0, null, generalNetworkCallResponder);
    }

    @Override
    public int getItemCount() {
        // The differ's list size is used when the differ is on; otherwise a null list counts as
        // empty.
        if (useDiffUtil) return mDiffer.getCurrentList().size();
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int position) {
        Podcast podcast = getItem(position);

        L.iT(TAG, "onBindViewHolder");
        // The podcast and type are stored and bound, then pending bindings run at once so the
        // views are filled before the manual sizing below.
        customViewHolder.podcast = podcast;
        customViewHolder.bindpodcastType(mPodcastType);
        customViewHolder.executeBindings();

        customViewHolder.container.setRadius(ContextHolder.getActivity().getResources().getDimension(com.lanvedex.androidapp.R.dimen.episode_card_view_corner_radius));


        int width;

        // Tiles are square. The width comes from GridSystemHelper with a different argument per
        // orientation, VERTICAL and SUBSCRIBED_VERTICAL share the default, and the height copies
        // the width.
        if (orientation == Orientation.HORIZONTAL) {
            width = GridSystemHelper.getAlignedWidth(5);
        } else if (orientation == Orientation.SUBSCRIBED_HORIZONTAL) {
            width = GridSystemHelper.getAlignedWidth(7);
        } else if (orientation == Orientation.FEATURED_HORIZONTAL) {
            width = GridSystemHelper.getAlignedWidth(1);
       } else {
            width = GridSystemHelper.getAlignedWidth(2);
        }
        int height = width;
        ViewGroup.LayoutParams params = customViewHolder.mView.getLayoutParams();
        params.width = width;
        params.height = height;
        customViewHolder.mView.setLayoutParams(params);
        // Clearing the image first keeps a recycled holder from showing the previous podcast's
        // artwork while the new URL loads. The background colour shows meanwhile, with its own
        // colour for SLEEP podcasts.
        customViewHolder.image.setImageResource(0);
        customViewHolder.image.setBackgroundResource((mPodcastType == PodcastType.SLEEP) ? com.lanvedex.androidapp.R.color.sleep_a : com.lanvedex.androidapp.R.color.placeholder_color);
        customViewHolder.image.setImageUrl(podcast.getImageUrl(), ImageHelper.getClassicImageLoader());


        if (orientation == Orientation.VERTICAL) {
            setAnimation(customViewHolder.container, position);
        }

        // Title, publisher, details and rating exist only in the card binding; in the compact
        // HORIZONTAL view those fields stay null.
        if (customViewHolder.binding instanceof PodcastItemCardBinding) {

            Resources resources = activity.getResources();
            // SUBSCRIBED_HORIZONTAL gets the smaller padding and the horizontal text sizes; every
            // other card orientation gets the large padding and the vertical sizes.
            final int padding = resources.getDimensionPixelSize(orientation == Orientation.SUBSCRIBED_HORIZONTAL ? com.lanvedex.androidapp.R.dimen.list_podcast_padding : com.lanvedex.androidapp.R.dimen.list_podcast_padding_large);

            if (orientation != Orientation.FEATURED_HORIZONTAL) {
                customViewHolder.detailsLayout.setPadding(padding, padding, padding, padding);
            }

            // Featured cards keep the padding from their layout, hide the rating and force both
            // text colours.
            if (orientation == Orientation.FEATURED_HORIZONTAL) {
                customViewHolder.rating.setVisibility(View.INVISIBLE);
                customViewHolder.title.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.TEXTCOLOR));
                customViewHolder.author.setTextColor(LayoutHelper.getColor(com.lanvedex.network.R.color.TEXTCOLOR));
            }

            customViewHolder.title.setText(podcast.getPodcastTitle());
            customViewHolder.author.setText(podcast.getPublisher());

            customViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(orientation == Orientation.SUBSCRIBED_HORIZONTAL ? com.lanvedex.androidapp.R.dimen.list_horizontal_podcast_title_text_size : com.lanvedex.androidapp.R.dimen.list_vertical_podcast_title_text_size));
            // In SUBSCRIBED_HORIZONTAL the publisher line reuses the title size; other
            // orientations use a separate author size.
            customViewHolder.author.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(orientation == Orientation.SUBSCRIBED_HORIZONTAL ? com.lanvedex.androidapp.R.dimen.list_horizontal_podcast_title_text_size : com.lanvedex.androidapp.R.dimen.list_vertical_podcast_author_text_size));
        }

    }

    /**
     * State for the one-off entry animation, shared by all binds of this adapter. lastPosition is
     * the highest position animated so far and firstAnimationPosition is the first position ever
     * bound. animationEnabled is set once position 0 is bound, and animationCompelete once any
     * animation ends.
     */
    private int lastPosition = -1;
    boolean animationCompelete = false;
    boolean animationEnabled = false;
    int firstAnimationPosition = -1;

    /**
     * Animates only when the first bind was position 0, and only until the first animation
     * finishes. Each newly reached position slides up with 20 ms of delay per position, so
     * position 5 starts after 100 ms. If the first bind was, for example, position 4, nothing
     * animates.
     */
    private void setAnimation(View viewToAnimate, int position) {

        L.iT("TJANIMATIONS" ,"position = " + position);
        if (firstAnimationPosition == -1) {
            firstAnimationPosition = position;
        }

        // If the bound view wasn't previously displayed on screen, it's animated
        L.iT("TJANIMATIONS" ,"0");
        if (firstAnimationPosition > 0 ) return;
        L.iT("TJANIMATIONS" ,"1");
        if (position == 0) animationEnabled = true;
        if (!animationEnabled) return;

        L.iT("TJANIMATIONS" ,"2");
        if (animationCompelete) return;
        L.iT("TJANIMATIONS" ,"3");
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.network.R.anim.slide_up_half);
            animation.setStartOffset(position * 20);
            animation.setInterpolator(new DecelerateInterpolator(2.0f));
            L.iT("TJANIMATIONS" ,"startAnimation");
            viewToAnimate.startAnimation(animation);
            // Once any animation ends, later binds return early above, so only items bound before
            // then slide in.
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

    /**
     * Wraps either binding type; the card-only views stay null in the compact layout. Clicks on
     * the container or the more-options button become a button code, sent with getAdapterPosition
     * to the adapter's listener.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FadeInNetworkImageView image;
        LinearLayout moreOptionsButton;
        CardView container;
        LinearLayout mView;
        FontTextView title;
        FontTextView author;
        LinearLayout detailsLayout;
        OnClickListener mListener;
        StarRatingPanel rating;

        Podcast podcast;
        private final ViewDataBinding binding;
        private PodcastType podcastType;

        CustomViewHolder(ViewDataBinding viewDataBinding, OnClickListener listener, boolean showContextMenu) {
            super(viewDataBinding.getRoot());

            binding = viewDataBinding;


            if (binding instanceof PodcastItemCardBinding) {
                //Card Mode
                PodcastItemCardBinding cardViewLayoutBinding = (PodcastItemCardBinding) binding;

                image = cardViewLayoutBinding.image;
                moreOptionsButton = cardViewLayoutBinding.moreOptionsButton;
                container = cardViewLayoutBinding.container;
                container.setOnClickListener(this);

                mView = cardViewLayoutBinding.podcastLayout;
                title = cardViewLayoutBinding.podcastTitle;
                author = cardViewLayoutBinding.podcastAuthor;
                detailsLayout = cardViewLayoutBinding.details;
                rating = cardViewLayoutBinding.rating;

            } else {
                //Horizontal View
                PodcastItemViewBinding horizontalViewLayoutBinding = (PodcastItemViewBinding) binding;
                image = horizontalViewLayoutBinding.image;
                moreOptionsButton = horizontalViewLayoutBinding.moreOptionsButton;
                container = horizontalViewLayoutBinding.container;
                container.setOnClickListener(this);

                mView = horizontalViewLayoutBinding.podcastLayout;
            }


            // With the context menu off, the button is hidden and is not given this holder as its
            // click listener, so only container clicks arrive.
            if (!showContextMenu) {
                moreOptionsButton.setVisibility(View.GONE);
            } else {
                moreOptionsButton.setOnClickListener(this);
            }

            mListener = listener;

        }


        /**
         * Passes the podcast type to the layout through setVariable; onBindViewHolder calls
         * executeBindings right after so the change applies at once.
         */
        public void bindpodcastType(Object obj) {
            binding.setVariable(BR.podcastType, obj);
        }

        public void executeBindings() {
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            int id = -1;
            // A click from any other view yields -1, which matches neither code in the adapter's
            // listener.
            if (v.getId() == container.getId()) {
                id = PODCAST_DETAILS;
            } else if (v.getId() == moreOptionsButton.getId()) {
                id = CONTEXT_BUTTON;
            }
            mListener.onClick(v, getAdapterPosition(), id);

        }

    }

    public interface OnClickListener {
        void onClick(View v, int adapterPosition, int podcastLayoutId);

    }

    /**
     * With the differ on, a copy is submitted so that later changes to the caller's list do not
     * alter what the differ compares, and list is refilled from that copy to stay in step. Without
     * the differ, list is refilled in place, and no change notice is sent here.
     */
    public void updateList(ArrayList<Podcast> updatedPlaylist) {
        if (useDiffUtil) {
            ArrayList<Podcast> currentListCopy = new ArrayList<>(updatedPlaylist);
            mDiffer.submitList(currentListCopy);

            list.clear();
            list.addAll(currentListCopy);
        } else {
            list.clear();
            list.addAll(updatedPlaylist);
        }
    }
}
