/*
 * Binds the input_field_view layout, rooted at a ConstraintLayoutInterceptTouch, and exposes a
 * Button, an EditText and the root a second time as fieldContainer. Both inflate overloads end in
 * bind, which finds the two children by id and throws before construction if either is absent. As
 * a result, every public field is non-null on a binding that exists.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.ConstraintLayoutInterceptTouch;

/**
 * A view binding for {@link ConstraintLayoutInterceptTouch} root layout.
 */
public final class InputFieldViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayoutInterceptTouch rootView;

  @NonNull
  public final Button buttonPassword;

  /**
   * The same object as the root view; bind assigns it from the cast root rather than by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayoutInterceptTouch fieldContainer;

  @NonNull
  public final EditText value;

  private InputFieldViewBinding(@NonNull ConstraintLayoutInterceptTouch rootView,
      @NonNull Button buttonPassword, @NonNull ConstraintLayoutInterceptTouch fieldContainer,
      @NonNull EditText value) {
    this.rootView = rootView;
    this.buttonPassword = buttonPassword;
    this.fieldContainer = fieldContainer;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayoutInterceptTouch getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching needs a non-null parent and happens before
    // bind checks the children.
    View root = inflater.inflate(R.layout.input_field_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If buttonPassword is missing, id stays R.id.buttonPassword, value is never looked up, and
    // the message names buttonPassword.
    missingId: {
      id = R.id.buttonPassword;
      Button buttonPassword = rootView.findViewById(id);
      if (buttonPassword == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root of another type throws ClassCastException
      // before the EditText is checked.
      ConstraintLayoutInterceptTouch fieldContainer = (ConstraintLayoutInterceptTouch) rootView;

      id = R.id.value;
      EditText value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new InputFieldViewBinding((ConstraintLayoutInterceptTouch) rootView, buttonPassword,
          fieldContainer, value);
    }
    // Resolves the id left by the failed lookup to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
