/*
 * Matcher that delegates each view's eligibility test to a static helper in ViewUtil.
 */
package com.appsee;

import android.view.View;

final class ViewEligibilityFilter implements ViewMatcher {
    @Override
    public boolean matches(View view) {
        return ViewUtil.access$13900(view);
    }
}
