/*
 * Holds UI text as either a literal string or a resource id with named parameters, which getText
 * turns into a String during composition.
 */
package io.intercom.android.sdk.ui.common

import androidx.compose.runtime.Composable

sealed class StringProvider {
    data class ActualString(val string: String) : StringProvider()
    data class StringRes(val stringRes: Int, val params: List<Pair<String, String>> = emptyList()) : StringProvider()

    @Composable
    fun getText(): String {
        /**
         * The class is sealed, so this when must cover every subclass and any new one has to be
         * handled here.
         */
        return when (this) {
            is ActualString -> string
            is StringRes -> parseString(stringRes, params)
        }
    }
}
