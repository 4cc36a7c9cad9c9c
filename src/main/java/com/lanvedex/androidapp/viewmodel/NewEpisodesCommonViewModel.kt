/*
 * Backs a new-episodes screen for one podcast category, chosen by the "podcastType" argument, and
 * sends every request to that category's singleton repository. On construction it takes that
 * repository's subscribed-podcast LiveData and at once starts both the subscriptions fetch and the
 * latest-episodes fetch. Episode and recommendation results come back through PodcastRepListener
 * callbacks. These fill in-place lists and then change a Status LiveData, so observers should read
 * the list getters after they see SUCCESS. Recommendations are fetched only when a caller invokes
 * fetchRecommendedPodcasts.
 */
package com.lanvedex.androidapp.viewmodel

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanvedex.androidapp.respository.MagazineRepository
import com.lanvedex.androidapp.respository.NewsRepository
import com.lanvedex.androidapp.respository.PodcastRepListener
import com.lanvedex.androidapp.respository.PodcastRepository
import com.lanvedex.androidapp.respository.SleepRepository
import com.lanvedex.androidapp.respository.SummariesRepository
import com.lanvedex.base.helpers.PodcastNetworkHelper
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.Episode
import com.lanvedex.base.model.Podcast
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.repository.Resource
import com.lanvedex.base.repository.Status

import kotlin.NoWhenBranchMatchedException

/**
 * Built from the screen's argument Bundle. Any type other than the five handled below, null
 * included, makes the init block throw.
 */
class NewEpisodesCommonViewModel(args: Bundle?) : ViewModel() {
    /**
     * Nullable result of toType, fixed for the ViewModel's life, so every method below dispatches
     * to the same repository.
     */
    private val _mPodcastType = PodcastType.toType(args?.getString("podcastType"))
    private var layoutManagerState: Parcelable? = null
    private var _numEpisodesLoaded = 0
    /**
     * Replaced in full on each successful fetch and handed out by reference through
     * getLatestEpisodeList.
     */
    private var _latestEpisodesList = ArrayList<Episode>()
    /**
     * Starts as LOADING, so an observer attached before the first fetch finishes sees a loading
     * state.
     */
    private val _episodeLoadStatus = MutableLiveData<Status>(Status.LOADING)
    private var _episodesErrorMessage = ""
    /**
     * True while a latest-episodes request is pending; both the success handler and the error
     * handler clear it.
     */
    private var gettingEpisodes = false
    private var gettingSubscribedPodcasts = false
    /**
     * Filled in place by the recommendation callbacks; read it after getRecommendedLoadStatus
     * reports SUCCESS.
     */
    val recommendedPodcasts = ArrayList<Podcast>()
    private val _recommendedLoadStatus = MutableLiveData<Status>(Status.LOADING)
    /**
     * Assigned in init to whatever the category's repository exposes, so updates to it come from
     * the repository, not from this class.
     */
    var subscribedPodcasts: LiveData<out ArrayList<Podcast>?>
    var subscribedPodcastsStatus: LiveData<Resource>

    init {
        L.iT(TAG, "viewmodel created")

        // Kotlin requires both non-null vars to be assigned here. The else branch therefore
        // throws, and it covers null as well as any category without its own repository.
        subscribedPodcasts = when (_mPodcastType) {
            PodcastType.REGULAR -> {
                PodcastRepository.instance.subscribedPodcasts
            }

            PodcastType.SLEEP -> SleepRepository.instance.subscribedPodcasts
            PodcastType.NEWS -> NewsRepository.getInstance().subscribedPodcasts
            PodcastType.MAGAZINES -> MagazineRepository.instance.subscribedPodcasts
            PodcastType.SUMMARIES -> SummariesRepository.instance.subscribedPodcasts
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }

        subscribedPodcastsStatus = when (_mPodcastType) {
            PodcastType.REGULAR -> {
                PodcastRepository.instance.subscribedPodcastsStatus
            }

            PodcastType.SLEEP -> SleepRepository.instance.subscribedPodcastsStatus
            PodcastType.NEWS -> NewsRepository.getInstance().subscribedPodcastsStatus
            PodcastType.MAGAZINES -> MagazineRepository.instance.subscribedPodcastsStatus
            PodcastType.SUMMARIES -> SummariesRepository.instance.subscribedPodcastsStatus
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }

        // Runs only after both LiveData references are assigned, so the subscription fetch reports
        // into LiveData the screen can already reach; recommendations are not started here.
        fetchSubscribedPodcasts()
        getLatestEpisodes()
    }

    companion object {
        val TAG = NewEpisodesViewModel::class.java.simpleName
    }

    /**
     * Asks the category's repository for the latest episodes; completion arrives through
     * latestEpisodes_OnDataReceive or onError. A call made while a request is pending returns at
     * once, so repeated calls do not stack requests.
     */
    fun getLatestEpisodes() {
        L.iT(TAG, "getting latest episodes")

        if (gettingEpisodes) {
            return
        }

        // Set before dispatching. If a repository answered synchronously, the handler's reset
        // would run afterwards and still win.
        gettingEpisodes = true

        // MutableLiveData.value may only be set on the main thread, so this method and the result
        // handlers must run there.
        _episodeLoadStatus.value = Status.LOADING

        _mPodcastType?.let {
            when (it) {
                PodcastType.REGULAR -> {
                    PodcastRepository.instance
                        .getLatestEpisodesFromServer(_numEpisodesLoaded, object : PodcastRepListener<List<Episode>> {
                            override fun onDataReceived(data: List<Episode>) {
                                latestEpisodes_OnDataReceive(data)
                            }

                            override fun onError(error: String) {
                                this@NewEpisodesCommonViewModel.onError(error)
                            }
                        })
                }

                PodcastType.SLEEP -> {
                    SleepRepository.instance
                        .getLatestEpisodesFromServer(_numEpisodesLoaded, object : PodcastRepListener<List<Episode>> {
                            override fun onDataReceived(data: List<Episode>) {
                                latestEpisodes_OnDataReceive(data)
                            }

                            override fun onError(error: String) {
                                this@NewEpisodesCommonViewModel.onError(error)
                            }
                        })
                }

                PodcastType.NEWS -> {
                    NewsRepository.getInstance()
                        .getLatestEpisodesFromServer(_numEpisodesLoaded, object : PodcastRepListener<List<Episode>> {
                            override fun onDataReceived(data: List<Episode>) {
                                latestEpisodes_OnDataReceive(data)
                            }

                            override fun onError(error: String) {
                                this@NewEpisodesCommonViewModel.onError(error)
                            }
                        })
                }

                PodcastType.MAGAZINES -> {
                    MagazineRepository.instance
                        .getLatestEpisodesFromServer(_numEpisodesLoaded, object : PodcastRepListener<List<Episode>> {
                            override fun onDataReceived(data: List<Episode>) {
                                latestEpisodes_OnDataReceive(data)
                            }

                            override fun onError(error: String) {
                                this@NewEpisodesCommonViewModel.onError(error)
                            }
                        })
                }

                PodcastType.SUMMARIES -> {
                    SummariesRepository.instance
                        .getLatestEpisodesFromServer(_numEpisodesLoaded, object : PodcastRepListener<List<Episode>> {
                            override fun onDataReceived(data: List<Episode>) {
                                latestEpisodes_OnDataReceive(data)
                            }

                            override fun onError(error: String) {
                                this@NewEpisodesCommonViewModel.onError(error)
                            }
                        })
                }

                else -> {
                }
            }
        }
    }

    /**
     * Replaces the list instead of appending to it, dropping every episode for which
     * existsinMyPlaylist returns true for this category. For example, 5 received with 2 of them in
     * the playlist leaves 3. The flag is cleared first, so an observer reacting to SUCCESS can
     * start a new fetch.
     */
    fun latestEpisodes_OnDataReceive(data: List<Episode>) {
        gettingEpisodes = false
        _latestEpisodesList.clear()
        _latestEpisodesList.addAll(data.filterNot {
            PodcastNetworkHelper.existsinMyPlaylist(_mPodcastType, it.episodeId)
        })
        // The status changes only after the list is rebuilt, so observers reacting to SUCCESS read
        // the new contents.
        _episodeLoadStatus.value = Status.SUCCESS
    }

    /**
     * Returns the backing list itself, so its contents change under the caller on the next
     * successful fetch.
     */
    fun getLatestEpisodeList(): ArrayList<Episode> {
        return _latestEpisodesList
    }

    fun getEpisodeLoadStatus(): LiveData<Status> {
        return _episodeLoadStatus
    }

    /**
     * Clears the pending flag so a retry through getLatestEpisodes is accepted. The message is
     * stored before the status turns to ERROR, so an observer can read it through
     * getEpisodesErrorMessage. The previous episode list is left unchanged.
     */
    fun onError(error: String) {
        gettingEpisodes = false
        _episodesErrorMessage = error
        _episodeLoadStatus.value = Status.ERROR
    }

    /**
     * Empty until the first error; a later success does not reset it.
     */
    fun getEpisodesErrorMessage(): String {
        return _episodesErrorMessage
    }

    /**
     * Returns nothing and takes no callback. Results reach the screen only through the
     * subscribedPodcasts and subscribedPodcastsStatus LiveData obtained in init.
     */
    fun fetchSubscribedPodcasts() {
        L.iT(TAG, "getting subscribed podcasts")

        _mPodcastType?.let {
            when (it) {
                PodcastType.REGULAR -> {
                    PodcastRepository.instance.getSubscribedEpisodesFromServer()
                }

                PodcastType.SLEEP -> {
                    SleepRepository.instance.getSubscribedEpisodesFromServer()
                }

                PodcastType.NEWS -> {
                    NewsRepository.getInstance().getSubscribedEpisodesFromServer()
                }

                PodcastType.MAGAZINES -> {
                    MagazineRepository.instance.getSubscribedEpisodesFromServer()
                }

                PodcastType.SUMMARIES -> {
                    SummariesRepository.instance.getSubscribedEpisodesFromServer()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Stores a Parcelable handed over by the view. A ViewModel outlives configuration changes, so
     * the view can read it back after it is recreated.
     */
    fun setLayoutManagerState(state: Parcelable?) {
        layoutManagerState = state
    }

    fun getLayoutManagerState(): Parcelable? {
        return layoutManagerState
    }

    /**
     * Unlike getLatestEpisodes, this has no pending flag. Each call starts a new request and sets
     * the status back to LOADING until one of them answers.
     */
    fun fetchRecommendedPodcasts() {
        _recommendedLoadStatus.value = Status.LOADING

        _mPodcastType?.let {
            when (it) {
                PodcastType.REGULAR -> {
                    PodcastRepository.instance
                        .getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
                            override fun onDataReceived(data: List<Podcast>) {
                                getRecommendationsFromServer_onDataReceived(data)
                            }

                            override fun onError(error: String) {
                                getRecommendationsFromServer_onError(error)
                            }

                        })
                }

                PodcastType.SLEEP -> {
                    SleepRepository.instance
                        .getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
                            override fun onDataReceived(data: List<Podcast>) {
                                getRecommendationsFromServer_onDataReceived(data)
                            }

                            override fun onError(error: String) {
                                getRecommendationsFromServer_onError(error)
                            }

                        })
                }

                PodcastType.NEWS -> {
                    NewsRepository.getInstance()
                        .getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
                            override fun onDataReceived(data: List<Podcast>) {
                                getRecommendationsFromServer_onDataReceived(data)
                            }

                            override fun onError(error: String) {
                                getRecommendationsFromServer_onError(error)
                            }

                        })
                }

                PodcastType.MAGAZINES -> {
                    MagazineRepository.instance
                        .getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
                            override fun onDataReceived(data: List<Podcast>) {
                                getRecommendationsFromServer_onDataReceived(data)
                            }

                            override fun onError(error: String) {
                                getRecommendationsFromServer_onError(error)
                            }

                        })
                }

                PodcastType.SUMMARIES -> {
                    SummariesRepository.instance
                        .getRecommendationsFromServer(object : PodcastRepListener<List<Podcast>> {
                            override fun onDataReceived(data: List<Podcast>) {
                                getRecommendationsFromServer_onDataReceived(data)
                            }

                            override fun onError(error: String) {
                                getRecommendationsFromServer_onError(error)
                            }

                        })
                }

                else -> {
                }
            }
        }
    }

    /**
     * Replaces the list with the latest response; an empty response still reports SUCCESS, with an
     * empty list.
     */
    fun getRecommendationsFromServer_onDataReceived(data: List<Podcast>) {
        recommendedPodcasts.clear()
        recommendedPodcasts.addAll(data)
        _recommendedLoadStatus.value = Status.SUCCESS
    }

    /**
     * Empties the list so it never holds results from an earlier request while the status is
     * ERROR. The error text is not kept.
     */
    fun getRecommendationsFromServer_onError(error: String) {
        recommendedPodcasts.clear()
        _recommendedLoadStatus.value = Status.ERROR
    }

    fun getRecommendedLoadStatus(): LiveData<Status> {
        return _recommendedLoadStatus
    }

    /**
     * Only logs the teardown; nothing handed to the repositories is withdrawn here.
     */
    override fun onCleared() {
        super.onCleared()
        L.iT(TAG, "viewmodel destroyed")
    }
}
