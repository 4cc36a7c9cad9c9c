package com.lanvedex.androidapp.features.library.mylibrary

/**
 * What a tap on a library book tile asks for; the shelf passes it to its caller with the book.
 */
enum class LibraryBookTileAction {
    BookDetails,
    ContextMenu,
    PlaybackToggle,
    SeeAll,
    DownloadBook,
    Review,
}
