/*
 * Binds the fragment_sign_up layout, whose root is a ScrollView, to sixteen public final fields: a
 * logo, several text views, the login containers and three included sign-up buttons. Three of
 * those fields are themselves bindings. bind finds each included root by id and passes it to the
 * matching binding class's bind, so callers reach the button internals through one more field
 * access. bind resolves everything in a fixed order, throws on the first absent id, and also
 * stores the root a second time as scrollView. The inflate overloads only build the tree and hand
 * it to bind.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class FragmentSignUpBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Holds an AmazonSignUpButtonBinding rather than a View; the wrapped view is the one found at
     * R.id.amazon_login_button.
     */
    @NonNull
    public final AmazonSignUpButtonBinding amazonLoginButton;

    /**
     * A TextView found by R.id.and; the field name mirrors that id as it stands.
     */
    @NonNull
    public final TextView and;

    @NonNull
    public final LinearLayout csSection;

    @NonNull
    public final EmailSignUpButtonBinding emailLoginButton;

    @NonNull
    public final TextView freeAndGetAccessText;

    @NonNull
    public final GoogleSignUpButtonBinding googleLoginButton;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final LinearLayout loginChoiceContainer;

    @NonNull
    public final LinearLayout loginContainer;

    @NonNull
    public final TextView loginWithText;

    @NonNull
    public final RelativeLayout loginWithTextContainer;

    @NonNull
    public final TextView privacyPolicy;

    /**
     * Not looked up by id: bind sets it to the root itself, so scrollView and getRoot() return the
     * same object.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout tenThousandFreeBooksItem;

    @NonNull
    public final TextView termsOfUse;

    @NonNull
    public final LinearLayout thirdPartyContainer;

    /**
     * Seventeen parameters in the same order as the fields; only bind calls it, after every lookup
     * has passed.
     */
    private FragmentSignUpBinding(@NonNull ScrollView rootView,
            @NonNull AmazonSignUpButtonBinding amazonLoginButton, @NonNull TextView and,
            @NonNull LinearLayout csSection, @NonNull EmailSignUpButtonBinding emailLoginButton,
            @NonNull TextView freeAndGetAccessText, @NonNull GoogleSignUpButtonBinding googleLoginButton,
            @NonNull ImageView imgLogo, @NonNull LinearLayout loginChoiceContainer,
            @NonNull LinearLayout loginContainer, @NonNull TextView loginWithText,
            @NonNull RelativeLayout loginWithTextContainer, @NonNull TextView privacyPolicy,
            @NonNull ScrollView scrollView, @NonNull LinearLayout tenThousandFreeBooksItem,
            @NonNull TextView termsOfUse, @NonNull LinearLayout thirdPartyContainer) {
        this.rootView = rootView;
        this.amazonLoginButton = amazonLoginButton;
        this.and = and;
        this.csSection = csSection;
        this.emailLoginButton = emailLoginButton;
        this.freeAndGetAccessText = freeAndGetAccessText;
        this.googleLoginButton = googleLoginButton;
        this.imgLogo = imgLogo;
        this.loginChoiceContainer = loginChoiceContainer;
        this.loginContainer = loginContainer;
        this.loginWithText = loginWithText;
        this.loginWithTextContainer = loginWithTextContainer;
        this.privacyPolicy = privacyPolicy;
        this.scrollView = scrollView;
        this.tenThousandFreeBooksItem = tenThousandFreeBooksItem;
        this.termsOfUse = termsOfUse;
        this.thirdPartyContainer = thirdPartyContainer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; attachment is a separate addView step that
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.amazon_login_button;
            // Found as a plain View because only its presence is checked here; the typed wrapping
            // happens in AmazonSignUpButtonBinding.bind on the next line, before the remaining
            // lookups.
            View amazonLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (amazonLoginButton == null) {
                break missingId;
            }
            // Called as soon as the view is found, so if the nested bind throws, that exception
            // escapes before any later id is checked.
            AmazonSignUpButtonBinding binding_amazonLoginButton = AmazonSignUpButtonBinding.bind(amazonLoginButton);

            id = R.id.and;
            TextView and = ViewBindings.findChildViewById(rootView, id);
            if (and == null) {
                break missingId;
            }

            id = R.id.cs_section;
            LinearLayout csSection = ViewBindings.findChildViewById(rootView, id);
            if (csSection == null) {
                break missingId;
            }

            id = R.id.email_login_button;
            View emailLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (emailLoginButton == null) {
                break missingId;
            }
            // Same pattern as the Amazon button: the raw view is checked for null, then handed to
            // EmailSignUpButtonBinding.bind, and only the returned binding is kept.
            EmailSignUpButtonBinding binding_emailLoginButton = EmailSignUpButtonBinding.bind(emailLoginButton);

            id = R.id.free_and_get_access_text;
            TextView freeAndGetAccessText = ViewBindings.findChildViewById(rootView, id);
            if (freeAndGetAccessText == null) {
                break missingId;
            }

            id = R.id.google_login_button;
            View googleLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (googleLoginButton == null) {
                break missingId;
            }
            // Third and last nested binding; from here on every lookup yields a field of a plain
            // widget type.
            GoogleSignUpButtonBinding binding_googleLoginButton = GoogleSignUpButtonBinding.bind(googleLoginButton);

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.login_choice_container;
            LinearLayout loginChoiceContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginChoiceContainer == null) {
                break missingId;
            }

            id = R.id.login_container;
            LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginContainer == null) {
                break missingId;
            }

            id = R.id.login_with_text;
            TextView loginWithText = ViewBindings.findChildViewById(rootView, id);
            if (loginWithText == null) {
                break missingId;
            }

            id = R.id.login_with_text_container;
            RelativeLayout loginWithTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginWithTextContainer == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            // The root needs no lookup and cannot be missing, so id is not reassigned. The cast
            // fails with ClassCastException if the root is not a ScrollView, before the
            // constructor call repeats it.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.ten_thousand_free_books_item;
            LinearLayout tenThousandFreeBooksItem = ViewBindings.findChildViewById(rootView, id);
            if (tenThousandFreeBooksItem == null) {
                break missingId;
            }

            id = R.id.terms_of_use;
            TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (termsOfUse == null) {
                break missingId;
            }

            id = R.id.third_party_container;
            LinearLayout thirdPartyContainer = ViewBindings.findChildViewById(rootView, id);
            if (thirdPartyContainer == null) {
                break missingId;
            }

            // rootView and scrollView end up as the same instance in two constructor arguments.
            return new FragmentSignUpBinding((ScrollView) rootView, binding_amazonLoginButton, and, csSection,
                    binding_emailLoginButton, freeAndGetAccessText, binding_googleLoginButton, imgLogo,
                    loginChoiceContainer, loginContainer, loginWithText, loginWithTextContainer, privacyPolicy,
                    scrollView, tenThousandFreeBooksItem, termsOfUse, thirdPartyContainer);
        }
        // Example: with the Amazon button present but R.id.and absent, the message names the and
        // id, and the already built AmazonSignUpButtonBinding is dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
