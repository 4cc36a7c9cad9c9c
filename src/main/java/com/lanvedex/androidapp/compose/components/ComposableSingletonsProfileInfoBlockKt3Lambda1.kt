/*
 * Takes the new string and discards it, so edits have no effect.
 */
package com.lanvedex.androidapp.compose.components

internal object ComposableSingletonsProfileInfoBlockKt3Lambda1 {
  // No-op text change handler.
  operator fun invoke(it: String) {
  }
}
