/*
 * Full-size loading overlay holding a title and two progress bars, one tinted by an attribute and
 * one revealed by showLoading. The constructor reads attributes, inflates view_base_loading into
 * itself, then looks up the children; the progress setters take fractions and scale them to MAX,
 * and show and hide only toggle this view's visibility.
 */
package com.pelvonia.amino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;

public class BaseLoadingView extends FrameLayout implements IBaseView {

  /**
   * Progress is stored as an integer out of MAX, so a fraction of 0.256 becomes round(25.6) = 26.
   */
  public static final int MAX = 100;

  private ProgressBar progressBar;
  private ProgressBar loadingBarProgress;
  private TextView tvTitle;

  public BaseLoadingView(Context context) {
    this(context, null);
  }

  public BaseLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Styleable indices: 0 progress color, 1 title
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseLoadingView);
    String content = typedArray.getString(1);
    int colorRes = typedArray
        .getColor(0,
            ContextCompat.getColor(context, com.luck.picture.lib.R.color.blue));
    typedArray.recycle();

    setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

    inflate(context, R.layout.view_base_loading, this);

    // Consuming every touch keeps taps from reaching views underneath while this overlay is
    // visible.
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    
    tvTitle = findViewById(R.id.loading_title);
    progressBar = findViewById(com.chad.library.R.id.loading_progress);
    loadingBarProgress = findViewById(R.id.loading_bar_progress);
    // The children exist only after inflate, so lookups come after it; the progress bar's drawable
    // becomes a flat fill of the attribute colour, blue by default.
    progressBar.setProgressDrawable(new ColorDrawable(colorRes));
    progressBar.setMax(MAX);
    tvTitle.setText(content);
  }

  public void setContent(int resId) {
    tvTitle.setText(resId);
  }

  /**
   * Expects a fraction where 1 means full; 0.5 sets 50 of MAX.
   */
  public void setProgress(float progress) {
    progressBar.setProgress(Math.round(progress * MAX));
  }

  public void setLoadingProgress(float progress) {
    loadingBarProgress.setProgress(Math.round(progress * MAX));
  }

  @Override
  public void show() {
    setVisibility(VISIBLE);
  }

  public void showLoading() {
    // This darker background is not undone by show or hide, so it persists into later show calls.
    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_a50));
    loadingBarProgress.setVisibility(VISIBLE);
    progressBar.setVisibility(GONE);
    show();
  }

  @Override
  public void hide() {
    setVisibility(GONE);
  }

  @Override
  public View getView() {
    return this;
  }
}
