/*
 * Builds a grid of books that have custom bookmarks, read entirely from preferences. A
 * comma-separated ID list under "custombookmarks_booklist" names the books, and each book's JSON
 * lives under "custombookmarks_" plus its ID. A book becomes a MyNotesItem holding its bookmark
 * count only when it is still in the book database and the user is logged in or the book is marked
 * free. init rebuilds everything and runs both from onCreateView and from update, which only acts
 * while the fragment is attached and not being removed.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.MyNotesAdapter;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.model.MyNotesItem;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.RVBooklistItemDecoration;
import com.lanvedex.base.views.RVBooklistItemDecorationTablet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotesFragment extends AudiobooksFragment
{
    private View     mView = null;
    RecyclerView     rv    = null;
    int spacingInPixels    = 0;
    boolean isTablet       = false;

    FontTextView no_notes_text;
    private GridLayoutManager gridLayoutManager;

    public static MyNotesFragment newInstance()
    {
        MyNotesFragment fragment = new MyNotesFragment();
        Bundle args              = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyNotesFragment()
    {

    }
    
    
    /**
     * Guards update so the view is not rebuilt after the fragment has been detached or while it is
     * being removed.
     */
    private boolean isFragmentUIActive()
    {
        return isAdded() && !isDetached() && !isRemoving();
    }
    
    public void update()
    {
        L.iT("TJNOTESUPDATE", "update");        
        if (isFragmentUIActive())
            init(mView);
    }

    @Override
    public void onResume() {
        super.onResume();
        ParentActivity.getInstance().setTitle(AudiobooksApp.getAppInstance().getString(R.string.my_notes));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_my_notes, container, false);
        init(mView);
        // Inflate the layout for this fragment
        return mView;
    }


    private void init(View mView)
    {
        L.iT("TJNOTESUPDATE", "init");        
        // Falls back to getView, which this class overrides to return the stored mView when the
        // framework has no view.
        if (this.mView == null)
            this.mView = getView();
              
        Bundle args = getArguments();
                
        // Any failure reading the isTablet resource leaves isTablet false, so the phone layout
        // with 2 columns is used.
        try
        {
         isTablet = getResources().getBoolean(com.lanvedex.network.R.bool.isTablet);
        }   
        catch (Exception e)
        {
            
        }
        
        boolean registerForContextMenu = isTablet;
        
        rv = (RecyclerView) mView.findViewById(com.lanvedex.network.R.id.rv);
        rv.setHasFixedSize(true);

        int spanCount = 2; // 2 columns
        
        int itemMargin = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        spacingInPixels = itemMargin;
        while (rv.getItemDecorationCount() > 0)
            rv.removeItemDecorationAt(0);
        if (isTablet)
        {
         RecyclerView.ItemDecoration iDecoration = new RVBooklistItemDecorationTablet(spacingInPixels);
         rv.addItemDecoration(iDecoration);
         spanCount = 3;
        }
        else
        {
         RecyclerView.ItemDecoration iDecoration = new RVBooklistItemDecoration(spacingInPixels);
         rv.addItemDecoration(iDecoration);
        }
        // Half the margin on each side, alongside the decoration's spacing between cells.
        rv.setPadding(spacingInPixels / 2, 0, spacingInPixels / 2, 0);
        
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        rv.setLayoutManager(gridLayoutManager);
  

        
        no_notes_text = mView.findViewById(com.lanvedex.androidapp.app.R.id.no_notes_text);
        // An empty or missing list shows the no-notes text and detaches the previous adapter,
        // if any, from the RecyclerView.
        String customBookmarkList = PreferencesManager.getInstance().getStringPreference("custombookmarks_booklist");
        if (customBookmarkList != null && !customBookmarkList.isEmpty())
        {
         L.iT("TJNOTESUPDATE", "customBookmarkList = " + customBookmarkList);
         // Each entry must parse as an integer, because it is passed to Integer.valueOf both for
         // the database check and for the item's book ID.
         List<String> customBookmarkBookIDList = Arrays.asList(customBookmarkList.split(","));
         ArrayList<MyNotesItem> myNotesItemList = new ArrayList<MyNotesItem>();
         for (int c = 0; c < customBookmarkBookIDList.size(); c++)
         {
          //skip books whose bookmarks remain but which are no longer in the book database
          
          boolean isFreeBook = false;
          
          if (DatabaseHandler.getInstance().isBookInDB(Integer.valueOf(customBookmarkBookIDList.get(c))))
          {
           L.iT("TJMYNOTES", customBookmarkBookIDList.get(c) + " is available in db");
           String customBookmarksForBookJSON = PreferencesManager.getInstance().getStringPreference("custombookmarks_" + customBookmarkBookIDList.get(c));
           L.iT("TJMYNOTES", "customBookmarksForBookJSON = " + customBookmarksForBookJSON);
           JSONObject customBookmarksJSON = null;

           try
           {
            customBookmarksJSON = new JSONObject(customBookmarksForBookJSON);
            // Only an "isFreeBook" value of 1 counts as free; a missing key defaults to 0.
            boolean isBookFreeIncluded = customBookmarksJSON.optInt("isFreeBook", 0) == 1?true:false;
            isFreeBook = isBookFreeIncluded;


           }
           catch (JSONException e)
           {
            L.iT("TJMYNOTES", "JSON error");            
             e.printStackTrace();
           }

           // A book is listed only if its JSON parsed and the user is logged in or the book is
           // free, so logged-out users see only free books' notes.
           if (customBookmarksJSON != null && (AudiobooksApp.getAppInstance().isLoggedIn() || isFreeBook))
           {

            JSONObject customBookmarkJSONObject = null;
            try
            {
             customBookmarkJSONObject = customBookmarksJSON.getJSONObject("bookmarks");
             int customBookmarkSize = 0;
             // The count is the number of keys in the "bookmarks" object; for example,
             // {"bookmarks":{"a":{},"b":{}}} gives 2.
             Iterator<String> iterator = customBookmarkJSONObject.keys();
             while(iterator.hasNext())
             {
              String currentKey = iterator.next();
              customBookmarkSize++;
              L.iT("TJMYNOTES", "we are here because we are here");    
             }

             int bookID = Integer.valueOf(customBookmarkBookIDList.get(c));
             myNotesItemList.add(new MyNotesItem(bookID,customBookmarkSize));
            }
            catch (JSONException e)
            {
             L.iT("TJMYNOTES", "JSON error");   

             e.printStackTrace();
            }
           }
          }
          else
          {
           L.iT("TJMYNOTES", customBookmarkBookIDList.get(c) + " is not availalbe in db");
          }



         }

         L.iT("TJMYNOTES","  myNotesItemList.size() = " +   myNotesItemList.size() );
         // Books can all be filtered out even when the ID list is non-empty; in that case the
         // no-notes text shows over an empty adapter.
         if (myNotesItemList.size() < 1)
         {
          L.iT("TJMYNOTES","size < 1");         
          no_notes_text.setVisibility(View.VISIBLE);
         }
           
         else
          no_notes_text.setVisibility(View.GONE);

         MyNotesAdapter aca            = new MyNotesAdapter(myNotesItemList);
         rv.setAdapter(aca);

        }
        else
        {
         L.iT("TJNOTESUPDATE", "there no no notes!");    
         rv.setAdapter(null);
         no_notes_text.setVisibility(View.VISIBLE);
        }     
    }

    /**
     * Returns the inflated view kept in mView whenever the framework's view is null, so init can
     * still find its widgets.
     */
    @Override
    public View getView()
    {
     if (super.getView() != null) 
     {
      return super.getView();
     } 
     return mView;
    }
}
