/*
 * Bundles nullable license, URL, playback and credit fields; message implements Messageable, and
 * every value may be null.
 */
package com.lanvedex.base.model

import com.lanvedex.base.network.response.Messageable

data class RedeemResponse(
    val licenseType: String?,
    val mediaUrl: String?,
    val downloadUrl: String?,
    val lastPlayed: Int?,
    val hasTracklist: Int?,
    val isActiveUnlimited: Boolean?,
    val promptInstaCredit: Int?,
    override val message: String?
) : Messageable
