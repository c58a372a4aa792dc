/*
 * Inflates or wraps the preference_number_picker_dialog_layout tree and holds typed references to
 * its ConstraintLayout root and seven required children: two number pickers, two text views, two
 * guidelines and a constraint group. Inflation goes through bind, which resolves the children one
 * at a time in a fixed order. If any child is absent, bind throws instead of returning a partial
 * holder, so every field of an instance is non-null and comes from one tree.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding class for the preference_number_picker_dialog_layout layout file.
 */
public final class PreferenceNumberPickerDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, yet here it is
   * looked up and required just like a drawn child.
   */
  @NonNull
  public final Group decimalModeGroup;

  @NonNull
  public final TextView decimalSeparator;

  @NonNull
  public final NumberPicker firstNumber;

  /**
   * Guidelines only serve as layout anchors, but bind still requires both of them, so a layout
   * edit that removes one makes bind throw.
   */
  @NonNull
  public final Guideline guidelineVerticalLeft;

  @NonNull
  public final Guideline guidelineVerticalRight;

  @NonNull
  public final NumberPicker secondNumber;

  @NonNull
  public final TextView unitText;

  /**
   * Private, so instances only come from bind after all seven lookups have succeeded.
   */
  private PreferenceNumberPickerDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group decimalModeGroup, @NonNull TextView decimalSeparator,
      @NonNull NumberPicker firstNumber, @NonNull Guideline guidelineVerticalLeft,
      @NonNull Guideline guidelineVerticalRight, @NonNull NumberPicker secondNumber,
      @NonNull TextView unitText) {
    this.rootView = rootView;
    this.decimalModeGroup = decimalModeGroup;
    this.decimalSeparator = decimalSeparator;
    this.firstNumber = firstNumber;
    this.guidelineVerticalLeft = guidelineVerticalLeft;
    this.guidelineVerticalRight = guidelineVerticalRight;
    this.secondNumber = secondNumber;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceNumberPickerDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceNumberPickerDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always done detached; attaching, when requested, happens through addView on the
    // next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_number_picker_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceNumberPickerDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so at a break it holds the id of the first view found
    // missing, and later lookups are not attempted. Example: if firstNumber is absent, the group
    // and separator lookups succeed, id equals R.id.firstNumber at the break, and the message
    // names that resource rather than any later one.
    missingId: {
      id = R.id.decimalModeGroup;
      Group decimalModeGroup = rootView.findViewById(id);
      if (decimalModeGroup == null) {
        break missingId;
      }

      id = R.id.decimalSeparator;
      TextView decimalSeparator = rootView.findViewById(id);
      if (decimalSeparator == null) {
        break missingId;
      }

      id = R.id.firstNumber;
      NumberPicker firstNumber = rootView.findViewById(id);
      if (firstNumber == null) {
        break missingId;
      }

      id = R.id.guidelineVerticalLeft;
      Guideline guidelineVerticalLeft = rootView.findViewById(id);
      if (guidelineVerticalLeft == null) {
        break missingId;
      }

      id = R.id.guidelineVerticalRight;
      Guideline guidelineVerticalRight = rootView.findViewById(id);
      if (guidelineVerticalRight == null) {
        break missingId;
      }

      id = R.id.secondNumber;
      NumberPicker secondNumber = rootView.findViewById(id);
      if (secondNumber == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = rootView.findViewById(id);
      if (unitText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast assumes a
      // ConstraintLayout root element.
      return new PreferenceNumberPickerDialogLayoutBinding((ConstraintLayout) rootView,
          decimalModeGroup, decimalSeparator, firstNumber, guidelineVerticalLeft,
          guidelineVerticalRight, secondNumber, unitText);
    }
    // This runs only on the failure path, turning the numeric id left by the break into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
