/*
 * Holds one fixed composable that draws AbridgementTypeSelector with Abridged selected and a
 * change callback that does nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.model.AbridgementType

/**
 * Singleton composable lambdas with sample content.
 */
internal object AbridgementTypeSelectorLambdas {

    internal val lambda1: @Composable () -> Unit = {
            AbridgementTypeSelector(AbridgementType.Abridged, { })
        }
}
