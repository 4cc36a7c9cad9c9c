/*
 * Binds the view_spotlight layout, a RelativeLayout root holding one CustomViewPager. The pager is
 * exposed through a final public field, and the root is available from getRoot. Either inflate
 * overload builds the tree and hands it to bind, which throws with the pager's id if the pager is
 * absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.CustomViewPager;

public final class ViewSpotlightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomViewPager viewpager;

  private ViewSpotlightBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches through addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_spotlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotlightBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.viewpager;
      CustomViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, and the cast throws ClassCastException otherwise.
      return new ViewSpotlightBinding((RelativeLayout) rootView, viewpager);
    }
    // Only R.id.viewpager is ever looked up, so it is the only name this message can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
