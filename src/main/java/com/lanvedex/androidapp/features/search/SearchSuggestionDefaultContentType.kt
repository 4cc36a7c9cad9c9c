package com.lanvedex.androidapp.features.search

/** Content type used when none is given: every item yields null. */
object SearchSuggestionDefaultContentType : Function1<Any?, Nothing?> {
    /**
     * Gives every item the same null content type, so all rows share one type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
