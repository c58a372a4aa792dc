/*
 * Binds a preference item layout made of one Button inside a ConstraintLayout root. The inflate
 * methods and direct bind calls both end in the same single lookup. If that lookup finds nothing,
 * bind throws NullPointerException carrying the button's resource name.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class PreferenceActionButtonItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonPreferenceView;

  private PreferenceActionButtonItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPreferenceView) {
    this.rootView = rootView;
    this.buttonPreferenceView = buttonPreferenceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceActionButtonItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceActionButtonItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The root is attached by addView below when
    // attachToParent is true, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_action_button_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceActionButtonItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // There is one lookup, so any break here always reports buttonPreferenceView.
    missingId: {
      id = R.id.buttonPreferenceView;
      // A view under this id that is not a Button throws ClassCastException at this assignment
      // instead of breaking.
      Button buttonPreferenceView = rootView.findViewById(id);
      if (buttonPreferenceView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new PreferenceActionButtonItemLayoutBinding((ConstraintLayout) rootView,
          buttonPreferenceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
