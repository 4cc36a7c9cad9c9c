/*
 * Fetches podcast data from the server through APIRequest and turns the JSON replies into Podcast
 * and Episode lists. Subscriptions take a two-step path: getSubscribedEpisodesFromServer posts the
 * saved timestamp, stores the returned subscription array under the "subscriptions_data"
 * preference and reports progress through subscribedPodcastsStatus, while subscribedPodcasts
 * watches that preference key and re-parses the list whenever it changes. Recommendations, latest
 * episodes and category lists go to a PodcastRepListener callback instead of LiveData. The
 * companion object holds one shared instance, so every caller shares these LiveData fields.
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
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections
import java.util.Date

class PodcastRepository {

    /**
     * Starts in the loading state before any request is made, and is reset to loading at the start
     * of each subscription fetch.
     */
    private val _subscribedPodcastsStatus = MutableLiveData(Resource.loading())
    val subscribedPodcastsStatus: LiveData<Resource>
        get() = _subscribedPodcastsStatus

    /**
     * Backs subscribedPodcasts and gets a freshly parsed list each time the watched preference
     * emits.
     */
    private var _subscribedPodcasts = MutableLiveData<ArrayList<Podcast>?>()
    private val preferences = PreferencesManager.getInstance()
    /**
     * Emits the string stored under "subscriptions_data" in the user settings; its changes drive
     * the switchMap in subscribedPodcasts.
     */
    private val sharedPreferenceLiveData = SharedPreferenceStringLiveData(
        preferences.userSettings, "subscriptions_data", ""
    )

    /**
     * Starts as an empty list rather than null.
     */
    private var _recommendedPodcasts = MutableLiveData<ArrayList<Podcast>?>(ArrayList())
    val recommendedPodcasts: LiveData<ArrayList<Podcast>?>
        get() = _recommendedPodcasts

    /**
     * Read from preferences on every access; it is sent as "latestTimestamp" with each
     * subscription request and rewritten when a successful reply arrives.
     */
    val timeStamp: Long
        get() = PreferencesManager.getInstance().getLongPreference("my_podcast_time_stamp")

    companion object {
        // Created eagerly when the companion object loads, and shared by all callers.
        val instance = PodcastRepository()
        val TAG = PodcastRepository::class.java.simpleName
    }

    /**
     * Each read of this getter builds a new switchMap LiveData, so an observer should keep the one
     * it got instead of reading the property again.
     */
    val subscribedPodcasts: LiveData<ArrayList<Podcast>?>
        get() = sharedPreferenceLiveData.switchMap { json ->
            getSubscribedPodcastsWithJson(json)
        }

    /**
     * Rebuilds the list through parseSubscription instead of from the passed string, then returns
     * the same MutableLiveData each time so the switchMap keeps a single source.
     */
    fun getSubscribedPodcastsWithJson(json: String): LiveData<ArrayList<Podcast>?> {
        _subscribedPodcasts.value = parseSubscription()
        return _subscribedPodcasts
    }

    /**
     * get subscriptions from server. On success store the subscription and notification
     * data in Preferences.
     */
    fun getSubscribedEpisodesFromServer() {
        // Tells observers a new request is in flight before the reply arrives.
        _subscribedPodcastsStatus.value = Resource.loading()
        val requestParams: ArrayList<NameValuePair> = ArrayList()
        requestParams.add(BasicNameValuePair("latestTimestamp", timeStamp.toString()))
        APIRequest.connect(APIRequests.V2_PODCAST_GET_SUBSCRIPTIONS)
            .withPostParameters(requestParams).fire(object : APIWaiter() {
                override fun executionCompleted(
                    requestType: String, result: JSONObject, isCached: Boolean, tag: String
                ) {
                    val status = result.optString("status", "failure")
                    var data: JSONObject? = null
                    // When "data" is missing, the error is printed and data stays null; the status
                    // string alone decides which branch runs.
                    try {
                        data = result.getJSONObject("data")
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    }
                    // Any status other than "success" counts as failure, including the "failure"
                    // default used when the key is absent.
                    if (status != "success") {
                        L.iT("StatusTest", "failed response 1")
                        var message: String = ContextHolder.getApplication().resources.getString(
                            R.string.error_cannot_connect_server
                        )

                        // A "message" inside data replaces the generic cannot-connect text;
                        // without one, the generic text is kept.
                        data?.let {
                            message = it.optString("message", message)
                        }

                        _subscribedPodcastsStatus.value = Resource.error(message)
                    } else {
                        L.iT("StatusTest", "success response")
                        // Written only for a successful reply; moves the timestamp to the current
                        // device time.
                        PreferencesManager.getInstance().setLongPreference("my_podcast_time_stamp", Date().time)
                        var subscriptionJsonArray: JSONArray? = null
                        var notificationData: JSONObject? = null
                        data?.let {
                            subscriptionJsonArray = it.optJSONArray("subscriptions")
                            notificationData = it.optJSONObject("sendNotifications")
                        }

                        // Only written when the reply holds a "subscriptions" array; this is the
                        // key that sharedPreferenceLiveData watches, so writing it is what
                        // refreshes subscribedPodcasts.
                        subscriptionJsonArray?.let {
                            PreferencesManager.getInstance().setStringPreference(
                                "subscriptions_data", it.toString()
                            )
                        }

                        notificationData?.let {
                            PreferencesManager.getInstance().setStringPreference(
                                "notifications_data", it.toString()
                            )
                        }
                        // Success is posted only after both preference writes, so observers that
                        // react to it find the new data already stored.
                        _subscribedPodcastsStatus.value = Resource.success()

                    }
                }

                // Transport failures carry no server message, so the generic cannot-connect string
                // is always used.
                override fun executionError(requestType: String, errorCode: Int) {
                    L.iT("StatusTest", "failed response 2")
                    val message = ContextHolder.getApplication().resources.getString(
                        R.string.error_cannot_connect_server
                    )
                    _subscribedPodcastsStatus.value = Resource.error(message)
                }
            })
    }


    /**
     * get recommendations from server.
     */
    fun getRecommendationsFromServer(podcastRepListener: PodcastRepListener<List<Podcast>>) {
        APIRequest.connect(APIRequests.V2_PODCAST_RECOMMENDED)
            .fire(object : APIWaiter() {
                override fun executionCompleted(
                    requestType: String,
                    result: JSONObject,
                    isCached: Boolean,
                    tag: String
                ) {
                    val status = result.optString("status", "failure")
                    var data: JSONObject? = null
                    try {
                        data = result.getJSONObject("data")
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    }

                    L.iT("Recom", "status: $status")
                    if (status != "success") {
                        var message =
                            ContextHolder.getApplication().resources.getString(
                                R.string.error_cannot_connect_server
                            )

                        data?.let {
                            message = it.optString("message", message)
                        }
                        podcastRepListener.onError(message)
                    } else {

                        // With null data, the safe call yields null, and parsePodcasts then
                        // returns an empty list.
                        val jsonArray: JSONArray? = data?.optJSONArray("recommendedPodcasts")

                        val recommendations = parsePodcasts(jsonArray)
                        // The list is shuffled in place, so the same reply gives a different order
                        // on each call.
                        Collections.shuffle(recommendations)
                        podcastRepListener.onDataReceived(recommendations)
                    }
                }

                override fun executionError(requestType: String, errorCode: Int) {
                    val message =
                        ContextHolder.getApplication().resources.getString(
                            R.string.error_cannot_connect_server
                        )
                    podcastRepListener.onError(message)
                }
            })
    }


    fun getLatestEpisodesFromServer(
        offset: Int,
        podcastRepListener: PodcastRepListener<List<Episode>>
    ) {
        val requestParams: ArrayList<NameValuePair> = ArrayList()
        // The caller's offset is passed to the server so results can be fetched page by page.
        requestParams.add(BasicNameValuePair("offset", offset.toString()))
        APIRequest.connect(APIRequests.V2_PODCAST_GET_LATEST_EPISODES)
            .withPostParameters(requestParams)
            .fire(object : APIWaiter() {
                override fun executionCompleted(
                    requestType: String, result: JSONObject, isCached: Boolean, tag: String
                ) {
                    val status = result.optString("status", "failure")
                    var data: JSONObject? = null
                    try {
                        data = result.getJSONObject("data")
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    }

                    if (status != "success") {
                        var message = ContextHolder.getApplication().resources.getString(
                            R.string.error_cannot_connect_server
                        )
                        data?.let {
                            message = it.optString("message", message)
                        }
                        podcastRepListener.onError(message)
                    } else {

                        // optJSONArray gives null when "episodes" is absent, which parseEpisodes
                        // turns into an empty list.
                        val jsonArray: JSONArray? = data?.optJSONArray("episodes")
                        // Only the first page is cached, as raw JSON before parsing, so entries that
                        // later fail to parse are still stored under "latest_episodes_json".
                        if (offset == 0) storeLatestEpisodes(jsonArray)
                        podcastRepListener.onDataReceived(parseEpisodes(jsonArray))

                    }
                }

                override fun executionError(requestType: String, errorCode: Int) {
                    val message = ContextHolder.getApplication().resources.getString(
                            R.string.error_cannot_connect_server
                        )
                    podcastRepListener.onError(message)
                }
            })

    }


    fun getPodcastListFromCategoryId(
        categoryId: Int,
        categoryTitle: String,
        listener: PodcastRepListener<List<Podcast>>
    ) {
        // The tag comes from the title, so a category titled "Comedy" uses the tag
        // "podcastComedy".
        val tag = "podcast$categoryTitle"
        val requestParams: ArrayList<NameValuePair> = ArrayList()
        // Asks the server for up to 20 podcasts in the category.
        requestParams.add(BasicNameValuePair("numberOfPodcasts", 20.toString()))

        val apiRequest = APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY)
        // The category id is added as a path segment, so id 7 appends "/7" to the endpoint.
        apiRequest.addToUri("/$categoryId")
        // Gives this request a time-to-live of 60, so a reply may come back marked as cached.
        apiRequest.setTTL(60)
        apiRequest.setTag(tag).withPostParameters(requestParams).fire(object :
            APIWaiter() {
            override fun executionCompleted(
                requestType: String,
                response: JSONObject,
                isCached: Boolean,
                tag: String
            ) {
                // The literal text "null" is what onError receives when the server sends no
                // message or "data" cannot be read.
                var errorMessageFromServer = "null"
                try {
                    val data = response.getJSONObject("data")
                    errorMessageFromServer = data.optString("message", "null")

                    val podcasts = processResponse(data)
                    if (podcasts == null) {
                        listener.onError(errorMessageFromServer)
                    } else {
                        listener.onDataReceived(podcasts)
                    }
                } catch (jsonException: JSONException) {
                    // Reached when "data" or its "podcasts" array is missing; the listener gets
                    // whatever message was read before the failure.
                    listener.onError(errorMessageFromServer)
                }
            }

            override fun executionError(requestType: String, errorCode: Int) {
                L.iT("TJFEATUREDPOD", "executionError")
                // Transport errors report an empty message to the listener.
                listener.onError("")
            }
        })
    }

    @Throws(JSONException::class)
    private fun processResponse(data: JSONObject): ArrayList<Podcast> {
        L.iT("TJFEATUREDPOD", "processResponse")
        // A missing "podcasts" array becomes a JSONException, which the caller turns into onError.
        val jsonBooksArray: JSONArray = data.optJSONArray("podcasts")
            ?: throw JSONException("error parsing data")

        val podcasts = ArrayList<Podcast>()
        val length = jsonBooksArray.length()
        for (i in 0 until length) {
            try {
                val jsonObject = jsonBooksArray.getJSONObject(i)
                val podcast = Podcast(jsonObject)
                // Duplicates are dropped by Podcast equality, and an entry that fails to parse is
                // logged and skipped without stopping the loop.
                if (!podcasts.contains(podcast)) {
                    podcasts.add(podcast)
                }
            } catch (e: JSONException) {
                L.e("Error parsing data " + e.message)
            }
        }
        return podcasts
    }

    private fun parseSubscription(): ArrayList<Podcast> {
        val subscriptions: ArrayList<Podcast> = ArrayList()

        try {
            // The try surrounds the whole loop, so one malformed element ends parsing and only the
            // podcasts read before it are returned; unparsable data gives an empty list.
            val jsonArray = JSONArray(
                PodcastNetworkHelper.getSubscriptionData(PodcastType.REGULAR)
            )

            val length: Int = jsonArray.length()
            for (i in 0 until length) {
                subscriptions.add(
                    Podcast(
                        jsonArray.getJSONObject(i)
                    )
                )

            }

        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }

        return subscriptions
    }


    /**
     * Method to create a list of podcasts from the json array
     *
     * @param jsonArray : represents array of podcasts
     * @return : returns the list of podcasts from the jsonArray
     */
    private fun parsePodcasts(jsonArray: JSONArray?): ArrayList<Podcast> {
        val podcasts: ArrayList<Podcast> = ArrayList()

        try {

            // A null array gives an empty list; a bad element stops the loop but keeps the
            // podcasts already added.
            jsonArray?.let {
                val length = it.length()
                for (i in 0 until length) {
                    podcasts.add(Podcast(it.getJSONObject(i)))
                }
            }
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }
        return podcasts
    }


    /**
     * method to parse the json received from server
     */
    private fun parseEpisodes(jsonArray: JSONArray?): ArrayList<Episode> {
        val episodes: ArrayList<Episode> = ArrayList()

        if (jsonArray != null) {
            L.iT(TAG, "episodeslength : " + jsonArray.length())
            try {
                val length = jsonArray.length()
                for (i in 0 until length) {
                    episodes.add(Episode(jsonArray.getJSONObject(i)).apply {
                        // Every episode from this endpoint is marked as a REGULAR podcast episode.
                        this.setPodcastTypeForEpisode(PodcastType.REGULAR)
                    })
                }


            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }

        return episodes
    }

    // store latest episodes locally
    private fun storeLatestEpisodes(json: JSONArray?) {
        // A null array leaves any previously stored episodes untouched.
        if (json == null) return
        PreferencesManager.getInstance().setStringPreference(
            "latest_episodes_json", json.toString()
        )
    }
}
