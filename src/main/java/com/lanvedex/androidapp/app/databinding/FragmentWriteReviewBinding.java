/*
 * Gives typed access to the review-writing screen of the fragment_write_review layout, whose root
 * is a ParallaxScrollView. Inflation hands the root to bind, which resolves eleven children by id,
 * among them two StarRatingPanel widgets, an EditText, a SwitchCompat and a submit Button. The
 * scrollView field is not looked up; it is the root itself, so the scrollView field and getRoot
 * return the same object. If any looked-up child is absent, bind throws a NullPointerException
 * naming the first missing id and no binding is made.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

public final class FragmentWriteReviewBinding implements ViewBinding {
  @NonNull
  private final ParallaxScrollView rootView;

  @NonNull
  public final LinearLayout addReviewLayout;

  @NonNull
  public final SwitchCompat anonymousSwitch;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final LinearLayout bookPanel;

  @NonNull
  public final StarRatingPanel bookRatingBig;

  @NonNull
  public final ImageView layoutShadow;

  @NonNull
  public final StarRatingPanel narratorRatingBig;

  @NonNull
  public final TextView postingAsText;

  @NonNull
  public final EditText reviewEdittext;

  /**
   * Same object as rootView, exposed as a public field in addition to getRoot.
   */
  @NonNull
  public final ParallaxScrollView scrollView;

  @NonNull
  public final Button submitButton;

  /**
   * Called only from bind, with every view already non-null. rootView and scrollView receive the
   * same reference.
   */
  private FragmentWriteReviewBinding(@NonNull ParallaxScrollView rootView,
      @NonNull LinearLayout addReviewLayout, @NonNull SwitchCompat anonymousSwitch,
      @NonNull TextView author, @NonNull ImageView blur, @NonNull LinearLayout bookPanel,
      @NonNull StarRatingPanel bookRatingBig, @NonNull ImageView layoutShadow,
      @NonNull StarRatingPanel narratorRatingBig, @NonNull TextView postingAsText,
      @NonNull EditText reviewEdittext, @NonNull ParallaxScrollView scrollView,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.addReviewLayout = addReviewLayout;
    this.anonymousSwitch = anonymousSwitch;
    this.author = author;
    this.blur = blur;
    this.bookPanel = bookPanel;
    this.bookRatingBig = bookRatingBig;
    this.layoutShadow = layoutShadow;
    this.narratorRatingBig = narratorRatingBig;
    this.postingAsText = postingAsText;
    this.reviewEdittext = reviewEdittext;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ParallaxScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWriteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself rather than parent; the
    // optional attach is done afterwards.
    View root = inflater.inflate(R.layout.fragment_write_review, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteReviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_review_layout;
      LinearLayout addReviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (addReviewLayout == null) {
        break missingId;
      }

      id = R.id.anonymous_switch;
      SwitchCompat anonymousSwitch = ViewBindings.findChildViewById(rootView, id);
      if (anonymousSwitch == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.book_rating_big;
      StarRatingPanel bookRatingBig = ViewBindings.findChildViewById(rootView, id);
      if (bookRatingBig == null) {
        break missingId;
      }

      id = R.id.layout_shadow;
      ImageView layoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadow == null) {
        break missingId;
      }

      id = R.id.narrator_rating_big;
      StarRatingPanel narratorRatingBig = ViewBindings.findChildViewById(rootView, id);
      if (narratorRatingBig == null) {
        break missingId;
      }

      id = R.id.posting_as_text;
      TextView postingAsText = ViewBindings.findChildViewById(rootView, id);
      if (postingAsText == null) {
        break missingId;
      }

      id = R.id.review_edittext;
      EditText reviewEdittext = ViewBindings.findChildViewById(rootView, id);
      if (reviewEdittext == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches below rootView and cannot return the
      // root; the root is cast instead. A root of another type throws ClassCastException at this
      // point, before the submit button is checked.
      ParallaxScrollView scrollView = (ParallaxScrollView) rootView;

      // id was not reassigned for scrollView, so it moves straight from R.id.review_edittext to
      // R.id.submit_button. A missing button is therefore reported under submit_button.
      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same instance already held in scrollView.
      return new FragmentWriteReviewBinding((ParallaxScrollView) rootView, addReviewLayout,
          anonymousSwitch, author, blur, bookPanel, bookRatingBig, layoutShadow, narratorRatingBig,
          postingAsText, reviewEdittext, scrollView, submitButton);
    }
    // Built from the id that caused the break. For example, it is R.id.blur if add_review_layout,
    // anonymous_switch and author were found but blur was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
