package com.lanvedex.androidapp.features.perks.viprewards

/**
 * Empty Action
 */
internal object EmptyAction : () -> Unit {

    /**
     * Invoke - Do Nothing
     *
     */
    override operator fun invoke() = Unit
}
