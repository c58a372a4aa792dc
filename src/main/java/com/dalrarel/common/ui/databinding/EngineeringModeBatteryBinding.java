/*
 * Binds the engineering_mode_battery card: a MaterialCardView root holding a MaterialCardHeader
 * title and eight MaterialListItem rows named for battery quantities such as charge, current,
 * cycles, capacities, two temperatures and voltage. Apart from inflating, the class only looks
 * views up and sets no values, so callers fill the rows through the public fields.
 * EngineeringModeDataFragmentBinding binds this layout twice. Because bind searches only the
 * subtree it is given, each instance reaches its own card's rows.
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

public final class EngineeringModeBatteryBinding implements ViewBinding {
  /**
   * rootView is the card itself and is returned by getRoot; being private, it is reached only
   * through the ViewBinding accessor.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * All nine view fields are final, non-null and set once in the constructor, so a held binding
   * never needs null checks on them.
   */
  @NonNull
  public final MaterialListItem eidvBatteryCharge;

  @NonNull
  public final MaterialListItem eidvBatteryCurrent;

  @NonNull
  public final MaterialListItem eidvBatteryCycles;

  @NonNull
  public final MaterialListItem eidvBatteryNominalCapacity;

  @NonNull
  public final MaterialListItem eidvBatteryRemainingCapacity;

  @NonNull
  public final MaterialListItem eidvBatteryTemperature;

  @NonNull
  public final MaterialListItem eidvBatteryTemperatureMos;

  @NonNull
  public final MaterialListItem eidvBatteryVoltage;

  @NonNull
  public final MaterialCardHeader tvBatteryTitle;

  private EngineeringModeBatteryBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialListItem eidvBatteryCharge,
      @NonNull MaterialListItem eidvBatteryCurrent, @NonNull MaterialListItem eidvBatteryCycles,
      @NonNull MaterialListItem eidvBatteryNominalCapacity,
      @NonNull MaterialListItem eidvBatteryRemainingCapacity,
      @NonNull MaterialListItem eidvBatteryTemperature,
      @NonNull MaterialListItem eidvBatteryTemperatureMos,
      @NonNull MaterialListItem eidvBatteryVoltage,
      @NonNull MaterialCardHeader tvBatteryTitle) {
    this.rootView = rootView;
    this.eidvBatteryCharge = eidvBatteryCharge;
    this.eidvBatteryCurrent = eidvBatteryCurrent;
    this.eidvBatteryCycles = eidvBatteryCycles;
    this.eidvBatteryNominalCapacity = eidvBatteryNominalCapacity;
    this.eidvBatteryRemainingCapacity = eidvBatteryRemainingCapacity;
    this.eidvBatteryTemperature = eidvBatteryTemperature;
    this.eidvBatteryTemperatureMos = eidvBatteryTemperatureMos;
    this.eidvBatteryVoltage = eidvBatteryVoltage;
    this.tvBatteryTitle = tvBatteryTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EngineeringModeBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EngineeringModeBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated against parent for its layout params but attached only by the addView
    // below, and only when attachToParent is true; parent must then be non-null.
    View root = inflater.inflate(R.layout.engineering_mode_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EngineeringModeBatteryBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    // The nine lookups run in field order and the first null jumps past the return; for example,
    // with all eight list items present and no header, id ends as R.id.tvBatteryTitle and that
    // name is reported.
    missingId: {
      id = R.id.eidvBatteryCharge;
      MaterialListItem eidvBatteryCharge = rootView.findViewById(id);
      if (eidvBatteryCharge == null) {
        break missingId;
      }

      id = R.id.eidvBatteryCurrent;
      MaterialListItem eidvBatteryCurrent = rootView.findViewById(id);
      if (eidvBatteryCurrent == null) {
        break missingId;
      }

      id = R.id.eidvBatteryCycles;
      MaterialListItem eidvBatteryCycles = rootView.findViewById(id);
      if (eidvBatteryCycles == null) {
        break missingId;
      }

      id = R.id.eidvBatteryNominalCapacity;
      MaterialListItem eidvBatteryNominalCapacity = rootView.findViewById(id);
      if (eidvBatteryNominalCapacity == null) {
        break missingId;
      }

      id = R.id.eidvBatteryRemainingCapacity;
      MaterialListItem eidvBatteryRemainingCapacity = rootView.findViewById(id);
      if (eidvBatteryRemainingCapacity == null) {
        break missingId;
      }

      id = R.id.eidvBatteryTemperature;
      MaterialListItem eidvBatteryTemperature = rootView.findViewById(id);
      if (eidvBatteryTemperature == null) {
        break missingId;
      }

      id = R.id.eidvBatteryTemperatureMos;
      MaterialListItem eidvBatteryTemperatureMos = rootView.findViewById(id);
      if (eidvBatteryTemperatureMos == null) {
        break missingId;
      }

      id = R.id.eidvBatteryVoltage;
      MaterialListItem eidvBatteryVoltage = rootView.findViewById(id);
      if (eidvBatteryVoltage == null) {
        break missingId;
      }

      id = R.id.tvBatteryTitle;
      MaterialCardHeader tvBatteryTitle = rootView.findViewById(id);
      if (tvBatteryTitle == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView passes every lookup and then fails here with
      // ClassCastException.
      return new EngineeringModeBatteryBinding((MaterialCardView) rootView, eidvBatteryCharge,
          eidvBatteryCurrent, eidvBatteryCycles, eidvBatteryNominalCapacity,
          eidvBatteryRemainingCapacity, eidvBatteryTemperature, eidvBatteryTemperatureMos,
          eidvBatteryVoltage, tvBatteryTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
