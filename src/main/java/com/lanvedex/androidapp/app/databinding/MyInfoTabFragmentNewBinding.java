/*
 * Holds typed references to the views of the my-info tab layout, including a nested binding for
 * its info section. The inflate overloads inflate the layout and pass the root to bind, which can
 * also be called directly on an inflated root. bind treats the root itself as the container, wraps
 * the info child with MyInfoHeaderBinding.bind, then looks up the spinner views, throwing with the
 * resource name of the first missing one.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

/**
 * ViewBinding class for the singleton view layout/my_info_tab_fragment_new.xml
 */
public final class MyInfoTabFragmentNewBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; bind makes it the same object as container.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    /**
     * Nested binding built from the child with ID info, so its views are reached through this
     * field rather than directly.
     */
    @NonNull
    public final MyInfoHeaderBinding info;

    @NonNull
    public final ImageView rotationalSpinner;

    @NonNull
    public final RelativeLayout spinnerLayout;

    /**
     * Only bind calls this, once all lookups have succeeded.
     */
    private MyInfoTabFragmentNewBinding(@NonNull RelativeLayout rootView,
                                        @NonNull RelativeLayout container, @NonNull MyInfoHeaderBinding info,
                                        @NonNull ImageView rotationalSpinner, @NonNull RelativeLayout spinnerLayout) {
        this.rootView = rootView;
        this.container = container;
        this.info = info;
        this.rotationalSpinner = rotationalSpinner;
        this.spinnerLayout = spinnerLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyInfoTabFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attaching; placing the root is up to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyInfoTabFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root, not the parent; attaching
        // happens below.
        View root = inflater.inflate(R.layout.my_info_tab_fragment_new, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyInfoTabFragmentNewBinding bind(@NonNull View rootView) {
        // The root doubles as the container field, so this cast throws ClassCastException before
        // any child lookup if the root is not a RelativeLayout.
        RelativeLayout container = (RelativeLayout) rootView;

        // Tracks which ID is being looked up, so a break reports the right view.
        int id;
        missingId:
        {
            id = R.id.info;
            View info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }
            // Only the presence of info is checked here; any exception thrown inside
            // MyInfoHeaderBinding.bind passes straight out of this method, not through the message
            // below.
            MyInfoHeaderBinding binding_info = MyInfoHeaderBinding.bind(info);

            id = R.id.rotational_spinner;
            ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
            if (rotationalSpinner == null) {
                break missingId;
            }

            id = R.id.spinner_layout;
            RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLayout == null) {
                break missingId;
            }

            return new MyInfoTabFragmentNewBinding((RelativeLayout) rootView, container, binding_info, rotationalSpinner,
                    spinnerLayout);
        }
        // Example: if spinner_layout is absent, id holds R.id.spinner_layout, and its resource
        // name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
