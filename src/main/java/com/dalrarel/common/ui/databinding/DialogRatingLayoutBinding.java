/*
 * Binds the rating dialog layout: a description input field, a RatingBar and a title under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind looks up the
 * description field, the rating bar and the title in that order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText;

public final class DialogRatingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialEditText descriptionEditText;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final TextView title;

  private DialogRatingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialEditText descriptionEditText, @NonNull RatingBar rating,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.descriptionEditText = descriptionEditText;
    this.rating = rating;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated layout root is returned; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_rating_layout, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all three lookups one exit to the error path below.
    missingId: {
      // If both the description field and the rating bar are missing, only this first id is
      // reported, because bind stops at the first failure.
      id = R.id.descriptionEditText;
      MaterialEditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException, after all
      // three lookups have passed.
      return new DialogRatingLayoutBinding((ConstraintLayout) rootView, descriptionEditText, rating,
          title);
    }
    // The resource name of the failed id is built only on this path, so a successful bind never
    // calls it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
