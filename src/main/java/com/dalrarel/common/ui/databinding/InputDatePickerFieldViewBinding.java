/*
 * Binds the input_date_picker_field_view layout, whose root is a single TextView that is also
 * exposed as dateSelected. The inflate methods pass the inflated view to bind, which does no child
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
public final class InputDatePickerFieldViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dateSelected;

  private InputDatePickerFieldViewBinding(@NonNull TextView rootView,
      @NonNull TextView dateSelected) {
    this.rootView = rootView;
    this.dateSelected = dateSelected;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDatePickerFieldViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDatePickerFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; it must be non-null when attachToParent is true, because
    // addView is called on it next.
    View root = inflater.inflate(R.layout.input_date_picker_field_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDatePickerFieldViewBinding bind(@NonNull View rootView) {
    // Checked at runtime because @NonNull is only an annotation and enforces nothing; the message
    // names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // dateSelected and the root are one object, so getRoot() and dateSelected return the same
    // view; a root that is not a TextView throws ClassCastException here.
    TextView dateSelected = (TextView) rootView;

    return new InputDatePickerFieldViewBinding((TextView) rootView, dateSelected);
  }
}
