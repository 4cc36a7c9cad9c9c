/*
 * Renders one help-center article search result as a tappable Compose row. Title and summary
 * strings carry highlight markup, which highlightedText parses through HtmlCompat with a
 * HighlightTagHandler into a Spanned that toAnnotatedString turns into text Compose can draw.
 * Tapping the row passes only the item's id to the caller's onClick. A preview shows a sample row
 * inside IntercomTheme.
 */
package io.intercom.android.sdk.m5.helpcenter.components

import android.text.Spanned
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import io.intercom.android.sdk.helpcenter.search.ArticleSearchResultRow
import io.intercom.android.sdk.helpcenter.search.HighlightTagHandler
import io.intercom.android.sdk.m5.components.IntercomChevron
import io.intercom.android.sdk.survey.block.toAnnotatedString
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Clickable row for an article search result: highlighted title, optional summary
 * and a trailing chevron.
 */
@Composable
fun ArticleResultRowComponent(
    item: ArticleSearchResultRow.ArticleResultRow,
    onClick: (articleId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes after clickable, so the padded area is part of the touch target. Horizontally
    // only start padding is set, because the chevron's own padding supplies the space at the end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick(item.id) })
            .padding(vertical = 16.dp)
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the chevron leaves over, so the chevron
        // keeps its size and stays at the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                // rendered through HTML so highlight spans are preserved
                text = highlightedText(item.titleText).toAnnotatedString(),
                style = MaterialTheme.typography.subtitle1,
                color = MaterialTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
            )
            // Both checks must pass. A summary with View.GONE stays hidden even when it has text,
            // and a whitespace-only summary stays hidden even when marked View.VISIBLE.
            if (item.summaryVisibility == View.VISIBLE && item.summaryText.isNotBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = highlightedText(item.summaryText).toAnnotatedString(),
                    style = MaterialTheme.typography.body2,
                    color = Color(0xFF808080),
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        IntercomChevron(
            modifier = Modifier.padding(horizontal = 22.dp),
        )
    }
}

/**
 * Legacy mode parses the markup with no image getter. Tags the framework parser doesn't handle
 * itself go to the HighlightTagHandler.
 */
private fun highlightedText(rawText: String): Spanned {
    // prefixed with a zero-width joiner before parsing the highlight markup
    return HtmlCompat.fromHtml("&zwj;" + rawText, HtmlCompat.FROM_HTML_MODE_LEGACY, null, HighlightTagHandler())
}

@IntercomPreviews
@Composable
private fun ArticleRowComponentPreview() {
    IntercomTheme {
        // The sample title wraps a word in highlight markup to show the styling. The icon
        // visibility and color fields aren't read by this row.
        ArticleResultRowComponent(
            item = ArticleSearchResultRow.ArticleResultRow(
                id = "1",
                titleText = "<em>Make</em> Delivery",
                summaryText = "Floor, plumbing, toilets and cisterns Bathroom tiles, basins and vanities ...",
                iconResourceVisibility = View.GONE,
                summaryVisibility = View.VISIBLE,
                colorResourceCode = 0,
            ),
            onClick = {},
        )
    }
}
