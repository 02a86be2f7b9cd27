/*
 * Draws a filled red dot near the right edge of a TextView, on top of the normal text, whenever
 * tipVisibility is 1. The value comes from the yellowTipsVisibility attribute at construction or
 * from setTipVisibility.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavatro.cyvozo.common.R;

import app.util2.DensityUtils;

public class YellowTipTextView
  extends TextView
{
  /**
   * 1 shows the dot; any other value hides it.
   */
  public int tipVisibility = 0;
  
  public YellowTipTextView(Context context) {
    super(context);
    applyAttributes(null);
  }

  
  public YellowTipTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(attrs);
  }
  
  public YellowTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(attrs);
  }
  
  /**
   * With no attributes, as from the one-argument constructor, tipVisibility stays 0.
   */
  public void applyAttributes(AttributeSet attrs) {
    if (attrs != null)
    {
      TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.YellowTipTextView);
      this.tipVisibility = array.getInt(R.styleable.YellowTipTextView_yellowTipsVisibility, 0);
      array.recycle();
    }
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (this.tipVisibility == 1) {
      int width = getWidth();
      int diameter = DensityUtils.dpToPx(getContext(), 9.0F);
      int bottomOffset = DensityUtils.dpToPx(getContext(), 32.0F);
      int height = getHeight();

      // A new Paint is built on each draw.
      Paint localPaint = new Paint();
      localPaint.setColor(Color.parseColor("#ff0000"));
      localPaint.setAntiAlias(true);
      localPaint.setDither(true);
      localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      // Center sits halfway into the right padding and 32 dp above the bottom; e.g. width 200 and
      // right padding 30 give x 185, and 9 dp at density 2 is 18 px, so the radius is 9.
      canvas.drawCircle(width - getPaddingRight() / 2, height - bottomOffset, diameter / 2, localPaint);
    }
  }
  
  public void setTipVisibility(int visibility) {
    this.tipVisibility = visibility;
    // invalidate schedules onDraw so the dot appears or disappears.
    invalidate();
  }
}
