/*
 * A badge is either Hidden, or Shown along with a URL string.
 */
package io.intercom.android.sdk.m5.components.intercombadge

internal sealed class IntercomBadgeState {
    data class Shown(val url: String) : IntercomBadgeState()
    object Hidden : IntercomBadgeState()
}
