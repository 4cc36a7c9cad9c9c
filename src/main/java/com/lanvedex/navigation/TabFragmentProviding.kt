package com.lanvedex.navigation

/**
 * A parent fragment hosting tab fragments; each child reports its own tag when it resumes.
 */
interface TabFragmentProviding {
    fun setTag(tag: String?)
}
