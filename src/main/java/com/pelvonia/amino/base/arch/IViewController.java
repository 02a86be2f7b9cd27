/*
 * The UI actions a ViewModel's messages are turned into; BaseViewModelActivity and
 * BaseViewModelFragment both implement it.
 */
package com.pelvonia.amino.base.arch;

import android.content.Intent;

public interface IViewController {

  void showToast(ToastMessage toastMessage);

  void showSnackBar(BaseViewControllerData data);

  void showLoading(LoadingMessage loadingMessage);

  void hideLoading(LoadingMessage loadingMessage);

  void showDialog(DialogMessage message);

  void dismissDialog(DialogMessage message);

  void pageRoute(PageRouteMessage pageRouteMessage);

  void finishActivity(ActivityFinishMessage message);

  class BaseViewControllerData {

    public Intent mData;

    /**
     * The -1 default is always replaced by the constructor.
     */
    public int mType = -1;

    public BaseViewControllerData(int type, Intent data) {
      this.mType = type;
      mData = data;
    }
  }
}
