/*
 * A like callback that takes a list id and a liked flag and ignores both.
 */
package com.lanvedex.androidapp.features.home.booklists

private object UserBookListRowNoOpLike : (Int, Boolean) -> Unit {
    override fun invoke(
        id: Int,
        liked: Boolean,
    ) {
        // No-op
    }
}
