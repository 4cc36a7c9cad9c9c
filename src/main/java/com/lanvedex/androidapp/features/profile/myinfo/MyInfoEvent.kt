/*
 * Sealed events report loading, failure, a successful image upload, and clearing that success.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import com.lanvedex.androidapp.core.event.Event

sealed class MyInfoEvent : Event {
    /**
     * isUploading defaults to false, separating plain loading from an upload.
     */
    data class Loading(val isUploading: Boolean = false) : MyInfoEvent()
    data class Error(val message: String = "") : MyInfoEvent()
    data class UploadSuccess(val newImage: String?) : MyInfoEvent()
    object ClearSuccess : MyInfoEvent()
}
