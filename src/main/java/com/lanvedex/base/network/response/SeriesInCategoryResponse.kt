/*
 * Carries a category's series keyed by string; totalSeries is a String, not a number.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Series

data class SeriesInCategoryResponse(val totalSeries: String, val seriesList: Map<String, Series>, val categoryType: String,
                                    val categoryName: String, override val message: String?) : Messageable
