/*
 * Binds an exposed dropdown menu layout: a TextInputLayout root wrapping a
 * MaterialAutoCompleteTextView. bind finds the dropdown field by id and reuses the cast root as
 * textInputLayout, so that field and getRoot refer to one view. inflate, with or without a parent,
 * always ends in bind.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.dalrarel.common.ui.R;

public final class MaterialExposedDropdownMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * The single child found by id; a missing view with this id, or one of another type, stops bind.
   */
  @NonNull
  public final MaterialAutoCompleteTextView filledExposedDropdown;

  @NonNull
  public final TextInputLayout textInputLayout;

  private MaterialExposedDropdownMenuLayoutBinding(@NonNull TextInputLayout rootView,
      @NonNull MaterialAutoCompleteTextView filledExposedDropdown,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.filledExposedDropdown = filledExposedDropdown;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialExposedDropdownMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialExposedDropdownMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which the TextInputLayout
    // cast in bind relies on. With attach true the parent itself would be returned instead.
    View root = inflater.inflate(R.layout.material_exposed_dropdown_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialExposedDropdownMenuLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.filledExposedDropdown;
      MaterialAutoCompleteTextView filledExposedDropdown = rootView.findViewById(id);
      if (filledExposedDropdown == null) {
        break missingId;
      }

      TextInputLayout textInputLayout = (TextInputLayout) rootView;

      return new MaterialExposedDropdownMenuLayoutBinding((TextInputLayout) rootView,
          filledExposedDropdown, textInputLayout);
    }
    // Reached only when filledExposedDropdown is absent, as it is the sole id checked, so this
    // message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
