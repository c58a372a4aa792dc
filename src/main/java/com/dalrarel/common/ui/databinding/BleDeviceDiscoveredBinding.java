/*
 * Holds the connecting progress indicator, device name text and signal image of a layout for one
 * discovered device, with a ConstraintLayout root. inflate builds the tree and passes the root to
 * bind. bind finds all three views by ID and either returns the binding or throws, naming the
 * first one absent.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalrarel.common.ui.R;

public final class BleDeviceDiscoveredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the lookup to this type, so a different widget under this ID fails with
   * ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator connectingProgressBar;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView signalImage;

  private BleDeviceDiscoveredBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator connectingProgressBar, @NonNull TextView deviceName,
      @NonNull ImageView signalImage) {
    this.rootView = rootView;
    this.connectingProgressBar = connectingProgressBar;
    this.deviceName = deviceName;
    this.signalImage = signalImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleDeviceDiscoveredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleDeviceDiscoveredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent only when asked; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.ble_device_discovered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleDeviceDiscoveredBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null and report it; with connectingProgressBar and deviceName
    // present but no signalImage, the message names signalImage.
    missingId: {
      id = R.id.connectingProgressBar;
      CircularProgressIndicator connectingProgressBar = rootView.findViewById(id);
      if (connectingProgressBar == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.signalImage;
      ImageView signalImage = rootView.findViewById(id);
      if (signalImage == null) {
        break missingId;
      }

      return new BleDeviceDiscoveredBinding((ConstraintLayout) rootView, connectingProgressBar,
          deviceName, signalImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
