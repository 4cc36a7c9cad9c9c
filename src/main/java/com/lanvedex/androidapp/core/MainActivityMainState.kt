/*
 * Models the main screen as either a splash state or a main state carrying a startup-success flag.
 */
package com.lanvedex.androidapp.core

sealed class MainActivityMainState {
    object Splash : MainActivityMainState()
    data class Main(val startupSuccessful: Boolean) : MainActivityMainState()
}
