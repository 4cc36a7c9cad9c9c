/*
 * FlexboxLayout that turns a list of BookGroupFilter into BookFilterView chips, forwards a tapped
 * chip's filter to a SearchFilterListener and marks the chosen filter as selected. setFilters
 * builds the chips and setSelected only updates their selected state, so callers usually call
 * setSelected after a selection is reported.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.BookGroupFilter;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * This can store filter names & or filter options and display them, and provide a method to select them
 * It then passes the click event up to its listener
 */
public class SearchFilterView extends FlexboxLayout
{
    Context            mContext;
    View               mView;
    SearchFilterListener listener;
    List<BookGroupFilter> bookFilters;

    public SearchFilterView(Context context)
    {
        super(context);
        mContext = context;
    }


    public SearchFilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Chips are appended without removing existing children, so each call adds another full set.
     */
    public void setFilters(List<BookGroupFilter> filters, SearchFilterListener listener)
    {
        this.bookFilters = filters;
        this.listener = listener;
        for(final BookGroupFilter filter: filters)
        {
            BookFilterView filterView = new BookFilterView(ContextHolder.getActivity(), filter);
            filterView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener is read from the field when a chip is clicked, so chips from an
                    // earlier call report to the listener passed most recently.
                    SearchFilterView.this.listener.onSearchFilterSelected(filter);
                }
            });
            addView(filterView);
        }
    }

    /**
     * Matching is by label, so every chip whose label equals the given one is selected and all
     * others are cleared; other kinds of child views are left alone, and a null filter throws.
     */
    public void setSelected(BookGroupFilter filter)
    {
        for (int i=0; i<getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child instanceof BookFilterView) {
                BookFilterView filterView = (BookFilterView)child;
                if (filterView.getFilter().getLabel().equals(filter.getLabel())) {
                    filterView.setSelected(true);
                } else {
                    filterView.setSelected(false);
                }
            }
        }
    }

    /**
     * Callback for a tapped chip, which receives the same BookGroupFilter object that built it.
     */
    public interface SearchFilterListener
    {
        void onSearchFilterSelected(BookGroupFilter filter);
    }
}
