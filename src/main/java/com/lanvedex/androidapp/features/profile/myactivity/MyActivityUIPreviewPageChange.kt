/*
 * Page callback that ignores the page number and does nothing.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private object MyActivityUIPreviewPageChange : (Int) -> Unit {
    override fun invoke(page: Int) = Unit
}
