/*
 * Shows the user's current audiobooks as square tiles in a RecyclerView, each with its cover,
 * listening progress, time left and play, download, rate and more-options buttons.
 * onCreateViewHolder builds holders whose clicks are turned into a button code and sent to one
 * callback. That callback either scrolls the tapped tile into place or sends the action to the
 * matching *Pressed method. Each holder polls the download state of its book with a runnable that
 * it posts again after itself, and it listens to player and cast events only while its view is
 * attached to the window. The adapter edits the caller's list in place when a book is removed or
 * moved to the top.
 */
package com.lanvedex.androidapp.adapters;

import com.lanvedex.mediaplayer.listeners.CastPlaybackState;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.OnListDataUpdated;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class MyBooksCurrentListensAdapter extends RecyclerView.Adapter<MyBooksCurrentListensAdapter.CustomViewHolder>{

    /**
     * Fractions of an animation's length that bound the download progress: a percentage is mapped
     * linearly between DOWNLOAD_0_PERCENT_FRAME and DOWNLOAD_99_PERCENT_FRAME in
     * updateDownloadStatus. DOWNLOADED_START_FRAME has the same value as
     * DOWNLOAD_99_PERCENT_FRAME. These fields are static and not final, so changing one changes
     * every holder.
     */
    public static float DOWNLOADED_START_FRAME = 0.74444443F;
    public static float DOWNLOADED_END_FRAME = 1.0F;

    public static float DOWNLOAD_99_PERCENT_FRAME = 0.74444443F;
    public static float DOWNLOAD_0_PERCENT_FRAME = 0.15555556F;
    public static float DOWNLOAD_BUTTON_FRAME = 0;

    /**
     * The constructor keeps the caller's reference, so the removals and moves made here change the
     * same list the caller holds.
     */
    private ArrayList<Book> list;
    private Activity activity;
    /**
     * Taken from the parent passed to the first onCreateViewHolder call and stays null until then;
     * removeListeners and animateTiles check for that null.
     */
    RecyclerView recycleView;
    OnListDataUpdated onListDataUpdatedListener;
    LinearLayoutManager layoutManager;
    ParentActivityListener listener;
    private MyBooksCurrentListensAdapter instance = null;
    boolean mIsPaused = true;

    /**
     * Passed to GridSystemHelper.getAlignedWidth to size each tile; 3 is the normal value and
     * setTilesToModalTile sets 9.
     */
    int targetGridSize = 3;
    /**
     * While true, onBindViewHolder animates each tile's size instead of setting it directly.
     */
    boolean forceAnimate = false;

    public MyBooksCurrentListensAdapter(Activity activity,
                          ArrayList<Book> list) {
        this.activity = activity;
        this.list = list;
        instance = this;
        L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : "+DOWNLOAD_99_PERCENT_FRAME);
        L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : "+DOWNLOAD_0_PERCENT_FRAME);
    }

    public void setListener(ParentActivityListener listener) {
        this.listener = listener;
    }

    public ArrayList<Book> getList() {
        return list;
    }

    /**
     * Sets forceAnimate, rebinds every visible tile so each one starts its size animation, then
     * clears the flag. If no RecyclerView is known yet, no holder has been bound, so the flag is
     * cleared at once.
     */
    public void animateTiles()
    {
        forceOriginalSize();
        this.notifyDataSetChanged();
        if (recycleView != null) {
            recycleView.post(new Runnable() {
                @Override
                public void run() {
                    forceAnimate = false;
                }
            });
        } else {
            forceAnimate = false;
        }
    }

    public void setToOriginalSize() {
        targetGridSize = 3;
    }

    /**
     * Takes effect on the next bind that is not animated; an animated bind resets the value to 3.
     */
    public void setTilesToModalTile() {
        targetGridSize = 9;
    }

    void forceOriginalSize()
    {
        forceAnimate = true;
    }

    public Book getItem(int position) {
        return list.get(position);
    }

    /**
     * The parent is cast to RecyclerView and its layout manager to LinearLayoutManager, so the
     * adapter only works in a RecyclerView that uses a linear layout.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (recycleView == null) {
            recycleView = (RecyclerView) parent;
        }
        layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();

        View view = LayoutInflater.from(activity).inflate(
                R.layout.my_books_current_listens_item, null);
        return new CustomViewHolder(view, new OnClickListener() {
            @Override
            public void onClick(View view, final int position, int part) {
                L.iT("TJRVYOURBOOKS", "\nposition = " + position);
                L.iT("TJRVYOURBOOKS", "part = " + part);

                layoutManager.findFirstVisibleItemPosition();
                // The first completely visible position counts as the selected tile. A tap on any
                // other tile only scrolls to it. For example, with three books and tile 0 fully
                // visible, a tap on the play icon of tile 2 scrolls to position 2 and does not
                // start playback.
                int twoFirstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                //If half is viewable or not viewable, navigate
                if (list.size() > 1 && position != twoFirstVisible) {
                    //scroll up or down to reach the tapped position
                    if (position > twoFirstVisible)
                    {
                        // In both directions the target is the tapped position itself; the return
                        // below means a tap on an off-centre tile runs no action, even a button
                        // tap.
                        int scrollTo = position;

                        recycleView.smoothScrollToPosition(scrollTo);
                    }
                    else
                    {
                        int scrollTo = position;

                        recycleView.smoothScrollToPosition(scrollTo);
                    }
                    return;
                }
                final Book book = list.get(position);
                // Looked up by adapter position so that the handler gets the holder that is on
                // screen now, not the one captured when the tile was created.
                CustomViewHolder holder = ((CustomViewHolder) (recycleView.findViewHolderForAdapterPosition(position)));

                // part comes from CustomViewHolder.onClick; a tap on the cover or the tile body
                // gives -1, which matches no case.
                switch(part){
                    case PLAY_CONTEXT_BUTTON:
                        playContextButtonPressed(book,position,holder);
                        break;
                    case DOWNLOAD_CONTEXT_BUTTON:
                    case DOWNLOAD_BUTTON:
                        downloadButtonPressed(book,position,holder);
                        break;
                    case MORE_OPTIONS_BUTTON:
                        moreOptionsButtonPressed(book,position,holder);
                        break;
                    case REMOVE_CONTEXT_BUTTON:
                        removeButtonPressed(book,position,holder);
                        break;
                    case RATE_REVIEW_BUTTON:
                        // Needs setListener to have been called first, or this line throws.
                        listener.onDisplayAddReviewFragment(book);
                        break;
                }
            }
        });
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        L.iT("TJBIND", "\nonBindViewHolder for position = "+position);
        L.iT("TJCLIPPING", "itemHeight = "+holder.itemView.getMeasuredHeight());

        L.iT("TJYOURBOOKSDOWNLOAD", "removeCallbacks");
        // The status runnable can be queued both on the holder's Handler and on itemView
        // (updateDownloadStatus posts it again there). Removing it from both before posting again
        // stops a recycled holder from keeping a polling chain for the book it showed before.
        holder.handler.removeCallbacks(holder.downloadStatusRunnable);
        holder.itemView.removeCallbacks(holder.downloadStatusRunnable);

        final Book book = list.get(position);
        L.iT("TJBIND", "onBindViewHolder for book = "+book.getTitle());

        // position and book are what the status runnable and player listeners read, so they have
        // to be set before the runnable is posted below.
        holder.position = position;
        holder.book = book;

        BadgeHelper.getInstance().attachBadge(book.getBadgeId(),holder.badgeImageView);

        // coverUrl caches the URL last loaded into this holder, so binding the same book again
        // does not clear and reload the image.
        if (!holder.coverUrl.equals(book.getCoverUrl())) {
            holder.cover.setImageBitmap(null);
            holder.cover.setContentDescription(book.getTitle());
            ImageHelper.loadIntoImageViewNew(book.getCoverUrl(), holder.cover);
            holder.coverUrl = book.getCoverUrl();
        }

        // A missing or unparseable background colour string clears the cover's background, so
        // it does not keep the previous book's.
        try
        {
            holder.cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        }
        catch (Exception e)
        {holder.cover.setBackgroundColor(Color.TRANSPARENT);}

        // While forceAnimate is set, each bind animates from the cover's measured height to the
        // three-column width. It is cleared after the rebind pass started by animateTiles. It also
        // resets targetGridSize to 3, overriding setTilesToModalTile.
        if (forceAnimate) {
            targetGridSize = 3;

            ValueAnimator valueAnimator = ValueAnimator.ofInt(holder.cover.getMeasuredHeight(), GridSystemHelper.getAlignedWidth(targetGridSize));

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated value is used for both the width and the height of the cover
                    // and percentage layout, which keeps them square. The progress bar, info
                    // layout and progress container follow only in width.
                    int mValue = (Integer) valueAnimator.getAnimatedValue();

                    ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
                    lp.width = mValue;
                    lp.height = mValue;
                    holder.cover.setLayoutParams(lp);

                    lp = holder.percentageLayout.getLayoutParams();
                    lp.width = mValue;
                    lp.height = mValue;
                    holder.percentageLayout.setLayoutParams(lp);

                    lp = holder.book_progressbar.getLayoutParams();
                    lp.width = mValue;
                    holder.book_progressbar.setLayoutParams(lp);

                    lp = holder.info_layout.getLayoutParams();
                    lp.width = mValue;
                    holder.info_layout.setLayoutParams(lp);

                    lp = holder.book_progress_container.getLayoutParams();
                    lp.width = mValue;
                    holder.book_progress_container.setLayoutParams(lp);

                }
            });
            // 300 ms per tile. Each bind starts its own animator, so every visible tile animates
            // at once.
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }
        else {
            // Same sizes as the animated path but applied in one step. The badge is also widened
            // only on this path and only when BadgeHelper says that badge should resize.
            int size = GridSystemHelper.getAlignedWidth(targetGridSize);

            ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
            lp.width                  = size;
            lp.height                 = size;
            holder.cover.setLayoutParams(lp);

            lp = holder.percentageLayout.getLayoutParams();
            lp.width = size;
            lp.height = size;
            holder.percentageLayout.setLayoutParams(lp);

            lp = holder.book_progressbar.getLayoutParams();
            lp.width = size;
            holder.book_progressbar.setLayoutParams(lp);

            lp                        = holder.info_layout.getLayoutParams();
            lp.width                  = size;
            holder.info_layout.setLayoutParams(lp);

            lp = holder.book_progress_container.getLayoutParams();
            lp.width = size;
            holder.book_progress_container.setLayoutParams(lp);

            if (BadgeHelper.getInstance().shouldResize(book.getBadgeId()))
            {
                ViewGroup.LayoutParams params = holder.badgeImageView.getLayoutParams();
                params.width                  = size;
                holder.badgeImageView.setLayoutParams(params);
            }
        }

        L.iT("TJYOURBOOKSDOWNLOAD", "removeCallbacks");
        // Runs the first status check as soon as possible; each run then schedules the next one on
        // itemView.
        holder.handler.post(holder.downloadStatusRunnable);

        holder.book_progressbar.setProgress(book.getBookProgressPercentage());
        // Bookmark and duration are both multiplied by 1000 to match the milliseconds argument.
        // For example, a 3600 s book with a 600 s bookmark gives 3,600,000 − 600,000 = 3,000,000
        // ms left.
        int bookmark = BookHelper.getInstance().getBookmark(book) * 1000;
        String timerText = TimeConstants.millisecondsToHMS(book.getDuration()*1000 - bookmark, true);
        holder.time_indicator_text.setText(timerText);

        // The download button shares its row with the rate button. It takes weight 0.7 when the
        // rate button is shown for a logged-in user and weight 1, the whole row, when it is
        // hidden.
        LinearLayout.LayoutParams downloadButtonParams = (LinearLayout.LayoutParams) holder.download_button.getLayoutParams();

        if (AudiobooksApp.getInstance().isLoggedIn()) {
            holder.rate_button.setVisibility(View.VISIBLE);
            downloadButtonParams.weight = 0.7f;
            holder.download_button.setLayoutParams(downloadButtonParams);
            holder.buttonDivider.setVisibility(View.VISIBLE);
        } else {
            holder.rate_button.setVisibility(View.GONE);
            downloadButtonParams.weight = 1;
            holder.download_button.setLayoutParams(downloadButtonParams);
            holder.buttonDivider.setVisibility(View.GONE);
        }

        // Offline, the more-options button is hidden and the rate and download buttons are dimmed
        // to half alpha and disabled. The play icon stays only when the book is fully downloaded,
        // since that is the only case in which it can be played without the network.
        if (AudiobooksApp.getInstance().isNetworkAvailable()) {
            holder.more_options_button.setVisibility(View.VISIBLE);
            holder.play_icon.setVisibility(View.VISIBLE);
            holder.rate_button.setAlpha(1f);
            holder.download_button.setAlpha(1f);
            holder.rate_button.setEnabled(true);
            holder.info_layout.setEnabled(true);
            holder.download_button.setEnabled(true);

        } else {
            holder.more_options_button.setVisibility(View.GONE);
            holder.rate_button.setAlpha(.5f);
            holder.download_button.setAlpha(.5f);

            if (AudiobookDownloader.isDownloadCompleteForBook(book)) {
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
        // Returns 0 for a null list, so the adapter can be built before its data is available.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void showContextMenu(Book book, final int position) {
        // The callback's onRemoveBook removes the book at the position captured when the menu was
        // opened; the other callbacks do nothing.
        ParentActivity.getInstance().showContextMenuForBook(book, 0, new ContextViewConst.ContextViewClosedInterface() {
            @Override
            public void contextViewClosed() {
            }

            @Override
            public void onWishListStateUpdated() {
            }

            @Override
            public void onDownloadStateUpdated() {
            }

            @Override
            public void onRemoveBook() {
                L.iT("TJRESET", "onRemoveBook");
                // The list is changed before the notify call, as RecyclerView requires. When only
                // one book is left, the full refresh rebinds it, which the single-item notify
                // alone would not do.
                list.remove(position);
                notifyItemRangeRemoved(position, 1);
                if (list.size() == 1)
                    notifyDataSetChanged();
                // Needs setDataChangeListener to have been called first, or this line throws; the
                // listener receives the new count, for example 2 after one of three books is
                // removed.
                onListDataUpdatedListener.listDataUpdated(list.size());
            }
        });
    }

    /**
     * Holds one tile's views and also its state while bound: the bound book and position, the
     * download polling runnable, and the player and cast listeners that the adapter registers on
     * attach and unregisters on detach.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set by removeButtonPressed so that detaching the view or removeListeners can dismiss a
         * confirmation that is still open.
         */
        ImprovedStyleDialog deleteDialog = null;



        FadeInImageView cover;

        /**
         * Cleared when updateDownloadStatus stops polling after a not-enough-space error;
         * downloadButtonPressed checks it to restart polling.
         */
        boolean updateDownloadStatusRunning = true;
        boolean animationRunning = false;

        /**
         * Set on each bind and lowered by removeButtonPressed when an earlier item is deleted; it
         * is -1 until the first bind.
         */
        public int position;
        Book book;
        ImageView badgeImageView;
        FontTextView time_indicator_text;
        PercentRelativeLayout percentageLayout;
        ProgressBar book_progressbar;
        LinearLayout info_layout, rate_button, download_button;
        FontTextView download_percentage, download_text;
        RelativeLayout book_progress_container;
        ImageView play_icon, download_icon;
        View buttonDivider;
        LinearLayout more_options_button;
        ProgressBar download_progress_bar_yellow,download_progress_bar_green;
        /**
         * Created in the constructor, so it uses the looper of the thread that builds the holder,
         * the one onCreateViewHolder runs on.
         */
        Handler handler;

        /**
         * Each holder loads its own yellow and green progress drawables, which needs a
         * ParentActivity instance to exist when the holder is created.
         */
        LayerDrawable progressBarDrawableYellow = ((LayerDrawable)ParentActivity.getInstance().getResources().getDrawable(R.drawable.download_progress_yellow));
        LayerDrawable progressBarDrawableGreen = ((LayerDrawable)ParentActivity.getInstance().getResources().getDrawable(R.drawable.download_progress_green));

        String coverUrl = "";


        boolean isShowingContextMenu = false;

        /**
         * Finds every child view, gives both download bars their drawables and sends clicks on the
         * buttons, cover and whole tile to this holder's onClick.
         */
        CustomViewHolder(View view, final OnClickListener mListener) {
            super(view);

            badgeImageView           = (ImageView) view.findViewById(R.id.badgeImageView1);
            cover                    = (FadeInImageView) view.findViewById(com.lanvedex.network.R.id.cover);
            time_indicator_text      = (FontTextView) view.findViewById(R.id.time_indicator_text);
            percentageLayout         = (PercentRelativeLayout) view.findViewById(com.lanvedex.network.R.id.percentage_layout);
            book_progressbar         = (ProgressBar) view.findViewById(R.id.book_progressbar);
            info_layout              = (LinearLayout) view.findViewById(R.id.info_layout);
            rate_button              = (LinearLayout) view.findViewById(R.id.rate_button);
            buttonDivider            = view.findViewById(R.id.button_divider);
            download_button          = (LinearLayout) view.findViewById(R.id.download_button);
            download_percentage      = (FontTextView) view.findViewById(R.id.download_percentage);
            download_text            = (FontTextView) view.findViewById(com.lanvedex.androidapp.R.id.download_text);
            book_progress_container  = (RelativeLayout) view.findViewById(R.id.book_progress_container);
            more_options_button      = (LinearLayout) view.findViewById(com.lanvedex.network.R.id.more_options_button);
            play_icon                = (ImageView) view.findViewById(R.id.play_icon);
            download_icon            = (ImageView) view.findViewById(R.id.download_icon);
            download_progress_bar_yellow     = (ProgressBar) view.findViewById(R.id.download_progress_bar_yellow);
            download_progress_bar_green     = (ProgressBar) view.findViewById(R.id.download_progress_bar_green);


            download_progress_bar_yellow.setProgressDrawable(progressBarDrawableYellow);
            download_progress_bar_green.setProgressDrawable(progressBarDrawableGreen);

            rate_button.setOnClickListener(this);
            download_button.setOnClickListener(this);

            play_icon.setOnClickListener(this);
            cover.setOnClickListener(this);
            more_options_button.setOnClickListener(this);
            position = -1;
            book = null;
            // The tile itself also reports clicks; these map to -1, so tapping a tile's body can
            // only scroll it into place.
            view.setOnClickListener(this);

            this.mListener = mListener;

            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);

            handler = new Handler();


        }

        public OnClickListener mListener;

        /**
         * The id checks run in order and a later match overwrites an earlier one; any view not
         * listed, such as the tile body, keeps -1.
         */
        @Override
        public void onClick(final View view) {

            int buttonType = -1;
            if (view.getId() == rate_button.getId()) {
                buttonType = RATE_REVIEW_BUTTON;
            }
            if (view.getId() == download_button.getId()) {
                buttonType = DOWNLOAD_BUTTON;
            }
            if (view.getId() == more_options_button.getId()) {
                buttonType = MORE_OPTIONS_BUTTON;
            }
            if (view.getId() == play_icon.getId()) {
                buttonType = PLAY_CONTEXT_BUTTON;
            }
            // cover taps carry no action
            if (view.getId() == cover.getId()) {
                buttonType = -1;
            }

            // A holder that is being removed or not yet laid out has no adapter position, so its
            // taps are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mListener.onClick(view, getAdapterPosition(), buttonType);
        }

        /**
         * Status 7 leaves the download button's enabled state as it is. Status 2 always disables
         * it. Any other status enables it only when the network is available.
         */
        public void setBookDownloadStatus(int status) {
            L.iT("TJPDOWN", "setBookDownloadStatus");
            if (status == 7) {
                return;
            } else if (status == 2) {
                download_button.setEnabled(false);
            } else if (AudiobooksApp.getInstance().isNetworkAvailable()) {
                download_button.setEnabled(true);
            } else {
                download_button.setEnabled(false);
            }

            // This check holds only for status 1, in which case the book's error status is fetched
            // from AudiobookDownloader.
            if (status != 2 && status == 1) {
                AudiobookDownloader.getErrorStatus(book);
            }
        }

        /**
         * One instance per holder, so the removeCallbacks calls in onBindViewHolder can find and
         * cancel it.
         */
        Runnable downloadStatusRunnable = new Runnable() {
            @Override
            public void run() {
                updateDownloadStatus(itemView);
            }
        };

        /**
         * Shows the book's download state on the tile and schedules the next check on itemView.
         * The checks go in this order: no progress, paused, completed, being downloaded by the
         * active downloader, connection type 0, not permitted, an error, and then a fallback for
         * queued books. It works on itemView, so the view argument can be null. It reads book, so
         * it must not run before the first bind.
         */
        private void updateDownloadStatus(View view) {
            L.iT("TJYOURBOOKSDOWNLOAD", "----");
            L.iT("TJYOURBOOKSDOWNLOAD", "updateDownloadStatus: id: " + book.getId() + " Name: " + book.getTitle());

            // Read once and used for both the button's enabled state and the branch chosen below.
            int bookDownloadStatus = AudiobookDownloader.getBookStatusCurrentListens(book);
            L.iT("TJYOURBOOKSDOWNLOAD0"+book.getTitle(), "bookDownloadStatus = "+bookDownloadStatus);
            setBookDownloadStatus(bookDownloadStatus);

            //If user qualifies for unlimited subscription.
            boolean qualifiedForUnlimited = false;
            // True only when all four checks pass: the modal is to be shown, the server enables
            // it, and the user is neither in a club nor has any expired clubs.
            if(FeatureCheck.showUnlimitedModal()
                    && FeatureCheck.unlimitedEnabledByServer()
                    && !UnlimitedProductsHelper.getInstance().isCurrentlyInAClub()
                    && !UnlimitedProductsHelper.getInstance().hasExpiredClubs()) {
                qualifiedForUnlimited = true;
            }

            // margins are looked up but not applied to the button
            ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
            ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
            if(qualifiedForUnlimited) {
                ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_padding_half);
            }


            // Each of the first three branches returns after scheduling its own next check; the
            // branches after them reach the shared postDelayed at the end unless they return
            // early.
            if(bookDownloadStatus == AudiobookDownloader.PROGRESS_NONE){
                // not downloaded yet
                download_icon.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setVisibility(View.GONE);
                download_text.setText(com.lanvedex.androidapp.R.string.download);
                download_percentage.setVisibility(View.GONE);

                // Checks again every second so the tile changes as soon as a download starts.
                itemView.postDelayed(downloadStatusRunnable, 1000);
                return;
            }else if (bookDownloadStatus == AudiobookDownloader.PROGRESS_PAUSED){
                // paused
                download_icon.setVisibility(View.VISIBLE);
                download_text.setText(com.lanvedex.androidapp.R.string.paused);
                download_icon.setImageResource(R.drawable.my_books_download_button);
                // Both bars are given the same progress, so fading one in and the other out, as
                // below, changes only the colour the user sees: yellow while paused and green
                // while downloading or done.
                int precentage = AudiobookDownloader.getBookDownloadedPercentage(book);
                download_percentage.setText(precentage + "%");
                download_progress_bar_yellow.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setProgress(precentage);
                download_progress_bar_green.setProgress(precentage);


                download_progress_bar_yellow.animate().alpha(1f);
                download_progress_bar_green.animate().alpha(0f);

                stopLoadingImageAnimation();
                itemView.postDelayed(downloadStatusRunnable, 1000);
                return;

            }else if (bookDownloadStatus == AudiobookDownloader.PROGRESS_COMPLETED) {
                // downloaded
                stopLoadingImageAnimation();
                download_icon.setVisibility(View.VISIBLE);

                download_icon.setImageResource(R.drawable.download_complete_icon);
                download_progress_bar_yellow.setVisibility(View.VISIBLE);

                download_progress_bar_yellow.animate().alpha(0f);
                download_progress_bar_green.animate().alpha(1f);

                download_progress_bar_yellow.setProgress(100);
                download_progress_bar_green.setProgress(100);

                download_text.setText(com.lanvedex.androidapp.R.string.downloaded);
                download_percentage.setVisibility(View.GONE);

                // A finished download is checked only every 30 seconds, as it is not expected to
                // change often.
                itemView.postDelayed(downloadStatusRunnable, 30000);
                return;
            }else if ((AudiobookDownloader.getActiveDownloader() != null
                    && book.equals(AudiobookDownloader.getActiveDownloader().getBook()))) {
                // Reached only when this book is the one the active downloader is fetching. 0% has
                // its own branch that resets both bars and the label to zero before the first
                // bytes arrive.
                int precentage = AudiobookDownloader.getBookDownloadedPercentage(book);

                if (precentage == 0 ){
                    L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOADING : "+precentage);

                    download_icon.setVisibility(View.VISIBLE);
                    download_icon.setImageResource(R.drawable.download_pause);
                    download_progress_bar_yellow.setProgress(0);
                    download_progress_bar_green.setProgress(0);
                    download_progress_bar_yellow.setVisibility(View.VISIBLE);
                    download_text.setText(com.lanvedex.androidapp.R.string.downloading);
                    download_percentage.setVisibility(View.VISIBLE);
                    download_percentage.setText("0%");

                    download_progress_bar_yellow.animate().alpha(0f);
                    download_progress_bar_green.animate().alpha(1f);
                }
                else{
                    L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : "+precentage);
                    L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : "+DOWNLOAD_99_PERCENT_FRAME);
                    L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : "+DOWNLOAD_0_PERCENT_FRAME);

                    // Maps the percentage into the range between the two frame constants:
                    // 0.74444443 − 0.15555556 = 0.58888887, and at 50% the frame is 0.58888887 /
                    // 100 × 50 + 0.15555556 = 0.45. The result is written to the log.
                    float totalDownloadFrames = DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME;

                    float downloadFrame = (totalDownloadFrames/100)*precentage+DOWNLOAD_0_PERCENT_FRAME;

                    L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : "+totalDownloadFrames);
                    L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : "+downloadFrame);

                    download_icon.setVisibility(View.VISIBLE);
                    download_icon.setImageResource(R.drawable.download_pause);
                    download_progress_bar_yellow.setVisibility(View.VISIBLE);
                    download_progress_bar_yellow.setProgress(precentage);
                    download_progress_bar_green.setProgress(precentage);
                    download_text.setText(com.lanvedex.androidapp.R.string.downloading);
                    download_percentage.setVisibility(View.VISIBLE);
                    download_percentage.setText(precentage + "%");

                    download_progress_bar_yellow.animate().alpha(0f);
                    download_progress_bar_green.animate().alpha(1f);
                }

            }
            else if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                // In this branch and the not-permitted branches below, the progress bar is hidden
                // and the icon shown, and the texts are left as they are.
                download_icon.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setVisibility(View.GONE);

                stopLoadingImageAnimation();
            } else if (!AudiobookDownloader.isPermittedToDownload(true)) {
                download_icon.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setVisibility(View.GONE);

                stopLoadingImageAnimation();
            }  else if(bookDownloadStatus == AudiobookDownloader.PROGRESS_PAUSED) {
                download_icon.setVisibility(View.VISIBLE);
                download_text.setText(com.lanvedex.androidapp.R.string.paused);
                download_icon.setImageResource(R.drawable.my_books_download_button);

                int precentage = AudiobookDownloader.getBookDownloadedPercentage(book);

                download_percentage.setText(precentage + "%");

                download_progress_bar_yellow.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setProgress(precentage);
                download_progress_bar_green.setProgress(precentage);


                download_progress_bar_yellow.animate().alpha(1f);
                download_progress_bar_green.animate().alpha(0f);

                stopLoadingImageAnimation();
            } else if (AudiobookDownloader.getErrorStatus(book) != null) {
                // Fetched a second time here; the first fetch only checks that an error is
                // present.
                String errorStatus = AudiobookDownloader.getErrorStatus(book);


                download_icon.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setVisibility(View.GONE);



                // For an error that mentions "enough space", a toast shows it, ParentActivity
                // records that this book should not be attempted again, and polling stops:
                // updateDownloadStatusRunning is cleared and the method returns without posting. A
                // later tap on download starts polling again.
                if (errorStatus.contains("enough space") && ParentActivity.getInstance() != null) {
                    Toast.makeText(AudiobooksApp.getInstance(), errorStatus, Toast.LENGTH_LONG).show();
                    ParentActivity.getInstance().addBookToDontAttemptBookList(book);

                    stopLoadingImageAnimation();
                    updateDownloadStatusRunning = false;
                    return;
                }

                stopLoadingImageAnimation();

            } else if (!AudiobookDownloader.isPermittedToDownload(false) && !AudiobookDownloader.didUserRequestedBook(book)) {
                // Only when downloading is not permitted and the user did not ask for this book. A
                // book the user asked for falls through to the queued check.
                download_icon.setVisibility(View.VISIBLE);
                download_progress_bar_yellow.setVisibility(View.GONE);

                stopLoadingImageAnimation();
            } else {
                // A queued book shows the progress it already has, with the yellow bar in front;
                // the second setText wins, so the label reads "queued".
                if (bookDownloadStatus == AudiobookDownloader.PROGRESS_QUEUED) {
                    // queued
                    download_icon.setVisibility(View.VISIBLE);

                    download_icon.setImageResource(R.drawable.my_books_download_button);
                    download_progress_bar_yellow.setVisibility(View.VISIBLE);

                    download_progress_bar_yellow.animate().alpha(1f);
                    download_progress_bar_green.animate().alpha(0f);


                    download_text.setText(com.lanvedex.androidapp.R.string.download);
                    download_text.setText(com.lanvedex.androidapp.R.string.queued);
                    download_percentage.setVisibility(View.VISIBLE);
                    int precentage = AudiobookDownloader.getBookDownloadedPercentage(book);

                    download_progress_bar_yellow.setProgress(precentage);
                    download_progress_bar_green.setProgress(precentage);
                    download_percentage.setText(precentage + "%");
                }

                L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");
            }

            // Every branch that does not return reaches this line, so polling goes on every second
            // while the state is unclear or the download is active.
            itemView.postDelayed(downloadStatusRunnable, 1000);
        }

        private AnimatorSet spinnerRotationSet;

        public void stopLoadingImageAnimation() {
        }

        private String buttonTextState = "";
        /**
         * Picks the play or pause icon from the actual player and cast state and uses the state
         * argument only to record it. When nothing is playing it returns at once and leaves the
         * icon as it is.
         */
        private void updatePlayButton(MediaPlayerState state) {
            Book playingBook = MediaPlayerController.getPlayingBook();

            if (playingBook == null)
                return;

            boolean youAreListeningToThisBook = false;
            // Books are matched by id, not by object identity, so a different Book instance of the
            // same title still counts.
            if(playingBook.getId() == this.book.getId()) {
                youAreListeningToThisBook = true;
            }

            if(youAreListeningToThisBook) {
                // Pause is shown only when this book plays on the device with no cast connection,
                // or a cast session is connected and playing.
                if ((!CastHelper.getInstance().isGoogleCastConnected() && MediaPlayerService.isPlaying())
                        || (CastHelper.getInstance().isGoogleCastConnected() && CastHelper.getInstance().isCastPlaying())) {
                    play_icon.setImageResource(R.drawable.my_books_pause_button_big);
                } else {
                    play_icon.setImageResource(R.drawable.my_books_play_button_big);
                }
                // Recorded only when the update concerns this holder's book.
                lastStateThatCausedUpdate = state;
            } else {
                play_icon.setImageResource(R.drawable.my_books_play_button_big);
            }
        }

        private MediaPlayerState lastStateThatCausedUpdate = null;

        /**
         * The adapter registers this in onViewAttachedToWindow and removes it on detach or in
         * removeListeners, so only tiles on screen are updated by the player.
         */
        public MediaPlayerController.OnPlayerStateChangeListener playerListener = new MediaPlayerController.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChanged(MediaPlayerState newState, Book book) {
                L.iT("PlayerStateTest", "playerStateChanged: "+newState);
                updatePlayButton(newState);
            }

            @Override
            public void onPlayInformationUpdate(MediaPlayerState state, int progress, int position, int chapter, int currentTotal, boolean forceUpdate) {

                // Updates only the tile whose book id matches the service's current book. Time
                // left is the total duration minus the reported position, for example 3,000,000 −
                // 1,000,000 = 2,000,000 ms.
                if(MediaPlayerService.getBook()!=null) {
                    if(MediaPlayerService.getBook().getId()==book.getId()){
                        book_progressbar.setProgress(book.getBookProgressPercentage());
                        String timerText = TimeConstants.millisecondsToHMS(MediaPlayerController.getTotalDuration() - position, true);
                        time_indicator_text.setText(timerText);
                    }
                }
            }
        };

        /**
         * Registered with CastReceiver only while the view is attached, like playerListener.
         */
        public CastInterface castInterface = new CastInterface() {
            @Override
            public void showGoogleCastButton(CastPlaybackState iGoogleCastButtonSize) {
                // PLAYING refreshes the button as if playback started and PAUSED as if it paused.
                // Either way, updatePlayButton derives the icon from the actual player and cast
                // state.
                if (iGoogleCastButtonSize == CastPlaybackState.PLAYING) {
                    updatePlayButton(MediaPlayerState.STARTED);
                } else if (iGoogleCastButtonSize == CastPlaybackState.PAUSED) {
                    updatePlayButton(MediaPlayerState.PAUSED);
                }
            }

            @Override
            public void onCastStateUpdated(CastPlaybackState state) {
            }

            @Override
            public void onCastConnectionChanged(boolean castConnected) {
            }
        };

    }

    /**
     * Must be set before any removal through the context menu, since onRemoveBook calls it without
     * a null check.
     */
    public void setDataChangeListener(OnListDataUpdated onListDataUpdatedListener){
        this.onListDataUpdatedListener = onListDataUpdatedListener;
    }

    /**
     * Button codes passed as part to OnClickListener.onClick and matched by the adapter's switch.
     * The holder's onClick produces RATE_REVIEW_BUTTON, DOWNLOAD_BUTTON, MORE_OPTIONS_BUTTON,
     * PLAY_CONTEXT_BUTTON or -1.
     */
    static final int REMOVE_BUTTON = 1;
    static final int RATE_REVIEW_BUTTON = 2;
    static final int DOWNLOAD_BUTTON = 3;
    static final int MORE_OPTIONS_BUTTON = 4;
    static final int PLAY_CONTEXT_BUTTON = 5;
    static final int DOWNLOAD_CONTEXT_BUTTON = 6;
    static final int BOOK_DETAILS_CONTEXT_BUTTON = 7;
    static final int RATE_REVIEW_CONTEXT_BUTTON = 8;
    static final int REMOVE_CONTEXT_BUTTON = 9;


    private void setUserRequestedBook(Book book, boolean b) {
        // The preference key is "user_requested_" followed by the book id. The loop writes false
        // under every listed book's key, then the requested book's value is stored again.
        PreferencesManager.getInstance().setBooleanPreference("user_requested_" + book.getId(), b);

        HashSet<Book> books = YourBookHelper.getInstance().getYourBookList();
        // With no book list, only the first write is made and other books' flags are left as they
        // are.
        if (books == null) {
            return;
        }

        for (Book removeBook : books) {
            PreferencesManager.getInstance().setBooleanPreference("user_requested_" + removeBook.getId(), false);
        }
        // Written again because the loop clears this book too when it is in the set. For example,
        // with books {A, B} and a request for B: B=true, the loop sets A=false and B=false, and
        // this line sets B=true again.
        PreferencesManager.getInstance().setBooleanPreference("user_requested_" + book.getId(), b);
    }

    /**
     * Checks the local player when no cast is connected and the cast's current media when one is,
     * comparing ids with the given book each time.
     */
    private boolean isCurrentlyBookPlaying(Book book) {
        if (!CastHelper.getInstance().isGoogleCastConnected() && MediaPlayerService.isInPlayableState()
                && MediaPlayerService.getBook().getId() == book.getId()) {
            return true;
        }
        if (CastHelper.getInstance().isGoogleCastConnected() && CastHelper.getInstance().getCurrentMediaId() == book.getId()) {
            return true;
        }
        return false;
    }

    private void playContextButtonPressed(final Book book,final int position,final CustomViewHolder holder){

        if (MediaPlayerController.getPlayingBook() != null && isCurrentlyBookPlaying(book)) {
            // If the tapped book is already the one playing, the tap only toggles play and pause;
            // the argument tells togglePlay whether a cast session is connected.
            if(!CastHelper.getInstance().isGoogleCastConnected())
                MediaPlayerController.getInstance().togglePlay(false);
            else
                MediaPlayerController.getInstance().togglePlay(true);

        } else {
            if (ParentActivity.getInstance() != null) {

                // Moves the tapped book to the top of the list before the notify call. For
                // example, [A, B, C] with C tapped at 2 becomes [C, A, B] and notifyItemMoved(2,
                // 0) is sent.
                final Book tappedBook = list.get(position);
                list.remove(position);
                list.add(0, tappedBook);

                // Scrolls to the top 100 ms after a move animation ends, so the book just moved is
                // in view. The animator stays on the RecyclerView, so later item animations end
                // the same way.
                recycleView.setItemAnimator(new DefaultItemAnimator(){
                    @Override
                    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                        recycleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycleView.smoothScrollToPosition(0);
                            }
                        },100);
                    }
                });

                notifyItemMoved(position,0);



                EventTracker.getInstance().sendPlayBookEvent(book.isAbridged(), book.getAuthor(), book.getId(), book.getDurationInSeconds(), book.getTitle(), "play", BookHelper.getInstance().isSampleHack(book), ParentActivity.getInstance().getCurrentMenu(), "source");
                EventTracker.getInstance().sendMyBookPlayEvent(book.getTitle(),book.isAbridged(),book.getAuthor(),book.getDurationInSeconds(),book.getId());
                // Playback starts only after both tracking events are sent; nothing happens at all
                // when there is no ParentActivity instance.
                MediaPlayerController.getInstance().playBook(book);
            }
        }
    }

    /**
     * Adds the book to the user's books and marks it for download, then resumes, pauses or starts
     * the download, and finally refreshes the tile's status at once.
     */
    private void downloadButtonPressed(final Book book,final int position,final CustomViewHolder holder){
        L.iT("TJDCLICK", "downloadButtonPressed");

        YourBookHelper.getInstance().addBook(book);

        PreferencesManager.getInstance().setBooleanPreference("startDownload_" + book.getId(),true);

        // An existing downloader means a download is paused or running: a paused one is resumed by
        // clearing its pause_ flag, and a running one is paused.
        if (AudiobookDownloader.getAudiobookDownloader(book) != null) {
            L.iT("TJDCLICK", "getAudiobookDownloader!=null");
            // user clicks to resume a paused download
            if(AudiobookDownloader.getBookStatusCurrentListens(book) == AudiobookDownloader.PROGRESS_PAUSED) {

                //Set the book in question to no longer paused
                PreferencesManager.getInstance().setBooleanPreference("pause_" + book.getId(), false);
            }
            // user clicks to pause download
            else{
                AudiobookDownloader.pauseDownloading(book);
            }
        } else {
            if(AudiobookDownloader.isPermittedToDownload(true)) {
                // Marks only this book as requested by the user and stops any other active
                // download, so the new downloader is the only one running.
                setUserRequestedBook(book, true);

                if (AudiobookDownloader.getActiveDownloader() != null) {
                    AudiobookDownloader.getActiveDownloader().stopCurrentDownload();
                }

                // Restarts polling that a not-enough-space error stopped, and clears the stored
                // error for this book so the next check does not find it again.
                if (!holder.updateDownloadStatusRunning) {
                    holder.updateDownloadStatusRunning = true;
                    holder.updateDownloadStatus(holder.itemView);
                    PreferencesManager.getInstance().setStringPreference("book_download_error_" + book.getId(), null);
                }


                try {
                    L.iT("TJDCLICK", "new AudiobookDownloader(book, true);");
                    // On IOException the user gets the error message; no downloader is kept, so
                    // the next tap tries again from this branch.
                    new AudiobookDownloader(book, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_book) + ": " + e.getMessage());
                }
            } else {
                Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.downloading_not_permitted), Toast.LENGTH_LONG).show();
            }
        }

        // Refreshes the tile right away rather than waiting up to a second for the next scheduled
        // check.
        holder.updateDownloadStatus(null);
    }

    private void moreOptionsButtonPressed(final Book book,final int position,final CustomViewHolder holder){

        showContextMenu(book,position);

    }

    /**
     * Asks for confirmation before removing the book. The choices are "yes" and "cancel", and the
     * callback acts only on the first one.
     */
    private void removeButtonPressed(final Book book,final int position, final CustomViewHolder holder){

        holder.deleteDialog = ImprovedStyleDialog.createMultipleChoiceDialog(
                ParentActivity.getInstance(),
                AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_book_deletion_title),
                String.format(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_book_deletion), book.getMainTitle()),
                new String[]{
                        AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.yes),
                        AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel)},
                book.getId(),
                new kotlin.jvm.functions.Function3<CharSequence, Integer, Integer, Boolean>() {
                    @Override
                    public Boolean invoke(CharSequence cs, Integer position1, Integer code) {
                        // position1 is the chosen option's index, 0 being "yes". An empty or null
                        // list makes the callback return true at once without clearing
                        // deleteDialog.
                        if (position1 == 0 && book != null) {
                            if (list == null) {
                                return true;
                            }

                            if (list.size() < 1){
                                return true;
                            }

                            // Removes the book from the adapter's list and from YourBookHelper,
                            // then tells the RecyclerView and the current YourBooksFragment.
                            list.remove(position);

                            YourBookHelper.getInstance().removeBook(book);
                            notifyItemRemoved(position);
                            if (YourBooksFragment.getCurrentInstance() != null) {
                                YourBooksFragment.getCurrentInstance().dataChanged();
                            }

                            // Holders after the removed index keep their old position field, so
                            // each bound holder from the first visible one onward with a larger
                            // position is lowered by one. For example, after removing 1, a holder
                            // at 3 becomes 2.
                            int firstVisible = ((LinearLayoutManager) recycleView.getLayoutManager())
                                    .findFirstVisibleItemPosition();
                            ((LinearLayoutManager) recycleView.getLayoutManager())
                                    .findLastVisibleItemPosition();

                            //all this is to update our positions after the deleted item.
                            for (int i=firstVisible; i < recycleView.getLayoutManager().getItemCount(); i++) {

                                    CustomViewHolder holder = ((CustomViewHolder) (recycleView.findViewHolderForLayoutPosition(i)));
                                if (holder != null){
                                    if (holder.position > position){
                                        holder.position--;
                                    }
                                }

                            }
                        }
                        // Cleared for both choices, so detaching the view later does not try to
                        // dismiss a dialog that is already closed.
                        holder.deleteDialog = null;
                        return false;
                    }
                });
    }

    /**
     * Opens the book's detail screen only when online and the book was not converted from the old
     * book object, and sends a tap event first.
     */
    private void bookDetailsButtonPressed(final Book book,final int position,final CustomViewHolder holder){
        if (AudiobooksApp.getInstance().isNetworkAvailable() && !book.isConvertedFromOldBookObject()) {
            if (ParentActivity.getInstance() != null) {

                if (book != null) {
                    EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(),book.getIsFree(),book.getTitle(),book.isAbridged(),book.getDurationInSeconds(),book.getId(),book.getAuthor(),"my_books", null);
                }

                ParentActivity.getInstance().displayBookDetails(book);
            }
        }
    }

    /**
     * Each attached tile registers its own cast and player listeners and updates its play icon
     * from the current player state, so a tile scrolled back into view shows the right icon.
     */
    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;
        CastReceiver.setCastInterfaceListeners(holder.castInterface);
        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(holder.playerListener);
        holder.updatePlayButton(MediaPlayerService.getMediaPlayerState());

    }

    /**
     * Undoes the registration made on attach and dismisses any open delete confirmation, ignoring
     * exceptions, since the dialog cannot stay tied to a view that has left the window.
     */
    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        mIsPaused = false;
        CastReceiver.removeCastInterfaceListeners(holder.castInterface);
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(holder.playerListener);

        if (holder.deleteDialog != null) {
            try {
                holder.deleteDialog.dismiss();
            }catch(Exception e){}
            holder.deleteDialog = null;
        }
    }

    @Override
    public void onViewRecycled(CustomViewHolder holder) {
        L.iT("TJYOURBOOKSDOWNLOAD", "onViewRecycled");
    }

    /**
     * Does the same clean-up as onViewDetachedFromWindow for every bound holder, for use when the
     * whole list goes away. Without a RecyclerView no holder exists, so it returns.
     */
    public void removeListeners(){
        L.iT("TJYOURBOOKSDOWNLOAD", "removeListeners");
        if(list!=null && list.size()>0) {
            if(recycleView==null)
                return;
            // Positions without a bound holder are skipped, and the remaining bound holders are
            // still handled.
            for (int i = 0; i < list.size(); i++) {
                CustomViewHolder holder = ((CustomViewHolder) (recycleView.findViewHolderForAdapterPosition(i)));
                if (holder == null)
                    continue;



                CastReceiver.removeCastInterfaceListeners(holder.castInterface);
                MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(holder.playerListener);

                if (holder.deleteDialog != null) {
                    try {
                        holder.deleteDialog.dismiss();
                    }catch(Exception e){}
                    holder.deleteDialog = null;
                }
            }
        }
    }

    /**
     * Receives the tapped view, the holder's adapter position and a button code from the constants
     * above, or -1.
     */
    public interface OnClickListener {
        public void onClick(View view, int position,int part);
    }

}
