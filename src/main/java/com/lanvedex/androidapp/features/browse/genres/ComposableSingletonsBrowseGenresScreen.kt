package com.lanvedex.androidapp.features.browse.genres

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * ComposableSingletons — hộp chứa các lambda composable để tái sử dụng giữa các recomposition.
 *
 *   - lambda-1 : SpacerMiniPlayer — item trong danh sách nhường chỗ cho MiniPlayer
 */
internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
  SpacerMiniPlayer()
}

/**
 *   - lambda-2 : tiêu đề corporate browse library, kiểu chữ labelMedium
 */
internal val lambda_2: @Composable () -> Unit = {
  Text(text = stringResource(R.string.bi_corporate_browse_library),
    style = Theme.typography.labelMedium)
}

/**
 *   - lambda-3 : icon tìm kiếm (kính lúp)
 */
internal val lambda_3: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.Search, contentDescription = stringResource(R.string.image_desc_search_field_icon))
}
