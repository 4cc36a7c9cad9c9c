/*
 * Holds typed references to the nine required views of the fragment_recommendations_book_selector
 * layout under a RelativeLayout root: a RecyclerView, a guide layout and guide text, a buttons
 * container, continue, more and OK buttons, a spinner image and an error text. Callers inflate
 * through either inflate overload or pass an existing tree to bind. bind walks the ids in a fixed
 * order, stops at the first absent view with a NullPointerException naming it, and otherwise fills
 * every field through the private constructor. getRoot returns the same RelativeLayout that bind
 * was given.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class FragmentRecommendationsBookSelectorBinding implements ViewBinding {
    /**
     * Private so that callers reach the root only through getRoot, which returns RelativeLayout
     * rather than View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout buttonsContainer;

    @NonNull
    public final Button continueButton;

    /**
     * guideLayout has the same type as the root but is a separate view, found under it by
     * R.id.guide_layout.
     */
    @NonNull
    public final RelativeLayout guideLayout;

    @NonNull
    public final TextView guideText;

    @NonNull
    public final Button moreButton;

    @NonNull
    public final Button okButton;

    @NonNull
    public final RecyclerView recyclerViewBookSelector;

    @NonNull
    public final ImageView rotationalSpinner;

    @NonNull
    public final TextView txtError;

    /**
     * Private: the only way to obtain an instance is through bind, which guarantees every argument
     * has already been found.
     */
    private FragmentRecommendationsBookSelectorBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout buttonsContainer, @NonNull Button continueButton,
            @NonNull RelativeLayout guideLayout, @NonNull TextView guideText,
            @NonNull Button moreButton, @NonNull Button okButton,
            @NonNull RecyclerView recyclerViewBookSelector, @NonNull ImageView rotationalSpinner,
            @NonNull TextView txtError) {
        this.rootView = rootView;
        this.buttonsContainer = buttonsContainer;
        this.continueButton = continueButton;
        this.guideLayout = guideLayout;
        this.guideText = guideText;
        this.moreButton = moreButton;
        this.okButton = okButton;
        this.recyclerViewBookSelector = recyclerViewBookSelector;
        this.rotationalSpinner = rotationalSpinner;
        this.txtError = txtError;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendationsBookSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendationsBookSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the root take layout parameters from
        // the parent without being added twice. If attachToParent is true and parent is null, the
        // run ends in a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_recommendations_book_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendationsBookSelectorBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that was not found.
        int id;
        missingId: {
            // Nine lookups follow. A layout missing, for example, the fifth one leaves id at
            // R.id.more_button, and the four views already found are simply discarded.
            id = R.id.buttons_container;
            LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonsContainer == null) {
                break missingId;
            }

            id = R.id.continue_button;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.guide_layout;
            RelativeLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
            if (guideLayout == null) {
                break missingId;
            }

            id = R.id.guide_text;
            TextView guideText = ViewBindings.findChildViewById(rootView, id);
            if (guideText == null) {
                break missingId;
            }

            id = R.id.more_button;
            Button moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.ok_button;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.recyclerViewBookSelector;
            RecyclerView recyclerViewBookSelector = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBookSelector == null) {
                break missingId;
            }

            id = R.id.rotational_spinner;
            ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
            if (rotationalSpinner == null) {
                break missingId;
            }

            id = R.id.txt_error;
            TextView txtError = ViewBindings.findChildViewById(rootView, id);
            if (txtError == null) {
                break missingId;
            }

            // The cast needs the layout's root element to be a RelativeLayout; otherwise it fails
            // with ClassCastException rather than the missing-view error.
            return new FragmentRecommendationsBookSelectorBinding((RelativeLayout) rootView, buttonsContainer,
                    continueButton, guideLayout, guideText, moreButton, okButton, recyclerViewBookSelector,
                    rotationalSpinner, txtError);
        }
        // getResourceName turns the numeric id into a readable package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
