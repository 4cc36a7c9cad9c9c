/*
 * Two-valued abridgement kind with a factory from a boolean: true gives Abridged and false gives
 * Unabridged.
 */
package com.lanvedex.androidapp.model

enum class AbridgementType {
    Abridged, Unabridged;

    companion object {
        fun get(isAbridged: Boolean): AbridgementType = if (isAbridged) Abridged else Unabridged
    }
}
