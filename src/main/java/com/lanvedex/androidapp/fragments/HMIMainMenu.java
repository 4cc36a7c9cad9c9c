/*
 * Shows the main menu screen and reacts to it coming into and leaving the foreground. On each
 * resume it hides the activity's back button, sets the title, turns off keyboard input and shows a
 * welcome text that depends on whether the app reports a logged-in user. On pause it shows the
 * back button again, so the button stays hidden only while this menu is in front.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.app.R;

public class HMIMainMenu extends HMIAudiobooksFragment {

    private View mView = null;
    TextView welcomeText = null;

    public static HMIMainMenu newInstance() {
        HMIMainMenu fragment = new HMIMainMenu();
        return fragment;
    }

    public HMIMainMenu() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hmi_main_menu, container, false);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onDetach();
        // Restores the back button that onResume hid, so screens shown after this one have it
        // again.
        getAudiobooksActivity().showBackButton();
    }

    @Override
    public void onResume() {
        getAudiobooksActivity().hideBackButton();
        super.onResume();
        getAudiobooksActivity().setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.main_menu));
        HMIParentActivity.getInstance().deactivateKeyBoardInput();
        // The welcome TextView is looked up again on every resume instead of being kept from
        // onCreateView.
        if(getView() != null){
            welcomeText = (TextView) getView().findViewById(R.id.welcome_text);

        }
        // A logged-in user gets the welcome string, and anyone else gets the limited-access
        // string.
        if(AudiobooksApp.getInstance().isLoggedIn()) {
            welcomeText.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.welcome_to_audiobooks_com));
        } else {
            welcomeText.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.limited_access));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
