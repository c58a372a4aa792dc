/*
 * Inflates or wraps the premium_pack_fragment_layout tree and exposes a FrameLayout color layer, a
 * logo image view, a model text view and the ConstraintLayout root. The root is held twice, as
 * rootView and as container. The inflate overloads inflate the layout detached, attach it when
 * asked, and call bind. bind resolves the three children in order, stops at the first missing one,
 * and throws with its resource name. Only when all three are found does it build the holder.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding class for the premium_pack_fragment_layout layout file.
 */
public final class PremiumPackFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout brandColorLayer;

  @NonNull
  public final ImageView brandLogoImageView;

  @NonNull
  public final TextView brandModelTextView;

  /**
   * The same object as rootView, returned by getRoot; it is not a nested layout found by id.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Private, so instances exist only after bind has resolved all three children.
   */
  private PremiumPackFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout brandColorLayer, @NonNull ImageView brandLogoImageView,
      @NonNull TextView brandModelTextView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.brandColorLayer = brandColorLayer;
    this.brandLogoImageView = brandLogoImageView;
    this.brandModelTextView = brandModelTextView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPackFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPackFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached here. A parent is needed for addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.premium_pack_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPackFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order color layer, logo, then text, and id tracks the current one. If the
    // logo is absent, for example, id equals R.id.brandLogoImageView at the break, and the text
    // view is never looked up.
    missingId: {
      id = R.id.brandColorLayer;
      FrameLayout brandColorLayer = rootView.findViewById(id);
      if (brandColorLayer == null) {
        break missingId;
      }

      id = R.id.brandLogoImageView;
      ImageView brandLogoImageView = rootView.findViewById(id);
      if (brandLogoImageView == null) {
        break missingId;
      }

      id = R.id.brandModelTextView;
      TextView brandModelTextView = rootView.findViewById(id);
      if (brandModelTextView == null) {
        break missingId;
      }

      // This is taken from the root by cast rather than by lookup, so it cannot be reported as
      // missing. It relies on the root element being a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new PremiumPackFragmentLayoutBinding((ConstraintLayout) rootView, brandColorLayer,
          brandLogoImageView, brandModelTextView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the first child that failed, using the id left in place by the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
