/*
 * Maps the whole response body onto the class given at construction, and makes isSuccess report
 * network failures and login errors as side effects.
 */
package com.pelvonia.amino.network.http.responser;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.network.http.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RspDefault<E> extends BaseAminoResponser {

  private static final java.lang.String TAG3 = "RspDefault";
  protected E data;
  private final Class<E> clazz;

  public RspDefault(Class<E> clazz) {
    super();
    this.clazz = clazz;
  }

  @Override public boolean parseData(String response, JSONObject jsonObject) {
    // The full body, not a nested field, is mapped onto clazz.
    data = Jsons.fromJson(response, clazz);
    return data != null;
  }

  public E getData() {
    return data;
  }

  @Override
  public boolean isSuccess() {
    boolean rs = super.isSuccess();

    // These branches run on every isSuccess call. Code -1, as left by an empty body, shows a
    // toast, and 611, 612 or 614 post a LogoutEvent.
    if (getErrorCode() == -1) {//网络请求失败
      HqToastUtils.showToast("网络连接失败");
    } else if (getErrorCode() == 611 || getErrorCode() == 612
        || getErrorCode() == 614) {//登录异常，发送LogoutEvent
      EventBus.getDefault().post(new LogoutEvent());
    }

    return rs;
  }

}
