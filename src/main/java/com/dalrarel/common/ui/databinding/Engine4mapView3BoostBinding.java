/*
 * Binds the barEdit SeekBar, icon ImageView and value TextView of the engine_4map_view_3_boost
 * layout to typed fields. Both inflate overloads inflate the layout and then call bind, which
 * searches rootView's subtree for each ID in turn and throws on the first miss.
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

public final class Engine4mapView3BoostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar barEdit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView value;

  private Engine4mapView3BoostBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar barEdit,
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
  public static Engine4mapView3BoostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Engine4mapView3BoostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.engine_4map_view_3_boost, parent, false);
    // A true flag with a null parent cannot be served, since addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Engine4mapView3BoostBinding bind(@NonNull View rootView) {
    // Lets the code after the labeled block know which lookup failed.
    int id;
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

      return new Engine4mapView3BoostBinding((RelativeLayout) rootView, barEdit, icon, value);
    }
    // Reached only by break; if barEdit is absent, id is still R.id.barEdit and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
