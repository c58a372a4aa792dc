/*
 * Wraps the RelativeLayout root of the engine_4map_view_4_custom layout together with its SeekBar,
 * ImageView and TextView children, so callers reach them through fields instead of repeated
 * lookups. Both inflate overloads end in bind. bind does every lookup once and either returns a
 * fully populated instance or throws. The fields are final and are set only by the private
 * constructor.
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

public final class Engine4mapView4CustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar barEdit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView value;

  private Engine4mapView4CustomBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar barEdit, @NonNull ImageView icon, @NonNull TextView value) {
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
  public static Engine4mapView4CustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Engine4mapView4CustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is done
    // by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.engine_4map_view_4_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Engine4mapView4CustomBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    // Lookups run in declared order and the first null breaks out with id still holding that id:
    // barEdit found but icon missing leaves id = R.id.icon, and the message names icon.
    missingId: {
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

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all
      // three children were found.
      return new Engine4mapView4CustomBinding((RelativeLayout) rootView, barEdit, icon, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
