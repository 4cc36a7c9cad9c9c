/*
 * A view model that sends navigation events through its own NavigationManager.
 */
package com.lanvedex.androidapp.core.navigation

interface Navigatable<E : NavigationEvent> {
    val navigationManager: NavigationManager<E>
}
