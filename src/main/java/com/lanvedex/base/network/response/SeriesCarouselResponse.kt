/*
 * Carries carousel series keyed by string, plus an optional message.
 */
package com.lanvedex.base.network.response

data class SeriesCarouselResponse(
        val series: Map<String, SeriesItem>,
        override val message: String?) : Messageable
