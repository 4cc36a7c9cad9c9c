package com.lanvedex.androidapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

class YourBooksAdapter extends BaseAdapter
{
	ArrayList<Book> books = null;
	ArrayList<YourBookPanel> panels = new ArrayList<YourBookPanel>();
	ArrayList<View> views = new ArrayList<View>();
	boolean mIsMinimized = false;
	private boolean mHasInit = false, mHasReadYourBooks = false;
	
	
	public YourBooksAdapter()
	{
		// Returns false when the helper's list is null, and init() retries the read later.
		mHasReadYourBooks = this.readYourBooks();  // Read "Your Books" into an array list of books:
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	public void cancelAPIRequests()
	{
		// Loop through each panel and instruct them to cancel their API requests:
		if (null != panels)
		{
			// The null check is always true, since panels is set when the object is created.
			for (YourBookPanel panel : panels)
			{
				panel.cancelAPIRequets();
			}
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////
	
	public void resetOptions()
	{
		for (YourBookPanel panel : panels)
			panel.resetOptions();
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	private boolean readYourBooks()
	{
		boolean bSuccessful = false;
		
		if ( null != YourBookHelper.getYourBookList() )
		{
			// First time - instantiate from already-built list of YourBookHelper:
			books = new ArrayList<Book>(YourBookHelper.getYourBookList());
			bSuccessful = true;
		}
		else  // We can just instantiate an empty list here
		{
			books = new ArrayList<Book>();
		}
		
		return bSuccessful;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public int getCount()
	{
		return books.size();
	}

	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public Book getItem(int position)
	{
		// Items come from panels while getCount() counts books; both lists must stay in step, or
		// positions can go out of range or point at the wrong book.
		YourBookPanel ybp = panels.get(position);
		return ybp.getBook();
	}

	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public long getItemId(int position)
	{
		Book book = books.get(position);
		return book.getId();
	}

	//////////////////////////////////////////////////////////////////////////////////
	
	private void init()
	{
		// If we haven't been able to read "Your Books" yet, try again:
		
		if (!mHasReadYourBooks)
		{
			mHasReadYourBooks = this.readYourBooks();
			if (!mHasReadYourBooks) return;  // Still didn't get it
		}
		
		// Instantiate a panel for each book:
		panels.clear();
		for (Book book : books)
		{
			YourBookPanel panel = new YourBookPanel(ParentActivity.getCurrentInstance(), book);
			
			// This will allow the panel/book to remove itself from the Your Books list upon delete:
			panel.setAdapter(this);
			
			// Add to panels:
			panels.add(panel);
		}
		
		mHasInit = true;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	public void removePanel (YourBookPanel panel)
	{
		// The book leaves books before the panel leaves panels, so getCount and getItem agree
		// again by the time the list is notified.
		books.remove(panel.getBook());
		panels.remove(panel);
		this.notifyDataSetChanged();
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// First time? Instantiate the views:
		if (!mHasInit)
		{
			// Panels are built lazily on the first getView call. If the book list is still
			// unavailable, panels stays empty and the get below fails for any position.
			this.init();
		}
		
		// Return the view of the book we're at:
		return panels.get(position);
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	public void setIsMinimized(boolean isMinimized)
	{
		if (mIsMinimized != isMinimized)
		{
			mIsMinimized = isMinimized;
			
			// Both directions walk the panels from the last index down to 0.
			for (int index = panels.size()-1; index >= 0; index--)  // Loops through backwards, high to low!
			{
				if (isMinimized)
				{
					panels.get(index).minimize();
				}
				else
				{
					panels.get(index).maximize();
				}
			}
		}
	}
	
	public void isPaused (boolean isPaused)
	{
		if (null != panels)
		{
			for (YourBookPanel panel : panels)
			{
				panel.setPausedState(isPaused);
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	
	public void modifiedYourBooks (Book book, boolean isAdded)
	{
		// We're removing this book from Your Books:
		if (!isAdded)
		{
			// Find that book in our panel list and remove it:
			for (YourBookPanel ybp : panels)
			{
				Book book2 = ybp.getBook();
				if (book.equals(book2))
				{
					// Returning right after the removal is what keeps the for-each loop from
					// failing on a list changed mid-iteration. The book leaves books as well.
					books.remove(book2);
					panels.remove(ybp);
					this.notifyDataSetChanged();
					return;
				}
			}
		}
		
		// We're adding this book:
		else
		{
			YourBookPanel ybp = new YourBookPanel(ParentActivity.getCurrentInstance(), book);
			
			// We don't want duplicates:
			if (!panels.contains(ybp))
			{
				ybp.setAdapter(this);
				ybp.redrawCover();
				books.add(book);
				panels.add(ybp);
				this.notifyDataSetChanged();
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////

}
