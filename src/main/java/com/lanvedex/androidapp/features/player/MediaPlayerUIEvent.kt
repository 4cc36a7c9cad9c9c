/*
 * Closed set of player UI events, so a when over MediaPlayerUIEvent can cover both objects without
 * an else branch.
 */
package com.lanvedex.androidapp.features.player

import com.lanvedex.androidapp.core.event.Event

sealed class MediaPlayerUIEvent : Event {
    data object ShowChapterSeekBarConfirmDialog : MediaPlayerUIEvent()
    data object ClaimBook : MediaPlayerUIEvent()
}
