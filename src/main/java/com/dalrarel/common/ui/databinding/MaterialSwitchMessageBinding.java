/*
 * Binds the switch-message layout to typed fields: a Guideline, two plain TextViews and a
 * SwitchMaterial inside a ConstraintLayout root. Both inflate overloads end in bind, which checks
 * the four children in declaration order. It throws with the resource name of the first missing
 * one, so a returned holder has every field set.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalrarel.common.ui.R;

public final class MaterialSwitchMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final TextView messageExt;

  @NonNull
  public final SwitchMaterial switchMaterial;

  @NonNull
  public final TextView title;

  private MaterialSwitchMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline horizontalGuideline, @NonNull TextView messageExt,
      @NonNull SwitchMaterial switchMaterial, @NonNull TextView title) {
    this.rootView = rootView;
    this.horizontalGuideline = horizontalGuideline;
    this.messageExt = messageExt;
    this.switchMaterial = switchMaterial;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSwitchMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialSwitchMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent for layout params. Attaching is a separate step, so
    // callers who pass false still get correctly sized params.
    View root = inflater.inflate(R.layout.material_switch_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialSwitchMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The Guideline is looked up like any other child, so a layout that drops it fails here even
    // though it draws nothing.
    missingId: {
      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = rootView.findViewById(id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.messageExt;
      TextView messageExt = rootView.findViewById(id);
      if (messageExt == null) {
        break missingId;
      }

      id = R.id.switchMaterial;
      SwitchMaterial switchMaterial = rootView.findViewById(id);
      if (switchMaterial == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and fails with
      // ClassCastException otherwise.
      return new MaterialSwitchMessageBinding((ConstraintLayout) rootView, horizontalGuideline,
          messageExt, switchMaterial, title);
    }
    // With messageExt missing, id was last set to R.id.messageExt, so the message reads "Missing
    // required view with ID: " followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
