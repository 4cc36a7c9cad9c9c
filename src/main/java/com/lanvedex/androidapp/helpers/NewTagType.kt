/*
 * Maps each NewTagType to the two global preference keys under which NewFeaturesTagHandler stores
 * its show flag and start time. Each tag has its own pair of keys, so their seven-day windows run
 * independently.
 */
package com.lanvedex.androidapp.helpers

enum class NewTagType {
    MAGAZINES, SUMMARIES;

    companion object {
        fun getShallShowNewFeatureTag_KEY(newTagType: NewTagType) : String {
            return when(newTagType) {
                MAGAZINES -> "SHALL_SHOW_NEW_FEATURES_TAG_MAGAZINES"
                SUMMARIES -> "SHALL_SHOW_NEW_FEATURES_TAG_SUMMARIES"
            }
        }

        fun getTimeSetForShowNewFeagtureTagSeconds_KEY(newTagType: NewTagType) : String {
            return when(newTagType) {
                MAGAZINES -> "TIME_SET_FOR_SHOW_NEW_FEATURES_TAG_MAGAZINES"
                SUMMARIES -> "TIME_SET_FOR_SHOW_NEW_FEATURES_TAG_SUMMARIES"
            }
        }
    }
}
