/*
 * Gives typed access to the switch and its text label in the check-field layout. inflate builds
 * the view tree and passes it to bind, which looks up the switch first and then the label. If
 * either is absent, bind throws a NullPointerException that names the first missing id.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalrarel.common.ui.R;

public final class CheckFieldViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial check;

  @NonNull
  public final TextView checkText;

  private CheckFieldViewBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchMaterial check,
      @NonNull TextView checkText) {
    this.rootView = rootView;
    this.check = check;
    this.checkText = checkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckFieldViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned; a true
    // attachToParent with a null parent throws on the next line.
    View root = inflater.inflate(R.layout.check_field_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckFieldViewBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last value tried, so the break leaves the missing view's id in place for the
    // message.
    missingId: {
      id = R.id.check;
      // findViewById is generic, so a view with this id that is not a SwitchMaterial fails with a
      // ClassCastException rather than returning null.
      SwitchMaterial check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.checkText;
      TextView checkText = rootView.findViewById(id);
      if (checkText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other type throws a ClassCastException
      // here.
      return new CheckFieldViewBinding((ConstraintLayout) rootView, check, checkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
