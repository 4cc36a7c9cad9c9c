/*
 * Draws the stacked body of a library book tile: a cover at the top, then a panel chosen by the
 * tile type. The tile state is fixed at construction and read on each composition. Content is an
 * extension on ColumnScope, so a caller must invoke it from inside a Column. Every tap inside the
 * tile is turned into a LibraryBookTileAction and sent through the one optional onClick callback,
 * so a null callback makes all taps do nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileAction
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileType

internal class LibraryBookTileColumnContent(
    private val model: LibraryBookTileModel,
    private val isPlayable: Boolean,
    private val isPlaying: Boolean,
    private val isOffline: Boolean,
    private val type: LibraryBookTileType,
    private val onClick: ((LibraryBookTileAction) -> Unit)?
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isMyLibrary is true for MyLibrary and CurrentListens tiles and false for Wishlist
            // tiles.
            BookCover(
                coverUrl = model.book.coverUrl,
                title = model.book.title,
                isPlayable = isPlayable,
                isPlaying = isPlaying,
                isOffline = isOffline,
                isMyLibrary = type == LibraryBookTileType.MyLibrary || type == LibraryBookTileType.CurrentListens,
                onPlaybackToggle = {
                    onClick?.invoke(LibraryBookTileAction.PlaybackToggle)
                },
                onContextMenu = {
                    onClick?.invoke(LibraryBookTileAction.ContextMenu)
                }
            )

            // The when is used as a statement, so a type that no branch names shows only the
            // cover.
            when (type) {
                LibraryBookTileType.MyLibrary,
                LibraryBookTileType.Wishlist -> {
                    BookDetailsPanel(
                        rating = model.book.rating,
                        title = model.book.title,
                        author = model.book.author,
                        duration = model.durationText,
                        seriesPosition = model.book.seriesPosition,
                        isFree = model.book.isFree
                    )
                }
                // CurrentListens tiles show reading progress and download state instead of book
                // details.
                LibraryBookTileType.CurrentListens -> {
                    Box(contentAlignment = Alignment.TopStart) {
                        ReviewDownloadPanel(
                            progress = model.progress,
                            downloadStatus = model.downloadStatus,
                            isOffline = isOffline,
                            onReview = {
                                onClick?.invoke(LibraryBookTileAction.Review)
                            },
                            onDownload = {
                                onClick?.invoke(LibraryBookTileAction.DownloadBook)
                            }
                        )
                        // The indicator is declared after the panel in the Box, so it draws on top
                        // of it at the top-end corner.
                        TimeRemainingIndicator(
                            timeRemaining = model.timeRemaining,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .layout { measurable, constraints ->
                                    val placeable = measurable.measure(constraints)
                                    // shift up by half its height so it overlaps the top edge
                                    layout(placeable.width, placeable.height) {
                                        // placeRelative would mirror a horizontal offset in
                                        // right-to-left layouts, but x is 0 here, so only the
                                        // vertical shift applies.
                                        placeable.placeRelative(0, -placeable.height / 2)
                                    }
                                }
                        )
                    }
                }
            }
        }
    }
}
