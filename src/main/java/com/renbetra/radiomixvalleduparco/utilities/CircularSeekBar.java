/*
 * Draws a gray ring, a blue arc from the top running clockwise whose sweep is progress/max of 360
 * degrees, and a white thumb at the end of the arc. A touch down or move turns the finger's angle
 * around the view's centre into a progress value and passes it to setProgress, which clamps it,
 * redraws and tells the listener with fromUser true. Up and cancel end tracking.
 */
package com.renbetra.radiomixvalleduparco.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar laid along a ring: the arc from the top, clockwise, shows the progress, and dragging
 * the thumb around the ring sets it.
 */
public class CircularSeekBar extends View {

  public interface OnCircularSeekBarChangeListener {
    void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(CircularSeekBar seekBar);

    void onStopTrackingTouch(CircularSeekBar seekBar);
  }

  private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF ring = new RectF();
  private OnCircularSeekBarChangeListener listener;
  private int max = 100;
  private int progress;

  public CircularSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // 6 dp converted to pixels. Twice this width is used as both the ring's inset and the thumb's
    // radius.
    float stroke = 6 * getResources().getDisplayMetrics().density;
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(stroke);
    ringPaint.setColor(Color.GRAY);
    progressPaint.set(ringPaint);
    progressPaint.setColor(Color.rgb(25, 118, 210));
    thumbPaint.setColor(Color.WHITE);
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    // max is kept at 1 or more, so the sweep and touch formulas never divide by zero. A current
    // progress above the new max is clamped down and reported with fromUser false.
    this.max = Math.max(1, max);
    if (progress > this.max) setProgress(this.max);
    invalidate();
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    setProgress(progress, false);
  }

  private void setProgress(int progress, boolean fromUser) {
    // Clamps to the range 0..max. With max 100, -5 becomes 0 and 130 becomes 100. The listener is
    // told even when the value is unchanged.
    this.progress = Math.max(0, Math.min(max, progress));
    invalidate();
    if (listener != null) listener.onProgressChanged(this, this.progress, fromUser);
  }

  public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float inset = ringPaint.getStrokeWidth() * 2;
    ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
    canvas.drawOval(ring, ringPaint);
    float sweep = 360f * progress / max;
    canvas.drawArc(ring, -90, sweep, false, progressPaint);
    // Canvas angles grow clockwise from the positive x axis, so subtracting 90 puts progress 0 at
    // the top. With max 100 and progress 25, the sweep is 90 and the thumb sits at the right.
    double angle = Math.toRadians(sweep - 90);
    canvas.drawCircle(ring.centerX() + (float) (ring.width() / 2 * Math.cos(angle)),
        ring.centerY() + (float) (ring.height() / 2 * Math.sin(angle)), inset, thumbPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (listener != null) listener.onStartTrackingTouch(this);
        // fall through: the touch point sets the progress too
      case MotionEvent.ACTION_MOVE:
        // atan2 of the offset from the centre measures clockwise from the right, and adding 90
        // makes the top 0. A touch at the upper left gives -45.
        double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        // Adding 360 and taking the remainder maps -45 to 315. With max 100 that is 87.5, which
        // rounds to 88.
        setProgress((int) Math.round((degrees + 360) % 360 / 360 * max), true);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (listener != null) listener.onStopTrackingTouch(this);
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
