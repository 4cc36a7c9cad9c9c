/*
 * Shows the achievements screen as a ViewPager with tabs for three pages, opening on the sub-tab
 * chosen in newInstance, and fetches the account data that feeds them. onCreateView reads the
 * sub-tab from the arguments. init then wires the pager, tabs and adapter and fires the account
 * request, whose subInfo object is handed to the adapter when it arrives. The toolbar shadow is
 * hidden on attach, init and resume and shown again on detach, while the screen title is set on
 * each resume. Deep-link values saved in preferences are sent once with the request and then
 * cleared.
 */
package com.lanvedex.androidapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.AchievementsFragmentPagerAdapter;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementsFragment extends AudiobooksFragment {
    ViewPager mViewPager;
    /**
     * These are the page indexes that can be passed to newInstance as the starting sub-tab.
     */
    public static final int ACHIEVEMENTS_ACHIEVEMENTS = 0;
    public static final int ACHIEVEMENTS_INFO = 1;
    public static final int ACHIEVEMENTS_STATS = 2;

    AchievementsFragmentPagerAdapter achievementsFragmentPagerAdapter;
    TabLayout tabLayout;
    private View mView = null;

    /**
     * This is the starting page index, which stays 0 unless the arguments carry another value.
     */
    int subTab = 0;

    public static AchievementsFragment newInstance(int subTabIndex) {
        L.iT("TJ1ACHIEVEMENTS", "AchievementsFragment newInstance subTab = " + subTabIndex);
        AchievementsFragment frag = new AchievementsFragment();
        Bundle b = new Bundle();
        // The value is stored in the arguments so onCreateView can read it back, including when
        // the system recreates the fragment.
        b.putInt("subTab", subTabIndex);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT("TJACHIEVEMENTS", "AchievementsFragment onResume");
        // This runs on every resume, so the title and the hidden shadow are restored after another
        // screen has changed them.
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getResources().getString(R.string.my_achievements));
        ParentActivity.getInstance().hideToolBarShadow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.iT("TJ1ACHIEVEMENTS", "AchievementsFragment onCreateView");
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.achievements_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            L.iT("TJ1ACHIEVEMENTS", "arguments!=null");
            // This is read before init because init passes it to setCurrentItem. Without
            // arguments, the first page, index 0, is used.
            subTab = bundle.getInt("subTab", 0);
            L.iT("TJ1ACHIEVEMENTS", "subTab = " + subTab);
        }


        init(mView);
        return mView;
    }

    void init(View v) {
        L.iT("TJ1ACHIEVEMENTS", "AchievementsFragment init: subTab = " + subTab);
        ParentActivity.getInstance().hideToolBarShadow();
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        achievementsFragmentPagerAdapter = new AchievementsFragmentPagerAdapter(getChildFragmentManager(), ParentActivity.getInstance());
        mViewPager = (ViewPager) v.findViewById(com.lanvedex.androidapp.app.R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.tabslayout);
        mViewPager.setAdapter(achievementsFragmentPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so no page is
        // destroyed and rebuilt when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        // Tabs are created from the adapter's pages, so the pager needs its adapter first.
        // Selecting subTab afterwards also selects the matching tab.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(subTab);
        // The request is fired only after the adapter exists, since its reply is delivered to that
        // adapter.
        makeCall();
    }

    @Override
    public void onDetach() {
        // This restores the shadow that was hidden while this screen was shown.
        ParentActivity.getInstance().showToolBarShadow();
        super.onDetach();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hiding the shadow is skipped when no shared activity instance is set yet.
        if(ParentActivity.getInstance() == null)
            return;

        ParentActivity.getInstance().hideToolBarShadow();
    }

    void makeCall() {
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        // Each deep-link value is sent once. For example, if deep_message_id holds 42, the request
        // carries messageId=42 and the preference is emptied, so the isEmpty check leaves it out
        // of later calls.
        String messageId = PreferencesManager.getInstance().getStringPreference("deep_message_id");
        if(messageId != null && !messageId.isEmpty()) {
            parameters.add(new BasicNameValuePair("messageId", messageId));
            PreferencesManager.getInstance().setStringPreference("deep_message_id", "");
        }

        // The deep link type gets the same one-shot handling and is sent as logDeeplink.
        String deep_link_type = PreferencesManager.getInstance().getStringPreference("deep_link_type");
        if(deep_link_type != null && !deep_link_type.isEmpty()) {
            parameters.add(new BasicNameValuePair("logDeeplink", deep_link_type));
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "");
        }

        // With no deep-link values, the parameter list is empty and the account is requested
        // without extras.
        APIRequest.connect(APIRequests.V2_GET_MY_ACCOUNT)
                .withPostParameters(parameters)
                .fire(new APIWaiter() {

                    @Override
                    public void executionCompleted(String type, JSONObject result, boolean isNonAsynchResponse, String tag) {
                        try {

                            String statusResult = result.getString("status");

                            // Only success is acted on; failure and any other status leave the
                            // adapter without data.
                            switch (statusResult) {
                                case "success":
                                    JSONObject dataObject = result.getJSONObject("data");

                                    // A missing data or subInfo object throws and is only logged,
                                    // so the adapter receives nothing.
                                    JSONObject subInfo = dataObject.getJSONObject("subInfo");
                                    achievementsFragmentPagerAdapter.dataHasArrived(subInfo);


                                    break;
                                case "failure":
                                    break;
                            }
                        } catch (JSONException e) {
                            L.iT("TJMYINFO", "error 1");
                            e.printStackTrace();
                        }

                    }

                    // Network errors are ignored: no message is shown and the adapter receives no
                    // data.
                    @Override
                    public void executionError(String type, int responseCode) {
                    }
                });
    }
}
