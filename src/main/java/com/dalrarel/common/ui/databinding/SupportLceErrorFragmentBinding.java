/*
 * Binds the error panel layout: an image, a message, a title and a retry button under a
 * NestedScrollView root. The inflate overloads inflate support_lce_error_fragment and pass it to
 * bind. SupportLceFragmentBinding.bind also calls bind on its errorView subtree. bind finds each
 * child by id in a fixed order, throwing a NullPointerException that names the first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding class that is used for
 * {@code support_lce_error_fragment.xml} file in resources.
 */
public final class SupportLceErrorFragmentBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView message;

    @NonNull
    public final Button retry;

    /**
     * The same object as rootView, exposed under its id-derived name as well as through getRoot.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView title;

    private SupportLceErrorFragmentBinding(@NonNull NestedScrollView rootView,
                                           @NonNull ImageView image, @NonNull TextView message,
                                           @NonNull Button retry,
                                           @NonNull NestedScrollView scrollView,
                                           @NonNull TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.retry = retry;
        this.scrollView = scrollView;
        this.title = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SupportLceErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SupportLceErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false yields matching layout params. The manual
        // attach below requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.support_lce_error_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search only the subtree under rootView, so when this is called on an included panel,
     * ids such as image do not pick up same-named views outside it.
     */
    @NonNull
    public static SupportLceErrorFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup stores its id and breaks to the throw, so only the first missing view
        // is reported. If message and title are both absent, message is named.
        missingId: {
            ImageView image = rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
                break missingId;
            }

            TextView message = rootView.findViewById(R.id.message);
            if (message == null) {
                id = R.id.message;
                break missingId;
            }

            Button retry = rootView.findViewById(R.id.retry);
            if (retry == null) {
                id = R.id.retry;
                break missingId;
            }

            // The root itself is taken instead of a lookup, so this cannot be missing. The cast
            // throws a ClassCastException if the root is not a NestedScrollView.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            return new SupportLceErrorFragmentBinding((NestedScrollView) rootView, image, message,
                    retry, scrollView, title);
        }
        // getResourceName turns the stored id into a readable package:type/entry string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
