/*
 * Splits a podcast list into pages of four for a fragment pager. Each page gets its own
 * PodcastGridFragment, built from the whole list, the page index and the podcast type, and wired
 * to the shared Listener.
 */
package com.lanvedex.androidapp.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanvedex.androidapp.fragments.PodcastGridFragment;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;

import java.util.ArrayList;

public class PodcastGridPagerAdapter extends CustomFragmentPagerAdapter {
    ArrayList<Podcast> podcasts = null;
    private Context context;
    private Listener mListener;

    private final PodcastType podcastType;

    public PodcastGridPagerAdapter(FragmentManager fm, final Context context, ArrayList<Podcast> podcasts, Listener listener, PodcastType podcastType) {
        super(fm);
        this.context = context;
        this.podcasts = podcasts;
        this.mListener = listener;
        this.podcastType = podcastType;
    }

    @Override
    public Fragment getItem(int i) {

        if (podcasts == null) return null;
        // Rounds up: 9 podcasts give 2 full pages plus 1 partial page, so 3.
        int count = podcasts.size() / 4;
        if ((podcasts.size() % 4) != 0) count += 1;

        // Indexes above the computed page count get no fragment.
        if (i > count) return null;

        PodcastGridFragment fragment = PodcastGridFragment.newInstance(podcasts, i, podcastType);
        fragment.setListener(mListener);
        return fragment;
    }

    @Override
    public int getCount() {
        if (podcasts == null) return 0;
        // An empty list still yields one page, while a null list yields none.
        if (podcasts.size() == 0) return 1;
        int count = podcasts.size() / 4;
        if ((podcasts.size() % 4) != 0) count += 1;
        return count;

    }

    public interface Listener {
        public void onPodcastSelected(Podcast podcast);

        public void onContextMenuSelected(Podcast podcast, PodcastType podcastType);
    }
}
