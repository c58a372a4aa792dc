/*
 * Binds the e-bike detail group layout: a label and a LinearLayout list under a ConstraintLayout
 * root. inflate creates the tree and hands it to bind, which finds the label, then the list, and
 * throws a NullPointerException that names the first missing id. The list is exposed as a
 * LinearLayout, so callers can add child views to it directly.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class EbikeDetailItemGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ebikeItemGroupLabel;

  @NonNull
  public final LinearLayout ebikeItemGroupList;

  private EbikeDetailItemGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ebikeItemGroupLabel, @NonNull LinearLayout ebikeItemGroupList) {
    this.rootView = rootView;
    this.ebikeItemGroupLabel = ebikeItemGroupLabel;
    this.ebikeItemGroupList = ebikeItemGroupList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbikeDetailItemGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbikeDetailItemGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater, so the returned root is the group layout and not
    // the parent.
    View root = inflater.inflate(R.layout.ebike_detail_item_group_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbikeDetailItemGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the value of the step that failed, for the message built after the block.
    missingId: {
      id = R.id.ebikeItemGroupLabel;
      TextView ebikeItemGroupLabel = rootView.findViewById(id);
      if (ebikeItemGroupLabel == null) {
        break missingId;
      }

      id = R.id.ebikeItemGroupList;
      // A view with this id of another class causes a ClassCastException instead of a null.
      LinearLayout ebikeItemGroupList = rootView.findViewById(id);
      if (ebikeItemGroupList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; another root type throws a ClassCastException here.
      return new EbikeDetailItemGroupLayoutBinding((ConstraintLayout) rootView,
          ebikeItemGroupLabel, ebikeItemGroupList);
    }
    // Turns the failed numeric id into its resource name, such as the ebikeItemGroupList entry
    // when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
