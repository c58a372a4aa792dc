/*
 * Stand-in for MPAndroidChart's value formatter: turns an axis value into its label. Without an
 * override the value is shown with up to two decimals.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
  private final DecimalFormat plain = new DecimalFormat("0.##");

  public String getAxisLabel(float value, AxisBase axis) {
    return plain.format(value);
  }
}
