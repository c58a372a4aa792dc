/*
 * Stand-in for MPAndroidChart's selection listener: LineChart calls it when a touch selects an entry,
 * and onNothingSelected when a selection is dropped because the touch found no entry.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
  void onValueSelected(Entry e, Highlight h);

  void onNothingSelected();
}
