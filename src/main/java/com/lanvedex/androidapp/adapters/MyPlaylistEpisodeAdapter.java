/*
 * Shows the user's podcast playlist as a list of episode rows, keeps that list in step with
 * playlist changes, and lets rows be reordered by dragging. Changes arrive through the inner
 * data-changed listener, which edits the shared episode list, sends the matching RecyclerView
 * notify call and then passes the action on to the fragment's listener. Row clicks are turned into
 * action codes by each view holder and handled in one switch built in onCreateViewHolder. Play
 * buttons and progress bars follow the static podcast media service: a holder registers its player
 * listener while attached and removes it when detached.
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
 * Also takes drag callbacks through onItemMove, so the list order changes in memory as rows are
 * dragged.
 */
public class MyPlaylistEpisodeAdapter extends RecyclerView.Adapter<MyPlaylistEpisodeAdapter.CustomViewHolder> implements PlaylistItemMoveCallback.ItemTouchHelperAdapter {

    // Playlist Movement
    private RecyclerView recyclerView;
    /**
     * Receives the holder whose drag handle was pressed, so the owning touch helper can start the
     * drag.
     */
    PlaylistItemMoveCallback.OnStartDragListener mDragStartListener;


    private static final String TAG = MyPlaylistEpisodeAdapter.class.getSimpleName();

    /**
     * Action codes passed from CustomViewHolder.onClick to the adapter's click switch; -1 means no
     * matching view.
     */
    private static final int EPISODE_COVER = 1;
    private static final int PLAY_PAUSE = 2;

    private static final int DOWNLOAD = 3;
    private static final int ADD_REMOVE_LIST = 4;
    private static final int CONTEXT_MENU = 5;
    private static final int EPISODE_TITLE = 6;

    /**
     * Shared by binding, click handling, drag moves and the data-changed listener; positions in it
     * are the adapter positions.
     */
    private ArrayList<Episode> list;
    private boolean mIsPaused = true;
    private final MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment;
    /**
     * Read only in onBindViewHolder, so a change shows on rows bound after it.
     */
    private boolean showDragHandle = true;

    /**
     * Neither method notifies the adapter, so visible rows keep their handle state until they are
     * rebound.
     */
    public void hideDragHandle() { showDragHandle = false; }
    public void showDragHandle() { showDragHandle = true; }

    /**
     * Swaps the list reference without any notify call, so the RecyclerView redraws only after the
     * caller notifies it.
     */
    public void updateList(ArrayList<Episode> episodes)
    {
        this.list = episodes;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it change the rows shown.
     */
    public ArrayList<Episode> getEpisodeList()
    {
        return this.list;
    }


    /**
     * The list may be null, which getItemCount treats as empty.
     */
    public MyPlaylistEpisodeAdapter(ArrayList<Episode> list, MyPlaylistDataChangedListener mplTemp, PlaylistItemMoveCallback.OnStartDragListener df) {
        this.list = list;
        myPlaylistDataChangedListenerFromFragment  = mplTemp;
        mDragStartListener = df; // added for my_playlist drag and dropping
    }

    /**
     * Maximum number of leading entries that doesListContain checks.
     */
    int limit = 20;
    /**
     * Linear scan matching by episode id, not by object identity; returns the first match or -1.
     */
    int findIndexOf(Episode episode)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getEpisodeId() == episode.getEpisodeId() )
                return i;
        }
        return -1;
    }


    /**
     * Action codes: 1 puts the episode at the top, 0 removes it, 3 redraws its row and 4 moves it
     * to second place. For 0, 3 and 4 an episode missing from the list turns the action into -1
     * before it is passed on, so the fragment can tell that nothing changed here.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int action, Episode episode) {
            if (list == null)
                return;

            // Example: list [A, B, C] and action 1 for C gives index 2, so C is removed and
            // re-inserted at 0, leaving [C, A, B] with a remove then an insert notified.
            if (action == 1)
            {
                if (list == null)
                    list = new ArrayList<>();

                // The duplicate check scans the whole list, so an episode further down is found
                // by findIndexOf, removed from that position and re-added at the top rather than
                // duplicated.
                if (findIndexOf(episode) == -1) {
                    list.add(0, episode);
                    MyPlaylistEpisodeAdapter.this.notifyItemRangeInserted(0,1);
                }
                else {
                    int index = findIndexOf(episode);
                    if (index > -1)
                    {
                        // removing episode from original location and adding to topmost position
                        list.remove(index);
                        MyPlaylistEpisodeAdapter.this.notifyItemRangeRemoved(index, 1);
                    }
                    list.add(0, episode);
                    MyPlaylistEpisodeAdapter.this.notifyItemRangeInserted(0,1);
                }
            }
            // Uses notifyItemRemoved at the found index, so the following rows shift up by one
            // without a full rebind.
            if (action == 0)
            {
                int index = findIndexOf(episode);
                if (index > -1)
                {
                    list.remove(index);
                    MyPlaylistEpisodeAdapter.this.notifyItemRemoved(index);
                }
                else
                    action = -1;
            }
            // The list is not changed; only the row is rebound to show the episode's current data.
            if (action == 3)
            {
                int index = findIndexOf(episode);
                if (index > -1)
                {
                    MyPlaylistEpisodeAdapter.this.notifyItemChanged(index);
                }
                else
                    action = -1;
            }

            // Puts the episode directly after the first entry. Example: [A, B, C, D] with D at
            // index 3 becomes [A, D, B, C].
            if (action == 4)
            {
                int index = findIndexOf(episode);
                if (index > -1)
                {
                    // A one-item list is left as it is, since there is no second slot to move to.
                    if (list.size() > 1)
                    {
                        list.remove(index);
                        list.add(1, episode);
                        // The change is announced as a move from index to 1, so the adapter's
                        // item count stays equal to list.size().
                        MyPlaylistEpisodeAdapter.this.notifyItemMoved(index, 1);
                    }
                }
                else
                    action = -1;
            }

            // Reached for every action once the list is not null, including codes this listener
            // does not handle; the fragment listener is not checked for null.
            myPlaylistDataChangedListenerFromFragment.onDataChanged(action, episode);

        }
    };

    /**
     * Public entry so other components can send playlist changes through the same list update and
     * forwarding path.
     */
    public void onDataChanged(int action, Episode episode) {
        if (myPlaylistDataChangedListener != null)
        {
            myPlaylistDataChangedListener.onDataChanged(action, episode);
        }
    }

    /**
     * Unlike findIndexOf, only the first limit entries are searched. Example: with 25 entries and
     * a match at index 22, this returns -1 while findIndexOf returns 22.
     */
    int doesListContain(Episode episode)
    {
        if (list == null)
            return -1;

        if (episode == null)
            return -1;

        // only the first entries up to the limit are checked
        ArrayList<Episode> temp = list;
        // Math.min keeps the loop inside the list when it holds fewer than limit entries.
        int newlimit = Math.min(temp.size(), limit);
        for (int i = 0; i < newlimit; i++) {
            Episode ep = temp.get(i);
            if (ep.getEpisodeId() == episode.getEpisodeId())
                return i;
        }


        return -1;
    }

    /**
     * Each holder gets a click listener that resolves the clicked position against the current
     * list when the click happens, not when the holder is built.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_playlist_episode_item_panel, null);
        return new CustomViewHolder(v, new OnClickListener() {
            @Override
            public void onClick(View v, int index, int action) {
                // index comes from getAdapterPosition and can be NO_POSITION (-1) while a change
                // is pending, in which case the click is ignored.
                if (index == RecyclerView.NO_POSITION)
                    return;
                final Episode episode = list.get(index);

                // DOWNLOAD only logs, and a click on the container itself leaves action -1, which
                // no case handles, so nothing happens.
                switch (action) {
                    case EPISODE_COVER:
                        L.iT(TAG, "episode cover clicked");
                        ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId());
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
                        addOrRemoveFromPlaylistPressed(episode, index);
                        break;
                    case CONTEXT_MENU:
                        L.iT(TAG, "Context menu clicked");

                        showContextMenu(episode);
                        break;
                    // When the app is in podcast mode and the title belongs to the service's most
                    // recent episode, the player is expanded instead of opening the episode
                    // details.
                    case EPISODE_TITLE:
                        L.iT(TAG, "Episode title clicked");
                        if (AudiobooksApp.isInPodcastMode()) {

                            if (MediaPlayerServicePodcast.getMostRecentEpisode() != null) {

                                if (MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() == episode.getEpisodeId()) {
                                    ParentActivity.getInstance().onExpandPlayer();
                                    break;
                                }
                            }
                        }

                        ParentActivity.getInstance().showEpisodeDetails(list.get(index), PodcastType.REGULAR);
                        break;
                }
            }
        });
    }

    /**
     * Removal is both local and on the server, and any playback of the episode is stopped first.
     * Adding only posts to the server at the end of the playlist and leaves the local list
     * unchanged.
     */
    private void addOrRemoveFromPlaylistPressed(Episode episode, int index)
    {
        // Membership is checked through PodcastNetworkHelper rather than the adapter's own list.
        if (PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, episode.getEpisodeId())){

            MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
            PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.REGULAR, null);
            list.remove(index);
            MyPlaylistEpisodeAdapter.this.notifyItemRemoved(index);
        }

        else
            addToPlaylistEnd(episode.getEpisodeId());
    }


    /**
     * The three helpers differ only in the position string sent: "last", "front" or "next".
     */
    void addToPlaylistEnd(int id) {
        PodcastNetworkHelper.addToPlayList(PodcastType.REGULAR, id, "last", null);
    }
    void addToPlaylistStart(int id) {
        PodcastNetworkHelper.addToPlayList(PodcastType.REGULAR, id, "front", null);
    }
    void addToPlaylistNext(int id) {
        PodcastNetworkHelper.addToPlayList(PodcastType.REGULAR, id, "next", null);
    }


    /**
     * Passes this adapter's data-changed listener, so actions chosen from the menu update this
     * list and then reach the fragment.
     */
    void showContextMenu(Episode episode)
    {
        ParentActivity.getInstance().showContextMenuForEpisode(episode, 0, null, myPlaylistDataChangedListener);
    }

    /**
     * Clicking the episode that is already loaded in the service toggles play and pause. Any other
     * episode starts playing and is moved to the top both on the server and in this list.
     */
    private void playEpisode(Episode episode) {

        boolean epSelected = false;
        if (MediaPlayerServicePodcast.getEpisode() != null) {
            if (episode.getEpisodeId() == MediaPlayerServicePodcast.getEpisode().getEpisodeId())
                epSelected = true;
        }

        // Toggling happens only in podcast mode; outside it the loaded episode is started again
        // through the controller.
        if (epSelected &&
                AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.togglePlay();
        } else {
            // Playback starts only when the parent activity instance exists; otherwise the click
            // has no effect.
            if (ParentActivity.getInstance() != null){
                MediaPlayerControllerPodcast.getInstance().playEpisode(episode, PodcastType.REGULAR);

                // Post data to server
                addToPlaylistStart(episode.getEpisodeId());
                // Action 1 moves the episode to index 0 locally and then notifies the fragment,
                // matching the "front" request just posted.
                if (myPlaylistDataChangedListener != null)
                {
                    myPlaylistDataChangedListener.onDataChanged(1, episode);
                }
            }
        }

    }

    public Podcast getPodcastById(int id) {
        return null;
    }


    /**
     * Sets holder.episode first, because the holder's click and player callbacks compare against
     * it.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        Episode episode = list.get(position);
        holder.episode = episode;

        final Podcast ep = getPodcastById(episode.getPodcastId());

        final int defaultCover = com.lanvedex.network.R.drawable.empty_drawable;
        // Clears the recycled image and shows the default drawable, so a row never shows the
        // previous episode's cover while the new one loads.
        holder.cover.setImageBitmap(null);
        holder.cover.setImageResource(defaultCover);
        holder.cover.setContentDescription(episode.getEpisodeTitle());

        holder.ep_title.setText(episode.getEpisodeTitle());
        holder.ep_heading.setText(episode.getReleaseDateMonthFormat());
        // Example: date "Mar 5" gives "Mar 5 | " and headingLength 8, so the size span covers 0 to
        // 8 and the colour span covers 0 to 5.
        String desc = episode.getReleaseDateMonthFormat() + " | ";
        int headingLength = desc.length();
        desc += episode.getDescription();
        SpannableString str = new SpannableString(desc);
        str.setSpan(new RelativeSizeSpan(1.1f), 0, headingLength, 0);

        // The colour covers the whole date, without the separator.
        str.setSpan(new ForegroundColorSpan(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.podcast_a3)), 0, headingLength - " | ".length(), 0);

        holder.ep_description.setText(str);
        holder.episodeDuration.setText(episode.getReadableRemainingTime() + " remaining");
        // With no thumbnail URL the row keeps the default drawable set above.
        if (episode.getThumbnailUrl() != null)
            ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), holder.cover);
        // The add-to-list view is the drag handle: touching it starts the drag. Returning false
        // lets the touch continue to other handlers.
        holder.add_to_list_button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            return false;
        });
        if (showDragHandle)
            holder.add_to_list_button.setVisibility(View.VISIBLE);
        else
            holder.add_to_list_button.setVisibility(View.GONE);

        // The progress comes from the episode model; the player listener updates it later while
        // this episode plays.
        holder.progressBar.setProgress(episode.getEpisodeProgressPercentage());
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows and does not call
     * onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        if (list == null)
            return 0;

        return list.size();
    }


    /**
     * Moves one element by adjacent swaps so the others shift by one. Example: from 1 to 3 swaps
     * (1,2) then (2,3), so the dragged item lands at 3 and the items that were at 2 and 3 move up
     * to 1 and 2.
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
        // Only the local order changes here; nothing is sent to the server or to the fragment
        // listener.
        MyPlaylistEpisodeAdapter.this.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Swipe-to-dismiss does nothing; the list is left unchanged.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Registers the holder with the static media service while its row is on screen, then sets the
     * play icon to match the current player state.
     */
    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;

        // This must stay paired with the removal in onViewDetachedFromWindow, or holders that are
        // off screen or recycled would keep receiving player callbacks.
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(holder.playerListener);

        holder.updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        mIsPaused = false;
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(holder.playerListener);
    }



    /**
     * Holds the row's views and the episode bound to it, turns clicks into action codes and
     * updates its own play icon and progress from player callbacks.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout right_side;

        NetworkImageView cover;
        ImageView play_button;
        LinearLayout add_to_list_button;
        LinearLayout more_options_button;
        FontTextView ep_title, ep_description, ep_heading, episodeDuration;
        ImageView add_to_list_icon;
        LinearLayout buttons;
        ProgressBar progressBar;

        SquareCardView container;
        OnClickListener mListener;
        Episode episode;

        /**
         * Looks up all child views once and sizes the card, cover and progress bar from grid
         * column 0; the right side's minimum height matches the aligned width so text rows are at
         * least as tall as the cover.
         */
        CustomViewHolder(View container, OnClickListener listener) {
            super(container);

            right_side = (RelativeLayout)container.findViewById(com.lanvedex.androidapp.R.id.right_side);
            cover = (NetworkImageView) container.findViewById(com.lanvedex.network.R.id.cover);
            play_button = (ImageView) container.findViewById(R.id.play_icon);
            add_to_list_button = (LinearLayout) container.findViewById(R.id.add_to_list_button);
            more_options_button = (LinearLayout) container.findViewById(com.lanvedex.network.R.id.more_options_button);
            ep_heading = (FontTextView) container.findViewById(R.id.ep_heading);
            ep_title = (FontTextView) container.findViewById(R.id.ep_title);
            ep_description = (FontTextView) container.findViewById(R.id.ep_description);

            episodeDuration = (FontTextView) container.findViewById(R.id.ep_duration);

            add_to_list_icon = (ImageView) container.findViewById(R.id.add_to_list_icon);

            buttons = (LinearLayout) container.findViewById(R.id.buttons);

            progressBar = (ProgressBar) container.findViewById(R.id.progress);

            episode = null;

            this.container = (SquareCardView) container.findViewById(R.id.container);

            // Clicks go to this holder, which maps the view to an action; the add-to-list view
            // gets no click listener here, only the touch listener set during binding.
            cover.setOnClickListener(this);
            // set the sizes of the different views based on grid size
            GridSystemHelper.setAlignedSizeForView(this.container, 0);
            GridSystemHelper.setAlignedSizeForView(cover, 0);
            GridSystemHelper.setAlignedWidthForView(progressBar, 0);

            right_side.setMinimumHeight(GridSystemHelper.getAlignedWidth(0));

            play_button.setOnClickListener(this);

            more_options_button.setOnClickListener(this);
            ep_title.setOnClickListener(this);

            // The parameter container is the row's root view, not the SquareCardView field
            // assigned above.
            container.setOnClickListener(this);

            this.mListener = listener;
        }

        /**
         * Chooses the action by comparing view ids, so each clickable child needs a distinct id.
         */
        @Override
        public void onClick(View v) {
            int action = -1;
            if (v.getId() == cover.getId()) {
                action = EPISODE_COVER;
            } else if (v.getId() == play_button.getId()) {
                action = PLAY_PAUSE;
            } else if (v.getId() == add_to_list_button.getId()) {
                action = ADD_REMOVE_LIST;
            } else if (v.getId() == more_options_button.getId()) {
                action = CONTEXT_MENU;
            } else if (v.getId() == ep_title.getId()) {
                action = EPISODE_TITLE;
            }

            // Passes the current adapter position, which may be NO_POSITION while a change is
            // pending; the adapter's listener ignores that case.
            mListener.onClick(v, getAdapterPosition(), action);
        }

        /**
         * Recorded only when the state update concerns this row's episode.
         */
        private MediaPlayerState lastStateThatCausedUpdate = null;

        /**
         * Registered with and removed from the service by the adapter's attach and detach
         * callbacks.
         */
        public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChangedPodcast(MediaPlayerState state, Episode episode)
            {
                updatePlayButton(state);
            }

            // The reported position and duration are not used; the bar is reset from the holder's
            // episode percentage when that episode is the one playing.
            @Override
            public void onPlayInformationUpdatePodcast(MediaPlayerState state, int episodeID, int currentPosition, int totalDuration){

                if (MediaPlayerServicePodcast.getEpisode() == null)
                    return;
                // Fires for each playback update, but only the row showing the playing episode
                // changes.
                if (MediaPlayerServicePodcast.getEpisode().getEpisodeId() == CustomViewHolder.this.episode.getEpisodeId()){
                    progressBar.setProgress(episode.getEpisodeProgressPercentage());
                }
            }
        };

        /**
         * The icon depends on the service's current episode and isPlaying(); the state argument is
         * only recorded.
         */
        private void updatePlayButton(MediaPlayerState state) {
            Episode ep = MediaPlayerServicePodcast.getEpisode();
            // With no episode loaded the icon is left as it was.
            if (ep == null) {
                return;
            }
            // Only the row showing the loaded episode can show pause; every other row is reset to
            // play.
            if (ep.getEpisodeId() == episode.getEpisodeId()) {
                if (MediaPlayerServicePodcast.isPlaying()) {
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_pause);
                } else {
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_play);
                }
                lastStateThatCausedUpdate = state;
            } else {
                play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_play);
            }
        }
    }


    /**
     * Connects each holder to the adapter: index is the adapter position and action is one of the
     * action codes above, or -1.
     */
    public interface OnClickListener {
        public void onClick(View view, int index, int action);
    }


}
