/*
 * Binds a list of books into horizontal tiles that show a cover, title, author, duration or series
 * number, a free tag and a rating. A book whose id is not positive becomes a "see all" tile: the
 * cover, rating and date are hidden and a see-all panel is shown. Because holders are recycled
 * between both kinds of tile, each bind resets every visibility it might have changed. Tile taps
 * go to the supplied OnClickListener together with the cover view, which can be used for a
 * shared-element transition. A static factory builds a fade-in image listener, and a helper slides
 * items in the first time each position is animated.
 */
package com.lanvedex.base.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class RVHorizontalBooksAdapter extends RecyclerView.Adapter<RVHorizontalBooksAdapter.CustomViewHolder> {

    private Application appInstance;

    private ArrayList<Book> listData;
    private Activity activity;

    private String mTitle = "";
    private APIRequests mRequest = null;
    private int mId = 0;

    private boolean showSeeAll = false;

    OnClickListener mOnClickListener;

    /**
     * Starts at -1, so position 0 is the first to animate.
     */
    private int lastPosition = -1;

    private Context context;

    boolean showDetails = true;


    /**
     * A null activity makes the constructor return early, leaving every field unset.
     */
    public RVHorizontalBooksAdapter(Activity activity, ArrayList<Book> listData, OnClickListener l) {

        if (activity == null) return;

        this.activity = activity;
        appInstance = ContextHolder.getApplication();

        this.listData = listData;
        mOnClickListener = l;

    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for an index outside the list.
     */
    public Book getItem(int index) {
        return listData.get(index);
    }


    @Override
    public int getItemCount() {
        return listData.size();
    }


    public void setShowSeeAll(boolean showSeeAll) {
        this.showSeeAll = showSeeAll;
    }

    public void setSeeAllValues(String title, int id, APIRequests request) {
        mTitle = title;
        mId = id;
        mRequest = request;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }



    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder receives the same listener that was given to the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_book_list_item, null);
        CustomViewHolder cvh = new CustomViewHolder(view, mOnClickListener);

        return cvh;


    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        final Book book = listData.get(position);

        holder.position = position;
        holder.book = book;


        L.iT("TJBADGEINLIST", "badgeID = " + book.getBadgeId());
        BadgeHelper.getInstance().attachBadge(book.getBadgeId(), holder.badgeImageView);

        // The width from GridSystemHelper is used as both width and height for the cover, the
        // see-all panel and the percentage layout, which makes them square. The details column
        // gets only the width, so the text lines up under the cover.
        if (showDetails) {
            int width = GridSystemHelper.getAlignedWidth(1);

            ViewGroup.LayoutParams params = holder.imgCover.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.imgCover.setLayoutParams(params);

            ViewGroup.LayoutParams seeAllParams = holder.see_all_layout.getLayoutParams();
            seeAllParams.width = width;
            seeAllParams.height = width;
            holder.see_all_layout.setLayoutParams(seeAllParams);

            ViewGroup.LayoutParams perParams = holder.percentageLayout.getLayoutParams();
            perParams.width = width;
            perParams.height = width;
            holder.percentageLayout.setLayoutParams(perParams);

            ViewGroup.LayoutParams detailsParams = holder.details.getLayoutParams();
            detailsParams.width = width;
            holder.details.setLayoutParams(detailsParams);

        }

        holder.imgCover.setImageBitmap(null);

        holder.title.setText(book.getListTitle());
        holder.author.setText(book.getAuthor());

        // A series book shows its position, for example "Book 3", instead of the duration text.
        if (book.isSeries()) {
            holder.date.setText("Book " + book.getSeriesPosition());
        } else {
            String duration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
            holder.date.setText(duration);
        }

        // INVISIBLE keeps the date's space, so the free tag and the date swap without shifting the
        // layout.
        if (book.getIsFree()) {
            holder.free_tag_layout.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.INVISIBLE);
        } else {
            holder.free_tag_layout.setVisibility(View.INVISIBLE);
            holder.date.setVisibility(View.VISIBLE);
        }

        holder.rating.setRating(book.getRating());
        holder.rating.setIsTile(true);

        // A rating of exactly 0 swaps the stars for the not-yet-rated label.
        if (book.getRating() == 0) {
            holder.rating.setVisibility(View.GONE);
            holder.not_yet_rated.setVisibility(View.VISIBLE);
        }
        else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.not_yet_rated.setVisibility(View.GONE);
        }

        //load cover images
        if (book.getId() > 0) {


            // The transparent placeholder replaces the recycled holder's previous cover until the
            // Volley callback delivers this book's bitmap, which may be null on the immediate
            // call.
            holder.imgCover.setImageResource(android.R.color.transparent);

            if (AnimationHelper.showSharedTransition())
                holder.imgCover.setTransitionName(book.getId() + "");

            ImageHelper.getClassicImageLoader().get(book.getCoverUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                    if (holder.book != book) return;
                    holder.imgCover.setImageBitmap(response.getBitmap());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });


            // An unparsable or null colour string clears the background, so the earlier one does
            // not stay in place.
            try {
                holder.imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
            } catch (Exception e) {
                holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }

            // These lines undo what the see-all branch hides, because a recycled holder may last
            // have shown a see-all tile.
            holder.see_all_layout.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.VISIBLE);
            holder.main_layout.setBackgroundColor(appInstance.getResources().getColor(R.color.NEWWhite));

            if (book.getRating() > 0)
                holder.rating.setVisibility(View.VISIBLE);

            if (!book.getIsFree()) {
                holder.date.setVisibility(View.VISIBLE);
            }
        } else {
            // invalid book id therefore is a see all option.
            holder.main_layout.setBackgroundColor(appInstance.getResources().getColor(R.color.see_all_background_color));
            holder.see_all_layout.setVisibility(View.VISIBLE);
            holder.not_yet_rated.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.GONE);
            holder.title.setText("");

            if (book.getRating() > 0)
                holder.rating.setVisibility(View.GONE);

            holder.date.setVisibility(View.GONE);
        }

        if (showDetails) {
            holder.details.setVisibility(View.VISIBLE);
        } else {
            holder.details.setVisibility(View.GONE);
        }

        // onClick reports this stored index to the listener.
        holder.position = position;

    }



    /**
     * sharedCover is the tile's cover view, passed so the caller can run a transition from it.
     */
    public interface OnClickListener {
        void onClick(View view, int position, View sharedCover);
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout details;
        public FontTextView title;
        FontTextView author;
        FontTextView not_yet_rated;
        FontTextView date;
        StarRatingPanel rating;
        LinearLayout free_tag_layout;
        RelativeLayout main_layout;
        PercentRelativeLayout percentageLayout;
        NetworkImageView imgCover;
        CardView container;
        LinearLayout see_all_layout;
        ImageView badgeImageView;
        ImageView unlimitedBadgeImageView;

        public int position;
        public Book book = null;
        public OnClickListener mListener;

        ImageLoader.ImageListener imageListener;

        CustomViewHolder(View v, OnClickListener l) {

            super(v);

            details = (LinearLayout) v.findViewById(R.id.details);
            title = (FontTextView) v.findViewById(R.id.title);
            author = (FontTextView) v.findViewById(R.id.author);
            not_yet_rated = (FontTextView) v.findViewById(R.id.not_yet_rated);
            date = (FontTextView) v.findViewById(R.id.date);
            rating = (StarRatingPanel) v.findViewById(R.id.rating);
            free_tag_layout = (LinearLayout) v.findViewById(R.id.free_tag_layout);
            main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);
            percentageLayout = (PercentRelativeLayout) v.findViewById(R.id.percentage_layout);
            imgCover = (NetworkImageView) v.findViewById(R.id.image);
            container = (CardView) v.findViewById(R.id.container);
            see_all_layout = (LinearLayout) v.findViewById(R.id.see_all_layout);
            badgeImageView = (ImageView) v.findViewById(R.id.badgeImageView);
            unlimitedBadgeImageView = (ImageView) v.findViewById(R.id.unlimited_badge);

            // The listener shows a loading placeholder until a bitmap arrives and fades the cover
            // in when it does.
            imageListener = getImageListener(imgCover, R.drawable.placeholder_loading);

            position = -1;
            book = null;


            v.setOnClickListener(this);



            mListener = l;

        }

        @Override
        public void onClick(View view) {
            // Every tap, whether on a real book or the see-all tile, reports the bound position
            // and the cover view; telling the two apart is left to the receiver, for example
            // through getItem.
            mListener.onClick(view, position, imgCover);
        }


    }

    /**
     * A non-null bitmap is shown with a fade-in animation and the view is made visible. A null
     * bitmap, as on Volley's first immediate call, shows defaultImageResId unless it is 0. Errors
     * leave the view unchanged.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                if (response.getBitmap() != null) {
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


    /**
     * Only positions beyond the highest one animated so far slide in. For example, with
     * lastPosition at 4, binding 3 does nothing, while binding 5 animates and raises lastPosition
     * to 5, so scrolling back does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.slide_in_right);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }



}
