/*
 * Binds a list item layout of eight named views under a ConstraintLayout root: an action button, a
 * divider, help, label and value texts, an icon image, a frame layout and a barrier. Both inflate
 * overloads inflate the layout detached, optionally add it to the parent, and delegate to bind.
 * bind resolves the ids in a fixed order and constructs the binding only when all eight are
 * present; the first failure decides which id the exception names. Fields are final, so a binding
 * always refers to the one tree it was built from.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.dalrarel.common.ui.R;

public final class MaterialListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView helpTextView;

  /**
   * Bound separately from iconImageView, each by its own id; both must exist or bind fails.
   */
  @NonNull
  public final FrameLayout iconImageFrameLayout;

  @NonNull
  public final ImageView iconImageView;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing; it is still a required view, so its
   * absence aborts bind.
   */
  @NonNull
  public final Barrier itemIconBarrier;

  @NonNull
  public final MaterialTextView labelTextView;

  @NonNull
  public final MaterialTextView valueTextView;

  /**
   * Private. The argument order here must match the call in bind: several parameters share the
   * MaterialTextView type, so swapping them would still compile.
   */
  private MaterialListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull View divider,
      @NonNull MaterialTextView helpTextView, @NonNull FrameLayout iconImageFrameLayout,
      @NonNull ImageView iconImageView, @NonNull Barrier itemIconBarrier,
      @NonNull MaterialTextView labelTextView, @NonNull MaterialTextView valueTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.helpTextView = helpTextView;
    this.iconImageFrameLayout = iconImageFrameLayout;
    this.iconImageView = iconImageView;
    this.itemIconBarrier = itemIconBarrier;
    this.labelTextView = labelTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialListItemLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // With both divider and valueTextView absent, the message names divider, since lookups run in
    // the order written and stop at the first null.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because the target type is View, only a missing id can fail here, never a type mismatch.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.helpTextView;
      MaterialTextView helpTextView = rootView.findViewById(id);
      if (helpTextView == null) {
        break missingId;
      }

      id = R.id.iconImageFrameLayout;
      FrameLayout iconImageFrameLayout = rootView.findViewById(id);
      if (iconImageFrameLayout == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.itemIconBarrier;
      Barrier itemIconBarrier = rootView.findViewById(id);
      if (itemIconBarrier == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      MaterialTextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      MaterialTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all eight
      // lookups succeed.
      return new MaterialListItemLayoutBinding((ConstraintLayout) rootView, actionButton, divider,
          helpTextView, iconImageFrameLayout, iconImageView, itemIconBarrier, labelTextView,
          valueTextView);
    }
    // For example, a missing itemIconBarrier yields a message ending in id/itemIconBarrier, in
    // getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
