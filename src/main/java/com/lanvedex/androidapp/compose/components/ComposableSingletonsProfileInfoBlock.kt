/*
 * Holds three stored composable lambdas. One draws the username label in the theme body colour
 * with the labelMedium style. The other two draw ProfileInfoBlock with fixed sample data. The two
 * blocks differ only in nameEditable and publicProfile. Both pass an onUpdate that does nothing,
 * so no edit leaves the composable.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

// Cached composable lambdas for the profile info label and previews.
internal object `ComposableSingletons$ProfileInfoBlockKt` {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-1479736253, false) @Composable {
    Text(text = stringResource(R.string.username), color = Theme.colors.body, style =
        Theme.typography.labelMedium)
  } as (@Composable () -> Unit)

  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(839380289, false) @Composable {
    // The name, date and gender are literal strings, not resources, so they stay the same under
    // every locale.
    ProfileInfoBlock(nameEditable = true, nameMissing = false, firstEdit = true, firstName =
        "Some User Name", date = "February 13, 2013", publicProfile = true, gender = "Female",
        updatePublicProfile = false, onUpdate = {})
  } as (@Composable () -> Unit)

  /**
   * A read-only, non-public variant of lambda_2.
   */
  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(-278910952, false) @Composable {
    ProfileInfoBlock(nameEditable = false, nameMissing = false, firstEdit = true, firstName =
        "Some User Name", date = "February 13, 2013", publicProfile = false, gender = "Female",
        updatePublicProfile = false, onUpdate = {})
  } as (@Composable () -> Unit)
}
