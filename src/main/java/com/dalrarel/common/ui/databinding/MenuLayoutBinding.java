/*
 * Binds the menu layout, a NestedScrollView root holding a title and a RecyclerView, to typed
 * fields. inflate builds the tree and passes its root to bind. bind checks both children in order
 * and throws on the first missing one, so the returned holder always has both set.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

public final class MenuLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final TextView menuTitle;

  private MenuLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView menuRecyclerView, @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuRecyclerView = menuRecyclerView;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // menuRecyclerView is checked before menuTitle, so when both are absent the error names
    // menuRecyclerView.
    missingId: {
      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = rootView.findViewById(id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.menuTitle;
      TextView menuTitle = rootView.findViewById(id);
      if (menuTitle == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings, this one needs a NestedScrollView root, or
      // the cast throws ClassCastException.
      return new MenuLayoutBinding((NestedScrollView) rootView, menuRecyclerView, menuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
