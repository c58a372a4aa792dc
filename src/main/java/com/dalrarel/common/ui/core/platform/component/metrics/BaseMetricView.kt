/*
 * Base for metric widgets. It inflates a shared frame with a top and a bottom label, then inflates
 * the subclass's own layout from layoutId() into that frame's holder. XML attributes are read once
 * during construction and assigned through the public properties, whose setters immediately update
 * the matching label, so code can later change any property the same way. sizeMode is only stored
 * here and forwarded to onUpdateSizeMode for subclasses to act on. Alignment, sizing and size-mode
 * values are the Int constants in the companion.
 */
package com.dalrarel.common.ui.core.platform.component.metrics

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.domain.core.extension.setTextNullOrEmpty
import com.dalrarel.common.ui.R

abstract class BaseMetricView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The setter runs the subclass hook. Its first call comes from setAttributes inside this
     * class's init, before a subclass's own properties and init blocks have run, so an override
     * must not rely on them.
     */
    var sizeMode: Int = DEFAULT_METRIC_SIZE_MODE
        set(value) {
            field = value
            onUpdateSizeMode()
        }

    var topTitle: String? = null
        set(value) {
            field = value
            updateTopTitle()
        }

    var topTitleVisible: Boolean = DEFAULT_TOP_TITLE_VISIBLE
        set(value) {
            field = value
            updateTopTitleVisible()
        }

    var topTitleAlign: Int = DEFAULT_ALIGN
        set(value) {
            field = value
            updateTopTitleAlign()
        }

    var topTitleSingleLine: Boolean = DEFAULT_TOP_TITLE_SINGLE_LINE
        set(value) {
            field = value
            updateTopTitleSingleLine()
        }

    var topTitleAdaptedTo: Int = DEFAULT_TOP_TITLE_ADAPTED_TO_CONTENT
        set(value) {
            field = value
            updateTopTitleAdaptedTo()
        }

    /**
     * DEFAULT_NO_RESOURCE_ID leaves the current appearance untouched, so setting the style back to
     * it does not undo an earlier style.
     */
    var topTitleAppearanceStyle: Int = DEFAULT_NO_RESOURCE_ID
        set(@StyleRes value) {
            field = value
            updateTopTitleStyle()
        }

    var bottomTitle: CharSequence? = null
        set(value) {
            field = value
            updateBottomTitle()
        }

    var bottomTitleVisible: Boolean = DEFAULT_BOTTOM_TITLE_VISIBLE
        set(value) {
            field = value
            updateBottomTitleVisible()
        }

    var bottomTitleAlign: Int = DEFAULT_ALIGN
        set(value) {
            field = value
            updateBottomTitleAlign()
        }

    var bottomTitleSingleLine: Boolean = DEFAULT_BOTTOM_TITLE_SINGLE_LINE
        set(value) {
            field = value
            updateBottomTitleSingleLine()
        }

    var bottomTitleAppearanceStyle: Int = DEFAULT_NO_RESOURCE_ID
        set(@StyleRes value) {
            field = value
            updateBottomTitleStyle()
        }

    /**
     * This is called from the constructor of this base class, so the returned id must not depend
     * on fields the subclass initializes itself.
     */
    @LayoutRes
    protected abstract fun layoutId(): Int
    protected open fun onUpdateSizeMode() {}

    /**
     * Inflation must come before setAttributes because every setter it triggers finds its label by
     * id. Styled attributes are resolved against defStyleAttr, and the TypedArray is recycled once
     * all values are copied out.
     */
    init {
        // Inflate itself
        LayoutInflater.from(context)?.inflate(R.layout.base_metrics_view_layout, this, true)
            ?.findViewById<ViewGroup>(R.id.metricHolderFrameLayout)
            ?.apply { LayoutInflater.from(context)?.inflate(layoutId(), this, true) }

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.BaseMetricView, defStyleAttr, 0)
        setAttributes(typedArray)
        typedArray.recycle()
    }

    /**
     * ALIGN_CENTER and ALIGN_END map to the matching View text alignment. ALIGN_START and any
     * unknown value give TEXT_ALIGNMENT_TEXT_START, which follows the text direction rather than
     * always meaning left.
     */
    protected fun updateViewAlignment(textView: TextView, typeAlign: Int) {
        val viewAlignment = when (typeAlign) {
            ALIGN_CENTER -> {
                View.TEXT_ALIGNMENT_CENTER
            }
            ALIGN_END    -> {
                View.TEXT_ALIGNMENT_TEXT_END
            }
            else         -> {
                View.TEXT_ALIGNMENT_TEXT_START
            }
        }
        textView.textAlignment = viewAlignment
    }

    private fun updateTopTitle() {
        val topTitleTextView = findViewById<TextView>(R.id.measureViewTopLabelTextView)
        topTitleTextView.setTextNullOrEmpty(topTitle)
    }

    private fun updateTopTitleAlign() {
        val topTitleTextView = findViewById<TextView>(R.id.measureViewTopLabelTextView)
        updateViewAlignment(topTitleTextView, topTitleAlign)
    }

    private fun updateTopTitleVisible() {
        val topTitleTextView = findViewById<TextView>(R.id.measureViewTopLabelTextView)
        // GONE rather than INVISIBLE, so a hidden label also gives up its space.
        topTitleTextView.visibility = if (topTitleVisible) View.VISIBLE else View.GONE
    }

    private fun updateTopTitleSingleLine() {
        val topTitleTextView = findViewById<TextView>(R.id.measureViewTopLabelTextView)
        topTitleTextView.isSingleLine = topTitleSingleLine
    }

    private fun updateTopTitleAdaptedTo() {
        val topTitleTextView = findViewById<TextView>(R.id.measureViewTopLabelTextView)
        val params = topTitleTextView.layoutParams
        // Only ADAPTED_TO_CONTENT and ADAPTED_TO_ITSELF change the label's size; any other value
        // leaves its layout params as they are.
        when (topTitleAdaptedTo) {
            ADAPTED_TO_CONTENT -> {
                // A width of 0 takes the width from the parent layout's rules instead of measuring
                // the text, whereas ADAPTED_TO_ITSELF wraps the text.
                params.width = 0
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            ADAPTED_TO_ITSELF  -> {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // Assigning the params back requests a new layout, which changing their fields alone would
        // not do.
        findViewById<TextView>(R.id.measureViewTopLabelTextView).layoutParams = params
    }

    private fun updateTopTitleStyle() {
        if (topTitleAppearanceStyle != DEFAULT_NO_RESOURCE_ID) {
            val topTitleTextView = findViewById<TextView>(R.id.measureViewTopLabelTextView)
            topTitleTextView.setTextAppearance(topTitleAppearanceStyle)
        }
    }

    private fun updateBottomTitle() {
        val bottomTitleTextView = findViewById<TextView>(R.id.measureViewBottomLabelTextView)
        bottomTitleTextView.text = bottomTitle
    }

    private fun updateBottomTitleAlign() {
        val bottomTitleTextView = findViewById<TextView>(R.id.measureViewBottomLabelTextView)
        updateViewAlignment(bottomTitleTextView, bottomTitleAlign)
    }

    private fun updateBottomTitleVisible() {
        val bottomTitleTextView = findViewById<TextView>(R.id.measureViewBottomLabelTextView)
        bottomTitleTextView.visibility = if (bottomTitleVisible) View.VISIBLE else View.GONE
    }

    private fun updateBottomTitleSingleLine() {
        val bottomTitleTextView = findViewById<TextView>(R.id.measureViewBottomLabelTextView)
        bottomTitleTextView.isSingleLine = bottomTitleSingleLine
    }

    private fun updateBottomTitleStyle() {
        if (bottomTitleAppearanceStyle != DEFAULT_NO_RESOURCE_ID) {
            val bottomTitleTextView = findViewById<TextView>(R.id.measureViewBottomLabelTextView)
            bottomTitleTextView.setTextAppearance(bottomTitleAppearanceStyle)
        }
    }

    // region Setup attributes
    private fun setAttributes(a: TypedArray) {

        // sizeMode is assigned first, so onUpdateSizeMode runs before any label property is
        // applied.
        sizeMode = a.getInt(R.styleable.BaseMetricView_metricSizeMode, DEFAULT_METRIC_SIZE_MODE)

        // Top title
        val topTitleResId = a.getResourceId(R.styleable.BaseMetricView_metricTopTitle, DEFAULT_NO_RESOURCE_ID)
        // The title is assigned only when the attribute names a resource. Otherwise the label
        // keeps whatever text the layout gives it, since the property's null default never reaches
        // a setter.
        if (topTitleResId != DEFAULT_NO_RESOURCE_ID) {
            topTitle = context.getTranslation(topTitleResId)
        }
        // Visibility, alignment and single-line values are always assigned, defaults included,
        // because their initializers never ran the setters.
        topTitleVisible = a.getBoolean(R.styleable.BaseMetricView_metricTopTitleVisible, DEFAULT_TOP_TITLE_VISIBLE)
        topTitleAlign = a.getInt(R.styleable.BaseMetricView_metricTopTitleAlign, DEFAULT_ALIGN)
        topTitleSingleLine = a.getBoolean(R.styleable.BaseMetricView_metricTopTitleSingleLine, DEFAULT_TOP_TITLE_SINGLE_LINE)
        topTitleAdaptedTo = a.getInt(R.styleable.BaseMetricView_metricTopTitleAdaptedTo, DEFAULT_TOP_TITLE_ADAPTED_TO_CONTENT)
        val topTitleStyleId = a.getResourceId(R.styleable.BaseMetricView_metricTopTitleAppearanceStyle, DEFAULT_NO_RESOURCE_ID)
        if (topTitleStyleId != DEFAULT_NO_RESOURCE_ID) {
            topTitleAppearanceStyle = topTitleStyleId
        }

        // Bottom title
        val bottomTitleResId = a.getResourceId(R.styleable.BaseMetricView_metricBottomTitle, DEFAULT_NO_RESOURCE_ID)
        // Same rule as for the top title. The bottom label is hidden by default, so a title given
        // here stays invisible unless metricBottomTitleVisible is true.
        if (bottomTitleResId != DEFAULT_NO_RESOURCE_ID) {
            bottomTitle = context.getTranslation(bottomTitleResId)
        }
        bottomTitleVisible = a.getBoolean(R.styleable.BaseMetricView_metricBottomTitleVisible, DEFAULT_BOTTOM_TITLE_VISIBLE)
        bottomTitleAlign = a.getInt(R.styleable.BaseMetricView_metricBottomTitleAlign, DEFAULT_ALIGN)
        bottomTitleSingleLine = a.getBoolean(R.styleable.BaseMetricView_metricBottomTitleSingleLine, DEFAULT_BOTTOM_TITLE_SINGLE_LINE)
        val bottomTitleStyleId = a.getResourceId(R.styleable.BaseMetricView_metricBottomTitleAppearanceStyle, DEFAULT_NO_RESOURCE_ID)
        if (bottomTitleStyleId != DEFAULT_NO_RESOURCE_ID) {
            bottomTitleAppearanceStyle = bottomTitleStyleId
        }
    }

    companion object {
        /**
         * This sentinel means "no resource" both in the TypedArray lookups and in the style
         * properties. getResourceId returns it when an attribute is absent.
         */
        const val DEFAULT_NO_RESOURCE_ID = -1
        private const val DEFAULT_METRIC_SIZE_MODE = BaseMetricView.SIZE_MODE_MEDIUM

        private const val DEFAULT_TOP_TITLE_VISIBLE = true
        private const val DEFAULT_TOP_TITLE_SINGLE_LINE = false
        /**
         * Both labels share this default. It is public, so subclasses can align their own text
         * views through updateViewAlignment with the same default.
         */
        const val DEFAULT_ALIGN = BaseMetricView.ALIGN_START
        private const val DEFAULT_TOP_TITLE_ADAPTED_TO_CONTENT = BaseMetricView.ADAPTED_TO_CONTENT

        private const val DEFAULT_BOTTOM_TITLE_VISIBLE = false
        private const val DEFAULT_BOTTOM_TITLE_SINGLE_LINE = false


        const val SIZE_MODE_TINY = 0
        const val SIZE_MODE_SMALL = 1

        const val SIZE_MODE_MEDIUM = 2
        const val SIZE_MODE_LARGE = 3

        const val ADAPTED_TO_CONTENT = 0
        const val ADAPTED_TO_ITSELF = 1

        const val ALIGN_START = 0
        const val ALIGN_CENTER = 1
        const val ALIGN_END = 2
    }

}
