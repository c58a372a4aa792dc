/*
 * Shows a metric as an optional icon, a value text and a unit text inside the layout given by
 * layoutId. Each public property or setter stores its value and then pushes it to the matching
 * child view through a private update method, so the views reflect the last value set. The init
 * block reads the MeasureView styled attributes and sends them through those same setters, so XML
 * and code follow one path. Resource-id properties use -1 to mean "no resource", and that value is
 * never applied to a view.
 */
package com.dalrarel.common.ui.core.platform.component.metrics

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.dalrarel.common.domain.core.extension.setTextNullOrEmpty
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.setTintColor

class MeasureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseMetricView(context, attrs, defStyleAttr) {

    /**
     * Backing state for the getter and setter pairs below; each setter writes here before it
     * refreshes its view.
     */
    private var measureValue: String? = null
    private var measureUnitAlign = 0
    private var measureUnit: String? = null
    private var iconDrawable: Drawable? = null

    /**
     * Drawable resource id. The setter loads the drawable and hands it to setIconDrawable. For -1,
     * or when getDrawable returns null, the stored id still changes but the shown icon stays as it
     * was.
     */
    var iconSrc: Int = -1
        set(value) {
            field = value
            if (value != -1) {
                ContextCompat.getDrawable(context, value)?.let {
                    setIconDrawable(it)
                }
            }
        }
    /**
     * Hidden by default because DEFAULT_ICON_VISIBLE is false, so an icon set from XML shows only
     * if metricIconVisible is also true.
     */
    var iconVisible = DEFAULT_ICON_VISIBLE
        set(value) {
            field = value
            updateIconVisible()
        }

    /**
     * Text appearance style resource for the value; -1 leaves the current appearance in place.
     */
    var measureValueAppearanceStyle: Int = -1
        set(value) {
            field = value
            updateMeasureValueStyle()
        }

    var measureUnitAppearanceStyle: Int = -1
        set(value) {
            field = value
            updateMeasureUnitStyle()
        }

    var measureUnitVisible = DEFAULT_MEASURE_UNIT_VISIBLE
        set(value) {
            field = value
            updateMeasureUnitVisible()
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.MeasureView, defStyleAttr, 0
        ).also {
            setAttributes(it)
            it.recycle()
        }
    }

    override fun layoutId() = R.layout.metrics_measure_view_layout

    /**
     * Replaces the value and unit text appearance and the icon size for the current size mode.
     * setTextAppearance overwrites the text attributes, so a measureValueAppearanceStyle or
     * measureUnitAppearanceStyle applied before this runs gives way to the size-mode style.
     */
    override fun onUpdateSizeMode() {
        super.onUpdateSizeMode()

        // Size modes: 0 tiny, 1 small, 2 normal, 3 large; other values leave the views unchanged
        when (sizeMode) {
            // Tiny shrinks only the value text; the unit and the icon use the same small sizes as
            // mode 1.
            0 -> {
                valueTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Value_Tiny)
                unitTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Unit_Small)
                iconImageView.layoutParams.also {
                    it.height = resources.getDimension(R.dimen.default_metric_icon_small_size).toInt()
                    it.width  = resources.getDimension(R.dimen.default_metric_icon_small_size).toInt()
                }
            }
            1 -> {
                valueTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Value_Small)
                unitTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Unit_Small)
                iconImageView.layoutParams.also {
                    it.height = resources.getDimension(R.dimen.default_metric_icon_small_size).toInt()
                    it.width  = resources.getDimension(R.dimen.default_metric_icon_small_size).toInt()
                }
            }
            3 -> {
                valueTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Value_Large)
                unitTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Unit_Large)
                iconImageView.layoutParams.also {
                    it.height = resources.getDimension(R.dimen.default_metric_icon_large_size).toInt()
                    it.width  = resources.getDimension(R.dimen.default_metric_icon_large_size).toInt()
                }
            }
            2 -> {
                valueTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Value)
                unitTextView.setTextAppearance(R.style.DefaultMetricViewTheme_Unit)
                iconImageView.layoutParams.also {
                    it.height = resources.getDimension(R.dimen.default_metric_icon_size).toInt()
                    it.width  = resources.getDimension(R.dimen.default_metric_icon_size).toInt()
                }
            }
        }
    }

    fun getIconDrawable(): Drawable? {
        return iconDrawable
    }

    fun setIconDrawable(value: Drawable?) {
        iconDrawable = value
        updateIcon()
    }

    fun getMeasureValue(): String? {
        return measureValue
    }

    fun setMeasureValue(value: String?) {
        measureValue = value
        updateMeasureValue()
    }

    fun getMeasureUnit(): String? {
        return measureUnit
    }

    fun setMeasureUnit(value: String?) {
        measureUnit = value
        updateMeasureUnit()
    }

    fun getMeasureUnitAlign(): Int {
        return measureUnitAlign
    }

    fun setMeasureUnitAlign(value: Int) {
        measureUnitAlign = value
        updateMeasureUnitAlign()
    }

    private fun updateIconVisible() {
        iconImageView.isVisible = iconVisible
    }

    /**
     * Every drawable, including one passed in from code, goes through setTintColor with
     * colorAppOnBackground right after it is set, so the tint is reapplied on each icon change.
     */
    private fun updateIcon() {
        iconImageView.setImageDrawable(iconDrawable)
        iconImageView.setTintColor(R.color.colorAppOnBackground)
    }

    private fun updateMeasureValue() {
        valueTextView.setTextNullOrEmpty(measureValue)
    }

    private fun updateMeasureValueStyle() {
        if (measureValueAppearanceStyle != -1) {
            valueTextView.setTextAppearance(measureValueAppearanceStyle)
        }
    }

    private fun updateMeasureUnit() {
        unitTextView.setTextNullOrEmpty(measureUnit)
    }

    private fun updateMeasureUnitStyle() {
        if (measureUnitAppearanceStyle != -1) {
            unitTextView.setTextAppearance(measureUnitAppearanceStyle)
        }
    }

    private fun updateMeasureUnitAlign() {
        updateViewAlignment(unitTextView, measureUnitAlign)
    }

    /**
     * isInvisible keeps the unit's layout space when it is hidden. updateIconVisible uses
     * isVisible instead, which takes the icon out of the layout (GONE).
     */
    private fun updateMeasureUnitVisible() {
        unitTextView.isInvisible = !measureUnitVisible
    }

    /**
     * Applies XML attributes in a fixed order: each appearance style is applied after its text is
     * set, and the unit style comes last, after alignment and visibility. Optional resource
     * attributes are read with -1 as the default and assigned only when present, so their setters
     * don't run for missing attributes.
     */
    private fun setAttributes(attrs: TypedArray) {
        iconVisible = attrs.getBoolean(R.styleable.MeasureView_metricIconVisible, DEFAULT_ICON_VISIBLE)

        attrs.getResourceId(R.styleable.MeasureView_metricIconSrc, -1).also {
            if (it != -1) {
                iconSrc = it
            }
        }

        setMeasureValue(attrs.getString(R.styleable.MeasureView_metricValue))

        attrs.getResourceId(R.styleable.MeasureView_metricValueAppearanceStyle, -1).also {
            if (it != -1) {
                measureValueAppearanceStyle = it
            }
        }

        setMeasureUnit(attrs.getString(R.styleable.MeasureView_metricUnit))
        // A missing metricUnitAlign gives 0, which is passed to updateViewAlignment unchanged.
        setMeasureUnitAlign(attrs.getInt(R.styleable.MeasureView_metricUnitAlign, 0))

        measureUnitVisible = attrs.getBoolean(R.styleable.MeasureView_metricUnitVisible, DEFAULT_MEASURE_UNIT_VISIBLE)

        attrs.getResourceId(R.styleable.MeasureView_metricUnitAppearanceStyle, -1).also {
            if (it != -1) {
                measureUnitAppearanceStyle = it
            }
        }
    }

    /**
     * These getters call findViewById on every access and are not cached. The ids must exist in
     * the layout from layoutId.
     */
    private val iconImageView get() = findViewById<ImageView>(R.id.measureViewIconImageView)
    private val valueTextView get() = findViewById<TextView>(R.id.measureViewValueTextView)
    private val unitTextView get() = findViewById<TextView>(R.id.measureViewUnitView)

    companion object {
        private const val DEFAULT_ICON_VISIBLE = false
        private const val DEFAULT_MEASURE_UNIT_VISIBLE = true
    }
}
