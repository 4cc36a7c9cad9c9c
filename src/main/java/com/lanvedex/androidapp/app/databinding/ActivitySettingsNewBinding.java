/*
 * Holds typed references to the views of the activity_settings_new layout, so callers reach each
 * view through a field instead of looking it up by id. Both inflate overloads build the view tree
 * from that layout and pass its root to bind. bind looks up each required child by id in a fixed
 * order and passes them all to the private constructor. If any lookup returns null, bind stops
 * there and throws a NullPointerException naming the missing resource, so an instance is never
 * built with an unfilled field. The root must be a ScrollView, because bind casts it to one, and
 * getRoot returns that same view.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.CustomToggleButton;
import com.lanvedex.base.views.FontTextView;

/**
 * Each public field is final and set once by the constructor, and only bind calls the constructor,
 * after every lookup has succeeded. Code holding an instance can therefore read any field without
 * a null check. The class keeps no other state and does nothing beyond holding these references.
 */
public final class ActivitySettingsNewBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it was given to ScrollView before it reaches
   * this field, and getRoot returns it unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Filled from R.id.atnt_layout, the first id bind looks up. A layout lacking this view makes the
   * exception name atnt_layout before any other lookup runs.
   */
  @NonNull
  public final RelativeLayout atntLayout;

  @NonNull
  public final FontTextView atntTitle;

  /**
   * The explain button and explain text fields come in pairs that share a prefix, such as this one
   * and automaticDownloadExplainTextAudiobooks. Nothing in this class links a button to its text;
   * the pairing exists only in the names.
   */
  @NonNull
  public final CustomToggleButton automaticDownloadExplainButtonAudiobooks;

  @NonNull
  public final FontTextView automaticDownloadExplainTextAudiobooks;

  /**
   * Paired by name with forwardSkipValueText. Each is found under its own id,
   * backward_skip_value_text and forward_skip_value_text, so swapping the ids in the layout would
   * silently swap the fields.
   */
  @NonNull
  public final FontTextView backwardSkipValueText;

  /**
   * Typed as LinearLayout here and in bind. If the layout declares a different view class under
   * button_edit_layout, the assignment in bind fails with a ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final LinearLayout buttonEditLayout;

  @NonNull
  public final CustomToggleButton chapterSeekbarExplainButton;

  @NonNull
  public final FontTextView chapterSeekbarExplainText;

  /**
   * Typed as FontTextView, like deleteAccountButton, logoutButton and myAccountButton. The binding
   * sets no listener on this view or on any other.
   */
  @NonNull
  public final FontTextView clearCache;

  @NonNull
  public final RelativeLayout creditsLayout;

  /**
   * The only ConstraintLayout field. Its id, like customerServiceImageView and
   * customerServiceTextView, is written in camelCase, while most other ids are snake_case. The
   * field name therefore matches the id exactly.
   */
  @NonNull
  public final ConstraintLayout customerServiceContainerLayout;

  @NonNull
  public final ImageView customerServiceImageView;

  @NonNull
  public final FontTextView customerServiceTextView;

  /**
   * Held apart from deleteAccountLayout. The binding stores both references but does not record
   * which view contains the other.
   */
  @NonNull
  public final FontTextView deleteAccountButton;

  @NonNull
  public final RelativeLayout deleteAccountLayout;

  /**
   * The only plain android.widget.Button field. No view here is optional, so bind throws when the
   * layout lacks devonly_hard_reset, just as it does for any other id.
   */
  @NonNull
  public final Button devonlyHardReset;

  @NonNull
  public final FontTextView forwardSkipValueText;

  /**
   * An ImageView, as are customerServiceImageView and subscriptionSpinner. Nothing in this class
   * sets an image or starts an animation on it.
   */
  @NonNull
  public final ImageView imgLoadingAnimation;

  @NonNull
  public final CustomToggleButton instacreditExplainButton;

  @NonNull
  public final FontTextView instacreditExplainText;

  @NonNull
  public final RelativeLayout instacreditMainLayout;

  /**
   * One of five LinearLayout fields, with buttonEditLayout, mainLayout, subscriptionMainLayout and
   * unlimitedRejoinLayout. Visibility and contents stay as the layout file defines them until
   * other code changes them.
   */
  @NonNull
  public final LinearLayout loadingSubscriptionDetailsLayout;

  /**
   * Sits beside logoutMainLayout. Both are looked up separately, so each id must exist even if one
   * view sits inside the other.
   */
  @NonNull
  public final FontTextView logoutButton;

  @NonNull
  public final RelativeLayout logoutMainLayout;

  /**
   * Found under R.id.main_layout by searching below the root, and stored separately from rootView,
   * which is what getRoot returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CustomToggleButton mediaplayerExplainButton;

  @NonNull
  public final FontTextView mediaplayerExplainText;

  @NonNull
  public final RelativeLayout mediaplayerLayout;

  @NonNull
  public final FontTextView mediaplayerTitle;

  @NonNull
  public final CustomToggleButton mediaplayerVolumeBoostExplainButton;

  @NonNull
  public final FontTextView mediaplayerVolumeBoostExplainText;

  @NonNull
  public final RelativeLayout mediaplayerVolumeBoostLayout;

  @NonNull
  public final CustomToggleButton mobileDownloadExplainButtonAudiobooks;

  @NonNull
  public final FontTextView mobileDownloadExplainTextAudiobooks;

  @NonNull
  public final RelativeLayout mobileDownloadMainLayout;

  @NonNull
  public final CustomToggleButton mobileStreamExplainButtonAudiobooks;

  @NonNull
  public final FontTextView mobileStreamExplainTextAudiobooks;

  @NonNull
  public final RelativeLayout mobileStreamMainLayout;

  /**
   * Text view paired by name with myAccountMainLayout. As with every field here, only the
   * reference is kept; no text is read or written.
   */
  @NonNull
  public final FontTextView myAccountButton;

  @NonNull
  public final RelativeLayout myAccountMainLayout;

  @NonNull
  public final RelativeLayout nextCreditLayout;

  /**
   * Three notification button and text pairs follow: account, new and promotional. Each of the six
   * views has its own id and its own null check in bind.
   */
  @NonNull
  public final CustomToggleButton notificationAccountExplainButton;

  @NonNull
  public final FontTextView notificationAccountExplainText;

  @NonNull
  public final CustomToggleButton notificationNewExplainButton;

  @NonNull
  public final FontTextView notificationNewExplainText;

  @NonNull
  public final CustomToggleButton notificationPromotionalExplainButton;

  @NonNull
  public final FontTextView notificationPromotionalExplainText;

  /**
   * Field names ending in Title (atntTitle, mediaplayerTitle, otherSettingsTitle,
   * subscriptionTitle) are all FontTextView. Like the rest, they are only references into the
   * inflated tree.
   */
  @NonNull
  public final FontTextView otherSettingsTitle;

  @NonNull
  public final CustomToggleButton playGesturesExplainButton;

  @NonNull
  public final FontTextView playGesturesExplainText;

  /**
   * reactivationButton and rejoinButton are separate FontTextView fields with separate ids. A
   * layout must supply both, or bind throws.
   */
  @NonNull
  public final FontTextView reactivationButton;

  @NonNull
  public final FontTextView rejoinButton;

  @NonNull
  public final CustomToggleButton skipBackwardExplainButton;

  @NonNull
  public final FontTextView skipBackwardExplainText;

  @NonNull
  public final CustomToggleButton skipForwardExplainButton;

  @NonNull
  public final FontTextView skipForwardExplainText;

  @NonNull
  public final LinearLayout subscriptionMainLayout;

  /**
   * Looked up as an ImageView under subscription_spinner. The declared type decides the checked
   * cast in bind; the name does not.
   */
  @NonNull
  public final ImageView subscriptionSpinner;

  @NonNull
  public final FontTextView subscriptionTitle;

  /**
   * Every toggle field, like every explain button, is a CustomToggleButton. The binding reads no
   * checked state from any of them.
   */
  @NonNull
  public final CustomToggleButton toggleAccount;

  @NonNull
  public final CustomToggleButton toggleCellDownloadAudiobooks;

  @NonNull
  public final CustomToggleButton toggleCellStreamingAudiobooks;

  @NonNull
  public final CustomToggleButton toggleChapterSeekbar;

  @NonNull
  public final CustomToggleButton toggleDownloadOfflineAudiobooks;

  @NonNull
  public final CustomToggleButton toggleEmergency;

  @NonNull
  public final CustomToggleButton toggleGestures;

  @NonNull
  public final CustomToggleButton toggleInstacredit;

  @NonNull
  public final CustomToggleButton toggleMediaplayer;

  @NonNull
  public final CustomToggleButton togglePromotional;

  @NonNull
  public final CustomToggleButton toggleVolumeBoostMediaplayer;

  /**
   * Last of the toggle fields, in the same alphabetical run that bind follows when looking them
   * up.
   */
  @NonNull
  public final CustomToggleButton toggleWazeNavigation;

  /**
   * The txt-prefixed fields run from txtAccount to txtVersion. All are FontTextView and are looked
   * up one after another in bind.
   */
  @NonNull
  public final FontTextView txtAccount;

  @NonNull
  public final FontTextView txtAccountStatus;

  @NonNull
  public final FontTextView txtAvailableBook;

  @NonNull
  public final FontTextView txtCreditsAvailable;

  @NonNull
  public final FontTextView txtDateOfExpiry;

  @NonNull
  public final FontTextView txtId;

  @NonNull
  public final FontTextView txtNextCredit;

  @NonNull
  public final FontTextView txtUnlimitedDaysLeft;

  @NonNull
  public final FontTextView txtUnlimitedGenre;

  @NonNull
  public final FontTextView txtUverse;

  /**
   * Filled from R.id.txt_version. Its text is whatever the layout or later code sets; this class
   * assigns none.
   */
  @NonNull
  public final FontTextView txtVersion;

  @NonNull
  public final FontTextView unlimitedBookClubTitle;

  @NonNull
  public final RelativeLayout unlimitedDaysRemainingLayout;

  @NonNull
  public final RelativeLayout unlimitedExpiryDateLayout;

  @NonNull
  public final FontTextView unlimitedExplainText;

  @NonNull
  public final RelativeLayout unlimitedGenreLayout;

  /**
   * A LinearLayout, while the other unlimited-prefixed containers are RelativeLayout. A change of
   * type in the layout must be mirrored in this declaration, the constructor and bind.
   */
  @NonNull
  public final LinearLayout unlimitedRejoinLayout;

  @NonNull
  public final FontTextView unlimitedStatus;

  @NonNull
  public final CustomToggleButton unlimitedStatusExplainButton;

  @NonNull
  public final RelativeLayout unlimitedStatusLayout;

  @NonNull
  public final CustomToggleButton wazeExplainButton;

  @NonNull
  public final FontTextView wazeExplainText;

  /**
   * Last field and last lookup in bind. The order of declarations, constructor parameters and
   * lookups is the same alphabetical order throughout.
   */
  @NonNull
  public final RelativeLayout wazeMainLayout;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after checking
   * each argument for null. Parameters follow the field order. Adding a view means updating the
   * field list, this parameter list, the assignments and the call in bind together. Many
   * parameters share a type, so a misplaced argument would still compile and bind the wrong view
   * to a field.
   */
  private ActivitySettingsNewBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout atntLayout,
      @NonNull FontTextView atntTitle, @NonNull CustomToggleButton automaticDownloadExplainButtonAudiobooks,
      @NonNull FontTextView automaticDownloadExplainTextAudiobooks,
      @NonNull FontTextView backwardSkipValueText, @NonNull LinearLayout buttonEditLayout,
      @NonNull CustomToggleButton chapterSeekbarExplainButton,
      @NonNull FontTextView chapterSeekbarExplainText, @NonNull FontTextView clearCache,
      @NonNull RelativeLayout creditsLayout,
      @NonNull ConstraintLayout customerServiceContainerLayout,
      @NonNull ImageView customerServiceImageView, @NonNull FontTextView customerServiceTextView,
      @NonNull FontTextView deleteAccountButton, @NonNull RelativeLayout deleteAccountLayout,
      @NonNull Button devonlyHardReset, @NonNull FontTextView forwardSkipValueText,
      @NonNull ImageView imgLoadingAnimation,
      @NonNull CustomToggleButton instacreditExplainButton,
      @NonNull FontTextView instacreditExplainText, @NonNull RelativeLayout instacreditMainLayout,
      @NonNull LinearLayout loadingSubscriptionDetailsLayout, @NonNull FontTextView logoutButton,
      @NonNull RelativeLayout logoutMainLayout, @NonNull LinearLayout mainLayout,
      @NonNull CustomToggleButton mediaplayerExplainButton,
      @NonNull FontTextView mediaplayerExplainText, @NonNull RelativeLayout mediaplayerLayout,
      @NonNull FontTextView mediaplayerTitle,
      @NonNull CustomToggleButton mediaplayerVolumeBoostExplainButton,
      @NonNull FontTextView mediaplayerVolumeBoostExplainText,
      @NonNull RelativeLayout mediaplayerVolumeBoostLayout,
      @NonNull CustomToggleButton mobileDownloadExplainButtonAudiobooks,
      @NonNull FontTextView mobileDownloadExplainTextAudiobooks,
      @NonNull RelativeLayout mobileDownloadMainLayout,
      @NonNull CustomToggleButton mobileStreamExplainButtonAudiobooks,
      @NonNull FontTextView mobileStreamExplainTextAudiobooks,
      @NonNull RelativeLayout mobileStreamMainLayout, @NonNull FontTextView myAccountButton,
      @NonNull RelativeLayout myAccountMainLayout, @NonNull RelativeLayout nextCreditLayout,
      @NonNull CustomToggleButton notificationAccountExplainButton,
      @NonNull FontTextView notificationAccountExplainText,
      @NonNull CustomToggleButton notificationNewExplainButton,
      @NonNull FontTextView notificationNewExplainText,
      @NonNull CustomToggleButton notificationPromotionalExplainButton,
      @NonNull FontTextView notificationPromotionalExplainText,
      @NonNull FontTextView otherSettingsTitle,
      @NonNull CustomToggleButton playGesturesExplainButton,
      @NonNull FontTextView playGesturesExplainText, @NonNull FontTextView reactivationButton,
      @NonNull FontTextView rejoinButton, @NonNull CustomToggleButton skipBackwardExplainButton,
      @NonNull FontTextView skipBackwardExplainText,
      @NonNull CustomToggleButton skipForwardExplainButton,
      @NonNull FontTextView skipForwardExplainText,
      @NonNull LinearLayout subscriptionMainLayout, @NonNull ImageView subscriptionSpinner,
      @NonNull FontTextView subscriptionTitle, @NonNull CustomToggleButton toggleAccount,
      @NonNull CustomToggleButton toggleCellDownloadAudiobooks,
      @NonNull CustomToggleButton toggleCellStreamingAudiobooks,
      @NonNull CustomToggleButton toggleChapterSeekbar,
      @NonNull CustomToggleButton toggleDownloadOfflineAudiobooks,
      @NonNull CustomToggleButton toggleEmergency, @NonNull CustomToggleButton toggleGestures,
      @NonNull CustomToggleButton toggleInstacredit, @NonNull CustomToggleButton toggleMediaplayer,
      @NonNull CustomToggleButton togglePromotional,
      @NonNull CustomToggleButton toggleVolumeBoostMediaplayer,
      @NonNull CustomToggleButton toggleWazeNavigation, @NonNull FontTextView txtAccount,
      @NonNull FontTextView txtAccountStatus, @NonNull FontTextView txtAvailableBook,
      @NonNull FontTextView txtCreditsAvailable, @NonNull FontTextView txtDateOfExpiry,
      @NonNull FontTextView txtId, @NonNull FontTextView txtNextCredit,
      @NonNull FontTextView txtUnlimitedDaysLeft, @NonNull FontTextView txtUnlimitedGenre,
      @NonNull FontTextView txtUverse, @NonNull FontTextView txtVersion,
      @NonNull FontTextView unlimitedBookClubTitle,
      @NonNull RelativeLayout unlimitedDaysRemainingLayout,
      @NonNull RelativeLayout unlimitedExpiryDateLayout,
      @NonNull FontTextView unlimitedExplainText, @NonNull RelativeLayout unlimitedGenreLayout,
      @NonNull LinearLayout unlimitedRejoinLayout, @NonNull FontTextView unlimitedStatus,
      @NonNull CustomToggleButton unlimitedStatusExplainButton,
      @NonNull RelativeLayout unlimitedStatusLayout,
      @NonNull CustomToggleButton wazeExplainButton, @NonNull FontTextView wazeExplainText,
      @NonNull RelativeLayout wazeMainLayout) {
    // Each argument is copied to the field of the same name. With dozens of same-typed parameters,
    // a mismatch between name and field here would not be caught by the compiler.
    this.rootView = rootView;
    this.atntLayout = atntLayout;
    this.atntTitle = atntTitle;
    this.automaticDownloadExplainButtonAudiobooks = automaticDownloadExplainButtonAudiobooks;
    this.automaticDownloadExplainTextAudiobooks = automaticDownloadExplainTextAudiobooks;
    this.backwardSkipValueText = backwardSkipValueText;
    this.buttonEditLayout = buttonEditLayout;
    this.chapterSeekbarExplainButton = chapterSeekbarExplainButton;
    this.chapterSeekbarExplainText = chapterSeekbarExplainText;
    this.clearCache = clearCache;
    this.creditsLayout = creditsLayout;
    this.customerServiceContainerLayout = customerServiceContainerLayout;
    this.customerServiceImageView = customerServiceImageView;
    this.customerServiceTextView = customerServiceTextView;
    this.deleteAccountButton = deleteAccountButton;
    this.deleteAccountLayout = deleteAccountLayout;
    this.devonlyHardReset = devonlyHardReset;
    this.forwardSkipValueText = forwardSkipValueText;
    this.imgLoadingAnimation = imgLoadingAnimation;
    this.instacreditExplainButton = instacreditExplainButton;
    this.instacreditExplainText = instacreditExplainText;
    this.instacreditMainLayout = instacreditMainLayout;
    this.loadingSubscriptionDetailsLayout = loadingSubscriptionDetailsLayout;
    this.logoutButton = logoutButton;
    this.logoutMainLayout = logoutMainLayout;
    this.mainLayout = mainLayout;
    this.mediaplayerExplainButton = mediaplayerExplainButton;
    this.mediaplayerExplainText = mediaplayerExplainText;
    this.mediaplayerLayout = mediaplayerLayout;
    this.mediaplayerTitle = mediaplayerTitle;
    this.mediaplayerVolumeBoostExplainButton = mediaplayerVolumeBoostExplainButton;
    this.mediaplayerVolumeBoostExplainText = mediaplayerVolumeBoostExplainText;
    this.mediaplayerVolumeBoostLayout = mediaplayerVolumeBoostLayout;
    this.mobileDownloadExplainButtonAudiobooks = mobileDownloadExplainButtonAudiobooks;
    this.mobileDownloadExplainTextAudiobooks = mobileDownloadExplainTextAudiobooks;
    this.mobileDownloadMainLayout = mobileDownloadMainLayout;
    this.mobileStreamExplainButtonAudiobooks = mobileStreamExplainButtonAudiobooks;
    this.mobileStreamExplainTextAudiobooks = mobileStreamExplainTextAudiobooks;
    this.mobileStreamMainLayout = mobileStreamMainLayout;
    this.myAccountButton = myAccountButton;
    this.myAccountMainLayout = myAccountMainLayout;
    this.nextCreditLayout = nextCreditLayout;
    this.notificationAccountExplainButton = notificationAccountExplainButton;
    this.notificationAccountExplainText = notificationAccountExplainText;
    this.notificationNewExplainButton = notificationNewExplainButton;
    this.notificationNewExplainText = notificationNewExplainText;
    this.notificationPromotionalExplainButton = notificationPromotionalExplainButton;
    this.notificationPromotionalExplainText = notificationPromotionalExplainText;
    this.otherSettingsTitle = otherSettingsTitle;
    this.playGesturesExplainButton = playGesturesExplainButton;
    this.playGesturesExplainText = playGesturesExplainText;
    this.reactivationButton = reactivationButton;
    this.rejoinButton = rejoinButton;
    this.skipBackwardExplainButton = skipBackwardExplainButton;
    this.skipBackwardExplainText = skipBackwardExplainText;
    this.skipForwardExplainButton = skipForwardExplainButton;
    this.skipForwardExplainText = skipForwardExplainText;
    this.subscriptionMainLayout = subscriptionMainLayout;
    this.subscriptionSpinner = subscriptionSpinner;
    this.subscriptionTitle = subscriptionTitle;
    this.toggleAccount = toggleAccount;
    this.toggleCellDownloadAudiobooks = toggleCellDownloadAudiobooks;
    this.toggleCellStreamingAudiobooks = toggleCellStreamingAudiobooks;
    this.toggleChapterSeekbar = toggleChapterSeekbar;
    this.toggleDownloadOfflineAudiobooks = toggleDownloadOfflineAudiobooks;
    this.toggleEmergency = toggleEmergency;
    this.toggleGestures = toggleGestures;
    this.toggleInstacredit = toggleInstacredit;
    this.toggleMediaplayer = toggleMediaplayer;
    this.togglePromotional = togglePromotional;
    this.toggleVolumeBoostMediaplayer = toggleVolumeBoostMediaplayer;
    this.toggleWazeNavigation = toggleWazeNavigation;
    this.txtAccount = txtAccount;
    this.txtAccountStatus = txtAccountStatus;
    this.txtAvailableBook = txtAvailableBook;
    this.txtCreditsAvailable = txtCreditsAvailable;
    this.txtDateOfExpiry = txtDateOfExpiry;
    this.txtId = txtId;
    this.txtNextCredit = txtNextCredit;
    this.txtUnlimitedDaysLeft = txtUnlimitedDaysLeft;
    this.txtUnlimitedGenre = txtUnlimitedGenre;
    this.txtUverse = txtUverse;
    this.txtVersion = txtVersion;
    this.unlimitedBookClubTitle = unlimitedBookClubTitle;
    this.unlimitedDaysRemainingLayout = unlimitedDaysRemainingLayout;
    this.unlimitedExpiryDateLayout = unlimitedExpiryDateLayout;
    this.unlimitedExplainText = unlimitedExplainText;
    this.unlimitedGenreLayout = unlimitedGenreLayout;
    this.unlimitedRejoinLayout = unlimitedRejoinLayout;
    this.unlimitedStatus = unlimitedStatus;
    this.unlimitedStatusExplainButton = unlimitedStatusExplainButton;
    this.unlimitedStatusLayout = unlimitedStatusLayout;
    this.wazeExplainButton = wazeExplainButton;
    this.wazeExplainText = wazeExplainText;
    this.wazeMainLayout = wazeMainLayout;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower ScrollView return type, so callers get the
   * root without a cast. It is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, the inflater builds no layout
   * params for the root from a parent, which fits a caller that hands getRoot to setContentView.
   */
  @NonNull
  public static ActivitySettingsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot fixed at false, so inflater.inflate returns the new
   * root rather than parent, and bind needs that root. The root is added to parent here only when
   * attachToParent is true. parent must be non-null in that case, since addView is called on it.
   */
  @NonNull
  public static ActivitySettingsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when nothing is attached, so the inflater can create layout params for
    // the root that match the parent's type.
    View root = inflater.inflate(R.layout.activity_settings_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from activity_settings_new. Each required view is looked up in
   * turn; the first null ends the labeled block and the method throws, so no partly filled binding
   * is ever returned. rootView must be a ScrollView, or the cast in the return throws
   * ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ActivitySettingsNewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the last id tried and
    // name the view whose lookup failed.
    int id;
    // Labeled block used as a forward jump. Each break missingId skips to the error path after the
    // block, and the return at the block's end is reached only when every lookup found its view.
    missingId: {
      // id is set before each lookup, so when a lookup fails it still holds the id that failed.
      // For example, if atnt_layout is found but atnt_title is not, id equals R.id.atnt_title at
      // the break, and the message names that resource.
      id = R.id.atnt_layout;
      // findChildViewById searches the views below rootView for this id and returns null when none
      // is found. The result type is taken from the local variable, and the checked cast happens
      // on assignment.
      RelativeLayout atntLayout = ViewBindings.findChildViewById(rootView, id);
      if (atntLayout == null) {
        break missingId;
      }

      id = R.id.atnt_title;
      FontTextView atntTitle = ViewBindings.findChildViewById(rootView, id);
      if (atntTitle == null) {
        break missingId;
      }

      id = R.id.automatic_download_explain_button_audiobooks;
      CustomToggleButton automaticDownloadExplainButtonAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (automaticDownloadExplainButtonAudiobooks == null) {
        break missingId;
      }

      id = R.id.automatic_download_explain_text_audiobooks;
      FontTextView automaticDownloadExplainTextAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (automaticDownloadExplainTextAudiobooks == null) {
        break missingId;
      }

      id = R.id.backward_skip_value_text;
      FontTextView backwardSkipValueText = ViewBindings.findChildViewById(rootView, id);
      if (backwardSkipValueText == null) {
        break missingId;
      }

      id = R.id.button_edit_layout;
      LinearLayout buttonEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditLayout == null) {
        break missingId;
      }

      id = R.id.chapter_seekbar_explain_button;
      CustomToggleButton chapterSeekbarExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (chapterSeekbarExplainButton == null) {
        break missingId;
      }

      id = R.id.chapter_seekbar_explain_text;
      FontTextView chapterSeekbarExplainText = ViewBindings.findChildViewById(rootView, id);
      if (chapterSeekbarExplainText == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      FontTextView clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.credits_layout;
      RelativeLayout creditsLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditsLayout == null) {
        break missingId;
      }

      // Ids switch to camelCase for the three customer service views. Each R.id constant must
      // match the layout exactly, because no other lookup is tried when one misses.
      id = R.id.customerServiceContainerLayout;
      ConstraintLayout customerServiceContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceContainerLayout == null) {
        break missingId;
      }

      id = R.id.customerServiceImageView;
      ImageView customerServiceImageView = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceImageView == null) {
        break missingId;
      }

      id = R.id.customerServiceTextView;
      FontTextView customerServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceTextView == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      FontTextView deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.delete_account_layout;
      RelativeLayout deleteAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLayout == null) {
        break missingId;
      }

      // No view is optional. This Button, like every view here, must be present in the layout or
      // bind throws for its id.
      id = R.id.devonly_hard_reset;
      Button devonlyHardReset = ViewBindings.findChildViewById(rootView, id);
      if (devonlyHardReset == null) {
        break missingId;
      }

      id = R.id.forward_skip_value_text;
      FontTextView forwardSkipValueText = ViewBindings.findChildViewById(rootView, id);
      if (forwardSkipValueText == null) {
        break missingId;
      }

      id = R.id.img_loading_animation;
      ImageView imgLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.instacredit_explain_button;
      CustomToggleButton instacreditExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (instacreditExplainButton == null) {
        break missingId;
      }

      id = R.id.instacredit_explain_text;
      FontTextView instacreditExplainText = ViewBindings.findChildViewById(rootView, id);
      if (instacreditExplainText == null) {
        break missingId;
      }

      id = R.id.instacredit_main_layout;
      RelativeLayout instacreditMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (instacreditMainLayout == null) {
        break missingId;
      }

      id = R.id.loading_subscription_details_layout;
      LinearLayout loadingSubscriptionDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingSubscriptionDetailsLayout == null) {
        break missingId;
      }

      id = R.id.logout_button;
      FontTextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.logout_main_layout;
      RelativeLayout logoutMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutMainLayout == null) {
        break missingId;
      }

      // main_layout is looked up like any other child of the root. It is not treated as the root,
      // and the root itself is not stored from this lookup.
      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mediaplayer_explain_button;
      CustomToggleButton mediaplayerExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerExplainButton == null) {
        break missingId;
      }

      id = R.id.mediaplayer_explain_text;
      FontTextView mediaplayerExplainText = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerExplainText == null) {
        break missingId;
      }

      id = R.id.mediaplayer_layout;
      RelativeLayout mediaplayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerLayout == null) {
        break missingId;
      }

      id = R.id.mediaplayer_title;
      FontTextView mediaplayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerTitle == null) {
        break missingId;
      }

      id = R.id.mediaplayer_volume_boost_explain_button;
      CustomToggleButton mediaplayerVolumeBoostExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerVolumeBoostExplainButton == null) {
        break missingId;
      }

      id = R.id.mediaplayer_volume_boost_explain_text;
      FontTextView mediaplayerVolumeBoostExplainText = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerVolumeBoostExplainText == null) {
        break missingId;
      }

      id = R.id.mediaplayer_volume_boost_layout;
      RelativeLayout mediaplayerVolumeBoostLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerVolumeBoostLayout == null) {
        break missingId;
      }

      id = R.id.mobile_download_explain_button_audiobooks;
      CustomToggleButton mobileDownloadExplainButtonAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (mobileDownloadExplainButtonAudiobooks == null) {
        break missingId;
      }

      id = R.id.mobile_download_explain_text_audiobooks;
      FontTextView mobileDownloadExplainTextAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (mobileDownloadExplainTextAudiobooks == null) {
        break missingId;
      }

      id = R.id.mobile_download_main_layout;
      RelativeLayout mobileDownloadMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileDownloadMainLayout == null) {
        break missingId;
      }

      id = R.id.mobile_stream_explain_button_audiobooks;
      CustomToggleButton mobileStreamExplainButtonAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (mobileStreamExplainButtonAudiobooks == null) {
        break missingId;
      }

      id = R.id.mobile_stream_explain_text_audiobooks;
      FontTextView mobileStreamExplainTextAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (mobileStreamExplainTextAudiobooks == null) {
        break missingId;
      }

      id = R.id.mobile_stream_main_layout;
      RelativeLayout mobileStreamMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileStreamMainLayout == null) {
        break missingId;
      }

      id = R.id.my_account_button;
      FontTextView myAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (myAccountButton == null) {
        break missingId;
      }

      id = R.id.my_account_main_layout;
      RelativeLayout myAccountMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (myAccountMainLayout == null) {
        break missingId;
      }

      id = R.id.next_credit_layout;
      RelativeLayout nextCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextCreditLayout == null) {
        break missingId;
      }

      id = R.id.notification_account_explain_button;
      CustomToggleButton notificationAccountExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationAccountExplainButton == null) {
        break missingId;
      }

      id = R.id.notification_account_explain_text;
      FontTextView notificationAccountExplainText = ViewBindings.findChildViewById(rootView, id);
      if (notificationAccountExplainText == null) {
        break missingId;
      }

      id = R.id.notification_new_explain_button;
      CustomToggleButton notificationNewExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationNewExplainButton == null) {
        break missingId;
      }

      id = R.id.notification_new_explain_text;
      FontTextView notificationNewExplainText = ViewBindings.findChildViewById(rootView, id);
      if (notificationNewExplainText == null) {
        break missingId;
      }

      id = R.id.notification_promotional_explain_button;
      CustomToggleButton notificationPromotionalExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationPromotionalExplainButton == null) {
        break missingId;
      }

      id = R.id.notification_promotional_explain_text;
      FontTextView notificationPromotionalExplainText = ViewBindings.findChildViewById(rootView, id);
      if (notificationPromotionalExplainText == null) {
        break missingId;
      }

      id = R.id.other_settings_title;
      FontTextView otherSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherSettingsTitle == null) {
        break missingId;
      }

      id = R.id.play_gestures_explain_button;
      CustomToggleButton playGesturesExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (playGesturesExplainButton == null) {
        break missingId;
      }

      id = R.id.play_gestures_explain_text;
      FontTextView playGesturesExplainText = ViewBindings.findChildViewById(rootView, id);
      if (playGesturesExplainText == null) {
        break missingId;
      }

      id = R.id.reactivation_button;
      FontTextView reactivationButton = ViewBindings.findChildViewById(rootView, id);
      if (reactivationButton == null) {
        break missingId;
      }

      id = R.id.rejoin_button;
      FontTextView rejoinButton = ViewBindings.findChildViewById(rootView, id);
      if (rejoinButton == null) {
        break missingId;
      }

      id = R.id.skip_backward_explain_button;
      CustomToggleButton skipBackwardExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (skipBackwardExplainButton == null) {
        break missingId;
      }

      id = R.id.skip_backward_explain_text;
      FontTextView skipBackwardExplainText = ViewBindings.findChildViewById(rootView, id);
      if (skipBackwardExplainText == null) {
        break missingId;
      }

      id = R.id.skip_forward_explain_button;
      CustomToggleButton skipForwardExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (skipForwardExplainButton == null) {
        break missingId;
      }

      id = R.id.skip_forward_explain_text;
      FontTextView skipForwardExplainText = ViewBindings.findChildViewById(rootView, id);
      if (skipForwardExplainText == null) {
        break missingId;
      }

      id = R.id.subscription_main_layout;
      LinearLayout subscriptionMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMainLayout == null) {
        break missingId;
      }

      // The declared type ImageView fixes the cast for subscription_spinner. A layout that used
      // another class under this id would fail at this assignment.
      id = R.id.subscription_spinner;
      ImageView subscriptionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSpinner == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      FontTextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // The toggle lookups run in the same order as the toggle fields, so an error for a missing
      // toggle names the first absent one in that order.
      id = R.id.toggle_account;
      CustomToggleButton toggleAccount = ViewBindings.findChildViewById(rootView, id);
      if (toggleAccount == null) {
        break missingId;
      }

      id = R.id.toggle_cell_download_audiobooks;
      CustomToggleButton toggleCellDownloadAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (toggleCellDownloadAudiobooks == null) {
        break missingId;
      }

      id = R.id.toggle_cell_streaming_audiobooks;
      CustomToggleButton toggleCellStreamingAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (toggleCellStreamingAudiobooks == null) {
        break missingId;
      }

      id = R.id.toggle_chapter_seekbar;
      CustomToggleButton toggleChapterSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (toggleChapterSeekbar == null) {
        break missingId;
      }

      id = R.id.toggle_download_offline_audiobooks;
      CustomToggleButton toggleDownloadOfflineAudiobooks = ViewBindings.findChildViewById(rootView, id);
      if (toggleDownloadOfflineAudiobooks == null) {
        break missingId;
      }

      id = R.id.toggle_emergency;
      CustomToggleButton toggleEmergency = ViewBindings.findChildViewById(rootView, id);
      if (toggleEmergency == null) {
        break missingId;
      }

      id = R.id.toggle_gestures;
      CustomToggleButton toggleGestures = ViewBindings.findChildViewById(rootView, id);
      if (toggleGestures == null) {
        break missingId;
      }

      id = R.id.toggle_instacredit;
      CustomToggleButton toggleInstacredit = ViewBindings.findChildViewById(rootView, id);
      if (toggleInstacredit == null) {
        break missingId;
      }

      id = R.id.toggle_mediaplayer;
      CustomToggleButton toggleMediaplayer = ViewBindings.findChildViewById(rootView, id);
      if (toggleMediaplayer == null) {
        break missingId;
      }

      id = R.id.toggle_promotional;
      CustomToggleButton togglePromotional = ViewBindings.findChildViewById(rootView, id);
      if (togglePromotional == null) {
        break missingId;
      }

      id = R.id.toggle_volume_boost_mediaplayer;
      CustomToggleButton toggleVolumeBoostMediaplayer = ViewBindings.findChildViewById(rootView, id);
      if (toggleVolumeBoostMediaplayer == null) {
        break missingId;
      }

      id = R.id.toggle_waze_navigation;
      CustomToggleButton toggleWazeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (toggleWazeNavigation == null) {
        break missingId;
      }

      // The txt-prefixed lookups follow. A layout missing several of them reports only the first;
      // the later lookups never run.
      id = R.id.txt_account;
      FontTextView txtAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAccount == null) {
        break missingId;
      }

      id = R.id.txt_account_status;
      FontTextView txtAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountStatus == null) {
        break missingId;
      }

      id = R.id.txt_available_book;
      FontTextView txtAvailableBook = ViewBindings.findChildViewById(rootView, id);
      if (txtAvailableBook == null) {
        break missingId;
      }

      id = R.id.txt_credits_available;
      FontTextView txtCreditsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditsAvailable == null) {
        break missingId;
      }

      id = R.id.txt_date_of_expiry;
      FontTextView txtDateOfExpiry = ViewBindings.findChildViewById(rootView, id);
      if (txtDateOfExpiry == null) {
        break missingId;
      }

      id = R.id.txt_id;
      FontTextView txtId = ViewBindings.findChildViewById(rootView, id);
      if (txtId == null) {
        break missingId;
      }

      id = R.id.txt_next_credit;
      FontTextView txtNextCredit = ViewBindings.findChildViewById(rootView, id);
      if (txtNextCredit == null) {
        break missingId;
      }

      id = R.id.txt_unlimited_days_left;
      FontTextView txtUnlimitedDaysLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtUnlimitedDaysLeft == null) {
        break missingId;
      }

      id = R.id.txt_unlimited_genre;
      FontTextView txtUnlimitedGenre = ViewBindings.findChildViewById(rootView, id);
      if (txtUnlimitedGenre == null) {
        break missingId;
      }

      id = R.id.txt_uverse;
      FontTextView txtUverse = ViewBindings.findChildViewById(rootView, id);
      if (txtUverse == null) {
        break missingId;
      }

      id = R.id.txt_version;
      FontTextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.unlimited_book_club_title;
      FontTextView unlimitedBookClubTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedBookClubTitle == null) {
        break missingId;
      }

      id = R.id.unlimited_days_remaining_layout;
      RelativeLayout unlimitedDaysRemainingLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedDaysRemainingLayout == null) {
        break missingId;
      }

      id = R.id.unlimited_expiry_date_layout;
      RelativeLayout unlimitedExpiryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedExpiryDateLayout == null) {
        break missingId;
      }

      id = R.id.unlimited_explain_text;
      FontTextView unlimitedExplainText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedExplainText == null) {
        break missingId;
      }

      id = R.id.unlimited_genre_layout;
      RelativeLayout unlimitedGenreLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedGenreLayout == null) {
        break missingId;
      }

      id = R.id.unlimited_rejoin_layout;
      LinearLayout unlimitedRejoinLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedRejoinLayout == null) {
        break missingId;
      }

      id = R.id.unlimited_status;
      FontTextView unlimitedStatus = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedStatus == null) {
        break missingId;
      }

      id = R.id.unlimited_status_explain_button;
      CustomToggleButton unlimitedStatusExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedStatusExplainButton == null) {
        break missingId;
      }

      id = R.id.unlimited_status_layout;
      RelativeLayout unlimitedStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedStatusLayout == null) {
        break missingId;
      }

      id = R.id.waze_explain_button;
      CustomToggleButton wazeExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (wazeExplainButton == null) {
        break missingId;
      }

      id = R.id.waze_explain_text;
      FontTextView wazeExplainText = ViewBindings.findChildViewById(rootView, id);
      if (wazeExplainText == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id in the sequence resolved to a view
      // of the declared type.
      id = R.id.waze_main_layout;
      RelativeLayout wazeMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (wazeMainLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The cast of rootView to
      // ScrollView is not checked beforehand and throws ClassCastException if the root is another
      // class.
      return new ActivitySettingsNewBinding((ScrollView) rootView, atntLayout, atntTitle,
          automaticDownloadExplainButtonAudiobooks, automaticDownloadExplainTextAudiobooks,
          backwardSkipValueText, buttonEditLayout, chapterSeekbarExplainButton,
          chapterSeekbarExplainText, clearCache, creditsLayout, customerServiceContainerLayout,
          customerServiceImageView, customerServiceTextView, deleteAccountButton,
          deleteAccountLayout, devonlyHardReset, forwardSkipValueText, imgLoadingAnimation,
          instacreditExplainButton, instacreditExplainText, instacreditMainLayout,
          loadingSubscriptionDetailsLayout, logoutButton, logoutMainLayout, mainLayout,
          mediaplayerExplainButton, mediaplayerExplainText, mediaplayerLayout, mediaplayerTitle,
          mediaplayerVolumeBoostExplainButton, mediaplayerVolumeBoostExplainText,
          mediaplayerVolumeBoostLayout, mobileDownloadExplainButtonAudiobooks,
          mobileDownloadExplainTextAudiobooks, mobileDownloadMainLayout,
          mobileStreamExplainButtonAudiobooks, mobileStreamExplainTextAudiobooks,
          mobileStreamMainLayout, myAccountButton, myAccountMainLayout, nextCreditLayout,
          notificationAccountExplainButton, notificationAccountExplainText,
          notificationNewExplainButton, notificationNewExplainText,
          notificationPromotionalExplainButton, notificationPromotionalExplainText,
          otherSettingsTitle, playGesturesExplainButton, playGesturesExplainText, reactivationButton,
          rejoinButton, skipBackwardExplainButton, skipBackwardExplainText,
          skipForwardExplainButton, skipForwardExplainText, subscriptionMainLayout,
          subscriptionSpinner, subscriptionTitle, toggleAccount, toggleCellDownloadAudiobooks,
          toggleCellStreamingAudiobooks, toggleChapterSeekbar, toggleDownloadOfflineAudiobooks,
          toggleEmergency, toggleGestures, toggleInstacredit, toggleMediaplayer, togglePromotional,
          toggleVolumeBoostMediaplayer, toggleWazeNavigation, txtAccount, txtAccountStatus,
          txtAvailableBook, txtCreditsAvailable, txtDateOfExpiry, txtId, txtNextCredit,
          txtUnlimitedDaysLeft, txtUnlimitedGenre, txtUverse, txtVersion, unlimitedBookClubTitle,
          unlimitedDaysRemainingLayout, unlimitedExpiryDateLayout, unlimitedExplainText,
          unlimitedGenreLayout, unlimitedRejoinLayout, unlimitedStatus,
          unlimitedStatusExplainButton, unlimitedStatusLayout, wazeExplainButton, wazeExplainText,
          wazeMainLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message identifies the view in the layout rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind and of both inflate overloads never
    // receive a null binding. The exception type is NullPointerException even though the cause is
    // a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
