/*
 * Builds the featured-books page as a vertical stack of BookListView rows, one for each list
 * description in a JSON array. The array comes from the "featuredBooksActions" string preference,
 * or from a built-in default when the preference is missing or cannot be parsed. The fragment
 * retains its instance, so its view and layout are built once and then reused. The title is set
 * both on attach and on resume.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A representation of the "Featured Books" page. This page lists featured
 * books of differing genres and special collections.
 * 
 * This page relies heavily on {@link BookListView}
 */
public class FeaturedBooksFragment extends AudiobooksFragment {

	private static final int BOOKLIST_GENRE = 999999;
	private static final int IGNORE_GENRE = 1000009;
	
	private int numTries = 0;
	
	public static final String REQUEST_TAG = "FEATURED_BOOKS"; 
	List<WeakReference<AudiobooksFragment>> fragList = new ArrayList<WeakReference<AudiobooksFragment>>();
	boolean createdLayout = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuId = R.id.featured_menu_item;
		menuId = R.id.featured_menu_item;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ParentActivity.getCurrentInstance().displayWhiteBackgroundImage();
		setTitle("Featured Books");
	}
	
	@Override
	public void onAttach(Activity activity) {
    	super.onAttach(activity);
		setTitle("Featured Books");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		
		// A retained fragment keeps its view, so the existing view is returned and createLayout is
		// not run again, which would rebuild every row.
		if(null != getView()) {
			view = getView();
		}
		else {
			view = inflater.inflate(R.layout.fragment_new_featured_books, container, false);
			createLayout(view);
		}
		
		return view;
	}
	
	/**
	 * Clears the container and then adds one BookListView per JSON object, in array order. Entries
	 * that are not objects are skipped. A missing "action", "title" or "cacheTime" key throws
	 * JSONException, which ends the loop and leaves the rows added so far in place.
	 */
	private void createLayout(View view) {
		createdLayout  = true;
		
		LinearLayout container = (LinearLayout) view.findViewById(R.id.featured_fragment_container);
		container.removeAllViews();
		
		JSONArray listFeaturedLists;
		try {
			listFeaturedLists = getFeaturedBooksLists(false);
			// Null only when the default JSON also failed to parse.
			if(null == listFeaturedLists) {
				L.toast(getString(R.string.error_loading_featured_books));
			}
			else {
				for (int i = 0; i < listFeaturedLists.length(); i++) {
					JSONObject listObj = listFeaturedLists.optJSONObject(i);
					if(null != listObj) {
						// getInt accepts a numeric string, so a "cacheTime" of "900" gives 900.
						BookListView bookListView = new BookListView(getActivity(), listObj.getString("action"), listObj.getString("title"), listObj.getInt("cacheTime"), AppConstants.RESULTS_PER_LIST);
						container.addView(bookListView);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A fixed key and value are put into the bundle before the superclass saves its state.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
		// Stores a reference to this fragment in the bundle under its tag, so getFragment with the
		// same tag can look it up when state is restored.
		getActivity().getFragmentManager().putFragment(outState, getTag(), this);
	}

	@Override
	public String getType() {
		return mType;
	}

	/**
	 * Returns a new instance
	 * 
	 * @return A new instance
	 */
	public static FeaturedBooksFragment newInstance() {
		
		FeaturedBooksFragment f = new FeaturedBooksFragment();

		Bundle args = new Bundle();

		f.setArguments(args);
		// The instance survives configuration changes, which is why onCreateView can find an
		// existing view.
		f.setRetainInstance(true);

		return f;
	}
	
	/**
	 * Uses the defaults when the preference is missing or forceDefault is true, and otherwise
	 * parses the stored text. If the stored text is not valid JSON, it calls itself with true;
	 * that branch never recurses again, so there is at most one retry. Returns null only if the
	 * defaults fail to parse.
	 */
	public static JSONArray getFeaturedBooksLists(boolean forceDefault) {
		JSONArray featuredLists = null;
		String featuredBooksText = AudiobooksApp.getInstance().getStringPreference("featuredBooksActions");
		if(null == featuredBooksText || forceDefault == true) {
			try {
				featuredLists = new JSONArray(getDefaultFeaturedBooksLists());
			} catch(Exception e) {
				L.errorToast(AudiobooksApp.getStringFromIdentifier("error_loading_featured_books_contact"));
			}
		}
		else {
			try {
				featuredLists = new JSONArray(featuredBooksText);
			} catch (JSONException e) {
				featuredLists = getFeaturedBooksLists(true);
			}
		}
		
		return featuredLists;
	}
	
	/**
	 * Get the default featured books lists, used when none are stored
	 * or the stored ones can't be parsed
	 * @return a JSON string
	 */
	private static String getDefaultFeaturedBooksLists() {
		// Logged-in users get Hot Titles first and Free Titles last, while logged-out users get
		// Free Titles first, followed by the same other three lists.
		if(AudiobooksApp.getInstance().isLoggedIn()) {
			return "[{\"action\":\"\\/mobile\\/categoryList\\/hotTitles\",\"title\":\"Hot Titles\",\"cacheTime\":\"900\",\"orderNum\":\"2\"},{\"action\":\"\\/mobile\\/categoryList\\/newArrivals\",\"title\":\"New Arrivals\",\"cacheTime\":\"3600\",\"orderNum\":\"3\"},{\"action\":\"\\/mobile\\/genreList\\/1000011\",\"title\":\"Non Fiction Best Sellers\",\"cacheTime\":\"3600\",\"orderNum\":\"4\"},{\"action\":\"\\/mobile\\/categoryList\\/freeTitles\",\"title\":\"Free Titles\",\"cacheTime\":\"3600\",\"orderNum\":\"5\"}]";
		}
		return "[{\"action\":\"\\/mobile\\/categoryList\\/freeTitles\",\"title\":\"Free Titles\",\"cacheTime\":\"3600\",\"orderNum\":\"1\"},{\"action\":\"\\/mobile\\/categoryList\\/hotTitles\",\"title\":\"Hot Titles\",\"cacheTime\":\"900\",\"orderNum\":\"2\"},{\"action\":\"\\/mobile\\/categoryList\\/newArrivals\",\"title\":\"New Arrivals\",\"cacheTime\":\"3600\",\"orderNum\":\"3\"},{\"action\":\"\\/mobile\\/genreList\\/1000011\",\"title\":\"Non Fiction Best Sellers\",\"cacheTime\":\"3600\",\"orderNum\":\"4\"}]";
	}
}
