/*
 * Gives typed access to the views of the empty_fragment layout: a title TextView and two margin
 * Guidelines. bind finds the three in order and throws on the first one absent; both inflate
 * overloads rely on it, and the root must be a ConstraintLayout for the cast in bind to succeed.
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

public final class EmptyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dummyTitle;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  private EmptyFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dummyTitle,
      @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight) {
    this.rootView = rootView;
    this.dummyTitle = dummyTitle;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent supplies layout params for the inflated root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_fragment, parent, false);
    // attachToParent true requires a non-null parent; the view is then added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error path below can name it.
    int id;
    missingId: {
      id = R.id.dummyTitle;
      TextView dummyTitle = rootView.findViewById(id);
      if (dummyTitle == null) {
        break missingId;
      }

      id = R.id.guidelineMarginLeft;
      Guideline guidelineMarginLeft = rootView.findViewById(id);
      if (guidelineMarginLeft == null) {
        break missingId;
      }

      id = R.id.guidelineMarginRight;
      Guideline guidelineMarginRight = rootView.findViewById(id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

      return new EmptyFragmentBinding((ConstraintLayout) rootView, dummyTitle, guidelineMarginLeft,
          guidelineMarginRight);
    }
    // For example, if dummyTitle and guidelineMarginLeft are found but guidelineMarginRight is
    // not, id equals R.id.guidelineMarginRight here and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
