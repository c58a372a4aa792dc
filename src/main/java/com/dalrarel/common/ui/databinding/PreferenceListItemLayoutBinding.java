/*
 * Inflates the preference_list_item_layout view tree, or wraps one that already exists, and keeps
 * typed references to its ConstraintLayout root and its dropdown-menu child. Both inflate
 * overloads end in bind. bind resolves the child by id and returns a holder, or throws an
 * exception that names the absent view. A caller therefore only ever receives a holder whose
 * fields both come from the same complete tree.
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialExposedDropdownMenu;

/**
 * A view binding class for the preference_list_item_layout layout file.
 */
public final class PreferenceListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialExposedDropdownMenu inputSelectedDialogFieldView;

  /**
   * Private, so bind is the only way to create an instance, and every instance has passed the id
   * lookup first.
   */
  private PreferenceListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialExposedDropdownMenu inputSelectedDialogFieldView) {
    this.rootView = rootView;
    this.inputSelectedDialogFieldView = inputSelectedDialogFieldView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the inflater can build layout parameters from it, while
    // attaching is left to the next step. When attachToParent is true, parent must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.preference_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceListItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.inputSelectedDialogFieldView;
      MaterialExposedDropdownMenu inputSelectedDialogFieldView = rootView.findViewById(id);
      if (inputSelectedDialogFieldView == null) {
        break missingId;
      }

      return new PreferenceListItemLayoutBinding((ConstraintLayout) rootView,
          inputSelectedDialogFieldView);
    }
    // Reached only through the break above, with id still holding the id that failed.
    // getResourceName turns that number into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
