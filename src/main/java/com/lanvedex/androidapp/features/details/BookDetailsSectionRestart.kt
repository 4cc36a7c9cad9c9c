/*
 * Captures every argument of the details section, including three changed values and a defaults
 * value, and forwards them with each call's composer and changedFlags to
 * restartBookDetailsSection. Being a (Composer, Int) -> Unit, an instance can be stored and
 * invoked later with the same captured references.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.FollowMode

// Recomposes the details section with the arguments it was first composed with.
class BookDetailsSectionRestart(
    val firstText: String,
    val firstList: List<String>,
    val secondList: List<String>,
    val firstFlag: Boolean,
    val secondText: String,
    val thirdText: String,
    val secondFlag: Boolean,
    val followMode: FollowMode,
    val thirdFlag: Boolean,
    val fourthText: String,
    val fifthText: String,
    val sixthText: String,
    val fourthFlag: Boolean,
    val fifthFlag: Boolean,
    val abridgementType: AbridgementType,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val thirdAction: () -> Unit,
    val firstCallback: (String) -> Unit,
    val secondCallback: (String) -> Unit,
    val fourthAction: () -> Unit,
    val fifthAction: () -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // The order must match restartBookDetailsSection by position: six Strings, five Booleans,
        // five () -> Unit actions and four Ints share types, so a swap among any of them compiles
        // without error yet passes wrong values.
        restartBookDetailsSection(
            firstText, firstList, secondList, firstFlag, secondText, thirdText, secondFlag, followMode,
            thirdFlag, fourthText, fifthText, sixthText, fourthFlag, fifthFlag, abridgementType, firstAction,
            secondAction, thirdAction, firstCallback, secondCallback, fourthAction, fifthAction, modifier,
            changed, changed1, changed2, defaults, composer, changedFlags
        )
    }
}
