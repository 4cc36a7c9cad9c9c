/*
 * Resolves the seven required views of the fragment_recommendations_genre_selector layout, rooted
 * in a RelativeLayout, into public final fields. These are a RecyclerView of genres, a guide
 * layout and text, two OK buttons, a spinner image and an error text. The inflate overloads
 * produce the tree and delegate to bind. bind checks the ids one after another and throws a
 * NullPointerException naming the first absent view; otherwise it passes everything to the private
 * constructor in one step.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class FragmentRecommendationsGenreSelectorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout guideLayout;

    @NonNull
    public final TextView guideText;

    @NonNull
    public final Button okButton;

    /**
     * Distinct from okButton: it is found through its own id, ok_button_for_selection, so the two
     * buttons are separate views.
     */
    @NonNull
    public final Button okButtonForSelection;

    @NonNull
    public final RecyclerView recyclerViewGenreSelector;

    @NonNull
    public final ImageView rotationalSpinner;

    @NonNull
    public final TextView txtError;

    /**
     * Private, and reached only from bind after all seven lookups succeed, so no field is ever
     * assigned null.
     */
    private FragmentRecommendationsGenreSelectorBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout guideLayout, @NonNull TextView guideText,
            @NonNull Button okButton, @NonNull Button okButtonForSelection,
            @NonNull RecyclerView recyclerViewGenreSelector, @NonNull ImageView rotationalSpinner,
            @NonNull TextView txtError) {
        this.rootView = rootView;
        this.guideLayout = guideLayout;
        this.guideText = guideText;
        this.okButton = okButton;
        this.okButtonForSelection = okButtonForSelection;
        this.recyclerViewGenreSelector = recyclerViewGenreSelector;
        this.rotationalSpinner = rotationalSpinner;
        this.txtError = txtError;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendationsGenreSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment. The returned root carries no
        // container layout parameters until someone adds it to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendationsGenreSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here, so addView below is the only attach step. It runs once, and
        // only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_recommendations_genre_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendationsGenreSelectorBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that was not found.
        int id;
        missingId: {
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

            // okButton is looked up before okButtonForSelection, so a layout missing both reports
            // ok_button.
            id = R.id.ok_button;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.ok_button_for_selection;
            Button okButtonForSelection = ViewBindings.findChildViewById(rootView, id);
            if (okButtonForSelection == null) {
                break missingId;
            }

            id = R.id.recyclerViewGenreSelector;
            RecyclerView recyclerViewGenreSelector = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewGenreSelector == null) {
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

            // The cast requires a RelativeLayout root; a different root type fails here with
            // ClassCastException instead of the missing-view message.
            return new FragmentRecommendationsGenreSelectorBinding((RelativeLayout) rootView, guideLayout, guideText,
                    okButton, okButtonForSelection, recyclerViewGenreSelector, rotationalSpinner, txtError);
        }
        // Example: with the first four views present but recyclerViewGenreSelector absent, id
        // holds R.id.recyclerViewGenreSelector and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
