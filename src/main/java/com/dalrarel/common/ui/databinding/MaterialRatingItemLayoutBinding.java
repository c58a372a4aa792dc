/*
 * Binds the Material rating item layout, a ConstraintLayout holding a divider, a label and a
 * RatingBar, to typed fields. Both inflate overloads route through bind, which checks the three
 * children in order and throws on the first one missing, so an instance always holds non-null
 * views.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalrarel.common.ui.R;

public final class MaterialRatingItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView labelTextView;

  @NonNull
  public final RatingBar ratingBar;

  private MaterialRatingItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull MaterialTextView labelTextView, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.labelTextView = labelTextView;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialRatingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialRatingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only contributes layout params,
    // and attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.material_rating_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialRatingItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The lookup order decides which id is reported: with both labelTextView and ratingBar
    // missing, the exception names labelTextView, since its check runs first.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      MaterialTextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      // If the inflated root is not a ConstraintLayout, this cast throws ClassCastException
      // instead of the missing-view error.
      return new MaterialRatingItemLayoutBinding((ConstraintLayout) rootView, divider,
          labelTextView, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
