/*
 * Provides a static composition local that defaults to a plain IntercomTypography when nothing
 * above supplies one.
 */
@file:JvmName("IntercomTypographyKt")

package io.intercom.android.sdk.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalIntercomTypography: ProvidableCompositionLocal<IntercomTypography> = staticCompositionLocalOf {
    IntercomTypography()
}
