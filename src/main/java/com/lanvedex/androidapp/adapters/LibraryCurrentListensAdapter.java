/*
 * Binds the user's in-progress books into a RecyclerView of cards, each showing a cover, listening
 * progress, time left, a play/pause icon and download controls. Clicks in a card go through
 * CustomViewHolder.onClick, which maps the tapped view to a button code and hands it, with the
 * adapter position, to the lambda built in onCreateViewHolder. That lambda first makes sure the
 * item is fully in view and only then dispatches play, download, review, context menu or removal.
 * Each holder polls its own download state on a timer through updateDownloadStatus, and registers
 * for player and cast events only while attached to the window. The adapter changes the shared
 * book list in place and notifies RecyclerView after each reorder or removal.
 */
package com.lanvedex.androidapp.adapters;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.GridSystemHelper;
import com.lanvedex.base.interfaces.AddBookReviewListener;
import com.lanvedex.base.interfaces.BookContextMenuListener;
import com.lanvedex.base.interfaces.BookDetailsListener;
import com.lanvedex.base.interfaces.ContextMenuClosedInterface;
import com.lanvedex.base.interfaces.OnListDataUpdated;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.ContextMenuType;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastPlaybackState;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.model.MediaPlaybackState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The list handed to the factory is kept by reference, so removals and reorders made here also
 * change the caller's list.
 */
public class LibraryCurrentListensAdapter extends RecyclerView.Adapter<LibraryCurrentListensAdapter.CustomViewHolder> {

    /**
     * Button codes sent from CustomViewHolder.onClick to the click lambda in onCreateViewHolder;
     * the two download codes share one branch of its switch.
     */
    static final int RATE_REVIEW_BUTTON = 2;
    static final int DOWNLOAD_BUTTON = 3;
    static final int MORE_OPTIONS_BUTTON = 4;
    static final int PLAY_CONTEXT_BUTTON = 5;
    static final int DOWNLOAD_CONTEXT_BUTTON = 6;
    static final int REMOVE_CONTEXT_BUTTON = 9;

    private final YourBookHelper yourBookHelper;
    private final PreferencesManager preferencesManager;
    private final EventTracker eventTracker;
    private final CastHelper castHelper;
    private final BookHelper bookHelper;
    private final BadgeHelper badgeHelper;
    private final ConnectionHelper connectionHelper;
    private final SendDownloadCompleteUseCase sendDownloadCompleteUseCase;
    private final FilesManager filesManager;
    private final ArrayList<Book> list;

    /**
     * Receives review, details and context-menu requests; every use is null-checked, so without a
     * listener those taps do nothing.
     */
    Listener listener;
    /**
     * Passed as the location argument of the play event sent in playContextButtonPressed.
     */
    private String location = "";
    /**
     * Grid column count given to GridSystemHelper.getAlignedWidth to size the cover and its
     * companion views; the animated bind path resets it to 3.
     */
    int targetGridSize = 3;
    OnListDataUpdated onListDataUpdatedListener;
    /**
     * Captured from the first parent seen in onCreateViewHolder and then reused for scrolling,
     * holder lookup and the item animator.
     */
    RecyclerView recycleView;
    LinearLayoutManager layoutManager;
    /**
     * When true, every bind animates the card's width from its current size instead of setting it
     * at once.
     */
    boolean forceAnimate = false;
    /**
     * Used by downloadButtonPressed when downloading is not permitted; that call has no null
     * check, so this must be set before a download tap can reach that branch.
     */
    private DialogListener dialogListener;

    @AssistedInject
    public LibraryCurrentListensAdapter(
            YourBookHelper yourBookHelper,
            PreferencesManager preferencesManager,
            EventTracker eventTracker,
            CastHelper castHelper,
            BookHelper bookHelper,
            BadgeHelper badgeHelper,
            ConnectionHelper connectionHelper,
            SendDownloadCompleteUseCase sendDownloadCompleteUseCase,
            FilesManager filesManager,
            @Assisted ArrayList<Book> list
    ) {
        this.yourBookHelper = yourBookHelper;
        this.preferencesManager = preferencesManager;
        this.eventTracker = eventTracker;
        this.castHelper = castHelper;
        this.bookHelper = bookHelper;
        this.badgeHelper = badgeHelper;
        this.connectionHelper = connectionHelper;
        this.sendDownloadCompleteUseCase = sendDownloadCompleteUseCase;
        this.filesManager = filesManager;
        this.list = list;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLocation(String value) {
        location = value;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public ArrayList<Book> getList() {
        return list;
    }

    /**
     * Behaves like ArrayList.get, so a position outside the list throws IndexOutOfBoundsException.
     */
    public Book getItem(int position) {
        return list.get(position);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent must be the RecyclerView itself and use a LinearLayoutManager, since both are
        // cast without checks.
        if (recycleView == null) {
            recycleView = (RecyclerView) parent;
        }
        layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_current_listens_item, null);

        return new CustomViewHolder(view, (v, position, vId) -> {
            // Example: with three books and item 0 fully visible, tapping any control on item 2
            // only scrolls to item 2; the action runs on a later tap once it is fully visible. A
            // list with a single book skips this check.
            int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (list.size() > 1 && position != firstCompletelyVisiblePosition) {
                recycleView.smoothScrollToPosition(position);
                return;
            }

            Book book = list.get(position);
            // Looked up for the clicked position so the download path can refresh that card's
            // status and the remove path can keep its dialog.
            CustomViewHolder customViewHolder = (CustomViewHolder) recycleView.findViewHolderForAdapterPosition(position);

            switch (vId) {
                case MORE_OPTIONS_BUTTON:
                    moreOptionsButtonPressed(book);
                    break;
                case RATE_REVIEW_BUTTON:
                    if (listener != null) {
                        listener.displayAddReview(book);
                    }
                    break;
                case DOWNLOAD_CONTEXT_BUTTON:
                case DOWNLOAD_BUTTON:
                    downloadButtonPressed(book, customViewHolder);
                    break;
                case REMOVE_CONTEXT_BUTTON:
                    removeButtonPressed(book, position, customViewHolder);
                    break;
                case PLAY_CONTEXT_BUTTON:
                    playContextButtonPressed(book, position);
                    break;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position) {
        // A recycled holder may still have a status poll queued for its previous book, so it is
        // cancelled before the new book is assigned and restarted at the end of binding.
        holder.handler.removeCallbacks(holder.downloadStatusRunnable);
        holder.itemView.removeCallbacks(holder.downloadStatusRunnable);
        Book book = list.get(position);

        holder.position = position;
        holder.book = book;

        badgeHelper.attachBadge(book.getBadgeId(), holder.badgeImageView);

        // The cover is reloaded only when the URL differs from the one this holder last loaded;
        // clearing the bitmap first keeps a recycled holder from showing the previous book's cover
        // during the fade-in.
        if (!holder.coverUrl.equals(book.getCoverUrl())) {
            holder.cover.setImageBitmap(null);
            holder.cover.setContentDescription(AudiobooksApp.getInstance().getResources().getString(R.string.image_desc_listen_progress, book.getTitle(), book.getBookProgressPercentage()));

            CoilHelper.INSTANCE.loadWithFade(holder.cover, book.getCoverUrl());

            holder.coverUrl = book.getCoverUrl();
        }

        // Color.parseColor throws on a malformed or missing color string; the failure is
        // logged, and the background is cleared so it does not keep the previous book's color.
        try {
            holder.cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        } catch (Exception e) {
            Logger.e(e);
            holder.cover.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.play_icon.setContentDescription(AudiobooksApp.getInstance().getResources().getString(R.string.image_desc_play_book_title, book.getTitle()));

        // Animates from the cover's current measured height to the aligned width for three columns
        // over 300 ms, applying each frame's value as the size of the cover and percentage overlay
        // and as the width of the progress bar, info area and progress container.
        if (forceAnimate) {
            targetGridSize = 3;
            ValueAnimator animator = ValueAnimator.ofInt(holder.cover.getMeasuredHeight(), GridSystemHelper.getAlignedWidth(targetGridSize));
            animator.addUpdateListener(valueAnimator -> {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
                layoutParams.width = val;
                layoutParams.height = val;
                holder.cover.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams percentageLayoutParams = holder.percentageLayout.getLayoutParams();
                percentageLayoutParams.width = val;
                percentageLayoutParams.height = val;
                holder.percentageLayout.setLayoutParams(percentageLayoutParams);

                ViewGroup.LayoutParams progressBarParams = holder.book_progressbar.getLayoutParams();
                progressBarParams.width = val;
                holder.book_progressbar.setLayoutParams(progressBarParams);

                ViewGroup.LayoutParams infoLayoutParams = holder.info_layout.getLayoutParams();
                infoLayoutParams.width = val;
                holder.info_layout.setLayoutParams(infoLayoutParams);

                ViewGroup.LayoutParams progressContainerLayoutParams = holder.book_progress_container.getLayoutParams();
                progressContainerLayoutParams.width = val;
                holder.book_progress_container.setLayoutParams(progressContainerLayoutParams);
            });

            animator.setDuration(300);
            animator.start();
        } else {
            // Same sizing as the animated path, applied at once; only this path also widens the
            // badge when BadgeHelper says the badge should resize.
            int val = GridSystemHelper.getAlignedWidth(targetGridSize);
            ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
            layoutParams.width = val;
            layoutParams.height = val;
            holder.cover.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams percentageLayoutParams = holder.percentageLayout.getLayoutParams();
            percentageLayoutParams.width = val;
            percentageLayoutParams.height = val;
            holder.percentageLayout.setLayoutParams(percentageLayoutParams);

            ViewGroup.LayoutParams progressBarParams = holder.book_progressbar.getLayoutParams();
            progressBarParams.width = val;
            holder.book_progressbar.setLayoutParams(progressBarParams);

            ViewGroup.LayoutParams infoLayoutParams = holder.info_layout.getLayoutParams();
            infoLayoutParams.width = val;
            holder.info_layout.setLayoutParams(infoLayoutParams);

            ViewGroup.LayoutParams progressContainerLayoutParams = holder.book_progress_container.getLayoutParams();
            progressContainerLayoutParams.width = val;
            holder.book_progress_container.setLayoutParams(progressContainerLayoutParams);

            if (badgeHelper.shouldResize(book.getBadgeId())) {
                ViewGroup.LayoutParams badgeLayoutParams = holder.badgeImageView.getLayoutParams();
                badgeLayoutParams.width = val;
                holder.badgeImageView.setLayoutParams(badgeLayoutParams);
            }
        }
        // Starts this holder's status poll; updateDownloadStatus then reschedules itself.
        holder.handler.post(holder.downloadStatusRunnable);

        holder.book_progressbar.setProgress(book.getBookProgressPercentage());

        // Both values are scaled by 1000 and subtracted before formatting. Example: a duration of
        // 3600 and a bookmark value of 600 give 3,600,000 − 600,000 = 3,000,000 ms left. The
        // arithmetic is int, so a value above about 2,147,483 would overflow.
        int progressInMilliseconds = (book.getBookmarkMilliseconds() * 1000);
        int timeLeft = (book.getDuration() * 1000) - progressInMilliseconds;
        String timeDisplay = TimeConstants.millisecondsToHMS(timeLeft, true);

        holder.time_indicator_text.setText(timeDisplay);
        holder.rate_button.setContentDescription(AudiobooksApp.getInstance().getResources().getString(R.string.image_desc_rate_book_title, holder.book.getTitle()));

        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) holder.download_button.getLayoutParams();
        // Logged-in users see the rate button and divider, with the download button at weight 0.7
        // beside them; logged-out users get a lone download button at weight 1.
        if (AudiobooksApp.getInstance().isLoggedIn()) {
            holder.rate_button.setVisibility(View.VISIBLE);

            buttonLayoutParams.weight = (float) 0.7;
            holder.download_button.setLayoutParams(buttonLayoutParams);
            holder.buttonDivider.setVisibility(View.VISIBLE);
        } else {
            holder.rate_button.setVisibility(View.GONE);

            buttonLayoutParams.weight = (float) 1;
            holder.download_button.setLayoutParams(buttonLayoutParams);
            holder.buttonDivider.setVisibility(View.GONE);
        }

        // Offline, the menu button is hidden, rate and download are dimmed to half opacity and
        // disabled, and play stays visible only for books whose download is complete.
        if (connectionHelper.isNetworkAvailable()) {
            holder.more_options_button.setVisibility(View.VISIBLE);
            holder.play_icon.setVisibility(View.VISIBLE);

            holder.rate_button.setAlpha(1);
            holder.download_button.setAlpha(1);

            holder.rate_button.setEnabled(true);
            holder.info_layout.setEnabled(true);
            holder.download_button.setEnabled(true);
        } else {
            holder.more_options_button.setVisibility(View.GONE);

            holder.rate_button.setAlpha((float) 0.5);
            holder.download_button.setAlpha((float) 0.5);
            if (AudiobookDownloader.isDownloadCompleteForBook(book, preferencesManager, filesManager)) {
                holder.play_icon.setVisibility(View.VISIBLE);
            } else {
                holder.play_icon.setVisibility(View.GONE);
            }

            holder.rate_button.setEnabled(false);
            holder.download_button.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero when the list is null.
        return list == null ? 0 : list.size();
    }

    /**
     * Opens the shared context menu for this book; only the removal callback does any work here.
     */
    public void showContextMenu(Book book) {
        if (listener != null) {
            listener.showContextMenuForBook(book, ContextMenuType.CurrentListens, new ContextMenuClosedInterface() {
                @Override
                public void onRemoveBook() {
                    // The book is found by equals, so an item that is no longer in the list skips
                    // the removal but still reports the count.
                    int index = list.indexOf(book);
                    if (index > -1) {
                        list.remove(index);
                        notifyItemRangeRemoved(index, 1);
                    }
                    // Example: removing one of two books leaves one, which triggers a full rebind
                    // in addition to the single-item removal notice.
                    if (list.size() == 1) {
                        notifyDataSetChanged();
                    }
                    // Called without a null check, so setDataChangeListener must have run before a
                    // removal from the menu; it receives the new count, which may be 0.
                    onListDataUpdatedListener.listDataUpdated(list.size());
                }

                @Override
                public void onFollowCallComplete() {
                    // implementation not needed
                }

                @Override
                public void onDownloadStateUpdated() {
                    // implementation not needed
                }

                @Override
                public void onWishListStateUpdated(boolean isAvailable) {
                }
            });
        }
    }

    public void setDataChangeListener(OnListDataUpdated onListDataUpdatedListener) {
        this.onListDataUpdatedListener = onListDataUpdatedListener;
    }

    /**
     * Compares ids against the local player only when no cast session is connected and the service
     * is playable; with a cast session, the cast's current media id is used instead. A null book
     * or an idle local player gives false.
     */
    private boolean isCurrentlyBookPlaying(Book book) {
        if (book == null) return false;

        if (!castHelper.isGoogleCastConnected() && MediaPlayerService.isInPlayableState()) {
            return MediaPlayerService.getBook().getId() == book.getId();
        } else if (castHelper.isGoogleCastConnected()) {
            return castHelper.getCurrentMediaId() == book.getId();
        }

        return false;
    }

    /**
     * Click callback carrying the adapter position and one of the button codes, or −1 for any
     * other view.
     */
    public interface OnClickListener {
        void onClick(final View view, int position, int vId);
    }

    /**
     * Shows an alert given a string resource id.
     */
    public interface DialogListener {
        void showAlertDialog(Integer resId);
    }

    /**
     * One type that combines the review, details and context-menu callbacks the adapter calls.
     */
    public interface Listener extends AddBookReviewListener, BookDetailsListener, BookContextMenuListener {
    }

    /**
     * Tapping play on the book the player already has loaded toggles playback; any other book is
     * moved to the top, tracked and started.
     */
    private void playContextButtonPressed(Book book, int position) {
        if (MediaPlayerController.getPlayingBook() != null && isCurrentlyBookPlaying(book)) {
            MediaPlayerController.getInstance().togglePlay(true);
        } else {
            // The list is reordered before notifyItemMoved so that its contents match the move
            // RecyclerView animates.
            Book tmpBook = list.get(position);
            list.remove(position);
            list.add(0, tmpBook);

            // After each item animation finishes, scrolls back to the top 100 ms later so the book
            // now playing ends up in view.
            recycleView.setItemAnimator(new DefaultItemAnimator() {
                @Override
                public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
                    recycleView.postDelayed(() -> recycleView.smoothScrollToPosition(0), 100);
                }
            });

            notifyItemMoved(position, 0);

            eventTracker.sendPlayBookEvent(book.isAbridged(), book.getAuthor(), book.getId(), book.getDurationInSeconds(), book.getTitle(), "play", bookHelper.isSampleHack(book), location, "source");

            int durationInSeconds = book.getDurationInSeconds();
            eventTracker.sendMyBookPlayEvent(book.getTitle(), book.isAbridged(), book.getAuthor(), durationInSeconds, book.getId());
            MediaPlayerController.getInstance().playBook(book);
        }
    }

    /**
     * Records the book in yourBookHelper and flags its download start before choosing an action.
     * If a downloader already exists for the book, it is resumed when paused by clearing its pause
     * flag, and paused otherwise; if not, a new downloader is created when downloading is
     * permitted, and an alert is shown when it is not.
     */
    private void downloadButtonPressed(Book book, CustomViewHolder holder) {
        yourBookHelper.addBook(book);

        preferencesManager.setBooleanPreference("startDownload_" + book.getId(), true);

        if (AudiobookDownloader.getAudiobookDownloader(book) != null) {
            int bookStatus = AudiobookDownloader.getBookStatusCurrentListens(book, preferencesManager, filesManager);
            // 3: paused
            if (bookStatus == AudiobookDownloader.PROGRESS_PAUSED) {
                preferencesManager.setBooleanPreference("pause_" + book.getId(), false);
            } else {
                AudiobookDownloader.pauseDownloading(book, preferencesManager, yourBookHelper, connectionHelper, sendDownloadCompleteUseCase, filesManager, AudiobooksApp.getInstance().getMediaPlayerController(), AudiobooksApp.getInstance().getGetBookMediaUrlsUseCaseJava());
            }
        } else if (AudiobookDownloader.isPermittedToDownload(true, preferencesManager, connectionHelper)) {
            // Any download already in progress is stopped before the new downloader is created.
            if (AudiobookDownloader.getActiveDownloader() != null) {
                AudiobookDownloader.getActiveDownloader().stopCurrentDownload();
            }

            // The flag starts true and is cleared only by the not-enough-space error path in
            // updateDownloadStatus, so the poll restart and error reset here happen only after
            // that case.
            if (!holder.updateDownloadStatusRunning) {
                holder.updateDownloadStatusRunning = true;
                holder.updateDownloadStatus();
                preferencesManager.setStringPreference("book_download_error_" + book.getId(), null);
            }

            // An IOException from the downloader constructor is logged and shown as an error alert
            // that includes its message.
            try {
                new AudiobookDownloader(book, true, preferencesManager, yourBookHelper, connectionHelper, sendDownloadCompleteUseCase, filesManager, AudiobooksApp.getInstance().getMediaPlayerController(), AudiobooksApp.getInstance().getGetBookMediaUrlsUseCaseJava());
            } catch (IOException e) {
                Logger.e(e);
                Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_your_book) + ": " + e.getMessage());
            }
        } else {
            dialogListener.showAlertDialog(R.string.downloading_not_permitted);
        }

        // Refreshes the card at once for every outcome instead of waiting for the next poll.
        holder.updateDownloadStatus();
    }

    private void moreOptionsButtonPressed(Book book) {
        showContextMenu(book);
    }

    /**
     * Shows a Yes/Cancel confirmation and keeps it on the holder so that detaching the view can
     * dismiss it.
     */
    private void removeButtonPressed(Book book, int position, CustomViewHolder holder) {

        holder.deleteDialog = ImprovedStyleDialog.createMultipleChoiceDialog(
                ContextHolder.getActivity(),
                AudiobooksApp.getInstance().getResources().getString(R.string.confirm_book_deletion_title),
                String.format(AudiobooksApp.getInstance().getResources().getString(R.string.confirm_book_deletion), book.getMainTitle()),
                new String[]{AudiobooksApp.getInstance().getResources().getString(R.string.yes), AudiobooksApp.getInstance().getResources().getString(R.string.cancel)},
                book.getId(),
                (dialog, which, checked) -> {
                    // Uses the position captured when the dialog opened, and removes the book from
                    // both the list and yourBookHelper.
                    list.remove(position);
                    yourBookHelper.removeBook(book);
                    notifyItemRemoved(position);

                    // Holders keep their own position field, so visible holders after the removed
                    // item are shifted down by one. Example: removing position 1 changes a holder
                    // at position 3 to 2.
                    int firstVisible = ((LinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
                    for (int i = firstVisible; i < recycleView.getLayoutManager().getItemCount(); i++) {
                        CustomViewHolder vh = (CustomViewHolder) recycleView.findViewHolderForLayoutPosition(i);
                        if (vh != null && vh.position > position) {
                            vh.position--;
                        }
                    }
                    holder.deleteDialog = null;
                    return false;
                });
    }

    /**
     * Registers this holder with the cast receiver and the player while it is on screen, then
     * syncs its play icon, since playback may have changed while it was detached.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull CustomViewHolder holder) {
        CastReceiver.setCastInterfaceListeners(holder.castInterface);
        MediaPlayerController.getInstance().setOnPlaybackStateChangeListener(holder.playerListener);
        holder.updatePlayButton();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CustomViewHolder holder) {
        CastReceiver.removeCastInterfaceListeners(holder.castInterface);
        MediaPlayerController.getInstance().removeOnPlaybackStateChangeListener(holder.playerListener);

        if (holder.deleteDialog != null) {
            try {
                holder.deleteDialog.dismiss();
            } catch (Exception e) {
                Logger.e(e);
            }
            holder.deleteDialog = null;
        }
    }

    /**
     * Unregisters the listeners of each bound holder and dismisses its dialog, for callers tearing
     * down the list. It returns at once for an empty list or when no holder was ever created, and
     * it ends at the first position that has no holder.
     */
    public void removeListeners() {
        if (list == null || list.size() <= 0) return;

        if (recycleView == null) return;

        for (int i = 0; i < list.size(); i++) {
            CustomViewHolder holder = (CustomViewHolder) recycleView.findViewHolderForAdapterPosition(i);
            if (holder == null) return;

            CastReceiver.removeCastInterfaceListeners(holder.castInterface);
            MediaPlayerController.getInstance().removeOnPlaybackStateChangeListener(holder.playerListener);

            if (holder.deleteDialog != null) {
                try {
                    holder.deleteDialog.dismiss();
                } catch (Exception e) {
                    Logger.e(e);
                }
                holder.deleteDialog = null;
            }
        }
    }

    /**
     * Dagger assisted factory: the book list is supplied at creation, and the helpers are
     * injected.
     */
    @AssistedFactory
    public interface Factory {
        LibraryCurrentListensAdapter create(ArrayList<Book> list);
    }

    /**
     * Holds one card's views plus its current book and position, runs that card's download-status
     * poll, and owns the listeners the adapter registers on attach.
     */
    public class CustomViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * URL of the cover last loaded into this holder, compared in onBindViewHolder to skip
         * reloads.
         */
        String coverUrl = "";

        ImageView badgeImageView;

        ImageView cover;

        TextView time_indicator_text;

        PercentRelativeLayout percentageLayout;

        ProgressBar book_progressbar;

        LinearLayout info_layout;

        LinearLayout rate_button;

        View buttonDivider;

        LinearLayout download_button;

        TextView download_percentage;

        TextView download_text;

        RelativeLayout book_progress_container;

        LinearLayout more_options_button;

        ImageView play_icon;
        ImageView download_icon;

        ProgressBar download_progress_bar_yellow;
        ProgressBar download_progress_bar_green;

        /**
         * Set on bind and adjusted after removals; click handling uses getAdapterPosition instead.
         */
        public int position;
        Book book;
        ImprovedStyleDialog deleteDialog = null;
        /**
         * Cleared only when updateDownloadStatus stops polling on a not-enough-space error.
         */
        boolean updateDownloadStatusRunning = true;

        /**
         * Loaded for each holder from the current activity, so ContextHolder must have an activity
         * when a holder is created.
         */
        LayerDrawable progressBarDrawableYellow = (LayerDrawable) ContextHolder.getActivity().getResources().getDrawable(R.drawable.download_progress_yellow);
        LayerDrawable progressBarDrawableGreen = (LayerDrawable) ContextHolder.getActivity().getResources().getDrawable(R.drawable.download_progress_green);

        /**
         * Uses the looper of the thread that creates the holder; it only posts and cancels the
         * first status poll from onBindViewHolder.
         */
        Handler handler;
        Runnable downloadStatusRunnable = this::updateDownloadStatus;

        public OnClickListener mListener;

        /**
         * Looks up the card's views, attaches the two progress drawables, and routes the four
         * buttons and the item itself to onClick.
         */
        CustomViewHolder(View itemView, OnClickListener listener) {
            super(itemView);

            badgeImageView = itemView.findViewById(R.id.badgeImageView1);

            cover = itemView.findViewById(R.id.cover);
            time_indicator_text = itemView.findViewById(R.id.time_indicator_text);
            percentageLayout = itemView.findViewById(R.id.percentage_layout);
            book_progressbar = itemView.findViewById(R.id.book_progressbar);
            info_layout = itemView.findViewById(R.id.info_layout);
            rate_button = itemView.findViewById(R.id.rate_button);
            buttonDivider = itemView.findViewById(R.id.button_divider);
            download_button = itemView.findViewById(R.id.download_button);
            download_percentage = itemView.findViewById(R.id.download_percentage);
            download_text = itemView.findViewById(R.id.download_text);
            book_progress_container = itemView.findViewById(R.id.book_progress_container);
            more_options_button = itemView.findViewById(R.id.more_options_button);
            play_icon = itemView.findViewById(R.id.play_icon);

            download_icon = itemView.findViewById(R.id.download_icon);
            download_progress_bar_yellow = itemView.findViewById(R.id.download_progress_bar_yellow);
            download_progress_bar_green = itemView.findViewById(R.id.download_progress_bar_green);

            download_progress_bar_yellow.setProgressDrawable(progressBarDrawableYellow);
            download_progress_bar_green.setProgressDrawable(progressBarDrawableGreen);

            rate_button.setOnClickListener(this);
            download_button.setOnClickListener(this);
            play_icon.setOnClickListener(this);
            more_options_button.setOnClickListener(this);

            position = -1;
            book = null;

            itemView.setOnClickListener(this);

            mListener = listener;

            handler = new Handler();
        }

        @Override
        public void onClick(View view) {

            // Any other view, including the item itself, keeps −1, which no case in the adapter's
            // switch handles, so such a tap can only trigger the scroll-into-view step.
            int vId = -1;

            if (view.getId() == rate_button.getId()) {
                vId = RATE_REVIEW_BUTTON;
            } else if (view.getId() == download_button.getId()) {
                vId = DOWNLOAD_BUTTON;
            } else if (view.getId() == more_options_button.getId()) {
                vId = MORE_OPTIONS_BUTTON;
            } else if (view.getId() == play_icon.getId()) {
                vId = PLAY_CONTEXT_BUTTON;
            } else if (view.getId() == cover.getId()) {
                vId = -1;
            }

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mListener.onClick(view, getAdapterPosition(), vId);
        }

        /**
         * Queued returns before touching the button and so keeps its previous enabled state;
         * complete disables the button, and every other status enables it only when the network is
         * available.
         */
        public void setBookDownloadStatus(int bookDownloadStatus) {

            // 7: queued
            if (bookDownloadStatus == 7) return;

            // 2: download complete
            if (bookDownloadStatus == 2) {
                download_button.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_download_completed));

                download_button.setEnabled(false);
            } else {
                download_button.setEnabled(connectionHelper.isNetworkAvailable());
            }

            if (bookDownloadStatus != 2) {
                // 1: downloading
                if (bookDownloadStatus == 1) {
                    download_button.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_downloading));
                }
            }
        }

        public void stopLoadingImageAnimation() {

        }

        private void updateDownloadStatus() {
            int delay = 1000;

            // Each call rereads the status and reschedules itself with itemView.postDelayed: every
            // second in most states and every 30 seconds once complete.
            int bookStatus = AudiobookDownloader.getBookStatusCurrentListens(book, preferencesManager, filesManager);

            setBookDownloadStatus(bookStatus);

            // 0: not downloaded, 3: paused, 2: download complete, 7: queued
            if (bookStatus == AudiobookDownloader.PROGRESS_NONE) {
                download_button.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_download_book_title, book.getTitle()));
                download_progress_bar_yellow.setVisibility(View.GONE);
                download_text.setText(R.string.download);
                download_percentage.setVisibility(View.GONE);

                itemView.postDelayed(downloadStatusRunnable, 1000);
                return;
            } else if (bookStatus == AudiobookDownloader.PROGRESS_PAUSED) {
                download_button.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_resume_download));

                download_text.setText(R.string.paused);
                download_icon.setImageResource(R.drawable.library_download_button);
                download_icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ContextHolder.getActivity(), com.lanvedex.androidapp.R.color.text)));
                int percent = AudiobookDownloader.getBookDownloadedPercentage(book, preferencesManager, filesManager);
                download_percentage.setText(percent + "%");
                download_progress_bar_yellow.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setProgress(percent);
                download_progress_bar_green.setProgress(percent);
                download_progress_bar_yellow.animate().alpha(1);
                download_progress_bar_green.animate().alpha(0);
                stopLoadingImageAnimation();

                itemView.postDelayed(downloadStatusRunnable, 1000);
                return;
            } else if (bookStatus == AudiobookDownloader.PROGRESS_COMPLETED) {
                download_button.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_download_completed));

                stopLoadingImageAnimation();
                download_icon.setImageResource(R.drawable.download_complete_icon);
                download_icon.setImageTintList(null);
                download_progress_bar_yellow.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.animate().alpha(0);
                download_progress_bar_green.animate().alpha(1);
                download_progress_bar_yellow.setProgress(100);
                download_progress_bar_green.setProgress(100);
                download_text.setText(R.string.downloaded);
                download_percentage.setVisibility(View.GONE);
                delay = 30000;
            } else if (AudiobookDownloader.getActiveDownloader() != null && book.equals(AudiobookDownloader.getActiveDownloader().getBook())) {
                int percent = AudiobookDownloader.getBookDownloadedPercentage(book, preferencesManager, filesManager);

                download_icon.setImageResource(R.drawable.download_pause);
                download_icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ContextHolder.getActivity(), R.color.text)));

                download_progress_bar_yellow.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setProgress(percent);
                download_progress_bar_green.setProgress(percent);
                download_text.setText(R.string.downloading);
                download_percentage.setVisibility(View.VISIBLE);
                download_percentage.setText(percent + "%");
                download_progress_bar_yellow.animate().alpha(0);
                download_progress_bar_green.animate().alpha(1);

                download_button.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_downloading));
            } else if (connectionHelper.getConnectionType() == ConnectionType.None) {
                download_progress_bar_yellow.setVisibility(View.GONE);
                stopLoadingImageAnimation();
            } else if (!AudiobookDownloader.isPermittedToDownload(true, preferencesManager, connectionHelper)) {
                download_icon.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setVisibility(View.GONE);
                stopLoadingImageAnimation();
            } else if (AudiobookDownloader.getErrorStatus(book, preferencesManager) != null) {

                String errorMessage = AudiobookDownloader.getErrorStatus(book, preferencesManager);
                download_button.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_download_error));

                download_progress_bar_yellow.setVisibility(View.GONE);
                // A not-enough-space error shows a long toast and ends polling without
                // rescheduling; clearing updateDownloadStatusRunning lets the next download tap
                // restart the poll.
                if (errorMessage.contains("enough space")) {
                    Toast.makeText(AudiobooksApp.getInstance(), errorMessage, Toast.LENGTH_LONG).show();
                    stopLoadingImageAnimation();
                    updateDownloadStatusRunning = false;
                    return;
                }
                stopLoadingImageAnimation();
            } else if (!AudiobookDownloader.isPermittedToDownload(false, preferencesManager, connectionHelper)) {
                download_progress_bar_yellow.setVisibility(View.GONE);
                stopLoadingImageAnimation();
            } else {
                // A queued book shows the yellow bar with its saved percentage and the queued
                // label; any other status reaching this branch leaves the card unchanged.
                if (bookStatus == AudiobookDownloader.PROGRESS_QUEUED) {
                    download_icon.setImageResource(R.drawable.library_download_button);
                    download_icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ContextHolder.getActivity(), com.lanvedex.androidapp.R.color.text)));
                    download_progress_bar_yellow.setVisibility(View.VISIBLE);
                    download_progress_bar_yellow.animate().alpha(1);
                    download_progress_bar_green.animate().alpha(0);
                    download_text.setText(R.string.download);
                    download_text.setText(R.string.queued);
                    download_percentage.setVisibility(View.VISIBLE);
                    int percent = AudiobookDownloader.getBookDownloadedPercentage(book, preferencesManager, filesManager);
                    download_progress_bar_yellow.setProgress(percent);
                    download_progress_bar_green.setProgress(percent);
                    download_percentage.setText(percent + "%");
                }
            }

            itemView.postDelayed(downloadStatusRunnable, delay);
        }

        /**
         * Only the cast-button callback does any work; it refreshes the play icon.
         */
        public CastInterface castInterface = new CastInterface() {
            @Override
            public void onCastConnectionChanged(boolean connected) {
                // implementation not needed
            }

            @Override
            public void onCastStateUpdated(CastPlaybackState castPlaybackState) {
                // implementation not needed
            }

            @Override
            public void showGoogleCastButton(CastPlaybackState castPlaybackState) {
                updatePlayButton();
            }
        };

        public MediaPlayerController.OnPlaybackStateChangeListener playerListener = new MediaPlayerController.OnPlaybackStateChangeListener() {
            @Override
            public void playbackStateChanged(MediaPlaybackState mediaPlaybackState, Book book) {
                updatePlayButton();
            }

            @Override
            public void onPlayInformationUpdate(MediaPlaybackState mediaPlaybackState, int mediaId, int totalDuration, int currentPosition, int bufferedTime, boolean isPlayerPlaying) {
                // Ignores updates when the service has no book or is playing a book other than
                // this holder's.
                if (MediaPlayerService.getBook() == null) return;

                if (MediaPlayerService.getBook().getId() != book.getId()) return;

                book_progressbar.setProgress(book.getBookProgressPercentage());
                // Time left is MediaPlayerController.getTotalDuration() minus the totalDuration
                // value that arrives with this update.
                String timeDisplay = TimeConstants.millisecondsToHMS(MediaPlayerController.getTotalDuration() - totalDuration, true);
                time_indicator_text.setText(timeDisplay);
            }
        };

        /**
         * Leaves the icon unchanged when nothing is loaded. It shows pause only when this holder's
         * book is loaded, the controller is playable and the active output, either the local
         * service or the cast session, reports playing; otherwise it shows play.
         */
        private void updatePlayButton() {
            Book playbackBook = MediaPlayerController.getPlayingBook();

            if (playbackBook == null) return;

            if (playbackBook.getId() == book.getId() && MediaPlayerController.getInstance().isInPlayableState()) {
                if ((!castHelper.isGoogleCastConnected() && MediaPlayerService.isPlaying()) || (castHelper.isGoogleCastConnected() && castHelper.isCastPlaying())) {
                    play_icon.setImageResource(R.drawable.library_pause_button_big);
                    play_icon.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_pause_book_title, playbackBook.getTitle()));
                } else {
                    play_icon.setImageResource(R.drawable.library_play_button_big);
                    play_icon.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_play_book_title, playbackBook.getTitle()));
                }
            } else {
                play_icon.setImageResource(R.drawable.library_play_button_big);
                play_icon.setContentDescription(AudiobooksApp.getInstance().getString(R.string.image_desc_play_book_title, playbackBook.getTitle()));
            }
        }
    }
}
