/*
 * Stand-in for MPAndroidChart's line data set: the entries (kept, not copied, so a changed Entry shows
 * on the next draw), a label and how they are drawn. Sizes are in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
  private final List<Entry> entries;
  private final String label;
  private int color = Color.rgb(33, 150, 243);
  private float lineWidth = 2f;
  private boolean drawFilled;
  private int fillColor = Color.rgb(33, 150, 243);
  private int fillAlpha = 80;
  private Drawable fillDrawable;
  private boolean drawCircles = true;
  private int circleColor = Color.rgb(33, 150, 243);
  private float circleRadius = 4f;
  private boolean drawCircleHole = true;
  private boolean drawValues = true;
  private float valueTextSize = 10f;
  private int valueTextColor = Color.BLACK;
  private boolean highlightEnabled = true;
  private int highLightColor = Color.rgb(255, 152, 0);
  private boolean drawHighlightIndicators = true;

  public LineDataSet(List<Entry> entries, String label) {
    this.entries = entries != null ? entries : new ArrayList<>();
    this.label = label;
  }

  @Override
  public int getEntryCount() {
    return entries.size();
  }

  @Override
  public Entry getEntryForIndex(int index) {
    return entries.get(index);
  }

  /**
   * Scans every entry for an exact x match, so it also finds matches when the list is not sorted
   * by x; MPAndroidChart's DataSet uses a binary search that expects entries sorted by x.
   */
  @Override
  public List<Entry> getEntriesForXValue(float xValue) {
    List<Entry> found = new ArrayList<>();
    for (Entry e : entries) {
      if (e.getX() == xValue) {
        found.add(e);
      }
    }
    return found;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  @Override
  public float getLineWidth() {
    return lineWidth;
  }

  /**
   * Any width is stored as given; MPAndroidChart clamps the line width to between 0 and 10 dp.
   */
  public void setLineWidth(float width) {
    this.lineWidth = width;
  }

  @Override
  public boolean isDrawFilledEnabled() {
    return drawFilled;
  }

  public void setDrawFilled(boolean filled) {
    this.drawFilled = filled;
  }

  @Override
  public int getFillColor() {
    return fillColor;
  }

  public void setFillColor(int color) {
    this.fillColor = color;
  }

  @Override
  public int getFillAlpha() {
    return fillAlpha;
  }

  public void setFillAlpha(int alpha) {
    this.fillAlpha = alpha;
  }

  @Override
  public Drawable getFillDrawable() {
    return fillDrawable;
  }

  public void setFillDrawable(Drawable drawable) {
    this.fillDrawable = drawable;
  }

  @Override
  public boolean isDrawCirclesEnabled() {
    return drawCircles;
  }

  public void setDrawCircles(boolean enabled) {
    this.drawCircles = enabled;
  }

  @Override
  public int getCircleColor() {
    return circleColor;
  }

  public void setCircleColor(int color) {
    this.circleColor = color;
  }

  @Override
  public float getCircleRadius() {
    return circleRadius;
  }

  public void setCircleRadius(float radius) {
    this.circleRadius = radius;
  }

  @Override
  public boolean isDrawCircleHoleEnabled() {
    return drawCircleHole;
  }

  public void setDrawCircleHole(boolean enabled) {
    this.drawCircleHole = enabled;
  }

  @Override
  public boolean isDrawValuesEnabled() {
    return drawValues;
  }

  public void setDrawValues(boolean enabled) {
    this.drawValues = enabled;
  }

  @Override
  public float getValueTextSize() {
    return valueTextSize;
  }

  public void setValueTextSize(float size) {
    this.valueTextSize = size;
  }

  @Override
  public int getValueTextColor() {
    return valueTextColor;
  }

  public void setValueTextColor(int color) {
    this.valueTextColor = color;
  }

  @Override
  public boolean isHighlightEnabled() {
    return highlightEnabled;
  }

  public void setHighlightEnabled(boolean enabled) {
    this.highlightEnabled = enabled;
  }

  @Override
  public int getHighLightColor() {
    return highLightColor;
  }

  public void setHighLightColor(int color) {
    this.highLightColor = color;
  }

  @Override
  public boolean isDrawHighlightIndicatorsEnabled() {
    return drawHighlightIndicators;
  }

  public void setDrawHighlightIndicators(boolean enabled) {
    this.drawHighlightIndicators = enabled;
  }
}
