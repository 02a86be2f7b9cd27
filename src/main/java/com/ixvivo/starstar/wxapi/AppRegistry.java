/*
 * On any broadcast it is registered for, creates a WeChat API handle and registers the app id from
 * WXAccount with the SDK.
 */
package com.ixvivo.starstar.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegistry extends BroadcastReceiver
{

    @Override public void onReceive(Context context, Intent intent)
    {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WXAccount.getAppId());
    }
}
