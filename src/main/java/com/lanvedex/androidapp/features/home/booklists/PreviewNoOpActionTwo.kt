/*
 * A second no-argument action whose invoke body is empty.
 */
package com.lanvedex.androidapp.features.home.booklists

private object PreviewNoOpActionTwo : () -> Unit {
    override fun invoke() {
    }
}
