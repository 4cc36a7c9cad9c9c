/*
 * Holds typed references to the views of one inflated track row: the root and four children found
 * by id. Both inflate overloads build the view from the item_track layout and pass it to bind(),
 * which resolves each required child in turn. bind() either returns a new holder or throws, naming
 * the first id it could not find. Callers use getRoot() as the row view and the public fields to
 * fill in its contents.
 */
package com.lanvedex.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.mediaplayer.R;

public final class ItemTrackBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout backgroundLayout;

  public final AppCompatImageView image;

  public final RelativeLayout itemTrack;

  public final TextView trackName;

  public final TextView trackTime;

  private ItemTrackBinding(RelativeLayout rootView,
      RelativeLayout backgroundLayout, AppCompatImageView image,
      RelativeLayout itemTrack, TextView trackName,
      TextView trackTime) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.image = image;
    this.itemTrack = itemTrack;
    this.trackName = trackName;
    this.trackTime = trackTime;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemTrackBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not resolved against any container, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  public static ItemTrackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added by hand afterwards, so attachToParent true
    // requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.item_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTrackBinding bind(View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any break out of this labelled block skips the constructor and falls through to the
    // exception, with id holding the lookup that failed.
    missingId: {
      id = R.id.background_layout;
      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // itemTrack is the root itself rather than a child, so no lookup is needed, but rootView
      // must be a RelativeLayout or this cast throws ClassCastException.
      RelativeLayout itemTrack = (RelativeLayout) rootView;

      id = R.id.track_name;
      TextView trackName = ViewBindings.findChildViewById(rootView, id);
      if (trackName == null) {
        break missingId;
      }

      id = R.id.track_time;
      TextView trackTime = ViewBindings.findChildViewById(rootView, id);
      if (trackTime == null) {
        break missingId;
      }

      return new ItemTrackBinding((RelativeLayout) rootView, backgroundLayout, image, itemTrack,
          trackName, trackTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
