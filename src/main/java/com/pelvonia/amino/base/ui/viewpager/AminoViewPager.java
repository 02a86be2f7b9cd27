/*
 * Lets the pager share drags with a scrolling parent: each touch first decides whether the parent
 * may intercept, then goes to the normal pager handling. A press claims the gesture, and each move
 * gives it back to the parent only when the drag is mainly vertical. Release or cancel also gives
 * it back. Every decision also reaches an optional listener, and exceptions from the pager's touch
 * code are logged, not thrown.
 */
package com.pelvonia.amino.base.ui.viewpager;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class AminoViewPager extends ViewPager {

  public interface OnRequestDisallowInterceptTouchEventListener {
    /**
     * Called whenever this pager asks its parent to allow or disallow intercepting touch events.
     *
     * @see #dispatchTouchEvent(MotionEvent)
     */
    void onDisallowInterceptChanged(AminoViewPager viewPager, boolean b);
  }

  private OnRequestDisallowInterceptTouchEventListener disallowListener;
  /**
   * Press coordinates that each later move is measured against.
   */
  private float startY;
  private float startX;
  private boolean touchActive = false;

  public AminoViewPager(Context context) {
    super(context);
  }

  public AminoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnRequestDisallowInterceptTouchEventListener(
      OnRequestDisallowInterceptTouchEventListener disallowListener) {
    this.disallowListener = disallowListener;
  }

  /**
   * The listener is told on every call, even when the value repeats, so it gets one callback per
   * handled event.
   */
  private void requestDisallowIntercept(boolean disallowIntercept) {
    // Ask the parent not to intercept touch events and notify the listener.
    ViewParent parent = getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
    if (null != disallowListener) {
      disallowListener.onDisallowInterceptChanged(this, disallowIntercept);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      if (getParent() == null) {
        return super.dispatchTouchEvent(ev);
      }
      // With no pages there is nothing to swipe, so the parent keeps its right to intercept.
      if (getAdapter() == null || getAdapter().getCount() <= 0) {
        requestDisallowIntercept(false);
        return super.dispatchTouchEvent(ev);
      }
      float nowX = 0;
      float nowY = 0;
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          requestDisallowIntercept(true);
          touchActive = true;
          startX = ev.getX();
          startY = ev.getY();
          break;
        case MotionEvent.ACTION_MOVE:
          if (touchActive) {
            nowX = Math.abs(ev.getX() - startX);
            nowY = Math.abs(ev.getY() - startY);
            // Distances are cut to int before comparing. For dx 30.7 and dy 30.2 both become 30,
            // which is not less, so the pager keeps the drag; dx 5 with dy 20 hands it to the
            // parent.
            requestDisallowIntercept(!((int) nowX < (int) nowY));
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          // Cancel ends the disallow request just like Up.
        case MotionEvent.ACTION_UP:
          requestDisallowIntercept(false);
          break;
      }
      // Handle ViewPager's gestures
      return super.dispatchTouchEvent(ev);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reached only after an exception, and reports the event as unhandled.
    return false;
  }

  /**
   * Exceptions thrown by the ViewPager's interception are swallowed and the event is intercepted.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      return super.onInterceptTouchEvent(ev);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return true;
  }
}
