/*
 * Renders a list of Book objects as square library tiles in a RecyclerView, each showing cover,
 * title, author, rating, duration or series position, and a play/pause button. Every
 * CustomViewHolder turns a tap into one call on its OnClickListener with a button code. The
 * callback built in onCreateViewHolder first scrolls the tapped tile into place and then opens the
 * context menu, toggles or starts playback, shows details, or reports a "see all" tap. A book with
 * an id of zero or less is drawn as a "see all" tile instead of a book. While a holder is attached
 * to the window it listens to MediaPlayerController and CastReceiver so its play icon follows
 * playback and cast state. Network state and download state decide last whether the play and
 * more-options buttons show.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.callbacks.DisplayMoreTappedListener;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.GridSystemHelper;
import com.lanvedex.base.interfaces.BookContextMenuListener;
import com.lanvedex.base.interfaces.BookDetailsListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.ContextMenuType;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastPlaybackState;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.model.MediaPlaybackState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.CustomViewHolder> {
    /**
     * Receives the tapped view, the position stored in the holder, and one of the button codes
     * below, or -1 for a tap on the tile itself.
     */
    public interface OnClickListener {
        void onClick(View v, int index, int moreOptions);
    }

    public interface Listener extends BookDetailsListener, BookContextMenuListener {
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Button codes passed as moreOptions to OnClickListener.onClick; the value -1 is used in code
     * for a plain tile tap and has no constant.
     */
    static final int MORE_OPTIONS_BUTTON = 1;
    static final int PLAY_CONTEXT_BUTTON = 2;
    static final int BOOK_DETAILS_CONTEXT_BUTTON = 4;
    static final int SEE_ALL_BUTTON = 5;


    /**
     * Caches the tile's child views and the bound book and position, and forwards every click to
     * mListener.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout more_options_button, details;
        public TextView title;
        TextView author;
        TextView not_yet_rated;
        TextView date;
        StarRatingPanel rating;
        LinearLayout free_tag_layout;
        RelativeLayout main_layout;
        PercentRelativeLayout percentageLayout;
        ImageView imgCover;
        CardView container;
        LinearLayout see_all_layout;
        ImageView badgeImageView;
        ImageView play_icon;
        public int position;
        public Book book;
        /**
         * URL of the cover last loaded into imgCover; onBindViewHolder compares against it so that
         * rebinding a recycled holder to the same cover does not reload the image.
         */
        String coverUrl = "";
        public OnClickListener mListener;
        public RefreshListener mRefreshListener;
        BookContextMenuListener bookContextMenuListener;
        boolean isWishlist;
        CastHelper castHelper;
        BadgeHelper badgeHelper;

        /**
         * Registered only while the holder is attached (see onViewAttachedToWindow); each playback
         * state change refreshes the play/pause icon, and progress updates are ignored.
         */
        public MediaPlayerController.OnPlaybackStateChangeListener playerListener = new MediaPlayerController.OnPlaybackStateChangeListener() {
            @Override
            public void playbackStateChanged(MediaPlaybackState mediaPlaybackState, Book book) {
                updatePlayButton();
            }

            @Override
            public void onPlayInformationUpdate(MediaPlaybackState mediaPlaybackState, int i, int i1, int i2, int i3, boolean b) {

            }
        };

        /**
         * Of the cast callbacks, only showGoogleCastButton refreshes the icon; the other two do
         * nothing.
         */
        public CastInterface castInterface = new CastInterface() {
            @Override
            public void onCastStateUpdated(CastPlaybackState castPlaybackState) {

            }

            @Override
            public void showGoogleCastButton(CastPlaybackState castPlaybackState) {
                updatePlayButton();
            }

            @Override
            public void onCastConnectionChanged(boolean b) {

            }
        };

        CustomViewHolder(View itemView, CastHelper castHelper, BadgeHelper badgeHelper, OnClickListener mListener, BookContextMenuListener bookContextMenuListener, RefreshListener mRefreshListener, boolean isWishlist) {
            super(itemView);
            this.castHelper = castHelper;
            this.badgeHelper = badgeHelper;
            more_options_button = itemView.findViewById(R.id.more_options_button);
            details = itemView.findViewById(R.id.details);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
            not_yet_rated = itemView.findViewById(R.id.not_yet_rated);
            date = itemView.findViewById(R.id.date);
            rating = itemView.findViewById(R.id.rating);
            free_tag_layout = itemView.findViewById(R.id.free_tag_layout);
            main_layout = itemView.findViewById(R.id.main_layout);
            percentageLayout = itemView.findViewById(R.id.percentage_layout);
            imgCover = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.container);
            see_all_layout = itemView.findViewById(R.id.see_all_layout);
            badgeImageView = itemView.findViewById(R.id.badgeImageView1);
            play_icon = itemView.findViewById(R.id.play_icon);

            // Stay -1 and null until onBindViewHolder binds a book.
            position = -1;
            book = null;
            more_options_button.setOnClickListener(this);
            see_all_layout.setOnClickListener(this);
            // In wishlist mode the play icon is hidden and never gets a click listener, so it can
            // never produce PLAY_CONTEXT_BUTTON.
            if (isWishlist) {
                play_icon.setVisibility(View.GONE);
            } else {
                play_icon.setOnClickListener(this);
            }
            details.setOnClickListener(this);
            // The whole tile is clickable too; such taps arrive with the view id of itemView.
            itemView.setOnClickListener(this);
            this.mListener = mListener;
            this.mRefreshListener = mRefreshListener;
            this.bookContextMenuListener = bookContextMenuListener;
            this.isWishlist = isWishlist;
        }

        /**
         * Matches the clicked view's id against each known view in turn, and a later match
         * overrides an earlier one. A tap on itemView stays -1 unless in wishlist mode, where it
         * becomes BOOK_DETAILS_CONTEXT_BUTTON; for example, tapping a wishlist tile starts at -1,
         * matches nothing else, and the last check sets 4.
         */
        @Override
        public void onClick(View v) {
            int button = -1;
            if (v.getId() == more_options_button.getId()) {
                button = MORE_OPTIONS_BUTTON;
            }
            if (v.getId() == main_layout.getId()) {
                button = -1;
            }
            if (v.getId() == see_all_layout.getId()) {
                button = SEE_ALL_BUTTON;
            }
            if (v.getId() == play_icon.getId()) {
                button = PLAY_CONTEXT_BUTTON;
            }

            if (v.getId() == details.getId() || (v.getId() == itemView.getId() && isWishlist)) {
                button = BOOK_DETAILS_CONTEXT_BUTTON;
            }
            mListener.onClick(v, position, button);
        }

        /**
         * Opens the menu for the currently bound book; in this adapter the listener is the lambda
         * from onCreateViewHolder that forwards to the adapter's Listener.
         */
        public void showContextMenu() {
            if (bookContextMenuListener != null) {
                bookContextMenuListener.showContextMenuForBook(book, ContextMenuType.Library, null);
            }
        }

        /**
         * Shows pause only when this tile's book has the same id as the playing book and that book
         * is really playing. Playing is read from MediaPlayerService when no Google Cast session
         * is connected and from the cast session when one is. Every other case shows play. When
         * nothing is playing it returns without touching the icon, so the content description set
         * in onBindViewHolder stays.
         */
        private void updatePlayButton() {
            Book playingBook = MediaPlayerController.getPlayingBook();
            if (null == playingBook) return;

            if (playingBook.getId() == book.getId()) {
                if ((!castHelper.isGoogleCastConnected() && MediaPlayerService.isPlaying()) || (castHelper.isGoogleCastConnected() && castHelper.isCastPlaying())) {
                    play_icon.setImageResource(R.drawable.library_pause_button_big);
                    play_icon.setContentDescription(itemView.getContext().getString(R.string.image_desc_pause_book_title, playingBook.getTitle()));
                } else {
                    play_icon.setImageResource(R.drawable.library_play_button_big);
                    play_icon.setContentDescription(itemView.getContext().getString(R.string.image_desc_play_book_title, playingBook.getTitle()));
                }
            } else {
                play_icon.setImageResource(R.drawable.library_play_button_big);
                play_icon.setContentDescription(itemView.getContext().getString(R.string.image_desc_play_book_title, book.getTitle()));
            }
        }
    }

    /**
     * Set true on attach and false on detach of any holder.
     */
    boolean mIsPaused = true;
    /**
     * Passed to GridSystemHelper.getAlignedWidth to get each tile's square size; a value of 1 also
     * lets a tap on a tile that is not the first fully visible one act right away.
     */
    int targetGridSize = 3;

    private Activity activity;
    LinearLayoutManager layoutManager;
    /**
     * Captured in onAttachedToRecyclerView, or taken from the parent in onCreateViewHolder if that
     * has not happened yet.
     */
    RecyclerView recycleView;
    private ArrayList<Book> list;
    private Listener listener;
    OnClickListener mOnClickListener;
    private RefreshListener refreshListener;


    private boolean isWishlist = false;
    DisplayMoreTappedListener displayMoreTappedInterface;

    /**
     * Sent with the play analytics event in playContextButtonPressed.
     */
    private String location = "";


    private CastHelper castHelper;
    private BadgeHelper badgeHelper;
    private ConnectionHelper connectionHelper;
    EventTracker eventTracker;
    FilesManager filesManager;
    PreferencesManager preferencesManager;

    private BookHelper bookHelper;

    public void setDisplayMoreInterace(DisplayMoreTappedListener displayMoreTappedInterface) {
        this.displayMoreTappedInterface = displayMoreTappedInterface;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * With a null activity it returns at once and sets no field, so list, helpers and listeners
     * all stay null.
     */
    public LibraryAdapter(Activity activity, ArrayList<Book> list, Listener listener, OnClickListener onClickListener, PreferencesManager preferencesManager, EventTracker eventTracker, CastHelper castHelper, BookHelper bookHelper, BadgeHelper badgeHelper, ConnectionHelper connectionHelper, FilesManager filesManager, RefreshListener refreshListener, boolean isWishlist) {
        if (activity == null)
            return;
        this.activity = activity;
        this.list = list;
        this.listener = listener;
        this.refreshListener = refreshListener;
        this.isWishlist = isWishlist;

        mOnClickListener = onClickListener;
        this.preferencesManager = preferencesManager;
        this.eventTracker = eventTracker;
        this.castHelper = castHelper;
        this.bookHelper = bookHelper;
        this.badgeHelper = badgeHelper;
        this.connectionHelper = connectionHelper;
        this.filesManager = filesManager;
    }

    /**
     * Reads the backing list directly; a position outside it throws IndexOutOfBoundsException.
     */
    public Book getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recycleView = recyclerView;
    }

    private void moreOptionsButtonPressed(CustomViewHolder holder) {
        holder.showContextMenu();
    }

    /**
     * If the tapped book equals the playing book, playback is toggled: on the local service when
     * no cast session is connected, otherwise through the controller with true. Any other book
     * sends two analytics events and then starts playing it. Matching here uses equals, while
     * updatePlayButton compares ids.
     */
    private void playContextButtonPressed(final Book book) {
        if (book.equals(MediaPlayerController.getPlayingBook())) {
            if (!castHelper.isGoogleCastConnected()) {
                MediaPlayerService.getInstance().togglePlay();
            } else {
                MediaPlayerController.getInstance().togglePlay(true);
            }
        } else {
            eventTracker.sendPlayBookEvent(book.isAbridged(), book.getAuthor(), book.getId(), book.getDurationInSeconds(), book.getTitle(), "play", bookHelper.isSampleHack(book), location, "source");
            eventTracker.sendMyBookPlayEvent(book.getTitle(), book.isAbridged(), book.getAuthor(), book.getDurationInSeconds(), book.getId());
            MediaPlayerController.getInstance().playBook(book);
        }
    }

    /**
     * The layout manager is read again on every call and cast to LinearLayoutManager, so a
     * different kind of layout manager throws ClassCastException. The item view is inflated with
     * no parent, so the root's layout_ attributes from the XML are not applied.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (recycleView == null) {
            recycleView = (RecyclerView) viewGroup;
        }
        layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.library_my_library_item, null);

        // When the tapped index is not the first completely visible item, the list smooth-scrolls
        // to it, and unless targetGridSize is 1 the tap ends there. For example, with a grid size
        // of 3 and item 2 first fully visible, a tap on item 4 only scrolls, and a second tap once
        // item 4 is first performs the action.
        return new CustomViewHolder(view, castHelper, badgeHelper, (v1, index, moreOptions) -> {
            if (index != layoutManager.findFirstCompletelyVisibleItemPosition()) {
                recycleView.smoothScrollToPosition(index);
                if (targetGridSize != 1) {
                    return;
                }
            }

            Book book = list.get(index);
            // The holder is looked up by adapter position rather than captured, so the menu is
            // shown for whatever book is bound at that position now.
            CustomViewHolder holder = (CustomViewHolder) recycleView.findViewHolderForAdapterPosition(index);

            switch (moreOptions) {
                case MORE_OPTIONS_BUTTON:
                    moreOptionsButtonPressed(holder);
                    break;
                case PLAY_CONTEXT_BUTTON:
                    playContextButtonPressed(book);
                    break;
                case BOOK_DETAILS_CONTEXT_BUTTON:
                    if (null != listener) {
                        listener.displayBookDetails(book);
                    }
                    break;
                // displayMoreTappedInterface must be set through setDisplayMoreInterace before a
                // see-all tile is tapped; the case falls through to default, which only breaks.
                case SEE_ALL_BUTTON:
                    displayMoreTappedInterface.onDisplayMoreTapped();
                default:
                    break;
            }
        }, (book, contextMenuType, cmci) -> {
            if (null != listener) {
                listener.showContextMenuForBook(book, contextMenuType, cmci);
            }

        }, refreshListener, isWishlist);
    }

    /**
     * Uses the book id; RecyclerView relies on this only when stable ids are enabled.
     */
    @Override
    public long getItemId(int i) {
        return list.get(i).getId();
    }


    /**
     * Binding runs in a fixed order: sizing, text, rating, then either a real-book tile or a
     * see-all tile, and finally network checks. Because the network step runs last, it has the
     * final say over the play and more-options visibility.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int i) {
        final Book book = list.get(i);
        holder.position = i;
        holder.book = book;
        badgeHelper.attachBadge(book.getBadgeId(), holder.badgeImageView);
        holder.play_icon.setContentDescription(activity.getString(R.string.image_desc_play_book_title, book.getTitle()));
        // The same aligned size makes the cover, see-all and percentage views square, and sets
        // only the width of the details area.
        final int aligned = GridSystemHelper.getAlignedWidth(targetGridSize);
        ViewGroup.LayoutParams layoutParams = holder.imgCover.getLayoutParams();
        layoutParams.width = aligned;
        layoutParams.height = aligned;
        holder.imgCover.setLayoutParams(layoutParams);

        layoutParams = holder.see_all_layout.getLayoutParams();
        layoutParams.width = aligned;
        layoutParams.height = aligned;
        holder.see_all_layout.setLayoutParams(layoutParams);

        layoutParams = holder.percentageLayout.getLayoutParams();
        layoutParams.width = aligned;
        layoutParams.height = aligned;
        holder.percentageLayout.setLayoutParams(layoutParams);

        layoutParams = holder.details.getLayoutParams();
        layoutParams.width = aligned;
        holder.details.setLayoutParams(layoutParams);

        // The badge is widened to the tile width only when BadgeHelper asks for it for this badge
        // id.
        if (badgeHelper.shouldResize(book.getBadgeId())) {
            layoutParams = holder.badgeImageView.getLayoutParams();
            layoutParams.width = aligned;
            holder.badgeImageView.setLayoutParams(layoutParams);
        }

        holder.title.setText(book.getListTitle());
        holder.author.setText(book.getAuthor());
        // Series books show their position in the series in the date view; other books show the
        // duration text from BookHelper.
        if (book.isSeries()) {
            holder.date.setText(activity.getString(R.string.book_x_series, book.getSeriesPosition()));
        } else {
            String date = bookHelper.getBookDurationTextForAdapter(book);
            holder.date.setText(date);
        }
        // A free book shows its free tag in place of the date; INVISIBLE rather than GONE keeps
        // the date's space in the layout.
        if (book.getIsFree()) {
            holder.free_tag_layout.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.INVISIBLE);
        } else {
            holder.free_tag_layout.setVisibility(View.INVISIBLE);
            holder.date.setVisibility(View.VISIBLE);
        }
        holder.rating.setRating(book.getRating());
        holder.rating.setIsTile(true);
        // A rating of exactly 0 means unrated: the stars are hidden and the "not yet rated" label
        // is shown.
        if (book.getRating() == 0) {
            holder.rating.setVisibility(View.GONE);
            holder.not_yet_rated.setVisibility(View.VISIBLE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
            holder.not_yet_rated.setVisibility(View.GONE);
        }

        // Ids above zero are real books; zero or below are drawn as the see-all tile.
        if (book.getId() > 0) {
            // The old bitmap is cleared before loading so a recycled holder does not show the
            // previous book's cover while the new one loads.
            if (!holder.coverUrl.equals(book.getCoverUrl())) {
                holder.imgCover.setImageBitmap(null);
                CoilHelper.INSTANCE.loadWithFade(holder.imgCover, book.getCoverUrl());

                // Color.parseColor throws on a malformed color string; the error is logged, the
                // background is cleared and binding continues.
                try {
                    holder.imgCover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
                } catch (Exception e) {
                    Logger.e(e);
                    holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.coverUrl = book.getCoverUrl();
            }
            holder.imgCover.setVisibility(View.VISIBLE);

            holder.see_all_layout.setVisibility(View.GONE);
            if (!isWishlist) {
                holder.play_icon.setVisibility(View.VISIBLE);
            }
            holder.main_layout.setBackgroundColor(activity.getResources().getColor(com.lanvedex.androidapp.R.color.background));
            // These re-show views that an earlier see-all binding of this recycled holder hid; an
            // unrated book keeps its stars GONE and a free book keeps its date INVISIBLE.
            if (book.getRating() > 0) holder.rating.setVisibility(View.VISIBLE);
            if (!book.getIsFree()) {
                holder.date.setVisibility(View.VISIBLE);
            }
            holder.more_options_button.setVisibility(isWishlist ? View.GONE : View.VISIBLE);
        } else {
            // The see-all tile hides all book details and the play and menu buttons and shows only
            // the see-all layout on a grey background.
            holder.main_layout.setBackgroundColor(activity.getResources().getColor(com.lanvedex.androidapp.R.color.textGrey));
            holder.see_all_layout.setVisibility(View.VISIBLE);

            holder.play_icon.setVisibility(View.GONE);
            holder.not_yet_rated.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.GONE);
            holder.more_options_button.setVisibility(View.GONE);
            // A rating of 0 is already GONE from the check above, so only rated books need hiding
            // here.
            if (book.getRating() > 0) holder.rating.setVisibility(View.GONE);
            holder.date.setVisibility(View.GONE);

        }

        holder.position = i;

        // Online, real books get the more-options button (except in the wishlist) and the play
        // icon. Offline, more-options is always hidden and the play icon shows only for a fully
        // downloaded book outside the wishlist, so see-all tiles and books not downloaded have no
        // play icon.
        if (connectionHelper.isNetworkAvailable()) {
            if (holder.book.getId() > 0) {
                holder.more_options_button.setVisibility(isWishlist ? View.GONE : View.VISIBLE);
                if (!isWishlist) {
                    holder.play_icon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.more_options_button.setVisibility(View.GONE);
            if (AudiobookDownloader.isDownloadCompleteForBook(book, preferencesManager, filesManager)) {
                if (!isWishlist) {
                    holder.play_icon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.play_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers this holder's listeners and refreshes the icon at once, since playback may have
     * changed while the holder was off screen.
     */
    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;
        MediaPlayerController.getInstance().setOnPlaybackStateChangeListener(holder.playerListener);
        CastReceiver.setCastInterfaceListeners(holder.castInterface);
        holder.updatePlayButton();
    }

    /**
     * Unregisters the holder so the controller and cast receiver stop calling it after it leaves
     * the screen.
     */
    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        mIsPaused = false;
        MediaPlayerController.getInstance().removeOnPlaybackStateChangeListener(holder.playerListener);
        CastReceiver.removeCastInterfaceListeners(holder.castInterface);
    }

}
