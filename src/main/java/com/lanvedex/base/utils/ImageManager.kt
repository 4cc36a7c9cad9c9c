/*
 * Saves a profile bitmap as a file in FilesManager's image directory and exposes that same file
 * for reading. The file is named after the customer id read from global preferences, so each
 * signed-in customer gets a separate file. Callers save through saveToInternalStorage and can
 * later read imageFile or the returned path.
 */
package com.lanvedex.base.utils

import android.graphics.Bitmap

import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageManager @Inject constructor(private val preferencesManager: PreferencesManager) {

    val customerId: String
        get() {
            // An unset id gives an empty string, so the file name becomes "profile_.jpg".
            return preferencesManager.getGlobalStringPreference("customerId") ?: ""
        }
    /**
     * Built the same way as the save path, so a read finds what saveToInternalStorage wrote for
     * the same customer id.
     */
    val imageFile: File
        get() = File(FilesManager.getInstance().getDownloadDirForImage(), "profile_$customerId.jpg")

    fun saveToInternalStorage(bitmapImage: Bitmap): String {
        val mypath = File(FilesManager.getInstance().getDownloadDirForImage(), "profile_$customerId.jpg")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            // Failures are only logged, and the path is still returned, so the file may be missing
            // or incomplete.
            Logger.e(e)
        } finally {
            try {
                // Closing happens in finally so the stream is released even when compress throws.
                fos?.close()
            } catch (e: IOException) {
                Logger.e(e)
            }
        }
        return mypath.absolutePath
    }
}
