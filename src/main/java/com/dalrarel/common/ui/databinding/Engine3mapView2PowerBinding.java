/*
 * Binds the barEdit SeekBar, icon and value TextView of the engine_3map_view_2_power layout under
 * a RelativeLayout root. Engine3mapViewBinding calls bind on its barPower child; inflate builds
 * the row itself and then goes through the same bind, so both paths apply the same checks.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class Engine3mapView2PowerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar barEdit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView value;

  private Engine3mapView2PowerBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar barEdit,
      @NonNull ImageView icon, @NonNull TextView value) {
    this.rootView = rootView;
    this.barEdit = barEdit;
    this.icon = icon;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Engine3mapView2PowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Engine3mapView2PowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given; the parent only contributes layout
    // params.
    View root = inflater.inflate(R.layout.engine_3map_view_2_power, parent, false);
    if (attachToParent) {
      // Must not be reached with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Engine3mapView2PowerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order barEdit, icon, value; only the first absent one is reported.
      id = R.id.barEdit;
      SeekBar barEdit = rootView.findViewById(id);
      if (barEdit == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new Engine3mapView2PowerBinding((RelativeLayout) rootView, barEdit, icon, value);
    }
    // Only entered via break: if icon is missing, id is R.id.icon and the message carries that
    // ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
