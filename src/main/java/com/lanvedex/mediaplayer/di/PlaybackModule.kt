/*
 * Hilt bindings of the player: MediaPlayerController is a process-wide singleton reached through
 * getInstance() by the service, receivers and helpers, so the injected controller is that same
 * instance, given its collaborators through initializeProperties.
 */
package com.lanvedex.mediaplayer.di

import com.lanvedex.base.helpers.BookmarkHelper
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.base.utils.PlaybackLogger
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PlaybackModule {

    @Provides
    @Singleton
    fun provideMediaPlayerController(
        preferencesManager: PreferencesManager,
        bookmarkHelper: BookmarkHelper,
        playbackLogger: PlaybackLogger,
        customSeekUtil: CustomSeekUtil,
        castHelper: CastHelper,
        bookHelper: BookHelper,
        eventTracker: EventTracker,
        connectionHelper: ConnectionHelper,
        filesManager: FilesManager
    ): MediaPlayerController = MediaPlayerController.getInstance().apply {
        initializeProperties(preferencesManager, bookmarkHelper, playbackLogger, customSeekUtil,
            castHelper, bookHelper, eventTracker, connectionHelper, filesManager)
    }
}
