package com.lanvedex.androidapp.features.player

import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.compose.components.LegacyBlurImage
import com.lanvedex.androidapp.compose.theme.Theme
import kotlinx.coroutines.launch

// MARK: - Private Functions

@Composable
private fun CoverBlock(
    coverUrl: String,
    modifier: Modifier = Modifier
) {
    // The scope outlives a single coverUrl; launches made from it are not cancelled when the key
    // changes, so an older load can still finish and overwrite the bitmap after a newer one.
    val coroutineScope = rememberCoroutineScope()
    // Holds the blurred background only below Android 12; it stays null on newer versions, where
    // Modifier.blur is used instead.
    val blurredBitmap = remember { mutableStateOf<Bitmap?>(null) }
    
    // Load blurred bitmap asynchronously for older devices (< Android 12)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Keyed on coverUrl so a new cover restarts the load; until it completes the previous
        // bitmap stays shown, and null means no background layer is drawn.
        LaunchedEffect(coverUrl) {
            coroutineScope.launch {
                // The effect's own scope is passed as scope, so work started by loadCoverBitmap on
                // it is tied to this effect, not to the outer launch.
                CoverImageUtil.loadCoverBitmap(
                    url = coverUrl,
                    outputSize = CoverImageUtil.OutputSize.MEDIUM,
                    scope = this,
                    onResult = { bitmap ->
                        blurredBitmap.value = bitmap
                    }
                )
            }
        }
    }
    
    // Children draw in order, so the blurred layer sits behind the sharp square cover, which is
    // inset by paddingXLarge and centered.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Background layer - blurred cover
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // For older devices - show blurred bitmap in the background
            blurredBitmap.value?.let { bitmap ->
                LegacyBlurImage(
                    bitmap = bitmap,
                    blurRadius = 0.8f,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        } else {
            // For Android 12+ - native blur
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(coverUrl)
                    .placeholder(com.lanvedex.androidapp.app.R.drawable.placeholder_loading_large)
                    .crossfade(300)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .blur(15.dp, edgeTreatment = BlurredEdgeTreatment.Rectangle),
                contentScale = ContentScale.Crop
            )
        }
        
        // Sharp foreground layer - cover without blur
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(coverUrl)
                .crossfade(300)
                .placeholder(com.lanvedex.androidapp.app.R.drawable.placeholder_loading_large)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .padding(Theme.dimensions.paddingXLarge)
                .aspectRatio(1f)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}
