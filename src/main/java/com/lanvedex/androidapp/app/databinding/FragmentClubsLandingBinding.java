/*
 * Gives callers typed, non-null references to the views of the clubs landing screen, so they need
 * not look each one up by id. The inflate methods build the view tree from
 * R.layout.fragment_clubs_landing and pass its root to bind. bind resolves every required id in a
 * fixed order and either builds the binding or throws an exception that names the first missing
 * id. Once built, the binding keeps the root and its child views in final fields for its whole
 * lifetime. getRoot hands back that root, which must be a RelativeLayout.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * Instances are created only by bind through the private constructor, so each public view field is
 * set once, never reassigned, and non-null whenever a binding exists.
 */
public final class FragmentClubsLandingBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to RelativeLayout; every child field below was found
   * beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerDescriptionText;

  @NonNull
  public final FontTextView bannerHeadingText;

  @NonNull
  public final FontTextView bannerLine1;

  @NonNull
  public final FontTextView bannerLine2;

  @NonNull
  public final FontTextView bannerLine3;

  @NonNull
  public final FontTextView bannerLine4;

  @NonNull
  public final ImageView bookClubsImageView;

  @NonNull
  public final ImageView descriptionButton;

  @NonNull
  public final LinearLayout descriptionDropDownButton;

  @NonNull
  public final LinearLayout descriptionSectionLayout;

  /**
   * Typed as plain View, so any view class under this id satisfies bind, and callers must cast it
   * before using a more specific API.
   */
  @NonNull
  public final View disabledOverlayView;

  @NonNull
  public final FontTextView howTheClubsWork1;

  @NonNull
  public final FontTextView howTheClubsWork2;

  @NonNull
  public final FontTextView howTheClubsWork3;

  @NonNull
  public final FontTextView howTheClubsWork4;

  @NonNull
  public final NestedScrollView mainContainer;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final FontTextView multipleGenreText;

  @NonNull
  public final Button noButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final LinearLayout selectedBookMainContainer;

  @NonNull
  public final LinearLayout selectedBookViewContainer;

  @NonNull
  public final LinearLayout unlimitedDescriptionBodyContainer;

  /**
   * Stores the references exactly as given, with no checks of its own; the non-null promise rests
   * on bind having rejected every null before calling it.
   */
  private FragmentClubsLandingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerDescriptionText, @NonNull FontTextView bannerHeadingText,
      @NonNull FontTextView bannerLine1, @NonNull FontTextView bannerLine2,
      @NonNull FontTextView bannerLine3, @NonNull FontTextView bannerLine4,
      @NonNull ImageView bookClubsImageView, @NonNull ImageView descriptionButton,
      @NonNull LinearLayout descriptionDropDownButton, @NonNull LinearLayout descriptionSectionLayout,
      @NonNull View disabledOverlayView, @NonNull FontTextView howTheClubsWork1,
      @NonNull FontTextView howTheClubsWork2, @NonNull FontTextView howTheClubsWork3,
      @NonNull FontTextView howTheClubsWork4, @NonNull NestedScrollView mainContainer,
      @NonNull LinearLayout mainLayout, @NonNull FontTextView multipleGenreText,
      @NonNull Button noButton, @NonNull RecyclerView recyclerView,
      @NonNull ImageView rotationalSpinner, @NonNull LinearLayout selectedBookMainContainer,
      @NonNull LinearLayout selectedBookViewContainer,
      @NonNull LinearLayout unlimitedDescriptionBodyContainer) {
    this.rootView = rootView;
    this.bannerDescriptionText = bannerDescriptionText;
    this.bannerHeadingText = bannerHeadingText;
    this.bannerLine1 = bannerLine1;
    this.bannerLine2 = bannerLine2;
    this.bannerLine3 = bannerLine3;
    this.bannerLine4 = bannerLine4;
    this.bookClubsImageView = bookClubsImageView;
    this.descriptionButton = descriptionButton;
    this.descriptionDropDownButton = descriptionDropDownButton;
    this.descriptionSectionLayout = descriptionSectionLayout;
    this.disabledOverlayView = disabledOverlayView;
    this.howTheClubsWork1 = howTheClubsWork1;
    this.howTheClubsWork2 = howTheClubsWork2;
    this.howTheClubsWork3 = howTheClubsWork3;
    this.howTheClubsWork4 = howTheClubsWork4;
    this.mainContainer = mainContainer;
    this.mainLayout = mainLayout;
    this.multipleGenreText = multipleGenreText;
    this.noButton = noButton;
    this.recyclerView = recyclerView;
    this.rotationalSpinner = rotationalSpinner;
    this.selectedBookMainContainer = selectedBookMainContainer;
    this.selectedBookViewContainer = selectedBookViewContainer;
    this.unlimitedDescriptionBodyContainer = unlimitedDescriptionBodyContainer;
  }

  /**
   * Returns the same root object on every call, not a copy or a new view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the inflater has no container to build layout
   * params from; the returned root is detached.
   */
  @NonNull
  public static FragmentClubsLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation, and attaching happens separately below. A
   * caller passing attachToParent true must also pass a non-null parent, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentClubsLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent;
    // bind needs that root to search its children and to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_clubs_landing, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if bind throws, the root stays in parent with no
      // binding returned.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id beneath rootView in declaration order. The first lookup that comes
   * back null ends the search, so later ids are not checked and one call reports at most one
   * missing view.
   */
  @NonNull
  public static FragmentClubsLandingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the failing id after a break,
    // ready for the error message.
    int id;
    // A labeled block used as a jump target: break missingId skips the constructor call and goes
    // to the error path, while success leaves through the return at the block's end.
    missingId: {
      // Each step sets id before its lookup; without that order the message would name the
      // previous view, which was found. For example, if bannerLine2 is absent, id holds
      // R.id.bannerLine2 when the break runs, and only then.
      id = R.id.bannerDescriptionText;
      // findChildViewById returns null when no child view carries the id. The result takes the
      // declared local type, so a view of another class under this id throws ClassCastException
      // rather than giving null.
      RelativeLayout bannerDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (bannerDescriptionText == null) {
        break missingId;
      }

      id = R.id.bannerHeadingText;
      FontTextView bannerHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (bannerHeadingText == null) {
        break missingId;
      }

      id = R.id.bannerLine1;
      FontTextView bannerLine1 = ViewBindings.findChildViewById(rootView, id);
      if (bannerLine1 == null) {
        break missingId;
      }

      id = R.id.bannerLine2;
      FontTextView bannerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (bannerLine2 == null) {
        break missingId;
      }

      id = R.id.bannerLine3;
      FontTextView bannerLine3 = ViewBindings.findChildViewById(rootView, id);
      if (bannerLine3 == null) {
        break missingId;
      }

      id = R.id.bannerLine4;
      FontTextView bannerLine4 = ViewBindings.findChildViewById(rootView, id);
      if (bannerLine4 == null) {
        break missingId;
      }

      id = R.id.bookClubsImageView;
      ImageView bookClubsImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookClubsImageView == null) {
        break missingId;
      }

      id = R.id.descriptionButton;
      ImageView descriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionButton == null) {
        break missingId;
      }

      id = R.id.descriptionDropDownButton;
      LinearLayout descriptionDropDownButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDropDownButton == null) {
        break missingId;
      }

      id = R.id.descriptionSectionLayout;
      LinearLayout descriptionSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSectionLayout == null) {
        break missingId;
      }

      id = R.id.disabledOverlayView;
      // Because the local is a plain View, any view found here passes, unlike the typed lookups
      // around it.
      View disabledOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (disabledOverlayView == null) {
        break missingId;
      }

      id = R.id.howTheClubsWork1;
      FontTextView howTheClubsWork1 = ViewBindings.findChildViewById(rootView, id);
      if (howTheClubsWork1 == null) {
        break missingId;
      }

      id = R.id.howTheClubsWork2;
      FontTextView howTheClubsWork2 = ViewBindings.findChildViewById(rootView, id);
      if (howTheClubsWork2 == null) {
        break missingId;
      }

      id = R.id.howTheClubsWork3;
      FontTextView howTheClubsWork3 = ViewBindings.findChildViewById(rootView, id);
      if (howTheClubsWork3 == null) {
        break missingId;
      }

      id = R.id.howTheClubsWork4;
      FontTextView howTheClubsWork4 = ViewBindings.findChildViewById(rootView, id);
      if (howTheClubsWork4 == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.multipleGenreText;
      FontTextView multipleGenreText = ViewBindings.findChildViewById(rootView, id);
      if (multipleGenreText == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rotationalSpinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.selectedBookMainContainer;
      LinearLayout selectedBookMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedBookMainContainer == null) {
        break missingId;
      }

      id = R.id.selectedBookViewContainer;
      LinearLayout selectedBookViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedBookViewContainer == null) {
        break missingId;
      }

      id = R.id.unlimitedDescriptionBodyContainer;
      LinearLayout unlimitedDescriptionBodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedDescriptionBodyContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. Casting rootView to RelativeLayout
      // throws ClassCastException if the layout's root is some other class.
      return new FragmentClubsLandingBinding((RelativeLayout) rootView, bannerDescriptionText,
          bannerHeadingText, bannerLine1, bannerLine2, bannerLine3, bannerLine4, bookClubsImageView,
          descriptionButton, descriptionDropDownButton, descriptionSectionLayout, disabledOverlayView,
          howTheClubsWork1, howTheClubsWork2, howTheClubsWork3, howTheClubsWork4, mainContainer,
          mainLayout, multipleGenreText, noButton, recyclerView, rotationalSpinner,
          selectedBookMainContainer, selectedBookViewContainer, unlimitedDescriptionBodyContainer);
    }
    // Converts the failing numeric id into its full resource name through rootView's resources, so
    // the message shows a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resolved name appended to a fixed prefix; the caller gets no
    // binding at all, never one with some fields filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
