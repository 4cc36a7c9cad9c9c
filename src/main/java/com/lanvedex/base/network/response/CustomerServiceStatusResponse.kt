/*
 * Pairs the required contact channel states with a nullable message.
 */
package com.lanvedex.base.network.response

data class CustomerServiceStatusResponse(
        val contactMethods: ContactMethodsModel,

        override val message: String?
): Messageable
