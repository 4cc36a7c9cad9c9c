/*
 * Stores every argument of the search screen content together with its change and default flags.
 * Each call to invoke passes them, along with the caller's composer and change value, to
 * restartSearchScreenContent, so the content runs again with the same inputs.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.Composer
import com.lanvedex.androidapp.model.SearchSuggestion
import com.lanvedex.base.model.BookGroupFilter
import kotlinx.coroutines.flow.Flow

/**
 * Holds the arguments of the search screen content so it can be composed again
 * when its recompose scope restarts.
 */
class SearchScreenContentRestart(
    val firstFlow: Flow<*>,
    val secondFlow: Flow<*>,
    val firstList: List<*>,
    val searchSuggestion: SearchSuggestion,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val secondList: List<*>,
    val bookGroupFilter: BookGroupFilter,
    val firstCallback: Function1<*, *>,
    val action: Function0<*>,
    val secondCallback: Function1<*, *>,
    val callbackWithTwoArgs: Function2<*, *, *>,
    val thirdCallback: Function1<*, *>,
    val changedFlags: Int,
    val defaultFlags: Int
) : Function2<Composer, Int, Any?> {

    /**
     * Returns whatever restartSearchScreenContent returns; the stored flags pass through
     * unchanged, and only the composer and the changed value come from the caller.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        return restartSearchScreenContent(
            firstFlow, secondFlow, firstList, searchSuggestion, firstFlag, secondFlag, secondList,
            bookGroupFilter, firstCallback, action, secondCallback, callbackWithTwoArgs, thirdCallback,
            changedFlags, defaultFlags, composer, changed
        )
    }
}
