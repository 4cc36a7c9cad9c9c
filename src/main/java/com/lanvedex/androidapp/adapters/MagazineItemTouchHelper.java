/*
 * Extends ItemTouchHelper so that when a playlist episode's drag ends, the episode's new index is
 * passed to PodcastNetworkHelper.addToPlayList for the podcast type given at construction.
 * startDrag records the dragged holder. stopDrag, called by the owner with the drop position,
 * reads the episode from that holder.
 */
package com.lanvedex.androidapp.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.network.R;

public class MagazineItemTouchHelper extends ItemTouchHelper {

    /**
     * Set by startDrag and not cleared by stopDrag, so it holds the last dragged holder until the
     * next drag starts.
     */
    RecyclerView.ViewHolder holder;

    PodcastType podcastType;

    public MagazineItemTouchHelper(PodcastType podcastType, Callback callback) {
        super(callback);
        this.podcastType = podcastType;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        holder = viewHolder; // cache dragged view reference
        super.startDrag(viewHolder);
    }

    /**
     * Does nothing before any drag has started. Otherwise it matches the holder against the four
     * playlist holder types and, for the matching one, passes the episode id, the position as a
     * string (3 becomes "3") and a null last argument.
     */
    public void stopDrag(int toPosition) {
        if (holder == null) return; // prevent null pointer error
        // Save the dragged episode's new position in the playlist
        if (holder instanceof PlaylistEpisodeCommonAdapter.CustomViewHolder) {
            PodcastNetworkHelper.addToPlayList(podcastType, ((PlaylistEpisodeCommonAdapter.CustomViewHolder) holder).episode.getEpisodeId(), toPosition + "", null);
        }

        if (holder instanceof MyPlaylistEpisodeNewsAdapter.CustomViewHolder) {
            PodcastNetworkHelper.addToPlayList(podcastType, ((MyPlaylistEpisodeNewsAdapter.CustomViewHolder) holder).episode.getEpisodeId(), toPosition + "", null);
        }

        // Only the sleep playlist holder also has its background reset to the Empty colour when
        // the drag ends.
        if (holder instanceof MyPlaylistEpisodeSleepAdapter.CustomViewHolder) {
            ((MyPlaylistEpisodeSleepAdapter.CustomViewHolder) holder).main.setBackgroundColor(LayoutHelper.getColor(R.color.Empty));
            PodcastNetworkHelper.addToPlayList(podcastType, ((MyPlaylistEpisodeSleepAdapter.CustomViewHolder) holder).episode.getEpisodeId(), toPosition + "", null);
        }

        if (holder instanceof MyPlaylistEpisodeAdapter.CustomViewHolder) {
            PodcastNetworkHelper.addToPlayList(podcastType, ((MyPlaylistEpisodeAdapter.CustomViewHolder) holder).episode.getEpisodeId(), toPosition + "", null);
        }


    }
}
