/*
 * A FrameLayout date field that inflates a text input layout, shows the chosen date as formatted
 * text and opens a date picker dialog when the text is tapped. Setting currentDate, dateFormat or
 * currentLocale re-renders the text through updateValue. A pick in the dialog sets currentDate,
 * and the clear end icon sets it to null. Before the dialog is shown, the default locale may be
 * switched to currentLocale. It is switched back once the dialog fragment starts.
 */
package com.dalrarel.common.ui.core.platform.component.material.date_picker

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.domain.core.extension.toStringFormat
import com.dalrarel.common.ui.R
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MaterialDatePickerText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var labelText: String? = null
        set(value) {
            field = value
            // Each setter looks up the same TextInputLayout by id on every assignment.
            findViewById<TextInputLayout>(R.id.textInputLayout).hint = field
        }

    var helpText: String? = null
        set(value) {
            field = value
            findViewById<TextInputLayout>(R.id.textInputLayout).helperText = field
        }

    var errorText: String? = null
        set(value) {
            field = value
            findViewById<TextInputLayout>(R.id.textInputLayout).error = field
        }

    var isNullable = true
        set(value) {
            field = value
            if (value) {
                findViewById<TextInputLayout>(R.id.textInputLayout)
                    .endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT

            } else if(value == false){
                findViewById<TextInputLayout>(R.id.textInputLayout).apply {
                    // Only the clear-text icon is removed; any other end icon mode on the layout
                    // is left as is.
                    if(endIconMode == TextInputLayout.END_ICON_CLEAR_TEXT) {
                        endIconMode = TextInputLayout.END_ICON_NONE
                    }
                }
            }
        }

    /**
     * Null shows empty text; any assignment re-renders through updateValue.
     */
    var currentDate: Date? = null
        set(value) {
            field = value
            updateValue()
        }

    /**
     * @property[dateFormat]
     * [dateFormat] documentation at: [SimpleDateFormat]
     */
    var dateFormat: String? = null
        set(value) {
            field = value
            updateValue()
        }

    var currentLocale: Locale? = null
        set(value) {
            field = value
            updateValue()
        }

    var isEditable: Boolean = true
        set(value) {
            field = value
            findViewById<TextInputLayout>(R.id.textInputLayout).isEnabled = field
        }

    /**
     * Falls back to the birthday_date_format string and the default locale when dateFormat or
     * currentLocale is null. This setText also fires every watcher added by addChangedAction.
     */
    private fun updateValue() {
        findViewById<TextInputEditText>(R.id.textInputEditText).apply {
            currentDate?.run {
                setText(
                    this.toStringFormat(
                        dateFormat ?: context.getString(R.string.birthday_date_format),
                        currentLocale ?: Locale.getDefault()
                    )
                )
            } ?: setText("")
        }
    }

    /**
     * This function allows to make a change to the envmt in a Fragment.
     *
     * @param locale The locale to change.
     */
    internal fun updateLocaleContext(locale:Locale) {
        // This changes the process-wide default locale, plus the locale and layout direction on
        // the resources' configuration object. showDatePicker calls it once with currentLocale and
        // again with the earlier default.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        context.createConfigurationContext(configuration)
    }

    /**
     * Recurses through appcompat ContextThemeWrapper layers until it reaches an AppCompatActivity.
     * Any other context gives null, and then a tap opens nothing.
     */
    private fun getFragmentManager(context: Context): FragmentManager? {
        return when (context) {
            is AppCompatActivity -> context.supportFragmentManager
            is ContextThemeWrapper -> getFragmentManager(context.baseContext)
            else -> null
        }
    }

    private fun showDatePicker() {
        getFragmentManager(context)?.run {
            // The default locale is captured before any switch so the observer below can restore
            // it.
            val localeAux = Locale.getDefault()
            currentLocale?.run {
                updateLocaleContext(this)
            }
            // Bounds are recomputed on each tap, so the upper bound moves with today's date.
            val maxDateInMillis = getMaxDateInMillisForCalendar()
            val minDateInMillis = getMinDateInMillisForCalendar()
            DatePickerFragment({ day, month, year ->
                Calendar.getInstance().apply {
                    set(year, month, day)
                    // The month arrives zero-based from DatePickerDialog and goes straight into
                    // Calendar.set. The time of day is kept from getInstance.
                    currentDate = Date(timeInMillis)
                }
            }, maxDateInMillis, minDateInMillis).apply {
                // The observer removes itself on the first ON_START and restores the earlier
                // locale. By then the dialog has already been built under the switched locale.
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                        if (event != Lifecycle.Event.ON_START) return
                        owner.lifecycle.removeObserver(this)
                        updateLocaleContext(localeAux)
                    }
                })
            }.show(this, this@MaterialDatePickerText.toString())
        }
    }

    /**
     * Gives the first day of year 1900 (month index 0, day 1), keeping the current time of day.
     */
    private fun getMinDateInMillisForCalendar(): Long {
        return Calendar.getInstance().run {
            set(Calendar.YEAR, MIN_YEAR)
            set(Calendar.MONTH, MIN_MONTH)
            set(Calendar.DAY_OF_MONTH, MIN_DAY)
            timeInMillis
        }
    }

    private fun getMaxDateInMillisForCalendar(): Long {
        return Calendar.getInstance().run {
            // Gives today moved back MIN_AGE_ALLOWED years: a day in year Y becomes the same day
            // in year Y−16.
            add(Calendar.YEAR, -MIN_AGE_ALLOWED)
            timeInMillis
        }
    }

    private fun setAttributes(attr: TypedArray) {
        // getResourceId returns the -1 fallback when the attribute is absent, so only supplied
        // texts are set, each passed through getTranslation.
        attr.getResourceId(R.styleable.MaterialEditText_labelText, DEFAULT_NO_RESOURCE_ID).run {
            if (this != DEFAULT_NO_RESOURCE_ID) {
                labelText = getTranslation(context, this)
            }
        }
        attr.getResourceId(R.styleable.MaterialEditText_helpText, DEFAULT_NO_RESOURCE_ID).run {
            if (this != DEFAULT_NO_RESOURCE_ID) {
                helpText = getTranslation(context, this)
            }
        }
        attr.getResourceId(R.styleable.MaterialEditText_errorText, DEFAULT_NO_RESOURCE_ID).run {
            if (this != DEFAULT_NO_RESOURCE_ID) {
                errorText = getTranslation(context, this)
            }
        }
        // Defaults to editable. False disables the layout and its children, which also stops the
        // click that opens the picker.
        isEditable = attr.getBoolean(R.styleable.MaterialEditText_editTextIsEditable,true)
    }

    /**
     * Each call adds another watcher. The action runs on every text change, including those made
     * by updateValue and by clearing.
     */
    fun addChangedAction(action: () -> Unit = {}) {
        findViewById<TextInputEditText>(R.id.textInputEditText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    action.invoke()
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            })
    }

    init {
        // Inflation must come first, because every setter below looks up views by id.
        LayoutInflater.from(context)?.inflate(R.layout.material_edit_text_layout, this, true)
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialEditText, defStyleAttr, 0
        ).apply {
            setAttributes(this)
            recycle()
        }
        // The property initializer does not run the setter, so this assignment is what installs
        // the clear-text icon.
        isNullable = true
        // Hint animation stays off until the first pre-draw, so the label does not animate on
        // first layout. The listener then removes itself and returns false, cancelling that one
        // draw pass.
        findViewById<TextInputLayout>(R.id.textInputLayout).isHintAnimationEnabled = false
        findViewById<TextInputLayout>(R.id.textInputLayout).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                findViewById<TextInputLayout>(R.id.textInputLayout).viewTreeObserver.removeOnPreDrawListener(this)
                findViewById<TextInputLayout>(R.id.textInputLayout).isHintAnimationEnabled = true
                return false
            }
        })
        findViewById<TextInputLayout>(R.id.textInputLayout).setEndIconOnClickListener {
            // Clearing goes through currentDate, not just the text, so the stored date stays in
            // sync.
            currentDate = null
        }
        findViewById<TextInputEditText>(R.id.textInputEditText).apply {
            // Not focusable, so no keyboard opens; a tap goes to the click listener instead.
            isFocusable = false
            setOnClickListener {
                showDatePicker()
            }
        }
    }

    companion object {
        const val MIN_YEAR = 1900
        const val MIN_DAY = 1
        /**
         * Zero because Calendar months are zero-based.
         */
        const val MIN_MONTH = 0
        const val MIN_AGE_ALLOWED = 16
        const val DEFAULT_NO_RESOURCE_ID = -1
    }
}
