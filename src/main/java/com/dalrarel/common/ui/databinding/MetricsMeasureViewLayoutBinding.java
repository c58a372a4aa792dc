/*
 * Wraps an inflated metrics measure layout so callers reach its icon, unit and value views through
 * typed final fields instead of repeated lookups. Either inflate method creates the layout and
 * hands its root to bind, and bind can also be called on a root that was inflated elsewhere. bind
 * looks up each child by id once, in a fixed order, and stops at the first one it cannot find. It
 * then throws with that child's resource name.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class MetricsMeasureViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView measureViewIconImageView;

  @NonNull
  public final TextView measureViewUnitView;

  @NonNull
  public final TextView measureViewValueTextView;

  private MetricsMeasureViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView measureViewIconImageView, @NonNull TextView measureViewUnitView,
      @NonNull TextView measureViewValueTextView) {
    this.rootView = rootView;
    this.measureViewIconImageView = measureViewIconImageView;
    this.measureViewUnitView = measureViewUnitView;
    this.measureViewValueTextView = measureViewValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetricsMeasureViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetricsMeasureViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent without attaching it. Attaching happens in addView below, so a true flag with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.metrics_measure_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetricsMeasureViewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // id always holds the last id tried. For example, if the icon is found but the unit view is
    // absent, id equals R.id.measureViewUnitView when the break lands below, and that name goes
    // into the message.
    missingId: {
      id = R.id.measureViewIconImageView;
      ImageView measureViewIconImageView = rootView.findViewById(id);
      if (measureViewIconImageView == null) {
        break missingId;
      }

      id = R.id.measureViewUnitView;
      TextView measureViewUnitView = rootView.findViewById(id);
      if (measureViewUnitView == null) {
        break missingId;
      }

      id = R.id.measureViewValueTextView;
      TextView measureViewValueTextView = rootView.findViewById(id);
      if (measureViewValueTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when all three children were found.
      return new MetricsMeasureViewLayoutBinding((ConstraintLayout) rootView,
          measureViewIconImageView, measureViewUnitView, measureViewValueTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
