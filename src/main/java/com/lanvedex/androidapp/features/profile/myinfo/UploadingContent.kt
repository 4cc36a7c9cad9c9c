/*
 * Shows a progress panel: a centred heading over a spinner, with the theme's regular padding
 * around the column and regular-height spacers above the heading, between the heading and the
 * spinner, and below the spinner.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography

@Composable
internal fun UploadingContent(isUploading: MutableState<Boolean>) {
    Column(
        modifier = Modifier.padding(LocalDimensions.current.paddingRegular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(LocalDimensions.current.paddingRegular))

        // While isUploading is true the heading reads uploading_profile_image, and otherwise
        // please_wait_dotdotdot. Reading the state here recomposes the text when the flag flips.
        Text(
            text = stringResource(
                if (isUploading.value) R.string.uploading_profile_image
                else R.string.please_wait_dotdotdot
            ),
            style = LocalTypography.current.heading4
        )

        Spacer(modifier = Modifier.height(LocalDimensions.current.paddingRegular))
        CircularProgressIndicator()
        Spacer(modifier = Modifier.height(LocalDimensions.current.paddingRegular))
    }
}
