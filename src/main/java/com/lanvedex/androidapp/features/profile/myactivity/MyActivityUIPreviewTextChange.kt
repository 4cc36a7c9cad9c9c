/*
 * Text callback that ignores the given string and has no effect.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private object MyActivityUIPreviewTextChange : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
