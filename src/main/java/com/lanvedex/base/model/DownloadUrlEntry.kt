/*
 * Pairs a possibly null download URL with an active-unlimited flag.
 */
package com.lanvedex.base.model

data class DownloadUrlEntry(val url: String?, val isActiveUnlimited: Boolean)
