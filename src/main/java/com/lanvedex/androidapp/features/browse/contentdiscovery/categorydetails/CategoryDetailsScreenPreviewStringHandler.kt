/*
 * A no-op that takes a String, ignores it and returns Unit.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

private val CategoryDetailsScreenPreviewStringHandler = { _: String -> }
