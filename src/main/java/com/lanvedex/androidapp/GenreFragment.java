/*
 * Shows a list of genres: the application's top-level genres when no positive genre id is set,
 * otherwise the child genres of that id. The id comes from the arguments set in newInstance or
 * from saved state, and it is passed to the parent activity on each resume. Tapping a row either
 * drills further down through the activity or asks it to show books for that genre. If the
 * application has no genres yet, the fragment requests them and retries on a 1.5 second delay. The
 * list's scroll position is recorded on pause and restored on resume.
 */
package com.lanvedex.androidapp;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.lazylist.GenreAdapter;
import com.lanvedex.base.AppContants.MenuType;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.BrowseType;

import java.util.ArrayList;

public class GenreFragment extends AudiobooksFragment 
{
	GenreAdapter mAdapter;
	ListView mListView;
	
	AudiobooksApp app;

	/**
	 * -1 (any value of 0 or less) means the top level; a positive id lists that genre's children
	 * and supplies the screen title.
	 */
	public int mGenreId = -1;	

	View mView = null;
	
	/**
	 * First visible row captured in onPause; 0 means there is nothing to restore.
	 */
	private int mPausedSelection = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		
		if(args != null)
			mGenreId = args.getInt("genreId");
		menuType = MenuType.BROWSE;
		menuType = MenuType.BROWSE;
		
		// The instance is kept across configuration changes, so mGenreId and mPausedSelection
		// survive a rotation.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
			mGenreId = savedInstanceState.getInt("genreId");

		// mView is kept so that displayGenreList can reach the new layout through the getView
		// override before onCreateView returns, while the framework's own view is still null.
		mView = inflater.inflate(AudiobooksApp.CURRENT_BRAND.genreListLayout, container, false);
		
		displayGenreList();
		
		return mView;
	}
	
	public void onResume()
	{
		ParentActivity.getInstance().displayWhiteBackgroundImage();

		super.onResume();
		
		setTitle(mGenreId > 0 ? Genre.getGenreAtId(mGenreId, false, false).getName() : getString(R.string.title_browse_books), null);

		ParentActivity activity = (ParentActivity) getActivity();
		activity.updateGenreId(mGenreId);
		
		// The restore happens once and the value is reset, so later resumes do not jump back to an
		// old position.
		if(mPausedSelection > 0)
		{
			mListView.setSelectionFromTop(mPausedSelection, 0);
			mPausedSelection = 0;
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if(mListView != null)
			mPausedSelection = mListView.getFirstVisiblePosition();
	}
	
	private void displayGenreList()
	{
		if(getView() == null || getActivity() == null)
			return;
		
		app = (AudiobooksApp) getActivity().getApplication();
		
		// Each pass asks for the list again and posts another attempt 1500 ms later; it keeps
		// retrying while the list stays empty, and a pass stops early once the view or activity is
		// gone.
		if(app.getGenres().size() == 0) //Try again....
		{
			app.retrieveGenreList();
			
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	 displayGenreList();
		         } 
		    }, 1500);
			
			return;
		}
		
		getView().setTag("Genre: " + mGenreId);
		
		final ParentActivity activity = (ParentActivity) getActivity();

		ArrayList<Genre> genreList = new ArrayList<Genre>();

		mListView = (ListView)getView().findViewById(R.id.list); 
		if(mGenreId > 0)
			genreList = Genre.getGenreAtId(mGenreId, false, false).getChildGenres();
		else
			genreList = app.getGenres();
		
		mAdapter = new GenreAdapter(this, genreList);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Genre genre = (Genre)parent.getAdapter().getItem(position);
				
				// It drills down only when the genre has children and is not already the
				// activity's current genre; otherwise it opens that genre's books.
				if(genre.size() > 0 && activity.getGenreid() != genre.getId()) //Drill down...
					activity.setGenreId(genre.getId(), BrowseType.STANDARD);
				else
				{
					// A negative id is made positive before use, for example -12 becomes 12.
					int genreid = genre.getId() > 0 ? genre.getId() : -genre.getId();
					
					activity.setBookGenreId(genreid);
				}
			}        	
		});
		
		mAdapter = new GenreAdapter(this, genreList);
		mListView.setAdapter(mAdapter);
	}
	
	public static GenreFragment newInstance( String title, int genreId)
	{
		GenreFragment f = new GenreFragment();
		
		Bundle args = new Bundle();
		args.putInt("genreId", genreId);
		args.putString("title", title);
		
		f.setArguments(args);
		
		f.mGenreId = genreId;
		
		return f;
	}
	
	/**
	 * Returns the locally inflated view until the framework's view exists, then drops the local
	 * reference and uses the framework's.
	 */
	@Override
	public View getView() 
	{
		View ret = null;
		
		if(super.getView() != null)
		{
			mView = null;
			ret  = super.getView();
		}
		else
			ret = mView;
		
		return ret;	
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		outState.putInt("genreId", mGenreId);
	}
}
