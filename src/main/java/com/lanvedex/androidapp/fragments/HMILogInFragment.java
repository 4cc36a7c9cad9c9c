/*
 * Shows a sign-in prompt with two buttons that both replace it with the main menu through
 * addFirstFragment. "Never show" first stores a boolean preference set to true. On resume the back
 * button is hidden and the title cleared.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.preferences.PreferencesManager;

public class HMILogInFragment extends HMIAudiobooksFragment {

    public static HMILogInFragment newInstance() {
        HMILogInFragment fragment = new HMILogInFragment();
        return fragment;
    }

    private View mView = null;
    Button hmi_button_continue;
    Button hmi_button_never_show;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hmi_signin, container, false);
        this.init(this.mView);
        return mView;
    }

    /**
     * Reads its buttons from mView rather than the view argument and does nothing until mView is
     * set.
     */
    void init(View view) {

        if (this.mView == null)
            return;
        hmi_button_continue = (Button) mView.findViewById(R.id.hmi_button_continue);
        hmi_button_never_show = (Button) mView.findViewById(R.id.hmi_button_never_show);


        hmi_button_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HMIParentActivity.getInstance().addFirstFragment(HMIMainMenu.newInstance(), "tag");
            }
        });

        hmi_button_never_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // The preference is written before navigating, so it is already stored when the
               // main menu is added.
               PreferencesManager.getInstance().setBooleanPreference("neverShowBoschLoginScreen", true);
                HMIParentActivity.getInstance().addFirstFragment(HMIMainMenu.newInstance(), "tag");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back is hidden on this screen and the title is left empty.
        getAudiobooksActivity().hideBackButton();
        getAudiobooksActivity().setTitle("");
    }
}
