/*
 * Tracks which row the user is dragging in a podcast playlist list and, once the drag ends, sends
 * that row's episode to the playlist service at its new position. startDrag must run before
 * stopDrag: it saves the row that stopDrag later reads.
 */
package com.lanvedex.androidapp.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.network.R;

public class NewsItemTouchHelper extends ItemTouchHelper {

    /**
     * Playlist type passed along with every reorder request.
     */
    PodcastType podcastType;

    /**
     * Row from the latest startDrag call. stopDrag never clears it, so a later stopDrag call with
     * no new drag resends the same episode.
     */
    RecyclerView.ViewHolder holder;

    public NewsItemTouchHelper( PodcastType type, Callback callback) {
        super(callback);
        podcastType = type;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        // Saved before the drag starts, so stopDrag can find the row even though it only receives
        // a position.
        this.holder = holder;
        super.startDrag(holder);
    }

    /**
     * Sends the dragged episode's id and its final position to the playlist service, with the
     * position sent as text (for example, 3 becomes "3"). Only the three playlist row types below
     * are handled; any other row type sends nothing.
     */
    public void stopDrag(int actualPositionData){

        // Returns without a request when no drag has started since this helper was created.
        if ( holder == null ) return;
        if ( holder instanceof MyPlaylistEpisodeNewsAdapter.CustomViewHolder) {

            PodcastNetworkHelper.addToPlayList(podcastType, ( (MyPlaylistEpisodeNewsAdapter.CustomViewHolder) holder).episode.getEpisodeId(), actualPositionData + "", null);
        }
        if ( holder instanceof MyPlaylistEpisodeSleepAdapter.CustomViewHolder ) {

            ( (MyPlaylistEpisodeSleepAdapter.CustomViewHolder) holder).main.setBackgroundColor(LayoutHelper.getColor(R.color.Empty));
            // The sleep row also gets its background reset to the Empty color before the request
            // is sent.
            PodcastNetworkHelper.addToPlayList(podcastType,( (MyPlaylistEpisodeSleepAdapter.CustomViewHolder)holder).episode.getEpisodeId(), actualPositionData+"", null);
        }
        if ( holder instanceof  MyPlaylistEpisodeAdapter.CustomViewHolder ){
            PodcastNetworkHelper.addToPlayList(podcastType, ( (MyPlaylistEpisodeAdapter.CustomViewHolder) holder).episode.getEpisodeId(), actualPositionData+"", null);
        }

    }


}
