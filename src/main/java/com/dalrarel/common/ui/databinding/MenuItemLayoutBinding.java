/*
 * Binds the menu item layout, whose ConstraintLayout root wraps a single MaterialListItem, to
 * typed fields. inflate builds the tree and calls bind, which requires only the menuItem child.
 * The root also serves as menuItemContainer, so that field and getRoot() return the same instance.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem;

public final class MenuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialListItem menuItem;

  @NonNull
  public final ConstraintLayout menuItemContainer;

  private MenuItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialListItem menuItem, @NonNull ConstraintLayout menuItemContainer) {
    this.rootView = rootView;
    this.menuItem = menuItem;
    this.menuItemContainer = menuItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays out of the inflater; passing attachToParent as true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.menu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemLayoutBinding bind(@NonNull View rootView) {
    // Only one id is checked, so on failure the message always names menuItem.
    int id;
    missingId: {
      id = R.id.menuItem;
      MaterialListItem menuItem = rootView.findViewById(id);
      if (menuItem == null) {
        break missingId;
      }

      // The root layout itself is the container.
      ConstraintLayout menuItemContainer = (ConstraintLayout) rootView;

      // rootView and menuItemContainer are the same object, and the cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new MenuItemLayoutBinding((ConstraintLayout) rootView, menuItem, menuItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
