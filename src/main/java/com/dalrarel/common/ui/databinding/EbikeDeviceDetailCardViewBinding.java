/*
 * Binds the e-bike device detail card layout, whose root is a MaterialCardView holding a
 * LinearLayout content area and a MaterialCardHeader. inflate builds the tree and passes it to
 * bind, which finds the content, then the header, and throws on the first id it cannot find.
 * getRoot returns the card type, so callers use card methods without a cast.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialCardHeader;

public final class EbikeDeviceDetailCardViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final MaterialCardHeader cardHeader;

  private EbikeDeviceDetailCardViewBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout cardContent, @NonNull MaterialCardHeader cardHeader) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardHeader = cardHeader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EbikeDeviceDetailCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbikeDeviceDetailCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the card itself; the parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.ebike_device_detail_card_view, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbikeDeviceDetailCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups break to one shared throw, with id holding the id that failed.
    missingId: {
      id = R.id.cardContent;
      LinearLayout cardContent = rootView.findViewById(id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.cardHeader;
      // If the view with this id is not a MaterialCardHeader, the generic findViewById result
      // fails with a ClassCastException.
      MaterialCardHeader cardHeader = rootView.findViewById(id);
      if (cardHeader == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other root type throws a ClassCastException on
      // this cast.
      return new EbikeDeviceDetailCardViewBinding((MaterialCardView) rootView, cardContent,
          cardHeader);
    }
    // The id left by the failed step is resolved to its name, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
