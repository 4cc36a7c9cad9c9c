/*
 * Binds the views of a searchable, sortable book list screen whose root is a RelativeLayout. The
 * inflate methods build the layout and hand its root to bind, which resolves fifteen children by
 * id in field order. The first missing id aborts with a NullPointerException that names it;
 * otherwise the private constructor stores every reference once. Unlike the card bindings, no
 * field aliases the root: mainLayout is a separate view found by id. Callers then drive the list,
 * the search controls, the sort controls, the error text and the banner through these public final
 * fields.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.UnlimitedBanner;

public final class RvBookListBinding implements ViewBinding {
  /**
   * Returned by getRoot; distinct from mainLayout, which bind finds among the root's descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Found by id, so it is a descendant, not the root itself, even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final ImageView searchResetButton;

  @NonNull
  public final FontTextView searchResultTextView;

  @NonNull
  public final ConstraintLayout searchResultsBar;

  @NonNull
  public final FontTextView searchTitleText;

  @NonNull
  public final RelativeLayout sortButton;

  @NonNull
  public final AppCompatImageView sortIcon;

  @NonNull
  public final FontTextView sortTextView;

  @NonNull
  public final FontTextView txtError;

  @NonNull
  public final UnlimitedBanner unlimitedBanner;

  /**
   * Takes each view already resolved by bind, so no argument can be null here.
   */
  private RvBookListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView list,
      @NonNull RelativeLayout mainLayout, @NonNull ImageView rotationalSpinner,
      @NonNull ImageView searchButton, @NonNull RelativeLayout searchContainer,
      @NonNull EditText searchEdittext, @NonNull ImageView searchResetButton,
      @NonNull FontTextView searchResultTextView, @NonNull ConstraintLayout searchResultsBar,
      @NonNull FontTextView searchTitleText, @NonNull RelativeLayout sortButton,
      @NonNull AppCompatImageView sortIcon, @NonNull FontTextView sortTextView,
      @NonNull FontTextView txtError, @NonNull UnlimitedBanner unlimitedBanner) {
    this.rootView = rootView;
    this.list = list;
    this.mainLayout = mainLayout;
    this.rotationalSpinner = rotationalSpinner;
    this.searchButton = searchButton;
    this.searchContainer = searchContainer;
    this.searchEdittext = searchEdittext;
    this.searchResetButton = searchResetButton;
    this.searchResultTextView = searchResultTextView;
    this.searchResultsBar = searchResultsBar;
    this.searchTitleText = searchTitleText;
    this.sortButton = sortButton;
    this.sortIcon = sortIcon;
    this.sortTextView = sortTextView;
    this.txtError = txtError;
    this.unlimitedBanner = unlimitedBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvBookListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the root then gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns this layout's root rather than the
    // parent. attachToParent true then adds it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvBookListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list;
      // Each lookup sets id first, so when a later check breaks out, id names the view that was
      // missing.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_container;
      RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      // The generic lookup casts to the declared type, so if search_edittext were some other kind
      // of view this line would throw ClassCastException instead of reaching the missing-view
      // path.
      EditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.search_reset_button;
      ImageView searchResetButton = ViewBindings.findChildViewById(rootView, id);
      if (searchResetButton == null) {
        break missingId;
      }

      // Ids are used exactly as declared in the layout, camelCase and snake_case alike; renaming
      // one in the layout changes the R.id constant this line refers to.
      id = R.id.searchResultTextView;
      FontTextView searchResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTextView == null) {
        break missingId;
      }

      id = R.id.searchResultsBar;
      ConstraintLayout searchResultsBar = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsBar == null) {
        break missingId;
      }

      id = R.id.search_title_text;
      FontTextView searchTitleText = ViewBindings.findChildViewById(rootView, id);
      if (searchTitleText == null) {
        break missingId;
      }

      id = R.id.sortButton;
      RelativeLayout sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.sortIcon;
      // Typed as AppCompatImageView, so the view with this id must be that class or a subclass; a
      // plain ImageView would not match.
      AppCompatImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.sortTextView;
      FontTextView sortTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTextView == null) {
        break missingId;
      }

      id = R.id.txt_error;
      FontTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.unlimitedBanner;
      UnlimitedBanner unlimitedBanner = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedBanner == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException at this
      // cast, after all fifteen lookups have passed.
      return new RvBookListBinding((RelativeLayout) rootView, list, mainLayout, rotationalSpinner,
          searchButton, searchContainer, searchEdittext, searchResetButton, searchResultTextView,
          searchResultsBar, searchTitleText, sortButton, sortIcon, sortTextView, txtError,
          unlimitedBanner);
    }
    // Example: if sortIcon is missing, the lookups for sort_button and earlier have passed, and
    // the message ends with the full name of R.id.sortIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
