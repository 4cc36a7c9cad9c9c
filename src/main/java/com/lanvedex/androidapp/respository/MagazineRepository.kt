/*
 * Fetches magazine subscriptions, recommendations and latest episodes from the server, and exposes
 * them through LiveData or listener callbacks. The subscription fetch does not hand its data back
 * directly. It writes the subscription array into user preferences, and subscribedPodcasts, built
 * on a SharedPreferenceStringLiveData that watches that same key, re-parses the stored list
 * whenever it changes. Recommendations and episodes are returned through PodcastRepListener
 * instead, and episodes are also cached in preferences. Request status is reported separately
 * through subscribedPodcastsStatus, and because the companion holds one shared instance, all
 * callers see the same LiveData state.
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
import java.util.Date
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MagazineRepository {
    /**
     * Starts as loading before any request runs; each subscription fetch resets it to loading,
     * then sets it to error or success.
     */
    private val _subscribedPodcastsStatus: MutableLiveData<Resource> = MutableLiveData(Resource.loading())
    val subscribedPodcastsStatus: LiveData<Resource> = _subscribedPodcastsStatus

    private var _recommendedPodcasts: MutableLiveData<ArrayList<Podcast>> = MutableLiveData(ArrayList())
    val recommendedPodcasts: LiveData<ArrayList<Podcast>> = _recommendedPodcasts

    /**
     * Backing value for every LiveData returned by subscribedPodcasts; all switchMap results share
     * this one object.
     */
    private var _subscribedPodcasts: MutableLiveData<ArrayList<Podcast>> = MutableLiveData()
    /**
     * Each access builds a new switchMap, so an observer should keep the returned LiveData rather
     * than reading the property again. The getter runs only on access, after
     * sharedPreferenceLiveData below has been initialized, and each emission of the preference
     * string triggers a fresh parse.
     */
    val subscribedPodcasts: LiveData<ArrayList<Podcast>>
        get() = sharedPreferenceLiveData.switchMap { json -> getSubscribedPodcastsWithJson(json) }

    private val preferences = PreferencesManager.getInstance()
    /**
     * Watches the preference key that getSubscribedEpisodesFromServer writes on success, with an
     * empty-string default.
     */
    private val sharedPreferenceLiveData = SharedPreferenceStringLiveData(preferences.userSettings, "magazines_subscriptions_data", "")

    /**
     * The parsed list comes from parseSubscription, which reads the subscription data through
     * PodcastNetworkHelper rather than from the json argument.
     */
    private fun getSubscribedPodcastsWithJson(json: String): LiveData<ArrayList<Podcast>> {
        _subscribedPodcasts.value = parseSubscription()
        return _subscribedPodcasts
    }

    fun getSubscribedEpisodesFromServer() {
        // Reset to loading so observers see a new request in progress even after an earlier
        // success or error.
        _subscribedPodcastsStatus.value = Resource.loading()
        val nameValuePairs = ArrayList<NameValuePair>()
        // Sends the time of the last successful response, as stored by the callback below.
        nameValuePairs.add(BasicNameValuePair("latestTimestamp", getTimeStamp().toString()))
        APIRequest.connect(PodcastNetworkHelper.Request.GET_SUBSCRIPTIONS.get(PodcastType.MAGAZINES))
                .withPostParameters(nameValuePairs)
            .fire(object : APIWaiter() {
                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    val status = result.optString("status", "failure")
                    var resultObject: JSONObject? = null
                    var subsArray: JSONArray? = null
                    var confirmNotification: JSONObject? = null

                    try {
                        // A missing or non-object data field leaves resultObject null, and the
                        // status check below still runs.
                        resultObject = result.getJSONObject("data")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if (status != "success") {
                        L.iT("StatusTest", "failed response 1")
                        var errorMessage: String = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                        if (resultObject != null) {
                            // Prefers the server's message and falls back to the generic
                            // cannot-connect string when data or its message is absent.
                            errorMessage = resultObject.optString("message", errorMessage)
                        }
                        _subscribedPodcastsStatus.value = Resource.error(errorMessage)
                    } else {
                        L.iT("StatusTest", "success response")
                        // Recorded only on a success status, so a failure reply leaves the
                        // timestamp sent on the next request unchanged.
                        PreferencesManager.getInstance().setLongPreference("magazines_my_podcast_time_stamp", Date().time)
                        subsArray = resultObject?.optJSONArray("subscriptions")
                        confirmNotification = resultObject?.optJSONObject("sendNotifications")

                        // Writing this key makes sharedPreferenceLiveData emit, which re-parses
                        // the list and publishes it through subscribedPodcasts. If the array is
                        // absent, nothing is written and the previous list stays.
                        if (subsArray != null) {
                            PreferencesManager.getInstance().setStringPreference("magazines_subscriptions_data", subsArray.toString())
                        }

                        if (confirmNotification != null) {
                            PreferencesManager.getInstance().setStringPreference("magazines_notifications_data", confirmNotification.toString())
                        }
                        // Success is reported even when neither array was present in the response.
                        _subscribedPodcastsStatus.value = Resource.success()
                    }
                }

                override fun executionError(requestType: String, errorCode: Int) {
                    L.iT("StatusTest", "failed response 2")
                    val errorMessage: String = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                    // Transport errors use only the generic message; errorCode is not passed on.
                    _subscribedPodcastsStatus.value = Resource.error(errorMessage)
                }
            })
    }

    fun getRecommendationsFromServer(podcastRepListener: PodcastRepListener<List<Podcast>>) {
        APIRequest.connect(APIRequests.V2_MAGAZINES_RECOMMENDED)
                .fire(object : APIWaiter() {
                    override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                        val status = result.optString("status", "failure")
                        var resultObject: JSONObject? = null
                        var podcasts: JSONArray? = null

                        try {
                            resultObject = result.getJSONObject("data")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        L.iT("Recom", "status: " + status)

                        if (status != "success") {
                            var errorMessage: String = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                            if (resultObject != null) {
                                errorMessage = resultObject.optString("message", errorMessage)
                            }
                            podcastRepListener.onError(errorMessage)
                        } else {
                            if (resultObject != null) {
                                podcasts = resultObject.optJSONArray("recommendedPodcasts")
                            }
                            // A null array, as when data is missing, yields an empty list rather
                            // than an error.
                            podcastRepListener.onDataReceived(parseRecommendedPodcasts(podcasts))
                        }
                    }

                    override fun executionError(requestType: String, errorCode: Int) {
                        val errorMessage: String = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                        podcastRepListener.onError(errorMessage)

                    }
                })
    }

    fun getLatestEpisodesFromServer(offset: Int, podcastRepListener: PodcastRepListener<List<Episode>>) {
        val nameValuePairs = ArrayList<NameValuePair>()
        // The offset is sent as a decimal string post parameter, so callers choose which slice of
        // the latest episodes the server returns.
        nameValuePairs.add(BasicNameValuePair("offset", offset.toString()))
        APIRequest.connect(APIRequests.V2_MAGAZINES_GET_LATEST_EPISODES)
                .withPostParameters(nameValuePairs)
                .fire(object : APIWaiter() {
                    override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                        val status = result.optString("status", "failure")
                        var resultObject: JSONObject? = null
                        var episodes: JSONArray? = null
                        try {
                            resultObject = result.getJSONObject("data")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        if (status != "success") {
                            var errorMessage: String = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                            if (resultObject != null) {
                                errorMessage = resultObject.optString("message", errorMessage)
                            }
                            podcastRepListener.onError(errorMessage)
                        } else {
                            if (resultObject != null) {
                                // optJSONArray gives null when episodes is absent or not an array,
                                // and parseEpisodes turns that into an empty list.
                                episodes = resultObject.optJSONArray("episodes")
                            }
                            // Only the first page is cached, as raw JSON before parsing.
                            if (offset == 0) storeLatestEpisodes(episodes)
                            podcastRepListener.onDataReceived(parseEpisodes(episodes))
                        }
                    }

                    override fun executionError(requestType: String, errorCode: Int) {
                        val errorMessage: String = ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                        podcastRepListener.onError(errorMessage)

                    }
                })
    }

    private fun parseSubscription(): ArrayList<Podcast> {
        val tempArray = ArrayList<Podcast>()
        // A malformed entry stops the loop, so the list holds only the entries that came before
        // it.
        try {
            val json = JSONArray(PodcastNetworkHelper.getSubscriptionData(PodcastType.MAGAZINES))
            for (i in 0 until json.length()) {
                tempArray.add(Podcast(json.getJSONObject(i)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tempArray
    }

    private fun parseRecommendedPodcasts(jsonArray: JSONArray?): ArrayList<Podcast> {
        val tempArray: ArrayList<Podcast> = ArrayList()
        try {
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    tempArray.add(Podcast(jsonArray.getJSONObject(i)))
                }
                // The list is shuffled only after every entry has parsed. If one fails, for
                // example the second of three, the list returned holds just the first entry,
                // unshuffled.
                tempArray.shuffle()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tempArray
    }

    private fun parseEpisodes(jsonArray: JSONArray?): ArrayList<Episode> {
        val tempArray: ArrayList<Episode> = ArrayList()
        if (jsonArray != null) {
            L.iT(TAG, "episodeslength" + " : " + jsonArray.length())

            try {
                for (i in 0 until jsonArray.length()) {
                    val episode = Episode(jsonArray.getJSONObject(i))
                    episode.setPodcastTypeForEpisode(PodcastType.MAGAZINES)
                    tempArray.add(episode)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return tempArray
    }

    private fun storeLatestEpisodes(json: JSONArray?) {
        if (json == null) {
            return
        }
        // Called for the first page only, so it holds the newest episodes.
        PreferencesManager.getInstance().setStringPreference("latest_magazines_episodes_json", json.toString())
    }

    fun getTimeStamp(): Long {
        // Read as the latestTimestamp parameter of the subscription request and written in that
        // request's completion callback.
        return PreferencesManager.getInstance().getLongPreference("magazines_my_podcast_time_stamp")
    }

    companion object {
        val TAG = PodcastRepository::class.java.simpleName
        /**
         * Created eagerly with the class as one instance shared by all callers, so its LiveData
         * and request status are global.
         */
        val instance = MagazineRepository()
    }
}
