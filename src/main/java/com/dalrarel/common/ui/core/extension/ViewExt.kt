package com.dalrarel.common.ui.core.extension

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.annotation.AttrRes

/** Sets as background the drawable that the theme attribute [attrRes] names (e.g. selectableItemBackground). */
fun View.setBackgroundAttr(@AttrRes attrRes: Int) {
    val typedValue = TypedValue()
    if (context.theme.resolveAttribute(attrRes, typedValue, true)) {
        setBackgroundResource(typedValue.resourceId)
    }
}

/** Sets the view's weight inside its LinearLayout parent. */
fun View.setWeight(weight: Float) {
    val params = layoutParams as LinearLayout.LayoutParams
    params.weight = weight
    layoutParams = params
}

/** The nearest ancestor of this view that is a [type], or null. */
fun <T> View.findParent(type: Class<T>): T? {
    var current = parent
    while (current != null) {
        if (type.isInstance(current)) return type.cast(current)
        current = current.parent
    }
    return null
}

/** Closes the soft keyboard if it is open for this view's window. */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
