/*
 * Adds a fixed 10 dp square gap that can only be placed inside a lazy list item, because it
 * extends LazyItemScope.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ContentDiscoverySpacer() {
    Spacer(Modifier.size(10.dp))
}
