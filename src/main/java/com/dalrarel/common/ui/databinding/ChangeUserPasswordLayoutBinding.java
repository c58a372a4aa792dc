/*
 * Holds direct references to the views of the change-user-password layout, so callers do not
 * repeat id lookups. Both inflate methods end in bind, and a caller can also pass bind a root it
 * has already inflated. bind looks up each required child by id in a fixed order and wraps the
 * included toolbar in its own AppToolbarLayoutBinding. It throws a NullPointerException that names
 * the first id it cannot find, so it never returns a half-filled binding.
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

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText;

public final class ChangeUserPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View, so the toolbar's own children are reached through this
   * object.
   */
  @NonNull
  public final AppToolbarLayoutBinding appToolbar;

  /**
   * Not a separate child: bind passes the cast root here, so this is the same object as rootView,
   * made public.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialEditText newPasswordInputField;

  @NonNull
  public final MaterialEditText oldPasswordInputField;

  @NonNull
  public final MaterialEditText repeatPasswordInputField;

  @NonNull
  public final TextView titleTextView;

  private ChangeUserPasswordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarLayoutBinding appToolbar, @NonNull ConstraintLayout container,
      @NonNull MaterialEditText newPasswordInputField,
      @NonNull MaterialEditText oldPasswordInputField,
      @NonNull MaterialEditText repeatPasswordInputField, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.container = container;
    this.newPasswordInputField = newPasswordInputField;
    this.oldPasswordInputField = oldPasswordInputField;
    this.repeatPasswordInputField = repeatPasswordInputField;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeUserPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so any layout_*
    // values on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeUserPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root and not the parent;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.change_user_password_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeUserPasswordLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was missing.
    int id;
    // The labelled block lets each failed lookup jump to one shared throw below instead of
    // repeating it.
    missingId: {
      View appToolbar;
      id = R.id.appToolbar;
      appToolbar = rootView.findViewById(id);
      if (appToolbar == null) {
        break missingId;
      }
      // The toolbar binding checks its own children and may throw for a missing id of its own
      // before the checks below run.
      AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.newPasswordInputField;
      MaterialEditText newPasswordInputField = rootView.findViewById(id);
      if (newPasswordInputField == null) {
        break missingId;
      }

      id = R.id.oldPasswordInputField;
      MaterialEditText oldPasswordInputField = rootView.findViewById(id);
      if (oldPasswordInputField == null) {
        break missingId;
      }

      id = R.id.repeatPasswordInputField;
      MaterialEditText repeatPasswordInputField = rootView.findViewById(id);
      if (repeatPasswordInputField == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ChangeUserPasswordLayoutBinding((ConstraintLayout) rootView, binding_appToolbar,
          container, newPasswordInputField, oldPasswordInputField, repeatPasswordInputField,
          titleTextView);
    }
    // getResourceName gives the full "package:type/entry" form of the id; for example, a missing
    // repeat field yields an entry of repeatPasswordInputField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
