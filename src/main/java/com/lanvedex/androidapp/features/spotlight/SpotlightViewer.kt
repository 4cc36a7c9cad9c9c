/*
 * Shows spotlight items in a horizontal pager that seems endless, with a page indicator under it.
 * The pager has a large fixed number of virtual pages, and each page maps to an item by page %
 * items.size. While the user is not dragging, a coroutine moves one page forward after each
 * interval. A second coroutine reports the item on the current page through onItemDisplayed, and
 * tapping an image reports that item through onItemClicked.
 */
package com.lanvedex.androidapp.features.spotlight

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.PageIndicator
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.SpotlightItem
import kotlin.collections.getOrNull
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield

@Composable
fun SpotlightViewer(items: List<SpotlightItem>, isTablet: Boolean, transitionIntervalSeconds: Int = 5, onItemDisplayed: (SpotlightItem) -> Unit, onItemClicked: (SpotlightItem) -> Unit) {
  // This follows the current size of items; an empty list shows nothing, since every % pageCount
  // below needs at least one item.
  if (items.isEmpty()) return
  val pageCount = items.size
  // Enough virtual pages for two hours of auto-advance. With the default of 5 seconds this is 7200
  // / 5 = 1440. The remember call has no key, so a later change to transitionIntervalSeconds does
  // not resize the pager.
  val infiniteScrollPageCount = remember { 2.toDuration(DurationUnit.HOURS).inWholeSeconds.toInt() / transitionIntervalSeconds } // two hours
  // Starting in the middle leaves room to swipe backwards. With three items, 720 % 3 = 0, so the
  // pager opens on the first item.
  val initialPage = infiniteScrollPageCount / 2
  val pagerState = rememberPagerState(initialPage = initialPage, initialPageOffsetFraction = 0f) {
    infiniteScrollPageCount
  }
  // A drag removes the auto-scroll effect from composition, which cancels its loop. The effect
  // starts again with a fresh delay once the drag ends.
  val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
  if (!isDragged) {
    @Suppress("KotlinConstantConditions")
    LaunchedEffect(pagerState, "AutoScroll") {
      while (isActive) {
        yield()
        delay(transitionIntervalSeconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
        // On the last virtual page the pager jumps back to the middle without animation, so
        // auto-advance never runs out of pages.
        if (pagerState.currentPage == infiniteScrollPageCount - 1) {
          pagerState.scrollToPage(infiniteScrollPageCount / 2)
        } else {
          pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
      }
    }
  }
  // This effect restarts when items changes. snapshotFlow emits the starting page first and then
  // each page change, so the first item shown is reported too.
  LaunchedEffect(pagerState, items, "PageChanged") {
    snapshotFlow { pagerState.currentPage }.collect {
      items.getOrNull(it % pageCount)?.let { item -> onItemDisplayed(item) }
    }
  }
  Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
    HorizontalPager(
      state = pagerState,
      beyondViewportPageCount = 1
    ) {
      val item = items.getOrNull(it % pageCount)
      item?.let {
        AsyncImage(
          model = ImageRequest.Builder(LocalContext.current)
            .data(if (isTablet) item.imageUrlLarge else item.imageUrlSmall)
            .crossfade(true)
            .build(),
          modifier = Modifier
            .padding(horizontal = Theme.dimensions.paddingRegular)
            .fillMaxWidth()
            .height(240.dp)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.card_view_corner_radius)))
            .clickable { onItemClicked(item) },
          contentDescription = null,
          contentScale = ContentScale.FillHeight,
        )
      }
    }
    // The indicator shows the real item position, for example virtual page 721 with three items
    // gives 721 % 3 = 1.
    PageIndicator(pageCount, pagerState.currentPage % pageCount, Modifier.padding(top = Theme.dimensions.paddingSmall))
  }
}

@Preview
@Composable
fun SpotlightViewerPreview() {
  // Preview data only: every field is null or empty, so the images load nothing and three
  // placeholder pages are shown.
  val item = SpotlightItem(null, null, null, null, null, null, null, null, "", null, null, null, null, null, null, null)
  AudiobooksAppTheme {
    SpotlightViewer(listOf(item, item, item), false, onItemDisplayed = {}) {}
  }
}
