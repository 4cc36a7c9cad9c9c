/*
 * Shows a member's listening statistics from one JSON object passed in through the fragment
 * arguments. newInstance stores the object as text under "stats". onCreateView inflates the
 * layout, and init looks up the views, starts the spinner and, when stats are present, passes them
 * to dataHasArrived. dataHasArrived stops the spinner and fades in the main layout. It then fills
 * the day count, top genre and listening time, reads the achievement tiers and spreads the title
 * count across three segmented progress bars.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStatsTabFragment extends AudiobooksFragment
{
	private View mView = null;
	LinearLayout main_layout;

	FontTextView
			titles_in_library_value,
			top_genre_value,
			daysView,
			hoursView,
			minutesView,
			secondsView,
			membership_days_value,
			tier1_value,
			tier2_value,
			tier3_value;

	ProgressBar
			tier1_progress_bar,
			tier2_progress_bar,
			tier3_progress_bar;

	public MyStatsTabFragment()
	{

	}

	/**
	 * A null stats object leaves the key out. init then reads the "-1" default, so only the
	 * spinner is shown.
	 */
	public static MyStatsTabFragment newInstance(JSONObject stats)
	{
		MyStatsTabFragment fragment = new MyStatsTabFragment();
		Bundle args = new Bundle();
		if(stats!=null)
			args.putString("stats",stats.toString());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		L. iT("TJACHIEVEMENTS", "STATS: onCreateView");

		mView = inflater.inflate(R.layout.my_stats_tab_fragment, container, false);
		init(mView);
		return mView;
	}

	void init(View mView)
	{
		main_layout = (LinearLayout) mView.findViewById(com.lanvedex.network.R.id.main_layout);
		titles_in_library_value = (FontTextView)mView.findViewById(R.id.titles_in_library_value);
		tier1_progress_bar = (ProgressBar)mView.findViewById(R.id.tier1_progress_bar);
		tier2_progress_bar = (ProgressBar)mView.findViewById(R.id.tier2_progress_bar);
		tier3_progress_bar = (ProgressBar)mView.findViewById(R.id.tier3_progress_bar);
		tier1_value = (FontTextView)mView.findViewById(R.id.tier1_value);
		tier2_value = (FontTextView)mView.findViewById(R.id.tier2_value);
		tier3_value = (FontTextView)mView.findViewById(R.id.tier3_value);
		daysView = (FontTextView) mView.findViewById(R.id.days);
		hoursView = (FontTextView) mView.findViewById(R.id.hours);
		minutesView = (FontTextView) mView.findViewById(R.id.minutes);
		secondsView = (FontTextView) mView.findViewById(R.id.seconds);
		membership_days_value = (FontTextView) mView.findViewById(R.id.membership_days_value);
		top_genre_value = (FontTextView) mView.findViewById(R.id.top_genre_value);


		// The spinner is started before the data is parsed, so dataHasArrived can stop it.
		animateLoadingImage(mView);

		Bundle args = getArguments();


		if(args!=null)
		{

			// The "-1" default marks stats as absent. Malformed JSON is printed, and the spinner
			// keeps turning because dataHasArrived never runs.
			String stats = args.getString("stats","-1");
			if(!stats.equals("-1"))
			{
				try {
					dataHasArrived(new JSONObject(stats));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}


			}


		}
		else
			{
				L. iT("TJACHIEVEMENTS", "STATS: arguments are null");
			}

	}

	/**
	 * Makes the main layout visible and fades it to full opacity; the listener has no effect.
	 */
	void showTab()
	{
		main_layout.setVisibility(View.VISIBLE);
		main_layout.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});


	}

	/**
	 * Fills every stat view from membershipStats. A missing membershipDayCount throws and returns
	 * before the tier section, leaving the bars and the title count untouched.
	 */
	public void dataHasArrived(JSONObject membershipStats)
	{
		stopLoadingImageAnimation();

		showTab();

		try {

				membership_days_value.setText(membershipStats.getString("membershipDayCount"));

			// optString turns an absent topGenre into "null", which is then replaced by a
			// placeholder prompt.
			String tGenre =membershipStats.optString("topGenre","null");
			if(tGenre!=null) {
				if (tGenre.equals("null")) tGenre = "Listen to find out!";
					top_genre_value.setText(tGenre);
			}



			String time =membershipStats.optString("totalListingTimeInSeconds","null");
			if(time.equals("null"))
			{
				daysView.setText("0");
				hoursView.setText("0");
				minutesView.setText("0");
				secondsView.setText("0");
			}
			else
			{
				// Splits total seconds into whole days and the remainders below each unit. For
				// example, with 90061: toDays gives 1; toHours gives 25, so hours = 25 - 24 = 1;
				// toMinutes gives 1501, so minutes = 1501 - 1500 = 1; seconds = 90061 - 90060 = 1.
				long timeLong = Long.valueOf(time);
				int days = (int) TimeUnit.SECONDS.toDays(timeLong);
				long hours = TimeUnit.SECONDS.toHours(timeLong) - (days* 24);
				long minute = TimeUnit.SECONDS.toMinutes(timeLong) - (TimeUnit.SECONDS.toHours(timeLong)* 60);
				long second = TimeUnit.SECONDS.toSeconds(timeLong) - (TimeUnit.SECONDS.toMinutes(timeLong) *60);


				daysView.setText("" + days);
				hoursView.setText("" + hours);
				minutesView.setText("" + minute);
				secondsView.setText("" + second);

			}



		} catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		try
		{

			// A missing achievementTierValues object jumps to the outer catch, which skips the
			// bars and the title count text.
			JSONObject achievementTierValues = membershipStats.getJSONObject("achievementTierValues");
			Iterator<?> keys = JsonUtils.getSortedIterator(achievementTierValues.keys());

			// Rebuilt on each call, so tiers from an earlier call never mix in.
			tiersArrayList = new ArrayList<>();

			while (keys.hasNext())
			{
				// The try is per entry. An entry lacking tierValue is also logged and skipped, and
				// later entries shift down to fill its index.
				try
				{
					String key = (String) keys.next();
					JSONObject indivisualTierObject = achievementTierValues.getJSONObject(key);

					// a tier entry without a tier number is skipped
					indivisualTierObject.getString("tierNumber");
					String tierValue = indivisualTierObject.getString("tierValue");
					tiersArrayList.add(tierValue);


				} catch (JSONException e) {
					L.e("Error parsing data "+e.getMessage());
				}
			}

			// These defaults are used only when fewer than three tiers were parsed. In that case
			// the tier 3 bar keeps its default range.
			int tier1 =10;
			int tier2 =50;
			int tier3;

			// A list of at least three parsed tiers is read at indexes 0 to 2.
			if(tiersArrayList.size()>2) {
			tier1_value.setText(tiersArrayList.get(0) + " " + AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.titles));
			tier2_value.setText(tiersArrayList.get(1) + " " + AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.titles));
			tier3_value.setText(tiersArrayList.get(2) + " " + AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.titles));



				// Each bar covers only its own segment; with tiers 10, 50 and 100 the maxima are
				// 10, 40 and 50.
				tier1 = Integer.valueOf(tiersArrayList.get(0));
				tier2 = Integer.valueOf(tiersArrayList.get(1));
				tier3 = Integer.valueOf(tiersArrayList.get(2));

				tier1_progress_bar.setMax(tier1);
				tier2_progress_bar.setMax(tier2- tier1);
				tier3_progress_bar.setMax(tier3- tier2);
			}

			// The raw titleCount text is displayed as given, while the bars use the integer form.
			String titlesCount = membershipStats.optString("titleCount","0");
			// optInt falls back to 0 for a null or non-numeric titleCount, so no exception is
			// thrown here.
			int titles_count = membershipStats.optInt("titleCount", 0);

			// Exactly one branch runs when tier1 <= tier2, and passed tiers get their bar
			// background switched to the next tier's colour. With tiers 10, 50 and 100 and 30
			// titles, bar 1 is full at 10 and bar 2 shows 30 - 10 = 20 of 40. With 70 titles, bar
			// 2 is asked for 60, which ProgressBar clamps to its max of 40, and bar 3 shows 20 of
			// 50.
			if(titles_count<=tier1)
			{
				tier1_progress_bar.setProgress(titles_count);
				tier2_progress_bar.setProgress(0);
				tier3_progress_bar.setProgress(0);
			}
			if(titles_count>tier1 && titles_count<=tier2)
			{
				tier1_progress_bar.setProgress(tier1);
				tier1_progress_bar.setBackgroundResource(com.lanvedex.androidapp.R.color.tier2);
				tier2_progress_bar.setProgress(titles_count-tier1);
				tier3_progress_bar.setProgress(0);
			}
			if(titles_count>tier2)
			{
				tier1_progress_bar.setProgress(tier1);
				tier1_progress_bar.setBackgroundResource(com.lanvedex.androidapp.R.color.tier2);
				tier2_progress_bar.setBackgroundResource(com.lanvedex.androidapp.R.color.tier3);
				tier2_progress_bar.setProgress(titles_count-tier1);
				tier3_progress_bar.setProgress(titles_count-tier2);
			}

			titles_in_library_value.setText(titlesCount);


		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


	}

	ArrayList<String> tiersArrayList = null;

	private AnimatorSet spinnerRotationSet;

	/**
	 * Uses the given view, or getView() when it is null, so it can run from init before the
	 * fragment's view is attached. The rotation set is loaded once and reused, and the fade back
	 * to full alpha undoes the fade-out left by stopLoadingImageAnimation.
	 */
	public void animateLoadingImage(View view)
	{
		if(view==null)
			view = getView();
		if(view == null)
			return;
		L. iT("TJACHIEVEMENTS", "INFO: showSpinner");
		ImageView mRotationSpinner = (ImageView)view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
		mRotationSpinner.setVisibility(View.VISIBLE);
		mRotationSpinner.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		mRotationSpinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
		if(spinnerRotationSet==null)
			spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(mRotationSpinner);
		spinnerRotationSet.start();
	}


	@Override
	public void stopLoadingImageAnimation()
	{
		// Falls back to mView when getView() is null, which covers the call from dataHasArrived
		// during onCreateView.
		View root = getView() != null ? getView() : mView;
		if(root == null)
			return;
		L. iT("TJACHIEVEMENTS", "INFO: hideSpinner");
		View view = root.findViewById(com.lanvedex.network.R.id.rotational_spinner);
		view.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// On API 19 and up the rotation is paused, because Animator.pause exists only from
				// that level; older versions end it instead.
				if(spinnerRotationSet!=null)
						if(Build.VERSION.SDK_INT >= 19)
							spinnerRotationSet.pause();
						else spinnerRotationSet.end();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				if(spinnerRotationSet!=null)

						if(Build.VERSION.SDK_INT >= 19)
							spinnerRotationSet.pause();
						else spinnerRotationSet.end();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

}
