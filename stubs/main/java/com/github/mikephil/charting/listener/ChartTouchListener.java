/*
 * Stand-in for MPAndroidChart's touch handling of a LineChart. A touch starts a gesture
 * (onChartGestureStart) and selects the entry nearest to it; a drag (when drag is enabled) moves the
 * selection to the entry nearest the finger's x as it goes; lifting the finger ends the gesture
 * (onChartGestureEnd, with the gesture performed). Taps, double taps, long presses and flings go to the
 * listener as they are recognised. There is no zoom or pan.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.LineChart;

public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener {
  /**
   * MPAndroidChart's ChartGesture also has X_ZOOM, Y_ZOOM, PINCH_ZOOM and ROTATE, but this stub
   * keeps only the gestures it can report.
   */
  public enum ChartGesture {
    NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
  }

  private final LineChart chart;
  private final GestureDetector detector;
  private final int touchSlop;
  private ChartGesture lastGesture = ChartGesture.NONE;
  private float downX;
  private float downY;
  private boolean dragging;

  public ChartTouchListener(LineChart chart) {
    this.chart = chart;
    this.detector = new GestureDetector(chart.getContext(), this);
    this.touchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
  }

  public boolean onTouch(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      lastGesture = ChartGesture.NONE;
    }
    detector.onTouchEvent(event);
    OnChartGestureListener listener = chart.getOnChartGestureListener();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        dragging = false;
        downX = event.getX();
        downY = event.getY();
        if (listener != null) {
          listener.onChartGestureStart(event, lastGesture);
        }
        // Here the entry is selected when the finger goes down, whereas MPAndroidChart selects
        // when a single tap is lifted (onSingleTapUp).
        chart.highlightNearest(event.getX(), event.getY(), true);
        break;
      case MotionEvent.ACTION_MOVE:
        if (!dragging && chart.isDragEnabled()
            && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
          dragging = true;
          lastGesture = ChartGesture.DRAG;
          disallowParentIntercept(true);
        }
        if (dragging) {
          chart.highlightNearest(event.getX(), event.getY(), false);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        disallowParentIntercept(false);
        dragging = false;
        if (listener != null) {
          listener.onChartGestureEnd(event, lastGesture);
        }
        break;
      default:
        break;
    }
    chart.invalidate();
    return true;
  }

  private void disallowParentIntercept(boolean disallow) {
    ViewParent parent = chart.getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(disallow);
    }
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    lastGesture = ChartGesture.SINGLE_TAP;
    OnChartGestureListener listener = chart.getOnChartGestureListener();
    if (listener != null) {
      listener.onChartSingleTapped(e);
    }
    return true;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    // In this stub a double tap only reaches the listener, while MPAndroidChart also zooms in here
    // when double-tap zoom is enabled.
    lastGesture = ChartGesture.DOUBLE_TAP;
    OnChartGestureListener listener = chart.getOnChartGestureListener();
    if (listener != null) {
      listener.onChartDoubleTapped(e);
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    lastGesture = ChartGesture.LONG_PRESS;
    OnChartGestureListener listener = chart.getOnChartGestureListener();
    if (listener != null) {
      listener.onChartLongPressed(e);
    }
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    lastGesture = ChartGesture.FLING;
    OnChartGestureListener listener = chart.getOnChartGestureListener();
    if (listener != null && e1 != null) {
      listener.onChartFling(e1, e2, velocityX, velocityY);
    }
    return true;
  }
}
