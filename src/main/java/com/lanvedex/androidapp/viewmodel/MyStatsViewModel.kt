/*
 * Fetches account statistics and achievements and turns them into display strings for a
 * MyStatsUIState flow. setUpUIComplete starts the single request. Its callback builds a
 * MyStatsSuccessModel with the book count, top genre, membership days and listening time split
 * into days, hours, minutes and seconds, or else emits Error. stateReset only puts the state back
 * to Loading and sends nothing. Missing stats fields fall back to defaults instead of failing the
 * whole response.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel
import com.lanvedex.androidapp.fragments.uistate.MyStatsSuccessModel
import com.lanvedex.androidapp.fragments.uistate.MyStatsUIState
import com.lanvedex.androidapp.model.Achievement
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.utils.convertToOldOptions
import com.lanvedex.log.Logger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONException
import org.json.JSONObject

class MyStatsViewModel: ViewModel() {
    private var _state = MutableStateFlow<MyStatsUIState>(MyStatsUIState.Loading)
    /**
     * Read-only view of the same flow, so only this class can change the state.
     */
    val state = _state.asStateFlow()

    fun setUpUIComplete() {
        requestData()
    }

    /**
     * Resets to Loading without re-requesting, so setUpUIComplete must run again to fetch new
     * data.
     */
    fun stateReset() {
        _state.update { MyStatsUIState.Loading }
    }

    private fun requestData() {
        // No POST parameters are added, so the converted list is empty.
        val options = ArrayList<Pair<String, String>>()
        APIRequest.connect(APIRequests.V2_GET_MY_ACCOUNT).withPostParameters(options.convertToOldOptions())
            .fire(object : APIWaiter() {
                override fun executionError(requestType: String, errorCode: Int) {
                    _state.update { MyStatsUIState.Error() }
                }

                override fun executionCompleted(requestType: String, result: JSONObject, isCached: Boolean, tag: String) {
                    try {
                        // Read before the status check, so a response without a data object fails
                        // as a parse error even when its status is failure.
                        val dataJSONObject = result.getJSONObject("data")
                        val statusString = result.getString("status")
                        var aboutText = ""
                        if (statusString == "success") {
                            val subInfoJSONObject = dataJSONObject.getJSONObject("subInfo")
                            val statsJSONObject = subInfoJSONObject.getJSONObject("stats")
                            val achievementsJSONArray = subInfoJSONObject.getJSONArray("achievements")
                            val achievements = ArrayList<Achievement>()
                            for (i in 0 until achievementsJSONArray.length()) {
                                val achievementsJSONObject = achievementsJSONArray.getJSONObject(i)
                                achievements.add(Achievement(achievementsJSONObject))
                            }
                            //books
                            val booksFinished = statsJSONObject.optString("titleCount", "0")

                            //top genre
                            var topGenre = statsJSONObject.optString("topGenre", "null")
                            // The default turns a missing key into the text null, the same text
                            // optString gives for a JSON null, and both cases get the placeholder
                            // prompt.
                            if (topGenre == "null") {
                                topGenre = "Listen to find out!"
                            }

                            //days as member
                            val daysAsMember = statsJSONObject.optString("membershipDayCount", "0")

                            //listening time
                            var days = "0"
                            var hours = "0"
                            var minutes = "0"
                            var seconds = "0"
                            // The same null-text default applies here: a missing value skips the
                            // split, leaving every part at 0 and the summary text empty.
                            val listeningTimeSeconds = statsJSONObject.optString("totalListingTimeInSeconds", "null")
                            if (listeningTimeSeconds != "null") {
                                val totalListeningTime = listeningTimeSeconds.toLong()
                                // Each unit subtracts what the next larger unit already covers.
                                // For 93784 seconds, toDays is 1. toHours is 26, so hours are 26
                                // minus 24 = 2. toMinutes is 1563, so minutes are 1563 minus 26
                                // times 60 = 3. Seconds are 93784 minus 1563 times 60 = 4.
                                var listeningDays =
                                    TimeUnit.SECONDS.toDays(totalListeningTime).toInt()
                                var listeningHours = TimeUnit.SECONDS.toHours(
                                    totalListeningTime
                                ) - listeningDays * 24
                                var listeningMinutes =
                                    TimeUnit.SECONDS.toMinutes(
                                        totalListeningTime
                                    ) - TimeUnit.SECONDS.toHours(
                                        totalListeningTime
                                    ) * 60
                                var listeningSeconds =
                                    TimeUnit.SECONDS.toSeconds(
                                        totalListeningTime
                                    ) - TimeUnit.SECONDS.toMinutes(
                                        totalListeningTime
                                    ) * 60
                                days = "" + listeningDays
                                hours = "" + listeningHours
                                minutes = "" + listeningMinutes
                                seconds = "" + listeningSeconds
                                // Built from the unpadded numbers, so the example reads 1 days, 2
                                // hours, 3 minutes and 4 seconds.
                                aboutText =
                                    "$listeningDays days, $listeningHours hours, $listeningMinutes minutes and $listeningSeconds seconds"
                            }
                            // Pads hours, minutes and seconds to two digits, so 2 becomes 02 and
                            // an absent time shows 00, while days stay unpadded and longer values
                            // are left alone.
                            if (hours.length < 2) {
                                hours = "0$hours"
                            }
                            if (minutes.length < 2) {
                                minutes = "0$minutes"
                            }
                            if (seconds.length < 2) {
                                seconds = "0$seconds"
                            }
                            // A JSON null membership count arrives as the text null and is shown
                            // as 0, and the two branches differ only in that argument.
                            if (daysAsMember == "null") {
                                _state.update { MyStatsUIState.Success(MyStatsSuccessModel(
                                    achievements,
                                    booksFinished,
                                    "0",
                                    topGenre,
                                    aboutText,
                                    days,
                                    hours,
                                    minutes,
                                    seconds
                                ))
                                }
                            } else {
                                _state.update { MyStatsUIState.Success(
                                    MyStatsSuccessModel(
                                        achievements,
                                        booksFinished,
                                        daysAsMember,
                                        topGenre,
                                        aboutText,
                                        days,
                                        hours,
                                        minutes,
                                        seconds
                                    )
                                ) }
                            }
                        } else {
                            // Other statuses leave the state as it was. On failure the message
                            // comes from the data object, and a missing message key lands in the
                            // catch below as an Error without a message.
                            if (statusString == "failure") {
                                _state.update { MyStatsUIState.Error(dataJSONObject.getString("message") ?: "") }
                            }
                        }

                    } catch (je: JSONException) {
                        Logger.e(je)
                        // Unlike the failure branch, this Error carries no server message.
                        _state.update { MyStatsUIState.Error() }
                    }
                }
            })
    }

}
