/*
 * Stores one composable lambda that draws the pre-order shimmer, and getLambda_1 returns it
 * unchanged.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.runtime.Composable

object `ComposableSingletons$ShimmerMyActivityKt` {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        ShimmerMyActivityPreOrders()
    }

    internal fun getLambda_1(): @Composable () -> Unit {
        return lambda_1
    }
}
