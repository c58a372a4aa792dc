/*
 * Gives typed access to the title, description, image and RecyclerView of the
 * ebike_status_observer_fragment layout. inflate creates the view tree and hands it to bind, which
 * checks the four children in a fixed order and builds the binding only when all exist. A missing
 * child ends bind with a NullPointerException that names its resource ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class EbikeStatusObserverFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ebikeStatusDescriptionTextView;

  @NonNull
  public final ImageView ebikeStatusImageView;

  @NonNull
  public final TextView ebikeStatusTitleTextView;

  @NonNull
  public final RecyclerView recyclerView;

  private EbikeStatusObserverFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ebikeStatusDescriptionTextView, @NonNull ImageView ebikeStatusImageView,
      @NonNull TextView ebikeStatusTitleTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ebikeStatusDescriptionTextView = ebikeStatusDescriptionTextView;
    this.ebikeStatusImageView = ebikeStatusImageView;
    this.ebikeStatusTitleTextView = ebikeStatusTitleTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbikeStatusObserverFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbikeStatusObserverFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to resolve layout params here; root stays the returned
    // view because attaching is left to addView.
    View root = inflater.inflate(R.layout.ebike_status_observer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbikeStatusObserverFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, on a break, it still holds the ID that returned
    // null.
    int id;
    missingId: {
      id = R.id.ebikeStatusDescriptionTextView;
      TextView ebikeStatusDescriptionTextView = rootView.findViewById(id);
      if (ebikeStatusDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.ebikeStatusImageView;
      ImageView ebikeStatusImageView = rootView.findViewById(id);
      if (ebikeStatusImageView == null) {
        break missingId;
      }

      id = R.id.ebikeStatusTitleTextView;
      TextView ebikeStatusTitleTextView = rootView.findViewById(id);
      if (ebikeStatusTitleTextView == null) {
        break missingId;
      }

      // Looked up last, so it is reported only after the three other views were all found.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new EbikeStatusObserverFragmentBinding((ConstraintLayout) rootView,
          ebikeStatusDescriptionTextView, ebikeStatusImageView, ebikeStatusTitleTextView,
          recyclerView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, for example one
    // ending in id/recyclerView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
