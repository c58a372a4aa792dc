/*
 * Stand-in for MPAndroidChart's y axis: labels outside the chart area (left axis on the left, right
 * axis on the right); spaceTop is the share (percent) of the data's range left free above it when the
 * maximum is not set.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
  public enum YAxisLabelPosition {
    OUTSIDE_CHART
  }

  private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
  private float spaceTop = 10f;

  public YAxisLabelPosition getPosition() {
    return position;
  }

  public void setPosition(YAxisLabelPosition position) {
    this.position = position;
  }

  public float getSpaceTop() {
    return spaceTop;
  }

  public void setSpaceTop(float percent) {
    this.spaceTop = percent;
  }
}
