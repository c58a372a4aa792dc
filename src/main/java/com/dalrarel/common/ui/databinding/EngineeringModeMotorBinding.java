/*
 * Binds the engineering_mode_motor card: a MaterialCardView root with a MaterialCardHeader and six
 * MaterialListItem rows named for motor current, peak current, rpm, temperature, torque and peak
 * torque. inflate creates the card and bind fetches all seven views once, so later code reads the
 * final fields instead of searching the tree again. The class holds no other state and sets
 * nothing on the views.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialCardHeader;
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem;

public final class EngineeringModeMotorBinding implements ViewBinding {
  /**
   * Kept private and returned as the card type by getRoot, so callers get MaterialCardView methods
   * without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Only the private constructor assigns these seven fields, and bind calls it only after every
   * one was found, so none is ever null.
   */
  @NonNull
  public final MaterialListItem eidvMotorCurrent;

  @NonNull
  public final MaterialListItem eidvMotorCurrentMax;

  @NonNull
  public final MaterialListItem eidvMotorRpm;

  @NonNull
  public final MaterialListItem eidvMotorTemperature;

  @NonNull
  public final MaterialListItem eidvMotorTorque;

  @NonNull
  public final MaterialListItem eidvMotorTorqueMax;

  @NonNull
  public final MaterialCardHeader tvMotorTitle;

  private EngineeringModeMotorBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialListItem eidvMotorCurrent, @NonNull MaterialListItem eidvMotorCurrentMax,
      @NonNull MaterialListItem eidvMotorRpm, @NonNull MaterialListItem eidvMotorTemperature,
      @NonNull MaterialListItem eidvMotorTorque, @NonNull MaterialListItem eidvMotorTorqueMax,
      @NonNull MaterialCardHeader tvMotorTitle) {
    this.rootView = rootView;
    this.eidvMotorCurrent = eidvMotorCurrent;
    this.eidvMotorCurrentMax = eidvMotorCurrentMax;
    this.eidvMotorRpm = eidvMotorRpm;
    this.eidvMotorTemperature = eidvMotorTemperature;
    this.eidvMotorTorque = eidvMotorTorque;
    this.eidvMotorTorqueMax = eidvMotorTorqueMax;
    this.tvMotorTitle = tvMotorTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EngineeringModeMotorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params from the root's layout attributes, so
    // the container the card is later added to decides its params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EngineeringModeMotorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.engineering_mode_motor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EngineeringModeMotorBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    // Each failed lookup leaves id at that view's id: if current, current max and rpm resolve but
    // temperature does not, id is R.id.eidvMotorTemperature, torque and later views are never
    // searched, and the message names temperature.
    missingId: {
      id = R.id.eidvMotorCurrent;
      MaterialListItem eidvMotorCurrent = rootView.findViewById(id);
      if (eidvMotorCurrent == null) {
        break missingId;
      }

      id = R.id.eidvMotorCurrentMax;
      MaterialListItem eidvMotorCurrentMax = rootView.findViewById(id);
      if (eidvMotorCurrentMax == null) {
        break missingId;
      }

      id = R.id.eidvMotorRpm;
      MaterialListItem eidvMotorRpm = rootView.findViewById(id);
      if (eidvMotorRpm == null) {
        break missingId;
      }

      id = R.id.eidvMotorTemperature;
      MaterialListItem eidvMotorTemperature = rootView.findViewById(id);
      if (eidvMotorTemperature == null) {
        break missingId;
      }

      id = R.id.eidvMotorTorque;
      MaterialListItem eidvMotorTorque = rootView.findViewById(id);
      if (eidvMotorTorque == null) {
        break missingId;
      }

      id = R.id.eidvMotorTorqueMax;
      MaterialListItem eidvMotorTorqueMax = rootView.findViewById(id);
      if (eidvMotorTorqueMax == null) {
        break missingId;
      }

      id = R.id.tvMotorTitle;
      MaterialCardHeader tvMotorTitle = rootView.findViewById(id);
      if (tvMotorTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the MaterialCardView cast is the last
      // check and throws ClassCastException for any other root type.
      return new EngineeringModeMotorBinding((MaterialCardView) rootView, eidvMotorCurrent,
          eidvMotorCurrentMax, eidvMotorRpm, eidvMotorTemperature, eidvMotorTorque,
          eidvMotorTorqueMax, tvMotorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
