/*
 * Wraps one inflated view-all list screen, holding typed references to its search bar, sort
 * controls, progress bar, list and empty message. inflate turns the layout resource into a view
 * tree and hands its root to bind. bind checks every required child in a fixed order and either
 * builds the binding or throws, naming the first ID that could not be found.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

/**
 * Only bind creates instances, so all thirteen view fields are non-null and belong to the tree
 * under getRoot.
 */
public final class FragmentBookListViewAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonSearch;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final RelativeLayout layoutSearchBar;

  @NonNull
  public final LinearLayout linearSortBy;

  @NonNull
  public final LinearLayout linearSubSortBy;

  @NonNull
  public final RelativeLayout linearTitle;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final RecyclerView recyclerViewViewAll;

  @NonNull
  public final ImageView sortByArrow;

  @NonNull
  public final TextView textOptionNewest;

  @NonNull
  public final TextView textOptionPopularity;

  @NonNull
  public final TextView textRecyclerViewEmptyMessage;

  @NonNull
  public final TextView textTitle;

  /**
   * Performs only assignments; several parameters share a type (four TextViews, three
   * RelativeLayouts), so argument order in the call from bind must match this list.
   */
  private FragmentBookListViewAllBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonSearch, @NonNull EditText editTextSearch,
      @NonNull RelativeLayout layoutSearchBar, @NonNull LinearLayout linearSortBy,
      @NonNull LinearLayout linearSubSortBy, @NonNull RelativeLayout linearTitle,
      @NonNull ProgressBar progressBarList, @NonNull RecyclerView recyclerViewViewAll,
      @NonNull ImageView sortByArrow, @NonNull TextView textOptionNewest,
      @NonNull TextView textOptionPopularity, @NonNull TextView textRecyclerViewEmptyMessage,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.editTextSearch = editTextSearch;
    this.layoutSearchBar = layoutSearchBar;
    this.linearSortBy = linearSortBy;
    this.linearSubSortBy = linearSubSortBy;
    this.linearTitle = linearTitle;
    this.progressBarList = progressBarList;
    this.recyclerViewViewAll = recyclerViewViewAll;
    this.sortByArrow = sortByArrow;
    this.textOptionNewest = textOptionNewest;
    this.textOptionPopularity = textOptionPopularity;
    this.textRecyclerViewEmptyMessage = textRecyclerViewEmptyMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static FragmentBookListViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookListViewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the parent only supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_book_list_view_all, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookListViewAllBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this block with id left at that lookup's ID, so the throw
    // below reports it.
    missingId: {
      id = R.id.button_search;
      RelativeLayout buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.layout_search_bar;
      RelativeLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = R.id.linear_sort_by;
      LinearLayout linearSortBy = ViewBindings.findChildViewById(rootView, id);
      if (linearSortBy == null) {
        break missingId;
      }

      id = R.id.linear_sub_sort_by;
      LinearLayout linearSubSortBy = ViewBindings.findChildViewById(rootView, id);
      if (linearSubSortBy == null) {
        break missingId;
      }

      id = R.id.linear_title;
      RelativeLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      // progress_bar_list and text_recyclerView_empty_message are also used by the details
      // binding, but the search only covers rootView's descendants, so the two layouts never
      // cross.
      id = R.id.progress_bar_list;
      ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarList == null) {
        break missingId;
      }

      // The declared type matters: a view with this ID that is not a RecyclerView throws a
      // ClassCastException at the assignment.
      id = R.id.recyclerView_view_all;
      RecyclerView recyclerViewViewAll = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewViewAll == null) {
        break missingId;
      }

      id = R.id.sort_by_arrow;
      ImageView sortByArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortByArrow == null) {
        break missingId;
      }

      id = R.id.text_option_newest;
      TextView textOptionNewest = ViewBindings.findChildViewById(rootView, id);
      if (textOptionNewest == null) {
        break missingId;
      }

      id = R.id.text_option_popularity;
      TextView textOptionPopularity = ViewBindings.findChildViewById(rootView, id);
      if (textOptionPopularity == null) {
        break missingId;
      }

      id = R.id.text_recyclerView_empty_message;
      TextView textRecyclerViewEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textRecyclerViewEmptyMessage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // All thirteen lookups succeeded; the cast still requires the root view to be a
      // RelativeLayout.
      return new FragmentBookListViewAllBinding((RelativeLayout) rootView, buttonSearch,
          editTextSearch, layoutSearchBar, linearSortBy, linearSubSortBy, linearTitle,
          progressBarList, recyclerViewViewAll, sortByArrow, textOptionNewest, textOptionPopularity,
          textRecyclerViewEmptyMessage, textTitle);
    }
    // Only reached after a break. For example, if text_option_newest is the first missing view, id
    // is R.id.text_option_newest and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
