/*
 * Binds the custom progress dialog layout: a circular progress indicator and a text view under a
 * ConstraintLayout root. inflate creates the tree and hands it to bind, which finds the indicator
 * first, then the text. If either id is absent, bind throws a NullPointerException whose message
 * holds that id's resource name, so the caller never gets a binding with null fields.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalrarel.common.ui.R;

public final class DialogProgressCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressLoading;

  @NonNull
  public final TextView tvProgressText;

  private DialogProgressCustomLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator progressLoading, @NonNull TextView tvProgressText) {
    this.rootView = rootView;
    this.progressLoading = progressLoading;
    this.tvProgressText = tvProgressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so root is always the layout root; any attaching
    // happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_progress_custom_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressCustomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared throw, with id still holding the id that failed.
    missingId: {
      id = R.id.progressLoading;
      // A view with this id that is not a CircularProgressIndicator gives a ClassCastException,
      // not a null result.
      CircularProgressIndicator progressLoading = rootView.findViewById(id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tvProgressText;
      TextView tvProgressText = rootView.findViewById(id);
      if (tvProgressText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws a ClassCastException on
      // this cast.
      return new DialogProgressCustomLayoutBinding((ConstraintLayout) rootView, progressLoading,
          tvProgressText);
    }
    // Resolves the failed id to its name; for example, a layout without the text view reports the
    // tvProgressText entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
