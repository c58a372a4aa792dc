/*
 * Binds the landing_onboarding_fragment layout, whose root is a NestedScrollView. The view tree
 * holds a ConstraintLayout found by id as container, two Buttons, two ImageViews, three TextViews
 * and a Guideline. inflate builds the tree and passes it to bind, which checks nine ids in order
 * and constructs the binding only when every one resolves. The first id that fails is turned into
 * its resource name and thrown as a NullPointerException, so all fields are non-null on any
 * binding that exists.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding for {@link NestedScrollView} root layout.
 */
public final class LandingOnboardingFragmentBinding implements ViewBinding {
  /**
   * The scroll view at the top of the layout; none of the public fields refers to it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView biometryImageView;

  /**
   * Unlike the ConstraintLayout-rooted bindings in this package, container is looked up by
   * R.id.container, so it cannot be the NestedScrollView root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button goToSignIn;

  @NonNull
  public final Button goToSignup;

  @NonNull
  public final Guideline guidelineHorizontalTitle;

  @NonNull
  public final ImageView mainLogo;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView titleAfterLogo;

  @NonNull
  public final TextView titleBeforeLogo;

  /**
   * Private so that only bind, after checking all nine children, can create an instance.
   */
  private LandingOnboardingFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView biometryImageView, @NonNull ConstraintLayout container,
      @NonNull Button goToSignIn, @NonNull Button goToSignup,
      @NonNull Guideline guidelineHorizontalTitle, @NonNull ImageView mainLogo,
      @NonNull TextView subTitle, @NonNull TextView titleAfterLogo,
      @NonNull TextView titleBeforeLogo) {
    this.rootView = rootView;
    this.biometryImageView = biometryImageView;
    this.container = container;
    this.goToSignIn = goToSignIn;
    this.goToSignup = goToSignup;
    this.guidelineHorizontalTitle = guidelineHorizontalTitle;
    this.mainLogo = mainLogo;
    this.subTitle = subTitle;
    this.titleAfterLogo = titleAfterLogo;
    this.titleBeforeLogo = titleBeforeLogo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingOnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingOnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attaching is handled by the next step.
    View root = inflater.inflate(R.layout.landing_onboarding_fragment, parent, false);
    // parent must be non-null when attachToParent is true; attachment precedes bind, so a failed
    // lookup throws after the view was added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingOnboardingFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If R.id.container is absent, only biometryImageView has been found and id holds
    // R.id.container. The message names container, and the remaining seven ids are never checked.
    missingId: {
      id = R.id.biometryImageView;
      ImageView biometryImageView = rootView.findViewById(id);
      if (biometryImageView == null) {
        break missingId;
      }

      // Searched within the tree like the other children, so the scroll view's child
      // ConstraintLayout must carry this id.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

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

      id = R.id.guidelineHorizontalTitle;
      Guideline guidelineHorizontalTitle = rootView.findViewById(id);
      if (guidelineHorizontalTitle == null) {
        break missingId;
      }

      id = R.id.mainLogo;
      ImageView mainLogo = rootView.findViewById(id);
      if (mainLogo == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.titleAfterLogo;
      TextView titleAfterLogo = rootView.findViewById(id);
      if (titleAfterLogo == null) {
        break missingId;
      }

      id = R.id.titleBeforeLogo;
      TextView titleBeforeLogo = rootView.findViewById(id);
      if (titleBeforeLogo == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after all nine lookups succeed; a different root
      // type throws ClassCastException here.
      return new LandingOnboardingFragmentBinding((NestedScrollView) rootView, biometryImageView,
          container, goToSignIn, goToSignup, guidelineHorizontalTitle, mainLogo, subTitle,
          titleAfterLogo, titleBeforeLogo);
    }
    // Turns the id of the lookup that failed into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
