/*
 * Gives typed access to a metrics row built from a label, a percentage progress view, a time view
 * and two guidelines inside a ConstraintLayout. The inflate methods create that layout and pass
 * its root to bind. bind resolves all five children by id in declaration order and stops at the
 * first absent one, reporting its resource name. The guidelines are bound like any other child, so
 * removing either from the layout makes bind throw even though no content is drawn in them.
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

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.metrics.PercentageView;
import com.dalrarel.common.ui.core.platform.component.metrics.TimeView;

public final class MetricsTimePercentageViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline fields are exposed so callers can read or move the column boundaries that the other
   * views are constrained to.
   */
  @NonNull
  public final Guideline labelEndGuideline;

  @NonNull
  public final TextView metricLabelTextView;

  @NonNull
  public final PercentageView metricPercentageProgressView;

  @NonNull
  public final TimeView metricTimeView;

  @NonNull
  public final Guideline timeEndGuideline;

  private MetricsTimePercentageViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline labelEndGuideline, @NonNull TextView metricLabelTextView,
      @NonNull PercentageView metricPercentageProgressView, @NonNull TimeView metricTimeView,
      @NonNull Guideline timeEndGuideline) {
    this.rootView = rootView;
    this.labelEndGuideline = labelEndGuideline;
    this.metricLabelTextView = metricLabelTextView;
    this.metricPercentageProgressView = metricPercentageProgressView;
    this.metricTimeView = metricTimeView;
    this.timeEndGuideline = timeEndGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetricsTimePercentageViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetricsTimePercentageViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, only its layout params are used during inflation. The root is attached
    // by addView below and only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.metrics_time_percentage_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetricsTimePercentageViewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // The lookup order fixes which id is reported. With both guidelines missing, the break happens
    // at labelEndGuideline, so timeEndGuideline is never checked.
    missingId: {
      id = R.id.labelEndGuideline;
      Guideline labelEndGuideline = rootView.findViewById(id);
      if (labelEndGuideline == null) {
        break missingId;
      }

      id = R.id.metricLabelTextView;
      TextView metricLabelTextView = rootView.findViewById(id);
      if (metricLabelTextView == null) {
        break missingId;
      }

      id = R.id.metricPercentageProgressView;
      // findViewById infers its return type from the assignment, so a view that has this id but is
      // not a PercentageView throws ClassCastException instead of taking the missing-id path. The
      // same applies to TimeView below.
      PercentageView metricPercentageProgressView = rootView.findViewById(id);
      if (metricPercentageProgressView == null) {
        break missingId;
      }

      id = R.id.metricTimeView;
      TimeView metricTimeView = rootView.findViewById(id);
      if (metricTimeView == null) {
        break missingId;
      }

      id = R.id.timeEndGuideline;
      Guideline timeEndGuideline = rootView.findViewById(id);
      if (timeEndGuideline == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. The root must also be a
      // ConstraintLayout for this cast to succeed.
      return new MetricsTimePercentageViewLayoutBinding((ConstraintLayout) rootView,
          labelEndGuideline, metricLabelTextView, metricPercentageProgressView, metricTimeView,
          timeEndGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
