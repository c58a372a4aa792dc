/*
 * Wraps a boolean preference item layout in which a MaterialPreferenceItem sits inside a
 * ConstraintLayout root. bind looks up only the preference view by id. The container field is
 * taken from the root rather than looked up, so only the preference view can be reported missing.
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialPreferenceItem;

public final class PreferenceBooleanItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialPreferenceItem inputPreferenceView;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot, not to a separate nested view.
   */
  @NonNull
  public final ConstraintLayout inputPreferenceViewContainer;

  private PreferenceBooleanItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialPreferenceItem inputPreferenceView,
      @NonNull ConstraintLayout inputPreferenceViewContainer) {
    this.rootView = rootView;
    this.inputPreferenceView = inputPreferenceView;
    this.inputPreferenceViewContainer = inputPreferenceViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceBooleanItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceBooleanItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added to parent below, so parent must not be null in
    // that case. Otherwise parent only shapes the layout params.
    View root = inflater.inflate(R.layout.preference_boolean_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceBooleanItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // Only inputPreferenceView can trigger the break, so the message always names that id.
    missingId: {
      id = R.id.inputPreferenceView;
      MaterialPreferenceItem inputPreferenceView = rootView.findViewById(id);
      if (inputPreferenceView == null) {
        break missingId;
      }

      // The root serves as the container, so a root that is not a ConstraintLayout throws
      // ClassCastException here before the binding is built.
      ConstraintLayout inputPreferenceViewContainer = (ConstraintLayout) rootView;

      // rootView and inputPreferenceViewContainer passed here are the same object.
      return new PreferenceBooleanItemLayoutBinding((ConstraintLayout) rootView,
          inputPreferenceView, inputPreferenceViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
