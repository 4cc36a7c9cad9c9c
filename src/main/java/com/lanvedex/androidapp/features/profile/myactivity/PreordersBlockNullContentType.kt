package com.lanvedex.androidapp.features.profile.myactivity

// Default content type: every item shares the same (null) type.
object PreordersBlockNullContentType : Function1<Any?, Nothing?> {
    /**
     * The item is ignored and null is returned, so every preorder row shares one content type.
     */
    override operator fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Nothing? = null
}
