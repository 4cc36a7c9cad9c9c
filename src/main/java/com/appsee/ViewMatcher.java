/*
 * Predicate deciding whether a given view satisfies some condition.
 */
package com.appsee;

import android.view.View;

interface ViewMatcher {
   boolean matches(View view);
}
