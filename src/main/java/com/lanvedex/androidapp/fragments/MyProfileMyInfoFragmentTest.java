/*
 * A profile tab fragment that inflates the my_profile_my_info_tab_fragment layout and keeps a
 * reference to its main_container. It does not load or display any data itself. Every lifecycle
 * callback calls the superclass first and then logs its name under the TJMYPROFILE tag, so the log
 * shows the order in which the host drives the fragment from attach to detach.
 */
package com.lanvedex.androidapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;

public class MyProfileMyInfoFragmentTest extends AudiobooksFragment
{
	/**
	 * Factory that sets no arguments bundle, so the instance carries no state that must survive
	 * recreation.
	 */
	public static MyProfileMyInfoFragmentTest newInstance() 
	{
	    L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: newInstance");
	    MyProfileMyInfoFragmentTest f = new MyProfileMyInfoFragmentTest();
	    return f;
	}

	@Override
	public void onAttach(Activity activity) {
	  super.onAttach(activity);
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    super.onActivityCreated(savedInstanceState);
	    L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onActivityCreated");
	}

	@Override
	public void onStart() {
	 super.onStart();
	 L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onStart");

	}

	@Override
	public void onResume()
	{
	  super.onResume();
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onResume");
	}

	@Override
	public void onPause() {
	  super.onPause();
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onPause");
	}

	@Override
	public void onStop()
	{
	  super.onStop();
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onStop");
	}

	@Override
	public void onDestroyView() {
	  super.onDestroyView();
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onDestroyView");
	}

	@Override
	public void onDestroy()
	{
	  super.onDestroy();
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onDestroy");
	}

	@Override
	public void onDetach() {
	  super.onDetach();
	  L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onDetach");
	}
	
	/**
	 * Holds the root returned by onCreateView; it stays null until the view is first created.
	 */
	private View mView = null;
	LinearLayout main_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: onCreateView");
		// Passing false for attachToRoot leaves attaching the view to the container to the
		// fragment framework; passing true would add it twice.
		mView = inflater.inflate(R.layout.my_profile_my_info_tab_fragment, container, false);
		init(mView);
		return mView;
	}

	void init(View rootView)
	{
		L.iT("TJMYPROFILE", "MyProfileMyInfoFragmentTest: init");
		// The cast assumes main_container is a LinearLayout in the layout; any other type throws
		// ClassCastException here.
		main_container = (LinearLayout) rootView.findViewById(R.id.main_container);
	}
}
