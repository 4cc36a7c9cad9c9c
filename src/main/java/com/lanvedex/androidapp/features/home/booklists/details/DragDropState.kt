/*
 * Drag-to-reorder for a LazyColumn: a long press on a row picks it up, dragging moves it over its
 * neighbours (reporting each swap through onMove) and scrolls the list at its edges.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import kotlinx.coroutines.channels.Channel

/**
 * Gesture callbacks from dragContainer feed DragDropState, which holds the dragged row's lazy
 * index and the distance dragged, and derives from them the row's drawn offset; DraggableItem
 * reads that offset to lift and move the dragged row. rememberDragDropState refreshes isEnabled
 * and onMove on every recomposition. It also runs the loop that applies scroll requests the drag
 * posts to a channel, since onDrag is not a suspend function. The caller has to reorder its data
 * in onMove so the dragged row is then at the target index.
 */
@Composable
fun rememberDragDropState(
    lazyListState: LazyListState,
    isEnabled: Boolean,
    onMove: (Int, Int) -> Unit,
): DragDropState {
    // Recreated only for a different LazyListState, so drag progress survives recompositions.
    val state = remember(lazyListState) { DragDropState(lazyListState) }
    state.isEnabled = isEnabled
    state.onMove = onMove
    // Scroll requests from the drag are applied here, one at a time.
    LaunchedEffect(state) {
        while (true) {
            // receive suspends until a request arrives; the loop ends when the effect leaves the
            // composition.
            lazyListState.scrollBy(state.scrollChannel.receive())
        }
    }
    return state
}

class DragDropState internal constructor(private val listState: LazyListState) {
    internal var isEnabled = false
    internal var onMove: (Int, Int) -> Unit = { _, _ -> }
    /**
     * CONFLATED keeps only the newest request not yet taken, so edge scrolls posted faster than
     * they are applied replace each other rather than queue up.
     */
    internal val scrollChannel = Channel<Float>(Channel.CONFLATED)

    /** Lazy index of the row being dragged, null when none is. */
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set
    private var draggedDelta by mutableFloatStateOf(0f)
    /**
     * The dragged row's layout offset at pick-up; it stays fixed through swaps so the drawn offset
     * keeps following the finger.
     */
    private var initialOffset by mutableIntStateOf(0)

    /**
     * Null when nothing is dragged or the dragged row is out of view, which makes
     * draggingItemOffset 0. E.g. a row picked at 200px and dragged 30px down gives 230 − 200 = 30;
     * after a swap puts it at layout offset 280, it gives 230 − 280 = −50, keeping it under the
     * finger.
     */
    private val draggingItemInfo: LazyListItemInfo?
        get() = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == draggingItemIndex }

    /** How far the dragged row is drawn from its place in the list. */
    internal val draggingItemOffset: Float
        get() = draggingItemInfo?.let { initialOffset + draggedDelta - it.offset } ?: 0f

    internal fun onDragStart(offset: Offset) {
        if (!isEnabled) return
        // A press outside every visible row picks nothing, and the later onDrag calls then return
        // early.
        listState.layoutInfo.visibleItemsInfo
            .firstOrNull { offset.y.toInt() in it.offset..(it.offset + it.size) }
            ?.let {
                draggingItemIndex = it.index
                initialOffset = it.offset
            }
    }

    internal fun onDragInterrupted() {
        draggingItemIndex = null
        initialOffset = 0
        draggedDelta = 0f
    }

    internal fun onDrag(offset: Offset) {
        draggedDelta += offset.y
        val dragged = draggingItemInfo ?: return
        val start = dragged.offset + draggingItemOffset
        val end = start + dragged.size
        val middle = (start + end) / 2f
        // The row under the dragged row's middle takes its place.
        val target = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            // Range ends are inclusive, so at a shared border the first visible row wins; the
            // dragged row itself is skipped.
            middle.toInt() in it.offset..(it.offset + it.size) && it.index != dragged.index
        }
        if (target != null) {
            onMove(dragged.index, target.index)
            draggingItemIndex = target.index
        } else {
            val overscroll = when {
                // Moving down, only the part of the row past the viewport end is scrolled, e.g.
                // end 1030 with viewportEndOffset 1000 gives 30; inside the viewport the value is
                // 0 and nothing is posted.
                draggedDelta > 0 -> (end - listState.layoutInfo.viewportEndOffset).coerceAtLeast(0f)
                draggedDelta < 0 -> (start - listState.layoutInfo.viewportStartOffset).coerceAtMost(0f)
                else -> 0f
            }
            if (overscroll != 0f) scrollChannel.trySend(overscroll)
        }
    }
}

fun Modifier.dragContainer(dragDropState: DragDropState): Modifier =
    pointerInput(dragDropState) {
        detectDragGesturesAfterLongPress(
            onDragStart = { dragDropState.onDragStart(it) },
            onDragEnd = { dragDropState.onDragInterrupted() },
            onDragCancel = { dragDropState.onDragInterrupted() },
            onDrag = { change, offset ->
                change.consume()
                dragDropState.onDrag(offset)
            },
        )
    }

/**
 * A row of the list that follows the finger while it is dragged and slides into place otherwise.
 */
@Composable
fun LazyItemScope.DraggableItem(
    state: DragDropState,
    index: Int,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(isDragging: Boolean) -> Unit,
) {
    // The lift applies only when enabled, so an index left in the state is ignored once dragging
    // is switched off.
    val isDragging = isEnabled && index == state.draggingItemIndex
    val dragModifier = if (isDragging) {
        Modifier.zIndex(1f).graphicsLayer { translationY = state.draggingItemOffset }
    } else {
        // Rows that are not dragged animate their placement, so neighbours slide when swapped;
        // fades are off, so only movement is animated.
        Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
    }
    Column(modifier = modifier.then(dragModifier)) {
        content(isDragging)
    }
}
