/*
 * Binds a list of sleep-type episodes to RecyclerView rows and turns row taps into actions:
 * opening podcast or episode details, toggling or starting playback, adding to or removing from
 * the sleep playlist, and opening a context menu. Each view holder maps the tapped view to a
 * button code and hands it, with its adapter position, to a listener built in onCreateViewHolder,
 * which looks the episode up in the shared list. List edits arrive through an internal
 * MyPlaylistDataChangedListener keyed by an int type; it changes the list, notifies the
 * RecyclerView, then forwards the outcome to the fragment's listener. Drag reordering swaps
 * entries in the same list through onItemMove, and attached rows subscribe to the podcast media
 * player service to keep their play icon and progress bar current.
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
 * Also serves as the ItemTouchHelper target: onItemMove reorders rows during a drag and
 * onItemDismiss is the swipe hook.
 */
public class MyPlaylistEpisodeSleepAdapter extends RecyclerView.Adapter<MyPlaylistEpisodeSleepAdapter.CustomViewHolder> implements PlaylistItemMoveCallback.ItemTouchHelperAdapter {

    private static final String TAG = MyPlaylistEpisodeSleepAdapter.class.getSimpleName();

    /**
     * Button codes that CustomViewHolder.onClick passes to the click listener's switch; a view
     * matching none of them is reported as -1.
     */
    private static final int EPISODE_COVER = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int DOWNLOAD = 3;
    private static final int ADD_REMOVE_LIST = 4;
    private static final int CONTEXT_MENU = 5;
    private static final int EPISODE_TITLE = 6;

    private boolean mIsPaused = true;
    /**
     * Read only in onBindViewHolder, and neither toggle method notifies the RecyclerView, so a
     * change shows only on rows bound afterwards.
     */
    private boolean showDragHandle = true;

    private RecyclerView recyclerView;

    /**
     * One list shared by clicks, drags, the internal data listener and getEpisodeList callers;
     * every index passed to a notify call refers to this list after the edit.
     */
    private ArrayList<Episode> list;
    /**
     * Receives the result of every internal data change, including -1 when the episode was not
     * found.
     */
    private final MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment;
    /**
     * Told to start a drag as soon as a row's drag handle gets ACTION_DOWN.
     */
    PlaylistItemMoveCallback.OnStartDragListener mDragStartListener;

    public MyPlaylistEpisodeSleepAdapter(ArrayList<Episode> list, MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment, PlaylistItemMoveCallback.OnStartDragListener dragStartListener){
        this.list = list;
        this.myPlaylistDataChangedListenerFromFragment = myPlaylistDataChangedListenerFromFragment;
        mDragStartListener = dragStartListener;
    }

    public void hideDragHandle(){
        showDragHandle = false;

    }

    public void showDragHandle() {
        showDragHandle = true;
    }

    /**
     * Swaps the list reference without any notify call, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void updateList(ArrayList<Episode> list){
        this.list = list;
    }

    /**
     * Returns the adapter's own list object, so edits made through it change what the adapter
     * shows.
     */
    public ArrayList<Episode> getEpisodeList(){
        return list;
    }

    /**
     * Linear scan of the whole list comparing episode ids; returns the first matching index, or
     * -1. On a non-empty list the episode's id is read on each pass, so a null episode throws a
     * NullPointerException.
     */
    int findIndexOf(Episode episode){
        int index = -1;
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getEpisodeId() == episode.getEpisodeId()){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Caps how many leading entries doesListContain searches.
     */
    int limit = 20;

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Type 1 moves or inserts to the front, 0 removes, 3 rebinds one row and 4 moves to second
     * place; any other type leaves the list alone and is forwarded unchanged. Nothing happens, and
     * the fragment is not told, while the list is null. This object is also passed to the context
     * menu, so menu actions come back through it.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int type, Episode episode) {
            if(list != null){
                // the fragment is told -1 when the episode to remove, update or move isn't in the list
                int resultType = type;

                // put the episode at the front
                if(type == 1) {
                    if(list == null){
                        list = new ArrayList<>();
                    }

                    // The whole list is checked here. If a match is found, findIndexOf then
                    // finds its real position across the whole list.
                    if(episode == null || findIndexOf(episode) == -1){
                        // New episode (or null): inserted at index 0, e.g. [A,B] with C becomes
                        // [C,A,B] with one insertion notified at 0.
                        list.add(0, episode);
                        notifyItemRangeInserted(0, 1);
                    }
                    else{
                        // Existing episode: removed, then reinserted at 0, reported as a removal
                        // and an insertion rather than a move. E.g. [A,B,C] with B: removed at 1
                        // gives [A,C], inserted at 0 gives [B,A,C].
                        int index = findIndexOf(episode);
                        if(index > -1) {
                            list.remove(index);
                            notifyItemRangeRemoved(index, 1);
                        }

                        list.add(0, episode);
                        notifyItemRangeInserted(0, 1);
                    }
                }

                // remove the episode
                if(type == 0){

                    // Matched by id, so a different Episode object with the same id still removes
                    // the stored row.
                    int index = findIndexOf(episode);
                    if(index > -1) {
                        list.remove(index);
                        notifyItemRemoved(index);
                    }
                    else{
                        resultType = -1;
                    }

                }
                // refresh the episode's row
                if(type == 3){
                    // The list is not changed; the row is rebound from the stored Episode, not
                    // from the one passed in.
                    int index = findIndexOf(episode);
                    if(index > -1) {
                        notifyItemChanged(index);
                    }
                    else{
                        resultType = -1;
                    }

                }

                // move the episode to second place
                if(type == 4){
                    int index = findIndexOf(episode);
                    if(index > -1) {
                        // With a single entry nothing moves and the type is still forwarded as 4.
                        // E.g. [A,B,C,D] with D: removing index 3 gives [A,B,C], adding at 1 gives
                        // [A,D,B,C], reported as a move from 3 to 1.
                        if (list.size() > 1) {
                            list.remove(index);
                            list.add(1, episode);
                            notifyItemMoved(index, 1);
                        }

                    }
                    else{
                        resultType = -1;
                    }
                }

                // Runs after the list and RecyclerView are updated, so the fragment sees the new
                // order.
                myPlaylistDataChangedListenerFromFragment.onDataChanged(resultType, episode);
            }
        }

    };

    /**
     * Public entry for other callers; routes into the same internal listener used by playEpisode
     * and the context menu.
     */
    public void onDataChanged(int type, Episode episode) {
        if(myPlaylistDataChangedListener != null) {
            myPlaylistDataChangedListener.onDataChanged(type, episode);
        }
    }

    /**
     * Unlike findIndexOf, searches only the first limit entries and handles null input. E.g. with
     * 30 episodes and a match at index 25 the result is -1; a null list or null episode also gives
     * -1.
     */
    int doesListContain(Episode episode){
        if(list == null){
            return -1;
        }

        if(episode == null){
            return -1;
        }

        // This local shadows the field; with 8 episodes it is 8, with 50 it is 20.
        int limit = Math.min(list.size(), this.limit);

        for(int i = 0; i < limit; i++){
            if(list.get(i).getEpisodeId() == episode.getEpisodeId()){
                return i;
            }
        }

        return -1;
    }

    @Override
    public MyPlaylistEpisodeSleepAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the row's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_playlist_episode_item_sleep_panel, null);
        // The listener reads list when the tap happens, so position must be a current index;
        // CustomViewHolder drops taps reporting NO_POSITION.
        MyPlaylistEpisodeSleepAdapter.CustomViewHolder viewHolder = new MyPlaylistEpisodeSleepAdapter.CustomViewHolder(view, new MyPlaylistEpisodeSleepAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position, int button) {
                Episode episode = list.get(position);
                switch (button){
                    case EPISODE_COVER:
                        L.iT(TAG, "episode cover clicked");
                        ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), PodcastType.SLEEP);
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
                        L.iT(TAG, "Episode title clicked");
                        // Tapping the title of the episode most recently played in podcast mode
                        // expands the player instead of opening the details screen.
                        if(AudiobooksApp.isInPodcastMode() && MediaPlayerServicePodcast.getMostRecentEpisode() != null && MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() == episode.getEpisodeId()) {
                            ParentActivity.getInstance().onExpandPlayer();
                        }
                        else {
                            ParentActivity.getInstance().showEpisodeDetails(list.get(position), PodcastType.SLEEP);
                        }
                        break;
                }
            }
        });

        return viewHolder;
    }

    /**
     * Uses the cached playlist check to pick a branch. Removal stops this episode if it is
     * playing, sends the remove request with no callback, and drops the row at once without
     * waiting for the network. Adding only sends a request to append; the local list is not
     * changed here.
     */
    private void addOrRemoveFromPlaylistPressed(Episode episode, int position) {
        if (PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP, episode.getEpisodeId())) {
            MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);

            PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.SLEEP, null);

            this.list.remove(position);
            notifyItemRemoved(position);
        }
        else{
            addToPlaylistEnd(episode.getEpisodeId());
        }

    }

    /**
     * The three add helpers differ only in the position string sent with the request: "last",
     * "front" or "next".
     */
    void addToPlaylistEnd(int episodeId){
        PodcastNetworkHelper.addToPlayList(PodcastType.SLEEP, episodeId, "last", null);
    }


    void addToPlaylistStart(int episodeId){
        PodcastNetworkHelper.addToPlayList(PodcastType.SLEEP, episodeId, "front", null);
    }


    void addToPlaylistNext(int episodeId){
        PodcastNetworkHelper.addToPlayList(PodcastType.SLEEP, episodeId, "next", null);
    }

    void showContextMenu(Episode episode){
        ParentActivity.getInstance().showContextMenuForSleepEpisode(episode, 0, null, myPlaylistDataChangedListener);
    }

    /**
     * Replaying the current episode in podcast mode just toggles play. Otherwise, if the parent
     * activity exists, playback starts, the episode is sent to the front of the playlist on the
     * server, and type 1 mirrors that locally by moving or inserting it at index 0. With no parent
     * activity nothing happens.
     */
    private void playEpisode(Episode episode){
        boolean sameEpisode = MediaPlayerServicePodcast.getEpisode() != null && episode.getEpisodeId() == MediaPlayerServicePodcast.getEpisode().getEpisodeId();
        if(sameEpisode && AudiobooksApp.isInPodcastMode()){
            MediaPlayerServicePodcast.togglePlay();
        }
        else if(ParentActivity.getInstance() != null) {

            MediaPlayerControllerPodcast.getInstance().playEpisode(episode, PodcastType.SLEEP);

            addToPlaylistStart(episode.getEpisodeId());

            if(myPlaylistDataChangedListener != null) {
                myPlaylistDataChangedListener.onDataChanged(1, episode);
            }
        }
    }

    @Override
    public void onBindViewHolder(MyPlaylistEpisodeSleepAdapter.CustomViewHolder holder, final int position) {
        Episode episode = list.get(position);
        // Stored so the holder's player listener and updatePlayButton can compare ids with the
        // service's current episode.
        holder.episode = episode;

        getPodcastById(episode.getPodcastId());


        // Clears the cover before loading, so a recycled row does not keep the previous episode's
        // image; with no thumbnail URL the empty drawable stays.
        holder.cover.setImageBitmap(null);
        holder.cover.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);

        holder.cover.setContentDescription(episode.getEpisodeTitle());
        holder.ep_title.setText(episode.getEpisodeTitle());
        holder.ep_heading.setText(episode.getReleaseDateMonthFormat());

        // String concatenation turns a null description into the text "null". With a 6-character
        // date the size span covers 0 to 9 and the colour span 0 to 6.
        String description = episode.getReleaseDateMonthFormat() + " | ";
        description += episode.getDescription();

        SpannableString finalDescription = new SpannableString(description);
        // The 1.1x size covers the date plus the " | " separator. The colour span covers only the
        // date.
        finalDescription.setSpan(new RelativeSizeSpan(1.1f), 0, (episode.getReleaseDateMonthFormat() + " | ").length(),0);
        finalDescription.setSpan(new ForegroundColorSpan(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_f)), 0, episode.getReleaseDateMonthFormat().length(), 0);

        holder.ep_description.setText(finalDescription);

        holder.episodeDuration.setText(episode.getReadableRemainingTime() + " remaining");

        if(episode.getThumbnailUrl() != null) {
            ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), holder.cover);
        }

        // Replaced on every bind, so it always refers to this holder. ACTION_DOWN starts the drag
        // at once and tints the row; returning false leaves the event unconsumed, so later touch
        // events still reach the handle.
        holder.add_to_list_button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);

                holder.main.setBackgroundColor(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_a_alpha_8));
            }
            return false;
        });

        // GONE also frees the space the handle would take in the row.
        if(showDragHandle) {
            holder.add_to_list_button.setVisibility(View.VISIBLE);
        }
        else{
            holder.add_to_list_button.setVisibility(View.GONE);
        }

        holder.progressBar.setProgress(episode.getEpisodeProgressPercentage());
    }

    public Podcast getPodcastById(int id) {
        return null;
    }



    /**
     * Treats a null list as empty, so the RecyclerView shows no rows instead of failing.
     */
    @Override
    public int getItemCount() {
        if(list == null){
            return 0;
        }

        return list.size();
    }

    /**
     * Swapping neighbours one step at a time shifts the items in between. E.g. [A,B,C,D] from 1 to
     * 3: swap 1,2 gives [A,C,B,D], swap 2,3 gives [A,C,D,B]. Only the local list changes; no
     * request is sent and the fragment is not told here.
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
     * Registers this row with the player service and syncs the icon right away, because state
     * changes while it was detached were not received.
     */
    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(holder.playerListener);

        holder.updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    /**
     * Unregisters so rows scrolled off screen stop receiving player updates.
     */
    @Override
    public void onViewDetachedFromWindow(MyPlaylistEpisodeSleepAdapter.CustomViewHolder holder) {
        mIsPaused = false;
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(holder.playerListener);

    }

    /**
     * Holds one row's views and its bound episode; it reports taps to the adapter and reacts to
     * player callbacks once attached.
     */
    public static class   CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        NetworkImageView cover;
        ImageView play_button;
        FontTextView ep_title;
        FontTextView ep_heading;
        FontTextView ep_description;
        FontTextView episodeDuration;
        ProgressBar progressBar;

        LinearLayout add_to_list_button;

        LinearLayout more_options_button;
        RelativeLayout main;
        RelativeLayout right_side;

        SquareCardView container;
        LinearLayout buttons;

        MyPlaylistEpisodeSleepAdapter.OnClickListener mListener;
        ImageView add_to_list_icon;

        Episode episode = null;

        private MediaPlayerState lastStateThatCausedUpdate = null;

        /**
         * Finds each view, sizes the container, cover and progress bar with GridSystemHelper, and
         * gives the right side a minimum height equal to the aligned width. The cover, play icon,
         * more-options button, title and whole row all send clicks to this holder.
         */
        CustomViewHolder(View view, MyPlaylistEpisodeSleepAdapter.OnClickListener listener) {
            super(view);
            {
                main = view.findViewById(R.id.main);
                right_side = view.findViewById(com.lanvedex.androidapp.R.id.right_side);
                cover = view.findViewById(com.lanvedex.network.R.id.cover);
                play_button = view.findViewById(R.id.play_icon);
                add_to_list_button = view.findViewById(R.id.add_to_list_button);

                more_options_button = view.findViewById(com.lanvedex.network.R.id.more_options_button);

                ep_heading = view.findViewById(R.id.ep_heading);
                ep_title = view.findViewById(R.id.ep_title);
                ep_description = view.findViewById(R.id.ep_description);
                episodeDuration = view.findViewById(R.id.ep_duration);
                add_to_list_icon = view.findViewById(R.id.add_to_list_icon);

                buttons = view.findViewById(R.id.buttons);
                progressBar = view.findViewById(R.id.progress);

                container = view.findViewById(R.id.container);

                cover.setOnClickListener(this);
            }

            GridSystemHelper.setAlignedSizeForView(container, 0);
            GridSystemHelper.setAlignedSizeForView(cover, 0);
            GridSystemHelper.setAlignedWidthForView(progressBar, 0);

            right_side.setMinimumHeight(GridSystemHelper.getAlignedWidth(0));
            play_button.setOnClickListener(this);
            more_options_button.setOnClickListener(this);
            ep_title.setOnClickListener(this);
            // A tap elsewhere on the row reaches the listener with -1, which matches no case in
            // the switch.
            view.setOnClickListener(this);

            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            int button = -1;

            if(v.getId() == cover.getId()){
                button = EPISODE_COVER;
            }
            else if(v.getId() == play_button.getId()){
                button = PLAY_PAUSE;
            }
            else if(v.getId() == add_to_list_button.getId()){
                button = ADD_REMOVE_LIST;
            }
            else if(v.getId() == more_options_button.getId()){
                button = CONTEXT_MENU;
            }
            else if(v.getId() == ep_title.getId()){
                button = EPISODE_TITLE;
            }

            // NO_POSITION (-1) means the row is being removed or is not yet laid out.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION){
                return;
            }
            mListener.onClick(v, position, button);
        }

        /**
         * Does nothing while the service has no episode. For the row whose episode is current,
         * shows pause when playing and play otherwise and records the state; every other row shows
         * play. Relies on episode having been set by onBindViewHolder.
         */
        private void updatePlayButton(MediaPlayerState state){
            if(MediaPlayerServicePodcast.getEpisode() == null){
                return;
            }

            if(MediaPlayerServicePodcast.getEpisode().getEpisodeId() == episode.getEpisodeId()){
                if(MediaPlayerServicePodcast.isPlaying()){
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_sleep_pause);
                }
                else{
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.sleep_episode_play);
                }

                lastStateThatCausedUpdate = state;
            }
            else{
                play_button.setImageResource(com.lanvedex.androidapp.R.drawable.sleep_episode_play);
            }
        }

        /**
         * One listener per holder, registered on attach and removed on detach.
         */
        public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChangedPodcast(MediaPlayerState playerState, Episode data) {
                updatePlayButton(playerState);
            }

            @Override
            public void onPlayInformationUpdatePodcast(MediaPlayerState state, int mediaPos, int duration, int progress) {
                // Only the row whose episode is current updates, and it reads the percentage from
                // its Episode rather than the callback's progress argument.
                if(MediaPlayerServicePodcast.getEpisode() == null){
                    return;
                }

                if(MediaPlayerServicePodcast.getEpisode().getEpisodeId() == CustomViewHolder.this.episode.getEpisodeId()) {
                    progressBar.setProgress(CustomViewHolder.this.episode.getEpisodeProgressPercentage());
                }
            }
        };
    }

    /**
     * Bridge from a holder's tap to the adapter, carrying the tapped view, the adapter position
     * and one of the button codes.
     */
    public interface OnClickListener {
        public void onClick(View view, int position,int button);
    }

}
