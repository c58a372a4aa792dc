/*
 * Stand-in for MPAndroidChart's x axis: drawn below the chart, labels turned by labelRotationAngle.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
  public enum XAxisPosition {
    BOTTOM
  }

  private XAxisPosition position = XAxisPosition.BOTTOM;
  private float labelRotationAngle;

  public XAxisPosition getPosition() {
    return position;
  }

  public void setPosition(XAxisPosition position) {
    this.position = position;
  }

  public float getLabelRotationAngle() {
    return labelRotationAngle;
  }

  public void setLabelRotationAngle(float angle) {
    this.labelRotationAngle = angle;
  }
}
