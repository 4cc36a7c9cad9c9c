/*
 * Static layout helpers. One decides whether the classic My Books option is shown, two fade a
 * loading view in or out, and the rest pad a view so its content clears the bottom navigation
 * panel. The padding helpers depend on whether the app reports a logged-in user. When logged in,
 * the bottom padding equals the bottom panel's height. When logged out, it is zero or the general
 * margin. Each call sets all four paddings at once, so left and right padding set elsewhere are
 * reset to zero.
 */
package com.lanvedex.androidapp.utils;

import android.animation.Animator;
import android.view.View;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.preferences.FeatureCheck;

public class LayoutUtils {

    /**
     * True only when the 2019 My Books feature is on and no unlimited product is active.
     */
    public static boolean showUseClassicMyBookOption() {
        return FeatureCheck.show2019MyBooks() && UnlimitedProductsHelper.getInstance().getActiveProduct() == null;
    }

    /**
     * Visibility is turned on when the animation starts, so the view is drawn while its alpha
     * rises toward 1. A view that starts at alpha 0 fades from invisible to fully opaque.
     */
    public static void startAnimateLoadingLayout(final View view) {
        view.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    /**
     * Both end and cancel set the view to GONE, so an interrupted fade-out still removes the view
     * from layout. Without the cancel branch it would stay partly transparent and keep taking
     * space.
     */
    public static void stopAnimateLoadingLayout(final View view) {
        view.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    /**
     * When logged out, every padding is zero. When logged in, only the bottom padding is set, to
     * my_books_bottom_panel_main_height in pixels read from the application resources.
     */
    public static void adjustViewToBottomNav(View view) {
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            view.setPadding(0, 0, 0, 0);
        } else {
            view.setPadding(0, 0, 0, ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.my_books_bottom_panel_main_height));
        }
    }

    /**
     * Unlike adjustViewToBottomNav, a logged-out view keeps the general margin at its bottom. The
     * News and Magazine variants below behave the same way.
     */
    public static void adjustViewToBottomNavSleepDiscover(View view) {
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            view.setPadding(0, 0, 0, LayoutHelper.getPixels(com.lanvedex.network.R.dimen.general_margin));
        } else {
            view.setPadding(0, 0, 0, ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.my_books_bottom_panel_main_height));
        }
    }

    public static void adjustViewToBottomNavNewsDiscover(View view) {
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            view.setPadding(0, 0, 0, LayoutHelper.getPixels(com.lanvedex.network.R.dimen.general_margin));
        } else {
            view.setPadding(0, 0, 0, ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.my_books_bottom_panel_main_height));
        }
    }

    public static void adjustViewToBottomNavMagazineDiscover(View view) {
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            view.setPadding(0, 0, 0, LayoutHelper.getPixels(com.lanvedex.network.R.dimen.general_margin));
        } else {
            view.setPadding(0, 0, 0, ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.my_books_bottom_panel_main_height));
        }
    }

    /**
     * Also sets a top padding from genre_fragment_top_podcast_hack in both states. The bottom
     * follows the same logged-in rule as the Discover variants.
     */
    public static void adjustViewToBottomNavGenreFragment(View view) {
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            view.setPadding(0, LayoutHelper.getPixels(R.dimen.genre_fragment_top_podcast_hack), 0, LayoutHelper.getPixels(com.lanvedex.network.R.dimen.general_margin));
        } else {
            view.setPadding(0, LayoutHelper.getPixels(R.dimen.genre_fragment_top_podcast_hack), 0, ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.my_books_bottom_panel_main_height));
        }
    }
}
