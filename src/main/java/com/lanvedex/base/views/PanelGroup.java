/*
 * Abstract FrameLayout base for panels that show one Book: subclasses supply setBook and
 * setPausedState, and getString resolves string resources through the application held by
 * ContextHolder rather than through the view's own context.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.Book;

abstract public class PanelGroup extends FrameLayout
{
    protected Context mContext = null;
    Book    mBook    = null;
	View mView = null;

	public PanelGroup(Context context)
    {
        super(context);
        mContext = context;
    }
	public PanelGroup(Context context, Book b)
	{
		super(context);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBook = b;
		init(mView);
	}
    
	/**
	 * The activity is the current ParentActivity instance, not this view's own context.
	 */
	public ParentActivity getActivity(){
		return ParentActivity.getInstance();
	}

    public String getString(int id)
    {
        return ContextHolder.getApplication().getResources().getString(id);
    }
	
	abstract public void setBook(Book book);
	
	abstract public void setPausedState(boolean val);
	
	private void init(View v)
	{
	
	}

	/**
	 * Does nothing by default, so a subclass that must react when a book is added or removed has
	 * to override it; addedBook tells which of the two happened.
	 */
	public void modifiedYourBooks(Book b, boolean addedBook)
	{

	}
}
