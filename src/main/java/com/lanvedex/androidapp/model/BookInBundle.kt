/*
 * One book offered in a promotion bundle (bundle and VIP rewards screens) with its row state: the
 * user's tick and whether the row can be ticked now. New rows start unticked and usable.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.model.Book

class BookInBundle {
    lateinit var book: Book

    var isChecked: Boolean = false

    var isEnabled: Boolean = true
}
