/*
 * Binds the engine_map_modes_layout, a ConstraintLayout holding four copies of one mode row, named
 * custom, efficient, sport and urban. Each row is found by its own id and then wrapped by
 * EngineMapModeLayoutBinding.bind, whose icon and textview lookups are confined to that row. The
 * four resulting bindings therefore point at distinct views although their inner ids are the same.
 * bind returns only when all rows and their children exist; otherwise the first failure is thrown.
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

public final class EngineMapModesLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four row fields share one binding type; which field a row lands in depends only on the
   * outer id used in bind, not on anything inside the row.
   */
  @NonNull
  public final EngineMapModeLayoutBinding customLayout;

  @NonNull
  public final EngineMapModeLayoutBinding efficientLayout;

  @NonNull
  public final EngineMapModeLayoutBinding sportLayout;

  @NonNull
  public final EngineMapModeLayoutBinding urbanLayout;

  private EngineMapModesLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EngineMapModeLayoutBinding customLayout,
      @NonNull EngineMapModeLayoutBinding efficientLayout,
      @NonNull EngineMapModeLayoutBinding sportLayout,
      @NonNull EngineMapModeLayoutBinding urbanLayout) {
    this.rootView = rootView;
    this.customLayout = customLayout;
    this.efficientLayout = efficientLayout;
    this.sportLayout = sportLayout;
    this.urbanLayout = urbanLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EngineMapModesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EngineMapModesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.engine_map_modes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EngineMapModesLayoutBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      id = R.id.custom_layout;
      View customLayout = rootView.findViewById(id);
      if (customLayout == null) {
        break missingId;
      }
      // A row missing its icon or textview throws from this nested call, and the message names the
      // inner id rather than custom_layout.
      EngineMapModeLayoutBinding binding_customLayout = EngineMapModeLayoutBinding.bind(customLayout);

      id = R.id.efficient_layout;
      View efficientLayout = rootView.findViewById(id);
      if (efficientLayout == null) {
        break missingId;
      }
      EngineMapModeLayoutBinding binding_efficientLayout = EngineMapModeLayoutBinding.bind(efficientLayout);

      id = R.id.sport_layout;
      View sportLayout = rootView.findViewById(id);
      if (sportLayout == null) {
        break missingId;
      }
      EngineMapModeLayoutBinding binding_sportLayout = EngineMapModeLayoutBinding.bind(sportLayout);

      id = R.id.urban_layout;
      View urbanLayout = rootView.findViewById(id);
      if (urbanLayout == null) {
        break missingId;
      }
      EngineMapModeLayoutBinding binding_urbanLayout = EngineMapModeLayoutBinding.bind(urbanLayout);

      // The ConstraintLayout cast runs last, so a missing row or row child is reported before a
      // wrong root type would be.
      return new EngineMapModesLayoutBinding((ConstraintLayout) rootView, binding_customLayout,
          binding_efficientLayout, binding_sportLayout, binding_urbanLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
