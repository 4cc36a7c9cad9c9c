/*
 * Empty state of the My Library tabs (LIBRARY: the user's books, WISHLIST: the wishlists): a
 * title and a sub text the tab passes in and, when the tab offers it (showBrowse), a browse
 * button; the library tab also offers browsing the VIP audiobooks. The buttons only report the
 * tap to the Listener, and the tab decides where to go.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedex.androidapp.app.R;

public class LibraryEmptyStateLayout extends LinearLayout {

    public enum Type {
        LIBRARY,
        WISHLIST
    }

    public interface Listener {
        void onBrowseClicked();

        void onBrowseVIPClicked();
    }

    private Listener layoutListener;

    public LibraryEmptyStateLayout(Context context, String title, String sub, boolean showBrowse, Type type) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setText(title);
        addView(titleView);

        TextView subView = new TextView(context);
        subView.setGravity(Gravity.CENTER);
        subView.setText(sub);
        addView(subView);

        if (showBrowse) {
            Button browse = new Button(context);
            browse.setText(R.string.browse_audiobooks);
            browse.setOnClickListener(v -> {
                if (layoutListener != null) {
                    layoutListener.onBrowseClicked();
                }
            });
            addView(browse);

            if (type == Type.LIBRARY) {
                Button browseVip = new Button(context);
                browseVip.setText(R.string.browse_vip_audiobooks);
                browseVip.setOnClickListener(v -> {
                    if (layoutListener != null) {
                        layoutListener.onBrowseVIPClicked();
                    }
                });
                addView(browseVip);
            }
        }
    }

    public void setLayoutListener(Listener layoutListener) {
        this.layoutListener = layoutListener;
    }
}
