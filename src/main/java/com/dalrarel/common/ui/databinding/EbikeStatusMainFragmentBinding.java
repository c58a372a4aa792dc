/*
 * Gives typed access to the views of the ebike_status_main_fragment layout. Both inflate overloads
 * end in bind, which finds each required child by ID and either builds the binding or throws,
 * naming the first ID it could not find. The root ConstraintLayout is also exposed as
 * ebikeStatusMainContainer, so that field and getRoot() return the same object.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class EbikeStatusMainFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ebikeInfoContent;

  @NonNull
  public final ConstraintLayout ebikeStatusMainContainer;

  @NonNull
  public final FragmentContainerView ebikeStatusView;

  @NonNull
  public final Guideline guidelineBottom;

  private EbikeStatusMainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ebikeInfoContent, @NonNull ConstraintLayout ebikeStatusMainContainer,
      @NonNull FragmentContainerView ebikeStatusView, @NonNull Guideline guidelineBottom) {
    this.rootView = rootView;
    this.ebikeInfoContent = ebikeInfoContent;
    this.ebikeStatusMainContainer = ebikeStatusMainContainer;
    this.ebikeStatusView = ebikeStatusView;
    this.guidelineBottom = guidelineBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbikeStatusMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbikeStatusMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, while a given
    // parent still supplies its layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.ebike_status_main_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbikeStatusMainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ebikeInfoContent;
      LinearLayout ebikeInfoContent = rootView.findViewById(id);
      if (ebikeInfoContent == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout ebikeStatusMainContainer = (ConstraintLayout) rootView;

      id = R.id.ebikeStatusView;
      FragmentContainerView ebikeStatusView = rootView.findViewById(id);
      if (ebikeStatusView == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = rootView.findViewById(id);
      if (guidelineBottom == null) {
        break missingId;
      }

      return new EbikeStatusMainFragmentBinding((ConstraintLayout) rootView, ebikeInfoContent,
          ebikeStatusMainContainer, ebikeStatusView, guidelineBottom);
    }
    // Reached only through a break, while id still holds the failed lookup: if ebikeStatusView is
    // absent, the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
