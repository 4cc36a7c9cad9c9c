/*
 * A no-argument action that does nothing when it is invoked.
 */
package com.lanvedex.androidapp.features.home.booklists

private object PreviewNoOpActionOne : () -> Unit {
    override fun invoke() {
    }
}
