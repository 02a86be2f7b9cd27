/*
 * SwipeRefreshLayout that holds back setRefreshing calls made before its first measure and applies
 * the last requested state once it has been measured.
 */
package com.pelvonia.amino.base.arch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 在首次measure之前调用setRefreshing()时先记录状态，首次measure之后再应用
 */
public class CascadeSwipeRefreshLayout extends SwipeRefreshLayout {

  /**
   * The last value requested before the first measure, false if there was none.
   */
  boolean mPreMeasureRefreshing;
  boolean mMeasured;

  public CascadeSwipeRefreshLayout(Context context) {
    super(context);
  }

  public CascadeSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (!mMeasured) {
      // mMeasured is set before the replay, so the setRefreshing call goes straight to super, and
      // later measures skip this block.
      mMeasured = true;
      setRefreshing(mPreMeasureRefreshing);
    }
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    if (mMeasured) {
      super.setRefreshing(refreshing);
    } else {
      mPreMeasureRefreshing = refreshing;
    }
  }
}
