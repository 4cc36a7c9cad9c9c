/*
 * Binds the reviews screen layout to typed view references. The two inflate overloads build the
 * view tree from R.layout.fragment_reviews and hand its root to bind. bind looks up 35 required
 * child views by resource id and stops at the first one that is absent. When all are present, it
 * builds one instance whose public final fields point into that tree, and getRoot returns the
 * tree's top RelativeLayout. Field values are fixed once set, so a newly inflated tree always
 * needs a new binding.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once an object exists and callers can use the views without null checks.
 */
public final class FragmentReviewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final LinearLayout bookPanel;

  @NonNull
  public final ImageView layoutShadow;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FontTextView memberRatingsAndReviewsText;

  @NonNull
  public final FontTextView noReviews;

  @NonNull
  public final LinearLayout noReviewsLayout;

  @NonNull
  public final ImageView paginatingLoadingAnimation;

  @NonNull
  public final FontTextView rateThisTitleText;

  @NonNull
  public final StarRatingPanel ratingBig;

  @NonNull
  public final FontTextView ratingTitleText;

  @NonNull
  public final LinearLayout ratingsLayout;

  @NonNull
  public final ImageView referenceImageTitle;

  @NonNull
  public final LinearLayout reviewsLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final ParallaxScrollView scrollView;

  /**
   * The five star rows share one pattern: each N from 1 to 5 has a ProgressBar starN, a
   * FontTextView starNLabel and a LinearLayout starNLayout, found under ids star_N, star_N_label
   * and star_N_layout.
   */
  @NonNull
  public final ProgressBar star1;

  @NonNull
  public final FontTextView star1Label;

  @NonNull
  public final LinearLayout star1Layout;

  @NonNull
  public final ProgressBar star2;

  @NonNull
  public final FontTextView star2Label;

  @NonNull
  public final LinearLayout star2Layout;

  @NonNull
  public final ProgressBar star3;

  @NonNull
  public final FontTextView star3Label;

  @NonNull
  public final LinearLayout star3Layout;

  @NonNull
  public final ProgressBar star4;

  @NonNull
  public final FontTextView star4Label;

  @NonNull
  public final LinearLayout star4Layout;

  @NonNull
  public final ProgressBar star5;

  @NonNull
  public final FontTextView star5Label;

  @NonNull
  public final LinearLayout star5Layout;

  @NonNull
  public final StarRatingPanel starRatingTitle;

  @NonNull
  public final FontTextView titleLabel;

  @NonNull
  public final RelativeLayout titleRatingSmall;

  /**
   * Only assigns fields and checks nothing, relying on bind to have checked every argument for
   * null first. Many parameters share a type, for example fifteen FontTextView and LinearLayout
   * slots, so swapping two arguments at the call in bind still compiles but wires the wrong views.
   */
  private FragmentReviewsBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView author,
      @NonNull ImageView blur, @NonNull LinearLayout bookPanel, @NonNull ImageView layoutShadow,
      @NonNull RelativeLayout mainLayout, @NonNull FontTextView memberRatingsAndReviewsText,
      @NonNull FontTextView noReviews, @NonNull LinearLayout noReviewsLayout,
      @NonNull ImageView paginatingLoadingAnimation, @NonNull FontTextView rateThisTitleText,
      @NonNull StarRatingPanel ratingBig, @NonNull FontTextView ratingTitleText,
      @NonNull LinearLayout ratingsLayout, @NonNull ImageView referenceImageTitle,
      @NonNull LinearLayout reviewsLayout, @NonNull ImageView rotationalSpinner,
      @NonNull ParallaxScrollView scrollView, @NonNull ProgressBar star1,
      @NonNull FontTextView star1Label, @NonNull LinearLayout star1Layout,
      @NonNull ProgressBar star2, @NonNull FontTextView star2Label,
      @NonNull LinearLayout star2Layout, @NonNull ProgressBar star3,
      @NonNull FontTextView star3Label, @NonNull LinearLayout star3Layout,
      @NonNull ProgressBar star4, @NonNull FontTextView star4Label,
      @NonNull LinearLayout star4Layout, @NonNull ProgressBar star5,
      @NonNull FontTextView star5Label, @NonNull LinearLayout star5Layout,
      @NonNull StarRatingPanel starRatingTitle, @NonNull FontTextView titleLabel,
      @NonNull RelativeLayout titleRatingSmall) {
    this.rootView = rootView;
    this.author = author;
    this.blur = blur;
    this.bookPanel = bookPanel;
    this.layoutShadow = layoutShadow;
    this.mainLayout = mainLayout;
    this.memberRatingsAndReviewsText = memberRatingsAndReviewsText;
    this.noReviews = noReviews;
    this.noReviewsLayout = noReviewsLayout;
    this.paginatingLoadingAnimation = paginatingLoadingAnimation;
    this.rateThisTitleText = rateThisTitleText;
    this.ratingBig = ratingBig;
    this.ratingTitleText = ratingTitleText;
    this.ratingsLayout = ratingsLayout;
    this.referenceImageTitle = referenceImageTitle;
    this.reviewsLayout = reviewsLayout;
    this.rotationalSpinner = rotationalSpinner;
    this.scrollView = scrollView;
    this.star1 = star1;
    this.star1Label = star1Label;
    this.star1Layout = star1Layout;
    this.star2 = star2;
    this.star2Label = star2Label;
    this.star2Layout = star2Layout;
    this.star3 = star3;
    this.star3Label = star3Label;
    this.star3Layout = star3Layout;
    this.star4 = star4;
    this.star4Label = star4Label;
    this.star4Layout = star4Layout;
    this.star5 = star5;
    this.star5Label = star5Label;
    this.star5Layout = star5Layout;
    this.starRatingTitle = starRatingTitle;
    this.titleLabel = titleLabel;
    this.titleRatingSmall = titleRatingSmall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object on every call: the top of the bound tree, which is what gets
    // attached to or returned as the screen's content.
    return rootView;
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but the parent is still passed so that the root's
    // layout attributes are resolved against the parent's type. Attaching by hand below keeps the
    // inflated root, not the parent, as the view passed to bind.
    View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required id is missing, bind throws after the root has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, because of the cast when the binding is built, and must
   * contain every required id below it. Otherwise this throws a ClassCastException or a
   * NullPointerException.
   */
  @NonNull
  public static FragmentReviewsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step assigns id before searching, so a break leaves the block with id naming the view
    // that failed. The only normal way out of the block is the return, so the code after it runs
    // only on failure.
    missingId: {
      // The order of lookups fixes which id is reported when several are absent; for example, if
      // both blur and star_3 are missing, blur is reported because it is checked earlier.
      id = R.id.author;
      FontTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.blur;
      ImageView blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.book_panel;
      LinearLayout bookPanel = ViewBindings.findChildViewById(rootView, id);
      if (bookPanel == null) {
        break missingId;
      }

      id = R.id.layout_shadow;
      ImageView layoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadow == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.member_ratings_and_reviews_text;
      FontTextView memberRatingsAndReviewsText = ViewBindings.findChildViewById(rootView, id);
      if (memberRatingsAndReviewsText == null) {
        break missingId;
      }

      id = R.id.no_reviews;
      FontTextView noReviews = ViewBindings.findChildViewById(rootView, id);
      if (noReviews == null) {
        break missingId;
      }

      id = R.id.no_reviews_layout;
      LinearLayout noReviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noReviewsLayout == null) {
        break missingId;
      }

      id = R.id.paginating_loading_animation;
      ImageView paginatingLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (paginatingLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.rate_this_title_text;
      FontTextView rateThisTitleText = ViewBindings.findChildViewById(rootView, id);
      if (rateThisTitleText == null) {
        break missingId;
      }

      id = R.id.rating_big;
      StarRatingPanel ratingBig = ViewBindings.findChildViewById(rootView, id);
      if (ratingBig == null) {
        break missingId;
      }

      id = R.id.rating_title_text;
      FontTextView ratingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitleText == null) {
        break missingId;
      }

      id = R.id.ratings_layout;
      LinearLayout ratingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingsLayout == null) {
        break missingId;
      }

      id = R.id.reference_image_title;
      ImageView referenceImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceImageTitle == null) {
        break missingId;
      }

      id = R.id.reviews_layout;
      LinearLayout reviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewsLayout == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ParallaxScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The star rows are checked bar, label, layout for star 1, then the same for stars 2 to 5,
      // so a missing star_2_label is reported before a missing star_3.
      id = R.id.star_1;
      ProgressBar star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_1_label;
      FontTextView star1Label = ViewBindings.findChildViewById(rootView, id);
      if (star1Label == null) {
        break missingId;
      }

      id = R.id.star_1_layout;
      LinearLayout star1Layout = ViewBindings.findChildViewById(rootView, id);
      if (star1Layout == null) {
        break missingId;
      }

      id = R.id.star_2;
      ProgressBar star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_2_label;
      FontTextView star2Label = ViewBindings.findChildViewById(rootView, id);
      if (star2Label == null) {
        break missingId;
      }

      id = R.id.star_2_layout;
      LinearLayout star2Layout = ViewBindings.findChildViewById(rootView, id);
      if (star2Layout == null) {
        break missingId;
      }

      id = R.id.star_3;
      ProgressBar star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star_3_label;
      FontTextView star3Label = ViewBindings.findChildViewById(rootView, id);
      if (star3Label == null) {
        break missingId;
      }

      id = R.id.star_3_layout;
      LinearLayout star3Layout = ViewBindings.findChildViewById(rootView, id);
      if (star3Layout == null) {
        break missingId;
      }

      id = R.id.star_4;
      ProgressBar star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star_4_label;
      FontTextView star4Label = ViewBindings.findChildViewById(rootView, id);
      if (star4Label == null) {
        break missingId;
      }

      id = R.id.star_4_layout;
      LinearLayout star4Layout = ViewBindings.findChildViewById(rootView, id);
      if (star4Layout == null) {
        break missingId;
      }

      id = R.id.star_5;
      ProgressBar star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star_5_label;
      FontTextView star5Label = ViewBindings.findChildViewById(rootView, id);
      if (star5Label == null) {
        break missingId;
      }

      id = R.id.star_5_layout;
      LinearLayout star5Layout = ViewBindings.findChildViewById(rootView, id);
      if (star5Layout == null) {
        break missingId;
      }

      id = R.id.star_rating_title;
      StarRatingPanel starRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (starRatingTitle == null) {
        break missingId;
      }

      id = R.id.title_label;
      FontTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.title_rating_small;
      RelativeLayout titleRatingSmall = ViewBindings.findChildViewById(rootView, id);
      if (titleRatingSmall == null) {
        break missingId;
      }

      // Reached only after all 35 lookups returned non-null views. The cast is where a root of any
      // other type fails.
      return new FragmentReviewsBinding((RelativeLayout) rootView, author, blur, bookPanel,
          layoutShadow, mainLayout, memberRatingsAndReviewsText, noReviews, noReviewsLayout,
          paginatingLoadingAnimation, rateThisTitleText, ratingBig, ratingTitleText, ratingsLayout,
          referenceImageTitle, reviewsLayout, rotationalSpinner, scrollView, star1, star1Label,
          star1Layout, star2, star2Label, star2Layout, star3, star3Label, star3Layout, star4,
          star4Label, star4Layout, star5, star5Label, star5Layout, starRatingTitle, titleLabel,
          titleRatingSmall);
    }
    // getResourceName turns the numeric id back into its package:type/name form. For example, if
    // author is found but blur is not, id holds R.id.blur and the message ends with ":id/blur".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time with the missing id named, rather than later as an
    // unexplained null when a field is used; being unchecked, it needs no catch at call sites.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
