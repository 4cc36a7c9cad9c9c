/*
 * Pins a composable to the parent's top-end corner, with no margins on either edge.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
    }
}
