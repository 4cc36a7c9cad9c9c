/*
 * Lists a book's custom bookmarks as rows showing the formatted time and comment, each with edit
 * and delete buttons. getView reuses holders and skips rebinding when a row already shows the same
 * item or position. The buttons' listeners capture that bookmark's id, seconds and position.
 * Delete asks for confirmation, removes the bookmark through BookmarksHelper and drops the
 * row via removeItem. Edit opens AddAndEditCustomBookmarkFragment on top of ParentActivity. Both
 * buttons show a toast and stop when the app is offline.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.fragments.AddAndEditCustomBookmarkFragment;
import com.lanvedex.androidapp.helpers.BookmarksHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.androidapp.model.CustomBookmarkItem;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.FontTextView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

public class CustomBookmarkItemAdapter extends BaseAdapter 
{
	private ArrayList<CustomBookmarkItem> listData		= null;
	private int 						  currentSelection = 0;
	/**
	 * Set by the constructor from the activity; each adapter holds its own.
	 */
	private LayoutInflater 		  inflater		   = null;
	private Activity 					  activity 		   = null;
	private Book          				  mBook 		   = null;
	private ListView 					  listView 		   = null;
    private Context context;
	
	public CustomBookmarkItemAdapter(Book book, Activity a, ArrayList<CustomBookmarkItem> d, ListView listView, Context c) 
	{
        // With a null activity every field stays null; getCount then reports 0, so no rows are
        // requested.
        if ( a == null ) return ;
        
		activity = a;
		listData = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBook     = book;
        
        this.listView = listView;
	}
	
	@Override
	public int getCount() 
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return listData.get(position);
	}
	
	/**
	 * Row ids come from the bookmark id, matching hasStableIds returning true.
	 */
	@Override
	public long getItemId(int position) 
	{
		CustomBookmarkItem currentContents = listData.get(position);
		
		return currentContents.getCustomBookmarkId();
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		
		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.custombookmark_item, parent, false);

			holder = new ViewHolder();
		    holder.track_time = (FontTextView) convertView.findViewById(R.id.track_time);
		    holder.edit_button = (IconTextView) convertView.findViewById(R.id.edit_button);
		    holder.delete_button = (IconTextView) convertView.findViewById(R.id.delete_button);
		    holder.comment_textview = (FontTextView) convertView.findViewById(R.id.comment_textview);
            
	    	// A fresh holder starts with no position and no item, so the check below never skips
	    	// its first bind.
	    	holder.position = -1;
	    	holder.bookmarkItem = null;
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
	    CustomBookmarkItem thisBookmarkItem = listData.get(position);
	    
	    // The row is left as it is when its holder already shows an equal bookmark.
	    if ( thisBookmarkItem.equals(holder.bookmarkItem) )
	    {
	    	// NOTHING CHANGED
	        return convertView;
	    }
	    
	    
	    //Now we can fill the layout with the right values
	    holder.track_time.setTag("time");
		holder.position = position;
		holder.bookmarkItem = thisBookmarkItem;
		
		holder.comment_textview.setText(holder.bookmarkItem.getComment());
		holder.track_time.setText(TimeConstants.secondsToHMS(holder.bookmarkItem.getBookmarkSeconds(), true));
		
		// Copied into finals so the click listeners keep this row's values after the holder is
		// rebound.
		final int bookmarkId = holder.bookmarkItem.getCustomBookmarkId();
        final int bookmarkSeconds = holder.bookmarkItem.getBookmarkSeconds();
        final String bookmarkComment = holder.bookmarkItem.getComment();
        
		holder.delete_button.setOnClickListener(new View.OnClickListener() 
        {
			@Override
				public void onClick(View v) {
				
                AudiobooksApp.getInstance();
                // Both buttons stop with a toast when ParentActivity reports offline mode. With no
                // ParentActivity instance the check is skipped.
                if ( ParentActivity.getInstance() != null &&  !ParentActivity.getInstance().getBooleanOnlineMode() )
                {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature), Toast.LENGTH_LONG).show();
                    return;
                }
				
		        // The dialog lists Delete at index 0 and Cancel at index 1; the handler below acts
		        // only on index 0.
		        CharSequence[] items = {
		        		AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.delete),
		        		AudiobooksApp.getInstance().getResources().getString( com.lanvedex.network.R.string.cancel) };
				
		        AlertDialog.Builder builder = new AlertDialog.Builder(ParentActivity.getInstance());
				FontTextView title = (FontTextView)ParentActivity.getInstance().getLayoutInflater().inflate(R.layout.dialog_title, null);
				// The title appends the bookmark time and a question mark, giving for example
				// "...at 1:02:03?".
				title.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.sure_you_want_to_delete_bookmark_at) + " " + TimeConstants.secondsToHMS(bookmarkSeconds, true) + "?");
		        builder.setCustomTitle(title)
		               .setItems(items, new DialogInterface.OnClickListener() 
				{
								@Override
				               public void onClick(DialogInterface dialog, int which) 
								{
									L.iT("TJCB", "onclick which = " + which);
									if ( which == 0 )
									{
										L.iT("TJDIAL", "3");
										new BookmarksHelper(PreferencesManager.getInstance()).deleteCustomBookmark(bookmarkId, mBook.getId(), () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE);
										// The index is looked up from the bound bookmark now.
										// removeItem drops that index from the local list after
										// the helper call.
										removeItem(listData.indexOf(thisBookmarkItem));
									}
											// The dialog is dismissed for both choices.
											dialog.dismiss();
			               }});
			
                    AlertDialog dialog = builder.create();
                    // The dialog is shown only if the activity is still available and not
                    // finishing, so it is not attached to a closing window.
                    if ( ParentActivity.getInstance() != null && ! ParentActivity.getInstance().isFinishing() )
                    {
                    	dialog.show();                          
                    }
			}
		});
			        
			holder.edit_button.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View v) 
				{
                    if ( ParentActivity.getInstance() != null &&  !ParentActivity.getInstance().getBooleanOnlineMode() )
                    {
                        Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString( com.lanvedex.network.R.string.network_connection_needed_for_the_feature), Toast.LENGTH_LONG).show();
                        return;
                    }
                    
                    // This reads holder.bookmarkItem at click time, so the edit opens whatever
                    // bookmark the row shows then, not necessarily the one bound here.
                    AddAndEditCustomBookmarkFragment newFragment = AddAndEditCustomBookmarkFragment.newInstance_Edit(mBook, mBook.getDurationInSeconds(), holder.bookmarkItem);

                    ParentActivity.getInstance().addFragment(newFragment);
			    }                                
			});
			
		    animateView(convertView);
		    // The holder is stored only after a full bind; early returns above only happen for
		    // recycled views, which already carry their tag.
		    convertView.setTag(holder); 
	    	
	    return convertView;
	}
	
	void animateView(View v) 
	{
    }
	
	void removeItem(int position) 
	{
			// Any exception from the removal, such as an out-of-range index, is swallowed, and the
			// list is invalidated either way.
			try
			{
					listData.remove(position);

			}
			catch (Exception e)
			{

			}
			this.notifyDataSetInvalidated();
	}

	public void clear() 
	{
		// Does not notify the list view, so rows already drawn stay until something else refreshes
		// it.
		listData.clear();
	}

	// Our view holder pattern.
	static class ViewHolder {
	  FontTextView track_time;
	  IconTextView edit_button;
	  IconTextView delete_button;
	  FontTextView comment_textview;
	  /**
	   * position and bookmarkItem record what the row last displayed; getView compares against
	   * them to skip redundant binds.
	   */
	  int position;
	  CustomBookmarkItem bookmarkItem;
	}
	
	@Override
	public boolean hasStableIds() 
	{
	  return true;
	}	
}
