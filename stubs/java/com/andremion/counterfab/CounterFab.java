// Stand-in for the CounterFab widget (com.andremion:counterfab, not served): a FloatingActionButton that draws
// a count badge (a filled circle with the count, "99+" above 99) at its top right corner while the count is
// above zero. Only the members the app calls are here: setCount, getCount, increase, decrease.
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CounterFab extends FloatingActionButton {
  private static final int MAX_COUNT = 99;

  private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Rect textBounds = new Rect();
  private int count;

  public CounterFab(Context context) {
    this(context, null);
  }

  public CounterFab(Context context, AttributeSet attrs) {
    this(context, attrs, com.google.android.material.R.attr.floatingActionButtonStyle);
  }

  public CounterFab(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float density = getResources().getDisplayMetrics().density;
    circlePaint.setStyle(Paint.Style.FILL);
    circlePaint.setColor(Color.RED);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(11 * density);
  }

  public int getCount() {
    return count;
  }

  /** Sets the count shown in the badge; 0 or less hides the badge. */
  public void setCount(int count) {
    int value = Math.max(0, count);
    if (value == this.count) {
      return;
    }
    this.count = value;
    setContentDescription(value > 0 ? String.valueOf(value) : null);
    invalidate();
  }

  public void increase() {
    setCount(count + 1);
  }

  public void decrease() {
    setCount(count - 1);
  }

  /** The badge's text: the count, or "99+" above 99. */
  public String getBadgeText() {
    return count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (count <= 0) {
      return;
    }
    String text = getBadgeText();
    textPaint.getTextBounds(text, 0, text.length(), textBounds);
    float radius = Math.max(textBounds.width(), textBounds.height()) / 2f
        + 4 * getResources().getDisplayMetrics().density;
    float cx = getWidth() - radius;
    float cy = radius;
    canvas.drawCircle(cx, cy, radius, circlePaint);
    canvas.drawText(text, cx, cy + textBounds.height() / 2f, textPaint);
  }
}
