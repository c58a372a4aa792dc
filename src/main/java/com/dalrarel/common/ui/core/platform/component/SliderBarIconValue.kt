/*
 * Keeps the wanted value in current and re-applies it to the slider whenever the value or the
 * range changes, rounding it to a whole number and clamping it into the range; the value label is
 * rewritten on each slider change and on each unit change.
 */
package com.dalrarel.common.ui.core.platform.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrarel.common.ui.databinding.SeekbarIconValueBinding

/**
 * An icon, the current value with its unit, and a slider to change it. The range is 0 to 100 in
 * steps of 1 until [setMinValue]/[setMaxValue] change it; the value is kept inside the range.
 */
class SliderBarIconValue @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = SeekbarIconValueBinding.inflate(LayoutInflater.from(context), this, true)

    private var unitValue: String? = null
    private var minValue = 0f
    private var maxValue = 100f

    private var current = 0f

    var value: Float
        get() = binding.barView.value
        set(value) {
            current = value
            applyRange()
        }

    init {
        binding.barView.stepSize = 1f
        applyRange()
        binding.barView.addOnChangeListener { _, _, _ -> showValue() }
    }

    fun setIcon(@DrawableRes icon: Int) {
        binding.iconView.setImageResource(icon)
    }

    fun setUnitValue(unit: String) {
        unitValue = unit
        showValue()
    }

    fun setMaxValue(max: Float) {
        // The slider's value is taken first so it outlives the range change: at 80,
        // setMaxValue(50) leaves 50.
        current = value
        maxValue = max
        applyRange()
    }

    fun setMinValue(min: Float) {
        current = value
        minValue = min
        applyRange()
    }

    private fun applyRange() {
        binding.barView.valueFrom = minValue
        binding.barView.valueTo = maxValue
        // Rounded to fit the step of 1 and then clamped: 42.6 becomes 43, and 130 becomes 100 in
        // the default range.
        binding.barView.value = Math.round(current).toFloat().coerceIn(minValue, maxValue)
        showValue()
    }

    private fun showValue() {
        val shown = binding.barView.value.toInt().toString()
        // Without a unit the bare number is shown, e.g. "43"; with "km" it reads "43 km".
        binding.valueView.text = unitValue?.let { "$shown $it" } ?: shown
    }
}
