/*
 * Binds the engine_4map_view layout, whose four children are each bound through their own binding
 * class, so the result is a tree of binding objects rather than raw views. bind finds each child
 * by id in the root and hands it to the matching child binding's bind, which does its own lookups
 * under that child. An instance exists only after all four succeed. Children are checked in the
 * order boost, custom, eco, power, and the first failure stops the rest.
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

public final class Engine4mapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Engine4mapView3BoostBinding barBoost;

  @NonNull
  public final Engine4mapView4CustomBinding barCustom;

  @NonNull
  public final Engine4mapView1EcoBinding barEco;

  @NonNull
  public final Engine4mapView2PowerBinding barPower;

  private Engine4mapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Engine4mapView3BoostBinding barBoost,
      @NonNull Engine4mapView4CustomBinding barCustom, @NonNull Engine4mapView1EcoBinding barEco,
      @NonNull Engine4mapView2PowerBinding barPower) {
    this.rootView = rootView;
    this.barBoost = barBoost;
    this.barCustom = barCustom;
    this.barEco = barEco;
    this.barPower = barPower;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Engine4mapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Engine4mapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the same tree as attaching in one
    // step, but parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.engine_4map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Engine4mapViewBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      id = R.id.barBoost;
      View barBoost = rootView.findViewById(id);
      if (barBoost == null) {
        break missingId;
      }
      Engine4mapView3BoostBinding binding_barBoost = Engine4mapView3BoostBinding.bind(barBoost);

      id = R.id.barCustom;
      View barCustom = rootView.findViewById(id);
      if (barCustom == null) {
        break missingId;
      }
      // Engine4mapView4CustomBinding.bind searches only inside barCustom, so a missing barEdit,
      // icon or value there throws its own exception naming that inner id, and barEco is never
      // looked up.
      Engine4mapView4CustomBinding binding_barCustom = Engine4mapView4CustomBinding.bind(barCustom);

      id = R.id.barEco;
      View barEco = rootView.findViewById(id);
      if (barEco == null) {
        break missingId;
      }
      Engine4mapView1EcoBinding binding_barEco = Engine4mapView1EcoBinding.bind(barEco);

      id = R.id.barPower;
      View barPower = rootView.findViewById(id);
      if (barPower == null) {
        break missingId;
      }
      Engine4mapView2PowerBinding binding_barPower = Engine4mapView2PowerBinding.bind(barPower);

      // Reached only after all four child bindings were built; the cast to RelativeLayout is
      // checked last, so a missing child is reported before a wrong root type would be.
      return new Engine4mapViewBinding((RelativeLayout) rootView, binding_barBoost,
          binding_barCustom, binding_barEco, binding_barPower);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
