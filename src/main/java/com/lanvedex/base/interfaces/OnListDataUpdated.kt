/*
 * Callback told the new item count whenever a list's data changes.
 */
package com.lanvedex.base.interfaces

interface OnListDataUpdated {
    fun listDataUpdated(size: Int)
}
