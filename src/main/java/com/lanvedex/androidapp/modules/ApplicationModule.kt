package com.lanvedex.androidapp.modules

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.base.interfaces.ApplicationInterface
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Module to provide Application reference
 */
@Module
class ApplicationModule {

    /**
     * Singleton scope hands every injection the same application instance read from
     * AudiobooksApp.instance.
     */
    @Provides
    @Singleton
    fun provideApp(): ApplicationInterface = AudiobooksApp.instance
}
