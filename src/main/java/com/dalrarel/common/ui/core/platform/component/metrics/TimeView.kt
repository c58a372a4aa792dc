/*
 * Shows a time value as text in the TextView with id timeViewValueTextView, taking either a Date
 * or a count of seconds. Most property setters store the new value and call updateValue, which
 * builds a pattern through mask from valueFormat and hourFormat and formats the date with
 * timeLocale and an optional GMT zone. When no date is set, mask returns dashes instead. The
 * three-argument constructor reads XML attributes through setAttributes, which assigns the
 * properties in order and sets the seconds value last.
 */
package com.dalrarel.common.ui.core.platform.component.metrics

import android.content.Context
import android.content.res.TypedArray
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StyleRes
import com.dalrarel.common.domain.core.extension.sumHoursInDaysToHH
import com.dalrarel.common.domain.core.extension.toStringFormat
import com.dalrarel.common.ui.R
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Class representation for a Time
 *
 */
class TimeView : BaseMetricView {

    companion object {
        /**
         * HH patterns give hours 0 to 23; hh patterns give hours 1 to 12 with an "a" am/pm marker.
         */
        private const val HH_MM_SS_24_MASK = "HH:mm:ss"
        private const val HH_MM_SS_12_MASK = "hh:mm:ss a"
        private const val HH_MM_24_MASK = "HH:mm"
        private const val HH_MM_12_MASK = "hh:mm a"
        private const val HH_MM_SS_FORMAT_NOT_VALUE = "--:--:--"
        private const val HH_MM_FORMAT_NOT_VALUE = "--:--"

        //DEFAULTS
        private const val DEFAULT_VALUE_FORMAT: Int = TimeView.VALUE_FORMAT_HH_MM_SS
        private const val DEFAULT_HOUR_FORMAT: Int = TimeView.FORMAT_24_H
        private const val DEFAULT_SHOW_IN_GMT = false
        private const val DEFAULT_TEXT_ALIGNMENT: Int = 0
        private const val DEFAULT_DURANTION = false

        const val VALUE_FORMAT_HH_MM = 0

        const val VALUE_FORMAT_HH_MM_SS = 1

        const val FORMAT_SYSTEM_H = 0

        const val FORMAT_12_H = 1

        const val FORMAT_24_H = 2

    }

    var timeLocale: Locale = Locale.getDefault()
        set(value) {
            field = value
            updateValue()
        }

    /**
     * This has no custom setter, so changing it does not re-render the text; the new value applies
     * at the next updateValue call.
     */
    var isDuration = DEFAULT_DURANTION

    var valueInSeconds: Int? = null
        set(value) {
            field = value

            // The value counts seconds from the epoch; multiplying by 1000L makes the product a
            // Long, so 90 becomes Date(90000) without Int overflow. Assigning valueDate runs its
            // setter, which re-renders; null clears the date.
            valueDate = value?.let { Date(it * 1000L) }
        }

    var valueDate: Date? = null
        set(value) {
            field = value
            updateValue()
        }

    var valueFormat: Int = DEFAULT_VALUE_FORMAT
        set(value) {
            field = value
            updateValue()
        }


    var hourFormat: Int = DEFAULT_HOUR_FORMAT
        set(value) {
            field = value
            updateValue()
        }


    @StyleRes
    var valueAppearanceStyle: Int = -1
        set(@StyleRes value) {
            field = value
            updateValueStyle()
        }

    var metricShowInGMT = DEFAULT_SHOW_IN_GMT
        set(value) {
            field = value
            updateValue()
        }

    var gravity: Int = DEFAULT_TEXT_ALIGNMENT
        set(gravity) {
            field = gravity
            // Only the TextView's gravity changes here; the text is not re-formatted, and nothing
            // happens if the view is not found.
            findViewById<TextView>(R.id.timeViewValueTextView)?.gravity = gravity
        }

    override fun layoutId(): Int = R.layout.metrics_time_view_layout

    /**
     * Default constructor
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor for attribute set
     *
     * @param attrs - dimensions info
     *
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Constructor for attribute set and default style
     *
     * @param attrs - dimensions info
     * @param defStyle - default style
     *
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context,
        attrs,
        defStyle) {

        //Obtain attributes from xml
        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.TimeView, defStyle, 0)
        // The TypedArray is recycled only after setAttributes has read every value it needs.
        setAttributes(attributes)
        attributes.recycle()
    }

    /**
     * Function useful to updated the view corresponding to the size of the mode
     *
     *
     */
    override fun onUpdateSizeMode() {
        super.onUpdateSizeMode()
        findViewById<TextView>(R.id.timeViewValueTextView).apply {
            // Size modes: 0 tiny, 1 small, 3 large, anything else default
            when (sizeMode) {
                // These calls replace any style applied earlier through valueAppearanceStyle
                // whenever the size mode is updated.
                0 -> setTextAppearance(R.style.DefaultMetricViewTheme_Value_Tiny)
                1 -> setTextAppearance(R.style.DefaultMetricViewTheme_Value_Small)
                3 -> setTextAppearance(R.style.DefaultMetricViewTheme_Value_Large)
                else -> setTextAppearance(R.style.DefaultMetricViewTheme_Value)
            }
        }
    }

    /**
     * Function that updates the TextView value
     *
     *
     */
    private fun updateValue() {
        val date = valueDate
        if (date == null) {
            // Because valueDate is null here, mask returns the dash placeholder rather than a
            // pattern.
            findViewById<TextView>(R.id.timeViewValueTextView).text = mask
            return
        }

        // Without GMT, a null zone is passed on and the choice of zone is left to toStringFormat.
        var timeZone: TimeZone? = null
        if (metricShowInGMT) {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        val value = date.toStringFormat(mask, timeLocale, timeZone)

        // In duration mode, the already formatted string and the date are both handed to
        // sumHoursInDaysToHH, and its result is shown.
        if(isDuration){
            findViewById<TextView>(R.id.timeViewValueTextView)
                .text = date.sumHoursInDaysToHH(value)
        }else{
            findViewById<TextView>(R.id.timeViewValueTextView).text = value
        }

    }

    /**
     * Get mask to formatting the value.
     *
     * @return mask of formatting
     *
     */
    private val mask: String
        private get() {
            var timeFormat: String
            if (valueDate == null) {
                timeFormat = HH_MM_SS_FORMAT_NOT_VALUE
                // Any valueFormat other than VALUE_FORMAT_HH_MM_SS gives the shorter "--:--"
                // placeholder, even an unknown value such as 5.
                if (valueFormat != VALUE_FORMAT_HH_MM_SS) {
                    timeFormat = HH_MM_FORMAT_NOT_VALUE
                }
                return timeFormat
            }
            // FORMAT_SYSTEM_H follows the device's 24-hour setting, while FORMAT_24_H and
            // FORMAT_12_H fix the clock style. For example, VALUE_FORMAT_HH_MM with FORMAT_12_H
            // gives "hh:mm a".
            if (valueFormat == VALUE_FORMAT_HH_MM_SS && hourFormat == FORMAT_SYSTEM_H) {
                timeFormat =
                    if (DateFormat.is24HourFormat(context)) HH_MM_SS_24_MASK else HH_MM_SS_12_MASK
            } else if (valueFormat == VALUE_FORMAT_HH_MM && hourFormat == FORMAT_SYSTEM_H) {
                timeFormat =
                    if (DateFormat.is24HourFormat(context)) HH_MM_24_MASK else HH_MM_12_MASK
            }else if(valueFormat == VALUE_FORMAT_HH_MM_SS && hourFormat == FORMAT_24_H) {
                timeFormat = HH_MM_SS_24_MASK
            } else if (valueFormat == VALUE_FORMAT_HH_MM && hourFormat == FORMAT_24_H) {
                timeFormat = HH_MM_24_MASK
            }else if(valueFormat == VALUE_FORMAT_HH_MM_SS && hourFormat == FORMAT_12_H) {
                timeFormat = HH_MM_SS_12_MASK
            } else if (valueFormat == VALUE_FORMAT_HH_MM && hourFormat == FORMAT_12_H) {
                timeFormat = HH_MM_12_MASK
            }else {
                timeFormat =
                    if (DateFormat.is24HourFormat(context)) HH_MM_SS_24_MASK else HH_MM_SS_12_MASK
            }
            return timeFormat
        }

    /**
     * Set the value style.
     *
     *
     */
    private fun updateValueStyle() {
        // -1 is the "no style" marker, which matches the default that setAttributes passes to
        // getResourceId.
        if (valueAppearanceStyle != -1) {
            findViewById<TextView>(R.id.timeViewValueTextView).setTextAppearance(
                valueAppearanceStyle
            )
        }
    }

    /**
     * Set the attributes.
     *
     * @param attributes
     *
     */
    private fun setAttributes(attributes: TypedArray) {
        // Each assignment below triggers a render; until the seconds attribute is applied,
        // valueDate is null, so these renders show dashes.
        valueFormat = attributes.getInt(R.styleable.TimeView_metricTimeFormat,
            DEFAULT_VALUE_FORMAT)
        hourFormat =
            attributes.getInt(R.styleable.TimeView_metricHourFormat, DEFAULT_HOUR_FORMAT)
        val valueAppearance =
            attributes.getResourceId(R.styleable.TimeView_metricTimeAppearanceStyle, -1)
        if (valueAppearance != -1) {
            valueAppearanceStyle = valueAppearance
        }

        metricShowInGMT = attributes.getBoolean(R.styleable.TimeView_metricShowInGMT,
            DEFAULT_SHOW_IN_GMT)

        // isDuration is assigned before valueInSeconds, so the first real render already uses it.
        isDuration = attributes.getBoolean(R.styleable.TimeView_metricTimeIsDuration,
            DEFAULT_DURANTION)

        // -1 marks the attribute as absent, so XML cannot set -1 seconds. Assigning last ensures
        // the format, hour, GMT and duration settings are all in place before the date is
        // formatted.
        val tempHour = attributes.getInt(R.styleable.TimeView_metricTimeInSeconds, -1)
        if(tempHour != -1) {
            valueInSeconds = tempHour
        }

    }

}
