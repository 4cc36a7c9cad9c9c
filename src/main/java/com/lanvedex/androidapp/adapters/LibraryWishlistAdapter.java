/*
 * Adapts a list of Book objects into wishlist cards for a RecyclerView. A book with a positive id
 * becomes a cover card with rating, duration or series text, free tag and a more-options button;
 * any other entry becomes a "see all" tile. Taps are caught in CustomViewHolder.onClick, turned
 * into an action code and handed to the lambda built in onCreateViewHolder, which opens the
 * see-all delegate, the context menu or the book details. That lambda uses the RecyclerView
 * captured in onAttachedToRecyclerView, so taps are handled only after the adapter is attached.
 * The showDetails flag sets the tile size and whether the details area shows.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.DisplayMoreTappedListener;
import com.lanvedex.androidapp.interfaces.LibraryWishlistAdapterListener;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.GridSystemHelper;
import com.lanvedex.base.interfaces.BookContextMenuListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.model.ContextMenuType;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class LibraryWishlistAdapter extends RecyclerView.Adapter<LibraryWishlistAdapter.CustomViewHolder>{
    /**
     * Action codes that the holder sends with each tap; any other value, such as -1 for a tap on
     * the card body, means the book details should open.
     */
    static final int MORE_OPTIONS_BUTTON = 1;
    static final int SEE_ALL_BUTTON = 5;

    private ArrayList<Book> list;
    private Activity activity;

    private String mTitle = "";
    private APIRequests mRequest = null;
    private int     mId = 0;
    private boolean showSeeAll = false;

    OnClickListener mOnClickListener;

    boolean showDetails = false;

    DisplayMoreTappedListener displayMoreTappedInterface;
    LibraryWishlistAdapterListener adapterListener;

    private String location = "";

    RecyclerView recycleView;

    private Application appInstance;

    /**
     * When activity is null the constructor returns before setting any field, so list, appInstance
     * and the click listener stay null.
     */
    public LibraryWishlistAdapter(Activity activity, ArrayList<Book> list, OnClickListener listener)
    {
        super();

        if (activity==null)
            return;

        this.activity = activity;
        this.appInstance = ContextHolder.getApplication();
        this.list = list;
        this.mOnClickListener = listener ;

        // Starting value comes from the "useTilesOnShelf" preference; setShowDetails can replace
        // it, and the new value applies from the next bind.
        this.showDetails = PreferencesManager.getInstance().getBooleanPreference("useTilesOnShelf");
    }

    public void setDisplayMoreInterface(DisplayMoreTappedListener delegate)
    {
        displayMoreTappedInterface = delegate;
    }

    public void setAdapterListener(LibraryWishlistAdapterListener listener) {
        adapterListener = listener;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The position must be inside the list, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public Book getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public void setShowSeeAll(boolean showSeeAll) {
        this.showSeeAll = showSeeAll;
    }

    public void setSeeAllValues(String title, int tid, APIRequests request) {
        mTitle   = title;
        mId      = tid;
        mRequest = request;
    }

    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the tap handler can look up holders and pass the RecyclerView to
        // mOnClickListener; it is null until the adapter is attached.
        this.recycleView = recyclerView;
    }

    public void setShowDetails(boolean v)
    {
        this.showDetails = v;
    }

    private void moreOptionsButtonPressed(Book book, int position, CustomViewHolder holder) {
        // The holder passes this to its BookContextMenuListener, which is the second lambda from
        // onCreateViewHolder, so the request ends at adapterListener.
        holder.showContextMenu(book);
    }

    private void bookDetailsButtonPressed(Book book, int position, CustomViewHolder holder) {
        // Details open only when the network is up, the book was not converted from an old book
        // object and a click listener is set; otherwise the tap is dropped.
        if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable() && !book.isConvertedFromOldBookObject() && mOnClickListener != null) {
            if (book != null) {
                // The tap event records the location from setLocation, which is an empty string if
                // never set, with "my_books" as the source.
                EventTracker.getInstance().sendBookTapEvent(this.location, book.getIsFree(), book.getTitle(), book.isAbridged(), book.getDurationInSeconds(), book.getId(), book.getAuthor(), "my_books", null);
            }
            // Action code 0 is passed on to the outer listener for a details tap.
            mOnClickListener.onClick(recycleView, position, 0);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.library_wishlist_item, null);

        // Each holder gets two lambdas: one dispatches taps by action code, and one forwards
        // context-menu requests to adapterListener.
        return new CustomViewHolder(layout
                , (view, position, touchAction) -> {
            // The position is the one the holder stored during onBindViewHolder.
            Book book = list.get(position);
            // findViewHolderForAdapterPosition returns null when no laid-out holder matches. In
            // that case the holder containing the tapped view is used instead.
            CustomViewHolder holder = (CustomViewHolder) recycleView.findViewHolderForAdapterPosition	(position);
            if (holder == null) {
                holder = (CustomViewHolder) recycleView.findContainingViewHolder(view);
            }

            // For example, a tap on more_options_button sends 1 and opens the context menu. A tap
            // on see_all_layout sends 5. A tap on a real book's card body sends -1 and falls to
            // default, which opens details. A body tap on a tile whose id is 0 or less does
            // nothing.
            switch (touchAction) {
                case SEE_ALL_BUTTON:
                    // The delegate must be set through setDisplayMoreInterface before a see-all
                    // tile can be tapped.
                    displayMoreTappedInterface.onDisplayMoreTapped();
                    break;
                case MORE_OPTIONS_BUTTON:
                    moreOptionsButtonPressed(book, position, holder);
                    break;
                default:
                    if (book.getId() > 0) {
                        bookDetailsButtonPressed(book, position, holder);
                    }
                    break;
            }


                },
                (book, position, view) ->
                {
                    // The request is dropped when no adapter listener is set. The middle argument
                    // is the ContextMenuType the holder passed, even though it is named position
                    // here.
                    if(adapterListener != null) adapterListener.showContextMenuForBook(book, position, view);
                });
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {


        final Book book = list.get(i);

        // Book and position are stored on the holder because its onClick reports only the
        // position, and the lambda reads the book from the list by that position.
        holder.position = i ;
        holder.book     = book ;

        // The badge is set again on every bind from the current book's badge id.
        BadgeHelper.getInstance().attachBadge(book.getBadgeId(), holder.badgeImageView);

        if (showDetails) {
            // With details shown, the cover, the see-all tile and the percentage layout are made
            // squares of one aligned grid width; the details area takes only that width.
            int cardWidth = GridSystemHelper.getAlignedWidth(1);

            ViewGroup.LayoutParams layoutParams =  holder.imgCover.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardWidth;
            holder.imgCover.setLayoutParams(layoutParams);

            layoutParams =  holder.see_all_layout.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardWidth;
            holder.see_all_layout.setLayoutParams(layoutParams);

            layoutParams =  holder.percentageLayout.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardWidth;
            holder.percentageLayout.setLayoutParams(layoutParams);

            layoutParams =  holder.details.getLayoutParams();
            layoutParams.width = cardWidth;
            holder.details.setLayoutParams(layoutParams);
        }


        // Clears any bitmap from the book this recycled holder showed before, so the old cover
        // does not appear while the new one loads.
        holder.imgCover.setImageBitmap(null);
        holder.title.setText(book.getListTitle());
        holder.author.setText(book.getAuthor());

        // A series entry shows its position in the series instead of a duration.
        if (book.isSeries()) {
            holder.date.setText(appInstance.getString(R.string.book_x_series, book.getSeriesPosition()));
        } else {
            String bookDuration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
            holder.date.setText(bookDuration);
        }

        // Free books show the tag in place of the date; INVISIBLE keeps the date's space in the
        // layout, whereas GONE would remove it.
        if(book.getIsFree()){
            holder.free_tag_layout.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.INVISIBLE);
        } else {
            holder.free_tag_layout.setVisibility(View.INVISIBLE);
            holder.date.setVisibility(View.VISIBLE);
        }

        holder.rating.setRating(book.getRating());
        holder.rating.setIsTile(true);

        // A rating of exactly 0 means not yet rated, so that label replaces the stars.
        if (book.getRating() == 0.0f) {
            holder.rating.setVisibility(View.GONE);
            holder.not_yet_rated.setVisibility(View.VISIBLE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.not_yet_rated.setVisibility(View.GONE);
        }

        // Only a positive id is a real book; an id of zero or below is drawn as the see-all tile.
        if (book.getId() > 0 )
        {
            holder.imgCover.setImageResource(android.R.color.transparent);
            holder.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());

            // Color.parseColor throws on a malformed or missing colour string; any such failure
            // falls back to a transparent background.
            try {
                holder.imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
            } catch (Exception e) {
                holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }



            holder.see_all_layout.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.VISIBLE);

            holder.main_layout.setBackgroundColor(appInstance.getResources().getColor(com.lanvedex.androidapp.R.color.primary_fill_color));


            if (book.getRating() > 0.0f)
                holder.rating.setVisibility(View.VISIBLE);

            if( !book.getIsFree() ) {
                holder.date.setVisibility(View.VISIBLE);
            }

            // The more-options button is hidden offline, the same condition under which details
            // taps are ignored.
            if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
                holder.more_options_button.setVisibility(View.VISIBLE);
            } else {
                holder.more_options_button.setVisibility(View.GONE);
            }
        } else {

            // Placeholder tiles use a different background colour and hide the cover, rating, date
            // and more-options button.
            holder.main_layout.setBackgroundColor(appInstance.getResources().getColor(com.lanvedex.androidapp.R.color.primary_text_color_2));


            holder.see_all_layout.setVisibility(View.VISIBLE);
            holder.not_yet_rated.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.GONE);
            holder.more_options_button.setVisibility(View.GONE);


            if (book.getRating() > 0.0f)
                holder.rating.setVisibility(View.GONE);


            holder.date.setVisibility(View.GONE);
        }

        // Applied at the end of the bind, so the details area always follows the current
        // showDetails value.
        if (showDetails) {
            holder.details.setVisibility(View.VISIBLE);
        } else {
            holder.details.setVisibility(View.GONE);
        }


        holder.position  = i ;
    }






    /**
     * Builds a Volley listener that fades a loaded bitmap into the view and shows the default
     * resource while no bitmap is present. Load errors leave the view as it was.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view,
                                                 final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can call onResponse with a null bitmap before the image arrives, which is
                // when the default resource is shown. A default id of 0 means no placeholder.
                if (response.getBitmap() != null) {
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(),com.lanvedex.androidapp.R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    /**
     * Holds the card's views, the book and position from the last bind, and the two callbacks. It
     * turns each tap into an action code for the adapter.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout more_options_button;

        LinearLayout details;

        public FontTextView title;
        FontTextView author;

        FontTextView not_yet_rated;
        FontTextView date;
        StarRatingPanel rating;

        LinearLayout  free_tag_layout;
        RelativeLayout main_layout;

        PercentRelativeLayout percentageLayout;

        NetworkImageView imgCover;
        CardView container;

        LinearLayout  see_all_layout;

        ImageView     badgeImageView;

        ImageLoader.ImageListener imageListener;

        boolean isShowingContextMenu =  false;

        public int  position;
        public Book book;

        public OnClickListener mListener;
        BookContextMenuListener bookContextMenuListener;

        CustomViewHolder(View view, OnClickListener listener, BookContextMenuListener bookContextMenuListener) {
            super(view);


            more_options_button = view.findViewById(R.id.more_options_button);
            details             = view.findViewById(R.id.details);
            title               = view.findViewById(R.id.title);
            author              = view.findViewById(R.id.author);
            not_yet_rated       = view.findViewById(R.id.not_yet_rated);
            date                = view.findViewById(R.id.date);
            rating              = view.findViewById(R.id.rating);
            free_tag_layout     = view.findViewById(R.id.free_tag_layout);
            main_layout         = view.findViewById(R.id.main_layout);
            percentageLayout    = view.findViewById(R.id.percentage_layout);
            imgCover            = view.findViewById(R.id.image);
            container           = view.findViewById(R.id.container);
            see_all_layout      = view.findViewById(R.id.see_all_layout);
            badgeImageView      = view.findViewById(R.id.badgeImageView1);

            imageListener        = LibraryWishlistAdapter.getImageListener(imgCover, R.drawable.placeholder_loading);
            // -1 marks a holder that has not been bound yet.
            position             = -1 ;
            book                 = null;

            // All three targets share onClick. The buttons handle their own taps, so the root view
            // gets only taps that fall outside them.
            more_options_button.setOnClickListener(this);
            see_all_layout.setOnClickListener(this);
            view.setOnClickListener(this);



            mListener = listener;
            this.bookContextMenuListener = bookContextMenuListener;
        }



        @Override
        public void onClick(View v) {
            // The click type is chosen by comparing view ids; a tap on the root view matches
            // neither button and keeps -1.
            int clickType = -1;
            if(v.getId() == more_options_button.getId()) {
                clickType = MORE_OPTIONS_BUTTON;
            }

            if (v.getId() == see_all_layout.getId())
                clickType = SEE_ALL_BUTTON;

            mListener.onClick(v, position, clickType);
        }

        public boolean isShowingContextMenu() {
            return isShowingContextMenu;
        }

        public void showContextMenu(Book book) {
            if (bookContextMenuListener != null) {
                // The menu type is always None and no anchor view is passed; the adapter's lambda
                // forwards both unchanged.
                bookContextMenuListener.showContextMenuForBook(book, ContextMenuType.None,null);
            }
        }
    }

    public interface OnClickListener {
        /**
         * The third parameter holds the action code (1, 5, -1, or 0 for details), not a true or
         * false value.
         */
        void onClick(View   view, int position, int isSettingButton);
    }

    public interface DisplayMoreTapped {
        void onDisplayMoreTapped();
    }
}
