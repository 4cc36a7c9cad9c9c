package com.lanvedex.androidapp;

import android.os.Handler;
import android.os.Looper;

import com.bosch.myspin.serversdk.MySpinServerSDK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AudiobookDownloader extends Thread {
    private static ArrayList<DownloadListener> downloadListeners = new ArrayList<DownloadListener>();
    private static AudiobookDownloader currentDownloader = null;

    private static HashMap<Book, File> localFiles = new HashMap<Book, File>();
    // Map of books and download URL entries
    private static HashMap<Book, DownloadUrlEntry> downloadUrlEntries = new HashMap<Book, DownloadUrlEntry>();

    Book book = null;
    double progressPercent;
    double previousProgressPercent = 0;
    URL url;
    String mp3Url;
    AudiobooksApp app;
    long fileLength = 0L;

    private boolean shouldICancelAndDeleteBook = false;
    private boolean isDownloadToBeStopped = false;
    private boolean isDownloading = false;
    private boolean isInitializing = true;
    private boolean outOfFreeSpace = false;
    private long startTime = 0L;
    private int downloadSpeedBPS = 0;
    File filePartial;
    long currentLocation = 0;

    /**
     * This overload ignores its app argument and never clears a pause flag, because it passes
     * launchEvenPaused as false, so it only starts when no other downloader is active.
     */
    public AudiobookDownloader(Book aBook, AudiobooksApp app) throws IOException {
        this(aBook, false);
    }
    /**
     * Nothing happens unless the finished mp3 is missing and there is a connection. Without
     * launchEvenPaused the object is built but never started while another downloader is current.
     * Only one downloader is active at a time, held in the static currentDownloader.
     */
    public AudiobookDownloader(Book aBook, boolean launchEvenPaused) throws IOException {
        // Clean all pre-existing error status for this book
        setErrorStatus(aBook, null);

        // The error status was cleared above, even when this check ends construction early.
        if (!getLocalFileForBook(aBook).exists() ) {
            app = AudiobooksApp.getInstance();
            // Not connected
            if ( app.getConnectionType() == 0 )
                return;
            // The partial file is created up front so run() can read its length as the resume
            // offset. A zero-length file means the download starts from the beginning.
            this.filePartial = getPartialFile(aBook);
            if (!this.filePartial.exists()) {
                if (!this.filePartial.createNewFile()) {
                    L.toast(AudiobooksApp.getStringFromIdentifier("error_creating_file"));
                    setErrorStatus(aBook, AudiobooksApp.getStringFromIdentifier("error_creating_file"));
                    throw new IOException("Couldn't create new file");
                }
            }
            this.book = aBook;
            if ( launchEvenPaused ) {
                // Since we're launching book, ensure that pause flag is removed
                app.setBooleanPreference("pause_" + book.getId(), false);
            }
            // Registering before the thread runs makes getBookStatus report this book as partial
            // during the 10 second delay in startDownloading.
            if (currentDownloader == null) {
                setCurrentDownloader(this);
                startDownloading();
            } else if ( launchEvenPaused ) {
                // Stop the existing
                currentDownloader.stopCurrentDownload();
                setCurrentDownloader(this);
                startDownloading();
            }
        }
    }

    private static File getPartialFile(Book aBook) {
        AudiobooksApp app = AudiobooksApp.getInstance();
        return new File(app.getDownloadDir(aBook), aBook.getId() + ".partial");
    }

    public File getPartialFile() {
        return this.filePartial;
    }

    public void startDownloading() {
        // No download is started while a mySPIN session is connected, and a downloader already in
        // its read loop is not started again.
        if (!MySpinServerSDK.sharedInstance().isConnected() && !isDownloading) {
            final AudiobookDownloader self = this;

            // Check if this is in the current list
            DownloadUrlEntry dle = downloadUrlEntries.get(book);
            // Cached download URLs are reused for 300000 ms, which is 5 minutes. After that a
            // fresh URL is requested.
            if (dle != null) {
                // Still in cache, check if valid (5 minutes)
                if ((System.currentTimeMillis() - dle.getTime()) < 300000L ) {
                    // Valid URL
                    mp3Url = dle.getUrl();
                    try {
                        url = new URL(mp3Url);
                        // The thread is started straight away on a cached URL, with no 10 second
                        // delay.
                        self.start();
                        // All done now since we have a valid URL
                        return;
                    } catch (Exception malformedEx) {
                        // A cached URL that fails here is dropped and the method returns without
                        // requesting a new one. A later call will fetch it.
                        downloadUrlEntries.remove(book);
                        return;
                    }
                } else {
                    // Remove old
                    downloadUrlEntries.remove(book);
                }
            }
            // The download URL request runs on the Handler of the calling thread, so that thread
            // needs a Looper.
            Runnable startDownloadingRunnable = new Runnable() {
                @Override
                public void run() {
                    NetworkBridge nb = new NetworkBridge();
                    nb.doJSONObjectRequest("/mobile/download/" + book.getId(), true, new Waiter() {
                        @Override
                        public void executionCompleted(String requestType, JSONObject streamJSON) {
                            try {
                                if (!streamJSON.getString("status").equals("success")) {
                                    setErrorStatus(book, streamJSON.getString("message"));

                                    // If the error is from the lack of credits, remove the book from "Your Books"
                                    if ( streamJSON.optString("issue", "").equals("credits") )
                                        YourBookHelper.removeBook(book);

                                    // Make the downloader as empty
                                    setCurrentDownloader( null );
                                } else {
                                    JSONObject dataJSON = streamJSON.getJSONObject("data");
                                    JSONObject fileUrlsJSON = dataJSON.getJSONObject("allUrls");
                                    mp3Url = fileUrlsJSON.getString("mp3");
                                    try {
                                        url = new URL(mp3Url);
                                        // The thread is started before the URL goes into the
                                        // cache. A Thread may be started only once, so starting it
                                        // again throws.
                                        self.start();
                                        addNewDownloadUrlEntry(book, mp3Url);
                                    } catch (MalformedURLException e) {
                                        setErrorStatus(book, "Server error");
                                        L.toast(AudiobooksApp.getStringFromIdentifier("error_downloading"));
                                        e.printStackTrace();
                                        if (currentDownloader == self) setCurrentDownloader(null);
                                    }
                                }
                            } catch (JSONException e) {
                                setErrorStatus(book, "Server error while downloading");
                                if (currentDownloader == self) setCurrentDownloader(null);
                            }
                        }

                        // On a request error nothing is recorded; the slot is freed so another
                        // book can start.
                        @Override
                        public void executionError(String requestType, int errorCode) {
                            if (currentDownloader == self) setCurrentDownloader(null);
                        }
                    });
                }
            };
            // The request is delayed by 10 seconds before the download URL is asked for.
            new Handler().postDelayed( startDownloadingRunnable, 10000L ); // wait 10 seconds before download
        }
    }

    public static String getErrorStatus(Book book) {
        // A null value means no error. setErrorStatus(book, null) is how the constructor clears
        // it.
        return AudiobooksApp.getInstance().getStringPreference("book_download_error_" + book.getId());
    }

    private static void setErrorStatus(Book book, String errorMessage) {
        AudiobooksApp.getInstance().setStringPreference("book_download_error_" + book.getId(), errorMessage);
    }

    public interface DownloadListener {
        void downloadUpdate(Book book, double percentage, int speed, long remainingBytes, int eta, long fileSize);
    } // interface

    private void updateListeners(Book book, double percentage, int speed, long remainingBytes, long fileSize) {
        // Listeners are currently not notified
    }

    public static void addDownloadListener(DownloadListener downloadListener) {
        downloadListeners.add(downloadListener);
    }

    public static void removeDownloadListener(DownloadListener downloadListener) {
        downloadListeners.remove(downloadListener);
    }

    public boolean isInitializing() {
        return this.isInitializing;
    }

    public String getETAString() {
        if (this.downloadSpeedBPS < 1)
            return "-";

        return TimeConstants.millisecondsToHMS(getEta());
    }

    /**
     * Remaining bytes divided by bytes per second gives seconds. For example, 6,000,000 bytes at
     * 200,000 B/s gives 30.
     */
    public int getEta() {
        if (this.downloadSpeedBPS < 1)
            return 0;

        long remainingLength = getRemainingLength();
        return (int) (remainingLength / this.downloadSpeedBPS);
    }

    @Override
    public void run() {
        InputStream input = null;
        FileOutputStream output = null;
        File localFile = null;
        HttpURLConnection urlConnection = null;
        // The length of the partial file decides where to resume. Bytes already written are never
        // downloaded again.
        localFile = filePartial;
        this.setPriority(NORM_PRIORITY);

        // figure out how much has already been downloaded
        long localDownloadedLength = localFile.length();
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            L.w("Status code: "
                    + urlConnection.getContentEncoding() + ":"
                    + urlConnection.getResponseCode() + ":"
                    + urlConnection.getResponseMessage() + ":"
                    + urlConnection.getContentType() + ":"
                    + urlConnection.getContentLength());
            // getContentLength returns an int and gives -1 when the server sends no length.
            this.fileLength = urlConnection.getContentLength();
            // Equal sizes mean the partial file already holds the whole book, so it is only
            // renamed to the .mp3 name.
            if ( fileLength == localDownloadedLength ) {
                // File has already been downloaded, so switch filenames
                completeFile(localFile);
            }
            // This case also occurs when a book has been refreshed
            else if ( fileLength >= 0 && fileLength < localDownloadedLength ){
                // A local file longer than the remote one is also treated as finished and renamed,
                // not truncated.
                completeFile(localFile);
            } else {
                // Since we're close to beginning download, mark down book's file size
                app.setLongPreference("bookfs_" + book.getId(), fileLength);

                // getRemainingLength uses the fileLength set just above. The result is the bytes
                // still to fetch, not the free space on the device.
                long freeSpace = getRemainingLength();
                if (freeSpace > app.getFreeSpace(false)) {
                    setErrorStatus(book, AudiobooksApp.getStringFromIdentifier("error_not_enough_space"));
                    L.e("Not enough space to download book!");
                    outOfFreeSpace = true;
                } else {
                    // The first connection only served to read the full length. For a resume it is
                    // reopened with a Range header. For example, 1000 of 5000 bytes gives
                    // "bytes=1000-5000".
                    if (localDownloadedLength > 0) {
                        // Resume from where the partial file ends
                        urlConnection.disconnect();
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestProperty("Range", "bytes=" + localDownloadedLength + "-" + fileLength);
                        urlConnection.connect();
                    }

                    input = new BufferedInputStream(urlConnection.getInputStream());
                    // A full-body reply means the range was not applied, so the file is rewritten.
                    if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        localDownloadedLength = 0;
                    }
                    // The output is opened in append mode when resuming, so new bytes land after
                    // those already in the partial file.
                    output = new FileOutputStream(localFile, localDownloadedLength > 0);

                    urlConnection.setReadTimeout(15 * 1000); // 15 second read timeout

                    byte data[] = new byte[16 * 1024];
                    int count;
                    int totalCount = 0;
                    // This cast to int limits the stored offset to files under 2 GB.
                    currentLocation = (int) localDownloadedLength;
                    // The division is done on longs before the value becomes a double, so the
                    // percent is whole. For example, 2500 * 100 / 10000 gives 25.
                    this.progressPercent = currentLocation * 100 / fileLength;
                    isDownloading = true;
                    isInitializing = false;
                    this.startTime = System.nanoTime();

                    // This registers again because the constructor may not have been the one to
                    // start this thread.
                    setCurrentDownloader(this);
                    while ((count = input.read(data)) != -1) {
                        // The stop flags are checked only after a read, so the last chunk read is
                        // thrown away, not written.
                        if (shouldICancelAndDeleteBook || isDownloadToBeStopped) {
                            break;
                        }
                        totalCount += count;
                        output.write(data, 0, count);
                        currentLocation += (long) count;
                        long timeElapsed = System.nanoTime() - startTime;
                        double secondsElapsed = timeElapsed / 1000000000.0;
                        // Progress, speed and preferences are updated at most once every 3
                        // seconds, not on each 16 KB chunk.
                        if ( secondsElapsed > 3.0 ) {
                            // Progress to add
                            this.progressPercent = currentLocation * 100
                                    / fileLength;
                            // Do not allow for backwards progression of download
                            progressPercent = progressPercent > previousProgressPercent ? progressPercent : previousProgressPercent;
                            previousProgressPercent = progressPercent;
                            // This stores percent times 100, for example 25 becomes 2500. The same
                            // key is written again at line 292 with the plain percent.
                            setBookDownloadPercent( book, ( int ) ( progressPercent * 100 ) );
                            // Speed counts only the bytes since the last update. For example,
                            // 3,000,000 bytes over 3.0 s gives 1,000,000 B/s.
                            downloadSpeedBPS = (int) (totalCount / secondsElapsed);
                            totalCount = 0;
                            startTime = System.nanoTime();
                            // Update preferences to store for use elsewhere
                            app.setIntPreference("bookpercent_" + book.getId(), (int) this.progressPercent);
                            // The byte offset is saved so getCompleted and getPercentage still
                            // work after this thread has ended.
                            app.setLongPreference("bookcomp_" + book.getId(), this.currentLocation);
                            updateListeners(book, this.progressPercent, downloadSpeedBPS, fileLength - currentLocation, fileLength);
                            // Do not continue downloading if wifi preference has
                            // been toggled and downloader is on 3G.
                            if (!AudiobookDownloader.isPermittedToDownload()) {
                                isDownloadToBeStopped = true;
                            }
                            // While the player streams from the network, each update pauses 1.5 s
                            // to leave it bandwidth.
                            if (MediaPlayerService.isPlaying() && !MediaPlayerService.isLocalFile()) {
                                // Sleep 1.5 seconds while the player is streaming
                                Thread.sleep(1500);
                            }
                        } // endif  to check if it is time to update.
                    }
                    // The downloader is cleared before the rename, so status queries report
                    // completed, not partial, afterwards.
                    setCurrentDownloader(null);
                    downloadSpeedBPS = 0;
                    updateListeners(book, progressPercent, 0, fileLength - currentLocation, fileLength);
                    // cleanup
                    output.close();
                    input.close();

                    // A cancel wins over a stop. The partial and final files are deleted only on
                    // cancel, and a stopped download keeps its partial file for resuming.
                    if (shouldICancelAndDeleteBook) {
                        deleteBook(book);
                    } else if (!isDownloadToBeStopped) {
                        // The file is renamed only when the loop reached the end of the stream
                        // without a stop flag.
                        if (!localFile.renameTo(getLocalFileForBook(book))) {
                            L.e("COULD NOT COPY LOCAL FILE: " + localFile.getAbsolutePath() + ":" + getLocalFileForBook(book));
                        } else {
                            MediaPlayerService.downloadComplete(book, getLocalFileForBook(book));
                        }
                        // startDownload() with no book goes through YourBooks while no
                        // downloader is set, as here, since it was cleared above.
                        startDownload();
                    }
                }
            }
            // This is reached only on the normal path. The catch blocks leave isDownloading true.
            isDownloading = false;
        } catch (IOException e) {
            L.e("Error downloading book:" + e.getMessage());
            setErrorStatus(book, "Problem connecting with network");

            // The downloader is cleared only if it is still this one, so a downloader that has
            // since replaced it is not removed.
            if (currentDownloader == this) {
                setCurrentDownloader(null);
            }
            e.printStackTrace();
            try {
                // The partial data is flushed and kept so a later run can resume from its length.
                if (urlConnection != null && output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null)
                    input.close();
            } catch (Exception ignored) {
            } // try to cleanup
        } catch (Exception e) {
            L.e(" There was an Error downloading book:" + e.getMessage());
            setErrorStatus(book, "Error Downloading book");

            if (currentDownloader == this) {
                setCurrentDownloader(null);
            }
            e.printStackTrace();
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null)
                    input.close();
            } catch (Exception ignored) {
            } // try to cleanup
        }
    }

    private static void deleteFile(File localFile) {
        L.debugToast("DELETING FILE " + localFile);
        // The result of delete is ignored, so a missing file is not an error.
        localFile.delete();
    }

    /**
     * Both the finished and the partial file are removed, so the next download starts from zero.
     */
    public static void deleteBook(Book book) {
        L.stacktrace("Deleting a book");
        deleteFile(getLocalFileForBook(book));
        deleteFile(getPartialFile(book));
    }

    /**
     * The rename result is ignored here. If it fails, the .partial file stays where it was.
     */
    private void completeFile( File localFile ) {

        // this means that the partial file need to be marked complete.
        localFile.renameTo(getLocalFileForBook(book));

    }

    /**
     * Returns -1 when the size is not yet known or there is no partial file.
     */
    public long getRemainingLength() {
        long freeSpace = -1;
        if (filePartial != null && filePartial.exists() && fileLength > 0) {
            long localDownloadedLength = filePartial.length();
            freeSpace = fileLength - localDownloadedLength;
        }
        return freeSpace;
    }

    /**
     * The File is cached per Book in a static map, so this relies on Book equals and hashCode.
     */
    public static File getLocalFileForBook(Book book) {
        File file = localFiles.get(book);
        if (file == null) {
            AudiobooksApp app = AudiobooksApp.getInstance();

            file = new File(app.getDownloadDir(book), book.getId() + ".mp3");

            localFiles.put(book, file);
        }

        return file;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public Book getBook() {
        return book;
    }
    
    public void cancelAndDelete() {
        shouldICancelAndDeleteBook = true;
    }

    /**
     * Files are deleted recursively but directories are kept. An unreadable directory gives a null
     * listing, which the catch block swallows.
     */
    public static void trimCache(String path1) {
        L.debugToast("TRIMMING CACHE");
        try {
            File dir = new File(path1);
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
            L.e("Couldn't trim cache: " + e.getMessage());
        }
    }

    public boolean isOutOfFreeSpace() {
        return outOfFreeSpace;
    }

    /**
     * The checks run in order: completed beats paused, and paused beats partial. Error is tested
     * only when no downloader is active. The status values are bit flags, but only one is returned
     * at a time.
     */
    public static int getBookStatus(Book book)   {
        if (book == null) {
            return PROGRESS_NONE;
        }

        if (getLocalFileForBook(book).exists()) {
            return PROGRESS_COMPLETED;
        } else if (isDownloadingPaused(book) ) {
            return PROGRESS_PAUSED;
        } else if (currentDownloader != null) {
            if (currentDownloader.getBook().equals(book))
                return PROGRESS_PARTIAL;
        } else if (getErrorStatus(book) != null) {
            return PROGRESS_ERROR;
        }

        return PROGRESS_WAITING;
    }

    public static int getBookDownloadedPercentage(Book book) {
        int percent = 0;

        if (book != null) {
            if (getBookStatus(book)  == PROGRESS_COMPLETED) {
                percent = 100;
            } else if ( getBookStatus( book ) != PROGRESS_NONE ) {
                // The live downloader is preferred over the stored preference, which is only
                // updated every 3 seconds.
                if (currentDownloader != null && currentDownloader.getBook().equals(book)) {
                    percent = (int) currentDownloader.getPercentageDownloaded();
                } else {
                    if ( AudiobooksApp.getInstance().getIntPreference("bookpercent_" + book.getId()) > 0 )
                        percent = AudiobooksApp.getInstance().getIntPreference("bookpercent_" + book.getId());
                }
            }
        }

        return percent;
    }

    private void setBookDownloadPercent(Book book, int percent) {
        AudiobooksApp.getInstance().setIntPreference("bookpercent_" + book.getId(), percent);
    }
    public static final int PROGRESS_NONE = 0;
    public static final int PROGRESS_PARTIAL = 1;
    public static final int PROGRESS_COMPLETED = 2;
    public static final int PROGRESS_PAUSED = 4;
    public static final int PROGRESS_OUT_OF_FREE_SPACE = 8;
    public static final int PROGRESS_WAITING = 16;
    public static final int PROGRESS_ERROR = 32;

    public static void stopAllDownloads() {
        try {
            // Stop current downloads
            if (currentDownloader != null) {
                currentDownloader.stopCurrentDownload();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    public void stopCurrentDownload() {
        isDownloadToBeStopped = true;
    }

    /**
     * This always returns false, whichever preference changed.
     */
    public static boolean settingsChanged(String preferenceName, boolean newValue) {
        AudiobooksApp app = AudiobooksApp.getInstance();

        if (preferenceName.equals("downloadOffline")) {
            // If true, start the download
            if ( newValue ) {
                app.startDownload();
            } else {
                // Stop current downloads
                AudiobookDownloader.stopAllDownloads();
            }
        } else if (preferenceName.equals("downloadCellular")) {
            if ( newValue ) {
                app.startDownload();
            } else {
                // Stop any cellular downloads
                AudiobookDownloader.stopAllDownloads();
            }
        }
        return false;
    }
    
    /**
     * This always returns true. The stop only sets a flag, so the old thread ends at its next
     * read.
     */
    public static boolean forceDownload(Book book) {
        if (currentDownloader == null || !currentDownloader.getBook().equals(book)) {
            try {
                if (currentDownloader != null) {
                    currentDownloader.stopCurrentDownload();
                }

                new AudiobookDownloader(book, AudiobooksApp.getInstance());
            } catch (IOException e) {
                // Connection type 0 means not connected
                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    L.toast(AudiobooksApp.getStringFromIdentifier("error_no_internet_download_book"));
                } else {
                    L.toast(AudiobooksApp.getStringFromIdentifier("error_book_download"));
                }
            }
        }

        return true;
    }

    public static AudiobookDownloader getAudiobookDownloader(Book book) {
        if (currentDownloader != null && currentDownloader.getBook().equals(book)) {
            return currentDownloader;
         }

        // Guess there's no downloader
        return null;
    }

    public int getDownloadSpeedBPS() {
        return downloadSpeedBPS ;
    }

    public double getPercentageDownloaded() {
        return this.progressPercent;
    }

    public long getLocationInFile() {
        return this.currentLocation ;
    }

    public long getFileSize( ) {
        return this.fileLength;
    }

    /**
     * This method attempts to pause downloading a book. If this book is currently downloading that download will be stopped
     * @param book
     */
    public static void pauseDownloading(Book book) {
        // The pause flag is set before stopping, so the download that follows skips this book.
        if (book == null) return;

        try {
            AudiobooksApp.getInstance().setBooleanPreference( "pause_" + book.getId(), true );
            if (currentDownloader != null && currentDownloader.getBook().equals(book)) {
                currentDownloader.stopCurrentDownload();
                // Since we have now stopped this download, start the next one
                tryToDownloadABook();
            }
        } catch (Exception downloadDoesNotExistException)  {
            // Do Nothing .
        }
    }

    public static void resumeDownloading(Book book) {
        if (book == null) return;

        AudiobooksApp.getInstance().setBooleanPreference("pause_" + book.getId(), false);
        AudiobooksApp.getInstance().startDownload();
    }

    public static boolean isDownloadingPaused(Book book) {
        boolean isPaused = false;

        if (book == null) return isPaused;

        isPaused = AudiobooksApp.getInstance().getBooleanPreference("pause_" + book.getId());
        return isPaused;
    }

    /**
     * Equivalent to startDownload(null, false), which goes through YourBooks only while no
     * downloader is active.
     */
    public static void startDownload() {
        startDownload(null, false);
    }


    /** Principal function to start the download of books. If the book is null
     * and no download is running, the app will go through YourBooks. A current download will not be stopped.
     * If the book is not null its pause flag is cleared.
     * @param book - Possibly null book. If null, the download will go through YourBooks.
     * @param forceStartDownload - If true, current download will be stopped forthwith and this book will be started.
     */
    public static void startDownload(Book book, boolean forceStartDownload) {
        AudiobooksApp app = AudiobooksApp.getInstance();
        // Start this download
        if (book != null) {
            app.setBooleanPreference("pause_" + book.getId(), false);
        }

        // Ensure we have a valid connection (0 = not connected)
        if (app.getConnectionType() == 0)
            return;

        // Ensure we are permitted to download (2 = mobile connection)
        if (app.getConnectionType() == 2 && !app.getBooleanPreference("downloadCellular")) {
            // Not allowed to download in cellular
            return;
        }

        if (book == null) {
            // Only go through YourBooks while no downloader is active
            if (currentDownloader == null) {
                downloadFromYourBooks();
            }
        } else {
            if (currentDownloader == null) {
                // No current downloader, so this book starts now.
                forceDownload(book);
            } else {
                // If current downloader not on same book as the one being forced to download,
                // we can stop this download and go onto the forced download.
                if (currentDownloader.getBook().equals(book)) {
                    // Same book, so let's just let this go
                } else {
                    // Not equal so see if we should forceStartDownload should download this book.
                    if (forceStartDownload) {
                        // Already downloading something, we need to stop this now and download the supplied book.
                        currentDownloader.stopCurrentDownload();
                        try {
                            new AudiobookDownloader(book, AudiobooksApp.getInstance());
                        } catch (IOException ioe) {
                            String alertMessage = AudiobooksApp.getStringFromIdentifier("error_downloading_customer_service_part_1")
                                    + book.getTitle() + AudiobooksApp.getStringFromIdentifier("error_downloading_customer_service_part_2");
                            Alerts.displayError(alertMessage);
                        }
                    } else {
                        // We are not forcing, so we can wait until this one is finished downloading.
                    }
                }
            }

        }

    }
    /**
     * Every 5 seconds this retries while the list is null. For each unpaused book without an mp3,
     * only the first constructor can start while no downloader is active.
     */
    public static void downloadFromYourBooks() {
        final AudiobooksApp app = AudiobooksApp.getInstance();
        // Wait 5 seconds before going through the list, on the main thread's Looper, since a
        // finished download calls this from its own thread.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                HashSet<Book> yourBooks = YourBookHelper.getYourBookList();
                if (!(yourBooks == null)) {
                    if (yourBooks.size() != 0) {
                        for (Book b : yourBooks) {
                            File file = getLocalFileForBook(b);
                            if (!file.exists() && !isDownloadingPaused(b)) {
                                try {
                                    new AudiobookDownloader(b, app);
                                } catch (IOException io) {
                                    L.v("There was a problem downloading "+b);
                                    io.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    downloadFromYourBooks();  // Try again, until successful
                }
            }

        }, 5000L );
    }
    /**
     * This has side effects: when downloading is not allowed, it stops the current download as
     * well as returning false.
     */
    public static boolean isPermittedToDownload() {
        boolean resultOfPermission = true;
        // No downloading while connected through mySPIN.
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            return false;
        }

        AudiobooksApp app = AudiobooksApp.getInstance();

        if (! app.getBooleanPreference("downloadOffline") ) {
            resultOfPermission = false;
            stopAllDownloads();

        } else if (app.getConnectionType() == 2
                && ! ( app.getBooleanPreference("downloadCellular")  ) ) {
            resultOfPermission = false;
            // Cellular, but not on preference to download
            stopAllDownloads();

        } else {
            resultOfPermission = true;
        }
        return resultOfPermission;
    }


    /**
     * A value of 0 or below from preferences means unknown and is reported as 0.
     */
    public static long getFileSize(Book book) {
        long fileSize = 0;
        try {
            fileSize = AudiobooksApp.getInstance().getLongPreference(
                    "bookfs_" + book.getId());
            if (getAudiobookDownloader(book) != null) {
                // Current downloader, so show up to date info instead
                return getAudiobookDownloader(book).getFileSize();
            }
            if (fileSize <= 0) {
                return 0;
            }
        } catch (Exception e) {
            // do nothing, so return the stored value
        }
        return fileSize;
    }
    public static long getCompleted(Book book) {
        long bookCompleted = 0;
        try {
            bookCompleted = AudiobooksApp.getInstance()
                    .getLongPreference("bookcomp_" + book.getId());
            if (getAudiobookDownloader(book) != null) {
                // Current downloader, so show up to date info instead
                return getAudiobookDownloader(book).getLocationInFile();
            }
            if (bookCompleted <= 0) {
                return 0;
            }
        } catch (Exception e) {
            // do nothing, so return the stored value
        }
        return bookCompleted;
    }

    public static int getPercentage(Book book) {
        int percent = 0;
        try {

            if (getAudiobookDownloader(book) != null) {
                percent = (int) getAudiobookDownloader(book)
                        .getPercentageDownloaded();
            } else {
                if (getFileSize(book) > 0) {
                    // This is computed from the saved bytes. For example, 2,500,000 of 10,000,000
                    // gives 25.
                    percent = (int) (getCompleted(book) * 100 / getFileSize(book));
                }
            }
        } catch (Exception e) {
            // Nothing to do, so return zero.
        }
        return percent;
    }

    /**
     * Returns whether there is possible access to the Internet, and that the user has set it to download for Offline Viewing
     * @return <code>true</code> if downloading is currently allowed
     */
    public static boolean isItPossibleToDownloadABook() {
        boolean shouldDownload = false;

        AudiobooksApp app = AudiobooksApp.getInstance();

        if (app.getConnectionType() == 0) {
            // Not connected
            shouldDownload = false;

        } else if (app.getBooleanPreference("downloadOffline")) {
            // If on Mobile Connection.
            if (app.getConnectionType() == 2) {
                if (app.getBooleanPreference("downloadCellular")) {
                    shouldDownload = true;
                } else {
                    shouldDownload = false;
                }
            } else {
                // This handles WIFI or possibly Ethernet
                shouldDownload = true;
            }
        } else {
            // Non-offline preference
            shouldDownload = false;
        }
        return shouldDownload;
    }
    /**
     * For example, 1536 with si false gives exp 1 and "1.5 KiB", and 1500 with si true gives "1.5
     * kB". The unit letters run out at exa, and Long.MAX_VALUE stays within that.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }


    public static AudiobookDownloader getActiveDownloader() {
        return currentDownloader;
    }
    @Override
    public String toString() {
        return "AudiobookDownloader: "+book;
    }

    public static void addNewDownloadUrlEntry(Book book, String url) {
        // The entry's timestamp is taken as the start of the 5 minute reuse window in
        // startDownloading.
        downloadUrlEntries.put(book, new DownloadUrlEntry(book, url, false));
    }
    private void setCurrentDownloader(AudiobookDownloader adl) {
        currentDownloader = adl;
    }
    /**
     * This will attempt to start the download of any book in your book list. If there's a book download going, that will be used and no change will occur.
     */
    public static void tryToDownloadABook() {
        try {
            AudiobookDownloader adl = null;
            Book currentBook = null;
            if (AudiobookDownloader.isPermittedToDownload()) {
                adl = AudiobookDownloader.getActiveDownloader();
                if (adl != null)
                    currentBook = adl.getBook();
                if (currentBook == null) {
                    // Download is not active, so get one.
                    HashSet<Book> yourBooks = YourBookHelper.getYourBookList();

                    if (yourBooks == null)
                        return;
                    for (Book book : yourBooks) {
                        if (AudiobookDownloader.getBookStatus( book ) != AudiobookDownloader.PROGRESS_COMPLETED ) {
                            if ( AudiobookDownloader.isDownloadingPaused( book ) == false ) {
                                // Found a book in your book list that should be downloaded. Break out of this loop.
                                try {
                                    // Passing true clears the book's pause flag and replaces any
                                    // active downloader.
                                    new AudiobookDownloader(book, true /* force launch even if paused previously*/ );
                                } catch (Exception ignored ) {}
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
    }

}
