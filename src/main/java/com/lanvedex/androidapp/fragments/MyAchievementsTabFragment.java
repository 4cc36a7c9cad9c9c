/*
 * Shows a list of achievements in a RecyclerView built from a JSON array. init sets up the list
 * and, if the arguments hold a JSON string under "achievements", parses it and passes it to
 * dataHasArrived. Otherwise the list waits for an outside call to dataHasArrived. dataHasArrived
 * fades the list in, turns each array element into an Achievement, sets a new adapter and hides
 * the spinner. The spinner's rotation set is created once and shared between the start and stop
 * methods.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVMyAchievementsAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.Achievement;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAchievementsTabFragment extends AudiobooksFragment {
    RecyclerView rv = null;
    private LinearLayoutManager linearLayoutManager;
    private View mView = null;
    RVMyAchievementsAdapter myAchievementsAdapter;
    private AnimatorSet spinnerRotationSet;

    /**
     * A Bundle cannot hold a JSONArray, so the array goes in as its string form; a null array
     * leaves the arguments empty.
     */
    public static MyAchievementsTabFragment newInstance(JSONArray achievements) {
        MyAchievementsTabFragment fragment = new MyAchievementsTabFragment();
        Bundle args = new Bundle();
        if(achievements != null) {
            args.putString("achievements", achievements.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logging only; nothing is refreshed on resume.
        L.iT("TJACHIEVEMENTS", "MY_PROFILE: oneResume "+getTag());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        L.iT("TJACHIEVEMENTS", "MY_PROFILE: onCreateView");
        mView = inflater.inflate(R.layout.my_achievements_tab_fragment, container, false);

        init(mView);
        return mView;
    }

    void init(View view) {
        rv = (RecyclerView) view.findViewById(com.lanvedex.network.R.id.list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(linearLayoutManager);
        // mView is passed because getView() is still null while onCreateView runs.
        animateLoadingImage(mView);
        Bundle extras = getArguments();
        if (extras != null) {
            // "-1" is the marker for a missing key; any other value is parsed as a JSON array, and
            // a parse failure is only logged.
            String achievements = extras.getString("achievements", "-1");
            if (!achievements.equals("-1")) {
                try {
                    dataHasArrived(new JSONArray(achievements));
                } catch (JSONException e) {
                    L.iT("TJACHIEVEMENTS", "json error man 1");
                    e.printStackTrace();
                }

            }
            // data is not here yet
        }
        else {
            L.iT("TJACHIEVEMENTS","MY_PROFILE: arguments are null");
        }
    }

    /**
     * Fades the list to full opacity; the listener's callbacks are empty.
     */
    void showView() {
        rv.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Needs rv, so it must run after init. Each call rebuilds the whole list; an array of three
     * objects gives three rows. A JSONException on any element stops before the adapter is
     * replaced, leaving the previous list and the spinner as they were.
     */
    public void dataHasArrived(JSONArray achievements) {

        showView();
        ArrayList<Achievement> achievementArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < achievements.length(); i++) {
                JSONObject subJsonObject = achievements.getJSONObject(i);
                Achievement tempAchievement = new Achievement(subJsonObject);
                achievementArrayList.add(tempAchievement);
            }

            // Uses the ParentActivity instance as the adapter's context rather than getActivity().
            myAchievementsAdapter = new RVMyAchievementsAdapter(ParentActivity.getInstance(), achievementArrayList);
            rv.setAdapter(myAchievementsAdapter);
            myAchievementsAdapter.notifyDataSetChanged();
            stopLoadingImageAnimation();
            rv.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            L.iT("TJACHIEVEMENTS", "json error man ");
            e.printStackTrace();
        }

    }

    /**
     * Uses getView() when given null and returns quietly when neither view is available. The
     * spinner is made visible, faded in, given the orange drawable and rotated.
     */
    public void animateLoadingImage(View view) {
        if(view == null){
            view = getView();
        }

        if (view == null) {
            return;
        }
        ImageView spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.setVisibility(View.VISIBLE);
        spinner.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);

        // Inflated only on the first call; later calls retarget and restart the same set.
        if(spinnerRotationSet == null){
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();
    }

    /**
     * Uses the inflated view while getView() is still null and returns early when no view is
     * available. Otherwise it fades the spinner out and only then stops the rotation.
     */
    @Override
    public void stopLoadingImageAnimation() {
        View root = getView() != null ? getView() : mView;
        if(root == null){
            return;
        }

        View view = root.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        view.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(spinnerRotationSet != null) {
                    // AnimatorSet.pause() exists from API 19 on; older devices end the set
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade stops the rotation the same way as a finished one.
                if(spinnerRotationSet != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
