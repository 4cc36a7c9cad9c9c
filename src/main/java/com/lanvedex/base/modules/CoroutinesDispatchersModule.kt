/*
 * Provides the coroutine dispatchers, so that tests can replace them.
 */
package com.lanvedex.base.modules

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The providers are unscoped, and each qualifier picks which dispatcher an injection site
 * receives, so a test module can bind its own dispatcher under the same qualifier.
 */
@Module
@InstallIn(SingletonComponent::class)
object CoroutinesDispatchersModule {
    @IoDispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @DefaultDispatcher
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
