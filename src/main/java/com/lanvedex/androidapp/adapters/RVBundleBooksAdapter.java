/*
 * Shows the books of a bundle promotion in a RecyclerView, with an optional first row that is
 * either a VIP banner or a category title and description header, and lets the user tick books up
 * to the promotion's book limit. Every book row reports taps to one listener built in
 * onCreateViewHolder: a card tap opens book details, and an add-area tap toggles the book's
 * checked flag and its id in checkedBookIdsList. When the count reaches promotion.getBookLimit(),
 * areViewsDisabaled makes every unchecked row rebind greyed out and the submit button shows the
 * use-credit text; below the limit the button says how many picks remain. setPromotion, and
 * setSubmitButtonView if used, must be called before any add-area tap or restoreState, because
 * both read the promotion directly. setAnimation plays a staggered slide-up only on the first pass
 * of rows, and only when that pass starts at position 0.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.BookInBundle;
import com.lanvedex.androidapp.model.Promotion;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.interfaces.SwipePopupClosedInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.ExpandableTextView;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class RVBundleBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to display; each BookInBundle carries its own checked flag, which onBindViewHolder and
     * restoreState copy back into checkedBookIdsList.
     */
    private ArrayList<BookInBundle> listData;
    private Activity activity;
    /**
     * Ids of ticked books, kept in step with the checked flags; its size against the book limit
     * decides whether unchecked rows are disabled and what the submit button reads.
     * getCheckedBookIdsList hands out this same list, not a copy.
     */
    private ArrayList<Integer> checkedBookIdsList = new ArrayList<>();
    Promotion promotion;
    /**
     * The literal text "null" is the not-set marker here and for categoryTextTitle; any other
     * categoryText makes position 0 a header row.
     */
    String categoryText = "null";
    String categoryTextTitle = "null";
    private String promotionImageUrl;
    /**
     * In VIP mode position 0 is the banner row, and getItemCount counts one extra row for it.
     */
    boolean isForVIP = false;
    boolean mBookListInASeries = false;
    /**
     * True while the pick limit is reached; every unchecked row is then bound disabled.
     */
    boolean areViewsDisabaled = false;
    /**
     * Button whose label shows the remaining picks; every use checks it for null, so the adapter
     * also works without one.
     */
    Button submit_button = null;
    /**
     * lastPosition, animationCompelete, animationEnabled and firstAnimationPosition are read and
     * written only by setAnimation to limit the slide-up to the first rows shown.
     */
    private int lastPosition = -1;
    boolean animationCompelete = false;
    boolean animationEnabled = false;
    int firstAnimationPosition = -1;

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;

    /**
     * With a null activity both fields stay null, so getItemCount reports 0 and nothing is shown.
     */
    public RVBundleBooksAdapter(Activity activity, ArrayList<BookInBundle> listData) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.listData = listData;
    }

    /**
     * Any categoryText other than "null" makes getItemViewType return a header for position 0, so
     * setting it to "1" is what gives VIP mode its banner row.
     */
    public void isForVip() {
        isForVIP = true;
        categoryText = "1";
    }

    public void setPromotionImageUrl(final String url) {
        promotionImageUrl = url;
    }

    public ArrayList<Integer> getCheckedBookIdsList() { return checkedBookIdsList; }

    public void setCategoryText(final String category) {
        categoryText = category;
    }

    public void setCategoryTitle(final String title) {
        categoryTextTitle = title;
    }

    public void setIsBookListInASeries(final boolean status) {
        mBookListInASeries = status;
    }

    /**
     * Taken from the parent in onCreateViewHolder so that the click listener can look up holders
     * by adapter position.
     */
    RecyclerView mRecyclerView;

    @Override
    public int getItemViewType(int position) {
        // Only categoryText decides the header; a title set on its own does not turn position 0
        // into a header row.
        if (position == 0) {
            if (categoryText.equals("null")) {
            } else {
                return ITEM_TYPE_HEADER;
            }
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onCreateViewHolder receives the RecyclerView itself as parent, which is why this cast
        // holds.
        mRecyclerView = (RecyclerView)parent;
        if (viewType == ITEM_TYPE_NORMAL) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View rootView = layoutInflater.inflate(R.layout.rv_book_in_bundle_item, null);

            return new CustomViewHolder(rootView, new OnClickListener() {
                @Override
                public void onClick(View view, int position, int which) {
                    L.iT("TJVIP", "pos = " + position);
                    // A holder's position is a listData index, but a banner or header row fills
                    // adapter position 0, so one is added to find the row's holder. Example: the
                    // book at index 2 sits at adapter position 3.
                    if (!categoryText.equals("null")) {
                        position++;
                    }

                    if (mRecyclerView.findViewHolderForAdapterPosition(position) instanceof PromotionImageHolder) {
                        return;
                    }

                    // Rows disabled by the pick limit ignore both card taps and add-area taps.
                    if (((CustomViewHolder)mRecyclerView.findViewHolderForAdapterPosition(position)).isEnabled() == false) {
                        return;
                    }

                    // Back to the listData index before listData is read.
                    if (!categoryText.equals("null")) {
                        position--;
                    }

                    // which is 0 for a card tap and 1 for an add-area tap, as
                    // CustomViewHolder.onClick sends them.
                    if (which == 0) {

                        Book currentBook = listData.get(position).getBook();
                        // The tap event and the details screen both go through ParentActivity's
                        // instance, so nothing happens when there is none.
                        if(ParentActivity.getInstance() != null) {

                            if(currentBook != null) {
                                EventTracker.getInstance().sendBookTapEvent(
                                        ParentActivity.getInstance().getCurrentMenu(),
                                        currentBook.getIsFree(),
                                        currentBook.getTitle(),
                                        currentBook.isAbridged(),
                                        currentBook.getDurationInSeconds(),
                                        currentBook.getId(),
                                        currentBook.getAuthor(),
                                        "deals_bundle",
                                        null);

                            }

                            ParentActivity.getInstance().displayBookDetails(currentBook);
                        }
                    }

                    else {

                        Book currentBook = listData.get(position).getBook();
                        // The id list decides whether the book counts as ticked; the BookInBundle
                        // flag is set to match so that later rebinds and restoreState see the same
                        // state.
                        if (checkedBookIdsList.contains(currentBook.getId()) == false) {
                            listData.get(position).setChecked(true);
                            checkedBookIdsList.add(currentBook.getId());
                        }
                        else {
                            listData.get(position).setChecked(false);
                            // Integer.valueOf makes remove match by value; passing the raw int
                            // would remove by index instead.
                            checkedBookIdsList.remove(Integer.valueOf(currentBook.getId()));
                        }

                        // Example with a limit of 3: the third tick gives size 3, so all unchecked
                        // rows rebind disabled and the button shows use_credit. Unticking one
                        // gives size 2 and the button reads pick, 1, and the singular more_book
                        // text.
                        if (checkedBookIdsList.size() >= promotion.getBookLimit()) {
                            areViewsDisabaled = true;
                            notifyDataSetChanged();

                            if (submit_button != null) {
                                submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.use_credit));
                            }
                        }
                        else {
                            // With nothing picked, the button shows the full limit followed by the
                            // plural books text.
                            if (checkedBookIdsList.size() == 0) {
                                if (submit_button != null) {
                                    submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.pick) + " " + promotion.getBookLimit() + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.books));
                                }
                            }
                            else {
                                // Size is below the limit here, so a difference under 2 means
                                // exactly one pick remains, which selects the singular string.
                                if (promotion.getBookLimit() - checkedBookIdsList.size() < 2) {
                                    if (submit_button != null) {
                                        submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.pick) + " " + (promotion.getBookLimit() - checkedBookIdsList.size()) + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.more_book));
                                    }
                                }
                                else {
                                    if (submit_button != null) {
                                        submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.pick) + " " + (promotion.getBookLimit() - checkedBookIdsList.size()) + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.more_books));
                                    }
                                }

                            }

                            // Dropping below the limit re-enables rows; the rebind that follows
                            // clears the grey overlay from the unchecked ones.
                            if (areViewsDisabaled == true) {
                                areViewsDisabaled = false;
                            }
                            notifyDataSetChanged();
                        }


                        notifyItemChanged(position);
                    }
                }
            });
        } else if (viewType == ITEM_TYPE_HEADER) {

            // A header row is the VIP banner in VIP mode, otherwise the category title and
            // description layout.
            if (isForVIP) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

                View rootVIPView = layoutInflater.inflate(com.lanvedex.androidapp.R.layout.vip_image_holder, null);

                // The promotion is passed at creation, and the holder reads its book limit in the
                // constructor, so setPromotion must come before the first layout for the credits
                // line to show.
                return new PromotionImageHolder(rootVIPView, promotion, new OnClickListener() {
                    @Override
                    public void onClick(View view, int position, int which) {
                        L.iT("TJMYNOTES", "position = " + position);
                        // The banner holder's position is never changed from -1, so this matches
                        // taps on the learn-more card, the only view wired to that holder.
                        if (position == -1 && view.getId() == com.lanvedex.androidapp.R.id.learn_more_layout) {
                            showLearnMore();
                        }
                    }
                });
            }
            else {

                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

                View rootHeaderView = layoutInflater.inflate(com.lanvedex.network.R.layout.categories_text_layout, null);

                // Header taps are only logged.
                return new HeaderViewHolder(rootHeaderView, new OnClickListener() {
                    @Override
                    public void onClick(View view, int position, int which) {
                        L.iT("TJMYNOTES", "position = " + position);
                    }
                });
            }
        }

        // getItemViewType returns only the two types handled above, so this is reached only for
        // other view types.
        return null;
    }

    /**
     * Shows three VIP images in ParentActivity's swipe popup and sets the vipPopUpShown preference
     * once the popup is closed.
     */
    private void showLearnMore() {
        ArrayList<Integer> listResourceInts = new ArrayList<>();
                    listResourceInts.add(R.drawable.vip_interstitial_1);
                    listResourceInts.add(R.drawable.vip_interstitial_2);
                    listResourceInts.add(R.drawable.vip_interstitial_3);

        ParentActivity.getInstance().showSwipePopup(new SwipePopupClosedInterface() {
            @Override
            public void popupClosed() {
                PreferencesManager.getInstance().setBooleanPreference("vipPopUpShown", true);
            }
        }, listResourceInts);
    }

    /**
     * Unticks every book, empties the id list and re-enables all rows; the submit button text is
     * left as it was.
     */
    public void clearState() {
        for (int i = 0;i < listData.size(); i++) {
            listData.get(i).setChecked(false);
            checkedBookIdsList.clear();
        }
        areViewsDisabaled = false;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds checkedBookIdsList from the checked flags, then applies the same limit and
     * button-text rules as an add-area tap. It appends without clearing, so ids already in the
     * list are added again; it expects an empty list.
     */
    public void restoreState() {
        L.iT("TJTEST", "restoreState");
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isChecked() == true) {
                checkedBookIdsList.add(listData.get(i).getBook().getId());
            }
        }

        L.iT("TJTEST", "checkedBookIdsList.size() = " + checkedBookIdsList.size());

        if (checkedBookIdsList.size() >= promotion.getBookLimit()) {
            areViewsDisabaled = true;
            notifyDataSetChanged();

            if (submit_button != null) {
                submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.use_credit));
            }
        }
        else {
            if (checkedBookIdsList.size() == 0) {
                if (submit_button != null) {
                    submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.pick) + " " + promotion.getBookLimit() + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.books));
                }
            }
            else {
                if (promotion.getBookLimit() - checkedBookIdsList.size() < 2) {
                    if (submit_button != null) {
                        submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.pick) + " " + (promotion.getBookLimit() - checkedBookIdsList.size()) + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.more_book));
                    }
                }
                else {
                    if (submit_button != null) {
                        submit_button.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.pick) + " " + (promotion.getBookLimit() - checkedBookIdsList.size()) + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.more_books));
                    }
                }

            }

            // Rows are rebound only if they were disabled before, which avoids a full refresh
            // otherwise.
            if (areViewsDisabaled == true) {
                areViewsDisabaled = false;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        L.iT("TJPOSITION", "position = " + position);
        // Only position 0 can be a header, and the view type tells whether it is the banner or the
        // category header.
        if (position == 0 && holder.getItemViewType() == ITEM_TYPE_HEADER) {

            if (isForVIP) {
                PromotionImageHolder promotionImageHolder = (PromotionImageHolder) holder;
                promotionImageHolder.image_top.setImageResource(R.drawable.vip_banner_top);
                promotionImageHolder.image_bottom.setImageResource(R.drawable.vip_banner_bottom);

                setAnimation(holder.itemView, position);
            }
            else {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                // A field still holding the "null" marker hides its view rather than showing that
                // text.
                if (categoryText.equals("null")) {
                    headerHolder.expand_text_view.setVisibility(View.GONE);
                }
                else {
                    headerHolder.expand_text_view.setText(categoryText);
                }

                if (categoryTextTitle.equals("null")) {
                    headerHolder.title_text.setVisibility(View.GONE);
                }
                else {
                    headerHolder.title_text.setText(categoryTextTitle);
                }

                headerHolder.position = position;
            }
        }
        else if (holder.getItemViewType() == ITEM_TYPE_NORMAL) {
            // Maps adapter position to a listData index: when the category text is set, row 0
            // is taken as a header and indexes shift down by one. Example: with the category
            // text set, adapter position 1 binds listData.get(0).
            int tmpPos = position;

            if (categoryText.equals("null")) {

            } else {
                tmpPos--;
            }

            final Book book = listData.get(tmpPos).getBook();

            CustomViewHolder holder2 = (CustomViewHolder) holder;

            holder2.book = book;
            // The holder stores the listData index; the click listener converts it back to an
            // adapter position in VIP mode.
            holder2.position = tmpPos;
            holder2.bookInBundle = listData.get(tmpPos);

            L.iT("TJBADGEINLIST", "badgeID = " + book.getBadgeId());
            BadgeHelper.getInstance().attachBadge(book.getBadgeId(), holder2.badgeImageView);

            holder2.txtTitle.setText(book.getListTitle());
            holder2.txtAuthor.setText(book.getAuthor());

            // The series number replaces the duration only when the caller has marked the list as
            // a series.
            if (book.isSeries() && mBookListInASeries) {
                holder2.txtDate.setText("Book " + book.getSeriesPosition());
            } else {
                String bookDuration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
                holder2.txtDate.setText(bookDuration);
            }

            // Clearing the bitmap and setting the placeholder first keeps a recycled row from
            // showing the previous book's cover while the new one loads.
            holder2.imgCover.setImageBitmap(null);
            holder2.imgCover.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);

            // A color string that Color.parseColor rejects clears the background, so the recycled
            // view does not keep the one it already had.
            try {
                holder2.imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
            } catch (Exception e) {
                holder2.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }

            holder2.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());

            if (holder2.starRatingPanel != null && holder2.starRatingPanel != null) {
                holder2.starRatingPanel.setRating(book.getRating());
            }

            // Free books show the free tag in the slot used by the duration or series line.
            if (book.getIsFree()) {
                holder2.free_tag_layout.setVisibility(View.VISIBLE);
                holder2.txtDate.setVisibility(View.INVISIBLE);
            } else {
                holder2.free_tag_layout.setVisibility(View.INVISIBLE);
                holder2.txtDate.setVisibility(View.VISIBLE);
            }

            holder2.position = tmpPos;

            // Checked rows are always enabled; unchecked rows follow areViewsDisabaled, so only
            // ticked books stay usable at the limit.
            if (holder2.bookInBundle.isEnabled() == true) {
                holder2.enable();
            }

            if (holder2.bookInBundle.isChecked() == true) {
                holder2.checkBox();
                holder2.enable();

                // Binding a checked row also registers its id, which keeps the list in sync with
                // flags set outside this adapter.
                if (checkedBookIdsList.contains(book.getId()) == false) {
                    checkedBookIdsList.add(book.getId());
                }
            } else {

                if (areViewsDisabaled == true) {
                    holder2.disable();
                } else {
                    holder2.enable();
                }

                holder2.unCheckBox();
            }

            L.iT("TJTEST", "\nTitle = " + holder2.book.getTitle());
            L.iT("TJTEST", "isPurchased = " + holder2.book.getIsPurchased());

            // Owned books hide the add box and show the already-own text; CustomViewHolder.onClick
            // also drops add-area taps for them.
            if (book.getIsPurchased() == true) {
                holder2.add_to_bundle_image.setVisibility(View.INVISIBLE);
                holder2.add_to_bundle_text.setVisibility(View.INVISIBLE);
                holder2.already_own_text.setVisibility(View.VISIBLE);
            } else {
                holder2.add_to_bundle_image.setVisibility(View.VISIBLE);
                holder2.add_to_bundle_text.setVisibility(View.VISIBLE);

                holder2.already_own_text.setVisibility(View.GONE);

                if (isForVIP) {
                    // In VIP mode the add label uses the select string.
                    holder2.add_to_bundle_text.setText(ContextHolder.getActivity().getString(com.lanvedex.androidapp.R.string.select));
                }
            }

            // The listData index, not the adapter position, drives the animation offset.
            setAnimation(holder.itemView, tmpPos);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as left by a null activity, gives an empty RecyclerView.
        if (listData == null) {
            return 0;
        }

        // A banner or header row at position 0 counts as an extra row.
        if (!categoryText.equals("null")) {
            return listData.size() + 1;
        }

        return listData.size();
    }

    /**
     * which is 0 for a card tap, 1 for an add-area tap and -1 for a banner tap.
     */
    public interface OnClickListener {
        void onClick(View view, int position, int which);
    }

    /**
     * Book row holder: keeps the enabled flag the adapter's listener checks and forwards taps with
     * which 0 or 1.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        FontTextView txtTitle;
        FadeInNetworkImageView imgCover;
        FontTextView txtAuthor;
        FontTextView txtDate;
        FontTextView already_own_text;
        LinearLayout free_tag_layout;
        StarRatingPanel starRatingPanel;
        ImageView add_to_bundle_image;
        FontTextView add_to_bundle_text;
        Book book;

        ImageLoader.ImageListener imageListener;
        String imageUrl = "";
        View v;
        public int position;
        RelativeLayout add_to_bundle_layout;
        CardView book_list_item_layout;
        BookInBundle bookInBundle;
        boolean enabled;

        ImageView badgeImageView;

        public OnClickListener mListener;

        CustomViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            v = itemView;
            txtTitle = (FontTextView) itemView.findViewById(R.id.title);

            imgCover = (FadeInNetworkImageView) itemView
                    .findViewById(R.id.image);
            // disable net book image animated when they come on screen
            imgCover.setAnimate(false);

            add_to_bundle_image = (ImageView) itemView.findViewById(R.id.add_to_bundle_image);

            add_to_bundle_layout = (RelativeLayout) itemView.findViewById(R.id.add_to_bundle_layout);
            // The add area and the whole card share this onClick, which tells them apart by view
            // id.
            add_to_bundle_layout.setOnClickListener(this);

            add_to_bundle_text = (FontTextView) itemView.findViewById(R.id.add_to_bundle_text);
            already_own_text = (FontTextView) itemView.findViewById(R.id.already_own_text);

            book_list_item_layout = (CardView) itemView.findViewById(com.lanvedex.androidapp.R.id.book_list_item_layout);
            free_tag_layout = (LinearLayout) itemView.findViewById(com.lanvedex.network.R.id.free_tag_layout);
            txtAuthor = (FontTextView) itemView.findViewById(com.lanvedex.network.R.id.author);
            txtDate = (FontTextView) itemView.findViewById(io.branch.referral.R.id.date);

            starRatingPanel = (StarRatingPanel) itemView.findViewById(com.lanvedex.network.R.id.rating_book);

            badgeImageView = (ImageView) itemView.findViewById(com.lanvedex.network.R.id.badgeImageView);

            // Stays -1 until onBindViewHolder stores the row's listData index.
            position = -1;

            bookInBundle = null;

            enabled = true;

            itemView.setOnClickListener(this);

            mListener = listener;
        }

        public boolean isEnabled() { return enabled; }

        public void clearAnimation() {
            v.clearAnimation();
        }

        public void checkBox() {
            add_to_bundle_image.setImageResource(R.drawable.checked_box);
        }

        public void unCheckBox() {
            add_to_bundle_image.setImageResource(R.drawable.unchecked_box);
        }

        /**
         * Greys the card with a translucent foreground and marks the holder and its view disabled.
         */
        public void disable() {
            book_list_item_layout.setForeground(new ColorDrawable(ParentActivity.getInstance().getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey3Trans)));
            enabled = false;
            v.setEnabled(false);
        }

        public void enable() {

            // Restores the normal selector foreground and marks the row enabled again.
            book_list_item_layout.setForeground(ParentActivity.getInstance().getResources().getDrawable(com.lanvedex.androidapp.R.drawable.general_selector));
            enabled = true;
            v.setEnabled(true);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == add_to_bundle_layout.getId()) {
                // Add-area taps on an owned book are dropped before they reach the adapter.
                if (book.getIsPurchased()) {
                    return;
                }

                mListener.onClick(view, position, 1);
            }
            else {
                mListener.onClick(view, position, 0);
            }
        }
    }

    /**
     * Holds the category title and expandable description; its taps go to a listener that only
     * logs.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FontTextView title_text;
        ExpandableTextView expand_text_view;
        FontTextView expandable_text;

        public OnClickListener mListener;

        public int position;

        HeaderViewHolder(View itemView, OnClickListener listener) {
            super(itemView);

            title_text = (FontTextView) itemView.findViewById(com.lanvedex.network.R.id.title_text);
            expand_text_view = (ExpandableTextView) itemView.findViewById(com.lanvedex.network.R.id.expand_text_view);
            expandable_text = (FontTextView) itemView.findViewById(com.lanvedex.network.R.id.expandable_text);

            position = -1;

            itemView.setOnClickListener(this);

            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view, position, 0);
        }
    }

    /**
     * VIP banner row; its credits line is filled once in the constructor from the promotion it was
     * given.
     */
    public static class PromotionImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image_top;
        public ImageView image_bottom;
        public CardView learn_more_btn;
        public LinearLayout vip_credit_remaining_layout;
        public FontTextView vip_credits_num_txt;
        public FontTextView vip_credits_remaining_txt;

        public OnClickListener mListener;

        public Promotion promotion;

        public int position;

        PromotionImageHolder(View itemView, Promotion promo, OnClickListener listener) {
            super(itemView);

            promotion = promo;

            image_top = (ImageView) itemView.findViewById(com.lanvedex.androidapp.R.id.image_top);
            image_bottom = (ImageView) itemView.findViewById(com.lanvedex.androidapp.R.id.image_bottom);
            learn_more_btn = (CardView) itemView.findViewById(com.lanvedex.androidapp.R.id.learn_more_layout);
            vip_credit_remaining_layout = (LinearLayout) itemView.findViewById(com.lanvedex.androidapp.R.id.vip_credit_remaining_layout);
            vip_credits_num_txt = (FontTextView) itemView.findViewById(com.lanvedex.androidapp.R.id.vip_credit_num);
            vip_credits_remaining_txt = (FontTextView) itemView.findViewById(com.lanvedex.androidapp.R.id.vip_credit_remaining);

            position = -1;

            learn_more_btn.setOnClickListener(this);

            mListener = listener;

            // The credits line is hidden when the user is logged out or no promotion was set.
            if (AudiobooksApp.getInstance().isLoggedIn() == false || promotion == null) {
                vip_credit_remaining_layout.setVisibility(View.GONE);
            }
            else {
                int books = promotion.getBookLimit();
                vip_credits_num_txt.setText(books + "");
                String tmp = AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.vip_credit);
                // Example: a limit of 3 shows 3 with the vip_credit text plus "s remaining"; a
                // limit of 1 shows the text plus " remaining".
                if (books > 1) {
                    tmp = tmp + "s remaining";
                }
                else {
                    tmp = tmp + " remaining";
                }

                vip_credits_remaining_txt.setText(tmp);

                vip_credit_remaining_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // which -1 marks banner taps; the adapter's listener also checks for the
            // learn_more_layout id.
            mListener.onClick(view, position, -1);
        }
    }

    /**
     * Get image listener.
     *
     * @param view              image view
     * @param defaultImageResId default image id
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
        // Returns a Volley listener that fades in a loaded bitmap, or shows defaultImageResId when
        // the response has no bitmap; 0 means no fallback, and errors are ignored.
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse immediately with a null bitmap when the
                // image is not cached, so the fallback covers that first call.
                if (response.getBitmap() != null) {
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), com.lanvedex.network.R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Do nothing...
            }
        };
    }

    public void setSubmitButtonView(Button button) {
        submit_button = button;
    }

    /**
     * Must be set before any add-area tap or restoreState, both of which read its book limit.
     */
    public void setPromotion(Promotion promo) {
        promotion = promo;
    }

    private void setAnimation(final View viewToAnimate, final int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        L.iT("TJANIMATIONS", "position = " + position);
        // The first position ever bound is remembered; if it is not 0, as when the list opens
        // scrolled down, animation stays off for the adapter's lifetime.
        if (firstAnimationPosition == -1) {
            firstAnimationPosition = position;
        }

        if (firstAnimationPosition > 0) {
            return;
        }

        // Animation turns on only once position 0 has been bound.
        if (position == 0) {
            animationEnabled = true;
        }

        if (animationEnabled == false) {
            return;
        }

        // After any slide-up has finished, no further rows animate, so only the rows bound in the
        // initial pass slide in.
        if (animationCompelete) {
            return;
        }

        // The second clause lets a repeated position 0 animate; in VIP mode the banner and the
        // first book are both bound with 0, so both slide in.
        if (position > lastPosition ||
                (position >= lastPosition && lastPosition == 0)) {

            Animation animSlideUp = AnimationUtils.loadAnimation(ParentActivity.getInstance(), com.lanvedex.network.R.anim.slide_up_half);
            // Staggers the rows by 20 ms per position; the row at index 5 starts 100 ms later than
            // the one at index 0.
            animSlideUp.setStartOffset(20 * position);

            animSlideUp.setInterpolator(new DecelerateInterpolator(2));

            viewToAnimate.startAnimation(animSlideUp);

            animSlideUp.setAnimationListener(new Animation.AnimationListener() {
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
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only book rows have a running slide-up cleared when they leave the window; header and
        // banner holders return here, which also keeps the CustomViewHolder cast below from
        // failing.
        if (holder instanceof HeaderViewHolder) return;
        if (holder instanceof PromotionImageHolder) return;

        ((CustomViewHolder) holder).clearAnimation();
    }
}
