/*
 * Inflates or wraps the preference_switch_message_layout tree and exposes its ConstraintLayout
 * root and its switch-message child. The inflate overloads inflate the layout detached, optionally
 * add the root to a parent, and call bind. bind finds the child by id and either returns a holder
 * or throws an exception naming the id that was absent.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialSwitchMessage;

/**
 * A view binding class for the preference_switch_message_layout layout file.
 */
public final class PreferenceSwitchMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialSwitchMessage inputPreferenceView;

  /**
   * Private, so bind is the only factory, and it guarantees the child was found before
   * construction.
   */
  private PreferenceSwitchMessageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialSwitchMessage inputPreferenceView) {
    this.rootView = rootView;
    this.inputPreferenceView = inputPreferenceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSwitchMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSwitchMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the parent's layout parameters while
    // still letting the caller choose whether to attach. A null parent combined with
    // attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.preference_switch_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSwitchMessageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.inputPreferenceView;
      MaterialSwitchMessage inputPreferenceView = rootView.findViewById(id);
      if (inputPreferenceView == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout; a different root element type throws
      // ClassCastException rather than the missing-id exception below.
      return new PreferenceSwitchMessageLayoutBinding((ConstraintLayout) rootView,
          inputPreferenceView);
    }
    // Here getResourceName converts the id recorded before the break into a readable name, which
    // only matters on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
