/*
 * Decides whether a per-feature "new" tag should still be shown, using two global preferences per
 * NewTagType: a show flag and the time, in epoch seconds, when the tag was first requested.
 * handleNewFeaturesTag starts that clock on first use, then either notifies the listener or turns
 * the flag off once seven days have passed. disableNewFeaturesTag turns the flag off at once. Once
 * the flag is false it stays false, because setup only runs when the flag doesn't exist.
 */
package com.lanvedex.androidapp.helpers

import com.lanvedex.base.preferences.PreferencesManager

object NewFeaturesTagHandler {
    @JvmField
    var newFeaturesTagInterface : NewFeaturesTagInterface? = null

    @JvmStatic
    fun handleNewFeaturesTag(tagType : NewTagType) {
        setupNewFeaturesTagIfNotAlready(tagType)

        // Check if we should show the new features tag
        if (!PreferencesManager.getInstance().getGlobalBooleanPreference(NewTagType.getShallShowNewFeatureTag_KEY(tagType)))
            return

        // Check whether or not time to show has expired.
        if (hasNewFeaturesTagsTimeExpired(tagType)) {
            removeNewFeaturesTagPreference(tagType)
            return
        }

        newFeaturesTagInterface?.onShowingTag(tagType)
    }

    @JvmStatic
    fun disableNewFeaturesTag(tagType : NewTagType) {
        removeNewFeaturesTagPreference(tagType)
        newFeaturesTagInterface?.onHidingTag(tagType)
    }

    private fun setupNewFeaturesTagIfNotAlready(tagType : NewTagType) {
        // Checks whether the flag exists, not its value, so a tag that has been switched off is
        // never re-armed and its start time is never reset.
        if (!PreferencesManager.getInstance().doesGlobalBooleanPreferenceExist(NewTagType.getShallShowNewFeatureTag_KEY(tagType))) {
            PreferencesManager.getInstance().setGlobalBooleanPreference(NewTagType.getShallShowNewFeatureTag_KEY(tagType), true)
            PreferencesManager.getInstance().setGlobalIntPreference(
                NewTagType.getTimeSetForShowNewFeagtureTagSeconds_KEY(tagType),
                    (System.currentTimeMillis() / 1000).toInt()
            )
        }
    }

    private fun hasNewFeaturesTagsTimeExpired(tagType : NewTagType) : Boolean {
        val timeSetSeconds = PreferencesManager.getInstance().getGlobalIntPreference(NewTagType.getTimeSetForShowNewFeagtureTagSeconds_KEY(tagType))
        val currentTimeSeconds = (System.currentTimeMillis() / 1000).toInt()

        // Integer division rounds down to whole days. For example, 604,799 seconds gives 6 days,
        // which has not expired, while 604,800 gives 7, which has.
        val numDays : Int = (currentTimeSeconds - timeSetSeconds) / 60 / 60 / 24

        if (numDays >= 7)
            return true
        else
            return false
    }

    private fun removeNewFeaturesTagPreference(tagType : NewTagType) {
        PreferencesManager.getInstance().setGlobalBooleanPreference(NewTagType.getShallShowNewFeatureTag_KEY(tagType), false)
    }

    interface NewFeaturesTagInterface {
        fun onShowingTag(tagType : NewTagType) : Unit
        fun onHidingTag(tagType : NewTagType) : Unit
    }
}
