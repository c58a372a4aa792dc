/*
 * Wraps the three child views of the seekbar_icon_value layout, a Material Slider, an ImageView
 * and a TextView, together with its ConstraintLayout root. Both inflate overloads inflate the
 * layout, optionally add it to a parent, and end in bind. Callers can also call bind directly on a
 * tree that is already inflated. bind looks up each child by id and returns an immutable holder,
 * or throws a NullPointerException naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;
import com.dalrarel.common.ui.R;

/**
 * A view binding class that is used for {@code seekbar_icon_value.xml} file in
 * resources.
 */
public final class SeekbarIconValueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Slider barView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView valueView;

    private SeekbarIconValueBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull Slider barView, @NonNull ImageView iconView,
                                    @NonNull TextView valueView) {
        this.rootView = rootView;
        this.barView = barView;
        this.iconView = iconView;
        this.valueView = valueView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeekbarIconValueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeekbarIconValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params from
        // that parent without adding the view. Attaching is done by hand on the next lines, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.seekbar_icon_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeekbarIconValueBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup stores its id and breaks straight to the throw after the
        // block, so only the first missing view is reported. If iconView and valueView are both
        // absent, the message names iconView because it is checked first.
        missingId: {
            Slider barView = rootView.findViewById(R.id.barView);
            if (barView == null) {
                id = R.id.barView;
                break missingId;
            }

            ImageView iconView = rootView.findViewById(R.id.iconView);
            if (iconView == null) {
                id = R.id.iconView;
                break missingId;
            }

            TextView valueView = rootView.findViewById(R.id.valueView);
            if (valueView == null) {
                id = R.id.valueView;
                break missingId;
            }

            // The cast throws a ClassCastException if the top view of the layout is not a
            // ConstraintLayout.
            return new SeekbarIconValueBinding((ConstraintLayout) rootView, barView, iconView,
                    valueView);
        }
        // getResourceName turns the numeric id into its readable package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
