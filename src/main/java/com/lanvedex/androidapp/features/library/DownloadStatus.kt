package com.lanvedex.androidapp.features.library

// Download state of a book; downloadProgress is the progress in percent where one is known.
sealed class DownloadStatus(val downloadProgress: Int?) {

    /**
     * Paused, Downloading and Queued keep the last known percent, so a tile can still show partial
     * progress.
     */
    data class Paused(private val progress: Int) : DownloadStatus(progress)
    data class Downloading(private val progress: Int) : DownloadStatus(progress)
    data class Queued(private val progress: Int) : DownloadStatus(progress)

    /**
     * A finished download always reports 100; no download and an error report no percent.
     */
    data object Downloaded : DownloadStatus(100)
    data object NoDownload : DownloadStatus(null)
    data object Error : DownloadStatus(null)
}
