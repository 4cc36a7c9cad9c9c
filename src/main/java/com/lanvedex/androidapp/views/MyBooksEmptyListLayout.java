/*
 * An empty-state panel for the user's library. The constructor takes the current activity as a
 * FeaturedBooksFragmentListener. init inflates the layout, adds a SpotlightViewer wired to that
 * listener, and fills three lines of text. The third line shows the audiobook count as underlined
 * colored HTML. Tapping it sends a tracking event and opens the browse menu through
 * ParentActivity.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MyBooksEmptyListLayout extends LinearLayout {

    private View mView;
    Context mContext;
    private LinearLayout browse_text_layout;
    Application appInstance;
    FontTextView browse_text_one;
    FontTextView browse_text_two;
    private FontTextView browse_text_three;

    /**
     * Set once in the constructor and handed to the spotlight viewer in init.
     */
    private final FeaturedBooksFragmentListener featuredBooksFragmentListener;

    private RelativeLayout spotlight_view_container;

    private final String firstLine;
    private final String secondLine;



    public MyBooksEmptyListLayout(Context context, String firstLine, String secondLine) {
        super(context);
        mContext = context;
        appInstance = ContextHolder.getApplication();

        // The cast throws ClassCastException unless the current activity implements
        // FeaturedBooksFragmentListener. It must run before init, which passes the listener on.
        featuredBooksFragmentListener = (FeaturedBooksFragmentListener) ContextHolder.getActivity();
        this.firstLine = firstLine;
        this.secondLine = secondLine;

        init();
    }

    private void init(){
        // Match-parent params make the panel fill its container in both directions.
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached directly to this view, so mView is the panel itself.
        mView = inflater.inflate(R.layout.mybooks_empty_list_view, this);

        // The spotlight viewer is built with the current activity and placed into the layout's
        // spotlight container.
        SpotlightViewer spotlightView = new SpotlightViewer(ContextHolder.getActivity());

        spotlight_view_container = mView.findViewById(com.lanvedex.network.R.id.spotlight_view_container);
        spotlight_view_container.addView(spotlightView);

        spotlightView.setListener((HomeFragmentListener) featuredBooksFragmentListener);

        browse_text_layout = mView.findViewById(R.id.browse_text_layout);

        browse_text_one = mView.findViewById(R.id.browse_text_one);
        browse_text_two = mView.findViewById(R.id.browse_text_two);
        browse_text_three = mView.findViewById(R.id.browse_text_three);

        browse_text_one.setText(firstLine);
        browse_text_two.setText(secondLine);
        // The count from BookHelper is wrapped in underline and font-color tags, and Html.fromHtml
        // then turns the text into styled text.
        String audiobooksCountString = "<u><font color='#EF7521'>" + AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount() + " books</font></u>";
        browse_text_three.setText(Html.fromHtml("Browse our selection of<br>over " + audiobooksCountString));
        browse_text_three.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked with the "browse" label before the browse menu opens.
                // browseMenuClick receives null in place of a clicked view.
                EventTracker.getInstance().sendSearchCategoryTapEvent(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.browse));
                ParentActivity.getInstance().browseMenuClick(null);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }
}
