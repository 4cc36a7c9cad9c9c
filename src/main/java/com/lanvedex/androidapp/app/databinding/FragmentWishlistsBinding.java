/*
 * Binds the fragment_wishlists layout, whose root is a RelativeLayout, to typed fields for its
 * containers, error text, scroll view and an included shimmer section. inflate produces the root
 * and hands it to bind. bind checks each required child in order and throws naming the first
 * missing id. The shimmer child is not kept as a plain view; it is wrapped in its own
 * ShimmerFragmentWishlistBinding, so callers reach its children through shimmerItem.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class FragmentWishlistsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyViewHolder;

  @NonNull
  public final RelativeLayout grandContainer;

  @NonNull
  public final LinearLayout mainContainer;

  /**
   * Nested binding for the included shimmer layout, built from the view found under
   * R.id.shimmer_item.
   */
  @NonNull
  public final ShimmerFragmentWishlistBinding shimmerItem;

  @NonNull
  public final ComposeView spacerMiniPlayer;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final ScrollView wishlistScrollview;

  private FragmentWishlistsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyViewHolder, @NonNull RelativeLayout grandContainer,
      @NonNull LinearLayout mainContainer, @NonNull ShimmerFragmentWishlistBinding shimmerItem,
      @NonNull ComposeView spacerMiniPlayer, @NonNull TextView txtError,
      @NonNull ScrollView wishlistScrollview) {
    this.rootView = rootView;
    this.emptyViewHolder = emptyViewHolder;
    this.grandContainer = grandContainer;
    this.mainContainer = mainContainer;
    this.shimmerItem = shimmerItem;
    this.spacerMiniPlayer = spacerMiniPlayer;
    this.txtError = txtError;
    this.wishlistScrollview = wishlistScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, when given, only supplies layout params until the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fragment_wishlists, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_view_holder;
      RelativeLayout emptyViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewHolder == null) {
        break missingId;
      }

      id = R.id.grand_container;
      RelativeLayout grandContainer = ViewBindings.findChildViewById(rootView, id);
      if (grandContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.shimmer_item;
      // Looked up as a plain View because its inner views are typed by its own binding class.
      View shimmerItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates directly and does not pass through the
      // missing-id path below.
      ShimmerFragmentWishlistBinding binding_shimmerItem = ShimmerFragmentWishlistBinding.bind(shimmerItem);

      id = R.id.spacer_mini_player;
      ComposeView spacerMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (spacerMiniPlayer == null) {
        break missingId;
      }

      id = R.id.txt_error;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.wishlist_scrollview;
      ScrollView wishlistScrollview = ViewBindings.findChildViewById(rootView, id);
      if (wishlistScrollview == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new FragmentWishlistsBinding((RelativeLayout) rootView, emptyViewHolder, grandContainer,
          mainContainer, binding_shimmerItem, spacerMiniPlayer, txtError, wishlistScrollview);
    }
    // id is the last value assigned before the break. For example, it is R.id.txt_error when every
    // earlier view was found but the error text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
