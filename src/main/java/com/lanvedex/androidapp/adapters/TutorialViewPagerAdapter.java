/*
 * Pages through tutorial images in a ViewPager. The constructor measures the display and picks one
 * of three image sets by the aspect ratio closest to the screen's, and the length of the chosen
 * set becomes the page count. Each page loads its image through BitmapWorkerTask and wires buttons
 * that move the pager, which must first be supplied with setView, to the next page. The first page
 * also has start and close buttons, and the fifth has a center button.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.BitmapWorkerTask;

import java.util.ArrayList;
import java.util.Iterator;

public class TutorialViewPagerAdapter extends PagerAdapter {

    /**
     * Active image set used by getCount and instantiateItem; the constructor replaces it with one
     * of the three sets below.
     */
    int[] imageId = {};
    int[] imageId_1440p = {};
    int[] imageId_1536p = {};
    int[] imageId_1600p = {};
    Context context;
    ViewPager tutorial_viewPager;

    public TutorialViewPagerAdapter(Context context) {
        this.context = context;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        int width = p.x;
        int height = p.y;
        // With a zero dimension no ratio can be computed, so the initial image set is kept.
        if (width == 0 || height == 0) {
            return;
        }

        // Ratio is height over width. For example, 1080x1920 gives about 1.778, closest to 1.77,
        // so the 1440p set is used; 1200x1920 gives 1.6, so the 1600p set is used.
        float ratio = (float) height / (float) width;
        ArrayList<Float> allowances = new ArrayList<>();
        allowances.add(1.66f);
        allowances.add(1.6f);
        allowances.add(1.77f);

        float x = closest(ratio, allowances);

        // Exact float comparison holds because closest returns one of the very values added to the
        // list, not a computed one.
        if (x == 1.6f) {
            imageId = imageId_1600p;
        }

        if (x == 1.66f) {
            imageId = imageId_1536p;
        }

        if (x == 1.77f) {
            imageId = imageId_1440p;
        }
    }

    public void setView(ViewPager tutorial_viewPager) {
        this.tutorial_viewPager = tutorial_viewPager;
    }

    /**
     * Linear scan for the smallest absolute difference. Ties keep the earlier element because the
     * test is strict, and an empty list returns the input unchanged.
     */
    public float closest(float of, ArrayList<Float> in) {
        float min = Float.MAX_VALUE;
        float closest = of;

        for (float v : in) {
            final float diff = Math.abs(v - of);

            if (diff < min) {
                min = diff;
                closest = v;
            }
        }

        return closest;
    }

    @Override
    public int getCount() {
        return imageId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own inflated view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Activity tutorialActivity = (Activity) context;
        // Inflated without attaching, because the view is added to the container explicitly below
        // and removed in destroyItem.
        View view = tutorialActivity.getLayoutInflater().inflate(R.layout.tutorial_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // A hardware layer keeps the image cheap to redraw while pages slide.
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The image resource is decoded on a background task, not on the UI thread.
        loadBitmapATask(imageId[position], imageView);
        view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != getCount()) {
                    // Uses the tutorial_viewPager given by setView and moves with a smooth scroll
                    // to the following page.
                    tutorial_viewPager.setCurrentItem(position + 1, true);
                }
            }
        });

        if (position == 0) {
            view.findViewById(R.id.start_tutorial_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != getCount()) {
                        tutorial_viewPager.setCurrentItem(position + 1, true);
                    }
                }
            });

            view.findViewById(R.id.close_tutorial_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ParentActivity.getInstance().closeTutorial();
                }
            });
        }

        // Only the fifth page (index 4) wires a center button, which also advances.
        if (position == 4) {
            view.findViewById(R.id.center_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != getCount()) {
                        tutorial_viewPager.setCurrentItem(position + 1, true);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static void loadBitmapATask(int resId, ImageView imView) {
        BitmapWorkerTask task = new BitmapWorkerTask(imView);
        //noinspection unchecked
        task.execute(resId);
    }

    public void freeMemory() {
        // Requires setView to have been called; it detaches every page view from the pager.
        tutorial_viewPager.removeAllViews();
    }
}
