/*
 * Extra display fields attached to one notification, and any of them may be null.
 */
package com.lanvedex.base.network.response

data class NotificationMetaDataModel(val iconURL: String?, val followerName: String?, val profileId: String?)
