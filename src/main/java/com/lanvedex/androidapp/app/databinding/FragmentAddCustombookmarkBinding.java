/*
 * Binds the fragment_add_custombookmark layout to typed fields for its nineteen required child
 * views, among them two SwitchCompat switches, the comment EditText, a CustomSeekBar and the
 * submit and cancel TextViews. inflate turns the layout into views and hands the root to bind.
 * bind looks each child up by id under the root RelativeLayout and builds the binding only when
 * all of them are present. The fields are final and set once in the private constructor, so a
 * binding never holds a null view, and one missing id ends the whole bind with an exception that
 * names it.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.CustomToggleButton;
import com.lanvedex.base.views.CustomSeekBar;
import com.lanvedex.base.views.ParallaxScrollView;

public final class FragmentAddCustombookmarkBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; mainLayout, by contrast, is found by an id
   * lookup like the other children rather than by casting the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat anonymousSwitch;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final EditText bookmarkComment;

  @NonNull
  public final LinearLayout bookmarkInfoLayout;

  @NonNull
  public final TextView bookmarkTime;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout coverContainer;

  @NonNull
  public final TextView customNotesAnonymousLabel;

  @NonNull
  public final RelativeLayout customNotesAnonymousLayout;

  @NonNull
  public final RelativeLayout customNotesPublicLayout;

  @NonNull
  public final ImageView layoutShadow;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final CustomToggleButton publicNoteExplainButton;

  @NonNull
  public final SwitchCompat publicSwitch;

  @NonNull
  public final ParallaxScrollView scrollView;

  @NonNull
  public final CustomSeekBar seekbarCtrl;

  @NonNull
  public final TextView submitButton;

  /**
   * Typed only as View, so any view class with this id passes the lookup and no cast can fail for
   * it.
   */
  @NonNull
  public final View tapView;

  private FragmentAddCustombookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat anonymousSwitch, @NonNull ImageView blur,
      @NonNull EditText bookmarkComment, @NonNull LinearLayout bookmarkInfoLayout,
      @NonNull TextView bookmarkTime, @NonNull TextView cancelButton, @NonNull ImageView cover,
      @NonNull LinearLayout coverContainer, @NonNull TextView customNotesAnonymousLabel,
      @NonNull RelativeLayout customNotesAnonymousLayout,
      @NonNull RelativeLayout customNotesPublicLayout, @NonNull ImageView layoutShadow,
      @NonNull RelativeLayout mainLayout, @NonNull CustomToggleButton publicNoteExplainButton,
      @NonNull SwitchCompat publicSwitch, @NonNull ParallaxScrollView scrollView,
      @NonNull CustomSeekBar seekbarCtrl, @NonNull TextView submitButton, @NonNull View tapView) {
    this.rootView = rootView;
    this.anonymousSwitch = anonymousSwitch;
    this.blur = blur;
    this.bookmarkComment = bookmarkComment;
    this.bookmarkInfoLayout = bookmarkInfoLayout;
    this.bookmarkTime = bookmarkTime;
    this.cancelButton = cancelButton;
    this.cover = cover;
    this.coverContainer = coverContainer;
    this.customNotesAnonymousLabel = customNotesAnonymousLabel;
    this.customNotesAnonymousLayout = customNotesAnonymousLayout;
    this.customNotesPublicLayout = customNotesPublicLayout;
    this.layoutShadow = layoutShadow;
    this.mainLayout = mainLayout;
    this.publicNoteExplainButton = publicNoteExplainButton;
    this.publicSwitch = publicSwitch;
    this.scrollView = scrollView;
    this.seekbarCtrl = seekbarCtrl;
    this.submitButton = submitButton;
    this.tapView = tapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes have no container against which to
   * resolve.
   */
  @NonNull
  public static FragmentAddCustombookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCustombookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the RelativeLayout root; with true the inflater would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_add_custombookmark, parent, false);
    // A non-null parent is required when this is true, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all nineteen ids; each view must match its declared class,
   * or the assignment for it throws ClassCastException.
   */
  @NonNull
  public static FragmentAddCustombookmarkBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the alphabetical id order written here. With both tap_view and
    // anonymous_switch missing, the error names anonymous_switch, the first one checked.
    missingId: {
      id = R.id.anonymous_switch;
      // A view with this id whose class is not SwitchCompat fails at this assignment with
      // ClassCastException, not with the missing-view error.
      SwitchCompat anonymousSwitch = ViewBindings.findChildViewById(rootView, id);
      if (anonymousSwitch == null) {
        break missingId;
      }

      id = R.id.blur;
      ImageView blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.bookmark_comment;
      EditText bookmarkComment = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkComment == null) {
        break missingId;
      }

      id = R.id.bookmark_info_layout;
      LinearLayout bookmarkInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkInfoLayout == null) {
        break missingId;
      }

      id = R.id.bookmark_time;
      TextView bookmarkTime = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTime == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_container;
      LinearLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.custom_notes_anonymous_label;
      TextView customNotesAnonymousLabel = ViewBindings.findChildViewById(rootView, id);
      if (customNotesAnonymousLabel == null) {
        break missingId;
      }

      id = R.id.custom_notes_anonymous_layout;
      RelativeLayout customNotesAnonymousLayout = ViewBindings.findChildViewById(rootView, id);
      if (customNotesAnonymousLayout == null) {
        break missingId;
      }

      id = R.id.custom_notes_public_layout;
      RelativeLayout customNotesPublicLayout = ViewBindings.findChildViewById(rootView, id);
      if (customNotesPublicLayout == null) {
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

      id = R.id.public_note_explain_button;
      CustomToggleButton publicNoteExplainButton = ViewBindings.findChildViewById(rootView, id);
      if (publicNoteExplainButton == null) {
        break missingId;
      }

      id = R.id.public_switch;
      SwitchCompat publicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (publicSwitch == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ParallaxScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekbar_ctrl;
      CustomSeekBar seekbarCtrl = ViewBindings.findChildViewById(rootView, id);
      if (seekbarCtrl == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tap_view;
      // This is the last check; passing it means all nineteen children exist.
      View tapView = ViewBindings.findChildViewById(rootView, id);
      if (tapView == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout is caught only after
      // every lookup has succeeded.
      return new FragmentAddCustombookmarkBinding((RelativeLayout) rootView, anonymousSwitch, blur,
          bookmarkComment, bookmarkInfoLayout, bookmarkTime, cancelButton, cover, coverContainer,
          customNotesAnonymousLabel, customNotesAnonymousLayout, customNotesPublicLayout,
          layoutShadow, mainLayout, publicNoteExplainButton, publicSwitch, scrollView, seekbarCtrl,
          submitButton, tapView);
    }
    // The numeric id from the failed step is turned into its resource name, for example one ending
    // in id/cover when cover is absent, so the message tells which entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand out a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
