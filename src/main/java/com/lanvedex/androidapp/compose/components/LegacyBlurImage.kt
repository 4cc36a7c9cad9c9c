package com.lanvedex.androidapp.compose.components

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.lanvedex.log.Logger

/**
 * Legacy blur implementation using RenderScript
 */
@Composable
fun LegacyBlurImage(
    bitmap: Bitmap,
    radius: Float,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // The blur runs on every recomposition, each time on a fresh copy, so the caller's bitmap
    // stays as it is.
    val context = LocalContext.current
    val blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: bitmap
    val rs = RenderScript.create(context)

    try {
        // The blur reads the input allocation and writes a separate output allocation of the
        // same type, and the result then overwrites the copy.
        val input = Allocation.createFromBitmap(rs, blurred)
        val output = Allocation.createTyped(rs, input.type)

        val blurScript = ScriptIntrinsicBlur.create(rs, input.element)
        // radius is a fraction (capped at 1) of a blur radius of 25
        blurScript.setRadius(radius.coerceAtMost(1f) * 25f)
        blurScript.setInput(input)
        blurScript.forEach(output)

        output.copyTo(blurred)
    } catch (e: Exception) {
        Logger.e(e)
    } finally {
        // The context is destroyed whether the blur succeeded or threw.
        rs.destroy()
    }

    // The image is shown even when the blur fails, with the bitmap unblurred or partly processed.
    Image(
        bitmap = blurred.asImageBitmap(),
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = Alignment.Center,
        contentScale = ContentScale.Crop
    )
}
