/*
 * Binds a list of books into cover cards for a horizontal carousel and decides what a tap on a
 * card does. Each holder reports its bound index and a button code to one click handler. That
 * handler reads the layout manager's visible range and either smooth-scrolls the tapped card into
 * view or acts on it, opening reviews through the Listener or showing the parent activity's
 * context menu. When shared transitions are enabled, each bind postpones the activity's enter
 * transition, and the cover image callback restarts it.
 */
package com.lanvedex.base.adapters;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class RVBooksCardViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Button codes that the holder passes to the click handler; processTap switches on them.
     */
    static final int MORE_OPTIONS_BUTTON = 4;
    static final int COVER_BUTTON = 1;

    Application appInstance;
    LinearLayoutManager layoutManager;
    private Activity activity;
    Listener listener;
    private ArrayList<Book> listData;
    private ContextViewConst.ContextViewClosedInterface closeInterface;

    RecyclerView mRecyclerView;

    /**
     * The literal string "null" marks these as unset. This adapter shows no category header row,
     * so setting either one leaves the bound positions unchanged.
     */
    String categoryText = "null";
    String categoryTextTitle = "null";
    boolean mBookListInASeries = false;



    /**
     * A null activity makes the constructor return early, so listData stays null and getItemCount
     * reports 0.
     */
    public RVBooksCardViewAdapter(Activity activity, ArrayList<Book> listData) {

        if (activity == null) return;

        this.activity = activity;
        this.listData = listData;

        appInstance = ContextHolder.getApplication();

        if (AnimationHelper.showSharedTransition())
            ContextHolder.getActivity().postponeEnterTransition();

    }

    public void setCategoryText(String categoryText){
        this.categoryText = categoryText;
    }

    public void setCategoryTitle(String categoryTextTitle) {this.categoryTextTitle = categoryTextTitle;}

    public void setIsBookListInASeries(boolean mBookListInASeries) {this.mBookListInASeries = mBookListInASeries;}


    public void setListener(Listener listener){
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent here is the RecyclerView itself; the cast to LinearLayoutManager fails if the
        // list uses another layout manager, because the visible-range queries below need it.
        mRecyclerView = (RecyclerView) parent;
        layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_cardview, null);

        return new CustomViewHolder(view, new OnClickListener() {
            @Override
            public void onClick(View view, int clickedPosition, int buttonNumber) {

                //here we find out which book is the first to be displayed
                int firstItemDisplayed = layoutManager.findFirstVisibleItemPosition();

                // Counts last minus first plus one, for example 3 when positions 2 to 4 are
                // visible.
                int numItemsDisplayed = 0;

                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    numItemsDisplayed++;
                }

                // When the list is scrolled to the start: if position 0 is tapped with exactly 3
                // cards showing, the list only scrolls. A tap on a card before the last visible
                // one is handled. A tap on the last visible card only scrolls it into view.
                if (firstItemDisplayed == -1) { //no item is visible
                    return;
                } else if (firstItemDisplayed == 0) { //we're scrolled to the left

                    if (firstItemDisplayed == clickedPosition) { //we're scrolled to the left and we're tapping on the first book
                        if (numItemsDisplayed == 3) { //only 3 cards are visible, scroll to the tapped one
                            L.iT("TJCAROUSELCLICK", "1");
                            mRecyclerView.smoothScrollToPosition(clickedPosition);
                            return;
                        } else {
                            //process the tap
                            processTap(clickedPosition, buttonNumber);
                        }
                    } else if (layoutManager.findLastVisibleItemPosition() > clickedPosition) { //the tapped item is not the last visible one
                        processTap(clickedPosition, buttonNumber);
                        return;
                    } else {
                        L.iT("TJCAROUSELCLICK", "4");
                        mRecyclerView.smoothScrollToPosition(clickedPosition);
                        return;
                    }
                }

                // Away from the start, only the card just right of the first visible one is acted
                // on; for example, with first visible 5, tapping 6 opens it, while tapping 5 or 7
                // scrolls.
                if ((firstItemDisplayed + 1) == clickedPosition) { //if this is one to the right - process it
                    processTap(clickedPosition, buttonNumber);
                } else {
                    L.iT("TJCAROUSELCLICK", "6");
                    mRecyclerView.smoothScrollToPosition(clickedPosition);
                }
            }

            private void processTap(int tappedPosition, int buttonNumber) {
                // Looks up the book by the index the holder stored when it was bound. Codes other
                // than the two constants do nothing.
                Book book = listData.get(tappedPosition);

                switch (buttonNumber) {

                    case COVER_BUTTON:

                        if (listener != null) listener.onDisplayBookReviewsFragment(book);
                        break;

                    case MORE_OPTIONS_BUTTON:
                        moreOptionsPressed(book);
                        break;
                    }

            }
            });
    }

    public interface Listener{void onDisplayBookReviewsFragment(Book book);}

    public interface OnClickListener {
        void onClick(View view, int clickedPosition, int buttonNumber);
    }

    /**
     * The current activity must implement ParentActivityListener or this cast throws;
     * closeInterface is null unless setContextViewCloseInterface was called.
     */
    private void moreOptionsPressed(Book book){
        ((ParentActivityListener)ContextHolder.getActivity()).showContextMenuForBook(book, 3, closeInterface);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        L.iT("TJPOSITION", "position = " +position);

        final Book book = listData.get(position);
        final CustomViewHolder cardViewHolder = (CustomViewHolder) holder;

        L.iT("TJBADGEINLIST", "badgeID = " + book.getBadgeId());
        BadgeHelper.getInstance().attachBadge(book.getBadgeId(), cardViewHolder.badgeImageView, true);

        // Clears the recycled holder's old cover so another book's image is not shown while this
        // one loads.
        cardViewHolder.cover.setImageBitmap(null);

        if (AnimationHelper.showSharedTransition())
            cardViewHolder.cover.setTransitionName(book.getId() + "");

        cardViewHolder.cover.setImageResource(R.drawable.empty_drawable);

        // A null or malformed colour string makes parseColor throw; the background is then
        // cleared, so it does not keep the previous book's colour.
        try {
            cardViewHolder.cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        } catch(Exception e) {
            cardViewHolder.cover.setBackgroundColor(Color.TRANSPARENT);
        }

        if (AnimationHelper.showSharedTransition())
            ContextHolder.getActivity().postponeEnterTransition();


        // Volley first calls onResponse synchronously with isImmediate true, with a null bitmap
        // unless the image is cached, and calls it again when loading finishes. Either call, or an
        // error, restarts the postponed transition.
        if (cardViewHolder.imageRequest != null) cardViewHolder.imageRequest.cancelRequest();
        cardViewHolder.imageRequest = ImageHelper.getClassicImageLoader().get(book.getCoverUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AnimationHelper.showSharedTransition())
                    ContextHolder.getActivity().startPostponedEnterTransition();
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                cardViewHolder.cover.setImageBitmap(response.getBitmap());

                if (AnimationHelper.showSharedTransition())
                    ContextHolder.getActivity().startPostponedEnterTransition();
            }
        });


        cardViewHolder.rating.setIsWhite(true);

        // 0 ratings shows the add-review prompt, more than 1 uses the plural label such as "5
        // ratings", and anything else uses the singular label.
        if (book.getNumRatings() == 0) cardViewHolder.txt_num_reviews.setText(appInstance.getResources().getString(R.string.add_review));
        else if (book.getNumRatings() > 1) cardViewHolder.txt_num_reviews.setText(book.getNumRatings() + " " + appInstance.getResources().getString(R.string.ratings));
        else cardViewHolder.txt_num_reviews.setText(book.getNumRatings() + " " + appInstance.getResources().getString(R.string.rating));


        cardViewHolder.rating.setRating(book.getRating());

        // The click handler receives this list index, which is also the adapter position.
        cardViewHolder.position = position;
        cardViewHolder.book = book;

        cardViewHolder.position = position;


    }

    @Override
    public int getItemCount() {
        return (listData == null) ? 0 : listData.size();
    }

    /**
     * Holds the card's views and routes both the card and its more-options button to one
     * OnClickListener.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View v;
        FadeInNetworkImageView cover;
        LinearLayout more_options_button;
        FontTextView txt_num_reviews = null;
        StarRatingPanel rating = null;
        public int position;
        Book book;
        ImageLoader.ImageContainer imageRequest;
        ImageView badgeImageView;

        public OnClickListener mListener;

        CustomViewHolder(View itemView, OnClickListener clickListener) {
            super(itemView);
            v = itemView;
            cover = (FadeInNetworkImageView) itemView.findViewById(R.id.cover);
            txt_num_reviews = (FontTextView) itemView.findViewById(R.id.txt_num_reviews);
            rating = (StarRatingPanel) itemView.findViewById(R.id.rating);
            badgeImageView = itemView.findViewById(R.id.badgeImageView);
            more_options_button = itemView.findViewById(R.id.more_options_button);

            position = -1;
            book = null;


            itemView.setOnClickListener(this);
            more_options_button.setOnClickListener(this);
            mListener = clickListener;
        }

        @Override
        public void onClick(View view) {

            int buttonNumber =1;
            // Any view other than the more-options button reports code 1, the same value as
            // COVER_BUTTON.
            if (view.getId() == more_options_button.getId()) buttonNumber = MORE_OPTIONS_BUTTON;

            // Before the first bind, position is -1.
            mListener.onClick(view, position, buttonNumber);
        }

        public void clearAnimation()
        {
            v.clearAnimation();
        }

    }

    public void setContextViewCloseInterface (ContextViewConst.ContextViewClosedInterface interfaceToSet) {
        closeInterface = interfaceToSet;
    }

}
