/*
 * Defines a fixed scale of Compose text styles, from 32sp bold down to 12sp normal, plus a
 * semibold variant, and maps part of it onto a Material Typography for theming.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class IntercomTypography {
    val type01: TextStyle
        /**
         * Each getter builds a new TextStyle on every read instead of caching one, but the values
         * are constant, so repeated reads are equal.
         */
        @Composable get() = TextStyle(
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 48.sp
        )

    val type02: TextStyle
        @Composable get() = TextStyle(
            fontSize = 28.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 32.sp
        )

    val type03: TextStyle
        @Composable get() = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp
        )

    val type04: TextStyle
        @Composable get() = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )

    val type04SemiBold: TextStyle
        /**
         * Copied from type04, so it keeps the 16sp size and 20sp line height and changes only the
         * weight.
         */
        @Composable get() = type04.copy(
            fontWeight = FontWeight.SemiBold
        )

    val type05: TextStyle
        @Composable get() = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 18.sp
        )

    @Composable
    internal fun toMaterialTypography(): Typography {
        // Only body1, body2 and caption are set; every other Material slot keeps its default.
        return Typography(
            body1 = type04,
            body2 = type04,
            caption = type05,
        )
    }
}
