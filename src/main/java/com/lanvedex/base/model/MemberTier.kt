/*
 * Maps a tier string from outside the app to a member tier.
 */
package com.lanvedex.base.model

enum class MemberTier {
    None,
    Club,
    Plus;

    companion object {
        /**
         * Matching is exact and case-sensitive: "selects" gives Club, "premium" gives Plus, and
         * null or anything else, such as "Premium", gives None.
         */
        fun fromString(string: String?): MemberTier {
            return if (string == "selects") {
                Club
            } else if (string == "premium") {
                Plus
            } else {
                None
            }
        }
    }
}
