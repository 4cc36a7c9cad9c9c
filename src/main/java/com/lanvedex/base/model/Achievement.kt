/*
 * Holds an achievement's fields as nullable strings, including tier counts, flags and dates, which
 * callers must parse themselves. The one required field is a non-null CustomerAchievement.
 */
package com.lanvedex.base.model

data class Achievement(
    val totalTiers: String?,
    val achievementId: String?,
    val achievementName: String?,
    val description: String?,
    val completedText: String?,
    val unitLabel: String?,
    val stubName: String?,
    val assessmentFunction: String?,
    val icon: String?,
    val triggerType: String?,
    val active: String?,
    val startDate: String?,
    val creationDateTime: String?,
    val updatedDateTime: String?,
    val customerAchievement: CustomerAchievement
)
