/*
 * Feeds a RecyclerView with book tiles for a category list, optionally preceded by a follow card
 * and a description header. Those two extras live in the same list as placeholder Book objects
 * carrying the sentinel ids HEADER and FOLLOW. setCategoryText inserts the placeholders at the
 * front, getItemViewType maps ids to view types, onCreateViewHolder builds one of three holder
 * classes, and onBindViewHolder fills each kind. setCategoryIsFollowable must run before
 * setCategoryText. The category type, unique id and average rating must be set before the follow
 * card is bound, because those methods read that state. Book tiles report clicks with a position
 * shifted past the placeholders, and a slide-up animation plays only on a first pass that starts
 * at the top.
 */
package com.lanvedex.androidapp.adapters;

import com.lanvedex.androidapp.AudiobooksApp;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.FollowApiCalls;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.ExpandableTextView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class RVBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives tile clicks: position is the book's index with placeholder rows subtracted,
     * pressType is COVER_BUTTON for tiles or -1 from headers, and bookCoverView is the cover image
     * for tiles or null.
     */
    public interface OnClickListener {
        void onClick(View view, int position, int pressType, View bookCoverView);
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_FOLLOW = 2;

    /**
     * Sentinel book ids marking placeholder rows in listData; real books are told apart from
     * placeholders only by not having these ids.
     */
    public static int HEADER = -99001;
    public static int FOLLOW = -99002;


    /**
     * pressType values handed to OnClickListener; only COVER_BUTTON is sent by the code here, and
     * the more-options button opens a context menu instead.
     */
    public static final int COVER_BUTTON         = 1;
    public static final int MORE_OPTIONS_BUTTON         = 4;

    /**
     * Shared list that setCategoryText modifies in place, so placeholders are inserted into the
     * caller's own ArrayList.
     */
    private ArrayList<Book> listData;
    OnClickListener mOnClickListener;

    Application appInstance;
    /**
     * Set once a placeholder is known to be present; onBindViewHolder counts these flags to
     * convert adapter positions into book indices.
     */
    boolean headerAdded = false;
    boolean followViewAdded = false;

    /**
     * The literal string "null" stands for no text here, alongside the empty string.
     */
    String categoryText = "null";
    String categoryTextTitle = "null";
    private String location = "";
    boolean mBookListInASeries = false;
    /**
     * Set by setCategoryType to 0 for series, 1 for author or 2 for narrator; it stays -1 for any
     * other type, and refreshFollowState then shows the card as not followed.
     */
    int followType = -1;
    int uniqueId;
    String categoryAvgRating = "";
    boolean isFollowable = false;
    RecyclerView mRecyclerView;


    /**
     * With a null activity the adapter keeps a null list and no listener; getItemCount then
     * reports 0 so nothing is bound.
     */
    public RVBooksAdapter(Activity activity, ArrayList<Book> listData,String location,     OnClickListener onClickListener) {

        if (activity == null)
            return;

        this.listData =  listData;
        mOnClickListener = onClickListener;
        this.appInstance = ContextHolder.getApplication();
        this.location = location;

    }

    /**
     * Text must not be null, since equals is called on it. Each branch first inspects the front of
     * the list so that repeated calls add no duplicate placeholders.
     */
    public void setCategoryText(String text){
        this.categoryText = text;
        boolean isTextValid = !text.equals("null") && !text.isEmpty();
        boolean isFollowable = this.isFollowable;
        if(isTextValid && !isFollowable) { // only description
            // Checks only index 0, so a header is recognised as present only when it is the first
            // row.
            Book newBook = listData.isEmpty() ? null : listData.get(0);
            if(newBook == null || newBook.getId() != HEADER) { // never add 2 headers
                newBook = new Book();
                newBook.setBookId(HEADER);
                listData.add(0, newBook);
                headerAdded = true;
            }
        }else
        if(!isTextValid && isFollowable) { // only follow
            // Same single-slot check as the header case, for the follow card.
            Book newBook = listData.isEmpty() ? null : listData.get(0);
            if(newBook == null || newBook.getId() != FOLLOW) { // never add 2 follow views
                newBook = new Book();
                newBook.setBookId(FOLLOW);
                listData.add(0, newBook);
                followViewAdded = true;
            }
        } else
        if(isTextValid && isFollowable) { // both
            Book newBook = listData.isEmpty() ? null : listData.get(0);
            boolean headerExist = false;
            // The header may sit at index 0, or at index 1 behind a follow card added by an
            // earlier call, so both slots are checked.
            if(newBook != null && newBook.getId() == HEADER)
                headerExist = true;
            else if(listData.size() > 1 && listData.get(1).getId() == HEADER)
                headerExist = true;
            if(!headerExist) {
                newBook = new Book();
                newBook.setBookId(HEADER);
                listData.add(0, newBook);
                headerAdded = true;
            }

            // Safe without an empty check, because the header step above guarantees at least one
            // element.
            newBook = listData.get(0);
            boolean followExist = false;
            if(newBook.getId() == FOLLOW)
                followExist = true;
            else if(listData.size() > 1 && listData.get(1).getId() == FOLLOW)
                followExist = true;
            if(!followExist) {
                newBook = new Book();
                newBook.setBookId(FOLLOW);
                listData.add(0, newBook);
                followViewAdded = true;
            }
        }
    }

    public void setCategoryTitle(String text){
        this.categoryTextTitle = text;
    }
    public void setIsBookListInASeries(boolean b){this.mBookListInASeries = b;}

    @Override
    public int getItemViewType(int position) {
        // Reads the id of the placeholder or book at this adapter position; any id other than the
        // two sentinels is a normal book tile.
        if(listData.get(position).getId() == HEADER)
            return ITEM_TYPE_HEADER;
        else if(listData.get(position).getId() == FOLLOW)
            return ITEM_TYPE_FOLLOW;
        else
            return ITEM_TYPE_NORMAL;
    }

    /**
     * Holds the follow card, which shows the category's follow button and average star rating; its
     * state is filled by refreshFollowState.
     */
    public static class FollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public OnClickListener mListener;
        private ImageView follow_icon;
        private FontTextView follow_text;
        private String location = "";
        CardView follow_layout;
        LinearLayout follow_container;
        /**
         * Local copy of the follow state, flipped on each click and reset by setFollowState
         * whenever the card is rebound.
         */
        public boolean following = false;
        public int position;
        public int itemType;
        /**
         * Id and follow type copied in by refreshFollowState and sent to the follow API as a
         * string.
         */
        int uniqueId;
        StarRatingPanel rating;


        FollowViewHolder(View view, String location, OnClickListener listener) {
            super(view);

            this.follow_layout = view.findViewById(R.id.follow_layout);
            this.follow_container = view.findViewById(R.id.follow_container);
            this.follow_icon = view.findViewById(R.id.follow_icon);
            this.follow_text = view.findViewById(R.id.follow_text);
            this.rating = view.findViewById(R.id.rating);

            this.position = -1;
            // Both the whole card and the button route to onClick, but only clicks whose view id
            // matches follow_layout do anything.
            view.setOnClickListener(this);
            follow_layout.setOnClickListener(this);
            this.location = location;
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == follow_layout.getId()) {
                // Logged-out users are stopped here, before the intro popup or any follow call.
                if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(null)) {
                    return;
                }
                // The intro popup appears on every follow click until its dismissal callback
                // stores followPopUpShown as true; the follow request below still goes out while
                // the popup is open.
                boolean showedFollowPopUp = PreferencesManager.getInstance().getBooleanPreference("followPopUpShown");
                if (!showedFollowPopUp) {
                    final ArrayList<Integer> arrayList ;
                    arrayList = new ArrayList<Integer>() ;
                    arrayList.add(R.drawable.community_interstitial);
                    ((ParentActivityListener) ContextHolder.getActivity()).showSwipePopup(() -> {
                        PreferencesManager.getInstance().setBooleanPreference("followPopUpShown", true);
                    }, arrayList);
                }
                // Sends unfollow or follow depending on the current local state, then flips that
                // state and the button look at once, without waiting for or checking the result of
                // the call.
                if (following) {
                    FollowApiCalls.unFollowItem("" + uniqueId, itemType);
                } else {
                    FollowApiCalls.followItem("" + uniqueId, itemType);
                }
                following = !following;
                setFollowState(following);
            }
        }

        /**
         * Sets text, colour, icon and background as one set and stores the flag, so the button
         * look and the following field always agree after this call.
         */
        public void setFollowState(boolean following) {
            if (following) {
                follow_text.setText("Following");
                follow_text.setTextColor(ContextHolder.getActivity().getResources().getColor(com.lanvedex.androidapp.R.color.secondary_text_color));
                follow_icon.setImageResource(com.lanvedex.androidapp.R.drawable.following_icon);
                follow_container.setBackgroundResource(com.lanvedex.androidapp.R.drawable.button_blue_solid);
                this.following = true;
            } else {
                follow_text.setText("Follow");
                follow_text.setTextColor(ContextHolder.getActivity().getResources().getColor(com.lanvedex.androidapp.R.color.button_blue));
                follow_icon.setImageResource(com.lanvedex.androidapp.R.drawable.follow_icon);
                follow_container.setBackgroundResource(com.lanvedex.androidapp.R.drawable.button_blue_border_only);
                this.following = false;
            }
        }

    }
    /**
     * Holds a normal book tile. book and position are replaced on every bind, so click handling
     * always uses the book most recently shown in this recycled view.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnClickListener mListener;
        FontTextView txtTitle;
        NetworkImageView imgCover;
        LinearLayout free_tag_layout;
        FontTextView txtAuthor;
        FontTextView txtDate;
        FontTextView not_yet_rated;

        StarRatingPanel starRatingPanel;
        Book book;
        public int position;
        View v;
        ImageView badgeImageView;
        /**
         * Volley listener built for the cover view that fades in a loaded bitmap or falls back to
         * the empty drawable.
         */
        ImageLoader.ImageListener imageListener;
        LinearLayout more_options_button;



        /**
         * Called when the tile leaves the window, so a pending or running slide-up does not carry
         * over when the view is recycled.
         */
        public void clearAnimation() {
            this.v.clearAnimation();
        }

        CustomViewHolder(View view, OnClickListener listener) {
            super(view);

            this.v = view;

            this.txtTitle = view.findViewById(R.id.title);
            this.imgCover =  view.findViewById(R.id.image);
            this.free_tag_layout = view.findViewById(R.id.free_tag_layout);
            this.txtAuthor = view.findViewById(R.id.author);
            this.not_yet_rated = view.findViewById(R.id.not_yet_rated);
            this.txtDate = view.findViewById(R.id.date);
            this.starRatingPanel = view.findViewById(R.id.rating_book);
            this.badgeImageView = view.findViewById(R.id.badgeImageView);
            this.imageListener = RVBooksAdapter.getImageListener(imgCover, R.drawable.empty_drawable);
            more_options_button = view.findViewById(R.id.more_options_button);

            this.position = -1;
            this.book = null;
            this.v.setOnClickListener(this);

            // The layout may lack the more-options button, so it is wired only when present.
            if(more_options_button!=null)
                more_options_button.setOnClickListener(this);

            mListener = listener;
        }
        @Override
        public void onClick(View v) {
            // A tap on more-options opens the book context menu and returns, so the general tile
            // listener is not also fired.
            if(more_options_button != null && v.getId() == more_options_button.getId()){
                ((ParentActivityListener) ContextHolder.getActivity()).showContextMenuForBook(book, 6,null);
                return;
            }
            // position here is the book index computed in onBindViewHolder, not the raw adapter
            // position.
            mListener.onClick(v, this.position, COVER_BUTTON, this.imgCover);
        }
    }
    /**
     * Holds the description header with an optional title and expandable text; its click listener
     * receives pressType -1 and a null cover.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public OnClickListener mListener;
        FontTextView title_text;
        ExpandableTextView expand_text_view;
        FontTextView expandable_text;
        public int position;

        HeaderViewHolder(View view, OnClickListener listener) {
            super(view);

            this.title_text = view.findViewById(R.id.title_text);
            this.expand_text_view = view.findViewById(R.id.expand_text_view);
            this.expandable_text = view.findViewById(R.id.expandable_text);

            this.position = -1;
            view.setOnClickListener(this);
            mListener = listener;
        }

        @Override
        public void onClick(View v) {

            mListener.onClick(v, this.position, -1, null);
        }
    }

    /*
     * 	Create a custom view holder based on the view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      final int viewType) {

        // Keeps the parent, which is this adapter's RecyclerView.
        mRecyclerView = (RecyclerView) parent;
        RecyclerView.ViewHolder viewHolder;

        if(viewType == ITEM_TYPE_FOLLOW){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_follow_item, null);
            viewHolder = new RVBooksAdapter.FollowViewHolder(v, this.location, mOnClickListener);
        }
        else
        if (viewType == ITEM_TYPE_NORMAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, null);
            viewHolder = new RVBooksAdapter.CustomViewHolder(v, mOnClickListener);
        }else if (viewType == ITEM_TYPE_HEADER) {
            // Creating a header holder proves a header row exists, so the flag is set here as well
            // as in setCategoryText.
            headerAdded = true;
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories_header, null);
            // Headers get a no-op listener, so tapping the header does nothing.
            viewHolder = new RVBooksAdapter.HeaderViewHolder(v,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view, int position, int buttonType, View cover) {
                        }
                    });
        } else {
            // Only the three known types are built; any other type yields a null holder.
            viewHolder = null;
        }

        return viewHolder;
    }

    /**
     * Reads the follow state for the current category from FollowsRepository using followType and
     * uniqueId, then copies both into the holder so its click handler can call the API with them.
     */
    public void refreshFollowState(FollowViewHolder holder)
    {
        boolean showAsFollowing = false;
        switch(this.followType)
        {
            case 0: showAsFollowing = FollowsRepository.getInstance().isSeriesItemFollowed(""+uniqueId); break; // series
            case 1: showAsFollowing = FollowsRepository.getInstance().isAuthorItemFollowed(""+uniqueId); break; // author
            case 2: showAsFollowing = FollowsRepository.getInstance().isNarratorItemFollowed(""+uniqueId); break; // narrator
        }
        // Width comes from the shared grid helper so the button lines up with the tile grid.
        GridSystemHelper.setAlignedWidthForView(holder.follow_container, 7);

        holder.uniqueId  = uniqueId;
        holder.itemType  = followType;
        holder.setFollowState(showAsFollowing);
        holder.follow_layout.setCardBackgroundColor(Color.TRANSPARENT);

        // The average rating arrives as text and is parsed only when non-empty; otherwise the
        // rating panel keeps whatever value it already shows.
        if (categoryAvgRating != null && !categoryAvgRating.isEmpty()) {
            float avgRating = Float.valueOf(categoryAvgRating);
            holder.rating.setRating(avgRating);
        }
    }
    /*
     *	Fills the view holder with the content of the item at the given position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows return early, so the book-specific code below runs only for tiles.
        if(holder.getItemViewType() == ITEM_TYPE_FOLLOW)
        {
            refreshFollowState((FollowViewHolder) holder);

            setAnimation(holder.itemView, position);
            return;
        }
        if(holder.getItemViewType() == ITEM_TYPE_HEADER){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            // Title and description are each hidden when absent.
            if (!categoryText.equals("null") && !categoryText.isEmpty()) {
                headerViewHolder.expand_text_view.setText(categoryText);
            } else {
                headerViewHolder.expand_text_view.setVisibility(View.GONE);
            }

            if (!categoryTextTitle.equals("null") && !categoryTextTitle.isEmpty()) {
                headerViewHolder.title_text.setText(categoryTextTitle);
            } else {
                headerViewHolder.title_text.setVisibility(View.GONE);
            }

            headerViewHolder.position = position;

            setAnimation(holder.itemView, position);
            return;
        }

        if(holder.getItemViewType() == ITEM_TYPE_NORMAL) {
            Book book = listData.get(position);
            CustomViewHolder customViewHolder = (CustomViewHolder)holder;

            // Rechecks the first two rows for placeholders, so the offset is right even when the
            // list was built with placeholders before this adapter saw it. The second slot is
            // checked only when there are more than two rows.
            if (listData.size() > 1){
                if (listData.get(0).getId() == HEADER) {
                    headerAdded = true;
                }
                if (listData.get(0).getId() == FOLLOW) {
                    followViewAdded = true;
                }

                if (listData.size() > 2) {
                    if (listData.get(1).getId() == HEADER) {
                        headerAdded = true;
                    }
                    if (listData.get(1).getId() == FOLLOW) {
                        followViewAdded = true;
                    }
                }
            }

            // Converts the adapter position into a book index. Example: with [FOLLOW, HEADER, b1,
            // b2], b1 is bound at position 2, both flags give 2, and the tile reports position 0.
            int preItemNumToSub = 0;
            if(headerAdded) preItemNumToSub++;
            if(followViewAdded) preItemNumToSub++;

            customViewHolder.position = position-preItemNumToSub;
            customViewHolder.book = book;
            BadgeHelper.getInstance().attachBadge(book.getBadgeId(),customViewHolder.badgeImageView);

            // Clears the cover left over from the recycled view before the new book's image is
            // requested.
            customViewHolder.imgCover.setImageBitmap(null);
            customViewHolder.txtTitle.setText(book.getListTitle());
            customViewHolder.txtAuthor.setText(book.getAuthor());
            // Inside a series listing, the date slot shows the book's series position in place of
            // its duration.
            if(book.isSeries() && mBookListInASeries)
                customViewHolder.txtDate.setText(appInstance.getResources().getString(R.string.book) + " " + book.getSeriesPosition());
            else {
                String durationString = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
                customViewHolder.txtDate.setText(durationString);
            }
            customViewHolder.imgCover.setImageResource(R.drawable.empty_drawable);
            // A missing or malformed background colour makes parseColor throw, so the tile falls
            // back to transparent.
            try {
                customViewHolder.imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
            } catch (Exception ex) {
                customViewHolder.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }

            // NetworkImageView loads the cover through the shared classic ImageLoader.
            customViewHolder.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());

            if(customViewHolder.starRatingPanel != null && customViewHolder.starRatingPanel != null) {
                customViewHolder.starRatingPanel.setIsTile(true);
                customViewHolder.starRatingPanel.setRating(book.getRating());
                // A rating of exactly 0 counts as unrated and swaps the stars for the
                // not-yet-rated label.
                if (book.getRating() == 0){
                    customViewHolder.starRatingPanel.setVisibility(View.GONE);
                    customViewHolder.not_yet_rated.setVisibility(View.VISIBLE);
                }else {
                    customViewHolder.starRatingPanel.setVisibility(View.VISIBLE);
                    customViewHolder.not_yet_rated.setVisibility(View.GONE);
                }
            }

            // The free tag replaces the date text. INVISIBLE keeps the hidden view's space, so
            // tile height does not change between free and paid books.
            if(book.getIsFree()) {
                customViewHolder.free_tag_layout.setVisibility(View.VISIBLE);
                customViewHolder.txtDate.setVisibility(View.INVISIBLE);
            } else {
                customViewHolder.free_tag_layout.setVisibility(View.INVISIBLE);
                customViewHolder.txtDate.setVisibility(View.VISIBLE);
            }


            setAnimation(holder.itemView, position);
        }
    }


    /*
     *	This method simply returns the number of items to be displayed.
     *	It is used behind the scenes to help layout the RecyclerView
     *	and indicate when scrolling reaches the end of the list.
     */
    @Override
    public int getItemCount() {
        // A null list, possible after the early return in the constructor, counts as empty.
        return listData == null ? 0 : listData.size();
    }

    public void setUniqueId(int uniqueId){
        this.uniqueId = uniqueId;
    }

    public void setCategoryAvgRating(String avgRating) {
        this.categoryAvgRating = avgRating;
    }

    public void setCategoryIsFollowable(boolean isFollowable) {
        this.isFollowable = isFollowable;
    }

    public void setCategoryType(String categoryType) {
        // Unknown category types leave followType unchanged.
        switch (categoryType) {
            case "Series":
                followType = 0;
                break;
            case "Author":
                followType = 1;
                break;
            case "Narrator":
                followType = 2;
                break;
        }
    }

    /**
     * Highest position animated so far; only positions beyond it slide in, so scrolling back up
     * does not replay the animation.
     */
    private int lastPosition = -1;
    /**
     * Set true when any slide-up finishes, which stops all further animation for this adapter.
     */
    boolean animationCompelete = false;
    boolean animationEnabled = false;

    int firstAnimationPosition = -1;

    /**
     * The first position ever bound is recorded. If that is above 0, for example when the list
     * opens already scrolled, animation stays off for good. Otherwise the entrance animation runs
     * only until the first animation ends.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if(this.firstAnimationPosition == -1)
            this.firstAnimationPosition = position;
        // If the bound view wasn't previously displayed on screen,
        // it's animated

        if(this.firstAnimationPosition > 0)
            return;

        if(position == 0)
            this.animationEnabled = true;

        if(!this.animationEnabled)
            return;

        if(animationCompelete == true)
            return;

        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.slide_up_half);
            // Each row's start is staggered by 20 ms per position, so position 5 starts after 100
            // ms and rows cascade downward.
            animation.setStartOffset(position * 20);
            animation.setInterpolator(new DecelerateInterpolator(2.0f));
            viewToAnimate.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {animationCompelete = true;}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            lastPosition = position;
        }
    }

    // This event occurs when the view is no longer rendered by the adapter.

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only tiles carry an entrance animation to clear. Every holder that is not a header or
        // follow card is a tile, since onCreateViewHolder builds only these three kinds.
        if(holder instanceof HeaderViewHolder){
            // header and follow views are left as they are
        }else if(holder instanceof FollowViewHolder){
        }else{
            CustomViewHolder customViewHolder = (CustomViewHolder)holder;
            customViewHolder.clearAnimation();
        }
    }


    /**
     * Volley may call onResponse with a null bitmap while a request is still loading; the default
     * resource is shown then, unless it is 0. Errors leave the view as it is.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId)
    {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                if(response.getBitmap() != null) {

                    // A real bitmap fades in and forces the view visible.
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), com.lanvedex.androidapp.R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(ImageView.VISIBLE);
                }
                else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

}
