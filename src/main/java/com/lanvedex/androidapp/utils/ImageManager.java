/*
 * Stores, reads and deletes one profile picture per customer, in the image download directory that
 * FilesManager provides. Every file method builds the same path from that directory and the
 * customer id held in global preferences. So saving, loading, removing and getImageFile all act on
 * one file for as long as the id stays the same. Failures are logged rather than thrown: a save
 * still returns the path, and a load returns null.
 */
package com.lanvedex.androidapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvedex.base.preferences.PreferenceConstants;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageManager {
    private static final String TAG = "ImageManager";

    private static ImageManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * An unset preference becomes an empty string, so the file name is "profile_.jpg" rather than
     * containing the word "null" through string concatenation.
     */
    public String getCustomerId() {
        String customerId = PreferencesManager.getInstance().getGlobalStringPreference(PreferenceConstants.PREFERENCE_CUSTOMER_ID);
        if (customerId == null){
            customerId = "";
        }
        return customerId;
    }

    /**
     * Writes the bitmap at quality 100 and returns the absolute path even when opening or writing
     * the file failed, so the return value does not show whether the save succeeded.
     */
    public String saveToInternalStorage(Bitmap bitmapImage) {
        FileOutputStream fos = null;
        File myPath = new File(FilesManager.getInstance().getDownloadDirForImage(), "profile_" + getCustomerId() + ".jpg");

        try {
            fos = new FileOutputStream(myPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // Closing in finally releases the stream whether compress finished or threw.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        return myPath.getAbsolutePath();
    }

    /**
     * Returns the decoded bitmap, or null when the file does not exist; decodeStream itself can
     * also yield null for data it cannot decode.
     */
    public Bitmap loadImageFromStorage() {
        try {
            File file = new File(FilesManager.getInstance().getDownloadDirForImage(),"profile_" + getCustomerId() + ".jpg");

            FileInputStream fis = new FileInputStream(file);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.e(e);
                }
            }
        } catch (FileNotFoundException e) {
            Logger.e(e);
        }
        return null;
    }
    /**
     * Clears three profile image preference strings before deleting the file; the result reflects
     * only the delete, so it is false when there was no file to remove.
     */
    public boolean removeImageFromStorage(){
        File file = new File(FilesManager.getInstance().getDownloadDirForImage(),"profile_" + getCustomerId() + ".jpg");

        //clear profile image strings
        PreferencesManager.getInstance().setStringPreference("profileImage_a", "");
        PreferencesManager.getInstance().setStringPreference("profileImage_b", "");
        PreferencesManager.getInstance().setStringPreference("profileImage_c", "");

        return file.delete();

    }

    /**
     * Only builds the path; the file may not exist.
     */
    public File getImageFile() {
        File file = new File(FilesManager.getInstance().getDownloadDirForImage(),"profile_" + getCustomerId() + ".jpg");

        return file;
    }

}
