/*
 * Inflates the legal content viewer layout and wraps its views in typed, final public fields, so
 * callers reach the accept button, dot tabs, guidelines and pager without repeated lookups. Both
 * inflate overloads lead into bind, which resolves every id against the inflated root. bind builds
 * the instance only once all five views are found; otherwise it throws before any binding exists.
 * Callers hand getRoot to the host, for example as a fragment's content view, and keep the binding
 * while those views are alive.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.SupportWebViewViewPager;

public final class LegalContentViewerFragmentBinding implements ViewBinding {
  /**
   * The layout's root, held privately and exposed only through getRoot; bind assumes it is a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAcceptLicence;

  @NonNull
  public final TabLayout tabDots;

  /**
   * Guidelines are ConstraintLayout helpers that draw nothing, yet each is still required: a
   * failed lookup for either aborts bind like any visible view.
   */
  @NonNull
  public final Guideline verticalGuidelineLeft;

  @NonNull
  public final Guideline verticalGuidelineRight;

  @NonNull
  public final SupportWebViewViewPager vpPager;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private LegalContentViewerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAcceptLicence, @NonNull TabLayout tabDots,
      @NonNull Guideline verticalGuidelineLeft, @NonNull Guideline verticalGuidelineRight,
      @NonNull SupportWebViewViewPager vpPager) {
    this.rootView = rootView;
    this.buttonAcceptLicence = buttonAcceptLicence;
    this.tabDots = tabDots;
    this.verticalGuidelineLeft = verticalGuidelineLeft;
    this.verticalGuidelineRight = verticalGuidelineRight;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalContentViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalContentViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the returned view is the layout's own root rather than
    // the parent. The parent is still passed so the root's layout params fit it, and attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.legal_content_viewer_fragment, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalContentViewerFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // A break leaves id holding the identifier that failed and jumps to the error path below. With
    // both tabDots and vpPager absent, only tabDots is reported, since it is checked first.
    missingId: {
      id = R.id.buttonAcceptLicence;
      Button buttonAcceptLicence = rootView.findViewById(id);
      if (buttonAcceptLicence == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.verticalGuidelineLeft;
      Guideline verticalGuidelineLeft = rootView.findViewById(id);
      if (verticalGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.verticalGuidelineRight;
      Guideline verticalGuidelineRight = rootView.findViewById(id);
      if (verticalGuidelineRight == null) {
        break missingId;
      }

      id = R.id.vpPager;
      SupportWebViewViewPager vpPager = rootView.findViewById(id);
      if (vpPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // five children were found.
      return new LegalContentViewerFragmentBinding((ConstraintLayout) rootView, buttonAcceptLicence,
          tabDots, verticalGuidelineLeft, verticalGuidelineRight, vpPager);
    }
    // getResourceName gives package:type/entry form, so the message ends with something like
    // id/vpPager; an id unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
