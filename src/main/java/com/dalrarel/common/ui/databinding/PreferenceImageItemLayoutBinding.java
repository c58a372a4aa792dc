/*
 * Gives typed access to a profile-style preference item with an edit button, an email text, a
 * rounded image and a name text in a ConstraintLayout root. inflate builds the layout and
 * delegates to bind. bind resolves the four children in the order editImageBtn, profileEmail,
 * profileImageView, profileName and stops at the first null lookup. When a lookup is null, bind
 * throws NullPointerException with that view's resource name.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.RoundedImageView;

public final class PreferenceImageItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton editImageBtn;

  @NonNull
  public final MaterialTextView profileEmail;

  @NonNull
  public final RoundedImageView profileImageView;

  @NonNull
  public final MaterialTextView profileName;

  private PreferenceImageItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton editImageBtn, @NonNull MaterialTextView profileEmail,
      @NonNull RoundedImageView profileImageView, @NonNull MaterialTextView profileName) {
    this.rootView = rootView;
    this.editImageBtn = editImageBtn;
    this.profileEmail = profileEmail;
    this.profileImageView = profileImageView;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceImageItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceImageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps parent's layout params. The root is attached below
    // only when attachToParent is true, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.preference_image_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceImageItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // The order of lookups decides the reported id. If editImageBtn exists but profileEmail and
    // profileName are both missing, the break happens at profileEmail and profileName is never
    // checked.
    missingId: {
      id = R.id.editImageBtn;
      // FloatingActionButton comes from the Material Components library. A view with this id of
      // another type throws ClassCastException here instead of breaking.
      FloatingActionButton editImageBtn = rootView.findViewById(id);
      if (editImageBtn == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      MaterialTextView profileEmail = rootView.findViewById(id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      // The expected type is the app's own RoundedImageView, so a plain ImageView under this id
      // fails the implicit cast with ClassCastException.
      RoundedImageView profileImageView = rootView.findViewById(id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileName;
      MaterialTextView profileName = rootView.findViewById(id);
      if (profileName == null) {
        break missingId;
      }

      // Built only after all four children are found. The root must also be a ConstraintLayout for
      // this cast to succeed.
      return new PreferenceImageItemLayoutBinding((ConstraintLayout) rootView, editImageBtn,
          profileEmail, profileImageView, profileName);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
