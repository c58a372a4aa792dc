/*
 * Wraps the chips filter item layout: a ChipGroup plus a title text view under a ConstraintLayout
 * root. bind looks up chipGroupView and then titleChip, and builds the binding only when both are
 * present. The inflate overloads only inflate the layout and delegate to bind.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.dalrarel.common.ui.R;

public final class MaterialChipsFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds only the group container; individual chips are not bound as fields and must be reached
   * through this group.
   */
  @NonNull
  public final ChipGroup chipGroupView;

  @NonNull
  public final TextView titleChip;

  private MaterialChipsFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroupView, @NonNull TextView titleChip) {
    this.rootView = rootView;
    this.chipGroupView = chipGroupView;
    this.titleChip = titleChip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialChipsFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialChipsFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; passing parent still lets the
    // root's layout params match that container.
    View root = inflater.inflate(R.layout.material_chips_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialChipsFilterItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.chipGroupView;
      ChipGroup chipGroupView = rootView.findViewById(id);
      if (chipGroupView == null) {
        break missingId;
      }

      id = R.id.titleChip;
      TextView titleChip = rootView.findViewById(id);
      if (titleChip == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is anything other than a ConstraintLayout, even
      // after both lookups succeed.
      return new MaterialChipsFilterItemBinding((ConstraintLayout) rootView, chipGroupView,
          titleChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
