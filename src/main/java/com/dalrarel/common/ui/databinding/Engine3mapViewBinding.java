/*
 * Composes the engine_3map_view layout from three nested row bindings for the boost, eco and power
 * children. bind finds each child root by ID and passes it to that row's own bind, so a row
 * lacking barEdit, icon or value throws from the nested call, while an absent child root throws
 * from here. Each nested bind searches only its own subtree, so the rows can reuse the same inner
 * IDs.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class Engine3mapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Engine3mapView3BoostBinding barBoost;

  @NonNull
  public final Engine3mapView1EcoBinding barEco;

  @NonNull
  public final Engine3mapView2PowerBinding barPower;

  private Engine3mapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Engine3mapView3BoostBinding barBoost, @NonNull Engine3mapView1EcoBinding barEco,
      @NonNull Engine3mapView2PowerBinding barPower) {
    this.rootView = rootView;
    this.barBoost = barBoost;
    this.barEco = barEco;
    this.barPower = barPower;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Engine3mapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Engine3mapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.engine_3map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Engine3mapViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barBoost;
      // Kept as a plain View since its typed fields come from the nested binding built next.
      View barBoost = rootView.findViewById(id);
      if (barBoost == null) {
        break missingId;
      }
      // Runs before barEco is looked up, so a broken boost row fails first even if eco is also
      // absent.
      Engine3mapView3BoostBinding binding_barBoost = Engine3mapView3BoostBinding.bind(barBoost);

      id = R.id.barEco;
      View barEco = rootView.findViewById(id);
      if (barEco == null) {
        break missingId;
      }
      Engine3mapView1EcoBinding binding_barEco = Engine3mapView1EcoBinding.bind(barEco);

      id = R.id.barPower;
      View barPower = rootView.findViewById(id);
      if (barPower == null) {
        break missingId;
      }
      Engine3mapView2PowerBinding binding_barPower = Engine3mapView2PowerBinding.bind(barPower);

      return new Engine3mapViewBinding((RelativeLayout) rootView, binding_barBoost, binding_barEco,
          binding_barPower);
    }
    // For example, with barBoost and barEco present but barPower absent, both nested bindings are
    // already built and discarded, and the message names barPower.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
