package com.dalrarel.common.domain.core.extension

import android.graphics.Typeface
import android.util.Patterns
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import java.util.Locale

/**
 * @param start the index where the style begins to apply
 * @param end the index where the style stops to apply. Default value is the char count of the text
 */
fun String.toBoldString(start: Int = 0, end: Int? = null): SpannableString {
    val spannableString = SpannableString(this)
    // Without an end, the bold span runs to the end; indices outside 0..length make setSpan throw.
    spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end ?: spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}

fun String.toLocale(): Locale {
    val values = this.split("_")

    // "de_DE" becomes language "de", country "DE"; any third part is ignored.
    return if (values.size > 1) {
        Locale(values[0], values[1])
    }
    else {
        Locale(values[0])
    }
}

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * The password format the account forms ask for: at least 8 characters, with an upper-case letter,
 * a lower-case letter and a digit.
 */
fun String.isValidPassword(): Boolean =
    length >= 8 && any { it.isUpperCase() } && any { it.isLowerCase() } && any { it.isDigit() }
