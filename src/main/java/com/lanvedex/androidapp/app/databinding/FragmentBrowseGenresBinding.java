/*
 * Binds the fragment_browse_genres layout to typed fields, including a nested binding for an
 * included shimmer layout. inflate creates the layout from resources and passes its root to bind,
 * which checks each required id in a fixed order and throws, naming the first one it cannot find.
 * The shimmer child is found as a plain view and then handed to
 * ShimmerFragmentBrowseGenresBinding.bind, so this holder stores that binding rather than the
 * view. Instances only hold references, and getRoot returns the RelativeLayout that bind received.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.UnlimitedBanner;

public final class FragmentBrowseGenresBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FontTextView errorText;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RelativeLayout searchEditTextContainer;

  /**
   * Holds a binding object, not a view; it is built from the view found under shimmer_item, and
   * callers reach the shimmer layout through it.
   */
  @NonNull
  public final ShimmerFragmentBrowseGenresBinding shimmerItem;

  @NonNull
  public final LinearLayout titleBarContainer;

  @NonNull
  public final FontTextView titleLabel;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final UnlimitedBanner unlimitedBanner;

  private FragmentBrowseGenresBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull FontTextView errorText,
      @NonNull RelativeLayout mainContainer, @NonNull RecyclerView recyclerView,
      @NonNull ImageView searchButton, @NonNull EditText searchEditText,
      @NonNull RelativeLayout searchEditTextContainer,
      @NonNull ShimmerFragmentBrowseGenresBinding shimmerItem,
      @NonNull LinearLayout titleBarContainer, @NonNull FontTextView titleLabel,
      @NonNull RelativeLayout titleLayout, @NonNull UnlimitedBanner unlimitedBanner) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.errorText = errorText;
    this.mainContainer = mainContainer;
    this.recyclerView = recyclerView;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
    this.searchEditTextContainer = searchEditTextContainer;
    this.shimmerItem = shimmerItem;
    this.titleBarContainer = titleBarContainer;
    this.titleLabel = titleLabel;
    this.titleLayout = titleLayout;
    this.unlimitedBanner = unlimitedBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseGenresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseGenresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back for bind; when
    // attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_browse_genres, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseGenresBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each search so a break leaves it naming the view that was not found; with
      // both contentContainer and errorText absent, the message names contentContainer.
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.errorText;
      FontTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      RelativeLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchEditTextContainer;
      RelativeLayout searchEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextContainer == null) {
        break missingId;
      }

      id = R.id.shimmer_item;
      // Typed as a plain View since it is passed on to the nested bind rather than stored; this
      // null check covers only the container view itself.
      View shimmerItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem == null) {
        break missingId;
      }
      // This call sits outside the missingId checks, so anything it throws propagates unchanged
      // and ends this bind before titleBarContainer is looked up.
      ShimmerFragmentBrowseGenresBinding binding_shimmerItem = ShimmerFragmentBrowseGenresBinding.bind(shimmerItem);

      id = R.id.titleBarContainer;
      LinearLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      FontTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.unlimitedBanner;
      UnlimitedBanner unlimitedBanner = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedBanner == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw shimmer view, in the shimmerItem position; the
      // RelativeLayout cast runs only after all twelve lookups succeed.
      return new FragmentBrowseGenresBinding((RelativeLayout) rootView, contentContainer,
          errorText, mainContainer, recyclerView, searchButton, searchEditText,
          searchEditTextContainer, binding_shimmerItem, titleBarContainer, titleLabel, titleLayout,
          unlimitedBanner);
    }
    // getResourceName yields the full resource name, such as <package>:id/titleLabel, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
