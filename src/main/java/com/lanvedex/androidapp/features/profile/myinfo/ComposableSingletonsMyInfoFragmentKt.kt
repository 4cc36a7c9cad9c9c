/*
 * Holds two stored composable lambdas: one draws MyInfoScreen, and the other passes that first
 * lambda to AudiobooksAppTheme as its content.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

object `ComposableSingletons$MyInfoFragmentKt` {
  internal val lambda_1: @Composable () -> Unit = {
    MyInfoScreen()
  }

  internal val lambda_2: @Composable () -> Unit = {
    AudiobooksAppTheme(content = lambda_1)
  }
}
