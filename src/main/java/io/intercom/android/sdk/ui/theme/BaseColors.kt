/*
 * Keeps a fixed set of Compose Color constants in one internal object, so theme code in this
 * module shares the same values instead of repeating hex literals.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

internal object BaseColors {
    val Fallback = Color(0xFF6061EC)
    val Black = Color(0xFF000000)
    val Black10 = Color(0xFF1A1A1A)
    val Black20 = Color(0xFF333333)
    val Black45 = Color(0xFF737373)
    val Black90 = Color(0xFFE6E6E6)
    val Black95 = Color(0xFFF2F2F2)
    val White = Color(0xFFFFFFFF)
    val Red = Color(0xFFDB0629)
    val Orange = Color(0xFFCD4D12)
    val Blue = Color(0xFF3465F6)
    val Green = Color(0xFF0D7532)
    val Yellow = Color(0xFFFBC916)
    val GreenLighter20 = Color(0xFF17CF58)
}
