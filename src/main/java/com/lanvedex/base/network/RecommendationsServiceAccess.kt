/*
 * The app's RecommendationsService (built by Hilt's NetworkModule) for code that Hilt does not
 * inject, such as the middle generation's RecommendationsViewModel.
 */
package com.lanvedex.base.network

import com.lanvedex.base.modules.LegacySingletons

fun recommendationsService(): RecommendationsService = LegacySingletons.get().recommendationsService()
