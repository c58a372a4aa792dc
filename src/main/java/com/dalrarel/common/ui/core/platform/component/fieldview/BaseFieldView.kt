/*
 * Provides the shared frame for form fields: a label, info line, error line and reset button
 * around a slot that each subclass fills with its own layout. The constructor inflates the frame,
 * inflates the subclass layout into the value slot, applies the common styled attributes and
 * finally calls onCreateField, so layoutId and onCreateField both run while the base constructor
 * is still executing. Assigning readOnly or nullable calls the matching hook for subclasses to
 * react to. The reset button routes through onResetValue, which hides the button and clears the
 * error.
 */
package com.dalrarel.common.ui.core.platform.component.fieldview

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R

abstract class BaseFieldView : ConstraintLayout {

    companion object {
        const val DEFAULT_INT_VALUE = -1
        const val DEFAULT_BOOLEAN_VALUE = false
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet? = null) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.base_field_view, this, true)
        
        // The subclass layout is attached inside valueFrameLayout, so that frame must already
        // exist from the base layout inflated above.
        LayoutInflater.from(context)
            .inflate(
                layoutId(),
                findViewById<FrameLayout>(R.id.valueFrameLayout),
                true
            )

        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.base_field_attributes,
            0,
            0
        )

        try {
            loadAttrString(attributes, R.styleable.base_field_attributes_label_text) {
                setLabel(it)
            }
            loadAttrString(attributes, R.styleable.base_field_attributes_info_text) {
               setInfo(it)
            }
            // Assigning through the property setters runs the onReadOnly and onNullable hooks
            // during construction.
            readOnly = attributes.getBoolean(R.styleable.base_field_attributes_read_only,
                BaseFieldView.DEFAULT_BOOLEAN_VALUE)

            nullable = attributes.getBoolean(R.styleable.base_field_attributes_nullable,
                BaseFieldView.DEFAULT_BOOLEAN_VALUE)

            val separator = attributes.getBoolean(R.styleable.base_field_attributes_separator,
                BaseFieldView.DEFAULT_BOOLEAN_VALUE)
            val colorSeparator = attributes.getColor(R.styleable.base_field_attributes_separator_tint,
                BaseFieldView.DEFAULT_INT_VALUE)

            // A separator with a tint gets the input background tinted for the enabled state; a
            // separator without one keeps the background's own colour; no separator leaves the
            // background untouched.
            when {
                (separator && attributes.hasValue(R.styleable.base_field_attributes_separator_tint)) -> {
                    setBackgroundResource(R.drawable.inputfield_background)
                    backgroundTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_enabled)
                        ),
                        intArrayOf(
                            colorSeparator
                        )
                    )
                }
                separator -> {
                    setBackgroundResource(R.drawable.inputfield_background)
                }
            }

            nullable = attributes.getBoolean(R.styleable.base_field_attributes_nullable,
                BaseFieldView.DEFAULT_BOOLEAN_VALUE)

            // Tapping reset goes through the overridable onResetValue, so subclass overrides
            // receive the tap.
            findViewById<ImageButton>(R.id.resetValue).setOnClickListener {
                onResetValue()
            }

        } finally {
            // The typed array is recycled even if reading an attribute throws.
            attributes.recycle()
        }

        onCreateField(context, attrs, defStyleAttr)
    }

    abstract fun onCreateField(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    abstract fun layoutId(): Int

    var nullable = false
        set(value) {
            field = value
            onNullable()
        }


    var readOnly = false
        set(value) {
            field = value
            onReadOnly()
        }

    open fun onNullable() {
        //Do nothing by default
    }

    open fun onReadOnly() {
        //Do nothing by default
    }

    open fun onResetValue() {
        visibilityResetValue(false)
        cleanError()
    }

    /**
     * A non-null message is shown in the error line, with focus requested first unless
     * requireFocus is false; null, the default, clears the error instead.
     */
    open fun setError(errorString: String? = null, requireFocus: Boolean = true) {
        errorString?.let {
            if (requireFocus) {
                requestFocus()
            }

            findViewById<TextView>(R.id.error).apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run {
            cleanError()
        }
    }

    /**
     * The button appears only when the field is nullable and visible is true; otherwise it becomes
     * INVISIBLE and keeps its layout space.
     */
    fun visibilityResetValue(visible: Boolean) {
        if (nullable && visible) {
            findViewById<ImageButton>(R.id.resetValue).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<ImageButton>(R.id.resetValue).apply {
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Passes a non-null string attribute to onSuccess. When it reads as the literal "false", the
     * value is looked up as a resource id, and if that id is not negative its getTranslation
     * result is passed instead. An absent attribute calls nothing.
     */
    fun loadAttrString(
        attr: TypedArray,
        index: Int,
        defval: String = "",
        onSuccess: (String) -> Unit
    ) {
        attr.getString(index)?.let {
            when(it) {
                "false" -> {
                    attr.getResourceId(index, -1).let { value ->
                        if (value >= 0) {
                            onSuccess(context.getTranslation(value))
                        }
                    }
                }
                else -> {
                    onSuccess(it)
                }
            }
        }
    }

    fun setInfo(newLabel: String) {
        findViewById<TextView>(R.id.info).apply {
            // An empty info text hides the line with GONE, so it takes no layout space, unlike the
            // error line.
            if (newLabel.isEmpty()) {
                text = ""
                visibility = View.GONE
            } else {
                text = newLabel
                visibility = View.VISIBLE
            }

        }
    }

    fun getInfo(): String? {
        findViewById<TextView>(R.id.info).apply {
            return text?.toString()
        }
    }

    fun setLabel(newLabel: String) {
        if (newLabel.isEmpty()) {
            findViewById<TextView>(R.id.label).apply {
                text = ""
                visibility = View.GONE
            }

        } else {
            findViewById<TextView>(R.id.label).apply {
                text = newLabel
                visibility = View.VISIBLE
            }
        }

    }

    fun getLabel(): String? {
        findViewById<TextView>(R.id.label).apply {
            return text?.toString()
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so showing or clearing an error does not shift the
     * surrounding layout.
     */
    private fun cleanError(){
        findViewById<TextView>(R.id.error).apply {
            text = ""
            visibility = View.INVISIBLE
        }
    }
}
