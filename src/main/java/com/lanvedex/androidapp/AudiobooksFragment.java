/*
 * Abstract base fragment that forwards UI requests (titles, menu highlight, book and message
 * details, background book, progress, login screen) to the hosting ParentActivity, reached either
 * through getActivity() or the static ParentActivity.getCurrentInstance(). It keeps the title,
 * subtitle and menu id so onResume can apply them again whenever the fragment returns to the
 * foreground. mIsRunning is true from construction and between onResume and onPause, and decides
 * whether setTitle reaches the activity at once. It also starts a spinner animation on a given
 * view and later ends it and hides the loading layout, so animateLoadingImage must run before
 * stopLoadingImageAnimation.
 */
package com.lanvedex.androidapp;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AudiobooksFragment extends Fragment {

	private String mTitle = "";
	private String mSubTitle = "";
	protected Book backgroundBook = null;
	protected int menuId = -1;
	protected String mType = "";
	/**
	 * Starts true so setTitle calls made before the first onResume still reach the activity;
	 * onPause clears it and onResume sets it again.
	 */
	protected boolean mIsRunning = true;
	/**
	 * Set by animateLoadingImage and ended by stopLoadingImageAnimation, so only the most recently
	 * started spinner animation is held.
	 */
	private AnimatorSet spinnerRotationSet;
	static int numFragments = 0;
	
	/**
	 * Change the text of a TextView, given by the rId
	 */
	protected void setText(int rId, String msg) {
		// Does nothing before the view exists, after it is gone, or when the id is not found in
		// it.
		if (getView() != null) {
			TextView txt = (TextView) getView().findViewById(rId);
			if (txt != null) {
				txt.setText(msg);
			}
		}
	}

	public AudiobooksApp getApp() {
		return getApplication();
	}

	public AudiobooksApp getApplication() {
		return AudiobooksApp.getInstance();
	}

	public ParentActivity getAudiobooksActivity() {
		return (ParentActivity) getActivity();
	}
	
	protected void displayBackgroundBook(Book bk) {
		
		this.backgroundBook = bk;
		// The book is stored even without an activity, so the fragment keeps it while detached.
		ParentActivity a = getAudiobooksActivity();
		if(a!=null){
			a.setBackgroundBook(bk);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(mTitle);
		builder.append(":");
		builder.append(this.getClass().getName());
		return builder.toString();
	}

	public String getTitle() {
		return mTitle;
	}

	public String getType() {
		return mType;
	}

	protected void setType(String type) {
		mType = type;
	}

	/**
	 * The fields end the same as after setTitle(title, null), so the activity shows the title with
	 * no subtitle.
	 */
	protected void setTitle(String title) {
		mTitle = title;
		mSubTitle = null;
		setTitle(title, null);
	}
	
	protected void setTitle(String title, String subTitle) {
		mTitle = title;
		mSubTitle = subTitle;
		L.d("Setting title: " + title +":"+mIsRunning);
		
		// While paused the values are only stored, and onResume later pushes them to the activity.
		if (mIsRunning) {
			if (ParentActivity.getCurrentInstance() != null) {
				ParentActivity.getCurrentInstance().setTitle(title, subTitle);
			}
		}
	}

	
	protected void addMenu(Menu menu) {
		ParentActivity a = (ParentActivity) this.getActivity();
		if (a != null) {
			a.addMenu(menu);
		}
	}
	
	protected void setProgressBarIndeterminateVisibility(boolean visible) {
		ParentActivity a = getAudiobooksActivity();
		a.addProgressBarIndetermineStatus(visible);
	}

	protected void displayBookDetails(Book bk) {
		ParentActivity a = (ParentActivity) this.getActivity();
		if (a != null) {
			a.displayBookDetails(bk);
		}
	}

	protected void displayMessageDetails(Message msg) {
		ParentActivity a = (ParentActivity) this.getActivity();
		if (a != null) {
			a.displayMessageDetails(msg);
		}
	}

	public ParentActivity getParentActivity() {
		return ( (ParentActivity) this.getActivity());
	}
	
	public void displayLoginFragment() {
		displayLoginFragment(false);
	}
	
	public void displayLoginFragment(boolean wasLoggedOut) {
    	
    	ParentActivity.getCurrentInstance().displayLoginFragment(wasLoggedOut);
    
    }
    
	public void modifiedYourBooks(Book bk, boolean hasBeenAdded) {
		
	}
	
	public int getMenuId() {
		return menuId;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mIsRunning = true;
		
		if (ParentActivity.getCurrentInstance() != null) {
			// Ids of zero or below, including the default -1, leave the menu highlight unchanged.
			if (menuId>0) {
			ParentActivity.getCurrentInstance().highlightMenuItem(menuId);
			}
			
			ParentActivity.getCurrentInstance().hideSortMode();
			
			// A null or empty title is not pushed, so the activity keeps whatever title it already
			// shows.
			if (mTitle != null && !"".equals(mTitle)) {
				ParentActivity.getCurrentInstance().setTitle(mTitle, mSubTitle);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsRunning = false;
	}
	
	public void animateLoadingImage(View v){
    	
    	if( v != null){
    		 ImageView rotationalSpinnerImageview = (ImageView)v.findViewById(R.id.rotational_spinner);
    		 // The animator is loaded with the application context, so loading does not depend on
    		 // this fragment being attached.
    		 spinnerRotationSet = (AnimatorSet)AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),R.animator.spinner_rotational);
    		 spinnerRotationSet.setTarget(rotationalSpinnerImageview);
    		 spinnerRotationSet.start();	
    	}
    }
    
    public void stopLoadingImageAnimation(){
    	if( getView() != null ){
    		// Uses the animator set stored by an earlier animateLoadingImage call.
    		spinnerRotationSet.end();
    		getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
    		
    	}
    }
}
