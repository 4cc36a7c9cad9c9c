/*
 * Base fragment that stores a title, subtitle, type string and menu type, and pushes the title and
 * menu highlight to the shared ParentActivity instance. The mIsRunning flag is set in onResume and
 * cleared in onPause. setTitle forwards to the activity only while that flag is set, and otherwise
 * just stores the values so onResume can apply them later. The book-change and loading-animation
 * hooks are empty here for subclasses to fill in.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.model.Book;

public abstract class HMIAudiobooksFragment extends Fragment {
	static int numFragments = 0;
	private String mTitle = "", mSubTitle = "";
	protected Book backgroundBook = null;
	protected AppContants.MenuType menuType = null;
	protected String mType = "";
	private AnimatorSet spinnerRotationSet;
	/**
	 * Starts true, so a title set before the first pause is forwarded at once.
	 */
	protected boolean mIsRunning = true;

	//TextView
	protected void setText(int resId, String text) {
		// getView is null before the view exists or after it is destroyed, and a missing id gives
		// a null TextView; either way the call does nothing.
		if(getView() != null) {
			TextView tv = (TextView) getView().findViewById(resId);
			if(tv != null) tv.setText(text);
		}
	}

	//App
	public AudiobooksApp getApp() {
		return getApplication();
	}

	public AudiobooksApp getApplication() {
		return AudiobooksApp.getInstance();
	}

	public HMIParentActivity getAudiobooksActivity() {
		// Returns null while detached, and the cast fails if the host activity is not an
		// HMIParentActivity.
		return (HMIParentActivity) getActivity();
	}

	protected void displayBackgroundBook(Book bkBook) {
		backgroundBook = bkBook;
		getAudiobooksActivity();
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
		// For example, the title "Library" gives "Library:" followed by the fully qualified class
		// name.
		return mTitle + ":" + getClass().getName();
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

	// Sets the title, and also on the parent activity if possible
	protected void setTitle(String title) {
		// The two-argument form then turns the null subtitle into "".
		this.mTitle = title;
		mSubTitle = null;
		setTitle(title, null);
	}

	protected void setProgressBarIndeterminateVisibility(boolean visible) {
		getAudiobooksActivity();
	}

	protected void setTitle(String title, String subTitle) {

		this.mTitle = title;
		this.mSubTitle = subTitle;
		// Stored nulls become "", but the activity still receives the raw arguments, which may be
		// null.
		if(mSubTitle == null) mSubTitle = "";

		if(mTitle == null) mTitle = "";
		// While paused, the values are only stored, and onResume reapplies a non-empty title.
		if (mIsRunning && ParentActivity.getInstance() != null) {
			ParentActivity.getInstance().setTitle(title, subTitle);
		}
	}

	protected void displayBookDetails(Book b) {
		ParentActivity pa = (ParentActivity) getActivity();
		if(pa != null) {
			pa.displayBookDetails(b);
		}
	}

	public ParentActivity getParentActivity() {
		return (ParentActivity) getActivity();
	}

	public void displayLoginFragment() {
		displayLoginFragment(false);
	}

	public void displayLoginFragment(boolean overlap) {
		if (ParentActivity.getInstance() != null)
			ParentActivity.getInstance().displayLoginFragment(overlap);
	}

	public AppContants.MenuType getMenu() {
		return menuType;
	}

	public void modifiedYourBooks(Book itemBook, boolean addBook) {
		// Overridden in subclasses
	}

	public void animateLoadingImage(View v) {
		// Overridden in subclasses
	}

	public void stopLoadingImageAnimation() {
		if (getView() == null) return;
		// Overridden in subclasses
	}

	@Override
	public void onResume() {
		super.onResume();

		mIsRunning = true;

		// Each resume highlights the fragment's menu item if one is set, hides sort mode and the
		// unlimited banner, then restores the title.
		if (ParentActivity.getInstance() != null) {
			if (menuType != null) {
				ParentActivity.getInstance().highlightMenuItem(menuType);
			}

			//hide sort mode
			ParentActivity.getInstance().hideSortMode();

			//hide unlimited banner
			ParentActivity.getInstance().setUnlimitedBannerVisibility(false);
			//do the title
			if (mTitle != null) {
				// An empty title leaves the activity's current title unchanged.
				if (!"".equals(mTitle)) {
					ParentActivity.getInstance().setTitle(mTitle, mSubTitle);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// From here until the next onResume, setTitle stores values without touching the activity.
		mIsRunning = false;
	}
}
