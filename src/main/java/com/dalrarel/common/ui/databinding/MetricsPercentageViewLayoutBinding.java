/*
 * Holds the label text view and the percentage view of a metrics percentage layout, whose root is
 * a LinearLayout. Inflation goes through bind, which finds the two children by id in order and
 * throws NullPointerException naming the first one that is absent. getRoot returns the same root
 * that bind received.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class MetricsPercentageViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView metricPercentageLabelTextView;

  /**
   * Typed only as View, so the lookup accepts whatever widget the layout places under this id.
   */
  @NonNull
  public final View metricPercentageView;

  private MetricsPercentageViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView metricPercentageLabelTextView, @NonNull View metricPercentageView) {
    this.rootView = rootView;
    this.metricPercentageLabelTextView = metricPercentageLabelTextView;
    this.metricPercentageView = metricPercentageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetricsPercentageViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetricsPercentageViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment is left to addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.metrics_percentage_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetricsPercentageViewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // The label is looked up first, so when both children are missing the message names the
    // label's id.
    missingId: {
      id = R.id.metricPercentageLabelTextView;
      TextView metricPercentageLabelTextView = rootView.findViewById(id);
      if (metricPercentageLabelTextView == null) {
        break missingId;
      }

      id = R.id.metricPercentageView;
      View metricPercentageView = rootView.findViewById(id);
      if (metricPercentageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MetricsPercentageViewLayoutBinding((LinearLayout) rootView,
          metricPercentageLabelTextView, metricPercentageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
