package com.lanvedex.androidapp.features.library.mylibrary

/**
 * The list a library book tile is shown in, which decides the tile's layout and controls.
 */
enum class LibraryBookTileType {
    MyLibrary,
    Wishlist,
    CurrentListens,
    Home,
    Search,
    Series,
}
