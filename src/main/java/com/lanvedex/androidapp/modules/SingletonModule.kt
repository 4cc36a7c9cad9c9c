/*
 * App-level singletons: the application object itself, the flavor settings and the system
 * connectivity service.
 */
package com.lanvedex.androidapp.modules

import android.content.Context
import android.net.ConnectivityManager
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.config.FlavorConfig
import com.lanvedex.androidapp.config.FlavorConfigInterface
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class SingletonModule {

    @Provides
    fun provideApplicationInstance(@ApplicationContext context: Context): AudiobooksApp =
        context as AudiobooksApp

    /**
     * One flavor object per build, so every caller sees the same settings.
     */
    @Provides
    fun provideFlavorConfig(): FlavorConfigInterface = FlavorConfig

    @Provides
    fun providesConnectivityManager(@ApplicationContext context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
