/*
 * Gives typed access to the fragment_all_my_reviews layout: a RelativeLayout root holding a
 * CustomScrollView and two LinearLayout containers. inflate builds the tree and passes it to bind,
 * which looks up each required child by id and either returns a binding holding all of them or
 * throws. The binding keeps no other state, and its field references are fixed at construction.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.CustomScrollView;

public final class FragmentAllMyReviewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout customerReviewsContainerActual;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final CustomScrollView scrollview;

  private FragmentAllMyReviewsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout customerReviewsContainerActual, @NonNull LinearLayout mainContainer,
      @NonNull CustomScrollView scrollview) {
    this.rootView = rootView;
    this.customerReviewsContainerActual = customerReviewsContainerActual;
    this.mainContainer = mainContainer;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllMyReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllMyReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned view the layout root, not
    // parent, so bind receives the tree it expects.
    View root = inflater.inflate(R.layout.fragment_all_my_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllMyReviewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that was not
      // found; e.g. if main_container is absent, the error names main_container and scrollview is
      // never searched.
      id = R.id.customer_reviews_container_actual;
      LinearLayout customerReviewsContainerActual = ViewBindings.findChildViewById(rootView, id);
      if (customerReviewsContainerActual == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.scrollview;
      CustomScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      return new FragmentAllMyReviewsBinding((RelativeLayout) rootView,
          customerReviewsContainerActual, mainContainer, scrollview);
    }
    // Reached only after a break; getResourceName turns the integer id into a readable
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
