/*
 * Gives typed, final references to the twenty-four views of the library_empty_list_view_alt
 * layout, the root included. inflate creates the tree and passes it to bind. bind checks
 * twenty-three ids one by one in field order and builds the instance only if all are present;
 * otherwise it throws an exception naming the first absent id. The root RelativeLayout is exposed
 * twice, through getRoot and through mainLayout. No field changes after construction, so a binding
 * stays tied to the one view tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class LibraryEmptyListViewAltBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView browseAudiobooks;

  @NonNull
  public final LinearLayout browseTextLayout;

  @NonNull
  public final FontTextView browseVipAudiobooks;

  @NonNull
  public final FontTextView btnGetPremium;

  /**
   * The four icon fields and the four info fields are looked up separately, icons first. A layout
   * lacking both icon_two and info_one therefore reports icon_two.
   */
  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final FontTextView infoFour;

  @NonNull
  public final FontTextView infoOne;

  @NonNull
  public final FontTextView infoThree;

  @NonNull
  public final FontTextView infoTwo;

  /**
   * This field is not found by id. bind assigns the root here because the child search does not
   * match the root view itself.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout paidTextLayout;

  @NonNull
  public final FontTextView paidTopTextview1;

  @NonNull
  public final FontTextView paidTopTextview2;

  @NonNull
  public final LinearLayout premiumContent;

  @NonNull
  public final RelativeLayout spotlightViewContainer;

  @NonNull
  public final FontTextView subscribeText;

  /**
   * Typed as LottieAnimationView, so the view with id top_image must be of that class. The
   * lookup's generic result is cast on assignment, and a different class throws ClassCastException
   * instead of the missing-id message.
   */
  @NonNull
  public final LottieAnimationView topImage;

  @NonNull
  public final LinearLayout unsubscribedLayout;

  @NonNull
  public final LinearLayout unsubscribedTextLayout;

  @NonNull
  public final FontTextView unsubscribedTopTextview1;

  @NonNull
  public final FontTextView unsubscribedTopTextview2;

  /**
   * The constructor is private, so instances come only from bind, which passes it only non-null
   * views.
   */
  private LibraryEmptyListViewAltBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView browseAudiobooks, @NonNull LinearLayout browseTextLayout,
      @NonNull FontTextView browseVipAudiobooks, @NonNull FontTextView btnGetPremium,
      @NonNull ImageView iconFour, @NonNull ImageView iconOne, @NonNull ImageView iconThree,
      @NonNull ImageView iconTwo, @NonNull FontTextView infoFour, @NonNull FontTextView infoOne,
      @NonNull FontTextView infoThree, @NonNull FontTextView infoTwo,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout paidTextLayout,
      @NonNull FontTextView paidTopTextview1, @NonNull FontTextView paidTopTextview2,
      @NonNull LinearLayout premiumContent, @NonNull RelativeLayout spotlightViewContainer,
      @NonNull FontTextView subscribeText, @NonNull LottieAnimationView topImage,
      @NonNull LinearLayout unsubscribedLayout, @NonNull LinearLayout unsubscribedTextLayout,
      @NonNull FontTextView unsubscribedTopTextview1,
      @NonNull FontTextView unsubscribedTopTextview2) {
    this.rootView = rootView;
    this.browseAudiobooks = browseAudiobooks;
    this.browseTextLayout = browseTextLayout;
    this.browseVipAudiobooks = browseVipAudiobooks;
    this.btnGetPremium = btnGetPremium;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.infoFour = infoFour;
    this.infoOne = infoOne;
    this.infoThree = infoThree;
    this.infoTwo = infoTwo;
    this.mainLayout = mainLayout;
    this.paidTextLayout = paidTextLayout;
    this.paidTopTextview1 = paidTopTextview1;
    this.paidTopTextview2 = paidTopTextview2;
    this.premiumContent = premiumContent;
    this.spotlightViewContainer = spotlightViewContainer;
    this.subscribeText = subscribeText;
    this.topImage = topImage;
    this.unsubscribedLayout = unsubscribedLayout;
    this.unsubscribedTextLayout = unsubscribedTextLayout;
    this.unsubscribedTopTextview1 = unsubscribedTopTextview1;
    this.unsubscribedTopTextview2 = unsubscribedTopTextview2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryEmptyListViewAltBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used for layout params and nothing is attached; the caller adds getRoot to a
    // container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryEmptyListViewAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached below only on request; attachToParent true requires a
    // non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.library_empty_list_view_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryEmptyListViewAltBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // Every lookup breaks out of this labeled block on null. Control then skips the constructor
    // call and falls to the throw with id still set to the failed lookup.
    missingId: {
      id = R.id.browse_audiobooks;
      // findChildViewById returns null when the id is absent, which is the case that reaches the
      // throw. A found view of the wrong type fails at this assignment instead.
      FontTextView browseAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (browseAudiobooks == null) {
        break missingId;
      }

      id = R.id.browse_text_layout;
      LinearLayout browseTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (browseTextLayout == null) {
        break missingId;
      }

      id = R.id.browse_vip_audiobooks;
      FontTextView browseVipAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (browseVipAudiobooks == null) {
        break missingId;
      }

      id = R.id.btn_get_premium;
      FontTextView btnGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnGetPremium == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.info_four;
      FontTextView infoFour = ViewBindings.findChildViewById(rootView, id);
      if (infoFour == null) {
        break missingId;
      }

      id = R.id.info_one;
      FontTextView infoOne = ViewBindings.findChildViewById(rootView, id);
      if (infoOne == null) {
        break missingId;
      }

      id = R.id.info_three;
      FontTextView infoThree = ViewBindings.findChildViewById(rootView, id);
      if (infoThree == null) {
        break missingId;
      }

      id = R.id.info_two;
      FontTextView infoTwo = ViewBindings.findChildViewById(rootView, id);
      if (infoTwo == null) {
        break missingId;
      }

      // Lookups resume after this cast, so id still holds info_two's id while the cast runs. A
      // ClassCastException here bypasses the named-id message.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.paid_text_layout;
      LinearLayout paidTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (paidTextLayout == null) {
        break missingId;
      }

      id = R.id.paid_top_textview1;
      FontTextView paidTopTextview1 = ViewBindings.findChildViewById(rootView, id);
      if (paidTopTextview1 == null) {
        break missingId;
      }

      id = R.id.paid_top_textview2;
      FontTextView paidTopTextview2 = ViewBindings.findChildViewById(rootView, id);
      if (paidTopTextview2 == null) {
        break missingId;
      }

      id = R.id.premium_content;
      LinearLayout premiumContent = ViewBindings.findChildViewById(rootView, id);
      if (premiumContent == null) {
        break missingId;
      }

      id = R.id.spotlight_view_container;
      RelativeLayout spotlightViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (spotlightViewContainer == null) {
        break missingId;
      }

      id = R.id.subscribe_text;
      FontTextView subscribeText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeText == null) {
        break missingId;
      }

      id = R.id.top_image;
      LottieAnimationView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.unsubscribed_layout;
      LinearLayout unsubscribedLayout = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribedLayout == null) {
        break missingId;
      }

      id = R.id.unsubscribed_text_layout;
      LinearLayout unsubscribedTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribedTextLayout == null) {
        break missingId;
      }

      id = R.id.unsubscribed_top_textview1;
      FontTextView unsubscribedTopTextview1 = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribedTopTextview1 == null) {
        break missingId;
      }

      id = R.id.unsubscribed_top_textview2;
      FontTextView unsubscribedTopTextview2 = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribedTopTextview2 == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed. The argument order must match the
      // constructor parameters exactly, because many share a type and a swap would still compile.
      return new LibraryEmptyListViewAltBinding((RelativeLayout) rootView, browseAudiobooks,
          browseTextLayout, browseVipAudiobooks, btnGetPremium, iconFour, iconOne, iconThree,
          iconTwo, infoFour, infoOne, infoThree, infoTwo, mainLayout, paidTextLayout,
          paidTopTextview1, paidTopTextview2, premiumContent, spotlightViewContainer, subscribeText,
          topImage, unsubscribedLayout, unsubscribedTextLayout, unsubscribedTopTextview1,
          unsubscribedTopTextview2);
    }
    // Example: if every view up to spotlight_view_container exists but subscribe_text does not, id
    // is R.id.subscribe_text here and the exception text ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required view produces this NullPointerException, so bind never returns a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
