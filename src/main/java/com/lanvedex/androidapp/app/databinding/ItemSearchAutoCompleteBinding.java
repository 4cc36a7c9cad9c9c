/*
 * Wraps the search auto-complete item layout so callers get its title text view and type icon as
 * typed fields. inflate builds R.layout.item_search_auto_complete and passes the new root to bind.
 * bind looks up both children by id under that root and stores them with the root
 * ConstraintLayout. If either child is missing, bind throws instead of returning a binding, so any
 * binding it returns has every field set.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class ItemSearchAutoCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView itemTitleTextView;

  @NonNull
  public final ImageView itemTypeIcon;

  private ItemSearchAutoCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView itemTitleTextView, @NonNull ImageView itemTypeIcon) {
    this.rootView = rootView;
    this.itemTitleTextView = itemTitleTextView;
    this.itemTypeIcon = itemTypeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed to false so that inflate returns the item's own root rather than
    // the parent; attaching, when asked, is done by addView below.
    View root = inflater.inflate(R.layout.item_search_auto_complete, parent, false);
    if (attachToParent) {
      // parent is nullable only for attachToParent false; passing true with a null parent fails on
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAutoCompleteBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.itemTitleTextView;
      FontTextView itemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTextView == null) {
        break missingId;
      }

      id = R.id.itemTypeIcon;
      ImageView itemTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSearchAutoCompleteBinding((ConstraintLayout) rootView, itemTitleTextView,
          itemTypeIcon);
    }
    // getResourceName turns the int id into a readable name such as "package:id/itemTypeIcon" for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
