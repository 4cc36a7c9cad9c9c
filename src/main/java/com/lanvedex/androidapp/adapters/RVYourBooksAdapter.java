/*
 * Binds a shared list of the user's books to rows that show a cover, a progress bar, and play,
 * download and delete controls. Each row's holder turns a tap into a part code and passes it, with
 * the adapter position at tap time, to one listener per holder that dispatches to the matching
 * handler. Download state is polled per holder by a runnable that reschedules itself on the row
 * view. Play icons follow media player and cast listeners, which are registered when a row
 * attaches and removed on detach or through removeListeners. The play and delete handlers reorder
 * or shrink the shared list in place.
 */
package com.lanvedex.androidapp.adapters;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.mediaplayer.listeners.CastPlaybackStateChangeListener;
import com.lanvedex.mediaplayer.listeners.CastPlaybackState;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class RVYourBooksAdapter extends RecyclerView.Adapter<RVYourBooksAdapter.CustomViewHolder> {

    private Activity activity;
    private RVYourBooksAdapter instance = null;
    /**
     * The caller's list object itself; getList returns the same instance, and play and delete
     * mutate it in place, so the caller sees those changes.
     */
    private CopyOnWriteArrayList<Book> list;
    /**
     * Part codes set by CustomViewHolder.onClick; a tap on the row body keeps -1, which matches no
     * case in the dispatch switch and is ignored.
     */
    static final int PLAY_BUTTON = 1;
    static final int DOWNLOAD_BUTTON = 2;
    static final int DELETE_BUTTON = 3;
    static final int COVER_BUTTON = 4;

    public RVYourBooksAdapter(Activity activity, CopyOnWriteArrayList<Book> list) {
        this.activity = activity;
        this.list = list;
        instance = this;
    }

    boolean mIsPaused = true;

    /**
     * Cached from the first parent passed to onCreateViewHolder; the play, delete and
     * removeListeners paths read it, and removeListeners returns early while it is still null.
     */
    RecyclerView recycleView;

    public CopyOnWriteArrayList<Book> getList() {
        return this.list;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent handed to onCreateViewHolder is the RecyclerView hosting this adapter, so the
        // first one is kept and reused for holder lookups.
        if(recycleView==null) {
            recycleView = (RecyclerView)parent;
        }
        // Inflating with a null root means the item root's layout_ attributes are not resolved
        // against a parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.rv_your_books_item, null);
        // One listener per holder; it resolves the book from the list at tap time rather than from
        // the holder's cached book.
        return new CustomViewHolder(view, new OnClickListener() {
            @Override
            public void onClick(View view, int position, int part) {


                Book book;

                L.iT("TJRVYOURBOOKS", "\nposition = "+position);
                L.iT("TJRVYOURBOOKS", "part = "+part);

                // The position is the holder's adapter position at tap time, not the one stored in
                // the holder. If the holder is no longer bound this can be -1, and the tap is then
                // ignored.
                if (position == RecyclerView.NO_POSITION) return;
                book = list.get(position);

                CustomViewHolder holder;

                // Looks up the holder by the current adapter position; this can return null if
                // that row is not laid out, and the handlers receive it as is.
                holder = (CustomViewHolder)recycleView.findViewHolderForAdapterPosition(position);

                switch(part) {
                    //cases for playing, downloading, deleting and opening up the cover
                    case PLAY_BUTTON:
                        playButtonPressed(book, position, holder);
                        break;
                    case DOWNLOAD_BUTTON:
                        downloadButtonPressed(book, position, holder);
                        break;
                    case DELETE_BUTTON:
                        deleteButtonPressed(book, position, holder);
                        break;
                    case COVER_BUTTON:
                        coverButtonPressed(book, position, holder);
                        break;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        L.iT("TJBIND", "\nonBindViewHolder for position = "+position);

        L.iT("TJCLIPPING", "itemHeight = "+holder.itemView.getMeasuredHeight());

        L.iT("TJYOURBOOKSDOWNLOAD", "removeCallbacks");

        // The status runnable is first posted through the holder's handler and then rescheduled on
        // itemView, so it is removed from both queues before rebinding; otherwise a recycled row
        // would run two polling loops, one of them for the previous book.
        holder.handler.removeCallbacks(holder.downloadStatusRunnable);
        holder.itemView.removeCallbacks(holder.downloadStatusRunnable);

        Book book = list.get(position);


        L.iT("TJBIND", "onBindViewHolder for book = "+book.getTitle());

        // The stored position is later shifted by the delete handler when an earlier row is
        // removed.
        holder.position = position;
        holder.book = book;


        // Clears the old bitmap so a recycled row does not show the previous book's cover while
        // the new one loads.
        holder.cover.setImageBitmap(null);
        holder.cover.setContentDescription(book.getTitle());
        holder.book_progressbar.setProgress(book.getBookProgressPercentage());


        ImageHelper.loadIntoImageViewNew(book.getCoverUrl(), holder.cover);
        // Colour parse failures clear the background, so a missing or malformed background colour
        // does not leave the previous background in place.
        try {
            holder.cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        } catch (Exception e) {
            holder.cover.setBackgroundColor(Color.TRANSPARENT);
        }
        L.iT("TJYOURBOOKSDOWNLOAD", "removeCallbacks");
        // Runs the first status check right away; each check then schedules the next one itself.
        holder.handler.post(holder.downloadStatusRunnable);
    }


    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView instead of a crash.
        if(list==null) return 0;
        return list.size();
    }

    //this will mark a book in the preferences to indicate that the user has manually
    //requested the book, helps when using download mode and tapped on the download button
    private void setUserRequestedBook(Book book, boolean userRequested) {
        // The key is the prefix plus the book id, for example id 42 gives "user_requested_42";
        // didUserRequestedBook reads the same key.
        PreferencesManager.getInstance().setBooleanPreference("user_requested_" + book.getId(), userRequested);
    }

    /**
     * A tap on the book that is already loaded in the player just toggles playback. Any other book
     * is moved to the top, tracked and played, but only while ParentActivity has an instance.
     */
    private void playButtonPressed(Book book, int position, CustomViewHolder holder) {

        if (book.equals(MediaPlayerController.getPlayingBook())) {
            MediaPlayerController.getInstance().togglePlay(true);
            return;
        }

        if(ParentActivity.getInstance()!=null) {
            // Moves the book to the top. For example, from position 3: remove index 3, insert at
            // 0, and items 0–2 shift to 1–3; notifyItemMoved(3, 0) animates exactly that change.
            Book tempBook = list.get(position);
            list.remove(position);
            list.add(0, tempBook);
            notifyItemMoved(position, 0);
            // The short delay lets the move be applied before scrolling, so the list scrolls to
            // the book's new top position.
            recycleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recycleView.smoothScrollToPosition(0);
                }
            }, 100);
            EventTracker.getInstance().sendPlayBookEvent(book.isAbridged(), book.getAuthor(), book.getId(), book.getDurationInSeconds(), book.getTitle(), "play", AudiobooksApp.getInstance().getBookHelper().isSampleHack(book), ParentActivity.getInstance().getCurrentMenu(), "source");
            EventTracker.getInstance().sendMyBookPlayEvent(book.getTitle(), book.isAbridged(), book.getAuthor(), book.getDurationInSeconds(), book.getId());
            MediaPlayerController.getInstance().playBook(book);
            return;
        }
    }

    /**
     * A tap while a downloader exists for this book pauses it. Otherwise, if downloading is
     * permitted, the book is marked as user requested and a new downloader is created; if not, a
     * toast explains why.
     */
    private void downloadButtonPressed(Book book, int position, CustomViewHolder holder) {

        if (AudiobookDownloader.getAudiobookDownloader(book) != null) {
            //pause downloading audiobook
            L.iT("TJDCLICK", "getAudiobookDownloader!=null");

            AudiobookDownloader.pauseDownloading(book);

            return;
        }

        try {

            if (AudiobookDownloader.isPermittedToDownload(true)) {

                setUserRequestedBook(book, true);
                // The polling loop only stops itself after a not-enough-space error. This restarts
                // it and clears the stored error for the book, so the retry is not judged by the
                // old error.
                if(!holder.updateDownloadStatusRunning) {
                    holder.updateDownloadStatusRunning = true;
                    holder.updateDownloadStatus(holder.itemView);
                    PreferencesManager.getInstance().setStringPreference("book_download_error_"+book.getId(), null);
                }

                L.iT("TJDCLICK", "calling new AudiobooksDownloader");

                new AudiobookDownloader(book, true);
            } else {
                Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.downloading_not_permitted), Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_book) + ": " + e.getMessage());
        }
        return;
    }

    private void deleteButtonPressed(Book book, int position, CustomViewHolder holder) {
        // The dialog is kept on the holder so that detaching the row can dismiss it. The callback
        // captures the position from tap time.
        holder.deleteDialog = ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_book_deletion_title), String.format(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_book_deletion), book.getMainTitle()),
                new String[]{AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.yes), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel)}, book.getId(), new kotlin.jvm.functions.Function3<CharSequence, Integer, Integer, Boolean>() {
                    @Override
                    public Boolean invoke(CharSequence title, Integer action, Integer bookid) {
                        // Action 0 is the first choice, the "yes" button; Cancel, or any other
                        // action, skips the removal and only clears the dialog reference.
                        if (action == 0 && book != null) {
                            //remove this bookid from the list of available books
                            if(list==null) {
                                return true;
                            }
                            if(list.size()<1) {
                                return true;
                            }
                            // Removes from the shared list and the stored books, notifies the
                            // RecyclerView, then lets the fragment refresh its own state.
                            list.remove(position);
                            YourBookHelper.getInstance().removeBook(book);
                            notifyItemRemoved(position);
                            if (YourBooksFragment.getCurrentInstance() != null) {
                                YourBooksFragment.getCurrentInstance().dataChanged();
                            }

                            //need to update positions in holders cached by recyclerview
                            int firstVisible = ((LinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
                            int lastVisible = ((LinearLayoutManager) recycleView.getLayoutManager()).findLastVisibleItemPosition();

                            for (int i = firstVisible;i<recycleView.getLayoutManager().getItemCount();i++) {
                                CustomViewHolder tempHolder = (CustomViewHolder) recycleView.findViewHolderForLayoutPosition(i);
                                if(tempHolder!=null) {
                                    if (tempHolder.position > position) {
                                        --tempHolder.position;
                                    }
                                }
                            }
                        }
                        // Clears the reference on every dismissal path so detach does not dismiss
                        // a closed dialog.
                        holder.deleteDialog = null;
                        return false;
                    }
                });
    }

    //this will open the book details page
    private void coverButtonPressed(Book book, int position, CustomViewHolder holder) {
        // A cover tap does nothing while offline or for a book converted from the old format;
        // otherwise it tracks the tap and opens the details page.
        if(!AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) return;
        if(book.isConvertedFromOldBookObject()) return;
        if(ParentActivity.getInstance() != null)
        {
            if (book != null) {
                //track the event
                EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(), book.getIsFree(), book.getTitle(), book.isAbridged(), book.getDurationInSeconds(), book.getId(), book.getAuthor(), "my_books", null);
            }
            ParentActivity.getInstance().displayBookDetails(book);
        }
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FadeInImageView cover;
        ProgressBar book_progressbar;
        LinearLayout info_layout;
        RelativeLayout play_button;
        RelativeLayout download_button;
        FontTextView download_percentage;
        ImageView download_icon;
        ImageView spinner;
        ImageView download_complete;
        RelativeLayout delete_button;
        ImageView play_icon;
        public int position;
        Book book;
        public OnClickListener mListener;
        private AnimatorSet spinnerRotationSet;
        ImprovedStyleDialog deleteDialog = null;

        /**
         * Starts true because binding begins polling; it is set false only by the not-enough-space
         * branch, and the download tap checks it to restart polling.
         */
        boolean updateDownloadStatusRunning = true;
        /**
         * Guards startLoadingImageAnimation so repeated status checks do not restart the spinner
         * on every poll.
         */
        boolean animationRunning = false;
        /**
         * Cached status compared in setBookDownloadStatus, so the views are only changed when the
         * status value differs from the last one applied.
         */
        private int mBookDownloadStatus = 5;

        /**
         * Created with the no-argument constructor on the thread that builds the holder, so it
         * posts to that thread's looper.
         */
        Handler handler;
        Runnable downloadStatusRunnable = new Runnable() {
            @Override
            public void run() {
                updateDownloadStatus(itemView);
            }
        };

        CustomViewHolder(View v, OnClickListener listener) {
            super(v);
            cover = (FadeInImageView) v.findViewById(com.lanvedex.network.R.id.cover);

            delete_button = (RelativeLayout) v.findViewById(R.id.delete_button);
            book_progressbar = (ProgressBar) v.findViewById(R.id.book_progressbar);

            info_layout = (LinearLayout) v.findViewById(R.id.info_layout);

            download_button = (RelativeLayout) v.findViewById(R.id.download_button);
            download_icon = (ImageView) v.findViewById(R.id.download_icon);
            spinner = (ImageView) v.findViewById(R.id.spinner);
            download_complete = (ImageView) v.findViewById(R.id.download_complete);
            download_percentage = (FontTextView) v.findViewById(R.id.download_percentage);

            play_button = (RelativeLayout) v.findViewById(R.id.play_button);
            play_icon = (ImageView) v.findViewById(R.id.play_icon);

            // The four controls and the row itself share this listener, which tells them apart by
            // view id.
            play_button.setOnClickListener(this);
            download_button.setOnClickListener(this);
            delete_button.setOnClickListener(this);
            cover.setOnClickListener(this);

            // Stays -1 until onBindViewHolder sets it.
            position = -1;
            book = null;

            v.setOnClickListener(this);
            mListener = listener;

            // Loaded once per holder and aimed at the spinner, so pause and resume act on the same
            // animator across status checks.
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(spinner);

            handler = new Handler();
        }

        @Override
        public void onClick(View v) {
            int part = -1;

            if (v.getId() == play_button.getId()) {
                part = PLAY_BUTTON;
            }
            if (v.getId() == download_button.getId()) {
                part = DOWNLOAD_BUTTON;
            }
            if (v.getId() == delete_button.getId()) {
                part = DELETE_BUTTON;
            }
            if (v.getId() == cover.getId()) {
                part = COVER_BUTTON;
            }

            // Sends the adapter position at tap time, which can differ from the stored position
            // field after moves.
            mListener.onClick(v, getAdapterPosition(), part);
        }

        /**
         * On API 19 and above the spinner is paused so a later start can resume from the same
         * point; older versions end the animation instead.
         */
        public void stopLoadingImageAnimation() {

            if (itemView == null) return;

            if (spinnerRotationSet != null) {
                if (Build.VERSION.SDK_INT >= 19) {
                    spinnerRotationSet.pause();
                } else {
                    spinnerRotationSet.end();
                }
            }

            download_icon.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.INVISIBLE);

            animationRunning = false;
            download_percentage.setVisibility(View.GONE);

        }


        /**
         * Resumes a paused spinner where possible, otherwise starts it, then marks it running so
         * later calls return early.
         */
        public void startLoadingImageAnimation() {

            if (itemView == null) return;
            if (animationRunning == true) return;

            download_icon.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= 19 && spinnerRotationSet.isPaused()) {
                spinnerRotationSet.resume();
            } else {
                spinnerRotationSet.start();
            }
            animationRunning = true;

            download_percentage.setVisibility(View.VISIBLE);

        }

        public void setBookDownloadStatus(int status) {
            L.iT("TJPDOWN", "setBookDownloadStatus");
            if (status == mBookDownloadStatus) return;

            mBookDownloadStatus = status;

            // Status 2 shows the completed icon and disables the button. Status 1 spins only while
            // no error is recorded. Any other status re-enables the button and hides the completed
            // icon, and the rest is left to updateDownloadStatus.
            if (status != 2) {
                download_button.setEnabled(true);
                download_complete.setVisibility(View.INVISIBLE);
            }
            if (status == 2) {
                download_button.setEnabled(false);
                download_complete.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                download_icon.setVisibility(View.INVISIBLE);
            } else if (status == 1) {
                if (AudiobookDownloader.getErrorStatus(book) == null) {
                    startLoadingImageAnimation();
                } else {
                    stopLoadingImageAnimation();
                }
            }
        }

        /**
         * Picks the row's download visuals from the first matching case, in this order: completed,
         * this book is the active download, no connection, not permitted, paused, recorded error,
         * not permitted and not user requested, else spinning with the percentage. It then
         * reschedules itself after 3 seconds, or 60 seconds once completed.
         */
        private void updateDownloadStatus(View v) {

            if (v == null) return;

            int status = AudiobookDownloader.getBookStatus(book);

            // Applied first so the button's enabled state and completed icon are set before the
            // branches below adjust the spinner.
            setBookDownloadStatus(status);

            int delay = 3000;


            if (status == AudiobookDownloader.PROGRESS_COMPLETED) {
                stopLoadingImageAnimation();

                download_complete.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.INVISIBLE);
                download_icon.setVisibility(View.INVISIBLE);
                delay = 60000;
            } else if (AudiobookDownloader.getActiveDownloader() != null && book.equals(AudiobookDownloader.getActiveDownloader().getBook())) {
                // For the active download only the percentage text changes; the spinner state is
                // left as set earlier.
                int percentage = AudiobookDownloader.getBookDownloadedPercentage(book);

                if (percentage == 0) {
                    download_percentage.setText("0%");
                } else {
                    download_percentage.setText(String.valueOf(percentage) + "%");
                }
            } else if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                //not connected
                stopLoadingImageAnimation();
            } else if (AudiobookDownloader.isPermittedToDownload(true) == false) {
                //downloading not permitted on the current connection
                stopLoadingImageAnimation();
            } else if (status == AudiobookDownloader.PROGRESS_PAUSED) {
                stopLoadingImageAnimation();
            } else if (AudiobookDownloader.getErrorStatus(book) != null) {
                String error = AudiobookDownloader.getErrorStatus(book);
                //check to see if we sent an error of storage not enough space error, if so, stop checking
                if (error.contains("enough space") && ParentActivity.getInstance() != null) {
                    Toast.makeText(AudiobooksApp.getInstance(), error, Toast.LENGTH_LONG).show();
                    ParentActivity.getInstance().addBookToDontAttemptBookList(book);
                    stopLoadingImageAnimation();
                    updateDownloadStatusRunning = false;
                    return;
                }
                stopLoadingImageAnimation();
            } else if (AudiobookDownloader.isPermittedToDownload(false) == false && didUserRequestedBook(book) == false) {
                //if the downloading isn't permitted and the user hasn't requested
                //the book yet, then just stop the loading animation
                stopLoadingImageAnimation();
            } else {

                startLoadingImageAnimation();

                //use the download percentage to update it on the button
                int percent = AudiobookDownloader.getBookDownloadedPercentage(book);

                download_percentage.setText(String.valueOf(percent) + "%");
            }

            //schedule the next status check
            itemView.postDelayed(downloadStatusRunnable, delay);
        }

        private boolean didUserRequestedBook(Book book) {
            return PreferencesManager.getInstance().getBooleanPreference("user_requested_" + book.getId());
        }

        /**
         * Remembers which icon is showing, so the local player path only resets the image when the
         * state changes.
         */
        private String buttonTextState = "";
        private MediaPlayerState lastStateThatCausedUpdate = null;

        /**
         * Registered with MediaPlayerController while the row is attached.
         */
        public MediaPlayerController.OnPlayerStateChangeListener playerListener = new MediaPlayerController.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChanged(MediaPlayerState playerState, Book updatedBook) {
                updatePlayButton(playerState);
            }

            @Override
            public void onPlayInformationUpdate(MediaPlayerState playerState, int bookChapterPosition, int chapterTotalDuration, int timeRemaining, int bookTotalDuration, boolean isSeekable) {
                if (MediaPlayerController.getPlayingBook() != null) {
                    // Compared by id, so only the row of the book being played refreshes its
                    // progress bar.
                    if (MediaPlayerController.getPlayingBook().getId() == book.getId()) {
                        //only update if we're currently playing this book
                        book_progressbar.setProgress(book.getBookProgressPercentage());
                    }
                }
            }
        };

        /**
         * Acts only while casting: it shows the pause icon when the cast media id matches this
         * book and the state is PLAYING, and the play icon in every other case.
         */
        public CastPlaybackStateChangeListener castCastPlayerStateChangeListener = new CastPlaybackStateChangeListener() {
            @Override
            public void playbackStateChanged(CastPlaybackState state) {

                L.iT("TJYOURBOOKSLISTENERS", " ");
                L.iT("TJYOURBOOKSLISTENERS", "YBP : playerStateChanged : "+book.getTitle());

                if (CastHelper.getInstance().isGoogeCastCasting()) {

                    if (CastHelper.getInstance().getCurrentMediaId() != book.getId())
                    {
                        L.iT("TJYOURBOOKSLISTENERS", "ids not same, returning");
                        play_icon.setImageResource(R.drawable.new_play_icon);
                        buttonTextState = "play";
                        play_icon.setContentDescription("Play");
                        return;
                    }

                    L.iT("TJYOURBOOKSLISTENERS", "state = "+state);

                    //update button
                    if (state == CastPlaybackState.PLAYING) {
                        play_icon.setImageResource(R.drawable.new_pause_icon);
                        buttonTextState = "pause";
                        play_icon.setContentDescription("Pause");
                    } else {
                        play_icon.setImageResource(R.drawable.new_play_icon);
                        buttonTextState = "play";
                        play_icon.setContentDescription("Play");
                    }
                }
            }
        };

        /**
         * While casting, the icon follows the cast playback status for this book only. Otherwise
         * it follows the local service's playing flag for the playing book, and other rows are set
         * to play.
         */
        private void updatePlayButton(MediaPlayerState playerState) {

            if (CastHelper.getInstance().isGoogeCastCasting()) {

                if (CastHelper.getInstance().getCurrentMediaId() != book.getId()) return;

                if (CastHelper.getInstance().getPlayBackStatus() == CastPlaybackState.PLAYING)
                {
                    play_icon.setImageResource(R.drawable.new_pause_icon);
                    buttonTextState = "pause";
                    play_icon.setContentDescription("Pause");
                }
                else
                {
                    play_icon.setImageResource(R.drawable.new_play_icon);
                    buttonTextState = "play";
                    play_icon.setContentDescription("Play");
                }

                return;
            }

            //update play button
            Book playingBook = MediaPlayerController.getPlayingBook();

            // With no playing book the icon is left as it was bound.
            if (playingBook == null) return;

            if (playingBook.getId() == book.getId()) {

                if (MediaPlayerService.isPlaying() == true) {
                    if (!buttonTextState.equals("pause")) {
                        play_icon.setImageResource(R.drawable.new_pause_icon);
                        buttonTextState = "pause";
                        play_icon.setContentDescription("Pause");
                    }
                } else {
                    if (!buttonTextState.equals("play")) {
                        play_icon.setImageResource(R.drawable.new_play_icon);
                        buttonTextState = "play";
                        play_icon.setContentDescription("Play");
                    }
                }

                lastStateThatCausedUpdate = playerState;
            } else {
                if (!buttonTextState.equals("Play")) {
                    play_icon.setImageResource(R.drawable.new_play_icon);
                    buttonTextState = "play";
                    play_icon.setContentDescription("Play");
                }
            }

        }
    }

    /**
     * Receives the tapped view, the adapter position at tap time and one of the part codes.
     */
    public interface OnClickListener {
        void onClick(View v, int position, int part);
    }

    /**
     * Registers this row's listeners and syncs the play icon at once, so a recycled row does not
     * show another book's state until the next player event.
     */
    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        L.iT("TJYOURBOOKSLISTENERS", "onViewAttachedToWindow");
        mIsPaused = true;
        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(holder.playerListener);
        CastHelper.getInstance().addStateChangeListener(holder.castCastPlayerStateChangeListener);
        holder.updatePlayButton(MediaPlayerService.getMediaPlayerState());
    }

    /**
     * Removes both listeners so detached rows stop receiving updates, and closes any open delete
     * dialog, whose captured position would be stale once the row scrolls away.
     */
    @Override
    public void onViewDetachedFromWindow (CustomViewHolder holder) {

        L.iT("TJYOURBOOKSLISTENERS", "onViewDetachedFromWindow : "+holder.book.getTitle());
        mIsPaused = false;
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(holder.playerListener);

        CastHelper.getInstance().removeStateChangeListener(holder.castCastPlayerStateChangeListener);

        //need to dismiss a delete dialog when the list of books scrolls off screen
        if(holder.deleteDialog!=null) {
            // Exceptions from dismissing are ignored, and the reference is cleared either way.
            try {
                holder.deleteDialog.dismiss();
            } catch (Exception e) {

            }
            holder.deleteDialog = null;
        }
    }

    @Override
    public void onViewRecycled (CustomViewHolder holder) {
        L.iT("TJYOURBOOKSLISTENERS", "onViewRecycled : "+holder.book.getTitle());
    }

    /**
     * Removes listeners and dismisses dialogs for every bound holder, for use when the whole list
     * is torn down rather than one row at a time.
     */
    public void removeListeners() {
        L.iT("TJYOURBOOKSLISTENERS", "removeListeners");
        if(list==null) return;
        if(list.size()<1) return;

        if(recycleView==null) return;

        // Skips positions with no bound holder. Holders after a gap still have their listeners
        // removed.
        for(int i=0;i<list.size();i++)
        {
            // Looks holders up by adapter position over the whole list; unbound positions return
            // null and are skipped.
            CustomViewHolder holder = (CustomViewHolder) recycleView.findViewHolderForAdapterPosition(i);

            if(holder==null) continue;

            MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(holder.playerListener);
            CastHelper.getInstance().removeStateChangeListener(holder.castCastPlayerStateChangeListener);

            if(holder.deleteDialog!=null) {
                try {
                    holder.deleteDialog.dismiss();
                } catch (Exception e) {

                }
                holder.deleteDialog = null;
            }
        }
    }

}
