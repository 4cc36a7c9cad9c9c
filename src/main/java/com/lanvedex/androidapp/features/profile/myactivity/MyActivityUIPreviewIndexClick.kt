/*
 * Index callback that ignores the index it gets and does nothing.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private object MyActivityUIPreviewIndexClick : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
