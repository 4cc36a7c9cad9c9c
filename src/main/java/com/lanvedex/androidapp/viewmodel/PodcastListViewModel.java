/*
 * Keeps a podcast list screen's state across configuration changes. This covers the loaded
 * podcasts, the saved layout manager state for restoring scroll, the lifecycle owner, and a
 * category id and title, which are -1 and empty until set.
 */
package com.lanvedex.androidapp.viewmodel;

import android.os.Parcelable;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Podcast;

import java.util.ArrayList;

public class PodcastListViewModel extends ViewModel {

    public ArrayList<Podcast> mPodcasts = new ArrayList<>();
    public Parcelable layoutManagerState = null;
    public LifecycleOwner mLifecycleOwner = null;
    public int mCategoryId = -1;
    public String mCategoryTitle = "";

    public PodcastListViewModel() {
        L.iT("ViewModels", "PodcastListViewViewModel created");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        L.iT("ViewModels", "PodcastListViewViewModel destroyed");
    }
}
