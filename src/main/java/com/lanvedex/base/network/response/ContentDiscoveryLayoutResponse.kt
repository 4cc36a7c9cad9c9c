/*
 * Wraps a content discovery layout, which may be null, together with the reply's message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.ContentDiscoveryLayout

data class ContentDiscoveryLayoutResponse(
        val layout: ContentDiscoveryLayout?,

        override val message: String?
): Messageable
