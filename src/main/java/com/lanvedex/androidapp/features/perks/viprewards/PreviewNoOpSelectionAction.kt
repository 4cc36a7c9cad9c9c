/*
 * Accepts an index and selection flag and ignores both; private no-op.
 */
package com.lanvedex.androidapp.features.perks.viprewards

private object PreviewNoOpSelectionAction : (Int, Boolean) -> Unit {
    override fun invoke(index: Int, selected: Boolean) = Unit
}
