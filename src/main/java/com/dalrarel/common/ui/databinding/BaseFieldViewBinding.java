/*
 * Binds the parts of a field view that a layout places directly into a supplied parent: a label,
 * info and error texts, a reset button, and a frame for the value. inflate attaches the content to
 * that parent and binds the parent itself, so getRoot returns the caller's view rather than one
 * made by the layout. bind requires all six views and throws, naming the first one absent.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

import java.util.Objects;

public final class BaseFieldViewBinding implements ViewBinding {
  /**
   * The caller's parent after inflate, or whatever view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView error;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageButton resetValue;

  @NonNull
  public final FrameLayout valueFrameLayout;

  private BaseFieldViewBinding(@NonNull View rootView, @NonNull ConstraintLayout content,
      @NonNull TextView error, @NonNull TextView info, @NonNull TextView label,
      @NonNull ImageButton resetValue, @NonNull FrameLayout valueFrameLayout) {
    this.rootView = rootView;
    this.content = content;
    this.error = error;
    this.info = info;
    this.label = label;
    this.resetValue = resetValue;
    this.valueFrameLayout = valueFrameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Content is attached into parent, so it cannot be null; the NullPointerException message is
    // parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.base_field_view, parent);
    // Binds the parent, because an attaching inflate makes the layout's views its children.
    return bind(parent);
  }

  @NonNull
  public static BaseFieldViewBinding bind(@NonNull View rootView) {
    int id;
    // The id variable tracks the current lookup so that the message after a break names the
    // missing view; for example, a missing resetValue with the first four present yields its
    // resource name.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.resetValue;
      ImageButton resetValue = rootView.findViewById(id);
      if (resetValue == null) {
        break missingId;
      }

      id = R.id.valueFrameLayout;
      FrameLayout valueFrameLayout = rootView.findViewById(id);
      if (valueFrameLayout == null) {
        break missingId;
      }

      return new BaseFieldViewBinding(rootView, content, error, info, label, resetValue,
          valueFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
