/*
 * Describes a picked attachment for the message composer as a sealed, parcelable type. Media holds
 * a local file reached by Uri, and Gif holds a remote image reached by URL. Both expose their
 * pixel size and a dataSource, which is the Uri or the URL string.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.composer

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

sealed interface MediaData : Parcelable {

    val width: Int
    val height: Int
    /**
     * Each subtype narrows this: Media returns its Uri and Gif returns its url String.
     */
    val dataSource: Any

    @Parcelize
    data class Media(
        private val id: String = UUID.randomUUID().toString(),
        override val width: Int,
        override val height: Int,
        val mimeType: String,
        val size: Int,
        val fileName: String,
        val uri: Uri,
        val duration: String,
    ) : MediaData {

        override val dataSource: Uri
            get() = uri

        fun isVideo(): Boolean {
            // This is a substring test, so "video/mp4" gives true. An empty mimeType makes both
            // isVideo and isImage false.
            return mimeType.contains("video")
        }

        fun isImage(): Boolean {
            return mimeType.contains("image")
        }

        companion object {
            /**
             * The return type is the MediaData interface, so callers need a cast to use Media-only
             * members.
             */
            fun empty(): MediaData = Media(
                width = 0,
                height = 0,
                mimeType = "",
                size = 0,
                fileName = "",
                uri = Uri.EMPTY,
                duration = ""
            )
        }
    }

    @Parcelize
    data class Gif(
        override val width: Int,
        override val height: Int,
        val url: String,
        val attribution: String
    ): MediaData {
        override val dataSource: String
            get() = url
    }
}
