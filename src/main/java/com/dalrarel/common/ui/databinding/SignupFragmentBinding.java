/*
 * Holds typed references to the sign-up screen: two CheckFieldView switches, an included toolbar
 * wrapped in its own binding, a button, an inner ConstraintLayout, three MaterialEditText fields,
 * a logo and a title. The inflate overloads inflate signup_fragment detached, attach it by hand
 * when requested, and pass it to bind. bind finds every child by id in declaration order. If one
 * is absent, it stops and throws a NullPointerException carrying that id's resource name;
 * otherwise it builds the immutable holder.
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
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.fieldview.CheckFieldView;
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText;

/**
 * A view binding class that is used for {@code signup_fragment.xml} file in
 * resources.
 */
public final class SignupFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckFieldView acceptEmailSwitch;

    @NonNull
    public final CheckFieldView acceptLegalContentSwitch;

    @NonNull
    public final AppToolbarLayoutBinding appToolbar;

    @NonNull
    public final Button bSignUp;

    /**
     * Unlike the sign-in binding, this is looked up by R.id.container. It is a descendant carrying
     * that id, and it could be the root itself only if the root carries the id, because
     * findViewById also matches the view it is called on.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final MaterialEditText ifEmailSignup;

    @NonNull
    public final MaterialEditText ifPasswordSignup;

    @NonNull
    public final MaterialEditText ifRepeatPasswordSignup;

    @NonNull
    public final ImageView logoSignUp;

    @NonNull
    public final TextView tvTitleSignUp;

    /**
     * Private and reached only from bind, once every lookup has returned a non-null view.
     */
    private SignupFragmentBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull CheckFieldView acceptEmailSwitch,
                                  @NonNull CheckFieldView acceptLegalContentSwitch,
                                  @NonNull AppToolbarLayoutBinding appToolbar,
                                  @NonNull Button bSignUp, @NonNull ConstraintLayout container,
                                  @NonNull MaterialEditText ifEmailSignup,
                                  @NonNull MaterialEditText ifPasswordSignup,
                                  @NonNull MaterialEditText ifRepeatPasswordSignup,
                                  @NonNull ImageView logoSignUp, @NonNull TextView tvTitleSignUp) {
        this.rootView = rootView;
        this.acceptEmailSwitch = acceptEmailSwitch;
        this.acceptLegalContentSwitch = acceptLegalContentSwitch;
        this.appToolbar = appToolbar;
        this.bSignUp = bSignUp;
        this.container = container;
        this.ifEmailSignup = ifEmailSignup;
        this.ifPasswordSignup = ifPasswordSignup;
        this.ifRepeatPasswordSignup = ifRepeatPasswordSignup;
        this.logoSignUp = logoSignUp;
        this.tvTitleSignUp = tvTitleSignUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the top view gets no parent-derived layout params and is not attached
     * anywhere.
     */
    @NonNull
    public static SignupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignupFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false still builds layout params from it.
        // Attaching happens on the next line, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.signup_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignupFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed check stores its id and breaks out to the throw, so later
        // lookups are skipped.
        missingId: {
            // Checked first, so if this switch and bSignUp are both missing, the error names
            // acceptEmailSwitch.
            CheckFieldView acceptEmailSwitch = rootView.findViewById(R.id.acceptEmailSwitch);
            if (acceptEmailSwitch == null) {
                id = R.id.acceptEmailSwitch;
                break missingId;
            }

            CheckFieldView acceptLegalContentSwitch = rootView.findViewById(R.id.acceptLegalContentSwitch);
            if (acceptLegalContentSwitch == null) {
                id = R.id.acceptLegalContentSwitch;
                break missingId;
            }

            // The included toolbar is found as a plain View and wrapped by
            // AppToolbarLayoutBinding.bind only after the null check passes.
            View appToolbar = rootView.findViewById(R.id.appToolbar);
            if (appToolbar == null) {
                id = R.id.appToolbar;
                break missingId;
            }
            AppToolbarLayoutBinding binding_appToolbar = AppToolbarLayoutBinding.bind(appToolbar);

            Button bSignUp = rootView.findViewById(R.id.bSignUp);
            if (bSignUp == null) {
                id = R.id.bSignUp;
                break missingId;
            }

            // findViewById searches the root as well as its children, so this succeeds wherever in
            // the tree a view with this id sits.
            ConstraintLayout container = rootView.findViewById(R.id.container);
            if (container == null) {
                id = R.id.container;
                break missingId;
            }

            MaterialEditText ifEmailSignup = rootView.findViewById(R.id.ifEmailSignup);
            if (ifEmailSignup == null) {
                id = R.id.ifEmailSignup;
                break missingId;
            }

            MaterialEditText ifPasswordSignup = rootView.findViewById(R.id.ifPasswordSignup);
            if (ifPasswordSignup == null) {
                id = R.id.ifPasswordSignup;
                break missingId;
            }

            MaterialEditText ifRepeatPasswordSignup = rootView.findViewById(R.id.ifRepeatPasswordSignup);
            if (ifRepeatPasswordSignup == null) {
                id = R.id.ifRepeatPasswordSignup;
                break missingId;
            }

            ImageView logoSignUp = rootView.findViewById(R.id.logoSignUp);
            if (logoSignUp == null) {
                id = R.id.logoSignUp;
                break missingId;
            }

            TextView tvTitleSignUp = rootView.findViewById(R.id.tvTitleSignUp);
            if (tvTitleSignUp == null) {
                id = R.id.tvTitleSignUp;
                break missingId;
            }

            // The root cast throws a ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new SignupFragmentBinding((ConstraintLayout) rootView, acceptEmailSwitch,
                    acceptLegalContentSwitch, binding_appToolbar, bSignUp, container,
                    ifEmailSignup, ifPasswordSignup, ifRepeatPasswordSignup, logoSignUp,
                    tvTitleSignUp);
        }
        // Resolves the stored id to its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
