/*
 * Binds the Material subtitle-info layout, a ConstraintLayout with an action button and two text
 * views, to typed fields. inflate builds the tree and calls bind. bind resolves the three children
 * in a fixed order and throws on the first absent one, so the holder is only built when all of
 * them are present.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.dalrarel.common.ui.R;

public final class MaterialSubtitleInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialTextView infoTextView;

  @NonNull
  public final MaterialTextView subtitleTextView;

  private MaterialSubtitleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialTextView infoTextView,
      @NonNull MaterialTextView subtitleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.infoTextView = infoTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSubtitleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached tree; it is the same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialSubtitleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. addView runs only when attachToParent is true, and
    // a null parent at that point throws.
    View root = inflater.inflate(R.layout.material_subtitle_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialSubtitleInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each findViewById searches the root and its descendants, and its generic result is cast to
    // the declared type. A view with the right id but a different class therefore throws
    // ClassCastException rather than reaching the missing-id path.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      MaterialTextView infoTextView = rootView.findViewById(id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      MaterialTextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      return new MaterialSubtitleInfoBinding((ConstraintLayout) rootView, actionButton,
          infoTextView, subtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
