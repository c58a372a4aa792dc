/*
 * Holds the views of the change-email screen: a toolbar included as its own binding, a title, a
 * label-value view for the current email, and edit fields for the new email and current password.
 * Either inflate overload builds the layout and hands its root to bind. bind finds each view by ID
 * in a fixed order, wraps the toolbar, and returns the binding, or throws naming the first missing
 * view. The fields are set once in the private constructor.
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialLabelValue;

public final class ChangeUserEmailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A wrapped binding rather than a view; its root is the included MaterialToolbar.
   */
  @NonNull
  public final AppToolbarLayoutBinding appToolbar;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialLabelValue currentEmailInputField;

  @NonNull
  public final MaterialEditText currentPasswordInputField;

  @NonNull
  public final MaterialEditText newEmailInputField;

  @NonNull
  public final TextView titleTextView;

  private ChangeUserEmailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarLayoutBinding appToolbar, @NonNull ConstraintLayout container,
      @NonNull MaterialLabelValue currentEmailInputField,
      @NonNull MaterialEditText currentPasswordInputField,
      @NonNull MaterialEditText newEmailInputField, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.container = container;
    this.currentEmailInputField = currentEmailInputField;
    this.currentPasswordInputField = currentPasswordInputField;
    this.newEmailInputField = newEmailInputField;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeUserEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeUserEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout's own root is returned and bound; it is added to parent
    // afterwards only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.change_user_email_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeUserEmailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = rootView.findViewById(id);
      if (appToolbar == null) {
        break missingId;
      }
      // Built as soon as the toolbar is found, before the later lookups, so a failing cast to
      // MaterialToolbar surfaces before any missing-view error further down.
      AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

      // Aliases the root; the cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.currentEmailInputField;
      MaterialLabelValue currentEmailInputField = rootView.findViewById(id);
      if (currentEmailInputField == null) {
        break missingId;
      }

      id = R.id.currentPasswordInputField;
      MaterialEditText currentPasswordInputField = rootView.findViewById(id);
      if (currentPasswordInputField == null) {
        break missingId;
      }

      id = R.id.newEmailInputField;
      MaterialEditText newEmailInputField = rootView.findViewById(id);
      if (newEmailInputField == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ChangeUserEmailLayoutBinding((ConstraintLayout) rootView, binding_appToolbar,
          container, currentEmailInputField, currentPasswordInputField, newEmailInputField,
          titleTextView);
    }
    // getResourceName turns the last ID tried into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
