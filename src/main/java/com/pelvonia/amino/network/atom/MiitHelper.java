/*
 * Asks the MdidSdkHelper SDK for device identifiers with this object as the listener. It logs the
 * SDK's integer return code, and OnSupport passes any non-null OAID to PhoneUtil.refreshOaid.
 */
package com.pelvonia.amino.network.atom;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.quavatro.cyvozo.logger.IKLog;

public class MiitHelper implements IIdentifierListener {

  public void getDeviceIds(Context cxt) {
    IKLog.d("getDeviceIds/return value: " + CallFromReflect(cxt));
  }

  private int CallFromReflect(Context cxt) {
    return MdidSdkHelper.InitSdk(cxt, true, this);
  }

  @Override
  public void OnSupport(boolean isSupport, IdSupplier _supplier) {
    // With no supplier there is nothing to read or shut down.
    if (_supplier == null) {
      return;
    }
    String oaid = _supplier.getOAID();
    if (oaid != null) {
      PhoneUtil.refreshOaid(oaid);
    }
    _supplier.shutDown();
  }
}
