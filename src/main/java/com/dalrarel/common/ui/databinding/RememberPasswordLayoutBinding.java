/*
 * Inflates or wraps the remember_password_layout tree and holds its ConstraintLayout root, a
 * nested toolbar binding, a button, an image view, a title text view and an email input field. The
 * root is held twice, as rootView and as container. The inflate overloads inflate the layout
 * detached, optionally attach it, and call bind. bind first resolves the toolbar and delegates it
 * to AppToolbarLayoutBinding.bind, then looks up the remaining children in order. It throws,
 * naming the first missing id, so a returned holder has every field set.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText;

/**
 * A view binding class for the remember_password_layout layout file.
 */
public final class RememberPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object rather than a view: it wraps the included toolbar subtree, whose own children
   * are reached through it.
   */
  @NonNull
  public final AppToolbarLayoutBinding appToolbar;

  /**
   * The same object as rootView; bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView tvTitleSignUp;

  @NonNull
  public final MaterialEditText userEmailInputField;

  /**
   * Private, so only bind creates instances, after the toolbar binding and all four remaining
   * lookups have succeeded.
   */
  private RememberPasswordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarLayoutBinding appToolbar, @NonNull ConstraintLayout container,
      @NonNull Button continueBtn, @NonNull ImageView logoImageView, @NonNull TextView tvTitleSignUp,
      @NonNull MaterialEditText userEmailInputField) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.container = container;
    this.continueBtn = continueBtn;
    this.logoImageView = logoImageView;
    this.tvTitleSignUp = tvTitleSignUp;
    this.userEmailInputField = userEmailInputField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RememberPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RememberPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation here is detached. With attachToParent true, addView runs on the parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.remember_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RememberPasswordLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appToolbar;
      // Fetched as a plain View, since its typed access comes from the nested binding built on the
      // next step.
      View appToolbar = rootView.findViewById(id);
      if (appToolbar == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates straight out of this method, not
      // through the missing-id message below. The toolbar lookup therefore has to succeed before
      // any other child is checked.
      AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

      // The root cast happens before the continueBtn lookup, so a root that is not a
      // ConstraintLayout fails here with ClassCastException even if later children are absent.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Remaining lookups run as button, logo, title, then email field. Example: with the title
      // missing, id equals R.id.tvTitleSignUp at the break, and the email field is never searched.
      id = R.id.continueBtn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.tvTitleSignUp;
      TextView tvTitleSignUp = rootView.findViewById(id);
      if (tvTitleSignUp == null) {
        break missingId;
      }

      id = R.id.userEmailInputField;
      MaterialEditText userEmailInputField = rootView.findViewById(id);
      if (userEmailInputField == null) {
        break missingId;
      }

      return new RememberPasswordLayoutBinding((ConstraintLayout) rootView, binding_appToolbar,
          container, continueBtn, logoImageView, tvTitleSignUp, userEmailInputField);
    }
    // Only lookups inside this block reach here, so the name is that of the first direct child
    // found missing, never one from inside the toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
