/*
 * Binds the item_ebike_error layout: a root ConstraintLayout, also exposed as container, holding a
 * nested ConstraintLayout, two ImageViews and two AppCompatTextViews. inflate creates the view and
 * passes it to bind, which resolves the five children by id in a fixed order. It constructs the
 * binding only when all five are present. On the first absent id it reads that id's resource name
 * and throws NullPointerException with it, so a layout edit that drops or renames an id fails at
 * bind time rather than on later field use.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding for {@link ConstraintLayout} root layout.
 */
public final class ItemEbikeErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id; it is a different view from container, which is the
   * root.
   */
  @NonNull
  public final ConstraintLayout clEbikeErrorDescription;

  /**
   * Taken from the root by a cast, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivEbikeError;

  @NonNull
  public final ImageView ivEbikeErrorRightArrow;

  @NonNull
  public final AppCompatTextView tvEbikeErrorDescriptionTitle;

  @NonNull
  public final AppCompatTextView tvEbikeErrorDetailsName;

  private ItemEbikeErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEbikeErrorDescription, @NonNull ConstraintLayout container,
      @NonNull ImageView ivEbikeError, @NonNull ImageView ivEbikeErrorRightArrow,
      @NonNull AppCompatTextView tvEbikeErrorDescriptionTitle,
      @NonNull AppCompatTextView tvEbikeErrorDetailsName) {
    this.rootView = rootView;
    this.clEbikeErrorDescription = clEbikeErrorDescription;
    this.container = container;
    this.ivEbikeError = ivEbikeError;
    this.ivEbikeErrorRightArrow = ivEbikeErrorRightArrow;
    this.tvEbikeErrorDescriptionTitle = tvEbikeErrorDescriptionTitle;
    this.tvEbikeErrorDetailsName = tvEbikeErrorDetailsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEbikeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEbikeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; attachment happens separately below.
    View root = inflater.inflate(R.layout.item_ebike_error, parent, false);
    // parent must be non-null when attachToParent is true; the view is attached before bind, so a
    // missing child still throws after it was added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEbikeErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, if ivEbikeErrorRightArrow is missing, the description layout and ivEbikeError
    // are found and the root cast succeeds. id is left at R.id.ivEbikeErrorRightArrow, the two
    // text views are never looked up, and the message names that entry.
    missingId: {
      id = R.id.clEbikeErrorDescription;
      ConstraintLayout clEbikeErrorDescription = rootView.findViewById(id);
      if (clEbikeErrorDescription == null) {
        break missingId;
      }

      // The cast follows the first lookup, so a root of the wrong type is detected only after
      // clEbikeErrorDescription was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivEbikeError;
      ImageView ivEbikeError = rootView.findViewById(id);
      if (ivEbikeError == null) {
        break missingId;
      }

      id = R.id.ivEbikeErrorRightArrow;
      ImageView ivEbikeErrorRightArrow = rootView.findViewById(id);
      if (ivEbikeErrorRightArrow == null) {
        break missingId;
      }

      id = R.id.tvEbikeErrorDescriptionTitle;
      AppCompatTextView tvEbikeErrorDescriptionTitle = rootView.findViewById(id);
      if (tvEbikeErrorDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvEbikeErrorDetailsName;
      AppCompatTextView tvEbikeErrorDetailsName = rootView.findViewById(id);
      if (tvEbikeErrorDetailsName == null) {
        break missingId;
      }

      return new ItemEbikeErrorBinding((ConstraintLayout) rootView, clEbikeErrorDescription,
          container, ivEbikeError, ivEbikeErrorRightArrow, tvEbikeErrorDescriptionTitle,
          tvEbikeErrorDetailsName);
    }
    // Converts the id of the failed lookup to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
