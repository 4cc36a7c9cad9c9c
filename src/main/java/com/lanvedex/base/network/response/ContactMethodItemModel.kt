/*
 * Holds one contact channel's status flags and its hours text, and no field is nullable.
 */
package com.lanvedex.base.network.response

data class ContactMethodItemModel(
        val active: Boolean,
        val displayHours: Boolean,
        val open: Boolean,
        val hours: String
)
