/*
 * Binds the engineering_mode_data_fragment layout, a LinearLayout that gathers a summary card, a
 * motor card and two battery cards built from one battery layout. bind resolves each of these by
 * id and delegates to its binding's bind, so a successful call yields nested bindings whose fields
 * reach every card's views. The root is stored twice, as rootView and as content. Lookups run in
 * the order primary battery, secondary battery, motor, summary, and the first missing view ends
 * the call with an exception.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class EngineeringModeDataFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * battPrimary and battSecondary are separate EngineeringModeBatteryBinding instances over
   * separate card roots, so setting one card's rows leaves the other card unchanged.
   */
  @NonNull
  public final EngineeringModeBatteryBinding battPrimary;

  @NonNull
  public final EngineeringModeBatteryBinding battSecondary;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EngineeringModeMotorBinding motor;

  @NonNull
  public final EngineeringModeSummaryBinding summary;

  private EngineeringModeDataFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EngineeringModeBatteryBinding battPrimary,
      @NonNull EngineeringModeBatteryBinding battSecondary, @NonNull LinearLayout content,
      @NonNull EngineeringModeMotorBinding motor, @NonNull EngineeringModeSummaryBinding summary) {
    this.rootView = rootView;
    this.battPrimary = battPrimary;
    this.battSecondary = battSecondary;
    this.content = content;
    this.motor = motor;
    this.summary = summary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EngineeringModeDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EngineeringModeDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.engineering_mode_data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EngineeringModeDataFragmentBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      id = R.id.battPrimary;
      View battPrimary = rootView.findViewById(id);
      if (battPrimary == null) {
        break missingId;
      }
      // If the primary card lacks one of its nine views, the exception comes from this nested bind
      // and names that inner id, before battSecondary is checked.
      EngineeringModeBatteryBinding binding_battPrimary = EngineeringModeBatteryBinding.bind(battPrimary);

      id = R.id.battSecondary;
      View battSecondary = rootView.findViewById(id);
      if (battSecondary == null) {
        break missingId;
      }
      EngineeringModeBatteryBinding binding_battSecondary = EngineeringModeBatteryBinding.bind(battSecondary);

      // The root layout is also exposed as "content".
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.motor;
      View motor = rootView.findViewById(id);
      if (motor == null) {
        break missingId;
      }
      EngineeringModeMotorBinding binding_motor = EngineeringModeMotorBinding.bind(motor);

      id = R.id.summary;
      View summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }
      EngineeringModeSummaryBinding binding_summary = EngineeringModeSummaryBinding.bind(summary);

      // content was cast before motor and summary were looked up, so a root that is not a
      // LinearLayout fails with ClassCastException even if motor is also missing.
      return new EngineeringModeDataFragmentBinding((LinearLayout) rootView, binding_battPrimary,
          binding_battSecondary, content, binding_motor, binding_summary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
