/*
 * Shows the screen after an instant-app sign-up. onCreateView inflates the layout, fills in a
 * default name and email if none was set, and then calls init to wire the views. The email label
 * shows mEmail, and the start button asks InstantAppActivity to show its install prompt, but only
 * while a network connection is available. The title is set again on every resume.
 */
package com.lanvedex.mediaplayer.fragments;

import android.os.Bundle;
import com.lanvedex.androidapp.AudiobooksApp;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.mediaplayer.activities.InstantAppActivity;

public class InstantSignUpCompleteFragment extends AudiobooksFragment {
    private View mView = null;
    String mName, mEmail;

    private TextView enjoy_free_book;
    private TextView hi_textview;
    private TextView email_textview;
    private TextView cs_hours;
    private LinearLayout need_help_layout;
    private RelativeLayout start_button;
    private TextView tv_start;

    /**
     * Returns a new fragment with an empty argument bundle attached.
     */
    public static InstantSignUpCompleteFragment newInstance()
    {

        InstantSignUpCompleteFragment fragment = new InstantSignUpCompleteFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(ContextHolder.getApplication().getResources().getString(R.string.sign_up));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("XYSIGNUPCOMP", "NativeSignUpCompleteFragment");

        mView = inflater.inflate(R.layout.fragment_native_signup_complete_instant, container, false);

        Bundle bundle = new Bundle();

        Bundle args = this.getArguments();

        // Placeholder values used when no name has been set
        if (mName == null){
            mName = "XY";
            mEmail = "XY@testing.example";
        }

        // init must run after the inflate above, because it looks up its views inside mView.
        init(mView);

        return mView;
    }

    private void init(View view)
    {

        start_button = (RelativeLayout) view.findViewById(R.id.start_button);
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the tap is ignored and the user gets no feedback.
                if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
                    InstantAppActivity.getInstance().onShowInstallPrompt();
                }
            }
        });

        email_textview = (TextView) view.findViewById(R.id.email_textview);
        tv_start = (TextView) view.findViewById(R.id.start_button_text);

        email_textview.setText(mEmail);

        tv_start.setText(ContextHolder.getApplication().getResources().getString(R.string.install_and_start_browsing));
        // Sets the label to 18sp, which overrides any size the layout gives it.
        tv_start.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
    }


}
