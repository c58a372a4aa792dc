/*
 * Binds the Material slider layout to typed fields for its current-value text, divider, label and
 * Slider. inflate creates the view tree from the layout resource and passes the root to bind. bind
 * can also be used on an existing tree, and it is the single place where the four child views are
 * checked, so a returned binding never carries a null view.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.dalrarel.common.ui.R;

public final class MaterialSliderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView currentValueTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView labelTextView;

  @NonNull
  public final Slider valueSlider;

  private MaterialSliderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView currentValueTextView, @NonNull View divider,
      @NonNull MaterialTextView labelTextView, @NonNull Slider valueSlider) {
    this.rootView = rootView;
    this.currentValueTextView = currentValueTextView;
    this.divider = divider;
    this.labelTextView = labelTextView;
    this.valueSlider = valueSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout file are not applied, so the caller
    // must set them before adding the root anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialSliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without the inflater
    // adding the view. addView below then attaches it only on request, and it throws if parent is
    // null.
    View root = inflater.inflate(R.layout.material_slider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialSliderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // currentValueTextView is checked first, so a tree lacking it fails with that id even when
    // other children are also missing.
    missingId: {
      id = R.id.currentValueTextView;
      MaterialTextView currentValueTextView = rootView.findViewById(id);
      if (currentValueTextView == null) {
        break missingId;
      }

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

      id = R.id.valueSlider;
      Slider valueSlider = rootView.findViewById(id);
      if (valueSlider == null) {
        break missingId;
      }

      return new MaterialSliderLayoutBinding((ConstraintLayout) rootView, currentValueTextView,
          divider, labelTextView, valueSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
