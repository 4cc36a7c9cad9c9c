/*
 * Supplies three shared composable lambdas, each created once with the object. The first is a
 * username label in the body colour and labelMedium style. The other two are ProfileInfoBlock
 * samples for another user's finished registration, with fixed name, birthdate and gender. The two
 * samples differ only in showProfileImage and registered, so comparing them isolates those two
 * inputs.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.compose.theme.Theme

// Label content and previews used by ProfileInfoBlock.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ProfileInfoBlockKt` {
  /**
   * stringResource resolves the label during composition, so the text follows the current
   * configuration's locale.
   */
  val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1479736253, false) @Composable {
      Text(
          text = stringResource(com.lanvedex.androidapp.app.R.string.username),
          color = Theme.colors.body,
          style = Theme.typography.labelMedium
      )
  } as Function2<Composer, Int, Unit>

  /**
   * The clear-image button is disabled and its click handler is empty, so nothing happens when it
   * is tapped in this sample.
   */
  val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(839380289, false) @Composable {
    ProfileInfoBlock(
        showProfileImage = true,
        isViewingOwnProfile = false,
        finishedRegistration = true,
        userName = "Some User Name",
        birthdate = "February 13, 2013",
        registered = true,
        gender = "Female",
        clearProfileImageButtonEnabled = false,
        onClearProfileImageClick = {},
    )
  } as Function2<Composer, Int, Unit>

  /**
   * Same inputs as lambda_2, except that the image is hidden and registered is false.
   */
  val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(-278910952, false) @Composable {
    ProfileInfoBlock(
        showProfileImage = false,
        isViewingOwnProfile = false,
        finishedRegistration = true,
        userName = "Some User Name",
        birthdate = "February 13, 2013",
        registered = false,
        gender = "Female",
        clearProfileImageButtonEnabled = false,
        onClearProfileImageClick = {},
    )
  } as Function2<Composer, Int, Unit>
}
