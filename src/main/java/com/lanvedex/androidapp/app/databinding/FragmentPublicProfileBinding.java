/*
 * Holds typed references to the views of the fragment_public_profile layout, which has a
 * RelativeLayout root: several LinearLayout containers, two RecyclerViews, a ProgressBar, spinner
 * views and FontTextView labels. It also holds a nested MyInfoHeaderBinding for the subtree under
 * the view with ID info. inflate builds the tree from that layout and hands its root to bind, and
 * bind can also be given an existing view of that layout. bind resolves each required child in a
 * fixed order, binds the info subtree as soon as it is found, and throws on the first missing ID
 * rather than returning a partial object.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class FragmentPublicProfileBinding implements ViewBinding {
    /**
     * Available only through getRoot; no public field points at the root.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout achievementsContainer;

    @NonNull
    public final FontTextView buttonMyListViewAll;

    @NonNull
    public final LinearLayout customerReviewsContainerActual;

    @NonNull
    public final LinearLayout grandContainer;

    @NonNull
    public final LinearLayout horizontalListsContainer;

    @NonNull
    public final ImageView imageViweAll;

    /**
     * A binding object rather than a View. The views inside the info subtree are reached through
     * this object's own fields.
     */
    @NonNull
    public final MyInfoHeaderBinding info;

    @NonNull
    public final LinearLayout layoutBooklists;

    @NonNull
    public final LinearLayout linearViewAll;

    @NonNull
    public final LinearLayout myReviewsContainer;

    @NonNull
    public final ProgressBar progressBarList;

    @NonNull
    public final RecyclerView recyclerViewAchievements;

    @NonNull
    public final RecyclerView recyclerviewBookLists;

    @NonNull
    public final ImageView rotationalSpinner;

    @NonNull
    public final RelativeLayout spinnerLayout;

    @NonNull
    public final FontTextView titlesInLibrary;

    @NonNull
    public final FontTextView titlesInLibraryValue;

    /**
     * This constructor is private and only assigns fields. Every existence check happens in bind
     * before it is called.
     */
    private FragmentPublicProfileBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout achievementsContainer,
            @NonNull FontTextView buttonMyListViewAll,
            @NonNull LinearLayout customerReviewsContainerActual,
            @NonNull LinearLayout grandContainer,
            @NonNull LinearLayout horizontalListsContainer,
            @NonNull ImageView imageViweAll,
            @NonNull MyInfoHeaderBinding info,
            @NonNull LinearLayout layoutBooklists,
            @NonNull LinearLayout linearViewAll,
            @NonNull LinearLayout myReviewsContainer,
            @NonNull ProgressBar progressBarList,
            @NonNull RecyclerView recyclerViewAchievements,
            @NonNull RecyclerView recyclerviewBookLists,
            @NonNull ImageView rotationalSpinner,
            @NonNull RelativeLayout spinnerLayout,
            @NonNull FontTextView titlesInLibrary,
            @NonNull FontTextView titlesInLibraryValue) {
        this.rootView = rootView;
        this.achievementsContainer = achievementsContainer;
        this.buttonMyListViewAll = buttonMyListViewAll;
        this.customerReviewsContainerActual = customerReviewsContainerActual;
        this.grandContainer = grandContainer;
        this.horizontalListsContainer = horizontalListsContainer;
        this.imageViweAll = imageViweAll;
        this.info = info;
        this.layoutBooklists = layoutBooklists;
        this.linearViewAll = linearViewAll;
        this.myReviewsContainer = myReviewsContainer;
        this.progressBarList = progressBarList;
        this.recyclerViewAchievements = recyclerViewAchievements;
        this.recyclerviewBookLists = recyclerviewBookLists;
        this.rotationalSpinner = rotationalSpinner;
        this.spinnerLayout = spinnerLayout;
        this.titlesInLibrary = titlesInLibrary;
        this.titlesInLibraryValue = titlesInLibraryValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the three-argument form with no parent, leaving the new root detached and without
     * parent layout params.
     */
    @NonNull
    public static FragmentPublicProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, because addView is called on it.
     */
    @NonNull
    public static FragmentPublicProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; parent is passed only so the root receives
        // layout params that match it.
        View root = inflater.inflate(R.layout.fragment_public_profile, parent, false);
        if (attachToParent) {
            // The root is added here, before binding, so a bind failure leaves it attached to
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ID checks run in declaration order, and only the first missing ID is reported even if
     * several are absent.
     */
    @NonNull
    public static FragmentPublicProfileBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so at the throw it still holds the ID that failed.
        int id;
        // A break from any check skips the return and lands on the error path after the block.
        missingId: {
            id = R.id.achievements_container;
            LinearLayout achievementsContainer = ViewBindings.findChildViewById(rootView, id);
            if (achievementsContainer == null) {
                break missingId;
            }

            id = R.id.button_my_list_view_all;
            FontTextView buttonMyListViewAll = ViewBindings.findChildViewById(rootView, id);
            if (buttonMyListViewAll == null) {
                break missingId;
            }

            id = R.id.customer_reviews_container_actual;
            LinearLayout customerReviewsContainerActual = ViewBindings.findChildViewById(rootView, id);
            if (customerReviewsContainerActual == null) {
                break missingId;
            }

            id = R.id.grand_container;
            LinearLayout grandContainer = ViewBindings.findChildViewById(rootView, id);
            if (grandContainer == null) {
                break missingId;
            }

            id = R.id.horizontal_lists_container;
            LinearLayout horizontalListsContainer = ViewBindings.findChildViewById(rootView, id);
            if (horizontalListsContainer == null) {
                break missingId;
            }

            id = R.id.image_viwe_all;
            ImageView imageViweAll = ViewBindings.findChildViewById(rootView, id);
            if (imageViweAll == null) {
                break missingId;
            }

            id = R.id.info;
            // Looked up as a plain View because it is only passed on to MyInfoHeaderBinding.bind,
            // not stored.
            View info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }
            // The nested binding is built right away, before the IDs after info are checked.
            // Whatever that call does when its own views are missing happens at this point.
            MyInfoHeaderBinding infoBinding = MyInfoHeaderBinding.bind(info);

            id = R.id.layout_booklists;
            LinearLayout layoutBooklists = ViewBindings.findChildViewById(rootView, id);
            if (layoutBooklists == null) {
                break missingId;
            }

            id = R.id.linear_view_all;
            LinearLayout linearViewAll = ViewBindings.findChildViewById(rootView, id);
            if (linearViewAll == null) {
                break missingId;
            }

            id = R.id.my_reviews_container;
            LinearLayout myReviewsContainer = ViewBindings.findChildViewById(rootView, id);
            if (myReviewsContainer == null) {
                break missingId;
            }

            id = R.id.progress_bar_list;
            ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
            if (progressBarList == null) {
                break missingId;
            }

            id = R.id.recyclerView_achievements;
            RecyclerView recyclerViewAchievements = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewAchievements == null) {
                break missingId;
            }

            id = R.id.recyclerview_book_lists;
            RecyclerView recyclerviewBookLists = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewBookLists == null) {
                break missingId;
            }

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

            id = R.id.titles_in_library;
            FontTextView titlesInLibrary = ViewBindings.findChildViewById(rootView, id);
            if (titlesInLibrary == null) {
                break missingId;
            }

            id = R.id.titles_in_library_value;
            FontTextView titlesInLibraryValue = ViewBindings.findChildViewById(rootView, id);
            if (titlesInLibraryValue == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups have passed, so a root of another type
            // fails with ClassCastException rather than the missing-ID message. The constructor
            // receives infoBinding, not the raw info view.
            return new FragmentPublicProfileBinding((RelativeLayout) rootView, achievementsContainer,
                    buttonMyListViewAll, customerReviewsContainerActual, grandContainer,
                    horizontalListsContainer, imageViweAll, infoBinding, layoutBooklists,
                    linearViewAll, myReviewsContainer, progressBarList, recyclerViewAchievements,
                    recyclerviewBookLists, rotationalSpinner, spinnerLayout, titlesInLibrary,
                    titlesInLibraryValue);
        }
        // getResourceName gives the package:type/entry form, for example
        // <package>:id/spinner_layout, in place of the bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The same unchecked exception type is used for every missing ID; the ID is identified
        // only by the resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
