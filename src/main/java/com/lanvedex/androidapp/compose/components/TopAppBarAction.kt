/*
 * Lists the click actions a top app bar can offer, each carrying its handler.
 */
package com.lanvedex.androidapp.compose.components

sealed interface TopAppBarAction {
    data class Profile(val onClick: () -> Unit): TopAppBarAction
    data class LogIn(val onClick: () -> Unit): TopAppBarAction
    data class Settings(val onClick: () -> Unit): TopAppBarAction
}
