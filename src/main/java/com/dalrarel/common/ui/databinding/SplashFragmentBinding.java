/*
 * Binds the splash_fragment layout, whose only referenced view is its ConstraintLayout root. The
 * inflate methods inflate the layout, optionally attach it, and pass it to bind, which wraps the
 * root without any child lookups.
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

/**
 * A view binding class that is used for {@code splash_fragment.xml} file in
 * resources.
 */
public final class SplashFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private SplashFragmentBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false lets the parent supply layout params. The manual addView that
        // follows requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.splash_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashFragmentBinding bind(@NonNull View rootView) {
        // With no children to look up, a null root is the only checked failure, and the exception
        // message is just "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws a ClassCastException if the given view is not a ConstraintLayout.
        return new SplashFragmentBinding((ConstraintLayout) rootView);
    }
}
