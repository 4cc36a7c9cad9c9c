/*
 * Binds shimmer_fragment_profile_my_info, a ShimmerFrameLayout root with placeholders for a
 * profile image background, edit and share buttons, a header, and birthday, gender and username
 * containers. Either inflate overload produces the tree and delegates to bind. bind resolves each
 * id under the root and stops at the first one not found, throwing a NullPointerException that
 * names it. Otherwise it builds the binding through the private constructor. getRoot and
 * shimmerContainer return the same view.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerFragmentProfileMyInfoBinding implements ViewBinding {
  /**
   * Same object as shimmerContainer.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final LinearLayout shimmerBirthdayContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final CardView shimmerEditButton;

  @NonNull
  public final LinearLayout shimmerGenderContainer;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View shimmerMyInfoHeader;

  @NonNull
  public final CardView shimmerProfileImageBackground;

  @NonNull
  public final CardView shimmerShareButton;

  @NonNull
  public final LinearLayout shimmerUsernameContainer;

  /**
   * Called only from bind, once all seven lookups have returned views.
   */
  private ShimmerFragmentProfileMyInfoBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull LinearLayout shimmerBirthdayContainer, @NonNull ShimmerFrameLayout shimmerContainer,
      @NonNull CardView shimmerEditButton, @NonNull LinearLayout shimmerGenderContainer,
      @NonNull View shimmerMyInfoHeader, @NonNull CardView shimmerProfileImageBackground,
      @NonNull CardView shimmerShareButton, @NonNull LinearLayout shimmerUsernameContainer) {
    this.rootView = rootView;
    this.shimmerBirthdayContainer = shimmerBirthdayContainer;
    this.shimmerContainer = shimmerContainer;
    this.shimmerEditButton = shimmerEditButton;
    this.shimmerGenderContainer = shimmerGenderContainer;
    this.shimmerMyInfoHeader = shimmerMyInfoHeader;
    this.shimmerProfileImageBackground = shimmerProfileImageBackground;
    this.shimmerShareButton = shimmerShareButton;
    this.shimmerUsernameContainer = shimmerUsernameContainer;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerFragmentProfileMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated detached so the parent can supply layout params, and it is added
   * afterwards only when attachToParent is true. That path needs a non-null parent.
   */
  @NonNull
  public static ShimmerFragmentProfileMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_fragment_profile_my_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerFragmentProfileMyInfoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it naming the absent view. Lookups stop at
    // the first miss.
    missingId: {
      id = R.id.shimmer_birthday_container;
      LinearLayout shimmerBirthdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBirthdayContainer == null) {
        break missingId;
      }

      // This cast runs after only the birthday lookup. A root of another type therefore surfaces
      // as ClassCastException, unless the birthday id was already missing.
      ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) rootView;

      id = R.id.shimmer_edit_button;
      CardView shimmerEditButton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerEditButton == null) {
        break missingId;
      }

      id = R.id.shimmer_gender_container;
      LinearLayout shimmerGenderContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerGenderContainer == null) {
        break missingId;
      }

      id = R.id.shimmer_my_info_header;
      View shimmerMyInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (shimmerMyInfoHeader == null) {
        break missingId;
      }

      id = R.id.shimmer_profile_image_background;
      CardView shimmerProfileImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (shimmerProfileImageBackground == null) {
        break missingId;
      }

      id = R.id.shimmer_share_button;
      CardView shimmerShareButton = ViewBindings.findChildViewById(rootView, id);
      if (shimmerShareButton == null) {
        break missingId;
      }

      id = R.id.shimmer_username_container;
      LinearLayout shimmerUsernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerUsernameContainer == null) {
        break missingId;
      }

      return new ShimmerFragmentProfileMyInfoBinding((ShimmerFrameLayout) rootView,
          shimmerBirthdayContainer, shimmerContainer, shimmerEditButton, shimmerGenderContainer,
          shimmerMyInfoHeader, shimmerProfileImageBackground, shimmerShareButton,
          shimmerUsernameContainer);
    }
    // Reached only by a break. The name is looked up in rootView's resources and placed in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
