/*
 * Wraps the settings screen layout in one object that holds a typed reference to each required
 * view inside it. The inflate methods turn the layout resource into a view tree, optionally add it
 * to a parent, and pass the root to bind. bind looks up every required view by id below that root,
 * in a fixed order. It then either builds the binding through the private constructor or throws,
 * naming the first id it could not find. Callers read the public final fields and getRoot instead
 * of doing their own view lookups, and nothing in the object changes after construction.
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
 * getRoot meets the ViewBinding contract by returning the ScrollView root. The constructor is
 * private, so instances come only from bind, called directly or through inflate. That guarantees
 * each public field was checked for null before the object exists. The class is final, so no
 * subclass can add fields that bind would leave unset.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts whatever view it receives to ScrollView, so the top
   * element of the layout has to be a ScrollView or that cast throws ClassCastException. It is
   * kept private and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the view found under the matching snake_case constant in R.id;
   * atnt_layout backs this one. The lookup result is assigned straight to the field's declared
   * type, so the view in the layout must be of that class or a subclass of it.
   */
  @NonNull
  public final RelativeLayout atntLayout;

  /**
   * FontTextView comes from the base views package rather than android.widget. The binding only
   * stores the reference and sets no text, font or listener on it.
   */
  @NonNull
  public final FontTextView atntTitle;

  /**
   * CustomToggleButton fields are typed to that subclass, so callers can use its own members
   * without casting. The view behind this id must be a CustomToggleButton, or bind fails with
   * ClassCastException at the assignment.
   */
  @NonNull
  public final CustomToggleButton automaticDownloadExplainButtonAudiobooks;

  /**
   * Explain text fields sit next to an explain button with the same prefix. This class stores them
   * as independent references and sets up no link or listener between a button and its text.
   */
  @NonNull
  public final FontTextView automaticDownloadExplainTextAudiobooks;

  @NonNull
  public final FontTextView backwardSkipValueText;

  @NonNull
  public final LinearLayout buttonEditLayout;

  @NonNull
  public final CustomToggleButton chapterSeekbarExplainButton;

  @NonNull
  public final FontTextView chapterSeekbarExplainText;

  @NonNull
  public final FontTextView clearCache;

  @NonNull
  public final RelativeLayout creditsLayout;

  /**
   * This is the only field typed as the androidx ConstraintLayout. The layout must declare this
   * view with that class for the assignment in bind to succeed.
   */
  @NonNull
  public final ConstraintLayout customerServiceContainerLayout;

  /**
   * This is one of three ImageView fields. Like the others it is only a reference; the binding
   * sets no drawable or animation on it.
   */
  @NonNull
  public final ImageView customerServiceImageView;

  @NonNull
  public final FontTextView customerServiceTextView;

  /**
   * This is the only field typed as a plain android.widget.Button. Like every field it is
   * required, so the view must exist under the root for bind to succeed, whatever visibility the
   * layout gives it.
   */
  @NonNull
  public final Button devOnlyHardReset;

  @NonNull
  public final FontTextView forwardSkipValueText;

  @NonNull
  public final CustomToggleButton instacreditExplainButton;

  @NonNull
  public final FontTextView instacreditExplainText;

  @NonNull
  public final RelativeLayout instacreditMainLayout;

  @NonNull
  public final LinearLayout loadingSubscriptionDetailsLayout;

  @NonNull
  public final FontTextView logoutButton;

  @NonNull
  public final RelativeLayout logoutMainLayout;

  /**
   * This is one of six LinearLayout fields. Container views are bound the same way as leaf views:
   * each is required and looked up by its own id, independent of whatever children it holds.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final FontTextView manageDataAndPrivacy;

  @NonNull
  public final LinearLayout manageDataAndPrivacyLayout;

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

  @NonNull
  public final RelativeLayout nextCreditLayout;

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

  @NonNull
  public final FontTextView notificationUnlimitedExplainText;

  @NonNull
  public final FontTextView otherSettingsTitle;

  @NonNull
  public final ImageView paginatingLoadingAnimation;

  @NonNull
  public final CustomToggleButton playGesturesExplainButton;

  @NonNull
  public final FontTextView playGesturesExplainText;

  @NonNull
  public final FontTextView rejoinButton;

  @NonNull
  public final FontTextView signUpButton;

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

  @NonNull
  public final ImageView subscriptionSpinner;

  @NonNull
  public final FontTextView subscriptionTitle;

  /**
   * Fields are final references captured once during bind. Replacing a view in the tree at runtime
   * does not update the field, which keeps pointing at the view found when the binding was built.
   */
  @NonNull
  public final CustomToggleButton toggleAccountNotifications;

  @NonNull
  public final CustomToggleButton toggleCellDownloadAudiobooks;

  @NonNull
  public final CustomToggleButton toggleCellStreamingAudiobooks;

  @NonNull
  public final CustomToggleButton toggleChapterSeekbar;

  @NonNull
  public final CustomToggleButton toggleDownloadOfflineAudiobooks;

  @NonNull
  public final CustomToggleButton toggleEmergencyNotifications;

  @NonNull
  public final CustomToggleButton toggleGestures;

  @NonNull
  public final CustomToggleButton toggleInstacredit;

  @NonNull
  public final CustomToggleButton togglePromotionalNotifications;

  @NonNull
  public final CustomToggleButton toggleVolumeBoostMediaplayer;

  @NonNull
  public final CustomToggleButton toggleWazeNavigation;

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

  @NonNull
  public final FontTextView txtVersion;

  @NonNull
  public final FontTextView unlimitedBookClubTitle;

  @NonNull
  public final RelativeLayout unlimitedDaysRemainingLayout;

  @NonNull
  public final RelativeLayout unlimitedExpiryDateLayout;

  @NonNull
  public final RelativeLayout unlimitedGenreLayout;

  @NonNull
  public final LinearLayout unlimitedRejoinLayout;

  @NonNull
  public final CustomToggleButton unlimitedStatusExplainButton;

  @NonNull
  public final RelativeLayout unlimitedStatusLayout;

  @NonNull
  public final FontTextView unlimitedStatusText;

  @NonNull
  public final CustomToggleButton wazeExplainButton;

  @NonNull
  public final FontTextView wazeExplainText;

  @NonNull
  public final RelativeLayout wazeMainLayout;

  /**
   * Stores the root and each looked-up view into its final field. Parameters follow the same
   * alphabetical order as the fields and the lookups in bind, and bind passes its arguments by
   * position. Dozens of parameters share the FontTextView or CustomToggleButton type, so swapping
   * two of them would still compile but leave each field pointing at the other's view.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout atntLayout,
      @NonNull FontTextView atntTitle,
      @NonNull CustomToggleButton automaticDownloadExplainButtonAudiobooks,
      @NonNull FontTextView automaticDownloadExplainTextAudiobooks,
      @NonNull FontTextView backwardSkipValueText, @NonNull LinearLayout buttonEditLayout,
      @NonNull CustomToggleButton chapterSeekbarExplainButton,
      @NonNull FontTextView chapterSeekbarExplainText, @NonNull FontTextView clearCache,
      @NonNull RelativeLayout creditsLayout,
      @NonNull ConstraintLayout customerServiceContainerLayout,
      @NonNull ImageView customerServiceImageView, @NonNull FontTextView customerServiceTextView,
      @NonNull Button devOnlyHardReset, @NonNull FontTextView forwardSkipValueText,
      @NonNull CustomToggleButton instacreditExplainButton,
      @NonNull FontTextView instacreditExplainText,
      @NonNull RelativeLayout instacreditMainLayout,
      @NonNull LinearLayout loadingSubscriptionDetailsLayout, @NonNull FontTextView logoutButton,
      @NonNull RelativeLayout logoutMainLayout, @NonNull LinearLayout mainLayout,
      @NonNull FontTextView manageDataAndPrivacy,
      @NonNull LinearLayout manageDataAndPrivacyLayout,
      @NonNull CustomToggleButton mediaplayerVolumeBoostExplainButton,
      @NonNull FontTextView mediaplayerVolumeBoostExplainText,
      @NonNull RelativeLayout mediaplayerVolumeBoostLayout,
      @NonNull CustomToggleButton mobileDownloadExplainButtonAudiobooks,
      @NonNull FontTextView mobileDownloadExplainTextAudiobooks,
      @NonNull RelativeLayout mobileDownloadMainLayout,
      @NonNull CustomToggleButton mobileStreamExplainButtonAudiobooks,
      @NonNull FontTextView mobileStreamExplainTextAudiobooks,
      @NonNull RelativeLayout mobileStreamMainLayout, @NonNull RelativeLayout nextCreditLayout,
      @NonNull CustomToggleButton notificationAccountExplainButton,
      @NonNull FontTextView notificationAccountExplainText,
      @NonNull CustomToggleButton notificationNewExplainButton,
      @NonNull FontTextView notificationNewExplainText,
      @NonNull CustomToggleButton notificationPromotionalExplainButton,
      @NonNull FontTextView notificationPromotionalExplainText,
      @NonNull FontTextView notificationUnlimitedExplainText,
      @NonNull FontTextView otherSettingsTitle,
      @NonNull ImageView paginatingLoadingAnimation,
      @NonNull CustomToggleButton playGesturesExplainButton,
      @NonNull FontTextView playGesturesExplainText, @NonNull FontTextView rejoinButton,
      @NonNull FontTextView signUpButton,
      @NonNull CustomToggleButton skipBackwardExplainButton,
      @NonNull FontTextView skipBackwardExplainText,
      @NonNull CustomToggleButton skipForwardExplainButton,
      @NonNull FontTextView skipForwardExplainText,
      @NonNull LinearLayout subscriptionMainLayout, @NonNull ImageView subscriptionSpinner,
      @NonNull FontTextView subscriptionTitle,
      @NonNull CustomToggleButton toggleAccountNotifications,
      @NonNull CustomToggleButton toggleCellDownloadAudiobooks,
      @NonNull CustomToggleButton toggleCellStreamingAudiobooks,
      @NonNull CustomToggleButton toggleChapterSeekbar,
      @NonNull CustomToggleButton toggleDownloadOfflineAudiobooks,
      @NonNull CustomToggleButton toggleEmergencyNotifications,
      @NonNull CustomToggleButton toggleGestures,
      @NonNull CustomToggleButton toggleInstacredit,
      @NonNull CustomToggleButton togglePromotionalNotifications,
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
      @NonNull RelativeLayout unlimitedGenreLayout,
      @NonNull LinearLayout unlimitedRejoinLayout,
      @NonNull CustomToggleButton unlimitedStatusExplainButton,
      @NonNull RelativeLayout unlimitedStatusLayout, @NonNull FontTextView unlimitedStatusText,
      @NonNull CustomToggleButton wazeExplainButton, @NonNull FontTextView wazeExplainText,
      @NonNull RelativeLayout wazeMainLayout) {
    // Every field is final, so the Java compiler requires each one to be assigned exactly once in
    // this constructor. The root comes first, then one assignment per parameter in the same order,
    // 87 in all.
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
    this.devOnlyHardReset = devOnlyHardReset;
    this.forwardSkipValueText = forwardSkipValueText;
    this.instacreditExplainButton = instacreditExplainButton;
    this.instacreditExplainText = instacreditExplainText;
    this.instacreditMainLayout = instacreditMainLayout;
    this.loadingSubscriptionDetailsLayout = loadingSubscriptionDetailsLayout;
    this.logoutButton = logoutButton;
    this.logoutMainLayout = logoutMainLayout;
    this.mainLayout = mainLayout;
    this.manageDataAndPrivacy = manageDataAndPrivacy;
    this.manageDataAndPrivacyLayout = manageDataAndPrivacyLayout;
    this.mediaplayerVolumeBoostExplainButton = mediaplayerVolumeBoostExplainButton;
    this.mediaplayerVolumeBoostExplainText = mediaplayerVolumeBoostExplainText;
    this.mediaplayerVolumeBoostLayout = mediaplayerVolumeBoostLayout;
    this.mobileDownloadExplainButtonAudiobooks = mobileDownloadExplainButtonAudiobooks;
    this.mobileDownloadExplainTextAudiobooks = mobileDownloadExplainTextAudiobooks;
    this.mobileDownloadMainLayout = mobileDownloadMainLayout;
    this.mobileStreamExplainButtonAudiobooks = mobileStreamExplainButtonAudiobooks;
    this.mobileStreamExplainTextAudiobooks = mobileStreamExplainTextAudiobooks;
    this.mobileStreamMainLayout = mobileStreamMainLayout;
    this.nextCreditLayout = nextCreditLayout;
    this.notificationAccountExplainButton = notificationAccountExplainButton;
    this.notificationAccountExplainText = notificationAccountExplainText;
    this.notificationNewExplainButton = notificationNewExplainButton;
    this.notificationNewExplainText = notificationNewExplainText;
    this.notificationPromotionalExplainButton = notificationPromotionalExplainButton;
    this.notificationPromotionalExplainText = notificationPromotionalExplainText;
    this.notificationUnlimitedExplainText = notificationUnlimitedExplainText;
    this.otherSettingsTitle = otherSettingsTitle;
    this.paginatingLoadingAnimation = paginatingLoadingAnimation;
    this.playGesturesExplainButton = playGesturesExplainButton;
    this.playGesturesExplainText = playGesturesExplainText;
    this.rejoinButton = rejoinButton;
    this.signUpButton = signUpButton;
    this.skipBackwardExplainButton = skipBackwardExplainButton;
    this.skipBackwardExplainText = skipBackwardExplainText;
    this.skipForwardExplainButton = skipForwardExplainButton;
    this.skipForwardExplainText = skipForwardExplainText;
    this.subscriptionMainLayout = subscriptionMainLayout;
    this.subscriptionSpinner = subscriptionSpinner;
    this.subscriptionTitle = subscriptionTitle;
    this.toggleAccountNotifications = toggleAccountNotifications;
    this.toggleCellDownloadAudiobooks = toggleCellDownloadAudiobooks;
    this.toggleCellStreamingAudiobooks = toggleCellStreamingAudiobooks;
    this.toggleChapterSeekbar = toggleChapterSeekbar;
    this.toggleDownloadOfflineAudiobooks = toggleDownloadOfflineAudiobooks;
    this.toggleEmergencyNotifications = toggleEmergencyNotifications;
    this.toggleGestures = toggleGestures;
    this.toggleInstacredit = toggleInstacredit;
    this.togglePromotionalNotifications = togglePromotionalNotifications;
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
    this.unlimitedGenreLayout = unlimitedGenreLayout;
    this.unlimitedRejoinLayout = unlimitedRejoinLayout;
    this.unlimitedStatusExplainButton = unlimitedStatusExplainButton;
    this.unlimitedStatusLayout = unlimitedStatusLayout;
    this.unlimitedStatusText = unlimitedStatusText;
    this.wazeExplainButton = wazeExplainButton;
    this.wazeExplainText = wazeExplainText;
    this.wazeMainLayout = wazeMainLayout;
  }

  /**
   * Returns the same ScrollView instance stored at construction on every call. The return type is
   * narrowed from the View declared by ViewBinding.getRoot, so callers get a ScrollView without
   * casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * This overload has no parent. It calls the three-argument form with a null parent and
   * attachToParent false, so the root gets no layout params from a parent and is not added
   * anywhere. The caller places getRoot into a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegating keeps inflation and binding in one place. The result is the same as calling the
    // three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  /**
   * Builds the settings tree from R.layout.fragment_settings and binds it. When attachToParent is
   * true, parent must not be null, because addView is called on it directly. For example,
   * inflate(inflater, container, false) uses container only to build layout params for the root
   * and returns a binding whose root has no parent yet.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed as attachToRoot so that inflate returns the inflated root rather than
    // the parent. With true, LayoutInflater would return parent, and bind would search from the
    // wrong view and try to cast the parent to ScrollView. A non-null parent still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching is done by hand after inflation, so the same root view is both added to the parent
    // and passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can throw NullPointerException for a missing view. If attachToParent was true, the root
    // has already been added to parent by the time that happens.
    return bind(root);
  }

  /**
   * Checks, in alphabetical id order, that each of the 87 required views exists below rootView,
   * then builds the binding. It does not inflate anything, so it also works on a tree inflated
   * elsewhere, as long as that tree's root is a ScrollView and contains every id. It stops at the
   * first missing id; views after it are not looked up.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block works as a structured jump. Each failed lookup breaks out of it, skipping
    // the return at its end and falling through to the error code below, while id still holds the
    // value set just before that lookup. A fully successful run never reaches the code after the
    // block, because it returns from inside it.
    missingId: {
      // id is reassigned before every lookup, instead of passing the constant inline, because the
      // error path after the block reads id to name the missing view. A lookup added without first
      // setting id would report the previous view's name instead of its own.
      id = R.id.atnt_layout;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no descendant has the id. The generic result is assigned with an implicit cast, so if
      // this id belongs to a view that is not a RelativeLayout, a ClassCastException is thrown
      // here instead of the missing-view error.
      RelativeLayout atntLayout = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view below the root carries atnt_layout. The break carries id equal
      // to R.id.atnt_layout out to the error path.
      if (atntLayout == null) {
        break missingId;
      }

      id = R.id.atnt_title;
      FontTextView atntTitle = ViewBindings.findChildViewById(rootView, id);
      if (atntTitle == null) {
        break missingId;
      }

      // This order decides which id is reported when several views are missing. For example, if
      // both clear_cache and txt_version are absent, the lookup for clear_cache fails first and
      // the message names only clear_cache.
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

      // This constant is spelled in camelCase, unlike the snake_case ids around it, and the field
      // name keeps that spelling unchanged. Alphabetical placement still puts it after
      // credits_layout.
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

      // findViewById-style lookups find views whatever their visibility. A GONE state in the
      // layout therefore still lets bind succeed, but removing the view from the layout makes bind
      // throw.
      id = R.id.dev_only_hard_reset;
      Button devOnlyHardReset = ViewBindings.findChildViewById(rootView, id);
      if (devOnlyHardReset == null) {
        break missingId;
      }

      id = R.id.forward_skip_value_text;
      FontTextView forwardSkipValueText = ViewBindings.findChildViewById(rootView, id);
      if (forwardSkipValueText == null) {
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

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.manage_data_and_privacy;
      FontTextView manageDataAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (manageDataAndPrivacy == null) {
        break missingId;
      }

      id = R.id.manage_data_and_privacy_layout;
      LinearLayout manageDataAndPrivacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageDataAndPrivacyLayout == null) {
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

      id = R.id.next_credit_layout;
      RelativeLayout nextCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextCreditLayout == null) {
        break missingId;
      }

      // Each explain button and explain text has its own required id. A button that is found does
      // not excuse a missing text next to it, so either one being absent fails the whole bind.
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

      id = R.id.notification_unlimited_explain_text;
      FontTextView notificationUnlimitedExplainText = ViewBindings.findChildViewById(rootView, id);
      if (notificationUnlimitedExplainText == null) {
        break missingId;
      }

      id = R.id.other_settings_title;
      FontTextView otherSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherSettingsTitle == null) {
        break missingId;
      }

      id = R.id.paginating_loading_animation;
      ImageView paginatingLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (paginatingLoadingAnimation == null) {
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

      // rejoin_button and sign_up_button are bound as FontTextView, not Button. Only
      // dev_only_hard_reset is looked up with the Button class.
      id = R.id.rejoin_button;
      FontTextView rejoinButton = ViewBindings.findChildViewById(rootView, id);
      if (rejoinButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      FontTextView signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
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

      // The toggle_* lookups that follow all assign to CustomToggleButton. Each view with these
      // ids has to be declared as that class or a subclass for the assignment to succeed.
      id = R.id.toggle_account_notifications;
      CustomToggleButton toggleAccountNotifications = ViewBindings.findChildViewById(rootView, id);
      if (toggleAccountNotifications == null) {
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

      id = R.id.toggle_emergency_notifications;
      CustomToggleButton toggleEmergencyNotifications = ViewBindings.findChildViewById(rootView, id);
      if (toggleEmergencyNotifications == null) {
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

      id = R.id.toggle_promotional_notifications;
      CustomToggleButton togglePromotionalNotifications = ViewBindings.findChildViewById(rootView, id);
      if (togglePromotionalNotifications == null) {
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

      // From here through txt_version, all eleven lookups are FontTextView. A view of a different
      // class under any of these ids fails with ClassCastException rather than the missing-view
      // message.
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

      // The unlimited_* lookups that follow mix FontTextView, RelativeLayout, LinearLayout and
      // CustomToggleButton. Each constant must be paired with the class its view is declared as,
      // or the assignment throws.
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

      id = R.id.unlimited_status_text;
      FontTextView unlimitedStatusText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedStatusText == null) {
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

      // This is the last required view. Control reaches the return only when this lookup succeeds,
      // so a binding object is never built with any field null.
      id = R.id.waze_main_layout;
      RelativeLayout wazeMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (wazeMainLayout == null) {
        break missingId;
      }

      // Arguments are passed by position in the constructor's parameter order. The cast to
      // ScrollView is checked only at runtime, so a root of any other class throws
      // ClassCastException here, after all 87 lookups have already succeeded.
      return new FragmentSettingsBinding((ScrollView) rootView, atntLayout, atntTitle,
          automaticDownloadExplainButtonAudiobooks, automaticDownloadExplainTextAudiobooks,
          backwardSkipValueText, buttonEditLayout, chapterSeekbarExplainButton,
          chapterSeekbarExplainText, clearCache, creditsLayout, customerServiceContainerLayout,
          customerServiceImageView, customerServiceTextView, devOnlyHardReset,
          forwardSkipValueText, instacreditExplainButton, instacreditExplainText,
          instacreditMainLayout, loadingSubscriptionDetailsLayout, logoutButton, logoutMainLayout,
          mainLayout, manageDataAndPrivacy, manageDataAndPrivacyLayout,
          mediaplayerVolumeBoostExplainButton, mediaplayerVolumeBoostExplainText,
          mediaplayerVolumeBoostLayout, mobileDownloadExplainButtonAudiobooks,
          mobileDownloadExplainTextAudiobooks, mobileDownloadMainLayout,
          mobileStreamExplainButtonAudiobooks, mobileStreamExplainTextAudiobooks,
          mobileStreamMainLayout, nextCreditLayout, notificationAccountExplainButton,
          notificationAccountExplainText, notificationNewExplainButton, notificationNewExplainText,
          notificationPromotionalExplainButton, notificationPromotionalExplainText,
          notificationUnlimitedExplainText, otherSettingsTitle, paginatingLoadingAnimation,
          playGesturesExplainButton, playGesturesExplainText, rejoinButton, signUpButton,
          skipBackwardExplainButton, skipBackwardExplainText, skipForwardExplainButton,
          skipForwardExplainText, subscriptionMainLayout, subscriptionSpinner, subscriptionTitle,
          toggleAccountNotifications, toggleCellDownloadAudiobooks, toggleCellStreamingAudiobooks,
          toggleChapterSeekbar, toggleDownloadOfflineAudiobooks, toggleEmergencyNotifications,
          toggleGestures, toggleInstacredit, togglePromotionalNotifications,
          toggleVolumeBoostMediaplayer, toggleWazeNavigation, txtAccount, txtAccountStatus,
          txtAvailableBook, txtCreditsAvailable, txtDateOfExpiry, txtId, txtNextCredit,
          txtUnlimitedDaysLeft, txtUnlimitedGenre, txtUverse, txtVersion, unlimitedBookClubTitle,
          unlimitedDaysRemainingLayout, unlimitedExpiryDateLayout, unlimitedGenreLayout,
          unlimitedRejoinLayout, unlimitedStatusExplainButton, unlimitedStatusLayout,
          unlimitedStatusText, wazeExplainButton, wazeExplainText, wazeMainLayout);
    }
    // This is reached only through a break, with id set to the first missing view's constant.
    // getResourceName turns that integer into the full resource name in package:type/entry form,
    // so a missing clear_cache yields text ending in id/clear_cache. It throws
    // Resources.NotFoundException if the id has no name in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of both inflate
    // methods. Callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
