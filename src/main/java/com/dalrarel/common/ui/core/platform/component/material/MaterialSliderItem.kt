/*
 * Stores the range, step, unit and wanted value in fields and, whenever one changes, pushes them
 * all to the slider through applyValues, which snaps the wanted value to the step grid and clamps
 * it. The label shows the slider's value, and the change action runs only for moves the user
 * makes.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrarel.common.ui.databinding.MaterialSliderLayoutBinding
import kotlin.math.roundToInt

/**
 * A label, the current value with its unit, and a slider between a minimum and a maximum in steps.
 * The value is kept inside the range and on a step.
 */
class MaterialSliderItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = MaterialSliderLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var minValue = 0f
    private var maxValue = 1f
    private var stepSize = 1f
    private var unitValue: String? = null
    /**
     * The value last given to setCurrentValue; each applyValues starts from it, not from the
     * slider's position.
     */
    private var current = 0f
    private var onChangeAction: () -> Unit = {}

    init {
        applyValues()
        binding.valueSlider.addOnChangeListener { _, _, fromUser ->
            showCurrentValue()
            // fromUser is false for the sets made by applyValues, so those do not trigger the
            // action.
            if (fromUser) onChangeAction()
        }
    }

    fun setLabelText(labelText: String) {
        binding.labelTextView.text = labelText
    }

    fun setMinValue(min: Float) {
        minValue = min
        applyValues()
    }

    fun setMaxValue(max: Float) {
        maxValue = max
        applyValues()
    }

    fun setUnitValue(unit: String?) {
        unitValue = unit
        showCurrentValue()
    }

    fun setStepSize(step: Number) {
        stepSize = step.toFloat()
        applyValues()
    }

    fun setCurrentValue(value: Float) {
        current = value
        applyValues()
    }

    fun getCurrentValue(): Float = binding.valueSlider.value

    /** [action] runs each time the user moves the slider; it replaces any earlier one. */
    fun addOnChangeAction(action: () -> Unit) {
        onChangeAction = action
    }

    private fun applyValues() {
        val slider = binding.valueSlider
        slider.valueFrom = minValue
        slider.valueTo = maxValue
        slider.stepSize = stepSize
        // coerceIn throws when the minimum exceeds the maximum, which can hold between a
        // setMinValue and a setMaxValue call, so the value is then left as it is.
        if (minValue <= maxValue) {
            // Snaps to the nearest step counted from the minimum: min 0, step 0.5, current 1.3
            // gives 2.6 steps, rounded to 3, so 1.5; a step of 0 or less skips snapping.
            val snapped = if (stepSize > 0f) minValue + ((current - minValue) / stepSize).roundToInt() * stepSize else current
            slider.value = snapped.coerceIn(minValue, maxValue)
        }
        showCurrentValue()
    }

    private fun showCurrentValue() {
        val value = binding.valueSlider.value
        // Whole values drop the decimal: 3.0 shows as "3", 2.5 as "2.5".
        val shown = if (value == value.roundToInt().toFloat()) value.roundToInt().toString() else value.toString()
        binding.currentValueTextView.text = unitValue?.let { "$shown $it" } ?: shown
    }
}
