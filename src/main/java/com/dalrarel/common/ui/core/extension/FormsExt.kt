/*
 * EditText helpers that read the field text, validate it with the domain string checks, and show
 * or clear errors on the enclosing TextInputLayout when there is one.
 */
package com.dalrarel.common.ui.core.extension

import android.widget.EditText

import androidx.annotation.StringRes

import com.google.android.material.textfield.TextInputLayout
import com.dalrarel.common.domain.core.extension.isEmail
import com.dalrarel.common.domain.core.extension.isValidPassword

fun EditText.content(): String = text.toString()
/**
 * Returns null when the text does not parse as a number, such as an empty field.
 */
fun EditText.asFloat(): Float? = content().toFloatOrNull()
fun EditText.hasEmail(): Boolean = content().isEmail()
fun EditText.hasPassword(): Boolean = content().isValidPassword()
fun EditText.isContentEqualTo(other: EditText): Boolean = content() == other.content()
fun EditText.showError(errorString: String) {
    // The layout gets the error with its error icon removed. Without such a parent, the EditText's
    // own error is set instead.
    findParent(TextInputLayout::class.java)?.apply {
        errorIconDrawable = null
        error = errorString
    } ?: run {
        error = errorString
    }
}
fun EditText.showError(@StringRes errorRes: Int) {
    showError(context.getString(errorRes))
}
fun EditText.resetError() {
    findParent(TextInputLayout::class.java)?.apply {
        errorIconDrawable = null
        error = null
    } ?: run {
        error = null
    }
}
