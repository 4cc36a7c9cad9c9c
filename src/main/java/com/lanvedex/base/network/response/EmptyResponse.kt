/*
 * Describes a reply whose only content is its nullable message.
 */
package com.lanvedex.base.network.response

data class EmptyResponse(
        override val message: String?
): Messageable
