/*
 * Contract for containers that toggle loading and error overlays and forward a retry listener.
 */
package com.pelvonia.amino.base.view;

public interface IBaseRootLayout {

  void showLoadingView();

  void hideLoadingView();

  void showErrorView();

  void hideErrorView();

  void setBaseRootListener(IBaseRootListener listener);

}
