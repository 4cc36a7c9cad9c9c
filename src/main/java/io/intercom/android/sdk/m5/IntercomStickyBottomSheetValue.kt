/*
 * The three resting positions the sticky bottom sheet can settle at.
 */
package io.intercom.android.sdk.m5

internal enum class IntercomStickyBottomSheetValue {
    Hidden,
    Expanded,
    HalfExpanded
}
