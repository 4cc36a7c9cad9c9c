/*
 * Turns audiobook playback progress, measured in whole seconds, into playback log spans kept by
 * the application and uploads them to a play-session endpoint. Player events drive it:
 * checkAndLogPosition on each tick, playBackInterrupted on stops, seeks or book changes, and
 * updatePositionWhilePaused for seeks while paused. The current book id and the unlimited session
 * id persist in global preferences, while the span start and last played position live in memory.
 * Each write schedules an upload two seconds later on the main looper, and an in-flight flag keeps
 * only one request running at a time.
 */
package com.lanvedex.base.utils

import android.os.Handler
import android.os.Looper

import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.PlayBackLog
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONException
import org.json.JSONObject

@Singleton
class PlaybackLogger @Inject constructor(private val preferencesManager: PreferencesManager) {

    /**
     * Bound to the main looper, so apiUpdateRunnable and the upload it starts always run on the
     * main thread.
     */
    private var handler: Handler? = null
    /**
     * Set to true just before a request fires and back to false in both callbacks; while it is
     * true, the runnable and uploadLog start nothing.
     */
    private var isUploadingToAPI = false
    private var uploadSuccessful = false

    /**
     * Missing preferences become 0, which turns logging off through isLoggingEnabled.
     */
    init {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        logIntervalInSeconds =
            preferencesManager.getGlobalIntPreference("unlimitedloginterval") ?: 0
        logThresholdInSeconds =
            preferencesManager.getGlobalIntPreference("unlimitedlogthreshold") ?: 0
    }

    companion object {
        /**
         * Seconds of progress needed before a tick writes a span; writeLog also rejects spans
         * longer than this plus 10.
         */
        var logIntervalInSeconds = 0

        /**
         * Minimum span length, in seconds, that writeLog accepts.
         */
        var logThresholdInSeconds = 0

        /**
         * -1 marks "no start set"; writeLog needs both ends above -1.
         */
        const val START_CONSTANT = -1L
        const val END_CONSTANT = -1L
    }

    /**
     * Start, in seconds, of the span that the next write will cover.
     */
    private var lastLoggedPosition = 0L
    /**
     * Last position seen while ticking; playBackInterrupted uses it as the span end when the book
     * has changed.
     */
    private var latestPlayedPosition = 0L
    /**
     * Copied from the most recent writeLog call and read by the upload callbacks, so it reflects
     * the latest write and not the log being uploaded.
     */
    private var discardSessionId = false

    /**
     * Clear and reset all playback tracking variables
     */
    fun reset() {
        // With the start set to -1, no span is written until a book switch or seek sets a real
        // start.
        lastLoggedPosition = START_CONSTANT
        latestPlayedPosition = 0L

        clearUnlimitedSessionID()
        setLatestBook(0)
    }

    /**
     * Verify the book and do processing before fulfilling the request
     *
     * @param currentBook The current book
     * @param latestBookId The latest book Id from storage
     * @param startingPoint The new starting position
     * @param isUnlimitedActive Boolean to know if an unlimited session is active or not
     * @return boolean true if code processing can continue.
     */
    private fun verifyAndProcessBook(currentBook: Book, latestBookId: Int, startingPoint: Int, isUnlimitedActive: Boolean): Boolean {
        // verify if different book
        if (latestBookId == 0 || latestBookId != currentBook.id) {
            // While unlimited is active, the new book starts being tracked from startingPoint;
            // otherwise tracking is cleared, so writeLog rejects spans until a new start is set.
            if (isUnlimitedActive) {
                lastLoggedPosition = startingPoint.toLong()
                setLatestBook(currentBook.id)
            } else {
                lastLoggedPosition = START_CONSTANT
                setLatestBook(0)
            }
            latestPlayedPosition = 0L

            // Dropping the session id means the next upload carries no sessionId for the new book.
            clearUnlimitedSessionID()

            // False tells the caller to skip logging for this call, since the span start has just
            // been reset.
            return false
        } // check if same book
        return true
    }

    /**
     * Checks to see if logging criteria is met.  If so, it will update the playback log status.
     * This method should be called when the audio is not paused.
     *
     * @param book The book to reference
     * @param currPositionInMilliseconds The current position of the player
     * @param isPlaying boolean if audio is currently playing
     */
    fun checkAndLogPosition(book: Book, currPositionInMilliseconds: Int, isPlaying: Boolean) {
        // Integer division truncates, so 65900 ms becomes 65 s.
        val currentPosition = currPositionInMilliseconds / 1000
        // A book switch during playback starts tracking at the current position, and that tick
        // writes nothing. If the interval is 30, the last logged position is 100 and the player is
        // at 131 s, then 31 ≥ 30 and the span 100 to 131 is written.
        if (!verifyAndProcessBook(book, getLatestBookId(), currentPosition, true))
            return
        latestPlayedPosition = currentPosition.toLong()

        // has the log interval passed
        if (isPlaying && latestPlayedPosition - lastLoggedPosition >= logIntervalInSeconds) {
            // add playback log
            updateStatus(book, latestPlayedPosition)
        }
    }

    /**
     * Call the application interface to write playback logs into the database
     *
     * @param bookId The book Id of the currently playing book
     * @param sessionId The session Id of the log
     * @param startPosition The start position of the playback
     * @param endPosition The end position of the playback
     * @param discardSession boolean to discard the session
     */
    private fun writeLog(bookId: Int, sessionId: String?, startPosition: Long, endPosition: Long, discardSession: Boolean) {
        // Rejects spans whose start was never set or whose end was invalid, where either value is
        // -1.
        if (startPosition > START_CONSTANT && endPosition > END_CONSTANT) {
            // With an interval of 30 and a threshold of 5, a span of 31 s passes because 31 ≤ 40
            // and 31 ≥ 5, while a span of 45 s is dropped. A backward seek gives a negative
            // duration, which fails any positive threshold.
            val durationToLog = endPosition - startPosition
            // is it within the interval (with buffer) and above threshold
            if (durationToLog <= logIntervalInSeconds + 10 && durationToLog >= logThresholdInSeconds) {
                discardSessionId = discardSession
                (ContextHolder.getApplication() as? ApplicationInterface)?.addPlaybackLog(PlayBackLog(bookId, sessionId, startPosition, endPosition))

                // try to upload after 2s. If something happens before 2s, that will run instead, giving multiple chances to upload
                handler?.apply {
                    // Removing and re-posting restarts the two-second timer, so a burst of writes
                    // leads to a single upload.
                    removeCallbacks(apiUpdateRunnable)
                    postDelayed(apiUpdateRunnable, 2000)
                }
            }
        }
    }

    /**
     * Uses the time in seconds as a cutoff and starts an upload only if stored logs exist before
     * it and no request is running.
     */
    private val apiUpdateRunnable = Runnable {
        val currTimeStamp = System.currentTimeMillis() / 1000
        val logs = (ContextHolder.getApplication() as? ApplicationInterface)?.getPlaybackLogsBefore(currTimeStamp)

        if (logs != null && logs.size > 0 && !isUploadingToAPI) {
            uploadLog()
        }
    }

    /**
     * Uses the same debounce as writeLog, which lets callers flush stored logs without writing a
     * new one.
     */
    fun uploadSavedLogs() {
        // try to upload after 2s. If something happens before 2s, that will run instead, giving multiple chances to upload
        handler?.apply {
            removeCallbacks(apiUpdateRunnable)
            postDelayed(apiUpdateRunnable, 2000)
        }
    }

    /**
     * Deletes only logs older than the cutoff taken before the request, so logs written while it
     * was in flight stay for the next upload.
     */
    private fun clearLogsBefore(timeStamp: Long) {
        (ContextHolder.getApplication() as? ApplicationInterface)?.removePlaybackLogsBefore(timeStamp)
    }

    private fun uploadLog() {
        uploadSuccessful = false
        // Captured once, so the logs that are sent and the logs later deleted share the same
        // cutoff.
        val currTimeStamp = System.currentTimeMillis() / 1000
        val logs = (ContextHolder.getApplication() as? ApplicationInterface)?.getPlaybackLogsBefore(currTimeStamp)

        if (!isUploadingToAPI && (logs == null || logs.size != 0)) {

            val params = mutableListOf<Pair<String, String>>()

            // there is exactly 1 log
            if (logs != null && logs.size == 1) {
                // A single log uses flat parameter names, and sessionId is left out when it is
                // null.
                val log = logs[0]
                log?.sessionId?.let { sessionId ->
                    params.add(Pair("sessionId", sessionId))
                }
                params.add(Pair("startPosition", "${log?.startPosition}"))
                params.add(Pair("endPosition", "${log?.endPosition}"))
                params.add(Pair("bookId", "${log?.bookId}"))
                // Set before firing so the runnable does not start a second request in the
                // meantime.
                isUploadingToAPI = true

                APIRequest.connect(APIRequests.V2_MANAGE_PLAY_SESSION)
                        .withPostParameters(params.convertToOldOptions())
                        .fire(object : APIWaiter() {
                            // Stores the server's session id, or an empty one when the latest
                            // write asked to discard it or the server sent none, and then deletes
                            // the uploaded logs.
                            override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String) {
                                isUploadingToAPI = false
                                uploadSuccessful = true
                                try {
                                    // set the sessionId if it isn't present
                                    val tempSessionId = response.getJSONObject("data").optString("sessionId", "")
                                    // if input session is blank or discard is true don't set the unlimited sessionId
                                    setUnlimitedSessionID(if (discardSessionId || tempSessionId.isBlank()) "" else tempSessionId)
                                } catch (e: JSONException) {
                                    Logger.e(e)
                                }
                                clearLogsBefore(currTimeStamp)
                            }

                            // Logs stay stored and the flag is cleared, so the next scheduled run
                            // tries again.
                            override fun executionError(requestType: String, errorCode: Int) {
                                isUploadingToAPI = false
                            }
                        })
            } else {
                // send all logs to the bulk API
                val indices = logs?.indices ?: IntRange(0, 0)
                // Indexed keys group fields per log: two logs give sessionData[0][bookId] and
                // sessionData[1][bookId], and so on.
                indices.forEach { i ->
                    val log = logs?.get(i)
                    params.add(Pair("sessionData[$i][bookId]", "${log?.bookId}"))
                    params.add(Pair("sessionData[$i][startPosition]", "${log?.startPosition}"))
                    params.add(Pair("sessionData[$i][endPosition]", "${log?.endPosition}"))

                    // add the sessionId if there
                    log?.sessionId?.let { sessionId ->
                        params.add(Pair("sessionData[$i][sessionId]", sessionId))
                    }
                }
                isUploadingToAPI = true

                APIRequest.connect(APIRequests.V2_MANAGE_PLAY_SESSION_BULK)
                        .withPostParameters(params.convertToOldOptions())
                        .fire(object : APIWaiter() {
                            // Unlike the single-log branch, the stored session id is left
                            // unchanged when it is discarded or blank.
                            override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String) {
                                isUploadingToAPI = false
                                uploadSuccessful = true
                                try {
                                    // set the sessionId if it isn't present
                                    val tempSessionId = response.getJSONObject("data").optString("sessionId", "")
                                    if (!discardSessionId && !tempSessionId.isBlank()) {
                                        setUnlimitedSessionID(tempSessionId)
                                    }
                                } catch (e: JSONException) {
                                    Logger.e(e)
                                }
                                clearLogsBefore(currTimeStamp)
                            }

                            override fun executionError(requestType: String, errorCode: Int) {
                                isUploadingToAPI = false
                            }
                        })
            }
        }
    }

    /**
     * Write an entry to the local, tracking database
     *
     * @param book The book to reference
     * @param currPosition The current position of the book
     */
    private fun updateStatus(book: Book?, currPosition: Long) {
        // Logging is off unless both the interval and the threshold are positive.
        if (!isLoggingEnabled()) return

        val unlimitedSessionId = getUnlimitedSessionID()

        book?.let {
            // lastLoggedPosition moves on even when writeLog rejects the span, so a rejected span
            // is dropped rather than retried.
            writeLog(book.id, unlimitedSessionId, lastLoggedPosition, currPosition, false)
            lastLoggedPosition = currPosition
        }
    }

    /**
     * Convenience call to logging playback interruption
     *
     * @param book The book to reference
     * @param currPositionInMilliseconds The current position in milliseconds
     * @param isUnlimitedActive
     */
    fun playBackInterrupted(book: Book?, currPositionInMilliseconds: Long, isUnlimitedActive: Boolean) {
        // Passing the current position as the seek target makes tracking resume where playback
        // stopped.
        playBackInterrupted(book, currPositionInMilliseconds, currPositionInMilliseconds, isUnlimitedActive)
    }

    /**
     * Log the playback interruption event to track user activity.  When a playback interruption
     * has occurred, a log entry is created.  This method is to be called when playback occurs due
     * to playback service interruption.
     *
     * @param book The book to reference
     * @param currPositionInMilliseconds The current position of the book
     * @param seekedToPositionInMilliseconds
     */
    fun playBackInterrupted(book: Book?, currPositionInMilliseconds: Long, seekedToPositionInMilliseconds: Long, isUnlimitedActive: Boolean) {
        if (!isLoggingEnabled()) return

        // Determine if current position is null or not
        val currentPosition = if (currPositionInMilliseconds >= 0) (currPositionInMilliseconds.toInt() / 1000) else (-1)
        // Determine if seek position is null or not
        val validSeekPosition = if (seekedToPositionInMilliseconds >= 0) (seekedToPositionInMilliseconds.toInt() / 1000) else (-1)

        // A null book makes the whole call do nothing.
        book?.let { currentBook ->
            val unlimitedSessionId = getUnlimitedSessionID()
            val latestBookId = getLatestBookId()
            val seekedTo = validSeekPosition.toLong()
            // When the book differs and a played position was recorded, that position ends the old
            // book's span, because currentPosition belongs to the new book.
            val currentPosition_Long = currentPosition.toLong()

            // see if we need to log
            if (latestBookId != 0) {
                // get the last known played position
                val lastPlayPosition = if (currentBook.id == latestBookId || latestPlayedPosition == 0L) currentPosition_Long else latestPlayedPosition

                // With a session, the closing span is written under the previous book id with
                // discard set, and the session is then cleared. Without one, a span for the same
                // book is written with no session id only if it reaches the threshold.
                if (!unlimitedSessionId.isNullOrEmpty()) {
                    writeLog(latestBookId, unlimitedSessionId, lastLoggedPosition, lastPlayPosition, true)
                    clearUnlimitedSessionID()
                } else if (currentBook.id == latestBookId && lastPlayPosition >= 0L && lastPlayPosition - lastLoggedPosition >= logThresholdInSeconds) {
                    // log it anonymously since it meets threshold
                    writeLog(latestBookId, null, lastLoggedPosition, lastPlayPosition, true)
                }
            }

            // On a book change, tracking is reset, and when unlimited is active it restarts from
            // the seek position.
            if (!verifyAndProcessBook(currentBook, latestBookId, validSeekPosition, isUnlimitedActive))
                return

            // For the same book, the next span begins at the seek target; a negative input, which
            // maps to -1, leaves the start unchanged.
            if (seekedTo > START_CONSTANT)
                lastLoggedPosition = seekedTo
        }
    }

    /**
     * Update seek position while audio is paused
     */
    fun updatePositionWhilePaused(seekedToPositionInMilliseconds: Long) {
        // Converts milliseconds to whole seconds with no -1 check, so the next span starts at the
        // paused seek position.
        lastLoggedPosition = (seekedToPositionInMilliseconds.toInt() / 1000).toLong()
    }

    /**
     * Get the latest used book Id
     *
     * @return The latest used book Id
     */
    fun getLatestBookId(): Int {
        // 0 means no book is being tracked, which forces verifyAndProcessBook to treat any book as
        // new.
        return preferencesManager.getGlobalIntPreference("unlimitedlatestbook") ?: 0
    }

    /**
     * Clear the unlimited session Id
     */
    private fun clearUnlimitedSessionID() {
        // An empty string stands for "no session", which playBackInterrupted treats the same as
        // null.
        setUnlimitedSessionID("")
    }

    /**
     * Set the latest book Id
     */
    private fun setLatestBook(bookId: Int) {
        preferencesManager.setGlobalIntPreference("unlimitedlatestbook", bookId)
    }

    /**
     * Get the unlimited authentication session Id
     */
    private fun getUnlimitedSessionID(): String? {
        return preferencesManager.getGlobalStringPreference("unlimitedSessionID")
    }

    /**
     * Set the unlimited authentication session Id
     */
    private fun setUnlimitedSessionID(sessionID: String?) {
        // A null value leaves the stored session id untouched.
        if (sessionID != null) {
            preferencesManager.setGlobalStringPreference("unlimitedSessionID", sessionID)
        }
    }

    /**
     * Determine if logging is possible by evaluating the logging variables
     *
     * @return log status
     */
    private fun isLoggingEnabled(): Boolean {
        return logIntervalInSeconds > 0 && logThresholdInSeconds > 0
    }
}
