/*
 * Binds the delete-account layout: an included toolbar, a current-password input field and a title
 * text, under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind first
 * wraps the toolbar in its own AppToolbarLayoutBinding, then looks up the password field and the
 * title, and throws on the first id it cannot find. The root also serves as container, so two
 * fields point to the same view.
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

public final class DeleteAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, so the toolbar's inner views are reached through it rather than from this
   * object.
   */
  @NonNull
  public final AppToolbarLayoutBinding appToolbar;

  /**
   * Set from the cast root in bind, so it is the same object as the private rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialEditText currentPasswordInputField;

  @NonNull
  public final TextView titleTextView;

  private DeleteAccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarLayoutBinding appToolbar, @NonNull ConstraintLayout container,
      @NonNull MaterialEditText currentPasswordInputField, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.container = container;
    this.currentPasswordInputField = currentPasswordInputField;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.delete_account_layout, parent, false);
    if (attachToParent) {
      // Reached with a null parent only if attachToParent is true, and then it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is first found as a plain View because its binding, not a widget type, is what
      // is stored.
      View appToolbar;
      id = R.id.appToolbar;
      appToolbar = rootView.findViewById(id);
      if (appToolbar == null) {
        break missingId;
      }
      // May throw for the toolbar's own missing children before the checks for this layout run.
      AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

      // The root is cast, not looked up, so a non-ConstraintLayout root fails here with a
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.currentPasswordInputField;
      MaterialEditText currentPasswordInputField = rootView.findViewById(id);
      if (currentPasswordInputField == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DeleteAccountLayoutBinding((ConstraintLayout) rootView, binding_appToolbar,
          container, currentPasswordInputField, titleTextView);
    }
    // The id left by the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
