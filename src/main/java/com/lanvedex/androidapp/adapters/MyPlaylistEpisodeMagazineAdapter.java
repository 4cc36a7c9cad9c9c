/*
 * Shows the magazine episodes of the user's playlist as a RecyclerView list of cards with cover,
 * title, dated description, remaining time and progress, and with a drag handle for reordering.
 * Each card's view holder maps a tapped view to an item-type constant, and the adapter's click
 * callback turns that into navigation, playback, playlist edits or a context menu. Playlist
 * changes from the context menu or from playback reach the internal listener, which edits the
 * shared episode list in place, sends the matching RecyclerView notifications and then passes the
 * event on to the fragment's listener. Each attached card registers with the podcast media service
 * for player updates and unregisters when detached.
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

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.PodcastPlaylistHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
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
 * Implements the drag-callback adapter interface, so a drag gesture arrives in onItemMove, which
 * reorders the same list the cards are bound from.
 */
public class MyPlaylistEpisodeMagazineAdapter extends RecyclerView.Adapter<MyPlaylistEpisodeMagazineAdapter.CustomViewHolder> implements PlaylistItemMoveCallback.ItemTouchHelperAdapter {
    /**
     * Item-type codes that CustomViewHolder.onClick sends to the adapter's click callback; a click
     * on a view not listed here sends -1, which matches no case.
     */
    private static final int EPISODE_COVER = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int DOWNLOAD = 3;
    private static final int ADD_REMOVE_LIST = 4;
    private static final int CONTEXT_MENU = 5;
    private static final int EPISODE_TITLE = 6;
    private static final String TAG = MyPlaylistEpisodeMagazineAdapter.class.getSimpleName();
    private RecyclerView recyclerView;
    private boolean mIsPaused = true;
    PlaylistItemMoveCallback.OnStartDragListener mDragStartListener;

    /**
     * Read on every bind, so a change shows only on cards bound after it unless the caller
     * notifies the adapter.
     */
    private boolean showDragHandle = true;
    public void hideDragHandle() {
        showDragHandle = false;
    }
    public void showDragHandle() {
        showDragHandle = true;
    }
    int limit = 20;

    private ArrayList<Episode> list;
    /**
     * Replaces the list reference without any notify call, so the caller must refresh the adapter
     * itself.
     */
    public void updateList(ArrayList<Episode> items) {
        list = items;
    }
    public ArrayList<Episode> getEpisodeList() {return list;}
    private final MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment;
    /**
     * Applies a playlist change to the local list before forwarding it: type 1 moves or inserts
     * the episode at the front, 0 removes it, 3 redraws it, and 4 moves it to second place. When
     * the episode is not found for 0, 3 or 4, the type is rewritten to -1 before forwarding.
     * Nothing is forwarded while the list is null.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int type, Episode episode) {
            if (list != null) {
                //If add to playlist at front
                if (type == 1) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    //Remove if already exists
                    if (PodcastPlaylistHelper.doesListContain(episode, list) != -1) {
                        int existingEpisodeLocation = PodcastPlaylistHelper.findIndexOf(episode, list);
                        if (existingEpisodeLocation > -1) {
                            list.remove(existingEpisodeLocation);
                            notifyItemRangeRemoved(existingEpisodeLocation, 1);
                        }
                    }

                    //Add to list at start
                    list.add(0, episode);
                    notifyItemRangeInserted(0, 1);
                }

                if (type == 0) {
                    //Remove if already exists
                    int existingEpisodeLocation = PodcastPlaylistHelper.findIndexOf(episode, list);
                    if (existingEpisodeLocation > -1) {
                        list.remove(existingEpisodeLocation);
                        notifyItemRemoved(existingEpisodeLocation);
                    } else {
                        type = -1;
                    }
                }

                if (type == 3) {
                    //Refresh if present
                    int existingEpisodeLocation = PodcastPlaylistHelper.findIndexOf(episode, list);
                    if (existingEpisodeLocation > -1) {
                        notifyItemChanged(existingEpisodeLocation);
                    } else {
                        type = -1;
                    }
                }
                // For example, with [A, B, C] and C, C is removed at index 2 and added at index 1,
                // giving [A, C, B]. With a single-item list nothing changes, yet type 4 is still
                // forwarded.
                if (type == 4) {
                    //Move to second place if present
                    int existingEpisodeLocation = PodcastPlaylistHelper.findIndexOf(episode, list);
                    if (existingEpisodeLocation > -1) {
                        if (list.size() > 1) {
                            list.remove(existingEpisodeLocation);
                            list.add(1, episode);//add to second place
                            notifyItemRangeRemoved(existingEpisodeLocation, 1);
                            notifyItemRangeInserted(1, 1);
                        }
                    } else {
                        type = -1;
                    }
                }

                // The fragment always gets the event after the local list and notifications are
                // updated, with -1 meaning that the episode was absent.
                myPlaylistDataChangedListenerFromFragment.onDataChanged(type, episode);
            }
        }
    };

    /**
     * The list is kept by reference, not copied, so later edits made here show up in the caller's
     * list.
     */
    public MyPlaylistEpisodeMagazineAdapter(ArrayList<Episode> list, MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment, PlaylistItemMoveCallback.OnStartDragListener mDragStartListener) {
        this.list = list;
        this.myPlaylistDataChangedListenerFromFragment = myPlaylistDataChangedListenerFromFragment;
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * Lets outside code push a change through the same path as the context menu, so the local list
     * and the fragment stay in step.
     */
    public void onDataChanged(int type, Episode episode) {
        if (myPlaylistDataChangedListener != null)
            myPlaylistDataChangedListener.onDataChanged(type, episode);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated with a null parent. The click callback below reads the list
        // at click time, so it always works on the current contents rather than those at bind
        // time.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_playlist_episode_item_magazine_panel, null);

        return new CustomViewHolder(v, new OnClickListener() {

            @Override
            public void onClick(View v, int position, int itemType) {
                final Episode currEpisode = list.get(position);

                switch (itemType) {
                    case EPISODE_COVER: {
                        L.iT(TAG, "episode cover clicked");
                        ParentActivity.getInstance().showPodcastDetails(currEpisode.getPodcastId(), PodcastType.MAGAZINES);
                        break;
                    }
                    case PLAY_PAUSE: {
                        L.iT(TAG, "play pause clicked");
                        playEpisode(currEpisode);
                        break;
                    }
                    case DOWNLOAD: {
                        L.iT(TAG, "download clicked");
                        break;
                    }
                    case ADD_REMOVE_LIST: {
                        L.iT(TAG, "Add Remove clicked");
                        addOrRemoveFromPlaylistPressed(currEpisode, position);
                        break;
                    }
                    case CONTEXT_MENU: {
                        L.iT(TAG, "Context menu clicked");
                        showContextMenu(currEpisode);
                        break;
                    }
                    case EPISODE_TITLE: {
                        L.iT(TAG, "Episode title clicked");
                        // If this episode is the one the podcast player most recently loaded in
                        // podcast mode, the player is expanded; otherwise the episode details
                        // screen opens.
                        if (AudiobooksApp.isInPodcastMode() && MediaPlayerServicePodcast.getMostRecentEpisode() != null && MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() == currEpisode.getEpisodeId()) {
                            ParentActivity.getInstance().onExpandPlayer();
                        } else {
                            ParentActivity.getInstance().showEpisodeDetails(list.get(position), PodcastType.MAGAZINES);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Removal stops the episode if it is playing, asks the server to remove it and drops it from
     * the local list at once without waiting for a reply. The add branch only asks the server to
     * append the episode, leaving the local list unchanged.
     */
    private void addOrRemoveFromPlaylistPressed(Episode episode, int position) {
        boolean isInMyPlaylist = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.MAGAZINES, episode.getEpisodeId());
        if (isInMyPlaylist) {
            MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
            PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.MAGAZINES, null);
            list.remove(position);
            notifyItemRemoved(position);
        } else {
            addToPlaylistEnd(episode.getEpisodeId());
        }
    }

    /**
     * These helpers differ only in the position string sent to the server: "last", "front" or
     * "next".
     */
    void addToPlaylistEnd(int episodeId) {
        PodcastNetworkHelper.addToPlayList(PodcastType.MAGAZINES, episodeId, "last", null);
    }

    void addToPlaylistStart(int episodeId) {
        PodcastNetworkHelper.addToPlayList(PodcastType.MAGAZINES, episodeId, "front", null);
    }
    void addToPlaylistNext(int episodeId) {
        PodcastNetworkHelper.addToPlayList(PodcastType.MAGAZINES, episodeId, "next", null);
    }
    /**
     * Passes the internal listener, so edits made from the menu come back through onDataChanged
     * and update this list.
     */
    void showContextMenu(final Episode episode) {
        ParentActivity.getInstance().showContextMenuForMagazineEpisode(episode, 0, null, myPlaylistDataChangedListener);
    }

    /**
     * A second tap on the episode already loaded in podcast mode toggles play and pause. Any other
     * tap starts the episode, asks the server to put it at the front and moves it to the top of
     * the local list with a type-1 event. Nothing happens in that branch when there is no
     * ParentActivity instance.
     */
    private void playEpisode(Episode episode){
        boolean areTheySame = MediaPlayerServicePodcast.getEpisode() != null && episode.getEpisodeId() == MediaPlayerServicePodcast.getEpisode().getEpisodeId();
        if (areTheySame && AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.togglePlay();
        } else {
            if (ParentActivity.getInstance() != null) {
                MediaPlayerControllerPodcast.getInstance().playEpisode(episode, PodcastType.MAGAZINES);
                addToPlaylistStart(episode.getEpisodeId());
                if (myPlaylistDataChangedListener != null) {
                    myPlaylistDataChangedListener.onDataChanged(1, episode);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int pos) {
        final Episode episode = list.get(pos);
        holder.episode = episode;
        // The returned value is not used.
        getPodcastById(episode.getPodcastId());

        // Clears the cover before the image loads, so a recycled card does not briefly show the
        // previous episode's artwork.
        holder.cover.setImageBitmap(null);
        holder.cover.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);
        holder.cover.setContentDescription(episode.getEpisodeTitle());

        holder.ep_title.setText(episode.getEpisodeTitle());
        holder.ep_heading.setText(episode.getReleaseDateMonthFormat());

        //setting enlarged, coloured date before description
        final String richText = episode.getReleaseDateMonthFormat() + " | ";
        String sequence = richText + episode.getDescription();
        SpannableString ss = new SpannableString(sequence);
        ss.setSpan(new RelativeSizeSpan(1.1f), 0, richText.length(), 0);
        ss.setSpan(new ForegroundColorSpan(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.magazines_a)), 0, richText.length() - " | ".length(), 0);
        holder.ep_description.setText(ss);

        holder.episodeDuration.setText(episode.getReadableRemainingTime() + " remaining");

        // With no thumbnail URL the card keeps the empty placeholder set above.
        if(episode.getThumbnailUrl() != null)
        ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), holder.cover);

        // The add-to-list button serves as the drag handle: pressing it starts a drag through the
        // fragment's listener, and returning false leaves the touch event unconsumed. The listener
        // is set again on each bind, so it always refers to the current holder.
        holder.add_to_list_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        // The visibility is set on every bind because recycled cards keep whatever state they were
        // last given.
        if(showDragHandle){
            holder.add_to_list_button.setVisibility(View.VISIBLE);
        } else {
            holder.add_to_list_button.setVisibility(View.GONE);
        }

        holder.progressBar.setProgress(episode.getEpisodeProgressPercentage());
    }

    public Podcast getPodcastById(int id) {
        return null;
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty, matching the null check in the internal listener.
        if(list == null)return 0;
        return list.size();
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Moves the item by swapping it with each neighbour in turn, which keeps the other items in
     * order; for example, moving 0 to 2 in [A, B, C] gives [B, A, C] and then [B, C, A]. A single
     * notifyItemMoved follows because the net effect is one move.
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

    /**
     * Finds the card's views, sizes the card, cover and progress bar to the grid, and routes taps
     * on the cover, play icon, options button, title and whole card to one onClick.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout right_side;
        NetworkImageView cover;
        ImageView play_button;
        LinearLayout add_to_list_button;
        LinearLayout more_options_button;

        ImageView add_to_list_icon;
        LinearLayout buttons;
        SquareCardView container;
        ProgressBar progressBar;
        FontTextView ep_heading, ep_title, ep_description, episodeDuration;
        Episode episode;
        OnClickListener mListener;
        /**
         * Written whenever the play icon is updated for this card's episode, but read nowhere in
         * the code shown.
         */
        private MediaPlayerState lastStateThatCausedUpdate = null;

        CustomViewHolder(final View v, final OnClickListener listener) {
            super(v);

            right_side = (RelativeLayout) v.findViewById( com.lanvedex.androidapp.R.id.right_side );
            cover = (NetworkImageView) v.findViewById(com.lanvedex.network.R.id.cover);

            play_button = (ImageView) v.findViewById(R.id.play_icon);

            add_to_list_button = (LinearLayout) v.findViewById(R.id.add_to_list_button);
            more_options_button = (LinearLayout) v.findViewById(com.lanvedex.network.R.id.more_options_button);

            ep_heading = (FontTextView)v.findViewById(R.id.ep_heading);
            ep_title = (FontTextView)v.findViewById(R.id.ep_title);
            ep_description = (FontTextView)v.findViewById(R.id.ep_description);
            episodeDuration = (FontTextView)v.findViewById(R.id.ep_duration);

            add_to_list_icon = (ImageView) v.findViewById(R.id.add_to_list_icon); buttons = (LinearLayout) v.findViewById(R.id.buttons);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
            container = (SquareCardView) v.findViewById(R.id.container);

            // Stays null until onBindViewHolder sets it. updatePlayButton and the player listener
            // read it, so they rely on a bind having taken place first.
            episode = null;

            cover.setOnClickListener(this);
            GridSystemHelper.setAlignedSizeForView(container, 0);
            GridSystemHelper.setAlignedSizeForView(cover, 0);
            GridSystemHelper.setAlignedWidthForView(progressBar, 0);

            // Makes the text side at least as tall as the grid-aligned cover width, so the two
            // sides line up.
            right_side.setMinimumHeight(GridSystemHelper.getAlignedWidth(0));

            play_button.setOnClickListener(this);
            more_options_button.setOnClickListener(this);
            ep_title.setOnClickListener(this);
            // Registering the root view means taps elsewhere on the card also reach onClick, with
            // type -1.
            v.setOnClickListener(this);

            mListener = listener;
        }

        @Override
        public void onClick(final View v) {
            // The view is matched by ID, so the order of these checks only matters if two views
            // share an ID.
            int itemType = -1;

            if (v.getId() == cover.getId()) {
                itemType = EPISODE_COVER;
            } else if (v.getId() == play_button.getId()) {
                itemType = PLAY_PAUSE;
            } else if (v.getId() == add_to_list_button.getId()) {
                itemType = ADD_REMOVE_LIST;
            }
            else if (v.getId() == more_options_button.getId()) {
                itemType = CONTEXT_MENU;
            }
            else if (v.getId() == ep_title.getId()) {
                itemType = EPISODE_TITLE;
            }

            // The position is read at click time, so it follows any moves or removals made since
            // the card was bound.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onClick(v, position, itemType);
        }

        /**
         * Shows pause only when the service's current episode is this card's episode and it is
         * playing. Every other card gets the play icon, while a null current episode leaves the
         * icon unchanged.
         */
        private void updatePlayButton(MediaPlayerState state) {
            Episode current = MediaPlayerServicePodcast.getEpisode();
            if (current == null) return;

            if (current.getEpisodeId() == episode.getEpisodeId()) {

                if (MediaPlayerServicePodcast.isPlaying()) {
                        play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_mags_pause);
                } else {
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_mags_play);
                }

                lastStateThatCausedUpdate = state;
            } else {
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_mags_play);
            }
        }

        /**
         * Public so the adapter can register and remove this exact instance with the media service
         * as the card attaches and detaches.
         */
        public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChangedPodcast(MediaPlayerState state, Episode episode) {
                updatePlayButton(state);
            }

            @Override
            public void onPlayInformationUpdatePodcast(MediaPlayerState status, int msecsCurrentTime, int msecsTotal, int percentBufferHead) {
                // Updates the bar only for the card whose episode is playing, using the episode's
                // stored percentage rather than the time values passed in.
                if (MediaPlayerServicePodcast.getEpisode() != null && MediaPlayerServicePodcast.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                    progressBar.setProgress(episode.getEpisodeProgressPercentage());
                }
            }
        };
    }

    /**
     * Registers the card for player events while it is on screen, then sets its play icon from the
     * current player state, since events missed while it was detached would leave the icon stale.
     */
    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;

        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(holder.playerListener);
        holder.updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    /**
     * Unregisters the same listener instance, so cards off screen stop receiving player events.
     */
    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        mIsPaused = false;

        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(holder.playerListener);
    }

    /**
     * Receives the clicked view, the adapter position at click time and one of the item-type
     * constants, or -1.
     */
    public interface OnClickListener {
        void onClick(View v, int position, int itemType);
    }
}
