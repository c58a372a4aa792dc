/*
 * Binds the load/content/error screen layout: an included toolbar, a FrameLayout content host, and
 * included error and no-data panels under a ConstraintLayout root. bind resolves each included
 * panel as a plain View, then wraps it with that panel's own binding. The result is a holder that
 * nests three bindings. Any lookup failure, whether in this method or inside a nested bind, ends
 * in a NullPointerException naming the missing id.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding class that is used for {@code support_lce_fragment.xml} file
 * in resources.
 */
public final class SupportLceFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppToolbarLayoutBinding appToolbar;

    @NonNull
    public final FrameLayout contentView;

    /**
     * Built by SupportLceErrorFragmentBinding.bind from the errorView subtree, so its image,
     * message, retry and title are looked up inside that subtree only.
     */
    @NonNull
    public final SupportLceErrorFragmentBinding errorView;

    /**
     * Built by SupportLceNoDataFragmentBinding.bind from the noDataView subtree, whose root must
     * be a NestedScrollView for that method's cast to succeed.
     */
    @NonNull
    public final SupportLceNoDataFragmentBinding noDataView;

    private SupportLceFragmentBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AppToolbarLayoutBinding appToolbar,
                                      @NonNull FrameLayout contentView,
                                      @NonNull SupportLceErrorFragmentBinding errorView,
                                      @NonNull SupportLceNoDataFragmentBinding noDataView) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.contentView = contentView;
        this.errorView = errorView;
        this.noDataView = noDataView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SupportLceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SupportLceFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false with the parent supplied gives parent-derived layout params. The
        // explicit addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.support_lce_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportLceFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check records its id and breaks to the throw, so the first gap in order
        // stops the binding.
        missingId: {
            View appToolbar = rootView.findViewById(R.id.appToolbar);
            if (appToolbar == null) {
                id = R.id.appToolbar;
                break missingId;
            }
            AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

            FrameLayout contentView = rootView.findViewById(R.id.contentView);
            if (contentView == null) {
                id = R.id.contentView;
                break missingId;
            }

            // If errorView exists but lacks one of its own children, the nested bind throws with
            // that child's id instead. This block reports only a missing errorView itself.
            View errorView = rootView.findViewById(R.id.errorView);
            if (errorView == null) {
                id = R.id.errorView;
                break missingId;
            }
            SupportLceErrorFragmentBinding binding_errorView = SupportLceErrorFragmentBinding.bind(errorView);

            // The error and no-data panels both contain views with ids image, message and title.
            // Binding each subtree on its own keeps them apart, whereas a search from the outer
            // root would return the same first match for both.
            View noDataView = rootView.findViewById(R.id.noDataView);
            if (noDataView == null) {
                id = R.id.noDataView;
                break missingId;
            }
            SupportLceNoDataFragmentBinding binding_noDataView = SupportLceNoDataFragmentBinding.bind(noDataView);

            return new SupportLceFragmentBinding((ConstraintLayout) rootView, binding_appToolbar,
                    contentView, binding_errorView, binding_noDataView);
        }
        // Turns the stored numeric id into its package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
