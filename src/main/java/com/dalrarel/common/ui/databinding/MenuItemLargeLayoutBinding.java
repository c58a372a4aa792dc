/*
 * Binds the large menu item layout to typed fields for its guidelines, error indicator, colour
 * view, icon and title, and exposes the root itself as menuItem. inflate builds the tree from the
 * layout resource and hands the root to bind. bind checks the nine looked-up children in order and
 * throws with the first missing id, so it never returns a partly filled binding. Because menuItem
 * is the root, it and getRoot() return the same ConstraintLayout instance.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class MenuItemLargeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endVerticalGuideline;

  @NonNull
  public final Guideline errorHorizontalGuideline;

  @NonNull
  public final ImageView errorIndicatorImageView;

  @NonNull
  public final Guideline errorVerticalGuideline;

  @NonNull
  public final View menuColor;

  @NonNull
  public final ConstraintLayout menuItem;

  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuItemTitle;

  @NonNull
  public final Guideline startVerticalGuideline;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Private; bind passes the same object as both rootView and menuItem.
   */
  private MenuItemLargeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endVerticalGuideline, @NonNull Guideline errorHorizontalGuideline,
      @NonNull ImageView errorIndicatorImageView, @NonNull Guideline errorVerticalGuideline,
      @NonNull View menuColor, @NonNull ConstraintLayout menuItem, @NonNull ImageView menuItemIcon,
      @NonNull TextView menuItemTitle, @NonNull Guideline startVerticalGuideline,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.endVerticalGuideline = endVerticalGuideline;
    this.errorHorizontalGuideline = errorHorizontalGuideline;
    this.errorIndicatorImageView = errorIndicatorImageView;
    this.errorVerticalGuideline = errorVerticalGuideline;
    this.menuColor = menuColor;
    this.menuItem = menuItem;
    this.menuItemIcon = menuItemIcon;
    this.menuItemTitle = menuItemTitle;
    this.startVerticalGuideline = startVerticalGuideline;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemLargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params from the layout file are not applied
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemLargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. addView attaches on request and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_item_large_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemLargeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Five of the checked views are Guidelines. They are still required, so a layout change that
    // removes one makes bind throw.
    missingId: {
      id = R.id.endVerticalGuideline;
      Guideline endVerticalGuideline = rootView.findViewById(id);
      if (endVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.errorHorizontalGuideline;
      Guideline errorHorizontalGuideline = rootView.findViewById(id);
      if (errorHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.errorIndicatorImageView;
      ImageView errorIndicatorImageView = rootView.findViewById(id);
      if (errorIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.errorVerticalGuideline;
      Guideline errorVerticalGuideline = rootView.findViewById(id);
      if (errorVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.menuColor;
      View menuColor = rootView.findViewById(id);
      if (menuColor == null) {
        break missingId;
      }

      // The root layout itself is the menu item.
      ConstraintLayout menuItem = (ConstraintLayout) rootView;

      // The root cast above runs before this lookup. A root that is not a ConstraintLayout
      // therefore throws ClassCastException even if menuItemIcon, menuItemTitle and the last two
      // guidelines are also missing.
      id = R.id.menuItemIcon;
      ImageView menuItemIcon = rootView.findViewById(id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menuItemTitle;
      TextView menuItemTitle = rootView.findViewById(id);
      if (menuItemTitle == null) {
        break missingId;
      }

      id = R.id.startVerticalGuideline;
      Guideline startVerticalGuideline = rootView.findViewById(id);
      if (startVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = rootView.findViewById(id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // rootView and menuItem are the same reference, passed twice so that both getRoot() and the
      // public field reach the root.
      return new MenuItemLargeLayoutBinding((ConstraintLayout) rootView, endVerticalGuideline,
          errorHorizontalGuideline, errorIndicatorImageView, errorVerticalGuideline, menuColor,
          menuItem, menuItemIcon, menuItemTitle, startVerticalGuideline, verticalGuideline);
    }
    // Example: with menuColor absent, the first four checks pass, id holds R.id.menuColor at the
    // break, and the exception names menuColor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
