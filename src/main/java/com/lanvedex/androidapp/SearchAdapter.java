/*
 * Supplies search suggestions to an autocomplete field. The filter sends the typed text to the
 * autocomplete endpoint through APIRequest with soft caching. The callback rebuilds a sorted set
 * of trimmed, non-blank titles and notifies the adapter as entries arrive. getCount and getItem
 * read from that set instead of ArrayAdapter's own list, so suggestions appear in natural string
 * order without duplicates.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.Iterator;
import java.util.TreeSet;

import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends ArrayAdapter<String> implements Filterable {

	/**
	 * A TreeSet keeps titles sorted and unique; each response replaces it with a new set.
	 */
	private TreeSet<String> resultList = new TreeSet<String>();

	public SearchAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		// Walk the sorted set up to the requested position
		Iterator<String> i=resultList.iterator();
		// Reads up to index+1 elements: for {"Alpha","Beta"} and index 1 it reads Alpha, then
		// Beta, and stops. An index past the end returns the last title, and an empty set returns
		// "".
		int k=0;
		String result = "";
		while ((i.hasNext()) && (k <= index)) {
			result=i.next();
			k++;
		}
		return result;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// For a null constraint no request is made and the count stays 0, so
				// publishResults invalidates the list.
				if (constraint != null) {
					// Uri.encode escapes the typed text, so "war and peace" is sent as
					// "war%20and%20peace".
					APIRequest.connect("/mobile/autocompleteSearch?json=true&searchString=" + Uri.encode(constraint.toString()))
															  .setTTL(3600)
															  .setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
															  .fire(new APIWaiter () {
						@Override
						public void executionCompleted(String requestType, JSONObject results, boolean wasCached, String tag) {
							// A fresh set clears the previous suggestions even when this response
							// has no results.
							resultList = new TreeSet<String>();
							notifyDataSetChanged();
							try {
								JSONObject data = results.getJSONObject("data");
								JSONObject foundResultsList = data.optJSONObject("results");
								
								// A missing "results" object leaves the list empty; a missing
								// "data" object throws and is only printed.
								if (foundResultsList == null)
									return;

								String key, resultString;
								JSONObject result;
								
		                    	Iterator<?> keys = foundResultsList.keys();
		                    	while (keys.hasNext()) {
		                    		key = (String) keys.next();
		                    		result = foundResultsList.optJSONObject(key);
		                    		
		                    		// Entries that are not JSON objects are skipped.
		                    		if (result == null)
		                    			continue;
		                    		
	                    			// An entry without "title" throws, ending the loop with the
	                    			// titles added so far.
	                    			resultString = result.getString("title");
		                    		resultString = resultString.trim();

		                    		if (!resultString.equals("") && !resultList.contains(resultString)) {
		                    			resultList.add(resultString);
		                    			notifyDataSetChanged();
		                    		}
		                    	}
							} catch (JSONException je) {
								je.printStackTrace();
							}
							notifyDataSetChanged();
						}
	
						@Override
						public void executionError(String requestType, int errorCode) {
						}
	                }); 

					// These take whatever set resultList refers to when the fire call returns.
					filterResults.values = resultList;
					filterResults.count = resultList.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// A positive count refreshes the list; zero or null results invalidate it.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
}
