/*
 * Holds typed references to the views of the about-settings screen layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the tree from about_settings_fragment
 * and hands its root to bind. bind finds each required view by ID, wraps the included toolbar in
 * its own binding, and builds the instance. bind can also run on a tree that is already inflated,
 * and it throws unless every lookup succeeds, so a built binding has all fields set.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class AboutSettingsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to ConstraintLayout, so any
   * other root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout androidHelp;

  @NonNull
  public final TextView androidVersionTextView;

  /**
   * A binding for the included toolbar, built by AppToolbarLayoutBinding.bind, rather than a plain
   * view reference.
   */
  @NonNull
  public final AppToolbarLayoutBinding appToolbar;

  @NonNull
  public final TextView appVersionTextView;

  @NonNull
  public final TextView buildNumberTextView;

  /**
   * Same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline horizontalGuidelineLogo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView packageNameTextView;

  private AboutSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout androidHelp, @NonNull TextView androidVersionTextView,
      @NonNull AppToolbarLayoutBinding appToolbar, @NonNull TextView appVersionTextView,
      @NonNull TextView buildNumberTextView, @NonNull ConstraintLayout container,
      @NonNull Guideline horizontalGuidelineLogo, @NonNull ImageView logo,
      @NonNull TextView packageNameTextView) {
    this.rootView = rootView;
    this.androidHelp = androidHelp;
    this.androidVersionTextView = androidVersionTextView;
    this.appToolbar = appToolbar;
    this.appVersionTextView = appVersionTextView;
    this.buildNumberTextView = buildNumberTextView;
    this.container = container;
    this.horizontalGuidelineLogo = horizontalGuidelineLogo;
    this.logo = logo;
    this.packageNameTextView = packageNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so the returned view is the layout root
    // itself and is added below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.about_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view in this order; if androidHelp is found but androidVersionTextView is not, the
    // exception names androidVersionTextView.
    missingId: {
      id = R.id.androidHelp;
      LinearLayout androidHelp = rootView.findViewById(id);
      if (androidHelp == null) {
        break missingId;
      }

      id = R.id.androidVersionTextView;
      TextView androidVersionTextView = rootView.findViewById(id);
      if (androidVersionTextView == null) {
        break missingId;
      }

      id = R.id.appToolbar;
      View appToolbar = rootView.findViewById(id);
      if (appToolbar == null) {
        break missingId;
      }
      // Wraps the found toolbar view; AppToolbarLayoutBinding.bind casts it to MaterialToolbar.
      AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

      id = R.id.appVersionTextView;
      TextView appVersionTextView = rootView.findViewById(id);
      if (appVersionTextView == null) {
        break missingId;
      }

      id = R.id.buildNumberTextView;
      TextView buildNumberTextView = rootView.findViewById(id);
      if (buildNumberTextView == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.horizontalGuidelineLogo;
      Guideline horizontalGuidelineLogo = rootView.findViewById(id);
      if (horizontalGuidelineLogo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.packageNameTextView;
      TextView packageNameTextView = rootView.findViewById(id);
      if (packageNameTextView == null) {
        break missingId;
      }

      return new AboutSettingsFragmentBinding((ConstraintLayout) rootView, androidHelp,
          androidVersionTextView, binding_appToolbar, appVersionTextView, buildNumberTextView,
          container, horizontalGuidelineLogo, logo, packageNameTextView);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
