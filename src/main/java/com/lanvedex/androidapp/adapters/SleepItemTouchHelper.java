/*
 * Extends ItemTouchHelper so that a finished drag can be saved. startDrag remembers the holder
 * being dragged. When the caller then reports the drop position through stopDrag, the episode of
 * that holder is sent to the playlist of the configured podcast type at the new position. Calling
 * stopDrag before any startDrag does nothing.
 */
package com.lanvedex.androidapp.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.network.R;

public class SleepItemTouchHelper extends ItemTouchHelper {

    /**
     * Holder most recently passed to startDrag; it is not cleared by stopDrag.
     */
    RecyclerView.ViewHolder holder;
    PodcastType podcastType;

    public SleepItemTouchHelper(PodcastType podcastType, Callback callback) {
        super(callback);
        this.podcastType = podcastType;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        holder = viewHolder;
        super.startDrag(viewHolder);
    }

    public void stopDrag(int position) {
        if (holder == null) {
            return;
        }
        // Sleep playlist rows also have their highlight background reset before the new position
        // is sent.
        if (holder instanceof MyPlaylistEpisodeSleepAdapter.CustomViewHolder) {
            ((MyPlaylistEpisodeSleepAdapter.CustomViewHolder) holder).main.setBackgroundColor(LayoutHelper.getColor(R.color.Empty));
            // The new position is sent as a decimal string, for example 3 becomes "3".
            PodcastNetworkHelper.addToPlayList(podcastType, ((MyPlaylistEpisodeSleepAdapter.CustomViewHolder) holder).episode.getEpisodeId(), position + "", null);
        }

        // The two type checks are independent; a holder of any other type sends nothing.
        if (holder instanceof MyPlaylistEpisodeAdapter.CustomViewHolder) {
            PodcastNetworkHelper.addToPlayList(podcastType, ((MyPlaylistEpisodeAdapter.CustomViewHolder) holder).episode.getEpisodeId(), position + "", null);
        }
    }
}
