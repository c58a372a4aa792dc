/*
 * Inflates or wraps the preference_number_item_layout tree and exposes its ConstraintLayout root
 * together with its number-picker text child. The inflate overloads inflate the layout, optionally
 * attach it to a parent, and hand the root to bind. bind looks the child up by id and either
 * builds the holder or throws, naming the missing view.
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialNumberPickerText;

/**
 * A view binding class for the preference_number_item_layout layout file.
 */
public final class PreferenceNumberItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialNumberPickerText inputNumberPickerView;

  /**
   * Only bind calls this, so both arguments have already been checked against the same root view.
   */
  private PreferenceNumberItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialNumberPickerText inputNumberPickerView) {
    this.rootView = rootView;
    this.inputNumberPickerView = inputNumberPickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceNumberItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root gets no layout parameters from a parent
    // and is not attached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceNumberItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_number_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceNumberItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.inputNumberPickerView;
      MaterialNumberPickerText inputNumberPickerView = rootView.findViewById(id);
      if (inputNumberPickerView == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a ConstraintLayout. A root of another type
      // fails here with ClassCastException rather than with the missing-view exception below.
      return new PreferenceNumberItemLayoutBinding((ConstraintLayout) rootView,
          inputNumberPickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
