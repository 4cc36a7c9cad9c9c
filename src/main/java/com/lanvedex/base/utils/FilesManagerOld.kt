/*
 * Where older versions of the app kept their files: the app's folders on external storage
 * (books, episodes, images) and the external cache. Only read, by the migration to the internal
 * folders of FilesManager. newInstance must run before getInstance.
 */
package com.lanvedex.base.utils

import android.app.Application
import java.io.File

class FilesManagerOld private constructor(private val application: Application) {

    val downloadDirBooks: File
        get() = externalDir(DIR_BOOKS)

    val downloadDirEpisodes: File
        get() = externalDir(DIR_EPISODES)

    val imageDownloadDir: File
        get() = externalDir(DIR_IMAGES)

    /** The external cache, or the internal one when no external storage is mounted. */
    val cacheStorage: File
        get() = application.externalCacheDir ?: application.cacheDir

    private fun externalDir(name: String): File =
        application.getExternalFilesDir(name) ?: File(application.filesDir, name)

    companion object {
        private const val DIR_BOOKS = "books"
        private const val DIR_EPISODES = "episodes"
        private const val DIR_IMAGES = "images"

        private var instance: FilesManagerOld? = null

        @JvmStatic
        fun newInstance(application: Application) {
            if (instance == null) instance = FilesManagerOld(application)
        }

        @JvmStatic
        fun getInstance(): FilesManagerOld = instance ?: error("FilesManagerOld.newInstance has not run")
    }
}
