/*
 * Wraps a Material TextInputLayout and its inner TextInputEditText in one FrameLayout, with label,
 * helper, error, value, editability and input kind as properties whose setters push each value
 * straight into the child views. Construction inflates the child layout, applies the XML
 * attributes through those same setters, then sets up the clear-text end icon and turns off the
 * hint animation. The input-kind and nullable setters both write the end icon mode, so the order
 * in which they run decides which icon stays. Listener helpers forward text, click and focus
 * events from the inner edit text to plain lambdas.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputLayout
import com.dalrarel.common.domain.core.extension.getTextOrNull
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R
import kotlinx.android.synthetic.main.material_edit_text_layout.view.*

class MaterialEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * TypedArray.getResourceId returns this when an attribute is absent; MaterialLabelValue
         * reuses it.
         */
        const val DEFAULT_NO_RESOURCE_ID = -1
    }

    var labelText: String? = null
        // The JvmName keeps the generated JVM setter from clashing with the explicit setLabelText
        // below, and the same holds for errorText, valueText and isEditable.
        @JvmName("assignLabelText") set(value) {
            field = value
            textInputLayout.hint = value
        }

    var helpText: String? = null
        set(value) {
            field = value
            textInputLayout.helperText = value
        }

    var errorText: String? = null
        @JvmName("assignErrorText") set(value) {
            field = value
            textInputLayout.error = value
        }

    var isSingleLine: Boolean = false
        set(value) {
            field = value
            textInputEditText.isSingleLine = value
        }

    var valueText: String? = null
        // Reads the live edit text rather than the backing field, so typed input is returned, not
        // only the last assigned value.
        @JvmName("readValueText") get() {
            return textInputEditText.getTextOrNull()
        }
        @JvmName("assignValueText") set(value) {
            field = value
            textInputEditText.setText(value)
        }

    var isEditable: Boolean = true
        @JvmName("assignEditable") set(value) {
            field = value
            textInputLayout.isEnabled = value
        }

    var isNullable: Boolean = true
        set(value) {
            field = value
            // True adds a clear-text icon unless the field is a password, so the password toggle
            // is kept; false removes only a clear icon, so a toggle is left in place.
            if (value) {
                if (inputDataType != InputDataType.PASSWORD) {
                    textInputLayout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                }
            } else {

                if (textInputLayout.endIconMode == TextInputLayout.END_ICON_CLEAR_TEXT) {
                    textInputLayout.endIconMode = TextInputLayout.END_ICON_NONE
                }
            }
        }

    var inputDataType: InputDataType = InputDataType.TEXT
        set(value) {
            field = value
            textInputEditText.inputType = when (value) {
                InputDataType.TEXT -> InputType.TYPE_CLASS_TEXT
                InputDataType.PASSWORD -> {
                    // isNullable = false runs first and resets a clear icon to none, and the
                    // toggle is set after it. For example, a TEXT field switched to PASSWORD goes
                    // from CLEAR_TEXT to NONE to PASSWORD_TOGGLE.
                    isNullable = false
                    textInputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                    textInputLayout.errorIconDrawable = null
                    textInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                InputDataType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                InputDataType.NUMBER -> InputType.TYPE_CLASS_NUMBER
                InputDataType.PHONE -> InputType.TYPE_CLASS_PHONE
            }
        }

    // Callers also use the Java accessor form of these properties.
    fun setLabelText(value: String?) { labelText = value }
    fun setErrorText(value: String?) { errorText = value }
    fun setValueText(value: String?) { valueText = value }
    fun getValueText(): String? = valueText
    fun setEditable(value: Boolean) { isEditable = value }

    init {
        // Inflates with attachToRoot true so the child views belong to this view; this must happen
        // before setAttributes because every setter writes to those children.
        LayoutInflater.from(context)?.inflate(R.layout.material_edit_text_layout, this, true)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MaterialEditText, defStyleAttr, 0)
        setAttributes(typedArray)
        typedArray.recycle()

        // Runs after setAttributes, so a PASSWORD type from XML keeps its toggle because the
        // setter skips the clear icon for passwords; every other type gets the clear icon.
        isNullable = true

        /*
         * Hints are used as labels, so they stay static at the top
         * instead of animating when the focus is gained.
         */
        textInputLayout.isHintAnimationEnabled = false
    }

    // Each call adds another watcher and earlier ones stay active; the action also fires on
    // programmatic changes made through valueText.
    fun addTextChangedAction(action: () -> Unit = {}) = textInputEditText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {}
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = action()
    })

    fun addOnClickAction(action: () -> Unit = {}) {
        // Unlike addTextChangedAction, this replaces any earlier click listener; addOnFocusChange
        // replaces in the same way.
        textInputEditText.setOnClickListener { action() }
    }

    fun addOnFocusChange(action: (Boolean) -> Unit = {}) {
        textInputEditText.setOnFocusChangeListener { _, hasFocus -> action(hasFocus) }
    }

    fun setTextFilters(filters: List<InputFilter>) {
        // Replaces the whole filter array, so filters set earlier are dropped.
        textInputEditText.filters = filters.toTypedArray()
    }

    private fun setAttributes(attrs: TypedArray) {
        // Each text loads only when its attribute names a resource; otherwise the property stays
        // null.
        val labelTextResourceId = attrs.getResourceId(R.styleable.MaterialEditText_labelText, DEFAULT_NO_RESOURCE_ID)
        if (labelTextResourceId != DEFAULT_NO_RESOURCE_ID)
            labelText = context.getTranslation(labelTextResourceId)

        val helpTextResourceId = attrs.getResourceId(R.styleable.MaterialEditText_helpText, DEFAULT_NO_RESOURCE_ID)
        if (helpTextResourceId != DEFAULT_NO_RESOURCE_ID)
            helpText = context.getTranslation(helpTextResourceId)

        val errorTextResourceId = attrs.getResourceId(R.styleable.MaterialEditText_errorText, DEFAULT_NO_RESOURCE_ID)
        if (errorTextResourceId != DEFAULT_NO_RESOURCE_ID)
            errorText = context.getTranslation(errorTextResourceId)

        isEditable = attrs.getBoolean(R.styleable.MaterialEditText_editTextIsEditable, true)
        isSingleLine = attrs.getBoolean(R.styleable.MaterialEditText_editTextIsSingleLine, false)
        // Maps the XML integer to an enum constant by ordinal, so the attribute values must follow
        // the declaration order of InputDataType; for example, 3 gives PASSWORD. The value -1
        // means absent, keeps TEXT and skips the setter.
        val inputDataType = attrs.getInt(R.styleable.MaterialEditText_inputDataType, -1)
        if (inputDataType != -1)
            this.inputDataType = InputDataType.values()[inputDataType]
    }

    enum class InputDataType {
        TEXT,
        NUMBER,
        PHONE,
        PASSWORD,
        EMAIL
    }
}
