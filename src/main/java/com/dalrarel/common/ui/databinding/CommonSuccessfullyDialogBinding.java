/*
 * Binds the success dialog layout, whose root is a NestedScrollView, to fields for its close
 * button, action button, two texts and image. Callers get an instance from inflate, which always
 * goes through bind, or by calling bind on a view they already have. bind checks the five children
 * in a fixed order and throws on the first missing one. getRoot returns the scroll view type, so
 * callers need no cast.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class CommonSuccessfullyDialogBinding implements ViewBinding {
  /**
   * Written with its full package name because the type is not imported; getRoot returns it with
   * the same type.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button inBoxBtn;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final ImageView successImageView;

  @NonNull
  public final TextView titleSuccessTextView;

  private CommonSuccessfullyDialogBinding(@NonNull androidx.core.widget.NestedScrollView rootView,
      @NonNull ImageButton closeButton, @NonNull Button inBoxBtn,
      @NonNull TextView subTitleTextView, @NonNull ImageView successImageView,
      @NonNull TextView titleSuccessTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.inBoxBtn = inBoxBtn;
    this.subTitleTextView = subTitleTextView;
    this.successImageView = successImageView;
    this.titleSuccessTextView = titleSuccessTextView;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSuccessfullyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSuccessfullyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; adding to it is done by hand below so
    // that root stays the dialog layout itself.
    View root = inflater.inflate(R.layout.common_successfully_dialog, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSuccessfullyDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the single throw at its end.
    missingId: {
      // Order matters: when several ids are absent, only the first in this sequence, starting with
      // the close button, is reported.
      id = R.id.closeButton;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.inBoxBtn;
      Button inBoxBtn = rootView.findViewById(id);
      if (inBoxBtn == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = rootView.findViewById(id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.successImageView;
      ImageView successImageView = rootView.findViewById(id);
      if (successImageView == null) {
        break missingId;
      }

      id = R.id.titleSuccessTextView;
      TextView titleSuccessTextView = rootView.findViewById(id);
      if (titleSuccessTextView == null) {
        break missingId;
      }

      // Casting the root to NestedScrollView throws a ClassCastException if the layout's root
      // element is another type.
      return new CommonSuccessfullyDialogBinding((androidx.core.widget.NestedScrollView) rootView,
          closeButton, inBoxBtn, subTitleTextView, successImageView, titleSuccessTextView);
    }
    // The id left from the failed step is turned into its resource name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
