/*
 * Binds the input_number_picker_field_view layout, whose root is a single TextView that is also
 * exposed as numberSelected. Both inflate overloads hand the view to bind, which does no child
 * lookup.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding for {@link TextView} root layout.
 */
public final class InputNumberPickerFieldViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView numberSelected;

  private InputNumberPickerFieldViewBinding(@NonNull TextView rootView,
      @NonNull TextView numberSelected) {
    this.rootView = rootView;
    this.numberSelected = numberSelected;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputNumberPickerFieldViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputNumberPickerFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; a true attachToParent needs a non-null parent,
    // because addView is called on it next.
    View root = inflater.inflate(R.layout.input_number_picker_field_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputNumberPickerFieldViewBinding bind(@NonNull View rootView) {
    // Runtime check, because @NonNull does not stop a null argument from reaching this method.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // numberSelected is the root itself, so both fields refer to one view; a root that is not a
    // TextView throws ClassCastException here.
    TextView numberSelected = (TextView) rootView;

    return new InputNumberPickerFieldViewBinding((TextView) rootView, numberSelected);
  }
}
