/*
 * Records which spans of an audiobook were played and uploads them to the server as play sessions.
 * The player feeds checkAndLogPosition periodically; once the configured interval has passed since
 * lastLoggedPosition, updateStatus writes a span, and playBackInterrupted writes the closing span
 * on a pause, a seek or a book change. Spans are stored through the application's
 * ApplicationInterface, and every write schedules apiUpdateRunnable two seconds later, which sends
 * all saved spans in a single request or a bulk request. The server session id, the latest book id
 * and the interval and threshold settings live in PreferencesManager, while the positions are
 * in-memory state of the singleton. All positions are whole seconds.
 */
package com.lanvedex.base.utils;

import android.os.Handler;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.PlayBackLog;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackLogger {

    /**
     * writeLog sets this on every call, and the upload callbacks read it to decide whether to keep
     * the session id the server returns. A span written on interruption therefore ends the server
     * session.
     */
    private boolean discardSessionId = false;

    private static PlaybackLogger instance;
    /**
     * Prevents overlapping uploads: it is set just before a request fires and cleared in both the
     * completion and the error callback.
     */
    private boolean isUploadingToAPI = false;
    private boolean uploadSuccessful = false;

    /**
     * Both values are a -1 sentinel meaning "no known position"; writeLog stores a span only when
     * its start and end are both above them.
     */
    public static final long START_CONSTANT = -1;
    public static final long END_CONSTANT = -1;
    /**
     * lastLoggedPosition is where the next span starts. latestPlayedPosition is the last position
     * checkAndLogPosition accepted and is used to close the previous book's span when another book
     * interrupts it.
     */
    private long lastLoggedPosition = 0L;
    private long latestPlayedPosition = 0L;


    /**
     * These static copies are loaded in the constructor and updated by the setters, and the
     * logging decisions use them. The getters read the preferences directly instead.
     */
    private static int logIntervalInSeconds = 0;
    private static int logThresholdInSeconds = 0;

    private static int latestBookId = 0;

    private Handler handler;
    /**
     * Uploads only when stored logs older than now exist and no upload is in flight; uploadLog
     * repeats the same check itself.
     */
    private final Runnable apiUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            L.iT("MMALOG","executing apiUpdateRunnable logic");

            long currTimeStamp = System.currentTimeMillis() / 1000L;

            ApplicationInterface applicationInterface = (ApplicationInterface)ContextHolder.getApplication();
            CopyOnWriteArrayList<PlayBackLog> savedLogs = applicationInterface.getPlaybackLogsBefore(currTimeStamp);

                if (savedLogs.size() > 0 && !isUploadingToAPI) {
                    uploadLog();

                }

        }
    };

    private PlaybackLogger() {


        // The no-argument Handler binds to the calling thread's Looper, so the first getInstance
        // call must come from a Looper thread, and apiUpdateRunnable runs on that thread.
        if (handler == null)
            handler = new Handler();

        logIntervalInSeconds = PreferencesManager.getInstance().getGlobalIntPreference("unlimitedloginterval");
        logThresholdInSeconds = PreferencesManager.getInstance().getGlobalIntPreference("unlimitedlogthreshold");
    }

    public static PlaybackLogger getInstance() {
        if (instance == null) {
            instance = new PlaybackLogger();
        }
        return instance;
    }

    public static void setUnlimitedSessionID(String sessionId) {
        // A null id is ignored. The empty string stored by clearUnlimitedSessionID is what
        // playBackInterrupted treats as "no session".
        if(sessionId != null) {
            PreferencesManager.getInstance().setGlobalStringPreference("unlimitedSessionID", sessionId);
        }
    }

    public static void clearUnlimitedSessionID() {
        setUnlimitedSessionID("");
    }

    public static void setLatestBook(int mediaId) {
        // A value of 0 means no book is being tracked; verifyAndProcessBook and
        // playBackInterrupted both treat 0 that way.
        PreferencesManager.getInstance().setGlobalIntPreference("unlimitedlatestbook", mediaId);
    }

    public static int getLatestBookId() {
        return PreferencesManager.getInstance().getGlobalIntPreference("unlimitedlatestbook");
    }

    public static void setUnlimitedLogThreshold(int logThresholdInSeconds) {
        PlaybackLogger.logThresholdInSeconds = logThresholdInSeconds;
        PreferencesManager.getInstance().setGlobalIntPreference("unlimitedlogthreshold", logThresholdInSeconds);
    }

    public static void setUnlimitedLogInterval(int logIntervalInSeconds) {
        PlaybackLogger.logIntervalInSeconds = logIntervalInSeconds;
        PreferencesManager.getInstance().setGlobalIntPreference("unlimitedloginterval", logIntervalInSeconds);
    }

    public static int getUnlimitedLogThreshold()  {
        return PreferencesManager.getInstance().getGlobalIntPreference("unlimitedlogthreshold");
    }

    public static int getUnlimitedLogInterval()  {
        return PreferencesManager.getInstance().getGlobalIntPreference("unlimitedloginterval");
    }


    public static String getUnlimitedSessionID() {
        return PreferencesManager.getInstance().getGlobalStringPreference("unlimitedSessionID");
    }

    public void setLastLoggedPosition(int lastLoggedPosition) {
        this.lastLoggedPosition = lastLoggedPosition;
    }

    public long getLastLoggedPosition() {
        return lastLoggedPosition;
    }

    public void reset() {
        // Setting the start to the sentinel means no span is written until a real start position
        // is set again.
        lastLoggedPosition = START_CONSTANT;
        latestPlayedPosition = 0L;
        clearUnlimitedSessionID();
        setLatestBook(0);
    }


    /**
     * Returns true only when the book matches a non-zero stored latest book. Otherwise it restarts
     * tracking and returns false. With resumePosition the given position becomes the span start
     * and the book becomes the latest; without it the start becomes the sentinel and the latest
     * book is cleared to 0, so later calls keep returning false. For example, with stored 0, book
     * 42, resume true and position 120, lastLoggedPosition becomes 120 and the latest book 42, and
     * the next call for book 42 returns true.
     */
    private boolean verifyAndProcessBook(Book book, int currentLatestBookId, int position, boolean resumePosition) {
        if (currentLatestBookId != 0 && currentLatestBookId == book.getBookId()) {
            return true;
        }
        if (resumePosition) {
            lastLoggedPosition = position;
            setLatestBook(book.getBookId());
        }
        else {
            lastLoggedPosition = START_CONSTANT;
            setLatestBook(0);

        }
        latestPlayedPosition = 0L;
        clearUnlimitedSessionID();
        return false;
    }


    public void checkAndLogPosition(Book book, int msecs, boolean sendAndWriteUpdates, boolean resumePosition) {
        L.iT("MMALOG5","checkAndLogPosition....");
        // Converts milliseconds to whole seconds, truncating.
        int currPosition = msecs / 1000;
        L.iT("MMALOG4", "checkAndLogPosition: bookId = " + book.getBookId());
        int currentLatestBookId = getLatestBookId();
        // On a book switch this call only resets the tracking state and writes nothing.
        if (!verifyAndProcessBook(book,currentLatestBookId,currPosition,resumePosition)) {
            return;
        }


        latestPlayedPosition = currPosition;
        L.iT("MMALOG", "lastLogged: " + lastLoggedPosition + " | currentPosition: " + currPosition);
        // Example: with an interval of 60, lastLoggedPosition 100 and currPosition 165, the
        // difference is 65 ≥ 60, so span 100–165 is written and the next span starts at 165.
        long currentLoggedPositionDiff = currPosition - lastLoggedPosition;
        long positionDiff = logIntervalInSeconds - currentLoggedPositionDiff;
        L.iT("MMALOG", "checkAndLog: " + (currPosition - lastLoggedPosition));
        L.iT("MMALOG", positionDiff + " until update");

        // check if the log interval is reached
        // writeLog is called from playBackInterrupted function!
        if (sendAndWriteUpdates) {
            if (currentLoggedPositionDiff >= logIntervalInSeconds) {
                updateStatus(book, currPosition);
            }
        }
    }

    private void writeLog(int bookId, String sessionId, long startPosition, long endPosition, boolean startNewSession) {
        // A span whose start or end is the sentinel is dropped, and no upload is scheduled for it.
        if (startPosition > START_CONSTANT && endPosition > END_CONSTANT) {
            discardSessionId = startNewSession;
            L.iT("MMALOG", "writing log...[" + bookId + "] --- " + startPosition + " -- " + endPosition + "(discardSession:" + startNewSession + ")");

            ApplicationInterface applicationInterface = (ApplicationInterface) ContextHolder.getApplication();
            applicationInterface.addPlaybackLog(new PlayBackLog(bookId, sessionId, startPosition, endPosition));

            // Removing before posting debounces the upload: several quick writes lead to a single
            // upload 2000 ms after the last one.
            handler.removeCallbacks(apiUpdateRunnable);
            handler.postDelayed(apiUpdateRunnable,2000);
        }
    }


    public void uploadSavedLogs() {
        // Uses the same debounced schedule, so stored logs from an earlier run can be flushed
        // without writing a new span.
        handler.removeCallbacks(apiUpdateRunnable);
        handler.postDelayed(apiUpdateRunnable,2000);
    }

    private void clearLogsBefore(long currentTimeStamp) {
        ApplicationInterface applicationInterface = (ApplicationInterface)ContextHolder.getApplication();
        applicationInterface.removePlaybackLogsBefore(currentTimeStamp);
    }


    /**
     * Uploads the saved play sessions to the server
     */
    private void uploadLog() {

        L.iT("MMALOG", " ");
        L.iT("MMALOG", " ");
        L.iT("MMALOG", "uploading log");

        ArrayList<NameValuePair> postParameters = new ArrayList<>();
        uploadSuccessful = false;

        // One cutoff chooses the logs to send and, after a success, the logs to remove. Errors
        // remove nothing, so those logs are sent again on a later upload.
        final  long currTimeStamp = System.currentTimeMillis() / 1000L;
        ApplicationInterface applicationInterface = (ApplicationInterface)ContextHolder.getApplication();

        final CopyOnWriteArrayList<PlayBackLog> savedLogs = applicationInterface.getPlaybackLogsBefore(currTimeStamp);


        if (!isUploadingToAPI && savedLogs.size() != 0) {


            // use single API endpoint if there is only one log to synch
            if (savedLogs.size() == 1) {
                PlayBackLog log = savedLogs.get(0);

                // A null session id is left out of the request rather than sent.
                if(log.getSessionId() != null) {
                    postParameters.add(new BasicNameValuePair("sessionId", log.getSessionId()));
                }
                postParameters.add(new BasicNameValuePair("startPosition", "" + log.getStartPosition()));
                postParameters.add(new BasicNameValuePair("endPosition", "" + log.getEndPosition()));
                postParameters.add(new BasicNameValuePair("bookId", "" + log.getBookId()));

                isUploadingToAPI = true;

                L.iT("MMALOG","V2_MANAGE_PLAY_SESSION");
                L.iT("MMALOG","startPosition = " + log.getStartPosition());
                L.iT("MMALOG","endPosition = " + log.getEndPosition());

                APIRequest.connect(APIRequests.V2_MANAGE_PLAY_SESSION)
                        .withPostParameters(postParameters)
                        .fire(new APIWaiter() {
                            @Override
                            public void executionCompleted(String filePath, JSONObject responseObject, boolean newContent, String eTag) {
                                isUploadingToAPI = false;
                                uploadSuccessful = true;
                                L.iT("MMALOG", "manage Play session responsse: " + responseObject);
                                try {
                                    JSONObject data = responseObject.getJSONObject("data");
                                    // optString falls back to null when the id is absent. If the
                                    // span came from an interruption, the stored id is cleared
                                    // even when the server returned one.
                                    String sessionId = data.optString("sessionId", null);
                                    if (!discardSessionId && sessionId != null) {
                                        PlaybackLogger.setUnlimitedSessionID(sessionId);
                                        L.iT("MMALOG", "sessionId : " + sessionId);
                                    }
                                    else {
                                        PlaybackLogger.setUnlimitedSessionID("");
                                    }
                                } catch (JSONException ignore) {
                                }

                                clearLogsBefore(currTimeStamp);
                            }

                            @Override
                            public void executionError(String s, int i) {
                                isUploadingToAPI = false;

                            }
                        });
            }
            else {
                // do bulk upload
                for(int i = 0; i < savedLogs.size(); i++) {
                    PlayBackLog log = savedLogs.get(i);
                    postParameters.add(new BasicNameValuePair("sessionData[" + i + "][bookId]", "" + log.getBookId()));
                    postParameters.add(new BasicNameValuePair("sessionData[" + i + "][startPosition]", "" + log.getStartPosition()));
                    postParameters.add(new BasicNameValuePair("sessionData[" + i + "][endPosition]", "" + log.getEndPosition()));
                    if (log.getSessionId() != null)
                        postParameters.add(new BasicNameValuePair("sessionData[" + i + "][sessionId]", log.getSessionId()));
                }
                isUploadingToAPI = true;

                APIRequest.connect(APIRequests.V2_MANAGE_PLAY_SESSION_BULK)
                        .withPostParameters(postParameters)
                        .fire(new APIWaiter() {
                            @Override
                            public void executionCompleted(String filePath, JSONObject responseObject, boolean newContent, String eTag) {
                                isUploadingToAPI = false;
                                uploadSuccessful = true;
                                L.iT("MMALOG", "manage Play session responsse: " + responseObject);
                                try {
                                    JSONObject data = responseObject.getJSONObject("data");
                                    String sessionId = data.optString("sessionId", null);
                                    // Unlike the single path, this path leaves the stored id
                                    // unchanged when the id is discarded or missing.
                                    if (!discardSessionId && sessionId != null) {
                                        PlaybackLogger.setUnlimitedSessionID(sessionId);
                                        L.iT("MMALOG", "sessionId : " + sessionId);
                                    }
                                } catch (JSONException ignore) {
                                }

                                clearLogsBefore(currTimeStamp);

                            }

                            @Override
                            public void executionError(String s, int i) {
                                isUploadingToAPI = false;

                            }
                        });
            }


        }
    }


    /**
     * Writes the span from lastLoggedPosition to currPosition with startNewSession false, so the
     * returned session is kept. It then advances lastLoggedPosition, even when writeLog dropped a
     * span that started at the sentinel.
     */
    public void updateStatus(Book book, long currPosition) {
        if (!isLoggingEnabled()) {
            return;
        }
        L.iT("MMALOG", "***** updateStatus *****");
        L.iT("MMALOG", "lastLoggedPosition = " + lastLoggedPosition);
        L.iT("MMALOG", "currPosition = " + currPosition);

        String sessionId = PlaybackLogger.getInstance().getUnlimitedSessionID();

        if (book != null) {
            writeLog(book.getBookId(), sessionId, lastLoggedPosition, currPosition, false);
            lastLoggedPosition = currPosition;
        }
    }


    public void playBackInterrupted(Book book, long pausePosition, boolean resumePosition) {
        // The pause position serves both as the end of the closing span and as the start of the
        // next span.
        playBackInterrupted(book, pausePosition, pausePosition, resumePosition);
    }

    /**
     * Logs the played span of the latest book when playback is interrupted
     */
    public void playBackInterrupted(Book book, long seekPosition, long bufferedSeekPosition, boolean resumePosition) {
        L.iT("MMALOG5","playBackInterrupted....");

        if (!isLoggingEnabled()) {
            return;
        }
        int currPosition, newStartPosition;
        // Negative positions map to the -1 sentinel rather than being divided.
        if (seekPosition >= 0L) {
            currPosition = (int) seekPosition / 1000; // convert to seconds
        } else {
            currPosition = (int) START_CONSTANT;
        }

        if (bufferedSeekPosition >= 0L) {
            newStartPosition = (int) bufferedSeekPosition / 1000; // convert to seconds
        } else {
            newStartPosition = (int) START_CONSTANT;
        }



        if (book != null) {

            L.iT("MMALOG4", "PLAYBACKINTERRUPTED: " + book.getBookId());

            long endPosition;
            String sessionId = PlaybackLogger.getInstance().getUnlimitedSessionID();
            int currentLatestBookId = getLatestBookId();
            // A span is closed only while some book is being tracked.
            if (currentLatestBookId != 0) {
                // log book if position diff is high enough

                if (book.getBookId() != currentLatestBookId && latestPlayedPosition != 0) {
                    endPosition = latestPlayedPosition; // set it to latestPlayedPosition before new book is loaded
                    L.iT("MMALOG", "setting to latestPlayPosition");
                } else {
                    endPosition = currPosition;
                }

                // When a server session is active, the span is always written and the session then
                // cleared. Without one, the span is written only for the same book and only after
                // the threshold. For example, with a threshold of 30 and lastLoggedPosition 100,
                // an end of 125 writes nothing and an end of 140 writes a span.
                if (sessionId != null && !sessionId.isEmpty()) { // RESUME PART SESSION
                    writeLog(currentLatestBookId, sessionId, lastLoggedPosition, endPosition, true);
                    clearUnlimitedSessionID();

                }
                else if (book.getBookId() == currentLatestBookId) { // START PART SESSION

                    L.iT("MMALOG2", "playbackInterrupted: " + (currPosition - lastLoggedPosition));
                    L.iT("MMALOG2", "currPosition: " + currPosition);
                    L.iT("MMALOG2", "LastloggedPosition: " + lastLoggedPosition);
                    L.iT("MMALOG2", "NEW START POSITION: " + newStartPosition);
                    L.iT("MMALOG2", "position diff: " + (endPosition - newStartPosition));


                    if (endPosition >= 0L && (endPosition - lastLoggedPosition >= logThresholdInSeconds)) {
                        L.iT("MMALOG3", "writing log on interrupt");
                        L.iT("MMALOG3", "endPosition: " + endPosition);
                        L.iT("MMALOG3", "lastLogged: " + lastLoggedPosition);

                        writeLog(currentLatestBookId, null, lastLoggedPosition, endPosition, true);
                    }
                }
            }
            // A different book resets tracking and stops here; the same book continues below.
            if (!verifyAndProcessBook(book, currentLatestBookId, newStartPosition, resumePosition)) {
                return;
            }

            // The next span starts at the buffered seek target, so a skipped range is not counted
            // as played.
            if (newStartPosition > START_CONSTANT) {
                lastLoggedPosition = newStartPosition;
            }
            L.iT("MMALOG3", "setting lastlogged to :" + lastLoggedPosition);

        }


    }


    public void updatePositionWhilePaused(long playerPosition) {
        // While paused, the span start follows the player, so seeking during a pause is not logged
        // as listening.
        int currPosition = (int) playerPosition / 1000;
        lastLoggedPosition = currPosition;
    }

    public boolean isLoggingEnabled() {
        // Until both values are positive, updateStatus and playBackInterrupted return immediately.
        // checkAndLogPosition still updates the book tracking state.
        return (logIntervalInSeconds > 0 && logThresholdInSeconds > 0);

    }




}
