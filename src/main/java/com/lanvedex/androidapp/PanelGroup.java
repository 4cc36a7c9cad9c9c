package com.lanvedex.androidapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base for book panels; subclasses must take a book through setBook and react to the paused state
 * through setPausedState.
 */
public abstract class PanelGroup extends FrameLayout
{
	// Subclasses receive their book through setBook and are told about the paused state through setPausedState

	Context mContext = null;
	Book mBook = null;
	View mView = null;

	public abstract void setBook(Book book);

	public abstract void setPausedState(boolean pausedState);

	public void modifiedYourBooks(Book book, boolean added)
	{
	};

	public PanelGroup(Context context)
	{
		super(context);
		mContext = context;

	}

	/**
	 * mView is still null when init is called.
	 */
	public PanelGroup(Context context, Book book)
	{
		super(context);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBook = book;
		init(mView);
	}

	@SuppressWarnings("unused")
	private void init(View view)
	{

	}
	
	/**
	 * Activity and strings come from the current ParentActivity instance, not from this view's own
	 * context.
	 */
	public ParentActivity getActivity(){
		return ParentActivity.getCurrentInstance();
	}
	
	public String getString(int id){
		return ParentActivity.getCurrentInstance().getResources().getString(id);
	}
	
}
