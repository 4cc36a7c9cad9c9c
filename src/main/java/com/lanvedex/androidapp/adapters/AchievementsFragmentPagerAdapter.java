/*
 * Supplies three profile tabs (achievements, info and stats) to a view pager and spreads one
 * profile JSON object across them. getItem builds each tab's fragment from cached fields and keeps
 * a reference to it. dataHasArrived always caches the whole object. Once all three fragments
 * exist, it also gives the whole object to the info tab, its "stats" object to the stats tab and
 * its "achievements" array to the achievements tab.
 */
package com.lanvedex.androidapp.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.fragments.MyAchievementsTabFragment;
import com.lanvedex.androidapp.fragments.MyInfoTabFragment;
import com.lanvedex.androidapp.fragments.MyStatsTabFragment;
import com.lanvedex.base.logging.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementsFragmentPagerAdapter extends CustomFragmentPagerAdapter
{
	/**
	 * Must equal the length of tabTitles and the number of cases in getItem, since getPageTitle
	 * indexes tabTitles directly and a larger count would throw.
	 */
	final int PAGE_COUNT = 3;
    /**
     * Read once from app resources when the adapter is built, in the same order as the getItem
     * positions.
     */
    private String tabTitles[] = new String[] { AudiobooksApp.getInstance().getResources().getString(R.string.my_achievements) , AudiobooksApp.getInstance().getResources().getString(R.string.my_info), AudiobooksApp.getInstance().getResources().getString(R.string.my_stats) };
    private Context context;
    
    /**
     * Each fragment field is set by getItem and stays null until the pager requests that position;
     * dataHasArrived pushes data only through these references.
     */
    MyInfoTabFragment infoTabFragment = null;
    MyStatsTabFragment myStatsTabFragment = null;
    MyAchievementsTabFragment myAchievementsTabFragment = null;
    
    boolean dataHadArrived = false;
    boolean dataSent = false;
    JSONObject mSubInfo = null;
    JSONObject mStats = null;
    JSONArray mAchievements = null;
    
    public AchievementsFragmentPagerAdapter(FragmentManager fm, Context context) 
    {
       super(fm);
       this.context = context;
       L.iT("TJACHIEVEMENTS", "AchievementsFragmentPagerAdapter constructor");
    }
    
    
    
    public void dataHasArrived(JSONObject subInfo )
    {
    	L.iT("TJACHIEVEMENTS", "AchievementsFragmentPagerAdapter dataHasArrived");
	    dataHadArrived = true;
	    mSubInfo = subInfo;
	    
	    // If any tab is not created yet, mSubInfo, mStats and mAchievements are only cached,
	    // and getItem passes those to the fragments it creates.
	    if ( infoTabFragment == null || myStatsTabFragment == null || myAchievementsTabFragment == null )
	    {
	    	mStats = subInfo.optJSONObject("stats");
	    	mAchievements = subInfo.optJSONArray("achievements");
	    	L.iT("TJACHIEVEMENTS", "Adapter returning");
	    	return;
	    }
	    infoTabFragment.dataHasArrived(subInfo);
	    
	    // The two lookups sit in separate try blocks, so a missing "stats" key does not stop the
	    // achievements tab from being fed, and the reverse.
	    try 
	    {
	    	mStats = subInfo.getJSONObject("stats");
	    	
	    	if ( mStats != null )
	    		myStatsTabFragment.dataHasArrived(mStats);
		} 
	    catch (JSONException e1) 
	    {
			e1.printStackTrace();
		}
	    
	    try 
	    {
	    	mAchievements = subInfo.getJSONArray("achievements");
	    	if ( mAchievements != null )
	    		myAchievementsTabFragment.dataHasArrived(mAchievements);

		} 
	    catch (JSONException e) 
	    {
	    	L.iT("TJACHIEVEMENTS", "MY_PROFILE: json exception at dataarrived");
			e.printStackTrace();
		}
	    
	    // Set even when one or both lookups above threw.
	    dataSent = true;
    }
   
    
    
   
    
    @Override
    public Fragment getItem(int position)
    {
    	L.iT("TJACHIEVEMENTS", "Adapter getItem : " + position );
    	switch (position) 
        {
        	case 0: 
        			// Storing each created fragment is what lets a later dataHasArrived call reach
        			// it.
        			myAchievementsTabFragment = MyAchievementsTabFragment.newInstance(mAchievements);
        			return myAchievementsTabFragment;
            case 1: 
            		infoTabFragment = MyInfoTabFragment.newInstance(mSubInfo);
            		return infoTabFragment;
            case 2:
            		myStatsTabFragment = MyStatsTabFragment.newInstance(mStats);
            		return myStatsTabFragment;
            default:  break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) 
    {
      return tabTitles[position];
    }

    @Override
    public int getCount() 
    {
      return PAGE_COUNT;
    }
    
}
