/*
 * Downloads one audiobook at a time to local storage on a background thread, and answers status
 * and percentage queries for the UI from a single shared "current downloader" slot plus per-book
 * preference keys. A constructed downloader creates a ".partial" file and, only if no download is
 * current, claims the slot and, after a delay, asks the API for a media URL. On success it starts
 * its own thread, which resumes the partial file with a Range request and appends to it while
 * saving progress every few seconds. On a clean finish it hashes the file, reports it, and renames
 * it to the final book file. Pause, error and user-start flags live in PreferencesManager under
 * "pause_", "book_download_error_" and "startDownload_" keys, so they survive the downloader
 * object.
 */
package com.lanvedex.androidapp.asynctasks;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles one book and can run at most once, because start() is called on this
 * Thread and Java rejects a second start.
 */
public class AudiobookDownloader extends Thread {
    public static final int PROGRESS_NONE = 0;
    public static final int PROGRESS_IN_PROGRESS_RIGHT_NOW = 1;
    public static final int PROGRESS_COMPLETED = 2;
    public static final int PROGRESS_PAUSED = 3;
    public static final int PROGRESS_WAITING = 5;
    public static final int PROGRESS_ERROR = 6;
    public static final int PROGRESS_QUEUED = 7;
    public static final int PROGRESS_NO_IDEA = 8;

    /**
     * Left null when the constructor returns early because the book file already exists or there
     * is no connection, so such an instance never downloads.
     */
    Book book = null;
    URL url;
    /**
     * Set by the media URL callback before start(); run() relies on it being non-null.
     */
    long progressPercent;
    long previousProgressPercent = 0;
    /**
     * Total size in bytes reported by the server for the full file; used as the divisor for every
     * progress percentage.
     */
    long fileLength = 0;
    /**
     * Only ever set to true in this class, so a stopped instance stays stopped; the request
     * callbacks and the read loop poll it.
     */
    private boolean isDownloadToBeStopped = false;
    private boolean isDownloading = false;
    /**
     * The single download slot shared by all instances and the static status methods; null means
     * nothing is downloading or waiting on its media URL.
     */
    private static AudiobookDownloader currentDownloader;
    /**
     * Bytes present in the partial file during the read loop, starting at its size on resume.
     */
    long currentLocation = 0;
    /**
     * The on-disk ".partial" file that receives appended bytes until it is renamed to the book's
     * final local file.
     */
    File filePartial;

    private final PreferencesManager preferencesManager;
    private final YourBookHelper yourBookHelper;
    private final ConnectionHelper connectionHelper;
    private final SendDownloadCompleteUseCase sendDownloadCompleteUseCase;
    private final FilesManager filesManager;
    private final MediaPlayerController mediaPlayerController;

    /**
     * A threaded class to download audiobooks
     * This class handles pausing, resuming and error handling
     * The Getter/Setter functions of this class can be called from UI
     *
     * @param b - The book to download
     * @param getBookMediaUrlsUseCaseJava - handed on to the downloaders started from here; the
     *                                    media URL itself comes from the request in startDownloading
     */
    public AudiobookDownloader(Book b, boolean waitForCurrentDownload, PreferencesManager preferencesManager, YourBookHelper yourBookHelper, ConnectionHelper connectionHelper, SendDownloadCompleteUseCase sendDownloadCompleteUseCase, FilesManager filesManager, MediaPlayerController mediaPlayerController, GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) throws IOException {
        this.preferencesManager = preferencesManager;
        this.mediaPlayerController = mediaPlayerController;
        this.yourBookHelper = yourBookHelper;
        this.connectionHelper = connectionHelper;
        this.sendDownloadCompleteUseCase = sendDownloadCompleteUseCase;
        this.filesManager = filesManager;
        // Clears any earlier error for this book before the early returns, so a new attempt starts
        // without a stale PROGRESS_ERROR.
        setErrorStatus(b, null, preferencesManager);

        // A finished file means nothing to do; book stays null and no partial file is created.
        if (filesManager.getLocalFileForBook(b).exists()) {
            return;
        }

        if (connectionHelper.getConnectionType() == ConnectionType.None) {
            return;
        }

        // An existing partial file is kept as is, so its length becomes the resume offset in
        // run().
        filePartial = getPartialFile(b, filesManager);
        if (!filePartial.exists()) {
            if (!filePartial.createNewFile()) {
                Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(R.string.error_creating_file), Toast.LENGTH_LONG).show();
                setErrorStatus(b, AudiobooksApp.getInstance().getResources().getString(R.string.error_creating_file), preferencesManager);
                throw new IOException("Couldn't create new file");
            }
        }
        book = b;
        // Only the tryToDownloadABook path passes true here, which clears the book's pause flag.
        if (waitForCurrentDownload) {
            preferencesManager.setBooleanPreference("pause_" + book.getId(), false);
        }

        // Only the first downloader claims the slot and starts; any later instance created while
        // one is current is left unstarted.
        if (currentDownloader == null) {
            setCurrentDownloader(this);
            startDownloading();
        }
    }

    /**
     * Partial files are named by book id in the books download directory, e.g. id 42 gives
     * "42.partial".
     */
    private static File getPartialFile(Book b, FilesManager filesManager) {
        return new File(filesManager.getDownloadDirForBooks(), b.getId() + ".partial");
    }

    /**
     * The isDownloading guard only covers the read loop; it is false while the delayed URL request
     * is pending.
     */
    public void startDownloading() {
        if (isDownloading) return;
        // Posts to the main thread's Looper, so this may be called from any thread (a push's
        // download starts on a background one).
        Handler h = new Handler(Looper.getMainLooper());

        // Each step first checks the stop flag and frees the slot, so a pause or stop during the
        // delay or request leaves no stale current downloader.
        Runnable r = () -> {
            if (isDownloadToBeStopped) {
                setCurrentDownloader(null);
                return;
            }
            // Bypasses the cache so each attempt gets a fresh download URL for this book id.
            APIRequest.connect(APIRequests.V2_GET_MEDIAURLS_BOOKMARK)
                    .setTag("DOWNLOAD")
                    .addToUri("/" + book.getId())
                    .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                    .fire(new APIWaiter() {
                        @Override
                        public void executionError(String error, int errorCode) {
                            if (isDownloadToBeStopped) {
                                setCurrentDownloader(null);
                                return;
                            }
                            // A failed request records an error and frees the slot so other
                            // books can start.
                            setErrorStatus(book, AudiobooksApp.getInstance().getResources().getString(R.string.error_cannot_connect_server), preferencesManager);
                            setCurrentDownloader(null);
                        }

                        @Override
                        public void executionCompleted(String uri, JSONObject responseObj, boolean fromCache, String body) {
                            try {
                                if (isDownloadToBeStopped) {
                                    setCurrentDownloader(null);
                                    return;
                                }
                                // The reply is expected to carry "status" and "data"; a missing
                                // key throws JSONException, which is logged and frees the slot.
                                String status = responseObj.getString("status");
                                JSONObject response = responseObj.getJSONObject("data");
                                if (status.equals("success")) {
                                    String path = response.getString("downloadUrl");
                                    path = yourBookHelper.getFormattedMediaUrl(path, book.getId());

                                    try {
                                        url = new URL(path);
                                        // Starts this thread, so run() executes off the main
                                        // thread using the url just set.
                                        start();
                                    } catch (MalformedURLException e) {
                                        Logger.e(e);
                                        setCurrentDownloader(null);
                                    }
                                } else {
                                    String message = response.getString("message");
                                    setErrorStatus(book, message, preferencesManager);
                                    String issue = response.optString("issue", "");
                                    // An "issue" of "credits" also removes the book from the
                                    // user's list, so it will not be picked again by the Your
                                    // Books loops.
                                    if (issue.equals("credits")) {
                                        yourBookHelper.removeBook(book);
                                    }
                                    // Frees the slot so another book can be started after a
                                    // server-side refusal.
                                    setCurrentDownloader(null);
                                }
                            } catch (JSONException e) {
                                Logger.e(e);
                                setCurrentDownloader(null);
                            }
                        }
                    });
        };
        // Delay the media URL request by 6 seconds
        h.postDelayed(r, 6000);
    }

    /**
     * Returns the stored message; the status methods treat any non-null value as PROGRESS_ERROR.
     */
    public static String getErrorStatus(Book b, PreferencesManager preferencesManager) {
        return preferencesManager.getStringPreference("book_download_error_" + b.getId());
    }

    /**
     * Passing null clears the error for the book.
     */
    private static void setErrorStatus(Book b, String errorMessage, PreferencesManager preferencesManager) {
        preferencesManager.setStringPreference("book_download_error_" + b.getId(), errorMessage);
    }

    /**
     * Runs the actual transfer; any exception records an error, frees the slot if this instance
     * holds it, and closes the streams while keeping the partial file for a later resume.
     */
    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        BufferedInputStream input = null;
        FileOutputStream fout = null;
        File file = this.filePartial;

        setPriority(Thread.NORM_PRIORITY);

        // Size of the partial file before this run; 0 for a fresh download, and the Range start
        // when resuming.
        long fileExists = file.length();

        try {
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.connect();

            Map<String, List<String>> stats = urlConnection.getHeaderFields();
            // Stays -1 if the response has no Content-Length header.
            long sContentLength = -1;

            for (Map.Entry<String, List<String>> entries : stats.entrySet()) {
                if (entries.getKey() != null && entries.getKey().equals("Content-Length")) {
                    // The header value list prints as "[12345]", so stripping the brackets leaves
                    // "12345" to parse.
                    sContentLength = Long.parseLong(entries.getValue().toString().replace("[", "").replace("]", ""));
                }
            }
            // HttpURLConnection.getContentLength returns -1 when the length is unknown or exceeds
            // Integer.MAX_VALUE, which is why the long parsed from the header is used as the
            // fallback.
            fileLength = urlConnection.getContentLength();
            if (fileLength == -1) {
                // Fall back to the Content-Length header value
                fileLength = sContentLength;
            }

            // If the file is already downloaded, just complete it
            if (fileLength == fileExists) {
                completeFile(file);
                return;
            } else if (fileLength >= 0 && fileLength < fileExists) {
                completeFile(file);
                return;
            }

            // Here fileLength is above the partial's size, so this is the byte count still to
            // fetch, e.g. 10000 - 4000 = 6000.
            long remainingLength = getRemainingLength();

            // Do we have space for this?
            if (remainingLength > filesManager.getFreeSpace(false)) {
                // The message includes the book title; the slot is freed and the stop flag set, so
                // the thread ends without touching the partial file.
                setErrorStatus(book, AudiobooksApp.getInstance().getResources().getString(R.string.error_not_enough_space_to_download) + " '" + book.getTitle() + "'", preferencesManager);
                stopCurrentDownload();
                setCurrentDownloader(null);
                return;
            }

            // The first connection was only used to learn the length; a fresh connection is opened
            // so the partial file can be continued instead of rewritten.
            if (fileExists > 0) {
                // Resume the partial download with a range request
                urlConnection.disconnect();
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // With 4000 bytes on disk and a length of 10000 this sends "bytes=4000-10000".
                urlConnection.setRequestProperty("Range", "bytes=" + fileExists + "-" + fileLength);
                urlConnection.connect();
                // A full-body reply means the range was not applied, so the file is rewritten.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    fileExists = 0;
                }

            }

            input = new BufferedInputStream(urlConnection.getInputStream());
            // Opened in append mode when resuming so new bytes follow the existing partial content.
            fout = new FileOutputStream(file, fileExists > 0);
            // Applies to later reads: a read that blocks for 15 seconds throws, which lands in the
            // IOException handler.
            urlConnection.setReadTimeout(15 * 1000);


            // Bytes are copied in 16 KiB chunks.
            byte buf[] = new byte[16 * 1024];
            currentLocation = (int) fileExists;
            // Initial percent from what is already on disk, e.g. 4000 * 100 / 10000 = 40, so the
            // UI does not show 0 on resume.
            progressPercent = (currentLocation * 100) / fileLength;
            isDownloading = true;
            long lastProgressUpdate = System.nanoTime();
            // A stopped downloader does not claim the slot, so a replacement keeps it.
            if (!isDownloadToBeStopped) {
                setCurrentDownloader(this);
            }
            // Ends at end of stream or when the stop flag is seen; the flag is checked after a
            // read, so at most one read chunk is discarded unwritten.
            for (;;) {
                int numread = input.read(buf);
                if (numread == -1)
                    break;

                if (isDownloadToBeStopped) {
                    break;
                }

                fout.write(buf, 0, numread);
                // Advances only by the bytes actually written, keeping currentLocation equal to
                // the partial file size.
                currentLocation += numread;

                long nanoTime = System.nanoTime() - lastProgressUpdate;

                // Elapsed nanoseconds divided by 1E9 gives seconds, so progress is saved at most
                // about once every three seconds.
                if ((nanoTime / 1E9) > 3) {
                    progressPercent = (currentLocation * 100) / fileLength;
                    previousProgressPercent = progressPercent;
                    // Stores percent times 100 under "bookpercent_"; the write just below stores
                    // the plain percent under the same key, and that is the value left for
                    // readers.
                    setBookDownloadPercent(book, (int) (progressPercent * 100), preferencesManager);
                    lastProgressUpdate = System.nanoTime();

                    preferencesManager.setIntPreference("bookpercent_" + book.getId(), (int) progressPercent);
                    // Saves the byte count reached so far under "bookcomp_".
                    preferencesManager.setLongPreference("bookcomp_" + book.getId(), currentLocation);

                    // Make sure it's still ok to download
                    if (!isPermittedToDownload(true, preferencesManager, connectionHelper)) {
                        // Losing permission, e.g. moving onto mobile data with cellular downloads
                        // off, ends the loop at the next read.
                        isDownloadToBeStopped = true;
                    }

                    // Pause briefly while a non-local file is playing
                    if (mediaPlayerController.isPlaying() && !MediaPlayerService.isLocalFile()) {
                        // Throttles the download while streamed playback is running, so the two do
                        // not compete for bandwidth.
                        Thread.sleep(1500);
                    }

                }
            }
            // Frees the slot before closing and renaming so status queries stop reporting this
            // book as in progress.
            setCurrentDownloader(null);
            fout.close();
            input.close();

            // A stopped download keeps its partial file and is not renamed, so the next attempt
            // resumes from its size.
            if (!isDownloadToBeStopped) {
                // Hashes and reports the finished file before the rename, while it still sits at
                // the partial path.
                calculateMD5(file);
                // The media service is told only when the rename succeeds.
                if (file.renameTo(filesManager.getLocalFileForBook(book))) {
                    if (MediaPlayerService.getInstance() != null) {
                        try {
                            MediaPlayerService.getInstance().downloadComplete(book);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                }
            }

            isDownloading = false;

        } catch (IOException e) {
            // Network and file errors share the "cannot connect" message; the partial file keeps
            // whatever was written for a resume.
            setErrorStatus(book, AudiobooksApp.getInstance().getResources().getString(R.string.error_cannot_connect_server), preferencesManager);
            if (currentDownloader == this) {
                setCurrentDownloader(null);
            }
            Logger.e(e);
            // The output stream is only flushed and closed when a connection object exists as
            // well.
            try {
                if (urlConnection != null) {
                    if (fout != null) {
                        fout.flush();
                        fout.close();
                    }
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e1) {
                Logger.e(e1);
            }
        } catch (Exception e) {
            // Any other failure, including a zero fileLength in the percent division, records the
            // generic download error.
            setErrorStatus(book, AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_book), preferencesManager);
            if (currentDownloader == this) {
                setCurrentDownloader(null);
            }
            Logger.e(e);
            try {
                if (fout != null) {
                    fout.flush();
                    fout.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private static void deleteFile(File file) {
        file.delete();
    }

    /**
     * Removes both the finished and the partial file and clears the pause flag, so a later
     * download restarts from zero.
     */
    public static void deleteBook(Book book, PreferencesManager preferencesManager, FilesManager filesManager) {
        AudiobookDownloader.deleteFile(filesManager.getLocalFileForBook(book));
        AudiobookDownloader.deleteFile(getPartialFile(book, filesManager));
        preferencesManager.setBooleanPreference("pause_" + book.getId(), false);
    }

    /**
     * Get a MD5 hash in hex digits from the passed in file content and report the completed download
     */
    public String calculateMD5(File file) {
        // Length is taken before hashing and is the size sent with the completion report.
        long fileLength = file.length();
        InputStream is;

        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.e(e);
            return null;
        }

        InputStreamReader md5Reader = new InputStreamReader(is, StandardCharsets.UTF_8);

        MessageDigest messageDigest;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(e);
            return null;
        }

        int charactersRead = 0;
        try {
            final byte[] byteBuffer = new byte[1024];
            // Hashes raw bytes in 1 KiB reads until end of file; a read error is logged and the
            // digest of the bytes read so far is still used.
            while ((charactersRead = is.read(byteBuffer)) > 0) {
                messageDigest.update(byteBuffer, 0, charactersRead);
            }
        } catch (IOException e) {
            Logger.e(e);
        }

        byte[] md5sum = messageDigest.digest();
        StringBuilder result = new StringBuilder(2 * md5sum.length);
        // Each byte is masked to 0..255 and written as two lower-case hex digits, e.g. 10 becomes
        // "0a", so the 16-byte MD5 gives 32 characters.
        for (byte b : md5sum) {
            int val = b & 0xFF;

            if (val < 0x10)
                result.append("0");
            result.append(Integer.toHexString(val));
        }

        String md5 = result.toString();

        try {
            is.close();
            md5Reader.close();
        } catch (IOException e) {
            Logger.e(e);
        }

        // Reports book id, hash and size; the earlier null returns skip this report.
        sendDownloadCompleteUseCase.invoke(book.getId(), md5, fileLength);

        return md5;
    }

    /**
     * Used when the partial file is already at or beyond the server length; the rename result is
     * not checked.
     */
    private void completeFile(File file) {
        calculateMD5(file);
        file.renameTo(filesManager.getLocalFileForBook(book));
    }

    /**
     * Returns -1 when there is no partial file or no known positive length, e.g. before run() has
     * read the headers.
     */
    public long getRemainingLength() {
        if (filePartial != null && filePartial.exists() && fileLength > 0) {
            long fileExists = filePartial.length();
            long remainingLength = fileLength - fileExists;
            return remainingLength;
        } else {
            return -1;
        }
    }

    public Book getBook() {
        return book;
    }

    /**
     * Deletes files recursively but keeps the directories themselves; a failure such as listFiles
     * returning null is caught and logged.
     */
    public static void trimCache(String dir) {
        try {
            File d = new File(dir);
            if (d.exists()) {

                for (File file : d.listFiles()) {
                    if (file.isDirectory()) {
                        trimCache(file.getAbsolutePath());
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Checks in a fixed order: finished file, then pause flag, then the current slot, then a
     * stored error; the first match wins.
     */
    public static int getBookStatus(Book book, PreferencesManager preferencesManager, FilesManager filesManager) {
        int status = PROGRESS_NONE;

        if (book == null)
            return status;

        // A finished file overrides every other flag, including pause and error.
        if (filesManager.getLocalFileForBook(book).exists()) {
            status = PROGRESS_COMPLETED;
            // If download complete but downloader is still active, clear it
            if (currentDownloader != null && book == currentDownloader.book) {
                // Clears the slot only when the same Book object is current, compared by reference
                // rather than by id.
                currentDownloader = null;
            }
        } else if (isDownloadingPaused(book, preferencesManager)) {
            status = PROGRESS_PAUSED;
        } else if (currentDownloader != null) {
            // Any book other than the current one is reported as waiting, even if it has a stored
            // error.
            if (currentDownloader.getBook().getId() == book.getId()) {
                status = PROGRESS_IN_PROGRESS_RIGHT_NOW;
            } else {
                status = PROGRESS_WAITING;
            }
        } else if (getErrorStatus(book, preferencesManager) != null) {
            status = PROGRESS_ERROR;
        } else {
            // With no current downloader and no error, a book without a file is still reported as
            // waiting.
            status = PROGRESS_WAITING;
        }

        return status;
    }

    /**
     * Unlike getBookStatus, returns PROGRESS_NONE for books the user never started, and separates
     * queued from unknown.
     */
    public static int getBookStatusCurrentListens(Book book, PreferencesManager preferencesManager, FilesManager filesManager) {
        int status = PROGRESS_NONE;

        if (book == null)
            return status;

        // Set by startDownload when a specific book is requested.
        boolean isUserInitiatedDownload = preferencesManager.getBooleanPreference("startDownload_" + book.getId());
        boolean isDownloadingPaused = isDownloadingPaused(book, preferencesManager);
        boolean hasFileDownloaded = filesManager.getLocalFileForBook(book).exists();
        boolean isDownloadingRightNow = false;
        boolean isDownloadingWaiting = false;

        // Another book being current marks this one queued only if it is not paused.
        if (currentDownloader != null) {
            if (currentDownloader.getBook().getId() == book.getId()) {
                isDownloadingRightNow = true;
            } else {
                if (!isDownloadingPaused) {
                    isDownloadingWaiting = true;
                }
            }
        }

        // A book that was never user-started, has no file, is not paused and is not downloading
        // shows no download state.
        if (!isUserInitiatedDownload && !hasFileDownloaded && !isDownloadingPaused && !isDownloadingRightNow)
            return PROGRESS_NONE;

        if (hasFileDownloaded) {
            status = PROGRESS_COMPLETED;
            // If download complete but downloader is still active, clear it
            if (currentDownloader != null && book == currentDownloader.book) {
                currentDownloader = null;
            }
        } else if (isDownloadingPaused) {
            status = PROGRESS_PAUSED;
        } else if (isDownloadingRightNow) {
            status = PROGRESS_IN_PROGRESS_RIGHT_NOW;
        } else if (getErrorStatus(book, preferencesManager) != null) {
            status = PROGRESS_ERROR;
        } else if (isDownloadingWaiting) {
            // Queued only when another book holds the slot and this one has no stored error.
            status = PROGRESS_QUEUED;
        } else {
            // Unknown state
            status = PROGRESS_NO_IDEA;
        }

        return status;
    }

    /**
     * Prefers the live value of the current downloader and falls back to the saved percentage,
     * clamped to at least 0.
     */
    public static int getBookDownloadedPercentage(Book book, PreferencesManager preferencesManager, FilesManager filesManager) {
        int percent = 0;

        if (book == null)
            return percent;

        if (getBookStatus(book, preferencesManager, filesManager) == PROGRESS_COMPLETED) {
            return 100;
        }

        if (getBookStatus(book, preferencesManager, filesManager) == PROGRESS_NONE) {
            return 0;
        }

        // A live value of 0 falls through to the stored one, e.g. right after a fresh start before
        // any progress save.
        if (currentDownloader != null && currentDownloader.getBook().getId() == book.getId() && currentDownloader.getPercentageDownloaded() != 0) {
            percent = (int) currentDownloader.getPercentageDownloaded();
        } else {
            percent = Math.max(preferencesManager.getIntPreference("bookpercent_" + book.getId()), 0);
        }
        return percent;
    }

    /**
     * Writes the given value directly under the same key the loop reads back as a percentage.
     */
    private void setBookDownloadPercent(Book book, int percent, PreferencesManager preferencesManager) {
        preferencesManager.setIntPreference("bookpercent_" + book.getId(), percent);
    }

    /**
     * Only flags the current download; the slot is freed later by that downloader's own thread or
     * callback.
     */
    public static void stopAllDownloads() {
        try {
            if (currentDownloader != null) {
                currentDownloader.stopCurrentDownload();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Takes effect at the next flag check, so the thread may run briefly after this returns.
     */
    public void stopCurrentDownload() {
        isDownloadToBeStopped = true;
    }

    /**
     * Reacts only to the offline and cellular download switches; always returns false.
     */
    public static boolean settingsChanged(String key, boolean newValue) {
        AudiobooksApp app = AudiobooksApp.getInstance();

        if (key.equals("audiobooksDownloadOffline")) {
            if (newValue) {
                // Start downloads if allowed
                app.startAudiobooksDownload();
            } else {
                // Stop current download, don't start another
                AudiobookDownloader.stopAllDownloads();
            }
        } else if (key.equals("audiobooksDownloadCellular")) {
            if (newValue) {
                // Settings change, start downloading!
                app.startAudiobooksDownload();
            } else {
                // User setting doesn't allow download, stop downloading
                AudiobookDownloader.stopAllDownloads();
            }
        }
        return false;
    }

    /**
     * Matches with Book.equals, while most other checks here compare book ids.
     */
    public static AudiobookDownloader getAudiobookDownloader(Book book) {
        if (currentDownloader != null &&
                currentDownloader.getBook().equals(book)) {
            return currentDownloader;
        } else {
            return null;
        }
    }

    /**
     * Whole-number percent of the current download, updated every few seconds by the read loop.
     */
    public double getPercentageDownloaded() {
        return progressPercent;
    }

    public static boolean isDownloadCompleteForBook(Book book, PreferencesManager preferencesManager, FilesManager filesManager) {
        return getBookStatus(book, preferencesManager, filesManager) == PROGRESS_COMPLETED;
    }

    /**
     * The pause flag is stored even when the book is not downloading, so it is skipped later by
     * tryToDownloadABook.
     */
    public static void pauseDownloading(Book book, PreferencesManager preferencesManager, YourBookHelper yourBookHelper, ConnectionHelper connectionHelper, SendDownloadCompleteUseCase sendDownloadCompleteUseCase, FilesManager filesManager, MediaPlayerController mediaPlayerController, GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
        if (book == null)
            return;

        try {
            preferencesManager.setBooleanPreference("pause_" + book.getId(), true);
            // Only the book holding the slot is stopped, and only then is another book tried.
            if (currentDownloader != null && currentDownloader.getBook().getId() == book.getId()) {
                currentDownloader.stopCurrentDownload();
                currentDownloader = null;

                // Start next book download if possible
                tryToDownloadABook(preferencesManager, yourBookHelper, connectionHelper, sendDownloadCompleteUseCase, filesManager, mediaPlayerController, getBookMediaUrlsUseCaseJava);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static boolean isDownloadingPaused(Book book, PreferencesManager preferencesManager) {
        if (book == null)
            return false;
        return preferencesManager.getBooleanPreference("pause_" + book.getId());
    }

    /**
     * With no book given this only continues downloading when a downloader is already current.
     */
    public static void startDownload(YourBookHelper yourBookHelper, PreferencesManager preferencesManager, ConnectionHelper connectionHelper, SendDownloadCompleteUseCase sendDownloadCompleteUseCase, FilesManager filesManager, MediaPlayerController mediaPlayerController, GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
        startDownload(null, false, yourBookHelper, preferencesManager, connectionHelper, sendDownloadCompleteUseCase, filesManager, mediaPlayerController, getBookMediaUrlsUseCaseJava);
    }

    /**
     * Flags a requested book as unpaused and user-started before any connection check, so the
     * flags are stored even when offline.
     */
    public static void startDownload(Book book, boolean stopOthers, YourBookHelper yourBookHelper, PreferencesManager preferencesManager, ConnectionHelper connectionHelper, SendDownloadCompleteUseCase sendDownloadCompleteUseCase, FilesManager filesManager, MediaPlayerController mediaPlayerController, GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
        if (book != null) {
            preferencesManager.setBooleanPreference("pause_" + book.getId(), false); // unpause this book if it's paused
            preferencesManager.setBooleanPreference("startDownload_" + book.getId(), true);
        }
        // With no connection nothing starts, but the flags set above remain.
        if (connectionHelper.getConnectionType() == ConnectionType.None) {
            return;
        }

        // Proceeds unless the connection is mobile data and the cellular preference is off.
        if (!(connectionHelper.getConnectionType() == ConnectionType.Data && !preferencesManager.getBooleanPreference("audiobooksDownloadCellular"))) {
            if (book == null) {
                // No book specified so just continue downloading
                if (currentDownloader != null) {
                    downloadFromYourBooks(yourBookHelper, preferencesManager, connectionHelper, sendDownloadCompleteUseCase, filesManager, mediaPlayerController, getBookMediaUrlsUseCaseJava);
                }
            } else {
                if (currentDownloader != null && currentDownloader.getBook().getId() == book.getId()) {
                    // The desired book is already downloading, leave it
                } else {
                    // stopOthers stops the current download and frees the slot; the constructor
                    // below starts the new book only when the slot is free.
                    if (stopOthers && currentDownloader != null) {
                        currentDownloader.stopCurrentDownload();
                        currentDownloader = null;
                    }
                    try {
                        // The instance is not kept here; if it starts, it is reachable through
                        // currentDownloader.
                        new AudiobookDownloader(book, false, preferencesManager, yourBookHelper, connectionHelper, sendDownloadCompleteUseCase, filesManager, mediaPlayerController, getBookMediaUrlsUseCaseJava);
                    } catch (IOException e) {
                        // Error creating the file, alert user
                        Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_customer_service_part_1) + book.getTitle() + AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_customer_service_part_2));
                    }
                }
            }
        }
    }

    /**
     * After five seconds, creates a downloader for every listed book without a final file; only
     * the first one finding the slot empty starts.
     */
    public static void downloadFromYourBooks(YourBookHelper yourBookHelper, PreferencesManager preferencesManager, ConnectionHelper connectionHelper, SendDownloadCompleteUseCase sendDownloadCompleteUseCase, FilesManager filesManager, MediaPlayerController mediaPlayerController, GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
        Handler h = new Handler();
        // The no-argument Handler runs this lambda later on the calling thread's Looper.
        h.postDelayed(() -> {
            HashSet<Book> yourBooks = yourBookHelper.getYourBookList();
            if (yourBooks.size() == 0)
                return;

            for (Book book : yourBooks) {
                if (!filesManager.getLocalFileForBook(book).exists()) {
                    try {
                        // Each constructor call also clears that book's error and creates its
                        // partial file, even when it does not start.
                        new AudiobookDownloader(book, false, preferencesManager, yourBookHelper, connectionHelper, sendDownloadCompleteUseCase, filesManager, mediaPlayerController, getBookMediaUrlsUseCaseJava);
                    } catch (IOException e) {
                        Logger.e(e);
                    }
                }
            }
        }, 5000);
    }

    /**
     * isRun true skips the offline-download preference, which is how the running loop and
     * tryToDownloadABook call it.
     */
    public static boolean isPermittedToDownload(boolean isRun, PreferencesManager preferencesManager, ConnectionHelper connectionHelper) {
        if (!preferencesManager.getBooleanPreference("audiobooksDownloadOffline") && !isRun) {
            return false;
        }
        // On mobile data with cellular downloads off, this both stops the current download and
        // refuses.
        if (connectionHelper.getConnectionType() == ConnectionType.Data && !preferencesManager.getBooleanPreference("audiobooksDownloadCellular")) {
            AudiobookDownloader.stopAllDownloads();
            return false;
        }
        // Returns true when the connection type is neither blocked case, including when there is
        // no connection at all.
        return true;
    }

    /*
     * The forms the middle generation's screens call: the same calls with the app's own helpers
     * (the ones AudiobooksApp holds).
     */
    public AudiobookDownloader(Book b, boolean waitForCurrentDownload) throws IOException {
        this(b, waitForCurrentDownload, app().getPreferencesManager(), app().getYourBookHelper(), app().getConnectionHelper(), app().getSendDownloadCompleteUseCase(), app().getFilesManager(), app().getMediaPlayerController(), app().getGetBookMediaUrlsUseCaseJava());
    }

    private static AudiobooksApp app() {
        return AudiobooksApp.getInstance();
    }

    public static String getErrorStatus(Book b) {
        return getErrorStatus(b, app().getPreferencesManager());
    }

    public static int getBookStatus(Book book) {
        return getBookStatus(book, app().getPreferencesManager(), app().getFilesManager());
    }

    public static int getBookStatusCurrentListens(Book book) {
        return getBookStatusCurrentListens(book, app().getPreferencesManager(), app().getFilesManager());
    }

    public static int getBookDownloadedPercentage(Book book) {
        return getBookDownloadedPercentage(book, app().getPreferencesManager(), app().getFilesManager());
    }

    public static boolean isDownloadCompleteForBook(Book book) {
        return isDownloadCompleteForBook(book, app().getPreferencesManager(), app().getFilesManager());
    }

    public static boolean isDownloadingPaused(Book book) {
        return isDownloadingPaused(book, app().getPreferencesManager());
    }

    public static boolean isPermittedToDownload(boolean isRun) {
        return isPermittedToDownload(isRun, app().getPreferencesManager(), app().getConnectionHelper());
    }

    /** True once the user asked for this book's download (startDownload sets the flag). */
    public static boolean didUserRequestedBook(Book book) {
        return app().getPreferencesManager().getBooleanPreference("startDownload_" + book.getId());
    }

    public static void pauseDownloading(Book book) {
        AudiobooksApp a = app();
        pauseDownloading(book, a.getPreferencesManager(), a.getYourBookHelper(), a.getConnectionHelper(), a.getSendDownloadCompleteUseCase(), a.getFilesManager(), a.getMediaPlayerController(), a.getGetBookMediaUrlsUseCaseJava());
    }

    public static void startDownload() {
        AudiobooksApp a = app();
        startDownload(a.getYourBookHelper(), a.getPreferencesManager(), a.getConnectionHelper(), a.getSendDownloadCompleteUseCase(), a.getFilesManager(), a.getMediaPlayerController(), a.getGetBookMediaUrlsUseCaseJava());
    }

    public static void startDownload(Book book, boolean stopOthers) {
        AudiobooksApp a = app();
        startDownload(book, stopOthers, a.getYourBookHelper(), a.getPreferencesManager(), a.getConnectionHelper(), a.getSendDownloadCompleteUseCase(), a.getFilesManager(), a.getMediaPlayerController(), a.getGetBookMediaUrlsUseCaseJava());
    }

    public static AudiobookDownloader getActiveDownloader() {
        return currentDownloader;
    }



    public String toString() {
        return "AudiobookDownloader: " + (book);
    }

    /**
     * Instance method writing the shared static slot; run() and the request callbacks use it to
     * claim or free the slot.
     */
    private void setCurrentDownloader(final AudiobookDownloader downloader) {
        if (downloader != null || currentDownloader == this) {
            AudiobookDownloader.currentDownloader = downloader;
        }
    }

    /**
     * Starts the first unfinished, unpaused book from Your Books when nothing holds the slot;
     * every exception is logged instead of thrown.
     */
    public static void tryToDownloadABook(PreferencesManager preferencesManager, YourBookHelper yourBookHelper, ConnectionHelper connectionHelper, SendDownloadCompleteUseCase sendDownloadCompleteUseCase, FilesManager filesManager, MediaPlayerController mediaPlayerController, GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
        try {
            if (!AudiobookDownloader.isPermittedToDownload(true, preferencesManager, connectionHelper))
                return;

            // A current downloader with a null book also counts as idle.
            if (AudiobookDownloader.getActiveDownloader() == null || AudiobookDownloader.getActiveDownloader().getBook() == null) {
                // Nothing is downloading, start something in Your Books
                HashSet<Book> yourBooks = yourBookHelper.getYourBookList();
                // Books are tried in the HashSet's iteration order, which is not a user-visible
                // ordering.
                for (Book book : yourBooks) {
                    if (AudiobookDownloader.getBookStatus(book, preferencesManager, filesManager) == PROGRESS_COMPLETED)
                        continue;
                    if (AudiobookDownloader.isDownloadingPaused(book, preferencesManager))
                        continue;
                    try {
                        // Passes true so the pause flag is cleared; the first constructor that
                        // does not throw ends the search, even if it returned early without
                        // starting.
                        new AudiobookDownloader(book, true, preferencesManager, yourBookHelper, connectionHelper, sendDownloadCompleteUseCase, filesManager, mediaPlayerController, getBookMediaUrlsUseCaseJava);
                        return;
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
