/*
 * Binds a series list card whose root CardView holds the author, date, cover image, rating, title
 * and a series tag with its container. inflate builds the layout and passes its root to bind,
 * which resolves seven children by id in field order and fails on the first one absent. The root
 * card is also stored as bookListItemLayout, so that field and getRoot return the same object. All
 * references are final and set once by the private constructor, so one binding serves one card for
 * its lifetime.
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
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

public final class RvseriesListItemNewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FontTextView author;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by id.
   */
  @NonNull
  public final CardView bookListItemLayout;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final FadeInNetworkImageView image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final StarRatingPanel ratingBook;

  @NonNull
  public final FontTextView seriesTag;

  @NonNull
  public final LinearLayout seriesTagLayout;

  @NonNull
  public final FontTextView title;

  /**
   * Receives bookListItemLayout and rootView as the same card, alongside the seven views bind
   * found.
   */
  private RvseriesListItemNewBinding(@NonNull CardView rootView, @NonNull FontTextView author,
      @NonNull CardView bookListItemLayout, @NonNull FontTextView date,
      @NonNull FadeInNetworkImageView image, @NonNull LinearLayout linearLayout,
      @NonNull StarRatingPanel ratingBook, @NonNull FontTextView seriesTag,
      @NonNull LinearLayout seriesTagLayout, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.author = author;
    this.bookListItemLayout = bookListItemLayout;
    this.date = date;
    this.image = image;
    this.linearLayout = linearLayout;
    this.ratingBook = ratingBook;
    this.seriesTag = seriesTag;
    this.seriesTagLayout = seriesTagLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvseriesListItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvseriesListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this card rather than the parent; the manual addView
    // below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rvseries_list_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvseriesListItemNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.author;
      FontTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // No id to check: the root is the card, so a root of any other class throws
      // ClassCastException here, before date is looked up.
      CardView bookListItemLayout = (CardView) rootView;

      id = R.id.date;
      FontTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.image;
      FadeInNetworkImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Found by its own id, linearLayout, which is a separate view from seriesTagLayout even
      // though both are LinearLayouts.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rating_book;
      StarRatingPanel ratingBook = ViewBindings.findChildViewById(rootView, id);
      if (ratingBook == null) {
        break missingId;
      }

      id = R.id.series_tag;
      FontTextView seriesTag = ViewBindings.findChildViewById(rootView, id);
      if (seriesTag == null) {
        break missingId;
      }

      id = R.id.series_tag_layout;
      LinearLayout seriesTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesTagLayout == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it is the same card already held in
      // bookListItemLayout.
      return new RvseriesListItemNewBinding((CardView) rootView, author, bookListItemLayout, date,
          image, linearLayout, ratingBook, seriesTag, seriesTagLayout, title);
    }
    // Example: if series_tag_layout is missing, id still holds R.id.series_tag_layout, so the
    // message ends with that resource's full name and title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
