/*
 * Small TextView helpers: style a unit suffix with a text appearance, set or read text treating
 * empty or blank values as absent, animate text size in sp, and apply colour resources.
 */
package com.dalrarel.common.domain.core.extension

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.showTextWithUnit(value: String, unit: String, unitStyle: Int) {
    val text = "$value $unit"
    val valueSpan = SpannableString(text)

    val style = TextAppearanceSpan(context, unitStyle)
    // The span starts at value.length and so covers the space and the unit; value "12" with unit
    // "kg" gives "12 kg", styled from index 2 to 5.
    valueSpan.setSpan(style, value.length, valueSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    setText(valueSpan)
}

fun TextView.setTextNullOrEmpty(text: String?) {
    // Null or empty input leaves the current text as it is rather than clearing it.
    if (!text.isNullOrEmpty()) {
        setText(text, TextView.BufferType.NORMAL)
    }
}

fun TextView.getTextOrNull(): String? {
    return if (text.isNullOrBlank()) {
        null
    } else {
        text.toString()
    }
}

fun TextView.setTextSizeWithAnimation(startSize: Float, endSize: Float, durationInMs: Long = 600) {
    val animator = ValueAnimator.ofFloat(startSize, endSize)
    animator.duration = durationInMs

    // Each frame applies the animated value as sp, so startSize and endSize are read as sp.
    animator.addUpdateListener { animation ->
        setTextSize(TypedValue.COMPLEX_UNIT_SP, animation.animatedValue as Float)
    }

    animator.start()
}

fun TextView.setTextColor(@ColorRes color: Int) {
    // Applies the resolved colour to every view state.
    setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, color)))
}

fun TextView.setTextColorResource(@ColorRes idColorRes: Int) {
    setTextColor(ContextCompat.getColor(context, idColorRes))
}
