/*
 * Exposes the title text view and the content LinearLayout of a motor map component layout with a
 * ConstraintLayout root. inflate creates the layout and delegates to bind, which finds
 * contentParams, then titleLevel. It throws NullPointerException naming the first id that is not
 * found.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class MotorMapX20ComponetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout, so callers can add or remove child views in this container at run time.
   */
  @NonNull
  public final LinearLayout contentParams;

  @NonNull
  public final TextView titleLevel;

  private MotorMapX20ComponetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentParams, @NonNull TextView titleLevel) {
    this.rootView = rootView;
    this.contentParams = contentParams;
    this.titleLevel = titleLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MotorMapX20ComponetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MotorMapX20ComponetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps parent's layout params on the root but leaves the
    // attaching to the branch below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.motor_map_x20_componet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotorMapX20ComponetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // contentParams is checked before titleLevel, so a layout lacking both reports contentParams.
    missingId: {
      id = R.id.contentParams;
      LinearLayout contentParams = rootView.findViewById(id);
      if (contentParams == null) {
        break missingId;
      }

      id = R.id.titleLevel;
      TextView titleLevel = rootView.findViewById(id);
      if (titleLevel == null) {
        break missingId;
      }

      // This cast to ConstraintLayout throws ClassCastException for any other root type, after
      // both lookups succeeded.
      return new MotorMapX20ComponetBinding((ConstraintLayout) rootView, contentParams, titleLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
