/*
 * Callback with a single retry action, passed through root layouts to error views.
 */
package com.pelvonia.amino.base.view;

public interface IBaseRootListener {

  void retry();
}
