/*
 * Wraps one non-null SubInfo together with the nullable Messageable message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.SubInfo

data class MyStatsResponse(
    val subInfo: SubInfo,
    override val message: String?) : Messageable
