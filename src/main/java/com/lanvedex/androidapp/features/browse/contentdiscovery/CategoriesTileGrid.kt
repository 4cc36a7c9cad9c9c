/*
 * Renders category models as a grid of colored tiles that can be collapsed to a limited count
 * behind a see more / see less button. CategoriesTileGrid keeps the expanded flag in saveable
 * state and splits the visible items into rows of `columns`. It draws each entry through
 * CategoryTile and passes the tapped model back to the caller's onClick. CategoryTile turns the
 * model's color string into a background, falls back to a theme grey when parsing fails, and
 * paints a translucent triangle in its lower right corner under the title.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.ui.CategoryUIModel
import com.lanvedex.log.Logger

@Composable
fun CategoriesTileGrid(
    items: List<CategoryUIModel>,
    columns: Int = 2,
    maxItems: Int = 8,
    expanded: Boolean = false,
    onClick: (CategoryUIModel) -> Unit
) {
    // While collapsed only the first maxItems items are shown; the toggle button
    // is only offered when the grid did not start expanded and there are more items

    var isExpanded by rememberSaveable { mutableStateOf(expanded) }
    // isExpanded is held by rememberSaveable, so it survives configuration changes, and `expanded`
    // only seeds its first value; a later change to that parameter does not reset it.
    val buttonText = stringResource(if (isExpanded) R.string.minus_see_less else R.string.plus_see_more)

    // Keyed on isExpanded, items, columns and maxItems, so rows follow a new items list as well as
    // the toggle. Example: 10 items, 2 columns, collapsed gives take(8) as 4 rows of 2;
    // expanded gives 5 rows of 2.
    val rows = remember(isExpanded, items, columns, maxItems) {
        // chunked needs columns of at least 1 and throws IllegalArgumentException otherwise.
        if (isExpanded) {
            items.chunked(columns)
        } else {
            // take returns the whole list when it has fewer than maxItems entries, and throws
            // IllegalArgumentException for a negative maxItems.
            items.take(maxItems).chunked(columns)
        }
    }

    Column(
        modifier = Modifier
            .padding(16.dp)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row is a full-width Row with 12dp gaps between tiles and 12dp below it.
        rows.forEach { bookList ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {

                // weight(1f) gives every tile an equal share of the row width after the gaps are
                // taken out.
                bookList.forEach {
                    CategoryTile(
                        modifier = Modifier.weight(1f),
                        title = it.name,
                        color = it.color,
                        onClick = { onClick(it) }
                    )
                }

                // Example: 7 items in 2 columns gives a last row of 1 tile, so one Spacer is added
                // and that tile stays half width instead of stretching across the row.
                repeat(columns - bookList.size) {
                    // fills the remaining space of a non-complete last row
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }

        // This tests the `expanded` parameter, not isExpanded, so the button stays visible after
        // expanding and can collapse the grid again. Example: 10 items with maxItems 8 shows it,
        // while exactly 8 items hides it.
        if (!expanded && items.size > maxItems) {
            Button(
                onClick = {
                    isExpanded = !isExpanded
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Theme.colors.backgroundGrey,
                    contentColor = Theme.colors.textBlueToWhite
                )
            ) {
                Text(
                    text = buttonText,
                    style = Theme.typography.heading6
                )
            }
        }
    }
}

@Composable
private fun CategoryTile(
    modifier: Modifier = Modifier,
    title: String,
    color: String,
    onClick: () -> Unit
) {
    // parseColor runs on every recomposition and accepts strings such as "#4f695c". It throws
    // IllegalArgumentException for text it cannot read.
    val tileColor = try {
        Color(android.graphics.Color.parseColor(color))
    } catch (e: IllegalArgumentException) {
        Logger.e(e)
        // An unreadable color is logged and the tile falls back to the theme grey instead of
        // failing the whole grid.
        Theme.colors.textGrey
    }

    Box(
        modifier = modifier
            .height(70.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(tileColor)
            .clickable { onClick() },
        contentAlignment = Alignment.CenterStart
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // With a 70dp tall tile, a 56dp triangle covers most of the height at the right edge.
            val triangleSize = 56.dp.toPx()
            val triangleColor = Color.White.copy(alpha = 0.18f)

            val path = Path().apply {
                // The path runs from 56dp above the bottom right corner, down to that corner, then
                // 56dp left, giving a right triangle whose square corner sits at the bottom right.
                // The rounded clip trims that corner.
                moveTo(size.width, size.height - triangleSize)
                lineTo(size.width, size.height)
                lineTo(size.width - triangleSize, size.height)
                close()
            }

            drawPath(path, color = triangleColor)
        }

        // The Text is declared after the Canvas, so the title is drawn on top of the triangle.
        Text(
            modifier = Modifier.padding(horizontal = 17.dp, vertical = 12.dp),
            text = title,
            color = Theme.colors.textWhite,
            style = Theme.typography.heading4
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun CategoryTilesPreview() {
    // There are ten entries, two more than the default maxItems of 8, so the preview shows the see
    // more button.
    val mockData = listOf(
        CategoryUIModel(
            id = "007",
            name = "Category title: one",
            headerName = "",
            color = "#4f695c"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Two",
            headerName = "",
            color = "#b44154"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Three",
            headerName = "",
            color = "#41628b"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Four",
            headerName = "",
            color = "#827a05"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Five",
            headerName = "",
            color = "#604d6a"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Six",
            headerName = "",
            color = "#335c67"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Seven",
            headerName = "",
            color = "#c04d36"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Eight",
            headerName = "",
            color = "#4d7c80"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Nine",
            headerName = "",
            color = "#55602d"
        ),
        CategoryUIModel(
            id = "007",
            name = "Category title: Ten",
            headerName = "",
            color = "#344f6f"
        )
    )

    AudiobooksAppTheme {
        // With the default 2 columns, the collapsed grid shows four rows of two tiles followed by
        // the button.
        CategoriesTileGrid(
            items = mockData,
            onClick = {}
        )
    }
}
