/*
 * Holds typed references to the sign-in screen's views: a NestedScrollView, an included toolbar
 * wrapped in its own binding, two buttons, two MaterialEditText fields, a logo and a title, all
 * under a ConstraintLayout root. Both inflate overloads inflate signin_fragment without attaching
 * it, add it to the parent when asked, and pass it to bind. bind resolves each child by id in a
 * fixed order. It either returns the holder or throws a NullPointerException naming the first id
 * it did not find.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText;

/**
 * A view binding class that is used for {@code signin_fragment.xml} file in
 * resources.
 */
public final class SigninFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Named exactly like the id R.id.ScrollFields that bind uses to find it.
     */
    @NonNull
    public final NestedScrollView ScrollFields;

    @NonNull
    public final AppToolbarLayoutBinding appToolbar;

    @NonNull
    public final Button bRememberPassSingIn;

    @NonNull
    public final Button bSignIn;

    /**
     * The same object as rootView: bind assigns it from the root instead of looking it up by id.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final MaterialEditText ifEmailSignIn;

    @NonNull
    public final MaterialEditText ifPasswordSignIn;

    @NonNull
    public final ImageView logoSignIn;

    @NonNull
    public final TextView tvTitleSignIn;

    /**
     * Only bind calls this private constructor, and only after every lookup has succeeded, so none
     * of the fields is null.
     */
    private SigninFragmentBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull NestedScrollView ScrollFields,
                                  @NonNull AppToolbarLayoutBinding appToolbar,
                                  @NonNull Button bRememberPassSingIn, @NonNull Button bSignIn,
                                  @NonNull ConstraintLayout container,
                                  @NonNull MaterialEditText ifEmailSignIn,
                                  @NonNull MaterialEditText ifPasswordSignIn,
                                  @NonNull ImageView logoSignIn, @NonNull TextView tvTitleSignIn) {
        this.rootView = rootView;
        this.ScrollFields = ScrollFields;
        this.appToolbar = appToolbar;
        this.bRememberPassSingIn = bRememberPassSingIn;
        this.bSignIn = bSignIn;
        this.container = container;
        this.ifEmailSignIn = ifEmailSignIn;
        this.ifPasswordSignIn = ifPasswordSignIn;
        this.logoSignIn = logoSignIn;
        this.tvTitleSignIn = tvTitleSignIn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflated top view gets no layout params from any parent and stays
     * detached.
     */
    @NonNull
    public static SigninFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SigninFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false while still passing the parent yields parent-derived
        // layout params. The view is then attached by hand, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.signin_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SigninFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup records its id and breaks out to the throw below the block, so checks
        // stop at the first gap. For example, if both bSignIn and logoSignIn are absent, the
        // message names bSignIn.
        missingId: {
            NestedScrollView ScrollFields = rootView.findViewById(R.id.ScrollFields);
            if (ScrollFields == null) {
                id = R.id.ScrollFields;
                break missingId;
            }

            // The toolbar comes from an included layout, so it is found as a plain View and only
            // wrapped after its null check passes. AppToolbarLayoutBinding.bind is always given a
            // non-null view.
            View appToolbar = rootView.findViewById(R.id.appToolbar);
            if (appToolbar == null) {
                id = R.id.appToolbar;
                break missingId;
            }
            AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

            Button bRememberPassSingIn = rootView.findViewById(R.id.bRememberPassSingIn);
            if (bRememberPassSingIn == null) {
                id = R.id.bRememberPassSingIn;
                break missingId;
            }

            Button bSignIn = rootView.findViewById(R.id.bSignIn);
            if (bSignIn == null) {
                id = R.id.bSignIn;
                break missingId;
            }

            // Nothing is checked here because container is the root itself and cannot be missing.
            // The cast still throws a ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            MaterialEditText ifEmailSignIn = rootView.findViewById(R.id.ifEmailSignIn);
            if (ifEmailSignIn == null) {
                id = R.id.ifEmailSignIn;
                break missingId;
            }

            MaterialEditText ifPasswordSignIn = rootView.findViewById(R.id.ifPasswordSignIn);
            if (ifPasswordSignIn == null) {
                id = R.id.ifPasswordSignIn;
                break missingId;
            }

            ImageView logoSignIn = rootView.findViewById(R.id.logoSignIn);
            if (logoSignIn == null) {
                id = R.id.logoSignIn;
                break missingId;
            }

            TextView tvTitleSignIn = rootView.findViewById(R.id.tvTitleSignIn);
            if (tvTitleSignIn == null) {
                id = R.id.tvTitleSignIn;
                break missingId;
            }

            return new SigninFragmentBinding((ConstraintLayout) rootView, ScrollFields,
                    binding_appToolbar, bRememberPassSingIn, bSignIn, container, ifEmailSignIn,
                    ifPasswordSignIn, logoSignIn, tvTitleSignIn);
        }
        // Turns the recorded numeric id into its package:type/entry resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
