/*
 * Binds a date preference item layout holding one MaterialDatePickerText under a ConstraintLayout
 * root. Both inflate paths end in bind, which looks up that picker by id. bind throws
 * NullPointerException with the picker's resource name when the lookup returns null.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.date_picker.MaterialDatePickerText;

public final class PreferenceDateItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDatePickerText inputDatePickerView;

  private PreferenceDateItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDatePickerText inputDatePickerView) {
    this.rootView = rootView;
    this.inputDatePickerView = inputDatePickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceDateItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceDateItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads layout params from parent. Attaching is done by addView below, which
    // throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.preference_date_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceDateItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // The single lookup means a failure here always reports inputDatePickerView.
    missingId: {
      id = R.id.inputDatePickerView;
      // If the id belongs to a view that is not a MaterialDatePickerText, this assignment throws
      // ClassCastException rather than taking the break.
      MaterialDatePickerText inputDatePickerView = rootView.findViewById(id);
      if (inputDatePickerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so layouts with another root type fail here.
      return new PreferenceDateItemLayoutBinding((ConstraintLayout) rootView, inputDatePickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
