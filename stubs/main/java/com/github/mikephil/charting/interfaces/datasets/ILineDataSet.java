/*
 * Stand-in for MPAndroidChart's line data set interface: the entries and what LineChart needs to draw
 * them. Sizes (line width, circle radius, value text) are in dp.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
  int getEntryCount();

  Entry getEntryForIndex(int index);

  /** The entries whose x is exactly xValue, in order (empty when none is). */
  List<Entry> getEntriesForXValue(float xValue);

  String getLabel();

  int getColor();

  float getLineWidth();

  boolean isDrawFilledEnabled();

  int getFillColor();

  int getFillAlpha();

  Drawable getFillDrawable();

  boolean isDrawCirclesEnabled();

  int getCircleColor();

  float getCircleRadius();

  boolean isDrawCircleHoleEnabled();

  boolean isDrawValuesEnabled();

  float getValueTextSize();

  int getValueTextColor();

  boolean isHighlightEnabled();

  int getHighLightColor();

  boolean isDrawHighlightIndicatorsEnabled();
}
