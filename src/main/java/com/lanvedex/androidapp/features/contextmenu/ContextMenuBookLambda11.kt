/*
 * Bundles every argument of a ContextMenuBookContent call into an object with the (Composer, Int)
 * -> Unit shape of a composable body. Calling it redraws the content with the captured values. The
 * values are fixed at construction, and each invocation passes the same set again, along with the
 * Composer and Int it is given.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType

/**
 * Each field maps one-to-one onto a ContextMenuBookContent parameter of the same name. A parameter
 * added there needs a matching field and argument here.
 */
class ContextMenuBookLambda11(
    private val book: Book,
    private val type: ContextMenuType,
    private val title: String,
    private val sheetState: SheetState,
    private val closedInterface: ContextMenuClosedInterface,
    private val action5: () -> Unit,
    private val action6: () -> Unit,
    private val action7: () -> Unit,
    private val action8: () -> Unit,
    private val action9: (Any?) -> Unit,
    private val action10: () -> Unit,
    private val action11: (Any?) -> Unit,
    private val action12: () -> Unit,
    private val action13: () -> Unit,
    private val action14: () -> Unit,
    private val action15: () -> Unit,
    private val flag16: Int,
    private val flag17: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Neither p1 nor p2 is read or changed here. Both are passed through unchanged.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // After the named arguments, p1 and p2 are passed by position. Kotlin accepts that only if
        // they are the last two parameters, in that order, in ContextMenuBookContent's
        // declaration.
        ContextMenuBookContent(
            book = book,
            type = type,
            title = title,
            sheetState = sheetState,
            closedInterface = closedInterface,
            action5 = action5,
            action6 = action6,
            action7 = action7,
            action8 = action8,
            action9 = action9,
            action10 = action10,
            action11 = action11,
            action12 = action12,
            action13 = action13,
            action14 = action14,
            action15 = action15,
            flag16 = flag16,
            flag17 = flag17,
            p1,
            p2,
        )
    }
}
