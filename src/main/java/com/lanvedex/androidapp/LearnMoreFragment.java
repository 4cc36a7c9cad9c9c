/*
 * Inflates the learn-more layout, sets the screen title and, when a ParentActivity instance
 * exists, asks it to show its white background image. The public no-argument constructor is the
 * one Android uses to recreate the fragment, and newInstance only calls it, passing no arguments.
 */
package com.lanvedex.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.fragments.AudiobooksFragment;

public class LearnMoreFragment extends AudiobooksFragment {
	
	View mView = null;
	
	public static LearnMoreFragment newInstance () {
		LearnMoreFragment fragment = new LearnMoreFragment();
		
		return fragment;
	}
	
	public LearnMoreFragment() {
		// Required empty public constructor.
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_learn_more, container, false);
		init(mView);
		
		return mView;
	}
	
	private void init (View view) {
		setTitle("Learn More");
		
		if (ParentActivity.getInstance() != null) {
			ParentActivity.getInstance().displayWhiteBackgroundImage();
		}
	}
}
