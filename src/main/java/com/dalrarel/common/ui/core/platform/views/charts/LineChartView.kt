/*
 * Wraps an MPAndroidChart LineChart and drives it from two ConfigAxis objects and a list of Serie
 * values, turning each Serie into a styled LineDataSet. Construction runs initializeUI, which sets
 * the chart properties, axes, legend and description, then builds the LineData and assigns it to
 * the chart. addSerie appends to that same LineData, so it depends on the init block having run
 * first. The two axis formatters are inner classes that read axisFormat and unit from their
 * ConfigAxis each time a label is drawn. The right axis, the legend and the description are always
 * hidden.
 */
package com.dalrarel.common.ui.core.platform.views.charts

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Builds all chart data and settings at construction from the series passed in; addSerie adds
 * further series to that data later.
 */
class LineChartView(
    val chartLayout: LineChart,
    val series: MutableList<Serie> = mutableListOf(),
    val xAxisConf: ConfigAxis,
    val yAxisConf: ConfigAxis,
    val alphaFill: Int = 0,
    val backgroundColorFill: Int? = null,
    val drawValues: Boolean = true,
    val background: Drawable? = null,
    val isAnimated: Boolean = false
) {

    companion object {
        /**
         * Duration in milliseconds for both the X and the Y animation, used only when isAnimated
         * is true.
         */
        const val ANIMATION_PERIOD_MILLIS = 1500
    }

    val yLabel = mutableListOf<Int>()
    
    init {
        // Sets up the chart and assigns its data; the chart background is replaced only when a
        // Drawable was given.
        initializeUI()
        chartLayout.visibility = View.VISIBLE
        background?.let { chartLayout.background = it }
        yLabel.add(0)
        yLabel.add(2)
        yLabel.add(6)
    }

    /**
     * Keeps series and the chart data in step; notifyDataSetChanged recomputes the data bounds so
     * that invalidate redraws with the new series included.
     */
    fun addSerie(serie: Serie) {
        series.add(serie)
        val lineDataSet = createLineDataSet(serie)
        configureLineDataSet(serie, lineDataSet)
        chartLayout.data.addDataSet(lineDataSet)
        chartLayout.notifyDataSetChanged()
        chartLayout.invalidate()
    }

    /**
     * When animation is off this only redraws; when it is on, the 1500 ms animation is replayed.
     */
    fun refresh() {
        if (isAnimated) chartLayout.animateXY(ANIMATION_PERIOD_MILLIS, ANIMATION_PERIOD_MILLIS)
        chartLayout.invalidate()
    }

    /**
     * All configuration runs before initializeData, so the chart is styled before it receives
     * data.
     */
    private fun initializeUI() {
        configureGeneralProperties()
        configureXAxis()
        configureYAxis()
        configureLegend()
        configureDescription()
        initializeData()
    }

    private fun configureGeneralProperties() {
        chartLayout.apply {
            isDragEnabled = true
            setTouchEnabled(true)
            // The grid background is drawn only when backgroundColorFill is set; otherwise it is
            // explicitly turned off.
            backgroundColorFill?.let {
                setDrawGridBackground(true)
                setGridBackgroundColor(it)
            } ?: setDrawGridBackground(false)
        }

    }

    /**
     * Filling, value labels and hidden circles are applied only when serie.color is non-null. The
     * fill color takes alphaFill (0–255, default 0), so with the default the fill is fully
     * transparent. Highlighting off and a 2-pixel line width apply to every series.
     */
    private fun configureLineDataSet(serie: Serie, lineDataSet: LineDataSet) {
        serie.color?.let {
            lineDataSet.apply {
                color = it
                highLightColor = it
                setDrawFilled(true)
                setDrawValues(drawValues)
                setDrawCircles(false)
                valueTextColor = it
            }
        }

        serie.fillColor?.let {
            lineDataSet.apply {
                setFillColor(it)
                fillAlpha = alphaFill
            }
        }

        serie.fillDrawable?.let {
            lineDataSet.fillDrawable = it
        }

        lineDataSet.apply {
            isHighlightEnabled = false
            setDrawHighlightIndicators(false)
            lineWidth = 2F
        }
    }

    /**
     * When disabled, only the three on/off switches are applied and the other settings keep the
     * library defaults. With force set to true, setLabelCount draws exactly numberOfLabels evenly
     * spaced labels.
     */
    private fun configureXAxis() {
        chartLayout.xAxis.apply {
            setDrawLabels(xAxisConf.enabled)
            setDrawAxisLine(xAxisConf.enabled)
            isEnabled = xAxisConf.enabled
            if (xAxisConf.enabled) {
                textSize = xAxisConf.textSize
                textColor = Color.GRAY
                setDrawGridLines(xAxisConf.drawGridLinesEnabled)
                setLabelCount(xAxisConf.numberOfLabels, true)
                position = XAxis.XAxisPosition.BOTTOM
                valueFormatter = XAxisFormatter()
                mAxisMinimum = 0f
                labelRotationAngle = xAxisConf.labelRotationAngle
            }
        }
    }


    private fun configureYAxis() {
        chartLayout.axisLeft.apply {
            setDrawLabels(yAxisConf.enabled)
            setDrawGridLines(yAxisConf.drawGridLinesEnabled)
            isEnabled = yAxisConf.enabled
            if (yAxisConf.enabled) {
                position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
                setLabelCount(yAxisConf.numberOfLabels, true)
                textSize = yAxisConf.textSize
                textColor = Color.GRAY

                // A null min pins the bottom of the axis at 0, while a null max leaves the top to
                // the library. For example, min null and max 100 give a range of 0 to 100.
                yAxisConf.min?.let { axisMinimum = it } ?: kotlin.run { axisMinimum = 0f }
                yAxisConf.max?.let { axisMaximum = it }

                Log.i("LOG982", "min: ${axisMinimum} max: ${axisMaximum}")
                valueFormatter = YAxisFormatter()
            }
        }

        // The right axis is always hidden, so only the left axis shows Y labels.
        chartLayout.axisRight.apply {
            isEnabled = false
        }
        chartLayout.axisRight.setDrawLabels(false)
        chartLayout.axisRight.setDrawGridLines(false)
    }


    private fun configureLegend() {
        chartLayout.legend.apply {
            isEnabled = false
        }
    }

    private fun configureDescription() {
        chartLayout.description.apply {
            isEnabled = false
        }
    }


    /**
     * Every series is built before the data is assigned, so the chart receives the whole LineData
     * at once.
     */
    private fun initializeData() {
        val data = LineData()
        series.forEach { serie ->
            val lineDataSet = createLineDataSet(serie)
            configureLineDataSet(serie, lineDataSet)
            data.addDataSet(lineDataSet)

        }
        if (isAnimated) chartLayout.animateXY(ANIMATION_PERIOD_MILLIS, ANIMATION_PERIOD_MILLIS)
        chartLayout.data = data
        chartLayout.invalidate()
    }

    /**
     * Copies the x and y of each Point into an Entry. An empty listPoints gives an empty data set.
     */
    private fun createLineDataSet(serie: Serie): LineDataSet {
        val entries = mutableListOf<Entry>()
        serie.listPoints.forEach {
            entries.add(Entry(it.x, it.y))
        }
        return LineDataSet(entries, serie.label)
    }

    inner class YAxisFormatter() : ValueFormatter() {
        /**
         * With unit "kg" and a format that returns "12", the label is "12 kg"; with an empty unit
         * it is just "12".
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return if (yAxisConf.unit.isNotEmpty())
                "${yAxisConf.axisFormat.format(value)} ${yAxisConf.unit}"

            else
                yAxisConf.axisFormat.format(value)
        }
    }

    inner class XAxisFormatter() : ValueFormatter() {
        /**
         * Works like YAxisFormatter but uses the unit and axisFormat from xAxisConf.
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return if (xAxisConf.unit.isNotEmpty())
                "${xAxisConf.axisFormat.format(value)} ${xAxisConf.unit}"

            else
                xAxisConf.axisFormat.format(value)
        }
    }

}
