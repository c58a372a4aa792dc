/*
 * Sets or empties a SearchView's query without submitting it, then clears the view's focus.
 */
package com.dalrarel.common.domain.core.extension

import androidx.appcompat.widget.SearchView

fun SearchView.setCurrentQuery(text: String) {
    setQuery(text, false)
    clearFocus()
}

fun SearchView.clearCurrentQuery() {
    setQuery("", false)
    clearFocus()
}
