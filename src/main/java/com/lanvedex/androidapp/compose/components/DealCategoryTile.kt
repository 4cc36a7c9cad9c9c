package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * A member-deal tile: the promotion's image and name as a [CategoryTile], and under it how many
 * books the deal lets the member pick.
 */
@Composable
fun DealCategoryTile(
    title: String,
    bookCount: Int,
    url: String,
    useLargeImage: Boolean,
    onClickTile: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = Theme.dimensions.paddingBase)) {
        CategoryTile(title = title, coverUrl = url, isTablet = useLargeImage, onClick = onClickTile)
        Text(
            text = pluralStringResource(R.plurals.pick_x_books, bookCount, bookCount),
            modifier = Modifier.padding(top = Theme.dimensions.paddingXSmall),
            color = Theme.colors.text,
            style = Theme.typography.bold,
        )
    }
}
