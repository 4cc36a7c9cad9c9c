/*
 * Fixed set of categories whose names Logger passes to Timber as tags.
 */
package com.lanvedex.log

enum class LogTag {
  NAVIGATION,
  NETWORK,
  LIFECYCLE,
  PLAYBACK,
  DEEPLINK,
  BILLING,
}
