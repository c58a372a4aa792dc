/*
 * Binds the landing_fragment layout: a root ConstraintLayout, also exposed as container, holding
 * two Buttons, two ImageViews, a TextView and two Guidelines. Both inflate overloads end in bind.
 * bind looks up the six children and the two guidelines by id and creates the binding only if each
 * one is found. A missing id stops the lookups and is reported by name in a NullPointerException.
 * Guidelines are checked like any other view, so removing one from the layout also makes bind
 * fail.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding for {@link ConstraintLayout} root layout.
 */
public final class LandingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView biometryImageView;

  /**
   * Assigned from the root by a cast, so it is the same view as getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button goToSignIn;

  @NonNull
  public final Button goToSignup;

  /**
   * Both Guideline fields are required by bind, just as the visible views are.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineHorizontal2;

  @NonNull
  public final ImageView mainLogo;

  @NonNull
  public final TextView mainTitleTextView;

  private LandingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView biometryImageView, @NonNull ConstraintLayout container,
      @NonNull Button goToSignIn, @NonNull Button goToSignup,
      @NonNull Guideline guidelineHorizontal, @NonNull Guideline guidelineHorizontal2,
      @NonNull ImageView mainLogo, @NonNull TextView mainTitleTextView) {
    this.rootView = rootView;
    this.biometryImageView = biometryImageView;
    this.container = container;
    this.goToSignIn = goToSignIn;
    this.goToSignup = goToSignup;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineHorizontal2 = guidelineHorizontal2;
    this.mainLogo = mainLogo;
    this.mainTitleTextView = mainTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching is decided below.
    View root = inflater.inflate(R.layout.landing_fragment, parent, false);
    // A true attachToParent requires a non-null parent; the view is added before bind, so a
    // missing child throws after it is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, if goToSignup is absent, biometryImageView and goToSignIn resolve and the root
    // cast succeeds. id then holds R.id.goToSignup, and the guidelines, logo and title are never
    // looked up.
    missingId: {
      id = R.id.biometryImageView;
      ImageView biometryImageView = rootView.findViewById(id);
      if (biometryImageView == null) {
        break missingId;
      }

      // The cast runs after the first lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException only once biometryImageView was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.goToSignIn;
      Button goToSignIn = rootView.findViewById(id);
      if (goToSignIn == null) {
        break missingId;
      }

      id = R.id.goToSignup;
      Button goToSignup = rootView.findViewById(id);
      if (goToSignup == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontal;
      Guideline guidelineHorizontal = rootView.findViewById(id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontal2;
      Guideline guidelineHorizontal2 = rootView.findViewById(id);
      if (guidelineHorizontal2 == null) {
        break missingId;
      }

      id = R.id.mainLogo;
      ImageView mainLogo = rootView.findViewById(id);
      if (mainLogo == null) {
        break missingId;
      }

      id = R.id.mainTitleTextView;
      TextView mainTitleTextView = rootView.findViewById(id);
      if (mainTitleTextView == null) {
        break missingId;
      }

      return new LandingFragmentBinding((ConstraintLayout) rootView, biometryImageView, container,
          goToSignIn, goToSignup, guidelineHorizontal, guidelineHorizontal2, mainLogo,
          mainTitleTextView);
    }
    // Resolves the id of the failed lookup to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
