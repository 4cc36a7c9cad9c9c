/*
 * The app's RecommendationsService (built by Hilt's NetworkModule) for code that Hilt does not
 * inject, such as the middle generation's RecommendationsViewModel.
 */
package com.lanvedex.base.network

import com.lanvedex.base.ContextHolder
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RecommendationsServiceAccessor {
    fun recommendationsService(): RecommendationsService
}

fun recommendationsService(): RecommendationsService =
    EntryPointAccessors.fromApplication(ContextHolder.getApplication(), RecommendationsServiceAccessor::class.java)
        .recommendationsService()
