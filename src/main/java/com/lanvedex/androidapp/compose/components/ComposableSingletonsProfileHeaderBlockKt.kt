/*
 * Keeps five shared composable lambdas, each built once when the object is first used. Three draw
 * icons: a drawable more-options image and the vector close and edit glyphs. Two render sample
 * ProfileHeaderBlock states. Each lambda is stored as a Function2 of Composer and Int, so callers
 * can pass it on wherever a composable with that shape is expected.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.ProfilePrivacyMode

// Icon contents and previews used by ProfileHeaderBlock.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ProfileHeaderBlockKt` {

  /**
   * The 32 dp width fixes the drawable's size, and the white text tint sets it apart from the
   * close and edit icons, which take the background colour. The description comes from the app's
   * string resources, so it is localised and read out by accessibility services.
   */
  val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(2005897204, false) @Composable {
    Icon(
      modifier = Modifier.width(32.dp),
      painter = painterResource(com.lanvedex.androidapp.R.drawable.more_options_button_large),
      contentDescription = stringResource(com.lanvedex.androidapp.app.R.string.more_options_button),
      tint = Theme.colors.textWhite
    )
  } as Function2<Composer, Int, Unit>

  /**
   * Tinted with the theme background colour and padded by the extra-small dimension. lambda_3 is
   * identical apart from its glyph and description, so a change to one usually belongs in both.
   */
  val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(1371879507, false) @Composable {
      Icon(
          imageVector = Icons.Default.Close,
          contentDescription = stringResource(com.lanvedex.androidapp.app.R.string.image_desc_clear_profile_image_button),
          tint = Theme.colors.background,
          modifier = Modifier.padding(Theme.dimensions.paddingXSmall)
      )
  } as Function2<Composer, Int, Unit>

  val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(-1350387204, false) @Composable {
      Icon(
          imageVector = Icons.Default.Edit,
          contentDescription = stringResource(com.lanvedex.androidapp.app.R.string.image_desc_edit_profile_image_button),
          tint = Theme.colors.background,
          modifier = Modifier.padding(Theme.dimensions.paddingXSmall)
      )
  } as Function2<Composer, Int, Unit>

  /**
   * This is a private-mode sample with the image and mask shown, no image URI and the mode button
   * disabled. Arguments left out, such as showSearch, take ProfileHeaderBlock's defaults.
   */
  val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(-67197377, false) @Composable {
      ProfileHeaderBlock(
          showProfileImage = true,
          showProfileMask = true,
          profileImageUri = null,
          profileMode = ProfilePrivacyMode.PRIVATE,
          profileModeButtonEnabled = false,
      )
  } as Function2<Composer, Int, Unit>

  /**
   * This public-mode variant hides the profile image and also passes showSearch as false, which is
   * the one argument that lambda_4 leaves at its default.
   */
  val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(-390757354, false) @Composable {
    ProfileHeaderBlock(
        showProfileImage = false,
        showProfileMask = true,
        profileImageUri = null,
        profileMode = ProfilePrivacyMode.PUBLIC,
        showSearch = false,
        profileModeButtonEnabled = false,
    )
  } as Function2<Composer, Int, Unit>
}
