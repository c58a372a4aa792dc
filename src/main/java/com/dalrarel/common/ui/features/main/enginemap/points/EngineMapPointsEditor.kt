/*
 * Runs a small drag state machine driven by the chart's callbacks. A gesture start resets the
 * recorded Y positions, enables editing and derives the pixel-to-percent factor. A value selection
 * stores the index of the chosen entry. While both are set, each touch reports its vertical offset
 * through updateData. The gesture end fires onDragEnd only if an edit happened, then clears the
 * state, so an entry must be selected within the gesture for touches to count.
 */
package com.dalrarel.common.ui.features.main.enginemap.points

import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Turns a vertical drag on a selected chart entry into a value change. It reports updateData(entry
 * index, offset from the drag start), and onDragEnd once an edit's drag is over.
 */
class EngineMapPointsEditor(
  val chart: LineChart,
  val updateData: (Int, Float) -> Unit,
  val onDragEnd: () -> Unit
) {

    /**
     * -1 marks that no drag start has been captured yet in the current gesture.
     */
    var firstY = -1f
    var currentY = -1f
    var factor = 0F
    var gestureEnabled = false
    var editing = false
    var entryIndex = -1

    /**
     * Scans the first dataset for an entry whose x equals the given x exactly and returns the
     * first match, or -1 if there is none.
     */
    private fun getSelectedEntryIndex(x: Float): Int {
      var index = -1
      chart.data.dataSets[0].run {
        for (i in 0 until entryCount) {
          if (getEntryForIndex(i).x == x) {
            index = i
            break
          }
        }
      }
      return index
    }

    init {

      chart.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
          if (gestureEnabled && entryIndex >= 0) {
            editing = true
            // Only the first touch of an edit fixes the reference, so later offsets are measured
            // from where the drag began.
            if (firstY == -1f) {
              firstY = event.y
            }

            currentY = event.y
            // Screen y grows downward, so dragging up gives a positive offset. With a 1000 px
            // chart the factor is 100/850, and an 85 px upward drag reports 10.
            updateData(entryIndex, (firstY - currentY) * factor)
          }
          // Returning false leaves the event unconsumed, so the chart still handles it and can
          // raise its gesture and selection callbacks.
          return false
        }
      })

      chart.setOnChartGestureListener(object : OnChartGestureListener {
        override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {

        }

        override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
          if (editing) onDragEnd()
          gestureEnabled = false
          editing = false
          entryIndex = -1
        }

        override fun onChartDoubleTapped(me: MotionEvent) {

        }

        override fun onChartSingleTapped(me: MotionEvent) {

        }

        override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {

        }

        override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
        }

        override fun onChartLongPressed(me: MotionEvent) {
        }

        override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
          firstY = -1f
          currentY = -1f
          gestureEnabled = true
          // Converts a vertical drag in pixels into percentage points of the chart height
          factor = 100f / (chart.measuredHeight * 0.85f)
        }
      })
      chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
        override fun onNothingSelected() {

        }

        override fun onValueSelected(e: Entry, h: Highlight) {
          entryIndex = getSelectedEntryIndex(e.x)
        }
      })
    }

}
