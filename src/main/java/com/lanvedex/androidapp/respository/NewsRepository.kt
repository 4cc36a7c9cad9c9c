/*
 * Fetches news-podcast data from the server and exposes it to the UI, either through LiveData or
 * through PodcastRepListener callbacks. The subscription sync writes the server's subscription
 * list into preferences. subscribedPodcasts follows that preference through switchMap, so a
 * successful sync reaches observers by way of storage rather than directly.
 * subscribedPodcastsStatus reports loading, success or error for the same sync. Recommendations
 * and latest episodes are handed straight to the caller's listener, and the first page of episodes
 * is also cached as raw JSON. Each response handler treats any status other than "success" as an
 * error and prefers the server's message over a generic one.
 */
package com.lanvedex.androidapp.respository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.PodcastNetworkHelper
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.Episode
import com.lanvedex.base.model.Podcast
import com.lanvedex.base.model.PodcastType
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.preferences.SharedPreferenceStringLiveData
import com.lanvedex.base.repository.Resource
import com.lanvedex.network.R

import java.util.Collections
import java.util.Date

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Used as one shared instance from getInstance, so the LiveData fields and the status are common
 * to every caller.
 */
class NewsRepository {
    /**
     * Starts as loading, so an observer attached before any sync sees loading rather than no
     * value.
     */
    private val _subscribedPodcastsStatus: MutableLiveData<Resource> = MutableLiveData(Resource.loading())
    private var _subscribedPodcasts: MutableLiveData<ArrayList<Podcast>> = MutableLiveData()
    private var _recommendedPodcasts: MutableLiveData<ArrayList<Podcast>> = MutableLiveData(ArrayList())
    private val preferences: PreferencesManager = PreferencesManager.getInstance()
    /**
     * Tracks the "news_subscriptions_data" preference, with an empty string as its default; this
     * is the same key that the success branch of getSubscribedEpisodesFromServer writes.
     */
    private val sharedPreferenceLiveData = SharedPreferenceStringLiveData(preferences.userSettings, "news_subscriptions_data", "")

    val subscribedPodcastsStatus: LiveData<Resource>
        get() = _subscribedPodcastsStatus

    val recommendedPodcasts: LiveData<ArrayList<Podcast>>
        get() = _recommendedPodcasts


    /**
     * Each read of this property builds a new switchMap LiveData, so a caller should observe one
     * returned instance rather than read the property again. Whenever the watched preference
     * string changes, the list is rebuilt by getSubscribedPodcastsWithJson.
     */
    val subscribedPodcasts: LiveData<ArrayList<Podcast>>
        get() = sharedPreferenceLiveData.switchMap { jsonObject: String -> getSubscribedPodcastsWithJson(jsonObject) }

    /**
     * Time of the last successful subscription response, sent to the server as latestTimestamp.
     */
    val timeStamp: Long
        get() = PreferencesManager.getInstance().getLongPreference("news_my_podcast_time_stamp")

    /**
     * Reports its outcome only through subscribedPodcastsStatus and the preferences written on
     * success; nothing is returned to the caller.
     */
    fun getSubscribedEpisodesFromServer() {
        // Reset to loading on each call, so a previous success or error is not shown while this
        // request is pending.
        _subscribedPodcastsStatus.value = Resource.loading()

        val postParameters: ArrayList<NameValuePair> = ArrayList()
        postParameters.add(BasicNameValuePair("latestTimestamp", timeStamp.toString()))


        APIRequest.connect(PodcastNetworkHelper.Request.GET_SUBSCRIPTIONS.get(PodcastType.NEWS))
            .withPostParameters(postParameters)
            .fire(object : APIWaiter() {
                // LiveData.value is set directly in these callbacks, which LiveData allows only on
                // the main thread.
                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    var data: JSONObject? = null

                    // A missing status counts as "failure", so it takes the error branch.
                    val status = result.optString("status", "failure")
                    try {
                        // getJSONObject throws when "data" is absent or not an object; the catch
                        // leaves data null, and both branches below handle that case.
                        data = result.getJSONObject("data")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    when (status) {
                        "success" -> {
                            L.iT("StatusTest", "success response")
                            // Stored only for a success response, so a failure does not move the
                            // timestamp forward.
                            PreferencesManager.getInstance().setLongPreference("news_my_podcast_time_stamp", Date().time)
                            // optJSONArray and optJSONObject return null for missing or mistyped
                            // keys, and data itself may be null here.
                            val json = data?.optJSONArray("subscriptions")
                            val notificationJson = data?.optJSONObject("sendNotifications")
                            // Each part is written only when present. A success without
                            // "subscriptions" keeps the previously stored list while still marking
                            // the sync a success.
                            if (json != null)
                                PreferencesManager.getInstance().setStringPreference("news_subscriptions_data", json.toString())
                            if (notificationJson != null)
                                PreferencesManager.getInstance().setStringPreference("news_notifications_data", notificationJson.toString())
                            _subscribedPodcastsStatus.value = Resource.success()
                        }
                        else -> {
                            L.iT("StatusTest", "failed response 1")
                            // prefer the server's message over the generic one
                            var errMsg = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                            if (data != null)
                                // optString falls back to the generic message when "message" is
                                // missing.
                                errMsg = data.optString("message", errMsg)
                            _subscribedPodcastsStatus.value = Resource.error(errMsg)
                        }
                    }
                }

                // Transport failures get the generic message, since there is no response body to
                // read one from.
                override fun executionError(requestType: String, errorCode: Int) {
                    L.iT("StatusTest", "failed response 2")
                    // server could not be contacted
                    val errMsg = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                    _subscribedPodcastsStatus.value = Resource.error(errMsg)

                }
            })
    }

    /**
     * Unlike the subscription sync, the result goes only to podcastRepListener, which gets one
     * onDataReceived or onError call per callback.
     */
    fun getRecommendationsFromServer(podcastRepListener: PodcastRepListener<List<Podcast>>) {
        APIRequest.connect(APIRequests.V2_NEWS_RECOMMENDED)
            .fire(object : APIWaiter() {
                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    var data: JSONObject? = null
                    var recommendedPodcasts: JSONArray? = null
                    val status = result.optString("status", "failure")

                    try {
                        data = result.getJSONObject("data")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    L.iT("Recom", "status: $status")
                    when (status) {
                        "success" -> {
                            if (data != null)
                                // optJSONArray returns null for a missing key, which leads to an
                                // empty list.
                                recommendedPodcasts = data.optJSONArray("recommendedPodcasts")
                            // Runs even when data or the array is null, which delivers an empty
                            // list as a success.
                            podcastRepListener.onDataReceived(parseRecommendedPodcasts(recommendedPodcasts))
                        }
                        else -> {
                            // prefer the server's message over the generic one
                            var errMsg = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                            if (data != null)
                                errMsg = data.optString("message", errMsg)
                            podcastRepListener.onError(errMsg)
                        }
                    }
                }

                override fun executionError(requestType: String, errorCode: Int) {
                    // server could not be contacted
                    val errMsg = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                    podcastRepListener.onError(errMsg)
                }
            })
    }

    /**
     * offset is sent as the paging position; offset 0 marks the first page, which is also cached.
     */
    fun getLatestEpisodesFromServer(offset: Int, podcastRepListener: PodcastRepListener<List<Episode>>) {
        val postParameters: ArrayList<NameValuePair> = ArrayList()
        postParameters.add(BasicNameValuePair("offset", offset.toString()))

        APIRequest.connect(APIRequests.V2_NEWS_GET_LATEST_EPISODES)
            .withPostParameters(postParameters)
            .fire(object : APIWaiter() {
                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    var data: JSONObject? = null
                    val status = result.optString("status", "failure")
                    try {
                        data = result.getJSONObject("data")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    when (status) {
                        "success" -> {
                            var episodes: JSONArray? = null
                            if (data != null)
                                episodes = data.optJSONArray("episodes")
                            // Only the first page is cached, as raw JSON before parsing, so
                            // malformed entries are still stored.
                            if (offset == 0)
                                storeLatestEpisodes(episodes)
                            podcastRepListener.onDataReceived(parseEpisodes(episodes))
                        }
                        else -> {
                            // prefer the server's message over the generic one
                            var errMsg = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                            if (data != null)
                                errMsg = data.optString("message", errMsg)
                            podcastRepListener.onError(errMsg)
                        }
                    }
                }

                override fun executionError(requestType: String, errorCode: Int) {
                    // server could not be contacted
                    val errMsg = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                    podcastRepListener.onError(errMsg)
                }
            })
    }

    /**
     * Rebuilds the list through parseSubscription and returns the same MutableLiveData each time
     * with its value replaced. switchMap therefore keeps one source, and its observers receive
     * each new list.
     */
    fun getSubscribedPodcastsWithJson(json: String): LiveData<ArrayList<Podcast>> {
        _subscribedPodcasts.value = parseSubscription()
        return _subscribedPodcasts
    }

    /**
     * A JSONException stops the loop but keeps the podcasts parsed so far. With four entries where
     * the third is not an object, two podcasts are returned.
     */
    private fun parseSubscription(): ArrayList<Podcast> {
        val podcastList: ArrayList<Podcast> = ArrayList()
        try {
            val jsonArray = JSONArray(PodcastNetworkHelper.getSubscriptionData(PodcastType.NEWS))
            for (i in 0 until jsonArray.length()) {
                val json = jsonArray.getJSONObject(i)
                val podcast = Podcast(json)
                podcastList.add(podcast)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return podcastList

    }

    /**
     * A null array gives an empty list.
     */
    private fun parseRecommendedPodcasts(jsonArray: JSONArray?): ArrayList<Podcast> {
        val podcastList: ArrayList<Podcast> = ArrayList()

        if (jsonArray != null)
            try {
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.getJSONObject(i)
                    val podcast = Podcast(json)
                    podcastList.add(podcast)
                }
                // The shuffle runs only after every entry parses. If an entry fails, the entries
                // before it are returned in server order, unshuffled.
                Collections.shuffle(podcastList)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        return podcastList
    }

    /**
     * Each episode is marked with the NEWS type. As in the other parsers, a failing entry ends
     * parsing and the earlier episodes are kept.
     */
    private fun parseEpisodes(jsonArray: JSONArray?): ArrayList<Episode> {
        val episodes: ArrayList<Episode> = ArrayList()


        if (jsonArray != null) {
            L.iT(TAG, "episodeslength : ${jsonArray.length()}")
            try {

                for (i in 0 until jsonArray.length()) {
                    val episode = Episode(jsonArray.getJSONObject(i))
                    episode.setPodcastTypeForEpisode(PodcastType.NEWS)
                    episodes.add(episode)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return episodes
    }

    /**
     * A null array returns early, leaving the previously cached page in place.
     */
    private fun storeLatestEpisodes(json: JSONArray?) {
        if (json == null)
            return
        PreferencesManager.getInstance().setStringPreference("latest_news_episodes_json", json.toString())
    }

    companion object {
        val TAG: String = PodcastRepository::class.java.simpleName
        /**
         * Created eagerly when the companion is initialised, so getInstance never returns null.
         */
        private val instance: NewsRepository = NewsRepository()

        fun getInstance(): NewsRepository {
            return instance
        }
    }
}
