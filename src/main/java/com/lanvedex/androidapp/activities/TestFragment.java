/*
 * Builds a test view with two clickable labels and, under some conditions, a third label added
 * from code. Clicking the first label sets its text to "Clicked". Clicking the second adds a
 * prefix to the stored text and sets the initialized flag. That flag stops onCreateView from
 * adding the coded label when the view is rebuilt later.
 */
package com.lanvedex.androidapp.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;

public class TestFragment extends Fragment {

    static final String TAG = TestFragment.class.getSimpleName();
    TextView textView3;
    TextView textView1, textView2;
    LinearLayout container;
    String text = "Test Text From Variable";
    /**
     * Becomes true only after textView2 is clicked; the field lives as long as the fragment
     * instance, not its view.
     */
    boolean initialized = false;

    public static TestFragment newInstance() {
        L.iT(TAG, "newInstance");
        return new TestFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        L.iT(TAG, "onCreateView");
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.test_fragment, container,  false);

        textView1 = (TextView)fragmentView.findViewById(R.id.textView1);
        textView2 = (TextView)fragmentView.findViewById(R.id.textView2);

        ViewGroup containerView = (ViewGroup)fragmentView.findViewById(com.lanvedex.network.R.id.container);

        // The text lives in a field, so a rebuilt view shows any prefixes already added.
        textView2.setText(text);

        textView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TestFragment.this.textView1.setText("Clicked");
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The prefix stacks: two clicks give "Changed: Changed: Test Text From Variable".
                text = "Changed: " + text;
                TestFragment.this.textView2.setText(text);

                initialized = true;
            }
        });

        // The coded label is added to every new view until textView2 has been clicked once; after
        // that, rebuilt views leave it out.
        if(!initialized) {
            textView3 = new TextView(getContext());
            // Gets a generated id so that the view can be told apart from the other views in the
            // layout.
            textView3.setId(ViewCompat.generateViewId());
            textView3.setText("Added By Code");
            textView3.setTextColor(LayoutHelper.getColor(android.R.color.white));
            containerView.addView(textView3);
        }

        return fragmentView;
    }
}
