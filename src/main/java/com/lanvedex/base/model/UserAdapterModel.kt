/*
 * One row of a user list: a user (name, customer id, profile image, profile privacy), or, when
 * isHeader is set, a section header whose text is name.
 */
package com.lanvedex.base.model

data class UserAdapterModel(
    val name: String,
    val customerId: String,
    val imageUrl: String,
    val privacyMode: ProfilePrivacyMode,
    val isHeader: Boolean
)
