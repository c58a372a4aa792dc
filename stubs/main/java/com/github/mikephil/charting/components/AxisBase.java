/*
 * Stand-in for MPAndroidChart's axis: range, labels, grid lines and the label formatter. A bound set
 * through setAxisMinimum/setAxisMaximum stays; otherwise LineChart takes it from the data on every
 * draw (also overwriting a value written straight into mAxisMinimum).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
  public float mAxisMinimum = 0f;
  private float axisMaximum = 0f;
  private boolean customMinimum;
  private boolean customMaximum;
  private boolean drawLabels = true;
  private boolean drawAxisLine = true;
  private boolean drawGridLines = true;
  private int labelCount = 6;
  private ValueFormatter valueFormatter = new ValueFormatter() {
  };

  public void setDrawLabels(boolean enabled) {
    this.drawLabels = enabled;
  }

  public boolean isDrawLabelsEnabled() {
    return drawLabels;
  }

  public void setDrawAxisLine(boolean enabled) {
    this.drawAxisLine = enabled;
  }

  public boolean isDrawAxisLineEnabled() {
    return drawAxisLine;
  }

  public void setDrawGridLines(boolean enabled) {
    this.drawGridLines = enabled;
  }

  public boolean isDrawGridLinesEnabled() {
    return drawGridLines;
  }

  /** count labels, spaced evenly from the minimum to the maximum (also when force is false). */
  public void setLabelCount(int count, boolean force) {
    this.labelCount = Math.max(count, 1);
  }

  public float getAxisMinimum() {
    return mAxisMinimum;
  }

  public void setAxisMinimum(float min) {
    this.customMinimum = true;
    this.mAxisMinimum = min;
  }

  public float getAxisMaximum() {
    return axisMaximum;
  }

  public void setAxisMaximum(float max) {
    this.customMaximum = true;
    this.axisMaximum = max;
  }

  public ValueFormatter getValueFormatter() {
    return valueFormatter;
  }

  public void setValueFormatter(ValueFormatter formatter) {
    this.valueFormatter = formatter != null ? formatter : new ValueFormatter() {
    };
  }

  /** Sets the bounds not fixed by the app from the data's range; top adds that share of it above. */
  public void calculate(float dataMin, float dataMax, float topSpacePercent) {
    float range = dataMax - dataMin;
    if (!customMinimum) {
      mAxisMinimum = dataMin;
    }
    if (!customMaximum) {
      axisMaximum = dataMax + range * topSpacePercent / 100f;
    }
    if (axisMaximum <= mAxisMinimum) {
      if (customMaximum && !customMinimum) {
        mAxisMinimum = axisMaximum - 1f;
      } else {
        axisMaximum = mAxisMinimum + 1f;
      }
    }
  }

  /** The values the labels and grid lines stand at: labelCount of them, evenly from minimum to maximum. */
  public float[] labelValues() {
    float range = axisMaximum - mAxisMinimum;
    int n = labelCount;
    float[] values = new float[n];
    for (int i = 0; i < n; i++) {
      values[i] = n == 1 ? mAxisMinimum : mAxisMinimum + range * i / (n - 1);
    }
    return values;
  }
}
