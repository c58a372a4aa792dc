/*
 * Binds an edit-text preference item layout that holds one MaterialEditText inside a
 * ConstraintLayout root. inflate creates the layout and passes it to bind, which looks up the
 * field by id. bind throws NullPointerException naming inputFieldView if the field is absent.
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText;

public final class PreferenceEditTextItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialEditText inputFieldView;

  private PreferenceEditTextItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialEditText inputFieldView) {
    this.rootView = rootView;
    this.inputFieldView = inputFieldView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceEditTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceEditTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens in the branch below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.preference_edit_text_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceEditTextItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // Only one view is looked up, so any break here reports inputFieldView.
    missingId: {
      id = R.id.inputFieldView;
      // A view with this id that is not a MaterialEditText throws ClassCastException at this
      // assignment.
      MaterialEditText inputFieldView = rootView.findViewById(id);
      if (inputFieldView == null) {
        break missingId;
      }

      // This succeeds only when the root is a ConstraintLayout.
      return new PreferenceEditTextItemLayoutBinding((ConstraintLayout) rootView, inputFieldView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
