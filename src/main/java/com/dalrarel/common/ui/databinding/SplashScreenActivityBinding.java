/*
 * Binds the splash_screen_activity layout, which exposes nothing but its ConstraintLayout root.
 * Both inflate overloads inflate the layout, attach it to the parent only when asked, and end in
 * bind. bind checks the root for null and wraps it without looking up any child.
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
 * A view binding class that is used for {@code splash_screen_activity.xml} file
 * in resources.
 */
public final class SplashScreenActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private SplashScreenActivityBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashScreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, yet it still takes layout params from the parent.
        // The explicit addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.splash_screen_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashScreenActivityBinding bind(@NonNull View rootView) {
        // No child lookups exist to fail, so the only rejected input is a null root, reported with
        // the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws a ClassCastException when the view is not a ConstraintLayout.
        return new SplashScreenActivityBinding((ConstraintLayout) rootView);
    }
}
