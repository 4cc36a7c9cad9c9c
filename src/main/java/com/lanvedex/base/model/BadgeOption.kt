/*
 * Maps numeric badge ids to named options.
 */
package com.lanvedex.base.model

enum class BadgeOption(val id: Int) {
    Owned(6),
    VIP(7),
    ComingSoon(98),
    BookClubInactive(9),
    BookClubActive(10),
    Selects(11),
    Plus(12),
    Series(99);

    companion object {
        /**
         * Built once from all entries; fromId returns null for an unlisted id such as 8.
         */
        private val mapById = entries.associateBy { it.id }

        fun fromId(id: Int) = mapById[id]
    }
}
