/*
 * Holds the news screen's latest-episode and recommended-podcast lists and their load status, so
 * they outlive a screen or configuration change. Construction starts the subscription fetch and
 * the latest-episode fetch, while recommendations load only when getRecommendedPodcasts_2 is
 * called. Each repository callback fills the plain list first and then sets the matching LiveData
 * status, so observers reacting to SUCCESS or ERROR read data that is already updated.
 */
package com.lanvedex.androidapp.viewmodel.factory

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.respository.NewsRepository
import com.lanvedex.androidapp.respository.PodcastRepListener
import com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel
import com.lanvedex.base.helpers.PodcastNetworkHelper
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.Episode
import com.lanvedex.base.model.Podcast
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.repository.Status

/**
 * this class maintains the state of new episodes list in case
 * of screen/config change
 */
class NewEpisodesNewsViewModel(private val args: Bundle?) : ViewModel() {
    /**
     * Nothing in this class reads or writes this slot, so the owning view stores and restores it.
     */
    var layoutManagerState: Parcelable? = null

    companion object {
        val TAG = NewEpisodesViewModel::class.java.simpleName
    }

    //nested scrol latest podcast data
    private var _latestEpisodesList: ArrayList<Episode> = ArrayList()
    private var _numEpisodesLoaded: Int = 0
    /**
     * The getter returns the backing ArrayList itself, so callers see each refill.
     */
    val latestEpisodeList: ArrayList<Episode>
        get() = _latestEpisodesList

    private val _episodeLoadStatus = MutableLiveData(Status.LOADING)
    val episodeLoadStatus: LiveData<Status>
        get() = _episodeLoadStatus

    /**
     * This is written before ERROR is posted, so an observer can read it when ERROR arrives, and a
     * later success does not reset it.
     */
    private var _episodesErrorMessage: String = ""
    val episodesErrorMessage: String
        get() = _episodesErrorMessage

    // getting subscriber podcasts
    val subscribedPodcasts = NewsRepository.getInstance().subscribedPodcasts
    val subscribedPodcastsStatus = NewsRepository.getInstance().subscribedPodcastsStatus


    val recommendedPodcasts: ArrayList<Podcast> = ArrayList()
    val recommendedLoadStatus: LiveData<Status>
        get() = _recommendedLoadStatus
    private val _recommendedLoadStatus = MutableLiveData(Status.LOADING)


    init {
        L.iT(TAG, "viewmodel created")
        getSubscribedPodcasts_2()
        getLatestEpisodes()
    }

    /**
     * get latest episodes
     */
    private var gettingEpisodes = false
    fun getLatestEpisodes() {
        L.iT(TAG, "getting latest episodes")
        // A call made while a request is in flight is dropped without touching the status, and
        // both callbacks clear the flag so the next call can run.
        if (gettingEpisodes)
            return
        gettingEpisodes = true
        _episodeLoadStatus.value = Status.LOADING

        NewsRepository.getInstance().getLatestEpisodesFromServer(_numEpisodesLoaded,
                object : PodcastRepListener<List<Episode>> {
                    // Setting value directly needs the main thread, so these listeners are
                    // expected to be called there.
                    override fun onDataReceived(data: List<Episode>) {
                        gettingEpisodes = false
                        // Each response replaces the list instead of appending, so five received
                        // episodes with two already in the NEWS playlist leave three.
                        _latestEpisodesList.clear()
                        // skip episodes already in the playlist
                        _latestEpisodesList += data.filter {
                            !PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, it.getEpisodeId())
                        }
                        _episodeLoadStatus.value = Status.SUCCESS
                    }


                    override fun onError(error: String) {
                        gettingEpisodes = false
                        _episodesErrorMessage = error
                        _episodeLoadStatus.value = Status.ERROR
                    }
                })
    }

    /**
     * get subscribed podcasts
     */
    private var gettingSubscribedPodcasts = false
    fun getSubscribedPodcasts_2() {
        L.iT(TAG, "getting subscribed podcasts")
        NewsRepository.getInstance().getSubscribedEpisodesFromServer()
    }

    /**
     * get recommended podcasts
     */
    fun getRecommendedPodcasts_2() {
        // Until this runs the status stays at its initial LOADING, because init does not request
        // recommendations.
        _recommendedLoadStatus.value = Status.LOADING
        NewsRepository.getInstance().getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
            override fun onDataReceived(data: List<Podcast>) {
                recommendedPodcasts.clear()
                recommendedPodcasts.addAll(data)
                _recommendedLoadStatus.value = Status.SUCCESS
            }

            override fun onError(error: String) {
                // A failure empties the list, so observers of ERROR never show stale
                // recommendations, and no error text is kept.
                recommendedPodcasts.clear()
                _recommendedLoadStatus.value = Status.ERROR
            }
        })
    }


    override fun onCleared() {
        super.onCleared()
        L.iT(TAG, "viewmodel destroyed")
    }
}
