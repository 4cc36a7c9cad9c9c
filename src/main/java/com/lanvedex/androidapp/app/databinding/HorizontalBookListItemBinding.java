/*
 * Gives typed access to the views of the horizontal_book_list_item layout, a card whose children
 * include author, title, date, rating, image and tag views. inflate builds the view tree and hands
 * it to bind. bind looks up each required child by id and calls the private constructor only after
 * all are found, so every public field is non-null in any instance. getRoot and container both
 * return the root SquareCardView.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.FadeInNetworkImageViewHorizontalList;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;
import com.lanvedex.base.views.StarRatingPanel;

public final class HorizontalBookListItemBinding implements ViewBinding {
  @NonNull
  private final SquareCardView rootView;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final ImageView badgeImageView;

  /**
   * Same object as rootView, because the layout's root is itself the card.
   */
  @NonNull
  public final SquareCardView container;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final FontTextView freeTag;

  @NonNull
  public final LinearLayout freeTagLayout;

  @NonNull
  public final FadeInNetworkImageViewHorizontalList image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FontTextView notYetRated;

  @NonNull
  public final PercentRelativeLayout percentageLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final LinearLayout seeAllLayout;

  @NonNull
  public final FontTextView title;

  private HorizontalBookListItemBinding(@NonNull SquareCardView rootView,
      @NonNull FontTextView author, @NonNull ImageView badgeImageView,
      @NonNull SquareCardView container, @NonNull FontTextView date, @NonNull LinearLayout details,
      @NonNull FontTextView freeTag, @NonNull LinearLayout freeTagLayout,
      @NonNull FadeInNetworkImageViewHorizontalList image, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout mainLayout, @NonNull FontTextView notYetRated,
      @NonNull PercentRelativeLayout percentageLayout, @NonNull ImageView playIcon,
      @NonNull StarRatingPanel rating, @NonNull LinearLayout seeAllLayout,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.author = author;
    this.badgeImageView = badgeImageView;
    this.container = container;
    this.date = date;
    this.details = details;
    this.freeTag = freeTag;
    this.freeTagLayout = freeTagLayout;
    this.image = image;
    this.linearLayout = linearLayout;
    this.mainLayout = mainLayout;
    this.notYetRated = notYetRated;
    this.percentageLayout = percentageLayout;
    this.playIcon = playIcon;
    this.rating = rating;
    this.seeAllLayout = seeAllLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public SquareCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalBookListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalBookListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. Because of the manual
    // addView below, attachToParent true with a null parent ends in a NullPointerException.
    View root = inflater.inflate(R.layout.horizontal_book_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalBookListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If several views are absent, only
    // the first in this order, starting with author, is reported. A full pass returns from inside
    // the block and never reaches the throw.
    missingId: {
      id = R.id.author;
      // findChildViewById returns null when no view below rootView carries this id. That null is
      // what sends control to the error.
      FontTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a SquareCardView therefore
      // fails with ClassCastException instead of the missing-view message.
      SquareCardView container = (SquareCardView) rootView;

      id = R.id.date;
      FontTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.free_tag;
      FontTextView freeTag = ViewBindings.findChildViewById(rootView, id);
      if (freeTag == null) {
        break missingId;
      }

      id = R.id.free_tag_layout;
      LinearLayout freeTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeTagLayout == null) {
        break missingId;
      }

      id = R.id.image;
      FadeInNetworkImageViewHorizontalList image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.not_yet_rated;
      FontTextView notYetRated = ViewBindings.findChildViewById(rootView, id);
      if (notYetRated == null) {
        break missingId;
      }

      id = R.id.percentage_layout;
      PercentRelativeLayout percentageLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentageLayout == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.rating;
      StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.see_all_layout;
      LinearLayout seeAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (seeAllLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed, so none of the arguments passed here is
      // null.
      return new HorizontalBookListItemBinding((SquareCardView) rootView, author, badgeImageView,
          container, date, details, freeTag, freeTagLayout, image, linearLayout, mainLayout,
          notYetRated, percentageLayout, playIcon, rating, seeAllLayout, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // free_tag is absent, id still equals R.id.free_tag after the break, and the message ends in
    // ":id/free_tag".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
