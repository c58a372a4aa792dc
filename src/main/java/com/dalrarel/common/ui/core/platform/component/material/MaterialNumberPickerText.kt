/*
 * Shows a float value with a unit in a read-only Material text field and lets the user choose it
 * from a number picker dialog. The inflated layout supplies a TextInputLayout for the label,
 * helper, error and clear icon, and a TextInputEditText that opens the dialog when tapped. The
 * dialog reports back through onNumberSelected, which assigns currentValue. Its setter then
 * rewrites the text, so the display always follows currentValue. unitText is lateinit: it must be
 * assigned before a non-null value is shown or the dialog opens, because both read it.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayout.END_ICON_CLEAR_TEXT
import com.google.android.material.textfield.TextInputLayout.END_ICON_NONE
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.domain.core.extension.round
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.findAppCompatActivity
import com.dalrarel.common.ui.core.platform.component.fieldview.inputnumberpicker.NumberPickerDialogFragment
import java.text.NumberFormat
import kotlin.math.roundToInt

class MaterialNumberPickerText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NumberPickerDialogFragment.OnNumberSelectedListener {

    var labelText: String? = null
        set(value) {
            field = value
            findViewById<TextInputLayout>(R.id.textInputLayout).hint = value
        }
    var helpText: String? = null
        set(value) {
            field = value
            findViewById<TextInputLayout>(R.id.textInputLayout).helperText = value
        }
    var errorText: String? = null
        set(value) {
            field = value
            findViewById<TextInputLayout>(R.id.textInputLayout).error = value
        }
    /**
     * Each assignment reformats the text through updateValue, and null clears the field.
     */
    var currentValue: Float? = null
        set(value) {
            field = value
            updateValue()
        }
    /**
     * Both bounds default to 0f, so the picker's range is 0 to 0 until a caller widens it.
     */
    var currentMinValue: Float = CURRENT_MIN_VALUE
    var currentMaxValue: Float = CURRENT_MAX_VALUE
    var isDecimal = IS_DECIMAL_DEFAULT
    var decimalSeparator: String? = null
    /**
     * Sets the maximum number of fraction digits shown in decimal mode and the rounding precision
     * of the values passed to the dialog.
     */
    var scale: Int = SCALE_DEFAULT
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; updateValue
     * reads it only for a non-null value, but showDialog always reads it.
     */
    lateinit var unitText: String
    var isEditable: Boolean = true
        set(value) {
            field = value
            findViewById<TextInputLayout>(R.id.textInputLayout).isEnabled = value
        }
    var isNullable: Boolean = true
        set(value) {
            field = value
            // The clear icon resets the value to null, so it is only shown while the field is nullable
            when {
                // Comparing against the current end icon mode stops repeated assignments from
                // reinstalling the same icon and listener.
                isNullable && findViewById<TextInputLayout>(R.id.textInputLayout).endIconMode != END_ICON_CLEAR_TEXT -> {
                    findViewById<TextInputLayout>(R.id.textInputLayout).endIconMode = END_ICON_CLEAR_TEXT
                    findViewById<TextInputLayout>(R.id.textInputLayout).setEndIconOnClickListener {
                        // Checked again at click time, so a click that arrives after the field
                        // became non-nullable does nothing.
                        if (isNullable)
                            currentValue = null
                    }
                }
                !isNullable && findViewById<TextInputLayout>(R.id.textInputLayout).endIconMode == END_ICON_CLEAR_TEXT -> {
                    findViewById<TextInputLayout>(R.id.textInputLayout).endIconMode = END_ICON_NONE
                    findViewById<TextInputLayout>(R.id.textInputLayout).setEndIconOnClickListener(null)
                }
            }
        }


    init {
        LayoutInflater.from(context)?.inflate(R.layout.material_edit_text_layout, this, true)

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialEditText,
            defStyleAttr,
            0
        ).also {
            setAttributes(it)
            it.recycle()
        }

        // A Kotlin custom setter runs even when the value is unchanged, so this installs the clear
        // icon during construction.
        isNullable = true

        // Hint animation stays off until the first draw so the initial hint does not animate
        findViewById<TextInputLayout>(R.id.textInputLayout).isHintAnimationEnabled = false
        findViewById<TextInputLayout>(R.id.textInputLayout).viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                findViewById<TextInputLayout>(R.id.textInputLayout).viewTreeObserver.removeOnPreDrawListener(this)
                findViewById<TextInputLayout>(R.id.textInputLayout).isHintAnimationEnabled = true
                // Returning false cancels this one draw pass, and the next pass draws with
                // animation enabled.
                return false
            }
        })

        findViewById<TextInputEditText>(R.id.textInputEditText).apply {
            // Without focus the keyboard never opens, so a tap is the only way to edit and it
            // opens the picker.
            isFocusable = false
            setOnClickListener {
                showDialog()
            }
        }
    }

    /**
     * Each call adds another watcher. The action also fires on the setText in updateValue, so
     * setting currentValue programmatically triggers it too.
     */
    fun addChangedAction(action: () -> Unit = {}) {
        findViewById<TextInputEditText>(R.id.textInputEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                action()
            }
        })
    }

    override fun onNumberSelected(numberSelected: Float) {
        currentValue = numberSelected
    }

    private fun updateValue() {
        findViewById<TextInputEditText>(R.id.textInputEditText)
            .setText(
                currentValue?.let {
                    if (isDecimal) {
                        // Uses the default locale, so grouping and the decimal mark follow the
                        // device; decimalSeparator is not applied here.
                        val formatter: NumberFormat = NumberFormat.getInstance()
                        formatter.maximumFractionDigits = scale

                        "${formatter.format(currentValue)} $unitText"
                    } else
                        "${it.roundToInt()} $unitText"
                } ?: ""
            )
    }

    private fun showDialog() {
        // Without an AppCompatActivity in the context chain, no dialog is shown. A null current
        // value opens the picker at currentMinValue, and a null decimalSeparator is passed as "".
        context.findAppCompatActivity()?.also {
            NumberPickerDialogFragment.newInstance(
                labelText ?: "",
                currentValue?.round(scale) ?: currentMinValue,
                currentMinValue.round(scale),
                currentMaxValue.round(scale),
                unitText,
                isDecimal,
                decimalSeparator ?: ""
            ).apply {
                numberSelectedListener = this@MaterialNumberPickerText
            }.show(it.supportFragmentManager, "")
        }
        // Runs after every tap, whether or not a dialog was shown, and sets the enabled flag on
        // this container rather than on the inner layout.
        isEnabled = true
    }

    /**
     * String attributes use -1 as a "not set" marker, so their properties keep their current
     * values. editTextIsEditable defaults to true.
     */
    private fun setAttributes(attrs: TypedArray) {
        attrs.getResourceId(
            R.styleable.MaterialEditText_labelText,
            DEFAULT_NO_RESOURCE_ID
        ).also {
            if (it != DEFAULT_NO_RESOURCE_ID)
                this.labelText = context.getTranslation(it)
        }

        attrs.getResourceId(
            R.styleable.MaterialEditText_helpText,
            DEFAULT_NO_RESOURCE_ID
        ).also {
            if (it != DEFAULT_NO_RESOURCE_ID)
                this.helpText = context.getTranslation(it)
        }

        attrs.getResourceId(
            R.styleable.MaterialEditText_errorText,
            DEFAULT_NO_RESOURCE_ID
        ).also {
            if (it != DEFAULT_NO_RESOURCE_ID)
                this.errorText = context.getTranslation(it)
        }

        attrs.getBoolean(
            R.styleable.MaterialEditText_editTextIsEditable,
            true
        ).also {
            this.isEditable = it
        }
    }

    /**
     * Defaults for the picker's range, decimal mode, scale and the missing-resource marker.
     */
    companion object {
        const val IS_DECIMAL_DEFAULT = false
        const val SCALE_DEFAULT = 1
        const val CURRENT_MIN_VALUE = 0f
        const val CURRENT_MAX_VALUE = 0f
        const val DEFAULT_NO_RESOURCE_ID = -1

    }
}
