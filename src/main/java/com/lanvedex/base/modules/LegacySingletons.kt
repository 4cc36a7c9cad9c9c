/*
 * Lets code that Hilt does not construct fetch fourteen of the app's objects from the
 * SingletonComponent graph. get() asks EntryPointAccessors for this entry point on the application
 * from ContextHolder, and each accessor then returns what that graph provides for its type, so a
 * static getInstance() can hand out what injected classes receive. get() therefore needs
 * ContextHolder to hold the application before any accessor is used.
 */
package com.lanvedex.base.modules

import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.LibraryManager
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import com.lanvedex.mediaplayer.utils.WazeHelper
import com.lanvedex.base.repository.MyStatsRepository
import com.lanvedex.base.repository.BookRepository
import com.lanvedex.base.helpers.BadgeHelper
import com.lanvedex.base.repository.viewall.FollowsRepository
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.network.RecommendationsService
import com.lanvedex.base.usecase.SendAppEventLogUseCase
import com.lanvedex.base.helpers.BookmarkHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Hilt's way in for the middle generation's classes, which Hilt does not inject: the app's singletons
 * that they reach through the older static getInstance() of each class.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LegacySingletons {
    fun libraryManager(): LibraryManager
    fun yourBookHelper(): YourBookHelper
    fun mediaSessionManager(): MediaSessionManager
    fun castHelper(): CastHelper
    fun wazeHelper(): WazeHelper
    fun myStatsRepository(): MyStatsRepository
    fun badgeHelper(): BadgeHelper
    fun followsRepository(): FollowsRepository
    fun accountHelper(): AccountHelper
    fun bookHelper(): BookHelper
    fun recommendationsService(): RecommendationsService
    fun sendAppEventLogUseCase(): SendAppEventLogUseCase
    fun bookmarkHelper(): BookmarkHelper
    /**
     * A new accessor only needs to be declared here; Hilt generates it, provided the type has a
     * binding in SingletonComponent.
     */
    fun bookRepository(): BookRepository

    companion object {
        /**
         * Looks up the entry point on the application's existing component and builds no new
         * graph, so repeated calls reach the same component.
         */
        fun get(): LegacySingletons =
            EntryPointAccessors.fromApplication(ContextHolder.getApplication(), LegacySingletons::class.java)
    }
}
