/*
 * Supplies the three pages of a ViewPager: a wishlists page, a your-books page and a
 * current-listens page. Each is created fresh through its fragment's newInstance whenever the
 * pager asks for it. Tab titles come from string resources read once, when the adapter is
 * constructed. Two of the created fragments are kept in public fields, so callers reach the most
 * recently created instance.
 */
package com.lanvedex.androidapp.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.fragments.MyBooksCurrentListensFragment;
import com.lanvedex.androidapp.fragments.MyBooksLibraryFragment;
import com.lanvedex.androidapp.fragments.MyBooksWishlistsFragment;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.base.logging.L;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type My books fragment pager adapter.
 */
public class MyBooksFragmentPagerAdapter extends CustomFragmentPagerAdapter {
    private Context context;
    /**
     * The My books current listens fragment.
     */
    public MyBooksCurrentListensFragment myBooksCurrentListensFragment = null;
    /**
     * The My books library fragment.
     */
    public MyBooksLibraryFragment myBooksLibraryFragment = null;
    /**
     * The My books wishlists fragment.
     */
    public MyBooksWishlistsFragment myBooksWishlistsFragment = null;
    /**
     * The Page count.
     */
    final int PAGE_COUNT = 3;
    /**
     * Indexed by position in getPageTitle, so positions past the three entries throw
     * ArrayIndexOutOfBoundsException. As a field initialiser it runs at construction, so app
     * resources must be available then.
     */
    private String tabTitles[] = new String[]{AudiobooksApp.getInstance().getResources().getString(R.string.wishlists), AudiobooksApp.getInstance().getResources().getString(R.string.library), AudiobooksApp.getInstance().getResources().getString(R.string.current_listens)};

    /**
     * Instantiates a new My books fragment pager adapter.
     *
     * @param fm the fm
     * @param ctx the ctx
     */
    public MyBooksFragmentPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.context = ctx;
        L.iT("TJMYBOOKS","MyBooksFragmentPagerAdapter constructor");
    }

    /**
     * Data had arrived boolean.
     */
    boolean dataHadArrived = false;
    /**
     * Data sent boolean.
     */
    boolean dataSent = false;
    /**
     * The M sub info.
     */
    JSONObject mSubInfo = null;
    /**
     * The M stats.
     */
    JSONObject mStats = null;
    /**
     * The M achievements.
     */
    JSONArray mAchievements = null;

    @Override
    public Fragment getItem(int position) {
        L.iT("TJMYBOOKS","Adapter getItem : " + position);
        // Each call builds a new fragment and overwrites the matching public field. The wishlists
        // page gets an empty JSONObject, and the position 1 page is not kept in any field.
        switch (position) {
            case 0:
                myBooksWishlistsFragment = MyBooksWishlistsFragment.newInstance(new JSONObject());
                return myBooksWishlistsFragment;
            case 1:
                return YourBooksFragment.newInstance();
            case 2:
                // Passes mSubInfo as it stands at this moment, which is null unless it was set
                // before the pager first asks for this page.
                myBooksCurrentListensFragment = MyBooksCurrentListensFragment.newInstance(mSubInfo);
                return myBooksCurrentListensFragment;
            default:
                // Unreachable while getCount returns 3, since the pager only asks for positions 0
                // to 2.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // Fixed at 3, matching the three cases in getItem and the three titles.
        return PAGE_COUNT;
    }

}
