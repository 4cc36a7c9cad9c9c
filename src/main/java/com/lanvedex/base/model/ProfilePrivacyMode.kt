/*
 * Privacy setting whose text form is its lowercase name. FRIENDS_ONLY is the off state of a
 * profile list's sharing switch.
 */
package com.lanvedex.base.model

enum class ProfilePrivacyMode
{
    PRIVATE, PUBLIC, FRIENDS_ONLY;


    override fun toString(): String {
        return super.toString().lowercase()
    }

    companion object {
        fun fromString(string: String?): ProfilePrivacyMode {
            // Matching ignores case, so "PUBLIC" gives PUBLIC, while null and every unrecognised
            // string give PRIVATE.
            return when (string?.lowercase()) {
                "public" -> PUBLIC
                "friends_only" -> FRIENDS_ONLY
                else -> PRIVATE
            }
        }
    }
}
