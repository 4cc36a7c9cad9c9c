/*
 * Binds the views of the R.layout.view_book_details layout to typed final fields, so callers reach
 * each view directly instead of searching for it by id. Both inflate overloads turn the layout
 * resource into a view tree and pass its root to bind. bind looks up each required id in a fixed
 * order and stops at the first one that is missing. If every id is found, bind calls the private
 * constructor. If one is missing, it throws a NullPointerException that names that resource. The
 * root must be a RelativeLayout, and it is exposed both through getRoot and through mainLayout.
 * The same pass builds a nested ShimmerViewBookDetailsBinding for the shimmer_item subtree.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.CustomersListView;
import com.lanvedex.base.views.FollowLabel;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds one reference for each required view of the layout, plus the root. Instances come only
 * from bind, through the private constructor, so every public field is non-null for the object's
 * whole life. The fields are final and never reassigned, but the views they point to can still be
 * changed through them. Implementing ViewBinding lets code that accepts any binding reach the root
 * through getRoot alone.
 */
public final class ViewBookDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind stores this same object in mainLayout, so the
   * two always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Callers read the public fields directly. Each is set once, from the bind lookup whose id
   * matches its name, for example authorsLayout from authors_layout. A field keeps pointing at the
   * same object even if the view tree is later rearranged.
   */
  @NonNull
  public final FlexboxLayout authorsLayout;

  @NonNull
  public final LinearLayout authorsLayoutContainer;

  @NonNull
  public final FontTextView authorsText;

  @NonNull
  public final CardView bookClubBtn;

  @NonNull
  public final LinearLayout bookClubLayout;

  @NonNull
  public final RelativeLayout bookSeriesLayout;

  @NonNull
  public final RelativeLayout bookinfo;

  @NonNull
  public final LinearLayout booklistContainer;

  @NonNull
  public final FontTextView bridged;

  @NonNull
  public final LinearLayout bridgementLayout;

  @NonNull
  public final FontTextView buttonMyListViewAll;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout buttonsLayoutActual;

  /**
   * Declared as plain View because bind looks it up as View, so callers get only View methods such
   * as visibility here unless they cast. The same holds for downloadDivider1 and downloadDivider2.
   */
  @NonNull
  public final View buttonsLayoutReplacement;

  @NonNull
  public final RelativeLayout comingSoonEmailLayout;

  @NonNull
  public final LinearLayout customerReviewsContainer;

  @NonNull
  public final LinearLayout customerReviewsContainerActual;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final RelativeLayout downloadButtonLayout;

  @NonNull
  public final View downloadDivider1;

  @NonNull
  public final View downloadDivider2;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final FontTextView downloadText;

  @NonNull
  public final FontTextView duration;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final RelativeLayout emailLayout;

  @NonNull
  public final FontTextView howWasTheNarratorText;

  @NonNull
  public final ImageView imageViweAll;

  @NonNull
  public final LinearLayout joinBookclubContainer;

  @NonNull
  public final ImageView joinBookclubIcon;

  @NonNull
  public final FontTextView joinBookclubText;

  @NonNull
  public final FollowLabel labelFollow;

  @NonNull
  public final FontTextView languageText;

  @NonNull
  public final RelativeLayout languageTextContainer;

  @NonNull
  public final AppCompatImageView languageTextIcon;

  @NonNull
  public final RelativeLayout layoutRatings;

  @NonNull
  public final LinearLayout linearViewAll;

  @NonNull
  public final CustomersListView listviewCustomers;

  /**
   * Not looked up by id: bind fills it by casting the root itself. It is therefore identical to
   * getRoot(), and changing its visibility or size affects the whole inflated tree.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FontTextView memberRatingsAndReviewsText;

  @NonNull
  public final ImageView myAudiobooksClubIcon;

  @NonNull
  public final FontTextView narratorLabel;

  @NonNull
  public final FlexboxLayout narratorsLayout;

  @NonNull
  public final LinearLayout narratorsLayoutContainer;

  @NonNull
  public final LinearLayout notifyContainer;

  @NonNull
  public final CardView notifyLayout;

  @NonNull
  public final FontTextView notifyMessage;

  @NonNull
  public final FontTextView notifyText;

  @NonNull
  public final RelativeLayout payingMemberContainer;

  @NonNull
  public final FontTextView payingMemberText;

  @NonNull
  public final RelativeLayout playButtonLayout;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final FontTextView playText;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final FontTextView rateThisTitleText;

  @NonNull
  public final StarRatingPanel ratingBig;

  @NonNull
  public final StarRatingPanel ratingNarratorMedium;

  @NonNull
  public final FontTextView ratingNarratorText;

  @NonNull
  public final FontTextView ratingTitleText;

  @NonNull
  public final ImageView readAllReviewsImage;

  @NonNull
  public final RecyclerView recyclerviewBookLists;

  @NonNull
  public final ImageView referenceImageNarrator;

  @NonNull
  public final ImageView referenceImageTitle;

  @NonNull
  public final FontTextView released;

  @NonNull
  public final FontTextView reviewText;

  @NonNull
  public final ImageView secondaryBadge;

  @NonNull
  public final LinearLayout seriesBookNameLayout;

  @NonNull
  public final FontTextView seriesBookNumber;

  @NonNull
  public final FontTextView seriesName;

  @NonNull
  public final LinearLayout shareFollowSignUpContainer;

  @NonNull
  public final Button shareIcon;

  /**
   * Unlike the other fields, this is a binding rather than a view. bind finds the shimmer_item
   * view and passes it to ShimmerViewBookDetailsBinding.bind, so views inside that subtree are
   * reached through this object's own fields.
   */
  @NonNull
  public final ShimmerViewBookDetailsBinding shimmerItem;

  @NonNull
  public final LinearLayout similarBooksLayout;

  @NonNull
  public final LinearLayout smallRatingsContainer;

  @NonNull
  public final StarRatingPanel starRatingNarrator;

  @NonNull
  public final StarRatingPanel starRatingTitle;

  @NonNull
  public final FontTextView tagsLabel;

  @NonNull
  public final RelativeLayout tagsLayout;

  @NonNull
  public final LinearLayout tagsLayoutContainer;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView titleLabel;

  @NonNull
  public final RelativeLayout titleRatingSmall;

  @NonNull
  public final FontTextView unbridged;

  @NonNull
  public final FontTextView viewMoreReviews;

  @NonNull
  public final RelativeLayout viewMoreReviewsButton;

  @NonNull
  public final RelativeLayout wishlistButtonLayout;

  @NonNull
  public final ImageView wishlistImage;

  @NonNull
  public final FontTextView wishlistText;

  @NonNull
  public final FontTextView writeAReviewButton;

  @NonNull
  public final RelativeLayout writeAReviewButtonContainer;

  @NonNull
  public final AppCompatImageView writeAReviewButtonIcon;

  /**
   * Private and purely positional: each argument is stored in the field of the same name. Many
   * neighbouring parameters share a type, such as runs of FontTextView or LinearLayout, so
   * swapping two in a call still compiles but wires the wrong views. The only caller is bind,
   * whose argument list must follow this order exactly.
   */
  private ViewBookDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout authorsLayout, @NonNull LinearLayout authorsLayoutContainer,
      @NonNull FontTextView authorsText, @NonNull CardView bookClubBtn,
      @NonNull LinearLayout bookClubLayout, @NonNull RelativeLayout bookSeriesLayout,
      @NonNull RelativeLayout bookinfo, @NonNull LinearLayout booklistContainer,
      @NonNull FontTextView bridged, @NonNull LinearLayout bridgementLayout,
      @NonNull FontTextView buttonMyListViewAll, @NonNull Button buttonSignUp,
      @NonNull LinearLayout buttonsLayout, @NonNull LinearLayout buttonsLayoutActual,
      @NonNull View buttonsLayoutReplacement, @NonNull RelativeLayout comingSoonEmailLayout,
      @NonNull LinearLayout customerReviewsContainer,
      @NonNull LinearLayout customerReviewsContainerActual, @NonNull FontTextView description,
      @NonNull LinearLayout descriptionLayout, @NonNull RelativeLayout downloadButtonLayout,
      @NonNull View downloadDivider1, @NonNull View downloadDivider2,
      @NonNull ImageView downloadImage, @NonNull FontTextView downloadText,
      @NonNull FontTextView duration, @NonNull EditText emailEdittext,
      @NonNull RelativeLayout emailLayout, @NonNull FontTextView howWasTheNarratorText,
      @NonNull ImageView imageViweAll, @NonNull LinearLayout joinBookclubContainer,
      @NonNull ImageView joinBookclubIcon, @NonNull FontTextView joinBookclubText,
      @NonNull FollowLabel labelFollow, @NonNull FontTextView languageText,
      @NonNull RelativeLayout languageTextContainer, @NonNull AppCompatImageView languageTextIcon,
      @NonNull RelativeLayout layoutRatings, @NonNull LinearLayout linearViewAll,
      @NonNull CustomersListView listviewCustomers, @NonNull RelativeLayout mainLayout,
      @NonNull FontTextView memberRatingsAndReviewsText, @NonNull ImageView myAudiobooksClubIcon,
      @NonNull FontTextView narratorLabel, @NonNull FlexboxLayout narratorsLayout,
      @NonNull LinearLayout narratorsLayoutContainer, @NonNull LinearLayout notifyContainer,
      @NonNull CardView notifyLayout, @NonNull FontTextView notifyMessage,
      @NonNull FontTextView notifyText, @NonNull RelativeLayout payingMemberContainer,
      @NonNull FontTextView payingMemberText, @NonNull RelativeLayout playButtonLayout,
      @NonNull ImageView playImage, @NonNull FontTextView playText,
      @NonNull ProgressBar progressBarList, @NonNull FontTextView rateThisTitleText,
      @NonNull StarRatingPanel ratingBig, @NonNull StarRatingPanel ratingNarratorMedium,
      @NonNull FontTextView ratingNarratorText, @NonNull FontTextView ratingTitleText,
      @NonNull ImageView readAllReviewsImage, @NonNull RecyclerView recyclerviewBookLists,
      @NonNull ImageView referenceImageNarrator, @NonNull ImageView referenceImageTitle,
      @NonNull FontTextView released, @NonNull FontTextView reviewText,
      @NonNull ImageView secondaryBadge, @NonNull LinearLayout seriesBookNameLayout,
      @NonNull FontTextView seriesBookNumber, @NonNull FontTextView seriesName,
      @NonNull LinearLayout shareFollowSignUpContainer, @NonNull Button shareIcon,
      @NonNull ShimmerViewBookDetailsBinding shimmerItem, @NonNull LinearLayout similarBooksLayout,
      @NonNull LinearLayout smallRatingsContainer, @NonNull StarRatingPanel starRatingNarrator,
      @NonNull StarRatingPanel starRatingTitle, @NonNull FontTextView tagsLabel,
      @NonNull RelativeLayout tagsLayout, @NonNull LinearLayout tagsLayoutContainer,
      @NonNull FontTextView title, @NonNull FontTextView titleLabel,
      @NonNull RelativeLayout titleRatingSmall, @NonNull FontTextView unbridged,
      @NonNull FontTextView viewMoreReviews, @NonNull RelativeLayout viewMoreReviewsButton,
      @NonNull RelativeLayout wishlistButtonLayout, @NonNull ImageView wishlistImage,
      @NonNull FontTextView wishlistText, @NonNull FontTextView writeAReviewButton,
      @NonNull RelativeLayout writeAReviewButtonContainer,
      @NonNull AppCompatImageView writeAReviewButtonIcon) {
    // Plain reference assignments that copy and check nothing. The non-null guarantee rests
    // entirely on bind having rejected every null before this constructor was called.
    this.rootView = rootView;
    this.authorsLayout = authorsLayout;
    this.authorsLayoutContainer = authorsLayoutContainer;
    this.authorsText = authorsText;
    this.bookClubBtn = bookClubBtn;
    this.bookClubLayout = bookClubLayout;
    this.bookSeriesLayout = bookSeriesLayout;
    this.bookinfo = bookinfo;
    this.booklistContainer = booklistContainer;
    this.bridged = bridged;
    this.bridgementLayout = bridgementLayout;
    this.buttonMyListViewAll = buttonMyListViewAll;
    this.buttonSignUp = buttonSignUp;
    this.buttonsLayout = buttonsLayout;
    this.buttonsLayoutActual = buttonsLayoutActual;
    this.buttonsLayoutReplacement = buttonsLayoutReplacement;
    this.comingSoonEmailLayout = comingSoonEmailLayout;
    this.customerReviewsContainer = customerReviewsContainer;
    this.customerReviewsContainerActual = customerReviewsContainerActual;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.downloadButtonLayout = downloadButtonLayout;
    this.downloadDivider1 = downloadDivider1;
    this.downloadDivider2 = downloadDivider2;
    this.downloadImage = downloadImage;
    this.downloadText = downloadText;
    this.duration = duration;
    this.emailEdittext = emailEdittext;
    this.emailLayout = emailLayout;
    this.howWasTheNarratorText = howWasTheNarratorText;
    this.imageViweAll = imageViweAll;
    this.joinBookclubContainer = joinBookclubContainer;
    this.joinBookclubIcon = joinBookclubIcon;
    this.joinBookclubText = joinBookclubText;
    this.labelFollow = labelFollow;
    this.languageText = languageText;
    this.languageTextContainer = languageTextContainer;
    this.languageTextIcon = languageTextIcon;
    this.layoutRatings = layoutRatings;
    this.linearViewAll = linearViewAll;
    this.listviewCustomers = listviewCustomers;
    this.mainLayout = mainLayout;
    this.memberRatingsAndReviewsText = memberRatingsAndReviewsText;
    this.myAudiobooksClubIcon = myAudiobooksClubIcon;
    this.narratorLabel = narratorLabel;
    this.narratorsLayout = narratorsLayout;
    this.narratorsLayoutContainer = narratorsLayoutContainer;
    this.notifyContainer = notifyContainer;
    this.notifyLayout = notifyLayout;
    this.notifyMessage = notifyMessage;
    this.notifyText = notifyText;
    this.payingMemberContainer = payingMemberContainer;
    this.payingMemberText = payingMemberText;
    this.playButtonLayout = playButtonLayout;
    this.playImage = playImage;
    this.playText = playText;
    this.progressBarList = progressBarList;
    this.rateThisTitleText = rateThisTitleText;
    this.ratingBig = ratingBig;
    this.ratingNarratorMedium = ratingNarratorMedium;
    this.ratingNarratorText = ratingNarratorText;
    this.ratingTitleText = ratingTitleText;
    this.readAllReviewsImage = readAllReviewsImage;
    this.recyclerviewBookLists = recyclerviewBookLists;
    this.referenceImageNarrator = referenceImageNarrator;
    this.referenceImageTitle = referenceImageTitle;
    this.released = released;
    this.reviewText = reviewText;
    this.secondaryBadge = secondaryBadge;
    this.seriesBookNameLayout = seriesBookNameLayout;
    this.seriesBookNumber = seriesBookNumber;
    this.seriesName = seriesName;
    this.shareFollowSignUpContainer = shareFollowSignUpContainer;
    this.shareIcon = shareIcon;
    this.shimmerItem = shimmerItem;
    this.similarBooksLayout = similarBooksLayout;
    this.smallRatingsContainer = smallRatingsContainer;
    this.starRatingNarrator = starRatingNarrator;
    this.starRatingTitle = starRatingTitle;
    this.tagsLabel = tagsLabel;
    this.tagsLayout = tagsLayout;
    this.tagsLayoutContainer = tagsLayoutContainer;
    this.title = title;
    this.titleLabel = titleLabel;
    this.titleRatingSmall = titleRatingSmall;
    this.unbridged = unbridged;
    this.viewMoreReviews = viewMoreReviews;
    this.viewMoreReviewsButton = viewMoreReviewsButton;
    this.wishlistButtonLayout = wishlistButtonLayout;
    this.wishlistImage = wishlistImage;
    this.wishlistText = wishlistText;
    this.writeAReviewButton = writeAReviewButton;
    this.writeAReviewButtonContainer = writeAReviewButtonContainer;
    this.writeAReviewButtonIcon = writeAReviewButtonIcon;
  }

  /**
   * Returns the view stored at construction without any lookup, so repeated calls are cheap and
   * always return the same object. The RelativeLayout return type narrows the View declared by
   * ViewBinding, which Java allows for an override.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attaching. With a null parent, the
   * inflater builds no LayoutParams for the layout's top element, so its layout_ attributes have
   * no effect until the view is added to a container.
   */
  @NonNull
  public static ViewBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null because the code calls parent.addView on it. A null parent in that case ends in a
   * NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ViewBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build LayoutParams suited to that parent. Attaching by hand afterwards keeps
    // root as the layout's own top view; letting the inflater attach would return the parent
    // instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.view_book_details, parent, false);
    // The view is added before bind runs. If bind then throws for a missing id, the inflated view
    // stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind's result is returned unchanged, and any exception it throws reaches the caller of
    // inflate.
    return bind(root);
  }

  /**
   * Builds a binding around a view tree that already exists, for example one inflated elsewhere.
   * rootView must be a RelativeLayout and must contain a view of the declared type for every id
   * checked below. Each lookup searches the tree again, so calling bind once per inflated view and
   * keeping the result avoids repeating the whole series of searches.
   */
  @NonNull
  public static ViewBookDetailsBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so it stays in scope after a break. It always holds the
    // id of the most recent lookup attempt, which on failure is the one that returned null.
    int id;
    // Labelled block used as a forward jump: every failed check does break missingId, skipping the
    // rest of the block and the return and landing on the error path below. The label and the
    // later local String named missingId live in different Java namespaces, so they do not clash.
    missingId: {
      // Each step sets id before its lookup, so a break leaves id naming the view just searched
      // for. ViewBindings.findChildViewById searches below rootView and returns null when no view
      // has the id. Its generic return type puts a cast on each assignment, so a view of another
      // class under an id throws ClassCastException instead of breaking out.
      id = R.id.authors_layout;
      FlexboxLayout authorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorsLayout == null) {
        break missingId;
      }

      id = R.id.authors_layout_container;
      LinearLayout authorsLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (authorsLayoutContainer == null) {
        break missingId;
      }

      id = R.id.authors_text;
      FontTextView authorsText = ViewBindings.findChildViewById(rootView, id);
      if (authorsText == null) {
        break missingId;
      }

      id = R.id.book_club_btn;
      CardView bookClubBtn = ViewBindings.findChildViewById(rootView, id);
      if (bookClubBtn == null) {
        break missingId;
      }

      id = R.id.book_club_layout;
      LinearLayout bookClubLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookClubLayout == null) {
        break missingId;
      }

      id = R.id.book_series_layout;
      RelativeLayout bookSeriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookSeriesLayout == null) {
        break missingId;
      }

      id = R.id.bookinfo;
      RelativeLayout bookinfo = ViewBindings.findChildViewById(rootView, id);
      if (bookinfo == null) {
        break missingId;
      }

      id = R.id.booklist_container;
      LinearLayout booklistContainer = ViewBindings.findChildViewById(rootView, id);
      if (booklistContainer == null) {
        break missingId;
      }

      id = R.id.bridged;
      FontTextView bridged = ViewBindings.findChildViewById(rootView, id);
      if (bridged == null) {
        break missingId;
      }

      id = R.id.bridgement_layout;
      LinearLayout bridgementLayout = ViewBindings.findChildViewById(rootView, id);
      if (bridgementLayout == null) {
        break missingId;
      }

      id = R.id.button_my_list_view_all;
      FontTextView buttonMyListViewAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyListViewAll == null) {
        break missingId;
      }

      id = R.id.button_sign_up;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.buttons_layout_actual;
      LinearLayout buttonsLayoutActual = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayoutActual == null) {
        break missingId;
      }

      // Looked up as View, so any view class under this id passes. Only a missing id fails this
      // step.
      id = R.id.buttons_layout_replacement;
      View buttonsLayoutReplacement = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayoutReplacement == null) {
        break missingId;
      }

      id = R.id.coming_soon_email_layout;
      RelativeLayout comingSoonEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (comingSoonEmailLayout == null) {
        break missingId;
      }

      id = R.id.customer_reviews_container;
      LinearLayout customerReviewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerReviewsContainer == null) {
        break missingId;
      }

      id = R.id.customer_reviews_container_actual;
      LinearLayout customerReviewsContainerActual = ViewBindings.findChildViewById(rootView, id);
      if (customerReviewsContainerActual == null) {
        break missingId;
      }

      id = R.id.description;
      FontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.download_button_layout;
      RelativeLayout downloadButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonLayout == null) {
        break missingId;
      }

      // Both dividers are plain View lookups checked separately, so a layout that has only one of
      // them still fails at the other.
      id = R.id.download_divider1;
      View downloadDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (downloadDivider1 == null) {
        break missingId;
      }

      id = R.id.download_divider2;
      View downloadDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (downloadDivider2 == null) {
        break missingId;
      }

      id = R.id.download_image;
      ImageView downloadImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.download_text;
      FontTextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.duration;
      FontTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // Must be an EditText or a subclass of it. A plain TextView under email_edittext would fail
      // the implied cast with a ClassCastException rather than reach the missing-id path.
      id = R.id.email_edittext;
      EditText emailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.email_layout;
      RelativeLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.how_was_the_narrator_text;
      FontTextView howWasTheNarratorText = ViewBindings.findChildViewById(rootView, id);
      if (howWasTheNarratorText == null) {
        break missingId;
      }

      id = R.id.image_viwe_all;
      ImageView imageViweAll = ViewBindings.findChildViewById(rootView, id);
      if (imageViweAll == null) {
        break missingId;
      }

      id = R.id.join_bookclub_container;
      LinearLayout joinBookclubContainer = ViewBindings.findChildViewById(rootView, id);
      if (joinBookclubContainer == null) {
        break missingId;
      }

      id = R.id.join_bookclub_icon;
      ImageView joinBookclubIcon = ViewBindings.findChildViewById(rootView, id);
      if (joinBookclubIcon == null) {
        break missingId;
      }

      id = R.id.join_bookclub_text;
      FontTextView joinBookclubText = ViewBindings.findChildViewById(rootView, id);
      if (joinBookclubText == null) {
        break missingId;
      }

      id = R.id.label_follow;
      FollowLabel labelFollow = ViewBindings.findChildViewById(rootView, id);
      if (labelFollow == null) {
        break missingId;
      }

      id = R.id.language_text;
      FontTextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      // The id constant keeps its camel case name as it appears in R, unlike the snake case ids
      // around it. The lookup works the same way.
      id = R.id.languageTextContainer;
      RelativeLayout languageTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageTextContainer == null) {
        break missingId;
      }

      id = R.id.languageTextIcon;
      AppCompatImageView languageTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (languageTextIcon == null) {
        break missingId;
      }

      id = R.id.layout_ratings;
      RelativeLayout layoutRatings = ViewBindings.findChildViewById(rootView, id);
      if (layoutRatings == null) {
        break missingId;
      }

      id = R.id.linear_view_all;
      LinearLayout linearViewAll = ViewBindings.findChildViewById(rootView, id);
      if (linearViewAll == null) {
        break missingId;
      }

      // CustomersListView comes from the base views package, so the layout must use that class or
      // a subclass for listview_customers. Any other class fails the implied cast.
      id = R.id.listview_customers;
      CustomersListView listviewCustomers = ViewBindings.findChildViewById(rootView, id);
      if (listviewCustomers == null) {
        break missingId;
      }

      // No lookup happens here, so id is not updated: mainLayout is the root itself. The cast
      // throws ClassCastException if the root is not a RelativeLayout. It runs only when every
      // earlier lookup succeeded, because a missing view above breaks out before this line.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.member_ratings_and_reviews_text;
      FontTextView memberRatingsAndReviewsText = ViewBindings.findChildViewById(rootView, id);
      if (memberRatingsAndReviewsText == null) {
        break missingId;
      }

      id = R.id.my_audiobooks_club_icon;
      ImageView myAudiobooksClubIcon = ViewBindings.findChildViewById(rootView, id);
      if (myAudiobooksClubIcon == null) {
        break missingId;
      }

      id = R.id.narrator_label;
      FontTextView narratorLabel = ViewBindings.findChildViewById(rootView, id);
      if (narratorLabel == null) {
        break missingId;
      }

      id = R.id.narrators_layout;
      FlexboxLayout narratorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (narratorsLayout == null) {
        break missingId;
      }

      id = R.id.narrators_layout_container;
      LinearLayout narratorsLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (narratorsLayoutContainer == null) {
        break missingId;
      }

      id = R.id.notify_container;
      LinearLayout notifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (notifyContainer == null) {
        break missingId;
      }

      id = R.id.notify_layout;
      CardView notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.notify_message;
      FontTextView notifyMessage = ViewBindings.findChildViewById(rootView, id);
      if (notifyMessage == null) {
        break missingId;
      }

      id = R.id.notify_text;
      FontTextView notifyText = ViewBindings.findChildViewById(rootView, id);
      if (notifyText == null) {
        break missingId;
      }

      id = R.id.paying_member_container;
      RelativeLayout payingMemberContainer = ViewBindings.findChildViewById(rootView, id);
      if (payingMemberContainer == null) {
        break missingId;
      }

      id = R.id.paying_member_text;
      FontTextView payingMemberText = ViewBindings.findChildViewById(rootView, id);
      if (payingMemberText == null) {
        break missingId;
      }

      id = R.id.play_button_layout;
      RelativeLayout playButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (playButtonLayout == null) {
        break missingId;
      }

      id = R.id.play_image;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.play_text;
      FontTextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      id = R.id.progress_bar_list;
      ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarList == null) {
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

      id = R.id.rating_narrator_medium;
      StarRatingPanel ratingNarratorMedium = ViewBindings.findChildViewById(rootView, id);
      if (ratingNarratorMedium == null) {
        break missingId;
      }

      id = R.id.rating_narrator_text;
      FontTextView ratingNarratorText = ViewBindings.findChildViewById(rootView, id);
      if (ratingNarratorText == null) {
        break missingId;
      }

      id = R.id.rating_title_text;
      FontTextView ratingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitleText == null) {
        break missingId;
      }

      id = R.id.read_all_reviews_image;
      ImageView readAllReviewsImage = ViewBindings.findChildViewById(rootView, id);
      if (readAllReviewsImage == null) {
        break missingId;
      }

      // bind attaches no adapter or layout manager to the RecyclerView. Whatever it has comes from
      // the layout XML or from later caller code.
      id = R.id.recyclerview_book_lists;
      RecyclerView recyclerviewBookLists = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewBookLists == null) {
        break missingId;
      }

      id = R.id.reference_image_narrator;
      ImageView referenceImageNarrator = ViewBindings.findChildViewById(rootView, id);
      if (referenceImageNarrator == null) {
        break missingId;
      }

      id = R.id.reference_image_title;
      ImageView referenceImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceImageTitle == null) {
        break missingId;
      }

      id = R.id.released;
      FontTextView released = ViewBindings.findChildViewById(rootView, id);
      if (released == null) {
        break missingId;
      }

      id = R.id.review_text;
      FontTextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.secondary_badge;
      ImageView secondaryBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBadge == null) {
        break missingId;
      }

      id = R.id.series_book_name_layout;
      LinearLayout seriesBookNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesBookNameLayout == null) {
        break missingId;
      }

      id = R.id.series_book_number;
      FontTextView seriesBookNumber = ViewBindings.findChildViewById(rootView, id);
      if (seriesBookNumber == null) {
        break missingId;
      }

      id = R.id.series_name;
      FontTextView seriesName = ViewBindings.findChildViewById(rootView, id);
      if (seriesName == null) {
        break missingId;
      }

      id = R.id.share_follow_sign_up_container;
      LinearLayout shareFollowSignUpContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareFollowSignUpContainer == null) {
        break missingId;
      }

      id = R.id.share_icon;
      Button shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // Found as a plain View because its binding is built next. A null still breaks out here,
      // before the nested bind is tried.
      id = R.id.shimmer_item;
      View shimmerItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem == null) {
        break missingId;
      }
      // Binds the subtree rooted at shimmer_item with its own binding class. That method's checks
      // are separate from these, so anything it throws passes straight through without reaching
      // the missingId path below.
      ShimmerViewBookDetailsBinding binding_shimmerItem = ShimmerViewBookDetailsBinding.bind(shimmerItem);

      id = R.id.similar_books_layout;
      LinearLayout similarBooksLayout = ViewBindings.findChildViewById(rootView, id);
      if (similarBooksLayout == null) {
        break missingId;
      }

      id = R.id.small_ratings_container;
      LinearLayout smallRatingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (smallRatingsContainer == null) {
        break missingId;
      }

      id = R.id.star_rating_narrator;
      StarRatingPanel starRatingNarrator = ViewBindings.findChildViewById(rootView, id);
      if (starRatingNarrator == null) {
        break missingId;
      }

      id = R.id.star_rating_title;
      StarRatingPanel starRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (starRatingTitle == null) {
        break missingId;
      }

      id = R.id.tags_label;
      FontTextView tagsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagsLabel == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      RelativeLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.tags_layout_container;
      LinearLayout tagsLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayoutContainer == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = R.id.unbridged;
      FontTextView unbridged = ViewBindings.findChildViewById(rootView, id);
      if (unbridged == null) {
        break missingId;
      }

      id = R.id.view_more_reviews;
      FontTextView viewMoreReviews = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreReviews == null) {
        break missingId;
      }

      id = R.id.view_more_reviews_button;
      RelativeLayout viewMoreReviewsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreReviewsButton == null) {
        break missingId;
      }

      id = R.id.wishlist_button_layout;
      RelativeLayout wishlistButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (wishlistButtonLayout == null) {
        break missingId;
      }

      id = R.id.wishlist_image;
      ImageView wishlistImage = ViewBindings.findChildViewById(rootView, id);
      if (wishlistImage == null) {
        break missingId;
      }

      id = R.id.wishlist_text;
      FontTextView wishlistText = ViewBindings.findChildViewById(rootView, id);
      if (wishlistText == null) {
        break missingId;
      }

      id = R.id.write_a_review_button;
      FontTextView writeAReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (writeAReviewButton == null) {
        break missingId;
      }

      id = R.id.writeAReviewButtonContainer;
      RelativeLayout writeAReviewButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (writeAReviewButtonContainer == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id above resolved, each to a view of
      // the type its variable declares.
      id = R.id.writeAReviewButtonIcon;
      AppCompatImageView writeAReviewButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (writeAReviewButtonIcon == null) {
        break missingId;
      }

      // Arguments must keep the constructor's parameter order. The root is cast again here, which
      // cannot fail because the same cast already succeeded for mainLayout. binding_shimmerItem,
      // not the raw view, is what fills the shimmerItem parameter.
      return new ViewBookDetailsBinding((RelativeLayout) rootView, authorsLayout,
          authorsLayoutContainer, authorsText, bookClubBtn, bookClubLayout, bookSeriesLayout,
          bookinfo, booklistContainer, bridged, bridgementLayout, buttonMyListViewAll,
          buttonSignUp, buttonsLayout, buttonsLayoutActual, buttonsLayoutReplacement,
          comingSoonEmailLayout, customerReviewsContainer, customerReviewsContainerActual,
          description, descriptionLayout, downloadButtonLayout, downloadDivider1, downloadDivider2,
          downloadImage, downloadText, duration, emailEdittext, emailLayout, howWasTheNarratorText,
          imageViweAll, joinBookclubContainer, joinBookclubIcon, joinBookclubText, labelFollow,
          languageText, languageTextContainer, languageTextIcon, layoutRatings, linearViewAll,
          listviewCustomers, mainLayout, memberRatingsAndReviewsText, myAudiobooksClubIcon,
          narratorLabel, narratorsLayout, narratorsLayoutContainer, notifyContainer, notifyLayout,
          notifyMessage, notifyText, payingMemberContainer, payingMemberText, playButtonLayout,
          playImage, playText, progressBarList, rateThisTitleText, ratingBig, ratingNarratorMedium,
          ratingNarratorText, ratingTitleText, readAllReviewsImage, recyclerviewBookLists,
          referenceImageNarrator, referenceImageTitle, released, reviewText, secondaryBadge,
          seriesBookNameLayout, seriesBookNumber, seriesName, shareFollowSignUpContainer,
          shareIcon, binding_shimmerItem, similarBooksLayout, smallRatingsContainer,
          starRatingNarrator, starRatingTitle, tagsLabel, tagsLayout, tagsLayoutContainer, title,
          titleLabel, titleRatingSmall, unbridged, viewMoreReviews, viewMoreReviewsButton,
          wishlistButtonLayout, wishlistImage, wishlistText, writeAReviewButton,
          writeAReviewButtonContainer, writeAReviewButtonIcon);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message names the view. For example, an absent title view
    // gives a name ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, matching the null that findChildViewById returned, and no
    // binding object exists because the constructor never ran. Only the first missing id in lookup
    // order is reported, so a layout missing several views shows them one at a time as each is
    // added.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
