/*
 * Pager adapter of SwipablePopup: one full-size image page per drawable resource id of the list
 * setImageIdArray hands it, in that order. Each page's image is decoded off the UI thread by
 * BitmapWorkerTask. setView keeps the pager the pages live in.
 */
package com.lanvedex.androidapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvedex.androidapp.asynctasks.BitmapWorkerTask;

import java.util.ArrayList;

public class SwipePopupPagerAdapter extends PagerAdapter {

    Context context;
    ViewPager viewPager;
    ArrayList<Integer> imageIds = new ArrayList<>();

    public SwipePopupPagerAdapter(Context context) {
        this.context = context;
    }

    public void setImageIdArray(ArrayList<Integer> imageIds) {
        this.imageIds = imageIds;
        notifyDataSetChanged();
    }

    public void setView(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        new BitmapWorkerTask(imageView).execute(imageIds.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
