/*
 * A one-off request from a view model to open another screen; its screen collects it through
 * EventEffect and navigates.
 */
package com.lanvedex.androidapp.core.navigation

import com.lanvedex.androidapp.core.event.Event

interface NavigationEvent : Event
