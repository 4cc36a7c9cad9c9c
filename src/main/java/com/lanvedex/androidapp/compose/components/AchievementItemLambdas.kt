/*
 * Holds one fixed composable that renders AchievementItem for a single Achievement, with a nested
 * CustomerAchievement built entirely from literals.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import com.lanvedex.base.model.Achievement
import com.lanvedex.base.model.CustomerAchievement

/**
 * Singleton composable lambdas with sample content.
 */
internal object AchievementItemLambdas {

    /**
     * Both objects are built from positional arguments only, so each literal's meaning depends on
     * the constructor's parameter order. Reordering those parameters would rebind the values
     * without a compile error wherever the types still match. Most fields are null, and the
     * id-like values are passed as strings. The item also gets an empty searchString and
     * filterComplete set to false.
     */
    internal val lambda1: @Composable () -> Unit = {
            AchievementItem(
                achievement =
                    Achievement(
                        "3",
                        null,
                        "Achievement Name",
                        "Achievement Description",
                        null,
                        "notes",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        CustomerAchievement(
                            null,
                            null,
                            null,
                            "1",
                            "2",
                            null,
                            null,
                            null,
                            null,
                            "25",
                            0,
                        ),
                    ),
                searchString = "",
                filterComplete = false,
            )
        }
}
