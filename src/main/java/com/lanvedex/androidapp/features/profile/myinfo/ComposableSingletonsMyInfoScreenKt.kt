/*
 * Keeps three stored composable lambdas for the MyInfo screen: a Text with the ok string for a
 * RowScope slot, a snackbar renderer that hands each SnackbarData to SnackbarABC, and a MyInfoUI
 * call fed fixed sample data. Each one is created once as an object property, so every reference
 * reuses the same lambda instance.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SnackbarABC
import com.lanvedex.androidapp.model.Gender
import com.lanvedex.base.model.ProfilePrivacyMode
import kotlinx.coroutines.flow.flowOf

object `ComposableSingletons$MyInfoScreenKt` {
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
  }

  internal val lambda_2: @Composable (SnackbarData) -> Unit = {
    SnackbarABC(it)
  }

  /**
   * The sample profile sets every visibility level to PRIVATE and turns the toggles flag on.
   * flowOf() with no values gives a flow that completes without emitting anything.
   */
  internal val lambda_3: @Composable () -> Unit = {
    MyInfoUI(
        MyInfoData(isLibros = false, displayName = "John Doe",
            profileImageUrl = null, birthDateTimestamp = 1603152000, birthdayIsPrivate =
            false, gender = Gender.OTHER, genderIsPrivate = false, favouritePlace =
            FavouritePlaces.COMMUTING, visibilityLevel = ProfilePrivacyMode.PRIVATE,
            myWishlistVisibilityLevel = ProfilePrivacyMode.PRIVATE, myBooksVisibilityLevel
            = ProfilePrivacyMode.PRIVATE, myBooklistVisibilityLevel =
            ProfilePrivacyMode.PRIVATE, shouldShowProfileToggles = true),
        {},
        {},
        {},
        flowOf(),
        { "" },
        true
    )
  }
}
