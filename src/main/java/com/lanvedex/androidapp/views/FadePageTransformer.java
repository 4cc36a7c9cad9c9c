/*
 * A ViewPager transformer that keeps pages in place and crossfades them by their offset from the
 * centre.
 */
package com.lanvedex.androidapp.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadePageTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View view, float position) {
        // Moving the page by -position × width cancels the pager's horizontal scroll, so pages
        // stack on top of each other rather than slide.
        view.setTranslationX(view.getWidth() * -position);

        if(position <= -1.0F || position >= 1.0F) {
            view.setAlpha(0.0F); // Fade the page out.
        } else if( position == 0.0F ) {
            view.setAlpha(1.0F); // Fade the page in.
        } else { // position is between -1.0F & 0.0F OR 0.0F & 1.0F
            // For example, at position 0.25 the alpha is 0.75, so the outgoing page fades linearly
            // as the incoming one fades in.
            view.setAlpha(1.0F - Math.abs(position));
        }
    }
}
