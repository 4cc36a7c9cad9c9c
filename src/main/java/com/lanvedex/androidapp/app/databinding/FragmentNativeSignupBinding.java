/*
 * Holds typed references to the views of the fragment_native_signup layout, which has a ScrollView
 * root: two EditText inputs, several ImageViews and FontTextView labels, and the LinearLayout and
 * RelativeLayout containers around them. inflate builds the view tree from that layout and passes
 * its root to bind, and bind can also be called on a view already inflated from it. bind resolves
 * each required child by ID in a fixed order and throws on the first one it cannot find, so it
 * never returns a partly filled object.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class FragmentNativeSignupBinding implements ViewBinding {
    /**
     * Refers to the same object as scrollView, because bind takes both from the one root view.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FontTextView and;

    @NonNull
    public final LinearLayout bottomSection;

    @NonNull
    public final FontTextView btnLogin;

    @NonNull
    public final ImageView csCallImage;

    @NonNull
    public final LinearLayout csCallLayout;

    @NonNull
    public final ImageView csChatImage;

    @NonNull
    public final LinearLayout csChatLayout;

    @NonNull
    public final FontTextView csChatText;

    @NonNull
    public final LinearLayout csContainer;

    @NonNull
    public final ImageView csEmailImage;

    @NonNull
    public final LinearLayout csEmailLayout;

    @NonNull
    public final RelativeLayout emailLoginLayout;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ImageView passwordEye;

    @NonNull
    public final FontTextView privacyPolicy;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final FontTextView termsOfUse;

    @NonNull
    public final EditText txtPassword;

    @NonNull
    public final EditText txtUser;

    /**
     * This constructor is private, so instances come only from bind after every lookup has
     * succeeded. It stores references and performs no checks of its own.
     */
    private FragmentNativeSignupBinding(@NonNull ScrollView rootView, @NonNull FontTextView and,
            @NonNull LinearLayout bottomSection, @NonNull FontTextView btnLogin,
            @NonNull ImageView csCallImage, @NonNull LinearLayout csCallLayout,
            @NonNull ImageView csChatImage, @NonNull LinearLayout csChatLayout,
            @NonNull FontTextView csChatText, @NonNull LinearLayout csContainer,
            @NonNull ImageView csEmailImage, @NonNull LinearLayout csEmailLayout,
            @NonNull RelativeLayout emailLoginLayout, @NonNull ImageView imgLogo,
            @NonNull ImageView passwordEye, @NonNull FontTextView privacyPolicy,
            @NonNull ScrollView scrollView, @NonNull FontTextView termsOfUse,
            @NonNull EditText txtPassword, @NonNull EditText txtUser) {
        this.rootView = rootView;
        this.and = and;
        this.bottomSection = bottomSection;
        this.btnLogin = btnLogin;
        this.csCallImage = csCallImage;
        this.csCallLayout = csCallLayout;
        this.csChatImage = csChatImage;
        this.csChatLayout = csChatLayout;
        this.csChatText = csChatText;
        this.csContainer = csContainer;
        this.csEmailImage = csEmailImage;
        this.csEmailLayout = csEmailLayout;
        this.emailLoginLayout = emailLoginLayout;
        this.imgLogo = imgLogo;
        this.passwordEye = passwordEye;
        this.privacyPolicy = privacyPolicy;
        this.scrollView = scrollView;
        this.termsOfUse = termsOfUse;
        this.txtPassword = txtPassword;
        this.txtUser = txtUser;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout params and stays
     * detached.
     */
    @NonNull
    public static FragmentNativeSignupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because it is
     * dereferenced to add the root.
     */
    @NonNull
    public static FragmentNativeSignupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, and any attaching happens manually below. Passing parent
        // still lets the inflater give the root layout params that suit that parent.
        View root = inflater.inflate(R.layout.fragment_native_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so if a view is missing the exception is thrown while the
        // root is already a child of parent.
        return bind(root);
    }

    /**
     * Lookup order only affects which error is reported: lookups run top to bottom, and the first
     * one that returns null ends the search.
     */
    @NonNull
    public static FragmentNativeSignupBinding bind(@NonNull View rootView) {
        // Always holds the ID being looked up at that moment, so after a break it names the
        // missing view.
        int id;
        // Each break jumps past the return straight to the throw below. The block can only be left
        // normally through its return statement.
        missingId: {
            id = R.id.and;
            FontTextView and = ViewBindings.findChildViewById(rootView, id);
            if (and == null) {
                break missingId;
            }

            id = R.id.bottom_section;
            LinearLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
            if (bottomSection == null) {
                break missingId;
            }

            id = R.id.btnLogin;
            FontTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.cs_call_image;
            ImageView csCallImage = ViewBindings.findChildViewById(rootView, id);
            if (csCallImage == null) {
                break missingId;
            }

            id = R.id.cs_call_layout;
            LinearLayout csCallLayout = ViewBindings.findChildViewById(rootView, id);
            if (csCallLayout == null) {
                break missingId;
            }

            id = R.id.cs_chat_image;
            ImageView csChatImage = ViewBindings.findChildViewById(rootView, id);
            if (csChatImage == null) {
                break missingId;
            }

            id = R.id.cs_chat_layout;
            LinearLayout csChatLayout = ViewBindings.findChildViewById(rootView, id);
            if (csChatLayout == null) {
                break missingId;
            }

            id = R.id.cs_chat_text;
            FontTextView csChatText = ViewBindings.findChildViewById(rootView, id);
            if (csChatText == null) {
                break missingId;
            }

            id = R.id.cs_container;
            LinearLayout csContainer = ViewBindings.findChildViewById(rootView, id);
            if (csContainer == null) {
                break missingId;
            }

            id = R.id.cs_email_image;
            ImageView csEmailImage = ViewBindings.findChildViewById(rootView, id);
            if (csEmailImage == null) {
                break missingId;
            }

            id = R.id.cs_email_layout;
            LinearLayout csEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (csEmailLayout == null) {
                break missingId;
            }

            id = R.id.email_login_layout;
            RelativeLayout emailLoginLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLoginLayout == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.password_eye;
            ImageView passwordEye = ViewBindings.findChildViewById(rootView, id);
            if (passwordEye == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            FontTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            // The root is reused by cast rather than looked up, so scrollView and rootView are the
            // same object. A root that is not a ScrollView fails here with ClassCastException
            // instead of the missing-ID message.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.terms_of_use;
            FontTextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (termsOfUse == null) {
                break missingId;
            }

            id = R.id.txtPassword;
            EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
            if (txtPassword == null) {
                break missingId;
            }

            id = R.id.txtUser;
            EditText txtUser = ViewBindings.findChildViewById(rootView, id);
            if (txtUser == null) {
                break missingId;
            }

            // This line is reached only when every lookup found a view, so each argument is
            // non-null.
            return new FragmentNativeSignupBinding((ScrollView) rootView, and, bottomSection,
                    btnLogin, csCallImage, csCallLayout, csChatImage, csChatLayout, csChatText,
                    csContainer, csEmailImage, csEmailLayout, emailLoginLayout, imgLogo, passwordEye,
                    privacyPolicy, scrollView, termsOfUse, txtPassword, txtUser);
        }
        // Turns the numeric ID into its resource name in package:type/entry form, for example
        // <package>:id/txtUser, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no try block. If a layout edit drops or renames
        // one of these IDs, the failure appears here when bind runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
