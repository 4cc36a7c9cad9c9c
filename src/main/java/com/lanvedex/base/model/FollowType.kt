/*
 * Kinds of followable entry; byNameIgnoreCaseOrNull returns the entry matching a name
 * case-insensitively, or null.
 */
package com.lanvedex.base.model

enum class FollowType {
    SERIES,
    NARRATOR,
    AUTHOR,
    CUSTOMER;

    companion object {
        fun byNameIgnoreCaseOrNull(input: String) =
            entries.find { it.name.equals(input, ignoreCase = true) }
    }
}
