/*
 * Binds four guideline views that a layout adds straight into an existing parent, so there is no
 * single-argument inflate and no root created by the layout. inflate attaches the layout's
 * children to the given parent and then binds that parent, which becomes the binding's root. bind
 * can also run on any view whose subtree already holds the guidelines.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

import java.util.Objects;

public final class AppCommonGuidelinesBinding implements ViewBinding {
  /**
   * The parent the guidelines were added to, or whatever view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline appContentGuidelineMarginBottom;

  @NonNull
  public final Guideline appContentGuidelineMarginEnd;

  @NonNull
  public final Guideline appContentGuidelineMarginStart;

  @NonNull
  public final Guideline appContentGuidelineMarginTop;

  private AppCommonGuidelinesBinding(@NonNull View rootView,
      @NonNull Guideline appContentGuidelineMarginBottom,
      @NonNull Guideline appContentGuidelineMarginEnd,
      @NonNull Guideline appContentGuidelineMarginStart,
      @NonNull Guideline appContentGuidelineMarginTop) {
    this.rootView = rootView;
    this.appContentGuidelineMarginBottom = appContentGuidelineMarginBottom;
    this.appContentGuidelineMarginEnd = appContentGuidelineMarginEnd;
    this.appContentGuidelineMarginStart = appContentGuidelineMarginStart;
    this.appContentGuidelineMarginTop = appContentGuidelineMarginTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCommonGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated content is attached into it; a null parent throws
    // NullPointerException with the message parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, inflate attaches the content to parent.
    inflater.inflate(R.layout.app_common_guidelines, parent);
    return bind(parent);
  }

  @NonNull
  public static AppCommonGuidelinesBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root's whole subtree and returns the first match, so another view
    // in the parent sharing one of these IDs could be bound instead; on a failed lookup, id names
    // the first missing guideline.
    missingId: {
      id = R.id.appContentGuidelineMarginBottom;
      Guideline appContentGuidelineMarginBottom = rootView.findViewById(id);
      if (appContentGuidelineMarginBottom == null) {
        break missingId;
      }

      id = R.id.appContentGuidelineMarginEnd;
      Guideline appContentGuidelineMarginEnd = rootView.findViewById(id);
      if (appContentGuidelineMarginEnd == null) {
        break missingId;
      }

      id = R.id.appContentGuidelineMarginStart;
      Guideline appContentGuidelineMarginStart = rootView.findViewById(id);
      if (appContentGuidelineMarginStart == null) {
        break missingId;
      }

      id = R.id.appContentGuidelineMarginTop;
      Guideline appContentGuidelineMarginTop = rootView.findViewById(id);
      if (appContentGuidelineMarginTop == null) {
        break missingId;
      }

      return new AppCommonGuidelinesBinding(rootView, appContentGuidelineMarginBottom,
          appContentGuidelineMarginEnd, appContentGuidelineMarginStart, appContentGuidelineMarginTop
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
