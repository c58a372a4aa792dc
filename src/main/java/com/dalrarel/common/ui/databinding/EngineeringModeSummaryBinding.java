/*
 * Wraps the inflated engineering_mode_summary layout, whose root is a MaterialCardView, and
 * exposes eleven MaterialListItem rows and one MaterialCardHeader as final fields. Callers either
 * use one of the two inflate methods, which both end in bind, or call bind directly on a view
 * inflated elsewhere. bind resolves every child by resource id and only then calls the private
 * constructor. A binding object therefore exists only when all twelve children were found;
 * otherwise bind throws and nothing is created.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialCardHeader;
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem;

/**
 * A view binding for {@link MaterialCardView} root layout.
 */
public final class EngineeringModeSummaryBinding implements ViewBinding {
  /**
   * The card passed to bind, kept apart from the child fields so getRoot can return it with its
   * concrete type.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each MaterialListItem field below is filled from the view with the matching R.id name, and is
   * non-null on any existing binding because bind throws before construction if a lookup fails.
   */
  @NonNull
  public final MaterialListItem eidvSummaryAccelerometerY;

  @NonNull
  public final MaterialListItem eidvSummaryAccelerometerZ;

  @NonNull
  public final MaterialListItem eidvSummaryAssistance;

  @NonNull
  public final MaterialListItem eidvSummaryLightsState;

  @NonNull
  public final MaterialListItem eidvSummaryOdometryCurrent;

  @NonNull
  public final MaterialListItem eidvSummaryOdometryTrip;

  @NonNull
  public final MaterialListItem eidvSummaryRange;

  @NonNull
  public final MaterialListItem eidvSummaryRangeTrip;

  @NonNull
  public final MaterialListItem eidvSummarySn;

  @NonNull
  public final MaterialListItem eidvSummarySpeed;

  @NonNull
  public final MaterialListItem eidvSummaryStatus;

  /**
   * Resolved by R.id.tvSummaryTitle as the last lookup in bind, so it is reported missing only
   * after all eleven list items were found.
   */
  @NonNull
  public final MaterialCardHeader tvSummaryTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * references are stored without further checks.
   */
  private EngineeringModeSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialListItem eidvSummaryAccelerometerY,
      @NonNull MaterialListItem eidvSummaryAccelerometerZ,
      @NonNull MaterialListItem eidvSummaryAssistance,
      @NonNull MaterialListItem eidvSummaryLightsState,
      @NonNull MaterialListItem eidvSummaryOdometryCurrent,
      @NonNull MaterialListItem eidvSummaryOdometryTrip,
      @NonNull MaterialListItem eidvSummaryRange,
      @NonNull MaterialListItem eidvSummaryRangeTrip, @NonNull MaterialListItem eidvSummarySn,
      @NonNull MaterialListItem eidvSummarySpeed, @NonNull MaterialListItem eidvSummaryStatus,
      @NonNull MaterialCardHeader tvSummaryTitle) {
    this.rootView = rootView;
    this.eidvSummaryAccelerometerY = eidvSummaryAccelerometerY;
    this.eidvSummaryAccelerometerZ = eidvSummaryAccelerometerZ;
    this.eidvSummaryAssistance = eidvSummaryAssistance;
    this.eidvSummaryLightsState = eidvSummaryLightsState;
    this.eidvSummaryOdometryCurrent = eidvSummaryOdometryCurrent;
    this.eidvSummaryOdometryTrip = eidvSummaryOdometryTrip;
    this.eidvSummaryRange = eidvSummaryRange;
    this.eidvSummaryRangeTrip = eidvSummaryRangeTrip;
    this.eidvSummarySn = eidvSummarySn;
    this.eidvSummarySpeed = eidvSummarySpeed;
    this.eidvSummaryStatus = eidvSummaryStatus;
    this.tvSummaryTitle = tvSummaryTitle;
  }

  /**
   * Returns the same card that bind received, typed as MaterialCardView rather than the plain View
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to build layout params
   * from; use the three-argument form when the card goes into a known container.
   */
  @NonNull
  public static EngineeringModeSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EngineeringModeSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build the root's layout params from parent
    // while leaving attachment to the next step.
    View root = inflater.inflate(R.layout.engineering_mode_summary, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly; the card is added before bind runs, so a missing child still throws after
    // attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the twelve ids; the root itself must be a
   * MaterialCardView or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static EngineeringModeSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's resource id,
    // skipping the constructor. For example, if eidvSummaryRange is absent, the first six lookups
    // succeed, id holds R.id.eidvSummaryRange, and the message names that entry.
    missingId: {
      id = R.id.eidvSummaryAccelerometerY;
      MaterialListItem eidvSummaryAccelerometerY = rootView.findViewById(id);
      if (eidvSummaryAccelerometerY == null) {
        break missingId;
      }

      id = R.id.eidvSummaryAccelerometerZ;
      MaterialListItem eidvSummaryAccelerometerZ = rootView.findViewById(id);
      if (eidvSummaryAccelerometerZ == null) {
        break missingId;
      }

      id = R.id.eidvSummaryAssistance;
      MaterialListItem eidvSummaryAssistance = rootView.findViewById(id);
      if (eidvSummaryAssistance == null) {
        break missingId;
      }

      id = R.id.eidvSummaryLightsState;
      MaterialListItem eidvSummaryLightsState = rootView.findViewById(id);
      if (eidvSummaryLightsState == null) {
        break missingId;
      }

      id = R.id.eidvSummaryOdometryCurrent;
      MaterialListItem eidvSummaryOdometryCurrent = rootView.findViewById(id);
      if (eidvSummaryOdometryCurrent == null) {
        break missingId;
      }

      id = R.id.eidvSummaryOdometryTrip;
      MaterialListItem eidvSummaryOdometryTrip = rootView.findViewById(id);
      if (eidvSummaryOdometryTrip == null) {
        break missingId;
      }

      id = R.id.eidvSummaryRange;
      MaterialListItem eidvSummaryRange = rootView.findViewById(id);
      if (eidvSummaryRange == null) {
        break missingId;
      }

      id = R.id.eidvSummaryRangeTrip;
      MaterialListItem eidvSummaryRangeTrip = rootView.findViewById(id);
      if (eidvSummaryRangeTrip == null) {
        break missingId;
      }

      id = R.id.eidvSummarySn;
      MaterialListItem eidvSummarySn = rootView.findViewById(id);
      if (eidvSummarySn == null) {
        break missingId;
      }

      id = R.id.eidvSummarySpeed;
      MaterialListItem eidvSummarySpeed = rootView.findViewById(id);
      if (eidvSummarySpeed == null) {
        break missingId;
      }

      id = R.id.eidvSummaryStatus;
      MaterialListItem eidvSummaryStatus = rootView.findViewById(id);
      if (eidvSummaryStatus == null) {
        break missingId;
      }

      id = R.id.tvSummaryTitle;
      MaterialCardHeader tvSummaryTitle = rootView.findViewById(id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a wrong root type shows up as a
      // ClassCastException, not as the missing-view message.
      return new EngineeringModeSummaryBinding((MaterialCardView) rootView,
          eidvSummaryAccelerometerY, eidvSummaryAccelerometerZ, eidvSummaryAssistance,
          eidvSummaryLightsState, eidvSummaryOdometryCurrent, eidvSummaryOdometryTrip,
          eidvSummaryRange, eidvSummaryRangeTrip, eidvSummarySn, eidvSummarySpeed,
          eidvSummaryStatus, tvSummaryTitle);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // points at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
