/*
 * Base class for the app's screens, which forwards title, sort-bar, menu-highlight, login and
 * book-detail requests to the host activity. The host is cast to the listener interface in
 * onAttach. The title is cached so that onResume can push it again. mIsRunning is cleared in
 * onPause and set in onResume, and while it is false setTitle only stores the title. Helpers check
 * whether a view shared by a screen transition is on screen, and start or end a loading spinner
 * animation.
 */
package com.lanvedex.base.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.AppContants.MenuType;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;

public abstract class AudiobooksFragment extends Fragment {

	static int numFragments;

    public boolean isADeepLink() {
        return isADeepLink;
    }

    public void setIsADeepLink(boolean aDeepLink) {
        isADeepLink = aDeepLink;
    }

    private boolean isADeepLink;

	public void setSharedView(View sharedView) {
		this.sharedView = sharedView;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public View getSharedView() {
		return sharedView;
	}

	public int getBookId() {
		return bookId;
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	private View sharedView;
	private ScrollView scrollView;
	private int bookId;

	public void setAutoHideSortMode(boolean autoHideSortMode) {
		this.autoHideSortMode = autoHideSortMode;
	}

	private boolean autoHideSortMode = true;

	/**
	 * Returns false when no shared view is set and true when no scroll view is set. Otherwise
	 * getLocalVisibleRect fills rect with the visible part of the shared view and returns whether
	 * any of it is showing.
	 */
	public boolean isSharedViewVisible() {
		if (sharedView == null) {
			return false;
		}

		if (scrollView == null) {
			return true;
		}

		Rect rect = new Rect();
		scrollView.getHitRect(rect);
		if (sharedView.getLocalVisibleRect(rect)){
			return true;
		}
		return false;
	}

	/**
	 * Does nothing if the fragment has no view yet or no view has this id.
	 */
	protected void setText(int id, String value) {
		if (getView() != null) {
			TextView et = (TextView) getView().findViewById(id);
			if (et != null)
				et.setText(value);
		}
	}
	/**
	 * Every host activity must implement this interface, because onAttach casts the activity to
	 * it.
	 */
	public interface AudiobookFragmentListener
	{
		public void setTitle(String title, String subTitle);
		public void displayBookDetails(Book book);
		public void displayLoginFragment(boolean isSignup);
		public void highlightMenuItem(MenuType menuType);
		void setSortMode(BrowseType browseType, String firstLetters, String lastLetters, int size);
		void setSortModeToNumber(BrowseType browseType, int dateMode, int nuberOfItems, String yearText);
		public void hideSortMode();
		public void resetTitleMarquee();
		void displayBookDetails(Book book, View sharedView, String transitionName);
	}
	
	/**
	 * Set in onAttach. Every forwarding method dereferences it, so calling one before attach
	 * throws a NullPointerException.
	 */
	private AudiobookFragmentListener callback;
	private String mTitle = "";
	private String mSubTitle = "";
	protected Book backgroundBook = null;
	protected MenuType menuType = null;
	protected String mType = "";
	/**
	 * Starts as true, so a title set before the first onResume goes to the host at once.
	 */
	protected boolean mIsRunning = true;
	private boolean shallRemovePreviousFragmentFromBackStack = false;

	public Application getApplication() {
		return ContextHolder.getApplication();
	}

	public Activity getAudiobooksActivity() {
		return getActivity();
	}

	/**
	 * Records the book the screen is about; the G2 host (activities/ParentActivity) has no
	 * background image view to put its cover on, so this keeps the G2 form (HMIAudiobooksFragment).
	 */
	protected void displayBackgroundBook(Book bk) {

		this.backgroundBook = bk;
	}

	protected void setProgressBarIndeterminateVisibility(boolean visible) {
		// Throws ClassCastException if the host is not a ParentActivity.
		ParentActivity a = (ParentActivity) getAudiobooksActivity();
		a.addProgressBarIndetermineStatus(visible);
	}

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	      callback = (AudiobookFragmentListener) activity;
	    } catch (ClassCastException e) {
	      // Rethrows with the activity's description, so the message names the host that lacks the
	      // interface.
	      throw new ClassCastException(activity.toString() + " must implement MediaPlayerFragentListener");
	    }
	  }
	
	@Override
	 public void onDetach() {
		 super.onDetach();
	 }
	
	@Override
	public String toString()
	{
		// A fragment titled "Library" gives "Library:" followed by its full class name.
		return mTitle + ":" + getClass().getName();
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getType() {
		return mType;
	}
	
	protected void setType(String type)
	{
		mType = type;
	}
	
	protected void setTitle(String title)
	{
		// The one-argument form clears any earlier subtitle to null.
		mTitle = title;
		mSubTitle = null;
		setTitle(title, mSubTitle);
	}
	
	protected void setTitle(String title, String subTitle)
	{
		// The values are stored even while paused, so onResume can show them later.
		mTitle = title;
		mSubTitle = subTitle;
		if( mIsRunning )
		{
			callback.setTitle(title, subTitle);
		}
	}

	protected void displayBookDetails(Book book) {
		callback.displayBookDetails(book);
	}

	protected void displayBookDetails(Book book, View sharedImage, String transitionName) {
		callback.displayBookDetails(book, sharedImage, transitionName);
	}

	public void displayLoginFragment() {
		displayLoginFragment(false);
	}

	public void displayLoginFragment(boolean isRegistered) {
		callback.displayLoginFragment(isRegistered);
	}

	public MenuType getMenu() {
		return menuType;
	}

	public void setMenuId(MenuType menuType) {
		this.menuType = menuType;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// The sort bar is hidden before the title is restored. Subclasses that keep it showing
		// call setAutoHideSortMode(false).
		if (autoHideSortMode) {
			hideSortMode();
		}
		mIsRunning = true;
		if(menuType != null)
			callback.highlightMenuItem(menuType);
		// An empty title is not pushed, so the host keeps the title it already shows.
		if( mTitle != null && ! "".equals(mTitle))
			callback.setTitle(mTitle, mSubTitle);
		callback.resetTitleMarquee();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		mIsRunning = false;
	}
	private AnimatorSet spinnerRotationSet;

	public void animateLoadingImage(View loadingView, int spinnerViewId) {

		if (loadingView == null) {
			return;
		}

		ImageView spinnerView = (ImageView) loadingView.findViewById(spinnerViewId);

		// Each call inflates a new animator set and replaces the stored one. Only the latest set
		// can be ended by stopLoadingImageAnimation.
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(),
				R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(spinnerView);
		spinnerRotationSet.start();
	}

	public void stopLoadingImageAnimation() {

		View loadingView = getView();

		// Nothing is ended when the fragment has no view or no spinner was ever started.
		if (loadingView == null || spinnerRotationSet == null) {
			return;
		}

		spinnerRotationSet.end();
	}

	public void setRemovePreviousFragmentFromBackStack(boolean aboutFromBackStack) {
		// This flag is only stored and returned here.
		this.shallRemovePreviousFragmentFromBackStack = aboutFromBackStack;
	}

	public boolean getRemovePreviousFragmentFromBackStack() {
		return this.shallRemovePreviousFragmentFromBackStack;
	}

	public void hideSortMode() {
		callback.hideSortMode();
	}

	public void setSortMode(BrowseType mode, String fromChar, String toChar, int number) {
		callback.setSortMode(mode, fromChar, toChar, number);
	}

	public void setSortModeToNumber(BrowseType mode, int dateMode, int number, String yearText) {
		callback.setSortModeToNumber(mode, dateMode, number, yearText);
	}

	public void modifiedYourBooks(Book book, boolean alreadyOwned) {
		// Does nothing by default; subclasses may override.
	}
}
