/*
 * Binds the add-book-to-booklists dialog layout under a ConstraintLayout root. inflate builds the
 * tree, and bind checks nine children before constructing the object, raising a
 * NullPointerException that names the first missing ID. One field, layoutContainer, is not looked
 * up at all: it is the root view itself, so getRoot() and layoutContainer return the same object
 * and changes through either affect the same view. The class keeps no other state and shows or
 * hides nothing; the progress bar, list, empty-message text and buttons stay as the layout defines
 * them until the caller acts.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class LayoutAddBookToBooklistsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonDialogApply;

  @NonNull
  public final ImageView buttonDialogClose;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutRecyclerview;

  @NonNull
  public final ProgressBar progressBarDialog;

  @NonNull
  public final RecyclerView recyclerviewBookLists;

  @NonNull
  public final TextView textDialogDescription;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textRecyclerviewEmptyMessage;

  /**
   * rootView and layoutContainer always arrive as the same object from bind; the constructor does
   * not check this.
   */
  private LayoutAddBookToBooklistsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonDialogApply, @NonNull ImageView buttonDialogClose,
      @NonNull ConstraintLayout layoutContainer, @NonNull ConstraintLayout layoutContent,
      @NonNull RelativeLayout layoutRecyclerview, @NonNull ProgressBar progressBarDialog,
      @NonNull RecyclerView recyclerviewBookLists, @NonNull TextView textDialogDescription,
      @NonNull TextView textDialogTitle, @NonNull TextView textRecyclerviewEmptyMessage) {
    this.rootView = rootView;
    this.buttonDialogApply = buttonDialogApply;
    this.buttonDialogClose = buttonDialogClose;
    this.layoutContainer = layoutContainer;
    this.layoutContent = layoutContent;
    this.layoutRecyclerview = layoutRecyclerview;
    this.progressBarDialog = progressBarDialog;
    this.recyclerviewBookLists = recyclerviewBookLists;
    this.textDialogDescription = textDialogDescription;
    this.textDialogTitle = textDialogTitle;
    this.textRecyclerviewEmptyMessage = textRecyclerviewEmptyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddBookToBooklistsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddBookToBooklistsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the dialog's own root view; with true,
    // LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.layout_add_book_to_booklists_dialog, parent, false);
    if (attachToParent) {
      // Because adding happens here rather than in the inflater, a null parent with attachToParent
      // true fails with NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddBookToBooklistsDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_dialog_apply;
      TextView buttonDialogApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogApply == null) {
        break missingId;
      }

      id = R.id.button_dialog_close;
      ImageView buttonDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogClose == null) {
        break missingId;
      }

      // Not a lookup: the child search never matches rootView itself, so this field takes the root
      // directly. The cast throws ClassCastException if the root is not a ConstraintLayout, and no
      // break follows it, so the id left over from the previous step is never reported for this
      // view.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      // This is a ConstraintLayout nested below the root, a different view from layoutContainer.
      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_recyclerview;
      RelativeLayout layoutRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecyclerview == null) {
        break missingId;
      }

      id = R.id.progress_bar_dialog;
      ProgressBar progressBarDialog = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDialog == null) {
        break missingId;
      }

      id = R.id.recyclerview_book_lists;
      // Found under its ID anywhere below the root, including inside layout_recyclerview, since
      // the search does not require a direct child.
      RecyclerView recyclerviewBookLists = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewBookLists == null) {
        break missingId;
      }

      id = R.id.text_dialog_description;
      TextView textDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDialogDescription == null) {
        break missingId;
      }

      id = R.id.text_dialog_title;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.text_recyclerview_empty_message;
      TextView textRecyclerviewEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textRecyclerviewEmptyMessage == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object already stored in layoutContainer.
      return new LayoutAddBookToBooklistsDialogBinding((ConstraintLayout) rootView,
          buttonDialogApply, buttonDialogClose, layoutContainer, layoutContent, layoutRecyclerview,
          progressBarDialog, recyclerviewBookLists, textDialogDescription, textDialogTitle,
          textRecyclerviewEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
