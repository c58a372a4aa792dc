/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served by Maven Central): a
 * plain View that keeps the LineData it is given and draws it in onDraw: grid background, grid lines,
 * axis lines and labels (x below, y left/right), each data set's fill, line, points and values, the
 * selected entry's indicator lines and, when enabled, a legend. animateXY reveals the lines from left to
 * right and grows them upwards. Touches go to ChartTouchListener, which selects entries and reports
 * gestures to the listeners set here; a View.OnTouchListener set on the chart sees each event first.
 * The chart never zooms or pans.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Extends View, so the chart has no child views; MPAndroidChart's charts extend ViewGroup.
 */
public class LineChart extends View {
  private static final int GRID_COLOR = Color.LTGRAY;
  private static final int AXIS_LINE_COLOR = Color.GRAY;

  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis();
  private final YAxis axisRight = new YAxis();
  private final Legend legend = new Legend();
  /**
   * The description is kept only so callers can configure it and is never drawn here;
   * MPAndroidChart draws an enabled description's text, by default "Description Label", at the
   * bottom right of the chart.
   */
  private final Description description = new Description();
  private final ChartTouchListener touchListener;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private final Path fillPath = new Path();
  private final RectF content = new RectF();
  private final DecimalFormat valueFormat = new DecimalFormat("0.#");

  private LineData data;
  private boolean touchEnabled = true;
  private boolean dragEnabled = true;
  private boolean drawGridBackground;
  private int gridBackgroundColor = Color.rgb(240, 240, 240);
  private float xLabelsHeight;
  private float phaseX = 1f;
  private float phaseY = 1f;
  private ValueAnimator animatorX;
  private ValueAnimator animatorY;
  private OnChartGestureListener gestureListener;
  private OnChartValueSelectedListener selectionListener;
  private Entry highlighted;
  private int highlightedSet = -1;

  public LineChart(Context context) {
    this(context, null);
  }

  public LineChart(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LineChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchListener = new ChartTouchListener(this);
  }

  public LineData getData() {
    return data;
  }

  public void setData(LineData data) {
    this.data = data;
    this.highlighted = null;
    this.highlightedSet = -1;
    notifyDataSetChanged();
  }

  /** Takes the axis ranges from the (changed) data again and redraws. */
  public void notifyDataSetChanged() {
    computeAxes();
    invalidate();
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  public Legend getLegend() {
    return legend;
  }

  public Description getDescription() {
    return description;
  }

  public void setTouchEnabled(boolean enabled) {
    this.touchEnabled = enabled;
  }

  public boolean isDragEnabled() {
    return dragEnabled;
  }

  public void setDragEnabled(boolean enabled) {
    this.dragEnabled = enabled;
  }

  /** The chart never zooms, so scaling stays off whatever is asked. */
  public void setScaleEnabled(boolean enabled) {
  }

  public void setDrawGridBackground(boolean enabled) {
    this.drawGridBackground = enabled;
  }

  public void setGridBackgroundColor(int color) {
    this.gridBackgroundColor = color;
  }

  public OnChartGestureListener getOnChartGestureListener() {
    return gestureListener;
  }

  public void setOnChartGestureListener(OnChartGestureListener listener) {
    this.gestureListener = listener;
  }

  public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    this.selectionListener = listener;
  }

  public void animateXY(int durationMillisX, int durationMillisY) {
    animatorX = restart(animatorX, durationMillisX, true);
    animatorY = restart(animatorY, durationMillisY, false);
  }

  private ValueAnimator restart(ValueAnimator old, int duration, boolean isX) {
    if (old != null) {
      old.cancel();
    }
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(duration);
    animator.addUpdateListener(a -> {
      if (isX) {
        phaseX = (float) a.getAnimatedValue();
      } else {
        phaseY = (float) a.getAnimatedValue();
      }
      invalidate();
    });
    animator.start();
    return animator;
  }

  /**
   * Selects the entry whose point is nearest to the touch along x (then along y) among the data sets
   * that allow highlighting, and tells the selection listener; with always false only when the
   * selection changes.
   */
  public void highlightNearest(float touchX, float touchY, boolean always) {
    if (data == null) {
      return;
    }
    computeAxes();
    computeContent();
    List<ILineDataSet> sets = data.getDataSets();
    Entry best = null;
    int bestSet = -1;
    float bestDx = Float.MAX_VALUE;
    float bestDy = Float.MAX_VALUE;
    for (int s = 0; s < sets.size(); s++) {
      ILineDataSet set = sets.get(s);
      if (!set.isHighlightEnabled()) {
        continue;
      }
      for (int i = 0; i < set.getEntryCount(); i++) {
        Entry e = set.getEntryForIndex(i);
        float dx = Math.abs(toPixelX(e.getX()) - touchX);
        float dy = Math.abs(toPixelY(axisLeft, e.getY()) - touchY);
        if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
          best = e;
          bestSet = s;
          bestDx = dx;
          bestDy = dy;
        }
      }
    }
    if (best == null) {
      if (highlighted != null) {
        highlighted = null;
        highlightedSet = -1;
        if (selectionListener != null) {
          selectionListener.onNothingSelected();
        }
      }
      return;
    }
    if (!always && best == highlighted) {
      return;
    }
    highlighted = best;
    highlightedSet = bestSet;
    if (selectionListener != null) {
      selectionListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!touchEnabled || data == null) {
      return false;
    }
    return touchListener.onTouch(event);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    computeAxes();
    computeContent();
    if (drawGridBackground) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(gridBackgroundColor);
      canvas.drawRect(content, paint);
    }
    drawXAxis(canvas);
    drawYAxis(canvas, axisLeft, true);
    drawYAxis(canvas, axisRight, false);
    // Without data this stub still draws the axes over a 0 to 1 range; MPAndroidChart instead
    // draws only its no-data text, "No chart data available." by default.
    if (data == null) {
      return;
    }
    List<ILineDataSet> sets = data.getDataSets();
    for (ILineDataSet set : sets) {
      drawDataSet(canvas, set);
    }
    if (highlighted != null && highlightedSet >= 0 && highlightedSet < sets.size()) {
      ILineDataSet set = sets.get(highlightedSet);
      if (set.isHighlightEnabled() && set.isDrawHighlightIndicatorsEnabled()) {
        float x = toPixelX(highlighted.getX());
        float y = toPixelY(axisLeft, highlighted.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(set.getHighLightColor());
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
      }
    }
    drawLegend(canvas, sets);
  }

  private void computeAxes() {
    float xMin = Float.MAX_VALUE;
    float xMax = -Float.MAX_VALUE;
    float yMin = Float.MAX_VALUE;
    float yMax = -Float.MAX_VALUE;
    if (data != null) {
      for (ILineDataSet set : data.getDataSets()) {
        for (int i = 0; i < set.getEntryCount(); i++) {
          Entry e = set.getEntryForIndex(i);
          xMin = Math.min(xMin, e.getX());
          xMax = Math.max(xMax, e.getX());
          yMin = Math.min(yMin, e.getY());
          yMax = Math.max(yMax, e.getY());
        }
      }
    }
    if (xMin > xMax) {
      xMin = 0f;
      xMax = 1f;
      yMin = 0f;
      yMax = 1f;
    }
    xAxis.calculate(xMin, xMax, 0f);
    axisLeft.calculate(yMin, yMax, axisLeft.getSpaceTop());
    axisRight.calculate(yMin, yMax, axisRight.getSpaceTop());
  }

  private void computeContent() {
    float pad = dp(8f);
    float left = pad;
    float right = getWidth() - pad;
    float top = pad;
    float bottom = getHeight() - pad;
    if (showsLabels(axisLeft)) {
      left += widestLabel(axisLeft) + dp(4f);
    }
    if (showsLabels(axisRight)) {
      right -= widestLabel(axisRight) + dp(4f);
    }
    xLabelsHeight = 0f;
    if (showsLabels(xAxis)) {
      double angle = Math.toRadians(xAxis.getLabelRotationAngle());
      float width = widestLabel(xAxis);
      float height = textHeight();
      xLabelsHeight = (float) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
      bottom -= xLabelsHeight + dp(4f);
      // the first and last labels are centred on the content's edges
      float halfWidth = (float) (Math.abs(width * Math.cos(angle)) + Math.abs(height * Math.sin(angle))) / 2f;
      left = Math.max(left, pad + halfWidth);
      right = Math.min(right, getWidth() - pad - halfWidth);
    }
    if (legend.isEnabled() && data != null && !data.getDataSets().isEmpty()) {
      textPaint(legend);
      top += textHeight() + dp(4f);
    }
    content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
  }

  private boolean showsLabels(AxisBase axis) {
    return axis.isEnabled() && axis.isDrawLabelsEnabled();
  }

  private float widestLabel(AxisBase axis) {
    textPaint(axis);
    float widest = 0f;
    for (float v : axis.labelValues()) {
      widest = Math.max(widest, paint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
    }
    return widest;
  }

  private void textPaint(ComponentBase component) {
    paint.setStyle(Paint.Style.FILL);
    paint.setTextSize(dp(component.getTextSize()));
    paint.setColor(component.getTextColor());
  }

  private float textHeight() {
    Paint.FontMetrics fm = paint.getFontMetrics();
    return fm.descent - fm.ascent;
  }

  /** The baseline that centres the paint's text vertically on y. */
  private float centredBaseline(float y) {
    Paint.FontMetrics fm = paint.getFontMetrics();
    return y - (fm.ascent + fm.descent) / 2f;
  }

  /**
   * Always draws the x axis and its labels below the content and never reads getPosition; in
   * MPAndroidChart the x axis sits at the top unless another position is set.
   */
  private void drawXAxis(Canvas canvas) {
    if (!xAxis.isEnabled()) {
      return;
    }
    float[] values = xAxis.labelValues();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(dp(1f));
    if (xAxis.isDrawGridLinesEnabled()) {
      paint.setColor(GRID_COLOR);
      for (float v : values) {
        canvas.drawLine(toPixelX(v), content.top, toPixelX(v), content.bottom, paint);
      }
    }
    if (xAxis.isDrawAxisLineEnabled()) {
      paint.setColor(AXIS_LINE_COLOR);
      canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
    }
    if (xAxis.isDrawLabelsEnabled()) {
      textPaint(xAxis);
      paint.setTextAlign(Paint.Align.CENTER);
      float centreY = content.bottom + dp(4f) + xLabelsHeight / 2f;
      for (float v : values) {
        float x = toPixelX(v);
        canvas.save();
        canvas.rotate(xAxis.getLabelRotationAngle(), x, centreY);
        canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), x, centredBaseline(centreY), paint);
        canvas.restore();
      }
    }
  }

  private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
    if (!axis.isEnabled()) {
      return;
    }
    float[] values = axis.labelValues();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(dp(1f));
    if (axis.isDrawGridLinesEnabled()) {
      paint.setColor(GRID_COLOR);
      for (float v : values) {
        canvas.drawLine(content.left, toPixelY(axis, v), content.right, toPixelY(axis, v), paint);
      }
    }
    float lineX = left ? content.left : content.right;
    if (axis.isDrawAxisLineEnabled()) {
      paint.setColor(AXIS_LINE_COLOR);
      canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
    }
    if (axis.isDrawLabelsEnabled()) {
      textPaint(axis);
      paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
      float x = left ? lineX - dp(4f) : lineX + dp(4f);
      for (float v : values) {
        canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), x, centredBaseline(toPixelY(axis, v)), paint);
      }
    }
  }

  private void drawDataSet(Canvas canvas, ILineDataSet set) {
    int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
    if (shown == 0) {
      return;
    }
    float[] xs = new float[shown];
    float[] ys = new float[shown];
    path.reset();
    for (int i = 0; i < shown; i++) {
      Entry e = set.getEntryForIndex(i);
      xs[i] = toPixelX(e.getX());
      ys[i] = toPixelY(axisLeft, axisLeft.getAxisMinimum() + (e.getY() - axisLeft.getAxisMinimum()) * phaseY);
      if (i == 0) {
        path.moveTo(xs[i], ys[i]);
      } else {
        path.lineTo(xs[i], ys[i]);
      }
    }
    float slack = dp(set.getLineWidth());
    canvas.save();
    canvas.clipRect(content.left - slack, content.top - slack, content.right + slack, content.bottom + slack);
    if (set.isDrawFilledEnabled() && shown > 1) {
      fillPath.set(path);
      fillPath.lineTo(xs[shown - 1], content.bottom);
      fillPath.lineTo(xs[0], content.bottom);
      fillPath.close();
      Drawable drawable = set.getFillDrawable();
      if (drawable != null) {
        canvas.save();
        canvas.clipPath(fillPath);
        drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
        drawable.draw(canvas);
        canvas.restore();
      } else {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getFillColor());
        paint.setAlpha(set.getFillAlpha());
        canvas.drawPath(fillPath, paint);
      }
    }
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(slack);
    paint.setColor(set.getColor());
    canvas.drawPath(path, paint);
    canvas.restore();

    float radius = dp(set.getCircleRadius());
    for (int i = 0; i < shown; i++) {
      if (xs[i] < content.left - 1f || xs[i] > content.right + 1f) {
        continue;
      }
      if (set.isDrawCirclesEnabled()) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        canvas.drawCircle(xs[i], ys[i], radius, paint);
        if (set.isDrawCircleHoleEnabled()) {
          paint.setColor(Color.WHITE);
          canvas.drawCircle(xs[i], ys[i], radius / 2f, paint);
        }
      }
      if (set.isDrawValuesEnabled()) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setColor(set.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float top = set.isDrawCirclesEnabled() ? ys[i] - radius : ys[i];
        canvas.drawText(valueFormat.format(set.getEntryForIndex(i).getY()), xs[i], top - dp(4f), paint);
      }
    }
  }

  /**
   * Draws the legend in a row along the top of the chart; MPAndroidChart places its legend at the
   * bottom left by default.
   */
  private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
    if (!legend.isEnabled() || sets.isEmpty()) {
      return;
    }
    textPaint(legend);
    paint.setTextAlign(Paint.Align.LEFT);
    float box = textHeight() * 0.7f;
    float x = content.left;
    float centreY = dp(8f) + textHeight() / 2f;
    for (ILineDataSet set : sets) {
      if (set.getLabel() == null) {
        continue;
      }
      paint.setColor(set.getColor());
      canvas.drawRect(x, centreY - box / 2f, x + box, centreY + box / 2f, paint);
      x += box + dp(4f);
      paint.setColor(legend.getTextColor());
      canvas.drawText(set.getLabel(), x, centredBaseline(centreY), paint);
      x += paint.measureText(set.getLabel()) + dp(12f);
    }
  }

  private float toPixelX(float x) {
    float min = xAxis.getAxisMinimum();
    return content.left + (x - min) / (xAxis.getAxisMaximum() - min) * content.width();
  }

  private float toPixelY(YAxis axis, float y) {
    float min = axis.getAxisMinimum();
    return content.bottom - (y - min) / (axis.getAxisMaximum() - min) * content.height();
  }

  private float dp(float value) {
    return value * getResources().getDisplayMetrics().density;
  }
}
