/*
 * Runs the given search callback with an empty query string.
 */
package com.lanvedex.androidapp.features.browse.books

class ClearSearchAction(
  private val onSearch: (String) -> Unit,
) : () -> Unit {
  override fun invoke() {
    onSearch("")
  }
}
