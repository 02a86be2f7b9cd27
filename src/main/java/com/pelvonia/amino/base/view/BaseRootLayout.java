/*
 * Container that stacks a content view beneath full-size loading and error overlays and switches
 * which of them is visible. initView builds the shared MATCH_PARENT params and adds the default
 * Lottie loading view, then the default error view, each hidden; content is inserted at index 0 so
 * it sits under them. The show and hide methods toggle the overlays, and the setters swap an
 * overlay by removing its view and adding the new one.
 */
package com.pelvonia.amino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class BaseRootLayout extends FrameLayout implements IBaseRootLayout {
  private View mContentView;
  private IBaseView mErrorView;
  private IBaseView mLoadingView;
  protected LayoutParams mParams;

  public BaseRootLayout(Context context) {
    this(context, null);
  }

  public BaseRootLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  public void initView() {
    // Created before either overlay is added because addLoadingView and addErrorView both reuse
    // these params.
    mParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    addLoadingView(new BaseAnimateLoadingView(getContext()));
    addErrorView(new BaseErrorView(getContext()));
  }

  public void setContentView(View contentView) {
    // Replaces any earlier content view; the overlays are left in place.
    if (mContentView != null) {
      removeView(mContentView);
    }
    mContentView = contentView;
    addView(mContentView, 0);
  }

  public void setContentView(int layoutId) {
    // Inflating without attaching still gives the view layout params from this parent; ButterKnife
    // then binds this layout's annotated fields to views inside that content.
    mContentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    ButterKnife.bind(this, mContentView);
    addView(mContentView, 0);
  }

  public void setLoadingView(IBaseView loadingView) {
    // The replacement is appended last, so it then stacks above the error view.
    removeView(mLoadingView.getView());
    addLoadingView(loadingView);
  }

  public void setErrorView(IBaseView errorView) {
    removeView(mErrorView.getView());
    addErrorView(errorView);
  }

  @Override
  public void showLoadingView() {
    mLoadingView.show();
    mErrorView.hide();
    mContentView.setVisibility(View.VISIBLE);
    VdsAgent.onSetViewVisibility(mContentView, View.VISIBLE);
  }

  @Override
  public void hideLoadingView() {
    mLoadingView.hide();
  }

  @Override
  public void showErrorView() {
    mErrorView.show();
    mLoadingView.hide();
  }

  @Override
  public void hideErrorView() {
    mErrorView.hide();
  }

  @Override
  public void setBaseRootListener(IBaseRootListener listener) {
    // Only error views implementing IBaseErrorView receive the listener; others never see it.
    if (mErrorView instanceof IBaseErrorView) {
      ((IBaseErrorView) mErrorView).setBaseRootListener(listener);
    }

  }
  
  protected void addLoadingView(IBaseView loadingView) {
    mLoadingView = loadingView;
    // Consuming all touches blocks the content beneath while loading is visible.
    mLoadingView.getView().setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    loadingView.hide();
    addView(loadingView.getView(), mParams);
  }

  protected void addErrorView(IBaseView errorView) {
    mErrorView = errorView;
    errorView.hide();
    addView(errorView.getView(), mParams);
  }
}
