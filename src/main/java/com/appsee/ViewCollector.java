/*
 * Callback given a WindowWatcher and a list of views to work with.
 */
package com.appsee;

import android.view.View;

import java.util.List;

interface ViewCollector {
    void collect(final WindowWatcher watcher, final List<View> views);
}
