/*
 * Minimal error overlay backed by an empty Space, so showing it reserves layout area without
 * drawing anything. show and hide toggle the Space's visibility and mirror each change to
 * VdsAgent; the sized show and the listener hook do nothing.
 */
package com.pelvonia.amino.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Space;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class BaseErrorView implements IBaseErrorView {

  private View mView;

  BaseErrorView(Context context) {
    mView = new Space(context);
  }

  @Override
  public void show(int size, int errorType) {

  }

  @Override
  public void show() {
    mView.setVisibility(View.VISIBLE);
    VdsAgent.onSetViewVisibility(mView, View.VISIBLE);
  }

  @Override
  public void hide() {
    mView.setVisibility(View.GONE);
    VdsAgent.onSetViewVisibility(mView, View.GONE);
  }
  
  @Override
  public View getView() {
    return mView;
  }

  @Override
  public void setBaseRootListener(IBaseRootListener listener) {

  }
}
