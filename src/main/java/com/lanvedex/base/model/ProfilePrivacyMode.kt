/*
 * Two-value privacy setting whose text form is its lowercase name.
 */
package com.lanvedex.base.model

enum class ProfilePrivacyMode
{
    PRIVATE, PUBLIC;


    override fun toString(): String {
        return super.toString().lowercase()
    }

    companion object {
        fun fromString(string: String?): ProfilePrivacyMode {
            // Matching ignores case, so "PUBLIC" gives PUBLIC, while null and every other string
            // give PRIVATE.
            return when (string?.lowercase()) {
                "public" -> PUBLIC
                else -> PRIVATE
            }
        }
    }
}
