/*
 * Drives a search box's suggestion dropdown from a server autocomplete endpoint instead of
 * filtering local data. When the widget filters on typed text, the filter cancels any pending
 * suggestion request, fires a new one and returns at once. The request callback later rebuilds
 * resultList and notifies the adapter itself. getCount, getItem and getView all read resultList,
 * and getView turns each item's type into an icon token that Iconify renders.
 */
package com.lanvedex.androidapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.AutoCompleteItem;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.FontTextView;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteSearchAdapter extends ArrayAdapter<AutoCompleteItem> implements Filterable 
{
    /**
     * Replaced with a new list by every completed request rather than cleared in place, so a
     * FilterResults object built earlier keeps referring to the old list.
     */
    private ArrayList<AutoCompleteItem> resultList = new ArrayList<>();
    /**
     * Holds the last non-null text handed to the filter, even if its request has not finished or
     * was cancelled.
     */
    private String mSearchTerm = null;

    public AutoCompleteSearchAdapter(Context context, int textViewResourceId)
    {
        super(context, textViewResourceId);
    }

    /**
     * Overridden, together with getItem, so the adapter reads resultList and not ArrayAdapter's
     * own storage.
     */
    @Override
    public int getCount() 
    {
        return resultList.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = convertView;
        if (view == null) 
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.autocomplete_item, parent, false);
        }

        FontTextView text = (FontTextView) view.findViewById(com.lanvedex.androidapp.R.id.text);
        
        String itemTitle = getItem(position).title;
        String type = getItem(position).type;

        // Known types get an icon token plus two spaces: a book titled "Dune" becomes "{fa-book}
        // Dune". Any other type is shown as the bare title.
        if (type.equals("book"))
        {
        	itemTitle = "{fa-book} " + " " + itemTitle;
        }
        else if (type.equals("author"))
        {
        	itemTitle = "{fa-pencil} " + " " + itemTitle;
        }
        else if (type.equals("narrator"))
        {
        	itemTitle = "{fa-microphone} " + " " + itemTitle;
        }
        
        text.setText(itemTitle);

        // Replaces the {fa-...} token in the text with the matching icon glyph.
        Iconify.addIcons(text);
            
        return view;
    }

    public String getSearchTerm()
    {
        return mSearchTerm;
    }

    @Override
    public AutoCompleteItem getItem(int position) 
    {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() 
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults filterResults = new FilterResults();


                // A null constraint sends no request and returns empty results, so publishResults
                // invalidates the list.
                if (constraint != null)
                {
                    mSearchTerm = constraint.toString();

                    // Cancelling by the shared tag means only the request for the latest text can
                    // complete and overwrite resultList.
                    APIRequest.cancelRequests("AUTOCOMPLETE");

                    // The typed text is appended to the request URI. Responses may be served from
                    // cache for up to 3600 seconds under the soft-cache behaviour.
                    APIRequest.connect(APIRequests.V2_SEARCH_AUTOCOMPLETE)
                            .setTag("AUTOCOMPLETE")
                            .addToUri(Uri.encode(constraint.toString()))
                            .setTTL(3600)
                            .setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
                            .fire(new APIWaiter()
                            {
                                @Override
                                public void executionCompleted(String tag, JSONObject jsonObject, boolean isCancelled, String comment)
                                {
                                    // The old suggestions are dropped before parsing, so a
                                    // negative count or a parse failure leaves the dropdown empty.
                                    resultList = new ArrayList<AutoCompleteItem>();
                                    notifyDataSetChanged();
                                    try
                                    {
                                        JSONObject resultJSONData = jsonObject.getJSONObject("data");

                                        int numSuggestions = resultJSONData.getInt("numSuggestions");

                                        if (numSuggestions < 0)
                                        {
                                            return;
                                        }

                                        JSONObject jsonSuggestions = resultJSONData.getJSONObject("suggestions");
                                        // Keys are walked in sorted order so suggestions appear in
                                        // a stable order.
                                        Iterator<?> keys = JsonUtils.getSortedIterator(jsonSuggestions.keys());
                                        while (keys.hasNext()) 
                                        {
                                            String key = (String) keys.next();
                                            JSONObject currentSuggestion = jsonSuggestions.optJSONObject(key);

                                            // Entries that are not objects, and entries whose
                                            // title is empty, are skipped silently.
                                            if (currentSuggestion == null) continue;

                                            // getString throws when "title" or "type" is missing.
                                            // The catch below then stops the loop, but items added
                                            // so far stay in the list.
                                            String title = currentSuggestion.getString("title");
                                            if (title.equals("")) continue;

                                            String type  = currentSuggestion.getString("type");
                                            // Only book suggestions carry bookData; "link" falls
                                            // back to null when absent.
                                            JSONObject bookData = type.equals("book") ? currentSuggestion.optJSONObject("bookData") : null;
                                            String link = currentSuggestion.optString("link",null);
                                            AutoCompleteItem item = new AutoCompleteItem(title, type, link, bookData);

                                            resultList.add(item);
                                            notifyDataSetChanged();
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    notifyDataSetChanged();
                                }

                                @Override
                                public void executionError(String tag, int errorCode) 
                                {
                                    // On error the previous suggestions are left in place.
                                    L.iT("TJSEARCH", "error = " + errorCode);
                                }
                            });



                    // Assign the data to the FilterResults
                    filterResults.values = resultList;
                    // These values are read as soon as fire returns, usually before the callback
                    // runs, so they describe whatever resultList held at that moment.
                    filterResults.count  = resultList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Zero results invalidates the list, and the dropdown widget treats that as having
                // no data to show.
                if (results != null && results.count > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();
            }
        };
    }
}
