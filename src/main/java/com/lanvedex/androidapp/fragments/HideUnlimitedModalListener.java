/*
 * Click handler that hides the given fragment's unlimited modal by setting it to GONE through
 * AnimationHelper when the attached view is clicked.
 */
package com.lanvedex.androidapp.fragments;

import android.view.View;

import com.lanvedex.base.helpers.AnimationHelper;

class HideUnlimitedModalListener implements View.OnClickListener {
	
	final MyBooksWishlistsFragment fragment;
	
	HideUnlimitedModalListener (MyBooksWishlistsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		AnimationHelper.setVisibility(fragment.unlimitedModal, View.GONE );
		
	}

}
