/*
 * Holds the state for a screen showing the latest sleep episodes, the user's subscribed sleep
 * podcasts and recommended podcasts, all requested through SleepRepository.instance. Creating the
 * view model starts the subscribed-podcast refresh and the first episode fetch, while
 * recommendations load only when getRecommendedPodcasts is called. Episode and recommendation
 * results are written into plain ArrayLists first, and the matching Status LiveData changes after
 * that, so observers should read latestEpisodeList or recommendedPodcasts once the status turns
 * SUCCESS. The subscribed podcasts and their status are taken from the repository rather than
 * owned here.
 */
package com.lanvedex.androidapp.viewmodel

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.respository.PodcastRepListener
import com.lanvedex.androidapp.respository.SleepRepository
import com.lanvedex.base.helpers.PodcastNetworkHelper
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.Episode
import com.lanvedex.base.model.Podcast
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.repository.Resource
import com.lanvedex.base.repository.Status

class NewEpisodesSleepViewModel(private val args: Bundle?) : ViewModel() {

    companion object {
        val TAG = NewEpisodesSleepViewModel::class.java.simpleName
    }
    /**
     * Passed as the first argument on every episode request.
     */
    private var _numEpisodesLoaded = 0
    /**
     * Set while an episode request is in flight and cleared in both callbacks, so repeated calls
     * to getLatestEpisodes cannot start overlapping requests.
     */
    private var gettingEpisodes = false
    private var gettingSubscribedPodcasts = false

    /**
     * Set and read only by the view; nothing in this class touches it.
     */
    var layoutManagerState : Parcelable? = null

    private var _latestEpisodesList = arrayListOf<Episode>()
    /**
     * Starts as LOADING because init begins the episode fetch at once.
     */
    private val _episodeLoadStatus = MutableLiveData<Status>(Status.LOADING)
    /**
     * Written only by onError, so it keeps the last error text even after a later success.
     */
    private var _episodesErrorMessage = ""

    private val _subscribedPodcasts = SleepRepository.instance.subscribedPodcasts
    private val _subscribedPodcastsStatus = SleepRepository.instance.subscribedPodcastsStatus

    private val _recommendedPodcasts = arrayListOf<Podcast>()
    /**
     * Starts as LOADING even though no request is made until getRecommendedPodcasts is called.
     */
    private val _recommendedLoadStatus = MutableLiveData<Status>(Status.LOADING)

    /**
     * Exposes the backing list itself, not a copy, so holders see its contents replaced on each
     * successful fetch.
     */
    val latestEpisodeList : ArrayList<Episode>
        get() = _latestEpisodesList

    val episodeLoadStatus : LiveData<Status>
        get() = _episodeLoadStatus

    val episodesErrorMessage : String
        get() = _episodesErrorMessage

    val subscribedPodcasts : LiveData<ArrayList<Podcast>>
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
        // Guards against a second request while one is pending; such a call only logs and returns.
        if (gettingEpisodes) {
            return
        }
        gettingEpisodes = true
        _episodeLoadStatus.value = Status.LOADING
        SleepRepository.instance.getLatestEpisodesFromServer(_numEpisodesLoaded, object : PodcastRepListener<List<Episode>> {
            override fun onDataReceived(data: List<Episode>) {
                gettingEpisodes = false
                // Replaces rather than appends: if 10 episodes arrive and 3 are already in the
                // playlist, the list holds exactly those 7.
                _latestEpisodesList.clear()
                // Leave out episodes that are already in the user's playlist
                _latestEpisodesList.addAll(data.filter {
                    !PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP, it.episodeId)})
                // Set only after the list is filled, so an observer reacting to SUCCESS reads the
                // new data; assigning value requires the main thread.
                _episodeLoadStatus.value = Status.SUCCESS
            }

            override fun onError(error: String) {
                gettingEpisodes = false
                // The list is not cleared here, so the previously loaded episodes stay visible
                // alongside the ERROR status.
                _episodesErrorMessage = error
                _episodeLoadStatus.value = Status.ERROR
            }
        })


    }

    // Starts a refresh; results arrive through subscribedPodcasts
    fun getSubscribedPodcasts() {
        L.iT(TAG, "getting subscribed podcasts")
        SleepRepository.instance.getSubscribedEpisodesFromServer()
    }

    /**
     * There is no in-flight guard here, so each call issues a new request and every response
     * clears and refills the same list.
     */
    fun getRecommendedPodcasts() {
        _recommendedLoadStatus.value = Status.LOADING
        SleepRepository.instance.getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
            override fun onDataReceived(data: List<Podcast>) {
                _recommendedPodcasts.clear()
                _recommendedPodcasts.addAll(data)
                _recommendedLoadStatus.value = Status.SUCCESS
            }

            override fun onError(error: String) {
                // Unlike the episode path, a failure empties the list, and the error text is not
                // kept.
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
