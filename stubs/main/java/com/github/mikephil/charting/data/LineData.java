/*
 * Stand-in for MPAndroidChart's line data: the data sets a LineChart draws, in the order added.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
  private final List<ILineDataSet> dataSets = new ArrayList<>();

  public LineData() {
  }

  public void addDataSet(ILineDataSet dataSet) {
    dataSets.add(dataSet);
  }

  public List<ILineDataSet> getDataSets() {
    return dataSets;
  }
}
