/*
 * Holds a customer's achievement progress, with tiers, values and times kept as nullable strings.
 */
package com.lanvedex.base.model

/**
 * isCompleted is an Int that defaults to 0 in the constructor.
 */
data class CustomerAchievement(
        val customerAchievementId: String?,
        val customerId: String?,
        val achievementId: String?,
        val tierCompleted: String?,
        val progressValue: String?,
        val creationDateTime: String?,
        val lastCompletedDate: String?,
        val updatedDateTime: String?,
        val nextTierNumber: String?,
        val nextTargetValue: String?,
        val isCompleted: Int=0
        )
