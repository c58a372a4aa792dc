/*
 * Binds a label/value pair: two MaterialTextView fields found by id under a ConstraintLayout root.
 * inflate creates the tree and passes it to bind. bind requires labelTextView before valueTextView
 * and reports the first one that is absent.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalrarel.common.ui.R;

public final class MaterialLabelValueLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView labelTextView;

  @NonNull
  public final MaterialTextView valueTextView;

  /**
   * Private; instances come only from bind, after both text views were found.
   */
  private MaterialLabelValueLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView labelTextView, @NonNull MaterialTextView valueTextView) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialLabelValueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the result is detached and its layout params are not tied to any
    // container; callers add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialLabelValueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root. When attachToParent is true, the
    // next lines add it, and they need a non-null parent.
    View root = inflater.inflate(R.layout.material_label_value_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialLabelValueLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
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

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeed.
      return new MaterialLabelValueLayoutBinding((ConstraintLayout) rootView, labelTextView,
          valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
