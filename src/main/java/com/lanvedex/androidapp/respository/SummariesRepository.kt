/*
 * Fetches summaries podcast data from the server and hands it to callers. Subscriptions are saved
 * to user preferences and shown through LiveData, while recommendations and latest episodes go
 * straight to a listener. On the subscriptions path, getSubscribedEpisodesFromServer posts a
 * loading, success or error status and writes the subscriptions JSON under the key that
 * sharedPreferenceLiveData watches. subscribedPodcasts then switches to a freshly parsed list. All
 * three server calls read a "status" string and a "data" object, and on failure a "message" in
 * data replaces the default connection error text. One shared instance lives in the companion
 * object.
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

import java.util.ArrayList

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SummariesRepository {
    /**
     * Starts in loading, so observers see a pending state before any request has been fired.
     */
    private val _subscribedPodcastsStatus: MutableLiveData<Resource> = MutableLiveData(Resource.loading())
    val subscribedPodcastsStatus: LiveData<Resource> = _subscribedPodcastsStatus
    private val _subscribedPodcasts = MutableLiveData<ArrayList<Podcast>?>()
    private val preferences = PreferencesManager.getInstance()
    /**
     * Created with the same key that a successful subscriptions response writes, with an empty
     * default; it is the source that subscribedPodcasts switches on.
     */
    private val sharedPreferenceLiveData = SharedPreferenceStringLiveData(preferences.userSettings,
            "summaries_subscriptions_data", "")
    private var _recommendedPodcasts: MutableLiveData<ArrayList<Podcast>?> = MutableLiveData(java.util.ArrayList<Podcast>())
    val recommendedPodcasts: LiveData<ArrayList<Podcast>?> = _recommendedPodcasts

    /**
     * The list comes from parseSubscription, which reads the stored subscription data. The same
     * MutableLiveData is returned on every call, so all observers share one holder.
     */
    fun getSubscribedPodcastsWithJson(json: String): LiveData<ArrayList<Podcast>?> {
        _subscribedPodcasts.value = parseSubscription()
        return _subscribedPodcasts
    }

    /**
     * Each read of this property builds a new switchMap LiveData, so callers keep the returned
     * object rather than reading the property again. Each emission of the preference LiveData
     * swaps in the refreshed _subscribedPodcasts.
     */
    val subscribedPodcasts: LiveData<ArrayList<Podcast>?>
        get() = sharedPreferenceLiveData.switchMap { json -> getSubscribedPodcastsWithJson(json) }
    /**
     * Read on every access, and holds the wall-clock time of the last successful subscriptions
     * response.
     */
    val timeStamp: Long
        get() = PreferencesManager.getInstance().getLongPreference("summaries_my_podcast_time_stamp")

    /**
     * The result is not returned here. Status moves from loading to success or error, and on
     * success the subscriptions JSON is written to preferences, where the preference-backed
     * LiveData picks it up.
     */
    fun getSubscribedEpisodesFromServer() {
        _subscribedPodcastsStatus.value = Resource.loading()
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("latestTimestamp", timeStamp.toString()))
        APIRequest.connect(PodcastNetworkHelper.Request.GET_SUBSCRIPTIONS.get(PodcastType.SUMMARIES))
                .withPostParameters(params)
                .fire(object : APIWaiter() {
                    override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                        val networkStatus = result.optString("status", "failure")
                        var data: JSONObject? = null
                        try {
                            // getJSONObject throws when "data" is missing or is not an object. The
                            // catch leaves data null, so the success branch stores nothing and the
                            // error branch keeps the default message.
                            data = result.getJSONObject("data")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        when (networkStatus) {
                            "success" -> {
                                L.iT("StatusTest", "success response")
                                // Saved only for a "success" status, so a failure or
                                // executionError leaves latestTimestamp unchanged.
                                PreferencesManager.getInstance().setLongPreference("summaries_my_podcast_time_stamp", java.util.Date().time)
                                val subscriptions = data?.optJSONArray("subscriptions")
                                val sendNotifications = data?.optJSONObject("sendNotifications")
                                if (subscriptions != null) {
                                    // Written under the same key that sharedPreferenceLiveData was
                                    // created with.
                                    PreferencesManager.getInstance().setStringPreference("summaries_subscriptions_data", subscriptions.toString())
                                }
                                if (sendNotifications != null) {
                                    PreferencesManager.getInstance().setStringPreference("summaries_notifications_data", sendNotifications.toString())
                                }
                                // Success is posted even when "subscriptions" is absent; in that
                                // case the stored list stays as it was.
                                _subscribedPodcastsStatus.setValue(Resource.success())
                            }
                            else -> {
                                L.iT("StatusTest", "failed response 1")
                                // Example: a failure whose data is {"message":"X"} reports "X",
                                // while a failure with no data object reports the localized
                                // connection error.
                                var error = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                                if (data != null)
                                    error = data.optString("message", error)
                                _subscribedPodcastsStatus.value = Resource.error(error)
                            }
                        }
                    }

                    // Transport-level failure: the timestamp is not touched and the status becomes
                    // the generic connection error.
                    override fun executionError(requestType: String, errorCode: Int) {
                        L.iT("StatusTest", "failed response 2")
                        val error = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                        _subscribedPodcastsStatus.value = Resource.error(error)
                    }
                })
    }

    /**
     * Unlike subscriptions, recommendations are not stored anywhere; the parsed, shuffled list
     * goes only to the listener.
     */
    fun getRecommendationsFromServer(podcastRepListener: PodcastRepListener<List<Podcast>>) {
        APIRequest.connect(APIRequests.V2_SUMMARIES_RECOMMENDED)
                .fire(object : APIWaiter() {
                    override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                        val networkStatus = result.optString("status", "failure")
                        var data: JSONObject? = null
                        try {
                            data = result.getJSONObject("data")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        L.iT("Recom", "status: $networkStatus")
                        when (networkStatus) {
                            "success" -> {
                                // When data is null this is null, and parseRecommendedPodcasts
                                // turns null into an empty list.
                                val recommendedPodcasts = data?.optJSONArray("recommendedPodcasts")
                                podcastRepListener.onDataReceived(parseRecommendedPodcasts(recommendedPodcasts))
                            }
                            else -> {
                                var error = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                                if (data != null)
                                    error = data.optString("message", error)
                                podcastRepListener.onError(error)
                            }
                        }
                    }

                    override fun executionError(requestType: String, errorCode: Int) {
                        val error = ContextHolder.getApplication().resources
                                .getString(R.string.error_cannot_connect_server)
                        podcastRepListener.onError(error)
                    }
                })
    }

    /**
     * offset is sent as a POST parameter exactly as given. On success the raw first batch (offset 0)
     * replaces the stored latest-episodes JSON before it is parsed.
     */
    fun getLatestEpisodesFromServer(offset: Int, podcastRepListener: PodcastRepListener<List<Episode>>) {
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("offset", offset.toString()))
        APIRequest.connect(APIRequests.V2_SUMMARIES_GET_LATEST_EPISODES)
                .withPostParameters(params).fire(object : APIWaiter() {
                    override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                        val networkStatus = result.optString("status", "failure")
                        var data: JSONObject? = null
                        try {
                            data = result.getJSONObject("data")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        when (networkStatus) {
                            "success" -> {
                                val episodes = data?.optJSONArray("episodes")
                                // A missing "episodes" array gives null, which parseEpisodes turns
                                // into an empty list, and nothing is stored.
                                if (offset == 0) storeLatestEpisodes(episodes)
                                podcastRepListener.onDataReceived(parseEpisodes(episodes))
                            }
                            else -> {
                                var error = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                                if (data != null)
                                    error = data.optString("message", error)
                                podcastRepListener.onError(error)
                            }
                        }
                    }

                    override fun executionError(requestType: String, errorCode: Int) {
                        val error = ContextHolder.getApplication().resources
                                .getString(R.string.error_cannot_connect_server)
                        podcastRepListener.onError(error)
                    }
                })
    }

    /**
     * Reads the subscription data through PodcastNetworkHelper. Text that is not a JSON array
     * yields an empty list. A bad element keeps the podcasts parsed before it: if element 2 is not
     * an object, elements 0 and 1 are returned.
     */
    private fun parseSubscription(): ArrayList<Podcast> {
        val pods = ArrayList<Podcast>()
        try {
            val data = JSONArray(PodcastNetworkHelper.getSubscriptionData(PodcastType.SUMMARIES))
            for (i in 0 until data.length()) {
                pods.add(Podcast(data.getJSONObject(i)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return pods
    }

    /**
     * Null input gives an empty list. If element i is not an object, the exception skips the
     * shuffle, so the first i podcasts come back in server order; otherwise the whole list is
     * shuffled.
     */
    private fun parseRecommendedPodcasts(jsonArray: JSONArray?): ArrayList<Podcast> {
        val recommendedPodcasts = ArrayList<Podcast>()
        if (jsonArray != null) {
            try {
                val length = jsonArray.length()
                var i = 0
                while (i < length) {
                    recommendedPodcasts.add(Podcast(jsonArray.getJSONObject(i)))
                    i++
                }
                // Shuffled on every response, so the display order differs between calls for the
                // same data.
                java.util.Collections.shuffle(recommendedPodcasts)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return recommendedPodcasts
    }

    /**
     * The returned list stops at the first element that is not an object.
     */
    private fun parseEpisodes(jsonArray: JSONArray?): ArrayList<Episode> {
        val episodes = ArrayList<Episode>()
        if (jsonArray != null) {
            L.iT(TAG, "episodeslength : " + jsonArray.length())
            try {
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val episode = Episode(jsonArray.getJSONObject(i))
                    // Tags each episode as SUMMARIES so later code can tell it apart from other
                    // podcast types.
                    episode.setPodcastTypeForEpisode(PodcastType.SUMMARIES)
                    episodes.add(episode)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return episodes
    }

    // stores the retrieved episodes (entire batch) to shared prefs
    private fun storeLatestEpisodes(json: JSONArray?) {
        if (json == null) return
        PreferencesManager.getInstance().setStringPreference("latest_summaries_episodes_json", json.toString())
    }

    companion object {
        /**
         * Created eagerly and shared, so its LiveData holders and their status are seen by every
         * caller that uses instance.
         */
        val instance = SummariesRepository()
        val TAG = PodcastRepository::class.java.simpleName
    }
}
