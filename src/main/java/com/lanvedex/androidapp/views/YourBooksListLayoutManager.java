/*
 * Lays out a RecyclerView as a standard linear list and, each time a layout pass completes, writes
 * trace logs under the TJCLIPPING tag with the height the manager reports.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.logging.L;

public class YourBooksListLayoutManager extends LinearLayoutManager
{
    public YourBooksListLayoutManager(Context context) {
        super(context);
    }

    public YourBooksListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * RecyclerView uses this exact signature reflectively when a layout manager is named in XML,
     * so it must stay public with these parameter types.
     */
    public YourBooksListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Runs LinearLayoutManager's own end-of-layout handling before logging.
        super.onLayoutCompleted(state);

        L.iT("TJCLIPPING", "onLayoutCompleted");

        L.iT("TJCLIPPING", "getHeight() = " + getHeight());

        getHeight();
    }

    public void isCardClipped(int itemPosition){
        int itemViewHeight = getPlannedHeight();
    }

    // Expected card height (220dp) converted to pixels.
    private int getPlannedHeight(){
        float height = 220.0F;
        // Recomputed from the app instance on every call.
        return ImageHelper.convertDptoPixelNew((int) height, AudiobooksApp.getInstance());
    }
}
