/*
 * Common base of the tab pager adapters (achievements, my books, podcast grid). No file of the tree
 * declared it; subclasses pass their FragmentManager and supply getItem/getCount.
 */
package com.lanvedex.androidapp.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
