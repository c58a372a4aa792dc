/*
 * Inflates or wraps the preference_range_item_layout tree and exposes its ConstraintLayout root
 * and its slider-item child. The inflate overloads inflate the layout detached, attach it on
 * request, and pass the root to bind. bind resolves the slider by id and returns a holder, or
 * throws an exception naming the id it could not find.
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialSliderItem;

/**
 * A view binding class for the preference_range_item_layout layout file.
 */
public final class PreferenceRangeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialSliderItem inputPreferenceView;

  /**
   * Private, so bind is the single place where instances are made and where the child lookup is
   * enforced.
   */
  private PreferenceRangeItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialSliderItem inputPreferenceView) {
    this.rootView = rootView;
    this.inputPreferenceView = inputPreferenceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceRangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceRangeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true, the parent
    // must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.preference_range_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceRangeItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.inputPreferenceView;
      MaterialSliderItem inputPreferenceView = rootView.findViewById(id);
      if (inputPreferenceView == null) {
        break missingId;
      }

      return new PreferenceRangeItemLayoutBinding((ConstraintLayout) rootView,
          inputPreferenceView);
    }
    // The id in the message is the one being searched for when the block was left. With a single
    // lookup, that can only be R.id.inputPreferenceView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
