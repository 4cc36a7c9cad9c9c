/*
 * Captures a MediaPlayerUIState, a flow, a row of callbacks, a modifier and three integers, and
 * exposes them as a function of a Composer and an Int. Each call passes every stored value in
 * constructor order, then the composer and the incoming int, to mediaPlayerScreenLambda15 and
 * returns its result.
 */
package com.lanvedex.androidapp.features.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.Flow

class MediaPlayerUIStateComposeLambda(
    val state: MediaPlayerUIState,
    val flow: Flow<*>,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val firstHandler: Function1<*, Unit>,
    val thirdAction: () -> Unit,
    val fourthAction: () -> Unit,
    val fifthAction: () -> Unit,
    val sixthAction: () -> Unit,
    val seventhAction: () -> Unit,
    val eighthAction: () -> Unit,
    val ninthAction: () -> Unit,
    val tenthAction: () -> Unit,
    val eleventhAction: () -> Unit,
    val secondHandler: Function1<*, Unit>,
    val twelfthAction: () -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : (Composer, Int) -> Any? {

    /**
     * The order must match mediaPlayerScreenLambda15's parameters exactly, since many share one
     * function type and a swap would still compile.
     */
    override fun invoke(composer: Composer, composerChanged: Int): Any? {
        return mediaPlayerScreenLambda15(state, flow, firstAction, secondAction, firstHandler, thirdAction, fourthAction, fifthAction, sixthAction, seventhAction, eighthAction, ninthAction, tenthAction, eleventhAction, secondHandler, twelfthAction, modifier, changed, changed1, defaults, composer, composerChanged)
    }
}
