/*
 * Shows the user's news-episode playlist as a reorderable RecyclerView list and keeps it in step
 * with playback, the server playlist and the hosting fragment. Row views are built once per holder
 * with one click callback that turns a tapped view into an event code; the adapter then opens
 * details, plays or toggles, removes or appends, or opens a context menu. Playlist changes from
 * playback and the context menu pass through one internal listener that edits the local list,
 * sends the matching RecyclerView notifications and then reports the result to the fragment. Each
 * attached row registers its own player-state listener, which updates its play icon and progress
 * bar.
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

public class MyPlaylistEpisodeNewsAdapter extends RecyclerView.Adapter<MyPlaylistEpisodeNewsAdapter.CustomViewHolder> implements
        PlaylistItemMoveCallback.ItemTouchHelperAdapter {


    /**
     * Event codes the view holder passes to the adapter's click callback so one listener can
     * dispatch every tappable view in a row.
     */
    private static final int EPISODE_COVER = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int DOWNLOAD = 3;
    private static final int ADD_REMOVE_LIST = 4;
    private static final int CONTEXT_MENU = 5;
    private static final int EPISODE_TITLE = 6;
    private static final String TAG = MyPlaylistEpisodeNewsAdapter.class.getSimpleName();
    /**
     * Receives every change after the internal listener has applied it to the list, with the type
     * set to -1 when the episode could not be found.
     */
    private final MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment;
    private boolean mIsPaused = true;
    /**
     * Read only in onBindViewHolder, so a change shows on rows as they are next bound.
     */
    private boolean showDragHandle = true;
    int limit = 20;
    private ArrayList<Episode> list;
    PlaylistItemMoveCallback.OnStartDragListener mDragStartListener;

    public MyPlaylistEpisodeNewsAdapter(ArrayList<Episode> episodes, MyPlaylistDataChangedListener myPlaylistDataChangedListenerFromFragment, PlaylistItemMoveCallback.OnStartDragListener dragListener){
        this.list = episodes;
        this.myPlaylistDataChangedListenerFromFragment = myPlaylistDataChangedListenerFromFragment;
        mDragStartListener = dragListener;
    }

    public void hideDragHandle() {
        this.showDragHandle = false;
    }

    public void showDragHandle() {
        this.showDragHandle = true;
    }

    /**
     * Swaps the backing list reference without any notify call, so rows refresh only once
     * something notifies the RecyclerView.
     */
    public void updateList(ArrayList<Episode> episodes){
        list = episodes;
    }

    public ArrayList<Episode> getEpisodeList(){
        return list;
    }

    /**
     * Lets outside code push a playlist change through the same path the context menu and playback
     * use, so the list edit and the fragment report stay together.
     */
    public void onDataChanged(int type, Episode Episode) {
        if (myPlaylistDataChangedListener != null) {
            myPlaylistDataChangedListener.onDataChanged(type, Episode);
        }
    }

    /**
     * Applies a change to the local list and then forwards it to the fragment; type 1 puts the
     * episode at the front, 0 removes it, 3 redraws its row, 4 moves it to the second slot.
     * Nothing happens, not even the forward, while the list is null.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int type, Episode episode) {
            if (list != null) {
                // 1: added
                if (type == 1) {

                    if (MyPlaylistEpisodeNewsAdapter.this.list == null) {
                        MyPlaylistEpisodeNewsAdapter.this.list = new ArrayList<Episode>();
                    }

                    // An episode already present is removed first so adding it never leaves a
                    // duplicate; for [A, B, C] and C the result is [C, A, B].
                    int index = PodcastPlaylistHelper.doesListContain(episode, MyPlaylistEpisodeNewsAdapter.this.list);
                    if (index != -1) {
                        index = PodcastPlaylistHelper.findIndexOf(episode, MyPlaylistEpisodeNewsAdapter.this.list);
                        if (index > -1) {
                            MyPlaylistEpisodeNewsAdapter.this.list.remove(index);
                            MyPlaylistEpisodeNewsAdapter.this.notifyItemRangeRemoved(index, 1);
                        }
                    }
                    // An episode not yet in the list is still inserted at the front and forwarded
                    // as an add.
                    MyPlaylistEpisodeNewsAdapter.this.list.add(0, episode);
                    MyPlaylistEpisodeNewsAdapter.this.notifyItemRangeInserted(0, 1);
                }

                // 0: removed
                if (type == 0) {
                    int index = PodcastPlaylistHelper.findIndexOf(episode, MyPlaylistEpisodeNewsAdapter.this.list);
                    if (index > -1) {
                        MyPlaylistEpisodeNewsAdapter.this.list.remove(index);
                        MyPlaylistEpisodeNewsAdapter.this.notifyItemRemoved(index);
                    } else {
                        // Setting -1 also keeps the later type checks from matching, and tells the
                        // fragment nothing was removed.
                        type = -1; // record not found in list
                    }
                }

                // 3: updated
                if (type == 3) {
                    int index = PodcastPlaylistHelper.findIndexOf(episode, MyPlaylistEpisodeNewsAdapter.this.list);
                    if (index > -1) {
                        MyPlaylistEpisodeNewsAdapter.this.notifyItemChanged(index);
                    } else {
                        type = -1; // record not found in list
                    }
                }

                // 4: moved to the second position
                if (type == 4) {
                    int index = PodcastPlaylistHelper.findIndexOf(episode, MyPlaylistEpisodeNewsAdapter.this.list);
                    if (index > -1) {
                        // With one item there is no second slot, so the list is left as it is but
                        // the type stays 4 when forwarded.
                        if (MyPlaylistEpisodeNewsAdapter.this.list.size() > 1) {
                            MyPlaylistEpisodeNewsAdapter.this.list.remove(index);
                            // For [A, B, C] and C at index 2, removal gives [A, B] and inserting
                            // at 1 gives [A, C, B].
                            MyPlaylistEpisodeNewsAdapter.this.list.add(1, episode);
                            MyPlaylistEpisodeNewsAdapter.this.notifyItemRangeRemoved(index, 1);
                            MyPlaylistEpisodeNewsAdapter.this.notifyItemRangeInserted(1, 1);
                        }
                    } else {
                        type = -1; // record not found in list
                    }
                }

                myPlaylistDataChangedListenerFromFragment.onDataChanged(type, episode);
            }
        }
    };

    @Override public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the root of the item layout are not
        // applied by the inflater.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_playlist_episode_item_news_panel, null);

        return new CustomViewHolder(v, new OnClickListener() {
            @Override
            public void onClick(View view, int position, int eventType) {
                // The position comes from the holder's getAdapterPosition at click time, so it
                // follows moves and removals made since the row was bound.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Episode episode = MyPlaylistEpisodeNewsAdapter.this.list.get(position);
                switch (eventType) {
                    case EPISODE_COVER:
                        L.iT(TAG, "episode cover clicked");
                        ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), PodcastType.NEWS);
                        break;
                    case PLAY_PAUSE:
                        L.iT(TAG, "play pause clicked");
                        playEpisode(episode);
                        break;
                    // Logged only; no action follows for this code.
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
                        // Compares against the most recently played episode rather than the
                        // current one, and only while the app is in podcast mode.
                        if (AudiobooksApp.isInPodcastMode() && MediaPlayerServicePodcast.getMostRecentEpisode() != null && MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() == episode.getEpisodeId()) {
                            // if it was the last episode played, expand player instead of opening episode details
                            ParentActivity.getInstance().onExpandPlayer();
                        } else
                            ParentActivity.getInstance().showEpisodeDetails(MyPlaylistEpisodeNewsAdapter.this.list.get(position), PodcastType.NEWS);
                        break;
                }
            }
        });
    }

    /**
     * Server membership decides the branch, not the local list. Removal stops playback of this
     * episode if it is playing, tells the server, then drops the row at the given position; adding
     * only appends on the server and leaves the local list unchanged.
     */
    private void addOrRemoveFromPlaylistPressed(Episode episode, int position) {
        if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId())){
            MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
            // Passes no callback, so the local removal below happens without waiting for the
            // server.
            PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(),PodcastType.NEWS, null);
            MyPlaylistEpisodeNewsAdapter.this.list.remove(position);
            MyPlaylistEpisodeNewsAdapter.this.notifyItemRemoved(position);
        }else{
            addToPlaylistEnd(episode.getEpisodeId());
        }
    }

    /**
     * The "last", "front" and "next" strings choose where the server inserts the episode; none of
     * these helpers touches the local list.
     */
    void addToPlaylistEnd(int episodeId){
        PodcastNetworkHelper.addToPlayList(PodcastType.NEWS, episodeId,"last", null);
    }

    void addToPlaylistStart(int episodeId){
        PodcastNetworkHelper.addToPlayList(PodcastType.NEWS, episodeId,"front", null);
    }

    void addToPlaylistNext(int episodeId){
        PodcastNetworkHelper.addToPlayList(PodcastType.NEWS, episodeId,"next", null);
    }

    void showContextMenu(Episode episode) {
        // Hands the menu the internal listener, so playlist edits made from the menu update this
        // list before the fragment hears of them.
        ParentActivity.getInstance().showContextMenuForNewsEpisode(episode, 0, null, myPlaylistDataChangedListener);
    }

    /**
     * Tapping the episode already loaded while in podcast mode only toggles play and pause. Any
     * other episode starts playing, is put at the front on the server, and is moved to the front
     * locally through a type 1 change, which also notifies the fragment.
     */
    private void playEpisode(Episode episode) {
        boolean isSame = (MediaPlayerServicePodcast.getEpisode() != null && episode.getEpisodeId() == MediaPlayerServicePodcast.getEpisode().getEpisodeId());

        if (isSame && AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.togglePlay();
        } else {

            // Without a ParentActivity instance the tap does nothing, since the controller and the
            // playlist call are both skipped.
            if (ParentActivity.getInstance() != null) {
                // start playing
                MediaPlayerControllerPodcast.getInstance().playEpisode(episode, PodcastType.NEWS);
                // put it at the front of the playlist
                addToPlaylistStart(episode.getEpisodeId());
                if (myPlaylistDataChangedListener != null) {
                    myPlaylistDataChangedListener.onDataChanged(1, episode);
                }
            }
        }
    }

    @Override public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        Episode episode = list.get(position);
        // The holder keeps the bound episode so its player listener can compare IDs with the
        // service's current episode.
        holder.episode = episode;

        getPodcastById(episode.getPodcastId());

        // Clears the recycled bitmap and shows an empty drawable first, so a row reused for
        // another episode never shows the old cover while the new one loads.
        holder.cover.setImageBitmap(null);
        holder.cover.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);
        holder.cover.setContentDescription(episode.getEpisodeTitle());


        holder.ep_title.setText(episode.getEpisodeTitle());
        holder.ep_heading.setText(episode.getReleaseDateMonthFormat());
        // The prefix is the release date plus " | "; for a prefix of "Mar 3 | " the first 8
        // characters are drawn at 1.1 times size ahead of the description.
        String previousString = episode.getReleaseDateMonthFormat() + " | ";
        String fullString = previousString +episode.getDescription();
        SpannableString spanText = new SpannableString(fullString);
        spanText.setSpan(new RelativeSizeSpan(1.1f), 0, previousString.length(), 0);
        // The colour span covers only the date, without the separator.
        spanText.setSpan(new ForegroundColorSpan(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.news_a)), 0, previousString.length() - " | ".length(), 0);
        holder.ep_description.setText(spanText);
        holder.episodeDuration.setText(episode.getReadableRemainingTime() +" remaining");

        if(episode.getThumbnailUrl() != null)
            ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), holder.cover);

        // Pressing the drag handle starts a drag at once. Returning false leaves the touch
        // unconsumed, so other handling of the same event still runs.
        holder.add_to_list_button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            return false;
        });

        if (showDragHandle) {
            holder.add_to_list_button.setVisibility(View.VISIBLE);
        } else {
            holder.add_to_list_button.setVisibility(View.GONE);
        }

        holder.progressBar.setProgress(episode.getEpisodeProgressPercentage());
    }

    /**
     * Receives the view tapped, the holder's adapter position and one of the event codes above.
     */
    public interface OnClickListener {
        void onClick(View view, int position, int eventType);
    }


    /**
     * Caches a row's child views, sizes them to the grid, and turns taps into event codes for the
     * adapter's callback; it also holds a player listener that the adapter attaches and detaches
     * with the view.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout right_side;
        NetworkImageView cover;
        ImageView play_button;
        LinearLayout add_to_list_button;
        LinearLayout more_options_button;
        FontTextView ep_heading;
        FontTextView ep_title;
        FontTextView ep_description;
        FontTextView episodeDuration;
        ImageView add_to_list_icon;
        LinearLayout buttons;
        ProgressBar progressBar;
        SquareCardView container;


        OnClickListener mListener;
        Episode episode = null;

        CustomViewHolder(View itemView, OnClickListener listener) {
            super(itemView);

            right_side = itemView.findViewById(com.lanvedex.androidapp.R.id.right_side);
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
            progressBar = itemView.findViewById(R.id.progress);
            container = (SquareCardView) itemView.findViewById(com.lanvedex.network.R.id.container);

            cover.setOnClickListener(this);

            // Container and cover get the aligned size for column 0, and the right side uses that
            // width as its minimum height, so the text column is never shorter than the square
            // cover.
            GridSystemHelper.setAlignedSizeForView(container, 0);
            GridSystemHelper.setAlignedSizeForView(cover, 0);
            GridSystemHelper.setAlignedWidthForView(progressBar, 0);
            right_side.setMinimumHeight(GridSystemHelper.getAlignedWidth(0));

            play_button.setOnClickListener(this);
            more_options_button.setOnClickListener(this);
            ep_title.setOnClickListener(this);
            // The whole row is clickable too; a tap on any view not matched below reports -1,
            // which the adapter's switch ignores.
            itemView.setOnClickListener(this);

            mListener = listener;
        }

        @Override public void onClick(View v) {
            int tag = -1;
            if (v.getId() == cover.getId()) {
                tag = EPISODE_COVER;
            } else if (v.getId() == play_button.getId()) {
                tag = PLAY_PAUSE;
            } else if (v.getId() == add_to_list_button.getId()) {
                tag = ADD_REMOVE_LIST;
            } else if (v.getId() == more_options_button.getId()) {
                tag = CONTEXT_MENU;
            } else if (v.getId() == ep_title.getId()) {
                tag = EPISODE_TITLE;
            }

            // Adapter position is read at tap time; the callback then uses it to index into the
            // adapter's list.
            mListener.onClick(v, getAdapterPosition(), tag);
        }

        private MediaPlayerState lastStateThatCausedUpdate = null;

        /**
         * Installed only while the row is attached. Both callbacks check the playing episode
         * against this row's episode before changing anything.
         */
        public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChangedPodcast(MediaPlayerState playerState, Episode episode) {
                updatePlayButton(playerState);
            }

            @Override
            public void onPlayInformationUpdatePodcast(MediaPlayerState playerState, int currentPosition, int maxPosition, int buffer) {
               if (MediaPlayerServicePodcast.getEpisode() != null && MediaPlayerServicePodcast.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                   // Reads the percentage stored on the episode and ignores the position values
                   // passed in, so the bar moves only as far as that stored value has been
                   // updated.
                   progressBar.setProgress(episode.getEpisodeProgressPercentage());
               }
            }
        };

        /**
         * With no episode loaded the icon is left as it was. Otherwise this row shows pause only
         * when it holds the loaded episode and the service is playing, and play in every other
         * case.
         */
        private void updatePlayButton(MediaPlayerState playerState) {
            Episode episodePlaying = MediaPlayerServicePodcast.getEpisode();

            if (episodePlaying == null) {
                return;
            }

            if (episodePlaying.getEpisodeId() == episode.getEpisodeId()) {

                if (MediaPlayerServicePodcast.isPlaying()) {
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_news_pause);
                } else {
                    play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_news_play);
                }

                lastStateThatCausedUpdate = playerState;

            } else {
                play_button.setImageResource(com.lanvedex.androidapp.R.drawable.list_news_play);
            }
        }
    }

    @Override public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return (null == list ? 0 : list.size());
    }

    @Override public void onItemDismiss(int position) {

    }

    /**
     * Moves one item by swapping it with each neighbour in turn, so the items in between shift by
     * one; moving 1 to 3 in [A, B, C, D] gives [A, C, B, D] and then [A, C, D, B].
     */
    @Override public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // One move notification matches the single-item shift made by the swaps above.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;
        // Registers the row's listener for as long as it is on screen, then updates the icon at
        // once so a row scrolled into view shows the current play state before the next player
        // event.
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(holder.playerListener);
        holder.updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        mIsPaused = false;
        // Unregistering on detach stops off-screen or recycled rows from getting player updates
        // for the episode they used to show.
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(holder.playerListener);
    }

    public Podcast getPodcastById(int id){
        return null;
    }
}
