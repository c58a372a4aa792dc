/*
 * Sets up a line chart from a list of series and can let the user drag the first series' points up
 * and down. Construction configures axes, legend and description, turns each serie's points into a
 * styled data set and, when isEditable, creates an EngineMapPointsEditor with updateData and
 * keepEditedData as callbacks. During a drag, updateData adds the reported offset to the first
 * series' stored y, accepts the result only within 0..100, writes it into the chart entry and
 * calls onChartChanged. keepEditedData then copies the entries' y values back into series[0],
 * which becomes the base for the next drag. Read-only charts get translucent colours, small
 * markers and no touch handling.
 */
package com.dalrarel.common.ui.features.main.enginemap.points

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.dalrarel.common.ui.core.platform.views.charts.Point
import com.dalrarel.common.ui.core.platform.views.charts.Serie

class EngineMapPointsChartView(
    val onChartChanged: () -> Unit = {},
    val chart: LineChart,
    val series: MutableList<Serie> = mutableListOf(),
    val xAxisConf: EMConfigAxis,
    val yAxisConf: EMConfigAxis,
    var alphaFill: Int = 0,
    val drawValues: Boolean = true,
    val background: Drawable? = null,
    val appContext: Context,
    val isEditable: Boolean = false
) {

    companion object {
        /**
         * Alpha on the 0–255 scale, about half opacity, used for series colours and fill alpha
         * when the chart is not editable.
         */
        const val DISABLE_ALPHA = 130
        /**
         * Used as both the X and Y animation duration, on first draw and on each refresh.
         */
        const val ANIMATION_PERIOD_MILLIS = 1500
    }

    // Stays null unless isEditable is true.
    var editor : EngineMapPointsEditor? = null

    // Series are drawn only during construction, so later changes to the list are not picked up.
    init {
        initializeUI()
        chart.visibility = View.VISIBLE
        background?.let { chart.background = it }
    }

    fun refresh() {
        // Replays the entry animation before redrawing.
        chart.animateXY(ANIMATION_PERIOD_MILLIS, ANIMATION_PERIOD_MILLIS)
        chart.invalidate()
    }

    private fun initializeUI() {
        configureGeneralProperties()
        configureXAxis()
        configureYAxis()
        configureLegend()
        configureDescription()
        // Data is set before the editor exists, so chart.data already holds the data sets that the
        // editor callbacks read.
        initializeData()
        setEditor(isEditable)
    }

    private fun configureGeneralProperties() {
        // Touch and drag follow isEditable, so a read-only chart ignores gestures; scaling is off
        // in both modes.
        chart.isDragEnabled = isEditable
        chart.setTouchEnabled(isEditable)
        chart.setScaleEnabled(false)
        chart.setDrawGridBackground(false)
    }

    private fun configureLineDataSet(serie: Serie, lineDataSet: LineDataSet) {
        // Colour, marker and value styling applies only when the serie has a colour; highlight
        // indicators and line width below apply either way.
        serie.color?.let { color ->
            val uiColor = if (!isEditable) {
                // Keeps the RGB and replaces the alpha with 130 (0x82), so 0xFF2196F3 becomes
                // 0x822196F3.
                ColorUtils.setAlphaComponent(color, DISABLE_ALPHA)
            } else {
                color
            }
            with(lineDataSet) {
                this.color = uiColor
                highLightColor = uiColor
                fillColor = uiColor
                fillAlpha = if (isEditable) alphaFill else DISABLE_ALPHA
                setDrawFilled(false)
                setDrawValues(true)
                valueTextSize = 16f
                // Values are drawn in a transparent colour, so no value text shows on the chart.
                valueTextColor = ContextCompat.getColor(appContext, android.R.color.transparent)
                setDrawCircles(true)
                setCircleColor(uiColor)
                setDrawCircleHole(false)
                // Editable charts show large point markers, while read-only charts shrink them to
                // radius 1.
                circleRadius = if (isEditable) 10f else 1f
            }
        }
        lineDataSet.apply {
            setDrawHighlightIndicators(false)
            lineWidth = 3f
        }
    }

    inner class XAxisFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // The unit is appended after a space only when it is non-empty. With the default
            // DecimalFormat and unit "%", 42.5 becomes "42.5 %".
            return if (xAxisConf.unit.isNotEmpty()) {
                xAxisConf.decimalFormat.format(value) + " ${xAxisConf.unit}"
            } else {
                xAxisConf.decimalFormat.format(value)
            }
        }
    }

    inner class YAxisFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Same labelling rule as the X axis, using the Y axis settings.
            return if (yAxisConf.unit.isNotEmpty()) {
                yAxisConf.decimalFormat.format(value) + " ${yAxisConf.unit}"
            } else {
                yAxisConf.decimalFormat.format(value)
            }
        }
    }

    private fun configureXAxis() {
        chart.xAxis.apply {
            // Visibility is set on every call; the styling below is applied only when the axis is
            // enabled.
            setDrawLabels(xAxisConf.enabled)
            setDrawAxisLine(xAxisConf.enabled)
            isEnabled = xAxisConf.enabled
        }

        if (xAxisConf.enabled) {
            chart.xAxis.apply {
                textSize = xAxisConf.textSize
                textColor = Color.GRAY
                setDrawGridLines(true)
                setLabelCount(xAxisConf.numberOfLabels, true)
                // Field set directly so the minimum is not marked as a custom one
                mAxisMinimum = 0f
                position = XAxis.XAxisPosition.BOTTOM
                valueFormatter = XAxisFormatter()
                labelRotationAngle = xAxisConf.labelRotationAngle
                // A given range replaces the minimum of 0 set above and fixes the maximum. Without
                // a range, the maximum comes from the data.
                xAxisConf.rangeOfAxis?.let {
                    axisMinimum = it.first
                    axisMaximum = it.second
                }
            }

        }
    }

    private fun configureYAxis() {
        var yAxis = chart.axisLeft
        yAxis.setDrawLabels(yAxisConf.enabled)
        yAxis.setDrawGridLines(yAxisConf.enabled)
        yAxis.isEnabled = yAxisConf.enabled
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // With force set to true, exactly numberOfLabels labels are spread evenly, so 4 labels
        // over 0..100 give 0, 33.3, 66.7 and 100.
        yAxis.setLabelCount(yAxisConf.numberOfLabels, true)
        yAxis.textSize = yAxisConf.textSize
        yAxis.textColor = Color.GRAY
        // The fixed 0..100 range matches the bounds that updateData enforces on edited values.
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 100f
        yAxis.valueFormatter = YAxisFormatter()
        yAxis.spaceTop = 10f


        // Only the left Y axis is shown; the right axis is switched off along with its labels and
        // grid.
        yAxis = chart.axisRight
        yAxis.isEnabled = false
        chart.axisRight.setDrawLabels(false)
        chart.axisRight.setDrawGridLines(false)
    }

    private fun configureLegend() {
        chart.legend.isEnabled = false
    }

    private fun configureDescription() {
        chart.description.isEnabled = false
    }

    private fun setEditor(isEnable: Boolean) {
        if (isEnable) {
            // Passes method references that write drag offsets into the chart and save the edited
            // values back into series[0].
            editor = EngineMapPointsEditor(chart, ::updateData, ::keepEditedData)
        }
    }

    // After each drag the series takes the edited values, so the next drag's offset goes on from
    // them.
    private fun keepEditedData() {
        // Reads only the first data set, so series must not be empty, and its point count must
        // match the entry count.
        val dataSet = chart.data.dataSets[0] as ILineDataSet
        // x stays from the series and y comes from the chart entry. This relies on entries having
        // been built in listPoints order.
        series[0].listPoints = series[0].listPoints.mapIndexed { i, point -> Point(point.x, dataSet.getEntryForIndex(i).y) }
    }

    private fun initializeData() {
        // One data set per serie, in list order, so data set 0 always corresponds to series[0].
        val lineData = LineData()
        for (serie in this.series) {
            with(createLineDataSet(serie)) {
                configureLineDataSet(serie, this)
                lineData.addDataSet(this)
            }
        }
        with(chart) {
            animateXY(
                ANIMATION_PERIOD_MILLIS,
                ANIMATION_PERIOD_MILLIS
            )
            data = lineData
            invalidate()
        }
    }

    private fun updateData(entryIndex: Int, diff: Float) {
        val mSeries = this.series[0]
        // The offset is added to the value saved at the last keepEditedData, not to the entry's
        // current y. With a stored y of 40, diffs of 15 then 20 write 55 then 60.
        val getY = mSeries.listPoints[entryIndex].y + diff
        // Results outside 0..100 are dropped: 40 + 70 = 110 is ignored, and the entry keeps its
        // last accepted value.
        if(getY in 0f..100f) {
            val data: LineData = chart.data
            val entry: Entry =
                (data.dataSets[0] as ILineDataSet).getEntryForIndex(entryIndex)
            entry.y = getY
            // The chart recomputes its data before the listener runs, and onChartChanged fires
            // only for accepted values.
            chart.notifyDataSetChanged()
            onChartChanged()
        }
    }

    private fun createLineDataSet(serie: Serie): LineDataSet {
        val mEntries = mutableListOf<Entry>()
        for (point in serie.listPoints) {
            // Entry index i mirrors listPoints index i, which updateData and keepEditedData rely
            // on.
            mEntries.add(Entry(point.x, point.y))
        }
        return LineDataSet(mEntries, serie.label)
    }
}
