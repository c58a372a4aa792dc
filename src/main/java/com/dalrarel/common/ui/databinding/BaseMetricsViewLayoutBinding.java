/*
 * Holds the top and bottom label texts and the frame that holds a metric for the base metrics view
 * layout, whose root is a ConstraintLayout. Either inflate overload inflates the layout
 * unattached, optionally adds it to a parent, and passes the new root to bind. bind looks up the
 * three views by ID and builds the binding, or throws naming the first missing one.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class BaseMetricsViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView measureViewBottomLabelTextView;

  @NonNull
  public final TextView measureViewTopLabelTextView;

  @NonNull
  public final FrameLayout metricHolderFrameLayout;

  private BaseMetricsViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView measureViewBottomLabelTextView,
      @NonNull TextView measureViewTopLabelTextView,
      @NonNull FrameLayout metricHolderFrameLayout) {
    this.rootView = rootView;
    this.measureViewBottomLabelTextView = measureViewBottomLabelTextView;
    this.measureViewTopLabelTextView = measureViewTopLabelTextView;
    this.metricHolderFrameLayout = metricHolderFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseMetricsViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseMetricsViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so root is the layout's own root and
    // the add happens below; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.base_metrics_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseMetricsViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the current lookup, and a null result breaks out with it still set; for
    // example, it names metricHolderFrameLayout when the two labels exist but the frame does not.
    missingId: {
      id = R.id.measureViewBottomLabelTextView;
      TextView measureViewBottomLabelTextView = rootView.findViewById(id);
      if (measureViewBottomLabelTextView == null) {
        break missingId;
      }

      id = R.id.measureViewTopLabelTextView;
      TextView measureViewTopLabelTextView = rootView.findViewById(id);
      if (measureViewTopLabelTextView == null) {
        break missingId;
      }

      id = R.id.metricHolderFrameLayout;
      FrameLayout metricHolderFrameLayout = rootView.findViewById(id);
      if (metricHolderFrameLayout == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new BaseMetricsViewLayoutBinding((ConstraintLayout) rootView,
          measureViewBottomLabelTextView, measureViewTopLabelTextView, metricHolderFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
