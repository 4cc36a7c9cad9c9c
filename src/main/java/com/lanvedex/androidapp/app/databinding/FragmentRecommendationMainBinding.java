/*
 * Binds the fragment_recommendation_main layout, exposing a ProgressBar and a
 * FragmentContainerView as typed final fields. The one-argument inflate delegates to the
 * three-argument one, which inflates and then calls bind. bind checks progressBar and then
 * recommendationContainer in that order before building the object. A caller that already holds an
 * inflated tree can call bind directly.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class FragmentRecommendationMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Like the other public field, it is set once in the constructor and is never null once bind
     * returns, because bind refuses to build the object if a lookup fails.
     */
    @NonNull
    public final FragmentContainerView recommendationContainer;

    private FragmentRecommendationMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar,
            @NonNull FragmentContainerView recommendationContainer) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recommendationContainer = recommendationContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendationMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root takes no layout parameters from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendationMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout parameters resolve against it. Attachment is never
        // done by the inflater, so the root cannot be added twice.
        View root = inflater.inflate(R.layout.fragment_recommendation_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendationMainBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recommendationContainer;
            FragmentContainerView recommendationContainer = ViewBindings.findChildViewById(rootView, id);
            if (recommendationContainer == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded, so the constructor never receives null.
            return new FragmentRecommendationMainBinding((ConstraintLayout) rootView, progressBar,
                    recommendationContainer);
        }
        // The order of the checks decides the message. With both views absent, only progressBar is
        // named, because the block is left at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
