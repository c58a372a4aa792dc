/*
 * Wraps a LineChart in an EngineMapPointsChartView that shows one series of speed against power
 * percent taken from engineMap, and reads edited values back from the chart. The chart view is
 * built during construction. Chart edits reach the owner through notifyManualChange.
 * engineMapPoints pairs each stored speed with the chart's current value at that speed.
 */
package com.dalrarel.common.ui.features.main.enginemap.points

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.models.objects.ebike.EngineMapPoint
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.ui.core.platform.views.charts.Point
import com.dalrarel.common.ui.core.platform.views.charts.Serie
import com.dalrarel.common.utils.ServiceLocator
import kotlin.math.roundToInt

class EngineMapPointsView(
  val notifyManualChange: () -> Unit = {},
  val chartLayout: LineChart,
  val rangeXAxis: Pair<Float, Float>? = null,
  private var engineMap: EngineMapPoints? = null,
  val appContext: Context,
  val isEditable: Boolean = false
) {


  var chartView: EngineMapPointsChartView? = null

  // True only for VISIBLE; INVISIBLE and GONE both read as not visible.
  val isVisible: Boolean
    get() = chartLayout.visibility == View.VISIBLE

  init {
    initializeUI()
  }

  private fun initializeUI() {
      // Both axes show five labels with the same decimalFormat1 from MeasuresManager. Only the x
      // axis takes rangeXAxis, and only the y axis carries the percent unit.
      chartView = EngineMapPointsChartView(
          this@EngineMapPointsView::onChartChanged,
          chartLayout,
          mutableListOf(
              Serie(
                  points,
                  ContextCompat.getColor(appContext, R.color.colorAppPrimary)
              )
          ),
          xAxisConf = EMConfigAxis(
              true,
              numberOfLabels = 5,
              decimalFormat = MeasuresManager.getInstance(
                  GetPreferencesInteract.getInstance(
                      ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                      ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
                  )
              ).decimalFormat1,
              rangeOfAxis = rangeXAxis
          ),
          yAxisConf = EMConfigAxis(
              true,
              numberOfLabels = 5,
              decimalFormat = MeasuresManager.getInstance(
                  GetPreferencesInteract.getInstance(
                      ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                      ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
                  )
              ).decimalFormat1,
              unit = "%"
          ),
          100,
          false,
          appContext = appContext,
        isEditable = isEditable
      )
  }

  private val points: List<Point>
    get() {
    // Speed becomes x and power percent becomes y; a missing map or point list gives an empty
    // series.
    return engineMap?.speedPoints?.map { Point(it.speedKmH, it.powerPercent) } ?: emptyList()
  }

  val engineMapPoints: List<EngineMapPoint>
    get() = engineMap?.speedPoints?.map {
      // Looks up the first chart entry at this speed in the first dataset and rounds its y, so a
      // dragged value of 42.6 is stored as 43. The chart is expected to keep an entry at every
      // stored speed.
      val point = it.speedKmH to (chartLayout.data.dataSets[0] as ILineDataSet).getEntriesForXValue(it.speedKmH.toFloat())[0].y.roundToInt()
      EngineMapPoint(point.first, point.second)
    } ?: listOf()

  fun visible() {
    chartLayout.visibility = View.VISIBLE
  }

  fun invisible() {
    chartLayout.visibility = View.INVISIBLE
  }

  // Passed to the chart view as its change callback, so each change the chart reports reaches the
  // owner.
  private fun onChartChanged() {
    notifyManualChange()
  }

}
