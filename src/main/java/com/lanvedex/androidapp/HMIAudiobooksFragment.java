/*
 * Abstract base for the app's fragments that keeps a title, subtitle, type string, menu id and a
 * running flag, and forwards title, menu, detail and login requests to the parent activity.
 * onResume marks the fragment as running, highlights its menu item when menuId is positive, hides
 * sort mode and re-sends any non-empty title. onPause clears the flag, so a setTitle call made
 * while paused only stores its values until the next resume applies them.
 */
package com.lanvedex.androidapp;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

public abstract class HMIAudiobooksFragment extends Fragment 
{
	static int numFragments = 0;
	
	private String mTitle = "";	
	private String mSubTitle = "";	

	private AnimatorSet spinnerRotationSet;
	
	protected Book backgroundBook = null;	

	protected int menuId = -1;	
	
	protected String mType = "";	
	
	/**
	 * While this is false, setTitle stores values without updating the activity.
	 */
	protected boolean mIsRunning = true;
	
	/**
	 * Does nothing when the fragment has no view or the id matches no TextView.
	 */
	protected void setText(int viewid, String txt)
	{
		if(getView() != null)
		{
			TextView txtView = (TextView) getView().findViewById(viewid);
			
			if(txtView != null)
				txtView.setText(txt);
		}
	}
	
	public AudiobooksApp getApp()
	{
		return getApplication();
	}
	
	public AudiobooksApp getApplication()
	{
		return AudiobooksApp.getInstance();
	}
	
	public HMIParentActivity getAudiobooksActivity()
	{
		return (HMIParentActivity) getActivity();
	}
	
	protected void displayBackgroundBook(Book aBook)
	{
		backgroundBook = aBook;
		
		getAudiobooksActivity();
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() 
	{
		super.onDetach();
	}
	
	public String toString()
	{
		// For example, "Browse:" followed by the subclass's full class name.
		return mTitle + ":" + this.getClass().getName();
	}
	
	public String getTitle()
	{
		return mTitle;
	}
	
	public String getType() 
	{
		return mType;
	}
	
	protected void setType(String aType)
	{
		mType = aType;
	}
	
	/**
	 * Clears the subtitle and then delegates, so the activity receives a null subtitle.
	 */
	protected void setTitle(String newTitle) 
	{
		mTitle = newTitle;
		mSubTitle = null;
		
		setTitle(newTitle, null);
	}

	protected void setTitle(String newTitle, String newSubtitle) 
	{
		mTitle = newTitle;
		mSubTitle = newSubtitle;
		
		L.d("Setting title: " + mTitle + ":" + mIsRunning);
		
		// Null values are stored as empty strings for onResume and toString, while the activity
		// still receives the original arguments.
		if(mSubTitle == null)
			mSubTitle = "";
		
		if(mTitle == null)
			mTitle = "";

		// The stored title is applied again by onResume once the fragment is running.
		if(!mIsRunning)
			return;
		
		if(ParentActivity.getCurrentInstance() != null)
			ParentActivity.getCurrentInstance().setTitle(newTitle, newSubtitle);
	}
	
	protected void addMenu(Menu menu)
	{
		// Every forwarding method skips the call when the fragment is not attached to an activity.
		ParentActivity activity = (ParentActivity) getActivity();
		
		if(activity != null)
			activity.addMenu(menu);
	}
	
	protected void setProgressBarIndeterminateVisibility(boolean visible)
	{
		getAudiobooksActivity();
	}
	
	protected void displayBookDetails(Book book)
	{
		ParentActivity activity = (ParentActivity) getActivity();
		
		if(activity != null)
			activity.displayBookDetails(book);
	}
	
	protected void displayMessageDetails(Message message)
	{
		ParentActivity activity = (ParentActivity) getActivity();
		
		if(activity != null)
			activity.displayMessageDetails(message);
	}
	
	public ParentActivity getParentActivity()
	{
		return (ParentActivity) getActivity();
	}
	
	public void animateLoadingImage(View view)
	{
	}
	
	public void stopLoadingImageAnimation()
	{
		if(getView() == null)
			return;
	}
	
	public void displayLoginFragment()
	{
		displayLoginFragment(false);
	}
	
	public void displayLoginFragment(boolean loggingOut)
	{
		if(ParentActivity.getCurrentInstance() != null)
			ParentActivity.getCurrentInstance().displayLoginFragment(loggingOut);
	}
	
	public int getMenuId()
	{
		return menuId;
	}

	public void onResume()
	{
		super.onResume();	
		
		mIsRunning = true;
		
		if(ParentActivity.getCurrentInstance() != null)
		{
			if(menuId > 0)
				ParentActivity.getCurrentInstance().highlightMenuItem(menuId);
			
			ParentActivity.getCurrentInstance().hideSortMode();
	
			// An empty title is skipped so that the activity's current title is not replaced with
			// a blank one.
			if(mTitle != null && !"".equals(mTitle))
				ParentActivity.getCurrentInstance().setTitle(mTitle, mSubTitle);
		}
	}
	
	public void onPause()
	{
		super.onPause();
		
		mIsRunning = false;
	}
	
	public void modifiedYourBooks(Book aBook, boolean add)
	{
		
	}
}
