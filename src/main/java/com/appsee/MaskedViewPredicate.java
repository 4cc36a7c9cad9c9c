/*
 * ViewMatcher that matches a view exactly when ViewUtil.hasNonZeroState returns true for it.
 */
package com.appsee;

import android.view.View;

final class MaskedViewPredicate implements ViewMatcher
{
    @Override
    public boolean matches(final View detachedView) {
        return ViewUtil.hasNonZeroState(detachedView);
    }
}
