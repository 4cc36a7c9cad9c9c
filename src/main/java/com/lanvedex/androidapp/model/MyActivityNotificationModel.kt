/*
 * Immutable record of one activity notification: message, two link strings, follower name and IDs.
 */
package com.lanvedex.androidapp.model

data class MyActivityNotificationModel(
    val url: String,
    val message: String,
    val followerName: String,
    val deepLink: String,
    val messageId: Int,
    val profileId: String
)
