/*
 * Shows a centered account-creation consent sentence, followed by one line of text in which the
 * terms-of-use and privacy-policy phrases are drawn in the link color. Each link phrase carries
 * its URL as a string annotation. A tap's character offset is matched to the annotation under it,
 * and that URL is parsed and opened through openInBrowser on the current context.
 */
package com.lanvedex.androidapp.compose.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.utils.openInBrowser

/**
 * termsOfUseLink and privacyPolicyLink are stored as annotation text and only parsed with
 * Uri.parse when tapped. linkColor tints both link phrases but not the joining word.
 */
@Composable
fun AudiobooksTOSText(
    termsOfUseLink: String,
    privacyPolicyLink: String,
    modifier: Modifier = Modifier,
    linkColor: Color = Theme.colors.primary
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.by_creating_an_account_i_accept_audiobook_com_s),
            modifier = Modifier.padding(bottom = 4.dp),
            color = Theme.colors.text,
            textAlign = TextAlign.Center,
            style = Theme.typography.labelMedium
        )

        // Link texts carry their URL as a string annotation, tagged "terms" or "privacy"
        val annotatedString = buildAnnotatedString {
            // One span style is built once and shared by both links, so they always look alike.
            val linkStyle = Theme.typography.labelMedium.copy(color = linkColor).toSpanStyle()
            withStyle(linkStyle) {
                // The annotation covers only what is appended before the matching pop().
                pushStringAnnotation(
                    tag = "terms",
                    annotation = termsOfUseLink
                )
                append(stringResource(R.string.sign_up_terms_of_use))
                // Without this pop, the " and " text and the privacy phrase would also carry the
                // terms annotation.
                pop()
            }
            withStyle(Theme.typography.labelMedium.copy(color = Theme.colors.text).toSpanStyle()) {
                // The spaces are inside the non-link span, so tapping them opens nothing.
                append(" " + stringResource(id = R.string.and) + " ")
            }
            withStyle(linkStyle) {
                pushStringAnnotation(
                    tag = "privacy",
                    annotation = privacyPolicyLink
                )
                append(stringResource(R.string.privacy_policy))
                pop()
            }
        }

        val context = LocalContext.current

        // onClick receives the character offset of the tap. Querying start = end = offset returns
        // the annotations that cover that single position. Offsets in the " and " text match
        // neither tag, so the tap is ignored.
        ClickableText(
            text = annotatedString,
            style = Theme.typography.labelMedium.copy(textAlign = TextAlign.Center),
            onClick = { offset ->
                (annotatedString.getStringAnnotations(
                    start = offset,
                    end = offset,
                    tag = "terms"
                ).firstOrNull())?.let {
                    // it.item is the URL string supplied by the caller.
                    val uri = Uri.parse(it.item)
                    context.openInBrowser(uri)
                }
                (annotatedString.getStringAnnotations(
                    start = offset,
                    end = offset,
                    tag = "privacy"
                ).firstOrNull())?.let {
                    val uri = Uri.parse(it.item)
                    context.openInBrowser(uri)
                }
            })
    }
}

@Preview
@Composable
private fun AudiobookTOSTextPreview() {
    AudiobooksAppTheme {
        AudiobooksTOSText(
            termsOfUseLink = "https://legal.example/terms",
            privacyPolicyLink = "https://legal.example/privacy"
        )
    }
}
