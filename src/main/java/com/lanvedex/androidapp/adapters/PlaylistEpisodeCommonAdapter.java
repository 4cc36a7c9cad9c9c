/*
 * Shows a podcast playlist as draggable rows and keeps the local episode list in step with play,
 * remove, reorder and context-menu actions. Each row's holder turns a tap into a click code, and
 * the adapter's click listener acts on that code using the episode at the tapped position. The
 * list is changed in place and the matching notify call is made at once, so positions stay in step
 * with the RecyclerView. Playlist changes coming from the context menu or from playback go through
 * one internal listener, which updates the list and then passes the result code on to the listener
 * given by the fragment. Each attached row is registered with the podcast player service so that
 * its play icon and progress bar follow playback.
 */
package com.lanvedex.androidapp.adapters;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.PlaylistEpisodeItemCommonPanelBinding;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.PodcastPlaylistHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Also receives drag-and-drop move callbacks through
 * PlaylistItemMoveCallback.ItemTouchHelperAdapter. The list it is given is the one it changes in
 * place.
 */
public class PlaylistEpisodeCommonAdapter extends RecyclerView.Adapter<PlaylistEpisodeCommonAdapter.CustomViewHolder> implements PlaylistItemMoveCallback.ItemTouchHelperAdapter {

    private ArrayList<Episode> list;

    private boolean mIsPaused = true;
    /**
     * Click codes sent from CustomViewHolder.onClick to the click listener built in
     * onCreateViewHolder. A tap on any other view sends -1, which matches no case.
     */
    private static final int EPISODE_COVER = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int DOWNLOAD = 3;
    private static final int ADD_REMOVE_LIST = 4;
    private static final int CONTEXT_MENU = 5;
    private static final int EPISODE_TITLE = 6;
    private static final String TAG = PlaylistEpisodeCommonAdapter.class.getSimpleName();
    PlaylistItemMoveCallback.OnStartDragListener mDragStartListener;
    /**
     * Final target for every result code after the internal listener has updated the list. Codes
     * for episodes not found in the list arrive here as -1.
     */
    private final MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment;
    private PodcastType mPodcastType;
    /**
     * Read on each bind, so changing it only affects rows that are bound again afterwards.
     */
    private boolean showDragHandle = true;

    int limit = 20;

    public PlaylistEpisodeCommonAdapter(ArrayList<Episode> list, MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment, PlaylistItemMoveCallback.OnStartDragListener dragStartListener, PodcastType mPodcastType) {
              this.list = list;
        this.myPlaylistDataChangedListenerFromFragment = myPlaylistDataChangedListenerFromFragment;
        this.mDragStartListener = dragStartListener;
        this.mPodcastType = mPodcastType;
    }


    /**
     * Hides the drag handle on rows bound from now on.
     */
    public void hideDragHandle() {
        this.showDragHandle = false;
    }

    /**
     * Shows the drag handle on rows bound from now on.
     */
    public void showDragHandle() {
        this.showDragHandle = true;
    }

    /**
     * Only swaps the list reference and makes no notify call.
     */
    public void updateList( ArrayList<Episode> list) {

        this.list = list;
    }

    /**
     * Returns the list object itself, which later moves and removals keep changing.
     */
    public ArrayList<Episode> getEpisodeList() {
        return this.list;
    }


    /**
     * Lets outside code apply a change through the same path the context menu uses, so the list is
     * updated before the fragment hears of it.
     */
    public void onDataChanged(int resultType, Episode episode){
        if (myPlaylistDataChangedListener != null) myPlaylistDataChangedListener.onDataChanged(resultType, episode);
    }
    /**
     * Handles result codes 1, 0, 3 and 4. Each one is looked up by episode and applied to the list
     * with its own notify call. The code is then passed on, or -1 when the episode could not be
     * found. Codes it does not handle are passed on unchanged. If the list is null, nothing is
     * done and nothing is passed on.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener  = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int resultType, Episode episode) {
            if ( list != null ) {
                // 1: added to the front of the playlist
                if (resultType == 1) {

                    if ( list == null ) list = new ArrayList<Episode>();
                    // Any copy of the episode already in the list is removed first, so the episode
                    // never appears twice after it goes to the top.
                    if ( PodcastPlaylistHelper.doesListContain( episode, list ) != -1 ) {
                        int indexOfEpisode = PodcastPlaylistHelper.findIndexOf( episode, list );
                        if ( indexOfEpisode > -1 ) {
                            list.remove( indexOfEpisode );
                            notifyItemRangeRemoved(indexOfEpisode,1);
                        }
                    }
                    list.add(0, episode);
                    notifyItemRangeInserted( 0,1);

                }
                // 0: removed from the playlist
                if (resultType == 0) {
                    int indexOfEpisode = PodcastPlaylistHelper.findIndexOf( episode, list );
                    if ( indexOfEpisode > -1 ) {
                        list.remove( indexOfEpisode );
                        notifyItemRemoved(indexOfEpisode);
                    } else {
                        // Changing the code to -1 also stops the later code checks in this method
                        // from matching.
                        resultType = -1; //dont go forward, index not found
                    }
                }
                // 3: item changed
                if (resultType == 3) {
                    int indexOfEpisode = PodcastPlaylistHelper.findIndexOf( episode, list );
                    if ( indexOfEpisode > -1 ) {
                        notifyItemChanged( indexOfEpisode );
                    } else {
                        resultType = -1; //dont go forward, index not found
                    }
                }
                // 4: moved to play next
                if (resultType == 4) {
                    int indexOfEpisode = PodcastPlaylistHelper.findIndexOf(episode, list);
                    if (indexOfEpisode > -1) {
                        //up next
                        if (list.size() > 1) {
                            list.remove(indexOfEpisode);
                            // Index 1 is the slot right after the first item. For example, moving
                            // C in [A, B, C] removes it from index 2 and inserts it, giving [A, C,
                            // B].
                            list.add( 1, episode);
                            notifyItemRangeRemoved( indexOfEpisode, 1);
                            notifyItemRangeInserted(1, 1);
                        }

                    } else {
                        resultType = -1; //dont go forward, index not found
                    }
                }
                myPlaylistDataChangedListenerFromFragment.onDataChanged(resultType, episode);
            }
        }

    };


    public interface OnClickListener {
        void onClick(View view, int position, int clicked);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        PlaylistEpisodeItemCommonPanelBinding layoutBindingTable = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.playlist_episode_item_common_panel, parent, false);
        // The listener reads the adapter's current list when the tap happens, not when the holder
        // is created.
        return new CustomViewHolder(layoutBindingTable, new OnClickListener() {

            @Override
            public void onClick(View view, final int position, int clicked) {

                final Episode episode = list.get(position);
                switch (clicked) {
                    case EPISODE_COVER:
                        L.iT(TAG, "episode cover clicked");
                        ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), mPodcastType);
                        break;
                    case PLAY_PAUSE:
                        L.iT(TAG, "play pause clicked");
                        playEpisode(episode);
                        break;
                    case DOWNLOAD:
                        L.iT(TAG, "download clicked");
                        break;
                    case ADD_REMOVE_LIST:
                        L.iT(TAG, "Add Remove clicked");
                        addOrRemoveFromPlaylistPressed(episode, position);

                        break;
                    case CONTEXT_MENU:
                        L.iT(TAG, "Context menu clicked");
                        showContextMenu(episode);
                        break;
                    case EPISODE_TITLE:
                        L.iT( TAG, "Episode title clicked");
                        // A title tap on the episode the player holds, while the app is in podcast
                        // mode, opens the full player. Any other title tap opens the episode
                        // details.
                        if ( AudiobooksApp.isInPodcastMode() ) {
                            if ( MediaPlayerServicePodcast.getMostRecentEpisode() != null) {
                                if ( MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() == episode.getEpisodeId() ) {
                                    ParentActivity.getInstance().onExpandPlayer();
                                    break;
                                }

                            }
                        }
                        ParentActivity.getInstance().showEpisodeDetails( list.get(position), mPodcastType );
                        break;
                    default:
                        //not clicked on a button
                        break;
                }
            }
        },mPodcastType);
    }

    /**
     * Checks membership with the playlist service, not with the local list. When the episode is
     * present, it stops playback of this episode if needed, sends a removal request, and removes
     * the row right away without waiting for a reply. When it is absent, it only sends a request
     * to add it at the end, so the local list does not change here.
     */
    private void addOrRemoveFromPlaylistPressed(Episode episode, final int position) {

        if (PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, episode.getEpisodeId())) {

            MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);

            PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), mPodcastType, null);

            list.remove(position);
            notifyItemRemoved(position);

        } else {
            addToPlaylistEnd(episode.getEpisodeId());
        }
    }

    /**
     * Each of these three methods sends a placement word ("last", "front" or "next") to the
     * playlist service along with the episode id.
     */
    void addToPlaylistEnd(int episodeId){
        PodcastNetworkHelper.addToPlayList(mPodcastType, episodeId, "last", null );
    }

    void addToPlaylistStart(int episodeId){
        PodcastNetworkHelper.addToPlayList(mPodcastType, episodeId, "front", null );
    }

    void addToPlaylistNext(int episodeId){
        PodcastNetworkHelper.addToPlayList(mPodcastType, episodeId, "next", null );
    }


    /**
     * Opens the context menu that matches the adapter's playlist type. Each menu gets the internal
     * listener, so its actions update this list before they reach the fragment. Any playlist type
     * not listed opens no menu.
     */
    void showContextMenu (Episode episode) {
        switch (mPodcastType) {
            case REGULAR:
                ParentActivity.getInstance().showContextMenuForEpisode(episode, 0, null, myPlaylistDataChangedListener);
                break;
            case SLEEP:
                ParentActivity.getInstance().showContextMenuForSleepEpisode(episode, 0, null, myPlaylistDataChangedListener);
                break;
            case NEWS:
                ParentActivity.getInstance().showContextMenuForNewsEpisode(episode, 0, null, myPlaylistDataChangedListener);
                break;
            case MAGAZINES:
                ParentActivity.getInstance().showContextMenuForMagazineEpisode(episode, 0, null, myPlaylistDataChangedListener);
                break;
            case SUMMARIES:
                ParentActivity.getInstance().showContextMenuForSummariesEpisode( episode, 0, null, myPlaylistDataChangedListener);
                break;
        }


    }


    /**
     * Tapping the episode the player already holds, while in podcast mode, only toggles play and
     * pause. In any other case the episode starts playing, a request is sent to put it first in
     * the playlist, and code 1 moves it to the top of the local list. Nothing happens if
     * ParentActivity has no instance.
     */
    private void playEpisode(Episode episode) {
        boolean isSameEpisode = false;
        if (MediaPlayerServicePodcast.getEpisode() != null) {
            isSameEpisode = episode.getEpisodeId() == MediaPlayerServicePodcast.getEpisode().getEpisodeId();
        }
        if (isSameEpisode && AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.togglePlay();
        } else {
            if (ParentActivity.getInstance() != null) {

                MediaPlayerControllerPodcast.getInstance().playEpisode(episode, mPodcastType);
                addToPlaylistStart(episode.getEpisodeId());
                if (myPlaylistDataChangedListener != null)  myPlaylistDataChangedListener.onDataChanged(1, episode);
            }
        }
    }



    @Override
    public void onBindViewHolder(final PlaylistEpisodeCommonAdapter.CustomViewHolder holder, int position) {
        final Episode episode = list.get(position);
        holder.episode = episode;

        // The old bitmap is cleared and a placeholder is set first, so a recycled row does not
        // show the previous episode's cover while the new one loads.
        holder.cover.setImageBitmap(null);
        holder.cover.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);
        holder.cover.setContentDescription(episode.getEpisodeTitle());

        holder.ep_title.setText(episode.getEpisodeTitle());
        holder.ep_heading.setText(episode.getReleaseDateMonthFormat());

        // The description is shown with the release date in front of it, for example "<date> |
        // <description>". The size span covers the whole prefix, including the separator.
        String beginningString =  episode.getReleaseDateMonthFormat()+" | ";
        String descriptionFinalString = beginningString + episode.getDescription();
        SpannableString ss =new SpannableString(descriptionFinalString);
        ss.setSpan(new RelativeSizeSpan(1.1f), 0, beginningString.length(), 0);
        // The color span covers only the date, without the separator.
        ss.setSpan(new ForegroundColorSpan( ListResources.DATE_SPAN_COLOR.getColor(mPodcastType)), 0, beginningString.length() - " | ".length(), 0);
        holder.ep_description.setText(ss);
        holder.episodeDuration.setText(episode.getReadableRemainingTime()+" remaining");

        // When the episode has no thumbnail URL, the placeholder set above stays.
        if ( episode.getThumbnailUrl() != null) ImageHelper.loadIntoImageViewNew( episode.getThumbnailUrl(), holder.cover );

        // A touch on the handle starts a drag as soon as the finger goes down. Returning false
        // leaves the touch event unconsumed, so it is not marked as handled here.
        holder.add_to_list_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Start a drag whenever the handle view is touched
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        if ( showDragHandle ) holder.add_to_list_button.setVisibility(View.VISIBLE);
        else holder.add_to_list_button.setVisibility(View.GONE);

        // Shows the saved progress. While this episode is playing, the holder's player listener
        // keeps refreshing it.
        holder.progressBar.setProgress(episode.getEpisodeProgressPercentage());


    }

    @Override
    public int getItemCount() {
        if ( this.list == null ) return 0;
        return this.list.size();

    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Moves the item one step at a time through adjacent swaps, which shifts the items in between
     * by one place. For example, moving 0 to 2 in [A, B, C] gives [B, A, C] and then [B, C, A]. A
     * single notifyItemMoved then reports the whole move.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        // Registers the row with the player service while it is on screen, and sets its icon right
        // away instead of waiting for the next state change.
        mIsPaused = true;
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(holder.playerListener);
        holder.updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        mIsPaused = false;
        // Removes the row's listener so that a detached row no longer receives player updates.
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(holder.playerListener);
    }

    /**
     * Holds one row's views and its bound episode. It turns taps into click codes and keeps its
     * play icon and progress in step with the podcast player through playerListener.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        PodcastType mPodcastType;
        NetworkImageView cover;
        LinearLayout buttons;
        RelativeLayout right_side;
        SquareCardView container;
        FontTextView ep_heading;
        FontTextView ep_title, ep_description;
        ImageView play_button;
        FontTextView episodeDuration;
        LinearLayout add_to_list_button;
        ImageView add_to_list_icon;
        ProgressBar progressBar;
        LinearLayout more_options_button;

        /**
         * Set in onBindViewHolder. The player callbacks compare its id with the episode the player
         * holds.
         */
        Episode episode;
        private MediaPlayerState lastStateThatCausedUpdate = null;
        OnClickListener mListener;

        /**
         * Sets the playlist type on the binding before the views are looked up. Sizes for the
         * cover, the container and the progress bar come from GridSystemHelper, and the right side
         * gets a minimum height matching the aligned width.
         */
        CustomViewHolder(PlaylistEpisodeItemCommonPanelBinding binding, OnClickListener mListener, PodcastType podcastType) {
            super(binding.getRoot());
            mPodcastType = podcastType;

            if ( binding != null ) {
                binding.setPodcastType( podcastType );
                binding.executePendingBindings();
            }
            right_side = (RelativeLayout) itemView.findViewById(com.lanvedex.androidapp.R.id.right_side);
            cover = (NetworkImageView) itemView.findViewById(com.lanvedex.network.R.id.cover);
            play_button = (ImageView) itemView.findViewById(R.id.play_icon);
            add_to_list_button = (LinearLayout) itemView.findViewById(R.id.add_to_list_button);
            more_options_button = (LinearLayout) itemView.findViewById(com.lanvedex.network.R.id.more_options_button);
            ep_heading = (FontTextView) itemView.findViewById(R.id.ep_heading);
            ep_title = (FontTextView) itemView.findViewById(R.id.ep_title);
            ep_description = (FontTextView) itemView.findViewById(R.id.ep_description);
            episodeDuration = (FontTextView) itemView.findViewById(R.id.ep_duration);
            add_to_list_icon = (ImageView) itemView.findViewById(R.id.add_to_list_icon);
            buttons = (LinearLayout) itemView.findViewById(R.id.buttons);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            container = (SquareCardView) itemView.findViewById(com.lanvedex.network.R.id.container);

            episode = null;
            cover.setOnClickListener(this);

            GridSystemHelper.setAlignedSizeForView(container, 0);
            GridSystemHelper.setAlignedSizeForView(cover, 0);
            GridSystemHelper.setAlignedWidthForView(progressBar, 0);
            right_side.setMinimumHeight(GridSystemHelper.getAlignedWidth(0));

            play_button.setOnClickListener(this);

            more_options_button.setOnClickListener(this);

            ep_title.setOnClickListener( this  );

            itemView.setOnClickListener(this);
            this.mListener = mListener;

        }

        @Override
        public void onClick(View view) {
            // Stays -1 for a tap on any other part of the row, including the row itself. The
            // adapter's listener ignores that code.
            int clicked = -1;

            if (view.getId() == cover.getId()) {
                clicked = EPISODE_COVER;
            } else if (view.getId() == play_button.getId()) {
                clicked = PLAY_PAUSE;
            } else if (view.getId() == add_to_list_button.getId()) {
                clicked = ADD_REMOVE_LIST;
            } else if (view.getId() == more_options_button.getId()) {
                clicked = CONTEXT_MENU;
            } else if (view.getId() == ep_title.getId()) {
                clicked = EPISODE_TITLE;
            }

            // Passes the holder's current adapter position, so a tap after a move or removal still
            // reaches the right episode.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            mListener.onClick(view, position, clicked);
        }

        /**
         * Registered with the player service only while the row is attached.
         */
        public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChangedPodcast(MediaPlayerState state, Episode episode) {

                updatePlayButton(state);
            }

            @Override
            public void onPlayInformationUpdatePodcast(MediaPlayerState state, int arg1, int arg2, int milliseconds) {
                if ( MediaPlayerServicePodcast.getEpisode() != null ) {
                    if (MediaPlayerServicePodcast.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                        progressBar.setProgress(episode.getEpisodeProgressPercentage());
                    }
                }
            }
        };

        /**
         * Shows the pause icon only when this row's episode is the one the player holds and the
         * player is playing. A different episode gets the play icon. When the player holds no
         * episode, the icon is left as it was.
         */
        private void updatePlayButton(MediaPlayerState state) {
            Episode mostRecentEpisodePlayed = MediaPlayerServicePodcast.getEpisode();
            if (mostRecentEpisodePlayed == null) return;
            if (mostRecentEpisodePlayed.getEpisodeId() == this.episode.getEpisodeId()) {

                if (MediaPlayerServicePodcast.isPlaying()) {

                    play_button.setImageResource( ListResources.LIST_PAUSE.getResource( mPodcastType ) );

                } else {

                    play_button.setImageResource( ListResources.LIST_PLAY.getResource( mPodcastType ) );
                }
                lastStateThatCausedUpdate = state;
            } else {
                //if the bound ep is not the current playing ep, set its play btn to "play"
                play_button.setImageResource( ListResources.LIST_PLAY.getResource( mPodcastType ) );
            }
        }

    }

    /**
     * Each constant holds one resource id per playlist type: regular, sleep, news, magazines and
     * summaries, in that order.
     */
    enum ListResources {

        DATE_SPAN_COLOR(
                com.lanvedex.androidapp.R.color.podcast_a3,
                com.lanvedex.androidapp.R.color.sleep_f,
                com.lanvedex.androidapp.R.color.news_a,
                com.lanvedex.androidapp.R.color.magazines_a,
                com.lanvedex.androidapp.R.color.summaries_a
        ),
        LIST_PLAY(
                com.lanvedex.androidapp.R.drawable.list_play,
                com.lanvedex.androidapp.R.drawable.sleep_episode_play,
                com.lanvedex.androidapp.R.drawable.list_news_play,
                com.lanvedex.androidapp.R.drawable.list_mags_play,
                com.lanvedex.androidapp.R.drawable.list_summaries_play
        ),

        LIST_PAUSE(
                com.lanvedex.androidapp.R.drawable.list_pause,
                com.lanvedex.androidapp.R.drawable.list_sleep_pause,
                com.lanvedex.androidapp.R.drawable.list_news_pause,
                com.lanvedex.androidapp.R.drawable.list_mags_pause,
                com.lanvedex.androidapp.R.drawable.list_summaries_pause
        );

        int regular;
        int sleep;
        int news;
        int magazine;
        int summaries;


        /**
         * The fourth argument is stored as the magazine id and the fifth as the summaries id,
         * which matches the order of values in the constants above.
         */
        ListResources(int n, int s, int et, int sum, int m) {
            regular = n;
            sleep = s;
            news = et;

            magazine = sum;
            summaries = m;
        }

        /**
         * Returns 0 for any playlist type not listed.
         */
        int getResource(PodcastType type) {
            switch (type) {
                case REGULAR:
                    return regular;
                case SLEEP:
                    return sleep;
                case NEWS:
                    return news;
                case SUMMARIES:
                    return summaries;
                case MAGAZINES:
                    return magazine;
            }
            return 0;
        }


        /**
         * Converts the stored resource id into a color through LayoutHelper. Returns 0 for any
         * playlist type not listed.
         */
        int getColor(PodcastType type) {
            switch (type) {
                case REGULAR:
                    return LayoutHelper.getColor(regular);
                case SLEEP:
                    return LayoutHelper.getColor(sleep);
                case NEWS:
                    return LayoutHelper.getColor(news);
                case SUMMARIES:
                    return LayoutHelper.getColor(summaries);
                case MAGAZINES:
                    return LayoutHelper.getColor(magazine);
            }
            return 0;
        }

    }

}
