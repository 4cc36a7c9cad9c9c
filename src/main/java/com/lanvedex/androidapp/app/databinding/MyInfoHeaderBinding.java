package com.lanvedex.androidapp.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for my_info_header, the profile header that FragmentMyInfoBinding,
 * MyInfoTabFragmentNewBinding, FragmentPublicProfileBinding and PublicProfileFragmentBinding bind
 * under the id info. No caller reads a view inside the header, so it holds only its root.
 */
public final class MyInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MyInfoHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MyInfoHeaderBinding((LinearLayout) rootView);
  }
}
