/*
 * A profile statistics tab that fetches the account through one API call and turns the reply into
 * text fields, animated bar charts and an achievements list. onCreateView inflates the layout and
 * calls init, which looks up every view, sizes the bars and then calls makeCall. makeCall starts
 * the loading spinner and fires the request. On a success reply, parseJSONDataStats fills the
 * counters and drives setTiersProgress, and parseJSONDataAchievements fills the RecyclerView. The
 * spinner animator set and the pixel height of a full tier are shared between these steps, so init
 * must set them up before any reply arrives.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVMyAchievementsAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.model.Achievement;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileMyStatsFragment extends AudiobooksFragment
{
	public static MyProfileMyStatsFragment newInstance() 
	{
		L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: newInstance");
		MyProfileMyStatsFragment f = new MyProfileMyStatsFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
	  super.onAttach(activity);
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    super.onActivityCreated(savedInstanceState);
	    L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onActivityCreated");
	}

	@Override
	public void onStart() {
	 super.onStart();
	 L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onStart");

	}

	@Override
	public void onResume()
	{
	  super.onResume();
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onResume");
	}

	@Override
	public void onPause() {
	  super.onPause();
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onPause");
	}

	@Override
	public void onStop()
	{
	  super.onStop();
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onStop");
	}

	@Override
	public void onDestroyView() {
	  super.onDestroyView();
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onDestroyView");
	}

	@Override
	public void onDestroy()
	{
	  super.onDestroy();
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onDestroy");
	}

	@Override
	public void onDetach() {
	  super.onDetach();
	  L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onDetach");
	}
	
	private View mView = null;
	/**
	 * Each tier is a container view paired with a fill view whose height is animated to show
	 * progress in that tier.
	 */
	RelativeLayout tier1_progress_bar_container;
	View tier1_progress_bar_fill;
	RelativeLayout tier2_progress_bar_container;
	View tier2_progress_bar_fill;
	RelativeLayout tier3_progress_bar_container;
	View tier3_progress_bar_fill;
	RelativeLayout  tier1_bottom_progress_bar_container;
	View tier1_bottom_progress_bar_fill;
	RelativeLayout  tier2_bottom_progress_bar_container;
	View tier2_bottom_progress_bar_fill;
	RelativeLayout tier3_bottom_progress_bar_container;
	View tier3_bottom_progress_bar_fill;
	View x_axis, y_axis;
	FontTextView titles_in_library_value, daysView, hoursView, minutesView, secondsView, membership_days_value, top_genre_value ;
	private AnimatorSet spinnerRotationSet;
	LinearLayout main_container;
	ImageView rotational_spinner, calender_image;
	/**
	 * The pixel height of a completely full tier bar. It is read once in init, and
	 * getIntervalInPixels divides it, so it must be set before any tier is animated.
	 */
	int totalTierHeightInPixels;
	
	//1st tier max allowable value is 10 titles
	final int TIER_1_MAX  = 10; 
	//2nd tier max allowable value is 25 more, 35 titles in total so far
	final int TIER_2_MAX  = 25; 
	//3rd tier max allowable value is 100 more, 135 titles in total so far
	final int TIER_3_MAX  = 100; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: onCreateView");
		mView = inflater.inflate(R.layout.my_profile_my_stats_tab_fragment, container, false);
		init(mView);
		return mView;
	}

	void init(View rootView)
	{
		L.iT("TJMYPROFILE", "MyProfileMyStatsFragment: init");
		
		// This has to come first in init, because makeCall at the end of init leads to code that
		// divides this value.
		totalTierHeightInPixels = 
                getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.tier_top_height);
		
		calender_image = (ImageView) rootView.findViewById(R.id.calender_image);
		// The calendar icon is tinted with the theme's primary colour at runtime instead of using
		// a fixed asset colour.
		final int primaryColor = ContextHolder.getActivity().getResources().getColor(com.lanvedex.network.R.color.ThemePrimary);
		Drawable calenderDrawable = ContextHolder.getActivity().getResources().getDrawable(R.drawable.calender);
		ImageHelper.tintDrawable(calenderDrawable, primaryColor);
		calender_image.setImageDrawable(calenderDrawable);
		
		
		main_container = (LinearLayout) rootView.findViewById(R.id.main_container);
		rotational_spinner = (ImageView) rootView.findViewById(com.lanvedex.network.R.id.rotational_spinner);
		
		titles_in_library_value = (FontTextView) rootView.findViewById(R.id.titles_in_library_value);
		daysView = (FontTextView) rootView.findViewById(R.id.days);
		hoursView = (FontTextView) rootView.findViewById(R.id.hours);
		minutesView = (FontTextView) rootView.findViewById(R.id.minutes);
		secondsView = (FontTextView) rootView.findViewById(R.id.seconds);
		membership_days_value = (FontTextView) rootView.findViewById(R.id.membership_days_value);
		top_genre_value = (FontTextView) rootView.findViewById(R.id.top_genre_value);
		
		tier1_progress_bar_container = (RelativeLayout) rootView.findViewById(R.id.tier1_progress_bar_container);
		tier1_progress_bar_fill = (View) rootView.findViewById(R.id.tier1_progress_bar_fill);
		tier2_progress_bar_container = (RelativeLayout) rootView.findViewById(R.id.tier2_progress_bar_container);
		tier2_progress_bar_fill = (View) rootView.findViewById(R.id.tier2_progress_bar_fill);
		tier3_progress_bar_container = (RelativeLayout) rootView.findViewById(R.id.tier3_progress_bar_container);
		tier3_progress_bar_fill = (View) rootView.findViewById(R.id.tier3_progress_bar_fill);
		
		tier1_bottom_progress_bar_container = (RelativeLayout) rootView.findViewById(R.id.tier1_bottom_progress_bar_container);
		tier1_bottom_progress_bar_fill = (View) rootView.findViewById(R.id.tier1_bottom_progress_bar_fill);
		tier2_bottom_progress_bar_container = (RelativeLayout) rootView.findViewById(R.id.tier2_bottom_progress_bar_container);
		tier2_bottom_progress_bar_fill = (View) rootView.findViewById(R.id.tier2_bottom_progress_bar_fill);
		tier3_bottom_progress_bar_container = (RelativeLayout) rootView.findViewById(R.id.tier3_bottom_progress_bar_container);
		tier3_bottom_progress_bar_fill = (View) rootView.findViewById(R.id.tier3_bottom_progress_bar_fill);
		
		x_axis = (View) rootView.findViewById(R.id.x_axis);
		y_axis = (View) rootView.findViewById(R.id.y_axis);
		
		// Each bar container and fill is given the width that GridSystemHelper assigns for a span
		// of 4, so all bars line up on the same grid.
		GridSystemHelper.setAlignedWidthForView(tier1_progress_bar_container, 4);
		GridSystemHelper.setAlignedWidthForView(tier1_progress_bar_fill, 4);
		GridSystemHelper.setAlignedWidthForView(tier2_progress_bar_container, 4);
		GridSystemHelper.setAlignedWidthForView(tier2_progress_bar_fill, 4);
		GridSystemHelper.setAlignedWidthForView(tier3_progress_bar_container, 4);
		GridSystemHelper.setAlignedWidthForView(tier3_progress_bar_fill, 4);
		
		GridSystemHelper.setAlignedWidthForView(tier1_bottom_progress_bar_container, 4);
		GridSystemHelper.setAlignedWidthForView(tier1_bottom_progress_bar_fill, 4);
		GridSystemHelper.setAlignedWidthForView(tier2_bottom_progress_bar_container, 4);
		GridSystemHelper.setAlignedWidthForView(tier2_bottom_progress_bar_fill, 4);
		GridSystemHelper.setAlignedWidthForView(tier3_bottom_progress_bar_container, 4);
		GridSystemHelper.setAlignedWidthForView(tier3_bottom_progress_bar_fill, 4);
		
		
		// The y axis is made as tall as a full tier plus the general padding, so it reaches past
		// the top of a full bar.
		ViewGroup.LayoutParams params = y_axis.getLayoutParams();
        params.height =  getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.tier_top_height) + 
        		getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding);
        y_axis.setLayoutParams(params);
        
        
        // rv must be found before makeCall, because the response handler calls methods on it.
        rv = (RecyclerView) rootView.findViewById(com.lanvedex.network.R.id.list);
        
        
        // The request is fired only after all views are bound, because both the spinner and the
        // response handlers use the fields assigned above.
        makeCall();
	}
	
	
	void makeCall()
	{
		// Starts the spinner before the request. The spinner is stopped in executionCompleted or executionError.
		this.animateLoadingImage(null);
		
		// The request is sent with an empty parameter list.
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
        APIRequest.connect(APIRequests.V2_GET_MY_ACCOUNT)
        .withPostParameters(postParameters)
        .fire(new APIWaiter()
        {
    		@Override
        	public void executionError(String resultName, int statusCode) 
        	{
        		stopLoadingImageAnimation( );

        	}
        	
    		@Override
    		public void executionCompleted(String resultName, JSONObject json,
    				boolean fromCache, String timestamp )
        	{
    			// The spinner is stopped before the JSON is parsed, so it stops even when parsing
    			// fails.
    			stopLoadingImageAnimation( );
    			
        		try 
        		{
        			// The status string is mapped to a number. Any value other than "success" or
        			// "failure" leaves state at -1, and neither case runs. A missing "status" key
        			// throws JSONException, which the catch below logs.
        			String status = json.getString("status");
                	int state = -1;
                	switch(status)
                	{
                		case("success") : state = 0; break;
                		case("failure") : state = 1; break;
                	}
        			switch(state)
                	{
                	case(0):
                	{
                		// The path data.subInfo.stats and data.subInfo.achievements must all be
                		// present. A missing object throws JSONException before either parser
                		// runs, so no view is updated.
                		JSONObject data = json.getJSONObject("data");
                		JSONObject subInfo = data.getJSONObject("subInfo");
                		JSONObject stats = subInfo.getJSONObject("stats");
                		JSONArray ach = subInfo.getJSONArray("achievements");

                		parseJSONDataStats(stats);
                		parseJSONDataAchievements(ach);
                	}
                	break;
                	case(1):
                	{
                	}
                	break;
                	}
        		}
        		catch(JSONException ex)
        		{
        			L.iT("TJMYINFO", "error 1");
        			ex.printStackTrace();
        		}
        	}
        });
	}
	
	
	private LinearLayoutManager linearLayoutManager;
	RecyclerView rv = null;
	RVMyAchievementsAdapter myAchievementsAdapter;
	
	/**
	 * Builds an Achievement from each array element in order and shows the list. A new layout
	 * manager is installed on every call. A JSONException on any element skips the adapter step,
	 * so the list keeps whatever it showed before.
	 */
	private void parseJSONDataAchievements(JSONArray ach) 
	{
		ArrayList<Achievement> achievements = new ArrayList<Achievement>();
		
		linearLayoutManager = new LinearLayoutManager(getActivity());
	    rv.setLayoutManager(linearLayoutManager);
	    // Nested scrolling is turned off so that the list does not take part in nested scroll
	    // handling.
	    rv.setNestedScrollingEnabled(false);
		
		try 
	      {	      
	          // loop through JSON array and create achievement objects
	          for(int i = 0; i < ach.length(); i++)
	          {
	              JSONObject userAchievementJSONObject = ach.getJSONObject(i);              

	              achievements.add(new Achievement(userAchievementJSONObject));      
	          }
	          
	          // A new adapter is created on each call and wraps the freshly built list. It uses
	          // ParentActivity.getInstance() as its context, not this fragment's activity.
	          myAchievementsAdapter = new RVMyAchievementsAdapter(ParentActivity.getInstance(), achievements);
	          
	          rv.setAdapter(myAchievementsAdapter);
	          myAchievementsAdapter.notifyDataSetChanged();
	          rv.setVisibility(View.VISIBLE);
	          
		 } 
	      catch (JSONException e) 
	      {
	    	  L.iT("TJACHIEVEMENTS", "json error man ");
	          e.printStackTrace();
	      }
	}
	
	
	/**
	 * Returns the pixel height of one title in a tier with the given capacity, using integer
	 * division. For example, with a tier height of 250px, a capacity of 10 gives 25px per title,
	 * 25 gives 10px and 100 gives 2px. A tier height of 260px with a capacity of 100 gives 2px,
	 * because the remainder is dropped.
	 */
	int getIntervalInPixels(int maxValue)
	{
		int interval = totalTierHeightInPixels / maxValue;
		return interval; 
	}
	
	/**
	 * An animatable "height" property for any View. get returns the measured height. set writes
	 * the value into the layout params and applies them again, so the view is laid out again at
	 * the new height on each animation frame.
	 */
	static class HeightProperty extends Property<View, Integer>
    {
        public HeightProperty() {
            super(Integer.class, "height");
        }

        @Override
        public Integer get(View object) {
            return object.getHeight();
        }

        @Override
        public void set(View object, Integer value) {
            object.getLayoutParams().height = value;
            object.setLayoutParams(object.getLayoutParams());
        }
    }
	
	/**
	 * Animates the tier's fill height over 300 ms with ease-in and ease-out. It always starts from
	 * 0, whatever the current height is, so calling it again replays the grow animation.
	 */
	void setHeightForTier(View whichTier, int valueToSetForHeight)
	{
		
		ObjectAnimator objAnim = ObjectAnimator.ofInt(whichTier, new HeightProperty(), 0, valueToSetForHeight);
        objAnim.setDuration(300L);
        objAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        objAnim.start();
	}
	
	/**
	 * Exactly one of the three branches runs. Counts up to 10 fill tier 1 proportionally. Counts
	 * from 11 to 35 fill tier 1 and tier 2 proportionally. Counts above 35 fill tiers 1 and 2 and
	 * then tier 3 proportionally. Take a tier height of 250px and 20 titles: tier 1 goes to 250px,
	 * and tier 2 goes to 10px × (20 − 10) = 100px. With 50 titles, tier 3 goes to 2px × (50 − 35)
	 * = 30px. Tier 3 is capped at the full tier height, so 200 titles give 250px.
	 */
	private void setTiersProgress(int numberOfBooks)
	{
		int tier1Height, tier2Height, tier3Height;
		
		tier1Height = getIntervalInPixels(TIER_1_MAX);
		tier2Height = getIntervalInPixels(TIER_2_MAX);
		tier3Height = getIntervalInPixels(TIER_3_MAX);
		
		if(numberOfBooks <= TIER_1_MAX)
		{
			// Zero titles animate tier 1 to height 0.
			setHeightForTier(tier1_progress_bar_fill, tier1Height * numberOfBooks);
		}
		
		if(numberOfBooks > TIER_1_MAX && numberOfBooks <= TIER_1_MAX + TIER_2_MAX)
		{
			//Set Tier 1 to max height
			setHeightForTier(tier1_progress_bar_fill, totalTierHeightInPixels);
			//Set Tier 2 height progressively high as number of books increase
			setHeightForTier(tier2_progress_bar_fill, tier2Height * (numberOfBooks - TIER_1_MAX));
		}
		
		if(numberOfBooks > TIER_1_MAX + TIER_2_MAX)
		{
			//Set Tier 1 and 2 to max height
			setHeightForTier(tier1_progress_bar_fill, totalTierHeightInPixels);
			setHeightForTier(tier2_progress_bar_fill, totalTierHeightInPixels);
			
			//Set Tier 3 height progressively high as number of books increase
			setHeightForTier(tier3_progress_bar_fill, Math.min(tier3Height * (numberOfBooks - TIER_2_MAX - TIER_1_MAX), totalTierHeightInPixels));
		}
		
		
	}
	
	/**
	 * Reads the stats object and writes it to the text views and tier bars. Every field is read
	 * with optString and a default, so a missing key shows a fallback value instead of throwing.
	 */
	public void parseJSONDataStats(JSONObject stats)
	{
		int numberOfDays = 0, numberOfHours =  0, numberOfMinutes =  0, numberOfSeconds = 0;
		String days = "0", hours = "0", minutes="0", seconds="0";
		
		String titles_in_library;
		titles_in_library =  stats.optString("titleCount", "0");
		
		// optInt falls back to 0 for a missing, null or non-numeric count, so no exception is
		// thrown here.
		setTiersProgress(stats.optInt("titleCount", 0));
		
		
		String top_genre;
		// org.json's optString returns the text "null" both for a missing key and for an explicit
		// JSON null, so both cases show the placeholder text.
		top_genre =  stats.optString("topGenre", "null");
		if(top_genre !=null && top_genre.equals("null"))
			top_genre = "Listen to find out!";
		
		
		String membership_days;
		membership_days =  stats.optString("membershipDayCount", "0");

		
		String tempListeningTime;
		tempListeningTime =  stats.optString("totalListingTimeInSeconds", "null");
		
		
		// Without a listening time, all four fields keep "0", which the padding below turns into
		// "0", "00", "00" and "00".
		if(tempListeningTime.equals("null") == false)
		{
		
			// The total is split into whole days and the remaining hours, minutes and seconds. For
			// example, 90061 seconds gives 1 day. The hours are 25 − 24 = 1, the minutes are 1501
			// − 25×60 = 1, and the seconds are 90061 − 1501×60 = 1.
			long totalListeningTimeInSeconds = Long.valueOf(tempListeningTime);
			
			numberOfDays = (int)TimeUnit.SECONDS.toDays(totalListeningTimeInSeconds);
			numberOfHours = (int)(TimeUnit.SECONDS.toHours(totalListeningTimeInSeconds)  
			- TimeUnit.DAYS.toHours(numberOfDays));
			numberOfMinutes = (int)(TimeUnit.SECONDS.toMinutes(totalListeningTimeInSeconds)  
					- TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(totalListeningTimeInSeconds)) );
			numberOfSeconds = (int)(TimeUnit.SECONDS.toSeconds(totalListeningTimeInSeconds)   
					- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(totalListeningTimeInSeconds)));
			
			days = "" + numberOfDays;
			hours = "" + numberOfHours;
			minutes = "" + numberOfMinutes;
			seconds = "" + numberOfSeconds;
		
		}
		
		

		// Hours, minutes and seconds are padded to two digits, so 1 is shown as "01". Days are
		// left unpadded.
		if(hours.length()<2)
			hours = "0" + hours;
		
		if(minutes.length()<2)
			minutes = "0" + minutes;
		
		if(seconds.length()<2)
			seconds = "0" + seconds;
		
		titles_in_library_value.setText(titles_in_library);
		daysView.setText(days);
		hoursView.setText(hours);
		minutesView.setText(minutes);
		secondsView.setText(seconds);
		
		membership_days_value.setText(membership_days);
		top_genre_value.setText(top_genre);
	}
	
	/* Function is used to spin the imageView */
    public void animateLoadingImage(View ele){
    	L.iT("TJMYSTATS", "INFO: showSpinner");
    	rotational_spinner.setVisibility(View.VISIBLE);
        // The no-op listener replaces the one set by stopLoadingImageAnimation. A
        // ViewPropertyAnimator keeps its listener between animations, so the old listener would
        // otherwise pause the rotation when this fade-in ends.
        rotational_spinner.animate().alpha(1).setListener(new Animator.AnimatorListener()
    	{
			@Override
			public void onAnimationCancel(Animator animation) { }
			@Override
			public void onAnimationEnd(Animator animation) { }
			@Override
			public void onAnimationRepeat(Animator animation) { }
			@Override
			public void onAnimationStart(Animator animation) { }
        });
        rotational_spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
        
        
            // The rotation set is inflated once and then reused. setTarget is called on every
            // start.
            if(spinnerRotationSet == null)
            {
            	spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
            }
            spinnerRotationSet.setTarget(rotational_spinner);
            spinnerRotationSet.start();
        
    }
    
    
    /* We should set all animations to stop in this function */
    @Override
    public void stopLoadingImageAnimation( ){
        // Raises the main container to full opacity when loading finishes.
        main_container.animate().alpha(1);
        
    	L.iT("TJACHIEVEMENTS", "INFO: hideSpinner");
    	// Fades the spinner out. When that fade ends or is cancelled, the rotation stops: on
    	// KitKat and later it is paused in place, and on earlier versions it is ended, because
    	// AnimatorSet.pause is not available there.
    	rotational_spinner.animate().alpha(0).setListener(new Animator.AnimatorListener()
    	{
			@Override
			public void onAnimationCancel(Animator animation)
			{
				if( spinnerRotationSet != null )
				{
					if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
						spinnerRotationSet.end();
					else
						spinnerRotationSet.pause();
				}
			}
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				if( spinnerRotationSet != null )
				{
					if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
						spinnerRotationSet.end();
					else
						spinnerRotationSet.pause();
				}
			}
			@Override
			public void onAnimationRepeat(Animator animation) { }
			@Override
			public void onAnimationStart(Animator animation) { }
        });
    }
}
