/*
 * Renders the profile stats screen: the header stats always, then, only when achievements exist, a
 * centred title between two short dividers and one list item per achievement. Each achievement's
 * image address is built from shared image data, so an unmatched or missing icon yields an empty
 * address.
 */
package com.lanvedex.androidapp.features.profile.mystats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.AchievementItem
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography

@Composable
internal fun LazyItemScope.MyStatsContent(
    data: MyStatsSuccessModel,
    scope: LazyListScope
) {
    HeaderStats(data)
    // With an empty achievement list, the title, spacers and items are all skipped, leaving only
    // the header.
    if (data.achievements.isNotEmpty()) {
        Spacer(modifier = Modifier.height(LocalDimensions.current.paddingXXXLarge))
        // The two 40dp dividers on either side of the text, with the row centred, draw the title
        // as a centred label.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Divider(
                modifier = Modifier.width(40.dp),
                color = LocalColors.current.text4,
            )
            Text(
                modifier = Modifier.padding(horizontal = LocalDimensions.current.paddingXSmall),
                text = stringResource(id = R.string.my_achievements),
                color = LocalColors.current.text4,
                style = LocalTypography.current.heading4
            )
            Divider(
                modifier = Modifier.width(40.dp),
                color = LocalColors.current.text4,
            )
        }
        Spacer(modifier = Modifier.height(LocalDimensions.current.paddingRegular))

        // Items go into the passed list scope, not the receiver item scope.
        scope.items(data.achievements) { item ->
            // Image URL only when the icon is one of the known achievement images
            val url = remember(data.achievementImagesData, item.icon) {
                // The icon must match one of the map's values, not its keys. With base "base/" and
                // icon "star.png" among the values, the result is "base/star.png". A null base, a
                // null map or an unmatched icon gives "".
                data.achievementImagesData?.url?.let { url ->
                    item.icon.takeIf { data.achievementImagesData.images?.containsValue(it) == true }
                        ?.let { icon -> url + icon }
                } ?: ""
            }
            // This gap sits above every item, so the first item gets it on top of the regular
            // spacer above.
            Spacer(modifier = Modifier.height(LocalDimensions.current.paddingLarge))
            AchievementItem(
                achievement = item,
                achievementUrl = url,
            )
        }
    }
}
