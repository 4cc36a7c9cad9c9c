/*
 * Gives typed, non-null access to the views of the refer-a-friend search layout, whose root is a
 * ConstraintLayout. inflate inflates the layout and passes it to bind. bind looks up seven views
 * by id in a fixed order and either hands them to the private constructor or, at the first one
 * missing, throws with that id's resource name.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class FragmentReferAFriendSearchBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts the view it receives to ConstraintLayout, so a
   * layout with another root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView buttonDone;

  @NonNull
  public final RelativeLayout containerSearch;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final FontTextView textRvSearchResultsEmpty;

  /**
   * Private, so every instance comes from bind and holds only views that were found.
   */
  private FragmentReferAFriendSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView buttonDone, @NonNull RelativeLayout containerSearch,
      @NonNull EditText editTextSearch, @NonNull ProgressBar progressBarList,
      @NonNull RecyclerView rvSearchResults, @NonNull ImageView searchButton,
      @NonNull FontTextView textRvSearchResultsEmpty) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.containerSearch = containerSearch;
    this.editTextSearch = editTextSearch;
    this.progressBarList = progressBarList;
    this.rvSearchResults = rvSearchResults;
    this.searchButton = searchButton;
    this.textRvSearchResultsEmpty = textRvSearchResultsEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferAFriendSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's own root comes back; if attachToParent is
   * true, the root is added by hand, and parent must then be non-null.
   */
  @NonNull
  public static FragmentReferAFriendSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_refer_a_friend_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferAFriendSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The first failed lookup wins, so if both edit_text_search and search_button were missing,
    // the message would name edit_text_search. A view found under an id but of a different class
    // throws ClassCastException at its assignment instead.
    missingId: {
      id = R.id.button_done;
      FontTextView buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.container_search;
      RelativeLayout containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.progress_bar_list;
      ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarList == null) {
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
      FontTextView textRvSearchResultsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textRvSearchResultsEmpty == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order; buttonDone and textRvSearchResultsEmpty are
      // both FontTextView, so swapping them would compile but bind the wrong views.
      return new FragmentReferAFriendSearchBinding((ConstraintLayout) rootView, buttonDone,
          containerSearch, editTextSearch, progressBarList, rvSearchResults, searchButton,
          textRvSearchResultsEmpty);
    }
    // Gives a readable name such as com.lanvedex.androidapp.app:id/button_done for the message; an
    // id these resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
