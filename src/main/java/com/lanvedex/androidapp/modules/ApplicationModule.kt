package com.lanvedex.androidapp.modules

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.base.interfaces.ApplicationInterface
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Module to provide Application reference
 */
@Module
@InstallIn(SingletonComponent::class)
class ApplicationModule {

    /**
     * Singleton scope hands every injection the same application instance read from
     * AudiobooksApp.getInstance().
     */
    @Provides
    @Singleton
    fun provideApp(): ApplicationInterface = AudiobooksApp.getInstance()
}
