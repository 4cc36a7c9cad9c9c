/*
 * Wraps the inflated add-book search screen, whose root is a ConstraintLayout, holding references
 * to its search field, search button, results list, empty and search messages, and add action.
 * inflate builds the view tree and passes its root to bind, which checks all seven required
 * children in order and throws on the first that is missing.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

/**
 * Created only by bind, so all seven fields are non-null references into the tree under getRoot.
 */
public final class FragmentBookListsAddBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonAddAction;

  @NonNull
  public final RelativeLayout containerSearch;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView textRvSearchResultsEmpty;

  @NonNull
  public final TextView textSearchMessage;

  /**
   * Assigns fields only; it checks nothing and relies on bind's lookups for the non-null
   * guarantee.
   */
  private FragmentBookListsAddBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonAddAction, @NonNull RelativeLayout containerSearch,
      @NonNull EditText editTextSearch, @NonNull RecyclerView rvSearchResults,
      @NonNull ImageView searchButton, @NonNull TextView textRvSearchResultsEmpty,
      @NonNull TextView textSearchMessage) {
    this.rootView = rootView;
    this.buttonAddAction = buttonAddAction;
    this.containerSearch = containerSearch;
    this.editTextSearch = editTextSearch;
    this.rvSearchResults = rvSearchResults;
    this.searchButton = searchButton;
    this.textRvSearchResultsEmpty = textRvSearchResultsEmpty;
    this.textSearchMessage = textSearchMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root gets no LayoutParams from a container.
   */
  @NonNull
  public static FragmentBookListsAddBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookListsAddBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a parent passed in only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_book_lists_add_book, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookListsAddBookBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Failed lookups break out of this block, skipping the return and leaving id at the first
    // missing view's ID.
    missingId: {
      id = R.id.button_add_action;
      TextView buttonAddAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAction == null) {
        break missingId;
      }

      id = R.id.container_search;
      RelativeLayout containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      // edit_text_search is also looked up by the view-all binding; this search stays under
      // rootView, so only this layout's field can match.
      id = R.id.edit_text_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.text_rv_search_results_empty;
      TextView textRvSearchResultsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textRvSearchResultsEmpty == null) {
        break missingId;
      }

      id = R.id.text_search_message;
      TextView textSearchMessage = ViewBindings.findChildViewById(rootView, id);
      if (textSearchMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout here, unlike the RelativeLayout roots of the other two
      // bindings; any other type throws a ClassCastException.
      return new FragmentBookListsAddBookBinding((ConstraintLayout) rootView, buttonAddAction,
          containerSearch, editTextSearch, rvSearchResults, searchButton, textRvSearchResultsEmpty,
          textSearchMessage);
    }
    // For example, if only text_search_message is missing, the first six checks pass and the
    // message names text_search_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
