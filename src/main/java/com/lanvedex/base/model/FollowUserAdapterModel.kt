/*
 * One row of a follow-user list; isHeader flags header rows, and followMode alone is mutable.
 */
package com.lanvedex.base.model

data class FollowUserAdapterModel(
	val name: String,
	val customerId: String = "",
	val imageUrl: String = "",
	val privacyMode: ProfilePrivacyMode = ProfilePrivacyMode.PRIVATE,
	val isHeader: Boolean,
	var followMode: FollowMode
)
