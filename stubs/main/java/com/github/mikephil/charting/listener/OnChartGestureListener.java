/*
 * Stand-in for MPAndroidChart's gesture listener, with the methods the app implements. LineChart's
 * ChartTouchListener calls start/end, taps, long press and fling; the chart never zooms or pans, so
 * onChartScale and onChartTranslate are not called.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {
  void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

  void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

  void onChartLongPressed(MotionEvent me);

  void onChartDoubleTapped(MotionEvent me);

  void onChartSingleTapped(MotionEvent me);

  void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

  void onChartScale(MotionEvent me, float scaleX, float scaleY);

  void onChartTranslate(MotionEvent me, float dX, float dY);
}
