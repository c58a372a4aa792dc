/*
 * Inflates or wraps the preference_text_item_layout tree and exposes a preference-item child plus
 * two references to the ConstraintLayout root. The inflate overloads inflate the layout detached,
 * attach it on request, and delegate to bind. bind finds the child by id, reuses the root itself
 * as the container, and throws, naming the view, if the child is missing.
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

/**
 * A view binding class for the preference_text_item_layout layout file.
 */
public final class PreferenceTextItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialPreferenceItem materialPreferenceItem;

  /**
   * This is the same object as rootView, not a separate child. Changes made through either
   * reference affect the one root view.
   */
  @NonNull
  public final ConstraintLayout materialPreferenceItemContainer;

  /**
   * Private, so bind is the only place an instance is built and where the container is set to the
   * root.
   */
  private PreferenceTextItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialPreferenceItem materialPreferenceItem,
      @NonNull ConstraintLayout materialPreferenceItemContainer) {
    this.rootView = rootView;
    this.materialPreferenceItem = materialPreferenceItem;
    this.materialPreferenceItemContainer = materialPreferenceItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters. When attachToParent is true, addView is called
    // on it, so it must be non-null.
    View root = inflater.inflate(R.layout.preference_text_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceTextItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.materialPreferenceItem;
      MaterialPreferenceItem materialPreferenceItem = rootView.findViewById(id);
      if (materialPreferenceItem == null) {
        break missingId;
      }

      // No lookup is needed, because the container is the root element itself; this step cannot
      // cause the missing-id exception.
      ConstraintLayout materialPreferenceItemContainer = (ConstraintLayout) rootView;

      return new PreferenceTextItemLayoutBinding((ConstraintLayout) rootView, materialPreferenceItem,
          materialPreferenceItemContainer);
    }
    // Only the materialPreferenceItem lookup can lead here, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
