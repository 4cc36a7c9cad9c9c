/*
 * Gives typed access to the horizontal_book_list_static_item layout, a CardView root holding an
 * image view and a relative layout. inflate creates the views, and bind wraps them after checking
 * that both children exist, so neither field is null in a built instance.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class HorizontalBookListStaticItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView imageStaticContent;

  @NonNull
  public final RelativeLayout mainLayout;

  private HorizontalBookListStaticItemBinding(@NonNull CardView rootView,
      @NonNull CardView container, @NonNull ImageView imageStaticContent,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.container = container;
    this.imageStaticContent = imageStaticContent;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalBookListStaticItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalBookListStaticItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.horizontal_book_list_static_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalBookListStaticItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Two lookups follow, image_static_content and then main_layout. The first one found missing
    // is the id left for the error message.
    missingId: {
      // The root doubles as container and is cast rather than looked up, so a root that is not a
      // CardView fails with ClassCastException.
      CardView container = (CardView) rootView;

      id = R.id.image_static_content;
      ImageView imageStaticContent = ViewBindings.findChildViewById(rootView, id);
      if (imageStaticContent == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      return new HorizontalBookListStaticItemBinding((CardView) rootView, container,
          imageStaticContent, mainLayout);
    }
    // For example, a layout lacking main_layout leaves id at R.id.main_layout after the break, and
    // the message ends ":id/main_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
