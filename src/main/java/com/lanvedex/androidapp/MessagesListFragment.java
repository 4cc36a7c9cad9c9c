/*
 * Shows the current customer's messages from the local database in a list, with an unread count in
 * the subtitle and a dock that opens archived messages. Every onResume marks the fragment running
 * and calls init, which queries the database again, rebuilds the adapter and sets which views are
 * visible, so the list is refreshed each time the fragment returns. Tapping a row hands the
 * message to ParentActivity and records its position in mStartingPoint, which onSaveInstanceState
 * stores with the loaded list and total count. The static newInstance methods put the title,
 * action, starting point and optional list into the arguments bundle.
 */
package com.lanvedex.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.fragments.AudiobooksFragment;

import java.util.ArrayList;

public class MessagesListFragment extends AudiobooksFragment
{
	
	private ListView listView;

	/**
	 * Holds -1 until onCreateView sets it to the messages menu item id.
	 */
	protected int menuId = -1;

	private int mPageNum = 0;
	
	private MessagesAdapter mMessagesAdapter;

	private ArrayList<Message> mMessageList = null;

	private int mTotalCount = 0;

	private int mLastRequestedPage = 0;
	
	private View mView = null;

	private String mTitle = "Messages";
			
	private String mSubTitle = "";
	
	private int mStartingPoint = 0;

	private int noResultsCounter = 0;
	
	/**
	 * True from onResume until onPause; init only pushes the title and subtitle to the screen
	 * while it is set.
	 */
	private boolean mIsRunning = false;
	
	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		Bundle args = b;
		// A saved state is used first; the arguments are read only when there is none, and L.e is
		// called when neither exists.
		if(b == null){
			args = this.getArguments();
			if(args == null)
			{
				L.e("No bundle passed to MessageListFragment");
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Must be set before init so that init applies the new subtitle; onResume then sets the
		// title again with the localized string, which replaces the default "Messages" that init
		// used on the first resume.
		mIsRunning = true;
		init();
		mTitle = getString(R.string.menu_navigationdrawer_no_margin_messages);
		this.setTitle(mTitle, mSubTitle);
	}
	
	@Override
	public void onSaveInstanceState(Bundle b)
	{
		b.putParcelableArrayList("messages", mMessageList);
		b.putInt("totalResults", mTotalCount);
		b.putInt("startingPoint", mStartingPoint);
	}
	
	/**
	 * Pre-increments, so the first call returns 1 from the initial 0.
	 */
	public int increaseAndGetPageNum()
	{
		return ++mPageNum;
	}

	public int getPageNum()
	{
		return mPageNum;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.message_list, container, false);

		menuId = R.id.messages_menu_item;
		menuId = R.id.messages_menu_item;
		this.menuId = R.id.messages_menu_item;

		return mView;
	}

	public void init()
	{
		// init can run while the fragment has no activity, and the code below casts the activity
		// to ParentActivity, so it stops here.
		if(this.getActivity() == null)
		{
			return;
		}
		
		// This local shadows the field and goes through the overridden getView, which falls back
		// on the cached view when the fragment has none.
		View mView = this.getView();
		mMessageList = DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), -1, 0);
		listView = (ListView) mView.findViewById(R.id.list);
		
		int unreadMsg = ((ParentActivity) getActivity()).getNumUnreadMessages(); 
		// With no unread messages the subtitle becomes null; with 3 unread it becomes "3 "
		// followed by the messages_new string.
		if(unreadMsg == 0){
			mSubTitle = null; 
		}else{
			mSubTitle = unreadMsg + " " + this.getString(R.string.messages_new);
		}
		
		if (mIsRunning){
			this.setTitle(mTitle, mSubTitle);
		}
		
		mMessagesAdapter = new MessagesAdapter(this.getActivity(), mMessageList, this.getActivity());
		listView.setAdapter(mMessagesAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rows with an id of 0 or less are ignored; only positive ids open the detail view
				// and update mStartingPoint.
				if(id > 0)
				{
					Message message = (Message) parent.getAdapter().getItem(position);
					((ParentActivity) getActivity()).displayMessageDetails(message);
					mStartingPoint = position;
				}
			}
		});
		
		RelativeLayout archivedMessageDock = (RelativeLayout)mView.findViewById(R.id.archived_messages_dock);
		archivedMessageDock.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    ParentActivity.getInstance().displayArchivedMessages();
			}
		});
		
		TextView noMessagesTextView = (TextView)mView.findViewById(R.id.txt_no_messages);

		// An empty list hides the ListView and shows the no-messages text in its place.
		if ( mMessageList.size() == 0 ) {
			noMessagesTextView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noMessagesTextView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
		TextView archivedMessagesTextView = (TextView)mView.findViewById(R.id.archived_messages);

		// Only the size of this second query is used, as the archived count; zero hides the dock,
		// and any other count is shown as text, so 4 becomes "4".
		Integer numArchivedMessages = DatabaseHandler.getMessagesForCustomer(AudiobooksApp.getInstance().getCustomerId(), 1, 1).size();
		if(numArchivedMessages == 0){
			archivedMessageDock.setVisibility(View.GONE);
		}
		else
		{
			archivedMessagesTextView.setText("" + (numArchivedMessages));
			archivedMessageDock.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Returns the fragment's own view when there is one and caches it; otherwise returns the last
	 * cached view, which may be the one inflated in onCreateView.
	 */
	public View getView()
	{
		if(super.getView() != null)
		{
			mView = super.getView();
		}
		return mView;
	}	

	public static MessagesListFragment newInstance(String title, ArrayList<Message> messageList)
	{
		MessagesListFragment f = new MessagesListFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("messages", messageList);
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}	

	public static MessagesListFragment newInstance(String title)
	{
		MessagesListFragment f = new MessagesListFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}	

	public static MessagesListFragment newInstance(String title, String action)
	{
		// Delegates with starting point 0 and no list, so the bundle gets no "messages" entry.
		return newInstance(title, action, 0, null);
	}
	
	public static MessagesListFragment newInstance(String title, String action, int startingPoint, ArrayList<Message> messageList)
	{
		MessagesListFragment f = new MessagesListFragment();
		Bundle args = new Bundle();
		args.putString("action", action);
		args.putString("title", title);
		args.putInt("startingPoint", startingPoint);
		if (messageList != null){
			args.putParcelableArrayList("messages", messageList);
		}
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		mIsRunning = false;
	}
}
