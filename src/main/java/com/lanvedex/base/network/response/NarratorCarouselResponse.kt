/*
 * Maps string keys to NarratorItem entries, alongside the nullable Messageable message.
 */
package com.lanvedex.base.network.response

data class NarratorCarouselResponse(
    val narrators: Map<String, NarratorItem>,
    override val message: String?
) : Messageable
