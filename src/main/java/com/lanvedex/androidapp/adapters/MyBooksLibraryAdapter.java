/*
 * Shows a list of books as square tiles in a RecyclerView and keeps each tile's play or pause icon
 * in step with the media player and a Google Cast session. Binding sizes every tile from
 * GridSystemHelper for the current grid size, either at once or through a ValueAnimator. All tiles
 * of one run share a start width and a start time, so they finish together. A book with an id of 0
 * or less is drawn as a "see all" tile instead of a cover. Taps go from the holder's onClick, with
 * a part code, to a listener built in onCreateViewHolder, which scrolls first and then dispatches.
 * Player and cast listeners are registered when a tile is attached and removed when it is
 * detached.
 */
package com.lanvedex.androidapp.adapters;

import com.lanvedex.mediaplayer.listeners.CastPlaybackState;
import android.animation.ValueAnimator;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.callbacks.DisplayMoreTappedListener;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.util.ArrayList;

public class MyBooksLibraryAdapter extends
        RecyclerView.Adapter<MyBooksLibraryAdapter.CustomViewHolder> {

    /**
     * Part codes passed as the third argument of OnClickListener.onClick; CustomViewHolder.onClick
     * uses -1 when a tap carries no specific part.
     */
    static final int MORE_OPTIONS_BUTTON = 1;
    static final int PLAY_CONTEXT_BUTTON = 2;
    static final int REMOVE_CONTEXT_BUTTON = 3;
    static final int BOOK_DETAILS_CONTEXT_BUTTON = 4;
    static final int SEE_ALL_BUTTON = 5;

    private ArrayList<Book> list;
    OnClickListener mOnClickListener;
    private String mTitle = "";
    /**
     * Set through setSeeAllValues and copied into each holder on bind, where showContextMenu uses
     * its uri to choose the menu variant.
     */
    private APIRequests mRequest = null;
    private int mId = 0;
    private boolean showSeeAll = false;
    boolean mIsPaused = true;
    /**
     * Starts from the "useTilesOnShelf" preference and decides on every bind whether the details
     * block is visible or gone.
     */
    boolean showDetails = false;
    /**
     * While true, every bind ends by hiding the play icon and the more-options button, after all
     * other visibility rules have run.
     */
    boolean expiredClubMode = false;

    /**
     * Grid unit passed to GridSystemHelper.getAlignedWidth; the setters use 3, 1 and 9. With 1, a
     * tap on a tile that is not the first completely visible one is still handled after scrolling.
     */
    int targetGridSize = 3;
    /**
     * Set by forceOriginalSize; while it is true, each bind animates the tile size instead of
     * setting it directly.
     */
    boolean animateNow = false;

    /**
     * Latest width produced by any tile's animator, shared by all tiles, so the next tile that is
     * bound starts from it; 0 means start from the cover's measured height.
     */
    int smallestWidthRightNow = 0;

    /**
     * Wall-clock milliseconds at which the first animation of the current run started; 0 means no
     * animation has started since animateTiles.
     */
    long timeAnimationsStarted = 0;


    private Application appInstance;
    private Activity activity;
    private Context context;
    DisplayMoreTappedListener displayMoreTappedInterface;

    RecyclerView recycleView;


    /**
     * With a null activity the constructor returns before storing anything, including the list, so
     * callers must pass a non-null activity for the adapter to work.
     */
    public MyBooksLibraryAdapter(Activity activity, ArrayList<Book> books, OnClickListener clickListener) {

        if (activity == null) {
            return;
        }

        this.activity = activity;
        appInstance = ContextHolder.getApplication();
        list = books;
        mOnClickListener = clickListener;

        showDetails = PreferencesManager.getInstance().getBooleanPreference("useTilesOnShelf");

    }

    /**
     * Turns expired mode on; no method in this class turns it off again.
     */
    public void isExpiredMode() {
        expiredClubMode = true;
    }

    /**
     * Resets the shared width and start time before rebinding, so the first tile bound sets the
     * run's start values and the later tiles follow it.
     */
    public void animateTiles() {

        smallestWidthRightNow = 0;

        timeAnimationsStarted = 0;

        // Sets animateNow; it must come before notifyDataSetChanged so that the rebinds take the
        // animated path.
        forceOriginalSize();

        notifyDataSetChanged();

    }

    /**
     * These setters only change the grid unit; nothing is resized until the next bind, for example
     * through animateTiles.
     */
    public void setToOriginalSize() {
        targetGridSize = 3;
    }

    public void setTilesToGeneralHorizontalTile() {
        targetGridSize = 1;
    }

    public void setTilesToModalTile() {
        targetGridSize = 9;
    }

    void forceOriginalSize() {
        animateNow = true;
    }


    /**
     * Must be set before a see-all tap is dispatched, because the SEE_ALL case calls it without a
     * null check.
     */
    public void setDisplayMoreInterace(DisplayMoreTappedListener displayMoreTappedInterface) {
        this.displayMoreTappedInterface = displayMoreTappedInterface;
    }

    /**
     * Reads straight from the backing list, so a position outside it throws
     * IndexOutOfBoundsException.
     */
    public Book getItem(int position) {
        return list.get(position);
    }


    @Override
    public int getItemCount() {

        // Counts every book in the list, including see-all entries with an id of 0 or less.
        int rval = list.size();

        return rval;
    }

    public void setShowSeeAll(boolean showSeeAll) {
        this.showSeeAll = showSeeAll;
    }

    /**
     * Stores the see-all title, id and request; only the request is read elsewhere in this class,
     * when binding.
     */
    public void setSeeAllValues(String title, int id, APIRequests request) {
        mTitle = title;
        mId = id;
        mRequest = request;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scrolling and for finding holders by position; onCreateViewHolder falls back to
        // its parent if this has not run yet.
        recycleView = recyclerView;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    private void moreOptionsButtonPressed(Book book, int position, CustomViewHolder holder) {
        // Delegates to the holder, which opens ParentActivity's context menu for the holder's
        // bound book.
        holder.showContextMenu();
    }

    /**
     * If the tapped book is the one already playing, playback is toggled. Otherwise, and only when
     * a ParentActivity instance exists, two analytics events are sent and playback of the new book
     * starts.
     */
    private void playContextButtonPressed(Book book, int position, CustomViewHolder holder) {

        L.iT("TJMYBOOKS", "playContextButtonPressed");

        Book playingBook = MediaPlayerController.getPlayingBook();

        // if the playing book is this book, just toggle playback
        if (book.equals(playingBook)) {
            // The flag passed to togglePlay is true exactly when a Google Cast session is
            // connected, so the toggle acts on the cast session instead of local playback.
            if (!CastHelper.getInstance().isGoogleCastConnected()) {
                MediaPlayerController.getInstance().togglePlay(false);
            } else {
                MediaPlayerController.getInstance().togglePlay(true);
            }
        } else {

            if (ParentActivity.getInstance() != null) {

                // The current menu of the application is sent as the source of the play event.
                final String source = ((ApplicationInterface) ContextHolder
                        .getApplication()).getCurrentMenu();

                EventTracker.getInstance().sendPlayBookEvent(
                        book.isAbridged(), book.getAuthor(), book.getId(),
                        book.getDurationInSeconds(), book.getTitle(), "play",
                        BookHelper.getInstance().isSampleHack(book), source, "source");

                EventTracker.getInstance()
                        .sendMyBookPlayEvent(
                                book.getTitle(), book.isAbridged(),
                                book.getAuthor(),
                                book.getDurationInSeconds(),
                                book.getId());

                MediaPlayerController.getInstance().playBook(book);

            }
        }
    }

    /**
     * Opens the details screen only when the network is available, the book was not converted from
     * the old book object and a ParentActivity instance exists; a tap event tagged "my_books" is
     * sent first.
     */
    private void bookDetailsButtonPressed(Book book, int position, CustomViewHolder holder) {

        if (AudiobooksApp.getInstance().isNetworkAvailable()) {
            if (!book.isConvertedFromOldBookObject())
                if (ParentActivity.getInstance() != null) {
                    if (book != null) {

                        EventTracker.getInstance().sendBookTapEvent(
                                ParentActivity.getInstance().getCurrentMenu(),
                                book.getIsFree(), book.getTitle(), book.isAbridged(),
                                book.getDurationInSeconds(), book.getId(), book.getAuthor(), "my_books",
                                null);

                    }
                    ParentActivity.getInstance().displayBookDetails(book);
                }
        }
    }

    @Override
    public MyBooksLibraryAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (recycleView == null) {
            recycleView = (RecyclerView) parent;
        }

        // Read on every holder creation for use by the click listener; the recycler's layout
        // manager must be a LinearLayoutManager or a subclass, or this cast throws.
        layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();

        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.my_books_library_item, null);
        // create ViewHolder

        MyBooksLibraryAdapter.CustomViewHolder viewHolder = new MyBooksLibraryAdapter.CustomViewHolder(v, new OnClickListener() {
            @Override
            public void onClick(View v, int position, int part) {

                L.iT("TJMYBOOKS", "\nposition = " + position);
                L.iT("TJMYBOOKS", "part = " + part);

                // Only the first completely visible position is compared with the tapped one. For
                // example, if position 2 is fully visible and position 4 is tapped while
                // targetGridSize is 3, the list scrolls to 4 and returns, so a second tap is
                // needed to act.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Scrolling first
                if (position != firstCompletelyVisiblePosition) {


                    // Both directions use the same smoothScrollToPosition call, which brings the
                    // target position into view.
                    if (position > firstCompletelyVisiblePosition) {
                        recycleView.smoothScrollToPosition(position);
                    } else {
                        recycleView.smoothScrollToPosition(position);
                    }

                    if (targetGridSize != 1) {
                        // Only the single-column layout handles the tap after scrolling to it
                        L.iT("TJMYBOOKS", "returning");
                        return;
                    }
                }

                // The position comes from the holder's field, which is set on bind; the holder is
                // looked up again by adapter position from the recycler.
                Book book = MyBooksLibraryAdapter.this.list.get(position);
                MyBooksLibraryAdapter.CustomViewHolder holder = (MyBooksLibraryAdapter.CustomViewHolder) recycleView
                        .findViewHolderForAdapterPosition(position);


                // A part of -1 (a tap on the tile itself) matches no case, and the remove and
                // details codes only break, so only play, more options and see all act here.
                switch (part) {
                    case REMOVE_CONTEXT_BUTTON:
                        break;
                    case PLAY_CONTEXT_BUTTON:
                        MyBooksLibraryAdapter.this.playContextButtonPressed(book, position, holder);
                        break;
                    case MORE_OPTIONS_BUTTON:
                        MyBooksLibraryAdapter.this.moreOptionsButtonPressed(book, position, holder);
                        break;
                    case BOOK_DETAILS_CONTEXT_BUTTON:
                        break;
                    case SEE_ALL_BUTTON:
                        // Relies on setDisplayMoreInterace having been called.
                        MyBooksLibraryAdapter.this.displayMoreTappedInterface.onDisplayMoreTapped();
                        break;
                }



            }
        });

        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The book's id serves as the item id.
        long id = list.get(position).getId();
        return id;
    }

    /**
     * Assigned each time a holder is created and read by the click listener to find the visible
     * positions.
     */
    LinearLayoutManager layoutManager;

    /**
     * Highest position animated by setAnimation; it starts at -1 so that position 0 animates.
     */
    private int lastPosition = -1;

    /**
     * Stores the book, position and request on the holder, sizes the tile, fills in the text,
     * cover and badge, and then applies visibility rules in order: book or see-all, details,
     * network state, and last expired mode, which overrides the rest.
     */
    @Override
    public void onBindViewHolder(final MyBooksLibraryAdapter.CustomViewHolder holder, int position) {


        Book book = list.get(position);


        int oldPosition = holder.position;
        Book oldBook = holder.book;

        holder.position = position;
        holder.book = book;
        // Copied here so the holder's context menu can choose its variant without going back to
        // the adapter.
        holder.APIrequest = mRequest;

        BadgeHelper.getInstance().attachBadge(book.getBadgeId(), holder.badgeImageView);

        // Example run: the first tile bound starts from its cover's measured height with a
        // duration of 300 ms and records the start time. A tile bound 120 ms later starts from the
        // latest shared width with a duration of 180 ms, so both finish together. A tile bound
        // after 350 ms gets -50, which is clamped to 0.
        if (animateNow) {

            int targetWidth = GridSystemHelper.getAlignedWidth(targetGridSize);

            // Width and height of the cover are kept equal, so its height serves as the current
            // width; a view that has not been measured yet reports 0.
            int startValue = smallestWidthRightNow <= 0 ? holder.imgCover.getMeasuredHeight() : smallestWidthRightNow;
            ValueAnimator anim = ValueAnimator.ofInt(startValue, targetWidth); // <-- continues from the current animated width if an animation is already running
            // Each frame writes the value into the shared field and makes the cover, see-all area
            // and percentage layout square at that size; the details block only gets the width.
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    smallestWidthRightNow = val;

                    ViewGroup.LayoutParams layoutParams = holder.imgCover.getLayoutParams();
                    layoutParams.width = val;
                    layoutParams.height = val;
                    holder.imgCover.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams see_all_layoutParams = holder.see_all_layout.getLayoutParams();
                    see_all_layoutParams.width = val;
                    see_all_layoutParams.height = val;
                    holder.see_all_layout.setLayoutParams(see_all_layoutParams);

                    ViewGroup.LayoutParams percentageLayoutParams = holder.percentageLayout.getLayoutParams();
                    percentageLayoutParams.width = val;
                    percentageLayoutParams.height = val;
                    holder.percentageLayout.setLayoutParams(percentageLayoutParams);

                    ViewGroup.LayoutParams detailsLayoutParams = holder.details.getLayoutParams();
                    detailsLayoutParams.width = val;
                    holder.details.setLayoutParams(detailsLayoutParams);
                }
            });

            long difference = System.currentTimeMillis() - timeAnimationsStarted;

            L.iT("TJANIMATE", "difference = " + difference);

            // Later tiles get whatever remains of the 300 ms window, so the whole run ends about
            // 300 ms after the first tile started.
            long duration = timeAnimationsStarted > 0 ? 300 - difference : 300;
            L.iT("TJANIMATE", "duration = " + duration);
            anim.setDuration(duration < 0 ? 0 : duration);
            anim.start();

            // Only the first bind of a run records the start time; later binds reuse it.
            if (timeAnimationsStarted == 0) {
                timeAnimationsStarted = System.currentTimeMillis();
            }


        } else {


            // Without animation the tile takes the aligned width directly. Only this path also
            // widens the badge, when BadgeHelper asks for it.
            int targetWidth = GridSystemHelper.getAlignedWidth(targetGridSize);

            ViewGroup.LayoutParams layoutParams = holder.imgCover.getLayoutParams();
            layoutParams.width = targetWidth;
            layoutParams.height = targetWidth;
            holder.imgCover.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams see_all_layoutParams = holder.see_all_layout.getLayoutParams();
            see_all_layoutParams.width = targetWidth;
            see_all_layoutParams.height = targetWidth;
            holder.see_all_layout.setLayoutParams(see_all_layoutParams);

            ViewGroup.LayoutParams percentageParams = holder.percentageLayout.getLayoutParams();
            percentageParams.width = targetWidth;
            percentageParams.height = targetWidth;
            holder.percentageLayout.setLayoutParams(percentageParams);

            ViewGroup.LayoutParams detailsParams = holder.details.getLayoutParams();
            detailsParams.width = targetWidth;
            holder.details.setLayoutParams(detailsParams);

            if (BadgeHelper.getInstance().shouldResize(book.getBadgeId())) {
                ViewGroup.LayoutParams badgeParams = holder.badgeImageView.getLayoutParams();
                badgeParams.width = targetWidth;
                holder.badgeImageView.setLayoutParams(badgeParams);
            }

        }

        holder.title.setText(book.getListTitle());

        holder.author.setText(book.getAuthor());

        // A series book shows its position in the series, such as "Book 3", in place of the
        // duration text.
        if (book.isSeries()) {
            holder.date.setText("Book " + book.getSeriesPosition());
        } else {

            String durationText = BookHelper.getInstance().getBookDurationTextForAdapter(book);

            holder.date.setText(durationText);
        }

        // The free tag and the date share one spot; INVISIBLE keeps the hidden one's space so the
        // layout does not shift.
        if (book.getIsFree()) {
            holder.free_tag_layout.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.INVISIBLE);
        } else {
            holder.free_tag_layout.setVisibility(View.INVISIBLE);
            holder.date.setVisibility(View.VISIBLE);
        }

        holder.rating.setRating(book.getRating());
        holder.rating.setIsTile(true);

        // A rating of 0 means unrated, so the stars are replaced by the not-yet-rated text.
        if (book.getRating() == 0) {
            holder.rating.setVisibility(View.GONE);
            holder.not_yet_rated.setVisibility(View.VISIBLE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.not_yet_rated.setVisibility(View.GONE);
        }


        // Ids above 0 are real books; any other id is drawn as a see-all tile.
        if (book.getId() > 0) {


            // The cover is reloaded only when its URL differs from the one last loaded into this
            // holder. Clearing the bitmap first stops the previous book's cover from showing while
            // the new one loads.
            if (!holder.coverUrl.equals(book.getCoverUrl())) {

                holder.imgCover.setImageBitmap(null);

                L.iT("ANIMBUG", " ");
                L.iT("ANIMBUG", "book = " + book.getTitle());
                L.iT("ANIMBUG", "holder.coverUrl = " + holder.coverUrl);
                L.iT("ANIMBUG", "book.getCoverUrl() = " + book.getCoverUrl());

                ImageHelper.loadIntoImageViewNew(book.getCoverUrl(), holder.imgCover);

                // Color.parseColor throws on a string it cannot parse. In that case the background
                // is cleared.
                try {
                    holder.imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
                } catch (Exception e) {
                    holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
                }

                // Remembered so that rebinding the same book into this holder skips the reload.
                holder.coverUrl = book.getCoverUrl();

                holder.imgCover.setVisibility(View.VISIBLE);
            }

            // Holders are recycled between real and see-all tiles, so the views a see-all bind hid
            // are shown again here.
            holder.see_all_layout.setVisibility(View.GONE);

            if (!expiredClubMode) {
                holder.play_icon.setVisibility(View.VISIBLE);
            }

            holder.main_layout.setBackgroundColor(appInstance.getResources().getColor(
                    R.color.NEWWhite));
            if (book.getRating() > 0) {
                holder.rating.setVisibility(View.VISIBLE);
            }
            if (!book.getIsFree()) {
                holder.date.setVisibility(View.VISIBLE);
            }
            if (!expiredClubMode) {
                holder.more_options_button.setVisibility(View.VISIBLE);
            }
        } else {
            holder.main_layout.setBackgroundColor(appInstance.getResources().getColor(
                    R.color.see_all_background_color));
            holder.see_all_layout.setVisibility(View.VISIBLE);
            holder.play_icon.setVisibility(View.GONE);
            holder.not_yet_rated.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.GONE);
            holder.coverUrl = "";
            holder.more_options_button.setVisibility(View.GONE);

            if (book.getRating() > 0) {
                holder.rating.setVisibility(View.GONE);
            }

            holder.date.setVisibility(View.GONE);

        }


        // Applied on every bind, so a change through setShowDetails reaches a tile only when it is
        // rebound.
        if (showDetails) {
            holder.details.setVisibility(View.VISIBLE);
        } else {
            holder.details.setVisibility(View.GONE);
        }


        holder.position = position;

        // Online, every real book gets both buttons. Offline, the more-options button is hidden
        // and the play icon stays only for books whose download is complete; a half-downloaded
        // book offline has no play icon.
        if (AudiobooksApp.getInstance().isNetworkAvailable()) {
            if (holder.book.getId() > 0) {
                if (!expiredClubMode) {
                    holder.more_options_button.setVisibility(View.VISIBLE);
                    holder.play_icon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.more_options_button.setVisibility(View.GONE);

            if (AudiobookDownloader.isDownloadCompleteForBook(book)) {
                if (!expiredClubMode) {
                    holder.play_icon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.play_icon.setVisibility(View.GONE);
            }

        }

        // Runs last so that expired mode wins over every earlier visibility choice.
        if (expiredClubMode) {
            holder.play_icon.setVisibility(View.GONE);
            holder.more_options_button.setVisibility(View.GONE);
        }
    }


    /**
     * Volley image listener: errors are ignored. A response with a bitmap fades the image in. A
     * response without one shows the default resource, unless that id is 0, in which case the view
     * is left as it is.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view,
                                                 final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                if (response.getBitmap() != null) {

                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(),
                            R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }

            }
        };
    }

    /**
     * Slides a view in only when its position is higher than any animated before, so scrolling
     * back up does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(),
                    R.anim.slide_in_right);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Each attached tile registers its own player and cast listeners. The icon is synced at once
     * because the player state may have changed while the tile was off screen.
     */
    @Override
    public void onViewAttachedToWindow(MyBooksLibraryAdapter.CustomViewHolder holder) {
        mIsPaused = true;
        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(holder.playerListener);
        CastReceiver.setCastInterfaceListeners(holder.castInterface);
        holder.updatePlayButton(MediaPlayerService.getMediaPlayerState());
    }

    @Override
    public void onViewDetachedFromWindow(MyBooksLibraryAdapter.CustomViewHolder holder) {
        mIsPaused = false;
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(holder.playerListener);
        CastReceiver.removeCastInterfaceListeners(holder.castInterface);
    }

    /**
     * Holds the view references of one tile plus the book and position set by the last bind. It
     * turns taps into part codes and redraws its play icon when the player or a cast session
     * changes state.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        LinearLayout more_options_button;
        LinearLayout details;
        public FontTextView title;
        FontTextView author;
        FontTextView not_yet_rated;
        FontTextView date;
        StarRatingPanel rating;

        LinearLayout free_tag_layout;

        RelativeLayout main_layout;

        PercentRelativeLayout percentageLayout;

        FadeInImageView imgCover;


        CardView container;


        ImageLoader.ImageListener imageListener;

        public Book book;

        public int position;

        public OnClickListener mListener;

        LinearLayout see_all_layout;

        /**
         * URL last loaded into the cover; "" means none, so the first real bind always loads.
         */
        String coverUrl = "";

        ImageView badgeImageView;

        ImageView play_icon;


        private APIRequests APIrequest = null;

        /**
         * Last player state that updated the play button of this tile.
         */
        private MediaPlayerState lastStateThatCausedUpdate = null;

        CustomViewHolder(View itemView, OnClickListener clickListener) {

            super(itemView);

            this.more_options_button = (LinearLayout) itemView
                    .findViewById(R.id.more_options_button);
            this.details = (LinearLayout) itemView
                    .findViewById(R.id.details);
            this.title = (FontTextView) itemView
                    .findViewById(R.id.title);
            this.author = (FontTextView) itemView
                    .findViewById(R.id.author);
            this.not_yet_rated = (FontTextView) itemView
                    .findViewById(R.id.not_yet_rated);
            this.date = (FontTextView) itemView
                    .findViewById(R.id.date);
            this.rating = (StarRatingPanel) itemView
                    .findViewById(R.id.rating);
            this.free_tag_layout = (LinearLayout) itemView.findViewById(R.id.free_tag_layout);
            this.main_layout = (RelativeLayout) itemView
                    .findViewById(R.id.main_layout);

            this.percentageLayout = (PercentRelativeLayout) itemView
                    .findViewById(R.id.percentage_layout);

            this.imgCover = (FadeInImageView) itemView
                    .findViewById(R.id.image);

            this.container = (CardView) itemView
                    .findViewById(R.id.container);

            this.see_all_layout = (LinearLayout) itemView
                    .findViewById(R.id.see_all_layout);

            this.badgeImageView = (ImageView) itemView.findViewById(R.id.badgeImageView1);

            play_icon = (ImageView) itemView
                    .findViewById(R.id.play_icon);


            // Shows the loading placeholder until a bitmap arrives.
            imageListener = getImageListener(imgCover,
                    R.drawable.placeholder_loading);

            // Position is -1 and book is null until the holder is first bound.
            this.position = -1;
            this.book = null;

            // set on click listeners

            more_options_button.setOnClickListener(this);
            // The see-all area, the play icon and the whole item view report to onClick, as does
            // the more-options button.
            see_all_layout.setOnClickListener(this);
            play_icon.setOnClickListener(this);
            itemView.setOnClickListener(this);

            this.mListener = clickListener;


        }

        /**
         * Maps the tapped view's id to a part code; ids that match none of the checks keep -1. The
         * position sent is the one stored at the last bind.
         */
        @Override
        public void onClick(View v) {

            int typeOfClickEvent = -1;

            if (v.getId() == more_options_button.getId()) {
                typeOfClickEvent = MORE_OPTIONS_BUTTON;
            } else if (v.getId() == main_layout.getId()) {
                // taps on the tile itself carry no specific part
                typeOfClickEvent = -1;
            } else if (v.getId() == see_all_layout.getId()) {
                typeOfClickEvent = SEE_ALL_BUTTON;
            } else if (v.getId() == play_icon.getId()) {
                typeOfClickEvent = PLAY_CONTEXT_BUTTON;
            }

            mListener.onClick(v, position, typeOfClickEvent);
        }


        /**
         * The saved-books request ("booklist/saved") opens menu variant 2, any other request or no
         * request opens variant 1; a ParentActivity instance must exist.
         */
        public void showContextMenu() {

            L.iT("TJMYBOOKS", "showContextMenu");

            if (APIrequest != null) {
                L.iT("TJMYBOOKS", "APIrequest != null");
                L.iT("TJCONTEXT", "uri = " + APIrequest.uri);

                if (APIrequest.uri.equals("booklist/saved")) {
                    ParentActivity.getInstance().showContextMenuForBook(book, 2, null);
                } else {
                    ParentActivity.getInstance().showContextMenuForBook(book, 1, null);
                }
            } else {
                ParentActivity.getInstance().showContextMenuForBook(book, 1, null);
            }

        }

        /**
         * Only state changes redraw the icon; progress updates are ignored.
         */
        public MediaPlayerController.OnPlayerStateChangeListener playerListener = new MediaPlayerController.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChanged(MediaPlayerState stateToMoveTo, Book mCurrentBook) {
                updatePlayButton(stateToMoveTo);
            }

            @Override
            public void onPlayInformationUpdate(MediaPlayerState state, int currentPosition, int totalDuration, int currentPositionInMinutes, int totalDurationInMinutes, boolean sendUpdatemediaStatPing) {

            }
        };

        /**
         * Maps cast playback to player states for the icon: PLAYING counts as started and PAUSED
         * as paused.
         */
        public CastInterface castInterface = new CastInterface() {
            @Override
            public void showGoogleCastButton(CastPlaybackState value) {
                // PLAYING is handled as started and PAUSED as paused. Any other value leaves the button
                // unchanged.
                if (value == CastPlaybackState.PLAYING) {
                    updatePlayButton(MediaPlayerState.STARTED);
                } else if (value == CastPlaybackState.PAUSED) {
                    updatePlayButton(MediaPlayerState.PAUSED);
                }
            }

            @Override
            public void onCastConnectionChanged(boolean isConnected) {

            }

            @Override
            public void onCastStateUpdated(CastPlaybackState state) {

            }
        };


        /**
         * With no playing book the icon is left as it is. For this tile's book the icon follows
         * the actual playback, not the state passed in: local playback when not casting, cast
         * playback when connected. For example, while a cast session is connected and the cast is
         * paused, local playback is ignored and the play icon shows. The state is only recorded.
         */
        private void updatePlayButton(MediaPlayerState state) {

            Book playingBook = MediaPlayerController.getPlayingBook();

            if (playingBook == null) {
                return;
            }

            // we only show the pause button if the book this viewHolder represents is playing
            if (playingBook.getId() == book.getId()) {

                if (!CastHelper.getInstance().isGoogleCastConnected() && MediaPlayerService.isPlaying()
                        || CastHelper.getInstance().isGoogleCastConnected() && CastHelper.getInstance().isCastPlaying()) {
                    play_icon.setImageResource(R.drawable.my_books_pause_button_big);
                } else {
                    play_icon.setImageResource(R.drawable.my_books_play_button_big);
                }
                lastStateThatCausedUpdate = state;
            } else {
                play_icon.setImageResource(R.drawable.my_books_play_button_big);
            }
        }

    }

    /**
     * Receives the tapped view, the adapter position as point and the part code as where.
     */
    public static interface OnClickListener {
        public void onClick(View v, int point, int where);
    }

    /**
     * Single callback with no arguments for a see-all tap.
     */
    public static interface DisplayMoreTapped {
        public void onDisplayMoreTapped();
    }
}
