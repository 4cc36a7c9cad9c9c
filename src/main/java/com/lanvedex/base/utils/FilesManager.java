/*
 * Lays out app-private storage under the application files directory (a working folder with books,
 * images and cache subfolders) and offers MD5 hex, byte-size formatting, free-space and
 * low-native-heap helpers. newInstance must run first: it sets the static application, creates the
 * working folder and builds the singleton that getInstance and getLocalFileForBook rely on.
 */
package com.lanvedex.base.utils;

import android.app.Application;
import android.os.Debug;
import android.os.StatFs;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Episode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class FilesManager {
    public static final String KEY_BASE_WORKING_FOLDER = "workingDir";
    public static final String KEY_BOOKS = KEY_BASE_WORKING_FOLDER + File.separator + "books";
    public static final String KEY_IMAGES = KEY_BASE_WORKING_FOLDER + File.separator + "images";
    public static final String KEY_CACHE = KEY_BASE_WORKING_FOLDER + File.separator + "cache";
    public static final String KEY_EPISODES = KEY_BASE_WORKING_FOLDER + File.separator + "episodes";
    public static final String KEY_MP3 = ".mp3";

    /**
     * Caches one File per Book, keyed by Book equality; entries are added on first lookup and
     * never removed.
     */
    private static HashMap<Book, File> localFiles = new HashMap<>();
    private static FilesManager instance;
    private static final String TAG = "FilesManager";
    static Application application;

    public static void newInstance(Application app) {
        application = app;
        if (instance == null) {
            File directory = new File(application.getFilesDir() + File.separator + KEY_BASE_WORKING_FOLDER);
            FilesManager.makeSureDirectoryExists(directory);
            instance = new FilesManager();
        }
    }

    static boolean makeSureDirectoryExists(File directory) {
        return directory.exists() || directory.mkdir();
    }

    public static File getLocalFileForBook(Book book) {
        File file = localFiles.get(book);
        if (file == null) {
            // For example, a book whose id is 42 maps to 42.mp3 in the books folder, which
            // getInternalDirectory creates if needed.
            file = new File(FilesManager.getInstance().getDownloadDirForBooks(), book.getId() + KEY_MP3);
            localFiles.put(book, file);
        }

        return file;
    }

    public static File getLocalFileForEpisode(Episode episode) {
        // An episode whose id is 42 maps to 42.mp3 in the episodes folder, where the migration
        // also puts the episodes of older versions.
        return new File(FilesManager.getInstance().getDownloadDir(episode), episode.getEpisodeId() + KEY_MP3);
    }

    /** Every episode shares the one episodes folder. */
    public File getDownloadDir(Episode episode) {
        return getInternalDirectory(KEY_EPISODES);
    }

    public File getBaseWorkingDirectory() {
        return getInternalDirectory(KEY_BASE_WORKING_FOLDER);
    }

    public File getDownloadDirForBooks() {
        return getInternalDirectory(KEY_BOOKS);
    }

    public String getDownloadDirForImage() {
        return getInternalDirectory(KEY_IMAGES).getAbsolutePath();
    }

    public File getCacheDir() {
        return getInternalDirectory(KEY_CACHE);
    }

    public File getInternalDirectory(String directory) {
        File file = new File(application.getFilesDir() + File.separator + directory);
        // mkdir creates only the last path segment, so a nested key such as the books folder
        // succeeds only once workingDir exists; on failure the caller gets null.
        if (file.isDirectory() || file.mkdir()) {
            return file;
        } else {
            return null;
        }
    }

    public static String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(in.getBytes("UTF-8"));
            byte[] a = digest.digest();
            int len = a.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (byte anA : a) {
                // Masking with 0xff turns a signed byte into 0..255; values below 16 get a leading
                // zero, so 0x0a becomes "0a" and the 16-byte digest always yields 32 hex
                // characters.
                int i = anA & 0xff;
                if (i < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    public boolean isMemoryAnIssue() {
        long freeHeap = Debug.getNativeHeapFreeSize();
        return freeHeap < 1024 * 1024;
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // Example: 1536 bytes with si false gives unit 1024, exp 1, prefix "Ki" and "1.5 KiB";
        // with si true, 1500 bytes gives exp 1, prefix "k" and "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public long getFreeSpace(boolean inGB) {
        StatFs fsTotal = new StatFs(getInstance().getBaseWorkingDirectory().getAbsolutePath());
        // The block count is widened to long before multiplying so large volumes do not overflow
        // int arithmetic; the GB branch divides by 1024 cubed and floors, so 3.7 GiB reports 3.
        long freeSpace = ((long) fsTotal.getAvailableBlocks()) * fsTotal.getBlockSize();
        if (inGB) {
            freeSpace = (long) Math.floor(freeSpace / (1024.0 * 1024 * 1024));
        }
        return freeSpace;
    }

    public static FilesManager getInstance() {
        return instance;
    }
}
