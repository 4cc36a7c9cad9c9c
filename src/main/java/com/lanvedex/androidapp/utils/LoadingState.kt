/*
 * Pairs a value with a flag saying whether loading is ongoing.
 */
package com.lanvedex.androidapp.utils

data class LoadingState<out T>(
    val isLoading: Boolean,
    val value: T
)
