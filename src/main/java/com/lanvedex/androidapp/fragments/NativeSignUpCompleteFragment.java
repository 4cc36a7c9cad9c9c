/*
 * Shows the sign-up completion screen by inflating its layout, filling the email text with the
 * app's current customer email, and wiring a start button that opens the browse screen only when
 * the network is available. onCreateView inflates the view, hands it to init for view lookup and
 * listeners, and then calls decrementIdlingResource on the parent activity if an instance exists.
 * onResume runs after the view exists: it sets the title and looks up the sliding panel from the
 * hosting activity each time the fragment comes back.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.network.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NativeSignUpCompleteFragment extends AudiobooksFragment {

    private View mView = null;

    String mName, mEmail;

    private TextView hi_textview;
    private TextView email_textview;
    private LinearLayout need_help_layout;
    private RelativeLayout start_button;
    private TextView cs_hours;
    private TextView enjoy_free_book;

    SlidingUpPanelLayout slideup;


    /**
     * The arguments bundle is empty, and nothing in this fragment reads it back.
     */
    public static NativeSignUpCompleteFragment newInstance() {
        NativeSignUpCompleteFragment fragment = new NativeSignUpCompleteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NativeSignUpCompleteFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(AudiobooksApp.getInstance().getString(R.string.sign_up));
        // Looked up on every resume; the panel must exist in the hosting activity's layout.
        slideup = (SlidingUpPanelLayout) getActivity().findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("ALEXSIGNUPCOMP", "NativeSignUpCompleteFragment");

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_native_signup_complete_instant, container, false);

        Bundle extras = new Bundle();
        Bundle args = getArguments();
        if (mName == null) {

            mName = "Alex";
            mEmail = "alex@mail.example";
        }

        // init must follow the inflate call because it finds its views inside mView.
        init(mView);

        // When no parent activity instance is registered, the idling-resource decrement is skipped
        // and the view is still returned.
        if (ParentActivity.getInstance() != null) {

            ParentActivity.getInstance().decrementIdlingResource();
        }

        return mView;
    }

    private void init(View view) {

        start_button = (RelativeLayout) view.findViewById(R.id.start_button);
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline the tap does nothing and no message is shown, so the user stays on
                // this screen.
                if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable()) {
                    ParentActivity.getInstance().displayBrowseFragment();
                }

            }

        });


        email_textview = (TextView) view.findViewById(R.id.email_textview);
        // This replaces whatever mEmail held from onCreateView, so the displayed address always
        // comes from the app's stored customer email.
        mEmail = AudiobooksApp.getInstance().getCustomerEmail();
        email_textview.setText(mEmail);

    }

}
