/*
 * Binds a menu item layout whose root is a MaterialListItem with no child views looked up. The
 * inflate overloads inflate support_material_menu_item_layout, attach it only when asked, and call
 * bind. bind checks for null and exposes the root through both getRoot and menuItem.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem;

/**
 * A view binding class that is used for
 * {@code support_material_menu_item_layout.xml} file in resources.
 */
public final class SupportMaterialMenuItemLayoutBinding implements ViewBinding {
    @NonNull
    private final MaterialListItem rootView;

    /**
     * Holds the same object as rootView, because bind passes the root for both constructor
     * arguments.
     */
    @NonNull
    public final MaterialListItem menuItem;

    private SupportMaterialMenuItemLayoutBinding(@NonNull MaterialListItem rootView,
                                                 @NonNull MaterialListItem menuItem) {
        this.rootView = rootView;
        this.menuItem = menuItem;
    }

    @Override
    @NonNull
    public MaterialListItem getRoot() {
        return rootView;
    }

    @NonNull
    public static SupportMaterialMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SupportMaterialMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false with the parent supplied gives the right layout params. The addView
        // below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.support_material_menu_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportMaterialMenuItemLayoutBinding bind(@NonNull View rootView) {
        // A null root is the only failure checked, since there are no child lookups, and it is
        // reported with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both casts throw a ClassCastException if the view is not a MaterialListItem.
        return new SupportMaterialMenuItemLayoutBinding((MaterialListItem) rootView,
                (MaterialListItem) rootView);
    }
}
