/*
 * Hilt provides one app-wide SubscriptionProductRepository, built as
 * SubscriptionProductRepositoryImpl from the injected Gson and Logger, so callers depend only on
 * the interface.
 */
package com.lanvedex.iap

import com.lanvedex.log.Logger
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideSubscriptionProductRepository(gson: Gson, logger: Logger): SubscriptionProductRepository {
        return SubscriptionProductRepositoryImpl(gson, logger)
    }
}
