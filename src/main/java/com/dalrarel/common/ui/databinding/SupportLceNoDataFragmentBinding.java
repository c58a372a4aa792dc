/*
 * Binds the empty-state panel: an image, a message and a title under a NestedScrollView root. The
 * inflate overloads inflate support_lce_no_data_fragment, attach it when asked, and call bind.
 * SupportLceFragmentBinding.bind also calls bind on its noDataView subtree. bind checks image,
 * message and title in that order, and the first one missing stops it with a NullPointerException
 * naming that id.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;

/**
 * A view binding class that is used for
 * {@code support_lce_no_data_fragment.xml} file in resources.
 */
public final class SupportLceNoDataFragmentBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView title;

    private SupportLceNoDataFragmentBinding(@NonNull NestedScrollView rootView,
                                            @NonNull ImageView image, @NonNull TextView message,
                                            @NonNull TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.title = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SupportLceNoDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SupportLceNoDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent but not attaching yields parent-derived layout params. The manual
        // attach requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.support_lce_no_data_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches only below rootView, so same-named ids in a sibling panel, such as the error
     * panel's image, are never returned here.
     */
    @NonNull
    public static SupportLceNoDataFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup stores its id and breaks out, so if image and title are
        // both absent, the message names image.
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

            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            // The cast throws a ClassCastException if the root is not a NestedScrollView.
            return new SupportLceNoDataFragmentBinding((NestedScrollView) rootView, image, message,
                    title);
        }
        // getResourceName converts the stored id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
