/*
 * Draws a profile header made of a blurred banner from the profile image, a privacy toggle or
 * close control, a create/edit/done button, and a round avatar that overlaps the banner.
 * ProfileHeaderBlock takes all of its data as parameters and reports taps through callbacks. Its
 * only state of its own is a decoded bitmap used for the banner below Android 12. On those
 * versions a LaunchedEffect downloads and decodes the image on the IO dispatcher and writes it
 * into that state, which the banner reads when it recomposes. On Android 12 and later, Coil loads
 * the image and it is blurred when drawn.
 */
package com.lanvedex.androidapp.compose.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.log.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ProfileHeaderBlock(
    isOwner: Boolean,
    hasProfile: Boolean,
    profileImageUrl: String?,
    profilePrivacy: ProfilePrivacyMode,
    hideActions: Boolean = false,
    isInEditMode: Boolean = false,
    onPrivacyChange: (public: Boolean) -> Unit = {},
    onEditProfileImage: () -> Unit = {},
    onClearProfileImage: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    // Stays null on Android 12 and later, and on older versions until a download succeeds; while
    // it is null the banner shows the bundled background drawable.
    val bitmapImage = remember { mutableStateOf<Bitmap?>(null) }
    // Modifier.blur is unavailable before Android 12, so the bitmap is loaded for a legacy blur
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
        // Keyed on the URL so a new image triggers a fresh download; the launched job is tied to
        // this effect, so a change of URL cancels an earlier download and its result is dropped.
        LaunchedEffect(key1 = profileImageUrl) {
            launch {
                // The connection and the blocking stream read run on the IO dispatcher, so they
                // stay off the main thread that runs composition.
                withContext(Dispatchers.IO) {
                    try {
                        // The connection is wrapped by Firebase Performance so the request is
                        // recorded as a network trace; instrument returns a plain Object, which is
                        // why the result is cast back to URLConnection.
                        val openConnection = FirebasePerfUrlConnection.instrument(
                            URL(
                                profileImageUrl
                            ).openConnection()
                        ) as URLConnection

                        // use closes the stream even if decoding throws; decodeStream returns null
                        // for bytes it cannot decode, which leaves the banner on the fallback
                        // drawable.
                        val decoded = openConnection.inputStream.use { BitmapFactory.decodeStream(it) }
                        // This isActive check is what discards a result that arrives after the
                        // effect was cancelled, so an older download cannot replace the bitmap of
                        // a newer URL.
                        if (isActive) bitmapImage.value = decoded
                    } catch (e: IOException) {
                        // Any IOException from building, opening or reading the connection is
                        // logged and clears the bitmap, which puts the default drawable back in
                        // the banner.
                        Logger.e(e)
                        bitmapImage.value = null
                    }
                }
            }
        }
    }

    // Layers the avatar over the stacked column; the height wraps the column's 100 + 100 + 80 =
    // 280 dp, while the avatar spans 36 to 164 dp from the top and so straddles the banner's
    // bottom edge at 100 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
            ) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)) {
                    // Uses the same SDK split as the download above, so the bitmap state is read
                    // only on the versions that fill it.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
                        val bitmap = bitmapImage.value
                        if (bitmap != null) {
                            // A radius of 0.8 is 80% of the legacy blur's largest radius.
                            LegacyBlurImage(
                                bitmap = bitmap,
                                radius = 0.8f,
                                modifier = Modifier.fillMaxSize()
                            )
                        } else {
                            // FillWidth scales the drawable to the full width of the 100 dp row.
                            Image(
                                painter = painterResource(id = R.drawable.background_user_image),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    } else {
                        // Coil uses the same drawable as the placeholder while loading and as the
                        // error image on failure, with a 300 ms crossfade; the Rectangle edge
                        // treatment keeps the 15 dp blur clipped to the banner bounds instead of
                        // fading its edges.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(profileImageUrl)
                                .placeholder(R.drawable.background_user_image)
                                .error(R.drawable.background_user_image)
                                .crossfade(300)
                                .build(),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .fillMaxSize()
                                .blur(
                                    15.dp,
                                    BlurredEdgeTreatment.Rectangle
                                ),
                            alignment = Alignment.Center
                        )
                    }
                }
            }
            // Second 100 dp band under the banner; End arrangement pushes its control to the right
            // and Bottom alignment sets it just above the edit band.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp), 
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Bottom
            ) {
                // Owners get the privacy toggle and visitors get a close button; hideActions
                // removes both and leaves only the trailing spacer.
                if (isOwner && !hideActions) {
                    // A tap reports onPrivacyChange(true) only when hasProfile is true, so without
                    // a profile the button does nothing. PUBLIC gives a blue container with white
                    // icon and text; any other mode gives the background colour with a
                    // primary-tinted icon and normal text.
                    Button(
                        onClick = { if (hasProfile) onPrivacyChange(true) },
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(bottom = Theme.dimensions.paddingRegular),
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (profilePrivacy == ProfilePrivacyMode.PUBLIC) Theme.colors.blue else Theme.colors.background
                        )
                    ) {
                        // The localized word for the mode is formatted into profile_is_x, so the
                        // label reads as one sentence containing that word.
                        val privacyModeText = stringResource(id = if (profilePrivacy == ProfilePrivacyMode.PUBLIC) R.string.public_string else R.string.private_string)
                        Icon(
                            painter = painterResource(id = if (profilePrivacy == ProfilePrivacyMode.PUBLIC) R.drawable.profile_public_icon else R.drawable.profile_hidden_icon),
                            contentDescription = stringResource(id = R.string.image_desc_profile_privacy_icon),
                            tint = if (profilePrivacy == ProfilePrivacyMode.PUBLIC) Theme.colors.textWhite else Theme.colors.primary
                        )
                        Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
                        Text(
                            text = stringResource(id = R.string.profile_is_x, privacyModeText),
                            style = Theme.typography.heading4,
                            color = if (profilePrivacy == ProfilePrivacyMode.PUBLIC) Theme.colors.textWhite else Theme.colors.text
                        )
                    }
                } else if (!hideActions){
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = stringResource(id = R.string.image_desc_close_button),
                            tint = Theme.colors.textWhite
                        )
                    }
                }
                // Keeps a regular-padding gap between the control and the right edge.
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
            ) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = Theme.dimensions.paddingRegular),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only isOwner gates this button, so owners still see it when hideActions is
                    // true.
                    if (isOwner) {
                        // A tap invokes onPrivacyChange with false.
                        Button(
                            onClick = { onPrivacyChange(false) },
                            shape = RoundedCornerShape(5.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Default.Edit,
                                contentDescription = stringResource(R.string.image_desc_edit_profile_button),
                                tint = Theme.colors.textWhite
                            )
                            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
                            // isInEditMode takes precedence over hasProfile. For example,
                            // isInEditMode true with hasProfile false shows Done, and isInEditMode
                            // false with hasProfile false shows Create; every other case shows
                            // Edit.
                            Text(
                                text = stringResource(
                                    id = if (isInEditMode) R.string.done else
                                    if (!hasProfile) R.string.create
                                    else R.string.edit
                                ),
                                style = Theme.typography.heading6,
                                color = Theme.colors.textWhite
                            )
                        }
                    }
                    // Trailing margin matching the one in the privacy row, so both buttons line up
                    // on the right.
                    Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
                }
            }
        }
        // The 128 dp avatar box is pinned to the outer box's top-start corner and pushed 36 dp
        // down, so it overlaps the bottom of the banner.
        Box(
            modifier = Modifier
                .padding(
                    top = 36.dp,
                    start = Theme.dimensions.paddingRegular
                )
                .size(128.dp)
                .align(Alignment.TopStart)
        ) {
            // A null URL skips Coil and shows the bundled default with its own content
            // description; a non-null URL shows the same default only as a placeholder while
            // loading.
            if (profileImageUrl != null) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(profileImageUrl)
                        .placeholder(R.drawable.defaultuserimage)
                        .crossfade(300)
                        .build(),
                    contentDescription = stringResource(id = R.string.image_desc_user_profile_image),
                    modifier = Modifier.fillMaxSize().clip(CircleShape)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.defaultuserimage),
                    contentDescription = stringResource(id = R.string.image_desc_default_user_profile_image),
                    modifier = Modifier.fillMaxSize().clip(CircleShape)
                )
            }
            // Both overlay buttons appear and disappear together with isInEditMode, scaling in and
            // out at their corners; this one sits at the avatar's top-left and calls
            // onClearProfileImage.
            AnimatedVisibility(
                visible = isInEditMode,
                modifier = Modifier.align(Alignment.TopStart),
                enter = scaleIn(),
                exit = scaleOut()
            ) {
                // Clipping before clickable limits the touch area and ripple to the circle instead
                // of its square bounds.
                Surface(
                    color = Theme.colors.text,
                    shape = CircleShape,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(onClick = onClearProfileImage)
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = stringResource(R.string.image_desc_delete_image_button),
                        modifier = Modifier.padding(Theme.dimensions.paddingSmall)
                    )
                }
            }
            // Sits at the avatar's top-right and calls onEditProfileImage.
            AnimatedVisibility(
                visible = isInEditMode,
                modifier = Modifier.align(Alignment.TopEnd),
                enter = scaleIn(),
                exit = scaleOut()
            ) {
                Surface(
                    color = Theme.colors.text,
                    shape = CircleShape,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(onClick = onEditProfileImage)
                ) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = stringResource(R.string.image_desc_edit_profile_button),
                        modifier = Modifier.padding(Theme.dimensions.paddingSmall)
                    )
                }
            }
        }
    }
}

/**
 * Owner without a profile in private mode: shows the Create label, a privacy button that does
 * nothing when tapped, and the default avatar.
 */
@DefaultPreviews
@Composable
private fun ProfileHeaderBlockPreview() {
    AudiobooksAppTheme {
        ProfileHeaderBlock(
            isOwner = true,
            profileImageUrl = null,
            profilePrivacy = ProfilePrivacyMode.PRIVATE,
            hasProfile = false
        )
    }
}

/**
 * Owner with a profile in public mode: shows the blue privacy button with white content and the
 * Edit label.
 */
@DefaultPreviews
@Composable
private fun ProfileHeaderBlockPublicPreview() {
    AudiobooksAppTheme {

        ProfileHeaderBlock(
            isOwner = true,
            profileImageUrl = null,
            profilePrivacy = ProfilePrivacyMode.PUBLIC,
            hasProfile = true
        )
    }
}
