/*
 * Navigation request carrying an optional target class, an optional Intent and a request code,
 * where -1 means no result is expected.
 */
package com.pelvonia.amino.base.arch;

import android.content.Intent;

public class PageRouteMessage extends IViewController.BaseViewControllerData {

  public Class mTargetClazz;
  public int mRequestCode;

  public PageRouteMessage(Class target, Intent intent, int requestCode) {
    super(0, intent);

    mTargetClazz = target;
    mRequestCode = requestCode;
  }
}
