/*
 * Pairs an id and the new string with an AppMessage; @Parcelize generates its Parcelable
 * implementation.
 */
package com.lanvedex.base.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomerAppMessage(
        val customerAppMessageId: String?,
        val new: String?,
        val message: AppMessage?
) : Parcelable
