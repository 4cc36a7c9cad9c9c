/*
 * Stores a PlayerScreenState, gesture type, flag, flow, two seek options, callbacks, a modifier
 * and three integers; each invocation forwards all of them, then the composer and incoming int, to
 * mediaPlayerScreenLambda40.
 */
package com.lanvedex.androidapp.features.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.lanvedex.base.model.SeekOption
import kotlinx.coroutines.flow.Flow

class PlayerScreenStateComposeLambda(
    val state: PlayerScreenState,
    val gestureType: GestureType,
    val flag: Boolean,
    val flow: Flow<*>,
    val firstSeekOption: SeekOption,
    val secondSeekOption: SeekOption,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val thirdAction: () -> Unit,
    val handler: Function1<*, Unit>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, composerChanged: Int): Any? {
        // The two SeekOption values and the three actions share types, so order alone keeps them
        // apart.
        return mediaPlayerScreenLambda40(state, gestureType, flag, flow, firstSeekOption, secondSeekOption, firstAction, secondAction, thirdAction, handler, modifier, changed, changed1, defaults, composer, composerChanged)
    }
}
