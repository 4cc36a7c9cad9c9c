/*
 * Backs a screen of the latest regular episodes, subscribed podcasts and recommendations,
 * requesting all of them through PodcastRepository.instance. Initialisation refreshes the
 * subscriptions and then fetches episodes. Recommendations wait for an explicit
 * getRecommendedPodcasts call. Results for episodes and recommendations go into ArrayLists that
 * are exposed directly, and a Status LiveData signals when each list has been refreshed or has
 * failed. Subscription data and its status come straight from the repository's LiveData.
 */
package com.lanvedex.androidapp.viewmodel

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.respository.PodcastRepListener
import com.lanvedex.androidapp.respository.PodcastRepository
import com.lanvedex.base.helpers.PodcastNetworkHelper
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.Episode
import com.lanvedex.base.model.Podcast
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.repository.Resource
import com.lanvedex.base.repository.Status

class NewEpisodesViewModel(private val args: Bundle?) : ViewModel() {

    companion object {
        val TAG = NewEpisodesViewModel::class.java.simpleName
    }
    /**
     * Sent as the first argument of each latest-episodes request.
     */
    private var _numEpisodesLoaded = 0
    /**
     * True between starting an episode request and either callback, so a call made during that
     * time does nothing.
     */
    private var gettingEpisodes = false
    private var gettingSubscribedPodcasts = false

    /**
     * Kept for the view to store and read back; it is not used in this class.
     */
    var layoutManagerState : Parcelable? = null
    /**
     * Mutated in place by the callbacks, so the getter below returns this same instance every
     * time.
     */
    private var _latestEpisodesList = arrayListOf<Episode>()
    private val _episodeLoadStatus = MutableLiveData<Status>(Status.LOADING)
    /**
     * Filled only on failure and never reset, so it may hold stale text after a later SUCCESS.
     */
    private var _episodesErrorMessage = ""

    private val _subscribedPodcasts = PodcastRepository.instance.subscribedPodcasts
    private val _subscribedPodcastsStatus = PodcastRepository.instance.subscribedPodcastsStatus

    private val _recommendedPodcasts = arrayListOf<Podcast>()
    /**
     * Reports LOADING until the first recommendation response, even before any request has been
     * made.
     */
    private val _recommendedLoadStatus = MutableLiveData<Status>(Status.LOADING)

    val latestEpisodeList : ArrayList<Episode>
        get() = _latestEpisodesList

    val episodeLoadStatus : LiveData<Status>
        get() = _episodeLoadStatus

    val episodesErrorMessage : String
        get() = _episodesErrorMessage

    /**
     * The element type is nullable, so observers must handle a null list as well as an empty one.
     */
    val subscribedPodcasts : LiveData<ArrayList<Podcast>?>
        get() = _subscribedPodcasts

    val subscribedPodcastsStatus : LiveData<Resource>
        get() = _subscribedPodcastsStatus

    val recommendedPodcasts : ArrayList<Podcast>
        get() = _recommendedPodcasts

    val recommendedLoadStatus: LiveData<Status>
        get() = _recommendedLoadStatus

    init {
        L.iT(TAG, "viewmodel created")
        getSubscribedPodcasts()
        getLatestEpisodes()
    }

    fun getLatestEpisodes() {
        L.iT(TAG, "getting latest episodes")
        // An overlapping call returns after logging, and the pending request's result is the one
        // applied.
        if (gettingEpisodes) {
            return
        }
        gettingEpisodes = true
        _episodeLoadStatus.value = Status.LOADING
        PodcastRepository.instance.getLatestEpisodesFromServer(_numEpisodesLoaded, object : PodcastRepListener<List<Episode>> {
            override fun onDataReceived(data: List<Episode>) {
                gettingEpisodes = false
                // The old contents are discarded before the filtered response is added, so the
                // list never accumulates across fetches.
                _latestEpisodesList.clear()
                // Leave out episodes that are already in the user's playlist
                _latestEpisodesList.addAll(data.filter { !PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, it.episodeId)})
                // Status changes after the list is updated, so observers see the fresh episodes;
                // setting value must happen on the main thread.
                _episodeLoadStatus.value = Status.SUCCESS
            }

            override fun onError(error: String) {
                // The flag is cleared on failure as well, so a retry is accepted after an ERROR.
                gettingEpisodes = false
                _episodesErrorMessage = error
                // Earlier episodes remain in the list when ERROR is posted.
                _episodeLoadStatus.value = Status.ERROR
            }
        })
    }

    // Starts a refresh; results arrive through subscribedPodcasts
    fun getSubscribedPodcasts() {
        L.iT(TAG, "getting subscribed podcasts")
        PodcastRepository.instance.getSubscribedEpisodesFromServer()
    }

    fun getRecommendedPodcasts() {
        // Unguarded, so concurrent calls each reset the status and each response overwrites the
        // list.
        _recommendedLoadStatus.value = Status.LOADING
        PodcastRepository.instance.getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
            override fun onDataReceived(data: List<Podcast>) {
                _recommendedPodcasts.clear()
                _recommendedPodcasts.addAll(data)
                _recommendedLoadStatus.value = Status.SUCCESS
            }

            override fun onError(error: String) {
                // A failure leaves the list empty and discards the error text.
                _recommendedPodcasts.clear()
                _recommendedLoadStatus.value = Status.ERROR
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        L.iT(TAG, "viewmodel destroyed")
    }
}
