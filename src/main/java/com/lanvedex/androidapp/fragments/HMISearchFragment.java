/*
 * Provides a search screen with a text field and a button. Touching the field hands it to the
 * activity's keyboard input. Pressing the button shows an error for empty text, and otherwise adds
 * a results fragment built from the entered term. The title is set while the view is being
 * created, not on resume.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.app.R;

public class HMISearchFragment extends HMIAudiobooksFragment {

    private View mView = null;
    private TextView hmi_search_edittext;
    private Button hmi_search_button;

    public static HMISearchFragment newInstance() {
        HMISearchFragment fragment = new HMISearchFragment();
        return fragment;
    }

    public HMISearchFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hmi_search_fragment, container, false);
        init();
        return mView;
    }

    /**
     * Needs mView already inflated, since both widgets are looked up in it. onCreateView calls
     * this right after inflating.
     */
    void init(){

        getAudiobooksActivity().setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.search));

        hmi_search_edittext = (TextView) mView.findViewById(R.id.hmi_search_edittext);
        hmi_search_button = (Button) mView.findViewById(R.id.hmi_search_button);

        hmi_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; a term made only of spaces passes and is
                // searched for.
                if(hmi_search_edittext.getText().toString().isEmpty()){
                    HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.enter_search_term_to_process));
                }else {
                    // Each search adds a new results fragment under the tag "TAG", carrying the
                    // current text of the field.
                    getAudiobooksActivity().addFragment(HMISearchResultsFragment.newInstance(hmi_search_edittext.getText().toString()), "TAG");
                }
            }
        });
        hmi_search_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // Only the initial press opens the activity's keyboard input for this field.
                    // Returning true for every event consumes the touch, so the field's own touch
                    // handling does not run.
                    getAudiobooksActivity().activateKeyBoardInput(hmi_search_edittext, false, "Enter Search Term");
                }
                return true;
            }
        });
        hmi_search_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

}
