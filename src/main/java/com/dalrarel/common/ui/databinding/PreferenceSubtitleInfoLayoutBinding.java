/*
 * Inflates or wraps the preference_subtitle_info_layout tree and exposes its ConstraintLayout root
 * along with its subtitle-info child. The inflate overloads inflate the layout detached, attach it
 * when asked, and pass the root to bind. bind resolves the single child by id and either builds
 * the holder or throws, naming the missing resource.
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialSubtitleInfo;

/**
 * A view binding class for the preference_subtitle_info_layout layout file.
 */
public final class PreferenceSubtitleInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialSubtitleInfo inputPreferenceView;

  /**
   * Private, so every instance comes from bind with its child already located in the root's tree.
   */
  private PreferenceSubtitleInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialSubtitleInfo inputPreferenceView) {
    this.rootView = rootView;
    this.inputPreferenceView = inputPreferenceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSubtitleInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSubtitleInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent passed here is used only for layout parameters until addView runs, and that call
    // requires the parent to be non-null.
    View root = inflater.inflate(R.layout.preference_subtitle_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSubtitleInfoLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The same id name also appears in other layouts, but findViewById searches only within this
      // root's tree, so it cannot pick up a view belonging to another layout.
      id = R.id.inputPreferenceView;
      MaterialSubtitleInfo inputPreferenceView = rootView.findViewById(id);
      if (inputPreferenceView == null) {
        break missingId;
      }

      return new PreferenceSubtitleInfoLayoutBinding((ConstraintLayout) rootView,
          inputPreferenceView);
    }
    // Only reached after the break, so id is R.id.inputPreferenceView, and the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
