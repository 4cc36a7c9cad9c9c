/*
 * Static upsell view for free users: it joins an italic first part and a plain second part, both
 * from string resources, into one HTML text. Its button logs a tap event and opens signup through
 * the parent activity.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.views.FontTextView;

public class MyBooksFreeUsersLayoutStatic extends LinearLayout {
    private View mView = null;

    FontTextView number_of_books_text;
    Button button;

    /**
     * Only this code-built constructor sets MATCH_PARENT on both axes; the XML constructors leave
     * the size to the layout attributes.
     */
    public MyBooksFreeUsersLayoutStatic(Context context) {
        super(context);
        this.setLayoutParams(new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        init(context);
    }

    public MyBooksFreeUsersLayoutStatic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBooksFreeUsersLayoutStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.my_books_free_user_layout_1, this);

        number_of_books_text = (FontTextView) mView.findViewById(R.id.number_of_books_text);

        // The first part is wrapped in italic tags before the two parts are joined and parsed as
        // HTML, so any markup in the resource strings is also interpreted.
        String text_part_1 = "<i>"+AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.best_sellers_new_releases_part_1)+"</i>";
        String text_part_2 = AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.best_sellers_new_releases_part_2);
        number_of_books_text.setText(Html.fromHtml(text_part_1 + text_part_2));

        button = (Button) mView.findViewById(com.facebook.login.R.id.button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the static-upsell signup tap, then opens signup through the parent activity
                // singleton.
                EventTracker.getInstance().sendMyBooksUpsellStaticSignupTap();
                ParentActivity.getInstance().signupMenuClick(null);
            }
        });
    }
}
