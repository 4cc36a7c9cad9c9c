/*
 * One-method callback that reports back with the parent id a downloaded bitmap belongs to.
 */
package com.lanvedex.base.interfaces

interface BitmapDownloadedCallback {
    fun onReturn(parentId: String)
}
