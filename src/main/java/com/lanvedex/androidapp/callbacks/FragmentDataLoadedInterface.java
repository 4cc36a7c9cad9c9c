package com.lanvedex.androidapp.callbacks;

/**
 * Told by the My Books tab fragments (current listens, library, wishlists) when their list starts
 * and ends loading; the tag names the fragment that loads.
 */
public interface FragmentDataLoadedInterface {

    void dataLoading(String tag);

    void dataLoaded(String sourceTag);
}
