/*
 * Stand-in for MPAndroidChart's legend: when enabled, LineChart draws each data set's label beside a
 * square of its colour above the chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
