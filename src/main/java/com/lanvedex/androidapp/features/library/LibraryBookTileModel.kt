package com.lanvedex.androidapp.features.library

import com.lanvedex.base.model.Book

/**
 * Contains all data that is needed to show a book tile
 */
data class LibraryBookTileModel(
    val book: Book,
    val progress: Float = 0f,
    val timeRemaining: String = "",
    val durationText: String = "",
    val downloadStatus: DownloadStatus = DownloadStatus.NoDownload
)
