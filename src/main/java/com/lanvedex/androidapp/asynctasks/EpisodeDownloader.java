package com.lanvedex.androidapp.asynctasks;

import com.lanvedex.base.usecase.GetFormattedMediaUrlWrapper;
import android.os.Handler;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.DownloadUrlEntryPodcast;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.TLSSocketFactory;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one podcast episode at a time on its own thread into a ".partial" file, resuming with
 * an HTTP byte range, and renames it to the episode's local file when done. Only one downloader is
 * tracked at a time, in the static currentDownloader; status for other episodes is read from
 * preferences keyed by episode id.
 */
public class EpisodeDownloader extends Thread {

    private static final String TAG = EpisodeDownloader.class.getSimpleName();
    /**
     * Status codes returned by getEpisodeStatus and getEpisodeStatusCurrentListens. They are plain
     * ints, so callers compare against these constants rather than an enum.
     */
    public static final int PROGRESS_NONE = 0;
    public static final int PROGRESS_IN_PROGRESS_RIGHT_NOW = 1;
    public static final int PROGRESS_COMPLETED = 2;
    public static final int PROGRESS_PAUSED = 3;
    public static final int PROGRESS_OUT_OF_FREE_SPACE = 4;
    public static final int PROGRESS_WAITING = 5;
    public static final int PROGRESS_ERROR = 6;
    public static final int PROGRESS_QUEUED = 7;
    public static final int PROGRESS_NO_IDEA = 8;

    /**
     * 1024 * 1024 bytes, used only to log progress in whole megabytes.
     */
    private static final int MEGABYTE = 1048576; // 1 bytes * 1024 * 1024
    private static final int BUFFER_SIZE = 16 * 1024; // in bytes
    /**
     * Speed, progress and preferences are refreshed at most once per sample interval, not on every
     * buffer read, to limit preference writes and listener calls.
     */
    private static final int TIME_SAMPLE_INTERVAL = 3; // in seconds
    /**
     * Milliseconds to wait before the episode detail lookup in startDownloading.
     */
    private static final int DOWNLOAD_RESET_DELAY = 6000;

    Episode episode = null;
    /**
     * Shared by all downloaders. It is a plain ArrayList, so adding or removing listeners while
     * another thread walks the list is not guarded here.
     */
    private static ArrayList<DownloadListener> downloadListeners = new ArrayList<>();

    /**
     * The single active downloader. Most of the static status methods compare its episode id
     * against the one asked about, so whatever is stored here decides which episode reports "in
     * progress".
     */
    private static EpisodeDownloader currentDownloader = null;

    private long startTime;
    private int downloadSpeedBPS;
    File filePartial;
    double progressPercent;
    /**
     * Keeps the reported percentage from going backwards between samples.
     */
    double previousProgressPercent = 0;
    long currentLocation = 0;
    long fileLength = 0;
    URL url;
    private boolean shouldICancelAndDeleteBook = false;
    private boolean isDownloadToBeStopped = false;
    private boolean isDownloading = false;
    private boolean isInitializing = true;
    private boolean outOfFreeSpace = false;
    AudiobooksApp app;

    //we need this to map episodes to their exact download url
    private static HashMap<Episode, DownloadUrlEntryPodcast> downloadUrlEntries = new HashMap<>();

    /**
     * Instantiates an EpisodeDownloader for the episode given and starts downloading.
     * Only does so if the episode isn't already downloading, and thereby won't result in
     * multiple downloads of the same episode running at once.
     *
     * @param episode		the episode to download
     * @param clearPause	true if you want to clear any paused state of the episode
     * @param url 			url of episode to download
     *
     * @throws IOException	if the download fails to initialize (online or not)
     */
    public EpisodeDownloader(Episode episode, boolean clearPause, URL url) throws IOException
    {
        // Set before the early return so the field holds the given url even when nothing is
        // downloaded.
        this.url = url;
        // Clear out any previous error
        setErrorStatus(episode, null);

        // Is there already a file for the episode in question?
        if (FilesManager.getLocalFileForEpisode(episode).exists()) {
            L.iT(TAG, "local file of Episode exists");
            return;
        }

        // If not, check to see if there is any network connectivity
        app = AudiobooksApp.getInstance();
        // A connection type of 0 is treated as "no connection" here and in the other checks in
        // this class. Type 2 is treated as cellular. When offline the object is built but does
        // nothing.
        if (!(app.getConnectionType() == 0)) {
            filePartial = getPartialFile(episode);
            // If the partial doesn't already exist, see if we can successfully create it
            if (!filePartial.exists() && !filePartial.createNewFile()) {
                Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(R.string.error_creating_file), Toast.LENGTH_LONG).show();
                setErrorStatus(episode, AudiobooksApp.getInstance().getResources().getString(R.string.error_creating_file));
                // The toast and the stored error are both set before throwing, so callers that
                // swallow the exception still leave a visible status.
                throw new IOException("Couldn't create new file");
            }

            this.episode = episode;

            // If clearPause is true, get rid of any pause setting for the episode
            if (clearPause) {
                PreferencesManager.getInstance().setBooleanPreference("pause_episode_" + episode.getEpisodeId(), false);
            }

            // If there isn't already a downloader running, get going
            if (currentDownloader == null) {
                // Claimed before the thread or the API lookup starts, so a second constructor call
                // made during the delay sees a download in progress and does not start.
                setCurrentDownloader(this);
                L.iT(TAG, "start downloading");

                //without a url, look it up first
                if (url == null) {
                    // With no url the audio address is first fetched from the episode detail API,
                    // and start() is called from the callback.
                    startDownloading();
                } else {
                    start();
                }
            }
        }
    }

    /**
     * Instantiates an EpisodeDownloader for the episode given
     *
     * @param episode		the episode to download
     * @param app			an instance of the Audiobooks Android application
     * @throws IOException	if the download fails to initialize (online or not)
     */
    public EpisodeDownloader(Episode episode, AudiobooksApp app) throws IOException {
        // The app argument is not used; the delegated constructor reads the app instance itself.
        this(episode, false, null);
    }

    /**
     * Partial file name is "<episodeId>.partial" in the episode's download directory, e.g. episode
     * 42 gives "42.partial". deleteEpisode uses the same name, so both must stay in step.
     */
    private static File getPartialFile(Episode episode) {
        return new File(FilesManager.getInstance().getDownloadDir(episode), "" + episode.getEpisodeId() + ".partial");
    }

    /**
     * Returns the "partial" file of a partially downloaded Episode.
     *
     * @return		the partial file
     */
    public File getPartialFile() {
        return filePartial;
    }

    /**
     * Starts downloading an episode, assuming no other downloads are running
     * and we have internet connectivity.
     */
    public void startDownloading() {
        // No download is started while a MySpin head unit is connected; isPermittedToDownload
        // applies the same rule.
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            return;
        }
        // isDownloading only becomes true once run() reaches the transfer loop, so this does not
        // block a second call made during the delay.
        if (!isDownloading) {

            Runnable doDelayedDownload = new Runnable() {

                @Override
                public void run() {
                    // A stop requested during the delay or during the API call releases the
                    // downloader slot, so the next episode can start.
                    if (isDownloadToBeStopped) {
                        releaseCurrentDownloader();
                        return;
                    } else {

                        //load episode url
                        final PodcastType podcastType = episode.getPodcastTypeForEpisode();

                        //load details from api
                        ArrayList<org.apache.http.NameValuePair> params = new ArrayList<>();
                        // The id is sent as a string POST parameter.
                        params.add(new org.apache.http.message.BasicNameValuePair("episodeId", episode.getEpisodeId() + ""));

                        APIRequest.connect(PodcastNetworkHelper.Request.GET_EPISODE_DETAIL.get(podcastType))
                                .withPostParameters(params)
                                .fire(new APIWaiter() {
                                    @Override
                                    public void executionError(String urlRequest, int retries) {
                                        if (isDownloadToBeStopped) {
                                            releaseCurrentDownloader();
                                            return;
                                        } else {
                                            // On a network error the error is stored and the slot
                                            // is released, so the next episode can start.
                                            setErrorStatus(episode, AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_cannot_connect_server));
                                            releaseCurrentDownloader();
                                        }
                                    }

                                    @Override
                                    public void executionCompleted(String urlRequest, JSONObject result, boolean success, String errorMessage) {
                                        L.iT("TJGETBOOK", "load audiobook from instant app link result = " + result);

                                        try {
                                            if (isDownloadToBeStopped) {
                                                releaseCurrentDownloader();
                                                return;
                                            }

                                            // result is used without a null check; a null result
                                            // would throw a NullPointerException, which the
                                            // JSONException catch does not handle.
                                            String status = result.getString("status");
                                            if (status.equals("success")) {
                                                JSONObject data = result.getJSONObject("data");
                                                JSONArray jsonArray = data.getJSONArray("episodeResults");
                                                // Only the first entry of episodeResults is used; an
                                                // empty array throws JSONException, which is stored
                                                // as an error and frees the slot.
                                                Episode episodeFromApi = new Episode(jsonArray.getJSONObject(0));
                                                episodeFromApi.setPodcastTypeForEpisode(podcastType);

                                                // A url given to the constructor takes precedence;
                                                // the API address is used only when url is still
                                                // null.
                                                String formattedUrl = GetFormattedMediaUrlWrapper.formatUrl(episodeFromApi.getAudioUrl(), -1);
                                                try {
                                                    if (url == null) {
                                                        url = new URL(formattedUrl);
                                                    }
                                                    L.iT(TAG, "url: " + url.toString());
                                                    start();
                                                } catch (MalformedURLException e) {
                                                    e.printStackTrace();
                                                    setErrorStatus(episode, AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_episode));
                                                    releaseCurrentDownloader();
                                                }
                                            } else {
                                                setErrorStatus(episode, result.getString("message"));
                                                // A non-success response stores the server message
                                                // as the error and frees the slot.
                                                setCurrentDownloader(null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            setErrorStatus(episode, AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_episode));
                                            releaseCurrentDownloader();
                                        }
                                    }
                                });
                    }
                }
            };

            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, in practice the main thread.
            new Handler().postDelayed(doDelayedDownload, DOWNLOAD_RESET_DELAY);
        }
    }

    /**
     * Returns any errors regarding the file associated with this Episode.
     *
     * @param episode		the episode to check for errors
     * @return 				a String describing the error. Null if no errors exist.
     */
    public static String getErrorStatus(Episode episode) {
        // Null means no error has been stored, or it was cleared by setErrorStatus(episode, null).
        return PreferencesManager.getInstance().getStringPreference("episode_download_error_" + episode.getEpisodeId());
    }

    private static void setErrorStatus(Episode episode, String errorMessage) {
        PreferencesManager.getInstance().setStringPreference("episode_download_error_" + episode.getEpisodeId(), errorMessage);
    }

    /**
     * Add a new listener for downloads.
     *
     * @param listener		the listener to add
     *
     * @see EpisodeDownloader.DownloadListener
     */
    public static void addDownloadListener(EpisodeDownloader.DownloadListener listener) {
        downloadListeners.add(listener);
    }

    /**
     * Removes an existing listener for downloads.
     *
     * @param listener		the listener to remove
     *
     * @see EpisodeDownloader.DownloadListener
     */
    public static void removeDownloadListener(EpisodeDownloader.DownloadListener listener) {
        // A listener added through addDownloadListener is removed only if it is the same object.
        downloadListeners.remove(listener);
    }

    /**
     * Returns whether or not the downloader is initializing (i.e. no bytes have been sent yet).
     *
     * @return 		if the downloader is in the initializing state
     */
    public boolean isInitializing() {
        return isInitializing;
    }

    /**
     * Gets an estimated time to completion as a formatted string.
     *
     * @return 		the ETA as h:mm:ss
     */
    public String getETAString() {
        // Speed is 0 until the first sample interval has passed, and it is reset to 0 after the
        // loop ends, so "-" is shown then.
        if (downloadSpeedBPS < 1) {
            return "-";
        }

        int etaSeconds = getEta();
        return TimeConstants.millisecondsToHMS(etaSeconds * 1000);
    }

    /**
     * Seconds left = remaining bytes / bytes per second, e.g. 30,000,000 / 1,500,000 = 20. Returns
     * 0 before a speed is known. If the remaining length is -1 (unknown) the result is 0 or
     * negative.
     */
    public int getEta() {
        if (downloadSpeedBPS < 1) {
            return 0;
        }

        // The division truncates toward zero.
        return (int)(getRemainingLength() / downloadSpeedBPS);
    }

    @Override
    public void run() {
        // filePartial is set in the constructor; run() assumes the constructor got past the
        // offline and "already downloaded" checks.
        File file = filePartial;

        //set default
        setPriority(NORM_PRIORITY);

        // get the current size of the partial (how much we've already downloaded)
        // this will allow us to perform byte ranges
        long localDownloadedLength = file.length();

        InputStream in = null;
        FileOutputStream out = null;
        HttpsURLConnection urlConnection = null;
        try {

            /* make a connection to the url */
            urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // All connections on this path are HTTPS. A plain http url makes the cast throw
            // ClassCastException, which the generic catch below records as an episode download
            // error.
            urlConnection.setSSLSocketFactory(new TLSSocketFactory());

            urlConnection.connect();

            long contentLengthInHeaders = -1;

            //iterate over headers. EXTREMELY IMPORTANT FOR REDIRECTIONS
            Map<String, List<String>> map = urlConnection.getHeaderFields();

            // Header names are matched case-sensitively, so "content-length" or "location" in
            // another case is not recognised here.
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                L.iT(TAG, "Key = " + entry.getKey() + ":"
                        + "Value = " + entry.getValue());

                // HttpURLConnection reports the status line under a null key.
                if (entry.getKey() == null) {
                    // skip
                    continue;
                }

                if (entry.getKey().equals("Content-Length")) {
                    // The value list prints as "[123456]", so the brackets are stripped before
                    // parsing. A header with several values, e.g. "[1, 2]", becomes "1, 2", which
                    // fails Long.valueOf with NumberFormatException.
                    String contentLengthValue = entry.getValue().toString();
                    contentLengthValue = contentLengthValue.replace("[", "");
                    contentLengthValue = contentLengthValue.replace("]", "");

                    contentLengthInHeaders = Long.valueOf(contentLengthValue);
                }

                // A Location header hands the download to a new downloader for the target address
                // and ends this thread. The new one is built with clearPause true and reuses the
                // same partial file.
                if (entry.getKey().equals("Location")) {
                    String redirectTo = entry.getValue().toString();
                    redirectTo = redirectTo.replace("[", "");
                    redirectTo = redirectTo.replace("]", "");

                    //instantiate the file URL for downloading the file and initialize urlConnection
                    this.url = new URL(redirectTo);

                    // redirectTo clears the slot first; otherwise the new downloader would see
                    // this one as active and never start.
                    redirectTo(this.url);
                    return;
                }
            }

            L.iT(TAG, "Status code: " + urlConnection.getContentEncoding() + ":" + urlConnection.getResponseCode() + ":" + urlConnection.getResponseMessage() + ":" + urlConnection.getContentType() + ":" + urlConnection.getContentLength());

            // get file size - if the content length is unknown, this size is -1

            fileLength = urlConnection.getContentLength();

            // Falls back to the parsed header when the connection reports an unknown length. If
            // both are unknown, fileLength stays -1.
            if (fileLength == -1) {
                //then we take contentLengthInHeaders
                fileLength = contentLengthInHeaders;
            }

            // check to see if the file is already downloaded
            if (fileLength == localDownloadedLength && localDownloadedLength > 0) {
                L.iT(TAG, "calling completeFile 1");
                completeFile(file);
                return;
            } else if (fileLength >= 0 && fileLength < localDownloadedLength) {
                L.iT(TAG, "calling completeFile 2");
                L.iT(TAG, "fileLength = " + fileLength);
                L.iT(TAG, "localDownloadedLength =" + localDownloadedLength);

                completeFile(file);
                return;
            }
            // Stored so getFileSize(episode) can report the size after this downloader has gone.
            PreferencesManager.getInstance().setLongPreference("episodefs_" + episode.getEpisodeId(), fileLength);

            // getRemainingLength returns -1 when the length is unknown, which never exceeds free
            // space, so the check passes in that case.
            if (getRemainingLength() > app.getFilesManager().getFreeSpace(false)) {
                L.iT(TAG, "Not enough space to download book!");

                // The stop flag is set and the slot released, so tryToDownloadAnEpisode is free to
                // pick the next episode.
                outOfFreeSpace = true;
                setErrorStatus(episode, AudiobooksApp.getInstance().getResources().getString(R.string.error_not_enough_space_to_download) + " '" + episode.getEpisodeTitle() + "'");
                stopCurrentDownload();
                releaseCurrentDownloader();
                return;
            }
            // Cleared on each successful check, so isOutOfFreeSpace reflects only the latest
            // attempt.
            outOfFreeSpace = false;

            // this performs a byte range
            // the file will be downloaded starting at localDownloadedLength to the fileLength

            if (localDownloadedLength > 0) {
                //close the opened connection above
                urlConnection.disconnect();

                L.iT(TAG, "partial file already exists");

                // This second connection gets the same TLSSocketFactory that the first one was
                // given.
                urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setSSLSocketFactory(new TLSSocketFactory());

                // The range runs from the first missing byte to fileLength, e.g. "bytes=1000-5000"
                // for a 1000-byte partial of a 5000-byte file. HTTP ranges include the end byte,
                // so this asks for one byte past the last index, and servers stop at the real end.
                urlConnection.setRequestProperty("Range", "bytes=" + localDownloadedLength + "-" + fileLength);
                urlConnection.connect();
            }

            /* get the inputstream and open the outputstream */
            in = new BufferedInputStream(urlConnection.getInputStream());
            // Opened in append mode, so the new bytes follow the partial. A server that ignores
            // Range and sends the whole file makes the partial be written again from the start.
            boolean append = localDownloadedLength == 0 || urlConnection.getResponseCode() == HttpsURLConnection.HTTP_PARTIAL;
            if (!append) {
                localDownloadedLength = 0;
            }
            out = new FileOutputStream(file, append);

            // set the read timeout to 15 seconds
            urlConnection.setReadTimeout(15000);

            byte[] buffer = new byte[BUFFER_SIZE];
            int bufferLength = 0;        // used to store the number of bytes read

            double downloadSpeed;
            int localDownloadedBytesSinceLastCalculation = 0;

            // The cast to int truncates partials of 2 GiB or more.
            currentLocation = (int) localDownloadedLength;
            // Long arithmetic, so the percentage is a whole number even though the field is a
            // double, e.g. 1,500,000 * 100 / 4,000,000 = 37. A fileLength of -1 gives a negative
            // value, and 0 throws ArithmeticException.
            progressPercent = currentLocation * 100 / fileLength;
            isDownloading = true;
            isInitializing = false;

            startTime = System.nanoTime();

            // Claims the slot again, since a redirect or completeFile may have changed it. A
            // stopped downloader does not claim it, so a replacement keeps the slot.
            if (!isDownloadToBeStopped) {
                setCurrentDownloader(this);
            }

            //iterate over headers. EXTREMELY IMPORTANT FOR REDIRECTIONS
            map = urlConnection.getHeaderFields();

            for (Map.Entry<String, List<String>> entry : map.entrySet()) {

                L.iT(TAG, "Key = " + entry.getKey() + ":"
                        + "Value = " + entry.getValue());

            }

            // The cancel and stop flags are checked only after each read returns, so a stalled
            // read delays a stop by up to the read timeout. The chunk read just before a break is
            // not written.
            while ((bufferLength = in.read(buffer)) != -1) {
                if (shouldICancelAndDeleteBook) {
                    break;
                }
                if (isDownloadToBeStopped) {
                    break;
                }

                L.iT(TAG, "\nin while: episode = " + episode.getEpisodeTitle());
                L.iT(TAG, "\nin while: currentLocation = " + currentLocation);
                L.iT(TAG, "downloaded: MB = " + currentLocation / MEGABYTE);

                localDownloadedBytesSinceLastCalculation += bufferLength;
                out.write(buffer, 0, bufferLength);
                currentLocation += bufferLength;

                L.iT(TAG, "Progress Percent: " + progressPercent);
                L.iT(TAG, "Current Location: " + currentLocation);

                // Seconds since the last sample; the bytes counted over the same span give the
                // speed.
                double elapsedTimeSinceLastCalculation = (System.nanoTime() - startTime) / 1e9;
                if (elapsedTimeSinceLastCalculation > TIME_SAMPLE_INTERVAL) {

                    // Same whole-number percentage as above, e.g. 2,048,000 * 100 / 4,096,000 =
                    // 50.
                    progressPercent = currentLocation * 100 / fileLength;
                    progressPercent = (progressPercent > previousProgressPercent ? progressPercent: previousProgressPercent);
                    previousProgressPercent = progressPercent;
                    // This stores the percentage times 100, e.g. 5000 for 50%. The int preference
                    // written a few lines below uses the same key, so the 0–100 value is what
                    // remains.
                    setBookDownloadPercent(episode, (int)(progressPercent * 100));

                    // Average over the sample, e.g. 3,000,000 bytes in 3.2 s gives 937,500 bytes
                    // per second.
                    downloadSpeed = localDownloadedBytesSinceLastCalculation / elapsedTimeSinceLastCalculation;
                    downloadSpeedBPS = (int) downloadSpeed;
                    startTime = System.nanoTime();

                    PreferencesManager.getInstance().setIntPreference("episodepercent_" + episode.getEpisodeId(), (int) progressPercent);
                    PreferencesManager.getInstance().setLongPreference("episodecomp_" + episode.getEpisodeId(), currentLocation);

                    // The fourth argument is the remaining bytes, not a time, despite the
                    // parameter name eta.
                    updateListeners(episode, progressPercent, downloadSpeedBPS, fileLength - currentLocation, fileLength);

                    //check whether it is allowed to download in offline state or cellular
                    //If not, stop the download
                    if (!isPermittedToDownload(true))
                    {
                        L.iT(TAG, "isPermittedToDownload(true) returned false 2");
                        isDownloadToBeStopped = true;
                    }

                    //check if current podcast is playing
                    //we give a chance for current listens to respond
                    if (MediaPlayerServicePodcast.isPlaying() && !MediaPlayerServicePodcast.isLocalFile()) {
                        Thread.sleep(1500);
                    }

                    // Reset only when a sample is taken, so the byte count always matches the span
                    // timed since startTime.
                    localDownloadedBytesSinceLastCalculation = 0;
                }
            }

            // The slot is freed before the file is finalised. For a cancel or stop this lets the
            // next download start right away.
            releaseCurrentDownloader();
            this.downloadSpeedBPS = 0;
            updateListeners(episode, progressPercent, 0, fileLength - currentLocation, fileLength);

            /* close the outputstream and inputstream */
            out.close();
            in.close();

            // was book deleted?
            if (shouldICancelAndDeleteBook) {
                // Deletes both the partial and any finished file, and clears the pause and
                // user-request flags.
                deleteEpisode(episode);
                isDownloading = false;
                return;
            }

            // was book download stopped?
            if (isDownloadToBeStopped) {
                // A plain stop keeps the partial file so a later run can resume it with a Range
                // request.
                isDownloading = false;
                return;
            }

            // The download is complete
            /*-- performing md5 check --*/

            final String md5 = calculateMD5(file);

            L.iT(TAG, "md5 = " + md5);

            // rename the partial file to a file without the .partial extension
            if (!file.renameTo(FilesManager.getLocalFileForEpisode(episode))) {
                L.iT(TAG, "COULD NOT COPY LOCAL FILE: " + file.getAbsolutePath() + ":" + FilesManager.getLocalFileForEpisode(episode));

                isDownloading = false;
                return;
            }

            // The player service is told the local file now exists. Its exceptions are swallowed
            // so they cannot turn a finished download into an error status.
            if (MediaPlayerServicePodcast.getInstance() != null)
            {
                try
                {
                    MediaPlayerServicePodcast.getInstance().downloadComplete(episode, FilesManager.getLocalFileForEpisode(episode));
                } catch (Exception e) {
                }
            }

            isDownloading = false;
        } catch (IOException e) {
            L.iT(TAG, "Error downloading book:" + e.getMessage());

            // I/O failures are reported as a server connection error. The partial file is kept, so
            // a later attempt resumes from its length.
            setErrorStatus(episode, AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_cannot_connect_server));
            // The slot is released only if this instance still holds it, so a downloader that has
            // already taken over is not cleared.
            if (currentDownloader == this) {
                setCurrentDownloader(null);
            }

            e.printStackTrace();
        } catch (Exception e) {
            L.iT(TAG, "There was an Error downloading episode:" + e.getMessage());

            setErrorStatus(episode, AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_episode));
            if (currentDownloader == this) {
                setCurrentDownloader(null);
            }

            e.printStackTrace();
        } finally {
            // The streams may already be closed by the normal path. Closing again is allowed for
            // these streams, and any error during cleanup is ignored.
            try {
                // try to close the writers
                if (urlConnection != null) {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }
                }
            } catch (Exception e) {
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Starts a new downloader for the redirect target. Its constructor starts the thread directly,
     * because the url is not null.
     */
    private void redirectTo(URL redirectURL) {
        L.iT("EpisodeDownloader", "redirecting");

        setCurrentDownloader(null);

        try {
            // If the finished file already exists or the device is offline, the constructor does
            // nothing and no download continues.
            new EpisodeDownloader(episode, true, redirectURL);
        } catch (IOException e) {
            L.iT("EpisodeDownloader", "error 1");
            e.printStackTrace();
        }
    }

    /**
     * The result of delete() is ignored; a missing file is not an error.
     */
    private static void deleteFile(File f) {
        f.delete();
    }

    /**
     * Deletes the episode and associated partials/files given from the internal storage of the device.
     *
     * @param episode		the episode to be deleted
     */
    public static void deleteEpisode(Episode episode) {
        // Removes the finished file and the partial, and clears the pause and user-request flags.
        // The stored percentage, size and error keys are left as they are.
        deleteFile(FilesManager.getLocalFileForEpisode(episode));
        deleteFile(getPartialFile(episode));

        PreferencesManager.getInstance().setBooleanPreference("pause_episode_" + episode.getEpisodeId(), false);
        PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + episode.getEpisodeId(), false);
    }

    /**
     * Calculates the MD5 hash for the file given.
     *
     * @param file		the file for which to calculate the MD5 hash
     * @return			the MD5 hash of the file as a string
     */
    public String calculateMD5(File file) {
        // Size is read before hashing; it is only put into the local params list, which is not
        // sent anywhere.
        long filesize = file.length();
        byte[] buffer = new byte[1024];

        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        InputStreamReader isr = null;
        String charset = "UTF-8";
        try {
            // isr is never read from. Only the raw stream is hashed, so the charset has no effect
            // on the digest.
            isr = new InputStreamReader(is, charset);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        MessageDigest complete = null;
        try {
            // Returns null when MD5 is unavailable, as it does for an unreadable file.
            complete = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return null;
        }

        int numRead;
        // Reading stops at end of stream (-1) or at a 0-byte read. A read error ends the loop and
        // the digest covers only the bytes read so far.
        do {
            try {
                numRead = is.read(buffer);

                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                numRead = -1;
            }
        } while (numRead > 0);

        byte[] b = complete.digest();
        String result = "";

        StringBuilder butter = new StringBuilder(b.length * 2);

        for (byte aB : b) {
            // convert to and unsigned int first then to a hex value
            int bi = (int)aB & 0xFF;
            // Pads single digits so every byte takes two characters, e.g. 10 becomes "0a". An MD5
            // digest of 16 bytes therefore gives a 32-character string.
            if(bi < 0x10)
                butter.append("0");

            butter.append(Integer.toHexString(bi));
        }

        result = butter.toString();

        try {
            is.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("md5", result));
        params.add(new BasicNameValuePair("filesize", "" + filesize));

        return result;
    }

    /**
     * Fire-and-forget report to the API; both the success and error callbacks ignore the result.
     */
    public void downloadEpisodeComplete(Episode episode) {
        //tell API that download has been completed
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("episodeId", "" + episode.getEpisodeId()));

        APIRequest.connect(PodcastNetworkHelper.Request.EPISODE_DOWNLOADED.get(episode.getPodcastTypeForEpisode()))
                .withPostParameters(params)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String urlRequest, int retries) {
                    //do nothing
                    }

                    @Override
                    public void executionCompleted(String urlRequest, JSONObject result, boolean success, String errorMessage)
                    {

                    }
                });
    }

    /**
     * Used when the partial file already matches or exceeds the server size. The API is told it is
     * done before the local rename, and a failed rename is not detected.
     */
    private void completeFile(File file) {
        downloadEpisodeComplete(episode);
        L.iT(TAG, "completeFile");
        final String md5 = calculateMD5(file);

        L.iT(TAG, "md5 = " + md5);

        file.renameTo(FilesManager.getLocalFileForEpisode(episode));
        // Releases the slot so the next episode can start.
        releaseCurrentDownloader();
    }



    /**
     * Gets the remaining length of the file to be downloaded (in bytes).
     *
     * @return		the remaining length in bytes
     */
    public long getRemainingLength() {
        // Returns -1 when nothing is known yet: no partial file, or a length that is unknown or
        // zero.
        if (filePartial != null && filePartial.exists() && fileLength > 0) {
            long localDownloadedLength = filePartial.length();
            return fileLength - localDownloadedLength;
        }
        return -1;
    }

    /**
     * Returns a boolean indicating whether or not the Episode is already downloading.
     *
     * @return		if the episode is downloading
     */
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Returns the Episode associated with this downloader.
     *
     * @return		the episode downloading
     */
    public Episode getEpisode() {
        return episode;
    }

    /**
     * Flags the current download to stop and delete the episode's files.
     */
    public void cancelAndDelete() {
        // Only sets a flag; the file is deleted by run() after the next read returns. If no
        // transfer loop is running, nothing is deleted.
        shouldICancelAndDeleteBook = true;
    }

    /**
     * Empties the cache to conserve memory.
     *
     * @param path		the directory that holds the cache
     */
    public static void trimCache(String path) {
        // Deletes files recursively but leaves the directories themselves. Any failure, including
        // listFiles returning null, is logged and the rest is skipped.
        try {
            File dir = new File(path);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        trimCache(files[i].getAbsolutePath());
                    } else {
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            L.iT(TAG, "Couldn't trim cache: " + e.getMessage());
        }
    }

    /**
     * Returns whether or not there is enough space left on the device to download.
     *
     * @return 	if there is enough space left
     */
    public boolean isOutOfFreeSpace() {
        return outOfFreeSpace;
    }

    /**
     * Gets the current status of an Episode's download. Possible states:
     *
     *	PROGRESS_NONE					(no download available/started)
     * 	PROGRESS_IN_PROGRESS_RIGHT_NOW	(currently downloading/initializing)
     * 	PROGRESS_COMPLETED				(download is completed)
     * 	PROGRESS_PAUSED					(episode was putting the downloader on pause)
     * 	PROGRESS_WAITING				(episode is on download queue)
     * 	PROGRESS_ERROR					(something went wrong with downloading)
     *
     * @param episode	the Episode to check the status of
     * @return			an integer representing the status of the Episode
     */
    public static int getEpisodeStatus(Episode episode) {
        // Checks run in order: local file, pause flag, active downloader, stored error. A finished
        // file therefore wins over a pause flag or a stale error.
        if (episode == null) {
            return PROGRESS_NONE;
        }

        EpisodeDownloader activeDownloader = currentDownloader;
        File file = FilesManager.getLocalFileForEpisode(episode);
        if (file.exists()) {
            // A finished file also clears the user-request flag, so a status query has a side
            // effect on preferences.
            PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + episode.getEpisodeId(), false);
            return PROGRESS_COMPLETED;
        } else if (isDownloadingPaused(episode)) {
            return PROGRESS_PAUSED;
        } else if (activeDownloader != null) {
            if (activeDownloader.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                return PROGRESS_IN_PROGRESS_RIGHT_NOW;
            } else {
                return PROGRESS_WAITING;
            }
        } else if (getErrorStatus(episode) != null) {
            return PROGRESS_ERROR;
        } else {
            // Without an active download, an episode that has no file, pause flag or error is also
            // reported as WAITING, not NONE.
            return PROGRESS_WAITING;
        }
    }

    /**
     * Gets the current status of an Episode's download. Possible states:
     *
     *	PROGRESS_NONE					(no download available/started)
     * 	PROGRESS_IN_PROGRESS_RIGHT_NOW	(currently downloading/initializing)
     * 	PROGRESS_COMPLETED				(download is completed)
     * 	PROGRESS_PAUSED					(episode was putting the downloader on pause)
     * 	PROGRESS_ERROR					(something went wrong with downloading)
     * 	PROGRESS_QUEUED					(episode is waiting behind the current download)
     * 	PROGRESS_NO_IDEA				(none of the above applies)
     *
     * @param episode	the Episode to check the status of
     * @return			an integer representing the status of the Episode
     */
    public static int getEpisodeStatusCurrentListens(Episode episode) {
        // Unlike getEpisodeStatus, this returns NONE for episodes that were never started, and
        // QUEUED only for started, unpaused episodes waiting behind the active one.
        if (episode == null) {
            return PROGRESS_NONE;
        }

        L.iT("TJYOURBOOKSDOWNLOAD", " ");
        L.iT("TJYOURBOOKSDOWNLOAD", "getEpisodeStatusCurrentListens : " + episode.getEpisodeTitle());

        // Set by startDownload(episode, ...) and never cleared in this class.
        boolean startDownloadEverCalled = PreferencesManager.getInstance().getBooleanPreference("startDownload_episode_" + episode.getEpisodeId());
        boolean isDownloadingPausedInPreferences = isDownloadingPaused(episode);
        boolean fileExistsForBooks = FilesManager.getLocalFileForEpisode(episode).exists();
        boolean isInProgressRightNow = false;
        boolean isInQueue = false;


        if (currentDownloader != null) {
            if (currentDownloader.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                L.iT(TAG, "IS IN PROGRESS RIGHT NOW");
                isInProgressRightNow = true;
            }
            else if (startDownloadEverCalled && !isDownloadingPausedInPreferences) {
                isInQueue = true;
            }
        }

        L.iT("TJYOURBOOKSDOWNLOAD", "startDownloadEverCalled = " + startDownloadEverCalled);
        L.iT("TJYOURBOOKSDOWNLOAD", "fileExistsForBooks = " + fileExistsForBooks);
        L.iT("TJYOURBOOKSDOWNLOAD", "isDownloadingPausedInPreferences = " + isDownloadingPausedInPreferences);
        L.iT("TJYOURBOOKSDOWNLOAD", "isInProgressRightNow = " + isInProgressRightNow);
        L.iT("TJYOURBOOKSDOWNLOAD", " isInQueue = " + isInQueue);

        // An episode is NONE only if none of the four signals applies. A stored error alone does
        // not count.
        if (!startDownloadEverCalled && !fileExistsForBooks && !isDownloadingPausedInPreferences && !isInProgressRightNow) {
            L.iT("TJYOURBOOKSDOWNLOAD", "returning PROGRESS_NONE!");
            return PROGRESS_NONE;
        }

        if (fileExistsForBooks) {
            PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + episode.getEpisodeId(), false);
            return PROGRESS_COMPLETED;
        }

        if (isDownloadingPausedInPreferences) {
            return PROGRESS_PAUSED;
        }

        if (isInProgressRightNow) {
            return PROGRESS_IN_PROGRESS_RIGHT_NOW;
        }

        // Checked after the pause and in-progress states, so an old error does not hide those.
        if (getErrorStatus(episode) != null) {
            return PROGRESS_ERROR;
        }

        if (isInQueue) {
            return PROGRESS_QUEUED;
        } else {
            // Reached, for example, when an episode was started but nothing is downloading and no
            // error is stored.
            return PROGRESS_NO_IDEA;
        }
    }

    /**
     * Gets the amount of this Episode that is downloaded as an integer percentage.
     *
     * @param episode	the Episode to check
     * @return			the download percentage as an integer
     */
    public static int getEpisodeDownloadedPercentage(Episode episode) {
        if (episode == null) {
            return 0;
        }

        // getEpisodeStatus can write preferences, and it is called up to twice here.
        if (getEpisodeStatus(episode) == PROGRESS_COMPLETED) {
            return 100;
        } else if (getEpisodeStatus(episode) == PROGRESS_NONE) {
            return 0;
        }

        // A live percentage of 0 falls through to the stored value, so a resumed download shows
        // its saved percentage until the first sample.
        if (currentDownloader != null && currentDownloader.getEpisode().getEpisodeId() == episode.getEpisodeId() && currentDownloader.getPercentageDownloaded() != 0) {
            return (int)currentDownloader.getPercentageDownloaded();
        } else {
            if (PreferencesManager.getInstance().getIntPreference("episodepercent_" + episode.getEpisodeId()) > 0) {
                return PreferencesManager.getInstance().getIntPreference("episodepercent_" + episode.getEpisodeId());
            }
        }

        return 0;
    }

    private void setBookDownloadPercent(Episode episode,
                                        int bookDownloadPercent) {
        PreferencesManager.getInstance().setIntPreference("episodepercent_" + episode.getEpisodeId(), bookDownloadPercent);
    }

    /**
     * Stops all of the downloads of episodes.
     */
    public static void stopAllDownloads() {
        try {
            if (EpisodeDownloader.currentDownloader != null) {
                EpisodeDownloader.currentDownloader.stopCurrentDownload();
            }
        } catch (Exception ex) {
            //fail
        }
    }

    /**
     * Stops the current download.
     */
    public void stopCurrentDownload() {
        // Only sets a flag. run() and the delayed lookup in startDownloading check it and then
        // release the slot.
        this.isDownloadToBeStopped = true;
    }

    /**
     * Offline and cellular setting changes either start the app's episode download or stop the
     * active one. Always returns false.
     */
    public static boolean settingsChanged(String settingName, boolean newValue) {
        AudiobooksApp app = AudiobooksApp.getInstance();

        if (settingName.equals("podcastDownloadOffline")) {
            if (newValue) {
                //only start if we can, it's really just a suggestion
                startDownload();
            } else {
                //stop all downloads, they are no longer allowed to run
                stopAllDownloads();
            }
        } else if (settingName.equals("podcastDownloadCellular")) {
            if (newValue) {
                //only start if we can, it's really just a suggestion
                startDownload();
            } else {
                //stop all downloads, they are no longer allowed to run
                stopAllDownloads();
            }
        }

        return false;
    }

    /**
     * Stops any other active download and starts this episode. Always returns true, even when the
     * start failed and a toast was shown.
     */
    public static boolean forceDownload(Episode episode) {
        if (EpisodeDownloader.currentDownloader != null && EpisodeDownloader.currentDownloader.getEpisode().getEpisodeId() == episode.getEpisodeId()) {

            //already downloading this Episode
            return true;
        } else {
            try {
                if (EpisodeDownloader.currentDownloader != null) {
                    EpisodeDownloader.currentDownloader.stopCurrentDownload();
                    EpisodeDownloader.currentDownloader = null;
                }

                // The stop above only sets a flag, so the slot is freed here for this constructor
                // to claim; the stopped thread releases the slot only while it still holds it.
                new EpisodeDownloader(episode, AudiobooksApp.getInstance());
            } catch (IOException e) {
                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(R.string.error_no_internet_download_book), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(R.string.error_book_download), Toast.LENGTH_LONG).show();
                }
            }

            return true;
        }
    }

    public static EpisodeDownloader getEpisodeDownloader(Episode episode) {
        // Matches by Episode.equals, while most other methods here compare episode ids.
        if (currentDownloader != null && currentDownloader.getEpisode().equals(episode)) {
            return currentDownloader;
        }

        return null;
    }

    /**
     * Returns the speed of the download currently in progress, in bytes per second (BPS).
     *
     * @return 		the speed of the download in BPS
     */
    public int getDownloadSpeedBPS() {
        return downloadSpeedBPS;
    }

    /**
     * Returns the percentage of the download currently in progress that has been completed.
     *
     * @return 		the percentage of the download
     */
    public double getPercentageDownloaded() {
        return progressPercent;
    }

    /**
     * Gets the last known Episode location (a long representing the last location).
     *
     * @return		the last known location in the Episode
     */
    public long getLocationInFile() {
        return currentLocation;
    }

    /**
     * Gets the total size of the file to be downloaded in bytes (a long representing the size of the file).
     *
     * @return		the total size of the Episode
     */
    public long getFileSize() {
        return fileLength;
    }

    /**
     * Pauses ongoing and future downloading of a particular Episode.
     *
     * @param episode		the Episode for which to pause downloads
     */
    public static void pauseDownloading(Episode episode) {
        if (episode == null) {
            return;
        }

        try {
            // Pausing also withdraws the user request, so tryToDownloadAnEpisode will not give
            // this episode priority later.
            PreferencesManager.getInstance().setBooleanPreference("pause_episode_" + episode.getEpisodeId(), true);
            PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + episode.getEpisodeId(), false);

            if (currentDownloader != null && currentDownloader.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                currentDownloader.stopCurrentDownload();
                // The slot is freed here, so this call can start the next episode; the stopped
                // thread releases the slot only while it still holds it.
                currentDownloader = null;
                tryToDownloadAnEpisode();
            }
        } catch (Exception ex) {
            //fail
        }
    }

    /**
     * Resumes downloading of a particular Episode.
     *
     * @param episode		the episode to resume downloading
     */
    public static void resumeDownloading(Episode episode) {
        if (episode == null) {
            return;
        }
        // Only clears the flag and asks the app to start downloads; no downloader is built here.
        PreferencesManager.getInstance().setBooleanPreference("pause_episode_" + episode.getEpisodeId(), false);
        startDownload();
    }

    /**
     * Returns a boolean indicating whether or not an Episode's downloading is paused.
     *
     * @param episode		the episode to check
     *
     * @return		if the Episode is paused
     */
    public static boolean isDownloadingPaused(Episode episode) {
        if (episode == null) {
            return false;
        }

        return PreferencesManager.getInstance().getBooleanPreference("pause_episode_" + episode.getEpisodeId());
    }

    /**
     * Starts the download of an Episode, provided that one is not already downloading.
     */
    public static void startDownload() {
        startDownload(null, false);
    }

    /**
     * Starts the download of an Episode. If the user requested the Episode given in this case
     * (the user tapped on the "Download" arrow button associated with the episode), then the
     * download will occur immediately. Otherwise, download will be conditional upon the current
     * status of downloading.
     *
     * @param episode		the Episode to start downloading
     * @param userRequested	a boolean indicating whether or not the user requested the Episode to
     *                        download
     */
    public static void startDownload(final Episode episode, boolean userRequested) {
        // The pause and start flags are recorded before the connectivity checks, so a later
        // automatic pass can pick the episode up even when it cannot start now.
        final AudiobooksApp app = AudiobooksApp.getInstance();

        if (episode != null) {
            PreferencesManager.getInstance().setBooleanPreference("pause_episode_" + episode.getEpisodeId(), false);
            PreferencesManager.getInstance().setBooleanPreference("startDownload_episode_" + episode.getEpisodeId(), true);
        }

        if (app.getConnectionType() == 0) {
            return;
        }

        // On cellular (type 2) nothing starts unless cellular downloads are enabled. The offline
        // setting is not checked here.
        if (app.getConnectionType() == 2 && !PreferencesManager.getInstance().getBooleanPreference("podcastDownloadCellular")) {
            return;
        }

        if (episode == null) {
            // With no episode, the next episode that is not finished or paused starts only while
            // no download is active.
            if (currentDownloader == null) {
                //we are not currently downloading
                tryToDownloadAnEpisode();
            }
        } else {
            if (currentDownloader != null) {
                if (currentDownloader.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                    return;
                }
                // Only a user request replaces an active download. Since stop just sets a flag,
                // the slot is freed here so the replacement can start.
                if (userRequested) {
                    currentDownloader.stopCurrentDownload();
                    currentDownloader = null;
                    try {
                        new EpisodeDownloader(episode, AudiobooksApp.getInstance());
                    } catch (IOException e) {
                        Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_customer_service_part_1) + episode.getEpisodeId() + AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_customer_service_part_2));
                    }
                }
            } else {
                try {
                    new EpisodeDownloader(episode, AudiobooksApp.getInstance());
                } catch (IOException e) {
                    Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_customer_service_part_1) + episode.getEpisodeId() + AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_customer_service_part_2));
                }
            }
        }
    }

    /**
     * Runs 5 s after the call on the caller's Looper. A null list schedules another attempt 5 s
     * later, and this repeats until the list is loaded.
     */
    public static void downloadFromYourEpisodes() {
        final AudiobooksApp app = AudiobooksApp.getInstance();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                MyEpisodeHelper myEpisodeHelper = MyEpisodeHelper.getInstance();
                HashSet<Episode> yourBooks = myEpisodeHelper.getMyEpisodeList();

                if (yourBooks == null) {
                    downloadFromYourEpisodes();
                    return;
                }

                if (yourBooks.size() == 0) {
                    return;
                }

                // A downloader is built for every episode without a file. Only the first one can
                // take the slot; the others may still create empty partial files.
                for (Episode episode : yourBooks) {
                    if (FilesManager.getLocalFileForEpisode(episode).exists()) {
                        continue;
                    }
                    try {
                        new EpisodeDownloader(episode, app);
                    } catch (IOException e) {
                        L.v("There was a problem downloading " + episode);
                        e.printStackTrace();
                    }
                }
            }
        }, 5000);
    }

    /**
     * When skip is true, the offline setting is ignored; only MySpin and cellular rules apply. On
     * cellular with cellular downloads off, this also stops the active download as a side effect.
     */
    public static boolean isPermittedToDownload(boolean skip) {
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            return false;
        }
        AudiobooksApp app = AudiobooksApp.getInstance();
        if (!PreferencesManager.getInstance().getBooleanPreference("podcastDownloadOffline") && !skip) {
            //you are not allowed to download offline
            return false;
        }
        if (app.getConnectionType() == 2) //cellular
        {
            if (!PreferencesManager.getInstance().getBooleanPreference("podcastDownloadCellular")) {
                //if they are currently downloading, stop the download!
                stopAllDownloads();
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the total size of the Episode.
     *
     * @param episode		the episode whose size should be fetched
     * @return				a long representing the total size of the Episode
     */
    public static long getFileSize(Episode episode) {
        // Prefers the live downloader's size, then the stored size. Anything not above 0,
        // including an unknown -1, is reported as 0.
        if (episode == null) {
            return 0L;
        }
        long fileSize = 0L;
        try {
            fileSize = PreferencesManager.getInstance().getLongPreference("episodefs_" + episode.getEpisodeId());

            if (getEpisodeDownloader(episode) != null) {
                //for current Episode
                return getEpisodeDownloader(episode).getFileSize();
            }
        } catch (Exception ex) {
            return fileSize;
        }
        if (fileSize > 0) {
            return fileSize;
        } else {
            return 0;
        }
    }

    /**
     * Returns how much of an Episode has been completed.
     *
     * @param episode		the episode for which to check progress
     * @return				a long representing the completed size of the the Episode in bytes
     */
    public static long getCompleted(Episode episode) {
        // Prefers the live byte position, then the stored count from the last sample. Non-positive
        // values become 0.
        if (episode == null) {
            return 0L;
        }

        long bytesDownloaded = 0;

        try {
            bytesDownloaded = PreferencesManager.getInstance().getLongPreference("episodecomp_" + episode.getEpisodeId());

            if (getEpisodeDownloader(episode) != null) {
                //for current book
                return getEpisodeDownloader(episode).getLocationInFile();
            }
        } catch (Exception ex) {
            return bytesDownloaded;
        }
        if (bytesDownloaded > 0) {
            return bytesDownloaded;
        } else {
            return 0;
        }
    }

    /**
     * Returns how much of an Episode, as a percentage, has been completed.
     *
     * @param episode		the episode for which to check progress
     * @return				the percentage, as an integer, of the completed of the the Episode
     */
    public static int getPercentage(Episode episode) {
        // Uses the live percentage when this episode is the active one. Otherwise it is completed
        // * 100 / size in long arithmetic, e.g. 250,000 * 100 / 1,000,000 = 25.
        if (episode == null) {
            return 0;
        }

        try {

            if (getEpisodeDownloader(episode) != null) {
                return (int)getEpisodeDownloader(episode).getPercentageDownloaded();
            } else if (getFileSize(episode) > 0) {
                return (int) (getCompleted(episode) * 100 / getFileSize(episode));
            }
        } catch (Exception ex) {
            return 0;
        }

        return 0;
    }

    /**
     * Returns whether or not it is possible to download an Episode. Downloading might be impossible
     * if there is no Internet access, the user has indicated downloading is not permitted, or
     * downloading over Cellular data is not permitted.
     *
     * @return			if an Episode may be downloaded at this time
     */
    public static boolean isItPossibleToDownloadABook() {
        // Unlike isPermittedToDownload, this requires the offline setting to be on, and does not
        // look at MySpin.
        AudiobooksApp app = AudiobooksApp.getInstance();

        if (app.getConnectionType() == 0) {
            return false;
        }

        if (!PreferencesManager.getInstance().getBooleanPreference("podcastDownloadOffline")) {
            return false;
        }

        if (!PreferencesManager.getInstance().getBooleanPreference("podcastDownloadCellular") && app.getConnectionType() == 2) {
            return false;
        }

        return true;
    }

    /**
     * Returns the currently downloading EpisodeDownloader or null.
     *
     * @return	the current downloader
     */
    public static EpisodeDownloader getActiveDownloader() {
        return currentDownloader;
    }

    /**
     * Prints objects EpisodeDownloader info.
     *
     * @return  "EpisodeDownloader: " followed by the episode
     */
    @Override
    public String toString() {
        return "EpisodeDownloader: " + episode;
    }

    /**
     * Entries are keyed by Episode, so the Episode's equals and hashCode decide replacement. A
     * second call for an equal episode replaces the earlier url.
     */
    public static void addNewDownloadUrlEntry(Episode episode, String url) {
        DownloadUrlEntryPodcast entry = new DownloadUrlEntryPodcast(episode, url, false);
        downloadUrlEntries.put(episode, entry);
    }

    /**
     * A listener for an ongoing EpisodeDownloader. Responds to updates and progress made by the
     * current downloader.
     */
    public interface DownloadListener {
        /**
         * Listens for updates by the downloader.
         *
         * @param episode			Episode to download
         * @param percent			a double that represents progress in terms of percentage
         * @param transferRate		an int that represents the current transfer rate of the downloading
         * @param eta				the estimated time remaining
         * @param bytesProcessed	an int that represents the current amount of processed bytes
         * @param fileSize			a long representing the total size of the Episode to download
         */
        void downloadUpdate(Episode episode, double percent, int transferRate, long eta, int bytesProcessed, long fileSize);
    }

    /**
     * Sets the current EpisodeDownloader.
     *
     * @param currentDownloader		new EpisodeDownloader
     */
    private void setCurrentDownloader(EpisodeDownloader currentDownloader)
    {
        // Static field written through an instance method with no locking, from both the download
        // thread and the main thread.
        EpisodeDownloader.currentDownloader = currentDownloader;
    }

    /**
     * Clears the current EpisodeDownloader only if it is this instance.
     */
    private void releaseCurrentDownloader() {
        if (currentDownloader == this) {
            setCurrentDownloader(null);
        }
    }

    /**
     * Progress update hook; registered DownloadListener instances are not notified here.
     *
     * @param episode			Episode that is downloading
     * @param percent			the percentage of episode that is downloaded
     * @param transferRate		int that represents the rate at which the episode is downloading
     * @param eta				the remaining length to download
     * @param fileSize			long that represents the total file size of the episode being downloaded
     */
    private void updateListeners(Episode episode, double percent, int transferRate, long eta, long fileSize) {
    }

    /**
     * Downloads an Episode if not already downloading and downloading is permitted.
     * Already downloaded and paused episodes are skipped. If one or more episodes were
     * requested by the user, one of those is downloaded; otherwise the first available
     * episode in the list is downloaded.
     */
    public static void tryToDownloadAnEpisode() {
        // Runs nothing while a download is active. Otherwise user-requested episodes come first,
        // then the first one not finished and not paused.
        L.iT(TAG, "tryToDownloadAnEpisode");
        try {
            //if we are not permitted to download, return
            if (!isPermittedToDownload(true))
                return;

            //if we are currently downloading, return
            EpisodeDownloader currentDownloader = getActiveDownloader();
            Episode currentlyDownloadingEpisode = null;

            if (currentDownloader != null)
                currentlyDownloadingEpisode = currentDownloader.getEpisode();

            // Returns whenever a downloader holds the slot, even a stopped one that has not
            // released it yet.
            if (currentlyDownloadingEpisode != null) {
                L.iT(TAG, "Current episode is null");
                return;
            }
            //now that we know we are not downloading, we fetch a book
            //get episodes
            MyEpisodeHelper myEpisodeHelper = MyEpisodeHelper.getInstance();
            HashSet<Episode> yourEpisodes = myEpisodeHelper.getMyEpisodeList();

            if (yourEpisodes == null) {
                L.iT(TAG, "My episodes list is null");
                return;
            }
            for (Episode episode: yourEpisodes) {
                L.iT(TAG + " - episodes", episode.getEpisodeTitle());
            }

            //first we get books that were requested by users
            //so we should first download that!
            Episode episodeToDownload = null;
            // HashSet order is unspecified; if several episodes were requested by the user, the
            // last one seen wins.
            for (Episode episode : yourEpisodes) {
                //is it already downloaded?
                if (getEpisodeStatus(episode) == PROGRESS_COMPLETED) {
                    continue;
                }
                //is it paused?
                if (isDownloadingPaused(episode)) {
                    continue;
                }
                //this book is not paused, nor is it downloaded!
                //was it selected by the user?
                try {
                    if (didUserRequestedEpisode(episode)) {
                        L.iT(TAG, "Did user requested episode : " + didUserRequestedEpisode(episode));
                        episodeToDownload = episode;
                    }
                } catch (Exception ex) {
                    //fail
                }
            }

            if (episodeToDownload != null) {
                L.iT("TJDOWN", "episodeToDownload = " + episodeToDownload.getEpisodeTitle());
                //immediately start to download this book
                new EpisodeDownloader(episodeToDownload, true, null);
                return;
            }

            //so, we did not find user-requested books, okay
            //let's look for the first book that isn't downloaded and isn't paused
            //we start it!
            for (Episode episode : yourEpisodes) {
                //is it already downloaded?
                if (getEpisodeStatus(episode) == PROGRESS_COMPLETED) {
                    continue;
                }
                //is it paused?
                if (isDownloadingPaused(episode)) {
                    continue;
                }

                try {

                    L.iT("TJDOWN", "starting new EpisodeDownloader for " + episode.getEpisodeTitle());
                    // If the constructor throws, the loop tries the next episode. If it returns
                    // without starting, for example when offline, the loop still stops here.
                    new EpisodeDownloader(episode, true, null);
                    return;
                } catch (Exception ex) {
                    //fail
                }
            }
        } catch (Exception ex) {
            //fail
        }
    }

    /**
     * Same as tryToDownloadAnEpisode without the user-request priority: the first episode not
     * finished and not paused, in HashSet order.
     */
    public static void tryToDownloadAnEpisodeCurrentListens() {
        L.iT("TJDOWN", "tryToDownloadAnEpisode");
        try {
            //if we are not permitted to download, return
            if (!isPermittedToDownload(true))
                return;

            //if we are currently downloading, return
            EpisodeDownloader currentDownloader = getActiveDownloader();
            Episode currentlyDownloadingEpisode = null;

            if (currentDownloader != null)
                currentlyDownloadingEpisode = currentDownloader.getEpisode();

            if (currentlyDownloadingEpisode != null) {
                return;
            }

            //now that we know we are not downloading, we fetch a book
            MyEpisodeHelper myEpisodeHelper = MyEpisodeHelper.getInstance();
            HashSet<Episode> yourEpisodes = myEpisodeHelper.getMyEpisodeList();

            if (yourEpisodes == null) {
                return;
            }

            for (Episode episode : yourEpisodes) {
                //is it already downloaded?
                if (getEpisodeStatus(episode) == PROGRESS_COMPLETED) {
                    continue;
                }

                //is it paused?
                if (isDownloadingPaused(episode)) {
                    continue;
                }

                //we download only the first available episode
                //immediately start to download this episode
                new EpisodeDownloader(episode, true, null);
                return;
            }
        } catch (Exception ex) {
            //fail
        }
    }

    /**
     * Returns a boolean indicating whether or not the current user requested a particular Episode
     * for imminent downloading.
     *
     * @param episode	the Episode to check if the user requested the download
     * @return 			if the user requested the Episode
     */
    public static boolean didUserRequestedEpisode(Episode episode) {
        // Cleared by pauseDownloading, deleteEpisode and any status check that finds the finished
        // file.
        return PreferencesManager.getInstance().getBooleanPreference("user_requested_episode_" + episode.getEpisodeId());
    }

    public static boolean isDownloadCompleteForEpisode(Episode episode) {
        // Uses the CurrentListens status rules, so the result is true only when the local file
        // exists.
        return getEpisodeStatusCurrentListens(episode) == PROGRESS_COMPLETED;
    }
}
