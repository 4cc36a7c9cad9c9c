/*
 * Holds five stored composable lambdas for the profile header. Three draw single icons and two
 * draw the whole ProfileHeaderBlock with fixed inputs. The icons take their width, padding and
 * tint from Theme and their labels from string resources, so they follow the theme and locale in
 * effect when they compose. The two block variants differ only in hasImage and privacyMode.
 * Together they cover a header with and without an image.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.R as DR
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.ProfilePrivacyMode

// Cached composable lambdas for the profile header icons and previews.
internal object `ComposableSingletons$ProfileHeaderBlockKt` {
  /**
   * The drawable comes from DR and the label from R. These are two distinct resource classes, so
   * each id must be looked up in its own class. The width is fixed at 32 dp and the tint is
   * Theme.colors.textWhite.
   */
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(1617489981, false) @Composable {
    Icon(painter = painterResource(DR.drawable.more_options_button_large), contentDescription =
        stringResource(R.string.more_options_button), modifier = Modifier.width(width = 32.dp),
        tint = Theme.colors.textWhite)
  } as (@Composable () -> Unit)

  /**
   * Tinted with the theme background colour rather than a text colour, unlike the more options
   * icon. It is padded by paddingXSmall on every side.
   */
  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(-1297630786, false) @Composable {
    Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(R.string.image_desc_clear_profile_image_button), modifier = Modifier.padding(all = Theme.dimensions.paddingXSmall), tint = Theme.colors.background)
  } as (@Composable () -> Unit)

  /**
   * Same padding and tint as the close icon above; only the vector and its label differ.
   */
  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(-1456351435, false) @Composable {
    Icon(imageVector = Icons.Default.Edit, contentDescription = stringResource(R.string.image_desc_edit_profile_image_button), modifier = Modifier.padding(all = Theme.dimensions.paddingXSmall), tint = Theme.colors.background)
  } as (@Composable () -> Unit)

  /**
   * Editing a header that has an image, with a private profile, null initials and loading off.
   */
  internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(-67197377, false) @Composable {
    ProfileHeaderBlock(hasImage = true, editing = true, initials = null, privacyMode =
        ProfilePrivacyMode.PRIVATE, isLoading = false)
  } as (@Composable () -> Unit)

  /**
   * Same as lambda_4 except there is no image and the profile is public.
   */
  internal val lambda_5: @Composable () -> Unit = composableLambdaInstance(-390757354, false) @Composable {
    ProfileHeaderBlock(hasImage = false, editing = true, initials = null, privacyMode =
        ProfilePrivacyMode.PUBLIC, isLoading = false)
  } as (@Composable () -> Unit)
}
