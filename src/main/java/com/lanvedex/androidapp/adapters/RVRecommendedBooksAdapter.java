/*
 * Drives a RecyclerView that mixes an optional header, book rows and series rows, choosing each
 * row's layout from the number its list item returns from getListTypeItem. onCreateViewHolder
 * inflates a layout for that number and wires the click listeners given to the constructor.
 * onBindViewHolder casts the item at the bound position to the matching model and fills in text,
 * cover, rating and free tag. Book and series rows share one slide-up entry animation, run through
 * the fields lastPosition, firstAnimationPosition, animationEnabled and animationCompelete.
 * onViewDetachedFromWindow stops that animation on rows that leave the window.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.HeaderItemForLists;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.model.Badge;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.MixedListItem;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.ExpandableTextView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

/**
 * Binding casts each item by its view type, so an item whose getListTypeItem returns 1 must be a
 * Book, 2 a Series, and 0 a HeaderItemForLists.
 */
public class RVRecommendedBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    OnClickListener mOnClickListener;
    RVSeriesAdapter.OnClickListener mOnClickListenerSeries;
    /**
     * The caller's list is stored by reference, so its later changes show up only after the caller
     * notifies the adapter; getItemCount treats a null list as empty.
     */
    private ArrayList<MixedListItem> listData;
    RecyclerView mRecyclerView;
    /**
     * When true, book rows that belong to a series show their place in the series instead of a
     * duration.
     */
    boolean mBookListInASeries = false;
    /**
     * Highest position whose entry animation has started; only positions above it animate, so rows
     * scrolled back into view don't replay it.
     */
    private int lastPosition = -1;
    /**
     * Set when any entry animation finishes; after that setAnimation returns at once for as long
     * as the adapter lives.
     */
    boolean animationCompelete = false;
    boolean animationEnabled = false;
    /**
     * Position of the first row ever passed to setAnimation; if it is above 0, entry animations
     * stay off for good.
     */
    int firstAnimationPosition = -1;

    public RVRecommendedBooksAdapter(Activity activity, ArrayList<MixedListItem> mixedListItems, OnClickListener onClickListener, RVSeriesAdapter.OnClickListener onClickListenerSeries) {
        // With a null activity the constructor returns early, leaving listData null, so
        // getItemCount reports 0 and the list stays empty.
        if(activity == null) return;
        listData = mixedListItems;
        mOnClickListener = onClickListener;
        mOnClickListenerSeries = onClickListenerSeries;
    }

    /**
     * Read only in onBindViewHolder, so rows already bound keep their old date text until they are
     * bound again.
     */
    public void setIsBookListInASeries(boolean isInSeries){
        mBookListInASeries = isInSeries;
    }
    @Override
    public int getItemViewType(int position) {
        // Only the values 0, 1 and 2 get a holder in onCreateViewHolder; any other value yields a
        // null holder there.
        return listData.get(position).getListTypeItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder rcv;
        // The cast assumes the parent handed to onCreateViewHolder is the RecyclerView itself.
        this.mRecyclerView = (RecyclerView) viewGroup;
        // view types: 0 = header, 1 = book, 2 = series
        switch (viewType) {

            case 0:
                // The header gets an empty listener, so tapping it does nothing; inflating with a
                // null root drops the layout's root layout parameters.
                rcv = new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categories_text_layout, null), (view, position) -> {

                });
                break;

            case 1:
                rcv = new RVRecommendedBooksAdapter.CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_book_item, null), mOnClickListener);
                break;

            case 2:
                // Series rows reuse the holder class and click listener of RVSeriesAdapter.
                rcv = new RVSeriesAdapter.CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rvseries_list_item_new, null), mOnClickListenerSeries);
                break;

            default:
                rcv = null;
        }
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header content is bound only at position 0; a header type at any other position keeps
        // its inflated defaults.
        if (position == 0 && holder.getItemViewType() == 0) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            HeaderItemForLists headerItemForLists = (HeaderItemForLists) listData.get(position);
            // Text equal to the string "null" counts as absent and hides that view; the title
            // below follows the same rule.
            if(!headerItemForLists.getCategoryText().equals("null")){
                headerHolder.expand_text_view.setText(headerItemForLists.getCategoryText());
                headerHolder.expand_text_view.setVisibility(View.VISIBLE);
            } else {
                headerHolder.expand_text_view.setVisibility(View.GONE);
            }
            if(!headerItemForLists.getCategoryTextTitle().equals("null")){
                headerHolder.title_text.setText(headerItemForLists.getCategoryTextTitle());
                headerHolder.title_text.setVisibility(View.VISIBLE);
            } else {
                headerHolder.title_text.setVisibility(View.GONE);
            }
            headerHolder.position = position;
        } else if (holder.getItemViewType() == 1) {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            Book book = (Book) listData.get(position);
            customViewHolder.book = book;
            customViewHolder.position = position;

            // Hidden unless the book has a badge: attachBadge shows, places and loads it.
            (customViewHolder).badgeImageView.setVisibility(View.GONE);
            BadgeHelper.getInstance().attachBadge(book.getBadgeId(), (customViewHolder).badgeImageView);
            (customViewHolder).imgCover.setImageBitmap(null);
            customViewHolder.txtTitle.setText(book.getListTitle());
            (customViewHolder).txtAuthor.setText(book.getAuthor());
            // For example, a series book at series position 3 shows the "book" string followed by
            // " 3".
            if(book.isSeries() && mBookListInASeries) {
                (customViewHolder).txtDate.setText(AudiobooksApp.getInstance().getResources().getString(R.string.book) + " " + book.getSeriesPosition());
            } else {
                String durationText = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
                (customViewHolder).txtDate.setText(durationText);
            }
            (customViewHolder).imgCover.setImageResource(R.drawable.empty_drawable);
            try {
                // The colour string may be missing or malformed; parseColor then throws, and the
                // background is cleared.
                customViewHolder.imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
            } catch (Exception e) {
                customViewHolder.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }
            // The cover URL is fetched through the shared loader; until it arrives, the empty
            // drawable over the background colour is shown.
            customViewHolder.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());
            if (customViewHolder.starRatingPanel != null) {
                if (customViewHolder.starRatingPanel != null) {
                    customViewHolder.starRatingPanel.setRating(book.getRating());
                    // A rating of exactly 0.0 means unrated: the stars are hidden and the label is
                    // shown, while a rating such as 3.5 shows the stars.
                    if (book.getRating() == 0.0f){
                        customViewHolder.starRatingPanel.setVisibility(View.GONE);
                        customViewHolder.not_yet_rated.setVisibility(View.VISIBLE);
                    } else {
                        customViewHolder.starRatingPanel.setVisibility(View.VISIBLE);
                        customViewHolder.not_yet_rated.setVisibility(View.GONE);
                    }
                }
            }
            // INVISIBLE, not GONE, keeps the space of the hidden view, so the row layout doesn't
            // shift between free and paid books.
            if(book.getIsFree()){
                customViewHolder.free_tag_layout.setVisibility(View.VISIBLE);
                customViewHolder.txtDate.setVisibility(View.INVISIBLE);
            } else {
                customViewHolder.free_tag_layout.setVisibility(View.INVISIBLE);
                customViewHolder.txtDate.setVisibility(View.VISIBLE);
            }

            setAnimation(holder.itemView, position);
        } else if(holder.getItemViewType() == 2) {
            Series seriesBook = (Series) listData.get(position);
            RVSeriesAdapter.CustomViewHolder seriesBookViewHolder = (RVSeriesAdapter.CustomViewHolder) holder;
            seriesBookViewHolder.position = position;
            seriesBookViewHolder.series = seriesBook;
            seriesBookViewHolder.imgCover.setImageBitmap(null);
            seriesBookViewHolder.txtTitle.setText(seriesBook.getCategoryName());
            seriesBookViewHolder.txtAuthor.setText(seriesBook.getCategoryAuthor());
            // For example, a series with 5 primary books shows "5 " followed by the "books"
            // string.
            seriesBookViewHolder.txtDate.setText(seriesBook.getNumPrimaryBooks() + " " + AudiobooksApp.getInstance().getResources().getString(R.string.books));
            seriesBookViewHolder.imgCover.setImageResource(R.drawable.empty_drawable);
            //  set the cover
            try {
                seriesBookViewHolder.imgCover.setBackgroundColor(Color.parseColor(seriesBook.getIconBackgroundColor()));
            } catch (Exception e) {
                seriesBookViewHolder.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }
            seriesBookViewHolder.imgCover.setImageUrl(seriesBook.getIconUrl(), ImageHelper.getClassicImageLoader());
            if (seriesBookViewHolder.starRatingPanel != null) {
                if (seriesBookViewHolder.starRatingPanel != null) {
                    // Series ratings are cast to float for the panel; unlike book rows, a series
                    // rating of 0 doesn't swap in the not-yet-rated label.
                    seriesBookViewHolder.starRatingPanel.setRating((float) seriesBook.getRating());
                }
            }

            seriesBookViewHolder.position = position;
            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so getItemViewType and onBindViewHolder are not called.
        return listData == null ? 0 : listData.size();
    }

    /**
     * The callback receives the tapped row's view and the position saved in its holder at the last
     * bind.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        FontTextView title_text;
        ExpandableTextView expand_text_view;
        FontTextView expandable_text;
        public int position;
        public RVRecommendedBooksAdapter.OnClickListener mListener;

        HeaderViewHolder(View v, RVRecommendedBooksAdapter.OnClickListener mListener) {
            super(v);
            title_text = v.findViewById(R.id.title_text);
            expand_text_view = v.findViewById(R.id.expand_text_view);
            expandable_text = v.findViewById(R.id.expandable_text);

            // Stays -1 until the header is bound at position 0.
            position = -1;

            v.setOnClickListener(this);

            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v, position);
        }
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        Book book;
        Series series;
        FontTextView txtTitle;
        FontTextView txtAuthor;
        FontTextView txtDate;
        NetworkImageView imgCover;
        StarRatingPanel starRatingPanel;
        FontTextView not_yet_rated;
        ImageLoader.ImageListener imageListener;
        public int position;
        public RVRecommendedBooksAdapter.OnClickListener mListener;
        ImageView badgeImageView;
        LinearLayout free_tag_layout;
        View v;

        /**
         * Called from onViewDetachedFromWindow so that a slide-up still running doesn't carry over
         * to the next use of the view.
         */
        public void clearAnimation() {
            v.clearAnimation();
        }

        CustomViewHolder(View v, RVRecommendedBooksAdapter.OnClickListener mListener) {
            super(v);

            this.v = v;

            txtTitle = v.findViewById(R.id.title);
            imgCover = v.findViewById(R.id.image);
            // findViewById returns null when the layout lacks an id; onBindViewHolder checks only
            // starRatingPanel for null.
            free_tag_layout = v.findViewById(R.id.free_tag_layout);
            txtAuthor = v.findViewById(R.id.author);
            not_yet_rated = v.findViewById(R.id.not_yet_rated);
            txtDate = v.findViewById(R.id.date);
            starRatingPanel = v.findViewById(R.id.rating_book);
            badgeImageView = v.findViewById(R.id.badgeImageView);

            imageListener = getImageListener(imgCover, R.drawable.empty_drawable);

            position = -1;
            book = null;

            v.setOnClickListener(this);

            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            // Reports the position stored at the last bind, not one looked up when the row is
            // tapped.
            mListener.onClick(v, position);
        }
    }

    /**
     * Builds a Volley listener for an ImageView: a response with a bitmap fades it in, a response
     * without one (as when the image isn't cached yet) shows the default resource unless that is
     * 0, and errors leave the current image as it is.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                return;
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                if (response.getBitmap() != null) {
                    // The fade-in is attached before the bitmap is set, so the new image appears
                    // through it.
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), com.lanvedex.androidapp.R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    /**
     * Animates rows only during the first fill of a list that starts at the top: binding position
     * 0 first sets firstAnimationPosition to 0 and turns animation on, then each newly bound
     * higher position slides up. Once any animation ends, every later call returns early. If the
     * first bound row is, say, position 7, firstAnimationPosition becomes 7 and all calls return
     * before animating.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if(firstAnimationPosition == -1) {
            firstAnimationPosition = position;
        }
        if(firstAnimationPosition > 0) {
            return;
        }
        if(position == 0) {
            animationEnabled = true;
        }
        if(!animationEnabled) {
            return;
        }
        if(animationCompelete) {
            return;
        }

        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.slide_up_half);
            // Staggers the rows by 20 ms per position, so the row at position 5 starts 100 ms
            // later than the one at position 0.
            animation.setStartOffset(position * 20);
            // A factor of 2.0 slows the end of the slide more sharply than the default easing.
            animation.setInterpolator(new DecelerateInterpolator(2.0f));
            viewToAnimate.startAnimation(animation);
            // The listener is attached after startAnimation, which only schedules the animation,
            // so the end callback still arrives.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The first animation to finish flips the flag, so rows bound after that point
                    // appear without sliding.
                    animationCompelete = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
                }

            });
            // Recording the position here means a row that is bound again at the same or a lower
            // position won't animate.
            lastPosition = position;

        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Header rows never animate, so there is nothing to clear.
        if (holder instanceof HeaderViewHolder) {
            return;
        } else if (holder instanceof RVRecommendedBooksAdapter.CustomViewHolder) {
            ((RVRecommendedBooksAdapter.CustomViewHolder) holder).clearAnimation();
        } else if (holder instanceof RVSeriesAdapter.CustomViewHolder) {
            ((RVSeriesAdapter.CustomViewHolder) holder).clearAnimation();
        }
    }
}
