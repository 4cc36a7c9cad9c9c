/*
 * Fetches sleep-podcast subscriptions, recommendations and latest episodes with APIRequest calls,
 * and turns the JSON replies into Podcast and Episode lists. A subscription refresh writes the
 * server's array into the "sleep_subscriptions_data" user setting. subscribedPodcasts watches that
 * setting through switchMap, and subscribedPodcastsStatus reports loading, success or error for
 * the refresh. Recommendations and episodes go to a PodcastRepListener callback rather than into
 * LiveData. The PreferencesManager singleton holds the shared state: the time saved after a
 * successful subscription reply is sent as latestTimestamp on the next request, and the first page
 * of episodes is kept as raw JSON.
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
 * A single instance is created in the companion object, but the constructor is public, and each
 * new instance gets its own LiveData objects.
 */
class SleepRepository {

    /**
     * Starts as loading, so observers see loading before any request has been made.
     */
    private val _subscribedPodcastsStatus = MutableLiveData<Resource>(Resource.loading())
    /**
     * The switchMap in subscribedPodcasts returns this same object on every call; only its value
     * is replaced.
     */
    private var _subscribedPodcasts = MutableLiveData<ArrayList<Podcast>>()
    private val preferences: PreferencesManager = PreferencesManager.getInstance()
    /**
     * Uses the same key that getSubscribedEpisodesFromServer writes the server's subscription
     * array to.
     */
    private val sharedPreferenceLiveData = SharedPreferenceStringLiveData(
        preferences.getUserSettings(),
        "sleep_subscriptions_data",
        ""
    )
    private var _recommendedPodcasts = MutableLiveData<ArrayList<Podcast>>(ArrayList())

    val subscribedPodcastsStatus: LiveData<Resource>
        get() = _subscribedPodcastsStatus
    val recommendedPodcasts: LiveData<ArrayList<Podcast>>
        get() = _recommendedPodcasts

    /**
     * The custom getter builds a new switchMap on each read, so every access returns a different
     * LiveData; an observer should keep the one it got.
     */
    val subscribedPodcasts: LiveData<ArrayList<Podcast>>
        get() = sharedPreferenceLiveData.switchMap { subscriptions: String ->
            getSubscribedPodcastsWithJson(subscriptions)
        }

    /**
     * The list comes from parseSubscription, which reads PodcastNetworkHelper.getSubscriptionData
     * for the sleep type. Because it assigns value directly, this must run on the main thread, as
     * MutableLiveData.setValue requires.
     */
    fun getSubscribedPodcastsWithJson(json: String): LiveData<ArrayList<Podcast>> {
        _subscribedPodcasts.value = parseSubscription()
        return _subscribedPodcasts
    }

    /**
     * Each call resets the status to loading and posts the stored timeStamp. For example, before
     * any success it sends the preference default as latestTimestamp.
     */
    fun getSubscribedEpisodesFromServer() {
        _subscribedPodcastsStatus.value = Resource.loading()
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("latestTimestamp", timeStamp.toString()))
        APIRequest.connect(PodcastNetworkHelper.Request.GET_SUBSCRIPTIONS.get(PodcastType.SLEEP))
            .withPostParameters(params).fire(object : APIWaiter() {
                override fun executionCompleted(
                    requestType: String,
                    result: JSONObject,
                    isCached: Boolean,
                    tag: String
                ) {
                    // A reply with no "status" field counts as a failure.
                    val status = result.optString("status", "failure")
                    var data: JSONObject? = null
                    // getJSONObject throws when "data" is missing or is not an object; data then
                    // stays null, and both branches below allow for that.
                    try {
                        data = result.getJSONObject("data")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    when (status) {
                        "success" -> {
                            L.iT("StatusTest", "success response")
                            // The timestamp is refreshed only on a success status, so the next
                            // request sends this moment as latestTimestamp.
                            preferences.setLongPreference(
                                "my_sleep_podcast_time_stamp",
                                Date().time
                            )
                            // optJSONArray and optJSONObject return null when the key is absent.
                            // That setting is then left unchanged, but the status still becomes
                            // success.
                            val subscription =
                                data?.optJSONArray("subscriptions")
                            val sendNotifications =
                                data?.optJSONObject("sendNotifications")
                            if (subscription != null) preferences.setStringPreference("sleep_subscriptions_data", subscription.toString())
                            if (sendNotifications != null) preferences.setStringPreference("sleep_notifications_data", sendNotifications.toString())
                            // The status turns to success only after both preferences have been
                            // written.
                            _subscribedPodcastsStatus.value = Resource.success()
                        }
                        else -> {
                            L.iT("StatusTest", "failed response 1")
                            // The server's "message" replaces the default text only when data
                            // exists and has that key.
                            var message =
                                ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                            if (data != null) {
                                message = data.optString("message", message)
                            }
                            _subscribedPodcastsStatus.value = Resource.error(message)
                        }
                    }
                }

                // Every transport failure gives the same connection message, whatever the error
                // code.
                override fun executionError(requestType: String, errorCode: Int) {
                    L.iT("StatusTest", "failed response 2")
                    val message =
                        ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                    _subscribedPodcastsStatus.value = Resource.error(message)
                }
            })
    }

    /**
     * Sends no parameters. The parsed list goes only to the listener; _recommendedPodcasts is not
     * set here.
     */
    fun getRecommendationsFromServer(podcastRepListener: PodcastRepListener<List<Podcast>>) {
        APIRequest.connect(APIRequests.V2_SLEEP_RECOMMENDED).fire(object : APIWaiter() {
            override fun executionCompleted(
                requestType: String,
                result: JSONObject,
                isCached: Boolean,
                tag: String
            ) {
                // Uses the same status and data handling as the subscription request: a missing
                // status means failure, and a missing data stays null.
                val status = result.optString("status", "failure")
                var data: JSONObject? = null
                try {
                    data = result.getJSONObject("data")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                L.iT("Recom", "status: $status")
                when (status) {
                    "success" -> {
                        // A missing "recommendedPodcasts" array or a null data gives an empty
                        // list.
                        val jsonArray = data?.optJSONArray("recommendedPodcasts")
                        podcastRepListener.onDataReceived(parseRecommendedPodcasts(jsonArray))
                    }
                    else -> {
                        // Uses the server's message when data has one, and the default connection
                        // text otherwise.
                        var message =
                            ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                        if (data != null) {
                            message = data.optString("message", message)
                        }
                        podcastRepListener.onError(message)
                    }
                }
            }

            // Transport errors reach the listener as onError with the default connection message.
            override fun executionError(requestType: String, errorCode: Int) {
                val message =
                    ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                podcastRepListener.onError(message)
            }
        })
    }

    /**
     * offset is posted as a string parameter to page through the episodes; only offset 0 changes
     * the stored cache.
     */
    fun getLatestEpisodesFromServer(offset: Int, podcastRepListener: PodcastRepListener<List<Episode>>) {
        val params: ArrayList<NameValuePair> = ArrayList()
        params.add(BasicNameValuePair("offset", offset.toString()))
        APIRequest
            .connect(APIRequests.V2_SLEEP_GET_LATEST_EPISODES)
            .withPostParameters(params)
            .fire(object : APIWaiter() {
                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    val status = result.optString("status", "failure")
                    var data: JSONObject? = null
                    try {
                        data = result.getJSONObject("data")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    when (status) {
                        "success" -> {
                            // A null or missing "episodes" array is still passed on: parseEpisodes
                            // turns it into an empty list, and storeLatestEpisodes ignores it.
                            val episodesJsonArray = data?.optJSONArray("episodes")
                            // Only the first page is cached, as raw JSON before parsing.
                            if (offset == 0) storeLatestEpisodes(episodesJsonArray)
                            podcastRepListener.onDataReceived(
                                parseEpisodes( episodesJsonArray))
                        }
                        else -> {
                            // Uses the server's message when data has one, and the default
                            // connection text otherwise.
                            var message =
                                ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                            if (data != null) {
                                message = data.optString("message", message)
                            }
                            podcastRepListener.onError(message)
                        }
                    }
                }

                // Transport errors reach the listener with the default connection message.
                override fun executionError(requestType: String, errorCode: Int) {
                    val message =
                        ContextHolder.getApplication().resources.getString(R.string.error_cannot_connect_server)
                    podcastRepListener.onError(message)
                }
            })
    }

    /**
     * This is 0 or the preference default until the first successful subscriptions response stores
     * it.
     */
    val timeStamp: Long
        get() = preferences.getLongPreference("my_sleep_podcast_time_stamp")

    /**
     * A JSONException from the JSONArray constructor or from any element ends the loop. Podcasts
     * added before it are kept, so a string that is not a JSON array gives an empty list.
     */
    private fun parseSubscription(): ArrayList<Podcast> {
        val subscriptions = ArrayList<Podcast>()
        try {
            val array =
                JSONArray(PodcastNetworkHelper.getSubscriptionData(PodcastType.SLEEP))
            // Each element must be a JSON object; getJSONObject throws for anything else, which
            // stops the loop early.
            for (i in 0 until array.length()) {
                subscriptions.add(Podcast(array.getJSONObject(i)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return subscriptions
    }

    /**
     * A null array skips the loop, so the result is an empty list.
     */
    private fun parseRecommendedPodcasts(jsonArray: JSONArray?): ArrayList<Podcast> {
        val subscriptions = ArrayList<Podcast>()
        try {
            if (jsonArray != null)
                for (i in 0 until jsonArray.length()) {
                    subscriptions.add(Podcast(jsonArray.getJSONObject(i)))
                }
            // The shuffle is inside the try, so if an element fails, the partial list is returned
            // in server order without shuffling.
            Collections.shuffle(subscriptions)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return subscriptions
    }

    /**
     * Parsing stops at the first bad element and keeps the earlier ones.
     */
    private fun parseEpisodes(jsonArray: JSONArray?): ArrayList<Episode> {
        // A null array returns at once, before the length is logged.
        val returnArray = ArrayList<Episode>()
        if (jsonArray == null) return returnArray
        else {
            L.iT(TAG, "episodeslength : " + jsonArray.length())
            try {
                for (i in 0 until jsonArray.length()) {
                    val episode = Episode(jsonArray.getJSONObject(i))
                    // Each parsed episode is tagged with the sleep podcast type before it is
                    // added.
                    episode.setPodcastTypeForEpisode(PodcastType.SLEEP)
                    returnArray.add(episode)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return returnArray
    }

    /**
     * A null array leaves the earlier cached page in place and does not clear it.
     */
    private fun storeLatestEpisodes(json: JSONArray?) {
        if (json == null) return
        preferences.setStringPreference("latest_sleep_episodes_json", json.toString())
    }

    companion object {
        val TAG: String = PodcastRepository::class.java.simpleName
        /**
         * Created eagerly when the companion object is first loaded; all callers that use instance
         * share its LiveData and state.
         */
        val instance: SleepRepository = SleepRepository()
    }
}
