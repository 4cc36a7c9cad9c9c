/*
 * Stores one composable lambda, taking an animated-visibility scope, in an object so every caller
 * reuses the same instance.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the home screen's composable lambdas as shared singleton instances.
object `ComposableSingletons$HomeScreenKt` {
    /**
     * Built once at object initialization with the fixed key and tracked set to false, then cast
     * to a Function3 of scope, Composer and the Int change flags.
     */
    internal val lambda_1: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(16359222, false, `ComposableSingletons$HomeScreenKt$1`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
}
