/*
 * Inflates or wraps the preference_screen_layout tree, whose root is a NestedScrollView holding a
 * title text view, a RecyclerView and a FrameLayout placeholder. The inflate overloads inflate the
 * layout detached, optionally add it to a parent, and delegate to bind. bind looks the three
 * children up in order and stops at the first one missing, throwing with that view's resource
 * name. A returned holder therefore has all three children resolved from the same scroll-view
 * root.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding class for the preference_screen_layout layout file.
 */
public final class PreferenceScreenLayoutBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView rather than ConstraintLayout, so getRoot narrows the return type and
   * callers can use scroll-view methods without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView preferenceScreenTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout subContentHolder;

  /**
   * Private, so bind is the only way to create an instance and the non-null contract of all three
   * children holds.
   */
  private PreferenceScreenLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView preferenceScreenTitle, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout subContentHolder) {
    this.rootView = rootView;
    this.preferenceScreenTitle = preferenceScreenTitle;
    this.recyclerView = recyclerView;
    this.subContentHolder = subContentHolder;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done detached; a non-null parent is required only when attachToParent asks for
    // addView below.
    View root = inflater.inflate(R.layout.preference_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceScreenLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order: title, then list, then holder. If both the title and the holder
    // are absent, for example, the message names only the title, because the block is left at the
    // first failure.
    missingId: {
      id = R.id.preferenceScreenTitle;
      TextView preferenceScreenTitle = rootView.findViewById(id);
      if (preferenceScreenTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subContentHolder;
      FrameLayout subContentHolder = rootView.findViewById(id);
      if (subContentHolder == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollView; any other root type
      // fails here with ClassCastException.
      return new PreferenceScreenLayoutBinding((NestedScrollView) rootView, preferenceScreenTitle,
          recyclerView, subContentHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
