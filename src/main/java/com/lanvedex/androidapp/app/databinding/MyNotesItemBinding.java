/*
 * Binds the notes list item layout, a CardView root, to typed fields for an image, a
 * ConstraintLayout and a number TextView. inflate creates the layout and passes its root to bind,
 * and bind alone wraps a root built elsewhere. The three lookups run in order and the first
 * missing one throws, so a returned binding has every field set.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

/**
 * Class MyNotesItemBinding a view data binding class that can hold references of its views
 */
@SuppressWarnings("all")
public final class MyNotesItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView number;

  private MyNotesItemBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView number) {
    this.rootView = rootView;
    this.image = image;
    this.mainLayout = mainLayout;
    this.number = number;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNotesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNotesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the CardView itself is returned; addView attaches it afterwards
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.my_notes_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNotesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root is cast to CardView only after all three lookups, so a missing child is reported
      // before a wrong root type.
      return new MyNotesItemBinding((CardView) rootView, image, mainLayout, number);
    }
    // id still holds the failed lookup's id, for example R.id.number when image and main_layout
    // exist but number does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
