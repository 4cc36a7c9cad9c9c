/*
 * Wraps the my-info layout: its root RelativeLayout plus two included sub-layouts, a header and a
 * shimmer placeholder, each exposed as its own binding rather than as a raw view. inflate builds
 * the tree from R.layout.fragment_my_info and passes it to bind. bind finds each included root by
 * id and hands it to that sub-layout's own bind. A missing include makes bind throw a
 * NullPointerException naming its id.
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

public final class FragmentMyInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MyInfoHeaderBinding info;

  @NonNull
  public final ShimmerFragmentProfileMyInfoBinding shimmerItem;

  private FragmentMyInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull MyInfoHeaderBinding info,
      @NonNull ShimmerFragmentProfileMyInfoBinding shimmerItem) {
    this.rootView = rootView;
    this.container = container;
    this.info = info;
    this.shimmerItem = shimmerItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here, so the optional addView below is the only step that attaches
    // the view, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyInfoBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so the error after the block can name whichever
    // include was absent.
    int id;
    missingId: {
      // container is not looked up; it is the root itself, so container and getRoot are the same
      // view.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // The include is found as a plain View and only then wrapped, so the nested binding resolves
      // its own children relative to that view.
      MyInfoHeaderBinding binding_ = MyInfoHeaderBinding.bind(info);

      id = R.id.shimmer_item;
      View shimmerItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem == null) {
        break missingId;
      }
      ShimmerFragmentProfileMyInfoBinding binding_shimmerItem = ShimmerFragmentProfileMyInfoBinding.bind(shimmerItem);

      return new FragmentMyInfoBinding((RelativeLayout) rootView, container, binding_,
          binding_shimmerItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
