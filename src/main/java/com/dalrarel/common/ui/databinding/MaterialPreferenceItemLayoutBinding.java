/*
 * Binds the Material preference item layout to typed references. Both inflate overloads build the
 * view tree from the layout resource and hand its root to bind, which can also be called on a tree
 * the caller already has. bind looks up eight child views by id and wraps them, with the root, in
 * an immutable holder. A missing child makes bind throw instead of returning a partly filled
 * holder, so every public field is non-null once an instance exists.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.dalrarel.common.ui.R;

public final class MaterialPreferenceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView helpTextView;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final MaterialTextView labelTextView;

  @NonNull
  public final MaterialCheckBox materialCheckBoxView;

  @NonNull
  public final MaterialRadioButton materialRadioButtonView;

  @NonNull
  public final SwitchMaterial materialSwitchView;

  @NonNull
  public final MaterialTextView valueTextView;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found.
   */
  private MaterialPreferenceItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull MaterialTextView helpTextView,
      @NonNull Guideline horizontalGuideline, @NonNull MaterialTextView labelTextView,
      @NonNull MaterialCheckBox materialCheckBoxView,
      @NonNull MaterialRadioButton materialRadioButtonView,
      @NonNull SwitchMaterial materialSwitchView, @NonNull MaterialTextView valueTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.helpTextView = helpTextView;
    this.horizontalGuideline = horizontalGuideline;
    this.labelTextView = labelTextView;
    this.materialCheckBoxView = materialCheckBoxView;
    this.materialRadioButtonView = materialRadioButtonView;
    this.materialSwitchView = materialSwitchView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialPreferenceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialPreferenceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and
    // attaching happens below through addView. Passing attachToParent as true with a null parent
    // makes parent.addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.material_preference_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialPreferenceItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Views are looked up in a fixed order, each through findViewById on the root and its
    // descendants. For example, if divider is found but helpTextView is not, id still holds
    // R.id.helpTextView when the break runs, and the exception below names that view.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.helpTextView;
      MaterialTextView helpTextView = rootView.findViewById(id);
      if (helpTextView == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = rootView.findViewById(id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      MaterialTextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.materialCheckBoxView;
      MaterialCheckBox materialCheckBoxView = rootView.findViewById(id);
      if (materialCheckBoxView == null) {
        break missingId;
      }

      id = R.id.materialRadioButtonView;
      MaterialRadioButton materialRadioButtonView = rootView.findViewById(id);
      if (materialRadioButtonView == null) {
        break missingId;
      }

      id = R.id.materialSwitchView;
      SwitchMaterial materialSwitchView = rootView.findViewById(id);
      if (materialSwitchView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      MaterialTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type makes bind
      // throw ClassCastException here, after all lookups have succeeded.
      return new MaterialPreferenceItemLayoutBinding((ConstraintLayout) rootView, divider,
          helpTextView, horizontalGuideline, labelTextView, materialCheckBoxView,
          materialRadioButtonView, materialSwitchView, valueTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
