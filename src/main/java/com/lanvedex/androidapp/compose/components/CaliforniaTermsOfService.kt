/*
 * Shows a block of terms text on a grey surface. The tablet flag picks regular padding with a 20sp
 * bold style, or extra-small padding with the theme's plain bold style. The preview feeds it a
 * long repeated string on a foldable device.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun CaliforniaTermsOfService(
    californiaTermsOfUse: String,
    isTablet: Boolean,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        color = Theme.colors.backgroundGrey
    ) {
        Text(
            modifier = Modifier.padding(
                if (isTablet) Theme.dimensions.paddingRegular else Theme.dimensions.paddingXSmall
            ),
            text = californiaTermsOfUse,
            style = if (isTablet) Theme.typography.bold.copy(fontSize = 20.sp) else Theme.typography.bold,
            color = Theme.colors.text
        )
    }
}

@Preview(showBackground = true, device = Devices.FOLDABLE)
@Composable
private fun CaliforniaTermsOfServicePreview() {
    var text = "California text 123 "
    // Each pass doubles the string, so eight passes turn the 20-character seed into 256 copies
    // (5120 characters), which is enough to show wrapping.
    repeat(8) {
        text += text
    }
    AudiobooksAppTheme {
        CaliforniaTermsOfService(
            californiaTermsOfUse = text,
            isTablet = false
        )
    }
}
