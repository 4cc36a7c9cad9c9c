/*
 * Names four gesture kinds: play, pause, rewind and forward.
 */
package com.lanvedex.androidapp.features.player

internal enum class GestureType {
  Play,
  Pause,
  Rewind,
  Forward,
  ;
}
