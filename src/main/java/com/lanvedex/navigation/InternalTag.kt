package com.lanvedex.navigation

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * Names one entry of a tab's back stack. Its string form is the tag the fragment is added under:
 * the caller's tag, then a random id, so entries opened with the same tag stay apart and the
 * caller's tag can still be read from the start of the fragment tag.
 */
@Parcelize
data class InternalTag(
    private val tag: String,
    private val id: String,
    val transitionData: TransitionData
) : Parcelable {

    /**
     * The animations the entry was opened with; pop replays popEnterAnim and popExitAnim.
     */
    @Parcelize
    data class TransitionData(
        val enterAnim: Int,
        val exitAnim: Int,
        val popEnterAnim: Int,
        val popExitAnim: Int
    ) : Parcelable

    override fun toString(): String = "$tag$SEPARATOR$id"

    companion object {
        private const val SEPARATOR = "#"

        fun create(tag: String, enterAnim: Int, exitAnim: Int, popEnterAnim: Int, popExitAnim: Int): InternalTag =
            InternalTag(tag, UUID.randomUUID().toString(), TransitionData(enterAnim, exitAnim, popEnterAnim, popExitAnim))
    }
}
