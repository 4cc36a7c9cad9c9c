/*
 * Renders one BookGroupFilter as a label. The constructor inflates filter_view into this view,
 * finds the text and container views, and then writes the filter's label. setSelected switches
 * between a solid blue look and a blue border on white. getFilter lets the owner map a tapped view
 * back to its filter.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.model.BookGroupFilter;

/**
 * This is the view that is displayed for a single book group filter
 */
public class BookFilterView extends LinearLayout {

    private BookGroupFilter filter;
    private FontTextView filterTv;
    private Context mContext = null;
    private View mView;
    private LinearLayout filterContainer;

    public BookFilterView(Context context, BookGroupFilter bookGroupFilter) {
        super(context);
        mContext = context;
        filter = bookGroupFilter;
        // bindViews must run before init, because init writes into filterTv and bindViews is what
        // assigns it.
        bindViews();
        init();
    }

    public void bindViews() {
        LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout to this view, so inflate returns this
        // LinearLayout and the lookups below search its children.
        mView = li.inflate(R.layout.filter_view, this);

        filterTv = (FontTextView)mView.findViewById(R.id.filter_text);
        filterContainer = (LinearLayout)mView.findViewById(R.id.filter_container);

    }

    private void init() {
        filterTv.setText(filter.getLabel());
    }

    public BookGroupFilter getFilter() {
        return filter;
    }

    @Override
    public void setSelected(boolean selected) {

        // When selected, the text is white on a solid blue button. Otherwise the text is blue on a
        // white background with a blue border.
        if (selected) {
            filterTv.setTextColor(getResources().getColor(R.color.ABCWhite));
            filterContainer.setBackgroundResource(R.drawable.button_blue_solid);
        } else {
            filterTv.setTextColor(getResources().getColor(R.color.button_blue));
            filterContainer.setBackgroundResource(R.drawable.button_unlimited_blue_border_with_white_background);
        }

    }

}
