/*
 * Gives typed access to the eight required views of the fragment_recommendations_browse_books
 * layout, whose root is a LinearLayout. These are a RecyclerView of recommendations, TextViews
 * named as filter, rate-more and start-over buttons, a top menu container, a main RelativeLayout,
 * a spinner image and an error text. Creation always ends in bind, which resolves each id under
 * the root in declared order. It either throws naming the first absent one or builds the object.
 * Nothing is looked up again afterwards, so the fields keep the views found at bind time.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentRecommendationsBrowseBooksBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A TextView rather than a Button, and this class sets no listeners, so any click handling
     * must be attached by callers.
     */
    @NonNull
    public final TextView filterButton;

    @NonNull
    public final RelativeLayout mainLayout;

    @NonNull
    public final TextView rateMoreBooksButton;

    @NonNull
    public final RecyclerView recyclerViewBrowseRecommendations;

    @NonNull
    public final ImageView rotationalSpinner;

    @NonNull
    public final TextView startOverButton;

    /**
     * Both the root and this field are LinearLayouts, but topMenuContainer is a child found by id,
     * not the root.
     */
    @NonNull
    public final LinearLayout topMenuContainer;

    @NonNull
    public final TextView txtError;

    /**
     * Only bind calls this, after every lookup has succeeded, so the root and all eight public
     * fields are non-null.
     */
    private FragmentRecommendationsBrowseBooksBinding(@NonNull LinearLayout rootView,
            @NonNull TextView filterButton, @NonNull RelativeLayout mainLayout,
            @NonNull TextView rateMoreBooksButton, @NonNull RecyclerView recyclerViewBrowseRecommendations,
            @NonNull ImageView rotationalSpinner, @NonNull TextView startOverButton,
            @NonNull LinearLayout topMenuContainer, @NonNull TextView txtError) {
        this.rootView = rootView;
        this.filterButton = filterButton;
        this.mainLayout = mainLayout;
        this.rateMoreBooksButton = rateMoreBooksButton;
        this.recyclerViewBrowseRecommendations = recyclerViewBrowseRecommendations;
        this.rotationalSpinner = rotationalSpinner;
        this.startOverButton = startOverButton;
        this.topMenuContainer = topMenuContainer;
        this.txtError = txtError;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendationsBrowseBooksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendationsBrowseBooksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve layout parameters; attaching happens in the separate
        // addView step, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recommendations_browse_books, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendationsBrowseBooksBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.filter_button;
            TextView filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.main_layout;
            RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.rate_more_books_button;
            TextView rateMoreBooksButton = ViewBindings.findChildViewById(rootView, id);
            if (rateMoreBooksButton == null) {
                break missingId;
            }

            // The id recyclerView_browse_recommendations maps to the field
            // recyclerViewBrowseRecommendations: underscores are dropped and the following letter
            // is capitalised.
            id = R.id.recyclerView_browse_recommendations;
            RecyclerView recyclerViewBrowseRecommendations = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBrowseRecommendations == null) {
                break missingId;
            }

            // rotational_spinner and txt_error are the same id names used by other bindings in
            // this package. Each bind searches only under its own rootView, so the shared names do
            // not mix up views across layouts.
            id = R.id.rotational_spinner;
            ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
            if (rotationalSpinner == null) {
                break missingId;
            }

            id = R.id.start_over_button;
            TextView startOverButton = ViewBindings.findChildViewById(rootView, id);
            if (startOverButton == null) {
                break missingId;
            }

            id = R.id.top_menu_container;
            LinearLayout topMenuContainer = ViewBindings.findChildViewById(rootView, id);
            if (topMenuContainer == null) {
                break missingId;
            }

            id = R.id.txt_error;
            TextView txtError = ViewBindings.findChildViewById(rootView, id);
            if (txtError == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout; any other type
            // ends in ClassCastException after all lookups have passed.
            return new FragmentRecommendationsBrowseBooksBinding((LinearLayout) rootView, filterButton, mainLayout,
                    rateMoreBooksButton, recyclerViewBrowseRecommendations, rotationalSpinner, startOverButton,
                    topMenuContainer, txtError);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
