/*
 * Calling invoke renders ProfileInfoBlock with fixed sample values: the progress indicator shown,
 * custom genre enabled, the genre menu expanded, the profile-view configuration off, and a
 * display-name handler that does nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsProfileInfoBlockKt2 {
  @Composable
  operator fun invoke() {
    ProfileInfoBlock(
       showProgressIndicator = true,
       isUserGenreEnabled = false,
       isCustomGenreEnabled = true,
       displayName = "Some User Name",
       memberSince = "February 13, 2013",
       isGenreDropDownMenuExpanded = true,
       selectedUserGenre = "Female",
       isProfileViewConfiguration = false,
       onDisplayNameChanged = {  }
    )
  }
}
