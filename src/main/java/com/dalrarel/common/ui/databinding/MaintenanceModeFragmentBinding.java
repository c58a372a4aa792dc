/*
 * Binds the maintenance mode layout: inflate builds the view tree and hands it to bind, which
 * finds the logo image, message text and retry button by id and exposes them as final fields.
 * Construction succeeds only if all three exist under a ConstraintLayout root. Otherwise bind
 * throws, naming the first missing id in lookup order.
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

public final class MaintenanceModeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mainLogo;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button retry;

  /**
   * Reached only from bind, so every field is non-null once an instance exists.
   */
  private MaintenanceModeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mainLogo, @NonNull TextView message, @NonNull Button retry) {
    this.rootView = rootView;
    this.mainLogo = mainLogo;
    this.message = message;
    this.retry = retry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaintenanceModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaintenanceModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout root itself. The parent only
    // supplies layout params; attaching happens on the next lines, which throw if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.maintenance_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaintenanceModeFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.mainLogo;
      ImageView mainLogo = rootView.findViewById(id);
      if (mainLogo == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // Checked last, so if message and retry are both absent the error names message.
      id = R.id.retry;
      Button retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      return new MaintenanceModeFragmentBinding((ConstraintLayout) rootView, mainLogo, message,
          retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
