/*
 * Keeps the parent activity's display flags across configuration changes: first-fragment display,
 * visible bottom navigation and background animation.
 */
package com.lanvedex.androidapp.viewmodel;

import androidx.lifecycle.ViewModel;

public class ParentActivityViewModel extends ViewModel {

    public boolean shouldDisplayFirstFragment = true;
    public boolean showingSleepBottomNav = false;
    public boolean showingNewsBottomNav = false;
    public boolean showingMagazinesBottomNav = false;
    public boolean showingSummariesBottomNav = false;
    public boolean showingBackgroundAnimation = false;
}
