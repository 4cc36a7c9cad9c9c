/*
 * Empty state for a signed-in user's My Books list: it shows caller-supplied header and subheader
 * lines, a SpotlightViewer placed in a container, and a "browse over N books" link. The current
 * activity from ContextHolder builds the SpotlightViewer and is also its listener, so that
 * activity must implement both FeaturedBooksFragmentListener and HomeFragmentListener. Tapping the
 * link sends a search-category tap event labelled with the browse string and then opens browse
 * through ParentActivity.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.HomeFragmentListener;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SpotlightViewer;

public class MyBooksPaidEmptyListLayout extends LinearLayout {
    
    Application appInstance;
    Context mContext;
    private View mView;

    private LinearLayout browse_text_layout;
    FontTextView browse_text_one , browse_text_two;
    private FontTextView browse_text_three;

    private RelativeLayout spotlight_view_container;
    private final FeaturedBooksFragmentListener featuredBooksFragmentListener;
    private final String header;
    private final String subheader;

    /**
     * The header and subheader arguments are shown as the first and second lines in init.
     */
    public MyBooksPaidEmptyListLayout(Context context, String header, String subheader){
        super(context);

        // The fields are set before init because init reads header, subheader and the listener.
        this.mContext = context;
        this.header = header;
        this.subheader = subheader;

        appInstance = ContextHolder.getApplication();
        // The cast throws ClassCastException if the current activity does not implement this
        // interface.
        this.featuredBooksFragmentListener = (FeaturedBooksFragmentListener) ContextHolder.getActivity();

        init();
    }

    @Override
    public void onAttachedToWindow() {
        // Only calls through to the parent; nothing extra runs on attach.
        super.onAttachedToWindow();
    }

    private void init(){
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = infalInflater.inflate(R.layout.mybooks_paid_empty_list_view, this);

        // The viewer is built in code and added to the container from the inflated layout; the
        // same listener object is cast again, this time to HomeFragmentListener.
        SpotlightViewer spotlightViewer = new SpotlightViewer(ContextHolder.getActivity());
        spotlight_view_container = (RelativeLayout) mView.findViewById(com.lanvedex.network.R.id.spotlight_view_container);
        spotlight_view_container.addView(spotlightViewer);
        spotlightViewer.setListener((HomeFragmentListener) featuredBooksFragmentListener);

        browse_text_layout = (LinearLayout) mView.findViewById(R.id.browse_text_layout);
        browse_text_one = (FontTextView) mView.findViewById(R.id.browse_text_one);
        browse_text_two = (FontTextView) mView.findViewById(R.id.browse_text_two);
        browse_text_three = (FontTextView) mView.findViewById(R.id.browse_text_three);

        browse_text_one.setText(header);
        browse_text_two.setText(subheader);
        // Only the book count is underlined and colored. The "<br>" breaks the line in HTML.
        browse_text_three.setText(Html.fromHtml("Browse our selection of<br>over " + "<u><font color='#EF7521'>" + AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount() + " books" + "</font></u>"));

        browse_text_three.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap with the browse label first, then asks ParentActivity to open
                // the browse screen.
                EventTracker.getInstance().sendSearchCategoryTapEvent(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.browse));
                ParentActivity.getInstance().browseMenuClick(null);
            }
        });
    }

}
