/*
 * Renders a horizontal row of optional action buttons: share, follow and a sign-up button, each
 * shown or hidden by its own flag. The sign-up button combines an icon and a text label, both in
 * white, and picks its label from whether the user is upgrading.
 */
package com.lanvedex.androidapp.features.details

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.components.FollowButton
import com.lanvedex.androidapp.compose.components.ShareButton
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.FollowMode

// Reads the header bitmap held in its state.
private fun bookDetailsHeaderBitmap(state: MutableState<Bitmap?>): Bitmap? = state.value

/**
 * The label depends on isUpgrade: true shows upgrade_to_listen, false shows sign_up_to_listen.
 */
@Composable
private fun SignUpButton(
    isUpgrade: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        onClick = onClick,
    ) {
        // The null contentDescription makes accessibility services skip the icon, so the text
        // label alone describes the button.
        Icon(
            painter = painterResource(com.lanvedex.androidapp.R.drawable.ic_sign_up),
            contentDescription = null,
            tint = Theme.colors.textWhite,
        )
        // Adds a small fixed gap between the icon and the label.
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
        Text(
            stringResource(
                if (isUpgrade) com.lanvedex.androidapp.app.R.string.upgrade_to_listen
                else com.lanvedex.androidapp.app.R.string.sign_up_to_listen,
            ),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6,
        )
    }
}

/**
 * Each flag works on its own, so any mix of buttons can show, and with all three false the Row is
 * empty.
 */
@Composable
private fun SocialButtonsBlock(
    showShare: Boolean,
    showFollow: Boolean,
    showSignUp: Boolean,
    mode: FollowMode,
    onShareClick: () -> Unit,
    onFollowClick: () -> Unit,
    onSignUpClick: () -> Unit,
    isUpgrade: Boolean
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (showShare) {
            ShareButton(true, onShareClick)
            // The gap sits inside the if, so it appears only when share is shown.
            Spacer(modifier = Modifier.padding(end = Theme.dimensions.paddingRegular))
        }
        if (showFollow) {
            FollowButton(mode, onFollowClick)
            Spacer(modifier = Modifier.padding(end = Theme.dimensions.paddingRegular))
        }
        // Sign-up always comes last and has no spacer after it.
        if (showSignUp) {
            SignUpButton(isUpgrade = isUpgrade, onClick = onSignUpClick)
        }
    }
}
